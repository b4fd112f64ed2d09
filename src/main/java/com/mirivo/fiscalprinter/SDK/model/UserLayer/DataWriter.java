package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

/**
 * Sends a file to the connected device as Base64 text through command 128 (write selector 0),
 * in pieces that fit a packet. Each piece carries the file type.
 */
public class DataWriter extends MirivoFiscalDevice {
    public enum DataFileType {CERTIFICATE, PROFILE}

    /**
     * Base64 characters a piece; a multiple of 4, so every piece decodes on its own.
     */
    public static final int CHUNK_SIZE = 400;

    public void writeDataBASE64(String data, DataFileType type) throws IOException, FiscalException {
        String fileType = String.valueOf(type.ordinal());
        for (int i = 0; i < data.length(); i += CHUNK_SIZE) {
            getConnectedModel().command128Variant0Version0(fileType, data.substring(i, Math.min(data.length(), i + CHUNK_SIZE)));
        }
    }
}
