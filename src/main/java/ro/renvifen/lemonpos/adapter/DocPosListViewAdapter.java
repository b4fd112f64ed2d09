/*
 * Shows document lines in a ListView and keeps a selected flag on each line, which callers change
 * by position. A selected row gets a dark blue rounded background with white text; any other row
 * gets a dark background with black text. Lines can be deleted in bulk: each selected line is
 * removed from the database and then from the adapter.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.PozitieDocument;

public class DocPosListViewAdapter extends ArrayAdapter<PozitieDocument> {

    public DocPosListViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public DocPosListViewAdapter(Context context, int resource, ArrayList<PozitieDocument> items) {
        super(context, resource, items);
    }

    /**
     * Toggles one line and leaves the others alone. Pass refresh as false to make several changes
     * and then notify once.
     */
    public void click(int position, boolean refresh) {
        getItem(position).selected = !getItem(position).selected;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Single selection: every line is cleared first, so the toggle that follows always leaves the
     * chosen line selected, even if it was already selected.
     */
    public void clickOneItem(int position, boolean refresh) {
        for (int i = 0; i < getCount(); i++)
            getItem(i).selected = false;
        getItem(position).selected = !getItem(position).selected;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the flag to the given value instead of toggling it, so repeated calls give the same
     * result.
     */
    public void clickBool(boolean selected, int position, boolean refresh) {
        getItem(position).selected = selected;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Walks the view tree depth-first and recolours each TextView it reaches. An exception during
     * the walk is caught and ignored, and any views not yet reached keep their old colour.
     */
    private void cheangeColorOfTextView(int color, View v) {
        try {
            if (v instanceof ViewGroup) {

                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    cheangeColorOfTextView(color, vg.getChildAt(i));
                }
            } else if (v instanceof TextView) {
                if (v.getId() == R.id.txtDiscount && color == Color.BLACK)
                    ((TextView) v).setTextColor(Color.BLACK);
                else
                    ((TextView) v).setTextColor(color);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PozitieDocument item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.docpos_item, parent, false);
        }
        // Lookup view for data population
        // Populate the data into the template view using the data object
        if (item != null) {
            TextView denumire = convertView.findViewById(R.id.denumire);
            TextView pret = convertView.findViewById(R.id.pret);
            TextView suma = convertView.findViewById(R.id.suma);
                denumire.setText(item.denumire);


            pret.setText(getFormattedPrice(item));


            suma.setText(String.format("%s %s", String.format(Locale.getDefault(), "%.2f", item.cantitate), item.um));


            // Both branches reset the background because a recycled row may still show the other
            // state. The cast works only while rounded_corners inflates to a GradientDrawable.
            if (item.selected) {
                convertView.setBackgroundResource(R.drawable.rounded_corners);
                GradientDrawable drawable = (GradientDrawable) convertView.getBackground();
                drawable.setColor(getContext().getResources().getColor(R.color.RenvifenDarkBlue));
                cheangeColorOfTextView(Color.WHITE, convertView);
            } else {
                convertView.setBackgroundResource(R.drawable.rounded_corners);
                GradientDrawable drawable = (GradientDrawable) convertView.getBackground();
                drawable.setColor(getContext().getResources().getColor(R.color.renvifenBackgroundDark));
                cheangeColorOfTextView(Color.BLACK, convertView);
            }
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * A negative price means that side is absent. With both prices set, the text is the
     * acquisition price and its VAT, then " > ", then the sale price and its VAT. With only one
     * set, just that part appears; with neither set, the text is empty.
     */
    private String getFormattedPrice(PozitieDocument item) {
        String pretFormat = "";
        if (item.pretAchizitie >= 0) {
            pretFormat = item.pretAchizitie + " (" + item.tvaAchizitie + "%) ";
            if (item.pretVanzare >= 0)
                pretFormat += " > ";
        }
        if (item.pretVanzare >= 0) {
            pretFormat += item.pretVanzare + " (" + item.tvaVanzare + "%) ";
        }
        return pretFormat;
    }

/**
 * After an item is removed, the next item moves into slot i, so i is stepped back to check that
 * slot again. For example, if lines A and B are selected at 0 and 1, A is removed, B moves to 0,
 * and B is still removed on the next pass.
 */
public void removeChecked(){
        for (int i = 0; i<getCount();i++){
            if(getItem(i).selected){
                PozitieDocument item = getItem(i);
                // The database row is deleted before the item leaves the adapter.
                Database.getInstance(getContext()).deleteDocPos(item);
                remove(item);
                i--;
            }
        }
}

}
