/*
 * Edits the sale grid's display settings live. Every seek bar or checkbox change is written
 * straight into the shared static VanzareGrid.mSettingsGP, and its onSettingsChangedListner is
 * invoked so the grid redraws at once. onCreateView looks up the controls and sets their ranges,
 * loads the current values, and only then attaches the listeners. Save persists the shared
 * settings with save(); cancel calls load() and notifies again, which discards the live edits.
 * Window sizing follows the width and height passed in the arguments.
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
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

public class DialogSetari extends DialogFragment {
    public static final int TAG = 26121234;

    int width = 0;
    int height = 0;

    CheckBox imagineProdus;
    CheckBox textProdus;
    SeekBar numarColoane;
    SeekBar dimensiuneFont;
    SeekBar latimeGrid;
    SeekBar inaltimeButoane;
    CheckBox search;

    private Context context;


    /**
     * Seek bars start at 0, so each setting is progress plus a fixed offset. With the maxima set
     * in initUI, grid width runs 40 to 70, button height 100 to 600, columns 1 to 21 and font size
     * 7 to 47. Example: progress 9 on the columns bar sets 10 columns. setDefaultValues subtracts
     * the same offsets, so both places must change together.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.latime_grid) {
                VanzareGrid.mSettingsGP.latimeGrid = progress + 40;
                VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
            } else if (id == R.id.inaltime_buton) {
                VanzareGrid.mSettingsGP.inaltimeButon = progress + 100;
                VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
            } else if (id == R.id.numar_coloane) {
                VanzareGrid.mSettingsGP.coloaneGrid = progress + 1;
                VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
            } else if (id == R.id.dimensiune_font) {
                VanzareGrid.mSettingsGP.font_size = progress + 7;
                VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
            }
        }
    };

    /**
     * Makes the background transparent and anchors the window to the bottom. Portrait takes the
     * passed width and 80% of the passed height. Landscape gives setLayout the passed height as
     * the width and 90% of the passed width as the height.
     */
    private void setSize() {

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        int h = 0;
        int w = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            h = (int) (height);
            w = (int) (width * .90);
            getDialog().getWindow().setLayout(h, w);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            h = (int) (height);
            w = width;
            h = (int) (h * .8);

            getDialog().getWindow().setLayout(w, h);
        }

        WindowManager.LayoutParams wmlp = getDialog().getWindow()
                .getAttributes();
        wmlp.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(wmlp);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    /**
     * Sizing runs here because the dialog window exists from this point on.
     */
    public void onStart() {
        super.onStart();

        setSize();

    }

    /**
     * The arguments bundle must be present; a missing "width" or "height" reads as 0.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        width = bundle.getInt("width");
        height = bundle.getInt("height");
        context = getActivity();

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_settings, container,
                false);

        // initUI sets the maxima before setDefaultValues sets progress. SeekBar's default maximum
        // is 100, so a button height of 350 (progress 250) set earlier would be clamped. setEvents
        // comes last so loading the current values fires no listeners and causes no redraw.
        initUI(view);
        setDefaultValues();
        setEvents();

        return view;
    }

    private void setDefaultValues() {

        numarColoane.setProgress(VanzareGrid.mSettingsGP.coloaneGrid - 1);
        dimensiuneFont.setProgress(VanzareGrid.mSettingsGP.font_size - 7);
        latimeGrid.setProgress(VanzareGrid.mSettingsGP.latimeGrid - 40);
        inaltimeButoane.setProgress(VanzareGrid.mSettingsGP.inaltimeButon - 100);

        // cauta is stored as an int, with 1 meaning checked.
        search.setChecked(VanzareGrid.mSettingsGP.cauta == 1);
        imagineProdus.setChecked(VanzareGrid.mSettingsGP.imagineProdus);
        textProdus.setChecked(VanzareGrid.mSettingsGP.textProdus);
    }

    private void setEvents() {
        numarColoane.setOnSeekBarChangeListener(seekBarChangeListener);
        dimensiuneFont.setOnSeekBarChangeListener(seekBarChangeListener);
        latimeGrid.setOnSeekBarChangeListener(seekBarChangeListener);
        inaltimeButoane.setOnSeekBarChangeListener(seekBarChangeListener);

        search.setOnCheckedChangeListener( (buttonView,isChecked) -> {
            VanzareGrid.mSettingsGP.cauta = isChecked ? 1 : 0;
            VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
        });

        imagineProdus.setOnCheckedChangeListener((buttonView,isChecked) -> {
            VanzareGrid.mSettingsGP.imagineProdus = isChecked;
            VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
        });

        textProdus.setOnCheckedChangeListener( (buttonView, isChecked) -> {
            VanzareGrid.mSettingsGP.textProdus = isChecked;
            VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
        });
    }

    private void initUI(View view) {

        numarColoane = (SeekBar) view.findViewById(R.id.numar_coloane);
        dimensiuneFont = (SeekBar) view.findViewById(R.id.dimensiune_font);
        latimeGrid = (SeekBar) view.findViewById(R.id.latime_grid);
        inaltimeButoane = (SeekBar) view.findViewById(R.id.inaltime_buton);

        imagineProdus = (CheckBox) view.findViewById(R.id.imagini_produse);
        textProdus = (CheckBox) view.findViewById(R.id.text_produse);

        latimeGrid.setMax(30);
        dimensiuneFont.setMax(40);
        numarColoane.setMax(20);
        inaltimeButoane.setMax(500);

        search = (CheckBox) view.findViewById(R.id.bara_cautare);


        // save() writes the live values. The grid already shows them, so no notification is sent.
        view.findViewById(R.id.save).setOnClickListener(_v_ -> {
            VanzareGrid.mSettingsGP.save();
            dismiss();
        });

        // load() restores the stored values over the live edits. The listener must then be invoked
        // so the grid drops the previewed values.
        view.findViewById(R.id.cancel).setOnClickListener(_v_ -> {
            VanzareGrid.mSettingsGP.load();
            VanzareGrid.mSettingsGP.onSettingsChangedListner.invoke();
            dismiss();
        });
    }
}
