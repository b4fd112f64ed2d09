/*
 * Int constants 0 to 3 naming how payment details are entered.
 */
package CaltaTia;

public interface PaymentInterface {
    int CHIP            = 0;
    int CONTACTLESS     = 1;
    int MAGNETIC_STRIPE = 2;
    int MANUAL_ENTRY    = 3;
}
