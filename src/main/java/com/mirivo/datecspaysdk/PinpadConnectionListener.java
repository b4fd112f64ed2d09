package com.mirivo.datecspaysdk;

/**
 * Implementations run on another thread, so any state they share needs synchronization.
 */
public interface PinpadConnectionListener {

    /**
     * This is called when pinpad has detected disconnection and the connection
     * is closed. This method is called in asynchronous thread
     */
    void onDisconnect();
}
