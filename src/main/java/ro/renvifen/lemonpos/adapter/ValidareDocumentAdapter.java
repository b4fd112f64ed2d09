/*
 * Binds document positions to rows showing the item name, the listed quantity and a button with
 * the validated quantity, plus a status dot and an all-quantity checkbox that are hidden in
 * inventory mode. Button taps and checkbox changes go to a CantitateValidataChangeListener, keyed
 * by the position's docPosId, and that listener must be set through setOnItemClickListener before
 * any row is used. highlightPosition flags one item and rebinds all rows, and the next bind of
 * that item blinks its row twice. The adapter keeps the caller's list itself rather than a copy,
 * so changes to it show after a notify call.
 */
package ro.renvifen.lemonpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.CantitateValidataChangeListener;
import ro.renvifen.lemonpos.model.PozitieDocument;

/**
 * Extended adapter fot gestiune format covering both the normal gestiune doc case and inventories
 */

public class ValidareDocumentAdapter extends RecyclerView.Adapter<ValidareDocumentAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<PozitieDocument> items;

    /**
     * inv selects inventory mode. Stable ids are turned on, so the docPosId values returned by
     * getItemId must be distinct across the list for RecyclerView to match rows correctly.
     */
    public ValidareDocumentAdapter(ArrayList<PozitieDocument> items, boolean inv, Context mContext) {
        this.items = items;
        this.mContext = mContext;
        this.inventar = inv;
        setHasStableIds(true);
    }

    /**
     * When true, onBindViewHolder hides the listed quantity, the status dot and the checkbox.
     */
    private boolean inventar;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gestionar_confirmare_item, parent, false);
        return new ViewHolder(v, mContext);
    }


    /**
     * Holds one row's views and the docPosId the row is currently bound to; posId is rewritten on
     * every bind, and both the button handler and the blink callbacks read it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public TextView denumire;

        public Button cantitateValidata;

        public TextView cantitate;

        public CheckBox allQty;

        public LinearLayout wrapper;

        public LinearLayout statusColor;

        public int posId;

        public boolean skipEvent = false;

        public Context mContext;

        public ViewHolder(View v, Context ctx) {
            super(v);
            denumire = (TextView) v.findViewById(R.id.nume_material);
            cantitate = (TextView) v.findViewById(R.id.cantitate_scriptica);

            cantitateValidata = (Button) v.findViewById(R.id.cantitate_validata);
            allQty = (CheckBox) v.findViewById(R.id.all_qty);

            // The handler reads posId at tap time instead of capturing a value, so a recycled
            // holder reports the item it is bound to now.
            cantitateValidata.setOnClickListener((view) -> {
                listener.onQuantityChangeRequest(posId);
            });

            wrapper = (LinearLayout) v.findViewById(R.id.report_header_wrapper);
            statusColor = (LinearLayout) v.findViewById(R.id.status_color);

            mContext = ctx;
            // Stores the holder as the row view's tag, so code that has only the view can get back
            // to it.
            v.setTag(this);
        }

        @Override
        public void onClick(View view) {}
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All three visibilities are reset on every bind, because a recycled holder keeps whatever
        // state its last bind left.
        holder.cantitate.setVisibility(inventar ? View.GONE:View.VISIBLE);
        holder.statusColor.setVisibility(inventar ? View.GONE: View.VISIBLE);
        holder.allQty.setVisibility(inventar ? View.GONE:View.VISIBLE);


        PozitieDocument item = items.get(position);

        // The pattern always gives three decimals and at least one integer digit, with no
        // grouping; for example 2.5 becomes "2.500" and 0 becomes "0.000".
        DecimalFormat df1 = new DecimalFormat("#########0.000");

        holder.cantitate.setText(df1.format(item.cantitate));

        // A missing validated quantity shows as a dash.
        holder.cantitateValidata.setText(item.cantitateValidata == null ? "-" : df1.format(item.cantitateValidata));

        holder.denumire.setText(item.denumire.trim());

        int c1 = Color.rgb(255, 255, 255);
        int c3 = Color.rgb(225, 225, 225);

        // Even positions get white and odd positions light gray; the value is kept in color so the
        // blink can restore it.
        int color = position % 2 == 0 ? c1 : c3;


        // The circle drawable is set before the background is read, and the casts below need it to
        // be a GradientDrawable.
        holder.statusColor.setBackgroundResource(R.drawable.circle);

        // A null or zero validated quantity gets the danger color; otherwise the dot gets warning
        // or ok, depending on how cantitateValidata compares with cantitate.
        if (item.cantitateValidata != null && item.cantitateValidata != 0D) {
            if (item.cantitateValidata!= item.cantitate) {
                GradientDrawable shape = (GradientDrawable) holder.statusColor.getBackground();
                shape.setColor(mContext.getResources().getColor(R.color.warning));
            } else if (item.cantitateValidata == item.cantitate) {
                GradientDrawable shape = (GradientDrawable) holder.statusColor.getBackground();
                shape.setColor(mContext.getResources().getColor(R.color.ok));
            }
        } else {
            GradientDrawable shape = (GradientDrawable) holder.statusColor.getBackground();
            shape.setColor(mContext.getResources().getColor(R.color.danger));
        }
        holder.wrapper.setBackgroundColor(color);

        holder.skipEvent = true;
        holder.posId = item.docPosId;
        // The old listener is removed before setChecked; otherwise a recycled holder would fire
        // its previous item's listener while the new state is applied.
        holder.allQty.setOnCheckedChangeListener(null);
        // Checked only when a validated quantity exists, compares equal to cantitate, and
        // cantitate is nonzero.
        holder.allQty.setChecked((item.cantitateValidata != null && item.cantitateValidata == item.cantitate && item.cantitate != 0) ? true : false);
        // Checking reports the full listed quantity as validated, and unchecking reports 0.
        holder.allQty.setOnCheckedChangeListener((view, isChecked) -> {
            listener.onQuantityChanged(item.docPosId, isChecked ? item.cantitate : 0D);
        });

        // The first step runs 500 ms after the bind and clears the flag, so later binds do not
        // blink again. The row turns yellow at 500 ms, goes back at 700, turns yellow at 900 and
        // goes back at 1100. Each step first checks that the holder is still bound to this
        // docPosId, so a holder recycled in the meantime is left alone. mContext must be an
        // Activity for the casts to work.
        if (item.highlighted) {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                item.highlighted = false;

                // blink the row twice

                int color2 = mContext.getResources().getColor(R.color.RenvifenYellow);

                ((Activity) mContext).runOnUiThread(() -> { if (holder.posId == item.docPosId) holder.wrapper.setBackgroundColor(color2); });

                handler.postDelayed(() -> {
                    ((Activity) mContext).runOnUiThread(() -> { if (holder.posId == item.docPosId) holder.wrapper.setBackgroundColor(color); });

                    handler.postDelayed(() -> {
                        ((Activity) mContext).runOnUiThread(() -> { if (holder.posId == item.docPosId) holder.wrapper.setBackgroundColor(color2); });

                        handler.postDelayed(() -> {
                            ((Activity) mContext).runOnUiThread(() -> { if (holder.posId == item.docPosId) holder.wrapper.setBackgroundColor(color); });
                        }, 200);
                    }, 200);
                }, 200);
            }, 500);

        }

    }

    @Override
    public long getItemId(int position) {
        // Returns docPosId, which matches the stable ids enabled in the constructor.
        return items.get(position).docPosId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private CantitateValidataChangeListener listener;

    public void setOnItemClickListener(CantitateValidataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag; the blink itself happens in onBindViewHolder, and notifyDataSetChanged
     * rebinds every visible row, so the item is bound again if it is on screen.
     */
    public void highlightPosition(int position) {
        PozitieDocument item = items.get(position);

        item.highlighted = true;
        this.notifyDataSetChanged();
    }


}
