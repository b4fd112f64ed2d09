package com.mirivo.datecspaysdk.tlv;

/**
 * A BER-TLV tag held as the int of its bytes read big-endian, e.g. 0x81, 0x9F41 or 0xDF8003.
 */
public class Tag {

    private final int value;

    public Tag(int value) {
        this.value = value;
    }

    /**
     * The tag's bytes, big-endian and without leading zero bytes: 0x81 gives 81, 0xDF8003 gives
     * DF 80 03.
     */
    public byte[] getBytes() {
        int size = 1;
        if ((value & 0xFF000000) != 0) {
            size = 4;
        } else if ((value & 0x00FF0000) != 0) {
            size = 3;
        } else if ((value & 0x0000FF00) != 0) {
            size = 2;
        }
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >> (8 * (size - 1 - i)));
        }
        return bytes;
    }

    public int toIntValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && ((Tag) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toHexString(value).toUpperCase();
    }
}
