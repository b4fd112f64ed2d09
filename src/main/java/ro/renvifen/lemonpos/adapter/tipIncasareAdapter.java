/*
 * Lets the user split a total amount across several payment types, with one editable amount per
 * row. Amounts are kept in sume, a list that runs parallel to ctiArr, and they are written only
 * when a field loses focus. subTotal is recomputed from sume each time before it is read. When an
 * empty field gains focus, it is filled with the part of the total not yet assigned to the other
 * rows.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.TipIncasare;

public class tipIncasareAdapter extends ArrayAdapter<TipIncasare>{
    ArrayList<TipIncasare> ctiArr;
    ArrayList<Double> sume;
    Context mContext;

    double total, subTotal;
    /**
     * The list passed in is also the adapter's backing list, so a removal here changes the
     * caller's list too.
     */
    public tipIncasareAdapter(@NonNull ArrayList<TipIncasare> ctiArr, Context mContext, double total) {
        super(mContext, R.layout.incasaremultiplaitem, ctiArr);
        this.ctiArr = ctiArr;
        // Removes only the first payment type with a negative id; the break leaves the for-each
        // loop right after the removal, whose iterator would otherwise reject its next step.
        for(TipIncasare ti : ctiArr){
            if(ti.tipIncasareId < 0){
                ctiArr.remove(ti);
                break;
            }
        }

        this.total = total;

        sume = new ArrayList<>();

        // Adds one zero amount per remaining payment type, so indexes in sume match positions in
        // ctiArr.
        for(int i = 0; i < ctiArr.size(); i++)
            sume.add(0D);

        subTotal = 0;

        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return ctiArr.size();
    }

    @Override
    public TipIncasare getItem(int position) {
        return ctiArr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the payment type id as the row id.
        return ctiArr.get(position).tipIncasareId;
    }

    private void calcSubTotal(){
        subTotal = 0D;
        for(Double d:sume){
            subTotal += d;
        }
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // Get a new instance of the row layout view
            LayoutInflater inflater = LayoutInflater.from(mContext);
            rowView = inflater.inflate(R.layout.incasaremultiplaitem, parent, false);
        }


        ((TextView)rowView.findViewById(R.id.tipIncasare)).setText(ctiArr.get(position).denumire);
        EditText sumaIncasare = (EditText)rowView.findViewById(R.id.sumaIncasare);
        // A zero amount is shown as an empty field, which is what lets the focus handler below
        // prefill it.
        sumaIncasare.setText(sume.get(position) == 0D ? "" : Double.toString(sume.get(position)));
        sumaIncasare.setSelectAllOnFocus(true);
        // The listener is replaced on every bind, so a reused row writes to its current position.
        sumaIncasare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                EditText myText = (EditText)view;
                if(b){
                    // For example, with total 100 and the other rows holding 30 and 20, subTotal
                    // is 50 and the field gets "50.0".
                    if(myText.getText().toString().trim().equals("")){
                        calcSubTotal();
                        myText.setText(Double.toString(total-subTotal));
                    }

                    myText.setSelection(0, myText.getText().toString().length());
                } else{
                    // An empty field counts as 0; any other text must parse as a double, since
                    // Double.valueOf throws NumberFormatException otherwise.
                    if(myText.getText().toString().trim().equals("")){
                        sume.set(position,0D);
                    }else {
                        sume.set(position, Double.valueOf(myText.getText().toString()));
                    }
                    // Recomputed so that subTotal includes the amount just stored.
                    calcSubTotal();
                }
            }
        });

        return rowView;
    }
}
