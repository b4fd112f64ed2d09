/*
 * Drives a fiscal printer over a text protocol: each command method joins its string arguments
 * into a tab-separated payload, passes it with a numeric command code to the inherited
 * customCommand, splits the answer with the inherited split and copies the answer's fields by
 * position into a FiscalResponse under fixed key names. In each method that sends a command, the
 * first answer field goes under ErrorCode, and later keys are added only when the answer has that
 * many fields, so a short answer yields fewer keys instead of an exception. Most argument checks
 * run only while the inherited chkInputParams flag is set, and the constructors leave it false, so
 * by default arguments go out as given. Configuration values travel through command 255, where
 * Command255Read and Command255Write decide per enum constant whether to check the value before
 * delegating to the shared read and write helpers.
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
 * Takes customCommand, split, the chkInputParams flag and the abstract command methods from
 * FiscalDevice; every override below follows the same build, send, split and map sequence,
 * differing only in code, payload layout, checks and answer keys.
 */
public class DP35_ROU extends FiscalDevice
{
	/**
	 * Upper bound for item numbers: the command 107 checks reject a Key that parses above it, so
	 * "100001" fails while "100000" passes, and command 111 quotes it in its error messages.
	 */
	private final int maxProgrammablePLU = 100000;
	private final int maxProgrammableKeys = 8;
    private int deviceType, countryCode, deviceDealerCode, oMajorVersion, oMinorVersion,
                  oBuildNumber, hardwareVersion, bootloaderVersion;
    private String deviceName, defaultOpCode, defaultOpPass, defaultTillNumber;
    private String serialNumber;
    
    public int getDeviceType(){		return deviceType;}
    public int getCountryCode(){	return countryCode;}
    public int getDealerCode(){		return deviceDealerCode;}
    public int getOMajorVersion(){	return oMajorVersion;}
    public int getOBuildNumber(){	return oBuildNumber;}
    public String getDeviceName(){	return deviceName;}
    public String getSerialNumber(){return serialNumber;}
    
    @Override
    public int getMaxProgrammablePLU() {return maxProgrammablePLU;}
    @Override
    public int getMaxProgrammableKeys() {return maxProgrammableKeys;}
    
    /**
     * Stores the flag through the inherited setter; every command method reads it back with
     * getChkInputParams to decide whether to run its regex and range checks before anything is
     * sent.
     */
    @Override
    protected void INIT(boolean chkInputParams, boolean chkClose) throws IllegalArgumentException {
        super.setChkInputParams(chkInputParams);
    }
 
