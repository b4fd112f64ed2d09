// Stands in for a Mirivo (Datecs-family) fiscal printer driven through the vendor SDK
// (PRINTER_TYPE 6, driver fiscal/Mirivo, and printers/BC50Printer), over TCP, Bluetooth/USB via
// attach(), or as the BlueCash terminal's built-in module (useAsBlueCash(): the com.android.fiscal
// stand-in connects to this port). Wire protocol as com/mirivo/fiscalprinter/SDK/TransportProtocolV2:
// request 01 LEN(4) SEQ CMD(4) DATA 05 BCC(4) 03; reply [0x16 while busy] 01 LEN(4) SEQ CMD(4) DATA
// 04 STATUS(8) 05 BCC(4) 03, 4-byte fields as nibbles 0x30+n, LEN = 0x20 + bytes from LEN to 05,
// BCC = sum of those bytes; a bad checksum is answered 0x15. DATA is cp1250 text with tab-separated
// fields, the first field of a reply being the error code ("0").
// Command 90 answers the model name (`model`, "FMP-350" by default); 48 opens a receipt (status
// byte 2 bit 3 set while open), 56 closes and 60 cancels it; 69 is the X/Z report, 70 cash in/out.
// commands: "<cmd decimal> <data>", e.g. "48 1\t0001\t1\t\t\t", "70 0\t10.0\t".
// failures: "<cmd decimal>" -> error code to answer (e.g. "-111024").
package standins.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class MirivoDevice extends DeviceStandIn {
    private static final Charset CP1250 = Charset.forName("windows-1250");
    public volatile String model = "FMP-350";
    public volatile int busyBytes = 1;

    public MirivoDevice() throws IOException {
        super();
    }

    /** Points the com.android.fiscal stand-in (BlueCash, PDA.MAC "bluecash") at this device. */
    public MirivoDevice useAsBlueCash() {
        System.setProperty("com.android.fiscal.port", String.valueOf(port()));
        return this;
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            if (readByte(in) != 0x01) continue;
            byte[] lenb = readBytes(in, 4);
            int len = word(lenb, 0) - 0x20 - 10;
            if (len < 0) continue;
            byte[] rest = readBytes(in, 1 + 4 + len + 1 + 4 + 1); // SEQ CMD DATA 05 BCC 03
            int sum = 0;
            for (byte b : lenb) sum += b & 0xFF;
            for (int i = 0; i < 5 + len + 1; i++) sum += rest[i] & 0xFF;
            if (word(rest, 6 + len) != (sum & 0xFFFF)) {
                out.write(0x15);
                out.flush();
                continue;
            }
            int seq = rest[0] & 0xFF;
            int cmd = word(rest, 1);
            String data = new String(rest, 5, len, CP1250);
            record(cmd + " " + data);
            String fail = failures.get(String.valueOf(cmd));
            String answer;
            if (fail != null) {
                answer = fail + "\t";
            } else {
                switch (cmd) {
                    case 90: answer = "0\t" + model + "\t1.00\t"; break;
                    case 48: receiptOpen = true; answer = "0\t1\t"; break;
                    case 56: case 60: receiptOpen = false; answer = "0\t1\t"; break;
                    case 69: answer = "0\t1\t0.00\t0.00\t0.00\t0.00\t0.00\t0.00\t0.00\t"; break;
                    case 70: answer = "0\t0.00\t0.00\t0.00\t"; break;
                    default: answer = "0\t";
                }
            }
            byte[] a = answer.getBytes(CP1250);
            byte[] status = new byte[8];
            java.util.Arrays.fill(status, (byte) 0x80); // bit 7: "for internal use 1", always set
            if (receiptOpen) status[2] |= 1 << 3;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            putWord(body, 0x20 + 4 + 1 + 4 + a.length + 1 + 8 + 1);
            body.write(seq);
            putWord(body, cmd);
            body.write(a);
            body.write(0x04);
            body.write(status);
            body.write(0x05);
            int crc = 0;
            for (byte b : body.toByteArray()) crc += b & 0xFF;
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            for (int i = 0; i < busyBytes; i++) r.write(0x16);
            r.write(0x01);
            r.write(body.toByteArray());
            putWord(r, crc & 0xFFFF);
            r.write(0x03);
            out.write(r.toByteArray());
            out.flush();
        }
    }

    private static int word(byte[] b, int off) {
        int v = 0;
        for (int i = 0; i < 4; i++) v = (v << 4) | (((b[off + i] & 0xFF) - 0x30) & 0xF);
        return v;
    }

    private static void putWord(ByteArrayOutputStream o, int v) {
        for (int shift = 12; shift >= 0; shift -= 4) o.write(0x30 + ((v >> shift) & 0xF));
    }
}
