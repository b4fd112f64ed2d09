package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the wire protocols. Holds the socket, the package sequence, the code page of the text
 * sent and received and the per-byte read timeout. Subclasses frame the packets and keep the
 * status bytes of the last reply.
 */
public abstract class AbstractTransportProtocol {
    protected static final Logger LOGGER = Logger.getLogger(AbstractTransportProtocol.class.getName());

    static {
        // Traffic is logged at SEVERE; the logger stays quiet like those of FiscalSocket and
        // FiscalDevice until a level is set on it.
        LOGGER.setLevel(Level.OFF);
    }

    /**
     * Milliseconds to wait for each byte of a reply when no timeout is given.
     */
    public static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Windows code page used for the text when none is given.
     */
    public static final int DEFAULT_ENCODING = 1250;

    protected int mPackageSequance;
    protected final FiscalSocket mSocket;
    protected int mEncoding = DEFAULT_ENCODING;
    protected int mTimeout;

    public AbstractTransportProtocol(FiscalSocket socket) {
        this(socket, DEFAULT_TIMEOUT);
    }

    public AbstractTransportProtocol(FiscalSocket socket, int timeout) {
        this.mSocket = socket;
        this.mTimeout = timeout;
    }

    public AbstractTransportProtocol(InputStream istream, OutputStream ostream, int timeout) {
        this(new FiscalSocket(istream, ostream), timeout);
    }

    /**
     * Reads one byte of the reply as 0..255, waiting at most the timeout for it.
     */
    protected int read() throws IOException {
        return mSocket.read(mTimeout);
    }

    /**
     * Reads exactly len bytes into buffer at offset, each within the timeout.
     */
    protected void read(byte[] buffer, int offset, int len) throws IOException {
        mSocket.read(buffer, offset, len, mTimeout);
    }

    public void close() {
        mSocket.close();
    }

    private static Charset charset(int codepage) {
        String[] names = {"windows-" + codepage, "Cp" + codepage, "IBM" + codepage};
        for (String name : names) {
            try {
                if (Charset.isSupported(name)) return Charset.forName(name);
            } catch (IllegalArgumentException e) {
                // try the next name
            }
        }
        throw new IllegalArgumentException("Unsupported code page: " + codepage);
    }

    /**
     * Writes text into buffer from offset in the given code page, one byte per character;
     * characters the code page lacks become '?'. A null text writes nothing.
     *
     * @return the number of bytes written
     */
    public static int toAnsi(String text, byte[] buffer, int offset, int codepage) {
        if (text == null || text.isEmpty()) return 0;
        CharsetEncoder encoder = charset(codepage).newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE)
                .replaceWith(new byte[]{'?'});
        ByteBuffer out = ByteBuffer.wrap(buffer, offset, buffer.length - offset);
        encoder.encode(CharBuffer.wrap(text), out, true);
        encoder.flush(out);
        return out.position() - offset;
    }

    /**
     * Reads len bytes of buffer from offset as text in the given code page.
     */
    public static String toUnicode(byte[] buffer, int offset, int len, int codepage) {
        return new String(buffer, offset, len, charset(codepage));
    }

    /**
     * Sends one command and returns the data field of the reply.
     */
    public abstract String customCommand(int command, String data) throws IOException;

    protected abstract void writePacket(int command, String data) throws IOException;

    protected abstract String readPacket() throws IOException;

    public abstract boolean isStatusBitTriggered(int offset, int bit);

    public abstract byte[] getStatusBytes();
}
