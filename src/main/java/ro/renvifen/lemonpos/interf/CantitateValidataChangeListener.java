/*
 * Listener for one position, identified by incasarePosId: a new quantity applied, or a change
 * requested.
 */
package ro.renvifen.lemonpos.interf;

public interface CantitateValidataChangeListener {
    void onQuantityChanged(int incasarePosId,double cantitate);

    void onQuantityChangeRequest(int incasarePosId);
}
