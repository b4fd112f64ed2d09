/*
 * Lists payment lines for the client display layout. Each row shows the product name with its unit
 * price, the quantity to three decimals, the line value to two decimals, and a discount or
 * surcharge label when one is set. Item ids come from each line's incasarePosId, which lets
 * RecyclerView match rows to lines across updates.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.Const;
import ro.renvifen.lemonpos.model.IncasarePos;

public class ClientDisplayAdapter extends RecyclerView.Adapter
        <ClientDisplayAdapter.ViewHolder> {
    private final List<IncasarePos> items;
    private final Context mContext;

    public ClientDisplayAdapter(List<IncasarePos> items, Context context) {
        this.items = items;
        this.mContext = context;
        // With stable ids, RecyclerView keeps each row tied to its line through getItemId, so
        // incasarePosId values must be distinct within the list.
        setHasStableIds(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_client_display, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, this.mContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClientDisplayAdapter.ViewHolder holder, int position) {
        IncasarePos pozitie = items.get(position);
        // The formats are built on every bind. Each keeps at least one integer digit and a fixed
        // number of decimals, so 2.5 prints as 2.500 here and as 2.50 below.
        DecimalFormat df3 = new DecimalFormat("#########0.000");
        DecimalFormat df2 = new DecimalFormat("#########0.00");

        holder.denumire.setText(String.format("%s(%s)", pozitie.denumireProdus,
                df2.format(pozitie.pret)));
        holder.cantitate.setText(df3.format(pozitie.cantitate));
        // valoare(false) gives the line total; IncasarePos decides what the false flag selects.
        holder.valoare.setText(df2.format(pozitie.valoare(false)));
        // The label is hidden only when both discount kinds are zero. A non-zero value of either
        // sign shows it.
        holder.discount.setVisibility(pozitie.discount_procentual == 0 && pozitie.discount_valoric == 0 ? View.GONE : View.VISIBLE);
        // The checks run in this order, so a positive fixed discount wins over a percentage: with
        // discount_valoric 5 and discount_procentual 10, only the fixed 5 is shown. Negative
        // values are surcharges and are negated for display, so a discount_valoric of -3 prints
        // under Adaos as 3.
        if (pozitie.discount_valoric > 0) {
            holder.discount.setText(String.format("Discount:%s", Const.df2.format(pozitie.discount_valoric)));
        } else if (pozitie.discount_procentual > 0) {
            holder.discount.setText(String.format("Discount:%s%%", Const.df2.format(pozitie.discount_procentual)));
        } else if (pozitie.discount_valoric < 0) {
            holder.discount.setText(String.format("Adaos:%s", Const.df2.format(pozitie.discount_valoric * -1)));
        } else if (pozitie.discount_procentual < 0) {
            holder.discount.setText(String.format("Adaos:%s%%", Const.df2.format(pozitie.discount_procentual * -1)));
        }
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).incasarePosId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context mContext;
        public TextView denumire;
        public TextView cantitate;
        public TextView valoare;
        public TextView discount;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            denumire = itemView.findViewById(R.id.produs_row_client);
            cantitate = itemView.findViewById(R.id.cantitate_row_client);
            valoare = itemView.findViewById(R.id.valoare_row_client);
            discount = itemView.findViewById(R.id.discount_row_client);

            this.mContext = context;
            // The holder is stored as the row's tag, so code that holds only the row view can
            // reach its text fields.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
