/*
 * Shows a bottom-anchored dialog where a barcode is typed by hand and reports it to the hosting
 * activity. onCreate reads the "width" and "height" arguments, onCreateView inflates the layout
 * and wires the two buttons, and setSize sizes the window from those values; it runs from onStart
 * and again on each configuration change. Pressing add sends the typed text, prefixed with
 * "###ID", through IDialogFragment.onDialogResponse with TAG, while cancel only dismisses.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.IDialogFragment;

public class DialogCodBare extends DialogFragment {
	private Context context;
	Bundle bundle;
	public static final int TAG = 227263;
	int width = 0;
	int height = 0;
	private EditText codbare;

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
	 * Sets a transparent background and picks the window width by orientation, with its height
	 * wrapping the content. Landscape uses the "height" argument and portrait uses the "width"
	 * argument, so width 720 and height 1280 give a 1280-wide window in landscape. Any other
	 * orientation value leaves the layout as it was.
	 */
	private void setSize() {
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getDialog().getWindow().setLayout(height,
					WindowManager.LayoutParams.WRAP_CONTENT);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			getDialog().getWindow().setLayout(width,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}

		WindowManager.LayoutParams params = getDialog().getWindow()
				.getAttributes();
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present, since both dimensions are read from them straight away.
		this.bundle = this.getArguments();
		this.width = this.bundle.getInt("width");
		this.height = this.bundle.getInt("height");
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_barcode_manual,
				container, false);
		initUI(view);
		setEvents(view);
		context = getActivity();
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	View.OnClickListener onClickCancel = (view) -> dismiss();

	View.OnClickListener onClickAdd = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clears the arguments bundle and reuses it as the reply, so width and height no
			// longer travel with it; the fields already hold copies of them.
			DialogCodBare.this.bundle.clear();
			try {
				DialogCodBare.this.bundle.putString("COD_BARE", "###ID" + codbare.getText().toString());
				if (context instanceof IDialogFragment) {
					((IDialogFragment) context).onDialogResponse(TAG, DialogCodBare.this.bundle, 0);
				} else {
					// Without an IDialogFragment host no result is delivered, but the dialog still
					// closes after the toast.
					Toast.makeText(context, "Folosire Eronata", Toast.LENGTH_LONG).show();
				}
				dismiss();

			} catch (Exception e) {
				Toast.makeText(context, "Verificati valorile introduse", Toast.LENGTH_LONG).show();

			}

		}
	};

	private void setEvents(View view) {
		view.findViewById(R.id.add).setOnClickListener(onClickAdd);
		view.findViewById(R.id.cancel).setOnClickListener(onClickCancel);
	}

	private void initUI(View view) {
		codbare = (EditText) view.findViewById(R.id.cod_bare);
	}

}
