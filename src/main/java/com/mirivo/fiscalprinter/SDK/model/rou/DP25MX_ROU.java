/*
 * Implements a fiscal printer driver on top of FiscalDevice by turning each numbered device
 * command into one request string and one parsed reply. Every command method joins its arguments
 * into a tab-separated payload, hands it with the command number to the inherited customCommand,
 * splits the returned text, and copies the fields by position into a FiscalResponse under fixed
 * key names, with ErrorCode first. Local argument checks run only when the inherited input-check
 * flag is on, and INIT switches that flag off at construction, so the caller must enable it to get
 * them. Command 255 settings go through one read and one write helper, picked by a switch on the
 * setting name.
 */
package com.mirivo.fiscalprinter.SDK.model.rou;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.TransportProtocolV2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Most overrides follow one recipe: an optional regex check, a payload built by plain string
 * concatenation, one customCommand round trip, and a position-by-position copy of reply fields
 * into named keys. To add a command, copy that recipe and keep the field order the device returns,
 * because keys are bound only to positions.
 */
public class DP25MX_ROU extends FiscalDevice {

	/**
	 * Upper PLU bound returned by getMaxProgrammablePLU and used by the stock-quantity variant of
	 * command 107 and by the command 111 messages. The full item-programming variant of command
	 * 107 compares against the literal 100000 instead, so changing this field leaves that check
	 * unchanged.
	 */
	private final int maxProgrammablePLU = 100000;
	/**
	 * Returned as is by getMaxProgrammableKeys; nothing else in this class reads it.
	 */
	private final int maxProgrammableKeys = 8;

	private String serialNumber;

	private int deviceType;

	private int countryCode;

	private int deviceDealerCode;

	private int oMajorVersion;

	private int oMinorVersion;

	private int oBuildNumber;

	private String deviceName;

	private int hardwareVersion;

	private int bootloaderVersion;

	private String defaultTillNumber;
	private String defaultOpCode;
	private String defaultOpPass;

