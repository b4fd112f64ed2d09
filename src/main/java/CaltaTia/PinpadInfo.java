package CaltaTia;

import java.util.Locale;

/**
 * Parses a fixed-layout block. The data must hold at least 42 bytes, or the String constructors
 * throw IndexOutOfBoundsException.
 */
public class PinpadInfo {
	public final String model;
	public final String serialNumber;
	public final String version;
	public final String terminalID;
	public final int menuType;
	
	public PinpadInfo(byte[] data) {
		this.model = new String(data, 0, 20).trim();
		this.serialNumber = new String(data, 20, 10).trim();
		this.version = String.format(Locale.US, "%d.%d.%d.%d", data[30] & 0xff, data[31] & 0xff, data[32] & 0xff, data[33] & 0xff);
		// Not trimmed, unlike model and serial, so padding stays within the 8 characters.
		this.terminalID = new String(data, 34, 8);
		// Byte 53 is optional; shorter blocks report a menuType of -1.
		if (data.length >= 54) {
			this.menuType = data[53] & 0xff;
		} else {
			this.menuType = -1;
		}
	}
}
