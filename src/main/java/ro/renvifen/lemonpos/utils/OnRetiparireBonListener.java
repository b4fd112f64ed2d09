package ro.renvifen.lemonpos.utils;

import ro.renvifen.lemonpos.model.Incasare;

/** Receives the receipt looked up by number in DialogRetiparireBon; null when none was found. */
public interface OnRetiparireBonListener {
    void onRetiparireBon(Incasare incasare);
}
