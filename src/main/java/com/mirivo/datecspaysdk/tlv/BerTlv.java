/*
 * Reads and writes BER-TLV items, each held as an int tag plus a value byte array.
 * create(ByteBuffer) decodes one item and advances the buffer. find walks a flat sequence of items
 * with create until the tag matches. toByteArray encodes an item back using the shortest length
 * form, and listToByteArray joins several such encodings. Only top-level items are scanned; the
 * values of constructed tags are not searched inside.
 */
package com.mirivo.datecspaysdk.tlv;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * One BER-TLV item: multi-byte tags (first byte xxx11111, then bytes with bit 8 set while more
 * follow) and short or long form lengths (0x81 nn, 0x82 nn nn ...).
 */
public class BerTlv {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private final Tag tag;
    private final byte[] value;

    public BerTlv(int tag, byte[] value) {
        this(new Tag(tag), value);
    }

    public BerTlv(Tag tag, byte[] value) {
        this.tag = tag;
        // A null value becomes an empty array, so getLength, getValueInt and toByteArray never see
        // null.
        this.value = value != null ? value : new byte[0];
    }

    public static BerTlv create(Tag tag, byte[] value) {
        return new BerTlv(tag, value);
    }

    /**
     * Reads one TLV at the buffer's position and moves the position past it.
     *
     * @throws IllegalArgumentException when the data ends inside the TLV
     */
    public static BerTlv create(ByteBuffer buffer) {
        try {
            int b = buffer.get() & 0xFF;
            int tag = b;
            // Low five bits all set means more tag bytes follow. 9F 1E gives 0x9F1E; DF 80 04
            // continues past 80, whose bit 8 is set, to give 0xDF8004.
            if ((b & 0x1F) == 0x1F) {
                do {
                    b = buffer.get() & 0xFF;
                    tag = (tag << 8) | b;
                } while ((b & 0x80) != 0);
            }

            int length = buffer.get() & 0xFF;
            // In the long form, the low seven bits count the length bytes that follow: 82 01 2C
            // gives 300.
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (buffer.get() & 0xFF);
                }
            }

            // A four-byte length with its top bit set comes out negative. Such a length, or any
            // length longer than the remaining bytes, is rejected before the array is allocated.
            if (length < 0 || length > buffer.remaining()) {
                throw new IllegalArgumentException("Invalid TLV data");
            }
            byte[] value = new byte[length];
            buffer.get(value);
            return new BerTlv(tag, value);
        } catch (BufferUnderflowException e) {
            throw new IllegalArgumentException("Invalid TLV data", e);
        }
    }

    /**
     * Finds the first TLV with the given tag among the TLVs of data, or null when there is none.
     */
    public static BerTlv find(byte[] data, int tag) {
        if (data == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        try {
            // Empty data never enters the loop and returns null.
            while (buffer.hasRemaining()) {
                BerTlv tlv = create(buffer);
                if (tlv.getTag().toIntValue() == tag) {
                    return tlv;
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }

    public static byte[] listToByteArray(List<BerTlv> list) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BerTlv tlv : list) {
            byte[] bytes = tlv.toByteArray();
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    public Tag getTag() {
        return tag;
    }

    public int getLength() {
        return value.length;
    }

    public byte[] getValue() {
        return value;
    }

    /**
     * The value read as an unsigned big-endian number.
     */
    public int getValueInt() {
        // Reads the value big-endian, so 01 BB gives 443. With more than four bytes, only the last
        // four remain.
        int result = 0;
        for (byte b : value) {
            result = (result << 8) | (b & 0xFF);
        }
        return result;
    }

    public String getValueString() {
        // Decodes with the platform default charset.
        return new String(value);
    }

    public String getValueString(String charsetName) {
        try {
            return new String(value, charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default instead of failing.
            return new String(value);
        }
    }

    public String getValueHexString() {
        char[] chars = new char[value.length * 2];
        for (int i = 0; i < value.length; i++) {
            chars[i * 2] = HEX[(value[i] & 0xFF) >> 4];
            chars[i * 2 + 1] = HEX[value[i] & 0x0F];
        }
        return new String(chars);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] tagBytes = tag.getBytes();
        out.write(tagBytes, 0, tagBytes.length);

        int length = value.length;
        // Uses the shortest length form: 100 gives 64, 200 gives 81 C8, and 300 gives 82 01 2C.
        // write(int) keeps only the low eight bits, so each shifted write emits one byte.
        if (length < 0x80) {
            out.write(length);
        } else if (length <= 0xFF) {
            out.write(0x81);
            out.write(length);
        } else if (length <= 0xFFFF) {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        } else {
            out.write(0x83);
            out.write(length >> 16);
            out.write(length >> 8);
            out.write(length);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return tag + " " + getValueHexString();
    }
}
