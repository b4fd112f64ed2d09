// Stands in for an Ingenico / Newland card terminal on USB (vendor 0x0B00 / 0x05E6, CDC serial
// 115200 8N1), as ro.renvifen.pospayments.terminals.ingeniconewland drives it. No transport of its
// own: a USB connection (in tests, a Robolectric UsbDeviceConnection shadow) hands it what the host
// writes (fromHost) and reads what it answers (toHost).
// Wire protocol: ENQ 05 (login) and EOT 04 (logout) are answered ACK 06. A request is
// 02 LEN(2, big-endian) TLVs 03 CRC16(2) where each TLV is a 2-byte tag, a 1-byte length and the
// value, and CRC16 is poly 0x8005, init 0, over the TLVs; a bad CRC is answered NAK 15, a good one
// ACK 06 followed by the reply frame of the same layout (the host acknowledges it with 06).
// Purchase A000=02, A001 amount in bani (12 ASCII digits), A002 "RON", A003 "946", A108 the
// host's id; reply A100 status (00), A107 card/host code ("00" approved, `declineCode` when
// `approve` is false), A117 transaction id, A106 amount, A10F batch, A109 receipt number.
// Any other request (e.g. A100=01 information) gets A100 00 and A10F/A109.
// A read with nothing to give within its timeout returns -1, as a bulk IN transfer does; `stalls`
// makes the next reads of a reply frame fail at once (-1), as a stalled endpoint does.
// commands: "login", "logout", "purchase <amount> <currency> <currency code> <id>", "ack",
// "other <hex>".
package standins.pinpad;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IngenicoNewlandDevice {
    public final List<String> commands = new CopyOnWriteArrayList<>();
    public volatile boolean approve = true;
    public volatile String declineCode = "05";
    public volatile int stalls;

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream toHost = new ByteArrayOutputStream();
    private int transactions;

    /** Bytes the host wrote (bulk OUT). */
    public synchronized void fromHost(byte[] buffer, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int b = buffer[i] & 0xFF;
            if (pending.size() == 0) {
                if (b == 0x05) {
                    commands.add("login");
                    answer(0x06);
                    continue;
                }
                if (b == 0x04) {
                    commands.add("logout");
                    answer(0x06);
                    continue;
                }
                if (b == 0x06) {
                    commands.add("ack");
                    continue;
                }
                if (b != 0x02) continue;
            }
            pending.write(b);
            byte[] f = pending.toByteArray();
            if (f.length >= 3) {
                int len = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
                if (f.length == len + 6) {
                    pending.reset();
                    request(f, len);
                }
            }
        }
        notifyAll();
    }

    /** Bytes for the host (bulk IN): waits up to timeoutMs for some, returns how many were copied (-1 if none). */
    public synchronized int toHost(byte[] buffer, int offset, int length, int timeoutMs) {
        long end = System.currentTimeMillis() + Math.max(timeoutMs, 1);
        while (toHost.size() == 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return -1;
            try {
                wait(left);
            } catch (InterruptedException e) {
                return -1;
            }
        }
        byte[] all = toHost.toByteArray();
        if (stalls > 0 && all[0] == 0x02) {
            stalls--;
            return -1;
        }
        int n = Math.min(length, all.length);
        System.arraycopy(all, 0, buffer, offset, n);
        toHost.reset();
        toHost.write(all, n, all.length - n);
        return n;
    }

    private void answer(int b) {
        toHost.write(b);
    }

    private void request(byte[] frame, int len) {
        byte[] tlvs = new byte[len];
        System.arraycopy(frame, 3, tlvs, 0, len);
        int crc = ((frame[len + 4] & 0xFF) << 8) | (frame[len + 5] & 0xFF);
        if (frame[len + 3] != 0x03 || crc != crc(tlvs)) {
            answer(0x15);
            return;
        }
        answer(0x06);
        String type = text(tlvs, 0xA000);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int n = ++transactions;
        if (type != null && type.equals("\u0002")) {
            String amount = text(tlvs, 0xA001);
            String id = text(tlvs, 0xA108);
            commands.add("purchase " + amount + " " + text(tlvs, 0xA002) + " " + text(tlvs, 0xA003) + " " + id);
            tlv(reply, 0xA100, new byte[]{0});
            tlv(reply, 0xA107, (approve ? "00" : declineCode).getBytes(StandardCharsets.US_ASCII));
            tlv(reply, 0xA117, String.format("TRX%06d", n).getBytes(StandardCharsets.US_ASCII));
            tlv(reply, 0xA106, String.valueOf(Long.parseLong(amount)).getBytes(StandardCharsets.US_ASCII));
        } else {
            commands.add("other " + PinpadDevice.hex(tlvs, 0));
            tlv(reply, 0xA100, new byte[]{0});
        }
        tlv(reply, 0xA10F, "001".getBytes(StandardCharsets.US_ASCII));
        tlv(reply, 0xA109, String.format("%04d", n).getBytes(StandardCharsets.US_ASCII));
        byte[] data = reply.toByteArray();
        toHost.write(0x02);
        toHost.write(data.length >> 8);
        toHost.write(data.length);
        toHost.write(data, 0, data.length);
        toHost.write(0x03);
        int c = crc(data);
        toHost.write(c >> 8);
        toHost.write(c);
    }

    private static void tlv(ByteArrayOutputStream o, int tag, byte[] value) {
        o.write(tag >> 8);
        o.write(tag);
        o.write(value.length);
        o.write(value, 0, value.length);
    }

    private static String text(byte[] tlvs, int tag) {
        int i = 0;
        while (i + 3 <= tlvs.length) {
            int t = ((tlvs[i] & 0xFF) << 8) | (tlvs[i + 1] & 0xFF);
            int len = tlvs[i + 2] & 0xFF;
            if (i + 3 + len > tlvs.length) break;
            if (t == tag) return new String(tlvs, i + 3, len, StandardCharsets.US_ASCII);
            i += 3 + len;
        }
        return null;
    }

    static int crc(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x8005) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