    /**
     * Wraps the raw streams in a TransportProtocolV2 and delegates to the protocol constructor, so
     * both constructors end in the same INIT call and the same failure handling.
     */
    public DP35_ROU(final InputStream in, final OutputStream out) throws IOException, 
    		FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(in, out, 1250));
	}

    /**
     * Construction turns input checking off through INIT(false, true); a caller has to set the
     * flag afterwards for any of the argument checks below to run.
     */
    public DP35_ROU(final AbstractTransportProtocol protocol) throws IllegalArgumentException {
        super(protocol);
        // If INIT throws, close() runs before the exception propagates so a half-built instance is
        // not left open. INIT declares only the unchecked IllegalArgumentException, which is why e
        // can be rethrown without wrapping.
        try {INIT(false, true);} catch (Exception e) {this.close(); throw e; }
    }
 
    /**
     * Sends code 33 with an empty payload and keeps only the error code from the answer.
     */
    @Override
    public FiscalResponse command33Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(33, ""), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if (data.length > 0) resp.put("ErrorCode", data[0]);
        return resp;
    }

    /**
     * The argument is appended with no trailing tab. Prefixing with an empty string turns a null
     * logicalNumber into the text null rather than throwing.
     */
    @Override
	public FiscalResponse command35Variant0Version0(final String logicalNumber)
			throws IOException, FiscalException, IllegalArgumentException {
	    String[] data = split(customCommand(35, ""+logicalNumber), new String[]{"\t"});
	    FiscalResponse resp = new FiscalResponse(1);
	    if (data.length > 0) resp.put("ErrorCode", data[0]);
	    return resp;
	}
    /**
     * When checking is on, printHeader must be empty, 0 or 1; the ? in the pattern is what admits
     * the empty string. The value is followed by a tab, and the second answer field comes back as
     * SlipNumber.
     */
    @Override
    public FiscalResponse command38Variant0Version0(final String printHeader) 
                throws IOException, FiscalException, IllegalArgumentException {
        if((super.getChkInputParams()) && !printHeader.matches("^[0-1]?$"))
        	throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)" );
        String[] data = split(customCommand(38, printHeader + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length>0)       resp.put("ErrorCode", data[0]);
        if(data.length>1)	    resp.put("SlipNumber", data[1]);
        return resp;
    }

    /**
     * Same shape as command 38 but with code 39 and printFooter: empty, 0 or 1 when checked, and
     * SlipNumber from the second answer field.
     */
    @Override
	public FiscalResponse command39Variant0Version0(final String printFooter)
			throws IOException, FiscalException, IllegalArgumentException {
		if ((super.getChkInputParams()) && !printFooter.matches("^[0-1]?$"))
			throw new IllegalArgumentException(
					"Wrong input data. printFooter-is not (0-1)");
		String[] data = split(customCommand(39, printFooter + "\t"),
				new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(2);
		if (data.length > 0)
			resp.put("ErrorCode", data[0]);
		if (data.length > 1)
			resp.put("SlipNumber", data[1]);
		return resp;
	}

    /**
     * Builds seven tab-terminated fields in fixed order, text first and Condensed last, with
     * Reserved sent unchecked in the fifth slot. The device reads these fields by position, so
     * reordering the appends changes what each value means.
     */
    @Override
    public FiscalResponse command42Variant0Version0(final String InputText, final String Bold,
    		final String Italic, final String DoubleH, final String Reserved, final String Alignment,
    		final String Condensed) throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams()){
            // The class [\w|\W] matches any character, so this only limits InputText to 0 to 48
            // characters; a 49-character string is rejected.
            if (!InputText.matches("^[\\w|\\W]{0,48}")) 
            		throw new IllegalArgumentException("Wrong input data.InputText text not 0\u202648 symbols");
            if (!Bold.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            // Alignment is the one flag that also allows 2, so it accepts empty, 0, 1 or 2 while
            // the other flags accept empty, 0 or 1.
            if (!Alignment.matches("^[0-2]?$")) throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            if (!Condensed.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
        }
        String Text = InputText + "\t";
        Text += Bold + "\t";
        Text += Italic + "\t";
        Text += DoubleH + "\t";
        Text += Reserved + "\t";
        Text += Alignment + "\t";
        Text += Condensed + "\t";
        String[] data = split(customCommand(42, Text), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if (data.length > 0) resp.put("ErrorCode", data[0]);
        return resp;
    }

	/**
	 * Writes one header line: the payload is the letter W, the line number and the text, each
	 * followed by a tab.
	 */
	@Override
	public FiscalResponse command43Variant0Version0(final String LineNumber,
			final String Text) throws IOException, FiscalException,
			IllegalArgumentException {
		if (super.getChkInputParams()) {
			// String.matches requires the whole string to match, so one alternative must cover all
			// of it: "7" passes through [1-9], "10" through the second branch, while "0" and "11"
			// fail.
			if (!LineNumber.matches("^[1-9]|10$"))
				throw new IllegalArgumentException(
						"Wrong input data.Line number 1\u202610");
			// Any character is allowed; only the length 0 to 48 is enforced.
			if (!Text.matches("^[\\w|\\W]{0,48}"))
				throw new IllegalArgumentException(
						"Wrong input data.Text of the header line up 48 symbols");	
		}
		String Command = "W" + "\t" + LineNumber + "\t";
		String[] data = split(customCommand(43, Command + Text + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(1);
		if (data.length > 0)	resp.put("ErrorCode", data[0]);
		return resp;
	}

    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {

        String[] data = split(customCommand(43, "I" + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if(data.length>0)resp.put("ErrorCode", data[0]);
        if(data.length>1)resp.put("HdrChanges", data[1]);
        if(data.length>2)resp.put("MaxHdrChanges", data[2]);
        if(data.length>3)resp.put("MaxHdrLines", data[3]);
        return resp;
    }

    /**
     * Sends the letter W with no line number or text after it and reads back only the error code.
     */
    @Override
	public FiscalResponse command43Variant2Version0() throws IOException,
			FiscalException {
		String[] data = split(customCommand(43, "W" + "\t"),
				new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(2);
		if (data.length > 0)
			resp.put("ErrorCode", data[0]);
		return resp;
	}

	/**
	 * Reads a header entry with sub-command R followed by LineNumber and Param2; the answer's
	 * text, nZep and DateTime come back in the second to fourth positions.
	 */
	@Override
	public FiscalResponse command43Variant1Version1(final String Command,
			final String LineNumber, final String Param2) throws IOException,
			FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!LineNumber.matches("^[1-9]|10$"))  throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
			// Param2 is a digit 1 to 9 optionally followed by a digit 0 to 6, so "1", "9" and "16"
			// pass while "0" and "17" fail.
			if (!Param2.matches("^[1-9]{1}[0-6]?$")) throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1\u202616");
		}
		String Data = "R" + "\t" + LineNumber + "\t";
		String[] ans = split(customCommand(43, Data + Param2 + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(4);
		if (ans.length > 0) resp.put("ErrorCode", ans[0]);
		if (ans.length > 1) resp.put("Text", ans[1]);
		if (ans.length > 2) resp.put("nZep", ans[2]);
		if (ans.length > 3) resp.put("DateTime", ans[3]);
		return resp;
	}

    /**
     * nOfLine must be 1 to 99 without a leading zero: "5" and "99" pass, "0", "05" and "100" fail.
     */
    @Override
    public FiscalResponse command44Variant0Version0(final String nOfLine) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
            if (!nOfLine.matches("^([1-9][0-9]?)$")) throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1\u202699]");
        }
        String[] data = split(customCommand(44, nOfLine+ "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 45 with an empty payload; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command45Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(45, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0)response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 46 with an empty payload; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command46Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(46, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * TextToDisplay is limited to 20 characters when checked, and it is sent as-is with no
     * trailing tab.
     */
    @Override
    public FiscalResponse command47Variant0Version0(final String TextToDisplay) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
            if (!TextToDisplay.matches("^[\\w|\\W]{0,20}")) throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
        }
        String[] data = split(customCommand(47, "" + TextToDisplay), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length > 0) 	response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * All five item fields are sent unchecked and each is tab-terminated, so an empty argument
     * still occupies its slot. The answer's second to fourth fields map to SlipNumber, nZrep and
     * nFNum.
     */
    @Override
    public FiscalResponse command48Variant0Version0(final String InputName, final String Price, 
    	    final String Quantity,  final String Vat, final String Unitary) 
                throws IOException, FiscalException, IllegalArgumentException {
        String Text = InputName + "\t";
        Text += Price + "\t";
        Text += Quantity + "\t";
        Text += Vat + "\t";
        Text += Unitary + "\t";
        String[] data = split(customCommand(48, Text), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);
        if(data.length > 0 )	response.put("ErrorCode", data[0]);
        if(data.length > 1 )	response.put("SlipNumber", data[1]);
        if(data.length > 2 )	response.put("nZrep", data[2]);
        if(data.length > 3 )	response.put("nFNum", data[3]);
        return response;
    }

    /**
     * Eight fields in fixed order, with forcedPrice appended last inside the call; none of them is
     * checked here, whatever the flag says. The answer is mapped like command 48.
     */
    @Override
    public FiscalResponse command49Variant0Version0(final String name, final String nAmount, final String nPrice, 
            final String Qty, final String PrDsc, final String AmDsc, final String Dep, final String forcedPrice) 
                throws IOException, FiscalException, IllegalArgumentException {
        String Command = name + "\t";
        Command += nAmount + "\t";
        Command += nPrice + "\t";
        Command += Qty + "\t";
        Command += PrDsc + "\t";
        Command += AmDsc + "\t";
        Command += Dep + "\t";
        String[] data = split(customCommand(49, Command+forcedPrice+"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);
        if(data.length>0) resp.put("ErrorCode", data[0]);
        if(data.length>1) resp.put("SlipNumber", data[1]);
        if(data.length>2) resp.put("nZrep", data[2]);
        if(data.length>3) resp.put("nFNum", data[3]);
        return resp;
    }

    /**
     * No parameters: after ErrorCode the answer carries nZreport, seven tax values TaxA to TaxG
     * and then DateTime, ten fields in all.
     */
    @Override
    public FiscalResponse command50Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(50, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);
        if(data.length>0)	response.put("ErrorCode", data[0]);
        if(data.length>1)	response.put("nZreport", data[1]);
        if(data.length>2)	response.put("TaxA", data[2]);
        if(data.length>3)	response.put("TaxB", data[3]);
        if(data.length>4)	response.put("TaxC", data[4]);
        if(data.length>5)	response.put("TaxD", data[5]);
        if(data.length>6)	response.put("TaxE", data[6]);
        if(data.length>7)	response.put("TaxF", data[7]);
        if(data.length>8)	response.put("TaxG", data[8]);
        if(data.length>9)	response.put("DateTime", data[9]);
        return response;
    }

    /**
     * repType, Text, TextAlign and Option go out unchecked in that order; the answer adds
     * SlipNumber, Subtotal and seven per-letter tax values.
     */
    @Override
	public FiscalResponse command51Variant0Version0(final String repType,
			final String Text, final String TextAlign, final String Option)
			throws IOException, FiscalException, IllegalArgumentException {
		String Command = repType + "\t";
		Command += Text + "\t";
		Command += TextAlign + "\t";
		String[] data = split(customCommand(51, Command + Option + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(10);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("SlipNumber", data[1]);
		if (data.length > 2)
			response.put("Subtotal", data[2]);
		if (data.length > 3)
			response.put("TaxA", data[3]);
		if (data.length > 4)
			response.put("TaxB", data[4]);
		if (data.length > 5)
			response.put("TaxC", data[5]);
		if (data.length > 6)
			response.put("TaxD", data[6]);
		if (data.length > 7)
			response.put("TaxE", data[7]);
		if (data.length > 8)
			response.put("TaxF", data[8]);
		if (data.length > 9)
			response.put("TaxG", data[9]);
		return response;
	}

	/**
	 * Amount and Option are sent unchecked; Status and Amount come back in the second and third
	 * answer fields.
	 */
	@Override
	public FiscalResponse command53Variant0Version0(final String Amount,
			final String Option) throws IOException, FiscalException,
			IllegalArgumentException {
		String Command = Amount + "\t";
		String[] data = split(customCommand(53, Command + Option + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(3);
		if (data.length > 0)
			response.put("ErrorCode", data[0]); 
		if (data.length > 1)
			response.put("Status", data[1]); 
		if (data.length > 2)
			response.put("Amount", data[2]);
		return response;
	}

    /**
     * Same as the two-argument form with NRA appended as a third tab-terminated field.
     */
    @Override
    public FiscalResponse command53Variant0Version1(final String Amount, final String Option, final String NRA) 
                throws IOException, FiscalException, IllegalArgumentException {
        String Command = Amount + "\t";
        Command += Option + "\t";
        String[] data = split(customCommand(53, Command + NRA + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if(data.length>0)	response.put("ErrorCode", data[0]);
        if(data.length>1)	response.put("Status", data[1]);
        if(data.length>2)	response.put("Amount", data[2]);
        return response;
    }

    /**
     * Sent in the order name, Bold, ImageW, DoubleH, Reserved, Alignment; Reserved is never
     * checked. Alignment accepts empty, 0, 1 or 2, the other flags empty, 0 or 1.
     */
    @Override
    public FiscalResponse command54Variant0Version0(final String InputName, final String Bold, final String ImageW, 
    	    final String DoubleH, final String Reserved, final String Alignment) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams()){
            // Any character is allowed here; only the 0 to 48 length is enforced.
            if (!InputName.matches("^[\\w|\\W]{0,48}")) throw new IllegalArgumentException("Wrong input data.Input Text must be 0\u202648 symbols");
            if (!Bold.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!ImageW.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignment.matches("^[0-2]?$")) throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
        }
        String Text = InputName + "\t";
        Text += Bold + "\t";
        Text += ImageW + "\t";
        Text += DoubleH + "\t";
        Text += Reserved + "\t";
        String[] data = split(customCommand(54, Text + Alignment + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if(data.length > 0)	resp.put("ErrorCode", data[0]);
        return resp;
    }

	/**
	 * No parameters; the answer's second to fourth fields become SlipNumber, nZrep and nFNum.
	 */
	@Override
	public FiscalResponse command56Variant0Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(56, ""), new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(4);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("SlipNumber", data[1]);
		if (data.length > 2)
			response.put("nZrep", data[2]);
		if (data.length > 3)
			response.put("nFNum", data[3]);
		return response;
	}

	/**
	 * Al and Code open the payload, followed by NUMQty, Price and DscPerc, all tab-terminated and
	 * unchecked; SlipNumber is the second answer field.
	 */
	@Override
	public FiscalResponse command58Variant0Version0(final String Al,
			final String Code, final String NUMQty, final String Price,
			final String DscPerc) throws IOException, FiscalException,
			IllegalArgumentException {
		String Command = Al + "\t" + Code + "\t";
		Command += NUMQty + "\t";
		Command += Price + "\t";
		Command += DscPerc + "\t";
		String[] data = split(customCommand(58, Command), new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("SlipNumber", data[1]);
		return response;
	}

    /**
     * Code 60 with an empty payload; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command60Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(60, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * When checking is on the string must be readable from its start with the pattern dd-MM-yy
     * HH:mm:ss; the parsed date is discarded and only a ParseException matters, rethrown as
     * IllegalArgumentException carrying the parser's message.
     */
    @Override
    public FiscalResponse command61Variant0Version0(final String DateTimeString)
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
            try {
                SimpleDateFormat tempData = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                tempData.parse(DateTimeString);
            }
            catch (ParseException pe){
                throw new IllegalArgumentException("Wrong input data." + pe.getMessage());
            }
        }
        // The original string, not a reformatted date, is what goes to the device, followed by a
        // tab.
        String[] data = split(customCommand(61, DateTimeString + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0)response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * The answer is split on tab, space, colon and dash so that a date-time answer breaks apart by
     * position into Day, Month, Year, Hour, Min, Sec and DST.
     */
    @Override
    public FiscalResponse command62Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String out = customCommand(62, "");
        String[] data = split(out, new String[]{"\t", " ", ":", "-"});
        // When the answer starts with "-", the dash separator would not keep that leading sign
        // with the digits, so the answer is re-split on tabs only and a code such as -112 reaches
        // ErrorCode whole.
        if (out.startsWith("-")) data = split(out, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if(data.length>0){
            response.put("ErrorCode", data[0]);
            // dateTime is stored only when the code is "0". It holds the unsplit answer minus its
            // first character, which is that one-character code, and minus the surrounding tabs.
            if(data[0].equals("0"))response.put("dateTime", out.substring(1,out.length()).trim());
        }
        if(data.length>1)response.put("Day", data[1]);
        if(data.length>2)response.put("Month", data[2]);
        if(data.length>3)response.put("Year", data[3]);
        if(data.length>4)response.put("Hour", data[4]);
        if(data.length>5)response.put("Min", data[5]);
        if(data.length>6)response.put("Sec", data[6]);
        if(data.length>7)response.put("DST", data[7]);
        return response;
    }

	/**
	 * Param1 must be exactly one digit 0 to 3. The answer maps nRep, seven sums SumA to SumG,
	 * SumSInv and Date, up to eleven fields.
	 */
	@Override
	public FiscalResponse command64Variant0Version0(final String Param1)
			throws IOException, FiscalException, IllegalArgumentException{
		if (super.getChkInputParams())
			if (!Param1.matches("^[0-3]$"))
				throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");
		String[] data = split(customCommand(64, Param1 + "\t"), new String[]{"\t"});
		FiscalResponse response = new FiscalResponse(11);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("nRep", data[1]);
		if (data.length > 2) response.put("SumA", data[2]);
		if (data.length > 3) response.put("SumB", data[3]);
		if (data.length > 4) response.put("SumC", data[4]);
		if (data.length > 5) response.put("SumD", data[5]);
		if (data.length > 6) response.put("SumE", data[6]);
		if (data.length > 7) response.put("SumF", data[7]);
		if (data.length > 8) response.put("SumG", data[8]);
		if (data.length > 9) response.put("SumSInv", data[9]);
		if (data.length > 10) response.put("Date", data[10]);
		return response;
	}

	/**
	 * Same check as command 64, but Param is sent with no trailing tab. Each substring(0) call
	 * returns its field unchanged, so the keys hold the split fields as they are.
	 */
	@Override
	public FiscalResponse command65Variant0Version0(final String Param)
			throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams())
			if (!Param.matches("^[0-3]$"))
				throw new IllegalArgumentException(
						"Wrong input data.Type of returned data (0\u20263)");
		String[] data = split(customCommand(65, "" + Param), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(8);
		if (data.length > 0)
			response.put("ErrorCode", data[0].substring(0));
		if (data.length > 1)
			response.put("nRep", data[1].substring(0));
		if (data.length > 2)
			response.put("Sum1", data[2].substring(0));
		if (data.length > 3)
			response.put("Sum2", data[3].substring(0));
		if (data.length > 4)
			response.put("Sum3", data[4].substring(0));
		if (data.length > 5)
			response.put("Sum4", data[5].substring(0));
		if (data.length > 6)
			response.put("Sum5", data[6].substring(0));
		if (data.length > 7)
			response.put("Sum6", data[7].substring(0));
		return response;
	}

	/**
	 * ReportsLeft is the second answer field.
	 */
	@Override
	public FiscalResponse command68Variant0Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(68, ""), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("ReportsLeft", data[1]);
		return response;
	}
	
	/**
	 * The accepted report types come from the inherited _regExReports pattern, which the error
	 * message repeats verbatim.
	 */
	@Override
	public FiscalResponse command69Variant0Version0(final String Param)
			throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams())
			if (!Param.matches(_regExReports))
				throw new IllegalArgumentException("Wrong input data. Report type is not "
						+ _regExReports);
		String[] data = split(customCommand(69, Param + "\t"), new String[] { "\t" });
        // Up to eleven fields are mapped: nRep, six totals TotA to TotF, TotEXEPTAT, TotSInv and
        // VatSInv after ErrorCode.
        FiscalResponse response = new FiscalResponse(28);
		if (data.length > 0)	response.put("ErrorCode", data[0]);
		if (data.length > 1)	response.put("nRep", data[1]);
		if (data.length > 2)	response.put("TotA", data[2]);
		if (data.length > 3)	response.put("TotB", data[3]);
		if (data.length > 4)	response.put("TotC", data[4]);
		if (data.length > 5)	response.put("TotD", data[5]);
		if (data.length > 6)	response.put("TotE", data[6]);
		if (data.length > 7)	response.put("TotF", data[7]);
		if (data.length > 8)	response.put("TotEXEPTAT", data[8]);
		if (data.length > 9)	response.put("TotSInv", data[9]);
		if (data.length > 10)	response.put("VatSInv", data[10]);
		return response;
	}

	/**
	 * InfoType must be 0 to 3 and OperatorCash one to seven digits with an optional dot and up to
	 * two decimals: "150", "150.5" and "150." pass, "12345678" and "1.234" fail.
	 */
	@Override
	public FiscalResponse command70Variant0Version0(final String InfoType, final String OperatorCash) 
			throws IOException, FiscalException, IllegalArgumentException {
		if (this.getChkInputParams()) {
			if (!InfoType.matches("^[0-3]$"))
				throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0\u20263]");
			if (!OperatorCash.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$"))
				throw new IllegalArgumentException("Wrong input data.Check Amount (0.00\u20269999999.99) ");
		}
		String Command = InfoType + "\t";
		String[] data = split(customCommand(70, Command + OperatorCash + "\t"), new String[] { "\t" });
		// The response is created with the answer's field count, and CashSum, CashIn and CashOut
		// are added only when the answer reaches that position.
		FiscalResponse response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("CashSum", data[1]);
        if (data.length > 2) response.put("CashIn",  data[2]);
        if (data.length > 3) response.put("CashOut", data[3]);
		return response;
	}

    /**
     * This check is not gated by getChkInputParams, so an InfoType outside 0 to 6 is rejected even
     * when checking is off, and a null InfoType throws NullPointerException before anything is
     * sent.
     */
    @Override
    public FiscalResponse command71Variant0Version0(final String InfoType) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (!InfoType.matches("^[0-6]$")) throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0\u20266)");
        String[] data = split(customCommand(71, InfoType + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * SNumber may be up to 10 and TAXNum up to 18 characters; the dot in the pattern matches no
     * line terminator, so a value containing a newline fails. IdNum goes out unchecked as the
     * third field.
     */
    @Override
    public FiscalResponse command72Variant0Version0(final String SNumber, final String TAXNum, final String IdNum) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams()){
            if (!SNumber.matches("^.{0,10}$")) throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            if (!TAXNum.matches("^.{0,18}$")) throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
        }
        String Command = SNumber + "\t";
        Command += TAXNum + "\t";
        String[] data = split(customCommand(72, Command + IdNum + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length > 0 ) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * StatusBytes holds the raw second answer field; nothing here decodes its bits.
     */
    @Override
    public FiscalResponse command74Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(74, ""), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        if(data.length>1)	resp.put("StatusBytes", data[1]);
        return resp;
    }

    /**
     * Maps up to eight fields after ErrorCode: IsOpen, Number, FnumberRep, FNumber, Items, Amount
     * and Payed.
     */
    @Override
    public FiscalResponse command76Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
            String[] data = split(customCommand(76, ""), new String[]{"\t"});
            FiscalResponse response = new FiscalResponse(data.length);
            if(data.length>0) response.put("ErrorCode", data[0]);
            if(data.length>1) response.put("IsOpen", data[1]);
            if(data.length>2) response.put("Number", data[2]);
            if(data.length>3) response.put("FnumberRep", data[3]);
            if(data.length>4) response.put("FNumber", data[4]);
            if(data.length>5) response.put("Items", data[5]);
            if(data.length>6) response.put("Amount", data[6]);
            if(data.length>7) response.put("Payed", data[7]);
            return response;
    }

    /**
     * ReportNo and SerialNo are sent unchecked as two tab-terminated fields.
     */
    @Override
    public FiscalResponse command80Variant0Version0(final String ReportNo, final String SerialNo) 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(80, ReportNo +"\t"+SerialNo+ "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Each of V1 to V5 is parsed with Double.valueOf and must lie in 0.0 to 100.02 inclusive; the
     * first failing value decides the message. "19.5" passes and "100.03" fails, and a non-numeric
     * value throws NumberFormatException, which is itself an IllegalArgumentException.
     */
    @Override
    public FiscalResponse command83Variant0Version0(final String V1, final String V2, final String V3, 
    	    final String V4, final String V5) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams()){
            double a = Double.valueOf(V1);
            if(0.0 > a || a > 100.02) throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            a = Double.valueOf(V2);
            if(0.0 > a || a > 100.02) throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            a = Double.valueOf(V3);
            if(0.0 > a || a > 100.02) throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            a = Double.valueOf(V4);
            if(0.0 > a || a > 100.02) throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            a = Double.valueOf(V5);
            if(0.0 > a || a > 100.02)throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }
        // The five values are sent as the caller typed them, not as the parsed doubles, so "19.50"
        // reaches the device with its trailing zero.
        String[] data   = split(customCommand(83, V1 +"\t"+ V2+ "\t" + V3 + "\t" + V4 + "\t" + V5 + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if(data.length>0) response.put("ErrorCode", data[0]);
        // RemainingChanges is the second answer field.
        if(data.length>1) response.put("RemainingChanges", data[1]);
        return response;
    }

    /**
     * Sub-type 1 precedes the data, which must be exactly eight digits when checked.
     */
    @Override
    public FiscalResponse command84Variant0Version0(final String Data) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams())
        	if (!Data.matches("^\\d{8}$"))
        		throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
        String Data1 = "1" + "\t" + Data;
        String[] ans = split(customCommand(84, Data1 + "\t"), new String[]{"\t"}); 
        FiscalResponse resp = new FiscalResponse(ans.length);
        if (ans.length > 0)	resp.put("ErrorCode", ans[0]);
        return resp;
    }

    /**
     * Sub-type 2 precedes the data, which must be exactly thirteen digits when checked.
     */
    @Override
    public FiscalResponse command84Variant0Version1(final String Data) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams())
        	if (!Data.matches("^\\d{13}$"))
        		throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
        String Data1 = "2" + "\t" + Data;
        String[] ans = split(customCommand(84, Data1 + "\t"), new String[]{"\t"}); 
        FiscalResponse resp = new FiscalResponse(ans.length);
        if (ans.length > 0)	resp.put("ErrorCode", ans[0]);
        return resp;
    }

    /**
     * Sub-type 3; the data must be 3 to 31 characters whose codes lie between 0x20 and 0x7F.
     */
    @Override
    public FiscalResponse command84Variant0Version2(final String Data) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams())
        	if (!Data.matches("^[\\x20-\\x7F]{3,31}$"))
        		throw new IllegalArgumentException("Wrong input data. Data "+
        			"must contain symbols with ASCII codes between 32 and 127." +
        			" Data length is between 3 and 31 symbols");
        String Data1 = "3" + "\t" + Data;
        String[] data = split(customCommand(84, Data1 + "\t"), new String[]{"\t"}); 
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length > 0)	response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sub-type 4; the pattern allows 3 to 279 characters whose codes lie between 0x20 and 0x7F.
     */
    @Override
    public FiscalResponse command84Variant0Version3(final String Data) 
                throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams())
			if (!Data.matches("^[\\x20-\\x7F]{3,279}$"))
				throw new IllegalArgumentException("Wrong input data. Data "
						+ "must contain symbols with ASCII codes between 32 and 127."
						+ " Data length is between 3 and 31 symbols");
		String Data2 = "4" + "\t" + Data;
		String[] ans = split(customCommand(84, Data2 + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(ans.length);
		if (ans.length > 0)
			resp.put("ErrorCode", ans[0]);
		return resp;
    }
    
    /**
     * Also sub-type 4, with Trananc_type appended unchecked after the data; the data check matches
     * the single-argument sub-type 4 form.
     */
    @Override
    public FiscalResponse command84Variant1Version3(final String Data, final String Trananc_type) 
                throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!Data.matches("^[\\x20-\\x7F]{3,279}$"))
				throw new IllegalArgumentException(
						"Wrong input data. Data "
								+ "must contain symbols with ASCII codes between 32 and 127."
								+ " Data length is between 3 and 279 symbols");
		}
		String Data2 = "4" + "\t" + Data + "\t" + Trananc_type;

		String[] ans = split(customCommand(84, Data2 + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(ans.length);

		if (ans.length > 0)
			resp.put("ErrorCode", ans[0]);
		return resp;
	}

    /**
     * The second answer field is stored under "DateTime " with a trailing space, so a lookup must
     * use that exact key.
     */
    @Override
    public FiscalResponse command86Variant0Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(86, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if(data.length>0)response.put("ErrorCode", data[0]);
        if(data.length>1)response.put("DateTime ", data[1]);
        return response;
    }

    /**
     * groupNumber may be empty or up to two digits; "" passes the check and is sent as an empty
     * field. TotSales, TotSum and Name follow ErrorCode.
     */
    @Override
    public FiscalResponse command87Variant0Version0(final String groupNumber) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams())
            if(!groupNumber.matches("^[0-9]{0,2}$"))
            throw new IllegalArgumentException("Wrong input data.Number of item group (0\u202699)");
        String[] data = split(customCommand(87, groupNumber +"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        if(data.length>1)	resp.put("TotSales", data[1]);
        if(data.length>2)	resp.put("TotSum", data[2]);
        if(data.length>3)	resp.put("Name", data[3]);
        return resp;
    }

    /**
     * Same layout as command 87 with a department number: empty or up to two digits, then
     * TotSales, TotSum and Name from the answer.
     */
    @Override
    public FiscalResponse command88Variant0Version0(final String deptNumber) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams())
            if(!deptNumber.matches("^[0-9]{0,2}$"))
            throw new IllegalArgumentException("Wrong input data.Number of department (0\u202699)");
        String[] data = split(customCommand(88, deptNumber + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(6);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        if(data.length>1)	resp.put("TotSales", data[1]);
        if(data.length>2)	resp.put("TotSum", data[2]);
        if(data.length>3)	resp.put("Name", data[3]);
        return resp;
    }

    /**
     * flag must be exactly 0 or 1. Unlike the other commands here, the answer is split on commas,
     * so ErrorCode and Records come from comma-separated positions.
     */
    @Override
    public FiscalResponse command89Variant0Version0(final String flag) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams())
            if(!flag.matches("^[0-1]$")) throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
        String[] data = split(customCommand(89, flag + "\t"), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length>0)resp.put("ErrorCode", data[0]);
        if(data.length>1)resp.put("Records", data[1]);
        return resp;
    }

    /**
     * flag may be empty or 1 and is followed by a tab either way. The answer maps Name, FwRev,
     * FwDate, FwTime, Checksum, Sw and SerialNumber after ErrorCode.
     */
    @Override
    public FiscalResponse command90Variant0Version0(final String flag) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams())
            if(!flag.matches("^[1]?$")) throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
        String[] data = split(customCommand(90, flag + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        if(data.length>1)	resp.put("Name", data[1]);
        if(data.length>2)	resp.put("FwRev", data[2]);
        if(data.length>3)	resp.put("FwDate", data[3]);
        if(data.length>4)	resp.put("FwTime", data[4]);
        if(data.length>5)	resp.put("Checksum", data[5]);
        if(data.length>6)	resp.put("Sw", data[6]);
        if(data.length>7)	resp.put("SerialNumber", data[7]);
        return resp;
    }

    /**
     * Sends # as the only field. The keys "HardwareVer " and "BootloaderVer  " carry one and two
     * trailing spaces, and lookups must match them exactly.
     */
    @Override
    public FiscalResponse command90Variant0Version1() 
                throws IOException, FiscalException, IllegalArgumentException {
    	String[] data = split(customCommand(90, "#" + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(10);
		if (data.length > 0) resp.put("ErrorCode", data[0]);
		if (data.length > 1) resp.put("DevType", data[1]);
		if (data.length > 2) resp.put("Country", data[2]);
		if (data.length > 3) resp.put("DevName", data[3]);
		if (data.length > 4) resp.put("Major", data[4]);
		if (data.length > 5) resp.put("Minor", data[5]);
		if (data.length > 6) resp.put("Build", data[6]);
		if (data.length > 7) resp.put("DevNumber", data[7]);
		if (data.length > 8) resp.put("HardwareVer ", data[8]);
		if (data.length > 9) resp.put("BootloaderVer  ", data[9]);
		return resp;
	}

    /**
     * An empty param sends an empty payload with no tab at all; any other value is sent followed
     * by a tab.
     */
    @Override
    public FiscalResponse command91Variant0Version0(final String param) 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(91, (param.length()>0)?param+"\t":""), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(data.length);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        if(data.length>1)	resp.put("Country", data[1]);
        return resp;
    }

    /**
     * param is sent unchecked, and a tab always follows it, even when it is empty.
     */
    @Override
    public FiscalResponse command92Variant0Version0(final String param) 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(92, param+"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(data.length);
        if(data.length>0)	resp.put("ErrorCode", data[0]);
        return resp;
    }

    
	/**
	 * Each date field may be empty or day-month-year, where the day is 1 to 31 and the month 1 to
	 * 12, each with an optional leading zero, and the year is exactly two digits; day 32 or month
	 * 13 fails. TypeF goes out unchecked ahead of them.
	 */
	@Override
	public FiscalResponse command94Variant0Version0(final String TypeF,
			final String FirstFlag, final String SecondFlag)
			throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!FirstFlag.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])"
					+ "-(0?[1-9]|1[0-2])-\\d{2})?$"))
				throw new IllegalArgumentException(
						"Wrong input data. Wrong date format - DD-MM-YY");
			if (!SecondFlag.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])"
					+ "-(0?[1-9]|1[0-2])-\\d{2})?$"))
				throw new IllegalArgumentException(
						"Wrong input data. Wrong date format - DD-MM-YY");
		}
		String send = TypeF + "\t";
		String[] data = split(customCommand(94, send + FirstFlag + "\t"+ SecondFlag + "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(data.length);
		if (data.length > 0) resp.put("ErrorCode", data[0]);
		return resp;
	}
    /**
     * Sends type 3 followed by two empty fields; the second answer field becomes TextData.
     */
    @Override
    public FiscalResponse command94Variant1Version0()
                throws IOException, FiscalException, IllegalArgumentException {
    if (super.getChkInputParams());
        String[] data = split(customCommand(94, "3" +"\t"+ "" +"\t"+ "" +"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        if (data.length > 0)resp.put("ErrorCode", data[0]);
        if (data.length > 1)resp.put("TextData", data[1]);
        return resp;
    }

    /**
     * ReportDet accepts 0, 1, 10 or 11, since String.matches needs one alternative to cover the
     * whole string. FirstBlock and LastBlock may be empty or any run of digits.
     */
    @Override
    public FiscalResponse command95Variant0Version0(final String ReportDet, final String FirstBlock, final String LastBlock)
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
        if (!ReportDet.matches("^[0-1]|10|11$")) throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
        if (!FirstBlock.matches("^\\d*$")) throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
        if (!LastBlock.matches("^\\d*$")) throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }
        String command = "" + ReportDet;
        command += "\t" + FirstBlock;
        command += "\t" + LastBlock;
        String[] data = split(customCommand(95, command +"\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length > 0)	response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Same fixed payload as command94Variant1Version0, type 3 and two empty fields, but sent with
     * code 95.
     */
    @Override
    public FiscalResponse command95Variant0Version2()
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams());
        String[] data = split(customCommand(95, "3" +"\t"+ "" +"\t"+ "" +"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        if (data.length > 0)resp.put("ErrorCode", data[0]);
        if (data.length > 1)resp.put("TextData", data[1]);
        return resp;
    }

    /**
     * TAXnumber is the second answer field.
     */
    @Override
    public FiscalResponse command99Variant0Version0()
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(99, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if(data.length > 0) response.put("ErrorCode", data[0]);
        if(data.length > 1) response.put("TAXnumber", data[1]);
        return  response;
    }

    /**
     * Error must be a dash followed by up to eight digits, so "-" alone also passes; it is sent
     * without a trailing tab. The third field's key, "ErrorMessage ", ends with a space.
     */
    @Override
    public FiscalResponse command100Variant0Version0(final String Error) 
            throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams())
        if (!Error.matches("^-[\\d]{0,8}$")) throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
        String[] data = split(customCommand(100, ""+Error), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if(data.length > 0) response.put("ErrorCode", data[0]);
        if(data.length > 1) response.put("Code", data[1]);
        if(data.length > 2) response.put("ErrorMessage ", data[2]);
        return response;
    }

    /**
     * CurPar accepts 0 or 1 to 30 with an optional leading zero, such as "05". A null Passw skips
     * its own check, while NewPass needs 4 to 8 digits whenever checking is on.
     */
    @Override
    public FiscalResponse command101Variant0Version0(final String CurPar, final String Passw, final String NewPass)
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
        if (!CurPar.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");
        if (Passw != null) {
            if (!Passw.matches("^[\\d]{4,8}$")) throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");
        }
        if (!NewPass.matches("^[\\d]{4,8}$")) throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");
        }
        String Command = ""+CurPar;
        // Without this guard the concatenation would send the text null; a null Passw becomes an
        // empty middle field instead.
        Command += "\t" + (Passw != null ? Passw : "");
        Command += "\t" + NewPass;
        String[] data = split(customCommand(101, Command + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }

 	/**
 	 * Maps six per-letter VAT sums, SumEXCEPTAT and Inv after ErrorCode, up to nine fields.
 	 */
 	@Override
	public FiscalResponse command103Variant0Version0()	
				throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(103, ""), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(7);
		if (data.length > 0)	response.put("ErrorCode", data[0]);
		if (data.length > 1)	response.put("SumVATA", data[1]);
		if (data.length > 2)	response.put("SumVATB", data[2]);
		if (data.length > 3)	response.put("SumVATC", data[3]);
		if (data.length > 4)	response.put("SumVATD", data[4]);
		if (data.length > 5)	response.put("SumVATE", data[5]);
		if (data.length > 6)	response.put("SumVATF", data[6]);
		if (data.length > 7)	response.put("SumEXCEPTAT", data[7]);
		if (data.length > 8)	response.put("Inv", data[8]);
		return response;
	}

	/**
	 * Both operator bounds may be empty or 1 to 30 with an optional leading zero, and
	 * Clear_Registers empty, 0 or 1. The three values go out in that order, each tab-separated.
	 */
	@Override
	public FiscalResponse command105Variant0Version0(final String FirstOp,
			final String LastOp, final String Clear_Registers)
			throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!FirstOp.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
				throw new IllegalArgumentException(
						"Wrong input data.First operator is not (1\u202630)");
			if (!LastOp.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
				throw new IllegalArgumentException(
						"Wrong input data.Last operator is not (1\u202630)");
			if (!Clear_Registers.matches("^[0-1]?$"))
				throw new IllegalArgumentException(
						"Wrong input data. Clear registers for operators is not (0-1)");
		}
		String Command = "" + FirstOp;
		Command += "\t" + LastOp;
		Command += "\t" + Clear_Registers;
		String[] data = split(customCommand(105, Command + "\t"), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(data.length);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Integer.parseInt runs only when checking is on: "65535" passes, "65536" is rejected, and a
     * non-numeric value throws NumberFormatException, a subtype of IllegalArgumentException.
     */
    @Override
    public FiscalResponse command106Variant0Version0(final String before) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams())
            if (Integer.parseInt(before) > 65535) throw new IllegalArgumentException("Wrong input data. The length of the impulse in "
                        + "milliseconds is not (0\u202665535)");
        String[] data = split(customCommand(106, before+ "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if(data.length > 0)response.put("ErrorCode", data[0]);
        return response;
    }

	@Override
	public FiscalResponse command107Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
		String[] ans = split(customCommand(107, "I" + "\t"), new String[] { "\t" });
        FiscalResponse resp = new FiscalResponse(4);
		if (ans.length > 0)	resp.put("ErrorCode", ans[0]);
		if (ans.length > 1)	resp.put("Total", ans[1]);
		if (ans.length > 2)	resp.put("Prog", ans[2]);
		if (ans.length > 3)	resp.put("NameLen", ans[3]);
		return resp;
	}

	/**
	 * Programs one item with sub-command P followed by fourteen fields in the exact order appended
	 * below; Limit is sent without any check. All checks share one try, so a NumberFormatException
	 * from parsing Key is replaced by a generic number-format message.
	 */
	@Override
	public FiscalResponse command107Variant1Version0(final String Key,
			final String Sales, final String Dept, final String Group,
			final String PrType, final String Value, final String Limit,
			final String TotalStocks, final String bar1, final String bar2,
			final String bar3, final String bar4, final String Name,
			final String MU) throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			try {
				// Key is parsed as an int before comparing, so "100001" is rejected and a Key that
				// is not an integer ends in the catch below.
				if (Integer.parseInt(Key) > this.maxProgrammablePLU)
					throw new IllegalArgumentException("Wrong input data. Item number is not range (1\u2026"
							+ String.valueOf(this.maxProgrammablePLU) + ")");
				// Sales must be a single digit 1 to 7 or a single letter A to G; either
				// alternative has to cover the whole string.
				if (!Sales.matches("^[1-7]|[A-G]$"))
					throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', "
									+ "letter 'A'\u2026'G';");
				// Dept and Group each need one or two digits; unlike several other commands, an
				// empty value fails.
				if (!Dept.matches("^[0-9]{1,2}$"))
					throw new IllegalArgumentException(
							"Wrong input data. Department is not (0\u202699)");
				if (!Group.matches("^[0-9]{1,2}$"))
					throw new IllegalArgumentException(
							"Wrong input data.  Stock group  is not (1\u202699)");
				if (!PrType.matches("^[0|1|2]$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
				// Value takes up to seven digits, an optional dot and up to two more digits, so
				// "12.50" passes.
				if (!Value.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check price ( 0.00\u20269999999.99 ) ");
				// TotalStocks takes up to five digits, an optional dot and up to three more
				// digits, so "3.250" passes.
				if (!TotalStocks.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check Stock quantity ( 0.001\u202699999.999 ) ");

				if (!Name.matches("^.{0,72}$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check Item name ( up to 72 symbols )");
				if (!MU.matches("^[0|1]?[0-9]$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check Measurement unit 0 - 19;");
				// Each of the four barcodes must be empty or up to thirteen digits; one message
				// covers all four.
				if (!bar1.matches("^\\d{0,13}$") || !bar2.matches("^\\d{0,13}$")
						|| !bar3.matches("^\\d{0,13}$")
						|| !bar4.matches("^\\d{0,13}$"))
					throw new IllegalArgumentException(
							"Wrong input data.Check Barcode X ( up to 13 digits );");
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException(
						"Wrong input data.Check number format!");
			}
		}
		String S1 = "P" + "\t" + Key + "\t";
		S1 += Sales + "\t";
		S1 += Dept + "\t";
		S1 += Group + "\t";
		S1 += PrType + "\t";
		S1 += Value + "\t";
		S1 += Limit + "\t";
		S1 += TotalStocks + "\t";
		S1 += bar1 + "\t";
		S1 += bar2 + "\t";
		S1 += bar3 + "\t";
		S1 += bar4 + "\t";
		S1 += Name + "\t";
		S1 += MU + "\t";
		String[] data = split(customCommand(107, S1), new String[] { "\t" });
		FiscalResponse Response = new FiscalResponse(data.length);
		if (data.length > 0)
			Response.put("ErrorCode", data[0]);
		return Response;
	}

    /**
     * Sub-command A with Key and Balance. Balance allows up to six integer digits, an optional dot
     * and up to three decimals, so "12.5" passes; a non-integer Key is reported through the catch.
     */
    @Override
    public FiscalResponse command107Variant2Version0(final String Key, final String Balance) 
                throws IOException, FiscalException, IllegalArgumentException {
        if(super.getChkInputParams()){
            try{
               if(Integer.parseInt(Key) > this.maxProgrammablePLU) 
            	   throw new IllegalArgumentException("Wrong input data. " +
            	   "Item number is not range:1-" + String.valueOf(this.maxProgrammablePLU));
                if(!Balance.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000\u2026999999.999 )");
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
        String S1 = "A" + "\t" + Key + "\t";
        String[] data = split(customCommand(107, S1+Balance+"\t"), new String[]{"\t"});
        FiscalResponse Response = new FiscalResponse(data.length);
        if(data.length > 0)Response.put("ErrorCode", data[0]);
        return Response;
    }

	/**
	 * Sub-command D. from_plu is either the letter A or one to six digits; to_plu may be empty or
	 * up to six digits.
	 */
	@Override
	public FiscalResponse command107Variant3Version0(final String from_plu,
			final String to_plu) throws IOException, FiscalException,
			IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!from_plu.matches("^A|[\\d]{1,6}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Check firstPLU to be deleted"
								+ " (1\u2026100000),or 'A'-erase all items");
			if (!to_plu.matches("^[\\d]{0,6}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Check lastPLU to be deleted (1\u202610000)");
		}
		String S1 = "D" + "\t" + from_plu + "\t";
		String[] data = split(customCommand(107, S1 + to_plu + "\t"), new String[] { "\t" });
		FiscalResponse Response = new FiscalResponse(data.length);
		if (data.length > 0)
			Response.put("ErrorCode", data[0]);
		return Response;
	}

    /**
     * Reads one item with sub-command R; the sixteen answer fields are mapped in the same order
     * used by the lK, N and n variants below.
     */
    @Override
    public FiscalResponse command107Variant4Version0(final String Key) 
                throws IOException, FiscalException, IllegalArgumentException {
        String Command = "R" + "\t" + Key + "\t";
        String[] data = split(customCommand(107, Command), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if(data.length > 0 )response.put("ErrorCode", data[0]);
        if(data.length > 1 )response.put("PLU", data[1]);
        if(data.length > 2 )response.put("TaxGr", data[2]);
        if(data.length > 3 )response.put("Dep", data[3]);
        if(data.length > 4 )response.put("Group", data[4]);
        if(data.length > 5 )response.put("PriceType", data[5]);
        if(data.length > 6 )response.put("Price", data[6]);
        if(data.length > 7 )response.put("Turnover", data[7]);
        if(data.length > 8 )response.put("SoldQty", data[8]);
        if(data.length > 9 )response.put("StockQty", data[9]);
        if(data.length > 10 )response.put("Bar1", data[10]);
        if(data.length > 11 )response.put("Bar2", data[11]);
        if(data.length > 12 )response.put("Bar3", data[12]);
        if(data.length > 13 )response.put("Bar4", data[13]);
        if(data.length > 14 )response.put("Name", data[14]);
        if(data.length > 15 )response.put("Unit", data[15]);
        return response;
    }

    /**
     * Key takes the first-field position that the other command-107 variants fill with a fixed
     * letter, and lK follows it; both go out unchecked.
     */
    @Override
    public FiscalResponse command107Variant5Version0(final String Key, final String lK)
                throws IOException, FiscalException, IllegalArgumentException {
        String Command = Key + "\t";
        String[] data = split(customCommand(107, Command + lK+ "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if(data.length > 0)response.put("ErrorCode", data[0]);
        if(data.length > 1)response.put("PLU", data[1]);
        if(data.length > 2)response.put("TaxGr", data[2]);
        if(data.length > 3)response.put("Dep", data[3]);
        if(data.length > 4)response.put("Group", data[4]);
        if(data.length > 5)response.put("PriceType", data[5]);
        if(data.length > 6)response.put("Price", data[6]);
        if(data.length > 7)response.put("Turnover", data[7]);
        if(data.length > 8)response.put("SoldQty", data[8]);
        if(data.length > 9)response.put("StockQty", data[9]);
        if(data.length > 10)response.put("Bar1", data[10]);
        if(data.length > 11)response.put("Bar2", data[11]);
        if(data.length > 12)response.put("Bar3", data[12]);
        if(data.length > 13)response.put("Bar4", data[13]);
        if(data.length > 14)response.put("Name", data[14]);
        if(data.length > 15)response.put("Unit", data[15]);
        return response;
    }

    /**
     * Sub-command N with no further fields; the answer layout matches the R read.
     */
    @Override
    public FiscalResponse command107Variant6Version0() 
                throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(107, "N" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if(data.length > 0)response.put("ErrorCode", data[0]);
        if(data.length > 1)response.put("PLU", data[1]);
        if(data.length > 2)response.put("TaxGr", data[2]);
        if(data.length > 3)response.put("Dep", data[3]);
        if(data.length > 4)response.put("Group", data[4]);
        if(data.length > 5)response.put("PriceType", data[5]);
        if(data.length > 6)response.put("Price", data[6]);
        if(data.length > 7)response.put("Turnover", data[7]);
        if(data.length > 8)response.put("SoldQty", data[8]);
        if(data.length > 9)response.put("StockQty", data[9]);
        if(data.length > 10)response.put("Bar1", data[10]);
        if(data.length > 11)response.put("Bar2", data[11]);
        if(data.length > 12)response.put("Bar3", data[12]);
        if(data.length > 13)response.put("Bar4", data[13]);
        if(data.length > 14)response.put("Name", data[14]);
        if(data.length > 15)response.put("Unit", data[15]);
        return response;
    }

    /**
     * Lowercase n, distinct from the uppercase N above; the answer is mapped with the same sixteen
     * keys.
     */
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        String[] data = split(customCommand(107, "n" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if(data.length > 0)response.put("ErrorCode", data[0]);
        if(data.length > 1)response.put("PLU", data[1]);
        if(data.length > 2)response.put("TaxGr", data[2]);
        if(data.length > 3)response.put("Dep", data[3]);
        if(data.length > 4)response.put("Group", data[4]);
        if(data.length > 5)response.put("PriceType", data[5]);
        if(data.length > 6)response.put("Price", data[6]);
        if(data.length > 7)response.put("Turnover", data[7]);
        if(data.length > 8)response.put("SoldQty", data[8]);
        if(data.length > 9)response.put("StockQty", data[9]);
        if(data.length > 10)response.put("Bar1", data[10]);
        if(data.length > 11)response.put("Bar2", data[11]);
        if(data.length > 12)response.put("Bar3", data[12]);
        if(data.length > 13)response.put("Bar4", data[13]);
        if(data.length > 14)response.put("Name", data[14]);
        if(data.length > 15)response.put("Unit", data[15]);
        return response;
    }

	@Override
	public FiscalResponse command107Variant9Version0(final String KeyNum)
			throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(107, "X" + "\t" + "\t"),
				new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("PLU", data[1]);
		return response;
	}
	/**
	 * DATAtype may be empty, 0 or 1. The answer maps nine payment values Pay1 to Pay9 and
	 * ForeignPay, up to eleven fields.
	 */
	@Override
	public FiscalResponse command110Variant0Version0(final String DATAtype)
			throws IOException, FiscalException, IllegalArgumentException {
		if (super.getChkInputParams())
			if (!DATAtype.matches("^[0-1]?$"))
				throw new IllegalArgumentException(
						"Wrong input data.Type of information: [0-1]");
		String[] data = split(customCommand(110, DATAtype + "\t"),	new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(8);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("Pay1",data[1]);
		if (data.length > 2) response.put("Pay2",data[2]);
		if (data.length > 3) response.put("Pay3",data[3]);
		if (data.length > 4) response.put("Pay4",data[4]);
		if (data.length > 5) response.put("Pay5",data[5]);
		if (data.length > 6) response.put("Pay6",data[6]);
		if (data.length > 7) response.put("Pay7",data[7]);
		if (data.length > 8) response.put("Pay8",data[8]);
		if (data.length > 9) response.put("Pay9",data[9]);
		if (data.length > 10) response.put("ForeignPay", data[10]);
		return response;
	}
	
 	/**
 	 * Fixed type 2; Num and Sum are the second and third answer fields.
 	 */
 	@Override
	public FiscalResponse command110Variant0Version1()
			throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(110, "2" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(3);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("Num", data[1]);
		if (data.length > 2) response.put("Sum", data[2]);
		return response;
	}

	/**
	 * Fixed type 3; the answer holds four q/s pairs, mapped as qSur/sSur, qDis/sDis,
	 * qDisPlu/sDisPlu and qDisStl/sDisStl.
	 */
	@Override
	public FiscalResponse command110Variant0Version2()
			throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(110, "3" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(9);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("qSur", data[1]);
	    if (data.length > 2) response.put("sSur", data[2]);
	    if (data.length > 3) response.put("qDis", data[3]);
	    if (data.length > 4) response.put("sDis", data[4]);
	    if (data.length > 5) response.put("qDisPlu",data[5]);
	    if (data.length > 6) response.put("sDisPlu",data[6]);
	    if (data.length > 7) response.put("qDisStl",data[7]);
	    if (data.length > 8) response.put("sDisStl",data[8]);
		return response;
	}

	/**
	 * Fixed type 4; two q/s pairs, qVoid/sVoid and qAnul/sAnul.
	 */
	@Override
	public FiscalResponse command110Variant0Version3()
			throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(110, "4" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(5);
		if (data.length > 0) response.put("ErrorCode", data[0]);
		if (data.length > 1) response.put("qVoid", data[1]);
		if (data.length > 2) response.put("sVoid", data[2]);
		if (data.length > 3) response.put("qAnul", data[3]);
		if (data.length > 4) response.put("sAnul", data[4]);
		return response;
	}

	/**
	 * Fixed type 5; four q/s pairs for CashIn1, CashOut1, CashIn2 and CashOut2, nine fields with
	 * ErrorCode.
	 */
	@Override
	public FiscalResponse command110Variant0Version4()
			throws IOException, FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(110, "5" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(9);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("qCashIn1", data[1]);
		if (data.length > 2)
			response.put("sCashIn1", data[2]);
		if (data.length > 3)
			response.put("qCashOut1", data[3]);
		if (data.length > 4)
			response.put("sCashOut1", data[4]);
		if (data.length > 5)
			response.put("qCashIn2", data[5]);
		if (data.length > 6)
			response.put("sCashIn2", data[6]);
		if (data.length > 7)
			response.put("qCashOut2", data[7]);
		if (data.length > 8)
			response.put("sCashOut2", data[8]);
		return response;
	}

 	/**
 	 * Type, Key0 and Key1 go out as three tab-terminated fields, and only ErrorCode is read back.
 	 */
 	@Override
	public FiscalResponse command111Variant0Version0(final String Type, final String Key0, final String Key1)
			throws IOException, FiscalException, IllegalArgumentException {
		FiscalResponse response;
		if (super.getChkInputParams()) {
			// Key0 must be 1..6 digits. Key1 may be empty or up to 6 digits. Type is sent
			// unchecked.
			if (!Key0.matches("^[\\d]{1,6}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Check firstPLU:1-" + String.valueOf(this.maxProgrammablePLU));
			if (!Key1.matches("^[\\d]{0,6}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Check lastPLU:1" + String.valueOf(this.maxProgrammablePLU));
		}
		String S1 = "" + Type + "\t" + Key0 + "\t";
		String Answer = customCommand(111, S1 + Key1 + "\t");
		response = new FiscalResponse(1);
		String[] data = split(Answer, new String[] { "\t" });
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Operator_code must be 1 to 30 with an optional leading zero; 0 is not accepted here, unlike
     * command 101. Type may be empty or 0 to 3.
     */
    @Override
    public FiscalResponse command112Variant0Version0(final String Operator_code, final String Type) 
                throws IOException, FiscalException, IllegalArgumentException {
        if (super.getChkInputParams()){
            if (!Operator_code.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1\u202630]");
            if(!Type.matches("^[0-3]?$"))
            	throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0\u20263]");
        }
        String Parameters = Operator_code + "\t";
        String[] data = split(customCommand(112, Parameters+Type+ "\t"), new String[]{"\t"});
        // Up to fifteen answer fields are mapped; the last two keys, "qAnul " and "sAnul ", end
        // with a space.
        FiscalResponse response = new FiscalResponse(14);
        if(data.length > 0)	response.put("ErrorCode", data[0]);
        if(data.length > 1)	response.put("Num", data[1]);
        if(data.length > 2)	response.put("Sum", data[2]);
        if(data.length > 3)	response.put("qSur", data[3]);
        if(data.length > 4)	response.put("sSur", data[4]);
        if(data.length > 5)	response.put("qDis", data[5]);
        if(data.length > 6)	response.put("sDis", data[6]);
        if(data.length > 7)	response.put("qSurVal", data[7]);
        if(data.length > 8)	response.put("sSurVal", data[8]);
        if(data.length > 9)	response.put("qDisVal", data[9]);
        if(data.length > 10)response.put("sDisVal", data[10]);
        if(data.length > 11)response.put("qVoid", data[11]);
        if(data.length > 12)response.put("sVoid", data[12]);
        if(data.length > 13)response.put("qAnul ", data[13]);
        if(data.length > 14)response.put("sAnul ", data[14]);
        return response;
    } 
    
	/**
	 * Shared reader for command 255: sends the enum constant's own name, the index lN and an empty
	 * value field. Because devOrder.name() is sent verbatim, renaming a cmd255Name constant
	 * changes the text the device receives. VarValue is the second answer field.
	 */
	protected FiscalResponse read(cmd255Name devOrder, final String lN)
			throws FiscalException, IOException {
		String[] data = split(customCommand(255, devOrder.name() + "\t"	+ lN + "\t" + "" + "\t"), new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)	response.put("ErrorCode", data[0]);
		if (data.length > 1)	response.put("VarValue", data[1]);
		return response;
	}

	/**
	 * Shared writer for command 255: name, index and value, each tab-terminated, with the answer
	 * mapped to ErrorCode and VarValue just as read does.
	 */
	protected FiscalResponse write(cmd255Name devOrder, final String lN, String data)
			throws FiscalException, IOException {
		// an empty value is sent as a single space
		if (data.length() == 0) data = " ";
		data = devOrder.name() + "\t" + lN + "\t" + data + "\t";
		String[] answer = split(customCommand(255, data), new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(2);
		if (answer.length > 0)	response.put("ErrorCode", answer[0]);
		if (answer.length > 1)	response.put("VarValue", answer[1]);
		return response;
	}


	/**
	 * Most constants go straight to write; currency names, exchange rate, MAC, the dotted LAN and
	 * WLAN addresses and Unit_name are checked first when checking is on. Constants without a
	 * case, such as ServMessage or nZreport, fall to default and return null with no device call,
	 * so callers must handle a null response.
	 */
	@Override
	public FiscalResponse Command255Write(cmd255Name devOrder, final String lN,
			final String data) throws FiscalException, IOException {
		switch (devOrder) {
		case FpComPort:
			return write(devOrder, lN, data);
		case FpComBaudRate:
			return write(devOrder, lN, data);
		case ComPortDevice:
			return write(devOrder, lN, data);
		case ComPortBaudRate:
			return write(devOrder, lN, data);
		case ComPortProtocol:
			return write(devOrder, lN, data);
		case BthDiscoverability:
			return write(devOrder, lN, data);
		case BthPairing:
			return write(devOrder, lN, data);
		case BthPinCode:
			return write(devOrder, lN, data);
		case BthAddress:
			return write(devOrder, lN, data);
		case BaCrodeHeight:
			return write(devOrder, lN, data);
		case BarcodeName:
			return write(devOrder, lN, data);
		case TimeOutBeforePrintFlush:
			return write(devOrder, lN, data);
		case NetInterfaceToUse:
			return write(devOrder, lN, data);
		case EcrLogNumber:
			return write(devOrder, lN, data);
		case EcrWithoutPasswords:
			return write(devOrder, lN, data);
		case EcrAskForPassword:
			return write(devOrder, lN, data);
		case EcrAskForVoidPassword:
			return write(devOrder, lN, data);
		case EcrConnectedOperReport:
			return write(devOrder, lN, data);
		case EcrConnectedDeptReport:
			return write(devOrder, lN, data);
		case EcrConnectedPluSalesReport:
			return write(devOrder, lN, data);
		case EcrConnectedGroupsReport:
			return write(devOrder, lN, data);
		case EcrConnectedCashReport:
			return write(devOrder, lN, data);
		case EcrPluDailyClearing:
			return write(devOrder, lN, data);
		case EcrOnlyAdminOpenShift:
			return write(devOrder, lN, data);
		case EcrSafeOpening:
			return write(devOrder, lN, data);
		case EcrEnableForeign:
			return write(devOrder, lN, data);
		case EcrScaleBarMask:
			return write(devOrder, lN, data);
		case EcrNumberBarcode:
			return write(devOrder, lN, data);
		case AutoPowerOff:
			return write(devOrder, lN, data);
		case BkLight_AutoOff:
			return write(devOrder, lN, data);

		case RegModeOnIdle:
			return write(devOrder, lN, data);
		case WorkBatteryIncluded:
			return write(devOrder, lN, data);

		case CurrNameLocal:
			// One to three characters; an empty name fails here even though write would turn an
			// empty value into a space.
			if ((super.getChkInputParams())
					&& !data.matches("^.{1,3}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Local currency name( up to 3 chars )");
			return write(devOrder, lN, data);
		case CurrNameForeign:
			// Same one-to-three-character rule as the local currency name.
			if ((super.getChkInputParams())
					&& !data.matches("^.{1,3}$"))
				throw new IllegalArgumentException(
						"Wrong input data. Foreign currency name( up to 3 chars )");
			return write(devOrder, lN, data);
		case ExchangeRate:
			// Only one to nine digits are accepted, with no separator, so "123456" passes and
			// "12.5" fails.
			if ((super.getChkInputParams()) && !data.matches("^[0-9]{1,9}$"))
				throw new IllegalArgumentException(
						"Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
			return write(devOrder, lN, data);
		case Header:
			return write(devOrder, lN, data);
		case Footer:
			return write(devOrder, lN, data);
		case SenderAddress:
			return write(devOrder, lN, data);
		case CheckFPDAddress:
			return write(devOrder, lN, data);
		case OperName:
			return write(devOrder, lN, data);
		case OperPasw:
			return write(devOrder, lN, data);
		case PayNamePgmbl:
			return write(devOrder, lN, data);
		case Payment_forbidden:
			return write(devOrder, lN, data);
		case DPxx_PluCode:
			return write(devOrder, lN, data);
		case KeyNDB_value:
			return write(devOrder, lN, data);
		case KeyNDB_percentage:
			return write(devOrder, lN, data);
		case KeyOTS_value:
			return write(devOrder, lN, data);
		case KeyOTS_percentage:
			return write(devOrder, lN, data);
		case KeyOTS_forbidden:
			return write(devOrder, lN, data);
		case KeyNDB_forbidden:
			return write(devOrder, lN, data);
		case ServPasw:
			return write(devOrder, lN, data);
		case ServiceDate:
			return write(devOrder, lN, data);
		case PrnQuality:
			return write(devOrder, lN, data);
		case DublReceipts:
			return write(devOrder, lN, data);
		case IntUseReceipts:
			return write(devOrder, lN, data);
		case BarcodePrint:
			return write(devOrder, lN, data);
		case LogoPrint:
			return write(devOrder, lN, data);
		case ForeignPrint:
			return write(devOrder, lN, data);
		case VatSysByDefault:
			return write(devOrder, lN, data);
		case ModemModel:
			return write(devOrder, lN, data);
		case SimPin:
			return write(devOrder, lN, data);
		case APN:
			return write(devOrder, lN, data);
		case APN_User:
			return write(devOrder, lN, data);
		case APN_Pass:
			return write(devOrder, lN, data);
		case LanMAC:
			// Either empty or exactly twelve hexadecimal digits with no colons or dashes between
			// them.
			if ((super.getChkInputParams()) && !data.matches("^|([0-9A-Fa-f]{12})$"))
				throw new IllegalArgumentException(
						"Wrong input data. MAC address not match");
			return write(devOrder, lN, data);
		case DHCPenable:
			return write(devOrder, lN, data);
		case LAN_IP:
			// Empty, or four dot-separated octets where the alternatives cap each at 255:
			// "25[0-5]?" allows 25 and 250 to 255, "2[0-4]?\d?" covers 2, 20 to 24 and 200 to 249.
			// An octet of 256 fails because no alternative can take 25 followed by 6.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. IP not match XXX.XXX.XXX.XXX");
			return write(devOrder, lN, data);
		case LAN_NetMask:
			// Same dotted-quad pattern as LAN_IP, so an empty value passes and reaches write as a
			// single space.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case LAN_Gateway:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case LANport_fpCommands:
			return write(devOrder, lN, data);
		case LAN_PriDNS:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case LAN_SecDNS:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case WLAN_AP_SSID:
			return write(devOrder, lN, data);
		case WLAN_AP_Password:
			return write(devOrder, lN, data);
		case WLAN_AP_Security:
			return write(devOrder, lN, data);
		case NetInterfaceAutoDetect:
			return write(devOrder, lN, data);
		case WLAN_DHCPenable:
			return write(devOrder, lN, data);
		case WLAN_IP:
			// Same dotted-quad pattern as LAN_IP, applied to the wireless interface.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case WLAN_NetMask:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case WLAN_Gateway:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case WLAN_PriDNS:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case WLAN_SecDNS:
			// Same dotted-quad pattern as LAN_IP.
			if ((super.getChkInputParams())
					&& !data.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
				throw new IllegalArgumentException(
						"Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
			return write(devOrder, lN, data);
		case DiscountSystemCardName:
			return write(devOrder, lN, data);
		case DiscountSystemCardNumber:
			return write(devOrder, lN, data);
		case DiscountSystemPercentage:
			return write(devOrder, lN, data);

		case DtOFD:
			return write(devOrder, lN, data);
		case DtFNS:
			return write(devOrder, lN, data);
		case DtINNOFD:
			return write(devOrder, lN, data);
		case DtServerAddress:
			return write(devOrder, lN, data);
		case DtServerPort:
			return write(devOrder, lN, data);
		case DtFNReadingPeriod:
			return write(devOrder, lN, data);
		case DtFNConnectPeriod:
			return write(devOrder, lN, data);

		case param_1_user_line_1:
			return write(devOrder, lN, data);
		case param_1_user_line_2:
			return write(devOrder, lN, data);
		case param_1_user_line_3:
			return write(devOrder, lN, data);
		case param_1_user_line_4:
			return write(devOrder, lN, data);
		case param_2_address_line_1:
			return write(devOrder, lN, data);
		case param_2_address_line_2:
			return write(devOrder, lN, data);
		case param_2_address_line_3:
			return write(devOrder, lN, data);
		case param_2_address_line_4:
			return write(devOrder, lN, data);
		case param_3_inn:
			return write(devOrder, lN, data);
		case param_4_regid:
			return write(devOrder, lN, data);
		case param_6_vat_system:
			return write(devOrder, lN, data);
		case param_7_autonomus:
			return write(devOrder, lN, data);
		case param_8_auto_mode:
			return write(devOrder, lN, data);
		case param_9_sign_bso:
			return write(devOrder, lN, data);
		case param_10_sign_services:
			return write(devOrder, lN, data);
		case param_11_sign_crypto:
			return write(devOrder, lN, data);
		case param_12_sign_epays:
			return write(devOrder, lN, data);
		case param_13_automat_id:
			return write(devOrder, lN, data);
		case param_14_inspector_name:
			return write(devOrder, lN, data);
		case param_15_service_name:
			return write(devOrder, lN, data);
		case param_16_rereg_reason:
			return write(devOrder, lN, data);
		case ItemGroups_name:
			return write(devOrder, lN, data);

		case Dept_name:
			return write(devOrder, lN, data);
		case Dept_ext_name:
			return write(devOrder, lN, data);
		case Dept_price:
			return write(devOrder, lN, data);
		case Dept_vat:
			return write(devOrder, lN, data);

		case EcrLogReport:
			return write(devOrder, lN, data);

		case ItemsCount:
			return write(devOrder, lN, data);
		case EmptyLineAfterTotal:
			return write(devOrder, lN, data);
		case Bold_payments:
			return write(devOrder, lN, data);
		case DblHeigh_totalinreg:
			return write(devOrder, lN, data);

		case Unit_name:
			// lN may be empty or up to two digits whose first is 0 or 1, so "7" and "19" pass and
			// "20" fails; the value may be up to six characters.
			if (super.getChkInputParams()) {
				if(!lN.matches("^[01]?[0-9]?$"))
					throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
				if (!data.matches("^.{0,6}$"))
					throw new IllegalArgumentException("Wrong input data.Text up to 6 chars."); 
			}
			return write(devOrder, lN, data);
		default:
			return null;
		}
	}

	/**
	 * Every constant ends in read, including any handled by default, so reads never return null
	 * here. Only Header and Footer check their index.
	 */
	@Override
	public FiscalResponse Command255Read(cmd255Name devOrder, final String lN)
			throws FiscalException, IOException {
		switch (devOrder) {
		case FpComPort: 				
			return read(devOrder, lN);
		case FpComBaudRate: 			
			return read(devOrder, lN);
		case ComPortDevice: 			
			return read(devOrder, lN);
		case ComPortBaudRate: 			
			return read(devOrder, lN);
		case ComPortProtocol: 			
			return read(devOrder, lN);
		case BthDiscoverability: 		
			return read(devOrder, lN);
		case BthPairing: 				
			return read(devOrder, lN);
		case BthPinCode: 				
			return read(devOrder, lN);
		case BthAddress: 				
			return read(devOrder, lN);
		case BaCrodeHeight: 			
			return read(devOrder, lN);
		case BarcodeName: 				
			return read(devOrder, lN);
		case TimeOutBeforePrintFlush: 	
			return read(devOrder, lN);
		case NetInterfaceToUse: 		
			return read(devOrder, lN);
		case EcrLogNumber: 				
			return read(devOrder, lN);
		case EcrWithoutPasswords: 		
			return read(devOrder, lN);
		case EcrAskForPassword: 		
			return read(devOrder, lN);
		case EcrAskForVoidPassword: 	
			return read(devOrder, lN);
		case EcrConnectedOperReport: 	
			return read(devOrder, lN);
		case EcrConnectedDeptReport: 	
			return read(devOrder, lN);
		case EcrConnectedPluSalesReport:return read(devOrder, lN);
		case EcrConnectedGroupsReport: 	
			return read(devOrder, lN);
		case EcrConnectedCashReport: 	
			return read(devOrder, lN);
		case EcrPluDailyClearing: 		
			return read(devOrder, lN);
		case EcrOnlyAdminOpenShift: 	
			return read(devOrder, lN);
		case EcrSafeOpening: 			
			return read(devOrder, lN);
		case EcrEnableForeign: 			
			return read(devOrder, lN);
		case EcrScaleBarMask: 			
			return read(devOrder, lN);
		case EcrNumberBarcode: 			
			return read(devOrder, lN);
		case AutoPowerOff: 				
			return read(devOrder, lN);
		case BkLight_AutoOff: 			
			return read(devOrder, lN);
		case RegModeOnIdle: 			
			return read(devOrder, lN);			
		case WorkBatteryIncluded: 		
			return read(devOrder, lN);
		case CurrNameLocal: 			
			return read(devOrder, lN);
		case CurrNameForeign: 			
			return read(devOrder, lN);
		case ExchangeRate: 				
			return read(devOrder, lN);
		case Header:
			// This index check runs whether or not input checking is on: a single digit 0 to 9, so
			// "10" and "" fail.
			if (!lN.matches("^[0-9]$")) 
				throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
			return read(devOrder, lN);
		case Footer:
			// Same unconditional single-digit index check as Header.
			if (!lN.matches("^[0-9]$")) 
				throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
			return read(devOrder, lN);
		case SenderAddress: 			
			return read(devOrder, lN);
		case CheckFPDAddress: 			
			return read(devOrder, lN);
		case OperName: 					
			return read(devOrder, lN);
		case OperPasw: 					
			return read(devOrder, lN);
		case PayNamePgmbl: 				
			return read(devOrder, lN);
		case Payment_forbidden: 		
			return read(devOrder, lN);
		case DPxx_PluCode: 				
			return read(devOrder, lN);
		case KeyNDB_value: 				
			return read(devOrder, lN);
		case KeyNDB_percentage: 		
			return read(devOrder, lN);
		case KeyOTS_value: 				
			return read(devOrder, lN);
		case KeyOTS_percentage: 		
			return read(devOrder, lN);
		case KeyOTS_forbidden: 			
			return read(devOrder, lN);
		case KeyNDB_forbidden: 			
			return read(devOrder, lN);
		case ServPasw: 					
			return read(devOrder, lN);
		case ServiceDate: 				
			return read(devOrder, lN);
		case PrnQuality:				
			return read(devOrder, lN);
		case DublReceipts: 				
			return read(devOrder, lN);
		case IntUseReceipts: 			
			return read(devOrder, lN);
		case BarcodePrint: 				
			return read(devOrder, lN);
		case LogoPrint: 				
			return read(devOrder, lN);
		case ForeignPrint: 				
			return read(devOrder, lN);
		case VatSysByDefault: 			
			return read(devOrder, lN);
		case ModemModel: 				
			return read(devOrder, lN);
		case SimPin: 					
			return read(devOrder, lN);
		case APN: 						
			return read(devOrder, lN);
		case APN_User: 					
			return read(devOrder, lN);
		case APN_Pass: 					
			return read(devOrder, lN);

		case LanMAC: 					
			return read(devOrder, lN);
		case DHCPenable: 				
			return read(devOrder, lN);
		case LAN_IP: 					
			return read(devOrder, lN);
		case LAN_NetMask: 				
			return read(devOrder, lN);
		case LAN_Gateway: 				
			return read(devOrder, lN);
		case LANport_fpCommands: 		
			return read(devOrder, lN);
		case LAN_PriDNS: 				
			return read(devOrder, lN);
		case LAN_SecDNS: 				
			return read(devOrder, lN);
		case WLAN_AP_SSID: 				
			return read(devOrder, lN);
		case WLAN_AP_Password: 			
			return read(devOrder, lN);
		case WLAN_AP_Security: 			
			return read(devOrder, lN);
		case NetInterfaceAutoDetect: 	
			return read(devOrder, lN);
		case WLAN_DHCPenable: 			
			return read(devOrder, lN);
		case WLAN_IP: 					
			return read(devOrder, lN);
		case WLAN_NetMask: 				
			return read(devOrder, lN);
		case WLAN_Gateway: 				
			return read(devOrder, lN);
		case WLAN_PriDNS: 				
			return read(devOrder, lN);
		case WLAN_SecDNS: 				
			return read(devOrder, lN);
		case DiscountSystemCardName: 	
			return read(devOrder, lN);
		case DiscountSystemCardNumber: 	
			return read(devOrder, lN);
		case DiscountSystemPercentage: 	
			return read(devOrder, lN);

		case DtOFD: 					
			return read(devOrder, lN);
		case DtFNS: 					
			return read(devOrder, lN);
		case DtINNOFD: 					
			return read(devOrder, lN);
		case DtServerAddress: 			
			return read(devOrder, lN);
		case DtServerPort: 				
			return read(devOrder, lN);
		case DtFNReadingPeriod: 		
			return read(devOrder, lN);
		case DtFNConnectPeriod: 		
			return read(devOrder, lN);
		case param_1_user_line_1: 		
			return read(devOrder, lN);
		case param_1_user_line_2: 		
			return read(devOrder, lN);
		case param_1_user_line_3: 		
			return read(devOrder, lN);
		case param_1_user_line_4: 		
			return read(devOrder, lN);
		case param_2_address_line_1: 	
			return read(devOrder, lN);
		case param_2_address_line_2: 	
			return read(devOrder, lN);
		case param_2_address_line_3: 	
			return read(devOrder, lN);
		case param_2_address_line_4: 	
			return read(devOrder, lN);
		case param_3_inn: 				
			return read(devOrder, lN);
		case param_4_regid: 			
			return read(devOrder, lN);
		case param_6_vat_system: 		
			return read(devOrder, lN);
		case param_7_autonomus: 		
			return read(devOrder, lN);
		case param_8_auto_mode: 		
			return read(devOrder, lN);
		case param_9_sign_bso: 			
			return read(devOrder, lN);
		case param_10_sign_services: 	
			return read(devOrder, lN);
		case param_11_sign_crypto: 		
			return read(devOrder, lN);
		case param_12_sign_epays: 		
			return read(devOrder, lN);
		case param_13_automat_id: 		
			return read(devOrder, lN);
		case param_14_inspector_name: 	
			return read(devOrder, lN);
		case param_15_service_name: 	
			return read(devOrder, lN);
		case param_16_rereg_reason: 	
			return read(devOrder, lN);
		case ItemGroups_name: 			
			return read(devOrder, lN);

		case Dept_name: 				
			return read(devOrder, lN);
		case Dept_ext_name: 			
			return read(devOrder, lN);
		case Dept_price: 				
			return read(devOrder, lN);
		case Dept_vat: 					
			return read(devOrder, lN);

		case EcrLogReport: 				
			return read(devOrder, lN);

		case ItemsCount: 				
			return read(devOrder, lN);
		case EmptyLineAfterTotal: 		
			return read(devOrder, lN);
		case Bold_payments: 			
			return read(devOrder, lN);
		case DblHeigh_totalinreg: 		
			return read(devOrder, lN);

		case Unit_name: 				
			return read(devOrder, lN);

		case ServMessage: 				
			return read(devOrder, lN);
		case nZreport: 					
			return read(devOrder, lN); 
		case nHeaderChanges: 			
			return read(devOrder, lN);
		case EcrMidnightWarning: 		
			return read(devOrder, lN);
		case valVat: 					
			return read(devOrder, lN);
		case UserIsVatRegistered: 		
			return read(devOrder, lN);
		case IDnumber: 					
			return read(devOrder, lN);
		case TAXnumber: 				
			return read(devOrder, lN);
		case FMnumber: 					
			return read(devOrder, lN);
		default:  
			// Constants without their own case are still read, unlike the write side, which
			// returns null for them.
			return read(devOrder, lN);
		}
	}  
 

    /**
     * Sub-type 0 with Pass, which must be one to eight digits when checked.
     */
    @Override
	public FiscalResponse command253Variant0Version0(final String Pass)
			throws IOException, FiscalException, IllegalArgumentException {
		if ((super.getChkInputParams()) && !Pass.matches("^\\d{1,8}$"))
			throw new IllegalArgumentException(
					"Wrong input data.Service Password not match.");
		String[] data = split(customCommand(253, "0" + "\t" + Pass + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(data.length);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}


    /**
     * Sub-type 1 with two values, each four to eight digits when checked; only ErrorCode is read
     * back.
     */
    @Override
	public FiscalResponse command253Variant1Version0(final String Passw,
			final String Repeat) throws IOException, FiscalException,
			IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!Passw.matches("^\\d{4,8}$"))
				throw new IllegalArgumentException(
						"Wrong input data.Old password.From 4 to 8 digits.");
			if (!Repeat.matches("^\\d{4,8}$"))
				throw new IllegalArgumentException(
						"Wrong input data.New password. From 4 to 8 digits.");
		}
		String[] data = split(customCommand(253, "1" + "\t" + Passw
				+ "\t" + Repeat + "\t"), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Sub-type 3 with no further fields.
     */
    @Override
	public FiscalResponse command253Variant3Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(253, "3" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Sub-type 2 with no further fields.
     */
    @Override
	public FiscalResponse command253Variant2Version0() throws IOException,
			FiscalException, IllegalArgumentException {
		String[] data = split(customCommand(253, "2" + "\t"),
				new String[] { "\t" });
        FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * When checked, Param must be a single character from the class [0,2,3]; only ErrorCode is
     * read back.
     */
    @Override
	public FiscalResponse command149Variant0Version0(final String Param)
			throws IOException, FiscalException {
		if ((super.getChkInputParams()) && !Param.matches("^[0,2,3]$"))
			throw new IllegalArgumentException(
					"Wrong input data.Mode type not match.");
		String[] data = split(
				customCommand(149, Param + "\t"), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)		response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Sends an empty first field; the second answer field comes back as CurrentMode.
     */
    @Override
	public FiscalResponse command149Variant1Version0() throws IOException,
			FiscalException {
		String[] data = split(customCommand(149, "" + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)		response.put("ErrorCode", data[0]);
		if(data.length > 1) 		response.put("CurrentMode", data[1]);
		return response;
	}

    /**
     * Data goes out followed by a tab, with no check; the second answer field is stored under the
     * key Chechsum, spelled that way, which lookups must match.
     */
    @Override
	public FiscalResponse command202Variant0Version0(final String Data)
			throws IOException, FiscalException {
		if (super.getChkInputParams()) {
		}
		String[] data = split(customCommand(202, Data + "\t"),
				new String[] { "\t" });
        FiscalResponse resp = new FiscalResponse(2);
		if (data.length > 0)
			resp.put("ErrorCode", data[0]);
		if (data.length > 1)
			resp.put("Chechsum", data[1]);
		return resp;
	}

    /**
     * Same payload as variant 0, but only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command202Variant1Version0(final String Data) 
            throws IOException, FiscalException {
        if (super.getChkInputParams()){ }
        String[] data = split(customCommand(202, Data+"\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if(data.length>0)response.put("ErrorCode", data[0]);
        return response;
    }

	/**
	 * Same layout as command 202 variant 0 with code 203; the second field is stored under
	 * Chechsum.
	 */
	@Override
	public FiscalResponse command203Variant0Version0(final String Data)
			throws IOException, FiscalException {
		if (super.getChkInputParams()) {
		}
		String[] data = split(customCommand(203, Data + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("Chechsum", data[1]);
		return response;
	}

    /**
     * Same payload as variant 0 of command 203; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command203Variant1Version0(final String Data) 
            throws IOException, FiscalException {
        if (super.getChkInputParams()){ }
        String [] data = split(customCommand(203, Data+"\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if(data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * The int 1 concatenated with a tab gives the payload "1\t". The answer maps SerialNumber,
     * FiscalNumber, two header lines and TAXnumber.
     */
    @Override
	public FiscalResponse command123Variant0Version0() throws IOException,
			FiscalException {
		String[] data = split(customCommand(123, 1 + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(7);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("SerialNumber", data[1]);
		if (data.length > 2)
			response.put("FiscalNumber", data[2]);
		if (data.length > 3)
			response.put("Headerline1", data[3]);
		if (data.length > 4)
			response.put("Headerline2", data[4]);
		if (data.length > 5)
			response.put("TAXnumber", data[5]);
		return response;
	}

    /**
     * Payload 3 followed by a tab; the answer maps BonFiscal, DateBonFiscal, Znumber and Zdate.
     */
    @Override
	public FiscalResponse command123Variant1Version0() throws IOException,
			FiscalException {
		String[] data = split(customCommand(123, 3 + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(7);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		if (data.length > 1)
			response.put("BonFiscal", data[1]);
		if (data.length > 2)
			response.put("DateBonFiscal", data[2]);
		if (data.length > 3)
			response.put("Znumber", data[3]);
		if (data.length > 4)
			response.put("Zdate", data[4]);
		return response;
	}

    /**
     * DT and mode go out unchecked as two tab-terminated fields.
     */
    @Override
	public FiscalResponse command127Variant0Version0(final String DT,
			final String mode) throws IOException, FiscalException {
		String[] data = split(customCommand(127, DT + "\t" + mode + "\t"),
				new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(2);
		if (data.length > 0)
			response.put("ErrorCode", data[0]);
		return response;
	}

    /**
     * Type must be 0 to 4; Start and End are sent unchecked. The answer maps StartDate, EndDate
     * and the first and last document pairs.
     */
    @Override
    public FiscalResponse command124Variant0Version0(final String Start, final String End, final String Type) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!Type.matches("^([0-4])$")) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        }
        String[] data = split(customCommand(124, Start + "\t" + End + "\t" + Type + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0)	response.put("ErrorCode", data[0]);
        if (data.length > 1)	response.put("StartDate", data[1]);
        if (data.length > 2)	response.put("EndDate", data[2]);
        if (data.length > 3)	response.put("RepFirstDoc", data[3]);
        if (data.length > 4)	response.put("FirstDoc", data[4]);
        if (data.length > 5)	response.put("RepLastDoc", data[5]);
        if (data.length > 6)	response.put("LastDoc", data[6]);
        return response;
    }


    /**
     * Doc_num is one to eight digits without a leading zero: the three alternatives cover one
     * digit, two digits, and two to eight digits starting 1 to 9, so "7" and "12345678" pass while
     * "0", "012" and "123456789" fail. Type is 0 to 4 or 20.
     */
    @Override
    public FiscalResponse command125Variant0Version0(final String Doc_num, final String Type) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!Doc_num.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            if (!Type.matches("^([0-4]|20)$"))  throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
        // Sub-type 0 leads the payload, followed by the document number and type.
        String [] data = split(customCommand(125, 0+"\t"+ Doc_num+ "\t" + Type + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if(data.length>0)	response.put("ErrorCode", data[0]);
        if(data.length>1)	response.put("DocNumber", data[1]);
        if(data.length>2)	response.put("RecReport", data[2]);
        if(data.length>3)	response.put("RecNumber", data[3]);
        if(data.length>4)	response.put("Date", data[4]);
        if(data.length>5)	response.put("Type", data[5]);
        if(data.length>6)	response.put("Znumber", data[6]);
        return response;
    }

    @Override
    public FiscalResponse command125Variant1Version0(final String Doc_num) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!Doc_num.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        }
        String [] data = split(customCommand(125, 1 + "\t" + "\t" + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        if(data.length>0)resp.put("ErrorCode", data[0]);
        if(data.length>1)resp.put("TextData", data[1]);
        return resp;
    }

    /**
     * Sub-type 2 with Doc_nam and an empty third field; Data is the second answer field.
     */
    @Override
    public FiscalResponse command125Variant2Version0(final String Doc_nam) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!Doc_nam.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        }
        String [] data = split(customCommand(125, 2 + "\t" + Doc_nam + "\t" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if(data.length>0)response.put("ErrorCode", data[0]);
        if(data.length>1)response.put("Data", data[1]);
        return response;
    }

    /**
     * Sub-type 3 with the document number and Param2, which accepts 0 to 4 or 20.
     */
    @Override
    public FiscalResponse command125Variant3Version0(final String DocNumber, final String Param2) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!DocNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            if (!Param2.matches("^([0-4]|20)$"))throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]"); 
        }
        String [] data = split(customCommand(125, 3 + "\t" + DocNumber + "\t" + Param2 + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if(data.length>0)resp.put("ErrorCode",data[0]);
        return resp;
    }

	/**
	 * cmd_code takes the sub-type position and is sent unchecked, as is log_param; only nlog is
	 * validated, one to eight digits without a leading zero.
	 */
	@Override
	public FiscalResponse command125Variant4Version0(final String cmd_code,
			final String nlog, final String log_param) throws IOException,
			FiscalException, IllegalArgumentException {
		if (super.getChkInputParams()) {
			if (!nlog.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
				throw new IllegalArgumentException(
						"Wrong input data .- Number of LOG file (1\u202699999999)");
		}
		String[] data = split(
				customCommand(125, cmd_code + "\t" + nlog + "\t" + log_param
						+ "\t"), new String[] { "\t" });
		FiscalResponse resp = new FiscalResponse(1);
		if (data.length > 0)
			resp.put("ErrorCode", data[0]);
		return resp;
	}

    /**
     * Param1 is parsed and incremented before sending, so "4" goes out as "5". The parse runs
     * whatever the checking flag, and a non-numeric Param1 throws NumberFormatException before any
     * device call.
     */
    @Override
    public FiscalResponse command125Variant5Version0(String Param1) 
            throws IOException, FiscalException{
        Param1 = String.valueOf(Integer.parseInt(Param1)+1);
            String[] data = split(customCommand(125, Param1 +"\t"),new String[]{"\t"});
            FiscalResponse response = new FiscalResponse(1);
            if(data.length>0) response.put("ErrorCode", data[0]);
            if(data.length>1) response.put("TextData", data[1]);
        return response;
    }

    /**
     * Sub-type 13 with both bounds, each one to eight digits without a leading zero.
     */
    @Override
    public FiscalResponse command125Variant6Version0(final String FromDoc, final String ToDoc) 
                throws IOException, FiscalException {
        if (super.getChkInputParams()){
            if (!FromDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- From Number of document (1\u202699999999)");
            if (!ToDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- To Number of document (1\u202699999999)");
        }
        String [] data = split(customCommand(125, 13 + "\t" + FromDoc + "\t" + ToDoc + "\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        if(data.length>0)resp.put("ErrorCode",data[0]);
        return resp;
    }

    /**
     * Sub-type 0, RetCode and DataBase64, all tab-terminated and unchecked.
     */
    @Override
	public FiscalResponse command128Variant0Version0(final String RetCode,
			final String DataBase64) throws IOException, FiscalException {
		String[] data = split(customCommand(128, 0 + "\t" + RetCode + "\t"
				+ DataBase64 + "\t"), new String[] { "\t" });
		FiscalResponse response = new FiscalResponse(1);
		if (data.length > 0)response.put("ErrorCode", data[0]);return response;
	}

    /**
     * Sub-type 1; Base64Data and DecodeBase64Len are the second and third answer fields, and
     * nothing here decodes the Base64 text.
     */
    @Override
    public FiscalResponse command128Variant1Version0() 
            throws IOException, FiscalException{
        String[] data = split(customCommand(128, 1 +"\t"),new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0)response.put("ErrorCode", data[0]);
        if(data.length>1)response.put("Base64Data", data[1]);
        if(data.length>2)response.put("DecodeBase64Len", data[2]);
        return response;
    }

    /**
     * Starts with sub-type 0 like variant 0 but sends no data field after RetCode; Base64Data is
     * the second answer field.
     */
    @Override
    public FiscalResponse command128Variant2Version0(final String RetCode) 
            throws IOException, FiscalException{
        String[] data = split(customCommand(128, 0+"\t"+RetCode +"\t"),new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if(data.length>0)response.put("ErrorCode", data[0]);
        if(data.length>1)response.put("Base64Data", data[1]);
        return response;
    }

    /**
     * Data is sent unchecked with a trailing tab; the second answer field is stored under
     * Chechsum.
     */
    @Override
    public FiscalResponse command204Variant0Version0(String Data) 
            throws IOException, FiscalException {
        if (super.getChkInputParams()){
        }
        String [] data = split(customCommand(204, Data+"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length>0)resp.put("ErrorCode", data[0]);
        if(data.length>1)resp.put("Chechsum", data[1]);
        return resp;
    }

    /**
     * Same payload as variant 0 of command 204; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command204Variant1Version0(final String Data) 
            throws IOException, FiscalException{
        if (super.getChkInputParams()){
        }
        String [] data = split(customCommand(204, Data+"\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if(data.length>0)response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Data is sent unchecked with a trailing tab; only ErrorCode is read back here, while variant
     * 1 also reads Chechsum.
     */
    @Override
    public FiscalResponse command205Variant0Version0(final String Data) 
            throws IOException, FiscalException{
        if (super.getChkInputParams()){ }
        String [] data = split(customCommand(205, Data+"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length>0)resp.put("ErrorCode", data[0]);
        return resp;
    }

    /**
     * Same payload as variant 0 of command 205, with the second answer field stored under
     * Chechsum.
     */
    @Override
    public FiscalResponse command205Variant1Version0(String Data) 
            throws IOException, FiscalException {
        if (super.getChkInputParams()){}
        String [] data = split(customCommand(205, Data+"\t"), new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        if(data.length > 0)resp.put("ErrorCode", data[0]);
        if(data.length > 1)resp.put("Chechsum", data[1]);
        return resp;
    }

    /**
     * Shifts b right by i and tests the low bit: for b = 0x05 and i = 2, (5 >> 2) & 1 is 1, so
     * true; for i = 1 it is 0, so false. The byte is sign-extended to int first, so for i from 0
     * to 7 the result matches the byte's own bit.
     */
    private boolean GetBit(byte b, int i) {
        return  1 == (b>>i & 0x1); 
    }

	   private String detectDevice() throws IOException, FiscalException,
				IllegalArgumentException {
	        return null;
	}

	/**
	 * Returns null without sending anything, so a caller must check the result before using it.
	 */
	@Override
	public FiscalResponse command165Variant0Version0(String resource,
			String resourceLabel) throws FiscalException, IOException {
		return null;
		}
 
	/**
	 * Returns null without sending anything, so a caller must check the result before using it.
	 */
	@Override
	public FiscalResponse command165Variant1Version0(String resource) throws FiscalException, IOException {
		return null;
	}
	/**
	 * Returns null without contacting the device; callers cannot rely on a model name from this
	 * class.
	 */
	@Override
	public String detectConnectedModel() throws IOException, FiscalException{
		return null;
	}
	
	/**
	 * Returns null without sending fontData, so a caller must check the result before using it.
	 */
	@Override
	public FiscalResponse command201Variant0Version0(String fontData) throws IOException, FiscalException{
		return null;
	}
}
