/*
 * Collects the amounts, authorization code and reference number for one card transaction and hands
 * them to CaltaTiaTransaction. The constructor fixes the transaction code and the initial values.
 * onCreateView fills the fields from them and hides the ones that code does not use, and
 * onViewCreated attaches keyboard-action listeners. Those listeners run the isNotValid checks,
 * which reject bad input and also write the parsed values back into the current fields. Only after
 * that do they call a start method, which reads those fields into a builder. Each start method
 * sends the transaction through startService with a TransactionResultReceiver, and an exception
 * along the way is shown in a toast.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class InputFragment extends Fragment implements CaltaTiaTags {

    /**
     * Application context taken in onCreateView. It is used for string lookups and as the context
     * passed to startService, while toasts and receivers use getContext().
     */
    private Context ctx;

    /**
     * These are minimum lengths, not maxima: isNotValidAC and isNotValidRRN reject shorter text
     * and accept longer text.
     */
    private static final int MAX_AC_DIGI = 6;
    private static final int MAX_RRN_DIGI = 12;
    /**
     * Amounts are in hundredths of the currency unit, so 1250 stands for 12.50. They are set by
     * the constructor and overwritten by the amount checks before a transaction starts.
     */
    private int currentAm;
    private int currentAmOther;

    private CurrencyEditText edAm ;
    private CurrencyEditText edAmOther;
    private TextInputEditText edAC;
    private TextInputEditText edRRN;
    /**
     * Seeded by the constructor and replaced with the field text by isNotValidAC and
     * isNotValidRRN. The start methods read these fields, not the edit texts.
     */
    private String currentAC;
    private String currentRRN;
    private int transactionType;

    /**
     * Android uses the no-argument constructor when it recreates a fragment. The other
     * constructor's values are held only in fields, so an instance made this way starts with zero
     * amounts, null strings and transaction code 0, which matches no case in the switches.
     */
    public InputFragment() {
    }

    /**
     * transactionType picks the visible fields in onCreateView and the start method in the
     * listeners. The codes are the same ones passed to CaltaTiaTransaction.Builder. A code
     * missing from the switch hides nothing and focuses nothing.
     */
    public InputFragment(int paramAm, int paramAmOther, String paramAC, String paramRRN, int transactionType) {
        this.currentAm = paramAm;
        this.currentAmOther = paramAmOther;
        this.currentAC = paramAC;
        this.currentRRN = paramRRN;
        this.transactionType = transactionType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.input_fragment, container, false);
        final TextInputLayout layAm  = rootView.findViewById(R.id.lay_am);
        final TextInputLayout layAmOth  = rootView.findViewById(R.id.lay_am_other);
        final TextInputLayout layAC   = rootView.findViewById(R.id.lay_ac);
        final TextInputLayout layRRN    = rootView.findViewById(R.id.lay_rrn);

        edAm = (CurrencyEditText) rootView.findViewById(R.id.ed_am);
        edAmOther = (CurrencyEditText) rootView.findViewById(R.id.ed_am_other);
        edAC = rootView.findViewById(R.id.edAC);
        edRRN  = rootView.findViewById(R.id.edRRN);

        TextInputLayout layAmOther  = rootView.findViewById(R.id.lay_am_other);

        ctx = getActivity().getApplicationContext();

        // Amounts are shown with two decimals and a dot whatever the device locale, so 1250
        // becomes "12.50". The checks later accept either a dot or a comma.
        edAm.setText( String.format(Locale.US, "%.2f", currentAm/100.0));
        edAmOther.setText( String.format(Locale.US, "%.2f", currentAmOther/100.0));
        edAC.setText( currentAC);
        edRRN.setText( currentRRN);

        if (rootView != null) {
            // Forces the soft keyboard open so the field that gets focus below can be typed into
            // at once.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // Visibility is set on the TextInputLayout wrappers, which leaves the edit texts' own
        // visibility unchanged; isNotValidAmOth therefore asks whether its field is shown.
        switch (transactionType) {
            case 196: // search receipt
                layAm.setVisibility(View.GONE);
                layAmOther.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                // Receipt search uses only the reference field, relabelled as a receipt number.
                // Its Done handler goes to startTransactionSEARCH_RECEIPT instead of running the
                // full validation.
                layRRN.setHint(ctx.getString(R.string.search_rec_by_num));
                edRRN.requestFocus();
                break;
            case 3: // purchase with reference
                // Here the second amount is a service fee, which is passed with setService rather
                // than with setAmountOther as in cashback.
                layAmOther.setHint(ctx.getString(R.string.service_fee));
                edAm.requestFocus();
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                break;
            case 1: // purchase
                layAmOther.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            case 2: // purchase with cashback
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                layAmOther.setHint(ctx.getString(R.string.amount_cashback));
                edAm.requestFocus();
                break;
            case 4: // cash advance
                layAmOther.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            case 5: // authorization
                layAmOther.setVisibility(View.GONE);
                layAC.setVisibility(View.GONE);
                layRRN.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            // Void and code transactions keep the authorization code and reference number visible.
            // Their Done action is on the reference field, which runs every check and then
            // processTransaction.
            case 7: // void purchase
                layAmOther.setVisibility(View.GONE);
                layAm.setHint(ctx.getString(R.string.amount_purchase));
                edAm.requestFocus();
                break;
            case 8: // void cash advance
            case 9: // void authorization
                layAmOther.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
            case 6: // purchase with code
                layAmOther.setVisibility(View.GONE);
                edAm.requestFocus();
                break;
        }

        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // An invalid amount consumes the action, so focus and the keyboard stay on this field.
        // Next returns false to let the system move focus on. Done starts the transaction for the
        // codes that show only this field (1, 4 and 5) and returns false so the default Done
        // handling still runs. Any other action is consumed.
        edAm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (isNotValidAm()) return true;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        return false;
                    case EditorInfo.IME_ACTION_DONE:
                        switch (transactionType) {
                            case 1:
                                startTransactionPURCHASE();
                                break;
                            case 4:
                                startTransactionCASH_ADVANCE();
                                break;
                            case 5:
                                startTransactionAUTHORIZATION();
                                break;
                        }
                        return false;
                }
                return true;
            }
        });

        // This is the second amount field, used by cashback (2) and service fee (3). On Done the
        // main amount is checked too, because both values go into the builder and currentAm is
        // refreshed only by isNotValidAm.
        edAmOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (isNotValidAmOth()) return true;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        return false;
                    case EditorInfo.IME_ACTION_DONE:
                        if (isNotValidAm()) return true;

                        switch (transactionType) {
                            case 2:
                                startTransactionPURCHASE_CASHBACK();
                                break;
                            case 3:
                                startTransactionPURCHASE_REFERENCE();
                                break;
                        }
                        return false;
                }
                return true;
            }
        });

        // On Next, focus moves on only once the code is long enough, since returning true holds
        // focus here. Done is consumed without starting anything; the transaction is started from
        // the reference field.
        edAC.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        return isNotValidAC();
                    case EditorInfo.IME_ACTION_DONE:
                        return  true;
                }
                return true;
            }
        });

        edRRN.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // The checks run in this order and stop at the first failure, so the user
                        // is sent to the reference number first, then the code, then the amounts.
                        // Each passing check stores its parsed value, which the start methods
                        // behind processTransaction then read.
                        if (transactionType != 196) {
                            if (isNotValidRRN()) return true;
                            if (isNotValidAC()) return true;
                            if (isNotValidAmOth()) return true;
                            if (isNotValidAm()) return true;
                            processTransaction();
                            return false;
                        }
                        else {
                            // Search requires only non-empty text. Non-numeric or too-large input
                            // makes parseInt throw inside startTransactionSEARCH_RECEIPT, and its
                            // message is shown as a toast there.
                            if (edRRN.getText().toString().length() > 0) {
                                startTransactionSEARCH_RECEIPT();
                            }
                            return false;
                        }
                }
                return true;
            }
        });
    }

    /**
     * Each start method follows the same steps: build with the transaction code and the fields
     * that code needs, request the receiver's tags, then start the service. The Handler is created
     * on the calling thread, which here is the listener's UI thread. A failure in build or
     * startService becomes a toast and a stack trace.
     */
    private void startTransactionCASH_ADVANCE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(4)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();

            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private void startTransactionSEARCH_RECEIPT() {
        try {
            // The receipt number comes straight from the field text rather than from currentRRN,
            // since the search path runs no validator.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(196)
                    .setReceiptToSearch(Integer.parseInt(edRRN.getText().toString()))
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();

            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    private void startTransactionPURCHASE() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(1)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();

            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    private void startTransactionAUTHORIZATION() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(5)
                    .setAmount(currentAm)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();

            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Called only from the reference field's Done action, after all checks pass. Codes outside
     * these six start nothing.
     */
    private void processTransaction() {
        switch (transactionType) {
            case 7:
                startTransactionVOID_PURCHASE();
                break;
            case 8:
                startTransactionVOID_CASH_ADVANCE();
                break;
            case 9:
                startTransactionVOID_AUTHORIZATION();
                break;
            case 6:
                startTransactionPURCHASE_CODE();
                break;
            case 3:
                startTransactionPURCHASE_REFERENCE();
                break;
            case 2:
                startTransactionPURCHASE_CASHBACK();
                break;
        }
    }
    private void startTransactionVOID_CASH_ADVANCE() {
        try{
            // Voids carry the original amount, reference number and authorization code, all taken
            // from the values the validators just stored.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(8)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void startTransactionVOID_AUTHORIZATION() {
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(9)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void startTransactionPURCHASE_REFERENCE() {
        try {
            // setService carries the second amount as a fee. For example, 10.00 plus a 1.50 fee
            // gives amount 1000 and service 150.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(3)
                    .setAmount(currentAm)
                    .setService(currentAmOther)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void startTransactionPURCHASE_CASHBACK() {

        try {
            // Cashback sends both amounts in hundredths. For example, a 20.00 purchase with 5.00
            // back gives 2000 and 500.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(2)
                    .setAmount(currentAm)
                    .setAmountOther(currentAmOther)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void startTransactionPURCHASE_CODE() {
        try {
            // Uses the same fields as a void, under code 6.
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(6)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    private void startTransactionVOID_PURCHASE() {

        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(7)
                    .setAmount(currentAm)
                    .setReferenceNumber(currentRRN)
                    .setAuthorizationCode(currentAC)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            TransactionResultReceiver receiver = new TransactionResultReceiver(getContext(), new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the amount is unusable. Empty or non-numeric text throws, and the message
     * is shown. The value is scaled to hundredths and rounded, so "12.50" gives 1250 and
     * "19.99" gives 1999. Zero or negative is rejected. Very large input saturates at
     * Integer.MAX_VALUE.
     */
    private boolean isNotValidAm() {
        if (edAm.getVisibility() != View.VISIBLE) return false;
        try {
            // Commas become dots, so "12,50" parses like "12.50". Math.rint rounds to the nearest
            // hundredth instead of truncating: 1.15 * 100 comes out as 114.99999999999999 in
            // double arithmetic, which a plain cast would turn into 114.
            currentAm = (int) Math.rint(Double.parseDouble(edAm.getText().toString().replace(',', '.')) * 100);
            if (currentAm <= 0) {
                Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
                edAm.selectAll();
            }
            else {
                return  false;
            }
        }
        catch (Exception e) {
            // Empty text or text like "12a" ends up here. Selecting and focusing the field lets
            // the next keystroke replace the bad input.
            e.printStackTrace();
            edAm.selectAll();
            edAm.requestFocus();
            Toast.makeText(getContext(), e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return true;
    }
    private boolean isNotValidAmOth() {
        // isShown also looks at the parent layouts, so this is false whenever lay_am_other is
        // GONE, and currentAmOther keeps whatever value it had.
        if (!edAmOther.isShown()) return false;
        try {
            // Parses the same way as isNotValidAm: comma or dot, scaled to hundredths and rounded,
            // so "1,5" gives 150.
            currentAmOther = (int) Math.rint(Double.parseDouble(edAmOther.getText().toString().replace(',', '.')) * 100);
            // A zero or negative second amount, such as "0" or "-2.00", is rejected as well.
            if (currentAmOther <= 0) {
                Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
                edAmOther.selectAll();
                edAmOther.requestFocus();
            }
            else {
                return  false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            edAmOther.selectAll();
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Only the length is checked: at least six characters, so "12345" fails and "1234567" passes.
     * The characters themselves are not examined, and the text is stored in currentAC before the
     * check.
     */
    private boolean isNotValidAC() {
        if (edAC.getVisibility() != View.VISIBLE) return false;
        currentAC = edAC.getText().toString();
        if (currentAC.length() < MAX_AC_DIGI) {
            Toast.makeText(getContext(), R.string.msg_invalid_ac, Toast.LENGTH_SHORT).show();
            edAC.selectAll();
            edAC.requestFocus();
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Same rule with twelve characters: an 11-character reference fails and 12 or more passes. The
     * text is stored in currentRRN before the check, so it is stored even when it fails.
     */
    private boolean isNotValidRRN() {
        if (edRRN.getVisibility() != View.VISIBLE) return false;
        currentRRN = edRRN.getText().toString();
        if (currentRRN.length() < MAX_RRN_DIGI) {
            Toast.makeText(getContext(), R.string.msg_invalid_rrn, Toast.LENGTH_SHORT).show();
            edRRN.selectAll();
            edRRN.requestFocus();
            return  true;
        }
        else {
            return  false;
        }
    }
}
