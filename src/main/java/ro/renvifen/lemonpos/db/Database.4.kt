package ro.renvifen.lemonpos.db

import android.content.Context
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Optiuni

class Database(context: Context, name: String?, version: Int) : SQLiteOpenHelper(context, name, null, version) {

    companion object {

        /**
         * Held in the companion object, so one connection is shared by every Database instance,
         * and each new instance replaces it. Every method dereferences it with !!, so a call
         * before any instance is built throws NullPointerException.
         */
        private var dbNoLock: SQLiteDatabase? = null

    }

    /**
     * getWritableDatabase opens the file at construction time, running onCreate or onUpgrade first
     * when the schema needs it.
     */
    init {
        // Shared connection used by every query helper of this class
        dbNoLock = getWritableDatabase()
    }

    fun incasarePosInsert (pos: IncasarePos): Long {

        val db = dbNoLock!!


        val values = ContentValues()

        values.put("INCASAREID", pos.incasareId)
        values.put("CANTITATE", Const.round2(pos.cantitate, 3))
        values.put("CANTITATE_BRUTA", Const.round2(pos.cantitateBruta, 3))
        values.put("BON_COMANDA", pos.bonComanda)
        values.put("PRET", Const.round2(pos.pret, 2))
        values.put("TOKENS", Const.round2(pos.tokens, 2))
        values.put("PRODUSID", pos.produsId)
        values.put("CODBARE", pos.codbare)
        values.put("UM", pos.um)
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        values.put("PROCENT_TVA", pos.procentTva)
        values.put("COTA_TVA", pos.cotaTva)
        values.put("DEPARTAMENT", pos.departament)
        values.put("STARE", pos.stare)
        // A null ecod is stored as an empty string, not as NULL.
        values.put("ECOD", pos.ecod ?: "")
        values.put("TARA_LADA", pos.taraLada)
        values.put("TIPPRODUS", pos.tipProdus)
        values.put("NUMAR_LAZI", pos.numarLazi)
        values.put("CANTITATE_PROMO", pos.cantitatePromo)
        values.put("PARINTE", pos.parinteId)
        values.put("OBSERVATII", pos.observatii)
        values.put("PROMOID", pos.promoId)
        values.put("TERMEN_VALABILITATE", pos.termenValabilitate)
        values.put("PUNCTE", pos.puncte)
        values.put("TIP_PUNCTE", pos.tipPuncte)
        values.put("CANTITATE_COMANDATA", pos.cantitateComandata)
        values.put("OBSERVATII", pos.observatii)
        // The flag is stored as 1 or 0, since SQLite has no boolean column type.
        values.put("INCASAT", if(pos.incasat) 1 else 0)
        values.put("POS_GARANTIE", pos.incasarePosGarantie)
        values.put("POS_PARINTE", pos.incasarePosParinteGarantie)





        // Returns the new row id, or -1 when the insert fails.
        return db.insert("INCASARI_POS", null, values)
    }


    fun incasarePosOptInsert (pos: IncasarePos, opt: Optiuni): Long {

        val db = dbNoLock!!
        val values1 = ContentValues()
        values1.put("INCASAREID", pos.incasareId)
        values1.put("INCASAREPOSID", pos.incasarePosId)
        values1.put("CANTITATE", Const.round2(opt.cantitate, 2))
        values1.put("OPTIUNEID", opt.optiuneId)
        values1.put("DENUMIRE", opt.denumire)
        values1.put("COTA_TVA", opt.cotaTva)
        values1.put("PROCENT_TVA", opt.procentTva)
        values1.put("DEPARTAMENT", opt.departament)
        values1.put("PRET", opt.pret)
        values1.put("UM", opt.um)

        // Returns the new row id, or -1 when the insert fails.
        return db.insert("INCASARI_POS_OPT", null, values1)
    }




