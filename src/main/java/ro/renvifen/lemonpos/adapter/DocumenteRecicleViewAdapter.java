/*
 * Lists documents in a RecyclerView. Each row shows the number with the date, the stock locations
 * involved, and the document type name. Each holder keeps its document and is set as its row's
 * tag, so the one click listener can tell which document was tapped.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.Document;

public class DocumenteRecicleViewAdapter extends RecyclerView.Adapter
        <DocumenteRecicleViewAdapter.ViewHolder> {
    /**
     * This listener is read in the holder constructor, so it must be set before rows are created;
     * holders built earlier keep the old one.
     */
    private View.OnClickListener mOnItemClickListener;
    private ArrayList<Document> mDataset;
    private Context mContext;

    public DocumenteRecicleViewAdapter(ArrayList<Document> data, Context context) {
        this.mDataset = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.document_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView, this.mContext);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(DocumenteRecicleViewAdapter.ViewHolder holder, int position) {
        try {

            String date = mDataset.get(position).data;
            // A missing date falls back to the epoch text so that parsing still gives a date,
            // which displays as 01.01.1970.
            if (date == null)
                date = "1970-01-01 00:00:00";
            // The stored text is parsed with one pattern and printed again as day.month.year after
            // the number and a slash.
            holder.data.setText(String.format("%s/%s", mDataset.get(position).numar, new SimpleDateFormat("dd.MM.yyyy").format(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                    .parse(date))));
        } catch (ParseException e) {
            // Text that does not match the pattern shows only the number, along with a short
            // toast.
            holder.data.setText(String.format("%s", mDataset.get(position).numar));
            Toast.makeText(mContext, "Data invalida", Toast.LENGTH_SHORT).show();
        }
        String gest = "";
        String outGest = mDataset.get(position).gestOut;
        String inGest = mDataset.get(position).gestIn;
        // Builds in>out. With in A and out B the text is A>B. A blank in gives just B, a null out
        // gives just A, a null in with out B gives B, and an out made only of spaces is appended
        // unchanged.
        if (inGest != null
                && inGest.trim().length() > 0)
            gest += inGest;

        if (outGest != null && inGest != null && outGest.trim().length() > 0) {
            gest += (inGest.trim().length() == 0 ? "" : ">") + outGest;
        } else if (outGest != null) {
            gest += outGest;
        }
        holder.gestiune.setText(gest);
        holder.tip.setText(mDataset.get(position).tipDocName);
        holder.document = mDataset.get(position);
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
        public TextView gestiune;
        public TextView tip;
        public TextView data;
        public LinearLayout wrapper;
        public Document document;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            gestiune = itemView.findViewById(R.id.gestiune);
            tip = itemView.findViewById(R.id.tip);
            data = itemView.findViewById(R.id.data);
            wrapper = itemView.findViewById(R.id.report_header_wrapper);
            this.mContext = context;
            // The holder is set as the tag so the shared listener can read holder.document from
            // the clicked view.
            itemView.setTag(this);
            itemView.setOnClickListener(mOnItemClickListener);
        }

        @Override
        public void onClick(View v) {

        }

    }

}
