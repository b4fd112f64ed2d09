/*
 * Computes the change for a cash payment against the "total" argument. onCreateView adds one row
 * per Bancnota from the database, with plus, minus and reset buttons. onClick adjusts that row's
 * count and the running collected sum, then shows the collected amount and rest = collected −
 * total. The finalize button calls cancelCallback and then dismisses. setSize puts the three sums
 * side by side in landscape and stacks them in portrait.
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
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.Locale;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Bancnota;
import ro.renvifen.lemonpos.utils.DialogCancelCallback;

public class DialogRest extends DialogFragment implements View.OnClickListener {

    int width = 0;
    int height= 0;
    Bundle bundle;
    LinearLayout sume;
    private Context context;
    private LinearLayout bancnote;
    private TextView restTxt, totalTxt, sumaIncasataText;
    /**
     * Must be set before finalize is pressed, because its handler calls it directly.
     */
    public DialogCancelCallback cancelCallback;
    double total;

    /**
     * The sum over all rows of count × (suma × factor), kept in step with each row's shown count;
     * starts at 0.
     */
    private double sumaIncasata;
    /**
     * Negative while less than the total has been collected.
     */
    double rest;

    private void setSize() {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses the height argument as window width and 90% of the width argument as
            // window height, and portrait uses width by 90% of height.
            this.getDialog().getWindow().setLayout(this.height, (int) (this.width * 0.9));

            this.sume.setOrientation(LinearLayout.HORIZONTAL);

            this.sumaIncasataText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            this.restTxt.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            this.totalTxt.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){

            this.getDialog().getWindow().setLayout(this.width, (int) (this.height * 0.9));

            this.sume.setOrientation(LinearLayout.VERTICAL);

            this.sumaIncasataText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
            this.restTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));
            this.totalTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f));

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
        this.bundle = getArguments();
        this.width = this.bundle.getInt("width");
        this.height = this.bundle.getInt("height");
        this.total = this.bundle.getDouble("total");
        this.context =  getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rest, container, false);
        this.initUI(view);
        this.setEvents(view);
        this.context = getActivity();
        this.bancnote = (LinearLayout) view.findViewById(R.id.bancnote);
        Database database = Database.getInstance(getActivity());
        List<Bancnota> bancnotas = Bancnota.getAll(database);

        for(Bancnota bancnota : bancnotas){
            View copie = getBancnotaView(inflater, bancnota);
            this.bancnote.addView(copie);
        }
        return view;
    }

    private View getBancnotaView(LayoutInflater inflater,Bancnota bancnota){
        // Inflated with the container for its layout params but not attached; the caller adds it.
        View view =  inflater.inflate(R.layout.bancnota, this.bancnote, false);
        // Each button carries its banknote as its tag, so the shared onClick knows which value to
        // apply.
        view.findViewById(R.id.plus).setTag(bancnota);
        view.findViewById(R.id.plus).setOnClickListener(this);

        view.findViewById(R.id.minus).setTag(bancnota);
        view.findViewById(R.id.minus).setOnClickListener(this);

        view.findViewById(R.id.reset).setTag(bancnota);
        view.findViewById(R.id.reset).setOnClickListener(this);

        AppCompatTextView valoare = (AppCompatTextView)view.findViewById(R.id.bancnota);
        // The label shows suma and simbol, while each click counts suma × factor toward the
        // collected sum.
        valoare.setText(String.format(Locale.getDefault(),"%d %s", bancnota.suma, bancnota.simbol));
        return view;
    }


    View.OnClickListener onClickFinalizare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelCallback.cancelDialog();
            dismiss();
        }
    };

    private void initUI(View view){
        this.sume = (LinearLayout) view.findViewById(R.id.sume);
        this.restTxt = (TextView) view.findViewById(R.id.rest);
        this.sumaIncasataText = (TextView) view.findViewById(R.id.sumaIncasata);
        this.totalTxt = (TextView) view.findViewById(R.id.total);
        this.totalTxt.setText(String.format(Locale.getDefault(),"Total: %.2f RON",this.total));
        view.findViewById(R.id.finalizare).setOnClickListener(onClickFinalizare);
    }

    private void setEvents(View view){

    }

    private void atachEvents(ViewGroup vg){

    }

    @Override
    public void onClick(View v) {
        // The row is the clicked button's direct parent, and the count view is looked up inside
        // it.
        ViewParent viewParent = v.getParent();
        if(viewParent instanceof ViewGroup){
            ViewGroup vp = (ViewGroup )viewParent;
            Bancnota bancnota = (Bancnota) v.getTag();
            // For example, suma 50 with factor 1 adds or removes 50 per press.
            double valoare = bancnota.suma * bancnota.factor;
            AppCompatTextView numar = vp.findViewById(R.id.ammount);
            // The count is read back from the row's text, so that text must always hold an
            // integer.
            int cantitate = Integer.parseInt(numar.getText().toString());
            int id = v.getId();
            if(id == R.id.plus){
                    cantitate ++;
                    this.sumaIncasata += valoare;
            }else if(id == R.id.minus){
                    // Minus does nothing at zero, so a row never takes away more than it added.
                    if(cantitate > 0){
                        cantitate --;
                        this.sumaIncasata -= valoare;
                    }
            }else if(id == R.id.reset){
                        // Removes the row's whole contribution; for example, 3 notes worth 50 take
                        // 150 off.
                        this.sumaIncasata -= (cantitate * valoare);
                        cantitate = 0;
            }
            // For example, total 87.50 and collected 100 give a rest of 12.50; with nothing
            // collected the rest shows as -87.50.
            this.rest  = this.sumaIncasata - this.total;
            this.sumaIncasataText.setText(String.format(Locale.getDefault(),"Suma Incasata: %.2f RON",this.sumaIncasata));
            this.restTxt.setText(String.format(Locale.getDefault(),"Rest: %.2f RON",this.rest));
            numar.setText(String.format(Locale.getDefault(),"%d",cantitate));
        }
    }

    private void recalculareRest() {

    }


}
