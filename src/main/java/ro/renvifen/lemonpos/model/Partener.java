/*
 * Represents a business partner that is loaded in bulk from the database for one company id and
 * passed between Android components as a Parcelable. get builds instances with the no-argument
 * constructor and fills them from cursor columns. The Parcel constructor and writeToParcel move
 * the same five fields, partenerId, denumire, adresa, cui and J, in one fixed order. toString
 * returns only denumire, so any list that calls it shows the name.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Partener implements Parcelable {
    public int partenerId;
    public String denumire;
    public String adresa;
    public String cui;
    public String J;
    public String localitate;
    public String judet;

    public Partener(String denumire, String adresa, String cui, String registrationNumber, String localitate, String judet) {
        this.denumire = denumire;
        this.adresa = adresa;
        this.cui = cui;
        this.J = registrationNumber;
        this.judet = judet;
        this.localitate = localitate;
    }

    public Partener() {
    }

    /**
     * Reads every row of the cursor returned for firmaId, and an empty result gives an empty list.
     * Both the cursor and db are closed before this returns, so db is closed for the caller
     * afterwards.
     */
    public static ArrayList<Partener> get(Database db, int firmaId) {
        ArrayList<Partener> parteneri = new ArrayList<>();

        // get data from database
        Cursor parneriCursor = db.getParteneri(firmaId);
        while(parneriCursor.moveToNext()) {
            Partener partener = new Partener();

            partener.partenerId = parneriCursor.getInt(parneriCursor.getColumnIndex("PARTENERID"));
            partener.denumire = parneriCursor.getString(parneriCursor.getColumnIndex("DENUMIRE"));
            partener.adresa = parneriCursor.getString(parneriCursor.getColumnIndex("ADRESA"));
            partener.cui = parneriCursor.getString(parneriCursor.getColumnIndex("CUI"));
            partener.J = parneriCursor.getString(parneriCursor.getColumnIndex("J"));

            parteneri.add(partener);
        }
        parneriCursor.close();
        db.close();

        return parteneri;
    }

    @Override
    public String toString() {
        return this.denumire;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    protected Partener(Parcel in) {
        partenerId = in.readInt();
        denumire = in.readString();
        adresa = in.readString();
        cui = in.readString();
        J = in.readString();
    }

    public static final Creator<Partener> CREATOR = new Creator<Partener>() {
        @Override
        public Partener createFromParcel(Parcel in) {
            return new Partener(in);
        }

        @Override
        public Partener[] newArray(int size) {
            return new Partener[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(partenerId);
        parcel.writeString(denumire);
        parcel.writeString(adresa);
        parcel.writeString(cui);
        parcel.writeString(J);
    }
}
