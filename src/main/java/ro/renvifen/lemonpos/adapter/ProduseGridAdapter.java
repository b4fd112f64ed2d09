/*
 * Fills a product grid in which each cell is a colored, rounded tile showing a product image, its
 * name, or both, as SettingsGridProduse allows. The constructor drops image names whose file is
 * missing from the app's pic folder. onBindViewHolder then treats each item as the back tile (id
 * -1), an image tile or a text-only tile. Every tile carries its GridEntity as tag and shares one
 * click listener. The static helpers darken a tile while it is pressed and pick black or white
 * text for its color.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.grid.GridEntity;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;

public class ProduseGridAdapter extends RecyclerView.Adapter<ProduseGridAdapter.ProduseGridAdapterViewHolder> {
    public List<GridEntity> items;
    String basePath;
    private Context context;
    private View.OnClickListener onClickListener;
    private SettingsGridProduse settings;

    /**
     * The unchecked cast lets callers pass a list of any GridEntity subtype; elements are only
     * read and bound, never added.
     */
    @SuppressWarnings("unchecked")
    public ProduseGridAdapter(List<? extends GridEntity> items, SettingsGridProduse settings, Context context, View.OnClickListener onClickListener) {
        this.items = (List<GridEntity>) items;
        this.settings = settings;
        this.context = context;
        this.basePath = context.getFilesDir().getAbsolutePath() + "/pic/";
        // Entities are changed in place: a name without a matching file is removed, so later binds
        // fall back to text instead of decoding a missing file.
        for (GridEntity gridEntity : this.items) {
            if (gridEntity.getImagine().length() > 0 && !new File(basePath + gridEntity.getImagine()).exists())
                gridEntity.removeImagine();
        }
        this.onClickListener = onClickListener;
    }

    @Override
    public ProduseGridAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_produs, parent, false);
        return new ProduseGridAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProduseGridAdapterViewHolder holder, final int position) {
        holder.wrapper.getLayoutParams().height = settings.inaltimeButon;
        holder.wrapper.setTag(items.get(position));
        holder.wrapper.setBackgroundResource(R.drawable.rounded_corners);
        ((GradientDrawable) holder.wrapper.getBackground()).setColor(items.get(position).getColor());
        // Id -1 marks the back tile: back icon, no text, dark blue background and no press effect.
        if (items.get(position).getId() == -1) {
            holder.imagine.setVisibility(View.VISIBLE);
            holder.imagine.setScaleType(ImageView.ScaleType.CENTER);
            holder.denumire.setVisibility(View.GONE);
            holder.imagine.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.back_button, null));
            holder.wrapper.setOnTouchListener(null);
            holder.wrapper.setBackgroundResource(R.drawable.rounded_corners);
            ((GradientDrawable) holder.wrapper.getBackground()).setColor(ResourcesCompat.getColor(context.getResources(), R.color.RenvifenDarkBackgroundBlue, null));
        } else {
            holder.imagine.setScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean noImage = false;
            // Decodes only when the settings enable images and the entity has an image name; a
            // failed decode is treated as no image.
            Bitmap bmp_pic = settings.imagineProdus && items.get(position).getImagine().length() != 0
                    ? BitmapFactory.decodeFile(basePath + items.get(position).getImagine()) : null;
            if (bmp_pic != null) {
                holder.imagine.setVisibility(View.VISIBLE);
                Bitmap bmp_new = Bitmap.createScaledBitmap(bmp_pic, settings.inaltimeButon, settings.inaltimeButon, false);
                holder.imagine.setImageBitmap(bmp_new);
                holder.wrapper.setBackgroundResource(R.drawable.rounded_corners);
                ((GradientDrawable) holder.wrapper.getBackground()).setColor(Color.TRANSPARENT);
            } else {
                holder.imagine.setVisibility(View.GONE);
                noImage = true;
            }
            // Text is hidden only when text is off and an image is shown, so a product tile
            // without an image shows its name whatever textProdus says.
            if (!settings.textProdus && !noImage) {
                holder.denumire.setVisibility(View.GONE);
            } else {
                holder.denumire.setVisibility(View.VISIBLE);
                holder.denumire.setText(items.get(position).getDenumire());
                holder.denumire.setTextSize(settings.font_size);
                // Over the item color the contrast helper picks black or white; over an image the
                // text stays black.
                holder.denumire.setTextColor(noImage ? getContrast(items.get(position).getColor()) : Color.BLACK);
            }
            if (settings.textProdus && !noImage) {
                // With both image and text the name shrinks to two thirds, so font_size 18 becomes
                // 12.
                holder.denumire.setTextSize(settings.font_size / 1.5f);
            }
            if (noImage) {
                // Pressing darkens the tile to 60% of its color and release or cancel restores it;
                // returning false leaves the event to the click listener.
                holder.wrapper.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        ((GradientDrawable) holder.wrapper.getBackground()).setColor(manipulateColor(items.get(position).getColor(), 0.6f));
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        ((GradientDrawable) holder.wrapper.getBackground()).setColor(items.get(position).getColor());
                    return false;
                });
            } else {
                holder.wrapper.setOnTouchListener(null);
            }
        }
        holder.wrapper.setOnClickListener(onClickListener);
    }

    /**
     * For 0xFF3366CC and factor 0.6 the channels 51, 102 and 204 become 31, 61 and 122, and alpha
     * stays unchanged.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    // picks black or white text depending on the relative luminance of the background
    public static int getContrast(int color) {
        // WCAG relative luminance; 0.179 is about where contrast against black equals contrast
        // against white, so pure red (0.2126) gets black text and pure blue (0.0722) gets white.
        double luminance = calcLuma(Color.red(color)) * 0.2126
                + calcLuma(Color.green(color)) * 0.7152
                + calcLuma(Color.blue(color)) * 0.0722;
        return luminance > 0.179 ? Color.BLACK : Color.WHITE;
    }

    /**
     * Turns a 0–255 sRGB channel into linear light between 0.0 and 1.0: small scaled values are
     * divided by 12.92 and the rest follow the 2.4 power curve.
     */
    private static double calcLuma(double c) {
        c = c / 255.0;

        if (c <= 0.03928)
            c = c / 12.92;
        else
            c = Math.pow((c + 0.055) / 1.055, 2.4);

        return c;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only tiles bound after this call get the new listener; tiles already on screen keep the old
     * one until they are bound again.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    static class ProduseGridAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView imagine;
        TextView denumire;
        LinearLayout wrapper;

        public ProduseGridAdapterViewHolder(View view) {
            super(view);

            imagine = view.findViewById(R.id.imagine_produs);
            denumire = view.findViewById(R.id.denumire_produs_buton);
            wrapper = (LinearLayout) view;
        }
    }
}
