package ro.renvifen.lemonpos.utils;

/** Told when a print job ends: status true on success, otherwise the error (may be null). */
public interface OnPrintingFinishedListener {
    void onPrintingFinisehd(boolean status, Throwable e);
}
