/*
 * Entry with denumire, serie and printerType, read from the rows of getCaseFiscale.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Casa {
    public String denumire;
    public boolean serie;
    public int printerType;


    /**
     * SERIE is stored as an integer, and any nonzero value becomes true; the cursor is closed
     * after the loop.
     */
    public static ArrayList<Casa> get(Database d) {
        Cursor c = d.getCaseFiscale();
        ArrayList<Casa> lst = new ArrayList<>();
        while (c.moveToNext()) {
            Casa casa = new Casa();
            casa.denumire = c.getString(c.getColumnIndex("DENUMIRE"));
            casa.printerType = c.getInt(c.getColumnIndex("PRINTER_TYPE"));
            casa.serie = c.getInt(c.getColumnIndex("SERIE")) != 0;
            lst.add(casa);
        }


        c.close();
        return lst;
    }


    /**
     * Returns denumire, so a Casa renders by its name.
     */
    public String toString() {
        return this.denumire;
    }

}
