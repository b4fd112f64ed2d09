/*
 * Listener notified with the updated DeliveryDetails when they change.
 */
package ro.renvifen.lemonpos.interf;

import ro.renvifen.lemonpos.integrari.model.DeliveryDetails;

public interface OnDeliveryDetailsChanged {
    void onDeliveryDetailsChanged(DeliveryDetails dd);
}
