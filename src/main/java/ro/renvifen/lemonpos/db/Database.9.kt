package ro.renvifen.lemonpos.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.Bracelet
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Integrare
import ro.renvifen.lemonpos.utils.Logger

class Database private constructor(context: Context) :
    SQLiteOpenHelper(context, "pos.db", null, 1) {

    fun movePos(toUpdate: Array<String>, incasareId: Int) {
        val ids = toUpdate.joinToString(",")
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET INCASAREID = $incasareId WHERE INCASAREPOSID IN ($ids)")
    }

    fun getMasaById(masaId: Int): Cursor {
        return dbNoLock!!.rawQuery("SELECT * FROM MESE WHERE MASAID = ?", arrayOf(masaId.toString()))
    }

    fun setPozitiiComandate(incasareId: Int, b: Boolean) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET COMANDAT = ${if (b) 1 else 0} WHERE INCASAREID = $incasareId")
    }

    fun getDenumireFirma(key: Int): String {
        return try {
            // Empty string when the firm is not found or the query fails.
            dbNoLock?.compileStatement("SELECT DENUMIRE FROM FIRME WHERE FIRMAID = $key")?.simpleQueryForString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getTemplateLines(name: String): Array<String> {
        return dbNoLock!!.rawQuery(
            "SELECT COMMAND FROM TEMPLATES WHERE TEMPLATE=? ORDER BY [ORDER] ASC",
            arrayOf(name)
        ).use {
            buildList {
                while (it.moveToNext()) {
                    add(it.getString(0))
                }
            }.toTypedArray()
        }
    }

    fun insertEticheta(incasarePosId: Int?, incasareId: Int?, label: ArrayList<String>, uuid: String) {
        val database = dbNoLock!!
        val values = ContentValues()
        values.put("INCASAREPOSID", incasarePosId)
        values.put("INCASAREID", incasareId)
        values.put("CONTENT", label.joinToString(" "))
        values.put("UUID", uuid)
        // New labels start unscanned so getIncasarePosIdFromLabel can find them.
        values.put("SCANNED", 0)
        database.insert("LABELS", null, values)
    }

    fun getStatusDelivery(incasareId: Int): String {
        // "Tiparita" while no label of the receipt has been scanned, "Inceputa" once any has.
        return if (dbNoLock!!.compileStatement("SELECT COUNT(*) FROM INCASARI I INNER JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID INNER JOIN LABELS L ON L.INCASAREPOSID = IP.INCASAREPOSID WHERE I.INCASAREID = $incasareId AND L.SCANNED = 1").simpleQueryForLong() == 0L) "Tiparita" else "Inceputa"
    }

    fun getIncasarePosIdFromLabel(uuid: String): Int {
        // Only unscanned labels match, so after setLabelScanned the same UUID finds nothing and
        // simpleQueryForLong throws SQLiteDoneException.
        val statement = dbNoLock!!.compileStatement("SELECT INCASAREPOSID FROM LABELS L WHERE L.UUID = ? AND L.SCANNED = 0")
        statement.bindString(1, uuid)
        return statement.simpleQueryForLong()
            .toInt()
    }

    fun getLablesForPozitie(incasarePosId: Int): Cursor {
        return dbNoLock!!.rawQuery("SELECT * FROM LABELS WHERE INCASAREPOSID = $incasarePosId", null)
    }

    fun setLabelScanned(uuid: String) {
        dbNoLock!!.execSQL("UPDATE LABELS SET SCANNED = 1 WHERE UUID = ?", arrayOf<Any>(uuid))
    }

    // True when the remote order is not known locally yet
    fun checkIncasareByOrderId(remoteId: String): Boolean {
        // UNION ALL yields two count rows, one per table; a match in either marks the order as
        // already known.
        return dbNoLock!!.rawQuery(
            "SELECT COUNT(*) FROM INCASARI WHERE REMOTE_ID = ? UNION ALL SELECT COUNT(*) FROM ISTORIC_COMENZI_REMOTE WHERE IDENTIFICATOR = ? ",
            arrayOf(remoteId, remoteId)
        ).use {
            while (it.moveToNext()) {
                if (it.getInt(0) > 0) {
                    return false
                }
            }
            true
        }
    }

    fun checkTipuriIncasare(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        // ids must not be empty; this drops the leading comma.
        val idList = allIds.substring(1)
        dbNoLock!!.rawQuery("SELECT TIPINCASAREID FROM TIPINCASARE WHERE TIPINCASAREID IN ($idList)", null).use { cursor ->
            while (cursor.moveToNext()) {
                // remove takes the id as a value, not an index, so each id found is dropped from
                // the result.
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    fun checkProduse(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        // ids must not be empty; this drops the leading comma.
        val idList = allIds.substring(1)
        dbNoLock!!.rawQuery("SELECT PRODUSID FROM PRODUSE WHERE PRODUSID IN ($idList)", null).use { cursor ->
            while (cursor.moveToNext()) {
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    fun checkOptiuni(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        // With no ids there is no leading comma to drop and nothing to look up.
        if (allIds.isEmpty()) {
            return missing
        }
        allIds.delete(0, 1)
        dbNoLock!!.rawQuery("SELECT OPTIUNEID FROM OPTIUNI WHERE OPTIUNEID IN ($allIds) ", null).use { cursor ->
            while (cursor.moveToNext()) {
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    fun getBracelets(): ArrayList<Bracelet> {
        val bracelets = ArrayList<Bracelet>()
        dbNoLock!!.rawQuery(
            "SELECT I.INCASAREID,DC.NUME,COD_BRATARA,DATAORA_START FROM INCASARI I INNER JOIN DATE_CONTACT DC ON I.INCASAREID = DC.INCASAREID WHERE  COD_BRATARA IS NOT NULL  AND STARE IN(0,2,1000) ",
            null
        ).use { cursor ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            while (cursor.moveToNext()) {
                // A row whose start date does not parse is logged and skipped; the rest are still
                // returned.
                try {
                    bracelets.add(
                        Bracelet(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            format.parse(cursor.getString(3)),
                            null
                        )
                    )
                } catch (e: ParseException) {
                    MyApplication.logger.write("ERR", e.message, Logger.Levels.CaughtExceptions)
                }
            }
        }
        return bracelets
    }

    fun getIncasareForBracelet(txt: String): Int? {
        return dbNoLock!!.rawQuery(
            "SELECT INCASAREID FROM INCASARI WHERE COD_BRATARA = ? AND STARE IN(0,2,1000)",
            arrayOf(txt)
        ).use {
            // Only the first matching receipt is returned; null when none matches.
            if (it.moveToNext()) {
                it.getInt(0)
            } else {
                null
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun updateIncasareDataOraEnd(id: Int) {
        // Same pattern getBracelets parses, in local time.
        val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        dbNoLock!!.execSQL("UPDATE INCASARI SET DATAORA_END = '$dateString' WHERE INCASAREID = $id")
    }

    fun getPrinterByName(name: String): Cursor {
        // Matches on any part of the name, so several printers can be returned.
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE DENUMIRE LIKE ?", arrayOf("%$name%"))
    }

    fun getDenumireMasa(masa: Int?): String? {
        if (masa == null) return null
        return try {
            // Location and table names are joined with two spaces; a missing table ends in the
            // catch and gives null.
            dbNoLock!!.compileStatement("SELECT L.DENUMIRE || '  ' ||  M.DENUMIRE FROM MESE M INNER JOIN LOCATII L ON L.LOCATIEID = M.LOCATIEID WHERE M.MASAID = $masa").simpleQueryForString()
        } catch (e: java.lang.Exception) {
            null
        }
    }

    fun setPozitiiNotaPlata(incasareId: Int, b: Boolean) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET NOTA_PLATA = ${if (b) 1 else 0} WHERE INCASAREID = $incasareId")
    }

    fun deleteTipuriIncasare(incasareId: Int) {
        dbNoLock!!.execSQL("DELETE FROM INCASARE_TIPINCASARE WHERE INCASAREID = $incasareId")
    }

    fun hasStocFor(produsId: Int, cantitate: Double): Boolean {
        val avertizare = Config.getSettingsBoolean("BLOCARE_STOC_AVERTIZARE")
        // When neither stock setting is on, stock is never checked.
        if (!avertizare && !Config.getSettingsBoolean("BLOCARE_STOC")) return true
        // The result is remaining stock: the snapshot quantity minus everything sold on receipts
        // dated after the snapshot. getInt truncates, so with 10 in stock and 7.5 sold, 2.5
        // remains, read as 2; a request for 2 passes and 2.5 fails. With no STOC row the stock
        // counts as 0.
        return dbNoLock!!.rawQuery(
            "SELECT S.CANTITATE - SUM(ifnull(IP.CANTITATE,0)) FROM STOC S\n" +
                    "LEFT JOIN INCASARI I ON I.DATAORA > S.DATAORA\n" +
                    "LEFT JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID AND S.PRODUSID = IP.PRODUSID\n" +
                    "WHERE S.PRODUSID = ?\n" +
                    "GROUP BY S.CANTITATE,S.PRODUSID", arrayOf(produsId.toString())
        ).use { cursor ->
            val has = if (cursor.moveToNext()) cursor.getInt(0) else 0
            has >= cantitate
        }
    }

    fun checkSyncStoc(): Boolean {
        // True only when no stock row is older than one day in local time.
        return dbNoLock!!.compileStatement("SELECT count(*) FROM STOC WHERE DATAORA < DATETIME('now','-1 day','localtime')")
            .simpleQueryForLong() == 0L
    }

    fun getNumarPersoaneActive(): Long {
        return dbNoLock!!.compileStatement("SELECT sum(NUMAR_PERSOANE) FROM INCASARI I INNER JOIN DATE_CONTACT DC ON I.INCASAREID = DC.INCASAREID WHERE  COD_BRATARA IS NOT NULL  AND STARE IN(0,2,1000) ")
            .simpleQueryForLong()
    }

    fun getIntervale(): Cursor {
        return dbNoLock!!.rawQuery(
            "SELECT START,[END],PRODUSID FROM INTERVALE_ACCESS ORDER BY START ASC",
            null
        )
    }

    fun getIntegrari(): ArrayList<Integrare> {
        val integrari = ArrayList<Integrare>()
        dbNoLock!!.rawQuery("SELECT TIP,BASE_URL,TOKEN FROM INTEGRARI", null).use {
            while (it.moveToNext()) {
                integrari.add(Integrare(it.getInt(0), it.getString(1), it.getString(2)))
            }
        }
        return integrari
    }

    // The shared connection stays open; closeForSync closes it explicitly
    override fun close() {}

    companion object {
        var sInstance: Database? = null
        var dbNoLock: SQLiteDatabase? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Database {
            if (sInstance == null) {
                // The application context is kept so the singleton holds no Activity.
                sInstance = Database(context.applicationContext)
                dbNoLock = sInstance?.writableDatabase
            }
            return sInstance!!
        }

        @JvmStatic
        @Synchronized
        fun closeForSync() {
            // sInstance.close() is the empty override, so only dbNoLock.close() really closes the
            // connection; both are then cleared so the next getInstance opens a new one.
            if (sInstance != null) {
                sInstance!!.close()
                if (dbNoLock != null) {
                    dbNoLock!!.close()
                }
            }
            dbNoLock = null
            sInstance = null
        }
    }
}
