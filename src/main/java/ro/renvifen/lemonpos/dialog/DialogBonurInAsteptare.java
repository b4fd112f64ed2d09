/*
 * Lists the waiting receipts (BonInAsteptare) read from the database for the table id passed as
 * "masaId", with the window sized and bottom-anchored from the width and height arguments. A
 * tapped receipt is forwarded to the host activity when it implements OnItemClickListener and is
 * ignored otherwise. The dialog does not dismiss itself on a tap, only through the finish button.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.BonuriRecycleAdapter;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.interf.OnItemClickListener;
import ro.renvifen.lemonpos.model.BonInAsteptare;

public class DialogBonurInAsteptare extends DialogFragment implements OnItemClickListener<BonInAsteptare> {

    Bundle bundle;

    int width = 0;
    int height = 0;
    int masaId;
    RecyclerView bonuri;
    View.OnClickListener onClickCancel = view -> dismiss();

    /**
     * In landscape the window takes "height" as its width and 90% of "width" as its height; in
     * portrait "width" and 80% of "height". Reapplied on every configuration change and on start.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            getDialog().getWindow().setLayout((int) (height), (int) (width * 0.9));
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout((int) (width), (int) (height * 0.8));
        }
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
        }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSize();
    }

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        width = bundle.getInt("width", 0);
        height = bundle.getInt("height", 0);
        // Missing arguments fall back to 0 for the sizes and -1 for the table id, and that value
        // is passed unchanged to BonInAsteptare.get.
        masaId = bundle.getInt("masaId", -1);

        // Set here so initUI, which runs later from onCreateView, already has a context for
        // Database.getInstance.
        context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_bonuri_in_asteptare, container, false);
        initUI(view);

        context = getActivity();
        return view;
    }

    private void initUI(View view) {
        view.findViewById(R.id.finishBtn).setOnClickListener(onClickCancel);

        bonuri = view.findViewById(R.id.bonuri);
        // Receipts are queried once, when the view is built, and handed to the adapter with this
        // dialog as its click listener.
        BonuriRecycleAdapter bonuriRecycleAdapter = new BonuriRecycleAdapter(BonInAsteptare.get(Database.getInstance(context), masaId), this);
        bonuri.setAdapter(bonuriRecycleAdapter);
        bonuri.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onItemClicked(BonInAsteptare value) {
        // The instanceof check keeps a host without the interface from crashing; the cast then
        // assumes it is typed for BonInAsteptare.
        if(context instanceof OnItemClickListener)
            ((OnItemClickListener<BonInAsteptare>)context).onItemClicked(value);
    }
}
