/*
 * Shows the positions of a non-fiscal operation as rows in a RecyclerView. Each bind writes
 * quantity, unit price and total with two decimals, clears the discount column and colors the row
 * by the item's selected flag. The adapter only reads that flag and never changes it.
 */
package ro.renvifen.lemonpos.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.OnItemClickListener;
import ro.renvifen.lemonpos.model.PozitieOperatieNefiscala;

public class PozitiiOperatieNefiscalaAdapter  extends BaseRecycleAdapter<PozitieOperatieNefiscala> {

    /**
     * At least one integer digit and exactly two decimals, so 0.5 becomes 0.50 and 1234.567
     * becomes 1234.57.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    public PozitiiOperatieNefiscalaAdapter(List<PozitieOperatieNefiscala> items, OnItemClickListener<PozitieOperatieNefiscala> listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_pos, parent, false);

        return new PozitieOperatieNefiscalaHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final PozitieOperatieNefiscala po = items.get(position);
        PozitieOperatieNefiscalaHolder helper = (PozitieOperatieNefiscalaHolder) holder;

        helper.txtcantitate.setText(df.format(po.cantitate));
        // Cleared on every bind so a recycled row never shows text from an earlier item.
        helper.txtDiscount.setText("");
        helper.txtPU.setText(df.format(po.pret));
        // The total comes from getTotal on the position, not from the quantity and price shown
        // beside it.
        helper.txtValoare.setText(df.format(po.getTotal()));
        helper.txtdenumire.setText(po.denumire);

        // Both branches reset the background and text color, because a recycled holder may still
        // carry the other state: blue-grey with white text when selected, light grey with black
        // text otherwise.
        if (po.selected) {
            helper.wrap.setBackgroundResource(R.drawable.rounded_corners);
            ((GradientDrawable) helper.wrap.getBackground()).setColor(Color.rgb(126, 145, 175));
            helper.changeColor(Color.WHITE);
        } else {
            helper.wrap.setBackgroundResource(R.drawable.rounded_corners);
            ((GradientDrawable) helper.wrap.getBackground()).setColor(Color.rgb(240, 240, 240));
            helper.changeColor(Color.BLACK);
        }

    }

    class PozitieOperatieNefiscalaHolder extends RecyclerView.ViewHolder {

        public View wrap;
        public TextView txtcantitate, txtValoare, txtPU, txtdenumire, txtDiscount;

        public PozitieOperatieNefiscalaHolder(View v) {
            super(v);
            wrap = v.findViewById(R.id.wrap);
            txtcantitate = (TextView) v.findViewById(R.id.txtcantitate);
            txtPU = (TextView) v.findViewById(R.id.txtPU);
            txtdenumire = (TextView) v.findViewById(R.id.txtdenumire);
            txtDiscount = (TextView) v.findViewById(R.id.txtDiscount);
            txtValoare = (TextView) v.findViewById(R.id.txtValoare);
        }

        /**
         * Applies one text color to all five text views so they stay readable on the row
         * background.
         */
        public void changeColor(int color){
            txtcantitate.setTextColor(color);
            txtPU.setTextColor(color);
            txtdenumire.setTextColor(color);
            txtDiscount.setTextColor(color);
            txtValoare.setTextColor(color);
        }
    }

}
