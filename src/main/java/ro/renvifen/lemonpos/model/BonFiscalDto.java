/*
 * Plain container of Tva entries, header and footer free text, Articol lines and Plata entries,
 * plus discount_final, nrbon and cui; the lists start empty and cui starts as an empty string.
 */
package ro.renvifen.lemonpos.model;

import java.util.ArrayList;

public class BonFiscalDto {

    public ArrayList<Tva> cote = new ArrayList<>();
    public ArrayList<String> freetextHeader = new ArrayList<>();
    public ArrayList<String> freetextFooter = new ArrayList<>();


    public double discount_final = 0;


    public ArrayList<Articol> articole = new ArrayList<>();
    public ArrayList<Plata> plati = new ArrayList<>();
    public int nrbon;
    public String cui = "";

    public BonFiscalDto() {

    }
}
