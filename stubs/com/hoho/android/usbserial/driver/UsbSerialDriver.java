// Stands in for usb-serial-for-android's UsbSerialDriver (com.hoho.android.usbserial, JitPack only,
// not served here). Only the members the app calls.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {
    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
