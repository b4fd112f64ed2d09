// Stands in for com.android.pinpad.PinpadManager, the built-in pinpad of the vendor's terminal (a
// device SDK that no registry serves). A plain device stand-in: turnOn() powers the pinpad (and
// broadcasts android.intent.action.PINPAD_STATUS_CHANGED with extra "status", as the system does),
// openPinpad() connects to a stand-in pinpad over TCP on 127.0.0.1, getInformation() asks that
// pinpad for its info block (pinpad protocol: frame '>', command 0x3D, sub-command 6). The port is
// the system property "com.android.pinpad.port", else the global setting "pinpad_device_port", else
// 4998. Only the members the app calls.
package com.android.pinpad;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class PinpadManager {
    public static final String PORT_PROPERTY = "com.android.pinpad.port";
    public static final String PORT_SETTING = "pinpad_device_port";
    public static final int DEFAULT_PORT = 4998;
    public static final String ACTION_STATUS_CHANGED = "android.intent.action.PINPAD_STATUS_CHANGED";

    private static PinpadManager instance;

    private final Context context;
    private volatile int status = 0;

    private PinpadManager(Context context) {
        this.context = context;
    }

    /** One manager per process (per Application: a new Application is a new process, pinpad off). */
    public static synchronized PinpadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new PinpadManager(app);
        }
        return instance;
    }

    /** 0: the pinpad is off, 1: on. */
    public int getStatus() {
        return status;
    }

    public void turnOn() {
        if (status != 1) {
            status = 1;
            context.sendBroadcast(new Intent(ACTION_STATUS_CHANGED).putExtra("status", 1));
        }
    }

    /** A socket to the pinpad, or null when it is off or does not answer. */
    public PinpadSocket openPinpad() {
        if (status == 0) {
            return null;
        }
        Socket socket = connect();
        if (socket == null) {
            return null;
        }
        try {
            return new PinpadSocket(socket);
        } catch (IOException e) {
            closeQuietly(socket);
            return null;
        }
    }

    /**
     * The pinpad's info block (model 20 bytes, serial number 10, version 4, terminal id 8), or null
     * when the pinpad is off or does not answer. Fields the block does not carry stay null.
     */
    public Information getInformation() {
        if (status == 0) {
            return null;
        }
        Socket socket = connect();
        if (socket == null) {
            return null;
        }
        try {
            socket.setSoTimeout(3000);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write('>');
            frame.write(0x3D);
            frame.write(0);
            frame.write(0);
            frame.write(1);
            frame.write(6);
            byte[] out = frame.toByteArray();
            byte checksum = 0;
            for (byte b : out) {
                checksum ^= b;
            }
            OutputStream os = socket.getOutputStream();
            os.write(out);
            os.write(checksum);
            os.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int preamble = in.read();
                if (preamble < 0) {
                    return null;
                }
                if (preamble != '>') {
                    continue;
                }
                int event = in.readUnsignedByte();
                int replyStatus = in.readUnsignedByte();
                int length = in.readUnsignedShort();
                byte[] data = new byte[length];
                in.readFully(data);
                in.readUnsignedByte(); // checksum
                if (event != 0) {
                    continue; // events are not replies
                }
                if (replyStatus != 0 || data.length < 42) {
                    return null;
                }
                Information info = new Information();
                info.firmwareName = new String(data, 0, 20, StandardCharsets.US_ASCII).trim();
                info.serialNumber = new String(data, 20, 10, StandardCharsets.US_ASCII).trim();
                info.firmwareVersion = String.format(Locale.US, "%d.%d.%d.%d",
                        data[30] & 0xff, data[31] & 0xff, data[32] & 0xff, data[33] & 0xff);
                return info;
            }
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(socket);
        }
    }

    private Socket connect() {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port()), 3000);
            return socket;
        } catch (IOException e) {
            closeQuietly(socket);
            return null;
        }
    }

    private int port() {
        String property = System.getProperty(PORT_PROPERTY);
        if (property != null && !property.isEmpty()) {
            return Integer.parseInt(property.trim());
        }
        return Settings.Global.getInt(context.getContentResolver(), PORT_SETTING, DEFAULT_PORT);
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
