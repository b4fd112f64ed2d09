/*
 * Edits one product's price with an on-screen keypad instead of the system keyboard. The arguments
 * supply the window size, the product ("PRODUS") and the starting price ("PRET", default 1), which
 * starts out fully selected. On add, the parsed price and the product go back to the hosting
 * activity through IDialogFragment.onDialogResponse, tagged with TAG. Cancel only dismisses.
 * setSize switches the fields, the keypad and the two button rows between side-by-side and
 * stacked.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.Produs;

public class DialogPret extends DialogFragment {
    /**
     * Passed to onDialogResponse so the host can tell this dialog's result from the results of
     * other dialogs.
     */
    public static final int TAG = 10014626;
    int width = 0;
    int height= 0;
    private LinearLayout fields, keyboard, wrapper;
    private LinearLayout controlVertical, controlHorizontal;
    private EditText pret;
    private Context context;
    private Produs produs;
    /**
     * The arguments Bundle, kept so the add handler can reuse it to carry the result.
     */
    Bundle bundle;
    private double pretVechi;

    View.OnClickListener onClickCancel = v -> dismiss();
    View.OnClickListener onClickKeyboard = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Button b = (Button)v;
            if(b.getText().equals("C")){
                pret.setText("");
            }else{
                // Any selected range is cut out before the key is appended. For example, "12.5"
                // fully selected (0..4) plus key "3" gives "" and then "3". The key always goes at
                // the end of the text, not at the caret.
                int start = pret.getSelectionStart();
                int end = pret.getSelectionEnd();
                if(end > 0){
                    String text = pret.getText().toString();
                    String aux =  text.substring(0,start)+text.substring(end);
                    pret.setText(aux);
                }
                pret.append(b.getText());
            }
        }
    };

    View.OnClickListener onClickAdd = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                // An empty or non-numeric entry throws here. It shows the error toast and the
                // dialog stays open with its arguments whole.
                double valoare = Double.parseDouble(pret.getText().toString());
                // Clearing drops width, height and every other argument, so the Bundle handed back
                // holds only the product and the new price.
                bundle.clear();
                bundle.putParcelable("PRODUS",produs);
                bundle.putDouble("PRET", valoare);
                // The dialog is dismissed before the host is notified. If the activity does not
                // implement IDialogFragment, only the toast appears and the value is not
                // delivered.
                dismiss();
                if(context instanceof IDialogFragment){
                    ((IDialogFragment)context).onDialogResponse(DialogPret.TAG, bundle, 0);
                }else{
                    Toast.makeText(context,"Folosire Eronata", Toast.LENGTH_LONG).show();
                }
            }catch(Exception e){
                Toast.makeText(context,"Verificati valorile introduse", Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Walks the view tree depth-first. A view with an id whose resource entry name contains "key"
     * gets the keypad listener, and its children are not visited. Other ViewGroups are searched
     * recursively. Views without an id (-1) never match.
     */
    private void atachEvents(ViewGroup vg){
        for(int i=0; i < vg.getChildCount(); i++){
            View v  = vg.getChildAt(i);
            if(v.getId()!= -1 && v.getResources().getResourceEntryName(v.getId()).contains("key")){
                v.setOnClickListener(this.onClickKeyboard);
            }else{
                if(v instanceof ViewGroup){
                    atachEvents((ViewGroup)v);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get field from view
        View view = inflater.inflate(R.layout.dialog_pret, container, false);
        this.initUI(view);
         this.setEvents(view);
         // Set again here, although onCreate already stored the activity.
         context = getActivity();
         atachEvents(keyboard);
        return view;
    }

    private void setEvents(View view){
        view.findViewById(R.id.addBtn).setOnClickListener(onClickAdd);
        view.findViewById(R.id.addBtnHorizontal).setOnClickListener(onClickAdd);
        view.findViewById(R.id.finishBtn).setOnClickListener(onClickCancel);
        view.findViewById(R.id.cancelBtnHorizontal).setOnClickListener(onClickCancel);

        // Input type 0 keeps the soft keyboard closed, so text arrives only from the keypad.
        pret.setInputType(0);
        // The watcher is attached before the starting price is set, so that text passes through it
        // too.
        pret.addTextChangedListener(new CustomTextWatcher(pret, 2));
        // Double.toString gives, for example, "1.0" for the default price.
        pret.setText(Double.toString(this.pretVechi));
        // Selecting everything makes the first keypad press replace the old price.
        this.pret.setSelection(0, this.pret.getText().length());
    }
    private void initUI(View view){
        wrapper = (LinearLayout) view.findViewById(R.id.report_header_wrapper);
        fields = (LinearLayout) view.findViewById(R.id.fields);
        keyboard = (LinearLayout)view.findViewById(R.id.keyboard);
        controlHorizontal = (LinearLayout)view.findViewById(R.id.operations_horizontal);
        controlVertical = (LinearLayout)view.findViewById(R.id.operations_vertical);
        pret = (EditText) view.findViewById(R.id.pretText);
    }

    /**
     * In landscape the window is the height argument wide and 90% of the width argument tall, for
     * example 720x1280 gives 1280x648, with fields and keypad sharing the width equally. In
     * portrait it is width by 80% of height, with fields stacked above a keypad that fills the
     * rest. Each orientation shows only its own button row.
     */
    private void setSize() {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.getDialog().getWindow().setLayout(this.height, (int) (this.width * 0.9));
            this.wrapper.setOrientation(LinearLayout.HORIZONTAL);
            this.fields.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            this.keyboard.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

            this.controlVertical.setVisibility(View.GONE);
            this.controlHorizontal.setVisibility(View.VISIBLE);

        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            this.getDialog().getWindow().setLayout(this.width, (int) (this.height * 0.8));
            this.wrapper.setOrientation(LinearLayout.VERTICAL);
            this.fields.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
            this.keyboard.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

            this.controlVertical.setVisibility(View.VISIBLE);
            this.controlHorizontal.setVisibility(View.GONE);

        }

        WindowManager.LayoutParams params =this.getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        this.getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        this.width = this.bundle.getInt("width");
        this.height = this.bundle.getInt("height");
        this.context =  getActivity();
        this.produs = this.bundle.getParcelable("PRODUS");
        // Defaults to 1 when no "PRET" argument was given.
        this.pretVechi = this.bundle.getDouble("PRET", 1);
    }
}
