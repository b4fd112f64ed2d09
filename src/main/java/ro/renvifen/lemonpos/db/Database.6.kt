package ro.renvifen.lemonpos.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DataCurenta
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.InfoPret
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.Tva

class Database(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int) :
    SQLiteOpenHelper(context, name, factory, version) {

    companion object {
        /**
         * Shared by every instance. Each method dereferences it with !!, so any call made before
         * it is assigned throws.
         */
        private var dbNoLock: SQLiteDatabase? = null
    }

    fun updateIncasarePos(pos: IncasarePos){
        val values = ContentValues()
        values.put("CANTITATE", pos.cantitate)
        values.put("PRODUSID", pos.produsId)
        values.put("PRET", pos.pret)
        values.put("TOKENS", pos.tokens)
        values.put("COTA_TVA", pos.cotaTva)
        values.put("PROCENT_TVA", pos.procentTva)
        values.put("COMANDAT", pos.comandat)
        values.put("DEPARTAMENT", pos.departament)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("STARE", pos.stare)
        values.put("TARA_LADA", pos.taraLada)
        values.put("NUMAR_LAZI", pos.numarLazi)
        values.put("CANTITATE_PROMO", pos.cantitatePromo)
        values.put("PARINTE", pos.parinteId)
        values.put("PROMOID", pos.promoId)
        values.put("TERMEN_VALABILITATE", pos.termenValabilitate)
        values.put("PUNCTE", pos.puncte)
        values.put("OBSERVATII", pos.observatii)
        values.put("TIP_PUNCTE", pos.tipPuncte)
        values.put("CANTITATE_COMANDATA", pos.cantitateComandata)
        // The boolean is stored as 1 or 0.
        values.put("INCASAT", if (pos.incasat) 1 else 0)
        values.put("OBSERVATII", pos.observatii)
        values.put("POS_GARANTIE",pos.incasarePosGarantie)
        values.put("POS_PARINTE",pos.incasarePosParinteGarantie)
        dbNoLock!!.update("INCASARI_POS", values, "INCASAREPOSID = " + pos.incasarePosId, null)
    }

    fun updateIncasare(incasare: Incasare){
        val values = ContentValues()
        values.put("TIPINCASAREID", incasare.tipIncasareId)
        values.put("LAST_MODIFIED", incasare.lastModified)
        values.put("SYNC_TIME", incasare.syncTime)
        values.put("DATAORA", incasare.dataora)
        // TOTAL and TOTALTOKENS pass through Const.round1 with 2; the other amounts are stored
        // exactly as given.
        values.put("TOTAL", Const.round1(incasare.total,2))
        values.put("TOTALTOKENS", Const.round1(incasare.totaltokens,2))
        values.put("USERID", incasare.userId)
        values.put("PDAID", incasare.pdaId)
        values.put("DISCOUNT", incasare.discount)
        values.put("CODBARE", incasare.codbareclient)
        values.put("SERIE", incasare.serie)
        values.put("NUMAR", incasare.numar)
        values.put("CUI", incasare.cui)
        values.put("STARE", incasare.stare)
        values.put("USER_FIDELIZARE", incasare.userFidelizare)
        values.put("TRANZACTIE_FIDELIZARE", incasare.tranzactieFidelizare)
        values.put("LOCATIE_FIDELIZARE", incasare.locatieFidelizare)
        values.put("CONSUM_PUNCTE", incasare.consumPuncte)
        values.put("PUNCTE_UTILIZATOR", incasare.puncteUtilizatorForSql())
        values.put("DETALII_POS", incasare.detaliiPos)
        values.put("TRANZACTIE_POS", incasare.tranzactiePos)
        values.put("DATAORA_END", incasare.dataOraEnd)
        values.put("NUMAR_PERSOANE", incasare.numarPersoane)
        values.put("PARTY", incasare.party)
        values.put("AVANS", incasare.avans)
        values.put("AVANS_ID", incasare.idAvans)
        values.put("VOUCHER_ID",incasare.voucherId)
        values.put("TIP_INCASARE_VOUCHER",incasare.tipIncasareVoucher)
        values.put("DENUMIRE_VOUCHER",incasare.denumireVoucher)
        values.put("DISCOUNT_VOUCHER",incasare.discountVoucher)
        values.put("DISCOUNT_PROCENTUAL_VOUCHER",incasare.discountProcentualVoucher)
        values.put("DURATA_RAMASA",incasare.durataRamasaVoucher)
        values.put("SUMA_RAMASA", incasare.sumaRamasaVoucher)
        values.put("COD_VOUCHER",incasare.codVoucher)
        values.put("SERIE_CARD", incasare.serieCard)
        // A missing loyalty QR code is stored as an empty string, not NULL.
        values.put("QR_FIDELIZARE", incasare.codQrFidelizare ?: "")
        dbNoLock!!.update("INCASARI", values, "INCASAREID = " + incasare.incasareId, null)
    }

    fun updateDetaliiLivrare(details: DeliveryDetails, incasareId: Int){
        val values = ContentValues()
        values.put("ADRESA", details.address)
        values.put("NUME", details.name)
        values.put("NR_TELEFON", details.phone)

        // Delivery details live on the INCASARI row itself, not in a separate table.
        dbNoLock!!.update("INCASARI", values, "INCASAREID = " + incasareId, null)
    }

    fun deleteIncasarePos(incasarePosId: Int){
        dbNoLock!!.delete("INCASARI_POS", "INCASAREPOSID = "+incasarePosId, null)
        // The position's options are removed along with it.
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREPOSID = "+incasarePosId, null)
    }

    /**
     * Clears payments, positions, options and contact data but keeps the INCASARI row, so the
     * receipt can be refilled under the same id.
     */
    fun deleteContinutIncasare(incasareId: Int){
        dbNoLock!!.delete("INCASARE_TIPINCASARE", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("DATE_CONTACT", "INCASAREID = "+incasareId, null)
    }

    fun deleteIncasare(incasareId: Int){
        dbNoLock!!.delete("INCASARE_TIPINCASARE", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("DATE_CONTACT", "INCASAREID = "+incasareId, null)
    }

    fun getNumarBonuriInAsteptare(incasareId: Int,masaId: Int) : Int {
        return getNumarBonuriInAsteptare(incasareId,masaId,false);
    }
    /**
     * Counts other held receipts. With faraBratara, only those that have positions and no
     * DATAORA_START; without it, those with a DATAORA_START or any position. A masaId of -1
     * matches every table, and the receipt given by incasareId is never counted.
     */
    fun getNumarBonuriInAsteptare(incasareId: Int, masaId: Int, faraBratara: Boolean) : Int {
        var query="SELECT COUNT(DISTINCT INCASARI.INCASAREID) as NUMARBONURI  ";
        query+=" FROM INCASARI ";
        // LEFT JOIN yields one row per position, so COUNT(DISTINCT) is what keeps each receipt
        // counted once.
        query+=" LEFT JOIN INCASARI_POS ON INCASARI.INCASAREID = INCASARI_POS.INCASAREID ";
        query+=" WHERE (INCASARI.STARE IN (0,1000,2))";
        query+=" AND((";
        query+=if(faraBratara) 1 else 0; query+=" = 1 AND INCASAREPOSID IS NOT NULL AND DATAORA_START IS NULL)";
        query+=" OR ("; query+=if(faraBratara) 1 else 0; query+=" = 0 AND (DATAORA_START IS NOT NULL OR INCASAREPOSID IS NOT NULL) ))";
        query+=" AND ("; query+=masaId; query+=" = -1 OR MASAID = ";query+=masaId; query+=")";
        query+=" AND INCASARI.INCASAREID != "; query+=incasareId;

        val cursor = dbNoLock!!.rawQuery(query, null)
        // COUNT always returns exactly one row, so the result of moveToFirst is not checked.
        cursor.moveToFirst()
        val count = cursor!!.getInt(cursor!!.getColumnIndex("NUMARBONURI"))
        cursor!!.close()
        return count
    }

    fun getBonurInAsteptare(masaId: Int): Cursor{
        var query = "SELECT ";
        query += " DISTINCT INCASARI.INCASAREID,TOTAL,INDICATOR ";
        query += " FROM INCASARI ";
        // INNER JOIN drops receipts without positions, and DISTINCT folds the per-position rows
        // back to one per receipt. The caller must close the returned cursor.
        query += " INNER JOIN INCASARI_POS ON INCASARI.INCASAREID = INCASARI_POS.INCASAREID  ";
        query += " WHERE ";
        // With PREGATIRE_COMENZI set, receipts in state 1000 are left out of the held list.
        query += " INCASARI.STARE IN (0" + (if (Config.getSettingsBoolean("PREGATIRE_COMENZI")) "" else ",1000") + ",2)";
        query += " AND DATAORA_START IS NULL";
        query += " AND (" + masaId + " = -1 OR "; query += "MASAID = " + masaId + ")";
        var cursor = dbNoLock!!.rawQuery(query, null)

        return cursor
    }

    fun getIncasare(incasareid: Int): Cursor{
        var query = " SELECT * FROM INCASARI";
        query += " WHERE INCASARI.STARE IN (0,1000,2) ";
        // An incasareid of -1 returns every receipt in states 0, 1000 and 2.
        query += " AND (INCASAREID = " + incasareid + " OR -1 = "+incasareid+")";
        var cursor = dbNoLock!!.rawQuery(query, null)
        return cursor
    }

    fun getIncasariPos(incasareid: Int): Cursor{
        var query = " SELECT * FROM INCASARI_POS ";
        query += " WHERE INCASARI_POS.INCASAREID = " + incasareid+" ORDER BY INCASAREPOSID DESC";
        return dbNoLock!!.rawQuery(query, null)
    }

    fun getGrupaidForPordusid(produsId: Int): Int{
        val st = dbNoLock!!.compileStatement("SELECT GRUPAID FROM PRODUSE WHERE PRODUSID=" + produsId)
        // simpleQueryForLong throws SQLiteDoneException when the product has no row.
        return st.simpleQueryForLong().toInt()
    }

    fun updateIdentificatorBon(text: String, incasareId: Int){
        dbNoLock!!.execSQL("UPDATE INCASARI SET INDICATOR=? WHERE INCASAREID = "+incasareId, arrayOf<Any>(text))
    }

    fun getIdentificatorBon(incasareId: Int): String{
        // In print server or client mode the identifier is the POS id followed by the receipt
        // number padded to six digits, so number 42 gives "000042" after the prefix; otherwise the
        // stored INDICATOR is returned.
        if(Config.getSettingsBoolean("PRINT_SERVER") || Config.getSettingsBoolean("PRINT_CLIENT")) {
            val st = dbNoLock!!.compileStatement("SELECT NUMAR FROM INCASARI WHERE INCASAREID = " + incasareId)
            val bonNumber = st.simpleQueryForString()
            return Config.getSettingsString("PRINT_SERVER_ID_POS") + bonNumber.padStart(6, '0')
        }else {
            val st = dbNoLock!!.compileStatement("SELECT INDICATOR FROM INCASARI WHERE INCASAREID = " + incasareId)
            return st.simpleQueryForString()
        }
    }

    fun getPretProdus(produs: Produs, listaPret: Int): InfoPret {
        var pret = produs.pret
        var cota_tva = produs.cota_tva
        var departament = produs.departament
        var tva = produs.tva
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val oraCurenta = sdf.format(Date())
        val dataCurenta = DataCurenta()
        val produsId = produs.produsId
        //check promo automatica
        var cursor: Cursor? = null
        // This first query only tests whether an active automatic promo exists for the product;
        // its values are read further down.
        var setarePreturi = false
        cursor = dbNoLock!!.rawQuery(("SELECT P.PROMOID FROM PROMO_PRODUSE PP INNER JOIN PROMO P ON P.PROMOID = PP.PROMOID "
                + "WHERE ORA_START  <= '" + oraCurenta + "' AND ORA_END >= '" + oraCurenta + "' AND AUTOMAT = 1 "
                + "AND (( P.LUNI = 0 AND P.MARTI = 0 AND  P.MIERCURI = 0 AND P.JOI = 0 AND  P.VINERI = 0 AND P.SAMBATA = 0 AND P.DUMINICA = 0) OR " + dataCurenta + ")"
                + " AND PP.PRODUSID = " + produsId),
                null)
        if (cursor!!.count > 0){
            setarePreturi=true
        }
        cursor!!.close()
        // A price list row, when found, overrides the product's price, VAT rate, department and
        // VAT percent; with no row, or listaPret -1, the product values stay.
        if (listaPret != -1){
            val sql = "SELECT PRET,COTATVA,DEPARTAMENT,PROCENT FROM LISTEPRET_PRODUSE WHERE LISTAPRETID= " + listaPret + " AND PRODUSID = " + produs.produsId
            cursor = dbNoLock!!.rawQuery(sql, null)
            if (cursor!!.count > 0){
                cursor!!.moveToFirst()
                pret = cursor!!.getDouble(0)
                cota_tva = cursor!!.getInt(1)
                departament = cursor!!.getInt(2)
                tva = cursor!!.getInt(3).toDouble()
            }
            cursor!!.close()
        }
        var daPromo = false
        var proc_prom = 0.0
        if(setarePreturi) {
            cursor = dbNoLock!!.rawQuery("SELECT PROCENTUAL,PR.VALOARE FROM PROMO_PRODUSE PP " +
                    " INNER JOIN PROMO PR ON PP.PROMOID = PR.PROMOID " +
                    " INNER JOIN PRODUSE P ON  P.PRODUSID = PP.PRODUSID " +
                    " WHERE   " +
                    "  ORA_START  <= '" + oraCurenta + "'" +
                    "    AND ORA_END >= '" + oraCurenta + "'" +
                    "     AND AUTOMAT = 1 AND (( PR.LUNI = 0 AND PR.MARTI = 0 AND  PR.MIERCURI = 0 AND PR.JOI = 0 AND  PR.VINERI = 0 AND PR.SAMBATA = 0 AND PR.DUMINICA = 0) OR " + dataCurenta + ")" +
                    " AND P.PRODUSID = " + produsId, null)
            // Only the first matching promo row is used when several apply.
            cursor!!.moveToFirst()
            daPromo = cursor!!.getInt(0) == 1
            proc_prom = cursor!!.getDouble(1)
            cursor!!.close()
        }
        var pr = pret
        // An editable price always wins over the price list.
        if(produs.pretEditabil) pr = produs.pret
        val tvaProdus = Tva(cota_tva, tva, departament)
        // the promo value is a percentage when PROCENTUAL = 1, otherwise a fixed amount
        val infoPret = InfoPret(tvaProdus, if (daPromo) proc_prom else 0.0, if (daPromo) 0.0 else proc_prom, pr)
        return infoPret
    }

    fun getIdentificatoarePredefinite() : Cursor{
        return dbNoLock!!.rawQuery("SELECT IDENTIFICATOR FROM IDENTIFICATOARE_PREDEFINITE",null)
    }

    fun getPrinters() : Cursor{
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE",null)
    }

    fun getIncasareByNumar(numar: String): Cursor{
        // The receipt number is bound as an argument, not concatenated into the SQL.
        return dbNoLock!!.rawQuery("SELECT * FROM INCASARI WHERE NUMAR = ?", arrayOf(numar))
    }

    fun getPromotii(): Cursor {
        val sdf: SimpleDateFormat
        sdf = SimpleDateFormat("HH:mm:ss")
        val oraCurenta = sdf.format(Date())
        val zi = DataCurenta()
        // Only manual promos (AUTOMAT = 0) that are active now are listed; automatic ones are
        // applied in getPretProdus.
        var cursor = dbNoLock!!.rawQuery(("SELECT * FROM PROMO P WHERE (( P.LUNI = 0 AND P.MARTI = 0 " + "AND  P.MIERCURI = 0 AND P.JOI = 0 AND  P.VINERI = 0 " + "AND P.SAMBATA = 0 AND P.DUMINICA = 0) OR " + zi + ") AND AUTOMAT = 0 AND " + "ORA_START  <= '" + oraCurenta + "' AND ORA_END >= '" + oraCurenta + "'"),
                null)
        return cursor
    }
    fun getProduseForPromotie(id: Int) : Cursor {
        var cursor = dbNoLock!!.rawQuery(("SELECT PRODUSE.* FROM PROMO_PRODUSE INNER JOIN PRODUSE ON PRODUSE.PRODUSID = PROMO_PRODUSE.PRODUSID WHERE PROMOID = "+id),

            null)
        return cursor
    }
}
