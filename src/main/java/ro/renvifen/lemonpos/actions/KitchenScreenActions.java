/*
 * Holds the single intent action string for sending to the kitchen screen.
 */
package ro.renvifen.lemonpos.actions;

public class KitchenScreenActions {
    public static final String SEND_TO_KITCHENSCREEN = "ro.renvifen.lemonpos.intent.kitchenscree.SEND_TO_KITCHENSCREEN";
}
