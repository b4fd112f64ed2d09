/*
 * Lists identifier strings in a RecyclerView, one text row each, and taps report the string
 * through the base adapter's listener.
 */
package ro.renvifen.lemonpos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.OnItemClickListener;

public class IdentificatoareRecycleAdapter extends BaseRecycleAdapter<String> {
    public IdentificatoareRecycleAdapter(List<String> items, OnItemClickListener<String> listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.identificator_predefinit, parent, false);
        return new BonViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Attaches the row click before the text is set.
        super.onBindViewHolder(holder, position);
        BonViewHolder bonViewHolder = (BonViewHolder) holder;
        bonViewHolder.indentificator.setText(items.get(position));
    }

    /**
     * This static holder is separate from the BonViewHolder in the receipts adapter, even though
     * the names match.
     */
    static class BonViewHolder extends RecyclerView.ViewHolder {
        public TextView indentificator;


        public BonViewHolder(View itemView) {
            super(itemView);
            indentificator = itemView.findViewById(R.id.identificator);

        }
    }
}
