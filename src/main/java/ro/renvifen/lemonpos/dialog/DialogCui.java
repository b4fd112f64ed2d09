/*
 * Edits a single text value stored under "CUI" in a centered, untitled dialog with the soft
 * keyboard shown. The initial text comes from the "CUI" argument. Both buttons go through
 * closeDialog, which writes the result back under "CUI", reports it to the attached activity
 * through IDialogFragment.onDialogResponse with request code 3, and then dismisses.
 */
package ro.renvifen.lemonpos.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.IDialogFragment;

public class DialogCui extends DialogFragment implements View.OnClickListener{
	
	EditText editTxtCui;
	Button btnCancel;
	Button btnOk;

	String cui="";
	Bundle bundle;
	IDialogFragment mCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// Missing arguments are allowed: an empty bundle is used instead, so the field starts
		// blank and the result still has a bundle to go into.
		if (bundle == null)
			bundle = new Bundle();
		
		cui=bundle.getString("CUI", "");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.dialog_ro, container, false);
		// The no-title feature has to be requested here, before the dialog's content is set, or
		// Android throws.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setGravity(Gravity.CENTER);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				
		editTxtCui =(EditText) view.findViewById(R.id.dialog_cui_edit);
		btnCancel=(Button) view.findViewById(R.id.dialog_cui_btn_Cancel);
		btnOk=(Button) view.findViewById(R.id.dialog_cui_btn_Ok);

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		editTxtCui.setText(cui);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time, so closeDialog can call mCallback without checking it.
		if (!(activity instanceof IDialogFragment)) {
			throw new RuntimeException("IDialogFragment not implemented in context");
		}
		mCallback = (IDialogFragment) activity;
	}

	@Override
	public void onPause() {
		super.onPause();

				
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		if (view.equals(btnCancel)){
			closeDialog("",1);
		}else if (view.equals(btnOk)) {
			closeDialog(editTxtCui.getEditableText().toString(),0);
		}
	}
	
	
	/**
	 * dialogRet is 0 for OK, which carries the typed text, and 1 for cancel, which carries an
	 * empty string.
	 */
	public void closeDialog(String bToRet,int dialogRet){
		bundle.putString("CUI", bToRet);
		mCallback.onDialogResponse(3, bundle, dialogRet);
		dismiss();
	}

}
