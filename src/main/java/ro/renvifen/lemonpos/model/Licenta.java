/*
 * Looks up a Licenta row by code. getLicenta only reports whether a row exists, then closes the
 * Database. getDataEndLicenta parses the row's DATAEND timestamp.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.renvifen.lemonpos.db.Database;

public class Licenta {

    public static boolean getLicenta(Database db, String cod){
        Cursor cursor = db.getLicenta(cod);
        boolean res = false;
        if (cursor.moveToFirst()) {
            res = true;
        }
        cursor.close();
        db.close();
        return res;
    }

    public static Date getDataEndLicenta(Database db, String cod){
        Cursor cursor = db.getLicenta(cod);
        cursor.moveToFirst();
        Date date;
        try {
            // A DATAEND that does not match yyyy-MM-dd HH:mm:ss falls back to the current time;
            // this method does not close the Database.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor.getString(cursor.getColumnIndex("DATAEND")));
        } catch (ParseException e) {
            date = new Date();
        }
        cursor.close();
        return date;
    }
}
