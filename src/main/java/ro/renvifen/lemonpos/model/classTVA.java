/*
 * Holds a VAT id and an integer percentage loaded from Database.getTVA; get reads TVAID and
 * PROCENTTVA from each row and closes the cursor and the passed Database, and toString shows only
 * the percentage.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class classTVA
{

	public int tvaId;
	public int procentTVA;

	@Override
	public String toString()
	{
		return String.valueOf(procentTVA);
	}


	public static ArrayList<classTVA> get(Database db)
	{
		ArrayList<classTVA> al = new ArrayList<classTVA>();
		Cursor cTVA = db.getTVA();

		while (cTVA.moveToNext())
		{
			classTVA w = new classTVA();
			w.tvaId = cTVA.getInt(cTVA.getColumnIndex("TVAID"));
			w.procentTVA = cTVA.getInt(cTVA.getColumnIndex("PROCENTTVA"));

			al.add(w);
		}

		cTVA.close();
		db.close();
		return al;

	}

}
