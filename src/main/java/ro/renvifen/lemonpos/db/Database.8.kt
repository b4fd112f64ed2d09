package ro.renvifen.lemonpos.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.MasaWrapper
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.utils.Logger

class Database(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Returns null when no promotion for this product needs at most the customer's puncte;
     * otherwise only the first matching row is used, quantity 1.
     */
    fun getPromotie(produsId: Int, puncte: Int): IncasarePos? {
        val db = dbNoLock
        val sDo =  ("SELECT PROMO.PROMOID,PROMO.VALOARE,PROMO.PROCENTUAL, PUNCTE FROM PROMO"
                + " INNER JOIN PROMO_PRODUSE ON PROMO.PROMOID = PROMO_PRODUSE.PROMOID"
                +" WHERE PUNCTE <= $puncte"
                +" AND PRODUSID = $produsId")

        var dataCursor = db!!.rawQuery(sDo, null)
        val list: List<GrupaProdus>
        var ip: IncasarePos? = null
        var g: GrupaProdus?=null
        if (dataCursor.moveToNext()) {
            val produs = Produs.getProdus(this, produsId)
            list = GrupaProdus.get(this, produs.grupaId)
            // The group stays null when the product's group has no row.
            if (list.size > 0) {
                g = list[0]
            }
            ip = IncasarePos(1.0, produs, g, "")
            // promotion points are stored as a cost, so they are subtracted
            ip.puncte = dataCursor.getInt(3) * -1

            ip.promoId = dataCursor.getInt(0)
            ip.cantitatePromo = 1.0
            // PROCENTUAL 1 puts VALOARE into the percent discount and 0 puts it into the value
            // discount. For example VALOARE 10 with PROCENTUAL 1 gives 10.0 percent and 0.0 value.
            // Any other flag leaves both at 0.0.
            ip.discount_procentual = if (dataCursor.getInt(2) == 1) dataCursor.getDouble(1) else 0.0
            ip.discount_valoric = if (dataCursor.getInt(2) == 0) dataCursor.getDouble(1) else 0.0
        }
        dataCursor.close()
        return ip
    }

    /**
     * Returns the first id by name whose name contains textSearch and that is not yet a position
     * on document docId, or -1. An empty textSearch matches every row.
     */
    fun getIdFromSearch(textSearch: String, materiale: Boolean, docId: Int): Int {
        val cursor: Cursor
        if (!materiale) {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT P.PRODUSID FROM PRODUSE p"
                        + " LEFT JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID and DP.docId = " + docId
                        + " WHERE "
                        + " DP.DOCPOSID IS NULL AND"
                        + " P.DENUMIRE LIKE '%' || ? || '%'"
                        + " ORDER BY P.DENUMIRE"
                        )
                , arrayOf(textSearch))
        } else {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT M.MATERIALID FROM MATERIALE M"
                        + " LEFT JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID and p.docId = " + docId
                        + " WHERE P.DOCPOSID IS NULL AND "
                        + "M.DENUMIRE LIKE '%' || ? || '%'"
                        + " ORDER BY M.DENUMIRE"
                        )
                , arrayOf(textSearch))
        }
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    /**
     * Same as the name search, but matches any part of the barcode, so a partial code can pick an
     * item.
     */
    fun getIdFromCodBare(textSearch: String, materiale: Boolean, docId: Int): Int {
        val cursor: Cursor
        if (!materiale) {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT P.PRODUSID FROM PRODUSE p"
                        + " LEFT JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID and DP.docId = " + docId
                        + " WHERE "
                        + " DP.DOCPOSID IS NULL AND"
                        + " P.COD_BARE LIKE '%' || ? || '%'"
                        + " ORDER BY P.DENUMIRE"
                        )
                , arrayOf(textSearch))
        } else
            {
                val db = dbNoLock
                cursor = db!!.rawQuery(
                    ("SELECT M.MATERIALID FROM MATERIALE M"
                            + " left JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID and p.docId = " + docId
                            + " WHERE P.DOCPOSID IS NULL AND M.CODBARE LIKE '%' || ? || '%'"
                            + " ORDER BY M.DENUMIRE"
                            )
                    , arrayOf(textSearch))
        }
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()
        return result
    }

    /**
     * Counts only receipts outside states 0, 1000 and 2, the states that getMese and
     * getIncasariActive treat as open.
     */
    fun getIncasariNesync(): Int {
        val db = dbNoLock
        val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI " +
                " WHERE INCASARI.SINCRONIZAT=0 AND INCASARI.STARE NOT IN (0,1000,2)").simpleQueryForLong().toInt()
        return c
    }

    /**
     * Counts position rows, not receipts. A receipt with three lines adds 3, and a receipt with no
     * lines adds nothing.
     */
    fun getIncasariNesyncAll(): Int {
        val db = dbNoLock
        val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI I " +
                "INNER JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID " +
                " WHERE I.SINCRONIZAT=0 ").simpleQueryForLong().toInt()
        return c
    }

    /**
     * Total of pending rows across six tables, where DOC counts only READY = 1.
     */
    val count: Int
        get() {
            val db = dbNoLock

            val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI " +
                    " WHERE INCASARI.SINCRONIZAT=0 AND INCASARI.STARE NOT IN (0,1000,2)").simpleQueryForLong().toInt()
            val d = db.compileStatement("SELECT COUNT(*) FROM DOC " +
                    " WHERE SINCRONIZAT = 0 AND READY = 1 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val f = db.compileStatement("SELECT COUNT(*) FROM RAPORT_Z " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val s = db.compileStatement("SELECT COUNT(*) FROM OPERATII_SERTAR " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val l = db.compileStatement("SELECT COUNT(*) FROM LOG_COMUNICARE " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val a = db.compileStatement("SELECT COUNT(*) FROM LOG_ACTIVITATE " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()

            return c + d + f + s + l + a
        }

    fun setRapoarteZSyncronizate(ids: Array<Int>): Boolean {
        // An empty array skips the database call and still reports success.
        if (ids.isEmpty() ) return true
        val db = dbNoLock
        val updatedValues = ContentValues()
        updatedValues.put("SINCRONIZAT", 1)
        // Returns true whether or not any row matched.
        db!!.update("RAPORT_Z", updatedValues, "ID IN (${ids.joinToString(",")})", null)
        return true
    }

    fun rapoarteZNesincronizate(force: Boolean): Int {
        val db = dbNoLock
        // Only reports marked READY = 1 are counted.
        val c = db!!.compileStatement("SELECT COUNT(*) E FROM RAPORT_Z WHERE (READY = 1 AND SINCRONIZAT = 0)").simpleQueryForLong().toInt()
        return c
    }

    fun opeartiiSertarNesincronizate(): Int {
        val db = dbNoLock
        val c = db!!.compileStatement("SELECT COUNT(*) FROM OPERATII_SERTAR WHERE SINCRONIZAT = 0  ").simpleQueryForLong().toInt()
        return c
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    fun getOperatiiSertarForSync(): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM OPERATII_SERTAR WHERE SINCRONIZAT = 0", null)
    }

    fun setOperatiiSertarSyncronizate(ids: Array<Int>): Boolean {
        if (ids.isEmpty() ) return true
        val db = dbNoLock
        val updatedValues = ContentValues()
        updatedValues.put("SINCRONIZAT", 1)
        db!!.update("OPERATII_SERTAR", updatedValues, "ID IN (${ids.joinToString(",")})", null)
        return true
    }

    /**
     * Returns the number of promotions, so 0 means none.
     */
    fun hasPromotii(): Int {
        val db = dbNoLock
        return db!!.compileStatement("SELECT COUNT(*) FROM PROMO").simpleQueryForLong().toInt()
    }

    // TIPDOC.PRODUS tells whether the document type holds products or materials
    fun getIdFromCodBare(textSearch: String, tipDocId: Int): Int {

        val db = dbNoLock
        // simpleQueryForLong throws SQLiteDoneException when TIPDOCID has no row. Any value other
        // than 1 is treated as materials.
        if (db!!.compileStatement("SELECT PRODUS FROM TIPDOC WHERE TIPDOCID = $tipDocId").simpleQueryForLong() == 1L) {
            return getProdusIdFromCodBare(textSearch)
        } else {
            return getMaterialIdFromCodBare(textSearch)
        }
    }

    private fun getProdusIdFromCodBare(textSearch: String): Int {
        val db = dbNoLock
        // The aggregate always yields one row. The id is returned only when exactly one product
        // has this exact code, so a missing or duplicated code gives -1.
        val cursor = db!!.rawQuery("SELECT MIN(PRODUSID),COUNT(*) FROM PRODUSE WHERE COD_BARE = ?", arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            if (cursor.getInt(1) == 1) {
                result = cursor.getInt(0)
            }
        }
        cursor.close()

        return result
    }

    private fun getMaterialIdFromCodBare(textSearch: String): Int {
        val db = dbNoLock
        // Exactly one material must have this code; otherwise -1.
        val cursor = db!!.rawQuery("SELECT MIN(MATERIALID),COUNT(*) FROM MATERIALE WHERE CODBARE = ?", arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            if (cursor.getInt(1) == 1) {
                result = cursor.getInt(0)
            }
        }
        cursor.close()

        return result
    }

    fun getIdFromSearch(textSearch: String, tipDocId: Int, document: Int): Int {
        val db = dbNoLock
        if (db!!.compileStatement("SELECT PRODUS FROM TIPDOC WHERE TIPDOCID = $tipDocId").simpleQueryForLong() == 1L) {
            return getProdusIdFromSearch(textSearch, document)
        } else {
            return getMaterialIdFromSearch(textSearch, document)
        }
    }

    private fun getProdusIdFromSearch(textSearch: String, document: Int): Int {
        val db = dbNoLock
        // The inner join keeps only products that appear in some DOCPOS row. Several positions
        // repeat the id, but only the first row is read.
        val cursor = db!!.rawQuery("SELECT P.PRODUSID FROM PRODUSE p "
                + "INNER JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID"
                + " WHERE P.DENUMIRE LIKE '%' || ? || '%'"
                + " ORDER BY P.DENUMIRE", arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    private fun getMaterialIdFromSearch(textSearch: String, document: Int): Int {
        val db = dbNoLock
        // Only materials that appear in some DOCPOS row are kept, and the first one by name wins.
        val cursor = db!!.rawQuery(("SELECT M.MATERIALID FROM MATERIALE M"
                + " INNER JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID"
                + " WHERE M.DENUMIRE LIKE '%' || ? || '%'"
                + " ORDER BY M.DENUMIRE"), arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    fun getLocatii(): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM LOCATII ORDER BY ORDINE ASC", null)
    }

    fun getMese(locatie: Int): Cursor {
        val db = dbNoLock
        // DESCHIS is 1 and USER is filled when the table has a receipt in state 0, 1000 or 2. A
        // table with two such receipts appears twice.
        return db!!.rawQuery("SELECT M.*, CASE WHEN I.INCASAREID IS NULL THEN 0 ELSE 1 END DESCHIS,I.USERID USER"
                + " FROM MESE M"
                + " LEFT JOIN INCASARI I ON M.MASAID = I.MASAID AND (STARE  IN (0,1000,2) ) "
                + " WHERE LOCATIEID = $locatie", null)
    }

    /**
     * Returns the first open receipt on the table, or -1.
     */
    fun getIncasareMasa(masaId: Int): Int {
        val db = dbNoLock
        val cursor = db!!.rawQuery(("SELECT INCASAREID FROM INCASARI WHERE MASAID = $masaId"
                + " AND (STARE  IN (0,1000,2) ) "), null)
        if (cursor.moveToNext()) {
            val result = cursor.getInt(0)
            cursor.close()
            return result
        } else {
            cursor.close()
            return -1
        }
    }

    fun getPromo(promo: String): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM PROMO WHERE ID_FIDELIZARE = ?", arrayOf(promo))
    }

    fun getProdusForFidelizare(id: String, promoId: Int): Cursor {
        val db = dbNoLock
        // Negating PUNCTE gives the cost as a positive number, matching the sign used in
        // getPromotie.
        return db!!.rawQuery(
            "SELECT P.*, -1 * PP.PUNCTE AS COST_PUNCTE" +
                    " FROM PROMO_PRODUSE PP" +
                    " INNER JOIN PRODUSE P ON P.PRODUSID = PP.PRODUSID" +
                    " WHERE P.ID_FIDELIZARE = ? AND PP.PROMOID = ?",
            arrayOf(id,promoId.toString())
        )
    }

    fun getIncasareByGuid(guid: String): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM INCASARI WHERE GUID = ?", arrayOf(guid))
    }

    fun getIncasariActive(): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM INCASARI WHERE (STARE IN (0,1000,2) )", null)
    }

    /**
     * Sets STARE to -1 for state-0 receipts whose GUID is not listed. The GUIDs are bound through
     * one placeholder each.
     */
    fun deleteIncasariExcept(guids: ArrayList<String>) {
        try {
            val db = dbNoLock
            db!!.execSQL(("UPDATE INCASARI SET STARE = -1 WHERE GUID NOT IN (" + TextUtils.join(
                ",",
                List(guids.size) { "?" }
            ) + ") AND STARE = 0 "), guids.toTypedArray())
        } catch (er: Exception) {
            MyApplication.logger.write("COMMS", "Nu am putut marca incasarile sterse", Logger.Levels.CaughtExceptions)
        }

    }

    /**
     * Returns -1 when no points type has this name.
     */
    fun getTipPuncteId(part: String): Int {
        val db = dbNoLock
        var tipPuncte = -1
        val cursorTipPuncte = db!!.rawQuery("SELECT TIP_PUNCT_ID FROM TIPURI_PUNCTE WHERE DENUMIRE = ?", arrayOf(part))
        if (cursorTipPuncte.moveToNext()) {
            tipPuncte = cursorTipPuncte.getInt(0)
        }
        cursorTipPuncte.close()
        return tipPuncte
    }

    fun getTipPuncte(): Cursor {
        val db = dbNoLock
        return db!!.rawQuery(
            "SELECT * FROM TIPURI_PUNCTE", null
        )
    }

    companion object {

        /**
         * Shared by every instance. It must be set before any query method runs, or the !!
         * dereferences throw NullPointerException.
         */
        private var dbNoLock: SQLiteDatabase? = null
    }

    /**
     * Lists every other table in all locations. Tables whose LOCATIEID has no LOCATII row are
     * dropped by the inner join.
     */
    fun getMeseDiferiteDe(masaCurenta: Int): ArrayList<MasaWrapper> {
        val cursor = dbNoLock!!.rawQuery(
            "SELECT MESE.MASAID, LOCATII.DENUMIRE LOCATIE, MESE.DENUMIRE MASA " +
                    "   FROM MESE " +
                    "   INNER JOIN LOCATII ON LOCATII.LOCATIEID = MESE.LOCATIEID " +
                    "   WHERE MASAID <> $masaCurenta", null
        )

        val result: ArrayList<MasaWrapper> = arrayListOf()

        // use closes the cursor even if reading a row throws.
        cursor.use { c ->

            val masaIdColumnIndex = c.getColumnIndex("MASAID")
            val locatieColumnIndex = c.getColumnIndex("LOCATIE")
            val masaColumnIndex = c.getColumnIndex("MASA")


            while (c.moveToNext()) {
                val locatie = c.getString(locatieColumnIndex)
                val masa = c.getString(masaColumnIndex)
                val masaId = c.getInt(masaIdColumnIndex)
                result.add(MasaWrapper(locatie, masa, masaId))
            }
        }

        return result
    }
}
