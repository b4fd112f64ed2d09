/*
 * Decodes a fixed-layout byte record into trimmed model and serial text, a dotted four-part
 * version, an 8-byte terminal ID, and a menuType taken from byte 53 or set to -1; data needs at
 * least 42 bytes.
 */
package com.mirivo.datecspaysdk;

import java.util.Locale;

public class PinpadInfo {
	public final String model;
	public final String serialNumber;
	public final String version;
	public final String terminalID;
	public final int menuType;
	
	public PinpadInfo(byte[] data) {
		this.model = new String(data, 0, 20).trim();
		this.serialNumber = new String(data, 20, 10).trim();
		// Masking reads each byte as 0–255, not negative.
		this.version = String.format(Locale.US, "%d.%d.%d.%d", data[30] & 0xff, data[31] & 0xff, data[32] & 0xff, data[33] & 0xff);
		this.terminalID = new String(data, 34, 8);
		if (data.length >= 54) {
			this.menuType = data[53] & 0xff;
		} else {
			this.menuType = -1;
		}
	}

	private static String bcdToString(final byte bcdByte) {
		StringBuilder sb = new StringBuilder();
		byte high = (byte) (bcdByte & 0xf0);
		high >>>= (byte) 4;
		// The shift widens the byte to int with its sign, so for 0x95 high is 0xF9 here; the mask
		// keeps the nibble, 9.
		high = (byte) (high & 0x0f);
		byte low = (byte) (bcdByte & 0x0f);
		sb.append(high);
		sb.append(low);
		return sb.toString();
	}

	// Bcd to string
	public static String bcdToString(final byte[] bytebuffer) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytebuffer.length; i++) {
			sb.append(bcdToString(bytebuffer[i]));
		}
		return sb.toString();
	}
}
