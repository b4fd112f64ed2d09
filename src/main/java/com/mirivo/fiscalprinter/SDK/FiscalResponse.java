package com.mirivo.fiscalprinter.SDK;

import java.util.HashMap;

/**
 * The named fields of a device reply, kept as the text the device sent. Reading a field the reply
 * did not carry is not an error: get gives null, getString "", the numeric getters 0 (or the
 * default given).
 */
public class FiscalResponse {
    private final HashMap<String, String> values;

    /**
     * @param size the number of fields expected
     */
    public FiscalResponse(int size) {
        values = new HashMap<String, String>(Math.max(size, 1));
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * @throws NumberFormatException when the field holds text that is not a whole number
     */
    public int getInt(String key, int defaultValue) {
        String value = values.get(key);
        if (value == null || value.trim().isEmpty()) return defaultValue;
        return Integer.parseInt(value.trim());
    }

    /**
     * @throws NumberFormatException when the field holds text that is not a number
     */
    public double getDouble(String key) {
        String value = values.get(key);
        if (value == null || value.trim().isEmpty()) return 0;
        return Double.parseDouble(value.trim());
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
