/*
 * Collects an amount for each eligible TipIncasare and keeps a running sum, and lets the user
 * confirm only when that sum equals the total passed in. onCreate reads the arguments.
 * onCreateView builds one row per eligible type through genEntry, and each row's text watcher
 * writes into sume and calls calcSubTotal, so sume and subTotal are the state that every handler
 * shares. Digits come from an on-screen keypad inside the layout and go to whichever row last
 * gained focus. The confirm button compares subTotal with total at two decimals and then either
 * warns or hands both to callback.callPrinter.
 */
package ro.renvifen.lemonpos.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.TipIncasare;
import ro.renvifen.lemonpos.utils.DialogCancelCallback;
import ro.renvifen.lemonpos.utils.IncasareMultiplaCallBack;

public class DialogIncasareMultipla extends DialogFragment implements View.OnClickListener {
    TipIncasare current;
    private View v;
    LinearLayout tipuriIncasare;
    int width, height;
    public DialogCancelCallback cancelCallBack;
    private TipIncasare[] ctiArr;
    /**
     * Holds an amount only for rows whose text has changed at least once; text that cannot be
     * parsed is stored as zero.
     */
    HashMap<TipIncasare, BigDecimal> sume;
    private BigDecimal total;
    private BigDecimal subTotal;
    /**
     * The row that last gained focus; keypad presses are ignored while it is null.
     */
    private EditText focusedField;
    public IncasareMultiplaCallBack callback;

