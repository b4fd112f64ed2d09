package ro.renvifen.lemonpos.utils;

import java.math.BigDecimal;
import java.util.HashMap;

import ro.renvifen.lemonpos.model.TipIncasare;

/** Receives the total and the amount per payment type chosen in DialogIncasareMultipla. */
public interface IncasareMultiplaCallBack {
    void callPrinter(BigDecimal total, HashMap<TipIncasare, BigDecimal> sume);
}
