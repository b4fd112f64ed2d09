/*
 * Lets the user choose a cash register type from the list read from the database and, for types
 * that need one, enter its series. onCreateView reads height, width, the current printerType and
 * the series from the arguments, inflates the layout and calls loadData. loadData fills the
 * spinner, preselects the current type and wires the buttons. Save validates the input, writes the
 * choice back into the same arguments bundle and passes it to the host activity through
 * IDialogFragment.onDialogResponse; cancel only calls callback. The host activity must implement
 * IDialogFragment.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.Casa;
import ro.renvifen.lemonpos.utils.DialogCancelCallback;

public class DialogSelectareCasa extends DialogFragment {
	Bundle bundle;
	int height;
	int width;

	ArrayList<Casa> caseLst;
	Spinner tipCasa;
	LinearLayout serieCasaLayout;
	EditText serieCasaTxt;
	private Button salveaza;
	private Button anuleaza;

	/**
	 * Set by whoever creates the dialog. The cancel button calls it and does not dismiss the
	 * dialog itself.
	 */
	public DialogCancelCallback callback;

	private int printerType;
	private String serie;

	IDialogFragment mCallback;
	Context mContext;

    /**
     * Landscape gives the window the passed height as its width, and portrait gives it the passed
     * width; in both cases the height wraps the content.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int h = 0;
        int w = 0;
        if(newConfig.orientation ==Configuration.ORIENTATION_LANDSCAPE){

            h = (int) (height );
            w = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(h, w);

        }else if(newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT){
            w = (int) (width );
            h = WindowManager.LayoutParams.WRAP_CONTENT;

            getDialog().getWindow().setLayout(w, h);
        }
    }

	/**
	 * Applies the same sizing as onConfigurationChanged, plus a transparent background and bottom
	 * gravity. It runs here because the dialog window exists by this point.
	 */
	@Override
	public void onStart() {
		super.onStart();

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int h = 0;
		int w = 0;
		if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){

			h = (int) (height * 1);
			w = WindowManager.LayoutParams.WRAP_CONTENT;
			getDialog().getWindow().setLayout(h, w);

		}else if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){
			w = (int) (width );
			h = WindowManager.LayoutParams.WRAP_CONTENT;

			getDialog().getWindow().setLayout(w, h);
		}

		WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
		wmlp.gravity = Gravity.BOTTOM;

		getDialog().getWindow().setAttributes(wmlp);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		bundle = getArguments();

		height = bundle.getInt("height");
		width = bundle.getInt("width");
		printerType = bundle.getInt("printerType");
		serie = bundle.getString("serie");



		View v = inflater.inflate(R.layout.dialog_selectare_casa, container, false);

		tipCasa = (Spinner) v.findViewById(R.id.tipCasa);
		serieCasaLayout = (LinearLayout) v.findViewById(R.id.llSerie);
		serieCasaTxt = (EditText) v.findViewById(R.id.serieTxt);




		salveaza = (Button) v.findViewById(R.id.salveaza);
		anuleaza = (Button) v.findViewById(R.id.anuleaza);

		loadData();

		return v;
	}

	/**
	 * Returns the position of the first register whose printerType matches, or 0 when none does or
	 * the list is empty. An unknown saved type therefore preselects the first entry.
	 */
	int getPos(int type)
	{
		for(Casa c:caseLst)
			if(c.printerType == type)
				return caseLst.indexOf(c);
		return 0;
	}

	private void loadData()
	{
		this.mContext = getActivity();
		// The order of this list is the spinner's order, and getPos indexes into it.
		caseLst = Casa.get(Database.getInstance(mContext));
		// Casts directly, so a host that does not implement IDialogFragment throws
		// ClassCastException here.
		mCallback = (IDialogFragment) mContext;

		ArrayAdapter<Object> adapter = new ArrayAdapter<>(mContext, R.layout.statiespinner_small, R.id.spinner_TextView, caseLst.toArray());
		tipCasa.setAdapter(adapter);
		// Shows the series row only for register types whose serie flag is set.
		tipCasa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Casa c = (Casa) tipCasa.getItemAtPosition(i);
				serieCasaLayout.setVisibility(c.serie ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Preselects the type passed in the arguments, and the series field starts with the passed
		// series.
		tipCasa.setSelection(getPos(printerType));
		serieCasaTxt.setText(serie);

		anuleaza.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.cancelDialog();
			}
		});

		salveaza.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Casa c = (Casa) tipCasa.getSelectedItem();
				// Trimmed so that surrounding spaces do not count toward the six-character
				// minimum.
				String serie = serieCasaTxt.getText().toString().trim();
				validate(bundle, c, serie);
			}
		});
	}

	/**
	 * A type that needs a series rejects fewer than six characters with a toast and keeps the
	 * dialog open. Otherwise the stored value is the last six characters, so "RO12345678" becomes
	 * "345678". A type without a series stores its denumire instead.
	 */
	private void validate(Bundle bundle, Casa c, String serie)
	{
		if(c.serie && serie.length() < 6)
			Toast.makeText(mContext, "Seria casei e invalida.", Toast.LENGTH_LONG).show();
		else
		{
			String nrCasa = c.serie ? serie.substring(serie.length() - 6) : c.denumire;
			// Written into the arguments bundle itself, so the response also carries the original
			// width, height and any other keys.
			bundle.putInt("printerType", c.printerType);
			bundle.putString("serie", nrCasa);
			if(mCallback == null) {
				if (mContext instanceof IDialogFragment)
					mCallback = (IDialogFragment) mContext;
				else
					throw new RuntimeException("IDialogFragment not implemented in context");
			}

			// Dismissed only after the host has received the filled bundle.
			mCallback.onDialogResponse(0, bundle, 0);
			dismiss();
		}
	}
}
