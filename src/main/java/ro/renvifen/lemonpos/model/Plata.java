/*
 * Holds one payment as a type code, a name and an amount.
 */
package ro.renvifen.lemonpos.model;

import java.util.Locale;

public class Plata {
    public byte tiplata;
    public String denumire;
    public double suma;

    public Plata() {
        
    }

    public Plata(byte tiplata, String denumire, double suma) {
        this.tiplata = tiplata;
        this.denumire = denumire;
        this.suma = suma;
    }

    /**
     * The default locale sets the decimal separator, so Suma may print as 12,500000 rather than
     * 12.500000, and %f always shows six decimals.
     */
    @Override
    public String toString() {
        // %d prints tiplata in decimal.
        return String.format(Locale.getDefault(), "TipPlata: %d Denumire:%s Suma:%f ", this.tiplata, this.denumire, this.suma);
    }
}
