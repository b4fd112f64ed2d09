/*
 * Shows chosen options in a list, one row each, reusing recycled row views. Each row shows the
 * quantity as cantitatePos times cantitate, the option name, and the line total cantitatePos ×
 * cantitate × pret.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.Optiuni;

public class OptiuniListAdapter extends ArrayAdapter<Optiuni> {

    public OptiuniListAdapter(Context context, int resource, List<Optiuni> items) {
        super(context, resource, items);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Optiuni optiune = getItem(position);

        TextView Qty, Item, Total;

        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.optiune_list_item, parent, false);
        Qty = view.findViewById(R.id.cantitate_opt);
        Item = view.findViewById(R.id.denumire_opt);
        Total = view.findViewById(R.id.pret_opt);

        // For cantitatePos 1.5 and cantitate 2 this shows 1.500 x 2; the %d format needs cantitate
        // to be an integer type.
        Qty.setText(String.format(Locale.getDefault(), "%s x %d", new DecimalFormat("###0.000").format(optiune.cantitatePos), optiune.cantitate));

        Item.setText(optiune.denumire);
        // With pret 4 that row totals 1.5 × 2 × 4 = 12.00; decimal separators follow the default
        // locale.
        Total.setText(new DecimalFormat("###0.00").format(optiune.cantitatePos * optiune.cantitate * optiune.pret));
        return view;
    }
}
