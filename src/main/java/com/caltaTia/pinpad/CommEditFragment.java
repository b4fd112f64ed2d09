/*
 * Shows a screen for editing three host addresses (authorization, key loading and TMS), each as an
 * IP field and a port field, behind an internal password. Creating the view opens a password
 * dialog, and submitting it stores the password in PinpadActivity.mInternalPassword and starts a
 * check transaction. If the check succeeds, a read transaction fills the six fields with the
 * current values. Pressing Done on the TMS port field validates all three ports and starts a write
 * transaction built from "ip:port" strings. Each transaction gets its own MyReceiver, which shows
 * a progress dialog and then, by its ResultType, either starts the next step or shows a result
 * dialog.
 */
package com.caltaTia.pinpad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.datecspaysdk.app.Translate;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The edit fields are assigned in onCreateView and are read later by the editor listeners and by
 * MyReceiver callbacks.
 */
public class CommEditFragment extends Fragment {

    private TextInputEditText  edAuthIP, edKeysIP, edTmsIP;
    private TextInputEditText  edAuthPort, edKeysPort, edTmsPort;

    /**
     * Tells a MyReceiver what to do when its transaction completes with result 0: the check starts
     * the read, the read fills the fields and the write shows a confirmation.
     */
    private enum ResultType { getCommParams,setCommParams, checkInternalPass }

