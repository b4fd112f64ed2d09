/*
 * Shows locations as a row of colored, rounded buttons and keeps track of which one is selected.
 * onBindViewHolder fills each button from the shared items list. A click moves the selection,
 * redraws the old and new rows and hands the location to the listener given at construction. The
 * selected button is drawn with no start margin and the others with 32 pixels, so the chosen one
 * sits further to the start.
 */
package ro.renvifen.lemonpos.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.interf.OnItemClickListener;
import ro.renvifen.lemonpos.model.Locatie;

public class LocatiiAdapter extends BaseRecycleAdapter<Locatie> {

    /**
     * Index of the selected row; starting at 0 means the first location is drawn as selected
     * before any click.
     */
    int selectedPosition = 0;

    public LocatiiAdapter(List<Locatie> items, OnItemClickListener<Locatie> listener) {
        super(items, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buton_locatie, parent, false);

        return new LocatieViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        LocatieViewHolder locatieViewHolder = (LocatieViewHolder) holder;
        final Locatie locatie = items.get(position);

        locatieViewHolder.locatie.setText(locatie.denumire);

        // Both the previous and the new position are refreshed, so each one's margin is worked out
        // again in its next bind.
        locatieViewHolder.locatie.setOnClickListener(v -> {
            if (selectedPosition >= 0)
                notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(position);
            listener.onItemClicked(items.get(position));

        });

        // round the buttons
        locatieViewHolder.locatie.setTextColor(ProduseGridAdapter.getContrast(locatie.culoare));
        // The rounded_corners resource is applied on every bind and then recolored with culoare
        // below, which needs it to load as a GradientDrawable for the cast.
        locatieViewHolder.locatie.setBackgroundResource(R.drawable.rounded_corners);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) locatieViewHolder.locatie.getLayoutParams();
        layoutParams.setMarginStart(selectedPosition == position ? 0 : 32);
        locatieViewHolder.locatie.setLayoutParams(layoutParams);
        ((GradientDrawable) locatieViewHolder.locatie.getBackground()).setColor(locatie.culoare);
    }


    static class LocatieViewHolder extends RecyclerView.ViewHolder{
        public Button locatie;
        public View.OnClickListener listener;

        public LocatieViewHolder(View itemView) {
            super(itemView);
            locatie = itemView.findViewById(R.id.locatie);
        }
    }

}
