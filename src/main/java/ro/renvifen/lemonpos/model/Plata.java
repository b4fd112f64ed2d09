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

    @Override
    public String toString() {
        // %o prints tiplata in octal: 9 shows as 11, and a byte of -1 as 377.
        return String.format(Locale.getDefault(), "TipPlata: %o Denumire:%s Suma:%f ", this.tiplata, this.denumire, this.suma);
    }
}
