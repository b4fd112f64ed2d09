/*
 * Snapshot of an Incasare as its id, a status and one Pozitie per IncasarePos, made Parcelable;
 * reading and writing use the same field order.
 */
package ro.renvifen.lemonpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Comanda implements Parcelable {

    public int id;
    public int status;
    public ArrayList<Pozitie> pozitii = new ArrayList<>();

    /**
     * Reads id, then status, then the typed list, which replaces the initially empty pozitii.
     */
    protected Comanda(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        pozitii = in.createTypedArrayList(Pozitie.CREATOR);
    }

    public static final Creator<Comanda> CREATOR = new Creator<Comanda>() {
        @Override
        public Comanda createFromParcel(Parcel in) {
            return new Comanda(in);
        }

        @Override
        public Comanda[] newArray(int size) {
            return new Comanda[size];
        }
    };

    /**
     * Status starts at 0; each Pozitie copies the position's id, product name, cantitate and
     * tipProdus.
     */
    public Comanda(Incasare i) {
        this.id = i.incasareId;
        this.status = 0;
        for (IncasarePos p : i.pozitii) pozitii.add(new Pozitie(p.incasarePosId, p.denumireProdus, p.cantitate, p.tipProdus));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(status);
        dest.writeTypedList(pozitii);
    }
}
