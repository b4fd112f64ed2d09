/*
 * Supplies a GridView with one yellow rounded button per identifier string, and all the buttons
 * share one click listener. Each button carries its identifier as its tag, so the listener reads
 * the tapped value from the view.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;

public class IdentificatoareGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> identificatoare;
    public SettingsGridProduse mSettingsGP;
    public int height;
    private View.OnClickListener listener;

    public IdentificatoareGridViewAdapter(Context c, ArrayList<String> identificatoare, SettingsGridProduse sgp, View.OnClickListener listener) {
        mContext = c;
        mSettingsGP = sgp;
        this.identificatoare = identificatoare;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return identificatoare.size();
    }

    @Override
    public Object getItem(int position) {
        return identificatoare.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and not the strings.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView,
                        ViewGroup parent) {
        // create a new Button for each item referenced by the Adapter
        Button button = new Button(mContext);
        button.setOnClickListener(listener);
        // The recycled view passed in is not used; a new Button is built on every call.
        convertView = button;
        Button btn = (Button) convertView;
        setConvertView(btn, pos);
        return convertView;
    }
    public void setConvertView(Button button, int pos) {
        // The height comes from the grid settings.
        button.setHeight(mSettingsGP.inaltimeButon);
        button.setTextSize(mSettingsGP.font_size);
        button.setTextColor(mSettingsGP.fontColor);
        // getFont requires API 26, so older devices keep the default typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            button.setTypeface(mContext.getResources().getFont(R.font.renvifen_font));
        button.setBackgroundResource(R.drawable.rounded_corners);
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(mContext.getResources().getColor(R.color.RenvifenYellow));
        // These later calls override the earlier settings, so the text ends up black at size 18
        // whatever fontColor and font_size hold.
        button.setTextColor(Color.BLACK);
        button.setTextSize(18);
        button.setText(identificatoare.get(pos));


        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        button.setLayoutParams(params);
        // The tag holds the identifier the shared listener receives with the tapped button.
        button.setTag(identificatoare.get(pos));
    }
}
