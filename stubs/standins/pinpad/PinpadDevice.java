// Stands in for the terminal's built-in pinpad (the card reader the vendor's pinpad SDK opens; the app
// reaches it through the com.android.pinpad stand-in, whose port usePinpadPort() sets). A TCP server
// on 127.0.0.1 (ephemeral port) speaking the pinpad frame protocol: '>' CMD STATUS LEN_HI LEN_LO
// PAYLOAD XOR (XOR of every byte before it; a reply has CMD 0, a non-zero STATUS is an error).
// Command 0x3D, payload = sub-command + data:
//   0 ping; 1 start transaction [type, TLVs] -> reply, then events 0x0B (EMV screen "present card")
//   and 0x0E/1 (transaction complete: DF05 result 0/1, DF06 error, DF07 RRN, DF08 auth code, DF09
//   host code); 2 read tags -> the receipt tags asked for; 3 close; 4 report [0, 1 first | 2 next |
//   3 last, tags] -> one record a call, status 8 at the end; 6 info block; 7/8 clock; 11 delete batch
//   and 12 clear reversal [internal password]; 26 status (`status`); 29 menu info (TLVs as
//   com.mirivo.datecspaysdk.PinpadMenuInfo reads them); 30/31 keys text; 32 communication
//   parameters (TLVs DF51..DF66); 33 keys operation [op] (remote ops 1/3/5 also end with a 0x0E/1
//   event); 35 password [type 0 merchant | 1 internal, text] -> status 13 when wrong; 0x25 chosen
//   application. Command 0x40 (socket confirmations) is answered 0.
// Approved transactions are kept as report records (purchase-like types). `approve` false declines
// with DF06 `declineError` and DF09 `hostCode`. Every command is kept in `commands` as
// "<sub> <hex data>" (0x40 as "net <hex>").
package standins.pinpad;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class PinpadDevice implements AutoCloseable {
    public static final int COMMAND = 0x3D;
    public static final int NETWORK = 0x40;
    public static final int STATUS_END_OF_REPORT = 8;
    public static final int STATUS_WRONG_PASSWORD = 13;

    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Approved transactions (and seeded records), TLV bytes, oldest first. */
    public final List<byte[]> report = new CopyOnWriteArrayList<>();

    public volatile boolean approve = true;
    public volatile int declineError = 5;
    public volatile int hostCode = 0x05;
    public volatile String merchantPassword = "1234";
    public volatile String internalPassword = "0000";
    public volatile byte[] status = {0, 0};
    public volatile String authHost = "10.0.0.1:5000";
    public volatile String keysHost = "10.0.0.2:5001";
    public volatile String tmsHost = "10.0.0.3:5002";
    public volatile int keysState = 1;

    private final ServerSocket server;
    private volatile boolean closed;
    private int receiptNumber = 1;

    public PinpadDevice() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "pinpad-standin");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Points the com.android.pinpad stand-in at this pinpad. */
    public PinpadDevice usePinpadPort() {
        System.setProperty("com.android.pinpad.port", String.valueOf(port()));
        return this;
    }

    /** Waits (bounded) for a command starting with prefix and returns it. */
    public String await(String prefix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String c : commands) {
                if (c.startsWith(prefix)) return c;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** Adds a report record as an approved transaction of the given type and amount (bani). */
    public void addRecord(int type, int amount) {
        report.add(record(type, amount, 0, "RRN" + String.format(Locale.US, "%09d", receiptNumber), "A" + String.format(Locale.US, "%05d", receiptNumber)));
    }

    @Override
    public void close() throws IOException {
        closed = true;
        server.close();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "pinpad-standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Session session = new Session(out);
            while (true) {
                int b = in.read();
                if (b < 0) return;
                if (b != '>') continue;
                int cmd = in.readUnsignedByte();
                in.readUnsignedByte();
                int len = in.readUnsignedShort();
                byte[] payload = new byte[len];
                in.readFully(payload);
                int xor = in.readUnsignedByte();
                int sum = '>' ^ cmd ^ (len >> 8) ^ (len & 0xFF);
                for (byte p : payload) sum ^= p;
                if ((sum & 0xFF) != xor) {
                    session.frame(0, 1, new byte[0]);
                    continue;
                }
                session.handle(cmd, payload);
            }
        } catch (IOException ignored) {
        }
    }

    private final class Session {
        private final OutputStream out;
        private int reportIndex = -1;

        Session(OutputStream out) {
            this.out = out;
        }

        void frame(int cmd, int status, byte[] data) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write('>');
            f.write(cmd);
            f.write(status);
            f.write(data.length >> 8);
            f.write(data.length);
            f.write(data);
            byte x = 0;
            for (byte b : f.toByteArray()) x ^= b;
            f.write(x);
            synchronized (this) {
                out.write(f.toByteArray());
                out.flush();
            }
        }

        void handle(int cmd, byte[] payload) throws IOException {
            if (cmd == NETWORK) {
                commands.add("net " + hex(payload, 0));
                frame(0, 0, new byte[0]);
                return;
            }
            if (cmd != COMMAND || payload.length == 0) {
                frame(0, 1, new byte[0]);
                return;
            }
            int sub = payload[0] & 0xFF;
            byte[] data = new byte[payload.length - 1];
            System.arraycopy(payload, 1, data, 0, data.length);
            commands.add(sub + " " + hex(data, 0));
            switch (sub) {
                case 1:
                    frame(0, 0, new byte[0]);
                    startTransaction(data);
                    break;
                case 2:
                    frame(0, 0, readTags(data));
                    break;
                case 4:
                    report(data);
                    break;
                case 6:
                    frame(0, 0, info());
                    break;
                case 7: {
                    Calendar c = Calendar.getInstance();
                    frame(0, 0, new byte[]{(byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
                            (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                            (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
                    break;
                }
                case 11:
                case 12:
                    if (!internalPassword.equals(new String(data, StandardCharsets.US_ASCII))) {
                        frame(0, STATUS_WRONG_PASSWORD, new byte[0]);
                    } else {
                        if (sub == 11) report.clear();
                        frame(0, 0, new byte[0]);
                    }
                    break;
                case 26:
                    frame(0, 0, status);
                    break;
                case 29:
                    frame(0, 0, menuInfo());
                    break;
                case 30:
                case 31:
                    frame(0, 0, ((sub == 30 ? "PUBLIC" : "SYMMETRIC") + " KEYS: KEK 01 OK").getBytes(StandardCharsets.US_ASCII));
                    break;
                case 32:
                    editComm(data);
                    frame(0, 0, new byte[0]);
                    break;
                case 33: {
                    frame(0, 0, new byte[0]);
                    int op = data.length > 0 ? data[0] : -1;
                    keysState = op == 4 || op == 5 ? 2 : 1;
                    if (op == 1 || op == 3 || op == 5) {
                        complete(tlv(0xDF05, new byte[]{0}));
                    }
                    break;
                }
                case 35: {
                    String expected = data.length > 0 && data[0] == 1 ? internalPassword : merchantPassword;
                    String given = data.length > 0 ? new String(data, 1, data.length - 1, StandardCharsets.US_ASCII) : "";
                    frame(0, expected.equals(given) ? 0 : STATUS_WRONG_PASSWORD, new byte[0]);
                    break;
                }
                default:
                    // 0 ping, 3 close, 8 clock, 0x25 chosen application and the rest are acknowledged
                    frame(0, 0, new byte[0]);
                    break;
            }
        }

        private int lastType;
        private int lastAmount;
        private int lastAmountOther;
        private String lastRrn = "";
        private String lastAuth = "";

        void startTransaction(byte[] data) throws IOException {
            lastType = data.length > 0 ? data[0] & 0xFF : 0;
            lastAmount = 0;
            lastAmountOther = 0;
            for (int[] t : parse(data, 1)) {
                int value = valueInt(data, t);
                if (t[0] == 0x81) lastAmount = value;
                if (t[0] == 0x9F04) lastAmountOther = value;
            }
            // EMV screen update: "present card" (message 21)
            frame(0x0B, 0, new byte[]{(byte) 0x82, 0, 0, 0, 0, 21});
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            if (approve) {
                int n = receiptNumber++;
                lastRrn = String.format(Locale.US, "%012d", 400000000000L + n);
                lastAuth = String.format(Locale.US, "%06d", 100000 + n);
                r.write(tlv(0xDF05, new byte[]{0}));
                r.write(tlv(0xDF07, lastRrn.getBytes(StandardCharsets.US_ASCII)));
                r.write(tlv(0xDF08, lastAuth.getBytes(StandardCharsets.US_ASCII)));
                r.write(tlv(0xDF09, new byte[]{0}));
                if (lastType == 10) {
                    report.clear();
                } else if (lastType <= 9) {
                    report.add(record(lastType, lastAmount, lastAmountOther, lastRrn, lastAuth));
                }
            } else {
                lastRrn = "";
                lastAuth = "";
                r.write(tlv(0xDF05, new byte[]{1}));
                r.write(tlv(0xDF06, new byte[]{(byte) declineError}));
                r.write(tlv(0xDF09, new byte[]{(byte) hostCode}));
            }
            complete(r.toByteArray());
        }

        void complete(byte[] result) throws IOException {
            byte[] event = new byte[result.length + 1];
            event[0] = 1;
            System.arraycopy(result, 0, event, 1, result.length);
            frame(0x0E, 0, event);
        }

        byte[] readTags(byte[] requested) throws IOException {
            byte[] all = record(lastType, lastAmount, lastAmountOther, lastRrn, lastAuth);
            List<int[]> known = parse(all, 0);
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            for (int tag : tags(requested)) {
                for (int[] t : known) {
                    if (t[0] == tag) r.write(all, t[3], t[2] + t[1] - t[3]);
                }
            }
            return r.toByteArray();
        }

        void report(byte[] data) throws IOException {
            int selector = data.length > 1 ? data[1] : 1;
            if (selector == 1) reportIndex = 0;
            else if (selector == 2) reportIndex++;
            else reportIndex = report.size() - 1;
            if (reportIndex < 0 || reportIndex >= report.size()) {
                frame(0, STATUS_END_OF_REPORT, new byte[0]);
            } else {
                frame(0, 0, report.get(reportIndex));
            }
        }
    }

    /**
     * Unlike a receipt from a real pinpad, which describes the card that was read, every record
     * uses the same fixed merchant, terminal, masked card number and application identifier. Only
     * the type, amounts, RRN and auth code change, and the date and time are taken from this
     * machine's clock when the record is built.
     */
    private byte[] record(int type, int amount, int amountOther, String rrn, String auth) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        Calendar c = Calendar.getInstance();
        try {
            r.write(tlv(0xDF31, "MAGAZIN TEST".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF30, "STR. PRINCIPALA 1".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF2F, "CLUJ".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF29, "MID000000000001".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF10, new byte[]{(byte) type}));
            r.write(tlv(0xDF05, new byte[]{0}));
            r.write(tlv(0xDF12, new byte[]{0}));
            r.write(tlv(0x9F41, new byte[]{0, 0, (byte) bcd(receiptNumber % 100)}));
            r.write(tlv(0x9F1C, "TID00001".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0x9F16, "MID000000000001".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF79, new byte[]{2}));
            r.write(tlv(0xDF0A, "************1234".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF25, new byte[]{0}));
            r.write(tlv(0xDF23, new byte[]{0}));
            r.write(tlv(0x81, int4(amount)));
            if (amountOther > 0) r.write(tlv(0x9F04, int4(amountOther)));
            r.write(tlv(0xDF27, "RON".getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF07, rrn.getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF08, auth.getBytes(StandardCharsets.US_ASCII)));
            r.write(tlv(0xDF61, new byte[]{1}));
            r.write(tlv(0x9F06, new byte[]{(byte) 0xA0, 0, 0, 0, 3, 0x10, 0x10}));
            r.write(tlv(0x9A, new byte[]{(byte) bcd(c.get(Calendar.YEAR) % 100), (byte) bcd(c.get(Calendar.MONTH) + 1), (byte) bcd(c.get(Calendar.DAY_OF_MONTH))}));
            r.write(tlv(0x9F21, new byte[]{(byte) bcd(c.get(Calendar.HOUR_OF_DAY)), (byte) bcd(c.get(Calendar.MINUTE)), (byte) bcd(c.get(Calendar.SECOND))}));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return r.toByteArray();
    }

    /** Model (20), serial number (10), version (4), terminal id (8), then padding; byte 53 = menu type. */
    private byte[] info() {
        byte[] b = new byte[54];
        java.util.Arrays.fill(b, 0, 42, (byte) ' ');
        put(b, 0, "PINPAD STAND-IN");
        put(b, 20, "PP00000001");
        b[30] = 1;
        b[31] = 2;
        b[32] = 3;
        b[33] = 4;
        put(b, 34, "TID00001");
        b[53] = 1;
        return b;
    }

    private byte[] menuInfo() throws IOException {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(tlv(0x9F1E, "PP00000001".getBytes(StandardCharsets.US_ASCII)));
        r.write(tlv(0x9F1C, "TID00001".getBytes(StandardCharsets.US_ASCII)));
        r.write(tlv(0x9F16, "MID000000000001".getBytes(StandardCharsets.US_ASCII)));
        r.write(tlv(0xDF8004, "1.2.3.4".getBytes(StandardCharsets.US_ASCII)));
        r.write(tlv(0x9A, new byte[]{0x24, 0x05, 0x17}));
        r.write(tlv(0x9F21, new byte[]{0x12, 0x30, 0x00}));
        host(r, authHost, 0xDF51, 0xDF52);
        host(r, keysHost, 0xDF7B, 0xDF7C);
        host(r, tmsHost, 0xDF65, 0xDF66);
        r.write(tlv(0xDF53, new byte[]{0x00, 0x01}));
        r.write(tlv(0xDF54, new byte[]{0x00, 0x02}));
        r.write(tlv(0xDF8005, new byte[]{(byte) keysState}));
        return r.toByteArray();
    }

    private static void host(ByteArrayOutputStream r, String host, int ipTag, int portTag) throws IOException {
        String[] p = host.split(":");
        r.write(tlv(ipTag, p[0].getBytes(StandardCharsets.US_ASCII)));
        int port = Integer.parseInt(p[1]);
        r.write(tlv(portTag, new byte[]{(byte) (port >> 8), (byte) port}));
    }

    private void editComm(byte[] data) {
        String authIp = null, keysIp = null, tmsIp = null;
        int authPort = -1, keysPort = -1, tmsPort = -1;
        for (int[] t : parse(data, 0)) {
            String text = new String(data, t[1], t[2], StandardCharsets.US_ASCII);
            int value = valueInt(data, t);
            switch (t[0]) {
                case 0xDF51: authIp = text; break;
                case 0xDF52: authPort = value; break;
                case 0xDF7B: keysIp = text; break;
                case 0xDF7C: keysPort = value; break;
                case 0xDF65: tmsIp = text; break;
                case 0xDF66: tmsPort = value; break;
                default: break;
            }
        }
        if (authIp != null) authHost = authIp + ":" + authPort;
        if (keysIp != null) keysHost = keysIp + ":" + keysPort;
        if (tmsIp != null) tmsHost = tmsIp + ":" + tmsPort;
    }

    // --- BER-TLV helpers ---

    static byte[] tlv(int tag, byte[] value) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        if (tag > 0xFFFF) o.write(tag >> 16);
        if (tag > 0xFF) o.write(tag >> 8);
        o.write(tag);
        if (value.length > 127) {
            o.write(0x81);
        }
        o.write(value.length);
        o.write(value);
        return o.toByteArray();
    }

    /** Tags listed back to back (BER tag bytes). */
    static List<Integer> tags(byte[] data) {
        List<Integer> r = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int tag = data[i] & 0xFF;
            boolean more = (tag & 0x1F) == 0x1F;
            i++;
            while (more && i < data.length) {
                int b = data[i++] & 0xFF;
                tag = (tag << 8) | b;
                more = (b & 0x80) != 0;
            }
            r.add(tag);
        }
        return r;
    }

    /** Each TLV from offset as {tag, valueOffset, valueLength, tlvStart}. */
    static List<int[]> parse(byte[] data, int offset) {
        List<int[]> r = new ArrayList<>();
        int i = offset;
        while (i < data.length) {
            int start = i;
            int tag = data[i] & 0xFF;
            boolean more = (tag & 0x1F) == 0x1F;
            i++;
            while (more && i < data.length) {
                int b = data[i++] & 0xFF;
                tag = (tag << 8) | b;
                more = (b & 0x80) != 0;
            }
            if (i >= data.length) break;
            int len = data[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n && i < data.length; k++) len = (len << 8) | (data[i++] & 0xFF);
            }
            if (i + len > data.length) break;
            r.add(new int[]{tag, i, len, start});
            i += len;
        }
        return r;
    }

    static int valueInt(byte[] data, int[] t) {
        int v = 0;
        for (int k = 0; k < t[2]; k++) v = (v << 8) | (data[t[1] + k] & 0xFF);
        return v;
    }

    private static byte[] int4(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static int bcd(int v) {
        return ((v / 10) << 4) | (v % 10);
    }

    private static void put(byte[] b, int at, String s) {
        byte[] t = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, b, at, t.length);
    }

    static String hex(byte[] b, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < b.length; i++) sb.append(String.format("%02X", b[i] & 0xFF));
        return sb.toString();
    }
}
