/*
 * Abstract base for a scale driver. Subclasses supply connect, getCantitate and disconnect, and
 * the base holds the timeout and wait values set at construction. CantarThread calls connect once,
 * then calls getCantitate in a loop, then calls disconnect.
 */
package ro.renvifen.lemonpos.cantar;

import android.content.Context;

import java.io.IOException;

import ro.renvifen.lemonpos.model.CantitateCantar;

public abstract class Cantar {
    public int timeout;
    /**
     * This is the pause in milliseconds between two reads; CantarThread passes it straight to
     * Thread.sleep.
     */
    public int wait;

    public boolean connected;

    public Cantar(int timeout, int wait) {
        this.timeout = timeout;
        this.wait = wait;
    }

    /**
     * These are the scale kinds. toString returns the label given to the constant, so CAS prints
     * as "CAS".
     */
    public enum TipCantar {
        CAS("CAS", 0),
        TEM("TEM", 1);

        private String stringValue;
        private int intValue;

        private TipCantar(String toString, int value) {
            stringValue = toString;
            intValue = value;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public abstract void connect(Context context) throws IOException, InterruptedException;

    public abstract void disconnect(Context context) throws IOException;

    public abstract CantitateCantar getCantitate(Context context) throws IOException, IllegalArgumentException,
            InterruptedException;
}
