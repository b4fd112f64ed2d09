/*
 * Plain data holder for a web service string and two integer ids, firmaid and pdaid.
 */
package ro.renvifen.lemonpos.model;

public class TokenPayload {
    public String webservice;
    public int firmaid;
    public int pdaid;
}
