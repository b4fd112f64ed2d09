/*
 * Carries one item line (id, name, quantity, product type) across Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: int, string,
 * double, int.
 */
package ro.renvifen.lemonpos.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Pozitie implements Parcelable {
    public int id;
    public String denumire;
    public double cantitate;
    public int tipProdus;

    public Pozitie(int id, String denumire, double cantitate, int tipProdus) {
        this.id = id;
        this.denumire = denumire;
        this.cantitate = cantitate;
        this.tipProdus = tipProdus;
    }

    /**
     * Mirrors writeToParcel field for field. Reading cantitate as anything but a double would
     * shift tipProdus and corrupt it.
     */
    protected Pozitie(Parcel in) {
        id = in.readInt();
        denumire = in.readString();
        cantitate = in.readDouble();
        tipProdus = in.readInt();
    }

    public static final Creator<Pozitie> CREATOR = new Creator<Pozitie>() {
        @Override
        public Pozitie createFromParcel(Parcel in) {
            return new Pozitie(in);
        }

        @Override
        public Pozitie[] newArray(int size) {
            return new Pozitie[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(denumire);
        parcel.writeDouble(cantitate);
        parcel.writeInt(tipProdus);
    }
}
