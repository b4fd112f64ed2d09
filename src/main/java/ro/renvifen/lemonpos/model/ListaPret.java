/*
 * Describes a price list by id and name. getAll returns the stored price lists preceded by a
 * synthetic "Standard" entry with id -1. equals and hashCode use id alone, so two entries with the
 * same id but different names are equal.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import ro.renvifen.lemonpos.db.Database;

public class ListaPret {

    public int id;
    public String denumire;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListaPret listaPret = (ListaPret) o;

        return new EqualsBuilder()
                .append(id, listaPret.id)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id)
                .toHashCode();
    }

    public ListaPret(int id, String denumire) {
        this.id = id;
        this.denumire = denumire;
    }

    public ListaPret() {}

    public static List<ListaPret> getAll(Database db) {
        Cursor cursor = db.getListePret();

        List<ListaPret> listaPret = new ArrayList<>();
        //Standard Pret
        listaPret.add(new ListaPret(-1, "Standard"));

        while (cursor.moveToNext()) {
            ListaPret lPret = new ListaPret();
            lPret.denumire = cursor.getString(cursor.getColumnIndex("DENUMIRE"));
            lPret.id = cursor.getInt(cursor.getColumnIndex("LISTAPRETID"));
            listaPret.add(lPret);
        }

        // Only the cursor is closed; the Database remains open.
        cursor.close();

        return listaPret;
    }
}
