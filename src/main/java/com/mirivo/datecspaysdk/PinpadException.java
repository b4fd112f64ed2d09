package com.mirivo.datecspaysdk;

import java.io.IOException;

/**
 * A reply of the pinpad with a non-zero status byte. The status is the error code: 8 marks the
 * end of a report, 38 a busy device.
 */
public class PinpadException extends IOException {

    private final int errorCode;

    public PinpadException(int errorCode) {
        super("Pinpad error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
