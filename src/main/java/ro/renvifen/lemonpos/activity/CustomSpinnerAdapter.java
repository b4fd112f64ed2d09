/*
 * Abstract spinner adapter over a fixed object array, where subclasses supply only each row's text
 * through getText. The closed spinner and its drop-down both use the R.layout.spinner row. New
 * rows get the renvifen font, and recycled rows keep their TextView in a ViewHolder tag. Ids are
 * just positions, and data observers are ignored, so the spinner is never told when the array
 * changes.
 */
package ro.renvifen.lemonpos.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import ro.renvifen.lemonpos.R;

public abstract class CustomSpinnerAdapter implements SpinnerAdapter{
    Object[] data;
    private int textSize;
    private Context context;

    public CustomSpinnerAdapter(Object [] objects, Context context) {
        super();
        data = objects;
        this.context = context;
        textSize = 30;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null array passed to the constructor makes this throw.
        return data.length;
    }

    @Override
    public Object getItem(int index) {
        return data[index];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.spinner;
    }

    @Override
    public int getViewTypeCount() {
        return 1; //aici ar trebui sa fie nr de layout diferite;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The inflater comes from the application context, not the adapter's context.
        LayoutInflater layoutInflator = (LayoutInflater) MyApplication.Companion.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(convertView == null) {
            // Inflating with a null parent means the row is not given layout parameters from the
            // spinner.
            convertView = layoutInflator.inflate(R.layout.spinner, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.spinner_TextView);
            // The font is set only when a row is first inflated, and recycled rows keep it.
            holder.textView.setTypeface(ResourcesCompat.getFont(context,R.font.renvifen));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.textView.setText(getText(position));
        return convertView;
    }

    public abstract String getText(int position);

    //parte rezervata pentru layout-ul view-ului
    public static class ViewHolder{
        public TextView textView;
    }
}
