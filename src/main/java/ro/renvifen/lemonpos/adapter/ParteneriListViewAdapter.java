/*
 * Shows partners in a list, filling the denumire, adresa, cui and J fields of each row and reusing
 * the recycled row view when one is passed.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.Partener;

public class ParteneriListViewAdapter extends ArrayAdapter<Partener> {

    /**
     * Starts with an empty list; rows appear once items are added through ArrayAdapter's add
     * methods.
     */
    public ParteneriListViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ParteneriListViewAdapter(Context context, int resource, ArrayList<Partener> data) {
        super(context, resource, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if(view == null)
            view = LayoutInflater.from(getContext()).inflate(R.layout.partener, parent, false);

        Partener p =getItem(position);

        TextView Denumire, Adresa, CUI, J;
        Denumire = view.findViewById(R.id.Denumire);
        Adresa = view.findViewById(R.id.Adresa);
        CUI = view.findViewById(R.id.CUI);
        J = view.findViewById(R.id.J);

        // Every field is set on each call, so a recycled row never keeps another partner's text.
        Denumire.setText(p.denumire);
        Adresa.setText(p.adresa);
        CUI.setText(p.cui);
        J.setText(p.J);

        return view;
    }
}
