/*
 * Callbacks that a sale grid sends to its host: edits turned on or off, loyalty user, price list,
 * receipt name, payment type, a new payment, and a UI refresh.
 */
package ro.renvifen.lemonpos.activity.vanzare;

import ro.renvifen.lemonpos.model.TipIncasare;

public interface VanzareGridEventListner {
    void onEnableEdits();
    void onDisableEdits();
    void onUserFidelizareChanged();
    void onListaPretChanged();
    void onDenumireBonChanged(String denumire);
    void onUiNeedsRefresh();
    void onTipIncasareChanged(TipIncasare selected);

    void onNewIncasare();
}
