/*
 * Builds one button per option for an AdapterView, with size, font size and colors taken from
 * SettingsGridProduse. The constructor inserts an empty Optiuni at index 0 of the caller's list,
 * so every count and index includes that extra entry. getView picks a text Button when the option
 * has no image name and an ImageButton otherwise. setConvertView then styles the button and tags
 * it with its Optiuni, and clicks go to the Context, which must implement View.OnClickListener.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.Optiuni;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;

public class OptiuniAdapter extends BaseAdapter{
    private ArrayList<Optiuni> lst;

    public SettingsGridProduse mSettingsGP;
    private Context mContext;



    public OptiuniAdapter(Context c, ArrayList<Optiuni> lst, SettingsGridProduse set) {
        mContext = c;
        mSettingsGP = set;
        // This changes the list the caller passed in, so the caller also sees the extra first
        // element.
        lst.add(0, new Optiuni());

        this.lst = lst;
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Optiuni getItem(int i) {
        return lst.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        View button;
        // A new view is built on every call and the recycled view argument is not used, so a
        // position can get either button type.
        if(lst.get(i).imageName.length() == 0)
            button = new Button(mContext);
        else
            button = new ImageButton(mContext);
        // Throws ClassCastException if the Context does not implement View.OnClickListener.
        button.setOnClickListener( (View.OnClickListener) mContext);

        setConvertView(button, i);

        return button;
    }

    /**
     * Multiplies each color channel by factor and keeps alpha, capping channels at 255; for
     * example red 200 with factor 0.6 becomes 120.
     */
    private int DarkenColor(int color, float factor) {
        int a = Color.alpha( color );
        int r = Math.round( Color.red( color ) * factor);
        int g = Math.round( Color.green( color ) * factor );
        int b = Math.round( Color.blue( color ) * factor);

        return Color.argb( a,
                Math.min( r, 255 ),
                Math.min( g, 255 ),
                Math.min( b, 255 ) );
    }

    public void setConvertView(View b, int i){
        String img = lst.get(i).imageName;
        String color = lst.get(i).color;

        String base_path = mContext.getFilesDir().getAbsolutePath() + "/pic/";
        if(b instanceof  Button){
            Button button = (Button) b;
            button.setHeight(mSettingsGP.inaltimeButon);
            button.setTextSize(mSettingsGP.font_size);
            button.setTextColor(ProduseGridAdapter.getContrast(lst.get(i).getColor()));
            // Resources.getFont exists only from API 26, so older devices keep the default
            // typeface.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                button.setTypeface(mContext.getResources().getFont(R.font.renvifen_font));
            }

            // round the buttons
            button.setBackgroundResource(R.drawable.rounded_corners);
            ((GradientDrawable) button.getBackground()).setColor(lst.get(i).getColor());
            button.setText(lst.get(i).denumire);

        }else{
            ImageButton button = (ImageButton) b;

            button.setMinimumHeight(mSettingsGP.inaltimeButon);
            button.setMaxHeight(mSettingsGP.inaltimeButon);
            button.setScaleType(ImageView.ScaleType.CENTER);
            // An image name containing back, or an option id of -1, shows the back icon instead of
            // a file image.
            if(img.contains("back") || lst.get(i).optiuneId == -1){
                button.setBackground(mContext.getResources().getDrawable(R.drawable.back_button));

            }else{
                Bitmap bmp_pic = BitmapFactory.decodeFile(base_path + img);

                // When the file is missing or cannot be decoded, the button gets a null bitmap and
                // shows no picture.
                Bitmap bmp_new = bmp_pic == null ? null : Bitmap.createScaledBitmap(bmp_pic, mSettingsGP.inaltimeButon, mSettingsGP.inaltimeButon, false);

                button.setImageBitmap(bmp_new);
                button.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corners_white));
            }
        }

        // The tag lets the Context's click handler find the Optiuni behind the pressed view.
        b.setTag(lst.get(i));
    }
}
