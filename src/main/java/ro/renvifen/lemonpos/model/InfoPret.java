/*
 * Bundles a Tva, a percentage discount, a value discount and a price into one object so they can
 * be passed together.
 */
package ro.renvifen.lemonpos.model;

public class InfoPret {
    public Tva tva;
    public double discountProcentual;
    public double discountValoric;
    public double pret;

    public InfoPret(Tva tva, double discountProcentual, double discountValoric, double pret) {
        this.tva = tva;
        this.discountProcentual = discountProcentual;
        this.discountValoric = discountValoric;
        this.pret = pret;
    }
}
