/*
 * Callback that receives a log text once it has been produced.
 */
package ro.renvifen.lemonpos.interf;

public interface LogCreated {
    void onLogCreated(String log);
}
