/*
 * Models one line of a document, with quantities, purchase and sale prices, VAT rates and a unit
 * of measure. A line is either created from a DocumentEntity with zero quantity or loaded for a
 * docId through get, and is then saved with insert or update. getNot0 filters a loaded list in
 * place, and equals matches a candidate line against an existing one by item and prices.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class PozitieDocument {
    public int docId;
    public int materialId;
    public int produsId;
    public int docPosId;
    public String denumire;
    public double cantitate;
    /**
     * Boxed so that a NULL CANTITATE_VALIDATA column is kept as null, distinct from a validated
     * quantity of 0.
     */
    public Double cantitateValidata=0D;
    public double pretVanzare;
    public double pretAchizitie;
    public int tvaVanzare=0;
    public int tvaAchizitie=0;
    public int umid=0;
    public String um="";
    public float pret;

    public boolean selected=false;
    public boolean highlighted=false;

    public PozitieDocument() {
    }

    /**
     * Only one of materialId and produsId takes the entity id, depending on whether it is a
     * Material or a Produs. The other stays 0, and both are 0 for any other entity type.
     */
    public PozitieDocument(DocumentEntity document) {
        this.materialId = document instanceof Material ? document.getId() : 0;
        this.produsId = document instanceof Produs ? document.getId() : 0;
        this.denumire = document.getDenumire();
        this.cantitate = 0;
        this.pretVanzare = document.getPretVanzare();
        this.pretAchizitie = document.getPretAchizitie();
        this.tvaAchizitie = document.getTvaAchizie();
        this.tvaVanzare = document.getTvaVanzare();
        this.umid = document.getUmId();
        this.um = document.getUm();
    }

    /**
     * Loads every position of docId, mapping each column by name. The cursor and db are both
     * closed before returning.
     */
    public static ArrayList<PozitieDocument> get(Database db, int docId) {
        ArrayList<PozitieDocument> pozitii = new ArrayList<>();

        Cursor pozitiiCursor = db.getDocPos(docId);
        while (pozitiiCursor.moveToNext()) {
            PozitieDocument pozitie = new PozitieDocument();

            pozitie.docPosId = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("DOCPOSID"));
            pozitie.docId = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("DOCID"));
            pozitie.materialId = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("MATERIALID"));
            pozitie.produsId = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("PRODUSID"));
            pozitie.denumire = pozitiiCursor.getString(pozitiiCursor.getColumnIndex("DENUMIRE"));
            pozitie.cantitate = pozitiiCursor.getDouble(pozitiiCursor.getColumnIndex("CANTITATE"));
            if(!pozitiiCursor.isNull(pozitiiCursor.getColumnIndex("CANTITATE_VALIDATA")))
                pozitie.cantitateValidata = pozitiiCursor.getDouble(pozitiiCursor.getColumnIndex("CANTITATE_VALIDATA"));
            else
                pozitie.cantitateValidata = null;
            pozitie.pretVanzare = pozitiiCursor.getDouble(pozitiiCursor.getColumnIndex("PRETVANZARE"));
            pozitie.pretAchizitie = pozitiiCursor.getDouble(pozitiiCursor.getColumnIndex("PRETACHIZITIE"));
            pozitie.pret = pozitiiCursor.getFloat(pozitiiCursor.getColumnIndex("PRET"));
            pozitie.umid = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("UMID"));
            pozitie.tvaVanzare = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("TVAVANZARE"));
            pozitie.tvaAchizitie = pozitiiCursor.getInt(pozitiiCursor.getColumnIndex("TVAACHIZITIE"));
            pozitie.um = pozitiiCursor.getString(pozitiiCursor.getColumnIndex("UM"));
            pozitie.selected = false;

            pozitii.add(pozitie);
        }
        pozitiiCursor.close();
        db.close();

        return pozitii;
    }

    /**
     * Removes in place each entry whose absolute quantity is below 0.01 and returns the same list,
     * not a copy. The index advances only when nothing is removed, so the element shifted into
     * place is not skipped. For quantities 0.005, 2 and -0.001 only 2 remains.
     */
    public static ArrayList<PozitieDocument> getNot0(ArrayList<PozitieDocument> pozitii) {

        for (int i = 0; i < pozitii.size(); ) {
            if(Math.abs(pozitii.get(i).cantitate) < 0.01) {
                pozitii.remove(i);
            } else {
               i++;
            }
        }

        return pozitii;
    }

    /**
     * insertDocPos returns the new row id, cast to int here. A result of -1 marks a failed insert
     * and becomes an exception, with docPosId left at -1.
     */
    public void insert(Database db) throws Exception {
        this.docPosId = (int) db.insertDocPos(this);

        if(this.docPosId == -1) {
            throw new Exception("Eroare inserare documentpos!");
        }
    }

    public void update(Database db) throws Exception {
        db.updateDocPos(this);
    }

    /**
     * A materialId or produsId of -1 on pozitieNoua matches any id. Prices must be exactly equal,
     * and VAT is compared only when this line's price is not -1. For example, a pozitieNoua with
     * materialId -1, produsId 7 and equal prices and VAT matches a line with produsId 7.
     */
    public boolean equals(PozitieDocument pozitieNoua) {
        if(pozitieNoua.materialId!=-1 && pozitieNoua.materialId != this.materialId)
            return false;
        if(pozitieNoua.produsId!=-1 && pozitieNoua.produsId != this.produsId)
            return false;
        if(pozitieNoua.pretAchizitie != this.pretAchizitie || (this.pretAchizitie != -1 && pozitieNoua.tvaAchizitie != this.tvaAchizitie))
            return false;
        if(pozitieNoua.pretVanzare != this.pretVanzare || (this.pretVanzare!=-1 && pozitieNoua.tvaVanzare != this.tvaVanzare))
            return false;

        return true;
    }

}
