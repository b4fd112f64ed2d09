// Stands in for usb-serial-for-android's CdcAcmSerialDriver (com.hoho.android.usbserial, JitPack
// only, not served here): a serial port over Android's USB host API. Writes go out as bulk transfers
// on the data interface's OUT endpoint; reads queue UsbRequests on its IN endpoint (one byte per
// request, so a read returns what has arrived); line coding is set with the CDC SET_LINE_CODING
// control request on the communication interface.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQUEST_TYPE_CLASS_INTERFACE_OUT = 0x21;
    /** How long a read keeps collecting once the first byte has come. */
    private static final int INTER_BYTE_TIMEOUT = 50;

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmSerialPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    /** The first interface with a bulk IN and a bulk OUT endpoint, CDC data interfaces first. */
    static UsbInterface dataInterface(UsbDevice device) {
        UsbInterface found = null;
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (endpoint(usbInterface, UsbConstants.USB_DIR_IN) != null
                    && endpoint(usbInterface, UsbConstants.USB_DIR_OUT) != null) {
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    return usbInterface;
                }
                if (found == null) {
                    found = usbInterface;
                }
            }
        }
        return found;
    }

    private static UsbEndpoint endpoint(UsbInterface usbInterface, int direction) {
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == direction) {
                return endpoint;
            }
        }
        return null;
    }

    private class CdcAcmSerialPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface controlInterface;
        private UsbInterface dataInterface;
        private UsbEndpoint readEndpoint;
        private UsbEndpoint writeEndpoint;
        private UsbRequest readRequest;
        private ExecutorService reader;
        private Future<Byte> pending;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (this.connection != null) {
                throw new IOException("Already open");
            }
            if (connection == null) {
                throw new IllegalArgumentException("Connection is null");
            }
            dataInterface = dataInterface(device);
            if (dataInterface == null) {
                throw new IOException("No serial data interface");
            }
            controlInterface = dataInterface;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    controlInterface = device.getInterface(i);
                    break;
                }
            }
            if (controlInterface != dataInterface && !connection.claimInterface(controlInterface, true)) {
                throw new IOException("Could not claim control interface");
            }
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("Could not claim data interface");
            }
            readEndpoint = endpoint(dataInterface, UsbConstants.USB_DIR_IN);
            writeEndpoint = endpoint(dataInterface, UsbConstants.USB_DIR_OUT);
            readRequest = new UsbRequest();
            if (!readRequest.initialize(connection, readEndpoint)) {
                throw new IOException("Could not initialize the read request");
            }
            reader = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "usb-serial-read");
                thread.setDaemon(true);
                return thread;
            });
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // The baud rate is not checked here and goes straight into the line coding. The
            // library rejects a baud rate of zero or below with IllegalArgumentException.
            checkOpen();
            byte stopBitsCode;
            switch (stopBits) {
                case 1: stopBitsCode = 0; break;
                case 3: stopBitsCode = 1; break;
                case 2: stopBitsCode = 2; break;
                default: throw new IllegalArgumentException("Invalid stop bits: " + stopBits);
            }
            if (parity < 0 || parity > 4) {
                throw new IllegalArgumentException("Invalid parity: " + parity);
            }
            if (dataBits < 5 || dataBits > 8) {
                throw new IllegalArgumentException("Invalid data bits: " + dataBits);
            }
            byte[] lineCoding = {
                    (byte) (baudRate & 0xff), (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff), (byte) ((baudRate >> 24) & 0xff),
                    stopBitsCode, (byte) parity, (byte) dataBits};
            int result = connection.controlTransfer(REQUEST_TYPE_CLASS_INTERFACE_OUT, SET_LINE_CODING, 0,
                    controlInterface.getId(), lineCoding, lineCoding.length, 5000);
            if (result < 0) {
                throw new IOException("SET_LINE_CODING failed: " + result);
            }
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            checkOpen();
            int count = 0;
            while (count < dest.length) {
                // Bytes come in one USB request at a time. After the first byte, reading goes on
                // until 50 ms pass with none or dest is full. The library's read returns what a
                // single transfer delivers and has no such wait between bytes.
                Byte b = nextByte(count == 0 ? timeout : INTER_BYTE_TIMEOUT);
                if (b == null) {
                    break;
                }
                dest[count++] = b;
            }
            return count;
        }

        /** One byte from the IN endpoint, or null when none came in time (the request stays queued). */
        private Byte nextByte(int timeout) throws IOException {
            if (pending == null) {
                final UsbRequest request = readRequest;
                final UsbDeviceConnection conn = connection;
                pending = reader.submit(() -> {
                    ByteBuffer buffer = ByteBuffer.allocate(1);
                    if (!request.queue(buffer, 1)) {
                        throw new IOException("Queueing USB request failed");
                    }
                    if (conn.requestWait() == null) {
                        throw new IOException("Waiting for USB request failed");
                    }
                    return buffer.get(0);
                });
            }
            try {
                Byte b = timeout == 0 ? pending.get() : pending.get(timeout, TimeUnit.MILLISECONDS);
                pending = null;
                return b;
            } catch (TimeoutException e) {
                return null;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            } catch (ExecutionException e) {
                pending = null;
                throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
            }
        }

        @Override
        public int write(byte[] src, int timeout) throws IOException {
            checkOpen();
            int offset = 0;
            while (offset < src.length) {
                int length = src.length - offset;
                int written = connection.bulkTransfer(writeEndpoint, src, offset, length, timeout);
                if (written <= 0) {
                    // A write that times out gives a plain IOException here. The library throws
                    // its SerialTimeoutException in that case, carrying the count of bytes already
                    // sent.
                    throw new IOException("Error writing " + length + " bytes at offset " + offset + " of total " + src.length);
                }
                offset += written;
            }
            return offset;
        }

        @Override
        public boolean isOpen() {
            return connection != null;
        }

        @Override
        public void close() throws IOException {
            if (connection == null) {
                throw new IOException("Already closed");
            }
            if (pending != null) {
                pending.cancel(true);
                pending = null;
            }
            reader.shutdownNow();
            readRequest.close();
            connection.releaseInterface(dataInterface);
            if (controlInterface != dataInterface) {
                connection.releaseInterface(controlInterface);
            }
            connection = null;
        }

        private void checkOpen() throws IOException {
            if (connection == null) {
                throw new IOException("Connection closed");
            }
        }
    }
}
