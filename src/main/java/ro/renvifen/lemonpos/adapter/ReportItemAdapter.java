/*
 * Shows report lines as rows with name, quantity and value, where a line with detail lines can be
 * expanded to show them in a nested list. Each such row gets its own ReportItemAdapter over
 * item.detalii, so the same binding repeats at every depth. The expanded flag lives in the
 * ReportItem rather than the view, so onBindViewHolder restores it on recycled rows and the expand
 * button flips it through toggleLayout.
 */
package ro.renvifen.lemonpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.animations.Animations;
import ro.renvifen.lemonpos.rapoarte.ReportItem;

public class ReportItemAdapter extends RecyclerView.Adapter<ReportItemAdapter.ViewHolder> {

    /**
     * Rows are read by position; the adapter never adds or removes items, it only flips their
     * expanded flag.
     */
    private final List<ReportItem> mDataset;
    private final Context mContext;

    public ReportItemAdapter(List<ReportItem> myDataset, Context context) {
        mDataset = myDataset;
        mContext = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public Context mContext;
        public TextView denumire;
        public TextView cantitate;
        public TextView valoare;
        public ImageButton expand;
        public LinearLayout expandable;
        public RecyclerView detalii;
        public ReportItem item;

        public ViewHolder(View v, Context context) {
            super(v);

            denumire = v.findViewById(R.id.denumire_produs);
            cantitate = v.findViewById(R.id.cantitate);
            valoare = v.findViewById(R.id.valoare);
            expand = v.findViewById(R.id.expand);
            expandable = v.findViewById(R.id.layoutExpand);
            detalii = v.findViewById(R.id.detalii);
            mContext = context;

            // Tagging the row with its holder lets code that has only the view reach its fields
            // and item.
            v.setTag(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Turns the arrow, animates the detail panel open or closed, then returns the state it was
     * given so the caller can store it in the item.
     */
    private boolean toggleLayout(boolean isExpanded, View v, LinearLayout layoutExpand) {
        Animations.toggleArrow(v, isExpanded);
        if (isExpanded) {
            Animations.expand(layoutExpand);
        } else {
            Animations.collapse(layoutExpand);
        }
        return isExpanded;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ReportItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raport_row, parent, false);

        return new ViewHolder(v, mContext);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder mViewHolder, final int position) {
        // Get element from your dataset at this position and replace the
        // contents of the view with that element

        ReportItem item = mDataset.get(position);
        // Values get two decimals and quantities three, so a quantity of 2.5 shows as 2.500 and a
        // value of 12 as 12.00.
        DecimalFormat precision2 = new DecimalFormat("########0.00");
        DecimalFormat cantPrecision3 = new DecimalFormat("########0.000");

        mViewHolder.denumire.setText(item.articol);
        mViewHolder.cantitate.setText(cantPrecision3.format(item.cantitate));
        mViewHolder.valoare.setText(precision2.format(item.valoare));
        mViewHolder.expand.setVisibility(item.detalii.size() > 0 ? View.VISIBLE : View.GONE);
        mViewHolder.expandable.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        // A collapse leaves its last, near-zero height in the layout params; wrap the content again.
        mViewHolder.expandable.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Animations.toggleArrow(mViewHolder.expand, item.isExpanded());
        mViewHolder.item = item;
        mViewHolder.expand.setOnClickListener(v -> {
            // Reads the current flag from the list, negates it and saves the result once the
            // animation has started.
            boolean isExpanded = !mDataset.get(position).isExpanded();
            isExpanded = toggleLayout(isExpanded, v, mViewHolder.expandable);
            mDataset.get(position).setExpanded(isExpanded);
        });


        // A new nested adapter and layout manager are attached on each bind; rows without details
        // get a null adapter so a recycled row drops its old detail list.
        if (item.detalii.size() > 0) {
            mViewHolder.detalii.setAdapter(new ReportItemAdapter(item.detalii, mContext));
            mViewHolder.detalii.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            mViewHolder.detalii.setAdapter(null);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * On a move, asks the list's parent not to intercept touches so a nested list can scroll
     * inside its outer one; returning false leaves the event with the list.
     */
    RecyclerView.OnItemTouchListener mScrollTouchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                rv.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

}
