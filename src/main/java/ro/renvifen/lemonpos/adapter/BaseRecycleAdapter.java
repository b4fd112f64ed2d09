/*
 * Base RecyclerView adapter that holds a list of items and a click listener, and makes each bound
 * row's click report the item at that row's position. Subclasses inflate and fill their own rows
 * and call this bind so clicks still work.
 */
package ro.renvifen.lemonpos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ro.renvifen.lemonpos.interf.OnItemClickListener;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnItemClickListener<T> listener;
    /**
     * This is the same list object the caller passed in, not a copy, so later changes the caller
     * makes show up once the adapter is notified.
     */
    List<T> items;

    public BaseRecycleAdapter(List<T> items, OnItemClickListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClicked(items.get(position));
        }
        );

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
