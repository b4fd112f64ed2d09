package ro.renvifen.lemonpos.activity;

/**
 * Colour picking for grid tiles. Nothing in the app opens a picker; only the listener that
 * GestionarGrid implements is needed.
 */
public class ColorPickerDialog {

    /** Told the colour picked (also as its red, green, blue parts) for the tile with the id. */
    public interface OnColorChangedListener {
        void colorChanged(int color, int red, int green, int blue, int id);
    }
}
