/*
 * Represents a stock material with its unit, prices, VAT rates and active and price-editable
 * flags. It is usable as a document entity and a grid entity, and it can be passed between Android
 * components as a Parcelable. Every loader runs a database query and fills a list through
 * parseCursor, then closes the database passed in. getById and getAsDocEntity return the results
 * typed as DocumentEntity.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.grid.GridEntity;

public class Material extends DocumentEntity implements Parcelable, GridEntity {

	public int materialId;
	public boolean activ;
	public String denumire;
	public String um;
	public int umId;
	public int ordine;
	public double pretVanzare;
	public double pretAchizitie;
	public boolean pretEditabil;
	/**
	 * The VAT rates are kept as doubles, but the getters expose them only as truncated ints.
	 */
	private double tvaAchizitie;
	private double tvaVanzare;

	public Material() {}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Any added or reordered field
	 * must change both places, or later values shift.
	 */
	protected Material(Parcel in) {
		materialId = in.readInt();
		denumire = in.readString();
		umId = in.readInt();
		um = in.readString();
		ordine = in.readInt();
		activ = in.readByte() != 0;
		pretVanzare = in.readDouble();
		pretAchizitie = in.readDouble();
		pretEditabil = in.readByte() != 0;
		tvaAchizitie = in.readDouble();
		tvaVanzare = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(materialId);
		dest.writeString(denumire);
		dest.writeInt(umId);
		dest.writeString(um);
		dest.writeInt(ordine);
		// Booleans travel as one byte, with 1 for true and 0 for false.
		dest.writeByte((byte) (activ ? 1 : 0));
		dest.writeDouble(pretVanzare);
		dest.writeDouble(pretAchizitie);
		dest.writeByte((byte) (pretEditabil ? 1 : 0));
		dest.writeDouble(tvaAchizitie);
		dest.writeDouble(tvaVanzare);
	}

	/**
	 * Android uses CREATOR to rebuild Material objects and arrays from a Parcel.
	 */
	public static final Creator<Material> CREATOR = new Creator<Material>() {
		@Override
		public Material createFromParcel(Parcel in) {
			return new Material(in);
		}

		@Override
		public Material[] newArray(int size) {
			return new Material[size];
		}
	};

	/**
	 * Yields the first parsed row or null when the query is empty, and closes the caller's
	 * database.
	 */
	public static DocumentEntity getById(Database database, int materialId) {
		ArrayList<Material> materiale = new ArrayList<>();
		try(Cursor c = database.getMaterial(materialId)) {
			parseCursor(materiale, c);
		}
		database.close();

		return materiale.size() == 0 ? null : materiale.get(0);
	}

    /**
     * Lists every material as DocumentEntity; the list is typed for code that handles document
     * entities generically.
     */
    public static ArrayList<DocumentEntity> getAsDocEntity(Database database){
        ArrayList<DocumentEntity> result = new ArrayList<>();
        try(Cursor cur = database.getMateriale()) {
            parseCursor(result, cur);
        }
        database.close();

        return result;
    }

	public static ArrayList<Material> get(Database database) {
		ArrayList<Material> result = new ArrayList<>();
        try(Cursor cur = database.getMateriale()) {
            parseCursor(result, cur);
        }
		database.close();

		return result;
	}

    /**
     * The "? super Material" bound lets the same loop fill either a Material list or a
     * DocumentEntity list.
     */
    private static void parseCursor(ArrayList<? super Material> result, Cursor cur) {
        int MATERIALECol = cur.getColumnIndex("MATERIALID");
        int DENUMIRECol = cur.getColumnIndex("DENUMIRE");
        int UMIDCol = cur.getColumnIndex("UMID");
        int UMCol = cur.getColumnIndex("UM");
        int ORDINECol = cur.getColumnIndex("ORDINE");
        int ACTIVCol = cur.getColumnIndex("ACTIV");
        int PRETACHIZITIECol = cur.getColumnIndex("PRETACHIZITIE");
        int PRETVANZARECol = cur.getColumnIndex("PRETVANZARE");
        int TVAACHIZITIECol = cur.getColumnIndex("TVA_ACHIZITIE");
        int TVAVANZARECol = cur.getColumnIndex("TVA_VANZARE");
        int pretEditabilCol = cur.getColumnIndex("PRET_EDITABIL");
        while (cur.moveToNext()) {
            Material material = new Material();
            material.materialId = cur.getInt(MATERIALECol);
            material.denumire = cur.getString(DENUMIRECol);
            material.umId = cur.getInt(UMIDCol);
            material.um = cur.getString(UMCol);
            material.ordine = cur.getInt(ORDINECol);
            material.pretAchizitie = cur.getDouble(PRETACHIZITIECol);
            material.pretVanzare = cur.getDouble(PRETVANZARECol);
            material.tvaAchizitie = cur.getDouble(TVAACHIZITIECol);
            material.tvaVanzare = cur.getDouble(TVAVANZARECol);
            // Any stored value above 0 counts as true, so 0 and negatives read as false.
            material.activ = cur.getInt(ACTIVCol) > 0 ? true : false;
            material.pretEditabil = cur.getInt(pretEditabilCol) > 0 ? true : false;
            result.add(material);
        }
    }

    public static ArrayList<Material> search(Database database, String criteriu) {
		ArrayList<Material> result = new ArrayList<>();

		// The cursor is closed by hand here, without try-with-resources, so an exception in
		// parseCursor would leave it open.
		Cursor cur = database.searchMateriale(criteriu);
		parseCursor(result, cur);
		cur.close();

		database.close();

		return result;
	}

	/**
	 * Materials are selected by the table id passed as masaId.
	 */
	public static ArrayList<DocumentEntity> getForDocument(Database database, int masaId) {
		ArrayList<DocumentEntity> result = new ArrayList<>();

		try (Cursor cur = database.getMaterialeForDocument(masaId)){
			parseCursor(result, cur);
		}
		database.close();
		return result;
	}

	private void readFromParcel(Parcel in) {
		materialId = in.readInt();
		denumire = in.readString();
		umId = in.readInt();
		um = in.readString();
		ordine = in.readInt();
		pretAchizitie = in.readFloat();
		pretVanzare = in.readFloat();
		pretEditabil = in.readInt() == 1;
		activ = in.readInt() == 1;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getId() {
		return materialId;
	}

	@Override
	public int getUmId() {
		return umId;
	}

	@Override
	public String getUm() {
		return um;
	}

	@Override
	public String getDenumire() {
		return denumire;
	}

	/**
	 * Materials carry no image, so the getter yields an empty string and removeImagine does
	 * nothing.
	 */
	@Override
	public String getImagine() {
		return "";
	}

	@Override
	public void removeImagine() {

	}

	@Override
	public double getPretVanzare() {
		return pretVanzare;
	}

	@Override
	public double getPretAchizitie() {
		return pretAchizitie;
	}

	/**
	 * The cast truncates the rate, so 19.5 becomes 19 and 9.9 becomes 9.
	 */
	@Override
	public int getTvaAchizie() {
		return (int) tvaAchizitie;
	}

	@Override
	public int getTvaVanzare() {
		return (int) tvaVanzare;
	}

	/**
	 * Every material uses the same colour value that Masa uses when its colour is NULL.
	 */
	@Override
	public int getColor() {
		return 0xff152131;
	}

    @Override
	public String toString() {
		return denumire;
	}
}
