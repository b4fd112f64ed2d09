/*
 * Shows a report result as a plain table. The constructor fills the given header layout with one
 * white-on-black cell per column name, and each list row is a horizontal LinearLayout with one
 * TextView per column. Row views are built by the single-argument getView and reused when the list
 * passes them back, so each bind only changes their text. Header cells and row cells are all sized
 * to columns_size, which keeps the columns aligned.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import ro.renvifen.lemonpos.model.RaportClass;
import ro.renvifen.lemonpos.model.ResultClass;

public class customRapoarteAdapter extends BaseAdapter {
    RaportClass rpt;
    ResultClass data;
    Context context;
    /**
     * Cell width for both header and row cells; as a LayoutParams width it is in pixels.
     */
    int columns_size = 500;

    LinearLayout header;

    public customRapoarteAdapter(RaportClass rpt, ResultClass data, Context context, LinearLayout header) {
        super();
        this.rpt = rpt;
        this.data = data;
        this.context = context;

        this.header = header;
        // addHeader reads data.columnsName, so data must be assigned before this call; a null
        // header skips header building entirely.
        addHeader();
    }

    private void addHeader(){
        if(header != null){
            // Existing header cells are cleared first, so reusing the same layout for a new report
            // does not append a second header.
            header.removeAllViews();

            for (int i=0;i<data.columnsName.length;i++){
                TextView view = new TextView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(columns_size, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTextSize(20);
                view.setGravity(Gravity.CENTER);
                view.setText(data.columnsName[i]);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(Color.BLACK);
                header.addView(view);
            }
        }
    }

    @Override
    public int getCount() {
        return data.dataResult.length;
    }

    @Override
    public String[] getItem(int position) {
        return data.dataResult[position];
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the position is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = getView(convertView);
        String[] item = getItem(position);

        // Each data row must have at least as many entries as there are column names, or indexing
        // item fails; any extra entries are not shown.
        for (int i=0;i<data.columnsName.length;i++){
            ((TextView)((ViewGroup)v).getChildAt(i)).setText(item[i]);
        }
        return v;
    }

    /**
     * Builds a row only when none is given for reuse. A reused row is expected to already have one
     * TextView per column, which holds while the column count stays the same.
     */
    public View getView(View v){
        if (v == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);

            v = ll;

            for (int i=0;i<data.columnsName.length;i++){
                TextView view = new TextView(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(columns_size, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setTextSize(20);
                view.setGravity(Gravity.CENTER);

                ll.addView(view);
            }
        }
        return v;
    }
}
