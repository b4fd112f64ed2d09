package ro.renvifen.lemonpos.utils;

import ro.renvifen.lemonpos.model.SelectedPromo;

/** Receives the promotion picked in DialogPromotii. */
public interface OnPromotieSelected {
    void onPromotieSelected(SelectedPromo promo);
}
