/*
 * Collects a money amount on an on-screen keypad and saves it as the value of a Z report row.
 * onCreate reads the window size and the report id from the arguments and makes the dialog
 * non-cancelable, so it closes only through a successful add. onCreateView looks up the views,
 * wires the two add buttons and the amount field, and walks the keypad to attach the key listener.
 * setSize runs on start and on configuration changes; it sizes the window and switches the layout
 * between side-by-side and stacked arrangements.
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;

public class DialogZ extends DialogFragment {
    public static final int TAG = 26121408;
	Bundle bundle;
	int width = 0;
	int height = 0;
    /**
     * Holds -1 only until onCreate runs; getInt yields 0 when the "id" key is absent.
     */
    int id = -1;
    private LinearLayout wrapper;
	private LinearLayout fields;
	private LinearLayout keyboard;
	private LinearLayout controlVertical;
	private LinearLayout controlHorizontal;
	private EditText suma;
    private double cant;
	private Context context;

	/**
	 * "C" empties the field. Any other key first removes the selected text and then appends its
	 * own text at the end of the field. Example: "12.5" with "2.5" selected (start 1, end 4) and
	 * key "7" becomes "1", then "17". With no selection, start equals end and nothing is removed.
	 */
	View.OnClickListener onClickKeyboard = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button key = ((Button) v);

			//va inlocui toata valoarea din field cu litera Clear
			if (key.getText().equals("C")) {
				suma.setText("");
			} else {
				int start = suma.getSelectionStart();
				int end = suma.getSelectionEnd();

				/**
				 * Foloseste selectia acoperita de utilizator pentru a se inlocui intr-un string sub.
				 * */
				if (end > 0) {
					String aux = suma.getText().toString();
					suma.setText(aux.substring(0, start) + aux.substring(end));
				}
				suma.append(key.getText());
			}
		}
	};

    /**
     * Shared by both add buttons. A negative value gets a toast and keeps the dialog open;
     * otherwise the amount goes to updateRaportZ for id and the dialog closes. Any exception,
     * whether from parsing (such as an empty field) or from the database update, shows "Verificati
     * valorile introduse" and also keeps the dialog open.
     */
    View.OnClickListener onClickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                double value = Double.parseDouble(suma.getText().toString());
                if(value < 0){
                    Toast.makeText(context, "Valoarea trebuie sa fie pozitiva",Toast.LENGTH_LONG).show();
                } else {
                    Database.getInstance(context).updateRaportZ(id, value);
                    // Clears the arguments bundle only once the dialog closes: width, height and
                    // id were copied to fields in onCreate, and a recreated dialog reads them again.
                    bundle.clear();
                    dismiss();
                }

            } catch (Exception e) {
                Toast.makeText(context, "Verificati valorile introduse",Toast.LENGTH_LONG).show();
            }
        }
    };

	/**
	 * Ataseaza callback-ul de click tastelor din ierarhia de view-uri.
	 *
	 * @param parentView - View parinte.
	 * */
	private void atachEvents(ViewGroup parentView) {

		// Walks the views depth-first. A child whose id name contains "key" gets the keypad
		// listener and its children are skipped; any other ViewGroup is searched recursively.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);

			if (child.getId() != View.NO_ID && (child.getResources().getResourceEntryName(child.getId()).contains("key"))) {

				child.setOnClickListener(onClickKeyboard);

			} else if(child instanceof ViewGroup){
				atachEvents((ViewGroup) child);
			}
		}
	}

	/**
	 * Landscape gives the window the passed height as its width and 90% of the passed width as its
	 * height. Fields and keyboard then sit side by side with weight 1 each, and the horizontal
	 * control bar replaces the vertical one. Portrait uses the passed width and 80% of the height
	 * (1080 and 1920 give 1536), with the fields wrapping their content above a keyboard that
	 * fills the rest. The views must already exist, so this runs only after onCreateView.
	 */
	private void setSize() {

		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));

		int h = 0;
		int w = 0;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			h = (int) (height);
			w = (int) (width * .90);
			getDialog().getWindow().setLayout(h, w);

			wrapper.setOrientation(LinearLayout.HORIZONTAL);

			fields.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			keyboard.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            controlVertical.setVisibility(View.GONE);
            controlHorizontal.setVisibility(View.VISIBLE);

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			h = (int) (height);
			w = width;
			h = (int) (h * .8);

			getDialog().getWindow().setLayout(w, h);

			wrapper.setOrientation(LinearLayout.VERTICAL);

			fields.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
			keyboard.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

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

	public void onStart() {
		super.onStart();

		setSize();

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		width = bundle.getInt("width");
		height = bundle.getInt("height");
        id = bundle.getInt("id");
		context = getActivity();
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_z, container,
				false);

		// initUI must run first because the later calls use the views it looks up.
		initUI(view);
		setEvents(view);
		context = getActivity();
		atachEvents(keyboard);

		return view;
	}

	private void setEvents(View v) {

		v.findViewById(R.id.addBtn).setOnClickListener(onClickAdd);
		v.findViewById(R.id.addBtnHorizontal).setOnClickListener(onClickAdd);

		// TYPE_NULL keeps the soft keyboard away, so input comes only from the keypad.
		this.suma.setInputType(InputType.TYPE_NULL);

        this.suma.addTextChangedListener(new CustomTextWatcher(this.suma, 3));

        // Selects the field's whole starting text, so the first key press replaces it through the
        // selection logic.
        suma.setSelection(0, suma.getText().length());
	}

	private void initUI(View v) {
        wrapper = (LinearLayout) v.findViewById(R.id.report_header_wrapper);
		fields = (LinearLayout) v.findViewById(R.id.fields);
		keyboard = (LinearLayout) v.findViewById(R.id.keyboard);

		controlHorizontal = (LinearLayout) v.findViewById(R.id.operations_horizontal);
		controlVertical = (LinearLayout) v.findViewById(R.id.operations_vertical);

		suma = (EditText) v.findViewById(R.id.sumaText);
	}
}
