/*
 * Describes one discount on a receipt (Incasare) or on one of its lines (IncasarePos), built by
 * get, passed between components as a Parcelable, and written back by update. update either
 * spreads the discount across the whole receipt or sets it on the single line, and stores the
 * change through the Database's updateDiscount calls.
 */
package ro.renvifen.lemonpos.model;

import android.os.Parcel;
import android.os.Parcelable;

import ro.renvifen.lemonpos.db.Database;

public class DiscountIncasare implements Parcelable {

	public double valoare;
	public boolean pozitie;
	public boolean procentual;
	public double valoare_max_pozitie;
	public double valoare_max_bon;
	public int index;

	public DiscountIncasare() {

	}

	public DiscountIncasare(Parcel in) {
		this.readFromParcel(in);
	}

	public static DiscountIncasare get(Incasare i, IncasarePos ip) {
		DiscountIncasare d = new DiscountIncasare();

		d.valoare_max_pozitie = ip.cantitate * ip.pret;
		d.valoare_max_bon = i.totalBrut();

		// The discount counts as a percentage if either the receipt or the line has a positive
		// percentage, and it belongs to the line only when the line itself carries a discount.
		if (i.discount_procentual > 0 || ip.discount_procentual > 0)
			d.procentual = true;
		if (ip.discount_valoric > 0 || ip.discount_procentual > 0)
			d.pozitie = true;

		// All four discount amounts are added together, so a mix of percentage and value discounts
		// yields their plain sum.
		d.valoare = ip.discount_valoric + ip.discount_procentual
				+ i.discount_procentual + i.discount_valoric;

		d.index = ip.index;

		return d;
	}

	public static final Parcelable.Creator<DiscountIncasare> CREATOR = new Parcelable.Creator<DiscountIncasare>() {
		public DiscountIncasare createFromParcel(Parcel in) {
			return new DiscountIncasare(in);
		}

		public DiscountIncasare[] newArray(int size) {
			return new DiscountIncasare[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel exactly, with the booleans stored as 1 or 0
		// ints.
		dest.writeDouble(valoare);
		dest.writeInt(procentual ? 1 : 0);
		dest.writeInt(pozitie ? 1 : 0);
		dest.writeInt(index);
	}

	private void readFromParcel(Parcel src) {
		valoare = src.readDouble();
		procentual = src.readInt() == 1;
		pozitie = src.readInt() == 1;
		index = src.readInt();
	}

	public void update(Incasare i, IncasarePos ip, Database db) {
		if (i == null)
			return;

		// For a receipt-level discount, every line discount and the receipt's own fields are first
		// reset in memory before the new value is applied.
		if (!pozitie) {
			for (int j = 0; j < i.pozitii.size(); j++) {
				i.pozitii.get(j).discount_procentual = 0;
				i.pozitii.get(j).discount_valoric = 0;
			}

			i.discount_procentual = 0;
			i.discount_valoric = 0;

			if (procentual) {
				for (int j = 0; j < i.pozitii.size(); j++) {
					i.pozitii.get(j).discount_procentual = valoare;
				}

				// A percentage is stored once for the whole receipt through its id, while the
				// in-memory lines each receive the same percentage.
				db.updateDiscount(i.incasareId, valoare);
			}
			if (!procentual) {
				double val = valoare;
				// A value discount is used up line by line, and each line takes at most its
				// rounded quantity times price. For example, a discount of 15 over lines worth 10
				// and 8 gives 10, then 8-3=5, and every later line gets 0.
				for (int j = 0; j < i.pozitii.size(); j++) {
					val = val
							- Const.round1(i.pozitii.get(j).cantitate
									* i.pozitii.get(j).pret, 2);

					if (val >= 0) {
						i.pozitii.get(j).discount_valoric = Const.round1(
								i.pozitii.get(j).cantitate * i.pozitii.get(j).pret,
								2);
					} else if (val < 0) {
						i.pozitii.get(j).discount_valoric = Const.round1(
								i.pozitii.get(j).cantitate * i.pozitii.get(j).pret,
								2)
								+ val;
						val = 0;
					}

					db.updateDiscount(i.pozitii.get(j));
				}
			}

		} else {
			// For a line discount, only ip is changed, so ip must be non-null. One of its two
			// discount fields receives valoare and the other is set to 0.
			double vd, vp;
			if (procentual) {
				vp = valoare;
				vd = 0;
			} else {
				vd = valoare;
				vp = 0;
			}

			ip.discount_procentual = vp;
			ip.discount_valoric = vd;

			db.updateDiscount(ip);
		}
	}

	@Override
	public String toString() {
		String s;
		s = "Discount ";

		if (procentual)
			s += "procentual";
		else
			s += "valoric";

		s += "in valoare de " + valoare;

		return s;
	}
}
