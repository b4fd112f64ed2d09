// Stands in for usb-serial-for-android's UsbSerialPort (com.hoho.android.usbserial, JitPack only,
// not served here). Only the members the app calls.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    void open(UsbDeviceConnection connection) throws IOException;

    /**
     * @param stopBits 1, 2, or 3 for 1.5
     * @param parity 0 none, 1 odd, 2 even, 3 mark, 4 space
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** Reads what arrives within timeout ms (0: wait for data); returns the count, 0 when none came. */
    int read(byte[] dest, int timeout) throws IOException;

    int write(byte[] src, int timeout) throws IOException;

    boolean isOpen();

    void close() throws IOException;
}
