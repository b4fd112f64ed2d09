// Stands in for com.android.pinpad.PinpadSocket of the vendor's pinpad SDK (not served
// anywhere): the open channel to the pinpad, here a TCP socket to the stand-in pinpad
// (see PinpadManager). Only the members the app calls.
package com.android.pinpad;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PinpadSocket {
    private final Socket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    PinpadSocket(Socket socket) throws IOException {
        this.socket = socket;
        this.inputStream = socket.getInputStream();
        this.outputStream = socket.getOutputStream();
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
