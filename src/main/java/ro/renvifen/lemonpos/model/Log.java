/*
 * Records application events as LOG rows for later upload. AddLog stamps an event with a GUID and
 * the current device time and saves it as unsynced. getNesincronizate reads unsynced rows back in
 * ID order, one batch at a time, with the batch size taken from a setting. deleteLog hands off to
 * Database.deleteSyncLog. LogOp holds the operation codes stored in OPID.
 */
package ro.renvifen.lemonpos.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import ro.renvifen.lemonpos.db.Database;

public class Log {
    public int id;
    public String Guid;
    public int OpId;
    public String DataOra;
    public int ProdusId;
    public double Cantitate;
    public double Pret;
    public int UserId;
    public boolean Sincronizat;
    public int PdaId;
    public String Obs;

    /**
     * Codes run in steps of ten from 10 to 90, and the numeric value is what goes into the OPID
     * column.
     */
    public static final class LogOp {
        // Logare in aplicatie
        public static final int LogIn = 10;

        // Sincronizare
        public static final int Sync = 20;

        // Adaugare produs
        public static final int InsertProdus = 30;

        // Cumulare de produs
        public static final int CumulareProdus = 40;

        // Stergere produs
        public static final int DeleteProdus = 50;

        // Bon fiscal
        public static final int BonFiscal = 60;

        // Mesaj catre utilizator
        public static final int Toast = 70;

        public static final int Exceptie = 80;

        public static final int UpdateApp = 90;
    }


    /**
     * Inserts a new row on every call without checking for an existing GUID, and keeps the id
     * returned by insert. Sincronizat is stored as 1 or 0.
     */
    public void save(){
        ContentValues row = new ContentValues();
        row.put("GUID", Guid);
        row.put("PDAID", PdaId);
        row.put("OPID", OpId);
        row.put("OBS", Obs);
        row.put("USERID", UserId);
        row.put("DATAORA", DataOra);
        row.put("PRODUSID", ProdusId);
        row.put("CANTITATE", Cantitate);
        row.put("PRET", Pret);
        row.put("SINCRONIZAT", Sincronizat ? 1 : 0);
        id = (int) Database.getDbNoLock().insert("LOG", null, row);
    }

    /**
     * The unsynced LOG rows, oldest first, at most NUMAR_LOGURI_CALUP of them (one upload batch).
     */
    public static ArrayList<Log> getNesincronizate() {
        ArrayList<Log> result = new ArrayList<>();
        try (Cursor c = Database.getDbNoLock().rawQuery("SELECT * FROM LOG WHERE SINCRONIZAT = 0 ORDER BY ID ASC LIMIT ?",
                new String[] {String.valueOf(Config.Companion.getSettingsInt("NUMAR_LOGURI_CALUP"))})) {
            while (c.moveToNext()) {
                Log log = new Log();
                // Sincronizat is not read back and keeps its default false, which matches the
                // SINCRONIZAT = 0 filter.
                log.id = c.getInt(c.getColumnIndex("ID"));
                log.Guid = c.getString(c.getColumnIndex("GUID"));
                log.PdaId = c.getInt(c.getColumnIndex("PDAID"));
                log.OpId = c.getInt(c.getColumnIndex("OPID"));
                log.Obs = c.getString(c.getColumnIndex("OBS"));
                log.UserId = c.getInt(c.getColumnIndex("USERID"));
                log.DataOra = c.getString(c.getColumnIndex("DATAORA"));
                log.ProdusId = c.getInt(c.getColumnIndex("PRODUSID"));
                log.Cantitate = c.getDouble(c.getColumnIndex("CANTITATE"));
                log.Pret = c.getDouble(c.getColumnIndex("PRET"));
                result.add(log);
            }
        }
        return result;
    }

    /**
     * Each call gets a fresh random GUID and a 24-hour timestamp, so an event at 2:05:09 PM is
     * stored with time 14:05:09.
     */
    public static void AddLog(int opId, int pdaId, int userId, int produsId, double cantitate, double pret, String obs){
        Log log = new Log();
        log.Guid = UUID.randomUUID().toString();
        log.DataOra = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
        log.ProdusId = produsId;
        log.Sincronizat = false;
        log.Cantitate = cantitate;
        log.Pret = pret;
        log.UserId = userId;
        log.PdaId = pdaId;
        log.OpId = opId;
        log.Obs = obs;
        log.save();
    }

    /**
     * Builds and saves the row exactly as the overload without a Database does, through save() and
     * Database.getDbNoLock().
     */
    public static void AddLog(Database db, int opId, int pdaId, int userId, int produsId, double cantitate, double pret, String obs){
        Log log = new Log();
        log.Guid = UUID.randomUUID().toString();
        log.DataOra = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
        log.ProdusId = produsId;
        log.Sincronizat = false;
        log.Cantitate = cantitate;
        log.Pret = pret;
        log.UserId = userId;
        log.PdaId = pdaId;
        log.OpId = opId;
        log.Obs = obs;
        log.save();
    }

    /**
     * Takes the GUID from the caller instead of generating one, so the caller decides the row's
     * GUID; duplicates are not checked.
     */
    public static void AddLog(int opId, int pdaId, int userId, int produsId, double cantitate, double pret, String obs, String guid){
        Log log = new Log();
        log.Guid = guid;
        log.DataOra = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
        log.ProdusId = produsId;
        log.Obs = obs;
        log.OpId = opId;
        log.Sincronizat = false;
        log.Cantitate = cantitate;
        log.Pret = pret;
        log.UserId = userId;
        log.PdaId = pdaId;
        log.save();
    }

    /**
     * Passes entirely to Database.deleteSyncLog; which rows it removes is decided there.
     */
    public static void deleteLog(Database db) {
        db.deleteSyncLog();
    }
}
