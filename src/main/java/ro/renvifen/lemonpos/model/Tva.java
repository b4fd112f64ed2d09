/*
 * Holds one VAT rate and loads all rates from Database.getCote, reading the COTA_TVA and TVA
 * columns of each row; get closes both the cursor and the passed Database before returning.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Tva
{

	public int cota;
	public double procent;
	public int departament;

	public Tva(int cota,double procent){
		this.cota = cota;
		this.procent = procent;
	}

	public Tva(int cota, double procent, int departament)
	{
		this.cota = cota;
		this.procent = procent;
		this.departament = departament;
	}

	public static ArrayList<Tva> get(Database db){
		ArrayList<Tva> list = new ArrayList<>();
		Cursor c = db.getCote();
		int posCota = c.getColumnIndex("COTA_TVA");
		int posProcent = c.getColumnIndex("TVA");
		while (c.moveToNext())
		{
			int cota = c.getInt(posCota);
			double procent = c.getDouble(posProcent);
			// Rates built here use the two-argument constructor, so departament stays 0.
			list.add(new Tva(cota,procent));
		}
		c.close();
		db.close();
		return list;
	}
}
