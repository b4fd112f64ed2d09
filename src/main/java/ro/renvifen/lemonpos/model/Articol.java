/*
 * Receipt line item, built either from explicit values or from an IncasarePos, optionally with one
 * of its Optiuni. The position constructors delegate to the main one, and the first then overrides
 * pret with the base price plus option costs.
 */
package ro.renvifen.lemonpos.model;

import java.util.Locale;

public class Articol {
    public String articol;
    public double cantitate, pret, valoare, discountproc, discountval, discountvalpoz;
    public String freetext;

    public boolean bonfiscal;
    public String um;
    public int grupatva;
    public int departament;
    public int grupamarfa;


    public Articol(String articol, String freetext, double cantitate, double pret, int grupatva, int departament, int grupamarfa, double discountproc, double discountval,
                   String um, boolean bonfiscal, double valoare) {
        this.um = "BUC";
        this.articol = articol;
        this.valoare = valoare;
        this.cantitate = cantitate;
        this.pret = Const.round1(pret, 2);
        this.bonfiscal = bonfiscal;
        this.freetext = freetext;
        this.discountproc = discountproc;
        this.discountval = Const.round1(discountval, 2);
        // The rounded percentage discount plus the raw discountval, e.g. 2 x 10.00 at 15% gives
        // 3.00, plus 0.50 gives 3.50.
        this.discountvalpoz = Const.round1(this.cantitate * pret * discountproc / 100, 2) + discountval;
        this.um = um;
        this.grupatva = grupatva;
        this.departament = departament;
        this.grupamarfa = grupamarfa;
    }

    public Articol(IncasarePos pos) {
        // Uses prescurtare when it has non-blank text, otherwise denumireProdus.
        this((pos.prescurtare == null || pos.prescurtare.trim().isEmpty()) ? pos.denumireProdus : pos.prescurtare,
                pos.observatii, pos.cantitate, 0, pos.cotaTva, pos.departament, 1, pos.discount_procentual,
                pos.discount_valoric, pos.um, pos.bBonfiscal, pos.valoare(false));
        // Adds each option's cantitate times pret, e.g. 5.00 with two options at 1.50 gives 8.00;
        // the sum is not rounded.
        double price = pos.pret;
        for (Optiuni op : pos.lstOpt) {
            price += op.cantitate * op.pret;
        }
        pret = price;
    }

    public Articol(IncasarePos pos, Optiuni op) {
        // The option quantity is scaled by the position's, e.g. 2 per item times 3 items gives 6.
        this(op.denumire, "", op.cantitate * pos.cantitate, op.pret, op.cotaTva, op.departament, 1, pos.discount_procentual,
                0, op.um, true, pos.valoare(false));
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%s # %.3f%s %.2f %d %d %s PROC:%f VAL:%f VALPOZ:%f", articol, cantitate, um, pret, grupatva, departament, freetext, discountproc, discountval, discountvalpoz);
    }
}
