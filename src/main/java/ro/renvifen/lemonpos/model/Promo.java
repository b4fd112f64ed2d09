/*
 * Loads promotions from the database and holds each one with the products it applies to.
 * getPromoFromReader maps each promotion row. For each promotion it queries the promotion's
 * products, and for each product it queries the free products linked to it, building a map from
 * product key to free-product list. PromoProdus keys compare by product id and fidelity id, so
 * rows that repeat both collapse into one map entry.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class Promo {
    /**
     * Key: a product covered by the promotion. Value: the free products tied to that product in
     * this promotion, possibly an empty list.
     */
    public HashMap<PromoProdus, List<PromoProdus>> produse;
    public double produseGratuite;
    public int id;
    public double cantitateMinima;
    public Time oraStart;
    public Time oraEnd;
    public boolean pretMaximal;
    public String denumire;
    public boolean procentual;
    public boolean totBonul;
    public double valoare;
    private int tipPuncte;

    /**
     * Instances come only from the cursor reader or the copy constructor.
     */
    private Promo() {}

    /**
     * Copies field values, but produse is assigned by reference, so the copy and the source share
     * one map and changes to it show in both.
     */
    public Promo(Promo copy) {
        this.produse = copy.produse;
        this.produseGratuite = copy.produseGratuite;
        this.id = copy.id;
        this.cantitateMinima = copy.cantitateMinima;
        this.oraStart = copy.oraStart;
        this.oraEnd = copy.oraEnd;
        this.pretMaximal = copy.pretMaximal;
        this.denumire = copy.denumire;
        this.procentual = copy.procentual;
        this.totBonul = copy.totBonul;
        this.valoare = copy.valoare;
    }

    public static List<Promo> getAll(Database db) {
        return getPromoFromReader(db, db.getPromotii());
    }

    /**
     * Column indexes are resolved again on every row. PRET_MAXIMAL, PROCENTUAL and TOT_BONUL are
     * true only when the stored value is exactly 1, so 2 reads as false. oraStart and oraEnd are
     * not read here and stay null.
     */
    private static List<Promo> getPromoFromReader(Database db, Cursor cursor) {
        List<Promo> promotii = new ArrayList<>();

        while (cursor.moveToNext()) {
            Promo pr = new Promo();
            pr.id = cursor.getInt(cursor.getColumnIndex("PROMOID"));
            pr.cantitateMinima = cursor.getDouble(cursor.getColumnIndex("CANT_MINIM"));
            pr.produseGratuite = cursor.getDouble(cursor.getColumnIndex("PRODUSE_GRATUITE"));
            pr.pretMaximal = cursor.getInt(cursor.getColumnIndex("PRET_MAXIMAL")) == 1;
            pr.valoare = cursor.getDouble(cursor.getColumnIndex("VALOARE"));
            pr.procentual = cursor.getInt(cursor.getColumnIndex("PROCENTUAL")) == 1;
            pr.denumire = cursor.getString(cursor.getColumnIndex("DENUMIRE"));
            pr.totBonul = cursor.getInt(cursor.getColumnIndex("TOT_BONUL")) == 1;
            pr.denumire = cursor.getString(cursor.getColumnIndex("DENUMIRE"));
            pr.tipPuncte = cursor.getInt(cursor.getColumnIndex("TIP_PUNCTE"));
            // One product query per promotion plus one free-product query per product: a promotion
            // with 3 products issues 4 queries.
            pr.produse = getProduseForPormo(pr.id, db);

            promotii.add(pr);
        }

        cursor.close();
        return promotii;
    }

    private static HashMap<PromoProdus, List<PromoProdus>> getProduseForPormo(int promoId, Database db) {
        Cursor cursor = db.getProduseForPromotie(promoId);

        HashMap<PromoProdus, List<PromoProdus>> produse = new HashMap<>();

        while (cursor.moveToNext()) {
            int idProdus = cursor.getInt(cursor.getColumnIndex("PRODUSID"));
            String idFidelizare = cursor.getString(cursor.getColumnIndex("ID_FIDELIZARE"));
            // put replaces an earlier entry with an equal key, so a repeated product/fidelity pair
            // keeps only the list from its last row.
            produse.put(new PromoProdus(idProdus, idFidelizare), getProduseGratuiteForProdus(promoId, idProdus, db));
        }

        cursor.close();

        return produse;
    }

    private static List<PromoProdus> getProduseGratuiteForProdus(int promoId, int produsId, Database db) {
        Cursor cursor = db.getProduseGratuiteForProdus(promoId, produsId);

        List<PromoProdus> produse = new ArrayList<>();

        while (cursor.moveToNext()) {
            int idProdusGratuit = cursor.getInt(cursor.getColumnIndex("PRODUSGRATUITID"));
            String idFidelizare = cursor.getString(cursor.getColumnIndex("ID_FIDELIZARE"));
            produse.add(new PromoProdus(idProdusGratuit, idFidelizare));
        }

        cursor.close();
        return produse;
    }

    /**
     * Returns the first promotion found for the fidelity id, or null when none is found.
     */
    public static Promo getForFidelizare(String idFidelizare, Database db) {
        List<Promo> promo = getPromoFromReader(db, db.getPromo(idFidelizare));

        if (promo.size() > 0)
            return promo.get(0);

        return null;
    }

    /**
     * Scans keys in HashMap order, which is unspecified, so if several keys share the fidelity id,
     * any one of them may be returned; returns null when none match.
     */
    public PromoProdus getProdusByIdFidelizare(String idFidelizare) {
        for (PromoProdus prod : produse.keySet()) {
            if (prod.idFidelizare.equals(idFidelizare))
                return prod;
        }

        return null;
    }
}
