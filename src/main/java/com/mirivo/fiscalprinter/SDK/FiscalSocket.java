/*
 * Wraps a stream pair so callers can read bytes with a timeout while a background thread drains
 * the input. The thread started by the constructor copies incoming bytes into a shared queue and
 * notifies any waiting reader; the read methods take bytes from that queue one at a time, each
 * waiting up to the given timeout. Writes go straight to the output stream. The volatile ex field
 * is shared by the thread and close(): setting it ends the read loop, and the listener, when set,
 * is told of the disconnect with that exception. Send and receive traffic is logged as hex through
 * a static logger that stays off until setDebugLevel raises its level.
 */
package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class FiscalSocket {
    /**
     * Static, so the level and handler set below apply to every instance in the process.
     */
    private static final Logger LOGGER = Logger.getLogger(FiscalSocket.class.getName());
    static {
        // Runs once when the class is loaded, before any instance can log.
        setupLogger();
    }

    private static void setupLogger() {
        ConsoleHandler handler = new ConsoleHandler();
        // Each record is printed as "date - message" plus a newline; level and source class are
        // left out of the output.
        handler.setFormatter(new Formatter() {
            // The pattern uses HH, a 24-hour clock, so 14:05 prints as 14:05.
            private final DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

            @Override
            public String format(LogRecord record) {
                // This is only the builder's initial capacity; a longer message makes it grow
                // rather than being cut.
                int length = 1000;
                StringBuilder builder = new StringBuilder(length)
                        .append(df.format(new Date(record.getMillis())))
                        .append(" - ")
                        .append(formatMessage(record))
                        .append("\n");

                return builder.toString();
            }

            @Override
            public String getHead(Handler h) {
                return super.getHead(h);
            }

            @Override
            public String getTail(Handler h) {
                return super.getTail(h);
            }
        });

        // Log only through the own console handler
        LOGGER.setUseParentHandlers(false);
        // With parent handlers off, records reach the console only through this handler and are
        // not printed a second time by the root logger.
        LOGGER.addHandler(handler);
        // Logging starts fully off; since traffic is logged with severe(), passing any standard
        // level other than OFF to setDebugLevel makes it visible.
        LOGGER.setLevel(Level.OFF);
    }

    /**
     * Static, so it changes logging for every socket at once, not just one instance.
     */
    public static void setDebugLevel(Level level)
    {
        LOGGER.setLevel(level);
    }

    private final InputStream in;
    private final OutputStream out;
    /**
     * Filled by the reader thread and emptied by read() and clear() on caller threads; every
     * access synchronizes on the queue itself, which is also the monitor used for wait/notify.
     */
    private final List<Byte> queue;
    private Listener listener;

    /**
     * Volatile so the reader thread sees a value set by close() on another thread; once non-null
     * the read loop stops at its next check.
     */
    private volatile IOException ex = null;

    public FiscalSocket(InputStream in, OutputStream out) {

        this.in = in;
        this.out = out;
        this.queue = new LinkedList<Byte>();

        Thread inputThread = new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[1024];

                try {
                    // The loop condition is only checked between reads; a blocked in.read returns
                    // when data arrives or the stream is closed, which is why close() closes the
                    // input stream as well as setting ex.
                    while (ex == null) {
                        int n = in.read(buffer);
                        // A zero-byte read sleeps 10 ms before retrying so a stream that keeps
                        // returning 0 does not spin the CPU.
                        if (n == 0) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }

                        // A negative count means end of stream; turning it into an IOException
                        // records it in ex and ends the thread.
                        if (n < 0) {
                            throw new IOException("The end of the stream has been reached");
                        }

                        if (n > 0) {
                            LOGGER.severe("receive(" + n + "): " + byteArrayToHexString(buffer, 0, n));

                            synchronized (queue) {
                                for (int i = 0; i < n; i++) {
                                    queue.add(buffer[i]);
                                }
                                // Wakes one caller blocked in read(timeout); all bytes of this
                                // chunk are queued before the wake-up, under the same lock.
                                queue.notify();
                            }
                        }
                    }

                } catch (IOException e) {
                    // Keeps the first reason: close() sets "Closed by user" before closing the
                    // stream, so the exception that the closed stream then throws does not replace
                    // it.
                    if (ex == null) ex = e;
                } finally {
                    // Runs for every exit from the loop and calls the listener on this background
                    // thread, not on the caller's thread.
                    if (listener != null) listener.onDisconnect(ex);
                }
            }
        });
        inputThread.start();
    }

    /**
     * Sets ex before closing the streams so the reader thread reports the user close as the
     * reason; bytes already in the queue are not cleared and can still be read.
     */
    public void close() {
        ex = new IOException("Closed by user");
        try {
            in.close();
        } catch (IOException e) {
            //Ignore
        }
        try {
            out.close();
        } catch (IOException e) {
            //Ignore
        }
    }

    /**
     * Produces three characters per byte, two hex digits and a space, so bytes 0x01 and 0xFF
     * become "01 FF " with a trailing space.
     */
    static private String byteArrayToHexString(byte[] b, int offset, int len) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[len * 3];
        int v;
        int j = 0;
        for (int i = 0; i < len; i++) {
            // Masking turns the signed byte into 0 to 255, so (byte) 0x9C, which is -100, becomes
            // 156 and prints as "9C".
            v = b[offset + i] & 0xFF;
            hexChars[j++] = hexArray[(v >> 4) & 0x0F];
            hexChars[j++] = hexArray[v & 0x0F];
            hexChars[j++] = ' ';
        }
        return new String(hexChars, 0, j);
    }

    /**
     * This single-byte form writes without logging, unlike the array form below.
     */
    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    public void write(byte[] buffer, int offset, int len) throws IOException {
        out.write(buffer, offset, len);
        // Logged only after out.write returns, so a failed write leaves no "send" entry.
        LOGGER.severe("send(" + len + "): " + byteArrayToHexString(buffer, offset, len));
    }

    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Drops any unread bytes so that a following read starts with fresh input;
     * TransportProtocolV1.customCommand calls it before each command.
     */
    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Read a single byte, waiting for it if none is queued
     *
     * @param timeout Timeout in milliseconds to wait
     * @return The byte read as an unsigned value
     * @throws IOException in case of timeout
     */
    public int read(int timeout) throws IOException {
        // Waits at most once; a timeout of 0 waits until notified, as Object.wait(0) does. An
        // interrupt is swallowed and, if the queue is still empty afterwards, is reported as a
        // timeout like any other empty wake-up.
        synchronized (queue) {
            if (queue.isEmpty()) {
                try {
                    queue.wait(timeout);
                } catch (InterruptedException e) {
                    //Ignore
                }

                if (queue.isEmpty()) {
                    throw new IOException("Timeout"); // TIMEOUT
                }
            }

            // Removing from the head keeps arrival order; the mask returns 0 to 255, never a
            // negative value.
            return queue.remove(0) & 0xFF;
        }
    }

    /**
     * The timeout applies to each byte separately, so reading 10 bytes with 100 ms may take up to
     * about 1 s; if any byte times out, the bytes already taken are lost with the discarded array.
     */
    public byte[] read(int len, int timeout) throws IOException {
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) data[i] = (byte) read(timeout);
        return data;
    }

    /**
     * Read a byte array to buffer
     *
     * @param buffer  Buffer to be populated with data
     * @param offset  The offset to start writing
     * @param len     The amount of bytes to be read
     * @param timeout Timeout in milliseconds to wait
     * @throws IOException in case of not enough data and timeout
     */
    public void read(byte[] buffer, int offset, int len, int timeout) throws IOException {
        // On a timeout the bytes read before it stay in buffer, but the caller learns only of the
        // exception, not how many were filled.
        for (int i = 0; i < len; i++) buffer[offset + i] = (byte) read(timeout);
    }

    /**
     * Implemented by users who want to know when the reader thread stops, whether from end of
     * stream, a read error or close().
     */
    public interface Listener {
        void onDisconnect(Exception e);
    }
}
