/*
 * Parses a device reply into a type byte, a six-byte nrcasa and a two-byte crc. One constructor
 * reads a fixed frame, one reads only a string's first char, and one searches a buffer for its
 * marker byte.
 */
package ro.renvifen.lemonpos.model;

import ro.renvifen.lemonpos.activity.MyApplication;
import ro.renvifen.lemonpos.utils.Logger;

public class AckResponse {

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public byte type;
    byte[] crc, nrcasa;

    /**
     * Expects the marker at index 0 and needs at least seven bytes; from is not used.
     */
    public AckResponse(byte[] buffer, int from) {
        nrcasa = new byte[6];
        crc = new byte[2];
        type = buffer[0];
        for (int i = 1; i < 6 + 1; i++) nrcasa[i - 1] = buffer[i];
        crc[0] = buffer[buffer.length - 2];
        crc[1] = buffer[buffer.length - 1];
    }

    /**
     * Only the type is set; a null or empty string falls back to 0x15, leaving nrcasa and crc all
     * zero.
     */
    public AckResponse(String s) {
        nrcasa = new byte[6];
        crc = new byte[2];
        try {
            type = (byte) s.charAt(0);
        } catch (Exception e) {
            type = 0x15;
        }
    }

    public AckResponse(byte[] buffer) {
        nrcasa = new byte[6];
        crc = new byte[2];
        char[] hexChars = new char[buffer.length * 2];
        // Masking with 0xFF keeps negative bytes in 0..255, e.g. 0xAB gives 171, written as A then
        // B.
        for (int j = 0; j < buffer.length; j++) {
            int v = buffer[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String response = new String(hexChars);
        int a15 = indexOfByte(buffer, 0x15);
        int a06 = indexOfByte(buffer, 0x06);
        int a0e = indexOfByte(buffer, 0x0E);
        MyApplication.logger.write("TREMOL", response, Logger.Levels.DeviceCommunication);

        // Priority is 0x15, then 0x06, then 0x0E, whatever their positions; with none found the
        // type is 0x15 and start is 0.
        type = (byte) (a15 >= 0 ? 0x15 : (a06 >= 0 ? 0x06 : (a0e >= 0 ? 0x0e : 0x15)));
        int start = a15 >= 0 ? a15 : (a06 >= 0 ? a06 : (a0e >= 0 ? a0e : 0));
        int end = start + 7;
        // E.g. 0x06 at index 0 of 9 bytes gives end 7: nrcasa takes bytes 1 to 6, crc bytes 7 and
        // 8; a shorter tail leaves both zeroed.
        if (end <= buffer.length) {
            for (int i = start + 1; i < end; i++) nrcasa[i - start - 1] = buffer[i];
            crc[0] = buffer[buffer.length - 2];
            crc[1] = buffer[buffer.length - 1];
        }
    }

    private static int indexOfByte(byte[] buffer, int value) {
        for (int i = 0; i < buffer.length; i++) if ((buffer[i] & 0xFF) == value) return i;
        return -1;
    }

    /**
     * Appends each byte's signed decimal value with no separator, so {-1, 12} yields "-112".
     */
    public static String convertToString(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length);
        for (int i = 0; i < buffer.length; i++) sb.append(String.valueOf(buffer[i]));
        return sb.toString();
    }
}
