/*
 * A numeric keypad view that tracks two values from the same key presses: an integer amount capped
 * at seven digits and a digit string capped at MAX_NUM characters. Digit keys, backspace,
 * long-press backspace and OK change or report these values, and each change is pushed to the
 * registered KeyboardListener, if one is set. Every constructor inflates the layout and wires the
 * key handlers through init. setMaxDigit, setNumber and setmAmount let callers preset the limit
 * and starting values without notifying the listener.
 */
package com.caltaTia.pinpad.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caltaTia.pinpad.R;

public class KeyboardView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private KeyboardListener mListener;
    /**
     * Maximum length of mNumber, 13 unless setMaxDigit changes it; it does not limit mAmount.
     */
    private int MAX_NUM = 13;
    /**
     * Entered amount as an integer built digit by digit; updateAmount keeps it at or below
     * 9999999.
     */
    private int mAmount;
    private String mNumber = "";


    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMaxDigit(int maxdigit){
        this.MAX_NUM = maxdigit;
    }
    public void setNumber(String number){
        mNumber = number;
    }
    public void setmAmount(int amount){
        mAmount = amount;
    }


    private void init() {
        inflate(getContext(), R.layout.keyboard, this);
        initViews();
    }



    private void initViews() {
        // All twelve keys share this view as click handler; only backspace also gets the
        // long-click handler.
        $(R.id.t9_key_0).setOnClickListener(this);
        $(R.id.t9_key_1).setOnClickListener(this);
        $(R.id.t9_key_2).setOnClickListener(this);
        $(R.id.t9_key_3).setOnClickListener(this);
        $(R.id.t9_key_4).setOnClickListener(this);
        $(R.id.t9_key_5).setOnClickListener(this);
        $(R.id.t9_key_6).setOnClickListener(this);
        $(R.id.t9_key_7).setOnClickListener(this);
        $(R.id.t9_key_8).setOnClickListener(this);
        $(R.id.t9_key_9).setOnClickListener(this);
        $(R.id.t9_key_ok).setOnClickListener(this);
        $(R.id.t9_key_backspace).setOnClickListener(this);
        $(R.id.t9_key_backspace).setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.t9_key_backspace) {
            resetValue();
            if (mListener != null) {
                mListener.onLongXPressed();
            }
        }
        // Returns false, so the long press is not consumed and the backspace click can still
        // follow; on the just-cleared values that click only reports 0 again and leaves mNumber
        // empty.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Keys tagged "number_button" are digits; the key's label text is parsed as the digit, so
        // that label must be a single integer.
        if (v.getTag() != null && "number_button".equals(v.getTag())) {
            TextView tv = (TextView) v;
            String mNum = tv.getText().toString();
            int mDigit = Integer.parseInt(mNum);
            // Shifts the amount one decimal place and appends the digit, e.g. 123 then key 4 gives
            // 1234; the cap in updateAmount keeps 10 * mAmount + 9 within int range.
            mAmount = mDigit + (10 * mAmount);
            updateAmount();

            // The string and the amount are limited separately, so past seven digits the amount
            // stops growing while mNumber keeps appending up to MAX_NUM.
            if (mNumber.length()<MAX_NUM) {
                mNumber = mNumber.concat(String.valueOf(mDigit));
                updateNumber();
            }

        }
        else{
            int id = v.getId();
            if (id == R.id.t9_key_ok) {
                if (mListener != null) {
                    mListener.onOKPressed(mAmount);
                    // OK reports both values to the same listener, the integer first and then the
                    // string.
                    mListener.onOKPressed(mNumber);
                }
            } else if (id == R.id.t9_key_backspace) {
                // Integer division drops the last digit, e.g. 1234 becomes 123 and 0 stays 0.
                mAmount = mAmount / 10;
                updateAmount();
                if (mNumber.length()>0) {
                    mNumber = mNumber.substring(0, mNumber.length() - 1);
                    updateNumber();
                }
            }
        }
    }

    private void updateNumber() {
        if (mListener != null) {
            mListener.onUpdateNumber(mNumber);
        }
    }

    private void updateAmount() {
        // Drops trailing digits until at most seven remain, e.g. 1234567 then key 8 gives
        // 12345678, which becomes 1234567 again, so the extra digit is discarded.
        while (mAmount > 9999999) {
            mAmount = mAmount / 10 ;
        }

        if (mListener != null) {
            mListener.onUpdateAmount(mAmount);
        }
    }

    /**
     * Clears both values and notifies the listener of each, as the long press on backspace does.
     */
    public void resetValue() {
        mAmount = 0;
        mNumber = "";
        updateAmount();
        updateNumber();
    }

    public void setKeyboardListener(KeyboardListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Generic findViewById wrapper so the result can be assigned to any view type without a cast.
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    public interface KeyboardListener {
        void onOKPressed(int amount);
        void onOKPressed(String number);
        void onLongXPressed();
        void onUpdateAmount(int amount);
        void onUpdateNumber(String number);
    }
}
