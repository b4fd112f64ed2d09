/*
 * Gathers every local record not yet synchronized into one object sent to the server: receipts
 * with their line items and payment splits, documents, communication and activity logs, general
 * logs, Z reports and drawer operations. get builds the batch and adds the auth token and last
 * sync time from shared preferences. incasariTrimise, documenteTrimise and loguriTrimise then mark
 * as synchronized exactly the records held in this instance's lists, so they must run on the same
 * instance that get filled. The receipt id range computed in get decides which line items and
 * payment splits are loaded.
 */
package ro.renvifen.lemonpos.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class SyncIncasari {
    public String token;
    public String lastSync;
    public int pdaId;
    public ArrayList<OptiuniSync> lstOptiuni;
    public ArrayList<Log> lstLog;
    public ArrayList<Incasare> lstIncasari;
    public ArrayList<IncasarePos> lstIncasarePos;
    public ArrayList<IncasareTipIncasare> lstIncasariTipIncasari;
    public ArrayList<Document> lstDocumente;
    public ArrayList<LogComunicare> lstLogComunicare;
    public ArrayList<LogActivitate> lstLogActivtate;
    /**
     * Ids stay 0 until get fills them from the loaded receipts and communication logs.
     */
    public int start_incasareId = 0;
    public int end_incasareId = 0;
    public int start_logComunicareId = 0;
    public int end_logcomunicareId = 0;
    private int start_logActivitateId;
    private int end_logActivitateId;


    public List<RaportZ> rapoarteZ;

    public String primaIncasare;
    public List<OperatieSertar> operatiiSertar;

    /**
     * Only these four lists are created here; the receipt, document and log lists stay null until
     * get assigns them, so getCount and the *Trimise methods throw on an instance built only with
     * this constructor.
     */
    public SyncIncasari() {
        lstOptiuni = new ArrayList<>();
        lstLog = new ArrayList<>();
        rapoarteZ = new ArrayList<>();
        operatiiSertar = new ArrayList<>();
    }

    //procedura de creere a obiectului ce contine toate incasarile care urmeaza a fi sincronizate
    // cu serverul
    public static SyncIncasari get(Context context, Database db, DetaliiPda detaliiPda) {
        SyncIncasari si = new SyncIncasari();
        si.pdaId = detaliiPda.getPdaId();
        si.lstIncasari = Incasare.getIncasariForSync(db, detaliiPda);
        // Called with 0 and then 1 to get the two ends of the id range of the receipts just
        // loaded.
        si.start_incasareId = Incasare.getMinMaxIncasareId(si.lstIncasari, 0);
        si.end_incasareId = Incasare.getMinMaxIncasareId(si.lstIncasari, 1);

        // Line items and payment splits are chosen by id range, not by the receipt list itself, so
        // any row whose receipt id falls between the two bounds is included.
        si.lstIncasarePos = IncasarePos.getIncasariPosForSync(db, si.start_incasareId, si.end_incasareId);
        si.lstIncasariTipIncasari = IncasareTipIncasare.getIncasarTipIncasareForSync(db, si.start_incasareId, si.end_incasareId);


        si.lstDocumente = Document.getNesincronizare(db, detaliiPda);

        si.lstLogComunicare = LogComunicare.get(db);
        si.start_logComunicareId = LogComunicare.getMinMaxLogComunicareId(si.lstLogComunicare, 0);
        si.end_logcomunicareId = LogComunicare.getMinMaxLogComunicareId(si.lstLogComunicare, 1);

        si.lstLog = Log.getNesincronizate();

        si.lstLogActivtate = LogActivitate.get(db);
        si.start_logActivitateId = LogActivitate.getMinMaxLogComunicareId(si.lstLogActivtate, 0);
        si.end_logActivitateId = LogActivitate.getMinMaxLogComunicareId(si.lstLogActivtate, 1);

        // String comparison of dataora keeps the latest timestamp, not the earliest; this ordering
        // is correct only if every value has the same fixed-width year-first text format as this
        // sentinel.
        si.primaIncasare = "1970-01-01 00:00:00";
        for (Incasare i : si.lstIncasari) {
            if (i.dataora.compareTo(si.primaIncasare) > 0) {
                si.primaIncasare = i.dataora;
            }
        }
        // If no receipt is later than the sentinel, which is always the case when the list is
        // empty, an empty string is passed to RaportZ instead.
        if (si.primaIncasare.equals("1970-01-01 00:00:00")) {
            si.primaIncasare = "";
        }

        si.rapoarteZ = RaportZ.getAllForSync(db, false, detaliiPda, si.primaIncasare);

        si.operatiiSertar = OperatieSertar.getAllForSync(db, detaliiPda);

        int count = si.lstIncasari.size();

        // Mode 0 is Context.MODE_PRIVATE; a missing token yields the literal "NO TOKEN" rather
        // than null.
        SharedPreferences authPreferences = context.getSharedPreferences("LEMONPOS.AUTH", 0);
        si.token = authPreferences.getString("TOKEN", "NO TOKEN");

        SharedPreferences syncPreferences = context.getSharedPreferences("LEMONPOS.SYNC", 0);
        si.lastSync = syncPreferences.getString("LAST_SYNC", "2000-01-01 00:00:00");

        return si;
    }

    public static int getCount(Database database) {
        return database.getCount();
    }

    //aceasta functie modifica starea in baza de date locala, daca incasarea a fost sincronizata
    public boolean incasariTrimise(Database db) {
        boolean result = false;
        try {
            ArrayList<Integer> extInc = new ArrayList<>();
            for (Incasare i : lstIncasari) {
                extInc.add(i.incasareId);
            }
            if (extInc.size() > 0) {
                db.incasariSincronizate(extInc);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    //la fel ca la incasare
    public boolean documenteTrimise(Database db) {
        boolean result = false;
        try {
            ArrayList<Integer> extInc = new ArrayList<>();
            for (Document d : lstDocumente) {
                extInc.add(d.docId);
            }
            if (extInc.size() > 0) {
                db.documenteSincronizate(extInc);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    //la fel ca la incasare
    public boolean loguriTrimise(Database db) {
        boolean result = false;
        try {
            ArrayList<Integer> extLog = new ArrayList<>();
            ArrayList<Integer> extLogAc = new ArrayList<>();
            for (LogComunicare l : lstLogComunicare) {
                extLog.add(l.logid);
            }
            for (LogActivitate lac : lstLogActivtate) {
                extLogAc.add(lac.logid);
            }
            if (extLog.size() > 0) {
                db.loguriSincronizate(extLog);
            }
            if (extLogAc.size() > 0) {
                db.setLoguriActivitateSincronizate(extLogAc);
            }
            // Only the id of the last entry in lstLog is passed, so syncLog gets one id rather
            // than the whole list.
            if (lstLog.size() > 0) {
                db.syncLog(lstLog.get(lstLog.size() - 1).id);
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    //functie pentru a ne afisa cate elemente (incasari, loguri, documente, operatii sertar, rapoarte Z) sunt de sincronizat
    public int getCount() {
        return lstIncasari.size() + lstLogActivtate.size() + lstLogComunicare.size() + lstDocumente.size() + operatiiSertar.size() + rapoarteZ.size();
    }
}
