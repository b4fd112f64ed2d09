/*
 * Holds a priced item line with price and quantity kept as two-decimal BigDecimals, and computes
 * its total.
 */
package ro.renvifen.lemonpos.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PozitieOperatieNefiscala {
    public int produsId;
    public String denumire;
    public BigDecimal pret;
    public BigDecimal cantitate;
    public boolean selected = false;

    public PozitieOperatieNefiscala(int produsId, double pret, double cantitate, String denumire) {
        this.produsId = produsId;
        // The US symbols ensure a dot as the decimal separator, which the BigDecimal string
        // constructor needs. For example, 3.456 becomes "3.46".
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));

        this.pret = new BigDecimal(df.format(pret));
        this.cantitate = new BigDecimal(df.format(cantitate));
        this.denumire = denumire;
    }

    /**
     * Multiplies the two-decimal values, so 3.46 times 2.00 gives 6.9200, which is returned as
     * 6.92.
     */
    public double getTotal() {

        return pret.setScale(2, RoundingMode.HALF_UP).multiply(cantitate.setScale(2, RoundingMode.HALF_UP)).doubleValue();
    }
}
