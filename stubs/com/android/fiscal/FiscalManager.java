// Stands in for com.android.fiscal.FiscalManager, the built-in fiscal module of the vendor's terminal
// (a device SDK that no registry serves). A plain device stand-in: the module is "powered" by turnOn()
// and openDevice() connects to a stand-in fiscal device over TCP on 127.0.0.1. The port is the system
// property "com.android.fiscal.port", else the global setting "fiscal_device_port", else 4999.
// Only the members the app calls.
package com.android.fiscal;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class FiscalManager {
    public static final String PORT_PROPERTY = "com.android.fiscal.port";
    public static final String PORT_SETTING = "fiscal_device_port";
    public static final int DEFAULT_PORT = 4999;

    private static FiscalManager instance;

    private final Context context;
    private volatile int status = 0;

    private FiscalManager(Context context) {
        this.context = context;
    }

    public static synchronized FiscalManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FiscalManager(app != null ? app : context);
        }
        return instance;
    }

    /** 0: the module is off, 1: on. */
    public int getStatus() {
        return status;
    }

    public void turnOn() {
        status = 1;
    }

    /** A socket to the module, or null when it is off or does not answer. */
    public FiscalSocket openDevice() {
        if (status == 0) {
            return null;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port()), 3000);
            return new FiscalSocket(socket);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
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
}
