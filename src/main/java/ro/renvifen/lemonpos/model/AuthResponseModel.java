/*
 * Login reply carrying a token plus firmaid and pdaid identifiers.
 */
package ro.renvifen.lemonpos.model;

public class AuthResponseModel {
    public int firmaid;
    public int pdaid;
    public String token;


}
