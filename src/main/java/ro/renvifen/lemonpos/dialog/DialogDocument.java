/*
 * Collects quantity, sale price, purchase price and both VAT rates for a document line and returns
 * them to the host activity. The arguments give the window size, codes of field groups to hide,
 * and default values keyed by field name. onCreateView looks up views, fills the VAT spinners from
 * the database, wires focus and keypad, applies defaults by reflection and then hides groups, in
 * that order. A shared on-screen keypad writes into whichever text field holds focus. On add,
 * every value is parsed into the argument bundle and sent through IDialogFragment.onDialogResponse
 * under the ACHIZITIE code.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.classTVA;

public class DialogDocument extends DialogFragment {
	
	/**
	 * Codes read from hideArray. ACHIZITIE hides the purchase rows and also tags every reply;
	 * VANZARE hides the sale rows.
	 */
	public static final int ACHIZITIE=1; 
	public static final int VANZARE=2; 
	
	Bundle bundle;
	int width = 0, height = 0;
	ArrayList<Integer> hideArray;
	private Context context;
	/**
	 * focusedField is the keypad's target, maintained by the focus listener; it is null while no
	 * text field has focus.
	 */
	private EditText cantText,pretVanzareText,pretAchizitieText,focusedField;
	private Spinner tvaVanzare,tvaAchizitie;
	private LinearLayout wrapper;
	private LinearLayout fields;
	private LinearLayout keyboard;
	/**
	 * Maps names of this class's fields, such as pretVanzareText or tvaVanzare, to text or to a
	 * VAT percentage.
	 */
	HashMap<String, String> defaultValues;
	View.OnClickListener onClickCancel = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			dismiss();			
		}
	};
	
	/**
	 * A text field that gains focus becomes the keypad target with all its text selected, so the
	 * first key replaces it: with "0.000" selected, pressing 7 gives "7". Losing focus, or a
	 * spinner gaining it, clears the target.
	 */
	View.OnFocusChangeListener listener=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v instanceof EditText && hasFocus){
				focusedField = (EditText) v;
				int end = focusedField.getText().length();
				if (end > 0) focusedField.setSelection(0, end); 
			} else focusedField = null;
		}
	};

	/**
	 * Gives every view whose id resource name contains "key" the keypad listener. Views without an
	 * id are skipped, and only groups that do not match are searched further.
	 */
	private void atachEvents(ViewGroup viewGroup) {

		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);

			// check the id, if valid...
			if (v.getId() != -1 && v.getResources().getResourceEntryName(v.getId()).contains("key"))
				v.setOnClickListener(onClickKeyboard); // attach listener
			else {
				if (v instanceof ViewGroup) {
					// recursive call to go deeper in levels
					atachEvents((ViewGroup) v);
				}
			}
		}
	}
	
	private LinearLayout controlHorizontal,controlVertical;
	
	/**
	 * Landscape sizes the window as the height argument by 90% of the width argument (800 and 1280
	 * give 1280 x 720), with fields and keypad side by side. Portrait gives 800 x 1024, with the
	 * fields above a keypad that takes the rest. The window is pinned to the bottom either way; it
	 * runs from onStart and onConfigurationChanged, once the window exists.
	 */
	private void setSize() {
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		Configuration config = getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			getDialog().getWindow().setLayout(height, (int) (width * 0.9));
			wrapper.setOrientation(LinearLayout.HORIZONTAL);
			fields.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			keyboard.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			controlVertical.setVisibility(View.GONE);
			controlHorizontal.setVisibility(View.VISIBLE);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getDialog().getWindow().setLayout(width, (int) (height * 0.8));
			wrapper.setOrientation(LinearLayout.VERTICAL);
			fields.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			keyboard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			controlVertical.setVisibility(View.VISIBLE);
			controlHorizontal.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams wmlp = getDialog().getWindow()
				.getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(wmlp);
	}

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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bundle = getArguments();
		
		width = bundle.getInt("width");
		height = bundle.getInt("height");
		hideArray=bundle.getIntegerArrayList("hideArray");
		// The map stored under defaultValues is cast unchecked to HashMap; getArguments must be
		// present with all these keys.
		defaultValues= (HashMap<String, String>) bundle.get("defaultValues");
		context=getActivity();				
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Focusing the quantity field at start makes it the keypad target with its "0.000"
		// selected.
		cantText.requestFocus();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_document, container, false);		
		initUI(v);
		setEvents(v);
		setAdapters();
		context=getActivity();
		atachFocusEvents();
		atachEvents(keyboard);
		// The adapters must exist before setDefaultValues can pick a spinner item. setEvents has
		// already written "0.000" into quantity, so a default for cantText replaces it.
		setDefaultValues();
		hideFields(v);
		
		return v;
	}

	// default values are keyed by the name of the field they apply to
	private void setDefaultValues() {

		// Each key is resolved to a declared field of this class. An EditText gets the text. A
		// Spinner with an adapter selects the item whose procentTVA equals the parsed value, e.g.
		// "19" selects the 19 rate, and if several match the last one wins. The try sits inside
		// the loop, so a bad key or value shows a toast tagged N, A or F while the remaining keys
		// still apply.
		for (String k:defaultValues.keySet())
		try {
			Field f=getClass().getDeclaredField(k);
			Object field=f.get(this);
		
			if (field instanceof EditText) {
				EditText text=(EditText) field;
				text.setText(defaultValues.get(k));
			}
			else if (field instanceof Spinner && ((Spinner) field).getAdapter()!=null){
					Spinner spin=(Spinner) field;
					for (int x=0;x<spin.getAdapter().getCount();x++) {
						classTVA t= (classTVA) spin.getAdapter().getItem(x);			
						if (t.procentTVA==Double.parseDouble(defaultValues.get(k))) {
							spin.setSelection(x);
						}
					}
			}
			
		} catch (NoSuchFieldException e) {
			Toast.makeText(context, "N: Eroare parametri prestabiliti", Toast.LENGTH_LONG).show();
		} catch (IllegalAccessException e) {
			Toast.makeText(context, "A: Eroare parametri prestabiliti", Toast.LENGTH_LONG).show();
		} catch (NumberFormatException | NullPointerException e) {
			Toast.makeText(context, "F: Eroare parametri prestabiliti", Toast.LENGTH_LONG).show();
		}
		
		
	}

	private void setAdapters() {
		Object [] tvaList=classTVA.get(Database.getInstance(context)).toArray();
		// With no VAT rates stored, both spinners stay without adapters, their selection is null,
		// and onClickAdd falls into its error toast.
		if (tvaList.length==0) {
			Toast.makeText(context, "Nu aveti setata nici o cota de TVA", Toast.LENGTH_LONG).show();
		}
		else {
			tvaAchizitie.setAdapter(new ArrayAdapter(context, R.layout.statiespinner_small_no_padding, R.id.spinner_TextView, tvaList));
			tvaVanzare.setAdapter(new ArrayAdapter(context, R.layout.statiespinner_small_no_padding, R.id.spinner_TextView, tvaList));
		}		
	}

	View.OnClickListener onClickAdd = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The argument bundle is emptied and reused as the reply; sizes, hide codes and
			// defaults were copied out in onCreate.
			bundle.clear();

			try {
				// Any parse failure or missing VAT selection lands in the catch below, leaving the
				// dialog open.
				bundle.putDouble("cantitate",Double.parseDouble(cantText.getText().toString()));
				bundle.putDouble("pretVanzare",Double.parseDouble(pretVanzareText.getText().toString()));
				// procentTVA goes into the reply as an int under tvaVanzare and tvaAchizitie.
				bundle.putInt("tvaVanzare",((classTVA)tvaVanzare.getSelectedItem()).procentTVA);
				
				bundle.putDouble("pretAchizitie",Double.parseDouble(pretAchizitieText.getText().toString()));
				bundle.putInt("tvaAchizitie",((classTVA)tvaAchizitie.getSelectedItem()).procentTVA);
				
				// Only a host implementing IDialogFragment gets the reply; otherwise a toast
				// shows, and the dialog closes either way.
				if (context instanceof IDialogFragment)

					((IDialogFragment) context).onDialogResponse(ACHIZITIE, bundle, 0);
				else
					Toast.makeText(context, "Folosire Eronata", Toast.LENGTH_LONG).show();

				dismiss();
			} catch (Exception e) {
				Toast.makeText(context, "Verificati valorile introduse", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	View.OnClickListener onClickKeyboard = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Button b = (Button) v;
			
			// Key presses with no focused text field only show a toast.
			if (focusedField!=null){
								
				if (b.getText().equals("C"))
					focusedField.setText("");
				else {
					// get cursor position
					int startSelection = focusedField.getSelectionStart();
					int endSelection = focusedField.getSelectionEnd();
					// delete selection from EditText
					if (endSelection > 0) {
						String asd = focusedField.getText().toString();
						asd = asd.substring(0, startSelection) + asd.substring(endSelection);
						focusedField.setText(asd);
					}
					focusedField.append(b.getText());
				}
				
			}else Toast.makeText(context, "Selectati un camp", Toast.LENGTH_LONG).show();
		}
	};
	
	
	private void setEvents(View v) {

		v.findViewById(R.id.addBtn).setOnClickListener(onClickAdd);
		v.findViewById(R.id.addBtnHorizontal).setOnClickListener(onClickAdd);

		v.findViewById(R.id.finishBtn).setOnClickListener(onClickCancel);
		v.findViewById(R.id.cancelBtnHorizontal).setOnClickListener(onClickCancel);

		// TYPE_NULL keeps the system soft keyboard off these fields, so input comes from the
		// on-screen keypad.
		pretVanzareText.setInputType(InputType.TYPE_NULL);
		pretAchizitieText.setInputType(InputType.TYPE_NULL);
		cantText.setInputType(InputType.TYPE_NULL);

		cantText.addTextChangedListener(new CustomTextWatcher(cantText, 3));
		pretVanzareText.addTextChangedListener(new CustomTextWatcher(pretVanzareText, 2));
		pretAchizitieText.addTextChangedListener(new CustomTextWatcher(pretAchizitieText, 2));

		pretVanzareText.setInputType(InputType.TYPE_NULL);
		pretAchizitieText.setInputType(InputType.TYPE_NULL);
		
		// Written after the watchers are attached, so the quantity watcher handles it as well.
		cantText.setText("0.000");
	}
	
	private void hideFields(View v) {
		// Each code in hideArray hides one labelled group of rows. Codes other than ACHIZITIE and
		// VANZARE are ignored, and a repeated code just hides the same rows again.
		for (int e:hideArray) {
			switch (e) {
			case ACHIZITIE:
				v.findViewById(R.id.llPretUnitar).setVisibility(View.GONE);
				v.findViewById(R.id.llTvaAchizitie).setVisibility(View.GONE);
				break;

			case VANZARE:
				v.findViewById(R.id.llPretVanzare).setVisibility(View.GONE);
				v.findViewById(R.id.llTvaVanzare).setVisibility(View.GONE);
				break;
			}
		}
	}

	private void initUI(View v) {
		wrapper = (LinearLayout) v.findViewById(R.id.report_header_wrapper);
		fields = (LinearLayout) v.findViewById(R.id.fields);
		keyboard = (LinearLayout) v.findViewById(R.id.keyboard);
		
		controlHorizontal= (LinearLayout) v.findViewById(R.id.operations_horizontal);
		controlVertical= (LinearLayout) v.findViewById(R.id.operations_vertical);
		
		cantText=(EditText) v.findViewById(R.id.sumaText);
		pretVanzareText=(EditText) v.findViewById(R.id.pretVanzareText);
		pretAchizitieText=(EditText) v.findViewById(R.id.pretUnitarText);

		tvaVanzare=(Spinner) v.findViewById(R.id.tvaVanzareSpinner);
		tvaAchizitie=(Spinner) v.findViewById(R.id.tvaAchizitieSpinner);
	}
	
	private void atachFocusEvents() {
		cantText.setOnFocusChangeListener(listener);
		pretVanzareText.setOnFocusChangeListener(listener);
		pretAchizitieText.setOnFocusChangeListener(listener);
		// The spinners share the listener, so focusing one clears the keypad target rather than
		// leaving a text field active.
		tvaAchizitie.setOnFocusChangeListener(listener);
		tvaVanzare.setOnFocusChangeListener(listener);
	}
}
