/*
 * Formats typed digits as a currency amount in the default locale, treating the last two digits as
 * cents and removing the currency symbol and non-breaking spaces. Each constructor adds a text
 * watcher that rewrites the text whenever it differs from the last formatted result.
 */
package com.caltaTia.pinpad;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import java.text.NumberFormat;

public class CurrencyEditText extends TextInputEditText  {
    /**
     * Holds the last text the watcher wrote; comparing against it keeps the watcher from
     * reprocessing its own output.
     */
    private String current = "";
    private CurrencyEditText editText = this;

    public CurrencyEditText(Context context) {
        super(context);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init()
    {
        this.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start,int before, int count)
            {
               if(!s.toString().equals(current))
               {
                   // The listener is detached while setText runs, so the rewrite does not trigger
                   // onTextChanged again. It is reattached at the end.
                   editText.removeTextChangedListener(this);

                   // Keeps only the digits and treats them as cents. E.g. typing "1,234" leaves
                   // "1234", which is parsed and divided by 100 to give 12.34; in a locale
                   // formatting it as "$12.34", the field shows "12.34".
                   String cleanString = s.toString().replaceAll("[^0-9]", "");
                   cleanString = cleanString.replaceAll("\\s+","");//also remove whitespace

                   // When no digits remain, the text is left as typed and current is not updated.
                   if(cleanString.length() !=0)
                   {
                       try {
                           String symbol = NumberFormat.getCurrencyInstance().getCurrency().getSymbol();
                           //parse the string
                           double parsed = Double.parseDouble(cleanString);
                           String formatted = NumberFormat.getCurrencyInstance().format((parsed/100)).replace(symbol, "");
                           current = formatted.replace("\u00A0","");

                           editText.setText(current);
                           // Keeps the cursor at the end, so further digits append to the amount.
                           editText.setSelection(current.length());
                       }catch( NumberFormatException nfe){
                           // ignore input that cannot be parsed
                       }
                   }
                   editText.addTextChangedListener(this);
               }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {

            }

            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
