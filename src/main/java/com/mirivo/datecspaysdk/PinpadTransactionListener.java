package com.mirivo.datecspaysdk;

/**
 * Both callbacks may run on a thread other than the one that started the transaction.
 */
public interface PinpadTransactionListener {
	
    /**
     * This is called when event is generated from pinpad and processing of the
     * event is asynchronous. This mainly includes user events from pinpad
     *
     * @param event  The event returned from pinpad
     * @param track  Track information accompanying the event
     * @param isChip Indicates whether chip is interacting with the terminal
     */
    default void onTransactionEvent(int event, int track, int isChip) {
    }

    /**
     * Called when transaction is completed by pinpad
     *
     * @param data The data sent from pinpad to POS with the result and other
     *             transaction related information
     */
    void onTransactionComplete(byte[] data);
}
