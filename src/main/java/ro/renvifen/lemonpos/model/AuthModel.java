/*
 * Login credentials, holding the username and password passed to the constructor.
 */
package ro.renvifen.lemonpos.model;

public class AuthModel {
    public String password;
    public String username;


    public AuthModel(String username, String password) {
        this.username = username;
        this.password = password;
    }


}
