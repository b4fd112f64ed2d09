package ro.renvifen.lemonpos.cards;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import standins.pinpad.IngenicoNewlandDevice;

/**
 * Robolectric's UsbDeviceConnection shadow with bulk transfers both ways: OUT transfers go to the
 * card-terminal stand-in, IN transfers read what it answered (the stock shadow treats every bulk
 * transfer as outgoing). The CDC line coding sent by controlTransfer is kept.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowTerminalUsbConnection extends ShadowUsbDeviceConnection {
    static volatile IngenicoNewlandDevice device;
    static volatile byte[] lineCoding;

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            return device.toHost(buffer, offset, length, timeout);
        }
        device.fromHost(buffer, offset, length);
        return length;
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        lineCoding = java.util.Arrays.copyOf(buffer, length);
        return length;
    }
}
