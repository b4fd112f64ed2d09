/*
 * Lists document summaries in a RecyclerView, each row showing a number and a type. Each holder
 * keeps its document and is set as its row's tag, so the one click listener can read which
 * document was tapped.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.DocumentDto;

public class ListaDocumenteAdapter extends RecyclerView.Adapter
        <ListaDocumenteAdapter.ViewHolder> {
    /**
     * This listener is read in the holder constructor, so it must be set before any rows are
     * created; holders built earlier keep the old value.
     */
    private View.OnClickListener mOnItemClickListener;
    private ArrayList<DocumentDto> mDataset;
    private Context mContext;

    public ListaDocumenteAdapter(ArrayList<DocumentDto> data, Context context) {
        this.mDataset = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lista_documente, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, this.mContext);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ListaDocumenteAdapter.ViewHolder holder, int position) {
        DocumentDto dt = mDataset.get(position);

        holder.numar.setText(dt.numar);
        holder.tip.setText(dt.tip);
        // Stored on the holder for the click listener, and replaced whenever a recycled holder is
        // bound again.
        holder.document = dt;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void setOnItemClickListener(View.OnClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Context mContext;
        public TextView tip;
        public TextView numar;
        public DocumentDto document;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            tip = itemView.findViewById(R.id.tip_document);
            numar = itemView.findViewById(R.id.numar);
            this.mContext = context;
            // The holder is set as the tag so the listener can get from the clicked view to
            // holder.document.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnItemClickListener);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
