/*
 * Reading of cantitate and tara with stable and valid flags, made Parcelable. The parcel
 * constructor must read the fields in the exact order writeToParcel writes them.
 */
package ro.renvifen.lemonpos.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"NullableProblems", "WeakerAccess", "SpellCheckingInspection"})
public class CantitateCantar implements Parcelable {
    public double cantitate;
    public boolean stable;
    public double tara;
    // Stays false unless the four-argument constructor or the parcel sets it.
    public boolean valid = false;

    public CantitateCantar() {

    }


    public CantitateCantar(double cantitate, double tara, boolean stable) {
        this.cantitate = cantitate;
        this.stable = stable;
        this.tara = tara;
    }

    // The order is cantitate, stable, tara, valid; booleans travel as one byte, with nonzero
    // meaning true.
    protected CantitateCantar(Parcel in) {
        cantitate = in.readDouble();
        stable = in.readByte() != 0;
        tara = in.readDouble();
        valid = in.readByte() != 0;
    }

    public static final Creator<CantitateCantar> CREATOR = new Creator<CantitateCantar>() {
        @Override
        public CantitateCantar createFromParcel(Parcel in) {
            return new CantitateCantar(in);
        }

        @Override
        public CantitateCantar[] newArray(int size) {
            return new CantitateCantar[size];
        }
    };

    @Override
    public String toString() {
        return "CantitateCantar{" +
                "cantitate=" + cantitate +
                ", stable=" + stable +
                ", tara=" + tara +
                ", valid=" + valid +
                '}';
    }

    public CantitateCantar(double cantitate, double tara, boolean stable, boolean valid) {
        this.cantitate = cantitate;
        this.stable = stable;
        this.tara = tara;
        this.valid = valid;
    }

    // Returns 0 because no file descriptors are written.
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(cantitate);
        parcel.writeByte((byte) (stable ? 1 : 0));
        parcel.writeDouble(tara);
        parcel.writeByte((byte) (valid ? 1 : 0));

    }
}
