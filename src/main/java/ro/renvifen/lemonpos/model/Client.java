/*
 * Looks up a client by search term, returning the first matching row or a placeholder.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import ro.renvifen.lemonpos.db.Database;

public class Client {
    /**
     * These defaults mark no match: clientId -1 and empty strings.
     */
    public int clientId = -1;
    public String denumire = "";
    public String codbare = "";


    public static Client get(Database d, String term) {
        Client cl = new Client();
        Cursor c = d.getClient(term);
        int idIdex = c.getColumnIndex("CLIENTID");
        int denIndex = c.getColumnIndex("DENUMIRE");
        int cdbIndex = c.getColumnIndex("CODBARE");
        // Only the first row is read, and with no rows the defaults stay; both the cursor and the
        // passed Database are closed afterward.
        if (c.moveToFirst()) {
            cl.clientId = c.getInt(idIdex);
            cl.denumire = c.getString(denIndex);
            cl.codbare = c.getString(cdbIndex);

        }
        c.close();
        d.close();
        return cl;


    }
}
