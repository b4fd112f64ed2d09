/*
 * Holds one management unit's settings, loaded from Database rows by GestiuneGet and passed
 * between components as a Parcelable. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them, with the two booleans stored as single bytes.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Gestiune implements Parcelable {
	public int gestiuneid = 0;
	public String denumire = "";
	public int depasire;
	public int departament;
	public boolean inchidere;
	public boolean salvare;
	public int tippret;

	public Gestiune() {

	}

	/**
	 * Fields not given here keep their defaults: 0 for the ints and false for the booleans.
	 */
	public Gestiune(int id, String denumire) {
		this.gestiuneid = id;
		this.denumire = denumire;
	}

	protected Gestiune(Parcel in) {
		gestiuneid = in.readInt();
		denumire = in.readString();
		depasire = in.readInt();
		departament = in.readInt();
		inchidere = in.readByte() != 0;
		salvare = in.readByte() != 0;
		tippret = in.readInt();
	}

	public static final Creator<Gestiune> CREATOR = new Creator<Gestiune>() {
		@Override
		public Gestiune createFromParcel(Parcel in) {
			return new Gestiune(in);
		}

		@Override
		public Gestiune[] newArray(int size) {
			return new Gestiune[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gestiuneid);
		dest.writeString(denumire);
		dest.writeInt(depasire);
		dest.writeInt(departament);
		dest.writeByte((byte) (inchidere ? 1 : 0));
		dest.writeByte((byte) (salvare ? 1 : 0));
		dest.writeInt(tippret);
	}

	public static ArrayList<Gestiune> GestiuneGet(Database dabac, int masinaId) {
		ArrayList<Gestiune> results = new ArrayList<Gestiune>();
		Cursor c = dabac.GESTIUNE_GestiuneGetDB(masinaId);

		// Column indexes are looked up once before the loop instead of on every row.
		int idIdx = c.getColumnIndex("GESTIUNEID"), dIdx = c
				.getColumnIndex("DENUMIRE"), depIdx = c
				.getColumnIndex("DEPASIRE"), depmIdx = c
				.getColumnIndex("DEPARTAMENT"), incIdx = c
				.getColumnIndex("INCHIDERE"), salvIdx = c
				.getColumnIndex("SALVARE"), ppIdx = c
				.getColumnIndex("TIPPRET");
		while (c.moveToNext()) {
			Gestiune g = new Gestiune();

			g.gestiuneid = c.getInt(idIdx);
			g.denumire = c.getString(dIdx);
			g.depasire = c.getInt(depIdx);
			// A null department is read as 1.
			g.departament = c.isNull(depmIdx) ? 1 : c.getInt(depmIdx);

			// A null INCHIDERE counts as true, and so does any positive value.
			g.inchidere = c.isNull(incIdx) || c.getInt(incIdx) > 0 ? true
					: false;

			// A null SALVARE counts as false, and only a positive value makes it true.
			g.salvare = c.isNull(salvIdx) || c.getInt(salvIdx) <= 0 ? false
					: true;

			g.tippret = c.getInt(ppIdx);
			results.add(g);
		}
		// The cursor is closed, but the Database is not closed here.
		c.close();

		return results;
	}

	@Override
	public String toString() {
		return denumire;
	}
}
