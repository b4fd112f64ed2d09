package com.mirivo.fiscalprinter.SDK;

import java.util.HashMap;
import java.util.Map;

/**
 * An error the device reported (its negative error code) or the critical status bits of a reply.
 */
public class FiscalException extends Exception {
    /**
     * Joins the parts of the message built by FiscalDevice.customCommand.
     */
    public static String msgSeparator = "\n";

    /**
     * Country code of Romania, whose messages are in Romanian.
     */
    public static final int COUNTRY_ROMANIA = 256;

    private static final Map<Integer, String[]> MESSAGES = new HashMap<Integer, String[]>();

    static {
        // {English, Romanian}
        MESSAGES.put(-100003, new String[]{"No more data", "Nu mai sunt date"});
        MESSAGES.put(-111004, new String[]{"Item not found", "Articolul nu a fost gasit"});
    }

    private final int errorCode;

    public FiscalException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The text of an error code in the language of the country; 0 gives "".
     */
    public static String locale(int errorCode, int countryCode) {
        if (errorCode == 0) return "";
        boolean ro = countryCode == COUNTRY_ROMANIA;
        String[] texts = MESSAGES.get(errorCode);
        if (texts != null) return ro ? texts[1] : texts[0];
        return (ro ? "Eroare dispozitiv fiscal " : "Fiscal device error ") + errorCode;
    }
}
