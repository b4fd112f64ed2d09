/*
 * Callback that receives a new CantitateCantar reading when the quantity changes.
 */
package ro.renvifen.lemonpos.interf;

import ro.renvifen.lemonpos.model.CantitateCantar;

public interface CantitateChanged {
    void onCantitateChanged(CantitateCantar cantitate);
}
