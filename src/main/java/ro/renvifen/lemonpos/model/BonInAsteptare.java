/*
 * Summary of a bon with its incasareid, total and identifier. Static loaders read Database cursors
 * into lists and close each cursor before returning.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class BonInAsteptare {
    public int incasareid;
    public double total;
    public String indentificator;

    public BonInAsteptare(int incasareid, double total, String indentificator) {
        this.incasareid = incasareid;
        this.total = total;
        this.indentificator = indentificator;
    }


    /**
     * Reads the rows getBonurInAsteptare returns for idCasa; the INDICATOR column fills the
     * indentificator field.
     */
    public static List<BonInAsteptare> get(Database d, int idCasa) {
        Cursor c = d.getBonurInAsteptare(idCasa);
        List<BonInAsteptare> lst = new ArrayList<BonInAsteptare>();

        while (c.moveToNext()) {
            int incasareid = c.getInt(c.getColumnIndex("INCASAREID"));
            double total = c.getDouble(c.getColumnIndex("TOTAL"));
            String indicator = c.getString(c.getColumnIndex("INDICATOR"));

            lst.add(new BonInAsteptare(incasareid, total, indicator));
        }
        c.close();
        return lst;

    }

    /**
     * Collects the first column of every returned row as a string; with no rows the list is empty.
     */
    public static ArrayList<String> getIdentificatoarePredefinite(Database d) {
        Cursor c = d.getIdentificatoarePredefinite();
        ArrayList<String> predef = new ArrayList<>();
        while (c.moveToNext()) {
            predef.add(c.getString(0));
        }

        c.close();
        return predef;
    }


}
