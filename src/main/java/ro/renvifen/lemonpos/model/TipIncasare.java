/*
 * A payment type read from the local database, with its printing and behaviour flags, passed
 * between components as a Parcelable. processCursor maps one row to an object, and the lookups
 * get, getDefault and getIncasareMultipla share it. A split payment is kept in metodeIncasare, an
 * amount per payment type, which toDto and fromDto convert to and from TipIncasareDto by turning
 * keys into numeric id strings. equals and hashCode compare only the id, which keeps the map keys
 * consistent.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import ro.renvifen.lemonpos.db.Database;

public class TipIncasare implements Parcelable {
    public int tipIncasareId;
    public String denumire;
    public boolean bonfiscal;

    public String cod_tipincasare;
    public boolean intrebare;
    public boolean _default;
    public boolean token;
    public boolean codbare;
    /**
     * Read with Cursor.getFloat, so the stored value passes through float precision before
     * widening to double.
     */
    public double discount;
    public boolean chitanta;
    public String serie;
    public int numar_start;
    public boolean bon_comanda;
    public String sablon_comanda;
    public boolean serie_numar_tiparire_bonfiscal;
    public boolean incasare_multipla;
    public int exemplare;
    public boolean bonCantar;
    public boolean notaPlata;
    public boolean voucherTipProdus;
    /**
     * Flag care indica daca acest tip de incasare este aferent unui Casa de Marcat PoS card sau nu.
     */
    public boolean posCard;
    /**
     * Indica din ce metode a fost incasata suma din aceasta incasare.
     */
    public HashMap<TipIncasare, BigDecimal> metodeIncasare;

    @Override
    public String toString() {
        return denumire;
    }

    public TipIncasare() {
    }

    /**
     * Field order must match writeToParcel exactly; metodeIncasare is not carried.
     */
    protected TipIncasare(Parcel in) {
        tipIncasareId = in.readInt();
        denumire = in.readString();
        bonfiscal = in.readByte() != 0;
        cod_tipincasare = in.readString();
        intrebare = in.readByte() != 0;
        _default = in.readByte() != 0;
        token = in.readByte() != 0;
        codbare = in.readByte() != 0;
        discount = in.readDouble();
        chitanta = in.readByte() != 0;
        serie = in.readString();
        numar_start = in.readInt();
        bon_comanda = in.readByte() != 0;
        sablon_comanda = in.readString();
        serie_numar_tiparire_bonfiscal = in.readByte() != 0;
        incasare_multipla = in.readByte() != 0;
        exemplare = in.readInt();
        bonCantar = in.readByte() != 0;
        notaPlata = in.readByte() != 0;
        voucherTipProdus = in.readByte() != 0;
        posCard = in.readByte() != 0;
    }

    public static final Creator<TipIncasare> CREATOR = new Creator<TipIncasare>() {
        @Override
        public TipIncasare createFromParcel(Parcel in) {
            return new TipIncasare(in);
        }

        @Override
        public TipIncasare[] newArray(int size) {
            return new TipIncasare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipIncasareId);
        dest.writeString(denumire);
        dest.writeByte((byte) (bonfiscal ? 1 : 0));
        dest.writeString(cod_tipincasare);
        dest.writeByte((byte) (intrebare ? 1 : 0));
        dest.writeByte((byte) (_default ? 1 : 0));
        dest.writeByte((byte) (token ? 1 : 0));
        dest.writeByte((byte) (codbare ? 1 : 0));
        dest.writeDouble(discount);
        dest.writeByte((byte) (chitanta ? 1 : 0));
        dest.writeString(serie);
        dest.writeInt(numar_start);
        dest.writeByte((byte) (bon_comanda ? 1 : 0));
        dest.writeString(sablon_comanda);
        dest.writeByte((byte) (serie_numar_tiparire_bonfiscal ? 1 : 0));
        dest.writeByte((byte) (incasare_multipla ? 1 : 0));
        dest.writeInt(exemplare);
        dest.writeByte((byte) (bonCantar ? 1 : 0));
        dest.writeByte((byte) (notaPlata ? 1 : 0));
        dest.writeByte((byte) (voucherTipProdus ? 1 : 0));
        dest.writeByte((byte) (posCard ? 1 : 0));
    }

    /**
     * Closes the cursor and the Database passed in; fromDto calls this with -1 and then searches
     * the result by id.
     */
    public static ArrayList<TipIncasare> get(int tipincasareid, Database database) {
        ArrayList<TipIncasare> lstTipIncasare = new ArrayList<>();
        Cursor tiCur = database.getTipIncasare(tipincasareid);
        while (tiCur.moveToNext()) {
            TipIncasare ti = processCursor(tiCur);
            lstTipIncasare.add(ti);
        }
        tiCur.close();
        database.close();
        return lstTipIncasare;
    }

    /**
     * Column names differ from field names in places: NUMAR fills numar_start and
     * TIPARIRE_SERIE_NUMAR_BONFISCAL fills serie_numar_tiparire_bonfiscal.
     */
    private static TipIncasare processCursor(Cursor tiCur) {
        TipIncasare ti = new TipIncasare();
        ti.tipIncasareId = tiCur.getInt(tiCur.getColumnIndex("TIPINCASAREID"));
        ti.denumire = tiCur.getString(tiCur.getColumnIndex("DENUMIRE"));
        ti.bonfiscal = tiCur.getInt(tiCur.getColumnIndex("BONFISCAL")) > 0;
        ti.cod_tipincasare = tiCur.getString(tiCur.getColumnIndex("COD_TIPINCASARE"));
        ti.intrebare = tiCur.getInt(tiCur.getColumnIndex("INTREBARE")) > 0;
        ti._default = tiCur.getInt(tiCur.getColumnIndex("DEFAULT")) > 0;
        ti.token = tiCur.getInt(tiCur.getColumnIndex("TOKEN")) > 0;
        ti.codbare = tiCur.getInt(tiCur.getColumnIndex("CODBARE")) > 0;
        ti.discount = tiCur.getFloat(tiCur.getColumnIndex("DISCOUNT"));
        ti.chitanta = tiCur.getInt(tiCur.getColumnIndex("CHITANTA")) > 0;
        ti.serie = tiCur.getString(tiCur.getColumnIndex("SERIE"));
        ti.numar_start = tiCur.getInt(tiCur.getColumnIndex("NUMAR"));
        ti.bon_comanda = tiCur.getInt(tiCur.getColumnIndex("BON_COMANDA")) > 0;
        ti.sablon_comanda = tiCur.getString(tiCur.getColumnIndex("SABLON_COMANDA"));
        ti.serie_numar_tiparire_bonfiscal = tiCur.getInt(tiCur.getColumnIndex("TIPARIRE_SERIE_NUMAR_BONFISCAL")) > 0;
        ti.incasare_multipla = tiCur.getInt(tiCur.getColumnIndex("INCASARE_MULTIPLA")) > 0;
        ti.exemplare = tiCur.getInt(tiCur.getColumnIndex("EXEMPLARE"));
        ti.bonCantar = tiCur.getInt(tiCur.getColumnIndex("BON_CANTAR")) > 0;
        ti.notaPlata = tiCur.getInt(tiCur.getColumnIndex("NOTA_PLATA")) > 0;
        ti.voucherTipProdus = tiCur.getInt(tiCur.getColumnIndex("VOUCHER_TIP_PRODUS")) > 0;
        ti.posCard = tiCur.getInt(tiCur.getColumnIndex("POS_CARD")) > 0;
        return ti;
    }

    /**
     * Returns the index of the first default entry, e.g. [A, B(default), C] gives 1; with no
     * default it gives -1, but an empty list gives 0.
     */
    public static int getDefault(ArrayList<TipIncasare> lstTipIncasare) {
        if (lstTipIncasare.size() == 0) {
            return 0;
        }
        for (int i = 0; i < lstTipIncasare.size(); i++) {
            if (lstTipIncasare.get(i)._default) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Never returns null: with no row the result is a blank object with id 0 and null strings.
     */
    public static TipIncasare getDefault(Database database) {
        TipIncasare tipIncasare = new TipIncasare();
        Cursor tiCur = database.getDefaultTipIncasare();
        if (tiCur.moveToNext()) {
            tipIncasare = processCursor(tiCur);
        }
        tiCur.close();
        database.close();
        return tipIncasare;
    }

    public static TipIncasare getIncasareMultipla(Database database) {
        TipIncasare tipIncasare = new TipIncasare();
        Cursor tiCur = database.getIncasareMultipla();
        if (tiCur.moveToNext()) {
            tipIncasare = processCursor(tiCur);
        }
        tiCur.close();
        database.close();
        return tipIncasare;
    }

    /**
     * Two objects with the same id are equal whatever their other fields hold, so map keys for the
     * same id replace each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TipIncasare that = (TipIncasare) o;
        return tipIncasareId == that.tipIncasareId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tipIncasareId);
    }

    /**
     * Sums only the amounts whose key is a card payment type, e.g. {card: 30, cash: 20} gives
     * 30.0; a null amount under a card key throws.
     */
    public double getTotalPosBancar() {
        double total = 0.0;
        for (final TipIncasare tipIncasare : this.metodeIncasare.keySet()) {
            if (tipIncasare.posCard) {
                total += Objects.requireNonNull(this.metodeIncasare.get(tipIncasare)).doubleValue();
            }
        }
        return total;
    }

    /**
     * Map keys become decimal id strings, e.g. type 3 becomes "3", with amounts carried over as
     * they are.
     */
    public TipIncasareDto toDto() {
        final TipIncasareDto dto = new TipIncasareDto();
        dto.id = this.tipIncasareId;
        dto.sume = new HashMap<>();
        for (final TipIncasare tipIncasare : this.metodeIncasare.keySet()) {
            dto.sume.put(Integer.toString(tipIncasare.tipIncasareId), this.metodeIncasare.get(tipIncasare));
        }
        return dto;
    }

    /**
     * Loads all types, then resolves the outer id and every key of sume against that list; any
     * unknown id makes the whole result null, and a non-numeric key throws NumberFormatException.
     */
    public static TipIncasare fromDto(final TipIncasareDto dto, final Database database) {
        final ArrayList<TipIncasare> tipuriIncasari = TipIncasare.get(-1, database);
        final TipIncasare tipIncasare = TipIncasare.getById(dto.id, tipuriIncasari);
        if (tipIncasare == null) {
            return null;
        }
        tipIncasare.metodeIncasare = new HashMap<>();
        for (final String tipIncasareId : dto.sume.keySet()) {
            final TipIncasare incasare = TipIncasare.getById(Integer.parseInt(tipIncasareId), tipuriIncasari);
            if (incasare == null) {
                return null;
            }
            tipIncasare.metodeIncasare.put(incasare, dto.sume.get(tipIncasareId));
        }
        return tipIncasare;
    }

    /**
     * Linear search that returns the first element with this id, or null.
     */
    public static TipIncasare getById(final int id, final ArrayList<TipIncasare> tipuriIncasari) {
        for (final TipIncasare tipIncasare : tipuriIncasari) {
            if (tipIncasare.tipIncasareId == id) {
                return tipIncasare;
            }
        }
        return null;
    }
}
