package ro.renvifen.lemonpos.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasareTipIncasare

/**
 * Every Cursor returned by this class must be closed by the caller, except in getDateContact,
 * where use closes it.
 */
class Database(con: Context?, name: String?, fac: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(con, name, fac, version) {

    /**
     * Returns one row per column of the table, or no rows when the table does not exist.
     */
    fun UTILS_create_tablePragmaDB(tableName: String): Cursor = dbNoLock!!.rawQuery("PRAGMA table_info ($tableName)", null)

    // grupaId -1 returns the products of all groups
    fun getProduse(grupaId: Int): Cursor {
        // With -1 the first test is true for every row, so the group filter has no effect.
        return dbNoLock!!.rawQuery(" SELECT *  FROM PRODUSE  WHERE $grupaId=-1 OR GRUPAID=$grupaId ORDER BY ORDINE,DENUMIRE ", null)
    }

    fun getProduseForDocument(docId: Int): Cursor {
        // DOCID sits in the ON clause so that products without a line on this document keep a null
        // DOCPOSID. Moving it to WHERE would drop exactly the rows this query wants.
        return dbNoLock!!.rawQuery(" SELECT  PRODUSE.* FROM PRODUSE  LEFT JOIN DOCPOS ON PRODUSE.PRODUSID = DOCPOS.PRODUSID AND DOCPOS.DOCID = $docId WHERE DOCPOS.DOCPOSID IS NULL  ORDER BY ORDINE,DENUMIRE ", null)
    }

    fun getProduse(search: String): Cursor {
        var search = search
        // Quotes, % and newlines are stripped before the text is placed inside LIKE '%...%'. An
        // empty result matches every product.
        search = search.replace("'".toRegex(), "")
        search = search.replace("%".toRegex(), "")
        search = search.replace("\n", "")
        return dbNoLock!!.rawQuery(" SELECT  PRODUSE.*  FROM  GRUPEPRODUSE " +
                "          INNER JOIN PRODUSE ON GRUPEPRODUSE.GRUPAID = PRODUSE.GRUPAID WHERE PRODUSE.DENUMIRE LIKE '%$search%' " +
                " ORDER BY PRODUSE.ORDINE, PRODUSE.DENUMIRE ", null)
    }

    fun getProduseByBarcode(search: String): Cursor {
        var search = search
        search = search.replace("'".toRegex(), "")
        search = search.replace("%".toRegex(), "")
        search = search.replace("\n", "")
        return dbNoLock!!.rawQuery(" SELECT  DISTINCT PRODUSE.*  FROM PRODUSE " +
                "INNER JOIN PRODUSE_BARCODE ON PRODUSE.PRODUSID = PRODUSE_BARCODE.PRODUSID " +
                " WHERE PRODUSE.COD_BARE = '$search' OR PRODUSE_BARCODE.CODBARE = '$search' " +
                " ORDER BY PRODUSE.ORDINE, PRODUSE.DENUMIRE ", null)
    }

    fun getProdus(produsId: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT  *  FROM PRODUSE  WHERE PRODUSID=$produsId", null)
    }

    fun getMateriale(): Cursor {
        return dbNoLock!!.rawQuery(" SELECT * FROM MATERIALE  WHERE ACTIV=1  ORDER BY ORDINE ", null)
    }

    fun getMaterial(id: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT *  FROM MATERIALE  WHERE MATERIALID = $id ORDER BY ORDINE ", null)
    }

    fun getMaterialeForDocument(docId: Int): Cursor {
        return dbNoLock!!.rawQuery("SELECT MATERIALE.*  FROM MATERIALE LEFT JOIN DOCPOS ON MATERIALE.MATERIALID = DOCPOS.MATERIALID AND DOCPOS.DOCID = $docId WHERE DOCPOS.DOCPOSID IS NULL  ORDER BY ORDINE,DENUMIRE ", null)
    }

    fun getGrupaProduse(grupaId: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT  DENUMIRE,GRUPAID,ORDINE,IMAGE_NAME,COLOR,PRODUS_MULTIPLU,DISCOUNT_PROCENTUAL,DISCOUNT_VALORIC " +
                " FROM GRUPEPRODUSE  WHERE $grupaId=-1 OR GRUPAID=$grupaId ORDER BY ORDINE, DENUMIRE ", null)

    }

    // userId -1 returns all users
    fun getUseri(userId: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT *  FROM USERI  WHERE USERID=$userId OR -1=$userId", null)
    }

    fun getPda(): Cursor {
        return dbNoLock!!.rawQuery(" SELECT PDAID,FIRMAID, DENUMIRE, MAC, CFCOD, PAROLA_CASA, NRCASA, WEBSERVICE, PRINTER_TYPE, MAC_COMANDA,PAROLA_TESTE_CASA,ECOD  FROM  PDA ", null)
    }

    fun incasareInsert(incasare: Incasare): Long {
        val cv = ContentValues()
        cv.put("TIPINCASAREID", incasare.tipIncasareId)
        cv.put("DATAORA", incasare.dataora)
        cv.put("TOTAL", Const.round1(incasare.total, 2))
        cv.put("TOTALTOKENS", Const.round1(incasare.totaltokens, 2))
        cv.put("USERID", incasare.userId)
        cv.put("PDAID", incasare.pdaId)
        cv.put("DISCOUNT", incasare.discount)
        cv.put("LAST_MODIFIED", incasare.lastModified)
        cv.put("SYNC_TIME", incasare.syncTime)
        cv.put("DISCOUNT", incasare.discount)
        // New receipts always start unsynchronised.
        cv.put("SINCRONIZAT", 0)
        cv.put("CODBARE", incasare.codbareclient)
        cv.put("SERIE", incasare.serie)
        cv.put("NUMAR", incasare.numar)
        cv.put("GUID", incasare.guid)
        cv.put("CUI", incasare.cui)
        cv.put("STARE", incasare.stare)
        cv.put("OBSERVATII", incasare.observatii)
        cv.put("MASAID", incasare.masaId)
        cv.put("USER_FIDELIZARE", incasare.userFidelizare)
        cv.put("TRANZACTIE_FIDELIZARE", incasare.tranzactieFidelizare)
        cv.put("LOCATIE_FIDELIZARE", incasare.locatieFidelizare)
        cv.put("REMOTE_ID", incasare.orderId)
        cv.put("CONSUM_PUNCTE", incasare.consumPuncte)
        cv.put("PUNCTE_UTILIZATOR", incasare.puncteUtilizatorForSql())
        cv.put("SEMNATURA", incasare.semnatura);
        // Without delivery details these columns are not set and take the table defaults.
        if (incasare.detaliiLivrare != null) {
            cv.put("ADRESA", incasare.detaliiLivrare!!.address)
            cv.put("NUME", incasare.detaliiLivrare!!.name)
            cv.put("NR_TELEFON", incasare.detaliiLivrare!!.phone)
        }
        cv.put("COD_BRATARA", incasare.codBratara);
        cv.put("DATAORA_START", incasare.dataOraStart);
        cv.put("REMOTE_ID", incasare.orderId)
        cv.put("NUMAR_PERSOANE", incasare.numarPersoane)
        cv.put("PARTY", incasare.party)
        cv.put("AVANS", incasare.avans)
        cv.put("AVANS_ID", incasare.idAvans)
        cv.put("VOUCHER_ID", incasare.voucherId)
        cv.put("TIP_INCASARE_VOUCHER", incasare.tipIncasareVoucher)
        cv.put("DENUMIRE_VOUCHER", incasare.denumireVoucher)
        cv.put("DISCOUNT_VOUCHER", incasare.discountVoucher)
        cv.put("DISCOUNT_PROCENTUAL_VOUCHER", incasare.discountProcentualVoucher)
        cv.put("DURATA_RAMASA", incasare.durataRamasaVoucher)
        cv.put("SUMA_RAMASA", incasare.sumaRamasaVoucher)
        cv.put("COD_VOUCHER", incasare.codVoucher)
        cv.put("SERIE_CARD", incasare.serieCard)

        // insertOrThrow throws SQLException instead of returning -1. toInt() truncates row ids
        // above Int.MAX_VALUE.
        val id = dbNoLock!!.insertOrThrow("INCASARI", null, cv).toInt()

        // The contact row needs the new receipt id, so it is written afterwards. If it throws, the
        // receipt row is already stored.
        if (incasare.dateContact != null)
            insertDateContact(id, incasare.dateContact)

        return id.toLong()
    }

    fun insertDateContact(incasareId: Int, dateContact: DateContact?) {
        val cv = ContentValues()
        // A null dateContact throws NullPointerException here.
        cv.put("NUME", dateContact!!.nume)
        cv.put("CI", dateContact.buletin)
        cv.put("EMAIL", dateContact.email)
        cv.put("NUME_COPIL", dateContact.numeCopil)
        cv.put("INCASAREID", incasareId)
        cv.put("ALERGENI", dateContact.alergeni)
        cv.put("TELEFON", dateContact.telefon)
        cv.put("DATA_NASTERE_COPIL", dateContact.dataNastereCopil)

        dbNoLock!!.insertOrThrow("DATE_CONTACT", null, cv)
    }

    fun updateDateContact(incasareId: Int, dateContact: DateContact) {
        val cv = ContentValues()
        cv.put("NUME", dateContact.nume)
        cv.put("CI", dateContact.buletin)
        cv.put("EMAIL", dateContact.email)
        cv.put("NUME_COPIL", dateContact.numeCopil)
        cv.put("ALERGENI", dateContact.alergeni)
        cv.put("TELEFON", dateContact.telefon)
        cv.put("DATA_NASTERE_COPIL", dateContact.dataNastereCopil)
        // This changes every contact row of the receipt. When none exists, nothing is inserted and
        // the zero count is ignored.
        dbNoLock!!.update("DATE_CONTACT", cv, "INCASAREID = $incasareId", null)
    }

    fun getDateContact(incasareId: Int): DateContact? =
            dbNoLock!!
                    .rawQuery("SELECT * FROM DATE_CONTACT WHERE INCASAREID = $incasareId", null)
                    .use { cursor ->
                        val items = parseCursorDateContact(cursor)
                        // Only the first matching row is used, and null means the receipt has no
                        // contact data.
                        if (items.isEmpty()) null else items[0]
                    }

    fun getDateContact(nume: String): ArrayList<DateContact> =
            dbNoLock!!
                    .rawQuery("SELECT DISTINCT NUME,NUME_COPIL,DATA_NASTERE_COPIL," +
                            "CI,EMAIL,TELEFON,ALERGENI FROM DATE_CONTACT " +
                            "WHERE NUME LIKE '%${nume.replace("'", "")}%' OR " +
                            "TELEFON LIKE '%${nume.replace("'", "")}%' " +
                            "ORDER BY ID DESC ", null)
                    .use { cursor ->
                        parseCursorDateContact(cursor)
                    }

    private fun parseCursorDateContact(c: Cursor): ArrayList<DateContact> {
        val list = arrayListOf<DateContact>();
        while (c.moveToNext()) {
            // Both queries select all seven columns. A missing column would give index -1 and fail
            // in getString.
            val item = DateContact(
                    c.getString(c.getColumnIndex("NUME")),
                    c.getString(c.getColumnIndex("NUME_COPIL")),
                    c.getString(c.getColumnIndex("DATA_NASTERE_COPIL")),
                    c.getString(c.getColumnIndex("CI")),
                    c.getString(c.getColumnIndex("EMAIL")),
                    c.getString(c.getColumnIndex("TELEFON")),
                    c.getString(c.getColumnIndex("ALERGENI")),
                    false
            )
            list.add(item)
        }
        return list
    }

    fun incasareTipIncasareInsert(inc: IncasareTipIncasare): Long {
        val cv = ContentValues()
        cv.put("TIPINCASAREID", inc.TipIncasareId)
        cv.put("INCASAREID", inc.IncasareId)
        cv.put("TOTAL", inc.suma)
        return dbNoLock!!.insertOrThrow("INCASARE_TIPINCASARE", null, cv)
    }

    fun incasareReady(incasareId: Int): Long {
        val cv = ContentValues()
        cv.put("READY", 1)
        // Returns the number of updated rows, which is 0 when the id does not exist.
        return dbNoLock!!.update("INCASARI", cv, "INCASAREID=$incasareId", null).toLong()
    }

    companion object {
        /**
         * This handle lives in the companion, so all Database instances share it. Every method
         * dereferences it with !!, and any call made before it is set throws NullPointerException.
         */
        private var dbNoLock: SQLiteDatabase? = null
    }
}
