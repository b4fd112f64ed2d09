/*
 * A document type read from the local database and passed between Android components as a
 * Parcelable. get turns every cursor row into an object with boolean flags, and getById keeps only
 * the first. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because a Parcel has no field names.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ro.renvifen.lemonpos.db.Database;

public class TipDoc implements Parcelable {
    public int tipDocId;
    public String denumire;
    public boolean gestin;
    public boolean gestout;
    public boolean partener;
    public boolean factura;
    public boolean produs;
    public boolean achizitie;
    public boolean vanzare;
    public boolean inventar;
    public boolean list;
    public boolean numarDocument;

    public TipDoc() {
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TipDoc> CREATOR = new Creator<TipDoc>() {
        @Override
        public TipDoc createFromParcel(Parcel in) {
            return new TipDoc(in);
        }

        @Override
        public TipDoc[] newArray(int size) {
            return new TipDoc[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes; each boolean is one byte, and any nonzero
     * value counts as true.
     */
    protected TipDoc(Parcel in) {
        tipDocId = in.readInt();
        denumire = in.readString();
        gestin = in.readByte() != 0;
        gestout = in.readByte() != 0;
        partener = in.readByte() != 0;
        factura = in.readByte() != 0;
        produs = in.readByte() != 0;
        achizitie = in.readByte() != 0;
        vanzare = in.readByte() != 0;
        inventar = in.readByte() != 0;
        list = in.readByte() != 0;
        numarDocument = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipDocId);
        dest.writeString(denumire);
        dest.writeByte((byte)(gestin ? 1 : 0));
        dest.writeByte((byte)(gestout ? 1 : 0));
        dest.writeByte((byte)(partener ? 1 : 0));
        dest.writeByte((byte)(factura ? 1 : 0));
        dest.writeByte((byte)(produs ? 1 : 0));
        dest.writeByte((byte)(achizitie ? 1 : 0));
        dest.writeByte((byte)(vanzare ? 1 : 0));
        dest.writeByte((byte)(inventar ? 1 : 0));
        dest.writeByte((byte)(list ? 1 : 0));
        dest.writeByte((byte)(numarDocument ? 1 : 0));
    }

    /**
     * Returns the first row for this id, or null when the query returns nothing.
     */
    public static TipDoc getById(Database database, int tipDocId) {
        List<TipDoc> lstTip =  get(database, tipDocId);

        if (lstTip.size() > 0) {
            return  lstTip.get(0);
        }

        return null;
    }

    /**
     * Closes both the cursor and the Database it was given, so a caller cannot keep using that
     * database afterwards without reopening it.
     */
    public static ArrayList<TipDoc> get(Database database, int tipDocId) {
        ArrayList<TipDoc> lstTipDoc = new ArrayList<>();
        Cursor tdCur = database.getTipDoc(tipDocId);
        while(tdCur.moveToNext()) {
            TipDoc td = new TipDoc();
            td.tipDocId = tdCur.getInt(tdCur.getColumnIndex("TIPDOCID"));
            td.denumire = tdCur.getString(tdCur.getColumnIndex("DENUMIRE"));
            // Integer columns become flags: any value above 0 is true, so 0 and negative values
            // are false.
            td.gestin = tdCur.getInt(tdCur.getColumnIndex("GESTIN")) > 0;
            td.gestout = tdCur.getInt(tdCur.getColumnIndex("GESTOUT")) > 0;
            td.partener = tdCur.getInt(tdCur.getColumnIndex("PARTENER")) > 0;
            td.factura = tdCur.getInt(tdCur.getColumnIndex("FACTURA")) > 0;
            td.produs = tdCur.getInt(tdCur.getColumnIndex("PRODUS")) > 0;
            td.achizitie = tdCur.getInt(tdCur.getColumnIndex("ACHIZITIE")) > 0;
            td.vanzare = tdCur.getInt(tdCur.getColumnIndex("VANZARE")) > 0;
            td.inventar = tdCur.getInt(tdCur.getColumnIndex("INVENTAR")) > 0;
            td.list = tdCur.getInt(tdCur.getColumnIndex("LIST")) > 0;
            td.numarDocument = tdCur.getInt(tdCur.getColumnIndex("NUMAR_DOCUMENT")) > 0;
            lstTipDoc.add(td);
        }
        tdCur.close();
        database.close();
        return lstTipDoc;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        // Shows the name, which is null if the DENUMIRE column held null.
        return denumire;
    }
}
