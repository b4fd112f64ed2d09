package standins.scale;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for a TEM network scale (weight indicator on TCP). It listens on 127.0.0.1 (ephemeral port); each
 * client that connects gets one ticket and the connection is closed: a header line with the indicator's id,
 * separator lines ("-"), the net weight line {@code "+ 001.250 kg"}, the tare line {@code "t 000.150 kg"} and the
 * gross weight line {@code "G 001.400 kg"} (weights in kg, 7 characters from the third one), over 96 bytes in all.
 * With {@link #silent} set it closes each connection without sending anything (a scale that drops the link).
 * Point the app at it with the CONFIG rows CANTAR (INTVALUE 1, DECVALUE 1 = TEM), CANTAR_IP = "127.0.0.1" and
 * CANTAR_PORT = {@link #port()}.
 */
public class TemScale implements AutoCloseable {
    public volatile double weight;
    public volatile double tare;
    public volatile boolean silent;
    /** How many connections (readings) the scale served. */
    public final AtomicInteger connections = new AtomicInteger();
    private final ServerSocket server;

    public TemScale(double weight, double tare) throws IOException {
        this.weight = weight;
        this.tare = tare;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::serve, "tem-scale");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The ticket the indicator prints for the current weight and tare. */
    public String ticket() {
        String line = "--------------------\r\n";
        return "TEM INDICATOR ID 01\r\n" + line
                + String.format(Locale.US, "+ %07.3f kg\r\n", weight)
                + String.format(Locale.US, "t %07.3f kg\r\n", tare)
                + String.format(Locale.US, "G %07.3f kg\r\n", weight + tare) + line;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                connections.incrementAndGet();
                if (!silent) {
                    OutputStream out = client.getOutputStream();
                    out.write(ticket().getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
