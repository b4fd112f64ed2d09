// Stands in for a Sam4S fiscal printer reached over HTTP (PRINTER_TYPE 9, driver fiscal/Sam4S with
// PDA.MAC = url()): each text command is POSTed as the request body; the device answers
// "<command letter>,OK;" (the status query "N,1,;;;" gets "N,OK;0;0;0;"), or "<letter>,ER;<code>"
// for a failing command, which the app's HTTPConnection turns into an error.
// commands: each POSTed body, e.g. "S,,,,;Paine;5.00;1.000;1;1;0;0;buc;", "T,,,,;1;5.00",
// "A,,,,;X;;;;;;;;", "I,,,,;1;10.00;;;;;;;".
// failures: command letter -> error code.
package standins.fiscal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Sam4SDevice extends DeviceStandIn {
    private final HttpServer http;

    public Sam4SDevice() throws IOException {
        super();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            record(body);
            String letter = body.isEmpty() ? "" : body.substring(0, 1);
            String fail = failures.get(letter);
            String answer = fail != null ? letter + ",ER;" + fail : letter.equals("N") ? "N,OK;0;0;0;" : letter + ",OK;";
            byte[] a = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, a.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(a);
            }
        });
        http.start();
    }

    /** The PDA.MAC value that points the app here over HTTP. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Over TCP the device takes the same text commands and answers nothing. */
    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) record(new String(buf, 0, n, StandardCharsets.UTF_8));
    }

    @Override
    public void close() {
        http.stop(0);
        super.close();
    }
}
