/*
 * Plain holder for installation data: firma and pda ids, imei, name, email, web service, last
 * check text and extra; the three-argument constructor fills only ids and imei.
 */
package ro.renvifen.lemonpos.model;

public class Instalare {
    public int firmaid;
    public int pdaid;
    public String imei;
    public String denumire;
    public String email;
    public String webservice;
    public boolean existaEmail;
    public String ultimaVerificare;
    public String extra;

    public Instalare() {
    }

    public Instalare(int firmaid, int pdaid, String imei) {
        this.firmaid = firmaid;
        this.pdaid = pdaid;
        this.imei = imei;
    }
}
