/*
 * Holds one amount (suma) of a TipIncasare within an incasare, as the row id, type id, incasare id
 * and sum. Instances pass between Android components as Parcelables. They are built in bulk from a
 * type-to-amount map, read back from the database for one incasare or for sync, and written with
 * insert(). The Parcel constructor and writeToParcel must read and write the four fields in the
 * same order.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import ro.renvifen.lemonpos.db.Database;

public class IncasareTipIncasare implements Parcelable {
    public int IncasaretipIncasareId;
    public int TipIncasareId;
    public int IncasareId;
    public double suma;

    public IncasareTipIncasare() { }

    /**
     * IncasareId starts at 0 and IncasaretipIncasareId keeps its default 0. The BigDecimal amount
     * is narrowed to a double, so digits beyond double precision are dropped.
     */
    public IncasareTipIncasare(int tipIncasareId, BigDecimal suma) {
        this.TipIncasareId = tipIncasareId;
        this.IncasareId = 0;
        this.suma = suma.doubleValue();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: row id, type id, incasare
     * id, then the sum.
     */
    protected IncasareTipIncasare(Parcel in) {
        IncasaretipIncasareId = in.readInt();
        TipIncasareId = in.readInt();
        IncasareId = in.readInt();
        suma = in.readDouble();
    }

    public static final Creator<IncasareTipIncasare> CREATOR = new Creator<IncasareTipIncasare>() {
        @Override
        public IncasareTipIncasare createFromParcel(Parcel in) {
            return new IncasareTipIncasare(in);
        }

        @Override
        public IncasareTipIncasare[] newArray(int size) {
            return new IncasareTipIncasare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.IncasaretipIncasareId);
        dest.writeInt(this.TipIncasareId);
        dest.writeInt(this.IncasareId);
        dest.writeDouble(this.suma);
    }

    /**
     * Produces one entry per map key, holding that key's tipIncasareId and amount. The list order
     * follows HashMap iteration and is therefore unspecified, and an empty map yields an empty
     * list.
     */
    public static ArrayList<IncasareTipIncasare> constructListFromHashMap(HashMap<TipIncasare, BigDecimal> map) {
        ArrayList<IncasareTipIncasare> res = new ArrayList<>();

        for (TipIncasare t : map.keySet()) {
            res.add(new IncasareTipIncasare(t.tipIncasareId, map.get(t)));
        }

        return res;
    }

    /**
     * Reads the rows for one incasare, also filtered by pdaId, copying INCASAREID, TOTAL and
     * TIPINCASAREID. The row id is not read and stays 0. Only the cursor is closed; the Database
     * stays open.
     */
    public static ArrayList<IncasareTipIncasare> getIncasarTipIncasareForSync(Database db, int incasareId, int pdaId) {
        ArrayList<IncasareTipIncasare> res = new ArrayList<>();

        Cursor cursor = db.getIncasareTipIncasare(incasareId, pdaId);
        int incasareIdColumn = cursor.getColumnIndex("INCASAREID");
        int totalColumn = cursor.getColumnIndex("TOTAL");
        int tipIncasareIdColumn = cursor.getColumnIndex("TIPINCASAREID");

        while (cursor.moveToNext()) {
            IncasareTipIncasare e = new IncasareTipIncasare();
            e.IncasareId = cursor.getInt(incasareIdColumn);
            e. suma = cursor.getDouble(totalColumn);
            e.TipIncasareId = cursor.getInt(tipIncasareIdColumn);
            res.add(e);
        }

        cursor.close();

        return res;
    }

    /**
     * Uses the same column mapping as getIncasarTipIncasareForSync but looks up by incasareId
     * alone; the Database is again left open.
     */
    public static ArrayList<IncasareTipIncasare> getIncasareTipIncasareForIncasare(Database db, int incasareId) {
        ArrayList<IncasareTipIncasare> res = new ArrayList<>();

        Cursor cursor = db.getIncasareTipIncasare(incasareId);
        int incasareIdColumn = cursor.getColumnIndex("INCASAREID");
        int totalColumn = cursor.getColumnIndex("TOTAL");
        int tipIncasareIdColumn = cursor.getColumnIndex("TIPINCASAREID");

        while (cursor.moveToNext()) {
            IncasareTipIncasare e = new IncasareTipIncasare();
            e.IncasareId = cursor.getInt(incasareIdColumn);
            e. suma = cursor.getDouble(totalColumn);
            e.TipIncasareId = cursor.getInt(tipIncasareIdColumn);
            res.add(e);
        }

        cursor.close();

        return res;
    }

    /**
     * Closes the Database after inserting, unlike the two readers above.
     */
    public void insert(Database db) {
        db.incasareTipIncasareInsert(this);
        db.close();
    }
}