    /**
     * Upper bound for a port number; isNotValidPort rejects any value above it.
     */
    private static final int MAX_IP_PORT = 65535;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.host_edit_fragment, container, false);;
        edAuthIP = rootView.findViewById(R.id.ed_auth_ip);
        edKeysIP = rootView.findViewById(R.id.ed_keys_ip);
        edTmsIP  = rootView.findViewById(R.id.ed_tms_ip);

        edAuthPort = rootView.findViewById(R.id.ed_author_port);
        edKeysPort = rootView.findViewById(R.id.ed_keys_port);
        edTmsPort  = rootView .findViewById(R.id.ed_tms_port);

        // set IP filter
        InputFilter[] fields = new InputFilter[] {
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                    // Only insertions are checked. When end equals start the edit is a deletion
                    // and is always allowed, so an address can be cleared piece by piece.
                    if(end > start) {
                        String destTxt = dst.toString();
                        // Builds the text the field would hold after the edit; e.g. with dst
                        // "192.16" and dstart = dend = 6, inserting "8" gives "192.168".
                        String resultingTxt = destTxt.substring(0, dstart) + src.subSequence(start, end) + destTxt.substring(dend);
                        if (!resultingTxt.matches ("^\\d{1,3}(\\." +
                                "(\\d{1,3}(\\." +
                                "(\\d{1,3}(\\." +
                                "(\\d{1,3})?)?)?)?)?)?")) {
                            // Returning an empty string drops the inserted characters and keeps
                            // the previous text.
                            return "";
                        } else {
                            // split discards trailing empty pieces, so "192." yields only "192"
                            // and Integer.valueOf is never given an empty group.
                            String[] splits = resultingTxt.split("\\.");
                            for (int i=0; i< splits.length; i++) {
                                // Any octet above 255 rejects the edit; e.g. "192.300" passes the
                                // pattern but fails here at 300.
                                if(Integer.valueOf(splits[i]) > 255) {
                                    return "";
                                }
                            }
                        }
                    }
                    // Returning null keeps the inserted text unchanged.
                    return null;
                }
            }
        };

        // ask for the internal password before editing
        askForPasswordDialog(getContext());

        edAuthIP.requestFocus();
        // The filter holds no per-field state, so one array serves all three IP fields. Port
        // fields get no filter and are checked only by isNotValidPort.
        edAuthIP.setFilters(fields);
        edKeysIP.setFilters(fields);
        edTmsIP.setFilters(fields);

         if (rootView != null)
        {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opens the soft keyboard so the focused auth IP field can be typed into at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }

        return rootView;
    }

    /**
     * Returns true, meaning invalid, when the field is visible and its text is not an integer up
     * to MAX_IP_PORT. In that case it shows a toast and focuses and selects the field for
     * retyping. Hidden fields always pass. Empty text or a number too large for an int throws
     * NumberFormatException, which becomes null and counts as invalid; e.g. "70000" fails and
     * "8080" passes.
     */
    private boolean isNotValidPort(TextInputEditText editText){
        if(editText.getVisibility() != View.VISIBLE) return false;

        Integer val;
        try {
            val = Integer.valueOf(editText.getText().toString());
        } catch (NumberFormatException e) {
            val = null;
        }
        if(val == null || val > MAX_IP_PORT) {
            Toast.makeText(getContext(), R.string.msg_invalid_ip_port, Toast.LENGTH_SHORT).show();
            editText.requestFocus();
            editText.selectAll();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Returning true consumes the editor action and keeps focus in the field. For the auth and
        // keys ports, Next moves on only when the port is valid, and every other action is
        // consumed.
        edAuthPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    return isNotValidPort(edAuthPort);
                }
                return true;
            }
        });
        edKeysPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    return isNotValidPort(edKeysPort);
                }
                return true;
            }
        });
        edTmsPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the last field rechecks the three ports in order and stops at the first
                // bad one. Only when all pass are the new settings sent.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if(isNotValidPort(edAuthPort) || isNotValidPort(edKeysPort) || isNotValidPort(edTmsPort)) return true;
                    startTransactionSET_COMMUNICATION_PARAMETERS();
                    // Returning false lets the default Done handling run after the write has
                    // started.
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Builds and shows a dialog holding one password field, and only Done acts on it. Done
     * dismisses the dialog, saves the trimmed password and starts the check transaction. Next goes
     * to the default handler, and any other action is consumed.
     */
    public void askForPasswordDialog(final Context ctx) {
        final View textEntryView = LayoutInflater.from(ctx)
                .inflate(R.layout.password_dialog, null, false);

        if (textEntryView != null)
        {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.internal_password);
        builder.setView(textEntryView);

        final AlertDialog alertDialog =  builder.create();
        alertDialog.show();
        final TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);
        final TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);
        edPassword.setText("");
        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT)
                    return false;

                if (i == EditorInfo.IME_ACTION_DONE) {
                    layPassInput.setHint(ctx.getString(R.string.password));
                    alertDialog.dismiss();
                    // Must be stored before the check starts, because
                    // startTransactionCHECK_INTERNAL_PASSWORD reads this static field. The write
                    // transaction later reuses the same value.
                    PinpadActivity.mInternalPassword = edPassword.getText().toString().trim();
                    startTransactionCHECK_INTERNAL_PASSWORD(ctx);

                    if (textEntryView != null)
                    {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                else return true;
                return false;
            }
        });
    }

    /**
     * Sends the stored password as an internal-password check, and on success MyReceiver starts
     * the parameter read. If building or starting throws, the exception message is shown in a
     * toast.
     */
    private void startTransactionCHECK_INTERNAL_PASSWORD(final Context ctx) {
        MyReceiver rr = null;
        try {
            CaltaTiaTransaction dpt = new CaltaTiaTransaction.Builder(35)
                    .setPasswordType(CaltaTiaTransaction.PasswordType.InternalPassword)
                    .setPassword(PinpadActivity.mInternalPassword)
                    .build();

            rr = new MyReceiver(ctx, ResultType.checkInternalPass, new Handler());
            dpt.startService(ctx, rr);

        } catch (Exception e) {
            e.printStackTrace();
            // rr is still null when the builder threw, because the receiver and its progress
            // dialog are created only after build.
            if (rr != null) {
                rr.mProgressDialog.dismiss();
            }
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the current communication parameters. On success MyReceiver copies the returned
     * AUTH_, KEY_LOAD_ and TMS_ IP and port strings into the six fields.
     */
    private void  startTransactionGET_COMM_PARAMETERS() {
        MyReceiver rr = null;
        try {
            CaltaTiaTransaction dpt = new CaltaTiaTransaction.Builder(198)
                    .build();
            rr = new MyReceiver(getContext(), ResultType.getCommParams, new Handler());
            dpt.startService(getContext(), rr);

        } catch (Exception e) {
            e.printStackTrace();
            if (rr != null) {
                rr.mProgressDialog.dismiss();
            }
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void  startTransactionSET_COMMUNICATION_PARAMETERS() {
        MyReceiver rr = null;
        try {
            CaltaTiaTransaction dpt = new CaltaTiaTransaction.Builder(32)
                    .setPassword(PinpadActivity.mInternalPassword)
                    .setHostAdress(edAuthIP.getText().toString()+ ":"+ edAuthPort.getText().toString())
                    .setKeysLoadAddress(edKeysIP.getText().toString()+ ":"+ edKeysPort.getText().toString())
                    .setTmsAddress(edTmsIP.getText().toString()+ ":"+ edTmsPort.getText().toString())
                    .build();

            rr = new MyReceiver(getContext(), ResultType.setCommParams, new Handler());
            dpt.startService(getContext(), rr);

        } catch (Exception e) {
            e.printStackTrace();
            if (rr != null) {
                rr.mProgressDialog.dismiss();
            }
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One receiver is created per transaction. It shows an empty progress dialog as soon as it is
     * constructed, and its results are posted to the given Handler, which belongs to the thread
     * that created it.
     */
    private class MyReceiver extends ResultReceiver {

        private ProgressDialog mProgressDialog;
        private final Context ctx;
        Bundle resBundle;
        ResultType resultType;

        public MyReceiver(Context ctx, ResultType resultType, Handler handler) {
            super(handler);
            this.ctx = ctx;
            this.resultType = resultType;
            mProgressDialog = android.app.ProgressDialog.show(ctx, "", "", true);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                // Transaction processing.
                case 0:
                    mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    break;

                // Update dialog message.
                case 4:
                    mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
                    break;

                // Transaction complete.
                case 1:
                    mProgressDialog.dismiss();

                    // A transaction_result of 0 is success and is handled by resultType. A result
                    // of 1 is shown as declined and any other value as an error, both with the
                    // pinpad error text and any host code text.
                    int transactionResult = resultData.getInt("transaction_result");
                    switch (transactionResult) {
                        case 0:
                            switch (resultType) {
                                case checkInternalPass:
                                    // The read runs only after the password check succeeds, so the
                                    // fields are filled only for an accepted password.
                                    startTransactionGET_COMM_PARAMETERS();
                                    break;

                                case getCommParams:
                                    edAuthIP.setText(resultData.getString("AUTH_IP"));
                                    edAuthPort.setText(resultData.getString("AUTH_PORT"));

                                    edKeysIP.setText(resultData.getString("KEY_LOAD_IP"));
                                    edKeysPort.setText(resultData.getString("KEY_LOAD_PORT"));

                                    edTmsIP.setText(resultData.getString("TMS_IP"));
                                    edTmsPort.setText(resultData.getString("TMS_PORT"));
                                    break;

                                case setCommParams:
                                    String title = ctx.getString(R.string.title_transaction_complete);
                                    String msg = ctx.getString(R.string.mnu_edit_comm_settings);
                                    showResultDialog(title, msg);
                                    break;

                                default:
                                    break;
                            }

                            break;

                        case 1:
                            // Get pinpad error code.
                            int errorCode = resultData.getInt("transaction_error_code");
                            // Display transaction error message.
                            String msg = ctx.getString(R.string.transaction_declined) + "\n\n";
                            msg += new Translate(ctx).getPinpadError(errorCode) + "\n";
                            // Appends an empty string when the bundle has no host code.
                            msg += checkHostCode(resultData);

                            String title1 = ctx.getString(R.string.title_transaction_complete);
                            showResultDialog(title1, msg);
                            break;

                        default:
                            // Get pinpad error code.
                            int errCode = resultData.getInt("transaction_error_code");
                            // Display transaction error message.
                            msg = ctx.getString(R.string.transaction_error) + "\n\n";
                            msg += new Translate(ctx).getPinpadError(errCode) + "\n";
                            msg += checkHostCode(resultData);

                            String titleDef = ctx.getString(R.string.title_transaction_complete);
                            showResultDialog(titleDef, msg);
                            break;
                    }
                    break;

                // Transaction error.
                case 2:
                    mProgressDialog.dismiss();

                    // Get error code.
                    String errorMessage = "";
                    int code = resultData.getInt("error_code");
                    // An error_code of 2, 3 or 4 selects the invalid-data, communication or pinpad
                    // message, and for 4 the raw pinpad_error_code number is appended. Any other
                    // code gives the general message.
                    if (code == 2)
                        errorMessage = ctx.getString(R.string.invalid_data);
                    else if (code == 3)
                        errorMessage = ctx.getString(R.string.communication_error);
                    else if (code == 4)
                        errorMessage = ctx.getString(R.string.pinpad_error) + resultData.getInt("pinpad_error_code");
                    else
                        errorMessage = ctx.getString(R.string.general_error);

                    errorMessage += "\n\n";
                    // Bundle.getString returns null for a missing key, and string concatenation
                    // turns that into the text "null".
                    errorMessage += resultData.getString("error_message");

                    // Display error message .
                    String titleErr = ctx.getString(R.string.transaction_error);
                    showResultDialog(titleErr, errorMessage);
                    break;

                default:
                    break;
            }
        }

        /**
         * Shows a cancellable dialog with one OK button. The message view exists only after
         * show(), so the 11sp monospaced styling is applied afterwards.
         */
        private void showResultDialog(String title, String msg) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    ctx.getText(R.string.OK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.show();

            // make the message text small and monospaced
            TextView textView = alert.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTypeface(Typeface.MONOSPACE);
        }

        /**
         * Returns the translated host error when transaction_host_code is present and an empty
         * string otherwise, so callers can append the result without checking. The cast from
         * Object to int needs the value to be stored as an Integer.
         */
        private String checkHostCode(Bundle resultData) {
            String tmp;
            if (resultData.containsKey("transaction_host_code")) {
                int errorHsCode = (int)resultData.get("transaction_host_code");
                Translate t = new Translate(ctx);
                tmp = t.getHostError(errorHsCode);
            } else
                tmp = "";
            return tmp;
        }
    }
}
