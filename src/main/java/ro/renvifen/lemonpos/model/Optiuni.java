/*
 * Models a product option as loaded from the local database or as built from an incoming order
 * item. Each static loader has Database run a query and turns the rows into objects through
 * parseCursor, which also closes the cursor. The two order-item constructors take name, quantity
 * and price from the item and copy unit, image, tax, department and color from the stored row with
 * the same id. getColor turns the stored 'r,g,b' text into an Android color int.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.graphics.Color;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.integrari.model.OrderItem;
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrderItem;

public class Optiuni
{
    public int optiuneId;
    public String denumire;
    public String imageName;
    public int cantitate;
    public int cotaTva;
    public int procentTva;
    public String um;
    public double pret;
    public int departament;
    public String color;

    public double cantitatePos;

    public Optiuni()
    {
        // The default object has no database id, marked by -1.
        optiuneId=-1;
        imageName="sback.png";
    }

    public Optiuni(Database db, OrderItem orderItem){
        optiuneId = orderItem.getLemonId();
        // The quantity is cast to int, so any fractional part is dropped.
        cantitate = (int) orderItem.getQuantity();
        denumire = orderItem.getTitle();
        Optiuni optiune = getById(db, optiuneId);
        this.um = optiune.um;
        this.imageName = optiune.imageName;
        this.cotaTva = optiune.cotaTva;
        this.procentTva = optiune.procentTva;
        this.departament = optiune.departament;
        this.color = optiune.color;
        this.pret = orderItem.getPrice();
    }

    public Optiuni(Database db, PreparationOrderItem orderItem){
        Optiuni optiune = getById(db, orderItem.getLocalId());
        optiuneId = optiune.optiuneId;
        // intValue discards any fractional part, so a quantity of 2.5 becomes 2.
        cantitate = new BigDecimal(orderItem.getQuantity()).intValue();
        denumire = orderItem.getProductName();
        this.um = optiune.um;
        this.imageName = optiune.imageName;
        this.cotaTva = optiune.cotaTva;
        this.procentTva = optiune.procentTva;
        this.departament = optiune.departament;
        this.color = optiune.color;
        this.pret = new BigDecimal(orderItem.getPrice()).doubleValue();
    }

    private static Optiuni getById(Database db, int optiuneId){
        // Expects at least one row for the id; with none, get(0) throws IndexOutOfBoundsException.
        return parseCursor(db.getOptiuneById(optiuneId)).get(0);
    }

    public static ArrayList<Optiuni> get(Database db, int produselocalid){
        return parseCursor(db.getOptiuniByProdusId(produselocalid));
    }

    /**
     * Reads every row into a new Optiuni and closes the cursor, so callers must not reuse the
     * cursor they passed in.
     */
    private static ArrayList<Optiuni> parseCursor(Cursor cursor){
        ArrayList<Optiuni> optiuni = new ArrayList<>();
        while(cursor.moveToNext()){
            Optiuni op = new Optiuni();

            op.optiuneId=cursor.getInt(cursor.getColumnIndex("OPTIUNEID"));
            op.denumire=cursor.getString(cursor.getColumnIndex("DENUMIRE"));
            op.um=cursor.getString(cursor.getColumnIndex("UM"));
            op.imageName=cursor.getString(cursor.getColumnIndex("IMAGE_NAME"));
            op.pret=cursor.getDouble(cursor.getColumnIndex("PRET"));
            op.cantitate=cursor.getInt(cursor.getColumnIndex("CANTITATE"));
            op.cotaTva=cursor.getInt(cursor.getColumnIndex("COTA_TVA"));
            op.procentTva=cursor.getInt(cursor.getColumnIndex("PROCENT_TVA"));
            op.departament= cursor.getInt(cursor.getColumnIndex("DEPARTAMENT"));
            // COLOR is read only when the query returned that column; otherwise color stays null
            // and getColor gives its default.
            if(cursor.getColumnIndex("COLOR")>=0){
                op.color=cursor.getString(cursor.getColumnIndex("COLOR"));
            }
            optiuni.add(op);
        }
        cursor.close();
        return optiuni;
    }

    public static ArrayList<Optiuni> getForPos(Database db, int incasareId){
        return parseCursor(db.getOptiuniForPos(incasareId));
    }

    /**
     * Copies the identifying, tax and price fields into a new object with quantity reset to 1;
     * color and cantitatePos are left unset.
     */
    public Optiuni deepClone(){
        Optiuni op = new Optiuni();
        op.cantitate = 1;
        op.optiuneId = optiuneId;
        op.cotaTva = cotaTva;
        op.imageName = imageName;
        op.um = um;
        op.denumire = denumire;
        op.procentTva=procentTva;
        op.pret=pret;
        op.departament=departament;
        return op;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality covers id, tax fields, department, price, name, unit and image but not quantity
        // or color, so the same option at different quantities compares equal.
        if (o == null || getClass() != o.getClass()) return false;
        Optiuni o1= (Optiuni)o;
        return new EqualsBuilder().
                append(optiuneId, o1.optiuneId).
                append(cotaTva, o1.cotaTva).
                append(procentTva, o1.procentTva).
                append(departament, o1.departament).
                append(pret, o1.pret).
                append(denumire,o1.denumire).
                append(um,o1.um).
                append(imageName,o1.imageName).
                isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields compared in equals, so equal objects always get equal
        // hashes.
        return new HashCodeBuilder(17, 37).
                append(optiuneId).
                append(um).
                append(imageName).
                append(cotaTva).
                append(procentTva).
                append(departament).
                append(pret).
                toHashCode();
    }

    /**
     * Parses 'r,g,b' and clamps each part to 0..255, so '300, -4, 10' gives rgb(255, 0, 10). A
     * null color, a non-numeric part or a count other than three lands in the catch and returns
     * the fixed default rgb(126, 145, 175).
     */
    public int getColor(){
        try{
            String[] t = color.split(",");
            if(t.length==3){
                int r = Math.max(0,Integer.parseInt(t[0].trim()));
                int g = Math.max(0,Integer.parseInt(t[1].trim()));
                int b = Math.max(0,Integer.parseInt(t[2].trim()));
                return Color.rgb(Math.min(r,255), Math.min(g,255), Math.min(b, 255));
            } else {
                throw new Exception("culoarea '"+color+"' nu e in formatul 'r,g,b'");
            }
        } catch(Exception e){
            return Color.rgb(126, 145, 175);
        }
    }
}
