package ro.renvifen.lemonpos.devices;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;

import standins.scale.CasScale;

/**
 * Robolectric's USB connection shadow joined to the CAS scale stand-in: bulk OUT transfers and the CDC line coding
 * go to the scale; its answers are handed to the app's queued UsbRequests ({@link Request}) as soon as they come
 * (the stock shadow's pipe lets a waiting request see new bytes only after up to a second).
 */
@Implements(UsbDeviceConnection.class)
public class ScaleUsbConnection extends ShadowUsbDeviceConnection {
    static volatile CasScale scale;
    static final BlockingQueue<Byte> incoming = new LinkedBlockingQueue<>();

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_OUT) return -1;
        scale.fromHost(buffer, offset, length, answer -> {
            for (byte b : answer) incoming.add(b);
        });
        return length;
    }

    @Implementation
    @Override
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        if (request == 0x20) scale.lineCoding(buffer);
        return length;
    }

    /** A queued IN request completes with the scale's next bytes. */
    @Implements(UsbRequest.class)
    public static class Request extends ShadowUsbRequest {
        @Implementation
        @Override
        protected boolean queue(ByteBuffer buffer, int length) {
            try {
                for (int i = 0; i < length; i++) buffer.put(incoming.take());
                return true;
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
