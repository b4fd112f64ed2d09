/*
 * Shows pending receipts in a RecyclerView, one row per receipt with its total and identifier;
 * taps go through the base adapter's listener.
 */
package ro.renvifen.lemonpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.OnItemClickListener;
import ro.renvifen.lemonpos.model.BonInAsteptare;

public class BonuriRecycleAdapter extends BaseRecycleAdapter<BonInAsteptare> {

    public BonuriRecycleAdapter(List<BonInAsteptare> items, OnItemClickListener<BonInAsteptare> listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bon_in_asteptare, parent, false);
        return new BonViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs first so that tapping the row reports this receipt.
        super.onBindViewHolder(holder, position);
        BonViewHolder bonViewHolder = (BonViewHolder) holder;
        // Uses two decimals in the device locale, so a total of 12.5 shows as 12.50, or as 12,50
        // where the locale uses a decimal comma.
        bonViewHolder.total.setText(String.format(Locale.getDefault(), "%.2f", items.get(position).total));
        // An empty identifier shows a fixed placeholder text so the row is not blank.
        bonViewHolder.indentificator.setText(items.get(position).indentificator.length() > 0 ? items.get(position).indentificator : "Fara identificator");
    }

    /**
     * Finds the two text views once per inflated row, so binding only has to set their text.
     */
    class BonViewHolder extends RecyclerView.ViewHolder {
        public TextView total;
        public TextView indentificator;


        public BonViewHolder(View itemView) {
            super(itemView);
            total = itemView.findViewById(R.id.total);
            indentificator = itemView.findViewById(R.id.indentificator);

        }
    }
}
