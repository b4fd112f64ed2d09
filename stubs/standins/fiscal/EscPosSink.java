// Stands in for an ESC/POS receipt printer (PRINTER_TYPE 11, driver fiscal/NonFiscalPrinter, and
// any other printer that only takes bytes): a TCP sink on 127.0.0.1 that keeps every byte it is
// sent and answers nothing. Also usable for Sam4S over TCP (text commands, no replies).
// commands: each chunk as it arrived (ISO-8859-1 text); bytes()/text() give the whole stream.
package standins.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class EscPosSink extends DeviceStandIn {
    private final ByteArrayOutputStream all = new ByteArrayOutputStream();

    public EscPosSink() throws IOException {
        super();
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            synchronized (all) {
                all.write(buf, 0, n);
            }
            record(new String(buf, 0, n, StandardCharsets.ISO_8859_1));
        }
    }

    public byte[] bytes() {
        synchronized (all) {
            return all.toByteArray();
        }
    }

    public String text() {
        return new String(bytes(), StandardCharsets.ISO_8859_1);
    }

    /** Waits up to timeoutMs until the stream holds part; returns whether it does. */
    public boolean awaitText(String part, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (commands) {
            while (!text().contains(part)) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                commands.wait(left);
            }
        }
        return true;
    }
}
