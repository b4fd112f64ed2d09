package ro.renvifen.lemonpos.utils;

import ro.renvifen.lemonpos.model.IncasarePos;

/** Long press on a receipt line. */
public interface OnPosLongClickListener {
    void OnPosLongClick(IncasarePos pos);
}