	/**
	 * Builds the driver over an existing transport and then runs INIT with input checks off. If
	 * INIT throws, the transport is closed before the same exception is rethrown, so a failed
	 * construction does not leave the stream open and the caller still sees the original error.
	 */
	public DP25MX_ROU(AbstractTransportProtocol in) throws IllegalArgumentException {
		super(in);
		try {
			// Runs this class's INIT override. The first argument becomes the input-check flag, so
			// every command starts without local validation until setChkInputParams(true) is
			// called.
			INIT(false, true);
		} catch (Exception e) {
			// Close basic communication stream
			close();
			// Throw exception for further determination
			throw e;
		}
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public int getDealerCode() {
		return deviceDealerCode;
	}

	public int getOMajorVersion() {
		return oMajorVersion;
	}

	public int getOBuildNumber() {
		return oBuildNumber;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Only records checkInputParams through setChkInputParams. Every getChkInputParams guard in
	 * the command methods reads this flag, so it decides whether bad arguments fail here with
	 * IllegalArgumentException or are sent to the device as given.
	 */
	@Override
	protected void INIT(boolean checkInputParams, boolean registersDetection)
			throws IllegalArgumentException {

		setChkInputParams(checkInputParams);
	}

	/**
	 * Convenience constructor for raw streams: it wraps them in a TransportProtocolV2, passing the
	 * third argument as given, and delegates to the transport constructor, so the same INIT and
	 * close-on-failure path applies.
	 */
	public DP25MX_ROU(InputStream in, OutputStream out) throws IOException, FiscalException, IllegalArgumentException {
		this(new TransportProtocolV2(in, out, 1250));
	}

	@Override
	public int getMaxProgrammablePLU() {

		return this.maxProgrammablePLU;
	}

	@Override
	public int getMaxProgrammableKeys() {

		return this.maxProgrammableKeys;
	}

	private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
		return null;
	}

	/**
	 * Sends command 33 with no data. As in every method below, a field is stored only if the reply
	 * has that many fields, so a reply that holds just an error code gives a response whose only
	 * key is ErrorCode.
	 */
	@Override
	public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
		// The reply text is cut at each tab, and position 0 is always taken as the error code.
		String[] responseFields1 = split(this.customCommand(33, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	@Override
	public FiscalResponse command35Variant0Version0(String randomNum) throws IOException, FiscalException,
			IllegalArgumentException {

		// randomNum is appended with no trailing tab, unlike most payloads here. Because this is
		// string concatenation, a null argument would be sent as the four characters "null".
		String[] responseFields1 = split(this.customCommand(35, "" + randomNum), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;

	}

	/**
	 * Sends command 38 with a single flag field and returns the error code plus the slip number
	 * found at position 1.
	 */
	@Override
	public FiscalResponse command38Variant0Version0(String sign) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// The pattern accepts only "", "0" or "1"; for example "2" or "01" is rejected. An
			// empty value passes and is sent as an empty field followed by a tab.
			if (sign.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data. printHeader" + "-is not (0-1)" + "");
			}
		}
		String[] responseFields1 = split(this.customCommand(38, sign + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}
		return resp;

	}

	/**
	 * Same request and reply shape as command 38, but numbered 39; the flag is checked against the
	 * same pattern and the slip number comes back at position 1.
	 */
	@Override
	public FiscalResponse command39Variant0Version0(String sign) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			if (sign.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. printFooter" + "-is not (0-1)" + "");
			}
		}
		String[] responseFields1 = split(this.customCommand(39, sign + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}
		return resp;

	}

	/**
	 * Sends one formatted text line as seven tab-terminated fields in a fixed order. The flag
	 * arguments are checked only when input checking is on, and SeparatorType is never checked.
	 */
	@Override
	public FiscalResponse command42Variant0Version0(String InputText, String Bold, String Italic, String DoubleH,
			String SeparatorType, String Alignment, String Condensed) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// ^[\w|\W]{0,48}
			if (InputText.matches("^[\\w|\\W]{0,48}") == false) {
				throw new IllegalArgumentException("Wrong input data." + "InputText text" + " not 0…48 symbols" + "");
			}

			// Bold, Italic, DoubleH and Condensed each accept "", "0" or "1", and Alignment
			// accepts "", "0", "1" or "2". An empty value is sent as an empty field.
			if (Bold.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
			}
			if (Italic.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
			}
			if (DoubleH.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
			}
			if (Alignment.matches("^[0-2]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
			}
			if (Condensed.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
			}
		}

		// The order of the appends is the wire order. For example, text "Hi", bold "1", italic
		// "0", double height "0", separator "", alignment "1" and condensed "0" gives
		// "Hi\t1\t0\t0\t\t1\t0\t".
		String cmdString = "";

		cmdString += InputText + "\t";
		cmdString += Bold + "\t";
		cmdString += Italic + "\t";
		cmdString += DoubleH + "\t";
		cmdString += SeparatorType + "\t";
		cmdString += Alignment + "\t";
		cmdString += Condensed + "\t";

		String[] responseFields1 = split(this.customCommand(42, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	@Override
	public FiscalResponse command43Variant0Version0(String HeaderNumber, String Text) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (HeaderNumber.matches("^[1-9]|10$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Line number" + " 1…10" + "");
			}

			if (Text.matches("^[\\w|\\W]{0,48}") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Text of the header line" + " up 48 symbols" + "");
			}
		}

		// The leading "W" field selects the write form of command 43. For example, header number
		// "3" and text "Shop" give "W\t3\tShop\t".
		String cmdString = "W" + "\t" + HeaderNumber + "\t" + Text + "\t";

		String[] responseFields1 = split(this.customCommand(43, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	/**
	 * Sends command 43 with the single field "I" and reads back up to three counters after the
	 * error code: HdrChanges, MaxHdrChanges and MaxHdrLines, at positions 1 to 3.
	 */
	@Override
	public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {

		String cmdString = "I" + "\t";

		String[] responseFields1 = split(this.customCommand(43, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("HdrChanges", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("MaxHdrChanges", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("MaxHdrLines", responseFields1[3]);
		}

		return resp;

	}

	@Override
	public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
		// A bare "W" field with no line number or text; the reply is read for its error code only.
		String cmdString = "W" + "\t";

		String[] responseFields1 = split(this.customCommand(43, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	@Override
	public FiscalResponse command43Variant1Version1(String Text, String HeaderNumber, String Form) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (HeaderNumber.matches("^[1-9]|10$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Line number" + " 1…10" + "");
			}
			if (Form.matches("^[1-9]{1}[0-6]?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "'Param2' - Line number"
						+ " 1…16" + "");
			}
		}

		// The "R" form sends the header number and Form; the Text argument is not part of the
		// payload. For example, header "2" and form "1" give "R\t2\t1\t". The reply fields are
		// stored as Text, nZep and DateTime at positions 1 to 3.
		String cmdString = "R" + "\t" + HeaderNumber + "\t";
		cmdString += Form + "\t";

		String[] responseFields1 = split(this.customCommand(43, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(4);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Text", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("nZep", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("DateTime", responseFields1[3]);
		}
		return resp;

	}

	/**
	 * Sends command 44 with a count followed by a tab, and reads only the error code.
	 */
	@Override
	public FiscalResponse command44Variant0Version0(String HeaderNumber) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// Needs one or two digits with no leading zero: "1" and "99" pass, while "0", "05" and
			// "100" fail. An empty string also fails here, unlike the optional flag patterns.
			if (HeaderNumber.matches("^([1-9][0-9]?)$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data. " + "Number of lines to feed" + " is not [1…99]" + "");
			}
		}

		String cmdString = HeaderNumber + "\t";

		String[] responseFields1 = split(this.customCommand(44, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	/**
	 * Command 45 takes no data and returns only the error code.
	 */
	@Override
	public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String[] responseFields1 = split(this.customCommand(45, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Command 46 takes no data and returns only the error code.
	 */
	@Override
	public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String[] responseFields1 = split(this.customCommand(46, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	@Override
	public FiscalResponse command47Variant0Version0(String TextToDisplay) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// Any characters are allowed and only the length is limited, to 20.
			if (TextToDisplay.matches("^[\\w|\\W]{0,20}") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Text to display" + " ( up to " + 20
						+ " symbols )" + "");
			}
		}

		// The text is sent as the whole payload with no trailing tab, so an embedded tab would be
		// seen by the device as a field break.
		String[] responseFields1 = split(this.customCommand(47, TextToDisplay), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	/**
	 * Sends five fields without any local checks, even when input checking is on. The reply gives
	 * SlipNumber, nZrep and nFNum at positions 1 to 3 after the error code.
	 */
	@Override
	public FiscalResponse command48Variant0Version0(String Text, String nFiscInv, String TaxNum1, String TaxNum2,
			String Price) throws IOException, FiscalException, IllegalArgumentException {

		// Field order on the wire is Text, nFiscInv, TaxNum1, TaxNum2, Price, each followed by a
		// tab, so a null argument travels as the text "null".
		String cmdString = "";
		cmdString += Text + "\t";
		cmdString += nFiscInv + "\t";
		cmdString += TaxNum1 + "\t";
		cmdString += TaxNum2 + "\t";
		cmdString += Price + "\t";

		String[] responseFields1 = split(this.customCommand(48, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(4);

		// responseFieldId starts from '0'
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("nZrep", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("nFNum", responseFields1[3]);
		}

		return resp;

	}

	/**
	 * Sends eight unchecked fields: total, nFiscInv, two text lines and four tax values, each
	 * ending in a tab. The reply is read the same way as command 48, giving SlipNumber, nZrep and
	 * nFNum.
	 */
	@Override
	public FiscalResponse command49Variant0Version0(String total, String nFiscInv, String Text1, String Text2,
			String TaxA, String TaxB, String TaxC, String TaxD) throws IOException, FiscalException,
			IllegalArgumentException {

		String cmdString = "";
		cmdString += total + "\t";
		cmdString += nFiscInv + "\t";
		cmdString += Text1 + "\t";
		cmdString += Text2 + "\t";
		cmdString += TaxA + "\t";
		cmdString += TaxB + "\t";
		cmdString += TaxC + "\t";
		cmdString += TaxD + "\t";

		String[] responseFields1 = split(this.customCommand(49, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(4);

		// responseFieldId starts from '0'
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("nZrep", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("nFNum", responseFields1[3]);
		}

		return resp;
	}

	/**
	 * Command 50 takes no data. The reply holds a report counter, then seven tax-group values TaxA
	 * to TaxG at positions 2 to 8, then DateTime at position 9.
	 */
	@Override
	public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String cmdString = "";

		String[] responseFields1 = split(this.customCommand(50, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(10);

		// responseFieldId starts from '0'
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("nZreport", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("TaxA", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("TaxB", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("TaxC", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("TaxD", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("TaxE", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("TaxF", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("TaxG", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("DateTime", responseFields1[9]);

		}
		return resp;

	}

	/**
	 * Sends four unchecked amount fields. The reply places SlipNumber at position 1, Subtotal at 2
	 * and TaxA to TaxG at 3 to 9, which is one place later than the same tax keys in command 50.
	 */
	@Override
	public FiscalResponse command51Variant0Version0(String Subtotal, String Tax, String Discount, String D_A_Surc)
			throws IOException, FiscalException, IllegalArgumentException {

		String cmdString = "";
		cmdString += Subtotal + "\t";
		cmdString += Tax + "\t";
		cmdString += Discount + "\t";
		cmdString += D_A_Surc + "\t";

		String[] responseFields1 = split(this.customCommand(51, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(10);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Subtotal", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("TaxA", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("TaxB", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("TaxC", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("TaxD", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("TaxE", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("TaxF", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("TaxG", responseFields1[9]);
		}
		return resp;
	}

	/**
	 * Sends amount and payType as two tab-terminated fields. The reply gives Status at position 1
	 * and Amount at position 2.
	 */
	@Override
	public FiscalResponse command53Variant0Version0(String amount, String payType) throws IOException, FiscalException,
			IllegalArgumentException {

		String cmdString = "";
		cmdString += amount + "\t";
		cmdString += payType + "\t";

		String[] responseFields1 = split(this.customCommand(53, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Status", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Amount", responseFields1[2]);
		}
		return resp;
	}

	/**
	 * Same command number and reply layout as the two-argument form, with exchangeRate placed
	 * between amount and payType. For example, "10.00", "4.95" and "1" give "10.00\t4.95\t1\t".
	 */
	@Override
	public FiscalResponse command53Variant0Version1(String amount, String exchangeRate, String payType)
			throws IOException, FiscalException, IllegalArgumentException {

		String cmdString = "";
		cmdString += amount + "\t";
		cmdString += exchangeRate + "\t";
		cmdString += payType + "\t";

		String[] responseFields1 = split(this.customCommand(53, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Status", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Amount", responseFields1[2]);
		}

		return resp;

	}

	/**
	 * Same as command 42 but numbered 54 and with no Condensed field, so it sends six fields in
	 * place of seven.
	 */
	@Override
	public FiscalResponse command54Variant0Version0(String Text, String Bold, String Italic, String DoubleH,
			String SeparatorType, String Alignment) throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			// ^[\w|\W]{0,48}
			if (Text.matches("^[\\w|\\W]{0,48}") == false) {
				throw new IllegalArgumentException("Wrong input data.Input Text must be" + " 0…48 symbols" + "");
			}
			if (Bold.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
			}
			if (Italic.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
			}
			if (DoubleH.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
			}
			if (Alignment.matches("^[0-2]?$") == false) {
				// Here the message lists all three alignment values that the pattern accepts: "",
				// "0", "1" or "2" with the empty case included.
				throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
			}
		}

		String cmdString = "";

		cmdString += Text + "\t";
		cmdString += Bold + "\t";
		cmdString += Italic + "\t";
		cmdString += DoubleH + "\t";
		cmdString += SeparatorType + "\t";
		cmdString += Alignment + "\t";

		String[] responseFields1 = split(this.customCommand(54, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	/**
	 * Command 56 takes no data. The response object is created before the round trip here, which
	 * makes no difference because it is filled only after the reply is split.
	 */
	@Override
	public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		FiscalResponse resp = new FiscalResponse(4);

		String[] responseFields1 = split(this.customCommand(56, ""), new String[] { "\t" });

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("nZrep", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("nFNum", responseFields1[3]);
		}

		return resp;

	}

	/**
	 * Sends five unchecked fields in the order total, Tax, Discount, Payment, paymentType, and
	 * reads SlipNumber at position 1.
	 */
	@Override
	public FiscalResponse command58Variant0Version0(String total, String Tax, String Discount, String Payment,
			String paymentType) throws IOException, FiscalException, IllegalArgumentException {

		String cmdString = "";
		cmdString += total + "\t";
		cmdString += Tax + "\t";
		cmdString += Discount + "\t";
		cmdString += Payment + "\t";
		cmdString += paymentType + "\t";

		String[] responseFields1 = split(this.customCommand(58, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("SlipNumber", responseFields1[1]);
		}

		return resp;

	}

	/**
	 * Command 60 takes no data and returns only the error code.
	 */
	@Override
	public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String[] responseFields1 = split(this.customCommand(60, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Sends one date-time field, checked first against the day-month-year hour-minute-second
	 * layout when input checking is on.
	 */
	@Override
	public FiscalResponse command61Variant0Version0(String dt) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			try {
				// A new formatter is made on each call, so no parser state is shared between
				// calls. parse(String) needs only the leading text to fit the pattern, and the
				// default lenient parser rolls over out-of-range fields, so this confirms the
				// general shape rather than exact values.
				SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
				sf.parse(dt);
			} catch (ParseException er) {
				// The parser's own message is added after the fixed prefix, so the caller can see
				// where parsing stopped.
				throw new IllegalArgumentException("Wrong input data." + er.getMessage());
			}
		}

		String[] responseFields1 = split(this.customCommand(61, dt + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;

	}

	/**
	 * Reads the device clock and exposes both a raw dateTime string and the split-out parts Day,
	 * Month, Year, Hour, Min, Sec and DST.
	 */
	@Override
	public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String cmdResponseData = this.customCommand(62, "");

		// Splitting on tab, space, colon and dash breaks a combined date-time value into one field
		// per part, so Day ends up at position 1 and Sec at position 6.
		String[] responseFields1 = split(cmdResponseData, new String[] { "\t", " ", ":", "-" });
		// A reply that starts with "-" holds a negative error code. Splitting it on "-" would cut
		// the minus sign off the code, so such a reply is split only on tabs and kept whole.
		if (cmdResponseData.startsWith("-")) responseFields1 = split(cmdResponseData, new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(8);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);

			// dateTime is filled only when the code is exactly "0". It holds the raw reply minus
			// its first character, which is that one-character code, and minus the surrounding
			// tabs. For any other code dateTime is absent, but the split fields are still stored.
			if (responseFields1[0].equals("0")) {
				resp.put("dateTime", cmdResponseData.substring(1, cmdResponseData.length()).trim());
			}
		}

		if (responseFields1.length > 1) {
			resp.put("Day", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("Month", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("Year", responseFields1[3]);
		}

		if (responseFields1.length > 4) {
			resp.put("Hour", responseFields1[4]);
		}

		if (responseFields1.length > 5) {
			resp.put("Min", responseFields1[5]);
		}

		if (responseFields1.length > 6) {
			resp.put("Sec", responseFields1[6]);
		}

		if (responseFields1.length > 7) {
			resp.put("DST", responseFields1[7]);
		}

		return resp;

	}

	/**
	 * Sends an info type and reads an error code, nRep, seven sums SumA to SumG, SumSInv, and Date
	 * at position 10.
	 */
	@Override
	public FiscalResponse command64Variant0Version0(String infoType) throws IOException, FiscalException,
			IllegalArgumentException {
		if (getChkInputParams()) {
			// Exactly one digit from 0 to 3 is required; an empty value is rejected because this
			// pattern has no "?".
			if (infoType.matches("^[0-3]$") == false) {
				throw new IllegalArgumentException("Wrong input data."
						+ "Type of returned data" + " (0…3)" + "");
			}
		}

		String[] responseFields1 = split(this.customCommand(64, infoType + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(11);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("nRep", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("SumA", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("SumB", responseFields1[3]);
		}

		if (responseFields1.length > 4) {
			resp.put("SumC", responseFields1[4]);
		}

		if (responseFields1.length > 5) {
			resp.put("SumD", responseFields1[5]);
		}

		if (responseFields1.length > 6) {
			resp.put("SumE", responseFields1[6]);
		}

		if (responseFields1.length > 7) {
			resp.put("SumF", responseFields1[7]);
		}

		if (responseFields1.length > 8) {
			resp.put("SumG", responseFields1[8]);
		}

		if (responseFields1.length > 9) {
			resp.put("SumSInv", responseFields1[9]);
		}

		if (responseFields1.length > 10) {
			resp.put("Date", responseFields1[10]);
		}

		return resp;

	}

	/**
	 * Same check as command 64, but the info type is sent with no trailing tab, and the reply is
	 * mapped to nRep and Sum1 to Sum6.
	 */
	@Override
	public FiscalResponse command65Variant0Version0(String infoType) throws IOException, FiscalException,
			IllegalArgumentException {
		if (getChkInputParams()) {
			if (infoType.matches("^[0-3]$") == false) {
				throw new IllegalArgumentException("Wrong input data."
						+ "Type of returned data" + " (0…3)" + "");
			}
		}
		String[] responseFields1 = split(this.customCommand(65, "" + infoType), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(8);

		if (responseFields1.length > 0) {
			// substring(0) returns the whole string, so every field here is stored as it was
			// received.
			resp.put("ErrorCode", responseFields1[0].substring(0));
		}

		if (responseFields1.length > 1) {
			resp.put("nRep", responseFields1[1].substring(0));
		}

		if (responseFields1.length > 2) {
			resp.put("Sum1", responseFields1[2].substring(0));
		}

		if (responseFields1.length > 3) {
			resp.put("Sum2", responseFields1[3].substring(0));
		}

		if (responseFields1.length > 4) {
			resp.put("Sum3", responseFields1[4].substring(0));
		}

		if (responseFields1.length > 5) {
			resp.put("Sum4", responseFields1[5].substring(0));
		}

		if (responseFields1.length > 6) {
			resp.put("Sum5", responseFields1[6].substring(0));
		}

		if (responseFields1.length > 7) {
			resp.put("Sum6", responseFields1[7].substring(0));
		}

		return resp;

	}

	/**
	 * Command 68 takes no data and reads the remaining-reports count at position 1.
	 */
	@Override
	public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		FiscalResponse resp = new FiscalResponse(2);

		String[] responseFields1 = split(this.customCommand(68, ""), new String[] { "\t" });

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("ReportsLeft", responseFields1[1]);
		}
		return resp;
	}

	/**
	 * Sends a report type and reads an error code, nRep, TotA to TotF, TotEXEPTAT, TotSInv and
	 * VatSInv, in that order.
	 */
	@Override
	public FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException,
			IllegalArgumentException {
		if (getChkInputParams()) {
			// The accepted report types come from the inherited _regExReports pattern, and the
			// error message prints that pattern so the caller can see what was expected.
			if (reportType.matches(_regExReports) == false)
				throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
		}

		String[] responseFields1 = split(this.customCommand(69, reportType + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(28);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("nRep", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("TotA", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("TotB", responseFields1[3]);
		}

		if (responseFields1.length > 4) {
			resp.put("TotC", responseFields1[4]);
		}

		if (responseFields1.length > 5) {
			resp.put("TotD", responseFields1[5]);
		}

		if (responseFields1.length > 6) {
			resp.put("TotE", responseFields1[6]);
		}

		if (responseFields1.length > 7) {
			resp.put("TotF", responseFields1[7]);
		}

		if (responseFields1.length > 8) {
			resp.put("TotEXEPTAT", responseFields1[8]);
		}

		if (responseFields1.length > 9) {
			resp.put("TotSInv", responseFields1[9]);
		}

		if (responseFields1.length > 10) {
			resp.put("VatSInv", responseFields1[10]);
		}

		return resp;
	}

	/**
	 * Sends an operation type and an amount, then reads CashSum, CashIn and CashOut at positions 1
	 * to 3.
	 */
	@Override
	public FiscalResponse command70Variant0Version0(String CashInType, String Amount) throws IOException,
			FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// The operation type must be a single digit from 0 to 3.
			if (CashInType.matches("^[0-3]$") == false) {
				throw new IllegalArgumentException("Wrong input data. Î" + "peration Type " + " is not [0…3]" + "");
			}

			// One to seven integer digits, then an optional dot with at most two decimals:
			// "1234.5" and "5." pass, while "12345678" and "1.234" fail.
			if (Amount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Check Amount"
						+ " (0.00…9999999.99) " + "");
			}
		}

		String cmdString = CashInType + "\t";
		cmdString += Amount + "\t";

		String[] responseFields1 = split(this.customCommand(70, cmdString), new String[] { "\t" });

		// The size given here is the number of reply fields, not a fixed count, so it follows
		// whatever the device returned.
		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("CashSum", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("CashIn", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("CashOut", responseFields1[3]);
		}

		return resp;
	}

	/**
	 * Sends an info type and keeps only the error code from the reply.
	 */
	@Override
	public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException,
			IllegalArgumentException {

		// Unlike most checks in this class, this one is not gated by getChkInputParams, so an info
		// type outside 0 to 6 is always rejected before anything is sent.
		if (infoType.matches("^[0-6]$") == false)
			throw new IllegalArgumentException("Wrong input data.Parameter infoType" + " is not (0…6)");

		// read 71: ErrorCode

		String[] responseFields1 = split(this.customCommand(71, infoType + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends three fields. The first two are limited in length when checking is on; the third is
	 * sent without any check.
	 */
	@Override
	public FiscalResponse command72Variant0Version0(String seriaFisc, String TAXnumber, String DickName)
			throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			// "." does not match line terminators, so this allows up to ten characters with no
			// line breaks; the next check uses the same idea with a limit of eighteen.
			if (seriaFisc.matches("^.{0,10}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Seria fiscala (" + " up to "
						+ 10 + " ascii symbols )" + "");
			}

			if (TAXnumber.matches("^.{0,18}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "TAX number (" + " up to "
						+ 18 + " symbols )" + "");
			}
		}

		String cmdString = seriaFisc + "\t";
		cmdString += TAXnumber + "\t";
		cmdString += DickName + "\t";

		String[] responseFields1 = split(this.customCommand(72, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Command 74 takes no data and returns the status data as one string at position 1, with no
	 * bit decoding done here.
	 */
	@Override
	public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String[] responseFields1 = split(this.customCommand(74, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("StatusBytes", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Reads receipt state into IsOpen, Number, FnumberRep, FNumber, Items, Amount and Payed at
	 * positions 1 to 7.
	 */
	@Override
	public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		FiscalResponse resp;

		// read 76: ErrorCode,isOpen, Num, FNumberRep, FNumber, Items,
		// AmountPayed, outAmountPayed
		String[] responseFields1 = split(this.customCommand(76, ""), new String[] { "\t" });

		resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("IsOpen", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Number", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("FnumberRep", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("FNumber", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("Items", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Amount", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Payed", responseFields1[7]);
		}

		return resp;
	}

	/**
	 * Sends taxNumb and kindVAT as two tab-terminated fields with no local checks, and keeps only
	 * the error code.
	 */
	@Override
	public FiscalResponse command80Variant0Version0(String taxNumb, String kindVAT) throws IOException,
			FiscalException, IllegalArgumentException {

		// read 80: ErrorCode,
		String[] responseFields1 = split(this.customCommand(80, taxNumb + "\t" + kindVAT + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends five tax-rate fields, each checked to lie between 0 and 100.02 inclusive when checking
	 * is on. The reply gives RemainingChanges at position 1.
	 */
	@Override
	public FiscalResponse command83Variant0Version0(String taxA, String taxB, String taxC, String taxD, String taxE)
			throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			// Double.valueOf throws NumberFormatException for text that is not a number; that is a
			// subclass of IllegalArgumentException, so callers see the same exception type as for
			// a range failure. For example, "20" passes, "100.02" passes, and "100.03" or "-1" is
			// rejected.
			double tempDouble = Double.valueOf(taxA);
			if (0 > tempDouble || tempDouble > 100.02) {
				throw new IllegalArgumentException("Wrong input data." + "Tax1 not in range (0.00..100.02)");
			}
			tempDouble = Double.valueOf(taxB);
			if (0 > tempDouble || tempDouble > 100.02) {
				throw new IllegalArgumentException("Wrong input data." + "Tax2 not in range (0.00..100.02)");
			}
			tempDouble = Double.valueOf(taxC);
			if (0 > tempDouble || tempDouble > 100.02) {
				throw new IllegalArgumentException("Wrong input data." + "Tax3 not in range (0.00..100.02)");
			}

			tempDouble = Double.valueOf(taxD);
			if (0 > tempDouble || tempDouble > 100.02) {
				throw new IllegalArgumentException("Wrong input data." + "Tax4 not in range (0.00..100.02)");
			}

			tempDouble = Double.valueOf(taxE);
			if (0 > tempDouble || tempDouble > 100.02) {
				throw new IllegalArgumentException("Wrong input data." + "Tax5 not in range (0.00..100.02)");
			}
		}

		// The rates are sent exactly as the caller wrote them, not as parsed doubles, so "9.50"
		// travels as "9.50".
		String cmdString = taxA + "\t";
		cmdString += taxB + "\t";
		cmdString += taxC + "\t";
		cmdString += taxD + "\t";
		cmdString += taxE + "\t";

		// read 83: ErrorCode, RemainingChanges
		String[] responseFields1 = split(this.customCommand(83, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("RemainingChanges", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Prints a barcode of kind "1": the payload is "1\t" followed by the code and a tab.
	 */
	@Override
	public FiscalResponse command84Variant0Version0(String Barcode) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// Exactly eight digits are needed; "1234567" and "123456789" both fail.
			if (Barcode.matches("^\\d{8}$") == false) {
				throw new IllegalArgumentException("Wrong input data. "
						+ "Barcode Data must contain only 8 digits" + "");
			}
		}

		String barcodeData = "1" + "\t" + Barcode;

		// read 84: ErrorCode,
		String[] responseFields1 = split(this.customCommand(84, barcodeData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Barcode kind "2", which needs exactly thirteen digits.
	 */
	@Override
	public FiscalResponse command84Variant0Version1(String Barcode) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			if (Barcode.matches("^\\d{13}$") == false) {
				throw new IllegalArgumentException("Wrong input data. "
						+ "Barcode Data must contain only 13 digits" + "");
			}
		}

		String barcodeData = "2" + "\t" + Barcode;

		// read 84: ErrorCode,
		String[] responseFields1 = split(this.customCommand(84, barcodeData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Barcode kind "3": three to thirty-one characters, each from space (0x20) to 0x7F.
	 */
	@Override
	public FiscalResponse command84Variant0Version2(String Barcode) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// The character class includes 0x7F as well as the printable range, and the length
			// bounds are inclusive, so a 3-character or 31-character value passes.
			if (Barcode.matches("^[\\x20-\\x7F]{3,31}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data. "
								+ "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols"
								+ "");
			}
		}

		String barcodeData = "3" + "\t" + Barcode;

		// read 84: ErrorCode,
		String[] responseFields1 = split(this.customCommand(84, barcodeData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Barcode kind "4" with the same character range as kind 3 but a length limit of 279.
	 */
	@Override
	public FiscalResponse command84Variant0Version3(String Data) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			if (Data.matches("^[\\x20-\\x7F]{3,279}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data. "
								+ "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols"
								+ "");
			}
		}

		String barcodeData = "4" + "\t" + Data;

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(84, barcodeData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Kind "4" with an extra BonLength field after the data. For example, data "ABC" and length
	 * "2" give "4\tABC\t2\t". BonLength is not checked.
	 */
	@Override
	public FiscalResponse command84Variant1Version3(String Data, String BonLength) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (Data.matches("^[\\x20-\\x7F]{3,279}$") == false) {
				throw new IllegalArgumentException("Wrong input data. "
						+ "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols"
						+ "");
			}
		}

		String barcodeData = "4" + "\t" + Data + "\t" + BonLength;

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(84, barcodeData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Command 86 takes no data and returns a date-time value at position 1.
	 */
	@Override
	public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(86, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			// The key has a trailing space, so a lookup must use "DateTime " exactly.
			resp.put("DateTime ", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends an item-group number and reads TotSales, TotSum and Name at positions 1 to 3.
	 */
	@Override
	public FiscalResponse command87Variant0Version0(String GrNumber) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// Zero to two digits: "", "0", "05" and "99" pass, and "100" fails.
			if (GrNumber.matches("^[0-9]{0,2}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Number of item group" + " (0…99)"
						+ "");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(87, GrNumber + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(8);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TotSales", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("TotSum", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("Name", responseFields1[3]);
		}

		return resp;
	}

	/**
	 * Same shape as command 87, for a department number, with the same zero-to-two-digit check.
	 */
	@Override
	public FiscalResponse command88Variant0Version0(String DeptNumber) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			if (DeptNumber.matches("^[0-9]{0,2}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Number of department" + " (0…99)"
						+ "");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(88, DeptNumber + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(6);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TotSales", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("TotSum", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("Name", responseFields1[3]);
		}

		return resp;
	}

	@Override
	public FiscalResponse command89Variant0Version0(String WriteTestNumber) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {

			// Exactly one digit, 0 or 1; an empty value is rejected.
			if (WriteTestNumber.matches("^[0-1]$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Use [0-1] - Write or read test."
						+ "");
			}

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(89, WriteTestNumber + "\t"), new String[] { "," });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Records", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends a checksum flag and reads eight reply fields: error code, Name, FwRev, FwDate, FwTime,
	 * Checksum, Sw and SerialNumber.
	 */
	@Override
	public FiscalResponse command90Variant0Version0(String calcCrc) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// Only "" or "1" is allowed; an empty value is sent as an empty field followed by a
			// tab.
			if (calcCrc.matches("^[1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Use calCRC=1 to read firmware "
						+ "checksum." + "");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(90, calcCrc + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(8);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Name", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("FwRev", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("FwDate", responseFields1[3]);
		}

		if (responseFields1.length > 4) {
			resp.put("FwTime", responseFields1[4]);
		}

		if (responseFields1.length > 5) {
			resp.put("Checksum", responseFields1[5]);
		}

		if (responseFields1.length > 6) {
			resp.put("Sw", responseFields1[6]);
		}

		if (responseFields1.length > 7) {
			resp.put("SerialNumber", responseFields1[7]);
		}

		return resp;
	}

	/**
	 * Sends command 90 with the single field "#" and maps ten reply fields to device identity
	 * keys. The keys "HardwareVer " and "BootloaderVer  " end in one and two spaces, and lookups
	 * must match them exactly.
	 */
	@Override
	public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(90, "#" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(10);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("DevType", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("Country", responseFields1[2]);
		}

		if (responseFields1.length > 3) {
			resp.put("DevName", responseFields1[3]);
		}

		if (responseFields1.length > 4) {
			resp.put("Major", responseFields1[4]);
		}

		if (responseFields1.length > 5) {
			resp.put("Minor", responseFields1[5]);
		}

		if (responseFields1.length > 6) {
			resp.put("Build", responseFields1[6]);
		}

		if (responseFields1.length > 7) {
			resp.put("DevNumber", responseFields1[7]);
		}

		if (responseFields1.length > 8) {
			resp.put("HardwareVer ", responseFields1[8]);
		}

		if (responseFields1.length > 9) {
			resp.put("BootloaderVer  ", responseFields1[9]);
		}

		return resp;
	}

	/**
	 * Reads, or with an argument sets, the country field of command 91; the reply gives Country at
	 * position 1.
	 */
	@Override
	public FiscalResponse command91Variant0Version0(String currCountry) throws IOException, FiscalException,
			IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1;

		// A non-empty argument is sent with a trailing tab. An empty one sends no data at all, not
		// an empty field.
		if (currCountry.length() > 0) {
			responseFields1 = split(this.customCommand(91, currCountry + "\t"), new String[] { "\t" });
		} else {
			responseFields1 = split(this.customCommand(91, ""), new String[] { "\t" });
		}

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Country", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends the device number and a tab with no local check, and keeps only the error code.
	 */
	@Override
	public FiscalResponse command92Variant0Version0(String deviceNumber) throws IOException, FiscalException,
			IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(92, deviceNumber + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends a report type and two date bounds as three tab-terminated fields, checking only the
	 * two dates.
	 */
	@Override
	public FiscalResponse command94Variant0Version0(String reportType, String firstDate, String secondDate)
			throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			// The day is 1 to 31 with an optional leading zero, the month is 1 to 12 with an
			// optional leading zero, and the year is exactly two digits, joined by dashes. The
			// whole group is optional, so an empty date passes and is sent as an empty field.
			if (firstDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$") == false) {
				throw new IllegalArgumentException("Wrong input data. " + "Wrong date format" + " - DD-MM-YY" + "");
			}
			if (secondDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$") == false) {
				throw new IllegalArgumentException("Wrong input data. " + "Wrong date format" + " - DD-MM-YY" + "");
			}
		}

		// read ErrorCode,
		String ReportTypeData = reportType + "\t";

		// For example, type "0" with both dates empty gives "0\t\t\t".
		String[] responseFields1 = split(this.customCommand(94, ReportTypeData + firstDate + "\t" + secondDate + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends report type "3" with two empty date fields and returns the report text as TextData at
	 * position 1. The input-check block here has no statements, so nothing is validated.
	 */
	@Override
	public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(94, "3" + "\t" + "" + "\t" + "" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TextData", responseFields1[1]);
		}

		return resp;
	}

	@Override
	public FiscalResponse command95Variant0Version0(String reportType, String firstBlock, String lastBlock)
			throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (reportType.matches("^[0-1]|10|11$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Type of report" + " '0' - short, '1' - detailed");
			}

			// Zero or more digits, so an empty block number passes and is sent as an empty field.
			if (firstBlock.matches("^\\d*$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data" + "-firstBlock" + " is not digit");
			}

			if (lastBlock.matches("^\\d*$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data." + "lastBlock" + " is not digit");
			}

		}

		// read ErrorCode,
		String ReportTypeData = reportType + "" + "\t";
		// The payload is type, first block and last block, each followed by a tab.
		ReportTypeData += firstBlock + "\t";
		ReportTypeData += lastBlock + "\t";
		String[] responseFields1 = split(this.customCommand(95, ReportTypeData), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Same fixed "3" payload as the matching command 94 variant, but sent as command 95; the reply
	 * gives TextData at position 1.
	 */
	@Override
	public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(95, "3" + "\t" + "" + "\t" + "" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TextData", responseFields1[1]);
		}

		return resp;

	}

	/**
	 * Command 99 takes no data and reads a tax number at position 1.
	 */
	@Override
	public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(99, ""), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TAXnumber", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends an error code and reads back Code and a message text; the message key is "ErrorMessage
	 * " with a trailing space.
	 */
	@Override
	public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// A minus sign followed by up to eight digits: "-112" passes, "112" fails, and a lone
			// "-" passes.
			if (errorCode.matches("^-[\\d]{0,8}$") == false) {
				throw new IllegalArgumentException("Wrong input data."
						+ "Code of the error is not negative number (8-digit)" + "");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(100, "" + errorCode), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Code", responseFields1[1]);
		}

		if (responseFields1.length > 2) {
			resp.put("ErrorMessage ", responseFields1[2]);
		}

		return resp;
	}

	/**
	 * Sends an operator number with the current and new passwords, and keeps only the error code.
	 */
	@Override
	public FiscalResponse command101Variant0Version0(String operCode, String actualOperPwd, String newOperPwd)
			throws IOException, FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (operCode.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$") == false) {
				throw new IllegalArgumentException("Wrong input data ."
						+ "Operator number is not [1…30]");
			}
			// A null current password skips its check and is later sent as an empty field; the new
			// password is always checked when checking is on.
			if (actualOperPwd != null) {
				// Four to eight digits: "1234" and "12345678" pass, "123" and "123456789" fail.
				if (actualOperPwd.matches("^[\\d]{4,8}$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data ." + "Operator password is not ascii string of digits. Lenght from 4…8;");
				}
			}
			if (newOperPwd.matches("^[\\d]{4,8}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "Operator password is not  ascii string of digits. Lenght from 4…8;");
			}
		}

		// read ErrorCode,
		String dataString = operCode + "";
		dataString += "\t";
		// For example, operator "5" with a null current password and new password "1234" gives
		// "5\t\t1234\t".
		dataString += actualOperPwd != null ? actualOperPwd : "";
		dataString += "\t";
		dataString += newOperPwd + "";

		String[] responseFields1 = split(this.customCommand(101, "" + dataString + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Returns bit index of data, counting from the least significant bit. For example, data
	 * 0b00000101 with index 2 shifts to 1 and gives true, while index 1 gives false. The byte is
	 * widened to int with sign extension, so for a negative byte, indexes 7 and above all read 1.
	 */
	private boolean GetBit(byte data, int index) {
		return ((((data) >> (index)) & 0x1) == 1);
	}

	/**
	 * Command 103 takes no data and reads six VAT sums, SumEXCEPTAT and Inv, at positions 1 to 8.
	 */
	@Override
	public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		FiscalResponse resp;

		// read ErrorCode, SumVATA, SumVATB, SumVATC, SumVATD, SumVATE, SumVATF,
		// SumEXCEPTAT, Inv
		String[] responseFields1 = split(this.customCommand(103, ""), new String[] { "\t" });

		resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SumVATA", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("SumVATB", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("SumVATC", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("SumVATD", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("SumVATE", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("SumVATF", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("SumEXCEPTAT", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("Inv", responseFields1[8]);
		}

		return resp;
	}

	/**
	 * Sends an operator range and a clearing flag, and keeps only the error code.
	 */
	@Override
	public FiscalResponse command105Variant0Version0(String firstOper, String lastOper, String OperCashReg)
			throws IOException, FiscalException, IllegalArgumentException {

		// Each operator number may be empty, 1 to 9 with an optional leading zero, or 10 to 30;
		// for example, "07" and "30" pass while "31" and "0" fail.
		if (getChkInputParams()) {
			// 1-30
			if (firstOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "First operator is not" + " (1…30)"
						+ "");
			}

			// 1-30
			if (lastOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Last operator is not" + " (1…30)"
						+ "");
			}

			// 0-1
			if (OperCashReg.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data. Clear registers for operators is not (0-1)" + "");
			}

		}

		// For example, "1", "30" and "0" give "1\t30\t0\t"; empty arguments give empty fields.
		String cmdData = "" + firstOper;
		cmdData += "\t" + lastOper;
		cmdData += "\t" + OperCashReg;

		String[] responseFields1 = split(this.customCommand(105, "" + cmdData + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends a duration in milliseconds and keeps only the error code.
	 */
	@Override
	public FiscalResponse command106Variant0Version0(String durationInMs) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {

			// parseInt throws NumberFormatException, a subclass of IllegalArgumentException, for
			// text that is not a number. A value such as 65536 fails the bound and 65535 passes.
			if (Integer.parseInt(durationInMs) > 65535) {
				throw new IllegalArgumentException("Wrong input data. " + "The length of the impulse"
						+ " in milliseconds is not (0…65535)");
			}

		}

		String[] responseFields1 = split(this.customCommand(106, "" + durationInMs + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends "I\t" to command 107 and reads Total, Prog and NameLen at positions 1 to 3.
	 */
	@Override
	public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "I" + "\t";
		// read ErrorCode, Total, Prog, NameLen
		String[] responseFields1 = split(this.customCommand(107, "" + dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(4);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Total", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Prog", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("NameLen", responseFields1[3]);
		}

		return resp;
	}

	/**
	 * Programs one item record with the "P" form of command 107, sending fourteen fields after the
	 * letter and keeping only the error code.
	 */
	@Override
	public FiscalResponse command107Variant1Version0(String PLU, String TaxGroup, String Department,
			String StockGroupCode, String PriceType, String Price, String NextPLU, String StockQuantity, String Bar1,
			String Bar2, String Bar3, String Bar4, String Name, String Unit) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {

			// Wrapping the checks turns a non-numeric PLU from parseInt into one
			// IllegalArgumentException with a common message; checks that throw
			// IllegalArgumentException themselves pass through unchanged.
			try {

				// The bound here is the literal 100000, not the maxProgrammablePLU field.
				if (Integer.parseInt(PLU) > 100000) {
					throw new IllegalArgumentException(
							"Wrong input data. Item number is not" + " range (1…100000)" + "");
				}

				if (TaxGroup.matches("^[1-7]|[A-G]$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data." + "VAT group is not digit '1'..'7', letter 'A'…'G';");
				}

				// Department and stock group each need one or two digits, so an empty value fails
				// here, unlike the similar checks in commands 87 and 88.
				if (Department.matches("^[0-9]{1,2}$") == false) {
					throw new IllegalArgumentException("Wrong input data. Department is not (0…99)" + "");
				}

				if (StockGroupCode.matches("^[0-9]{1,2}$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data." + "  " + "Stock group " + " is not (1…99)" + "");
				}

				if (PriceType.matches("^[0|1|2]$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data."
									+ "Check price type ('0' - fixed price, '1' - free price, '2' - max price");
				}

				// Integer digits, an optional dot, then up to two decimals; "12.50" and "0" pass,
				// and "12.505" fails.
				if (Price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data." + "Check price" + " ( 0.00…9999999.99 ) " + "");
				}

				// Up to five integer digits and up to three decimals; for example, "1.5" and
				// "99999.999" pass.
				if (StockQuantity.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$") == false) {
					throw new IllegalArgumentException("Wrong input data."
							+ "Check Stock quantity" + " ( 0.001…99999.999 ) " + "");
				}

				// Up to 72 characters with no line terminators.
				if (Name.matches("^.{0,72}$") == false) {
					throw new IllegalArgumentException("Wrong input data." + "Check Item name ( up to " + 72
							+ " symbols )" + "");
				}

				if (Unit.matches("^[0|1]?[0-9]$") == false) {
					throw new IllegalArgumentException("Wrong input data." + "Check Measurement unit 0 - 19;");
				}

				// Each of the four barcodes may be empty or have up to thirteen digits, and a
				// single failure reports them all with one message.
				if ((Bar1.matches("^\\d{0,13}$") == false) || // Barcode01
						(Bar2.matches("^\\d{0,13}$") == false) || // Barcode02
						(Bar3.matches("^\\d{0,13}$") == false) || // Barcode03
						(Bar4.matches("^\\d{0,13}$") == false)) { // Barcode04
					throw new IllegalArgumentException("Wrong input data." + "Check Barcode X" + " ( up to "
							+ 13 + " digits )" + ";");
				}

			} catch (NumberFormatException er) {
				// Only reached when PLU is not an integer; the parser's own message is replaced by
				// this one.
				throw new IllegalArgumentException("Wrong input data." + "Check number format!");
			}
		}

		// The field order must match the device record: PLU, tax group, department, stock group,
		// price type, price, next PLU, stock quantity, four barcodes, name, unit. NextPLU is sent
		// without a check.
		String dataString = "P" + "\t";
		dataString += PLU + "\t";
		dataString += TaxGroup + "\t";
		dataString += Department + "\t";
		dataString += StockGroupCode + "\t";
		dataString += PriceType + "\t";
		dataString += Price + "\t";
		dataString += NextPLU + "\t";
		dataString += StockQuantity + "\t";
		dataString += Bar1 + "\t";
		dataString += Bar2 + "\t";
		dataString += Bar3 + "\t";
		dataString += Bar4 + "\t";
		dataString += Name + "\t";
		// measurement unit
		dataString += Unit + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sets the stock quantity of one item with the "A" form of command 107.
	 */
	@Override
	public FiscalResponse command107Variant2Version0(String PLU, String StockQuantity) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {

			try {

				// The upper bound comes from maxProgrammablePLU, so 100000 passes and 100001
				// fails. A non-numeric PLU is turned into the common format message by the catch
				// below.
				if (Integer.parseInt(PLU) > maxProgrammablePLU) {
					throw new IllegalArgumentException("Wrong input data. "
							+ "Item number is not" + " range:" + "1"
							+ "-" + String.valueOf(maxProgrammablePLU));
				}

				// Up to six integer digits here, where the full programming form allows five.
				if (StockQuantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$") == false) {
					throw new IllegalArgumentException(
							"Wrong input data." + "Check stock quantity" + " ( 0.000…999999.999 )" + "");
				}

			} catch (NumberFormatException er) {
				throw new IllegalArgumentException("Wrong input data." + "Check number format!");
			}
		}

		// For example, PLU "12" and quantity "3.5" give "A\t12\t3.5\t".
		String dataString = "A" + "\t" + PLU + "\t";
		dataString += StockQuantity + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Deletes items with the "D" form of command 107, from firstPLU to lastPLU.
	 */
	@Override
	public FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {

			// Because matches() must cover the whole string, this accepts exactly "A" or one to
			// six digits.
			if (firstPLU.matches("^A|[\\d]{1,6}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data." + "Check firstPLU to be deleted " + "(1…100000)"
								+ ",or 'A'-erase all items");
			}

			// lastPLU may be empty or up to six digits; an empty value is sent as an empty field.
			if (lastPLU.matches("^[\\d]{0,6}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Check lastPLU to be deleted "
						+ "(1…10000)");
			}
		}

		String dataString = "D" + "\t";
		dataString += firstPLU + "\t";
		dataString += lastPLU + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Reads one item with the "R" form. The sixteen reply positions map to the same keys and order
	 * as the fields of the programming form, plus Turnover and SoldQty after Price.
	 */
	@Override
	public FiscalResponse command107Variant4Version0(String PLU) throws IOException, FiscalException,
			IllegalArgumentException {

		String dataString = "R" + "\t";
		dataString += PLU + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(16);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("PLU", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("TaxGr", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Dep", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Group", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("PriceType", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Price", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Turnover", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("SoldQty", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("StockQty", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("Bar1", responseFields1[10]);
		}
		if (responseFields1.length > 11) {
			resp.put("Bar2", responseFields1[11]);
		}
		if (responseFields1.length > 12) {
			resp.put("Bar3", responseFields1[12]);
		}
		if (responseFields1.length > 13) {
			resp.put("Bar4", responseFields1[13]);
		}
		if (responseFields1.length > 14) {
			resp.put("Name", responseFields1[14]);
		}
		if (responseFields1.length > 15) {
			resp.put("Unit", responseFields1[15]);
		}

		return resp;
	}

	@Override
	public FiscalResponse command107Variant5Version0(String PLU, String Name) throws IOException, FiscalException,
			IllegalArgumentException {

		// No subcommand letter is added here; PLU and Name are sent as the first two fields. The
		// reply is read with the same sixteen-key layout as the "R" form.
		String dataString = PLU + "\t";
		dataString += Name + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(16);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("PLU", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("TaxGr", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Dep", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Group", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("PriceType", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Price", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Turnover", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("SoldQty", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("StockQty", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("Bar1", responseFields1[10]);
		}
		if (responseFields1.length > 11) {
			resp.put("Bar2", responseFields1[11]);
		}
		if (responseFields1.length > 12) {
			resp.put("Bar3", responseFields1[12]);
		}
		if (responseFields1.length > 13) {
			resp.put("Bar4", responseFields1[13]);
		}
		if (responseFields1.length > 14) {
			resp.put("Name", responseFields1[14]);
		}
		if (responseFields1.length > 15) {
			resp.put("Unit", responseFields1[15]);
		}

		return resp;
	}

	/**
	 * Sends only the letter "N" and reads one item record in the sixteen-key layout.
	 */
	@Override
	public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "N" + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(16);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("PLU", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("TaxGr", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Dep", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Group", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("PriceType", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Price", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Turnover", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("SoldQty", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("StockQty", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("Bar1", responseFields1[10]);
		}
		if (responseFields1.length > 11) {
			resp.put("Bar2", responseFields1[11]);
		}
		if (responseFields1.length > 12) {
			resp.put("Bar3", responseFields1[12]);
		}
		if (responseFields1.length > 13) {
			resp.put("Bar4", responseFields1[13]);
		}
		if (responseFields1.length > 14) {
			resp.put("Name", responseFields1[14]);
		}
		if (responseFields1.length > 15) {
			resp.put("Unit", responseFields1[15]);
		}

		return resp;
	}

	/**
	 * Same as the "N" variant but with a lowercase "n"; the letter case is the only difference in
	 * the request.
	 */
	@Override
	public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "n" + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(16);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("PLU", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("TaxGr", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Dep", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Group", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("PriceType", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Price", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Turnover", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("SoldQty", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("StockQty", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("Bar1", responseFields1[10]);
		}
		if (responseFields1.length > 11) {
			resp.put("Bar2", responseFields1[11]);
		}
		if (responseFields1.length > 12) {
			resp.put("Bar3", responseFields1[12]);
		}
		if (responseFields1.length > 13) {
			resp.put("Bar4", responseFields1[13]);
		}
		if (responseFields1.length > 14) {
			resp.put("Name", responseFields1[14]);
		}
		if (responseFields1.length > 15) {
			resp.put("Unit", responseFields1[15]);
		}

		return resp;
	}

	/**
	 * Sends "X" with an index and reads a single PLU value at position 1.
	 */
	@Override
	public FiscalResponse command107Variant9Version0(String index) throws IOException, FiscalException,
			IllegalArgumentException {

		String dataString = "X" + "\t";
		dataString += index + "\t";

		String[] responseFields1 = split(this.customCommand(107, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("PLU", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends an info type and reads Pay1 to Pay9 and ForeignPay at positions 1 to 10.
	 */
	@Override
	public FiscalResponse command110Variant0Version0(String infoType) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {

			// Only "", "0" or "1" is accepted here; the types 2 to 5 are sent by the fixed
			// variants that follow.
			if (infoType.matches("^[0-1]?$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Type of information: " + "[0-1]");
			}
		}

		String dataString = "" + infoType + "\t";

		String[] responseFields1 = split(this.customCommand(110, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(8);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Pay1", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Pay2", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Pay3", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Pay4", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("Pay5", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Pay6", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("Pay7", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("Pay8", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("Pay9", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("ForeignPay", responseFields1[10]);
		}

		return resp;
	}

	/**
	 * Fixed type "2": the reply gives a count (Num) and a sum (Sum).
	 */
	@Override
	public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "2" + "\t";

		String[] responseFields1 = split(this.customCommand(110, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(3);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Num", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Sum", responseFields1[2]);
		}

		return resp;
	}

	/**
	 * Fixed type "3": the reply gives four q/s pairs, qSur/sSur through qDisStl/sDisStl, at
	 * positions 1 to 8.
	 */
	@Override
	public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "3" + "\t";

		String[] responseFields1 = split(this.customCommand(110, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(9);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("qSur", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("sSur", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("qDis", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("sDis", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("qDisPlu", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("sDisPlu", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("qDisStl", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("sDisStl", responseFields1[8]);
		}

		return resp;
	}

	/**
	 * Fixed type "4": the reply gives two q/s pairs for void and annul at positions 1 to 4.
	 */
	@Override
	public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "4" + "\t";

		String[] responseFields1 = split(this.customCommand(110, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(5);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("qVoid", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("sVoid", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("qAnul", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("sAnul", responseFields1[4]);
		}

		return resp;
	}

	/**
	 * Fixed type "5": the reply gives four q/s pairs, qCashIn1 through sCashOut2, at positions 1
	 * to 8.
	 */
	@Override
	public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {

		String dataString = "5" + "\t";

		String[] responseFields1 = split(this.customCommand(110, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(9);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("qCashIn1", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("sCashIn1", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("qCashOut1", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("sCashOut1", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("qCashIn2", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("sCashIn2", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("qCashOut2", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("sCashOut2", responseFields1[8]);
		}

		return resp;
	}

	/**
	 * The first PLU must be 1 to 6 digits and the last 0 to 6 digits. opCode is sent ahead of them
	 * as given.
	 */
	@Override
	public FiscalResponse command111Variant0Version0(String opCode, String FirstPlu, String lastPlu)
			throws IOException, FiscalException, IllegalArgumentException {

		// The messages name maxProgrammablePLU, but the checks count digits only, so "999999"
		// passes even though it is above that bound.
		if (getChkInputParams()) {

			if (FirstPlu.matches("^[\\d]{1,6}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data." + "Check firstPLU:" + "1-" + String.valueOf(maxProgrammablePLU));
			}
			if (lastPlu.matches("^[\\d]{0,6}$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data." + "Check lastPLU:" + "1" + String.valueOf(maxProgrammablePLU));
			}

		}

		// For example, opCode "0" with the range "1" to "50" gives "0\t1\t50\t".
		String dataString = "" + opCode + "\t";
		dataString += FirstPlu + "\t";
		dataString += lastPlu + "\t";

		// The raw reply is kept in a variable first and split afterwards; only the error code is
		// read from it.
		String dataStringResp = this.customCommand(111, "" + dataString);

		FiscalResponse resp = new FiscalResponse(1);

		String[] responseFields1 = split(dataStringResp, new String[] { "\t" });

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends an operator code and a receipt type, and reads up to fourteen counters after the error
	 * code.
	 */
	@Override
	public FiscalResponse command112Variant0Version0(String OperCode, String receiptType) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			// One or two digits from 1 to 30, with an optional leading zero; "0" and an empty
			// value both fail.
			if (OperCode.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$") == false) {
				throw new IllegalArgumentException("Wrong input data. Operator code is not" + " [1…30]");
			}

			// The receipt type may be empty or a single digit from 0 to 3.
			if (receiptType.matches("^[0-3]?$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data." + "Type of receipts is not" + " [0…3]" + "");
			}
		}
		String dataString = OperCode + "" + "\t";
		dataString += receiptType + "\t";

		String[] responseFields1 = split(this.customCommand(112, dataString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(14);
		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Num", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("Sum", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("qSur", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("sSur", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("qDis", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("sDis", responseFields1[6]);
		}
		if (responseFields1.length > 7) {
			resp.put("qSurVal", responseFields1[7]);
		}
		if (responseFields1.length > 8) {
			resp.put("sSurVal", responseFields1[8]);
		}
		if (responseFields1.length > 9) {
			resp.put("qDisVal", responseFields1[9]);
		}
		if (responseFields1.length > 10) {
			resp.put("sDisVal", responseFields1[10]);
		}
		if (responseFields1.length > 11) {
			resp.put("qVoid", responseFields1[11]);
		}
		if (responseFields1.length > 12) {
			resp.put("sVoid", responseFields1[12]);
		}
		if (responseFields1.length > 13) {
			// The last two keys, "qAnul " and "sAnul ", end with a space, and lookups must include
			// it.
			resp.put("qAnul ", responseFields1[13]);
		}
		if (responseFields1.length > 14) {
			resp.put("sAnul ", responseFields1[14]);
		}

		return resp;
	}

	/**
	 * Reads one command 255 setting. The enum constant's name() is sent as the setting name, so
	 * renaming a constant changes what goes to the device.
	 */
	protected FiscalResponse read(FiscalDevice.cmd255Name varName, String varIndex) throws FiscalException, IOException {

		// The third field is sent empty; this empty value is what separates a read request from a
		// write. For example, name Header with index "0" gives "Header\t0\t\t".
		String cmdString = varName.name() + "\t";
		cmdString += varIndex + "\t";
		cmdString += "" + "\t";

		String[] responseFields1 = split(this.customCommand(255, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("VarValue", responseFields1[1]);
		}
		return resp;

	}

	/**
	 * Writes one command 255 setting, sending name, index and value as three tab-terminated
	 * fields, and returns the error code plus any value echoed back.
	 */
	protected FiscalResponse write(FiscalDevice.cmd255Name varName, String varIndex, String varValue)
			throws FiscalException, IOException {

		// an empty value is sent as a single space
		if (0 == varValue.length()) {
			varValue = " ";
		}

		// For example, CurrNameLocal at index "" with value "RON" gives "CurrNameLocal\t\tRON\t".
		String cmdString = varName.name() + "\t";
		cmdString += varIndex + "\t";
		cmdString += varValue + "\t";

		String[] responseFields1 = split(this.customCommand(255, cmdString), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("VarValue", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Dispatches a write by setting name. Most names go straight to write, and only a few check
	 * their value first, and only when input checking is on. A name with no case here sends
	 * nothing and returns null.
	 */
	@Override
	public FiscalResponse Command255Write(FiscalDevice.cmd255Name varName, String varIndex, String varValue)
			throws FiscalException, IOException {

		switch (varName) {
			case FpComPort: {
				return this.write(varName, varIndex, varValue);
			}
			case FpComBaudRate: {
				return this.write(varName, varIndex, varValue);
			}
			case ComPortDevice: {
				return this.write(varName, varIndex, varValue);
			}
			case ComPortBaudRate: {
				return this.write(varName, varIndex, varValue);
			}
			case ComPortProtocol: {
				return this.write(varName, varIndex, varValue);
			}
			case BthDiscoverability: {
				return this.write(varName, varIndex, varValue);
			}
			case BthPairing: {
				return this.write(varName, varIndex, varValue);
			}
			case BthPinCode: {
				return this.write(varName, varIndex, varValue);
			}
			case BthAddress: {
				return this.write(varName, varIndex, varValue);
			}
			case BaCrodeHeight: {
				return this.write(varName, varIndex, varValue);
			}
			case BarcodeName: {
				return this.write(varName, varIndex, varValue);
			}
			case TimeOutBeforePrintFlush: {
				return this.write(varName, varIndex, varValue);
			}
			case NetInterfaceToUse: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrLogNumber: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrWithoutPasswords: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrAskForPassword: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrAskForVoidPassword: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrConnectedOperReport: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrConnectedDeptReport: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrConnectedPluSalesReport: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrConnectedGroupsReport: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrConnectedCashReport: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrPluDailyClearing: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrOnlyAdminOpenShift: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrSafeOpening: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrEnableForeign: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrScaleBarMask: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrNumberBarcode: {
				return this.write(varName, varIndex, varValue);
			}
			case AutoPowerOff: {
				return this.write(varName, varIndex, varValue);
			}
			case BkLight_AutoOff: {
				return this.write(varName, varIndex, varValue);
			}
			case RegModeOnIdle: {
				return this.write(varName, varIndex, varValue);
			}
			case WorkBatteryIncluded: {
				return this.write(varName, varIndex, varValue);
			}
			case CurrNameLocal: {
				// One to three characters: "RON" passes, while "" and "LEIU" fail.
				if (getChkInputParams() && varValue.matches("^.{1,3}$") == false) {
					throw new IllegalArgumentException("Wrong input data.Local currency name" + "( up to "
							+ 3 + " chars )");
				}
				return this.write(varName, varIndex, varValue);
			}
			case CurrNameForeign: {
				if (getChkInputParams() && varValue.matches("^.{1,3}$") == false) {
					throw new IllegalArgumentException("Wrong input data. Foreign currency name" + "( up to "
							+ 3 + " chars )");
				}
				return this.write(varName, varIndex, varValue);
			}
			case ExchangeRate: {
				// One to nine digits, with no dot allowed, so "123456789" passes and "1.5" fails.
				if (getChkInputParams() && varValue.matches("^[0-9]{1,9}$") == false) {
					throw new IllegalArgumentException("Wrong input data. Exchange rate is not" + "( from 0 to 9999.99999);");
				}
				return this.write(varName, varIndex, varValue);
			}
			case Header: {
				return this.write(varName, varIndex, varValue);
			}
			case Footer: {
				return this.write(varName, varIndex, varValue);
			}
			case SenderAddress: {
				return this.write(varName, varIndex, varValue);
			}
			case CheckFPDAddress: {
				return this.write(varName, varIndex, varValue);
			}
			case OperName: {
				return this.write(varName, varIndex, varValue);
			}
			case OperPasw: {
				return this.write(varName, varIndex, varValue);
			}
			case PayNamePgmbl: {
				return this.write(varName, varIndex, varValue);
			}
			case Payment_forbidden: {
				return this.write(varName, varIndex, varValue);
			}
			case DPxx_PluCode: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyNDB_value: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyNDB_percentage: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyOTS_value: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyOTS_percentage: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyOTS_forbidden: {
				return this.write(varName, varIndex, varValue);
			}
			case KeyNDB_forbidden: {
				return this.write(varName, varIndex, varValue);
			}
			case ServPasw: {
				return this.write(varName, varIndex, varValue);
			}
			case ServiceDate: {
				return this.write(varName, varIndex, varValue);
			}
			case PrnQuality: {
				return this.write(varName, varIndex, varValue);
			}
			case DublReceipts: {
				return this.write(varName, varIndex, varValue);
			}
			case IntUseReceipts: {
				return this.write(varName, varIndex, varValue);
			}
			case BarcodePrint: {
				return this.write(varName, varIndex, varValue);
			}
			case LogoPrint: {
				return this.write(varName, varIndex, varValue);
			}
			case ForeignPrint: {
				return this.write(varName, varIndex, varValue);
			}
			case VatSysByDefault: {
				return this.write(varName, varIndex, varValue);
			}
			case ModemModel: {
				return this.write(varName, varIndex, varValue);
			}
			case SimPin: {
				return this.write(varName, varIndex, varValue);
			}
			case APN: {
				return this.write(varName, varIndex, varValue);
			}
			case APN_User: {
				return this.write(varName, varIndex, varValue);
			}
			case APN_Pass: {
				return this.write(varName, varIndex, varValue);
			}
			case LanMAC: {
				// Either empty or exactly twelve hexadecimal digits with no separators.
				if (getChkInputParams() && varValue.matches("^|([0-9A-Fa-f]{12})$") == false) {
					throw new IllegalArgumentException("Wrong input data. MAC address" + " not match");
				}
				return this.write(varName, varIndex, varValue);
			}
			case DHCPenable: {
				return this.write(varName, varIndex, varValue);
			}
			case LAN_IP: {
				// Either empty or four dot-separated octets. Each octet alternative allows 0 to
				// 255; for example, an octet of 256 fails because after "25" the "6" fits neither
				// "[0-5]" nor the shorter branches.
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. IP" + " not match XXX.XXX.XXX.XXX");
				}
				return this.write(varName, varIndex, varValue);
			}
			case LAN_NetMask: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. NetMask" + " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case LAN_Gateway: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data." + "Gateway"
							+ " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case LANport_fpCommands: {
				return this.write(varName, varIndex, varValue);
			}
			case LAN_PriDNS: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. PriDNS" + " not match " + "XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case LAN_SecDNS: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. SecDNS" + " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_AP_SSID: {
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_AP_Password: {
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_AP_Security: {
				return this.write(varName, varIndex, varValue);
			}
			case NetInterfaceAutoDetect: {
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_DHCPenable: {
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_IP: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. IP"
							+ " address not match " + "XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_NetMask: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. Net mask"
							+ " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_Gateway: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. Gateway"
							+ " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_PriDNS: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. PriDNS"
							+ " not match " + "XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case WLAN_SecDNS: {
				if (getChkInputParams() && varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$") == false) {
					throw new IllegalArgumentException("Wrong input data. SecDNS"
							+ " not match XXX.XXX.XXX.XXX ");
				}
				return this.write(varName, varIndex, varValue);
			}
			case DiscountSystemCardName: {
				return this.write(varName, varIndex, varValue);
			}
			case DiscountSystemCardNumber: {
				return this.write(varName, varIndex, varValue);
			}
			case DiscountSystemPercentage: {
				return this.write(varName, varIndex, varValue);
			}

			case DtOFD: {
				return this.write(varName, varIndex, varValue);
			}
			case DtFNS: {
				return this.write(varName, varIndex, varValue);
			}
			case DtINNOFD: {
				return this.write(varName, varIndex, varValue);
			}
			case DtServerAddress: {
				return this.write(varName, varIndex, varValue);
			}
			case DtServerPort: {
				return this.write(varName, varIndex, varValue);
			}
			case DtFNReadingPeriod: {
				return this.write(varName, varIndex, varValue);
			}
			case DtFNConnectPeriod: {
				return this.write(varName, varIndex, varValue);
			}

			case param_1_user_line_1: {
				return this.write(varName, varIndex, varValue);
			}
			case param_1_user_line_2: {
				return this.write(varName, varIndex, varValue);
			}
			case param_1_user_line_3: {
				return this.write(varName, varIndex, varValue);
			}
			case param_1_user_line_4: {
				return this.write(varName, varIndex, varValue);
			}
			case param_2_address_line_1: {
				return this.write(varName, varIndex, varValue);
			}
			case param_2_address_line_2: {
				return this.write(varName, varIndex, varValue);
			}
			case param_2_address_line_3: {
				return this.write(varName, varIndex, varValue);
			}
			case param_2_address_line_4: {
				return this.write(varName, varIndex, varValue);
			}
			case param_3_inn: {
				return this.write(varName, varIndex, varValue);
			}
			case param_4_regid: {
				return this.write(varName, varIndex, varValue);
			}
			case param_6_vat_system: {
				return this.write(varName, varIndex, varValue);
			}
			case param_7_autonomus: {
				return this.write(varName, varIndex, varValue);
			}
			case param_8_auto_mode: {
				return this.write(varName, varIndex, varValue);
			}
			case param_9_sign_bso: {
				return this.write(varName, varIndex, varValue);
			}
			case param_10_sign_services: {
				return this.write(varName, varIndex, varValue);
			}
			case param_11_sign_crypto: {
				return this.write(varName, varIndex, varValue);
			}
			case param_12_sign_epays: {
				return this.write(varName, varIndex, varValue);
			}
			case param_13_automat_id: {
				return this.write(varName, varIndex, varValue);
			}
			case param_14_inspector_name: {
				return this.write(varName, varIndex, varValue);
			}
			case param_15_service_name: {
				return this.write(varName, varIndex, varValue);
			}
			case param_16_rereg_reason: {
				return this.write(varName, varIndex, varValue);
			}

			case ItemGroups_name: {
				return this.write(varName, varIndex, varValue);
			}
			case Dept_name: {
				return this.write(varName, varIndex, varValue);
			}
			case Dept_ext_name: {
				return this.write(varName, varIndex, varValue);
			}
			case Dept_price: {
				return this.write(varName, varIndex, varValue);
			}
			case Dept_vat: {
				return this.write(varName, varIndex, varValue);
			}
			case EcrLogReport: {
				return this.write(varName, varIndex, varValue);
			}
			case ItemsCount: {
				return this.write(varName, varIndex, varValue);
			}
			case EmptyLineAfterTotal: {
				return this.write(varName, varIndex, varValue);
			}
			case Bold_payments: {
				return this.write(varName, varIndex, varValue);
			}
			case DblHeigh_totalinreg: {
				return this.write(varName, varIndex, varValue);
			}

			case Unit_name: {
				if (getChkInputParams()) {
					// The index may be empty or one to two digits, with the first digit 0 or 1, so
					// "19" passes and "20" fails; the value is limited to six characters.
					if (varIndex.matches("^[01]?[0-9]?$") == false) {
						throw new IllegalArgumentException("Wrong input data." + "Index is not "
								+ "[0-19]");
					}
					if (varValue.matches("^.{0,6}$") == false) {
						throw new IllegalArgumentException(
								"Wrong input data." + "Text up to " + String.valueOf(6) + " chars.");
					}
				}
				return this.write(varName, varIndex, varValue);
			}
		}

		// Reached only by names with no case above; no command is sent.
		return null;
	}

	/**
	 * Dispatches a read by setting name. Every listed name calls read, and the call after the
	 * switch reads any other name too, so this method always sends a request.
	 */
	@Override
	public FiscalResponse Command255Read(FiscalDevice.cmd255Name varName, String varIndex) throws FiscalException,
			IOException {

		switch (varName) {
			case FpComPort: {
				return this.read(varName, varIndex);
			}
			case FpComBaudRate: {
				return this.read(varName, varIndex);
			}
			case ComPortDevice: {
				return this.read(varName, varIndex);
			}
			case ComPortBaudRate: {
				return this.read(varName, varIndex);
			}
			case ComPortProtocol: {
				return this.read(varName, varIndex);
			}
			case BthDiscoverability: {
				return this.read(varName, varIndex);
			}
			case BthPairing: {
				return this.read(varName, varIndex);
			}
			case BthPinCode: {
				return this.read(varName, varIndex);
			}
			case BthAddress: {
				return this.read(varName, varIndex);
			}
			case BaCrodeHeight: {
				return this.read(varName, varIndex);
			}
			case BarcodeName: {
				return this.read(varName, varIndex);
			}
			case TimeOutBeforePrintFlush: {
				return this.read(varName, varIndex);
			}
			case NetInterfaceToUse: {
				return this.read(varName, varIndex);
			}
			case EcrLogNumber: {
				return this.read(varName, varIndex);
			}
			case EcrWithoutPasswords: {
				return this.read(varName, varIndex);
			}
			case EcrAskForPassword: {
				return this.read(varName, varIndex);
			}
			case EcrAskForVoidPassword: {
				return this.read(varName, varIndex);
			}
			case EcrConnectedOperReport: {
				return this.read(varName, varIndex);
			}
			case EcrConnectedDeptReport: {
				return this.read(varName, varIndex);
			}
			case EcrConnectedPluSalesReport: {
				return this.read(varName, varIndex);
			}
			case EcrConnectedGroupsReport: {
				return this.read(varName, varIndex);
			}
			case EcrConnectedCashReport: {
				return this.read(varName, varIndex);
			}
			case EcrPluDailyClearing: {
				return this.read(varName, varIndex);
			}
			case EcrOnlyAdminOpenShift: {
				return this.read(varName, varIndex);
			}
			case EcrSafeOpening: {
				return this.read(varName, varIndex);
			}
			case EcrEnableForeign: {
				return this.read(varName, varIndex);
			}
			case EcrScaleBarMask: {
				return this.read(varName, varIndex);
			}
			case EcrNumberBarcode: {
				return this.read(varName, varIndex);
			}
			case AutoPowerOff: {
				return this.read(varName, varIndex);
			}
			case BkLight_AutoOff: {
				return this.read(varName, varIndex);
			}
			case RegModeOnIdle: {
				return this.read(varName, varIndex);
			}
			case WorkBatteryIncluded: {
				return this.read(varName, varIndex);
			}
			case CurrNameLocal: {
				return this.read(varName, varIndex);
			}
			case CurrNameForeign: {
				return this.read(varName, varIndex);
			}
			case ExchangeRate: {
				return this.read(varName, varIndex);
			}
			case Header: {
				// This check is not gated by getChkInputParams, so a Header or Footer index must
				// always be a single digit from 0 to 9, and an empty index is rejected.
				if (varIndex.matches("^[0-9]$") == false) {
					throw new IllegalArgumentException("Wrong input data." + "Index is not " + "[0-9]");
				}
				return this.read(varName, varIndex);
			}
			case Footer: {
				if (varIndex.matches("^[0-9]$") == false) {
					throw new IllegalArgumentException("Wrong input data." + "Index is not " + "[0-9]");
				}
				return this.read(varName, varIndex);
			}
			case SenderAddress: {
				return this.read(varName, varIndex);
			}
			case CheckFPDAddress: {
				return this.read(varName, varIndex);
			}
			case OperName: {
				return this.read(varName, varIndex);
			}
			case OperPasw: {
				return this.read(varName, varIndex);
			}
			case PayNamePgmbl: {
				return this.read(varName, varIndex);
			}
			case Payment_forbidden: {
				return this.read(varName, varIndex);
			}
			case DPxx_PluCode: {
				return this.read(varName, varIndex);
			}
			case KeyNDB_value: {
				return this.read(varName, varIndex);
			}
			case KeyNDB_percentage: {
				return this.read(varName, varIndex);
			}
			case KeyOTS_value: {
				return this.read(varName, varIndex);
			}
			case KeyOTS_percentage: {
				return this.read(varName, varIndex);
			}
			case KeyOTS_forbidden: {
				return this.read(varName, varIndex);
			}
			case KeyNDB_forbidden: {
				return this.read(varName, varIndex);
			}
			case ServPasw: {
				return this.read(varName, varIndex);
			}
			case ServiceDate: {
				return this.read(varName, varIndex);
			}
			case PrnQuality: {
				return this.read(varName, varIndex);
			}
			case DublReceipts: {
				return this.read(varName, varIndex);
			}
			case IntUseReceipts: {
				return this.read(varName, varIndex);
			}
			case BarcodePrint: {
				return this.read(varName, varIndex);
			}
			case LogoPrint: {
				return this.read(varName, varIndex);
			}
			case ForeignPrint: {
				return this.read(varName, varIndex);
			}
			case VatSysByDefault: {
				return this.read(varName, varIndex);
			}
			case ModemModel: {
				return this.read(varName, varIndex);
			}
			case SimPin: {
				return this.read(varName, varIndex);
			}
			case APN: {
				return this.read(varName, varIndex);
			}
			case APN_User: {
				return this.read(varName, varIndex);
			}
			case APN_Pass: {
				return this.read(varName, varIndex);
			}
			case LanMAC: {
				return this.read(varName, varIndex);
			}
			case DHCPenable: {
				return this.read(varName, varIndex);
			}
			case LAN_IP: {
				return this.read(varName, varIndex);
			}
			case LAN_NetMask: {
				return this.read(varName, varIndex);
			}
			case LAN_Gateway: {
				return this.read(varName, varIndex);
			}
			case LANport_fpCommands: {
				return this.read(varName, varIndex);
			}
			case LAN_PriDNS: {
				return this.read(varName, varIndex);
			}
			case LAN_SecDNS: {
				return this.read(varName, varIndex);
			}
			case WLAN_AP_SSID: {
				return this.read(varName, varIndex);
			}
			case WLAN_AP_Password: {
				return this.read(varName, varIndex);
			}
			case WLAN_AP_Security: {
				return this.read(varName, varIndex);
			}
			case NetInterfaceAutoDetect: {
				return this.read(varName, varIndex);
			}
			case WLAN_DHCPenable: {
				return this.read(varName, varIndex);
			}
			case WLAN_IP: {
				return this.read(varName, varIndex);
			}
			case WLAN_NetMask: {
				return this.read(varName, varIndex);
			}
			case WLAN_Gateway: {
				return this.read(varName, varIndex);
			}
			case WLAN_PriDNS: {
				return this.read(varName, varIndex);
			}
			case WLAN_SecDNS: {
				return this.read(varName, varIndex);
			}
			case DiscountSystemCardName: {
				return this.read(varName, varIndex);
			}
			case DiscountSystemCardNumber: {
				return this.read(varName, varIndex);
			}
			case DiscountSystemPercentage: {
				return this.read(varName, varIndex);
			}

			case DtOFD: {
				return this.read(varName, varIndex);
			}
			case DtFNS: {
				return this.read(varName, varIndex);
			}
			case DtINNOFD: {
				return this.read(varName, varIndex);
			}
			case DtServerAddress: {
				return this.read(varName, varIndex);
			}
			case DtServerPort: {
				return this.read(varName, varIndex);
			}
			case DtFNReadingPeriod: {
				return this.read(varName, varIndex);
			}
			case DtFNConnectPeriod: {
				return this.read(varName, varIndex);
			}

			case param_1_user_line_1: {
				return this.read(varName, varIndex);
			}
			case param_1_user_line_2: {
				return this.read(varName, varIndex);
			}
			case param_1_user_line_3: {
				return this.read(varName, varIndex);
			}
			case param_1_user_line_4: {
				return this.read(varName, varIndex);
			}
			case param_2_address_line_1: {
				return this.read(varName, varIndex);
			}
			case param_2_address_line_2: {
				return this.read(varName, varIndex);
			}
			case param_2_address_line_3: {
				return this.read(varName, varIndex);
			}
			case param_2_address_line_4: {
				return this.read(varName, varIndex);
			}
			case param_3_inn: {
				return this.read(varName, varIndex);
			}
			case param_4_regid: {
				return this.read(varName, varIndex);
			}
			case param_6_vat_system: {
				return this.read(varName, varIndex);
			}
			case param_7_autonomus: {
				return this.read(varName, varIndex);
			}
			case param_8_auto_mode: {
				return this.read(varName, varIndex);
			}
			case param_9_sign_bso: {
				return this.read(varName, varIndex);
			}
			case param_10_sign_services: {
				return this.read(varName, varIndex);
			}
			case param_11_sign_crypto: {
				return this.read(varName, varIndex);
			}
			case param_12_sign_epays: {
				return this.read(varName, varIndex);
			}
			case param_13_automat_id: {
				return this.read(varName, varIndex);
			}
			case param_14_inspector_name: {
				return this.read(varName, varIndex);
			}
			case param_15_service_name: {
				return this.read(varName, varIndex);
			}
			case param_16_rereg_reason: {
				return this.read(varName, varIndex);
			}

			case ItemGroups_name: {
				return this.read(varName, varIndex);
			}
			case Dept_name: {
				return this.read(varName, varIndex);
			}
			case Dept_ext_name: {
				return this.read(varName, varIndex);
			}
			case Dept_price: {
				return this.read(varName, varIndex);
			}
			case Dept_vat: {
				return this.read(varName, varIndex);
			}
			case EcrLogReport: {
				return this.read(varName, varIndex);
			}
			case ItemsCount: {
				return this.read(varName, varIndex);
			}
			case EmptyLineAfterTotal: {
				return this.read(varName, varIndex);
			}
			case Bold_payments: {
				return this.read(varName, varIndex);
			}
			case DblHeigh_totalinreg: {
				return this.read(varName, varIndex);
			}

			case Unit_name: {
				return this.read(varName, varIndex);
			}

			case ServMessage: {
				return this.read(varName, varIndex);
			}
			case nZreport: {
				return this.read(varName, varIndex);
			}
			case nHeaderChanges: {
				return this.read(varName, varIndex);
			}
			case EcrMidnightWarning: {
				return this.read(varName, varIndex);
			}
			case valVat: {
				return this.read(varName, varIndex);
			}
			case UserIsVatRegistered: {
				return this.read(varName, varIndex);
			}
			case IDnumber: {
				return this.read(varName, varIndex);
			}
			case TAXnumber: {
				return this.read(varName, varIndex);
			}
			case FMnumber: {
				return this.read(varName, varIndex);
			}
		}

		// Names without a case, including any added to cmd255Name later, are read here with no
		// index check.
		return this.read(varName, varIndex);
	}

	/**
	 * Sends subcommand "0" with a service password and keeps only the error code.
	 */
	@Override
	public FiscalResponse command253Variant0Version0(String passWord) throws IOException, FiscalException,
			IllegalArgumentException {

		if (getChkInputParams()) {
			// One to eight digits.
			if (passWord.matches("^\\d{1,8}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Service Password not match.");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(253, "0" + "\t" + passWord + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(responseFields1.length);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Subcommand "1" sends the old and new passwords, each four to eight digits. For example,
	 * "1234" and "5678" give "1\t1234\t5678\t".
	 */
	@Override
	public FiscalResponse command253Variant1Version0(String oldPswd, String newPswd) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (oldPswd.matches("^\\d{4,8}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Old password."
						+ "From 4 to 8 digits.");
			}

			if (newPswd.matches("^\\d{4,8}$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "New password."
						+ " From 4 to 8 digits.");
			}

		}
		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(253, "1" + "\t" + oldPswd + "\t" + newPswd + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Subcommand "3" with no further data.
	 */
	@Override
	public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(253, "3" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Subcommand "2" with no further data.
	 */
	@Override
	public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(253, "2" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends a mode value and keeps only the error code.
	 */
	@Override
	public FiscalResponse command149Variant0Version0(String Mode) throws IOException, FiscalException {

		if (getChkInputParams()) {
			// The pattern is one bracketed character class, so only a single character matches.
			if (Mode.matches("^[0,2,3]$") == false) {
				throw new IllegalArgumentException("Wrong input data." + "Mode type not match.");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(149, Mode + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		return resp;
	}

	/**
	 * Sends one empty field and reads the current mode at position 1.
	 */
	@Override
	public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(149, "" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("CurrentMode", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Sends Data and a tab to command 202 with no check; the empty check block does nothing. The
	 * reply value is stored under the key "Chechsum", spelled that way.
	 */
	@Override
	public FiscalResponse command202Variant0Version0(String Data) throws IOException, FiscalException {
		if (getChkInputParams()) {

		}
		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(202, Data + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Chechsum", responseFields1[1]);
		}
		return resp;
	}

	/**
	 * Same request as the variant above, but only the error code is kept from the reply.
	 */
	@Override
	public FiscalResponse command202Variant1Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(202, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Command 203 with the same shape as the 202 variant that also returns "Chechsum".
	 */
	@Override
	public FiscalResponse command203Variant0Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(203, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Chechsum", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Command 203, keeping only the error code.
	 */
	@Override
	public FiscalResponse command203Variant1Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(203, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Subcommand "1" reads SerialNumber, FiscalNumber, two header lines and TAXnumber at positions
	 * 1 to 5.
	 */
	@Override
	public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(123, "1" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("SerialNumber", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("FiscalNumber", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Headerline1", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Headerline2", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("TAXnumber", responseFields1[5]);
		}

		return resp;
	}

	/**
	 * Subcommand "3" reads BonFiscal, DateBonFiscal, Znumber and Zdate at positions 1 to 4.
	 */
	@Override
	public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(123, "3" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("BonFiscal", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("DateBonFiscal", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("Znumber", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Zdate", responseFields1[4]);
		}

		return resp;
	}

	/**
	 * Sends Date and Time as given, with no format check, and keeps only the error code.
	 */
	@Override
	public FiscalResponse command127Variant0Version0(String Date, String Time) throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(127, Date + "\t" + Time + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Sends a document range and a type; the reply gives the start and end dates and the first and
	 * last documents with their report numbers.
	 */
	@Override
	public FiscalResponse command124Variant0Version0(String StartDoc, String EndDoc, String TypeDoc)
			throws IOException, FiscalException {

		if (getChkInputParams()) {
			// Exactly one digit from 0 to 4.
			if (TypeDoc.matches("^([0-4])$") == false) {
				throw new IllegalArgumentException("Wrong input data ."
						+ "- Type of document [0-4]");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(124, StartDoc + "\t" + EndDoc + "\t" + TypeDoc + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("StartDate", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("EndDate", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("RepFirstDoc", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("FirstDoc", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("RepLastDoc", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("LastDoc", responseFields1[6]);
		}

		return resp;
	}

	/**
	 * Subcommand "0" looks up one document by number and type, and reads seven reply fields.
	 */
	@Override
	public FiscalResponse command125Variant0Version0(String Number, String DocType) throws IOException,
			FiscalException {

		if (getChkInputParams()) {
			// Accepts 1 to 99999999 with no leading zero: "0" and "01" fail, and a nine-digit
			// number fails because the last branch allows at most eight digits.
			if (Number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- Number of document (1…99999999)");
			}
			// The type is a single digit from 0 to 4, or exactly "20".
			if (DocType.matches("^([0-4]|20)$") == false) {
				throw new IllegalArgumentException("Wrong input data ." + "- Type of document [0-4 or 20]");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(125, "0" + "\t" + Number + "\t" + DocType + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("DocNumber", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("RecReport", responseFields1[2]);
		}
		if (responseFields1.length > 3) {
			resp.put("RecNumber", responseFields1[3]);
		}
		if (responseFields1.length > 4) {
			resp.put("Date", responseFields1[4]);
		}
		if (responseFields1.length > 5) {
			resp.put("Type", responseFields1[5]);
		}
		if (responseFields1.length > 6) {
			resp.put("Znumber", responseFields1[6]);
		}

		return resp;
	}

	/**
	 * Subcommand "1" is sent with two empty fields; Number is only checked, not sent. The reply
	 * gives TextData at position 1.
	 */
	@Override
	public FiscalResponse command125Variant1Version0(String Number) throws IOException, FiscalException {

		if (getChkInputParams()) {
			if (Number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- Number of document (1…99999999)");
			}

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(125, "1" + "\t" + "" + "\t" + "" + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("TextData", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Subcommand "2" sends the document number with an empty third field and reads Data at
	 * position 1.
	 */
	@Override
	public FiscalResponse command125Variant2Version0(String Number) throws IOException, FiscalException {

		if (getChkInputParams()) {
			if (Number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- Number of document (1…99999999)");
			}

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(125, "2" + "\t" + Number + "\t" + "" + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(7);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Data", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Subcommand "3" sends number and type and keeps only the error code.
	 */
	@Override
	public FiscalResponse command125Variant3Version0(String Number, String DocType) throws IOException,
			FiscalException {

		if (getChkInputParams()) {
			if (Number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- Number of document (1…99999999)");
			}
			if (DocType.matches("^([0-4]|20)$") == false) {
				throw new IllegalArgumentException("Wrong input data ." + "- Type of document [0-4 or 20]");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(125, "3" + "\t" + Number + "\t" + DocType + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * LogType is sent as the subcommand field, followed by the number and Size; only Number is
	 * checked.
	 */
	@Override
	public FiscalResponse command125Variant4Version0(String LogType, String Number, String Size) throws IOException,
			FiscalException, IllegalArgumentException {

		if (getChkInputParams()) {
			if (Number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- Number of LOG file (1…99999999)");
			}
		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(125, LogType + "\t" + Number + "\t" + Size + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * The document number is parsed and increased by one before sending, so "7" is sent as "8\t".
	 * Text that is not a number throws NumberFormatException before anything is sent, whatever the
	 * input-check flag says.
	 */
	@Override
	public FiscalResponse command125Variant5Version0(String strNumber) throws IOException, FiscalException {
		// read ErrorCode,
		String[] responseFields1 = split(
				this.customCommand(125, String.valueOf(Integer.parseInt(strNumber) + 1) + "" + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("TextData", responseFields1[1]);
		}
		return resp;
	}

	/**
	 * Subcommand "13" sends a from and to document number, each checked with the same 1 to
	 * 99999999 pattern.
	 */
	@Override
	public FiscalResponse command125Variant6Version0(String firstNumber, String SecNumber) throws IOException,
			FiscalException {

		if (getChkInputParams()) {
			if (firstNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- From Number of document (1…99999999)");
			}
			if (SecNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
				throw new IllegalArgumentException(
						"Wrong input data ." + "- To Number of document (1…99999999)");
			}

		}

		// read ErrorCode,
		String[] responseFields1 = split(
				this.customCommand(125, "13" + "\t" + firstNumber + "\t" + SecNumber + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Subcommand "0" sends a user name and password with no check.
	 */
	@Override
	public FiscalResponse command128Variant0Version0(String UserName, String UserPassword) throws IOException,
			FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(128, "0" + "\t" + UserName + "\t" + UserPassword + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Subcommand "1" reads Base64 text at position 1 and a decoded length at position 2, both
	 * stored as received without decoding.
	 */
	@Override
	public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(128, "1" + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		if (responseFields1.length > 1) {
			resp.put("Base64Data", responseFields1[1]);
		}
		if (responseFields1.length > 2) {
			resp.put("DecodeBase64Len", responseFields1[2]);
		}

		return resp;
	}

	/**
	 * This also uses subcommand "0", but with only a password field, and reads Base64Data at
	 * position 1.
	 */
	@Override
	public FiscalResponse command128Variant2Version0(String UserPassword) throws IOException, FiscalException {

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(128, "0" + "\t" + UserPassword + "\t"),
				new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(1);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Base64Data", responseFields1[1]);
		}

		return resp;
	}

	/**
	 * Command 204, sending Data and a tab and reading a "Chechsum" value at position 1.
	 */
	@Override
	public FiscalResponse command204Variant0Version0(String Data) throws IOException, FiscalException {
		if (getChkInputParams()) {

		}
		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(204, Data + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Chechsum", responseFields1[1]);
		}
		return resp;
	}

	/**
	 * Command 204, keeping only the error code.
	 */
	@Override
	public FiscalResponse command204Variant1Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}

		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(204, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Command 205, keeping only the error code.
	 */
	@Override
	public FiscalResponse command205Variant0Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}
		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(205, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}
		return resp;
	}

	/**
	 * Command 205, also reading a "Chechsum" value at position 1.
	 */
	@Override
	public FiscalResponse command205Variant1Version0(String Data) throws IOException, FiscalException {

		if (getChkInputParams()) {

		}
		// read ErrorCode,
		String[] responseFields1 = split(this.customCommand(205, Data + "\t"), new String[] { "\t" });

		FiscalResponse resp = new FiscalResponse(2);

		if (responseFields1.length > 0) {
			resp.put("ErrorCode", responseFields1[0]);
		}

		if (responseFields1.length > 1) {
			resp.put("Chechsum", responseFields1[1]);
		}
		return resp;
	}

	@Override
	public FiscalResponse command165Variant0Version0(String firstParam, String secondParam) throws FiscalException,
			IOException {
		return null;
	}

	@Override
	public FiscalResponse command165Variant1Version0(String param) throws FiscalException, IOException {
		return null;
	}

	@Override
	public FiscalResponse command201Variant0Version0(String param) throws IOException, FiscalException {
		return null;
	}

	@Override
	public String detectConnectedModel() throws IOException, FiscalException {
		return null;
	}

}