    /**
     * Counts only finished receipts with STARE = 1. incasareNrNesincronizateSincro counts finished
     * receipts in any state. The caller owns the returned cursor and must close it.
     */
    fun incasareNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  INCASARI" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1 AND STARE = 1 "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun docNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  DOC" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun RAPOARTE_Z():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  DOC" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    fun docNrNefinalizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  DOC" +
                "  WHERE READY = 0  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    fun logNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  LOG" +
                "  WHERE SINCRONIZAT = 0"

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun incasareNrNesincronizateSincro():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL " +
                " FROM  INCASARI" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1 "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    // Marks as synchronized the receipts and log entries listed in the attached export database
    fun incasariSincronizate(db:SQLiteDatabase) {

        val mainDb = dbNoLock!!

        // TEMP_INCASARI and TEMP_LOG are named without the tempDb prefix. SQLite finds them in the
        // attached file only while no main or temp table has those names.
        mainDb.execSQL("ATTACH DATABASE '" + db.path + "' as tempDb;")

        var query="UPDATE INCASARI SET SINCRONIZAT = 1 WHERE "+
                  "INCASAREID IN (SELECT INCASAREID"+
                  " FROM TEMP_INCASARI)"

        mainDb.execSQL(query)


        query="UPDATE LOG SET SINCRONIZAT = 1 WHERE "+
                 "LOG.ID IN (SELECT ID"+
                 " FROM TEMP_LOG)"

        mainDb.execSQL(query)
        // Detaching ends the link to the export file, so the two updates above must run while it
        // is attached.
        mainDb.execSQL("DETACH DATABASE tempDb;")
        mainDb.close();
    }

    /**
     * Joins the ids as "4,7," and cuts the trailing comma, giving "4,7". An empty list makes
     * subSequence(0, -1) throw, so at least one id is needed.
     */
    fun incasariSincronizate(ids:ArrayList<Int>) {

        val db = dbNoLock!!
        var idSincro=StringBuilder()
        for(id in ids)
            idSincro.append(id).append(",")


        var query="UPDATE INCASARI SET SINCRONIZAT = 1 WHERE "+
                  "INCASAREID IN ("+idSincro.subSequence(0,idSincro.length-1)+")"
        db.execSQL(query)


    }

    /**
     * Same joining as incasariSincronizate(ids): at least one id is needed, or subSequence(0, -1)
     * throws.
     */
    fun documenteSincronizate(ids:ArrayList<Int>) {

        val db = dbNoLock!!
        var idSincro=StringBuilder()
        for(id in ids)
            idSincro.append(id).append(",")


        var query="UPDATE doc SET SINCRONIZAT = 1 WHERE "+
                "DOCID IN ("+idSincro.subSequence(0,idSincro.length-1)+")"
        db.execSQL(query)


    }

