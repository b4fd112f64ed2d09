/*
 * Banknote record with an id, an amount, a symbol and a factor, loaded from the database.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Bancnota {

    public int id;
    public int suma;
    public String simbol;
    public double factor;

    /**
     * Builds one Bancnota per row of getBancnote, matching columns by name, and closes the cursor
     * after the last row.
     */
    public static ArrayList<Bancnota> getAll(Database d) {
        ArrayList<Bancnota> lst = new ArrayList<>();
        Cursor c = d.getBancnote();
        while (c.moveToNext()) {
            Bancnota b = new Bancnota();
            b.id = c.getInt(c.getColumnIndex("BANCNOTAID"));
            b.suma = c.getInt(c.getColumnIndex("SUMA"));
            b.simbol = c.getString(c.getColumnIndex("SIMBOL"));
            b.factor = c.getDouble(c.getColumnIndex("FACTOR"));
            lst.add(b);
        }
        c.close();
        return lst;
    }


}
