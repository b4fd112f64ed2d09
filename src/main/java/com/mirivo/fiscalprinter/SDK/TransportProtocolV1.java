/*
 * Sends one command with text data as a framed packet and returns the device's text reply, keeping
 * the six status bytes of that reply for later checks. customCommand advances the sequence number,
 * clears stale input on the socket, calls writePacket, which frames, checksums, sends and waits
 * for an acknowledgement (resending once on a negative one), and then calls readPacket, which
 * checks markers and checksum, stores the status bytes and decodes the data. isStatusBitTriggered
 * and getStatusBytes read the status kept from the last reply, so they are only meaningful after a
 * command has completed. Socket access, byte reads, the encoding and text conversion come from the
 * inherited base class.
 */
package com.mirivo.fiscalprinter.SDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class TransportProtocolV1 extends AbstractTransportProtocol {
    /**
     * The upper limit in characters for outgoing data and in bytes for incoming data; writePacket
     * rejects longer data and readPacket rejects replies whose length field exceeds it.
     */
    public static final int MAX_DATA_SIZE = 218;

    /**
     * Overwritten by every readPacket call, so it always holds the status of the most recent
     * reply.
     */
    private byte[] mSB = new byte[6];

    /**
     * The sequence starts at 0x20, but customCommand increments before sending, so the first
     * packet carries 0x21.
     */
    public TransportProtocolV1(FiscalSocket s) {
        super(s);
        mPackageSequance = 0x20;
    }

    public TransportProtocolV1(FiscalSocket s, int timeout) {
        super(s, timeout);
        mPackageSequance = 0x20;
    }

    public TransportProtocolV1(InputStream istream, OutputStream ostream, int timeout) {
        super(istream, ostream, timeout);
        mPackageSequance = 0x20;
    }

    @Override
    public String customCommand(int command, String data) throws IOException {
        // Keeps the sequence within 0x20 to 0x7F: after 0x7F the increment gives 0x80, which wraps
        // to 0x20.
        mPackageSequance++;
        if (mPackageSequance > 0x7f) {
            mPackageSequance = 0x20;
        }

        //Clear the input buffer to read correct data
        this.mSocket.clear();

        LOGGER.severe(String.format("> (%d) %s", command, data));

        StopWatch watch = new StopWatch();

        // The reply is read only after writePacket has received the acknowledgement byte, which is
        // left in the stream right before the reply's length byte.
        this.writePacket(command, data);
        String value = this.readPacket();

        LOGGER.severe(String.format("< (%d) \"%s\" in %dms", command, value, (int) watch.getElapsedTime()));

        return value;
    }

    @Override
    protected void writePacket(int command, String data) throws IOException {
        // Counts negative acknowledgements; a second one throws, so one packet is sent at most
        // twice.
        int n = 0;

        for (; ; ) {
            // Room for the data plus the 10 framing bytes
            byte[] packet = new byte[MAX_DATA_SIZE + 10];

            // Null data is sent as an empty field; the offsets below reserve exactly len bytes for
            // the data, one per character.
            int len = data != null ? data.length() : 0;

            // Checked before anything is written, so oversized data never reaches the device.
            if (len > MAX_DATA_SIZE) {
                throw new java.lang.IllegalArgumentException("Lenght of the packet exceeds the limits!");
            }

            packet[0] = 0x01; //PRE
            // The length byte is the data length plus 36, so 10 characters give 46 and empty data
            // gives 36.
            packet[1] = (byte) (len + 36); //LEN
            packet[2] = (byte) mPackageSequance; //SEQ
            packet[3] = (byte) command; //CMD

            /* DATA */
            toAnsi(data, packet, 4, mEncoding);

            // The 0x05 marker follows the data directly, at index 4 + len.
            packet[4 + len] = 0x05; //Mark the start of status fields

            //Add length bytes to checksum
            int crc = 0;
            // Sums bytes from LEN through the 0x05 marker, leaving out the PRE byte; for empty
            // data that is 36, SEQ, CMD and 5.
            for (int i = 1; i < 4 + len + 1; i++) {
                crc = crc + (packet[i] & 0xFF);
            }

            // Each 4-bit group of the low 16 bits becomes 0x30 plus its value, so a sum of 0x01A3
            // is sent as '0', '1', ':' and '3'; bits above 16 are not sent.
            packet[4 + len + 1] = (byte) (0x30 + ((crc >> 12) & 0x0f)); //CRC1
            packet[4 + len + 2] = (byte) (0x30 + ((crc >> 8) & 0x0f)); //CRC2
            packet[4 + len + 3] = (byte) (0x30 + ((crc >> 4) & 0x0f)); //CRC3
            packet[4 + len + 4] = (byte) (0x30 + ((crc >> 0) & 0x0f)); //CRC4

            packet[5 + len + 4] = 0x03;//POST

            // PRE, LEN, SEQ, CMD, data, marker, four checksum digits and POST make 10 + len bytes,
            // matching the POST index 9 + len.
            mSocket.write(packet, 0, 6 + len + 4);
            mSocket.flush();

            int status;
            // Skips any number of 0x16 bytes and stops at the first other byte.
            for (; ; ) {
                read(packet, 0, 1);
                status = packet[0];
                if ((status & 0xFF) == 0x16) continue;//wait for sync byte
                break;
            }

            // On 0x15 the loop rebuilds and resends the same packet with the same sequence number.
            if (status == 0x15) {
                n++;
                if (n >= 2) {
                    throw new IOException("Invalid packet checksum!");
                }
            } else {
                // 0x01 is taken as the first byte of the reply packet and consumed here, which is
                // why readPacket starts at the length byte.
                if (status == 0x01) {
                    return;
                } else {
                    throw new IOException("Invalid data received!");
                }
            }
        }
    }

    @Override
    protected String readPacket() throws IOException {
        byte[] packet = new byte[MAX_DATA_SIZE];

        int crc = 0;

        int b = read();
        // The data length is the length byte minus 43, so a length byte of 53 means 10 data bytes;
        // anything below 43 or over 218 bytes of data is rejected.
        int length = b - 43; //Data size
        if (length < 0 || length > packet.length) {
            throw new IOException("Invalid data received!");
        }
        // The checksum covers LEN, SEQ, CMD, data, both markers and the six status bytes, but not
        // the final digits or POST; SEQ and CMD are summed but not compared with what was sent.
        crc += b;
        crc += read(); //SEQ
        crc += read(); //CMD

        read(packet, 0, length); //DATA

        for (int i = 0; i < length; i++) {
            crc += packet[i] & 0xFF;
        }

        b = read();

        if (b != 0x04) { //End of data marker
            throw new IOException("Invalid data received!");
        }

        crc += b;

        // The status bytes are stored before the checksum is verified, so after an "Invalid CRC!"
        // failure they hold the unverified values.
        read(mSB, 0, mSB.length); //STATUS

        for (byte status : mSB) {
            crc += status & 0xFF;
        }

        b = read();

        if (b != 0x05) { //End of status marker
            throw new IOException("Invalid data received!");
        }

        crc += b;

        int a1 = read();
        int a2 = read();
        int a3 = read();
        int a4 = read();

        // Subtracting the received four-digit value leaves zero only when it equals the computed
        // sum, e.g. '0','1',':','3' removes 0x01A3.
        crc = crc - (a1 - 0x30 << 12);
        crc = crc - (a2 - 0x30 << 8);
        crc = crc - (a3 - 0x30 << 4);
        crc = crc - (a4 - 0x30 << 0);

        if (crc != 0) {
            throw new IOException("Invalid CRC!");
        }

        b = read();
        if (b != 0x03) {
            throw new IOException("Invalid data received!");
        }

        // Only the first length bytes of the buffer are decoded, using the inherited encoding.
        return toUnicode(packet, 0, length, mEncoding);
    }

    @Override
    public boolean isStatusBitTriggered(int offset, int bit) {
        // offset selects one of the six status bytes (0 to 5) and bit selects 0 to 7, so offset 1,
        // bit 3 tests 0x08 of the second byte; any other offset throws
        // ArrayIndexOutOfBoundsException.
        return ((mSB[offset] & (1 << bit)) > 0);
    }

    @Override
    public byte[] getStatusBytes() {
        // Returns the field itself, not a copy, so its contents change with the next command and
        // any change the caller makes also affects isStatusBitTriggered.
        return mSB;
    }
}
