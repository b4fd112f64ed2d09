package ro.renvifen.lemonpos.utils;

/** Called when a dialog's button (cancel, confirm or a menu entry) should run the owner's action. */
public interface DialogCancelCallback {
    void cancelDialog();
}
