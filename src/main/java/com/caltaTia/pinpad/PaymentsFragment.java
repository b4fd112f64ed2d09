/*
 * Runs a purchase from an amount typed on a custom KeyboardView. The keypad reports each change
 * through onUpdateAmount, which stores it in hundredths in the static amountToPay and shows it; OK
 * starts transaction code 1 with that amount. amountToPay and mAmountView are static, so the
 * constructor, the keypad and the static getters share one value across instances. onDestroyView
 * clears the view reference only when it still belongs to this fragment.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.caltaTia.pinpad.widgets.KeyboardView;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class PaymentsFragment extends Fragment implements
        KeyboardView.KeyboardListener,
        SharedPreferences.OnSharedPreferenceChangeListener,
        CaltaTiaTags
{
    /** UI references. */
    private TextView mCurrencyView;
    /**
     * Static so getAmount can read the shown text without an instance; it is null when no such
     * view is held.
     */
    public static TextView mAmountView;
    private KeyboardView mKeyboardView;
    /**
     * Shared by every instance; the int constructor and the keypad both overwrite it.
     */
    private static int amountToPay;
    private String KEY_CURRENCY_CODE;

    private Context ctx;
    private Context thisCtx;


    /**
     * Prefers the text on screen and falls back to the stored amount, so 1250 gives "12.50" once
     * the view is gone.
     */
    public static String getAmount() {
        return mAmountView != null ? mAmountView.getText().toString() : getAmountToPayString();
    }
    public PaymentsFragment() {super();}
    public PaymentsFragment(int amountToPay) {super();
    PaymentsFragment.amountToPay = amountToPay;}
    public static String getAmountToPayString() {
        return  String.format(Locale.US, "%.2f", amountToPay/100.0);
    }
    public static Integer getAmountToPayInt() {
        return  amountToPay;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.payment, container, false);

        mCurrencyView =  (TextView) rootView.findViewById(R.id.currency);
        mAmountView = (TextView) rootView.findViewById(R.id.amount);
        // Must run after mAmountView is assigned, because onUpdateAmount writes into it.
        onUpdateAmount(amountToPay);
        ctx = getContext();

        thisCtx = getContext();
        Configuration configuration = ctx.getResources().getConfiguration();
        DisplayMetrics displayMetrics = thisCtx.getResources().getDisplayMetrics();

        // Reapplies the context's own configuration and metrics to its resources.
        // updateConfiguration is deprecated, which is one reason for the class-level
        // SuppressWarnings.
        thisCtx.getResources().updateConfiguration(configuration, displayMetrics);

        mKeyboardView = (KeyboardView) rootView.findViewById(R.id.keyboard);
        mKeyboardView.setKeyboardListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        View rootView = getView();
        // The identity check stops an older fragment's teardown from clearing a newer instance's
        // view that is already stored in the static field.
        if (rootView != null && mAmountView == rootView.findViewById(R.id.amount)) {
            mAmountView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Calls the handler once for currency_code before registering, so the current value goes
        // through the same path as later changes. onPause unregisters to match.
        onSharedPreferenceChanged(PreferenceManager.getDefaultSharedPreferences(getActivity()), "currency_code");
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onUpdateAmount(int amount)
    {
        amountToPay = amount;

        // Show formatted amount.
        String filtAmount = String.format(Locale.US, "%.2f", amount/100.0);
        mAmountView.setText(filtAmount);
    }

    @Override
    public void onUpdateNumber(String str)
    {
    }

    @Override
    public void onOKPressed(String num)
    {
    }

    @Override
    public void onOKPressed(int amount)
    {
        // A keypad amount above zero wins; otherwise the stored amount is used. For example, a
        // fragment built with 500 whose keypad reports 0 still buys 5.00.
        if (amount > 0) {
            startTransactionPURCHASE(amount);
        }
        else if(amountToPay> 0 ){
            startTransactionPURCHASE(amountToPay);
        }
        else{
            Toast.makeText(getContext(), R.string.msg_invalid_amount_value, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLongXPressed() {

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
    }

    private void startTransactionPURCHASE(int amount)
    {
        try
        {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(1)
                    .setAmount(amount)
                    .setTags(TransactionResultReceiver.requestedTags())
                    .build();
            // thisCtx is the fragment context captured in onCreateView; it is used for both the
            // receiver and the service start.
            TransactionResultReceiver receiver = new TransactionResultReceiver(thisCtx, new Handler());
            transaction.startService(thisCtx, receiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(thisCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
