package com.mirivo.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the fiscal-printer SDK by key.
 */
public final class Translate {
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("invalidNumber", "Invalid number");
    }

    private Translate() {
    }

    /**
     * @return the text of the key, or the key itself when it has none
     */
    public static String getString(String key) {
        String text = TEXTS.get(key);
        return text != null ? text : key;
    }
}
