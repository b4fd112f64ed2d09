package com.mirivo.util;

import java.util.Locale;

/**
 * A date as the fiscal printer keeps it.
 */
public class PrinterDate {
    private final int day;
    private final int month;
    private final int year;

    public PrinterDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * dd-MM-yy, as the printer writes dates.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%02d-%02d-%02d", day, month, year % 100);
    }
}
