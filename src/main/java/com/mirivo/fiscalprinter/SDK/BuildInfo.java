package com.mirivo.fiscalprinter.SDK;

/**
 * This class can be used to determine the SDK version.
 */
public class BuildInfo {
    /**
     * This is a fixed text label, so compare it as a string rather than parse it as a number.
     */
    public static final String VERSION = "4.0.0.0 RO";
}
