/*
 * Plain data holder: the three ids default to 0 and imei to "0".
 */
package ro.renvifen.lemonpos.model;

public class Pda {
    public int pdaId = 0;
    public int firmaId = 0;
    public int soferId = 0;
    public String imei = "0";
}
