package com.mirivo.fiscalprinter.SDK.model;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;

/**
 * Base of the user-layer command groups (cmdReceipt, cmdReport, ...). The connected model and the
 * country are shared by all of them, so one setConnectedModel serves every group.
 */
public class MirivoFiscalDevice {
    private static FiscalDevice connectedModel;
    private static int countryCode = 256;

    public MirivoFiscalDevice() {
    }

    /**
     * @param countryCode the country of the messages, 256 for Romania
     */
    public MirivoFiscalDevice(int countryCode) {
        MirivoFiscalDevice.countryCode = countryCode;
    }

    public static void setConnectedModel(FiscalDevice model) {
        connectedModel = model;
    }

    public static FiscalDevice getConnectedModel() {
        return connectedModel;
    }

    public boolean isConnectedDevice() {
        return connectedModel != null;
    }

    public static int getCountryCode() {
        return countryCode;
    }
}
