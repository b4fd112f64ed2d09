/*
 * Collects a name in one of two ways: typed into a text field prefilled with the "indicator"
 * argument, or chosen by tapping an entry in a grid filled from
 * BonInAsteptare.getIdentificatoarePredefinite. Either way the name is handed, together with the
 * "clear" flag, to the host's OnBonNameChangedListener before the dialog dismisses. The grid's
 * column count and width are set three times: in initUI, again in onViewCreated, and last in
 * setSize from onStart and on configuration changes, so setSize's orientation-based values are the
 * ones on screen.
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
import android.widget.EditText;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.IdentificatoareGridViewAdapter;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener;
import ro.renvifen.lemonpos.model.BonInAsteptare;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;

public class DialogDenumireBon extends DialogFragment implements View.OnClickListener {
    private Context context;
    Bundle bundle;
    int width = 0;
    int height = 0;

    EditText denumireBon;
    private GridView identificatoare;

    private String indicator;
    private boolean clear;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();

        setSize();
    }

    /**
     * In landscape the window is "height" wide and 90% of "width" tall, with 14 columns; in
     * portrait it is "width" wide and 90% of "height" tall, with 4 columns. With width 720 and
     * height 1280, portrait gives a 720 by 1152 window with 180-pixel columns, and landscape gives
     * a 1280 by 648 window with 91-pixel columns after integer division.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, (int) (width * 0.9));
            // Covers a call to setSize made before initUI has found the grid.
            if (identificatoare != null) {
                identificatoare.setNumColumns(14);
                identificatoare.setColumnWidth(height / identificatoare.getNumColumns());
                identificatoare.setHorizontalSpacing(10);
                identificatoare.setVerticalSpacing(10);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, (int) (height * 0.9));
            if (identificatoare != null) {
                identificatoare.setNumColumns(4);
                identificatoare.setColumnWidth(width / identificatoare.getNumColumns());
                identificatoare.setHorizontalSpacing(10);
                identificatoare.setVerticalSpacing(10);
            }
        }

        WindowManager.LayoutParams params = getDialog().getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bundle = this.getArguments();
        this.width = this.bundle.getInt("width");
        this.height = this.bundle.getInt("height");
        this.indicator = this.bundle.getString("indicator");
        this.clear = this.bundle.getBoolean("clear");
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_denumire_bon,
                container, false);
        // This mode is replaced by ALWAYS_HIDDEN in onViewCreated, which runs once this view has
        // been returned.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initUI(view);
        context = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Chooses the columns from the raw arguments rather than the current orientation: 14 when
        // width exceeds height, otherwise 4. The column width is the larger of the two dimensions
        // divided by that count.
        identificatoare.setNumColumns(width > height ? 14 : 4);
        identificatoare.setColumnWidth(width > height ? width / identificatoare.getNumColumns() :
                height / identificatoare.getNumColumns());
        identificatoare.setHorizontalSpacing(10);
        identificatoare.setHorizontalSpacing(10);
    }

    View.OnClickListener onClickCancel = (view) -> dismiss();

    private void initUI(View view) {
        denumireBon = view.findViewById(R.id.denumireBon);
        denumireBon.setText(this.indicator);

        view.findViewById(R.id.cancelBtn).setOnClickListener(onClickCancel);
        // The host activity must implement OnBonNameChangedListener, or this cast throws.
        view.findViewById(R.id.finishBtn).setOnClickListener(view1 -> {

            ((OnBonNameChangedListener) context).onBonNameChanged(denumireBon.getText().toString(), clear);
            dismiss();
        });

        identificatoare = (GridView) view.findViewById(R.id.IdentificatoarePredefinite);

        SettingsGridProduse setari = new SettingsGridProduse(context);
        IdentificatoareGridViewAdapter adaptor =
                new IdentificatoareGridViewAdapter(context, BonInAsteptare.getIdentificatoarePredefinite(Database.getInstance(context)), setari, this);
        identificatoare.setAdapter(adaptor);
        identificatoare.setNumColumns(width > height ? 7 : 4);
        identificatoare.setColumnWidth(width > height ? width / identificatoare.getNumColumns() :
                height / identificatoare.getNumColumns());
        identificatoare.setHorizontalSpacing(10);
        identificatoare.setHorizontalSpacing(10);
    }

    /**
     * Uses the clicked view's tag as the name, so every view routed here must carry a tag; a null
     * tag would throw on toString.
     */
    @Override
    public void onClick(View view) {
        ((OnBonNameChangedListener) context).onBonNameChanged(view.getTag().toString(), clear);
        dismiss();
    }
}
