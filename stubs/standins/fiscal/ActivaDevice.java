// Stands in for an Activa fiscal printer (PRINTER_TYPE 7, driver fiscal/Activa). Its wire protocol:
// request 02 LEN SEQ CMD DATA CS1 CS2 0A, LEN = data length + 35, CS = XOR of LEN, SEQ, CMD and the
// data, sent as 0x30|high nibble, 0x30|low nibble; a bad checksum is answered 0x15 (NAK). Over TCP
// the device greets each connection with '@' (what the driver's init waits for). Status (0x20) and
// the VAT table (0x62) are answered with a frame of the same layout; every other command with the
// 7-byte ACK 06 SEQ FPR CMDERR CS1 CS2 0A, FPR/CMDERR '0' when all is well.
// commands: "<cmd decimal> <data>", data fields separated by ';' (48 open, 49 sale, 53 payment,
// 55 free text, 56 close, 57 cancel, 59 cash in/out, 124 X/Z report, 32 status, 98 VAT table).
// failures: "<cmd decimal>" -> command error key of ActivaCommands.errors2 (e.g. "34" Syntax error).
// vatTable: what 0x62 answers, "19.00%;9.00%;5.00%;0.00%;" by default (VAT group n is entry n).
package standins.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ActivaDevice extends DeviceStandIn {
    public volatile String vatTable = "19.00%;9.00%;5.00%;0.00%;";
    /** Whether a TCP connection is greeted with '@'. */
    public volatile boolean greet = true;

    public ActivaDevice() throws IOException {
        super();
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        if (greet) {
            out.write('@');
            out.flush();
        }
        while (true) {
            if (readByte(in) != 0x02) continue;
            int len = readByte(in);
            int dataLen = len - 35;
            byte[] rest = readBytes(in, Math.max(dataLen, 0) + 5); // SEQ CMD DATA CS1 CS2 0A
            int x = len;
            for (int i = 0; i < dataLen + 2; i++) x ^= rest[i] & 0xFF;
            if (dataLen < 0 || rest[dataLen + 2] != (byte) (0x30 | ((x >> 4) & 0xF))
                    || rest[dataLen + 3] != (byte) (0x30 | (x & 0xF)) || rest[dataLen + 4] != 0x0A) {
                out.write(0x15);
                out.flush();
                continue;
            }
            int seq = rest[0] & 0xFF;
            int cmd = rest[1] & 0xFF;
            String data = new String(rest, 2, dataLen, StandardCharsets.UTF_8);
            record(cmd + " " + data);
            if (cmd == 32) {
                byte[] st = "00000000".getBytes(StandardCharsets.ISO_8859_1);
                if (receiptOpen) st[3] = (byte) 0xB0; // bit 24 of the status: receipt open
                out.write(frame(seq, cmd, st));
            } else if (cmd == 98) {
                out.write(frame(seq, cmd, vatTable.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                String fail = failures.get(String.valueOf(cmd));
                if (fail == null) {
                    if (cmd == 48) receiptOpen = true;
                    if (cmd == 56 || cmd == 57) receiptOpen = false;
                }
                int err = fail == null ? 0x30 : Integer.parseInt(fail, 16);
                int cs = seq ^ 0x30 ^ err;
                out.write(new byte[]{0x06, (byte) seq, 0x30, (byte) err,
                        (byte) (0x30 | ((cs >> 4) & 0xF)), (byte) (0x30 | (cs & 0xF)), 0x0A});
            }
            out.flush();
        }
    }

    private static byte[] frame(int seq, int cmd, byte[] data) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        int len = data.length + 35;
        int x = len ^ seq ^ cmd;
        for (byte b : data) x ^= b & 0xFF;
        f.write(0x02);
        f.write(len);
        f.write(seq);
        f.write(cmd);
        f.write(data, 0, data.length);
        f.write(0x30 | ((x >> 4) & 0xF));
        f.write(0x30 | (x & 0xF));
        f.write(0x0A);
        return f.toByteArray();
    }
}
