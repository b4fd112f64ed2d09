/*
 * Asks the user to confirm an operation in a bottom-anchored dialog with a message and up to two
 * buttons. onCreate reads the size, the message, the button labels and an ONLY_POSITIVE flag from
 * the arguments. onCreateView then fills in the message, and setEvents sets the labels and click
 * handlers. Each button runs its matching public listener when one is set and otherwise just
 * dismisses, so a caller that sets a listener decides for itself whether the dialog closes.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;

public class DialogConfirmare extends DialogFragment {
	public static final int TAG = 26121408;
	private Context context;
	int width = 0;
	int height = 0;
	Bundle bundle;
	private TextView mesajTxt;
	private double cant;
	private String mesaj;
	boolean onlyPositive = false;

	/**
	 * Both listeners are read when a button is clicked, so they can be assigned at any time before
	 * the press; null means the button only dismisses.
	 */
	public View.OnClickListener onPositiveAnswer;
	public View.OnClickListener onNegativeAnswer;
	private String txtPozitiv;
	private String txtNegativ;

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
	 * Landscape takes its window width from "height" and portrait from "width"; the height wraps
	 * the content and the window is anchored to the bottom.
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
		this.bundle = this.getArguments();
		this.width = this.bundle.getInt("width");
		this.height = this.bundle.getInt("height");
		context = getActivity();
		// Missing keys fall back to a generic question and to "OK" / "Inapoi" labels;
		// ONLY_POSITIVE defaults to false, which keeps both buttons.
		mesaj = this.bundle.getString("MESAJ", "Confirmati operatia?");
		txtPozitiv=this.bundle.getString("YES","OK");
		txtNegativ=this.bundle.getString("NO","Inapoi");
		this.onlyPositive= this.bundle.getBoolean("ONLY_POSITIVE",false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_confirmare,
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

	private void setEvents(View view) {
		((Button)view.findViewById(R.id.addBtn)).setText(txtPozitiv);
		((Button)view.findViewById(R.id.finishBtn)).setText(txtNegativ);
		view.findViewById(R.id.addBtn).setOnClickListener(view1 -> {
			if(onPositiveAnswer!=null){
				onPositiveAnswer.onClick(view1);
			}else{
				dismiss();
			}
		});
		view.findViewById(R.id.finishBtn).setOnClickListener(view1 -> {
			if(onNegativeAnswer!=null){
				onNegativeAnswer.onClick(view1);
			}else{
				dismiss();
			}
		});
	}

	private void initUI(View view) {
		mesajTxt = view.findViewById(R.id.mesaj);
		mesajTxt.setText(mesaj);
		// With ONLY_POSITIVE set, the negative button is removed from the layout entirely (GONE),
		// leaving only the positive one.
		if(onlyPositive){
			view.findViewById(R.id.finishBtn).setVisibility(View.GONE);
		}

	}

}
