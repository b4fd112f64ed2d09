package com.mirivo.fiscalprinter.SDK;

/**
 * Standard Base64 (RFC 4648, padded) through java.util.Base64.
 */
public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
