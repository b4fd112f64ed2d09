/*
 * Models one activity log entry: who did what, on which product and table, at what price, quantity
 * and discount, and whether it was ordered or billed. An entry is either built fresh, taking the
 * current time, or rebuilt by get from the rows of database.getLogActivitate. getNesincCount reads
 * a single count through the same database object and then closes it. getMinMaxLogComunicareId
 * scans a loaded list for its smallest or largest logid.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ro.renvifen.lemonpos.db.Database;

public class LogActivitate {

    public int pdaid;
    public int logid;
    public int userid;
    public int produsid;
    public int masaid;
    public String msg;
    public String timestamp;
    public String activity;
    public String guidIncasare;
    public double pret;
    public double cantitate;
    public double discount_valoric;
    public double discount_procentual;
    public boolean comandat;
    public boolean notaPlata;

    /**
     * logid is not a parameter, so it stays 0 for a fresh entry; only get assigns it from the
     * stored row.
     */
    public LogActivitate(int pdaid, int userid, String msg, String activity, String guidIncasare, double pret, double cantitate, double discount_valoric, double discount_procentual, int idProdus, int idMasa, boolean comandat, boolean notaPlata) {
        this.pdaid = pdaid;
        this.userid = userid;
        this.msg = msg;
        this.activity = activity;
        this.guidIncasare = guidIncasare;
        this.pret = pret;
        this.cantitate = cantitate;
        this.discount_valoric = discount_valoric;
        this.discount_procentual = discount_procentual;
        this.produsid = idProdus;
        this.masaid = idMasa;
        this.comandat = comandat;
        this.notaPlata = notaPlata;
        // Stamps creation time to milliseconds; "SSS" always prints three digits, so 5
        // ms prints as "005" and 123 ms as "123".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        this.timestamp = format.format(new Date());
    }

    public static ArrayList<LogActivitate> get(Database database){
        ArrayList<LogActivitate> result = new ArrayList<>();

        Cursor c = database.getLogActivitate();

        // Column indexes are looked up once, before the loop, and reused for every row.
        int PDAIDCol = c.getColumnIndex("PDAID");
        int LOGIDCol = c.getColumnIndex("LOGID");
        int messageCol = c.getColumnIndex("MESSAGE");
        int timestampCol = c.getColumnIndex("TIMESTAMP");
        int activityCol = c.getColumnIndex("ACTIVITY");
        int guid_incasare = c.getColumnIndex("GUID_INCASARE");
        int useridCol = c.getColumnIndex("USERID");
        int produsidCol = c.getColumnIndex("PRODUSID");
        int cantitateCol = c.getColumnIndex("CANTITATE");
        int pretCol = c.getColumnIndex("PRET");
        int discount_procentualCol = c.getColumnIndex("DISCOUNT_PROCENTUAL");
        int discount_valoricCol = c.getColumnIndex("DISCOUNT_VALORIC");
        int masaIdCol = c.getColumnIndex("MASAID");
        int comandatCol = c.getColumnIndex("COMANDAT");
        int notaPlataCol = c.getColumnIndex("NOTA_PLATA");

        while (c.moveToNext()) {
            int PDAID = c.getInt(PDAIDCol);
            String message = c.getString(messageCol);
            String timestamp = c.getString(timestampCol);
            int userid = c.getInt(useridCol);
            String activity = c.getString(activityCol);
            // getColumnIndex gives -1 when GUID_INCASARE is absent from the result, and then the
            // guid becomes "-" instead of a read.
            String guid = guid_incasare > 0 ? c.getString(guid_incasare) : "-";
            double cantitate = c.getDouble(cantitateCol);
            double pret = c.getDouble(pretCol);
            double discount_valoric = c.getDouble(discount_valoricCol);
            double discount_procentual = c.getDouble(discount_procentualCol);
            int produsidTmp = c.getInt(produsidCol);
            int masaIdTmp = c.getInt(masaIdCol);
            // Flags are stored as integers: only 1 reads as true, and 0 or any other value reads
            // as false.
            boolean comandatTmp = c.getInt(comandatCol) == 1;
            boolean notaPlataTmp = c.getInt(notaPlataCol) == 1;

            LogActivitate al = new LogActivitate(PDAID, userid, message, activity,
                guid, pret, cantitate,
                discount_valoric, discount_procentual, produsidTmp, masaIdTmp,
                comandatTmp, notaPlataTmp);
            // The constructor stamped the current time; overwriting it with the stored text keeps
            // the time when the event was first logged.
            al.timestamp = timestamp;
            al.logid = c.getInt(LOGIDCol);
            result.add(al);
        }

        // Only the cursor is closed here; unlike getNesincCount, the database object stays open
        // for the caller.
        c.close();

        return result;
    }

    public static int getNesincCount(Database database) {
        Cursor c = database.getLogActivitateNesincCount();

        int count = 0;

        // The count stays 0 when the query returns no row or its first column is SQL NULL.
        if(c.moveToFirst() && !c.isNull(0))
            count = c.getInt(0);
        c.close();

        // The database passed in is closed before returning, so a caller that reuses it must
        // expect it closed.
        database.close();

        return count;
    }

    /**
     * A min of 0 returns the smallest logid, and any other value returns the largest. An empty
     * list returns 0. For logids 7, 3 and 9, min 0 gives 3 and min 1 gives 9.
     */
    public static int getMinMaxLogComunicareId(ArrayList<LogActivitate> lstlogactivitate, int min) {

        int Y = lstlogactivitate.size() > 0 ? lstlogactivitate.get(0).logid : 0;

        if (min == 0) {
            for (int i = 0; i < lstlogactivitate.size(); i++) {
                if (Y > lstlogactivitate.get(i).logid)
                    Y = lstlogactivitate.get(i).logid;
            }
        } else {
            for (int i = 0; i < lstlogactivitate.size(); i++) {
                if (Y < lstlogactivitate.get(i).logid)
                    Y = lstlogactivitate.get(i).logid;
            }

        }
        return Y;
    }

}
