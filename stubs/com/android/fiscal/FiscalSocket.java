// Stands in for com.android.fiscal.FiscalSocket of the vendor's fiscal-module SDK (not served
// anywhere): the open channel to the fiscal module, here a TCP socket to the stand-in fiscal device
// (see FiscalManager). Only the members the app calls.
package com.android.fiscal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class FiscalSocket {
    private final Socket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    FiscalSocket(Socket socket) throws IOException {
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

    public void close() throws IOException {
        socket.close();
    }
}
