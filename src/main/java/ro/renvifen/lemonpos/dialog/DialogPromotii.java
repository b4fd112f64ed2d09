/*
 * Lists the promotions the user can apply and hands the chosen one to a listener. Each promotion
 * covering the whole receipt (totBonul) becomes a single entry with ids -1 and empty strings. Any
 * other promotion is expanded through SelectedPromo.getVariants for each product id in
 * "produseSelectate". The adapter reports clicks to onItemClicked, which dismisses and then
 * notifies the listener set with setListener.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.PromotiiRecycleAdapter;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.interf.OnItemClickListener;
import ro.renvifen.lemonpos.model.Promo;
import ro.renvifen.lemonpos.model.SelectedPromo;
import ro.renvifen.lemonpos.utils.OnPromotieSelected;

public class DialogPromotii extends DialogFragment implements OnItemClickListener<SelectedPromo> {
    public static final int TAG =  26121234;
    int width = 0;
    int height= 0;
    private RecyclerView promotii;
    private Context context;
    private ArrayList<Integer> produseSelectate;
    private OnPromotieSelected listener;

    /**
     * Landscape gives a window the height argument wide and 90% of the width argument tall, and
     * portrait gives width by 80% of height. For example, 720x1280 gives 1280x648 in landscape and
     * 720x1024 in portrait. The window is pinned to the bottom.
     */
    private void setSize() {
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {


            this.getDialog().getWindow().setLayout(this.height, (int)(this.width * 0.9));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){


            this.getDialog().getWindow().setLayout(this.width, (int)(this.height * 0.8));
        }

        WindowManager.LayoutParams params =this.getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        this.getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setSize();
    }

    public void setListener(OnPromotieSelected listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.width = bundle.getInt("width");
        this.height = bundle.getInt("height");
        this.produseSelectate = bundle.getIntegerArrayList("produseSelectate");
        // With no list passed, only whole-receipt promotions are offered.
        if(this.produseSelectate == null){
            this.produseSelectate = new ArrayList<>();
        }
        // initUI needs this context for Database.getInstance, and onCreate runs before
        // onCreateView.
        context = getActivity();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotii, container, false);
        this.initUI(view);
        return view;
    }

    private void initUI(View view) {
        Database database = Database.getInstance(this.context);
        promotii = (RecyclerView) view.findViewById(R.id.rv_promotii);
        List<SelectedPromo> promosSelected = new ArrayList<>();
        for(Promo promo: Promo.getAll(database)){
            if(promo.totBonul)
                promosSelected.add(new SelectedPromo(promo, -1, -1,"", ""));
            else {
                // A product-specific promotion appears once per variant for each selected product,
                // and it is missing entirely when the selection is empty.
                for(Integer id_produs: this.produseSelectate){
                    promosSelected.addAll(SelectedPromo.getVariants(promo, id_produs, database));
                }
            }
        }
        promotii.setAdapter(new PromotiiRecycleAdapter( promosSelected,this));
        promotii.setLayoutManager(new LinearLayoutManager(this.context));
        view.findViewById(R.id.cancel).setOnClickListener((v) -> {
            this.dismiss();
        });
    }

    @Override
    public void onItemClicked(SelectedPromo item) {
        // With no listener set, a click only closes the dialog.
        this.dismiss();
        if(this.listener != null)
            this.listener.onPromotieSelected(item);
    }
}
