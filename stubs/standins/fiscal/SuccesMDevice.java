// Stands in for a SuccesM fiscal printer (PRINTER_TYPE 3, driver fiscal/SuccesmClass). Its wire
// protocol: request 01 LEN SEQ CMD DATA 05 BCC(4) 03 (LEN = 0x20 + 4 + data length, BCC = sum of
// LEN..05 as four digits 0x30+nibble); a bad checksum is answered 0x15 (NAK). The reply is
// [0x16 while busy] 01 LEN SEQ CMD DATA 04 STATUS(6) 05 BCC(4) 03, LEN = 0x20 + 11 + data length.
// Status query 0x4C ('T') answers data '1'... when a receipt is open, '0'... otherwise.
// commands: "<cmd decimal> <data>", e.g. "48 1,0,1" (open), "52 Paine\tA5.00*1.000,-0.00" (sale),
// "53 \t<type>10.00" (payment), "56 " (close), "54 text", "130 " (cancel), "76 T" (status).
// failures: "<cmd decimal>" -> error number put in status byte 3 (e.g. "5" = "(5) The amount is 0.").
// busyBytes: how many 0x16 bytes precede each reply.
package standins.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SuccesMDevice extends DeviceStandIn {
    public volatile int busyBytes = 1;

    public SuccesMDevice() throws IOException {
        super();
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            if (readByte(in) != 0x01) continue;
            int len = readByte(in);
            int dataLen = len - 0x20 - 4;
            byte[] rest = readBytes(in, dataLen + 8); // SEQ CMD DATA 05 BCC(4) 03
            int sum = len;
            for (int i = 0; i < dataLen + 3; i++) sum += rest[i] & 0xFF;
            String bcc = new String(rest, dataLen + 3, 4, StandardCharsets.ISO_8859_1);
            if (dataLen < 0 || !bcc.equals(digits(sum))) {
                out.write(0x15);
                out.flush();
                continue;
            }
            int seq = rest[0] & 0xFF;
            int cmd = rest[1] & 0xFF;
            String data = new String(rest, 2, dataLen, StandardCharsets.ISO_8859_1);
            record(cmd + " " + data);
            byte[] status = {(byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80};
            String fail = failures.get(String.valueOf(cmd));
            if (fail != null) status[3] = (byte) (Integer.parseInt(fail) << 2);
            String answer = "";
            if (cmd == 0x4C) {
                answer = receiptOpen ? "1,0,0" : "0,0,0";
            } else if (fail == null) {
                if (cmd == 0x30) receiptOpen = true;
                if (cmd == 0x38 || cmd == 0x82) receiptOpen = false;
                if (cmd == 0x30 || cmd == 0x38) answer = "1,1";
            }
            byte[] a = answer.getBytes(StandardCharsets.ISO_8859_1);
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            for (int i = 0; i < busyBytes; i++) r.write(0x16);
            r.write(0x01);
            int s = 0x20 + 11 + a.length;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(s);
            body.write(seq);
            body.write(cmd);
            body.write(a);
            body.write(0x04);
            body.write(status);
            body.write(0x05);
            int rsum = 0;
            for (byte b : body.toByteArray()) rsum += b & 0xFF;
            r.write(body.toByteArray());
            r.write(digits(rsum).getBytes(StandardCharsets.ISO_8859_1));
            r.write(0x03);
            out.write(r.toByteArray());
            out.flush();
        }
    }

    private static String digits(int sum) {
        StringBuilder sb = new StringBuilder();
        for (int shift = 12; shift >= 0; shift -= 4) sb.append((char) (0x30 + ((sum >> shift) & 0xF)));
        return sb.toString();
    }
}
