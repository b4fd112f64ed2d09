package ro.renvifen.lemonpos.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Document
import ro.renvifen.lemonpos.model.LogActivitate
import ro.renvifen.lemonpos.model.LogComunicare
import ro.renvifen.lemonpos.model.PozitieDocument

class Database(context: Context?, db_name: String?, version_no: Int) :
    SQLiteOpenHelper(context, db_name, null, version_no) {

    companion object {
        /**
         * A single handle is shared by every Database instance, and every method dereferences it
         * with !!, so each call throws NullPointerException while it is null.
         */
        private var dbNoLock: SQLiteDatabase? = null
    }

    fun Rapoarte_get(userId: Int) : Cursor{
        return dbNoLock!!.rawQuery(
            " SELECT DISTINCT RAPOARTE.RAPORTID ,        RAPOARTE.DENUMIRE ,        RAPOARTE.[SELECT] ," +
                    "        RAPOARTE.[HEADER]  FROM RAPOARTE INNER JOIN          RAPOARTE_USERI ON RAPOARTE.RAPORTID = RAPOARTE_USERI.RAPORTID " +
                    " WHERE RAPOARTE_USERI.USERID = $userId OR RAPOARTE_USERI.USERID = -1 " +
                    " ORDER BY ORDINE ASC,DENUMIRE ASC", null
        )
    }


/// DOCS


    fun syncLog(maxId: Int): Long {
        val res = ContentValues()
        res.put("SINCRONIZAT", 1)
        // Marks every LOG row up to and including maxId as synced and returns how many rows
        // changed.
        return dbNoLock!!.update(
            "LOG",
            res,
            "ID <=" + maxId, null
        ).toLong()
    }

    /**
     * Only rows already marked by syncLog are removed; unsynced rows stay.
     */
    fun deleteSyncLog() =
        dbNoLock!!.delete("LOG", "SINCRONIZAT = 1", null).toLong()


    fun getDoc(): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,VALIDARE,PDAID,TIPDOCID,TIPDOCNAME,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC WHERE READY = 0 " +
                    " ORDER BY 1 DESC ", null
        )
    }

    fun getDoc(id: Int): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,VALIDARE, PDAID,TIPDOCID,TIPDOCNAME,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC WHERE READY = 0 AND DOCID = $id" +
                    " ORDER BY 1 DESC ", null
        )
    }

    fun getDocPos(docId: Int): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT DOCPOSID,DOCID," +
                    "MATERIALID,PRODUSID," +
                    "DENUMIRE,CANTITATE,PRET," +
                    "UMID,UM,PRETVANZARE, " +
                    "PRETACHIZITIE, TVAVANZARE, TVAACHIZITIE," +
                    "CANTITATE_VALIDATA " +
                    "FROM DOCPOS WHERE DOCID=$docId ORDER BY DENUMIRE ASC",
            null
        )
    }


    fun deleteDoc(doc: Document) {
        dbNoLock!!.delete(
            "DOC",
            "DOCID=" + doc.docId, null
        )
    }

    fun deleteDocPos(docpos: PozitieDocument) {
        dbNoLock!!.delete(
            "DOCPOS",
            "DOCPOSID=" + docpos.docPosId, null
        )
    }


    fun insertDoc(doc: Document): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val res = ContentValues()
        res.put("PDAID", doc.pdaId)
        res.put("NUMAR", doc.numar)
        res.put("TIPDOCID", doc.tipDocId)
        res.put("TIPDOCNAME", doc.tipDocName)
        res.put("DATA", doc.data)
        res.put("GESTOUTID", doc.gestOutId)
        res.put("GESTOUT", doc.gestOut)
        res.put("GESTINID", doc.gestInId)
        res.put("GESTIN", doc.gestIn)
        // A new document always starts unsynced and not ready, whatever the Document fields hold.
        res.put("SINCRONIZAT", 0)
        res.put("READY", 0)
        res.put("VALIDARE", if (doc.validare) 1 else 0)
        res.put("FACTURA", doc.factura)
        res.put("PARTENERID", doc.partenerId)
        res.put("REMOTEID",doc.remoteId)
        res.put("FIRMAID", doc.firmaid)
        res.put("DATA_FACTURA", doc.dataFactura)
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return dbNoLock!!.insert("DOC", null, res)
    }

    fun insertDocPos(pos: PozitieDocument): Long {
        val res = ContentValues()
        res.put("DOCID", pos.docId)
        res.put("MATERIALID", pos.materialId)
        res.put("PRODUSID", pos.produsId)
        res.put("DENUMIRE", pos.denumire)
        res.put("CANTITATE", pos.cantitate)
        res.put("CANTITATE_VALIDATA", pos.cantitateValidata)
        res.put("PRETACHIZITIE", pos.pretAchizitie)
        res.put("PRETVANZARE", pos.pretVanzare)
        res.put("TVAACHIZITIE", pos.tvaAchizitie)
        res.put("TVAVANZARE", pos.tvaVanzare)
        res.put("UMID", pos.umid)
        res.put("UM", pos.um)
        return dbNoLock!!.insert(
            "DOCPOS",
            null, res
        )
    }

    /**
     * DOCID, UMID and UM are not written, so a position keeps its document and unit of measure.
     */
    fun updateDocPos(pos: PozitieDocument): Int {
        val res = ContentValues()
        res.put("MATERIALID", pos.materialId)
        res.put("PRODUSID", pos.produsId)
        res.put("DENUMIRE", pos.denumire)
        res.put("CANTITATE", pos.cantitate)
        res.put("PRETACHIZITIE", pos.pretAchizitie)
        res.put("PRETVANZARE", pos.pretVanzare)
        res.put("TVAACHIZITIE", pos.tvaAchizitie)
        res.put("TVAVANZARE", pos.tvaVanzare)
        res.put("CANTITATE_VALIDATA", pos.cantitateValidata)

        return dbNoLock!!.update(
            "DOCPOS",
            res,
            "DOCPOSID=" + pos.docPosId,
            null
        )
    }

    fun getNrDoc(): Cursor {
        // Returns one row even on an empty table; NUMAR is then null.
        return dbNoLock!!.rawQuery(" SELECT MAX(NUMAR) AS NUMAR FROM  DOC ", null)
    }


    /**
     * VALIDARE, FIRMAID, REMOTEID and DATA_FACTURA are not written here and keep their stored
     * values.
     */
    fun updateDoc(doc: Document): Int {
        val res = ContentValues()
        res.put("PDAID", doc.pdaId)
        res.put("NUMAR", doc.numar)
        res.put("TIPDOCID", doc.tipDocId)
        res.put("TIPDOCNAME", doc.tipDocName)
        res.put("DATA", doc.data)
        res.put("GESTOUTID", doc.gestOutId)
        res.put("GESTOUT", doc.gestOut)
        res.put("GESTINID", doc.gestInId)
        res.put("GESTIN", doc.gestIn)
        res.put("SINCRONIZAT", if (doc.sincronizat) 1 else 0)
        res.put("FACTURA", doc.factura)
        res.put("PARTENERID", doc.partenerId)
        res.put("READY", if (doc.finalizat) 1 else 0)
        return dbNoLock!!.update(
            "DOC",
            res,
            "DOCID=" + doc.docId,
            null
        )
    }


    fun getDocNesinc(): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,PDAID,VALIDARE,TIPDOCID,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC " +
                    " WHERE SINCRONIZAT = 0 AND READY = 1 ORDER BY 1 DESC ", null
        )
    }




    fun getParteneri(partener: Int): Cursor {
        val partenerQuery = " SELECT PARTENERID,DENUMIRE, ADRESA, CUI, J FROM PARTENERI "
        return dbNoLock!!.rawQuery(partenerQuery, null)

    }


