package ro.renvifen.lemonpos.utils;

import ro.renvifen.lemonpos.model.IncasarePos;

/** Long press on the quantity of a receipt line. */
public interface OnCantitateLongClickListener {
    void OnCantitateLongClick(IncasarePos pos);
}
