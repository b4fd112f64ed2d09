/*
 * Lists selected promotions as text rows, each showing the promotion's toString text. Touching a
 * row passes its SelectedPromo to the listener given at construction.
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
import ro.renvifen.lemonpos.model.SelectedPromo;

public class PromotiiRecycleAdapter extends BaseRecycleAdapter<SelectedPromo> {

    public PromotiiRecycleAdapter(List<SelectedPromo> items, OnItemClickListener<SelectedPromo> listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rv_promotii, parent, false);

        return new PromotiiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PromotiiViewHolder h = (PromotiiViewHolder) holder;
        SelectedPromo sp = items.get(position);

        h.denumire.setText(sp.toString());
        // A new touch listener is stored on the holder at each bind so it points at that position.
        // It runs on every touch event the text gets, including down, move and up, and returns
        // false so the view still handles the event.
        h.listener = (v, event) -> {
            listener.onItemClicked(items.get(position));

            return false;
        };
        h.denumire.setOnTouchListener(h.listener);
    }


    class PromotiiViewHolder extends RecyclerView.ViewHolder{
        public TextView denumire;
        public View.OnTouchListener listener;


        public PromotiiViewHolder(View itemView) {
            super(itemView);

            denumire = itemView.findViewById(R.id.denumire_promotie);
            denumire.setOnTouchListener(listener);
        }
    }

}
