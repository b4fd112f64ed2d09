// Stands in for a Partner 200 fiscal printer (PRINTER_TYPE 8, driver fiscal/Partner200), both ways
// the driver reaches it:
// - HTTP (PDA.MAC = url()): JSON POSTed to /cgi/proc/{sell,discount,subtotal,payment,freeline,
//   customer,...}, answered {"err":0} (subtotal adds "total amount", payment the receipt numbers).
// - TCP (PDA.MAC = address()): SLIP frames [package no, command letter, JSON, Fletcher-16 (mod 0x7F,
//   high then low)] with 0xDB escapes, ended by 0xC0; answered with a frame of the same layout. A
//   bad checksum is answered {"err":1}.
// commands: "<endpoint name> <json>", the same for both transports, e.g. "sell {...}".
// failures: endpoint name -> err code (see fiscal/partner/ErrorDescriptions), e.g. "sell" -> "5".
package standins.fiscal;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PartnerDevice extends DeviceStandIn {
    private static final int SEND = 0xC0, SESC = 0xDB, SESC_END = 0xDC, SESC_ESC = 0xDD;
    private final HttpServer http;
    private double total;

    public PartnerDevice() throws IOException {
        super();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] a = answer(name, body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, a.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(a);
            }
        });
        http.start();
    }

    /** The PDA.MAC value that points the app here over HTTP (no trailing slash: the driver appends /cgi/...). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private synchronized String answer(String name, String json) {
        record(name + " " + json);
        String fail = failures.get(name);
        if (fail != null) return "{\"err\":" + fail + "}";
        switch (name) {
            case "sell": {
                Matcher p = Pattern.compile("\"price\":\"([0-9.]+)\"").matcher(json);
                Matcher q = Pattern.compile("\"qty\":\"([0-9.]+)\"").matcher(json);
                if (p.find() && q.find()) total += Double.parseDouble(p.group(1)) * Double.parseDouble(q.group(1));
                receiptOpen = true;
                return "{\"err\":0}";
            }
            case "subtotal":
                return String.format(Locale.US, "{\"err\":0,\"total amount\":%.2f}", total);
            case "payment":
                total = 0;
                receiptOpen = false;
                return "{\"err\":0,\"short\":\"0.00\",\"change\":\"0.00\",\"All Receipt No\":\"1\",\"Fiscal Receipt No\":\"1\"}";
            default:
                return "{\"err\":0}";
        }
    }

    private static String endpoint(int letter) {
        switch (letter) {
            case 'D': return "discount";
            case 'B': return "subtotal";
            case 'E': return "ec";
            case 'V': return "allvoid";
            case 'P': return "payment";
            case 'F': return "freeline";
            case 'S': return "sell";
            case 'C': return "customer";
            case 'T': return "status";
            case 'A': return "rapo";
            case 'R': return "printreport";
            default: return String.valueOf((char) letter);
        }
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            List<Integer> raw = new ArrayList<>();
            int b;
            while ((b = readByte(in)) != SEND) raw.add(b);
            List<Byte> frame = new ArrayList<>();
            for (int i = 0; i < raw.size(); i++) {
                int c = raw.get(i);
                if (c == SESC && i + 1 < raw.size() && raw.get(i + 1) == SESC_END) { frame.add((byte) SEND); i++; }
                else if (c == SESC && i + 1 < raw.size() && raw.get(i + 1) == SESC_ESC) { frame.add((byte) SESC); i++; }
                else frame.add((byte) c);
            }
            if (frame.size() < 4) continue;
            int n = frame.size() - 2;
            int crc = fletcher16(frame, n);
            byte pkg = frame.get(0), cmd = frame.get(1);
            byte[] json = new byte[n - 2];
            for (int i = 0; i < json.length; i++) json[i] = frame.get(i + 2);
            String reply;
            if (frame.get(n) != (byte) ((crc >> 8) & 0x7F) || frame.get(n + 1) != (byte) (crc & 0x7F)) {
                reply = "{\"err\":1}";
            } else {
                reply = answer(endpoint(cmd & 0xFF), new String(json, StandardCharsets.UTF_8));
            }
            out.write(pack(pkg, cmd, reply));
            out.flush();
        }
    }

    /** The driver's Fletcher-16: both sums over the signed bytes, modulo 0x7F. */
    private static int fletcher16(List<Byte> c, int l) {
        int c0 = 0, c1 = 0;
        for (int i = 0; i < l; i++) {
            c0 = (c0 + c.get(i)) % 0x7F;
            c1 = (c1 + c0) % 0x7F;
        }
        return (c1 << 8) | c0;
    }

    private static byte[] pack(byte pkg, byte cmd, String json) {
        List<Byte> d = new ArrayList<>();
        d.add(pkg);
        d.add(cmd);
        for (byte b : json.getBytes(StandardCharsets.UTF_8)) d.add(b);
        int crc = fletcher16(d, d.size());
        d.add((byte) ((crc >> 8) & 0x7F));
        d.add((byte) (crc & 0x7F));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte b : d) {
            int v = b & 0xFF;
            if (v == SEND) { o.write(SESC); o.write(SESC_END); }
            else if (v == SESC) { o.write(SESC); o.write(SESC_ESC); }
            else o.write(v);
        }
        o.write(SEND);
        return o.toByteArray();
    }

    @Override
    public void close() {
        http.stop(0);
        super.close();
    }
}
