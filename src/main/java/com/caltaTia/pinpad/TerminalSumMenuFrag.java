/*
 * A fragment shows a five-item terminal summary menu and turns clicks into pinpad transactions. A
 * short click on item 0 or 1 sends transaction code 192 with a receiver flagged for a short or
 * detailed report. Items 2 to 4 act only on a long click. Item 2 sends code 10 with a detailed
 * report. Items 3 and 4 ask for the internal password, store it in the static
 * PinpadActivity.mInternalPassword and check it with code 35. Only when that check reports a zero
 * transaction_result does MyReceiver send code 11 or 12, which reads the same static password.
 */
package com.caltaTia.pinpad;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.datecspaysdk.app.Translate;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TerminalSumMenuFrag extends Fragment {

    /**
     * Set in onCreateView, so onViewCreated and all click handlers can rely on it being non-null
     * once the view exists.
     */
    private Context ctx;
    /**
     * Tells MyReceiver which transaction to start after the password check succeeds;
     * checkInternalPass has no branch there, so it leads to nothing.
     */
    private enum ResultType {checkInternalPass, clear_reversal, delete_batch;}


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TerminalSumMenuFrag() {
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.transaction_menu, container, false);
        ctx = getContext();
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView mMenuList = view.findViewById(R.id.lsMenuItems);
        TextView mnuTitle = view.findViewById(R.id.tv_mnu_title);
        mnuTitle.setText(R.string.pop_mnu_terminal_sum);

        // The order of these items is the contract with shortClickButton and longClickButton,
        // which switch on the list position 0 to 4.
        String [] reportsMnu =

                new String[]{ctx.getString(R.string.short_report),
                        ctx.getString(R.string.detailed_report),
                        ctx.getString(R.string.end_of_day),
                        ctx.getString(R.string.mnu_clear_batch),
                        ctx.getString(R.string.mnu_clear_reversal)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, reportsMnu );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mMenuList.setAdapter(adapter);

        mMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shortClickButton(position);
            }
        });

        mMenuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longClickButton(position);
                // Returning true consumes the long click, so the short-click listener does not
                // also fire for the same press.
                return true;
            }
        });
    }

    /**
     * Only positions 2, 3 and 4 have long-click actions; a long click on 0 or 1 matches no case
     * and does nothing.
     */
    private void longClickButton(int position) {

        switch (position) {
            case 2:
                try {
                    TransactionResultReceiver mResultReceiver;
                    CaltaTiaTransaction.Builder mTransaction;
                    // new Handler() binds to the looper of the calling thread, here the UI thread,
                    // so the receiver's results arrive on the UI thread.
                    mResultReceiver = new TransactionResultReceiver(getContext(), TransactionResultReceiver.OperationType.opr_reports, new Handler());
                    mResultReceiver.setDetailedReport(true);
                    mTransaction = new CaltaTiaTransaction.Builder(10).setTags(TransactionResultReceiver.requestedTags());
                    mTransaction.build().startService(getContext(), mResultReceiver);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 3:
                try {
                    // The destructive batch deletion runs only after the password dialog and a
                    // successful check in MyReceiver.
                    askForPasswordDialog(ctx, ResultType.delete_batch);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    askForPasswordDialog(ctx, ResultType.clear_reversal);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }


    /**
     * Only positions 0 and 1 build a transaction; for 2 to 4 mTransaction stays null, so the null
     * check below skips startService.
     */
    private void shortClickButton(int position) {
        CaltaTiaTransaction mTransaction = null;
        TransactionResultReceiver mResultReceiver;

        mResultReceiver = new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.opr_reports, new Handler());

        try {
            switch (position) {
                case 0:
                    // Cases 0 and 1 send the same code 192 request; only the receiver's
                    // detailed-report flag differs, so the difference lies in how the receiver
                    // handles the result.
                    mResultReceiver.setDetailedReport(false);
                    mTransaction = new CaltaTiaTransaction.Builder(192).setTags(TransactionResultReceiver.requestedTags()).build();
                    break;

                case 1:
                    mResultReceiver.setDetailedReport(true);
                    mTransaction = new CaltaTiaTransaction.Builder(192).setTags(TransactionResultReceiver.requestedTags()).build();
                    break;

                case 2:
                case 3:
                case 4:
                    // these items only react to a long click
                    Snackbar.make(getView(), ctx.getString(R.string.long_click_tips), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                    break;
            }

            if (mTransaction != null) {
                mTransaction.startService(getContext(), mResultReceiver);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The dialog has no buttons, so pressing the keyboard's Done action is the only way to submit
     * the password. It dismisses the dialog, stores the trimmed text, starts the check and hides
     * the keyboard.
     */
    public void askForPasswordDialog(Context ctx, ResultType results) {

        //Set up a layout with a single edit text
        View textEntryView = LayoutInflater.from(ctx).inflate(R.layout.password_dialog, null);
        if (textEntryView != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED opens the soft keyboard straight away, before the field has been tapped.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.internal_password);
        builder.setView(textEntryView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);

        final TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);
        edPassword.setText("");

        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for Next lets the default focus handling run.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    return false;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    layPassInput.setHint(ctx.getString(R.string.password));
                    alertDialog.dismiss();
                    // Stored in the shared static before the check, because the follow-up clear
                    // and delete transactions read this field rather than taking the password as a
                    // parameter.
                    PinpadActivity.mInternalPassword = edPassword.getText().toString().trim();
                    startTransactionCHECK_INTERNAL_PASSWORD(ctx, results);
                    if (textEntryView != null) {
                        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                    return false;
                }
                // Any other editor action is consumed and has no effect.
                return true;
            }
        });
    }


    /**
     * Constructing MyReceiver already shows a progress dialog. If startService throws after that,
     * the catch dismisses the dialog before showing the toast; if the builder throws first,
     * receiver is still null and only the toast appears.
     */
    private void startTransactionCHECK_INTERNAL_PASSWORD(Context ctx, ResultType results) {
        MyReceiver receiver = null;
        try {
            CaltaTiaTransaction.Builder mTransaction = new CaltaTiaTransaction.Builder(35);
            mTransaction.setPasswordType(CaltaTiaTransaction.PasswordType.InternalPassword);
            mTransaction.setPassword(PinpadActivity.mInternalPassword);
            CaltaTiaTransaction transaction = mTransaction.build();
            receiver = new MyReceiver(ctx, results, new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (receiver != null) {
                receiver.mProgressDialog.dismiss();
            }
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Receives results of the password check on the handler's thread, keeps the progress dialog
     * opened in its constructor, and uses resultType to choose the follow-up transaction.
     */
    private class MyReceiver extends ResultReceiver {
        private ProgressDialog mProgressDialog;
        private final Context ctx;
        private Bundle resBundle;
        private ResultType resultType;

        public MyReceiver(Context ctx, ResultType results, Handler handler) {
            super(handler);
            this.ctx = ctx;
            resultType = results;
            // Shows an indeterminate spinner with an empty title and message as soon as the
            // receiver is built, before any result arrives.
            mProgressDialog = ProgressDialog.show(ctx, "", "", true);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            switch (resultCode) {
                case 0: // progress
                    // Progress makes the dialog non-cancelable, so it cannot be closed by touching
                    // outside it while authorization runs.
                    mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    break;

                case 1: // completed
                    mProgressDialog.dismiss();

                    // A transaction_result of 0 lets the follow-up run, 1 is shown as declined,
                    // and any other value is shown as an error. Both failure messages include the
                    // translated pinpad error and any host error.
                    int transactionResult = resultData.getInt("transaction_result");

                    if (transactionResult == 0) {

                        switch (resultType) {
                            case clear_reversal:
                                startTransactionCLEAR_REVERSAL(ctx);
                                break;
                            case delete_batch:
                                startTransactionDELETE_BATCH(ctx);
                                break;
                        }
                    } else if (transactionResult == 1) {
                        int transactionErrorCode = resultData.getInt("transaction_error_code");

                        // For example, the message reads: the declined text, a blank line, the
                        // translated pinpad error, a newline, and then the host error text, or
                        // nothing if the bundle has no host code.
                        String message = ctx.getString(R.string.transaction_declined) + "\n\n"
                                + (new Translate(ctx)).getPinpadError(transactionErrorCode) + '\n' + checkHostCode(resultData);
                        showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                    } else {
                        int transactionErrorCode = resultData.getInt("transaction_error_code");

                        String message = ctx.getString(R.string.transaction_error) + "\n\n"
                                + new Translate(ctx).getPinpadError(transactionErrorCode) + '\n' + checkHostCode(resultData);
                        showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                    }
                    break;

                case 2: // error
                    mProgressDialog.dismiss();
                    int errorCode = resultData.getInt("error_code");
                    String errorMessageText = ctx.getString(R.string.general_error);

                    // error_code 2 maps to invalid data and 3 to a communication error. Code 4
                    // appends the raw pinpad_error_code number to the pinpad error text, so 17
                    // gives that text followed by 17. Any other code keeps the general error.
                    switch (errorCode) {
                        case 2:
                            errorMessageText = ctx.getString(R.string.invalid_data);
                            break;
                        case 3:
                            errorMessageText = ctx.getString(R.string.communication_error);
                            break;
                        case 4:
                            int pinpadErrorCode = resultData.getInt("pinpad_error_code");
                            errorMessageText = ctx.getString(R.string.pinpad_error) + pinpadErrorCode;
                            break;
                        default:
                            break;
                    }

                    String essage = errorMessageText + "\n\n" + resultData.getString("error_message");
                    showResultDialog(ctx.getString(R.string.transaction_error), essage);
                    break;

                case 4: // EMV UI message
                    // EMV UI messages only change the progress dialog's title; the dialog stays
                    // open.
                    mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
                    break;
            }
        }

        /**
         * The message view is looked up only after show(), because the dialog builds its views
         * then; it is restyled to 11sp monospace so column-aligned text lines up.
         */
        private void showResultDialog(String title, String message) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctx);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    ctx.getText(R.string.OK),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            android.app.AlertDialog alert = builder.create();
            alert.show();

            TextView receipt = (TextView) alert.findViewById(android.R.id.message);
            receipt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            receipt.setTypeface(Typeface.MONOSPACE);
        }

        /**
         * The host error text is added only when the bundle contains transaction_host_code;
         * otherwise an empty string leaves the message ending in a bare newline.
         */
        private String checkHostCode(Bundle resultData) {
            if (resultData.containsKey("transaction_host_code"))  // считаем, что ошибка хоста
            {
                int trxHostError = (int) resultData.get("transaction_host_code");
                return (new Translate(ctx)).getHostError(trxHostError);
            } else {
                return "";
            }
        }
    }


    /**
     * Reuses the password stored before the check and hands the result to a
     * TransactionResultReceiver in no_receipt mode; any exception is shown as a toast.
     */
    private void startTransactionCLEAR_REVERSAL(Context ctx) {
        try {
            CaltaTiaTransaction.Builder mTransaction = new CaltaTiaTransaction.Builder(12);
            mTransaction.setPassword(PinpadActivity.mInternalPassword);
            mTransaction.build().startService(ctx, new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.no_receipt, new Handler()));

        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as startTransactionCLEAR_REVERSAL but with transaction code 11.
     */
    private void startTransactionDELETE_BATCH(Context ctx) {
        try {
            CaltaTiaTransaction.Builder mTransaction = new CaltaTiaTransaction.Builder(11);
            mTransaction.setPassword(PinpadActivity.mInternalPassword);
            mTransaction.build().startService(ctx, new TransactionResultReceiver(ctx, TransactionResultReceiver.OperationType.no_receipt, new Handler()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
