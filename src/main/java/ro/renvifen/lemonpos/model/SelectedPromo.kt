/*
 * Pairs a promotion with a concrete product and, when the promotion gives products away, one
 * chosen free product; getVariants builds one pairing per free-product option, and toString
 * renders it as a label.
 */
package ro.renvifen.lemonpos.model

import ro.renvifen.lemonpos.db.Database

class SelectedPromo(promo: Promo, var produs: Int, var produsGratuit: Int, var denumireProdus: String, var denumireProdusGratuit: String) : Promo(promo) {

    /**
     * With denumire X, product A and free product B this gives "Aplica X pe A - B"; when totBonul
     * is set, the whole suffix is dropped and the result is "Aplica X".
     */
    override fun toString(): String {
        var gratuit = ""
        if (produseGratuite > 0.0) {
            gratuit = " - $denumireProdusGratuit"
        }

        var suffix = " pe $denumireProdus$gratuit"
        if (totBonul)
            suffix = ""

        return "Aplica $denumire$suffix"
    }

    companion object {

        /**
         * Returns an empty list when the product is not among the promotion's keys; with no free
         * products it returns one variant using -1 and an empty name, otherwise one variant per
         * listed free product.
         */
        @JvmStatic
        fun getVariants(promo: Promo, produsid: Int, db: Database): List<SelectedPromo> {
            val denumire = db.getDenumireProdus(produsid)
            val rv = ArrayList<SelectedPromo>()

            val produs = promo.produse.keys.firstOrNull { it.produsId.equals(produsid) }

            if (produs != null && promo.produse[produs] != null) {
                if (promo.produseGratuite == 0.0) {
                    rv.add(SelectedPromo(promo, produsid, -1, denumire, ""))
                } else {
                    for (p in promo.produse[produs]!!) {
                        rv.add(SelectedPromo(promo, produsid, p.produsId, denumire, db.getDenumireProdus(p.produsId)))
                    }
                }
            }

            return rv
        }
    }
}
