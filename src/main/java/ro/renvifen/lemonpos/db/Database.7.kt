package ro.renvifen.lemonpos.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.util.Locale

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.Explicatie
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.OperatieSertar
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.utils.Logger

/**
 * SQLite helper for the point-of-sale data.
 */
class Database (context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Every method dereferences this with !!, so any call made while it is still null throws
     * NullPointerException. Being in the companion object, all helper instances share the one
     * connection.
     */
    companion object {
        // Connection shared by all helper instances
        private var dbNoLock: SQLiteDatabase? = null
    }

    /**
     * The caller owns the returned cursor and must close it. The same holds for every method here
     * that returns a Cursor.
     */
    fun getProduseGratuiteForProdus(promoid:Int,produsid:Int): Cursor {
        val query = "SELECT PRODUSGRATUITID,ID_FIDELIZARE FROM PRODUSE_GRATUITE INNER JOIN PRODUSE ON PRODUSE_GRATUITE.PRODUSGRATUITID = PRODUSE.PRODUSID WHERE PROMOID = $promoid and PRODUSE_GRATUITE.PRODUSID = $produsid"
        val c = dbNoLock!!.rawQuery(query, null)
        return c
    }
    fun getDenumireProdus(produsid: Int): String {
        val query = "SELECT DENUMIRE FROM PRODUSE WHERE PRODUSID = $produsid"
        // simpleQueryForString throws when no product has this id.
        return dbNoLock!!.compileStatement(query).simpleQueryForString()

    }

    fun searchMateriale(str: String): Cursor {
        val c =dbNoLock!!.rawQuery(
            " SELECT *  FROM MATERIALE  WHERE ACTIV=1 and DENUMIRE like ? ORDER BY ORDINE ", arrayOf("%$str%")
        )

        return c
    }

    fun getListePret(): Cursor {
        val c =dbNoLock!!.rawQuery(
            "SELECT LISTAPRETID, DENUMIRE FROM LISTEPRET", null
        )

        return c
    }



    fun getDenumireTipProdus(tipProdusId: Int): String {
        val query = "SELECT DENUMIRE FROM TIPPRODUS WHERE TIPPRODUSID = $tipProdusId"
        // Throws when the type id has no row.
        return dbNoLock!!.compileStatement(query).simpleQueryForString()

    }

    fun getPrinterNotaPlata(): Cursor {
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE NOTA_PLATA = 1", null)
    }

    fun getPrinterEticheteDelivery(): Cursor {
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE ETICHETE_DELIVERY = 1", null)
    }


    @Throws(Exception::class)
    fun insertIncasariBulk(incasari: List<Incasare?>) {
        // All receipts are written in one transaction. If any insert fails, endTransaction runs
        // without setTransactionSuccessful, so the whole batch rolls back.
        dbNoLock!!.beginTransaction()
        try {
            for (incasare in incasari) {
                // A null element throws here, which also rolls back the whole batch.
                Incasare.insert(this, incasare!!)
            }
            dbNoLock!!.setTransactionSuccessful()
            dbNoLock!!.endTransaction()
        } catch (e: Exception) {
            // Falls back to the exception class name when there is no message, and the exception
            // is rethrown after logging.
            MyApplication.getLogger().write("ERROR", if(e.message != null) e.message!! else e.javaClass.name, Logger.Levels.CaughtExceptions)
            dbNoLock!!.endTransaction()
            throw  e
        }
    }

    fun updateListaPret(incasareId: Int, listapretid :Int):Int{
        val values = ContentValues()
        values.put("LISTAPRETID", listapretid)

        return dbNoLock!!.update("INCASARI", values, "INCASAREID=" + incasareId, null)
    }

    fun updateDiscount(pos : IncasarePos):Int{
        val values = ContentValues()
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        return dbNoLock!!.update("INCASARI_POS", values, "INCASAREPOSID=" + pos.incasarePosId, null)
    }

    /**
     * Applies the same percentage to every line of the receipt and clears any value discount, so
     * the two kinds never stack.
     */
    fun updateDiscount(incasareId: Int,valoare:Double ): Int {

                    val values = ContentValues()
                    values.put("DISCOUNT_PROCENTUAL", valoare)
                    values.put("DISCOUNT_VALORIC", 0)

                    return dbNoLock!!.update("INCASARI_POS", values, "INCASAREID=" + incasareId, null)
    }

    fun checkIncasareByEcod(ecod: String): Boolean{
        var r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM INCASARI WHERE INDICATOR = ?", arrayOf(ecod))
        r += DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM ISTORIC_COMENZI_REMOTE WHERE IDENTIFICATOR = ?", arrayOf(ecod))
        // Returns true only when the code appears in neither receipts nor the remote order
        // history, meaning it has not been seen before.
        return r == 0L
    }

    fun insertIstoricComenzi(identitificator: String?){
        val values = ContentValues()
        values.put("IDENTIFICATOR", identitificator)
        dbNoLock!!.insert("ISTORIC_COMENZI_REMOTE", null, values)
    }

    fun checkProdusByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM PRODUSE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName))
        // True only for exactly one mapping. A missing mapping and duplicate mappings both give
        // false.
        return r == 1L
    }

    fun checkTipIncasareByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM TIPINCASARE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName))
        return r == 1L
    }

    fun checkOptiuneByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM OPTIUNI_PROVIDERI  WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName)).toInt()
        return r == 1
    }

    /**
     * If several rows match, the first is used. Returns null when there is no mapping.
     */
    fun getIdOptiuneFromEcod(ecod: String,providerName: String): Int? = dbNoLock!!.rawQuery("SELECT OPTIUNEID FROM OPTIUNI_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?",  arrayOf(ecod,providerName)).use{
        return if(it.moveToNext()) it.getInt(0) else null
    }



    fun getIdTipIncasareFromEcod(ecod: String,providerName: String): Int? = dbNoLock!!.rawQuery("SELECT TIPINCASAREID FROM TIPINCASARE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?",  arrayOf(ecod,providerName)).use{
        return if(it.moveToNext()) it.getInt(0) else null
    }

    fun getIdProdusFromEcod(ecod: String,providerName: String): Pair<Int,Int>? = dbNoLock!!.rawQuery("SELECT P.PRODUSID,P.FIRMAID FROM PRODUSE_PROVIDERI PP INNER JOIN PRODUSE P ON PP.PRODUSID = P.PRODUSID  WHERE PP.ECOD = ? AND PROVIDER = ?", arrayOf(ecod,providerName)).use{
        return if(it.moveToFirst()) Pair(it.getInt(0),it.getInt(1)) else null
    }
    fun getIncasareMultipla():Cursor{
        val c = dbNoLock!!.rawQuery(" SELECT *  FROM TIPINCASARE  WHERE INCASARE_MULTIPLA=1", null)
        return  c
    }

    fun getIncasareTipIncasare(incasareId:Int):Cursor{
        val c = dbNoLock!!.rawQuery(
            " SELECT   INCASAREID,TIPINCASAREID,TOTAL FROM INCASARE_TIPINCASARE WHERE INCASARE_TIPINCASARE.INCASAREID = "+incasareId, null)
        return  c
    }

    fun getIncasareByEcod(ecod: String):Cursor{
        val c = dbNoLock!!.rawQuery(" SELECT * FROM INCASARI  WHERE (INDICATOR = ?)", arrayOf(ecod))
        return  c
    }


    fun produsCuOptiuni(produsId: Int):Boolean{
        // Locale.ENGLISH keeps the formatted id in ASCII digits whatever the device locale.
        val sql = String.format(Locale.ENGLISH, "SELECT COUNT(*) FROM PRODUSE_OPTIUNI WHERE PRODUSID = %d", produsId)
        return dbNoLock!!.compileStatement(sql).simpleQueryForLong() > 0
    }


    fun insertOptiuneForIncasarePos(incasareId: Int,incasarePosId: Int,opt:Optiuni){
        val values = ContentValues()
        values.put("INCASAREID", incasareId)
        values.put("INCASAREPOSID", incasarePosId)
        values.put("CANTITATE", opt.cantitate)
        values.put("OPTIUNEID", opt.optiuneId)
        values.put("DENUMIRE", opt.denumire)
        values.put("PRET", opt.pret)
        values.put("COTA_TVA", opt.cotaTva)
        values.put("DEPARTAMENT", opt.departament)
        values.put("PROCENT_TVA", opt.procentTva)
        values.put("UM", opt.um)
        dbNoLock!!.insert("INCASARI_POS_OPT", null, values);
    }

    fun updateOptiuneForIncasarePos(incasareId: Int,incasarePosId: Int,opt:Optiuni){
        val values = ContentValues()

        values.put("CANTITATE", opt.cantitate)
        // Only the quantity changes. The row is matched on receipt, line and option together.
        dbNoLock!!.update("INCASARI_POS_OPT",values,"INCASAREID = $incasareId AND INCASAREPOSID = $incasarePosId AND OPTIUNEID = ${opt.optiuneId}",null)
    }


    fun getOptiuniForPos(incasarePosId: Int):Cursor{
        val c = dbNoLock!!.rawQuery(
            "SELECT INCASARI_POS_OPT.* FROM INCASARI_POS_OPT WHERE INCASAREPOSID = $incasarePosId", null)
        return  c
    }

    fun getOptiuneById(id: Int):Cursor{
        val c = dbNoLock!!.rawQuery(
            " SELECT OPTIUNI.* FROM OPTIUNI WHERE OPTIUNI.OPTIUNEID =" + id, null)
        return  c
    }

    fun updateLicenta(licenta: String?) {
        val values = ContentValues()
        values.put("DATAEND", licenta)

        // The always-true condition updates every row in LICENTA.
        dbNoLock!!.update("LICENTA", values, "1 = 1", null)
    }

    fun insertOperatieSertar(o : OperatieSertar){
        dbNoLock = dbNoLock
        val values = ContentValues()
        values.put("DATAORA", o.dataOra)
        values.put("SUMA", o.suma)
        // The boolean is stored as 1 or 0.
        values.put("INTRARE", if(o.intrare) 1 else 0)
        values.put("EXPLICATII", o.explicatii)
        values.put("NUMAR_DOCUMENT", o.numarDocument)
        values.put("SINCRONIZAT", 0)
        dbNoLock!!.insert("OPERATII_SERTAR", null, values)
    }

    fun insertRaportZ(data : String? , ready: Boolean): Int {
        dbNoLock = dbNoLock
        val values = ContentValues()
        values.put("READY", if (ready) 1 else 0)
        // New reports start unsynchronised. One inserted with ready false stays out of
        // getRapoarteZForSync until updateRaportZ sets READY.
        values.put("SINCRONIZAT", 0)
        values.put("DATAORA", data)
        // insert returns -1 when the row could not be written.
        return dbNoLock!!.insert("RAPORT_Z", null, values).toInt()
    }

    fun updateRaportZ(id: Int, suma: Double){
        val values = ContentValues()
        values.put("SUMA", suma)
        values.put("READY", 1)
        dbNoLock!!.update("RAPORT_Z",values,"ID = $id",null)
    }

    fun getExplicatiiOperatiiSertar(): List<Explicatie> {
        val c = dbNoLock!!.rawQuery("SELECT ID,EXPLICATIE,AUTO_NR FROM EXPLICATII", null)
        val idIndex = c.getColumnIndex("ID");
        val explicatieIndex = c.getColumnIndex("EXPLICATIE")
        val autoIndex = c.getColumnIndex("AUTO_NR")
        var explications = mutableListOf<Explicatie>()
        while(c.moveToNext()){
            // Only an AUTO_NR of exactly 1 counts as true.
            explications.add(Explicatie(c.getInt(idIndex),c.getString(explicatieIndex),c.getInt(autoIndex) == 1))
        }
        c.close()

        return explications
    }

    fun getRapoarteZForSync(force: Boolean,primaIncasare: String): Cursor {

        val c = dbNoLock!!.rawQuery(
            "SELECT * FROM RAPORT_Z WHERE (READY = 1 ) AND SINCRONIZAT = 0 AND ( LENGTH(?) == 0 OR DATAORA < ?) ", arrayOf(primaIncasare, primaIncasare))
        return  c
    }

}
