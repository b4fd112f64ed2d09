/*
 * Edits delivery details (address, phone, name and an external identifier) in a bottom-anchored
 * dialog sized from the "width" and "height" arguments. Existing values come from the
 * "detaliiLivrare" parcelable, which may be absent. The save button's onClick builds a new
 * DeliveryDetails from the four fields and passes it to the host activity's
 * OnDeliveryDetailsChanged before dismissing.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails;
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged;

public class DialogDetaliiLivrare extends DialogFragment implements View.OnClickListener {
    private Context context;
    Bundle bundle;
    int width = 0;
    int height = 0;

    EditText adresa;
    EditText nrTelefon;
    EditText nume;
    EditText identificator;

    DeliveryDetails details;

    private boolean clear;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();

        setSize();
    }

    /**
     * Landscape takes its window width from "height" and its height from 90% of "width"; portrait
     * does the reverse. For 720 and 1280, portrait gives a 720 by 1152 window and landscape a 1280
     * by 648 one.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, (int) (width * 0.9));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, (int) (height * 0.9));
        }

        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Arguments are required; width and height read as 0 when their keys are missing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bundle = this.getArguments();
        this.width = this.bundle.getInt("width");
        this.height = this.bundle.getInt("height");
        // Null when the caller passed no details; initUI then leaves all four fields empty.
        this.details = this.bundle.getParcelable("detaliiLivrare");
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_detalii_livrare,
                container, false);
        // Asks for the keyboard to be shown whenever this dialog's window gains focus.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initUI(view);
        context = getActivity();
        view.findViewById(R.id.saveBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initUI(View view) {
        adresa = view.findViewById(R.id.adresa);
        nrTelefon = view.findViewById(R.id.nrtelefon);
        nume = view.findViewById(R.id.nume);
        identificator = view.findViewById(R.id.identificator_extern);
        if (details != null) {
            adresa.setText(details.getAddress());
            nrTelefon.setText(details.getPhone());
            nume.setText(details.getName());
            identificator.setText(details.getIdentificator());
        }
    }

    /**
     * Passes address, name, phone and identifier, in that order, to the DeliveryDetails
     * constructor, sending the text as typed, empty fields included. The host activity must
     * implement OnDeliveryDetailsChanged, or the cast throws.
     */
    @Override
    public void onClick(View view) {
        ((OnDeliveryDetailsChanged) context).onDeliveryDetailsChanged(new DeliveryDetails(adresa.getText().toString(),
                nume.getText().toString(), nrTelefon.getText().toString(), identificator.getText().toString()));

        this.dismiss();
    }
}
