/*
 * Listener given the new name and the isNewBon flag when a bon's name changes.
 */
package ro.renvifen.lemonpos.interf;

public interface OnBonNameChangedListener {
    void onBonNameChanged(String newName, boolean isNewBon);
}
