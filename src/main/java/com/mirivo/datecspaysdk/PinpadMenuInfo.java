package com.mirivo.datecspaysdk;

import com.mirivo.datecspaysdk.tlv.BerTlv;

/**
 * Reply of sub-command 29 (menu information): a list of BER-TLVs, like the report and tag
 * replies. Tags (an absent tag leaves its field empty):
 * <ul>
 *     <li>9F1E serial number, 9F1C terminal id, 9F16 merchant id (text)
 *     <li>DF8004 software version (text)
 *     <li>9A build date (BCD YYMMDD), 9F21 build time (BCD HHMMSS)
 *     <li>DF51/DF52 authorization host ip (text) / port (2 bytes big-endian)
 *     <li>DF7B/DF7C keys loading host ip / port, DF65/DF66 TMS host ip / port
 *     <li>DF53 authorization NII, DF54 key management NII (BCD)
 *     <li>DF8005 system keys state (1 byte, the {@link SystemKeyState} ordinal)
 * </ul>
 */
public class PinpadMenuInfo {

    public enum SystemKeyState {
        NOT_LOADED,
        LOADED,
        DECOMMISSIONED,
        UNKNOWN
    }

    public static final int TAG_SERIAL_NUMBER = 0x9F1E;
    public static final int TAG_TERMINAL_ID = 0x9F1C;
    public static final int TAG_MERCHANT_ID = 0x9F16;
    public static final int TAG_SOFT_VERSION = 0xDF8004;
    public static final int TAG_BUILD_DATE = 0x9A;
    public static final int TAG_BUILD_TIME = 0x9F21;
    public static final int TAG_AUTH_IP = 0xDF51;
    public static final int TAG_AUTH_PORT = 0xDF52;
    public static final int TAG_KEYS_IP = 0xDF7B;
    public static final int TAG_KEYS_PORT = 0xDF7C;
    public static final int TAG_TMS_IP = 0xDF65;
    public static final int TAG_TMS_PORT = 0xDF66;
    public static final int TAG_AUTH_NII = 0xDF53;
    public static final int TAG_KMC_NII = 0xDF54;
    public static final int TAG_SYSTEM_KEYS_STATE = 0xDF8005;

    public final String pinpad_serial_number;
    public final String pinpad_terminal_id;
    public final String pinpad_merchant_id;
    public final String pinpad_soft_version;
    public final String pinpad_build_date;
    public final String pinpad_build_time;
    public final String auth_ip;
    public final String auth_port;
    public final String keys_ip;
    public final String keys_port;
    public final String tms_ip;
    public final String tms_port;
    public final String auth_nii_host;
    public final String kmc_nii_host;
    public final SystemKeyState system_key_state;

    public PinpadMenuInfo(byte[] data) {
        pinpad_serial_number = text(data, TAG_SERIAL_NUMBER);
        pinpad_terminal_id = text(data, TAG_TERMINAL_ID);
        pinpad_merchant_id = text(data, TAG_MERCHANT_ID);
        pinpad_soft_version = text(data, TAG_SOFT_VERSION);
        pinpad_build_date = bcd(data, TAG_BUILD_DATE, '-');
        pinpad_build_time = bcd(data, TAG_BUILD_TIME, ':');
        auth_ip = text(data, TAG_AUTH_IP);
        auth_port = port(data, TAG_AUTH_PORT);
        keys_ip = text(data, TAG_KEYS_IP);
        keys_port = port(data, TAG_KEYS_PORT);
        tms_ip = text(data, TAG_TMS_IP);
        tms_port = port(data, TAG_TMS_PORT);
        auth_nii_host = nii(data, TAG_AUTH_NII);
        kmc_nii_host = nii(data, TAG_KMC_NII);

        BerTlv state = BerTlv.find(data, TAG_SYSTEM_KEYS_STATE);
        SystemKeyState keyState = SystemKeyState.UNKNOWN;
        if (state != null && state.getLength() > 0) {
            int value = state.getValueInt();
            if (value < SystemKeyState.values().length) {
                keyState = SystemKeyState.values()[value];
            }
        }
        system_key_state = keyState;
    }

    private static String text(byte[] data, int tag) {
        BerTlv tlv = BerTlv.find(data, tag);
        return tlv != null ? tlv.getValueString().trim() : "";
    }

    private static String port(byte[] data, int tag) {
        BerTlv tlv = BerTlv.find(data, tag);
        return tlv != null && tlv.getLength() > 0 ? String.valueOf(tlv.getValueInt()) : "";
    }

    /**
     * NII: BCD bytes, 0x00 0x01 gives "0001".
     */
    private static String nii(byte[] data, int tag) {
        BerTlv tlv = BerTlv.find(data, tag);
        return tlv != null ? PinpadInfo.bcdToString(tlv.getValue()) : "";
    }

    /**
     * BCD date/time as pairs joined by the separator: 22 11 15 gives "22-11-15".
     */
    private static String bcd(byte[] data, int tag, char separator) {
        BerTlv tlv = BerTlv.find(data, tag);
        if (tlv == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : tlv.getValue()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(PinpadInfo.bcdToString(new byte[]{b}));
        }
        return sb.toString();
    }
}