    /**
     * Keypad handler: "C" empties the focused field; any other key first deletes a selected range
     * and then appends its text at the end, so with "12.50" fully selected after focus, pressing 7
     * leaves "7".
     */
    View.OnClickListener onClickKeyboard = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button btn = (Button) view;
            if (focusedField != null) {
                if (btn.getText().equals("C")) {
                    focusedField.setText("");
                } else {
                    int selStart = Math.min(focusedField.getSelectionStart(), focusedField.getSelectionEnd());
                    int selEnd = Math.max(focusedField.getSelectionStart(), focusedField.getSelectionEnd());

                    if (selStart >= 0 && selEnd > selStart) {
                        String text = focusedField.getText().toString();
                        focusedField.setText(text.substring(0, selStart) + text.substring(selEnd));
                    }
                    focusedField.append(btn.getText());
                }
            }
        }
    };

    /**
     * Adds every stored amount, rounds half up to two decimals and refreshes the label; it runs
     * after every edit, so subTotal tracks sume.
     */
    private void calcSubTotal() {
        subTotal = BigDecimal.ZERO;
        for (BigDecimal suma : sume.values()) {
            subTotal = subTotal.add(suma);
        }
        subTotal = subTotal.setScale(2, RoundingMode.HALF_UP);
        ((TextView) v.findViewById(R.id.subTotal)).setText("Subtotal: " + subTotal.toString());
    }

    /**
     * Inflates one row labelled with the type's denumire, then wires its amount field so edits
     * update sume and gaining focus can fill in the remaining balance.
     */
    public void genEntry(LinearLayout tips, TipIncasare ctiIncasare) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View item = layoutInflater.inflate(R.layout.incasaremultiplaitem, tips, false);
        TextView tipIncasare = item.findViewById(R.id.tipIncasare);
        final EditText sumaIncasare = item.findViewById(R.id.sumaIncasare);
        tipIncasare.setText(ctiIncasare.denumire);

        sumaIncasare.setSelectAllOnFocus(true);
        sumaIncasare.setTextIsSelectable(true);
        if (Build.VERSION.SDK_INT >= 26) {
            sumaIncasare.setTypeface(tips.getContext().getResources().getFont(R.font.renvifen_font));
            tipIncasare.setTypeface(tips.getContext().getResources().getFont(R.font.renvifen_font));
        }
        // The system keyboard stays hidden, because input comes from the keypad wired in
        // setButonsEvents.
        sumaIncasare.setShowSoftInputOnFocus(false);

        sumaIncasare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                boolean isValid = true;
                // Rejects a second dot, more than two digits after the dot, or more than 12
                // characters; counting dots by removing them gives 2 for "1.2.", so that text is
                // invalid.
                if (value.length() - value.replace(".", "").length() > 1)
                    isValid = false;
                else if (value.contains(".") && value.split("\\.").length > 1 && value.split("\\.")[1].length() > 2)
                    isValid = false;
                else if (value.length() > 12)
                    isValid = false;

                if (!isValid) {
                    // Drops only the last character, so "12.345" becomes "12.34"; setText runs
                    // this watcher again with the shortened text before the lines below run.
                    value = value.substring(0, value.length() - 1);
                    sumaIncasare.setText(value);
                }
                try {
                    // Empty text or a lone dot fails to parse and is stored as zero, so clearing a
                    // row takes it out of the subtotal.
                    sume.put(ctiIncasare, new BigDecimal(value));
                } catch (NumberFormatException e) {
                    sume.put(ctiIncasare, BigDecimal.ZERO);
                }
                calcSubTotal();
            }
        });

        sumaIncasare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText v = (EditText) view;
                if (b) {
                    focusedField = v;
                    // Fills an empty row with what is still missing from the total, so a total of
                    // 100.00 with 60.00 in other rows puts 40.00 here; nothing is filled once the
                    // rows reach the total.
                    if (v.getText().toString().trim().equals("") && total.subtract(subTotal).compareTo(BigDecimal.ZERO) > 0 && subTotal.compareTo(total) <= 0) {
                        // Recomputed first so the remainder uses the latest sums.
                        calcSubTotal();
                        v.setText(total.subtract(subTotal).toString());
                    }

                    // Selects the whole text so the next keypad press replaces it instead of
                    // appending to it.
                    v.setSelection(0, v.getText().toString().length());
                }
            }
        });
        tips.addView(item);
    }

    /**
     * In landscape the window is height pixels wide and 90% of width tall; in portrait it is width
     * wide and 80% of height tall, and in both cases it is anchored at the bottom.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int or = getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, (int) (width * 0.9));
        } else if (or == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, (int) (height * 0.8));
        }
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wmlp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so this sizing replaces the full-screen layout set there.
        setSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        ctiArr = (TipIncasare[]) bundle.getParcelableArray("ctiArr");
        current = bundle.getParcelable("current");
        // The total arrives as text, and a comma separator becomes a dot so that "12,50" parses as
        // 12.50.
        total = new BigDecimal(bundle.getString("total").replace(",", "."));

        sume = new HashMap<>();
        subTotal = new BigDecimal(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.incasaremultipla, container, false);

        Window window = getDialog().getWindow();
        // Drops the title bar so only the inflated layout shows.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Also hides the soft keyboard on the host activity's window.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ((TextView) v.findViewById(R.id.pTotal)).setText("Total: " + total.toString());

        tipuriIncasare = v.findViewById(R.id.tipuriIncasare);
        // Only types with incasare_multipla false and the same bonfiscal value as current get a
        // row.
        for (TipIncasare cti : ctiArr) {
            if (!cti.incasare_multipla) {
                if (current.bonfiscal == cti.bonfiscal) {
                    genEntry(tipuriIncasare, cti);
                }
            }
        }

        v.findViewById(R.id.incasareMultipla).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCallBack.cancelDialog();
            }
        });

        setButonsEvents((ViewGroup) v.findViewById(R.id.Tastatura));

        // -1 is MATCH_PARENT for both dimensions; onStart then resizes the window through setSize.
        getDialog().getWindow().setLayout(-1, -1);

        return v;
    }

    /**
     * Walks the keypad layout recursively; a view tagged "key" gets the keypad listener and is not
     * searched further, and any other group is descended into.
     */
    private void setButonsEvents(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals("key"))
                child.setOnClickListener(onClickKeyboard);
            else if (child instanceof ViewGroup)
                setButonsEvents((ViewGroup) child);
        }
    }

    @Override
    public void onClick(View view) {
        // Both sides are brought to two decimals before subtracting, and compareTo ignores scale,
        // so a total of "100" matches a subtotal of 100.00; callPrinter receives the map itself,
        // which holds only rows that were edited.
        BigDecimal diff = subTotal.setScale(2, RoundingMode.HALF_UP).subtract(total.setScale(2, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_UP);
        if (diff.compareTo(BigDecimal.ZERO) != 0) {
            // A mismatch only shows a warning, and the dialog stays open for correction.
            new AlertDialog.Builder(view.getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setTitle("Atentie")
                    .setMessage("Subtotal invalid")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else
            callback.callPrinter(total, sume);
    }

}
