package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The protocol of the current models. Same family as {@link TransportProtocolV1}, with wider
 * fields and eight status bytes.
 * <p>
 * Request: PRE 0x01, LEN (4 bytes), SEQ, CMD (4 bytes), DATA, 0x05, BCC (4 bytes), POST 0x03.
 * <br>
 * Reply: 0x01, LEN (4 bytes), SEQ, CMD (4 bytes), DATA, 0x04, STATUS (8 bytes), 0x05, BCC (4
 * bytes), 0x03.
 * <p>
 * Every 4-byte field carries a 16-bit value as four nibbles, each sent as 0x30 plus the nibble,
 * most significant first (0x1A3 is sent as "01:3"). LEN is 0x20 plus the count of bytes from LEN
 * through 0x05; BCC is the sum of the bytes from LEN through 0x05. SEQ runs from 0x20 to 0xFF.
 * While busy the device sends 0x16 (wait) before the reply; 0x15 asks to send the request again.
 * DATA is text in the code page, its fields separated by tabs; the first field of a reply is the
 * error code.
 */
public final class TransportProtocolV2 extends AbstractTransportProtocol {
    /**
     * Payloads longer than this are rejected when sending and when receiving.
     */
    public static final int MAX_DATA_SIZE = 496;

    /**
     * Status bytes of the latest reply, overwritten by each one.
     */
    private final byte[] mSB = new byte[8];

    /**
     * @param encoding the Windows code page of the text, 1250 for Romanian
     */
    public TransportProtocolV2(InputStream istream, OutputStream ostream, int encoding) {
        super(istream, ostream, DEFAULT_TIMEOUT);
        mEncoding = encoding;
        mPackageSequance = 0x20;
    }

    @Override
    public String customCommand(int command, String data) throws IOException {
        mPackageSequance++;
        if (mPackageSequance > 0xff) {
            mPackageSequance = 0x20;
        }

        // Drop stale bytes so that they are not read as this reply
        this.mSocket.clear();

        LOGGER.severe(String.format("> (%d) %s", command, data));

        StopWatch watch = new StopWatch();

        this.writePacket(command, data);
        String value = this.readPacket();

        LOGGER.severe(String.format("< (%d) \"%s\" in %dms", command, value, (int) watch.getElapsedTime()));

        return value;
    }

    private static void putWord(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) (0x30 + ((value >> 12) & 0x0f));
        buffer[offset + 1] = (byte) (0x30 + ((value >> 8) & 0x0f));
        buffer[offset + 2] = (byte) (0x30 + ((value >> 4) & 0x0f));
        buffer[offset + 3] = (byte) (0x30 + (value & 0x0f));
    }

    private static int getWord(byte[] buffer, int offset) throws IOException {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int nibble = (buffer[offset + i] & 0xFF) - 0x30;
            if (nibble < 0 || nibble > 0x0f) {
                throw new IOException("Invalid data received!");
            }
            value = (value << 4) | nibble;
        }
        return value;
    }

    @Override
    protected void writePacket(int command, String data) throws IOException {
        byte[] payload = new byte[(data != null ? data.length() : 0) * 4];
        int len = toAnsi(data, payload, 0, mEncoding);

        if (len > MAX_DATA_SIZE) {
            throw new java.lang.IllegalArgumentException("Lenght of the packet exceeds the limits!");
        }

        byte[] packet = new byte[len + 16];
        packet[0] = 0x01; //PRE
        putWord(packet, 1, 0x20 + 10 + len); //LEN
        packet[5] = (byte) mPackageSequance; //SEQ
        putWord(packet, 6, command); //CMD
        System.arraycopy(payload, 0, packet, 10, len); //DATA
        packet[10 + len] = 0x05; //PST

        int crc = 0;
        for (int i = 1; i <= 10 + len; i++) {
            crc += packet[i] & 0xFF;
        }
        putWord(packet, 11 + len, crc); //BCC
        packet[15 + len] = 0x03; //EOT

        int n = 0;
        for (; ; ) {
            mSocket.write(packet, 0, packet.length);
            mSocket.flush();

            int status;
            // 0x16 bytes are skipped while the device is busy
            do {
                status = read();
            } while (status == 0x16);

            if (status == 0x15) {
                // A second NAK aborts, so there are at most two attempts
                n++;
                if (n >= 2) {
                    throw new IOException("Invalid packet checksum!");
                }
            } else if (status == 0x01) {
                // The start of the reply is consumed here, so readPacket begins at LEN
                return;
            } else {
                throw new IOException("Invalid data received!");
            }
        }
    }

    @Override
    protected String readPacket() throws IOException {
        byte[] head = new byte[9];
        read(head, 0, 9); //LEN, SEQ, CMD

        // LEN counts LEN (4), SEQ, CMD (4), DATA, 0x04, the status bytes and 0x05, plus 0x20
        int length = getWord(head, 0) - 0x20 - 11 - mSB.length;
        if (length < 0 || length > MAX_DATA_SIZE) {
            throw new IOException("Invalid data received!");
        }

        int crc = 0;
        for (byte b : head) {
            crc += b & 0xFF;
        }

        byte[] packet = new byte[length];
        read(packet, 0, length); //DATA
        for (byte b : packet) {
            crc += b & 0xFF;
        }

        int b = read();
        if (b != 0x04) { //End of data marker
            throw new IOException("Invalid data received!");
        }
        crc += b;

        byte[] status = new byte[mSB.length];
        read(status, 0, status.length); //STATUS
        for (byte s : status) {
            crc += s & 0xFF;
        }

        b = read();
        if (b != 0x05) { //End of status marker
            throw new IOException("Invalid data received!");
        }
        crc += b;

        byte[] bcc = new byte[4];
        read(bcc, 0, 4);
        if (getWord(bcc, 0) != (crc & 0xFFFF)) {
            throw new IOException("Invalid CRC!");
        }

        b = read();
        if (b != 0x03) {
            throw new IOException("Invalid data received!");
        }

        System.arraycopy(status, 0, mSB, 0, mSB.length);
        return toUnicode(packet, 0, length, mEncoding);
    }

    @Override
    public boolean isStatusBitTriggered(int offset, int bit) {
        return (mSB[offset] & (1 << bit)) != 0;
    }

    @Override
    public byte[] getStatusBytes() {
        return mSB;
    }
}
