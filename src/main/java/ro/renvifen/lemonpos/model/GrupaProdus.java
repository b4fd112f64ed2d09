/*
 * Loads the product groups of one product type from the database as grid entries, each with a
 * name, order, image, display color and group-level multiplier and discount values. get() walks
 * every row of the cursor returned for the type and turns the stored color text into a packed
 * color. It then closes both the cursor and the Database it was given, so callers must not keep
 * using that Database afterwards.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.graphics.Color;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.grid.GridEntity;

public class GrupaProdus implements GridEntity {

    public int grupaId;
    public String denumire;
    public int ordine;
    public String image_name;
    public String _image_name_click = "";
    public int tipProdus;
    @Override
    public String toString() {
        return this.denumire;
    }

    @Override
    public int getId() {
        return this.grupaId;
    }

    @Override
    public String getDenumire() {
        return this.denumire;
    }

    @Override
    public String getImagine() {
        return this.image_name;
    }

    @Override
    public void removeImagine() {
        // Sets an empty string, the same value get() stores when IMAGE_NAME is null, so a removed
        // image and a missing one read alike.
        this.image_name = "";
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * Stays 0 when the stored color text cannot be parsed, because get() catches and ignores the
     * parse exception.
     */
    public int color = 0;
    public double produs_multiplu = 0;
    public double discount_procentual = 0;
    public double discount_valoric = 0;

    public static ArrayList<GrupaProdus> get(Database db, int tipProdus){
        ArrayList<GrupaProdus> grupaProduses = new ArrayList<>();
        Cursor cursor = db.getGrupaProduse(tipProdus);
        int denumireColumn = cursor.getColumnIndex("DENUMIRE");
        int grupaIdColumn = cursor.getColumnIndex("GRUPAID");
        int ordineColumn = cursor.getColumnIndex("ORDINE");
        int imageColumn = cursor.getColumnIndex("IMAGE_NAME");
        int colorColumn = cursor.getColumnIndex("COLOR");
        int produsMultipluColumn = cursor.getColumnIndex("PRODUS_MULTIPLU");
        int discountProcentualColumn = cursor.getColumnIndex("DISCOUNT_PROCENTUAL");
        int discountValoricColumn = cursor.getColumnIndex("DISCOUNT_VALORIC");
        // Shared across rows and overwritten only when a row has a non-null COLOR; a row with a
        // null COLOR never reads it.
        String[] colors = new String[0];

        while (cursor.moveToNext()) {
            GrupaProdus gr = new GrupaProdus();
            gr.denumire = cursor.getString(denumireColumn);
            gr.grupaId = cursor.getInt(grupaIdColumn);
            gr.ordine = cursor.getInt(ordineColumn);
            gr.image_name = cursor.isNull(imageColumn) ? "" : cursor
                    .getString(imageColumn);
            gr.produs_multiplu = cursor.getDouble(produsMultipluColumn);
            gr.discount_valoric = cursor.getDouble(discountValoricColumn);
            gr.discount_procentual = cursor.getDouble(discountProcentualColumn);
            try {
                if (!cursor.isNull(colorColumn)) {
                    // COLOR is read as "r,g,b" text; for example "200,100,50" splits into three
                    // parts that go to Color.rgb. Fewer than three parts or a non-number throws,
                    // the catch below ignores it, and color stays 0.
                    colors = cursor.getString(colorColumn).split(",");
                }
                // A null COLOR gets the fixed default 0xff152131 rather than 0.
                gr.color = (cursor.isNull(colorColumn) ? 0xff152131 : Color
                        .rgb(Integer.parseInt(colors[0]),
                                Integer.parseInt(colors[1]),
                                Integer.parseInt(colors[2])));
            }catch (Exception e){

            }
            grupaProduses.add(gr);
        }

        cursor.close();
        db.close();

        return grupaProduses;
    }
}
