/*
 * Collects four numbers for a product line: quantity, unit price, crate tare and crate count,
 * entered only through an on-screen keypad because the fields accept no soft-keyboard input. A
 * focus listener tracks the active field and its index 0 to 3, which drives the up and down arrows
 * and the keypad's target. On Add all four values are parsed as doubles and returned, together
 * with the PRODUS and POS parcelables, through the host's IDialogFragment.onDialogResponse with
 * TAG. Arguments must supply width, height, a defaultValues map keyed by field name and at least
 * one of PRODUS or POS.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.IncasarePos;
import ro.renvifen.lemonpos.model.Produs;

public class DialogCantar extends DialogFragment {

    /**
     * Request code sent with the result so the host can tell this dialog's response apart.
     */
    public static final int TAG = 101;

    public static final int ACHIZITIE = 1;
    public static final int VANZARE = 2;

    private EditText cantText;
    private EditText pretUnitar;
    private EditText taraLada;
    private EditText numarLazi;
    /**
     * The field the keypad writes to; null while no field holds focus, in which case key presses
     * only show a prompt toast.
     */
    private EditText focusedField;

    Bundle bundle;
    int width = 0;
    int height = 0;

    private LinearLayout wrapper;
    private LinearLayout fields;
    private LinearLayout keyboard;

    private LinearLayout controlHorizontal;
    private LinearLayout controlVertical;

    Button upArrow;
    Button downArrow;

    private Context context;

    ArrayList<Integer> hideArray;
    HashMap<String, String> defaultValues;

    private Produs produs;
    private IncasarePos pos;

    /**
     * Index of the focused field in the order quantity, unit price, tare, crate count (0 to 3);
     * setFocus moves relative to it.
     */
    private int currentIndex = 0;

    //listenerul pentru click pe anulare
    View.OnClickListener onClickCancel = view -> dismiss();

    View.OnClickListener onClickAdd = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // An empty or non-numeric field makes parseDouble throw, and the catch shows one
                // toast for all such cases; nothing is returned and the dialog stays open.
                double cantitate = Double.parseDouble(cantText.getText().toString());
                double pret = Double.parseDouble(pretUnitar.getText().toString());
                double tara = Double.parseDouble(taraLada.getText().toString());
                double numarlazi = Double.parseDouble(numarLazi.getText().toString());
                // Reuses the arguments bundle for the result: clear() removes width, height,
                // hideArray and defaultValues from it before the four values are written.
                bundle.clear();
                bundle.putDouble("cantitate", cantitate);
                bundle.putDouble("pret", pret);
                bundle.putDouble("tara", tara);
                bundle.putDouble("numarlazi", numarlazi);

                bundle.putParcelable("PRODUS", produs);
                bundle.putParcelable("POS", pos);

                // Dismissed before the host is notified; an exception thrown by the host's handler
                // is also caught below and shown as the input-error toast.
                dismiss();
                //apelez metoda suprascrisa care e defapt in activitate:))
                if (context instanceof IDialogFragment) {

                    ((IDialogFragment) context).onDialogResponse(TAG, bundle, 0);

                } else {
                    Toast.makeText(context, "Folosire Eronata", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "Verificati valorile introduse", Toast.LENGTH_LONG).show();
            }

        }
    };

    View.OnClickListener onClickKeyboard = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Button clickedBtn = (Button) view;
            if (focusedField != null)
                if (clickedBtn.getText().equals("C")) {
                    // The "C" key empties the whole field rather than deleting one character.
                    focusedField.setText("");
                } else {
                    //setam suma in string
                    int start = focusedField.getSelectionStart();
                    int end = focusedField.getSelectionEnd();
                    // Selected text is cut out first, so after focus selects everything the first
                    // key replaces it: "12.5" fully selected becomes "" and key "7" gives "7".
                    // With no selection the text is reset unchanged and the key is appended at the
                    // end, not at the cursor.
                    if (end > 0) {
                        String beforeSelection = focusedField.getText().toString();
                        beforeSelection = beforeSelection.substring(0, start) + beforeSelection.substring(end);
                        focusedField.setText(beforeSelection);
                    }
                    focusedField.append(clickedBtn.getText());
                }
            else
                Toast.makeText(context, "Selectati un camp", Toast.LENGTH_LONG).show();

        }
    };

    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Only an EditText gaining focus updates the state; any focus loss clears
            // focusedField, so keys pressed while no field is focused hit the toast branch.
            if (view instanceof EditText && hasFocus) {
                focusedField = (EditText) view;
                currentIndex = getCurrentIndex(focusedField.getId());
                // The arrows are disabled at the ends: up at index 0, down at index 3.
                if (currentIndex == 0) {
                    upArrow.setEnabled(false);
                    downArrow.setEnabled(true);
                } else if (currentIndex == 3) {
                    upArrow.setEnabled(true);
                    downArrow.setEnabled(false);
                } else {
                    upArrow.setEnabled(true);
                    downArrow.setEnabled(true);
                }
                int textLength = focusedField.getText().length();
                // Selects the existing text so the next keypad press overwrites it.
                if (textLength > 0)
                    focusedField.setSelection(0, textLength);
            } else
                focusedField = null;
        }
    };

    private View.OnClickListener onDownArrowClicked = v -> setFocus(false);

    private View.OnClickListener onUpArrowClicked = view -> setFocus(true);

    /**
     * Moves focus one field up or down from currentIndex; moving up from 0 or down from 3 has no
     * case and does nothing. The focus listener then recomputes currentIndex and the arrow states,
     * and the setEnabled calls here match what it sets.
     */
    private void setFocus(boolean isUp) {
        if (isUp) {
            switch (currentIndex) {
                case 1:
                    cantText.requestFocus();
                    upArrow.setEnabled(false);
                    break;
                case 2:
                    pretUnitar.requestFocus();
                    break;
                case 3:
                    taraLada.requestFocus();
                    downArrow.setEnabled(true);
                    break;
            }

        } else {
            switch (currentIndex) {
                case 0:
                    pretUnitar.requestFocus();
                    upArrow.setEnabled(true);
                    break;
                case 1:
                    taraLada.requestFocus();
                    break;
                case 2:
                    numarLazi.requestFocus();
                    downArrow.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * atatam event listeneru pe toate butoanele
     */
    private void atachEvents(ViewGroup viewGroup) {
        View view;
        // Recurses through nested groups; any view whose id resource name contains "key" gets the
        // keypad listener and its children are not visited. Views without an id are skipped before
        // the name lookup, since NO_ID has no resource entry name.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            view = viewGroup.getChildAt(i);
            //adaug event handleru doar pe butoanele din tastatoru
            if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).contains("key")) {
                view.setOnClickListener(onClickKeyboard);
            } else if (view instanceof ViewGroup) {
                atachEvents((ViewGroup) view);
            }
        }
    }

    /**
     * Besides sizing the window (landscape: "height" wide, 90% of "width" tall; portrait: "width"
     * wide, 80% of "height" tall), rearranges the content. Landscape puts fields and keypad side
     * by side at equal weight and shows the horizontal button bar; portrait stacks them, with the
     * keypad filling the remaining height, and shows the vertical bar. Needs initUI to have run,
     * since it touches the wrapper and control views.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout((int) (height), (int) (width * 0.9));
            wrapper.setOrientation(LinearLayout.HORIZONTAL);
            fields.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            keyboard.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            controlVertical.setVisibility(View.GONE);
            controlHorizontal.setVisibility(View.VISIBLE);

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout((int) (width), (int) (height * 0.8));
            wrapper.setOrientation(LinearLayout.VERTICAL);
            fields.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            keyboard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            controlVertical.setVisibility(View.VISIBLE);
            controlHorizontal.setVisibility(View.GONE);
        }

        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting on the quantity field fires the focus listener, attached earlier in
        // onCreateView, which sets index 0, the arrow states and the keypad target.
        cantText.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //preluam valorile din bundle
        bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        hideArray = bundle.getIntegerArrayList("hideArray");
        // The map is cast without a check and setDefaultValues iterates it, so the argument must
        // be present.
        defaultValues = (HashMap<String, String>) bundle.get("defaultValues");

        context = getActivity();

        //preluam si produsul
        produs = bundle.getParcelable("PRODUS");
        pos = bundle.getParcelable("POS");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //salvam view-ul

        View view;
        view = inflater.inflate(R.layout.dialog_cantar, container, false);

        // Order matters: initUI finds the views that setEvents, the focus and keypad wiring and
        // setDefaultValues all use.
        initUI(view);
        setEvents(view);
        context = getActivity();
        //preluam focusul edittextului si atasam listener ul
        atachFocusEvents();
        //atasam listener ul la butoanele din tastatura
        atachEvents(keyboard);
        setDefaultValues();

        return view;
    }

    /**
     * Each key must equal the name of one of this class's EditText fields (cantText, pretUnitar,
     * taraLada or numarLazi); the field is found by reflection and given the mapped text. An
     * unknown name shows the "N:" toast, an access failure the "A:" toast, and the remaining keys
     * are still applied. It runs after setEvents, so the text watchers also see these values.
     */
    private void setDefaultValues() {
        for(String key : defaultValues.keySet()) {
            try {
                EditText text = (EditText) this.getClass().getDeclaredField(key).get(this);
                text.setText(defaultValues.get(key));
            } catch (NoSuchFieldException e) {
                Toast.makeText(context, "N: Eroare parametri prestabiliti", Toast.LENGTH_LONG).show();
            } catch (IllegalAccessException e) {
                Toast.makeText(context, "A: Eroare parametri prestabiliti", Toast.LENGTH_LONG).show();
            }
        }
    }

    //atasam evenimentele
    private void setEvents(View view) {
        // Add and cancel exist in both the vertical and the horizontal control bars; each pair
        // shares one listener, so whichever bar setSize shows behaves the same.
        View btn;

        btn = view.findViewById(R.id.addBtn);
        btn.setOnClickListener(onClickAdd);
        btn = view.findViewById(R.id.addBtnHorizontal);
        btn.setOnClickListener(onClickAdd);

        btn = view.findViewById(R.id.finishBtn);
        btn.setOnClickListener(onClickCancel);
        btn = view.findViewById(R.id.cancelBtnHorizontal);
        btn.setOnClickListener(onClickCancel);


        upArrow.setOnClickListener(onUpArrowClicked);
        downArrow.setOnClickListener(onDownArrowClicked);

        //blochem numai input ul
        cantText.setInputType(InputType.TYPE_NULL);
        // TYPE_NULL on all four fields keeps the soft keyboard from opening, so their text changes
        // only through the keypad listener and setDefaultValues.
        pretUnitar.setInputType(InputType.TYPE_NULL);
        taraLada.setInputType(InputType.TYPE_NULL);
        numarLazi.setInputType(InputType.TYPE_NULL);
        //listenerele pentru text
        cantText.addTextChangedListener(new CustomTextWatcher(cantText, 1));
        pretUnitar.addTextChangedListener(new CustomTextWatcher(pretUnitar, 2));
        taraLada.addTextChangedListener(new CustomTextWatcher(taraLada, 3));
        numarLazi.addTextChangedListener(new CustomTextWatcher(numarLazi, 0));
    }

    private void initUI(View view) {

        wrapper = view.findViewById(R.id.report_header_wrapper);
        fields = view.findViewById(R.id.fields);
        keyboard = view.findViewById(R.id.keyboard);
        controlHorizontal = view.findViewById(R.id.operations_horizontal);
        controlVertical = view.findViewById(R.id.operations_vertical);
        cantText = view.findViewById(R.id.sumaText);
        pretUnitar = view.findViewById(R.id.pretUnitarText);
        taraLada = view.findViewById(R.id.taraLada);
        numarLazi = view.findViewById(R.id.numarLazi);
        upArrow = view.findViewById(R.id.upArrow);
        downArrow = view.findViewById(R.id.downArrow);
        TextView denumire = view.findViewById(R.id.denumire);
        // The title uses the product's name when PRODUS was passed, otherwise pos.denumireProdus,
        // so at least one of the two must be supplied.
        denumire.setText(produs == null ? pos.denumireProdus : produs.denumire);
    }

    private void atachFocusEvents() {
        cantText.setOnFocusChangeListener(listener);
        pretUnitar.setOnFocusChangeListener(listener);
        taraLada.setOnFocusChangeListener(listener);
        numarLazi.setOnFocusChangeListener(listener);
    }

    /**
     * Maps a field id to its position 0 to 3; the quantity field (sumaText) and any other id fall
     * through to 0.
     */
    private int getCurrentIndex(int id) {
        switch (id) {
            case R.id.pretUnitarText:
                return 1;
            case R.id.taraLada:
                return 2;
            case R.id.numarLazi:
                return 3;
        }
        return 0;
    }
}