    fun config( ):Cursor{

        val db = dbNoLock!!

        var query=" SELECT " +
                "PARAMETERNAME," +
                "INTVALUE," +
                "DECVALUE," +
                "CHARVALUE" +
                " FROM  CONFIG "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Reads only the header-portion ('H') coordinates for the given print type.
     */
    fun OPTIUNIPRINTARE_getOptiunePrintareByTipDB(tip: String):Cursor{

        val db = dbNoLock!!

        var query=  "SELECT "+
                "DENUMIRE"+
                ", XS"+
                ", YS"+
                ", XF"+
                ", YF"+
                " FROM OPTIUNIPRINTARE"+
                " WHERE PORTIUNE = 'H' AND TIP=?"

        var cursor = db.rawQuery(query, arrayOf(tip))

        return cursor
    }

    /**
     * Passing -1 makes "-1=-1" true and returns every payment type. The brackets quote DEFAULT
     * because it is an SQL keyword, and the default type sorts first.
     */
    fun getTipIncasare(tipIncasareId:Int):Cursor {

        val db = dbNoLock!!

        var query = " SELECT " +
                "*" +
                "  FROM TIPINCASARE" +
                "  WHERE " + tipIncasareId + "=-1 OR TIPINCASAREID=" + tipIncasareId+" ORDER BY [DEFAULT] DESC "

        var cursor = db.rawQuery(query, null)

        return cursor

    }

    /**
     * -1 returns all stock locations, sorted by name.
     */
    fun GESTIUNE_GestiuneGetDB(gestiuneId: Int):Cursor{

        val db = dbNoLock!!

        var query=" SELECT GESTIUNEID, DENUMIRE, DEPASIRE, DEPARTAMENT, SALVARE, INCHIDERE, TIPPRET " +
                " FROM GESTIUNI"+
                "  WHERE GESTIUNEID = "+gestiuneId+" OR -1="+gestiuneId+" ORDER BY DENUMIRE"
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * -1 returns every document type.
     */
    fun getTipDoc(tipDocId:Int):Cursor{
        val db = dbNoLock!!

        var query=" SELECT " +
                "*" +
                "  FROM TIPDOC" +
                "  WHERE -1="+tipDocId +" OR TIPDOCID=" + tipDocId

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun OPTIUNIPRINTARE_TiparGet_OptPrintareDB(select: String):Cursor{

        val db = dbNoLock!!

        val cursor = db.rawQuery(select,null)

        return cursor
    }

    fun getOptiuni():Cursor{

        val db = dbNoLock!!

        var query=  " SELECT "+
                "OPTIUNEID"+
                ",DENUMIRE"+
                ",UM"+
                ",CANTITATE"+
                ",IMAGE_NAME"+
                "  FROM OPTIUNI "

        var cursor = db.rawQuery(query,null)

        return cursor
    }
    fun getOptiuniByProdusId(produsId:Int):Cursor{

        val db = dbNoLock!!

        var query=  " SELECT "+
                "OPTIUNI.*" +
                " FROM OPTIUNI"+
                "        INNER JOIN  PRODUSE_OPTIUNI ON OPTIUNI.OPTIUNEID=PRODUSE_OPTIUNI.OPTIUNEID"+
                "  WHERE PRODUSE_OPTIUNI.PRODUSID ="+produsId+" ORDER BY PRODUSE_OPTIUNI.ORDINE"

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun getProduseOptiuni(produsId:Int):Cursor{

        val db = dbNoLock!!

        var query=" SELECT  "+
                "PRODUSID"+
                ",OPTIUNEID"+
                ",CHECKED"+
                ",CANTITATE"+
                ",OPTGRUPA"+
                ",OPTCANTGRUPA"+
                ",OBLIGATORIU"+
                "  FROM PRODUSE_OPTIUNI"+
                "  WHERE PRODUSID = "+produsId

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    fun getClient(codbare: String):Cursor{

        val db = dbNoLock!!

        var query=" SELECT  CLIENTID,DENUMIRE,CODBARE  FROM CLIENTI  WHERE "+
                "CODBARE=?"
        var cursor = db.rawQuery(query, arrayOf(codbare))

        return cursor
    }

    /**
     * Both bounds are inclusive. The values compare as stored, so datetime must use the same
     * format as DATASTART and DATAEND.
     */
    fun getLicenta(datetime:String):Cursor{

        val db = dbNoLock!!

        val query=" SELECT  " +
                  "ID"+
                ",DATASTART"+
                ",DATAEND"+
                "  FROM LICENTA" +
                "  WHERE ?>=DATASTART AND ?<=DATAEND "

        return db.rawQuery(query, arrayOf(datetime, datetime))
    }

    /**
     * Always yields one row. The value is NULL when the series has no receipts yet.
     */
    fun getNumar(serie:String):Cursor{

        val db = dbNoLock!!

        val query=" SELECT MAX(NUMAR)"+
                  "  FROM INCASARI"+
                  "  WHERE  SERIE =?"

        return db.rawQuery(query, arrayOf(serie));
    }

    /**
     * Sets the counter unconditionally, so it can also move it back.
     */
    fun update_NUMAR_DOCUMENT(plajaId:Int,numar:Int){
        val db = dbNoLock!!
        var query="UPDATE NUMAR_DOCUMENT"+
                " SET NUMAR_CURENT = "+numar+
                " WHERE PLAJAID="+plajaId


            db.execSQL(query)
    }

    /**
     * Matches ranges for the given template that belong to this agent or to all agents (AGENTID =
     * -1).
     */
    fun get_NUMAR_DOCUMENT(userId:Int,sablon:String): Cursor{

        val db = dbNoLock!!

        var query=" SELECT " +
                "START"+
                ",END"+
                ",SERIE"+
                ",NUMAR_CURENT"+
                ",PLAJA_NUMERE.PLAJAID"+
                "  FROM PLAJA_NUMERE" +
                "       INNER JOIN NUMAR_DOCUMENT ON PLAJA_NUMERE.PLAJAID=NUMAR_DOCUMENT.PLAJAID"+
                "   WHERE  SABLON=? AND (AGENTID="+userId+" OR AGENTID=-1)"
        var cursor = db.rawQuery(query, arrayOf(sablon))
        return cursor
    }

    /**
     * -1 returns every range. The brackets quote the names because END is an SQL keyword.
     */
    fun get_NUMAR_DOCUMENT(plajaId: Int): Cursor{

        val db = dbNoLock!!

        var query=" SELECT [START]" +
                ",[END]" +
                ",SERIE"+
                ",NUMAR_CURENT"+
                ",PLAJAID"+
                "  FROM NUMAR_DOCUMENT" +
                "  WHERE  (PLAJAID="+plajaId+" OR "+plajaId+"=-1)"
        var cursor = db.rawQuery(query,null)
        return cursor
    }

    /**
     * Only moves the counter forward, and only for the matching series. With NUMAR_CURENT at 15,
     * numar 12 changes nothing and numar 20 stores 20.
     */
    fun update_IF_NUMAR_DOCUMENT(plajaId:Int,numar:Int,serie:String){

        val db = dbNoLock!!
        var query="UPDATE NUMAR_DOCUMENT"+
                " SET NUMAR_CURENT = "+numar+
                " WHERE PLAJAID="+plajaId+
                " AND SERIE=?" +
                " AND NUMAR_CURENT<"+numar


            db.execSQL(query, arrayOf<Any>(serie))
    }


    /**
     * Batch size comes from NUMAR_INCASARI_CALUP, oldest receipt id first. In SQLite, LIMIT 0
     * returns no rows and a negative limit returns all of them.
     */
    fun getIncasari():Cursor{

        val  limit=Config.getSettingsInt("NUMAR_INCASARI_CALUP")

        val db = dbNoLock!!

        var query= " SELECT *" +
                " FROM INCASARI" +
                "  WHERE INCASARI.SINCRONIZAT=0 AND STARE = 1 ORDER BY INCASAREID ASC LIMIT "+limit

        var cursor = db.rawQuery(query,null)

        return cursor

    }
    /**
     * Both bounds are inclusive. The same id range is used by getIncasariPos and getIncasariOpt so
     * one batch can be assembled.
     */
    fun getIncasareTipIncasare(start_incasareId:Int,end_incasareid:Int):Cursor{
        val db = dbNoLock!!

        var query= " SELECT " +
                "  " +
                "INCASAREID"+
                ",TIPINCASAREID"+
                ",TOTAL"+
                " FROM INCASARE_TIPINCASARE"+
                " WHERE INCASARE_TIPINCASARE.INCASAREID >= "+start_incasareId+ " AND INCASARE_TIPINCASARE.INCASAREID <= "+end_incasareid;
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Lines with STARE 0, 1000 or 2 are left out of the batch.
     */
    fun getIncasariPos(start_incasareId:Int,end_incasareid:Int):Cursor{

        val db = dbNoLock!!

        var query=" SELECT " +
                "*" +
                "  FROM INCASARI_POS"+
                "  WHERE INCASARI_POS.INCASAREID >=  " + start_incasareId  +" AND STARE NOT IN (0,1000,2) AND INCASARI_POS.INCASAREID" +
                " <= " + end_incasareid
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun getIncasariOpt(start_incasareId:Int,end_incasareid:Int):Cursor{

        val db = dbNoLock!!

        var query=" SELECT " +
                "INCASAREPOSID ,"+
                "        INCASAREID ,"+
                "        CANTITATE ,"+
                "        OPTIUNEID ,"+
                "        DENUMIRE"+
                " FROM INCASARI_POS_OPT"+
                "  WHERE INCASARI_POS_OPT.INCASAREID >= "+start_incasareId+
                " AND INCASARI_POS_OPT.INCASAREID <= "+end_incasareid
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Runs the given SQL text as it is, with no bound arguments.
     */
    fun execSelect(script: String): Cursor {
        val db = dbNoLock!!
        var query = script
        var cursor = db.rawQuery(query, null)
        return cursor
    }

}
