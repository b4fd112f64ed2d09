/*
 * Holds an hour, minute and second exactly as given, with no range check, and prints them
 * zero-padded.
 */
package com.mirivo.util;

import java.util.Locale;

/**
 * A time of day as the fiscal printer keeps it.
 */
public class PrinterTime {
    private final int hour;
    private final int min;
    private final int sec;

    public PrinterTime(int hour, int min, int sec) {
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    public int getHour() {
        return hour;
    }

    public int getMin() {
        return min;
    }

    public int getSec() {
        return sec;
    }

    /**
     * HH:mm:ss
     */
    @Override
    public String toString() {
        // Locale.ROOT keeps ASCII digits under any default locale. For example, 9, 5, 7 gives
        // "09:05:07".
        return String.format(Locale.ROOT, "%02d:%02d:%02d", hour, min, sec);
    }
}
