package standins.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a network receipt or label printer (ESC/POS, ZPL) that the app reaches over TCP: a row of
 * IMPRIMANTE with TIPCONEXIUNE 3 and ADRESA {@link #address()} (host:port). A real printer can't be had here.
 * It listens on 127.0.0.1 on an ephemeral port, accepts any number of connections and keeps every byte it
 * receives, per connection and in arrival order; it answers nothing. Run on its own with
 * {@code java standins.printer.PrinterSink [port]} it prints what each connection sent.
 */
public class PrinterSink implements AutoCloseable {
    private final ServerSocket server;
    private final List<ByteArrayOutputStream> jobs = new ArrayList<>();
    private final Thread acceptor;
    private volatile boolean printToStdout;

    public PrinterSink() throws IOException {
        this(0);
    }

    public PrinterSink(int port) throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(this::acceptLoop, "printer-sink");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The value for IMPRIMANTE.ADRESA: "127.0.0.1:port". */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Everything received so far, all connections in the order they were accepted. */
    public synchronized byte[] bytes() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (ByteArrayOutputStream job : jobs) all.writeBytes(job.toByteArray());
        return all.toByteArray();
    }

    /** {@link #bytes()} read as ISO-8859-1, so every byte is one char (commands included). */
    public String text() {
        return new String(bytes(), StandardCharsets.ISO_8859_1);
    }

    /** How many connections were accepted. */
    public synchronized int connections() {
        return jobs.size();
    }

    /** Waits (bounded) until the text received contains {@code part}; returns whether it did. */
    public boolean await(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!text().contains(part)) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }

    /** Forgets what was received. */
    public synchronized void clear() {
        jobs.clear();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                ByteArrayOutputStream job = new ByteArrayOutputStream();
                synchronized (this) {
                    jobs.add(job);
                }
                Thread reader = new Thread(() -> read(client, job), "printer-sink-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket client, ByteArrayOutputStream job) {
        byte[] buf = new byte[8192];
        try (Socket c = client; InputStream in = c.getInputStream()) {
            int n;
            while ((n = in.read(buf)) > 0) {
                synchronized (this) {
                    job.write(buf, 0, n);
                }
            }
        } catch (IOException ignored) {
        }
        if (printToStdout) {
            System.out.println("--- job of " + job.size() + " bytes ---");
            System.out.println(new String(job.toByteArray(), StandardCharsets.ISO_8859_1));
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        PrinterSink sink = new PrinterSink(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        sink.printToStdout = true;
        System.out.println("Printer sink at " + sink.address() + " (IMPRIMANTE.TIPCONEXIUNE 3, ADRESA " + sink.address() + ")");
        sink.acceptor.join();
    }
}
