/*
 * Shows document entities as buttons in a RecyclerView and can make one row flash.
 * highlightPosition marks an entity and rebinds the list. The next bind of that entity starts a
 * timed sequence that switches its button background between grey and yellow. Clicks on every
 * holder's button go to one shared listener.
 */
package ro.renvifen.lemonpos.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.DocumentEntity;

public class DocumentEntityAdapter extends RecyclerView.Adapter
        <DocumentEntityAdapter.ViewHolder> {
    /**
     * This listener is read when each holder is built, so setOnItemClickListener must be called
     * before rows are created. Holders made earlier keep the previous listener.
     */
    private View.OnClickListener mOnItemClickListener;
    private ArrayList<DocumentEntity> mDataset;
    private Context mContext;

    public DocumentEntityAdapter(ArrayList<DocumentEntity> data, Context context) {
        this.mDataset = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entitate_document_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, this.mContext);
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        return mDataset.get(position).getId();
    }


    @Override
    public void onBindViewHolder(DocumentEntityAdapter.ViewHolder holder, int position) {
        DocumentEntity doc = mDataset.get(position);
        holder.denumire.setText(doc.getDenumire());
        holder.entity = doc;
        int normalBackColor = Color.rgb(225, 225, 225);
        int highlightPulseColor = mContext.getResources().getColor(R.color.RenvifenYellow);
        // Restores the drawable saved when the holder was built, which clears any colour left on
        // this recycled holder by an earlier flash.
        holder.denumire.setBackground(holder.normalBackground);
        if (doc.highlighted) {
            // The steps fire 500, 700, 900 and 1100 ms after the bind and set grey, yellow, grey,
            // yellow, so the row ends up yellow. Each step recolours only if the holder still
            // shows this entity, so a holder recycled to another row is left alone. The flag is
            // cleared at the first step, so a later rebind does not restart the pulse. mContext
            // must be an Activity for the runOnUiThread casts.
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                doc.highlighted = false;
                ((Activity) mContext).runOnUiThread(() -> { if (holder.entity == doc) holder.denumire.setBackgroundColor(normalBackColor); });
                handler.postDelayed(() -> {
                    ((Activity) mContext).runOnUiThread(() -> { if (holder.entity == doc) holder.denumire.setBackgroundColor(highlightPulseColor); });
                    handler.postDelayed(() -> {
                        ((Activity) mContext).runOnUiThread(() -> { if (holder.entity == doc) holder.denumire.setBackgroundColor(normalBackColor); });
                        handler.postDelayed(() -> ((Activity) mContext).runOnUiThread(() -> { if (holder.entity == doc) holder.denumire.setBackgroundColor(highlightPulseColor); }), 200);
                    }, 200);
                }, 200);
            }, 500);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListener(View.OnClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Rebinds the whole list, which starts the flash on the marked row if that row is bound.
     */
    public void highlightPosition(int Position) {
        mDataset.get(Position).highlighted = true;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context mContext;
        Button denumire;
        Drawable normalBackground;
        public DocumentEntity entity;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            denumire = itemView.findViewById(R.id.denumire_ent);
            normalBackground = denumire.getBackground();
            this.mContext = context;
            // The holder is put on the button's tag so the shared listener can reach the entity
            // that was clicked.
            denumire.setTag(this);
            denumire.setOnClickListener(mOnItemClickListener);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
