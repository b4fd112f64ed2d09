package standins.scale;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Stand-in for a CAS scale on a USB serial (CDC-ACM) cable. {@link #usbDevice()} describes the cable as Android's
 * USB host sees it (a communication interface and a CDC data interface with a bulk IN and a bulk OUT endpoint).
 * The host's bytes go to {@link #fromHost}; the scale answers through the given sink, but only once the line was
 * set to 9600 baud, 8 data bits, no parity, 1 stop bit (CDC SET_LINE_CODING, {@link #lineCoding}); at any other
 * setting it hears noise and stays silent. Protocol: ENQ (0x05) is answered with ACK (0x06); DC1 (0x11) with one
 * weight frame SOH STX status sign weight(6) unit(2) BCC ETX EOT, status 'S' stable or 'U' unstable, e.g.
 * {@code SOH STX "S 01.250kg" BCC ETX EOT}. Under Robolectric a test joins it to the app's UsbDeviceConnection:
 * bulk OUT transfers to {@link #fromHost}, answers to ShadowUsbDeviceConnection.writeIncomingData.
 */
public class CasScale {
    public static final byte SOH = 1, STX = 2, ETX = 3, EOT = 4, ENQ = 5, ACK = 6, DC1 = 0x11;

    public volatile double weight;
    public volatile boolean stable = true;
    /** Every byte the host sent. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean lineOk;

    public CasScale(double weight) {
        this.weight = weight;
    }

    /** The USB device of the scale's cable. */
    public static UsbDevice usbDevice() {
        UsbInterface comm = new UsbInterface(0, 0, "CDC", UsbConstants.USB_CLASS_COMM, 2, 1);
        comm.setEndpoints(new Parcelable[] {new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {comm, data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2341, 0x0043, 2, 0, 0, "CAS", "Scale", "1.00",
                new UsbConfiguration[] {configuration}, "CAS0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "CAS0001";
                    }
                });
    }

    /** The CDC line coding the host set: baud rate (4 bytes, little endian), stop bits, parity, data bits. */
    public void lineCoding(byte[] coding) {
        int baud = (coding[0] & 0xff) | (coding[1] & 0xff) << 8 | (coding[2] & 0xff) << 16 | (coding[3] & 0xff) << 24;
        lineOk = baud == 9600 && coding[4] == 0 && coding[5] == 0 && coding[6] == 8;
    }

    /** Bytes from the host; answers go to toHost. */
    public synchronized void fromHost(byte[] data, int offset, int length, Consumer<byte[]> toHost) {
        received.write(data, offset, length);
        if (!lineOk) return;
        for (int i = offset; i < offset + length; i++) {
            if (data[i] == ENQ) toHost.accept(new byte[] {ACK});
            else if (data[i] == DC1) toHost.accept(frame());
        }
    }

    private byte[] frame() {
        String body = (stable ? "S" : "U") + (weight < 0 ? "-" : " ")
                + String.format(Locale.US, "%06.3f", Math.abs(weight)) + "kg";
        byte[] text = body.getBytes(StandardCharsets.US_ASCII);
        byte bcc = 0;
        for (byte b : text) bcc ^= b;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(SOH);
        out.write(STX);
        out.write(text, 0, text.length);
        out.write(bcc);
        out.write(ETX);
        out.write(EOT);
        return out.toByteArray();
    }
}
