package ro.renvifen.lemonpos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Look of the product grid (columns, width share, button height, font, search bar, images, text)
 * and the fiscal register the device last used (number, MAC, printer type), kept in the
 * SharedPreferences file LEMONPOS.GRID. The fields start at the defaults, so an instance works
 * without load(). The ranges are the ones DialogSetari offers: latimeGrid 40..70 (percent of the
 * screen for the grid), inaltimeButon 100..600, coloaneGrid 1..21, font_size 7..47.
 */
public class SettingsGridProduse {
    private static final String PREFS = "LEMONPOS.GRID";

    public int coloaneGrid = 4;
    public int latimeGrid = 60;
    public int inaltimeButon = 150;
    public int font_size = 18;
    public int cauta = 1;
    public int fontColor = Color.BLACK;
    public boolean imagineProdus = true;
    public boolean textProdus = true;
    public String nrcasa = "";
    public String macCasa = "";
    public int printerType = 0;

    /** Called by DialogSetari after each change, so the screen that owns the grid redraws it. */
    public Function0<Unit> onSettingsChangedListner = () -> Unit.INSTANCE;

    private final Context context;

    public SettingsGridProduse(Context context) {
        this.context = context;
    }

    public void load() {
        // A value never saved reads as its default, so reloading also discards unsaved changes.
        SettingsGridProduse d = new SettingsGridProduse(context);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        coloaneGrid = sp.getInt("coloaneGrid", d.coloaneGrid);
        latimeGrid = sp.getInt("latimeGrid", d.latimeGrid);
        inaltimeButon = sp.getInt("inaltimeButon", d.inaltimeButon);
        font_size = sp.getInt("font_size", d.font_size);
        cauta = sp.getInt("cauta", d.cauta);
        fontColor = sp.getInt("fontColor", d.fontColor);
        imagineProdus = sp.getBoolean("imagineProdus", d.imagineProdus);
        textProdus = sp.getBoolean("textProdus", d.textProdus);
        nrcasa = sp.getString("nrcasa", d.nrcasa);
        macCasa = sp.getString("macCasa", d.macCasa);
        printerType = sp.getInt("printerType", d.printerType);
    }

    public void save() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("coloaneGrid", coloaneGrid)
                .putInt("latimeGrid", latimeGrid)
                .putInt("inaltimeButon", inaltimeButon)
                .putInt("font_size", font_size)
                .putInt("cauta", cauta)
                .putInt("fontColor", fontColor)
                .putBoolean("imagineProdus", imagineProdus)
                .putBoolean("textProdus", textProdus)
                .putString("nrcasa", nrcasa)
                .putString("macCasa", macCasa)
                .putInt("printerType", printerType)
                .apply();
    }
}
