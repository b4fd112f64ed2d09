/*
 * Loads every location with its id, name and a packed display color. CULOARE text in "r,g,b" form
 * is turned into a color, and a null value becomes a fixed default.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class Locatie {
    public int id;
    public String denumire;
    public int culoare;


    public static List<Locatie> getAll(Database db) {
        List<Locatie> list = new ArrayList<>();
        Cursor cursor = db.getLocatii();
        // The finally block closes the cursor even when a malformed CULOARE value makes parseInt
        // or the array index throw; that exception reaches the caller.
        try {
        int idColumn = cursor.getColumnIndex("LOCATIEID");
        int denumireColumn = cursor.getColumnIndex("DENUMIRE");
        int colorColumn = cursor.getColumnIndex("CULOARE");
        String[] colors = new String[3];

        while (cursor.moveToNext()) {
            Locatie l = new Locatie();
            l.id = cursor.getInt(idColumn);
            l.denumire = cursor.getString(denumireColumn);

            if (!cursor.isNull(colorColumn)) {
                colors = cursor.getString(colorColumn).split(",");
            }
            // A null CULOARE yields 0xff152131; "10,20,30" becomes Color.rgb(10, 20, 30).
            l.culoare = (cursor.isNull(colorColumn) ? 0xff152131 : Color
                    .rgb(Integer.parseInt(colors[0]),
                            Integer.parseInt(colors[1]),
                            Integer.parseInt(colors[2])));

            list.add(l);
        }
        } finally {
            cursor.close();
        }

        return list;
    }
}
