/*
 * Loads print-template rows for a document type and a list of sections into SablonPrintareClass
 * objects. Only denumire, xs, ys and portiune are filled from the cursor; tip, image, optiuneid
 * and ordine keep their Java defaults.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class SablonPrintareClass {
    public String tip;
    public String portiune;
    public String denumire;
    public byte[] image;
    public int xs;
    public int ys;
    public int optiuneid;
    public int ordine;

    public static ArrayList<SablonPrintareClass> getSabloane(Database db, String tipDoc, String portiuni) {
        ArrayList<SablonPrintareClass> myList=new ArrayList<SablonPrintareClass>();

        Cursor cursor=db.SABLONPRINTARE_getSablonByTipDB(tipDoc, portiuni);
        while(cursor.moveToNext()){
            SablonPrintareClass sp=new SablonPrintareClass();

            int i=cursor.getColumnIndex("DENUMIRE");
            sp.denumire=cursor.isNull(i) ? "" : cursor.getString(i);

            // xs first holds the column index, then is overwritten with the value, and a NULL cell
            // reads as 0; ys works the same way.
            sp.xs=cursor.getColumnIndex("XS");
            sp.xs=cursor.isNull(sp.xs) ? 0 : cursor.getInt(sp.xs);

            sp.ys=cursor.getColumnIndex("YS");
            sp.ys=cursor.isNull(sp.ys) ? 0 : cursor.getInt(sp.ys);

            i=cursor.getColumnIndex("PORTIUNE");
            sp.portiune=cursor.isNull(i) ? "" : cursor.getString(i);
            myList.add(sp);
        }
        cursor.close();
        return myList;
    }
}
