/*
 * Models a table on a floor plan, with its position, size, colour, open state and user. Tables are
 * read from database rows, either all tables of one location or a single table by id. Both paths
 * share parseCursor, which reads the row the cursor is on.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class Masa {

    public int id;
    public String denumire;
    public int x;
    public int y;
    public int latime;
    public int inaltime;
    public int culoare;
    public boolean deschis;
    public int userId;
    public float left;
    public float top;
    public float right;
    public float bottom;

    public static List<Masa> getForLocatie(Database database, int locatieId) {
        ArrayList<Masa> result = new ArrayList<>();

        Cursor cur = database.getMese(locatieId);
        while (cur.moveToNext()) {
            Masa masa = parseCursor(cur);
            result.add(masa);
        }
        cur.close();

        return result;
    }

    /**
     * Reads only the current row and never moves the cursor. Column indexes are looked up again on
     * every call.
     */
    private static Masa parseCursor(Cursor cur) {
        int MASAIDCol = cur.getColumnIndex("MASAID");
        int DENUMIRECol = cur.getColumnIndex("DENUMIRE");
        int CULOARECol = cur.getColumnIndex("CULOARE");
        int XCol = cur.getColumnIndex("X");
        int YCol = cur.getColumnIndex("Y");
        int LATIMECol = cur.getColumnIndex("LATIME");
        int INALTIMECol = cur.getColumnIndex("INALTIME");
        int DESCHISCol = cur.getColumnIndex("DESCHIS");
        // USER and DESCHIS are optional in the result set. A missing column gives index -1, and
        // the code checks for that before reading.
        int USERCol = cur.getColumnIndex("USER");

        Masa masa = new Masa();
        masa.id = cur.getInt(MASAIDCol);
        masa.denumire = cur.getString(DENUMIRECol);
        masa.x = cur.getInt(XCol);
        masa.y = cur.getInt(YCol);
        masa.latime = cur.getInt(LATIMECol);
        masa.inaltime = cur.getInt(INALTIMECol);

        String[] bits = null;
        // CULOARE is stored as "r,g,b" text. For example, "255,0,0" splits into three parts and
        // becomes Color.rgb(255,0,0).
        if (!cur.isNull(CULOARECol)) {
            bits = cur.getString(CULOARECol).split(",");
        } else {
            bits = new String[3];
        }
        // A NULL colour falls back to the fixed ARGB 0xff152131; the empty three-element array is
        // never parsed in that case.
        masa.culoare = cur.isNull(CULOARECol) ? 0xff152131
            : Color.rgb(
            Integer.parseInt(bits[0]),
            Integer.parseInt(bits[1]),
            Integer.parseInt(bits[2])
        );
        masa.deschis = DESCHISCol >= 0 && cur.getInt(DESCHISCol) == 1;
        masa.userId = USERCol >= 0 ? cur.getInt(USERCol) : 0;

        return masa;
    }

    /**
     * Returns the first matching row, or null when there is none. Try-with-resources closes the
     * cursor on both paths.
     */
    public static Masa getById(Database database, int idMasa) {
        try(Cursor cursor = database.getMasaById(idMasa)) {
            if (cursor.moveToNext())
                return parseCursor(cursor);
            return null;
        }
    }
}
