/*
 * Identifies a product within a promotion by product id plus fidelity id. equals and hashCode both
 * use the two fields, null-safe through Objects, so instances work as HashMap keys in Promo.
 */
package ro.renvifen.lemonpos.model;

import java.util.Objects;

public class PromoProdus {
    public int produsId;
    public String idFidelizare;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PromoProdus that = (PromoProdus) o;
        return produsId == that.produsId &&
                Objects.equals(idFidelizare, that.idFidelizare);
    }

    @Override
    public int hashCode() {
        return Objects.hash(produsId, idFidelizare);
    }

    public PromoProdus(int id, String idFidelizare) {
        this.produsId = id;
        this.idFidelizare = idFidelizare;
    }
}
