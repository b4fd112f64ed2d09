/*
 * Shows a title-less password prompt and passes the typed text to a callback that the caller
 * assigns. The window size comes from the "width" and "height" arguments, and it is set again on
 * start and on every configuration change. The arguments Bundle must be set before the fragment is
 * created, because onCreate reads it directly.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.utils.CheckPasswordCallback;

public class DialogParola extends DialogFragment implements View.OnClickListener{

    int width = 0;
    int height= 0;
    /**
     * Assigned by the caller after construction. While it is null, pressing the check view does
     * nothing.
     */
    public CheckPasswordCallback onCheckPassword;
    private EditText password;
    private View v;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.width = bundle.getInt("width");
        this.height = bundle.getInt("height");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStat) {
        // Get field from view
        v = inflater.inflate(R.layout.dialog_parola, container, false);
        password = (EditText) v.findViewById(R.id.password);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        v.findViewById(R.id.check).setOnClickListener(this);
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setSize();
    }

    /**
     * In landscape the stored height becomes the window width, and in portrait the stored width
     * does. For example, width 720 and height 1280 give a 1280-wide window in landscape. Gravity
     * is then set to bottom, which replaces the center gravity set in onCreateView once onStart
     * runs.
     */
    private void setSize() {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {


            this.getDialog().getWindow().setLayout(this.height, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){


            this.getDialog().getWindow().setLayout(this.width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        WindowManager.LayoutParams params =this.getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        this.getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so sizing runs here and not while the view is being
        // built.
        this.setSize();
    }

    @Override
    public void onClick(View view) {
        if(onCheckPassword != null){
            // Sends the raw text, even when it is empty; judging it is left to the callback.
            onCheckPassword.onCheckPassword(password.getText().toString());
        }
    }
}
