/*
 * Shows a change calculator: the cashier types the amount received on an on-screen keypad, and the
 * dialog shows the change owed against the total passed in the arguments. onCreate copies width,
 * height and total from the arguments. onCreateView inflates the layout, looks up its views, sets
 * up the amount field and walks the keypad to attach the key listener. Each key press edits the
 * amount field and then recomputes the change line. The finish button hands control back through
 * cancelCallback before dismissing, and onStart and configuration changes size the window.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;
import ro.renvifen.lemonpos.utils.DialogCancelCallback;

public class DialogRestValoare extends DialogFragment {

	Bundle bundle;
	int width = 0;
	int height = 0;

	private TextView rest;

	private Context context;
	private LinearLayout keyboard;
	private EditText sumaIncasataText;
    double total;

	/**
	 * Must be set by whoever creates the dialog before the finish button is pressed, because
	 * onClickFinalizare calls it directly.
	 */
	public DialogCancelCallback cancelCallback;

	View.OnClickListener onClickFinalizare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			cancelCallback.cancelDialog();
			dismiss();
		}
	};

	/**
	 * "C" empties the field. Any other key replaces the selected text, or the whole field while it
	 * still holds the starting "0.00", and its text is then appended at the end. Example: "0.00"
	 * and key "5" give start 0 and end 4, so the field is emptied and becomes "5". With no
	 * selection, start equals end, so nothing is removed and the key text is simply appended.
	 */
	View.OnClickListener onClickKeyboard = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button key = ((Button) v);

			if(sumaIncasataText != null) {
				//va inlocui toata valoarea din field cu litera Clear
				if (key.getText().equals("C")) {
					sumaIncasataText.setText("");
				} else {
					int start = sumaIncasataText.getSelectionStart();
					int end = sumaIncasataText.getSelectionEnd();

					if (sumaIncasataText.getText().toString().equals("0.00")) {
						start = 0;
						end = sumaIncasataText.getText().length();
					}

					/**
					 * Foloseste selectia acoperita de utilizator pentru a se inlocui intr-un string sub.
					 * */
					if (end > 0) {
						String aux = sumaIncasataText.getText().toString();

						sumaIncasataText.setText(aux.substring(0, start) + aux.substring(end));
					}
					sumaIncasataText.append(key.getText());
				}

				recalculareRest();

			}else{
				Toast.makeText(context, "Selectati un camp", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Parses the field, rounds it to cents, subtracts total and rounds again. Example: received 50
	 * and total 37.456 give round(1254.4)/100 = 12.54, shown as "Rest: 12.54RON" with the device
	 * locale's decimal separator. A negative result shows "Suma invalida", and so does an
	 * unparsable field such as the empty text left by "C".
	 */
	private void recalculareRest() {

		try {

			double newVal = (double) (Math.round(Double.parseDouble(sumaIncasataText.getText().toString())*100)/100d);
			double restVal = (double) (Math.round((newVal-total)*100)/100d);

			if(restVal >=0){ 
				rest.setText(String.format(Locale.getDefault(), "Rest: %.2fRON", restVal));
			}else{
				rest.setText("Suma invalida");
			}

		} catch (NumberFormatException nfe) {
			rest.setText("Suma invalida");
		}
	}

	/**
	 * Ataseaza callback-ul de click tastelor din ierarhia de view-uri.
	 *
	 * @param parentView - View parinte.
	 * */
	private void atachEvents(ViewGroup parentView) {

		// Walks the views depth-first. A child whose resource id name contains "key" gets the
		// keypad listener and its own children are not visited; any other ViewGroup is searched
		// recursively.
		for (int i = 0; i < parentView.getChildCount(); i++) {
			View child = parentView.getChildAt(i);

			if (child.getId() != View.NO_ID && ((child.getResources().getResourceEntryName(child.getId()).contains("key")))) {

				child.setOnClickListener(onClickKeyboard);

			} else if(child instanceof ViewGroup){
				atachEvents((ViewGroup) child);
			}
		}
	}

	/**
	 * Makes the window background transparent and anchors the window to the bottom. Portrait uses
	 * the passed width and 80% of the passed height, so width 1080 and height 1920 give 1080 by
	 * 1536. In landscape, setLayout receives the passed height as the width and 90% of the passed
	 * width as the height, giving 1920 by 972. Other orientation values leave the size as it was.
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

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			h = (int) (height);
			w = width;
			h = (int) (h * .8);

			getDialog().getWindow().setLayout(w, h);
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

	/**
	 * The dialog window is available here, so sizing runs on every start as well as on
	 * configuration changes.
	 */
	public void onStart() {
		super.onStart();

		setSize();

	}

	/**
	 * The arguments bundle must be present; "width", "height" and "total" read as 0 when absent.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		width = bundle.getInt("width");
		height = bundle.getInt("height");
        total = bundle.getDouble("total");
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_rest_valoare, container,
				false);

		// initUI must run first because setEvents and atachEvents use the views it looks up.
		initUI(view);
		setEvents(view);
		context = getActivity();
		atachEvents(keyboard);

		return view;
	}

	private void setEvents(View v) {

		v.findViewById(R.id.finalizeazaBtn).setOnClickListener(onClickFinalizare);
		// TYPE_NULL keeps the soft keyboard away, so the amount changes only through the on-screen
		// keys.
		this.sumaIncasataText.setInputType(InputType.TYPE_NULL);
		this.sumaIncasataText.addTextChangedListener(new CustomTextWatcher(this.sumaIncasataText, 2));
		// Set after the watcher is added so the starting text passes through it. "0.00" is also
		// the value the key handler treats as replace-all. The change line is not recomputed here,
		// so it keeps the layout's text until the first key press.
		this.sumaIncasataText.setText("0.00");

	}

	private void initUI(View v) {

		keyboard = (LinearLayout) v.findViewById(R.id.keyboard);
		sumaIncasataText = (EditText) v.findViewById(R.id.sumaIncasataText);
		rest = (TextView) v.findViewById(R.id.rest);

	}
}
