/*
 * Holds one user's login and permission data and loads users from Database.getUseri. get turns
 * each row into a User, mapping NULL names and passwords to empty strings and integer flags above
 * 0 to true. It then closes the cursor and the passed Database. getUser returns the first loaded
 * user, or null when none is returned.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class User
{

	public int userId;
	public String nume;
	public String parola;
	public boolean gestionar;
	public boolean facturi;
	public boolean logoutAfterIncasare;

	public static ArrayList<User> get(int param, Database db)
	{
		ArrayList<User> w = new ArrayList<User>();
		Cursor cUseri = db.getUseri(param);
		while(cUseri.moveToNext())
		{
			User user = new User();

			user.userId = cUseri.getInt(cUseri.getColumnIndex("USERID"));
			user.nume = cUseri.isNull(cUseri.getColumnIndex("NUME")) ? "" : cUseri.getString(cUseri.getColumnIndex("NUME"));
			user.parola = cUseri.isNull(cUseri.getColumnIndex("PAROLA")) ? "" : cUseri.getString(cUseri.getColumnIndex("PAROLA"));

			user.gestionar = cUseri.getInt(cUseri.getColumnIndex("GESTIONAR")) > 0 ? true : false;
			user.logoutAfterIncasare = cUseri.getInt(cUseri.getColumnIndex("LOGOUT_AFTER_INCASARE")) > 0 ? true : false;
			// getColumnIndex returns -1 for a missing column, so without FACTURI the flag stays
			// false.
			if (cUseri.getColumnIndex("FACTURI") > 0)
				user.facturi = cUseri.getInt(cUseri.getColumnIndex("FACTURI")) > 0 ? true : false;

			w.add(user);

		}
		cUseri.close();
		db.close();
		return w;
	}

	public static User getUser(int userId, Database db) {
		ArrayList<User> al = get(userId, db);
		return al.size() > 0 ? al.get(0) : null;
	}

	@Override
	public String toString()
	{
		return nume;

	}

}
