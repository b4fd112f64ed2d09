// Base of the fiscal-device stand-ins (the real fiscal printers can't be had here). Each subclass
// answers one wire protocol the drivers in ro.renvifen.lemonpos.fiscal speak, as the device does.
// A TCP server on 127.0.0.1 (ephemeral port); attach() runs the same device on any stream pair,
// e.g. the streams of a Robolectric Bluetooth socket or USB connection. Every command received is
// kept in `commands` (oldest first) so tests can assert what the app sent.
package standins.fiscal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DeviceStandIn implements AutoCloseable {
    /** Commands received, oldest first, in the form each subclass documents. */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Command key -> error to answer instead of success (the meaning of key and value is per device). */
    public final Map<String, String> failures = new ConcurrentHashMap<>();
    /** Whether the device holds an open receipt (set and cleared by the receipt commands). */
    public volatile boolean receiptOpen;

    private final ServerSocket server;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();

    protected DeviceStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    s.setTcpNoDelay(true);
                    sockets.add(s);
                    attach(s.getInputStream(), s.getOutputStream());
                } catch (IOException e) {
                    return;
                }
            }
        }, getClass().getSimpleName());
        t.setDaemon(true);
        t.start();
    }

    /** Serves one connection: reads requests from {@code in} and answers on {@code out} until the stream ends. */
    protected abstract void serve(InputStream in, OutputStream out) throws IOException;

    /** Runs the device on a stream pair (returns at once; a daemon thread serves it). */
    public void attach(InputStream in, OutputStream out) {
        Thread t = new Thread(() -> {
            try {
                serve(in, out);
            } catch (IOException ignored) {
                // the app closed the connection
            }
        }, getClass().getSimpleName() + "-conn");
        t.setDaemon(true);
        t.start();
    }

    protected void record(String command) {
        synchronized (commands) {
            commands.add(command);
            commands.notifyAll();
        }
    }

    /** Waits up to timeoutMs until a command starting with prefix was received; returns it, or null. */
    public String await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (commands) {
            while (true) {
                for (String c : commands) if (c.startsWith(prefix)) return c;
                long left = end - System.currentTimeMillis();
                if (left <= 0) return null;
                commands.wait(left);
            }
        }
    }

    /** The commands received that start with prefix. */
    public List<String> commandsStartingWith(String prefix) {
        List<String> out = new ArrayList<>();
        for (String c : commands) if (c.startsWith(prefix)) out.add(c);
        return out;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The PDA.MAC value that points the app here over TCP ("ip:port"). */
    public String address() {
        return "127.0.0.1:" + port();
    }

    protected static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("closed");
        return b;
    }

    protected static byte[] readBytes(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("closed");
            off += r;
        }
        return b;
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : sockets) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