/// TVA


    fun getTVA(): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT TVAID,PROCENTTVA " +
                    " FROM TVA ", null
        )
    }


    fun getBancnote(): Cursor {
        return dbNoLock!!.rawQuery(
            "SELECT BANCNOTAID,SUMA,SIMBOL,FACTOR" +
                    " FROM BANCNOTE", null
        )
    }


    fun countLoguriNesinc(): Cursor {
        return dbNoLock!!.rawQuery("SELECT COUNT(*) as TOTAL FROM LOG_COMUNICARE WHERE SINCRONIZAT=0", null)
    }


    fun loguriSincronizate(ids: ArrayList<Int>) {
        val sb = StringBuilder()
        for(id in  ids){
            sb.append(id).append(",")
        }
        // The trailing comma is cut off before the list goes in the IN clause, so ids [4, 9] give
        // "IN (4,9)"; an empty list makes substring(0, -1) throw StringIndexOutOfBoundsException
        // before any SQL runs.
        dbNoLock!!.execSQL("UPDATE LOG_COMUNICARE SET SINCRONIZAT = 1 WHERE LOGID IN (${sb.substring(0,sb.length - 1)})")
    }


    fun insertLogComunicare(log: LogComunicare) {
        val res = ContentValues()
        res.put("MESSAGE", log.msg)
        res.put("TAG", log.tag)
        res.put("PDAID", log.pdaid)
        res.put("TIMESTAMP", log.timestamp)
        res.put("SINCRONIZAT", 0)
        dbNoLock!!.insert("LOG_COMUNICARE", null, res)
    }

    fun getLogComunicare(): Cursor {
        // NUMAR_LOGURI_CALUP sets the batch size; oldest logs come first so batches are taken in
        // insert order.
        val num = Config.getSettingsInt("NUMAR_LOGURI_CALUP")
        return dbNoLock!!.rawQuery(
            "SELECT * FROM LOG_COMUNICARE WHERE SINCRONIZAT = 0" +
                    " ORDER BY LOGID ASC LIMIT $num",
            null
        )
    }

    fun  getLogComunicareNesincCount(): Cursor {
        return dbNoLock!!.rawQuery(
            "SELECT count(*) FROM LOG_COMUNICARE WHERE SINCRONIZAT = 0",
            null
        )
    }



    fun getDefaultTipIncasare(): Cursor {
        return dbNoLock!!.rawQuery(
            " SELECT *  FROM TIPINCASARE ORDER BY [DEFAULT] DESC LIMIT 1", null
        )
    }

    fun getCote(): Cursor {
        // Grouping returns each distinct COTA_TVA and TVA pair once, however many products share
        // it.
        return dbNoLock!!.rawQuery(" SELECT COTA_TVA,TVA FROM PRODUSE " +
                "GROUP BY COTA_TVA,TVA", null)
    }

    fun getProduseForCota(cota: Int): Cursor {
        return dbNoLock!!.rawQuery(
            "SELECT *  FROM PRODUSE " +
                    " WHERE COTA_TVA = $cota " +
                    " ORDER BY ORDINE ", null
        )
    }


    fun updatePda(pda: DetaliiPda) {
        val res = ContentValues()
        res.put("MAC", pda.mac)
        res.put("NRCASA", pda.nrcasa)
        res.put("WEBSERVICE", pda.webService)
        dbNoLock!!.update(
            "PDA",
            res,
            "PDAID = " + pda.pdaId,
            null
        )
    }

    fun getCaseFiscale(): Cursor {
        return dbNoLock!!.rawQuery("SELECT * FROM CASE_FISCALE", null)
    }


    fun setLoguriActivitateSincronizate(ids: ArrayList<Int>) {
        val log_ids = StringBuilder()
        for (id in ids) {
            log_ids.append(id).append(",")
        }
        // Same trailing-comma trimming as loguriSincronizate: [4, 9] gives "IN (4,9)", and an
        // empty list throws before the update.
        dbNoLock!!.execSQL(
            "UPDATE LOG_ACTIVITATE SET SINCRONIZAT = 1 WHERE LOGID IN (" + log_ids.substring(
                0,
                log_ids.length - 1
            ) + ")"
        )
    }

    fun insertLoguriActivitate(log: LogActivitate) {
        val res = ContentValues()
        res.put("MESSAGE", log.msg)
        res.put("USERID", log.userid)
        res.put("PDAID", log.pdaid)
        res.put("TIMESTAMP", log.timestamp)
        res.put("ACTIVITY", log.activity)
        res.put("GUID_INCASARE", log.guidIncasare)
        res.put("PRODUSID", log.produsid)
        res.put("CANTITATE", log.cantitate)
        res.put("PRET", log.pret)
        res.put("DISCOUNT_PROCENTUAL", log.discount_procentual)
        res.put("DISCOUNT_VALORIC", log.discount_valoric)
        res.put("MASAID", log.masaid)
        // Booleans are stored as 1 or 0, as SQLite has no boolean type.
        res.put(
            "COMANDAT",
            if (log.comandat) 1 else 0
        )
        res.put("SINCRONIZAT", 0)
        res.put("NOTA_PLATA", if (log.notaPlata) 1 else 0)
        dbNoLock!!.insert(
            "LOG_ACTIVITATE", null, res
        )
    }

    fun getLogActivitateNesincCount(): Cursor {
        return dbNoLock!!.rawQuery(
            "SELECT count(*) FROM LOG_ACTIVITATE WHERE SINCRONIZAT = 0",
            null
        )
    }


    fun getLogActivitate(): Cursor {
        // Same batching as getLogComunicare: at most NUMAR_LOGURI_CALUP unsynced rows, oldest
        // first.
        val num = Config.getSettingsInt("NUMAR_LOGURI_CALUP")
        return dbNoLock!!.rawQuery(
            "SELECT * FROM LOG_ACTIVITATE WHERE SINCRONIZAT = 0 ORDER BY LOGID ASC LIMIT $num",
            null
        )
    }



    /**
     * The same STARE is written to the positions first, then to the payment header.
     */
    fun updateStareIncasari(incasareId: Int, stare: Int) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET STARE = $stare WHERE INCASAREID = $incasareId")
        dbNoLock!!.execSQL("UPDATE INCASARI SET STARE = $stare WHERE INCASAREID = $incasareId")
    }

    fun updateStareIncasari(guid: String, stare: Int) {
        val sql = "SELECT INCASAREID FROM INCASARI WHERE GUID = ?"
        val sqlStatement = dbNoLock!!.compileStatement(sql)
        // the guid is bound as a parameter instead of being pasted into the SQL text
        sqlStatement.bindString(1, guid)
        // simpleQueryForLong reads the first column of the first row, so only the first matching
        // INCASAREID is used; when no row has this GUID it throws SQLiteDoneException and no state
        // is changed.
        updateStareIncasari(sqlStatement.simpleQueryForLong().toInt(), stare)
    }


}
