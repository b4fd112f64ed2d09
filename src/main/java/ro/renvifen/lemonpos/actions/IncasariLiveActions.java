/*
 * Holds three intent action strings under the app's package namespace; senders and receivers must
 * use these exact values to match.
 */
package ro.renvifen.lemonpos.actions;

public class IncasariLiveActions {
    public static final String START_INCASARI_LIVE = "ro.renvifen.lemonpos.intent.incasariLive.START_INCASARI_LIVE";
    public static final String PAUSE_INCASARI_LIVE = "ro.renvifen.lemonpos.intent.incasariLive.PAUSE_INCASARI_LIVE";
    public static final String UPDATE_BONURI_ASTEPTARE = "ro.renvifen.lemonpos.intent.incasariLive.UPDATE_BONURI_ASTEPTARE";
}
