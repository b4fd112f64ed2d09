/*
 * Models one communication log entry: a tag, a message and a timestamp. An entry is either created
 * with the current time or rebuilt from database.getLogComunicare rows. It offers the same count
 * and min/max helpers as the activity log.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ro.renvifen.lemonpos.db.Database;

public class LogComunicare {

    public int pdaid;
    public int logid;
    public String msg;
    public String timestamp;
    public String tag;

    /**
     * logid stays 0 until get assigns it from the stored row.
     */
    public LogComunicare(int pdaid, String tag, String msg) {
        this.pdaid = pdaid;
        this.tag = tag;
        this.msg = msg;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        this.timestamp = format.format(new Date());
    }

    public static ArrayList<LogComunicare> get(Database database){
        ArrayList<LogComunicare> result = new ArrayList<>();

        Cursor c = database.getLogComunicare();

        int PDAIDCol = c.getColumnIndex("PDAID");
        int LOGIDCol = c.getColumnIndex("LOGID");
        int messageCol = c.getColumnIndex("MESSAGE");
        int timestampCol = c.getColumnIndex("TIMESTAMP");
        int tagCol = c.getColumnIndex("TAG");

        while (c.moveToNext()) {
            int PDAID = c.getInt(PDAIDCol);

            String message = c.getString(messageCol);
            String timestamp = c.getString(timestampCol);
            String tag = c.getString(tagCol);

            LogComunicare al = new LogComunicare(PDAID, tag, message);
            // Replaces the construction time with the stored timestamp, so reloaded entries keep
            // their original time.
            al.timestamp = timestamp;
            al.logid = c.getInt(LOGIDCol);
            result.add(al);
        }

        c.close();

        return result;
    }

    public static int getNesincCount(Database database) {
        Cursor c = database.getLogComunicareNesincCount();

        int count = 0;

        // Zero is returned when there is no row or the first column is NULL.
        if(c.moveToFirst() && !c.isNull(0))
            count = c.getInt(0);
        c.close();

        // This closes the caller's database object as well as the cursor.
        database.close();

        return count;
    }

    /**
     * A min of 0 selects the lowest logid, and any other value the highest. An empty list gives 0.
     * For example, 4, 8 and 2 give 2 or 8.
     */
    public static int getMinMaxLogComunicareId(ArrayList<LogComunicare> lstLogComunicare, int min) {

        int Y = lstLogComunicare.size() > 0 ? lstLogComunicare.get(0).logid : 0;

        if (min == 0) {
            for (int i = 0; i < lstLogComunicare.size(); i++) {
                if (Y > lstLogComunicare.get(i).logid)
                    Y = lstLogComunicare.get(i).logid;
            }
        } else {
            for (int i = 0; i < lstLogComunicare.size(); i++) {
                if (Y < lstLogComunicare.get(i).logid)
                    Y = lstLogComunicare.get(i).logid;
            }

        }
        return Y;
    }

}
