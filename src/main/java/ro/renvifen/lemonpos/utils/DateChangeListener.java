package ro.renvifen.lemonpos.utils;

/** Receives the date picked in DialogData, as yyyy-MM-dd. */
public interface DateChangeListener {
    void dateSet(String date);
}
