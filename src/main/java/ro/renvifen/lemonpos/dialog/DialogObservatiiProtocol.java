/*
 * Edits a required text note, prefilled from the "text" argument, and hands the trimmed text to a
 * listener the caller supplies. The caller must set the listener through setCallback before OK is
 * pressed. onCreate reads width, height and text, onCreateView wires the buttons, and onStart
 * sizes the window.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.OnItemClickListener;

public class DialogObservatiiProtocol extends DialogFragment {
    private EditText observatii;
    private Button btnCancel;
    private Button btnOk;
    private Bundle bundle;
    private String text ="";
    private int width = 0;
    private int height = 0;

    /**
     * Receives the trimmed note when OK is pressed with text that is not blank.
     */
    private OnItemClickListener<String> callback;

    public OnItemClickListener<String> getCallback() {
        return callback;
    }

    public void setCallback(OnItemClickListener<String> callback) {
        this.callback = callback;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        text =bundle.getString("text","");
    }
    /**
     * In landscape the window is height wide and 90% of width tall; in portrait it is width wide
     * and 80% of height tall, anchored at the bottom.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int or = getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, (int) (width * 0.9));
        } else if (or == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, (int) (height * 0.8));
        }
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_observatii_protocol,container,false);
        observatii = v.findViewById(R.id.observatii);
        btnCancel = v.findViewById(R.id.obs_cancel);
        btnOk = v.findViewById(R.id.obs_ok);
        observatii.setText(text);
        btnCancel.setOnClickListener(e->dismiss());
        // OK does not close the dialog itself; blank text shows a toast instead of calling the
        // listener, so "  " is rejected and " ok " is sent as "ok".
        btnOk.setOnClickListener(e->{
            if(observatii.getText().toString().trim().length()>0)
                callback.onItemClicked(observatii.getText().toString().trim());
            else Toast.makeText(getContext(),"Campul este obligatoriu",Toast.LENGTH_LONG).show();
        });



        return v;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs once the dialog window exists, so the sizing applies on first display and again
        // after rotation.
        setSize();
    }
}
