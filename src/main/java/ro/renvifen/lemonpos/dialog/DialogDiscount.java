/*
 * Collects a discount or markup for the selected receipt lines and hands it back to the host
 * activity. The arguments supply the window size and the selection. onCreateView wires the layout,
 * its own keypad and the add and cancel buttons, and setSize fits the window to the current
 * orientation. On add, the value is checked, turned into a DiscountIncasare (negated for a
 * markup), written into the argument bundle and sent through IDialogFragment.onDialogResponse with
 * TAG before the dialog closes.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.DiscountIncasare;
import ro.renvifen.lemonpos.model.IncasarePos;
import ro.renvifen.lemonpos.model.Produs;

public class DialogDiscount extends DialogFragment {

	/**
	 * Request code passed as the first argument to onDialogResponse, with 0 as the last.
	 */
	public static final int TAG=2612; 
	Bundle bundle;
	int width = 0, height = 0;
	private Context context;
	private EditText valoare;
	private RadioButton procentual,pozitie,adaos;
	private IncasarePos[] selectie;
	private LinearLayout wrapper;
	private LinearLayout fields;
	private LinearLayout keyboard;
	private double total;
	private Produs produs;
	
	View.OnClickListener onClickCancel = view-> dismiss();
	
	/**
	 * Walks the view tree depth-first and gives every view whose id resource name contains "key"
	 * the keypad listener. Views without an id (-1) are skipped, and only groups that do not match
	 * are searched further.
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
	 * Needs the dialog window, hence the calls from onStart and onConfigurationChanged. With width
	 * 800 and height 1280 from the arguments, landscape gives a 1280 x 720 window with fields and
	 * keypad side by side at equal weight. Portrait gives 800 x 1024, with the fields at their
	 * natural height above a keypad that fills the rest. Any other orientation keeps the previous
	 * layout, and the window is pinned to the bottom in every case.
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

		// getArguments must be present with these keys; copying the values into fields here is
		// what lets onClickAdd later clear the bundle.
		bundle = getArguments();

		width = bundle.getInt("width");
		height = bundle.getInt("height");
		total = bundle.getDouble("total");
		selectie = (IncasarePos[]) bundle.getParcelableArray("selectie");
		context = getActivity();
		produs = (Produs) bundle.getParcelable("PRODUS");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_discount, container, false);
		// initUI must run before setEvents and atachEvents, since both use the views it looks up.
		initUI(v);
		setEvents(v);
		context = getActivity();
		atachEvents(keyboard);
		
		return v;
	}
	
	View.OnClickListener onClickAdd = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				DiscountIncasare discountIncasare=new DiscountIncasare();

				
				discountIncasare.procentual=procentual.isChecked();
				discountIncasare.pozitie=pozitie.isChecked();
				// An empty or non-numeric value makes Double.valueOf throw; the catch below turns
				// that into a toast and keeps the dialog open.
				discountIncasare.valoare=Double.valueOf(valoare.getText().toString());
				
				// A percentage above 100 is refused. A fixed amount on a single position is
				// refused when it exceeds that line's valoare(false), e.g. 25 against a 20.00
				// line. Either refusal returns before the bundle is touched.
				if (discountIncasare.procentual&&discountIncasare.valoare>100) {
					Toast.makeText(getActivity(), "Discount-ul nu poate fi mai mare de 100%", Toast.LENGTH_LONG).show();
					return;
				} else if (!discountIncasare.procentual&&discountIncasare.pozitie&&discountIncasare.valoare>selectie[0].valoare(false)) {
					Toast.makeText(getActivity(), "Discount-ul nu poate fi mai mare decat valoarea pozitiei", Toast.LENGTH_LONG).show();
					return;
				} 
				
				// A markup is stored as a negative discount, so 10 becomes -10.
				if (adaos.isChecked()) discountIncasare.valoare*=-1;
				
				// The argument bundle is reused as the reply once the value is accepted; a refused
				// value leaves it whole for a recreated dialog. Everything needed from it was
				// already copied into fields in onCreate.
				bundle.clear();
				bundle.putParcelable("DISC_INCASARE", discountIncasare);
				
				// The reply goes only to a host activity implementing IDialogFragment; otherwise a
				// toast is shown, but the dialog still closes.
				if (context instanceof IDialogFragment)

					((IDialogFragment) context).onDialogResponse(TAG, bundle, 0);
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

			if (b.getText().equals("C"))
				valoare.setText("");
			else {
				// get cursor position
				int startSelection = valoare.getSelectionStart();
				int endSelection = valoare.getSelectionEnd();
				// delete selection from EditText
				if (endSelection > 0) {
					String asd = valoare.getText().toString();
					asd = asd.substring(0, startSelection) + asd.substring(endSelection);
					valoare.setText(asd);
				}
				valoare.append(b.getText());
			}
		}
	};
	
	private void setEvents(View v) {

		v.findViewById(R.id.addBtn).setOnClickListener(onClickAdd);
		v.findViewById(R.id.addBtnHorizontal).setOnClickListener(onClickAdd);

		v.findViewById(R.id.finishBtn).setOnClickListener(onClickCancel);
		v.findViewById(R.id.cancelBtnHorizontal).setOnClickListener(onClickCancel);

		// TYPE_NULL keeps the system soft keyboard from editing the field, so the on-screen keys
		// are the only input.
		valoare.setInputType(InputType.TYPE_NULL);
		valoare.addTextChangedListener(new CustomTextWatcher(valoare, 2));
	}

	private void initUI(View v) {
		wrapper = (LinearLayout) v.findViewById(R.id.report_header_wrapper);
		fields = (LinearLayout) v.findViewById(R.id.fields);
		keyboard = (LinearLayout) v.findViewById(R.id.keyboard);
		
		controlHorizontal= (LinearLayout) v.findViewById(R.id.operations_horizontal);
		controlVertical= (LinearLayout) v.findViewById(R.id.operations_vertical);
		
		adaos= (RadioButton) v.findViewById(R.id.adaos);
		procentual=(RadioButton) v.findViewById(R.id.procentual);
		pozitie= (RadioButton) v.findViewById(R.id.pozitie);
		
		// The per-position option is offered only for exactly one selected line; its limit check
		// in onClickAdd reads selectie[0].
		if (selectie.length!=1) pozitie.setVisibility(View.GONE);
				
		valoare=(EditText) v.findViewById(R.id.valText);
	}

}
