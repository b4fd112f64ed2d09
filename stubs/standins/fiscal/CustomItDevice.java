// Stands in for a Custom (CustomIt) fiscal printer (PRINTER_TYPE 10, driver fiscal/CustomIt). Its
// wire protocol: request STX, two counter digits, '0', the command text, two checksum digits
// (sum of the character codes of counter, '0' and command, mod 100), ETX. A bad checksum is
// answered 0x15 (NAK); otherwise ACK 0x06, then STX + counter + '0' + reply + checksum + ETX,
// where the reply repeats the first four command characters followed by "0000" (byte 8 of the
// frame is '1' in the answer to "1111" while a document is open), or is "ERR" + two-digit code.
// commands: the command text, e.g. "1111", "30022..." (open), "33021..." (sale), "3007..."
// (payment), "3013" (close), "2003" X report, "2002" Z report, "7106D..." / "7106P..." cash
// in/out, "6416YYYYMMX" ANAF file extraction.
// failures: first four command characters -> two-digit error code (e.g. "2002" -> "70").
package standins.fiscal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CustomItDevice extends DeviceStandIn {
    public CustomItDevice() throws IOException {
        super();
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        while (true) {
            if (readByte(in) != 0x02) continue;
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            int b;
            while ((b = readByte(in)) != 0x03) f.write(b);
            String frame = f.toString("ISO-8859-1");
            if (frame.length() < 5) {
                out.write(0x15);
                out.flush();
                continue;
            }
            String counter = frame.substring(0, 2);
            String body = frame.substring(2, frame.length() - 2); // '0' + command
            if (!frame.substring(frame.length() - 2).equals(checksum(counter + body))) {
                out.write(0x15);
                out.flush();
                continue;
            }
            String cmd = body.substring(1);
            record(cmd);
            String key = cmd.length() >= 4 ? cmd.substring(0, 4) : cmd;
            String fail = failures.get(key);
            String reply;
            if (fail != null) {
                reply = "ERR" + fail;
            } else {
                reply = key + "0000";
                if (cmd.equals("1111") && receiptOpen) reply = key + "1000";
                if (cmd.startsWith("30022")) receiptOpen = true;
                if (cmd.equals("3013") || cmd.equals("33028")) receiptOpen = false;
            }
            String r = counter + "0" + reply;
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(0x06);
            o.write(0x02);
            o.write(r.getBytes(StandardCharsets.ISO_8859_1));
            o.write(checksum(r).getBytes(StandardCharsets.ISO_8859_1));
            o.write(0x03);
            out.write(o.toByteArray());
            out.flush();
        }
    }

    private static String checksum(String s) {
        int sum = 0;
        for (char c : s.toCharArray()) sum += c;
        sum %= 100;
        return "" + sum / 10 + sum % 10;
    }
}
