/*
 * Drives a fiscal printer by turning each numbered device command into a tab-separated parameter
 * string, sending it through the inherited customCommand, and unpacking the tab-separated reply
 * into a FiscalResponse of named string fields. Each command method follows the same shape:
 * optional argument checks, then payload assembly, then positional decoding of the reply. Argument
 * checks run only while getChkInputParams() returns true, except in a few named methods, and they
 * throw IllegalArgumentException before anything reaches the device. The first reply field is
 * always stored as ErrorCode. Commands 255 read and write named settings through one shared
 * read/write pair chosen by a switch on the setting name. Construction wraps streams in
 * TransportProtocolV2 and then runs INIT.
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

public class WP50_ROU extends FiscalDevice {
    /**
     * Identity values such as device type, country, dealer code and firmware numbers. The getters
     * below return them as stored and do not query the device for them.
     */
    private int deviceType;
    private int countryCode;
    private int deviceDealerCode;
    private int oMajorVersion;
    private int oMinorVersion;
    private int oBuildNumber;
    private String deviceName;
    private String serialNumber;
    private String defaultOpCode;
    private String defaultOpPass;

    private String defaultTillNumber;
    /**
     * Upper bound for item numbers. The command 107 PLU checks compare the parsed number against
     * it, and their error text quotes it, so a PLU of 100001 is rejected while 100000 passes.
     */
    private final int maxProgrammablePLU = 100000;
    /**
     * Returned unchanged by getMaxProgrammableKeys.
     */
    private final int maxProgrammableKeys = 8;
    private int hardwareVersion;
    private int bootloaderVersion;
    /**
     * The accessors below hand back the stored fields with no device round trip, so calling them
     * sends no command.
     */
    public int getDeviceType()
    {
        return deviceType;
    }


    public int getCountryCode()
    {
        return countryCode;
    }

    public  int getDealerCode()
    {
        return deviceDealerCode;
    }

    public int getOMajorVersion()
    {
        return oMajorVersion;
    }

    public  int getOBuildNumber()
    {
        return oBuildNumber;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getSerialNumber()
    {
        return  serialNumber;
    }

    /**
     * Passes isModem straight to setChkInputParams and ignores isRemoteDevice, so the flag given
     * to setChkInputParams depends only on the first argument.
     */
    @Override
    protected void INIT(boolean isModem, boolean isRemoteDevice)
            throws IllegalArgumentException {
        setChkInputParams(isModem);
    }
    /**
     * Hands the transport to FiscalDevice, then runs INIT(false, true), so setChkInputParams
     * receives false. Both steps must stay in this order because INIT works on state set up by the
     * super constructor.
     */
    public WP50_ROU(AbstractTransportProtocol protocol) throws IllegalArgumentException
    {
        super(protocol);
        try {

            INIT(false, true);


        } catch (Exception e) {
            // If INIT throws, close() runs before the same exception is rethrown, so a failed
            // construction does not leave the device object open. Because the try block throws
            // only unchecked exceptions, the rethrow of the caught Exception still fits the
            // declared throws clause.
            close();
            throw e;
        }

    }

    /**
     * Constructor with protocol version V2 and code page 1250.
     *
     * @param inputStream
     *            input stream.
     * @param outputStream
     *            output stream.
     */
    public WP50_ROU(InputStream inputStream, OutputStream outputStream)
            throws IOException, FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(inputStream, outputStream, 1250));
    }
    /**
     * Sends command 33 with an empty payload and keeps only the first reply field as ErrorCode. As
     * in the other command methods, fields are taken by position from the tab-split reply. A key
     * whose field is missing from the reply is left out of the response rather than set to an
     * empty string.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(33, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Appends measurementUnitParam with no tab after it and without any check, then reads only
     * ErrorCode. A null argument is concatenated as the text "null", as Java string concatenation
     * does.
     */
    @Override
    public FiscalResponse command35Variant0Version0(String measurementUnitParam) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(35, "" + measurementUnitParam );
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * With checking on, fontNoParam must be empty, "0" or "1", and anything else throws before the
     * device is contacted. The value is sent tab-terminated, and the reply is decoded as ErrorCode
     * and SlipNumber.
     */
    @Override
    public FiscalResponse command38Variant0Version0(String fontNoParam) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!fontNoParam.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
            }
        }
        String reply = customCommand(38, fontNoParam + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("SlipNumber", data[1]);
        return response;
    }
    /**
     * Mirror of command 38 for command 39. It has the same empty, 0 or 1 check, the same trailing
     * tab and the same two-key reply, so a change to one usually belongs in both.
     */
    @Override
    public FiscalResponse command39Variant0Version0(String fontNoParam) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!fontNoParam.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
            }
        }
        String reply = customCommand(39, fontNoParam + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("SlipNumber", data[1]);
        return response;
    }
    /**
     * Builds seven tab-terminated fields in the fixed order InputText, printHeader, Italic,
     * DoubleH, DoubleW, Alignment, Condensed. With checking on, the text may be 0..48 characters
     * and each flag must be empty or a single digit. Alignment accepts 0, 1 or 2, and DoubleW is
     * sent without a check.
     */
    @Override
    public FiscalResponse command42Variant0Version0(String InputText, String printHeader, String Italic, String DoubleH, String DoubleW, String Alignment, String Condensed) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            // The class [\w|\W] matches any character, so this test only bounds the length: 48
            // characters pass and 49 fail, whatever they contain.
            if (!InputText.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.InputText text not 0\u202648 symbols");
            }
            if (!printHeader.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            }
            if (!Italic.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            }
            if (!DoubleH.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            }


            if (!Alignment.matches("^[0-2]?$")) {
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            }
            if (!Condensed.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
            }
        }
        // Every field, including the last, ends with a tab. With text "AB" and flags
        // "1","0","0","0","1","0", the payload is "AB\t1\t0\t0\t0\t1\t0\t", and with all flags
        // empty it is the text followed by seven tabs.
        String command = InputText + "\t";
        command += printHeader + "\t";
        command += Italic + "\t";
        command += DoubleH + "\t";
        command += DoubleW+"\t";
        command += Alignment+"\t";
        command += Condensed+"\t";
        String reply = customCommand(42, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Writes one header line by sending "W", the line number and the text, each followed by a tab.
     * Under matches() the pattern "^[1-9]|10$" must match the whole string through one
     * alternative, so it accepts exactly "1".."9" or "10". "0", "01" and "11" throw when checking
     * is on.
     */
    @Override
    public FiscalResponse command43Variant0Version0( String nLine,String InputText) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!nLine.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
            }
            if (!InputText.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
            }
        }
        // With nLine "3" and text "SHOP", the payload becomes "W\t3\tSHOP\t".
        String command="W"+"\t"+ nLine+"\t";
        command += InputText + "\t";
        String reply = customCommand(43, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Sends option "I" alone and reads back the header counters. HdrChanges, MaxHdrChanges and
     * MaxHdrLines follow ErrorCode in that order, and any missing trailing field just leaves its
     * key unset.
     */
    @Override
    public FiscalResponse command43Variant1Version1( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command="I"+"\t" ;
        String reply = customCommand(43, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("HdrChanges", data[1]);
        if (data.length > 2)
            response.put("MaxHdrChanges",data[2]);
        if (data.length > 3)
            response.put("MaxHdrLines", data[3]);
        return response;
    }



    /**
     * Sends option "W" with no line number or text fields after it, and decodes only ErrorCode.
     */
    @Override
    public FiscalResponse command43Variant2Version0()  throws IOException, FiscalException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(43,"W"+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Reads a stored header line with option "R". The payload is "R", Line and Param2, each
     * tab-terminated, and Param1 is not part of it. Line uses the same 1..10 rule as the write
     * variant.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String Param1, String Line,String Param2)  throws IOException, FiscalException, IllegalArgumentException  {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Line.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
            }
            // Param2 must be one digit 1..9, optionally followed by a digit 0..6. "1" and "16"
            // pass, while "0", "17" and "100" fail.
            if (!Param2.matches("^[1-9]{1}[0-6]?$")) {
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1\u202616");
            }
        }
        String reply = customCommand(43, "R" + "\t" + Line + "\t" + Param2 + "\t");
        data = split(reply, new String[]{"\t"});
        // The reply carries the line text, then nZep and DateTime, after ErrorCode.
        response = new FiscalResponse(4);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("Text", data[1]);
        if (data.length > 2)
            response.put("nZep",data[2]);
        if (data.length > 3)
            response.put("DateTime",data[3]);


        return response;
    }

    /**
     * The line count must be 1..99 with no leading zero when checking is on. "5" and "99" pass,
     * while "0", "05" and "100" fail.
     */
    @Override
    public FiscalResponse command44Variant0Version0(String nLineForFeed) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!nLineForFeed.matches("^([1-9][0-9]?)$")) {
                throw  new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1\u202699]");
            }
        }
        String reply = customCommand(44, nLineForFeed + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Command 45 takes no parameters; only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(45, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Command 46 takes no parameters; only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(46, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * The display text is sent exactly as given, with no trailing tab. With checking on it may be
     * 0..20 characters of any kind, so a 21-character text throws.
     */
    @Override
    public FiscalResponse command47Variant0Version0(String displayMessage) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!displayMessage.matches("^[\\w|\\W]{0,20}")) {
                throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
            }
        }
        String reply = customCommand(47, displayMessage + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Sends five tab-terminated fields in the order UNP_par, Price, Quantity, Dep, Name with no
     * validation, so the caller must format amounts and quantities. The reply gives SlipNumber,
     * nZrep and nFNum after ErrorCode.
     */
    @Override
    public FiscalResponse command48Variant0Version0(String UNP_par, String Price, String Quantity, String Dep, String Name) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = UNP_par + "\t";
        command += Price + "\t";
        command += Quantity + "\t";
        command += Dep + "\t";
        command += Name + "\t";
        String reply = customCommand(48, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(4);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("SlipNumber", data[1]);
        if (data.length > 2)
            response.put("nZrep",data[2]);
        if (data.length > 3)
            response.put("nFNum", data[3]);

        return response;
    }


    /**
     * Sends eight tab-terminated fields in the order UNP_par, Price, Quantity, DiscountType,
     * DiscountValue, Department, Tax, InputText, none checked here. With every argument empty the
     * payload is eight tabs. The reply keys match command 48.
     */
    @Override
    public FiscalResponse command49Variant0Version0(String UNP_par, String Price, String Quantity,String DiscountType,String DiscountValue, String Department,String Tax, String InputText) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = UNP_par + "\t";
        command += Price + "\t";
        command += Quantity + "\t";
        command += DiscountType + "\t";
        command += DiscountValue + "\t";
        command += Department + "\t";
        command += Tax + "\t";
        command += InputText + "\t";
        String reply = customCommand(49, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(4);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("SlipNumber", data[1]);
        if (data.length > 2)
            response.put("nZrep",data[2]);
        if (data.length > 3)
            response.put("nFNum", data[3]);

        return response;
    }
    /**
     * Sends no parameters. The reply is decoded into nZreport, the seven fields TaxA..TaxG and
     * DateTime, which with ErrorCode makes ten keys when all fields are present.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(50, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(10);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1 )
            response.put("nZreport",data[1]);
        if (data.length > 2)
            response.put("TaxA", data[2]);
        if (data.length > 3)
            response.put("TaxB", data[3]);
        if (data.length > 4)
            response.put("TaxC", data[4]);
        if (data.length > 5)
            response.put("TaxD",data[5]);
        if (data.length > 6)
            response.put("TaxE",data[6]);
        if (data.length > 7)
            response.put("TaxF", data[7]);
        if (data.length > 8)
            response.put("TaxG", data[8]);
        if (data.length > 9)
            response.put("DateTime",data[9]);
        return response;
    }
    /**
     * Sends four unchecked fields in the order UNP_par, Operation, PriceTot, InputText. SlipNumber
     * and Subtotal come ahead of TaxA..TaxG in the reply, so the tax fields start one position
     * later than in command 50.
     */
    @Override
    public FiscalResponse command51Variant0Version0(String UNP_par, String Operation, String PriceTot,String InputText) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = UNP_par + "\t";
        command += Operation + "\t";
        command += PriceTot + "\t";
        command += InputText + "\t";

        String reply = customCommand(51, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(10);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1 )
            response.put("SlipNumber",data[1]);
        if (data.length > 2)
            response.put("Subtotal", data[2]);
        if (data.length > 3)
            response.put("TaxA", data[3]);
        if (data.length > 4)
            response.put("TaxB", data[4]);
        if (data.length > 5)
            response.put("TaxC", data[5]);
        if (data.length > 6)
            response.put("TaxD",data[6]);
        if (data.length > 7)
            response.put("TaxE",data[7]);
        if (data.length > 8)
            response.put("TaxF", data[8]);
        if (data.length > 9)
            response.put("TaxG", data[9]);
        return response;
    }

    /**
     * Sends mode and PriceToPay, each tab-terminated and unchecked. Status and Amount follow
     * ErrorCode in the reply.
     */
    @Override
    public FiscalResponse command53Variant0Version0(String mode, String PriceToPay) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = mode + "\t";
        command += PriceToPay + "\t";

        String reply = customCommand(53, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1)
            response.put("Status",data[1]);
        if (data.length > 2)
            response.put("Amount", data[2]);
        return response;
    }
    /**
     * Same as the two-field form of command 53, with BonPrice appended as a third tab-terminated
     * field. The reply is decoded in the same way.
     */
    @Override
    public FiscalResponse command53Variant0Version1(String mode, String PriceToPay,String BonPrice) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = mode + "\t";
        command += PriceToPay + "\t";
        command += BonPrice + "\t";
        String reply = customCommand(53, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1)
            response.put("Status",data[1]);
        if (data.length > 2)
            response.put("Amount", data[2]);
        return response;
    }

    /**
     * Uses the same field layout and checks as command 42 but without the trailing Condensed
     * field, so the payload has six tab-terminated fields. DoubleW is again sent unchecked.
     */
    @Override
    public FiscalResponse command54Variant0Version0(String InputText, String printHeader, String Italic, String DoubleH, String DoubleW, String Alignment) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!InputText.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0\u202648 symbols");
            }
            if (!printHeader.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            }
            if (!Italic.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            }
            if (!DoubleH.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            }
            if (!Alignment.matches("^[0-2]?$")) {
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
            }

        }
        String command = InputText + "\t";
        command += printHeader + "\t";
        command += Italic + "\t";
        command += DoubleH + "\t";
        command += DoubleW+"\t";
        command += Alignment+"\t";

        String reply = customCommand(54, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        return response;
    }
    /**
     * Sends no parameters and decodes SlipNumber, nZrep and nFNum, in the same positions as the
     * sale commands 48 and 49.
     */
    @Override
    public FiscalResponse command56Variant0Version0()   throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(56, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(4);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1 )
            response.put("SlipNumber",data[1]);
        if (data.length > 2)
            response.put("nZrep",data[2]);
        if (data.length > 3)
            response.put("nFNum", data[3]);

        return response;

    }

    /**
     * Sends five unchecked fields in the order UNP_par, Department, InputText, Price, Quantity.
     * This order differs from command 48, where Price and Quantity come before the department and
     * the name is last, so arguments cannot be passed across positionally.
     */
    @Override
    public FiscalResponse command58Variant0Version0(String UNP_par, String Department, String InputText,String Price, String Quantity) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = UNP_par + "\t";
        command += Department + "\t";
        command += InputText + "\t";
        command += Price + "\t";
        command += Quantity + "\t";

        String reply = customCommand(58, command + "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length >1 )
            response.put("SlipNumber",data[1]);
        return response;
    }
    /**
     * Command 60 takes no parameters; only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(60, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * With checking on, Date must parse with the pattern dd-MM-yy HH:mm:ss, for example "25-12-23
     * 14:30:00". A ParseException becomes an IllegalArgumentException that carries the parser
     * message. The text is then sent unchanged with a trailing tab.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String Date) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {

            SimpleDateFormat myFormat =  new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            try {
                myFormat.parse(Date);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Wrong input data." + e.getMessage());
            }

        }
        String reply = customCommand(61, Date+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(1);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Reads the device clock. The reply is split on tab, space, colon and dash so that each date
     * and time part lands in its own field. Day, Month, Year, Hour, Min, Sec and DST follow
     * ErrorCode in that order.
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(62, "");
        data = split(reply, new String[]{"\t"," ",":","-"});
        // A reply that starts with "-" carries a negative error code. Splitting that reply on dash
        // as well would separate the sign from its digits, so it is split again on tab only, and
        // data[0] keeps the full signed code.
        if (reply.startsWith("-")) data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(8);
        if (data.length > 0){
            response.put("ErrorCode", data[0]);
            // dateTime is the raw reply minus its first character, which is the whole error code
            // when that code is "0", with the surrounding tabs trimmed. The key is set only on
            // success.
            if (data[0].equals("0")) response.put("dateTime", reply.substring(1, reply.length()).trim());

        }

        if (data.length >1 )
            response.put("Day",data[1]);
        if (data.length > 2)
            response.put("Month", data[2]);
        if (data.length > 3)
            response.put("Year", data[3]);
        if (data.length > 4)
            response.put("Hour", data[4]);
        if (data.length > 5)
            response.put("Min",data[5]);
        if (data.length > 6)
            response.put("Sec", data[6]);
        if (data.length > 7)
            response.put("DST", data[7]);
        return response;
    }

    /**
     * Option must be a single digit 0..3 when checking is on. The reply gives nRep, SumA..SumG,
     * SumSInv and Date after ErrorCode, eleven keys when all fields are present.
     */
    @Override
    public FiscalResponse  command64Variant0Version0(String Option) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Option.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");
            }
        }
        String reply = customCommand(64, Option + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(11);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("nRep",data[1]);
        if (data.length > 2)
            response.put("SumA", data[2]);
        if (data.length > 3)
            response.put("SumB", data[3]);
        if (data.length > 4)
            response.put("SumC", data[4]);
        if (data.length > 5)
            response.put("SumD",data[5]);
        if (data.length > 6)
            response.put("SumE", data[6]);
        if (data.length > 7)
            response.put("SumF", data[7]);
        if (data.length > 8)
            response.put("SumG", data[8]);
        if (data.length > 9)
            response.put("SumSInv", data[9]);

        if (data.length > 10)
            response.put("Date", data[10]);
        return response;
    }
    /**
     * Uses the same option check as command 64, but the option is sent without a trailing tab.
     * substring(0) yields the same text as the field itself, so Sum1..Sum6 hold the raw reply
     * fields.
     */
    @Override
    public FiscalResponse  command65Variant0Version0(String Option) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Option.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");
            }
        }
        String reply = customCommand(65, "" + Option);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(8);
        if (data.length > 0)
            response.put("ErrorCode", data[0].substring(0));
        if (data.length > 1)
            response.put("nRep",data[1].substring(0));
        if (data.length > 2)
            response.put("Sum1", data[2].substring(0));
        if (data.length > 3)
            response.put("Sum2", data[3].substring(0));
        if (data.length > 4)
            response.put("Sum3", data[4].substring(0));
        if (data.length > 5)
            response.put("Sum4",data[5].substring(0));
        if (data.length > 6)
            response.put("Sum5", data[6].substring(0));
        if (data.length > 7)
            response.put("Sum6", data[7].substring(0));


        return response;
    }
    /**
     * Sends no parameters; ReportsLeft is the second reply field.
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(68, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("ReportsLeft",data[1]);

        return response;
    }
    /**
     * ReportType must match the pattern held in _regExReports, which is also quoted in the error
     * text. The reply maps to nRep, TotA..TotF, TotEXEPTAT, TotSInv and VatSInv after ErrorCode;
     * those key spellings are what callers must use.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String ReportType) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!ReportType.matches(_regExReports)) {
                throw new IllegalArgumentException("Wrong input data. Report type is not " +_regExReports);
            }

        }
        String reply = customCommand(69, ReportType+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(28);

        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1)  response.put("nRep",data[1]);
        if (data.length > 2)  response.put("TotA", data[2]);
        if (data.length > 3)  response.put("TotB", data[3]);
        if (data.length > 4)  response.put("TotC", data[4]);
        if (data.length > 5)  response.put("TotD", data[5]);
        if (data.length > 6)  response.put("TotE", data[6]);
        if (data.length > 7)  response.put("TotF", data[7]);
        if (data.length > 8)  response.put("TotEXEPTAT", data[8]);
        if (data.length > 9)  response.put("TotSInv", data[9]);
        if (data.length > 10) response.put("VatSInv", data[10]);

        return response;
    }

    /**
     * OperType must be a single digit 0..3. Sum may have up to seven integer digits, with an
     * optional dot and at most two decimals: "100", "100." and "1234567.89" pass, while "12345678"
     * and "1.234" fail. The reply gives CashSum, CashIn and CashOut.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String OperType, String Sum) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!OperType.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0\u20263]");
            }
            if (!Sum.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) {
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00\u20269999999.99) ");
            }
        }
        String command="";
            command += OperType + "\t";
            command += Sum + "\t";
            String reply = customCommand(70, command);
            data = split(reply, new String[]{"\t"});
            response = new FiscalResponse(data.length);
            if (data.length > 0) response.put("ErrorCode", data[0]);
            if (data.length > 1) response.put("CashSum", data[1]);
            if (data.length > 2) response.put("CashIn", data[2]);
            if (data.length > 3) response.put("CashOut", data[3]);

            return response;

    }

    /**
     * The mode check here runs whether or not input checking is on, so anything other than a
     * single digit 0..6 always throws. Only ErrorCode is decoded, even though the response is
     * sized to the reply.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String mode) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (!mode.matches("^[0-6]$")) {
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0\u20266)");
        }
        String reply = customCommand(71, mode+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;

    }

    /**
     * FM may be 0..10 characters and TAX 0..18, where "." matches any character except a line
     * terminator. param1 goes out unchecked as the third tab-terminated field.
     */
    @Override
    public FiscalResponse command72Variant0Version0(String FM, String TAX, String param1) throws IOException, FiscalException, IllegalArgumentException
    {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!FM.matches("^.{0,10}$")) {
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            }
            if (!TAX.matches("^.{0,18}$")) {
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
            }
        }
        String command="";
        command += FM + "\t";
        command += TAX + "\t";
        command+=param1+"\t";
        String reply = customCommand(72, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Sends no parameters. The status block comes back as one StatusBytes field, and this method
     * does not break it down further; GetBit below tests single bits of a byte.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(74, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("StatusBytes",data[1]);

        return response;
    }
    /**
     * Sends no parameters. Up to seven fields follow ErrorCode: IsOpen, Number, FnumberRep,
     * FNumber, Items, Amount and Payed.
     */
    @Override
    public FiscalResponse command76Variant0Version0()  throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(76, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("IsOpen",data[1]);
        if (data.length > 2) response.put("Number",data[2]);
        if (data.length > 3) response.put("FnumberRep", data[3]);
        if (data.length > 4) response.put("FNumber", data[4]);
        if (data.length > 5) response.put("Items", data[5]);
        if (data.length > 6) response.put("Amount",data[6]);
        if (data.length > 7) response.put("Payed", data[7]);
        return response;
    }
    /**
     * Both parameters are sent unchecked, each tab-terminated, and only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException
    {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(80, param1+"\t"+param2+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0)response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Each of the five rates A..E is parsed with Double.valueOf and must lie between 0 and 100.02
     * inclusive, so "100.02" passes and "100.03" fails. Text that is not a number throws
     * NumberFormatException, itself a subclass of IllegalArgumentException, with the parser's
     * message. The reply adds RemainingChanges.
     */
    @Override
    public FiscalResponse command83Variant0Version0(String A, String B, String C, String D, String E) throws IOException, FiscalException, IllegalArgumentException
    {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if ((Double.valueOf(A)<0) || (Double.valueOf(A)>100.02)) throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            if ((Double.valueOf(B)<0) || (Double.valueOf(B)>100.02)) throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            if ((Double.valueOf(C)<0) || (Double.valueOf(C)>100.02)) throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            if ((Double.valueOf(D)<0) || (Double.valueOf(D)>100.02)) throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            if ((Double.valueOf(E)<0) || (Double.valueOf(E)>100.02)) throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }
        String command = A+"\t"+B+"\t"+C+"\t"+D+"\t"+E+"\t";
        String reply = customCommand(83, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("RemainingChanges", data[1]);
        return response;
    }
    /**
     * Barcode type 1 requires exactly eight digits, which are sent after the prefix "1" and a tab.
     * For example "12345670" becomes "1\t12345670\t".
     */
    @Override
    public FiscalResponse command84Variant0Version0(String Data) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Data.matches("^\\d{8}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
            }
        }
        Data = "1" + "\t" + Data;
        String reply = customCommand(84, Data + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Barcode type 2 requires exactly 13 digits, sent after the prefix "2" in the same tab layout
     * as type 1.
     */
    @Override
    public FiscalResponse command84Variant0Version1(String Data) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Data.matches("^\\d{13}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
            }
        }
        Data =  "2" + "\t" + Data;
        String reply = customCommand(84, Data + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Barcode type 3 carries printable ASCII data. The payload is "3", tab, data, tab, the same
     * layout as the other command 84 variants.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String Data) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            // Under matches() the pattern accepts 3..31 characters with ASCII codes 32..127. For
            // example "ABC_123" passes, while "7" and "AB" fail.
            if (!Data.matches("^[\\x20-\\x7F]{3,31}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        Data =  "3" + "\t" + Data;
        String reply = customCommand(84, Data + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Barcode type 4 uses the same layout under the prefix "4", with the longer length limit.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String Data) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            // Prefix 4, with 3..279 characters of ASCII codes 32..127 allowed by the pattern.
            if (!Data.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        Data =  "4" + "\t" + Data;
        String reply = customCommand(84, Data + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Like the type 4 variant, but with a Type field after the data. The payload is "4", data and
     * Type, separated by tabs and ending with a tab, and Type is not checked.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String Data,String Type) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Data.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
            }
        }
        Data =  "4" + "\t" + Data + "\t" + Type;
        String reply = customCommand(84, Data + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Sends no parameters. The date and time come back under the key "DateTime " with a trailing
     * space, which callers must include when reading the response.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(86, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("DateTime ", data[1]);
        return response;
    }
    /**
     * ItemGroup may be empty or up to two digits, 0..99. The reply gives TotSales, TotSum and
     * Name.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String ItemGroup) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!ItemGroup.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data.Number of item group (0\u202699)");
            }
        }
        String reply = customCommand(87, ItemGroup + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(8);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TotSales", data[1]);
        if (data.length > 2) response.put("TotSum", data[2]);
        if (data.length > 3) response.put("Name", data[3]);
        return response;
    }


    /**
     * Department may be empty or up to two digits. The reply gives TaxGr, Price, TotQty, TotSum
     * and Name after ErrorCode.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String Department) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Department.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data.Number of department (0\u202699)");
            }
        }
        String reply = customCommand(88, Department + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(6);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TaxGr", data[1]);
        if (data.length > 2) response.put("Price", data[2]);
        if (data.length > 3) response.put("TotQty", data[3]);
        if (data.length > 4) response.put("TotSum", data[4]);
        if (data.length > 5) response.put("Name", data[5]);
        return response;
    }
    /**
     * The test type must be "0" or "1". This reply is split on commas rather than tabs, so
     * ErrorCode and Records are the first two comma-separated fields.
     */
    @Override
    public FiscalResponse command89Variant0Version0(String ReadOrWriteTest) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!ReadOrWriteTest.matches("^[0-1]$")) {
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
            }
        }
        String reply = customCommand(89, ReadOrWriteTest + "\t");
        data = split(reply, new String[]{","});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Records", data[1]);

        return response;
    }

    /**
     * CalCRC may be empty or "1". The reply carries Name, FwRev, FwDate, FwTime, Checksum, Sw and
     * SerialNumber after ErrorCode.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String CalCRC) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!CalCRC.matches("^[1]?$")) {
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
            }
        }
        String reply = customCommand(90, CalCRC + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(8);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Name", data[1]);
        if (data.length > 2) response.put("FwRev", data[2]);
        if (data.length > 3) response.put("FwDate", data[3]);
        if (data.length > 4) response.put("FwTime", data[4]);
        if (data.length > 5) response.put("Checksum", data[5]);
        if (data.length > 6) response.put("Sw", data[6]);
        if (data.length > 7) response.put("SerialNumber", data[7]);
        return response;
    }

    /**
     * Sends "#" to get the device identity list. Two keys carry trailing spaces, "HardwareVer "
     * with one and "BootloaderVer  " with two, so lookups must match them exactly. The values are
     * placed only in the response, and the identity fields of this object are not changed.
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(90,"#"+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(10);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("DevType", data[1]);
        if (data.length > 2) response.put("Country", data[2]);
        if (data.length > 3) response.put("DevName", data[3]);
        if (data.length > 4) response.put("Major", data[4]);
        if (data.length > 5) response.put("Minor", data[5]);
        if (data.length > 6) response.put("Build", data[6]);
        if (data.length > 7) response.put("DevNumber", data[7]);
        if (data.length > 8) response.put("HardwareVer ", data[8]);
        if (data.length > 9) response.put("BootloaderVer  ", data[9]);
        return response;
    }


    /**
     * A non-empty param1 is sent with a trailing tab, while an empty one sends an empty payload. A
     * null param1 fails at length() with a NullPointerException. Country is the second reply
     * field.
     */
    @Override
    public FiscalResponse command91Variant0Version0(String param1) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command = (param1.length() > 0) ? (param1 + "\t") : "";
        String reply = customCommand(91, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("Country",data[1]);
        return response;
    }
    /**
     * The value is sent unchecked with a trailing tab, and only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command92Variant0Version0(String paramenterToSet) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(92, paramenterToSet + "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * dS and dE may each be empty or a DD-MM-YY date with optional leading zeros. "5-3-24" and
     * "05-03-24" pass, while "32-01-24" and "05-13-24" fail. Type is sent unchecked as the first
     * field.
     */
    @Override
    public FiscalResponse command94Variant0Version0(String Type, String dS, String dE) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!dS.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
            if (!dE.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
        }
        String command = Type + "\t";
        command += dS + "\t";
        command += dE + "\t";

        String reply = customCommand(94, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Sends a fixed payload, "3" followed by two empty fields, so the text is "3\t\t\t". The
     * second reply field is returned as TextData.
     */
    @Override
    public FiscalResponse  command94Variant1Version0()  throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        getChkInputParams();
        String command = "3" + "\t";
        command += "" + "\t";
        command += "" + "\t";

        String reply = customCommand(94, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TextData", data[1]);

        return response;
    }



    /**
     * Under matches() the Type pattern accepts "0", "1", "10" or "11". FirstBlock and LastBlock
     * must be all digits and may be empty. The three values are joined by tabs, and one closing
     * tab is added when the command is sent.
     */
    @Override
    public FiscalResponse command95Variant0Version0(String Type, String FirstBlock, String LastBlock) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Type.matches("^[0-1]|10|11$")) {
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            }
            if (!FirstBlock.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            if (!LastBlock.matches("^\\d*$"))
               throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }
        String command = ""+Type;
        command += "\t";
        command += FirstBlock;
        command += "\t";
        command += LastBlock;

        String reply = customCommand(95, command+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sends the same fixed "3\t\t\t" payload as the option 3 form of command 94, but under command
     * 95. TextData holds the second reply field.
     */
    @Override
    public FiscalResponse  command95Variant0Version2()  throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command = "3" + "\t";
        command += "" + "\t";
        command += "" + "\t";

        String reply = customCommand(95, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TextData", data[1]);

        return response;
    }

    /**
     * Sends no parameters; TAXnumber is the second reply field.
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String reply = customCommand(99, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length >1 ) response.put("TAXnumber", data[1]);

        return response;
    }

    /**
     * Code must be a minus sign followed by up to eight digits, and a lone "-" also matches. It is
     * sent without a trailing tab. The reply echoes Code and puts the message under "ErrorMessage
     * " with a trailing space.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String Code) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!Code.matches("^-[\\d]{0,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
            }
        }
        String reply = customCommand(100, "" + Code);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length >1 ) response.put("Code", data[1]);
        if (data.length > 2) response.put("ErrorMessage ", data[2]);

        return response;
    }
    /**
     * OperatorNum must be "0" or 1..30 with an optional leading zero. OldPass may be null, which
     * skips its check and sends an empty field in its place. Any non-null OldPass, and NewPass,
     * must be 4..8 digits.
     */
    @Override
    public FiscalResponse command101Variant0Version0(String OperatorNum, String OldPass, String NewPass) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!OperatorNum.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");
            }
            if (OldPass != null && !OldPass.matches("^[\\d]{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");
            }
            if (!NewPass.matches("^[\\d]{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");
            }
        }
        String command = ""+OperatorNum;
        command += "\t";
        command += OldPass != null ? OldPass : "";
        command += "\t";
        command += NewPass;

        String reply = customCommand(101, command+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }


    /**
     * Sends no parameters. Up to eight fields follow ErrorCode: SumVATA..SumVATF, SumEXCEPTAT and
     * Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String reply = customCommand(103, "");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("SumVATA", data[1]);
        if (data.length > 2) response.put("SumVATB", data[2]);
        if (data.length > 3) response.put("SumVATC", data[3]);
        if (data.length > 4) response.put("SumVATD", data[4]);
        if (data.length > 5) response.put("SumVATE", data[5]);
        if (data.length > 6) response.put("SumVATF", data[6]);
        if (data.length > 7) response.put("SumEXCEPTAT", data[7]);
        if (data.length > 8) response.put("Inv", data[8]);
        return response;
    }

    /**
     * Both operator bounds may be empty or 1..30, and the clear flag may be empty, "0" or "1". The
     * three values are sent tab-separated in that order with a closing tab.
     */
    @Override
    public FiscalResponse command105Variant0Version0( String FirstOperator, String LastOperator, String ClearAllInfoForOperators) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!FirstOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data.First operator is not (1\u202630)");
            }
            if (!LastOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1\u202630)");
            }
            if (!ClearAllInfoForOperators.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
            }
        }
        String command = ""+FirstOperator;
        command += "\t";
        command += LastOperator;
        command += "\t";
        command += ClearAllInfoForOperators;

        String reply = customCommand(105, command+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * With checking on, p1 is parsed with Integer.parseInt and values above 65535 throw.
     * Non-numeric text throws NumberFormatException, an IllegalArgumentException subtype carrying
     * the parser message instead of the custom one.
     */
    @Override
    public FiscalResponse command106Variant0Version0(String p1) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (Integer.parseInt(p1) > 65535)
                throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0\u202665535)");
        }
        String reply = customCommand(106, ""+p1+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Option "I" asks for item table info. Total, Prog and NameLen follow ErrorCode.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command="I"+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(4);
        if (data.length > 0)
            response.put("ErrorCode", data[0]);
        if (data.length > 1)
            response.put("Total", data[1]);
        if (data.length > 2)
            response.put("Prog",data[2]);
        if (data.length > 3)
            response.put("NameLen", data[3]);
        return response;
    }


    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException
    {
        return null;
    }
    /**
     * Option "P" programs one item. With checking on, every field except Turnover is checked. A
     * PLU that is not an integer makes parseInt throw NumberFormatException, which the catch turns
     * into the generic number-format message.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String PLU,
                                                     String TaxGr,
                                                     String Dep,
                                                     String Group,
                                                     String PriceType,
                                                     String Price,
                                                     String Turnover,
                                                     String StockQty,
                                                     String Bar1,
                                                     String Bar2,
                                                     String Bar3,
                                                     String Bar4,
                                                     String Name,
                                                     String Unit
    ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            try {
                if (Integer.parseInt(PLU) > maxProgrammablePLU)
                    throw new IllegalArgumentException("Wrong input data. Item number is not range (1\u2026100000)");
                // TaxGr must be one character, either a digit 1..7 or an upper-case letter A..G.
                // Under matches() each alternative must cover the whole string.
                if (!TaxGr.matches("^[1-7]|[A-G]$"))
                    throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'\u2026'G';");
                if (!Dep.matches("^[0-9]{1,2}$"))
                    throw new IllegalArgumentException("Wrong input data. Department is not (0" + (char) 0x2026 + "99)");
                if (!Group.matches("^[0-9]{1,2}$"))
                    throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1" + (char) 0x2026 + "99)");
                if (!PriceType.matches("^[0|1|2]$"))
                    throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                // Price allows up to seven integer digits, an optional dot and up to two decimals:
                // "12.5" passes and "12.505" fails. StockQty below allows five integer and three
                // decimal digits.
                if (!Price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
                    throw new IllegalArgumentException("Wrong input data.Check price ( 0.00" + (char) 0x2026 + "9999999.99 ) ");
                if (!StockQty.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001" + (char) 0x2026 + "99999.999 ) ");
                if (!Name.matches("^.{0,72}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                // Unit is one or two digits, where a two-digit value starts with 0 or 1. "7" and
                // "19" pass, while "20" fails.
                if (!Unit.matches("^[0|1]?[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                // Each barcode may be empty or up to 13 digits. One bad barcode rejects the call
                // with a single shared message.
                if (!Bar1.matches("^\\d{0,13}$") ||
                        !Bar2.matches("^\\d{0,13}$") ||
                        !Bar3.matches("^\\d{0,13}$") ||
                        !Bar4.matches("^\\d{0,13}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");

            } catch (NumberFormatException n) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }

        }
        // The "P" option is followed by fourteen tab-terminated fields in the order of the
        // parameter list, from PLU through Unit.
        String command = "P"+"\t";
        command += PLU + "\t";
        command += TaxGr + "\t";
        command += Dep+"\t";
        command += Group+"\t";
        command += PriceType+"\t";
        command += Price+"\t";
        command += Turnover+"\t";
        command += StockQty+"\t";
        command += Bar1+"\t";
        command += Bar2+"\t";
        command += Bar3 +"\t";
        command += Bar4 + "\t";
        command += Name + "\t";
        command += Unit + "\t";

        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode",data[0]);

        return response;
    }

    /**
     * Sends option "A" with PLU and Quantity. With checking on, PLU must parse and be at most
     * maxProgrammablePLU, and Quantity allows six integer and three decimal digits; a non-numeric
     * PLU yields the generic number-format message.
     */
    @Override
    public FiscalResponse command107Variant2Version0(String PLU, String Quantity) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            try {
                if (Integer.parseInt(PLU) > maxProgrammablePLU)
                    throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(maxProgrammablePLU));
                if (!Quantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000"+(char)0x2026+"999999.999 )");

            } catch (NumberFormatException n) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }

        }
        String command = "A"+"\t"+PLU+"\t";
        command += Quantity + "\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        return response;
    }


    /**
     * Option "D" covers a range of items. FromPlu may be "A" or one to six digits, and ToPlu may
     * be empty or up to six digits. Under matches() the pattern "^A|[\d]{1,6}$" means exactly "A"
     * or a digit string.
     */
    @Override
    public FiscalResponse command107Variant3Version0(String FromPlu, String ToPlu) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            String regExPlu = "^A|[\\d]{1,6}$";
            if (!FromPlu.matches(regExPlu))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1\u2026100000),or 'A'-erase all items");
            String regToPlu = "^" + "[\\d]{0,6}" + "$";
            if (!ToPlu.matches(regToPlu))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1\u202610000)");
        }
        String command = "D"+"\t"+FromPlu+"\t";
        command += ToPlu + "\t";

        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        return response;
    }





    /**
     * Option "R" reads one PLU. The reply layout, shared with the next three methods, is
     * ErrorCode, then PLU, TaxGr, Dep, Group, PriceType, Price, Turnover, SoldQty, StockQty,
     * Bar1..Bar4, Name and Unit. SoldQty sits between Turnover and StockQty, a field the "P"
     * option does not send.
     */
    @Override
    public FiscalResponse command107Variant4Version0(String PLU) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command="R"+"\t"+PLU+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(16);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("PLU" ,data[1]);
        if (data.length > 2) response.put("TaxGr" ,data[2]);
        if (data.length > 3) response.put("Dep" ,data[3]);
        if (data.length > 4) response.put("Group" ,data[4]);
        if (data.length > 5) response.put("PriceType",data[5]);
        if (data.length > 6) response.put("Price" ,data[6]);
        if (data.length > 7) response.put("Turnover" ,data[7]);
        if (data.length > 8) response.put("SoldQty",data[8]);
        if (data.length > 9) response.put("StockQty",data[9]);
        if (data.length > 10) response.put("Bar1" ,data[10]);
        if (data.length > 11) response.put("Bar2" ,data[11]);
        if (data.length > 12) response.put("Bar3" ,data[12]);
        if (data.length > 13) response.put("Bar4" ,data[13]);
        if (data.length > 14) response.put("Name" ,data[14]);
        if (data.length > 15) response.put("Unit" ,data[15]);
        return response;
    }
    /**
     * Sends p1 and p2 as given, with p1 taking the place of the option letter, and decodes the
     * reply with the same sixteen keys as option "R".
     */
    @Override
    public FiscalResponse command107Variant5Version0(String p1,String p2) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command=p1 + "\t" + p2+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(16);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("PLU" ,data[1]);
        if (data.length > 2) response.put("TaxGr" ,data[2]);
        if (data.length > 3) response.put("Dep" ,data[3]);
        if (data.length > 4) response.put("Group" ,data[4]);
        if (data.length > 5) response.put("PriceType",data[5]);
        if (data.length > 6) response.put("Price" ,data[6]);
        if (data.length > 7) response.put("Turnover" ,data[7]);
        if (data.length > 8) response.put("SoldQty",data[8]);
        if (data.length > 9) response.put("StockQty",data[9]);
        if (data.length > 10) response.put("Bar1" ,data[10]);
        if (data.length > 11) response.put("Bar2" ,data[11]);
        if (data.length > 12) response.put("Bar3" ,data[12]);
        if (data.length > 13) response.put("Bar4" ,data[13]);
        if (data.length > 14) response.put("Name" ,data[14]);
        if (data.length > 15) response.put("Unit" ,data[15]);
        return response;
    }

    /**
     * Option "N" sends no PLU, and the reply is decoded like option "R".
     */
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command="N"+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(16);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("PLU" ,data[1]);
        if (data.length > 2) response.put("TaxGr" ,data[2]);
        if (data.length > 3) response.put("Dep" ,data[3]);
        if (data.length > 4) response.put("Group" ,data[4]);
        if (data.length > 5) response.put("PriceType",data[5]);
        if (data.length > 6) response.put("Price" ,data[6]);
        if (data.length > 7) response.put("Turnover" ,data[7]);
        if (data.length > 8) response.put("SoldQty",data[8]);
        if (data.length > 9) response.put("StockQty",data[9]);
        if (data.length > 10) response.put("Bar1" ,data[10]);
        if (data.length > 11) response.put("Bar2" ,data[11]);
        if (data.length > 12) response.put("Bar3" ,data[12]);
        if (data.length > 13) response.put("Bar4" ,data[13]);
        if (data.length > 14) response.put("Name" ,data[14]);
        if (data.length > 15) response.put("Unit" ,data[15]);
        return response;
    }

    /**
     * Option "n" in lower case is a separate option from "N". Its reply is decoded the same way.
     */
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command="n"+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(16);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("PLU" ,data[1]);
        if (data.length > 2) response.put("TaxGr" ,data[2]);
        if (data.length > 3) response.put("Dep" ,data[3]);
        if (data.length > 4) response.put("Group" ,data[4]);
        if (data.length > 5) response.put("PriceType",data[5]);
        if (data.length > 6) response.put("Price" ,data[6]);
        if (data.length > 7) response.put("Turnover" ,data[7]);
        if (data.length > 8) response.put("SoldQty",data[8]);
        if (data.length > 9) response.put("StockQty",data[9]);
        if (data.length > 10) response.put("Bar1" ,data[10]);
        if (data.length > 11) response.put("Bar2" ,data[11]);
        if (data.length > 12) response.put("Bar3" ,data[12]);
        if (data.length > 13) response.put("Bar4" ,data[13]);
        if (data.length > 14) response.put("Name" ,data[14]);
        if (data.length > 15) response.put("Unit" ,data[15]);
        return response;
    }
    /**
     * Option "X" is sent with p1. PLU is the second reply field.
     */
    @Override
    public FiscalResponse command107Variant9Version0(String p1) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String command="X"+"\t"+p1+"\t";
        String reply = customCommand(107, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode",data[0]);
        if (data.length > 1) response.put("PLU" ,data[1]);

        return response;
    }


    /**
     * infoType may be empty, "0" or "1". The reply gives Pay1..Pay9 and ForeignPay after
     * ErrorCode.
     */
    @Override
    public FiscalResponse command110Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!infoType.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
            }
        }
        String command = infoType + "\t";
        String reply = customCommand(110, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(8);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Pay1" ,data[1]);
        if (data.length > 2) response.put("Pay2" ,data[2]);
        if (data.length > 3) response.put("Pay3" ,data[3]);
        if (data.length > 4) response.put("Pay4" ,data[4]);
        if (data.length > 5) response.put("Pay5" ,data[5]);
        if (data.length > 6) response.put("Pay6" ,data[6]);
        if (data.length > 7) response.put("Pay7" ,data[7]);
        if (data.length > 8) response.put("Pay8" ,data[8]);
        if (data.length > 9) response.put("Pay9" ,data[9]);
        if (data.length > 10) response.put("ForeignPay" ,data[10]);

        return response;
    }
    /**
     * Option 2 of command 110 returns Num and Sum.
     */
    @Override
    public FiscalResponse command110Variant0Version1( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command = "2" + "\t";
        String reply = customCommand(110, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(3);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Num" ,data[1]);
        if (data.length > 2) response.put("Sum" ,data[2]);
        return response;
    }

    /**
     * Option 3 returns four pairs of fields, qSur/sSur, qDis/sDis, qDisPlu/sDisPlu and
     * qDisStl/sDisStl, with each q key directly before its s key.
     */
    @Override
    public FiscalResponse command110Variant0Version2( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command = "3" + "\t";
        String reply = customCommand(110, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(9);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("qSur" ,data[1]);
        if (data.length > 2) response.put("sSur" ,data[2]);
        if (data.length > 3) response.put("qDis" ,data[3]);
        if (data.length > 4) response.put("sDis" ,data[4]);
        if (data.length > 5) response.put("qDisPlu" ,data[5]);
        if (data.length > 6) response.put("sDisPlu" ,data[6]);
        if (data.length > 7) response.put("qDisStl" ,data[7]);
        if (data.length > 8) response.put("sDisStl" ,data[8]);
        return response;
    }

    /**
     * Option 4 returns qVoid, sVoid, qAnul and sAnul in that order.
     */
    @Override
    public FiscalResponse command110Variant0Version3( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command = "4" + "\t";
        String reply = customCommand(110, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(5);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("qVoid" ,data[1]);
        if (data.length > 2) response.put("sVoid" ,data[2]);
        if (data.length > 3) response.put("qAnul" ,data[3]);
        if (data.length > 4) response.put("sAnul" ,data[4]);
        return response;
    }

    /**
     * Option 5 returns two groups of four fields, qCashIn, sCashIn, qCashOut and sCashOut, with
     * suffix 1 for the first group and 2 for the second.
     */
    @Override
    public FiscalResponse command110Variant0Version4( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;

        String command = "5" + "\t";
        String reply = customCommand(110, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(9);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("qCashIn1" ,data[1]);
        if (data.length > 2) response.put("sCashIn1" ,data[2]);
        if (data.length > 3) response.put("qCashOut1" ,data[3]);
        if (data.length > 4) response.put("sCashOut1" ,data[4]);
        if (data.length > 5) response.put("qCashIn2" ,data[5]);
        if (data.length > 6) response.put("sCashIn2" ,data[6]);
        if (data.length > 7) response.put("qCashOut2",data[7]);
        if (data.length > 8) response.put("sCashOut2",data[8]);
        return response;
    }


    /**
     * OPTION, FirstProg and LastProg are each tab-terminated, and only ErrorCode is read from the
     * reply.
     */
    @Override
    public FiscalResponse command111Variant0Version0(String OPTION, String FirstProg, String LastProg) throws IOException, FiscalException, IllegalArgumentException
    {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            // The first program number must be 1..6 digits; the last may be empty. OPTION is sent
            // unchecked.
            String regProg = "^"+"[\\d]{1,6}"+"$";
            if(!FirstProg.matches(regProg)) throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-"+String.valueOf(maxProgrammablePLU));
            if(!LastProg.matches("^"+"[\\d]{0,6}"+"$")) throw new IllegalArgumentException("Wrong input data.Check lastPLU:1"+String.valueOf(maxProgrammablePLU));

        }
        String command = OPTION+"\t";
        command += FirstProg + "\t";
        command += LastProg + "\t";
        String reply = customCommand(111,command);
        response = new FiscalResponse(1);
        data = split(reply, new String[]{"\t"});
        if(data.length > 0) response.put("ErrorCode" ,data[0]);
        return response;
    }

    /**
     * ops must be 1..30, with a leading zero allowed, and unlike in command 105 it may not be
     * empty; type may be empty or 0..3. The last two keys, "qAnul " and "sAnul ", carry a trailing
     * space that callers must match.
     */
    @Override
    public FiscalResponse command112Variant0Version0(String ops, String type)  throws IOException, FiscalException, IllegalArgumentException
    {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!ops.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1\u202630]");
            }
            if (!type.matches("^[0-3]?$")) {
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0\u20263]");
            }
        }
        String command = ops + "\t";
        command += type + "\t";
        String reply = customCommand(112, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(14);
        if (data.length > 0)response.put("ErrorCode", data[0]);
        if (data.length > 1)response.put("Num", data[1]);
        if (data.length > 2)response.put("Sum" , data[2]);
        if (data.length > 3)response.put("qSur", data[3]);
        if (data.length > 4)response.put("sSur", data[4]);
        if (data.length > 5)response.put("qDis", data[5]);
        if (data.length > 6)response.put("sDis", data[6]);
        if (data.length > 7)response.put("qSurVal", data[7]);
        if (data.length > 8)response.put("sSurVal", data[8]);
        if (data.length > 9)response.put("qDisVal", data[9]);
        if (data.length > 10)response.put("sDisVal", data[10]);
        if (data.length > 11)response.put("qVoid", data[11]);
        if (data.length > 12)response.put("sVoid", data[12]);
        if (data.length > 13)response.put("qAnul " , data[13]);
        if (data.length > 14)response.put("sAnul " , data[14]);
        return response;
    }

    /**
     * Builds the command 255 payload from the enum constant's name(), the index VarNo and an empty
     * value field, each tab-terminated. For example Header with index "2" becomes "Header\t2\t\t".
     * VarValue is the second reply field.
     */
    protected FiscalResponse read(cmd255Name VarName,String VarNo) throws FiscalException, IOException {
        FiscalResponse response;
        String[] data;
        String command = VarName.name()+"\t"+VarNo+"\t";
        command += "" +"\t";
        String reply = customCommand(255, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("VarValue" , data[1]);

        return response;
    }

    /**
     * Same layout as read, with the value in the third field. Header, "0" and "SHOP" become
     * "Header\t0\tSHOP\t". A null VarValue fails at length().
     */
    protected FiscalResponse write(cmd255Name VarName,String VarNo,String VarValue) throws FiscalException, IOException {
        FiscalResponse response;
        String[] data;
        // an empty value is sent as a single space
        if ((VarValue.length() == 0) ) VarValue=" ";
        String command = VarName.name()+"\t"+VarNo+"\t"+VarValue+"\t";
        String reply = customCommand(255, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("VarValue" , data[1]);

        return response;
    }

    /**
     * Dispatches on the setting name. Most cases write the value unchanged. The currency, exchange
     * rate, MAC, IP-style and Unit_name cases first check the value when input checking is on. A
     * name that has a case only in Command255Read, such as ServMessage or nZreport, falls to
     * default and returns null without contacting the device.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name VarName, String VarNo,String VarValue) throws FiscalException, IOException
    {
        switch (VarName) {
            case FpComPort : {return write(VarName,VarNo,VarValue);}
            case FpComBaudRate : {return write(VarName,VarNo,VarValue);}
            case ComPortDevice : {return write(VarName,VarNo,VarValue);}
            case ComPortBaudRate : {return write(VarName,VarNo,VarValue);}
            case ComPortProtocol : {return write(VarName,VarNo,VarValue);}
            case BthDiscoverability : {return write(VarName,VarNo,VarValue);}
            case BthPairing : {return write(VarName,VarNo,VarValue);}
            case BthPinCode : {return write(VarName,VarNo,VarValue);}
            case BthAddress : {return write(VarName,VarNo,VarValue);}
            case BaCrodeHeight : {return write(VarName,VarNo,VarValue);}
            case BarcodeName : {return write(VarName,VarNo,VarValue);}
            case TimeOutBeforePrintFlush : {return write(VarName,VarNo,VarValue);}
            case NetInterfaceToUse : {return write(VarName,VarNo,VarValue);}
            case EcrLogNumber : {return write(VarName,VarNo,VarValue);}
            case EcrWithoutPasswords : {return write(VarName,VarNo,VarValue);}
            case EcrAskForPassword : {return write(VarName,VarNo,VarValue);}
            case EcrAskForVoidPassword : {return write(VarName,VarNo,VarValue);}
            case EcrConnectedOperReport : {return write(VarName,VarNo,VarValue);}
            case EcrConnectedDeptReport : {return write(VarName,VarNo,VarValue);}
            case EcrConnectedPluSalesReport : {return write(VarName,VarNo,VarValue);}
            case EcrConnectedGroupsReport : {return write(VarName,VarNo,VarValue);}
            case EcrConnectedCashReport : {return write(VarName,VarNo,VarValue);}
            case EcrPluDailyClearing : {return write(VarName,VarNo,VarValue);}
            case EcrOnlyAdminOpenShift : {return write(VarName,VarNo,VarValue);}
            case EcrSafeOpening : {return write(VarName,VarNo,VarValue);}
            case EcrEnableForeign : {return write(VarName,VarNo,VarValue);}
            case EcrScaleBarMask : {return write(VarName,VarNo,VarValue);}
            case EcrNumberBarcode : {return write(VarName,VarNo,VarValue);}
            case AutoPowerOff : {return write(VarName,VarNo,VarValue);}
            case BkLight_AutoOff : {return write(VarName,VarNo,VarValue);}
            case RegModeOnIdle : {return write(VarName,VarNo,VarValue);}
            case WorkBatteryIncluded : {return write(VarName,VarNo,VarValue);}
            // Currency names must be 1..3 characters, so an empty value is rejected here before
            // write could turn it into a single space.
            case CurrNameLocal:{
                if ((getChkInputParams()) && !(VarValue.matches("^.{1,3}$")))
                    throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                return write(VarName, VarNo, VarValue);
            }
            case CurrNameForeign:{
                if ((getChkInputParams()) && !(VarValue.matches("^.{1,3}$")))
                    throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                return write(VarName, VarNo, VarValue);
            }
            // The exchange rate must be one to nine digits with no decimal point: "123456789"
            // passes and "1.5" fails.
            case ExchangeRate:{
                if ((getChkInputParams()) && !(VarValue.matches("^"+"[0-9]{1,9}"+"$")))
                    throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                return write(VarName, VarNo, VarValue);
            }
            case Header : {return write(VarName,VarNo,VarValue);}
            case Footer : {return write(VarName,VarNo,VarValue);}
            case SenderAddress : {return write(VarName,VarNo,VarValue);}
            case CheckFPDAddress : {return write(VarName,VarNo,VarValue);}
            case OperName : {return write(VarName,VarNo,VarValue);}
            case OperPasw : {return write(VarName,VarNo,VarValue);}
            case PayNamePgmbl : {return write(VarName,VarNo,VarValue);}
            case Payment_forbidden : {return write(VarName,VarNo,VarValue);}
            case DPxx_PluCode : {return write(VarName,VarNo,VarValue);}
            case KeyNDB_value : {return write(VarName,VarNo,VarValue);}
            case KeyNDB_percentage : {return write(VarName,VarNo,VarValue);}
            case KeyOTS_value : {return write(VarName,VarNo,VarValue);}
            case KeyOTS_percentage : {return write(VarName,VarNo,VarValue);}
            case KeyOTS_forbidden : {return write(VarName,VarNo,VarValue);}
            case KeyNDB_forbidden : {return write(VarName,VarNo,VarValue);}
            case ServPasw : {return write(VarName,VarNo,VarValue);}
            case ServiceDate : {return write(VarName,VarNo,VarValue);}
            case PrnQuality : {return write(VarName,VarNo,VarValue);}
            case DublReceipts : {return write(VarName,VarNo,VarValue);}
            case IntUseReceipts : {return write(VarName,VarNo,VarValue);}
            case BarcodePrint : {return write(VarName,VarNo,VarValue);}
            case LogoPrint : {return write(VarName,VarNo,VarValue);}
            case ForeignPrint : {return write(VarName,VarNo,VarValue);}
            case VatSysByDefault : {return write(VarName,VarNo,VarValue);}
            case ModemModel : {return write(VarName,VarNo,VarValue);}
            case SimPin : {return write(VarName,VarNo,VarValue);}
            case APN : {return write(VarName,VarNo,VarValue);}
            case APN_User : {return write(VarName,VarNo,VarValue);}
            case APN_Pass : {return write(VarName,VarNo,VarValue);}
            // Under matches() this pattern means empty or exactly twelve hex digits.
            // "001A2B3C4D5E" passes and "00:1A:2B:3C:4D:5E" fails. An empty value reaches write,
            // which sends it as a space.
            case LanMAC:{
                if ((getChkInputParams()) && !(VarValue.matches("^|([0-9A-Fa-f]{12})$")))
                    throw new IllegalArgumentException("Wrong input data. MAC address not match");
                return write(VarName,VarNo,VarValue);}
            case DHCPenable : {return write(VarName,VarNo,VarValue);}
            case LAN_IP:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                return write(VarName,VarNo,VarValue);}
            case LAN_NetMask: {
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case LAN_Gateway:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case LANport_fpCommands : {return write(VarName,VarNo,VarValue);}
            case LAN_PriDNS:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case LAN_SecDNS:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case WLAN_AP_SSID : {return write(VarName,VarNo,VarValue);}
            case WLAN_AP_Password : {return write(VarName,VarNo,VarValue);}
            case WLAN_AP_Security : {return write(VarName,VarNo,VarValue);}
            case NetInterfaceAutoDetect : {return write(VarName,VarNo,VarValue);}
            case WLAN_DHCPenable : {return write(VarName,VarNo,VarValue);}
            // The WLAN address cases reuse the same IPv4 pattern as the LAN cases, including
            // acceptance of an empty value.
            case WLAN_IP:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case WLAN_NetMask:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case WLAN_Gateway:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case WLAN_PriDNS:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case WLAN_SecDNS:{
                if ((getChkInputParams()) && !(VarValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")))
                    throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                return write(VarName,VarNo,VarValue);}
            case DiscountSystemCardName : {return write(VarName,VarNo,VarValue);}
            case DiscountSystemCardNumber : {return write(VarName,VarNo,VarValue);}
            case DiscountSystemPercentage : {return write(VarName,VarNo,VarValue);}
            case DtOFD:  {return write(VarName,VarNo,VarValue);}
            case DtFNS:  {return write(VarName,VarNo,VarValue);}
            case DtINNOFD:  {return write(VarName,VarNo,VarValue);}
            case DtServerAddress:  {return write(VarName,VarNo,VarValue);}
            case DtServerPort :  {return write(VarName,VarNo,VarValue);}
            case DtFNReadingPeriod :  {return write(VarName,VarNo,VarValue);}
            case DtFNConnectPeriod :  {return write(VarName,VarNo,VarValue);}


            case param_1_user_line_1 :  {return write(VarName,VarNo,VarValue);}
            case param_1_user_line_2 :  {return write(VarName,VarNo,VarValue);}
            case param_1_user_line_3 :  {return write(VarName,VarNo,VarValue);}
            case param_1_user_line_4 :  {return write(VarName,VarNo,VarValue);}
            case param_2_address_line_1 :  {return write(VarName,VarNo,VarValue);}
            case param_2_address_line_2 :  {return write(VarName,VarNo,VarValue);}
            case param_2_address_line_3 :  {return write(VarName,VarNo,VarValue);}
            case param_2_address_line_4 :  {return write(VarName,VarNo,VarValue);}

            case param_3_inn :  {return write(VarName,VarNo,VarValue);}
            case param_4_regid :  {return write(VarName,VarNo,VarValue);}
            case param_6_vat_system :  {return write(VarName,VarNo,VarValue);}
            case param_7_autonomus :  {return write(VarName,VarNo,VarValue);}
            case param_8_auto_mode :  {return write(VarName,VarNo,VarValue);}
            case param_9_sign_bso :  {return write(VarName,VarNo,VarValue);}
            case param_10_sign_services :  {return write(VarName,VarNo,VarValue);}
            case param_11_sign_crypto :  {return write(VarName,VarNo,VarValue);}
            case param_12_sign_epays :  {return write(VarName,VarNo,VarValue);}
            case param_13_automat_id :  {return write(VarName,VarNo,VarValue);}
            case param_14_inspector_name :  {return write(VarName,VarNo,VarValue);}
            case param_15_service_name :  {return write(VarName,VarNo,VarValue);}
            case param_16_rereg_reason :  {return write(VarName,VarNo,VarValue);}

            case ItemGroups_name : {return write(VarName,VarNo,VarValue);}
            case Dept_name : {return write(VarName,VarNo,VarValue);}
            case Dept_ext_name : {return write(VarName,VarNo,VarValue);}
            case Dept_price : {return write(VarName,VarNo,VarValue);}
            case Dept_vat : {return write(VarName,VarNo,VarValue);}
            case EcrLogReport : {return write(VarName,VarNo,VarValue);}
            case ItemsCount : {return write(VarName,VarNo,VarValue);}
            case EmptyLineAfterTotal : {return write(VarName,VarNo,VarValue);}
            case Bold_payments : {return write(VarName,VarNo,VarValue);}
            case DblHeigh_totalinreg : {return write(VarName,VarNo,VarValue);}


            // VarNo may be empty or 0..19 written with one or two digits, so "07" and "19" pass
            // and "20" fails. The text may be at most six characters.
            case Unit_name : {
                if(getChkInputParams())
                    {
                        String regProg = "^"+"[01]?[0-9]?"+"$";
                        if(!VarNo.matches(regProg)) throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                        regProg = "^"+".{0,6}"+"$";
                        if(!VarValue.matches(regProg)) throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                    }
                return write(VarName,VarNo,VarValue);
            }

            default:return null;
        }
    }
    /**
     * Every setting name is read through the same read call. Only Header and Footer add an index
     * check, and the default case means that names without a case of their own are read too.
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name VarName,String VarNo) throws FiscalException, IOException
    {
        switch (VarName)
        {
            case FpComPort : {return read(VarName,VarNo);}
            case FpComBaudRate : {return read(VarName,VarNo);}
            case ComPortDevice : {return read(VarName,VarNo);}
            case ComPortBaudRate : {return read(VarName,VarNo);}
            case ComPortProtocol : {return read(VarName,VarNo);}
            case BthDiscoverability : {return read(VarName,VarNo);}
            case BthPairing : {return read(VarName,VarNo);}
            case BthPinCode : {return read(VarName,VarNo);}
            case BthAddress  :       {return read(VarName,VarNo); }
            case BaCrodeHeight : {return read(VarName,VarNo);}
            case BarcodeName : {return read(VarName,VarNo);}
            case TimeOutBeforePrintFlush : {return read(VarName,VarNo);}
            case NetInterfaceToUse : {return read(VarName,VarNo);}
            case EcrLogNumber : {return read(VarName,VarNo);}
            case EcrWithoutPasswords : {return read(VarName,VarNo);}
            case EcrAskForPassword : {return read(VarName,VarNo);}
            case EcrAskForVoidPassword : {return read(VarName,VarNo);}
            case EcrConnectedOperReport : {return read(VarName,VarNo);}
            case EcrConnectedDeptReport : {return read(VarName,VarNo);}
            case EcrConnectedPluSalesReport : {return read(VarName,VarNo);}
            case EcrConnectedGroupsReport : {return read(VarName,VarNo);}
            case EcrConnectedCashReport : {return read(VarName,VarNo);}
            case EcrPluDailyClearing : {return read(VarName,VarNo);}
            case EcrOnlyAdminOpenShift : {return read(VarName,VarNo);}
            case EcrSafeOpening : {return read(VarName,VarNo);}
            case EcrEnableForeign : {return read(VarName,VarNo);}
            case EcrScaleBarMask : {return read(VarName,VarNo);}
            case EcrNumberBarcode : {return read(VarName,VarNo);}
            case AutoPowerOff : {return read(VarName,VarNo);}
            case BkLight_AutoOff : {return read(VarName,VarNo);}
            case RegModeOnIdle : {return read(VarName,VarNo);}
            case WorkBatteryIncluded : {return read(VarName,VarNo);}
            case CurrNameLocal :  return read(VarName, VarNo);
            case CurrNameForeign :  return read(VarName, VarNo);
            case ExchangeRate :  return read(VarName, VarNo);
            // Header and Footer indexes must be a single digit 0..9. This check runs whether or
            // not input checking is on.
            case Header : {
                String regProg = "^"+"[0-9]"+"$";
                if(!VarNo.matches(regProg)) throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                 return read(VarName, VarNo);}
            case Footer : {
                String regProg = "^"+"[0-9]"+"$";
                if(!VarNo.matches(regProg)) throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return read(VarName, VarNo);}
            case SenderAddress : {return read(VarName,VarNo);}
            case CheckFPDAddress : {return read(VarName,VarNo);}
            case OperName  : { return read(VarName,VarNo);}
            case OperPasw  : { return read(VarName,VarNo); }
            case PayNamePgmbl  : {return read(VarName,VarNo);}
            case Payment_forbidden  : {return read(VarName,VarNo);}
            case DPxx_PluCode : {return read(VarName,VarNo);}
            case KeyNDB_value : {return read(VarName,VarNo);}
            case KeyNDB_percentage : {return read(VarName,VarNo);}
            case KeyOTS_value : {return read(VarName,VarNo);}
            case KeyOTS_percentage : {return read(VarName,VarNo);}
            case KeyOTS_forbidden : {return read(VarName,VarNo);}
            case KeyNDB_forbidden  :  return read(VarName,VarNo);
            case ServPasw  : { return read(VarName,VarNo); }
            case ServiceDate  : { return read(VarName,VarNo); }
            case PrnQuality : {return read(VarName,VarNo);}
            case DublReceipts : {return read(VarName,VarNo);}
            case IntUseReceipts : {return read(VarName,VarNo);}
            case BarcodePrint : {return read(VarName,VarNo);}
            case LogoPrint : {return read(VarName,VarNo);}
            case ForeignPrint : {return read(VarName,VarNo);}
            case VatSysByDefault : {return read(VarName,VarNo);}
            case ModemModel : {return read(VarName,VarNo);}
            case SimPin : {return read(VarName,VarNo);}
            case APN : {return read(VarName,VarNo);}
            case APN_User : {return read(VarName,VarNo);}
            case APN_Pass : {return read(VarName,VarNo);}
            case LanMAC : {return read(VarName,VarNo);}
            case DHCPenable : {return read(VarName,VarNo);}
            case LAN_IP : {return read(VarName,VarNo);}
            case LAN_NetMask : {return read(VarName,VarNo);}
            case LAN_Gateway : {return read(VarName,VarNo);}
            case LANport_fpCommands : {return read(VarName,VarNo);}
            case LAN_PriDNS : {return read(VarName,VarNo);}
            case LAN_SecDNS : {return read(VarName,VarNo);}
            case WLAN_AP_SSID : {return read(VarName,VarNo);}
            case WLAN_AP_Password : {return read(VarName,VarNo);}
            case WLAN_AP_Security : {return read(VarName,VarNo);}
            case NetInterfaceAutoDetect : {return read(VarName,VarNo);}
            case WLAN_DHCPenable : {return read(VarName,VarNo);}
            case WLAN_IP : {return read(VarName,VarNo);}
            case WLAN_NetMask : {return read(VarName,VarNo);}
            case WLAN_Gateway : {return read(VarName,VarNo);}
            case WLAN_PriDNS : {return read(VarName,VarNo);}
            case WLAN_SecDNS : {return read(VarName,VarNo);}
            case DiscountSystemCardName : {return read(VarName,VarNo);}
            case DiscountSystemCardNumber : {return read(VarName,VarNo);}
            case DiscountSystemPercentage : {return read(VarName,VarNo);}
            case DtOFD : {return read(VarName,VarNo);}
            case DtFNS : {return read(VarName,VarNo);}
            case DtINNOFD : {return read(VarName,VarNo);}
            case DtServerAddress : {return read(VarName,VarNo);}
            case DtServerPort : {return read(VarName,VarNo);}
            case DtFNReadingPeriod : {return read(VarName,VarNo);}
            case DtFNConnectPeriod : {return read(VarName,VarNo);}



            case param_1_user_line_1 : {return read(VarName,VarNo);}
            case param_1_user_line_2 : {return read(VarName,VarNo);}
            case param_1_user_line_3 : {return read(VarName,VarNo);}
            case param_1_user_line_4 : {return read(VarName,VarNo);}
            case param_2_address_line_1 : {return read(VarName,VarNo);}
            case param_2_address_line_2 : {return read(VarName,VarNo);}
            case param_2_address_line_3 : {return read(VarName,VarNo);}
            case param_2_address_line_4 : {return read(VarName,VarNo);}

            case param_3_inn : {return read(VarName,VarNo);}
            case param_4_regid : {return read(VarName,VarNo);}
            case param_6_vat_system : {return read(VarName,VarNo);}
            case param_7_autonomus : {return read(VarName,VarNo);}
            case param_8_auto_mode : {return read(VarName,VarNo);}
            case param_9_sign_bso : {return read(VarName,VarNo);}
            case param_10_sign_services : {return read(VarName,VarNo);}
            case param_11_sign_crypto : {return read(VarName,VarNo);}
            case param_12_sign_epays : {return read(VarName,VarNo);}
            case param_13_automat_id : {return read(VarName,VarNo);}
            case param_14_inspector_name : {return read(VarName,VarNo);}
            case param_15_service_name : {return read(VarName,VarNo);}
            case param_16_rereg_reason : {return read(VarName,VarNo);}


            case ItemGroups_name  : {return read(VarName,VarNo);}
            case Dept_name  : {return read(VarName,VarNo);}
            case Dept_ext_name  : {return read(VarName,VarNo);}
            case Dept_price  : {return read(VarName,VarNo);}
            case Dept_vat  : {return read(VarName,VarNo);}

            case EcrLogReport : {return read(VarName,VarNo);}
            case ItemsCount : {return read(VarName,VarNo);}
            case EmptyLineAfterTotal : {return read(VarName,VarNo);}
            case Bold_payments : {return read(VarName,VarNo);}
            case DblHeigh_totalinreg : {return read(VarName,VarNo);}

            case Unit_name  : {return read(VarName,VarNo);}
            case ServMessage  : { return read(VarName,VarNo);}
            case nZreport  : { return read(VarName,VarNo);}
            case nHeaderChanges  : { return read(VarName,VarNo);}
            case EcrMidnightWarning  : { return read(VarName,VarNo);}
            case valVat  : { return read(VarName,VarNo);}
            case UserIsVatRegistered  : { return read(VarName,VarNo);}
            case IDnumber  : { return read(VarName,VarNo);}
            case TAXnumber  : { return read(VarName,VarNo);}
            case FMnumber  : { return read(VarName,VarNo);}



            default:              {return read(VarName,VarNo);}
        }
    }
    /**
     * Option 0 sends the service password, which must be one to eight digits when checking is on.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String servicePassword) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!servicePassword.matches("^\\d{1,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Service Password not match.");
            }
        }
        String reply = customCommand(253, "0"+"\t"+servicePassword+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(data.length);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Option 1 sends the old and then the new service password, each four to eight digits when
     * checking is on.
     */
    @Override
    public FiscalResponse command253Variant1Version0(String OldServicePassword,String NewServicePassword) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!OldServicePassword.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            }
            if (!NewServicePassword.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
            }
        }
        String reply = customCommand(253, "1"+"\t"+OldServicePassword+"\t"+NewServicePassword+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Option 3 is sent with no further fields, and only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command253Variant3Version0( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(253, "3"+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * Option 2 is sent with no further fields, and only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command253Variant2Version0( ) throws IOException, FiscalException, IllegalArgumentException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(253, "2"+"\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }



    /**
     * mode must be a single character from the class [0,2,3], so "0", "2" and "3" pass and "1"
     * fails. It is sent tab-terminated.
     */
    @Override
    public FiscalResponse command149Variant0Version0(String mode) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        if (getChkInputParams()) {
            if (!mode.matches("^[0,2,3]$")) {
                throw new IllegalArgumentException("Wrong input data.Mode type not match.");
            }
        }
        String command = mode+"\t";
        String reply = customCommand(149, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }
    /**
     * A lone tab as payload reads the mode back, and it is returned as CurrentMode.
     */
    @Override
    public FiscalResponse command149Variant1Version0( ) throws IOException, FiscalException {
        FiscalResponse response;
        String[] data;
        String reply = customCommand(149, "\t");
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("CurrentMode", data[1]);

        return response;
    }

    /**
     * nullParam is sent as given with a trailing tab, and a null argument becomes the text "null".
     * The second reply field is stored under the key "Chechsum", which callers must use with that
     * spelling.
     */
    @Override
    public FiscalResponse command202Variant0Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(202, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Chechsum", data[1]);

        return response;
    }
    /**
     * Sends the same request as the other command 202 method, but only ErrorCode is decoded.
     */
    @Override
    public FiscalResponse command202Variant1Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(202, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * Same pattern as command 202: the parameter is sent tab-terminated and the second reply field
     * goes under "Chechsum".
     */
    @Override
    public FiscalResponse command203Variant0Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(203, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Chechsum", data[1]);

        return response;
    }

    /**
     * Same request as the other command 203 method, with only ErrorCode decoded.
     */
    @Override
    public FiscalResponse command203Variant1Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(203, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }




    @Override
    public FiscalResponse command165Variant0Version0(String LogNumber, String OutputType) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String Clear) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command201Variant0Version0(String ServiceParam) throws IOException, FiscalException {
        return null;
    }
	/**
	 * param1 and password are sent unchecked in that order, each tab-terminated. Only ErrorCode is
	 * decoded.
	 */
	@Override
	public FiscalResponse command127Variant0Version0(String param1, String password)
			throws IOException, FiscalException {
		String command = param1+"\t"+password+"\t";
        String reply = customCommand(127, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
		return response;
	}

	/**
	 * Option 1 returns SerialNumber, FiscalNumber, Headerline1, Headerline2 and TAXnumber after
	 * ErrorCode.
	 */
	@Override
	public FiscalResponse command123Variant0Version0()
			throws IOException, FiscalException {
		String command = "1"+"\t";
        String reply = customCommand(123, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("SerialNumber", data[1]);
        if (data.length > 2) response.put("FiscalNumber", data[2]);
        if (data.length > 3) response.put("Headerline1", data[3]);
        if (data.length > 4) response.put("Headerline2", data[4]);
        if (data.length > 5) response.put("TAXnumber", data[5]);
		return response;

	}

	/**
	 * Option 3 returns BonFiscal, DateBonFiscal, Znumber and Zdate.
	 */
	@Override
	public FiscalResponse command123Variant1Version0()
			throws IOException, FiscalException {
		String command = "3"+"\t";
        String reply = customCommand(123, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("BonFiscal", data[1]);
        if (data.length > 2) response.put("DateBonFiscal", data[2]);
        if (data.length > 3) response.put("Znumber", data[3]);
        if (data.length > 4) response.put("Zdate", data[4]);
		return response;
	}

	/**
	 * param3 must be one digit 0..4, and the two dates are sent unchecked as the first two fields.
	 * The reply gives StartDate, EndDate, RepFirstDoc, FirstDoc, RepLastDoc and LastDoc.
	 */
	@Override
	public FiscalResponse command124Variant0Version0(String from_Date, String to_Date, String param3)
			throws IOException, FiscalException {
        if (getChkInputParams())
        {
            if ((!param3.matches("^([0-4])$"))) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        }
		String command = from_Date+"\t"+to_Date+"\t"+param3+"\t";
        String reply = customCommand(124, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("StartDate", data[1]);
        if (data.length > 2) response.put("EndDate", data[2]);
        if (data.length > 3) response.put("RepFirstDoc", data[3]);
        if (data.length > 4) response.put("FirstDoc", data[4]);
        if (data.length > 5) response.put("RepLastDoc", data[5]);
        if (data.length > 6) response.put("LastDoc", data[6]);
		return response;
	}

	/**
	 * Option 0 looks up one document. docNum must be 1..99999999 with no leading zero: "1" and
	 * "99999999" pass, while "0", "012" and "100000000" fail. param2 must be 0..4 or 20.
	 */
	@Override
	public FiscalResponse command125Variant0Version0(String docNum, String param2)
			throws IOException, FiscalException {
		String command="";
        if (getChkInputParams())
        {
            if ((!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1"+(char)0x2026+"99999999)");

            if ((!param2.matches("^([0-4]|20)$")))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
		command ="0"+"\t"+docNum+"\t"+param2+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("DocNumber", data[1]);
        if (data.length > 2) response.put("RecReport", data[2]);
        if (data.length > 3) response.put("RecNumber", data[3]);
        if (data.length > 4) response.put("Date", data[4]);
        if (data.length > 5) response.put("Type", data[5]);
        if (data.length > 6) response.put("Znumber", data[6]);
		return response;
	}

	/**
	 * Option 1 is sent with two empty fields, so the payload is "1\t\t\t". TextData holds the
	 * second reply field.
	 */
	@Override
	public FiscalResponse command125Variant1Version0(String docNum)
			throws IOException, FiscalException {
		String command="";
        if (getChkInputParams())
        {
            if ((!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1"+(char)0x2026+"99999999)");

        }
		command ="1"+"\t"+"\t"+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TextData", data[1]);
		return response;
	}

	/**
	 * Option 2 sends docNum and one empty field, and the result comes back under Data.
	 */
	@Override
	public FiscalResponse command125Variant2Version0(String docNum)
			throws IOException, FiscalException {
		String command="";
        if (getChkInputParams())
        {
            if ((!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1"+(char)0x2026+"99999999)");

        }
		command ="2"+"\t"+docNum+"\t"+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Data", data[1]);
		return response;
	}

	/**
	 * Option 3 sends docNum and param2 with the same checks as option 0, and decodes only
	 * ErrorCode.
	 */
	@Override
	public FiscalResponse command125Variant3Version0(String docNum, String param2)
			throws IOException, FiscalException {
		String command="";
        if (getChkInputParams())
        {
            if ((!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1"+(char)0x2026+"99999999)");

            if ((!param2.matches("^([0-4]|20)$")))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
		command ="3"+"\t"+docNum+"\t"+param2+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
		return response;
	}

	/**
	 * param1 is sent as the option without a check. param2 must be 1..99999999 under the same
	 * pattern as the document numbers, and param3 goes out unchecked.
	 */
	@Override
	public FiscalResponse command125Variant4Version0(String param1, String param2, String param3)
			throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams())
        {
            if ((!param2.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1"+(char)0x2026+"99999999)");
        }
		String command = param1+"\t"+param2+"\t"+param3+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
		return response;
	}

	/**
	 * The option sent is param1 plus one, so "0" sends "1\t" and "4" sends "5\t". Integer.parseInt
	 * throws NumberFormatException for non-numeric text, and an input equal to Integer.MAX_VALUE
	 * wraps to a negative option.
	 */
	@Override
	public FiscalResponse command125Variant5Version0(String param1) throws IOException, FiscalException
    {
        String reply = customCommand(125, String.valueOf(Integer.parseInt(param1)+1) +"\t");
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("TextData", data[1]);
		return response;
	}

	/**
	 * Option 13 is sent with a from and a to report number. With checking on, both must be
	 * 1..99999999 without leading zeros.
	 */
	@Override
	public FiscalResponse command125Variant6Version0(String from_report_number, String to_report_number)
			throws IOException, FiscalException
    {
        if (getChkInputParams())
        {
            if ((!from_report_number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1"+(char)0x2026+"99999999)");
            if ((!to_report_number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")))
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1"+(char)0x2026+"99999999)");
        }
		String command = 13+"\t"+from_report_number+"\t"+to_report_number+"\t";
        String reply = customCommand(125, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
		return response;
	}

	/**
	 * Option 0 is sent with two unchecked fields, and only ErrorCode is decoded.
	 */
	@Override
	public FiscalResponse command128Variant0Version0(String param1, String param2)
			throws IOException, FiscalException {


		String command = 0+"\t"+param1 +"\t"+param2 +"\t";
        String reply = customCommand(128, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
		return response;
	}

	/**
	 * Option 1 takes no fields and returns Base64Data and DecodeBase64Len.
	 */
	@Override
	public FiscalResponse command128Variant1Version0()
			throws IOException, FiscalException {


		String command = 1+"\t";
        String reply = customCommand(128, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Base64Data", data[1]);
        if (data.length > 2) response.put("DecodeBase64Len", data[2]);
		return response;
	}

	/**
	 * Option 0 is sent with a single field. Unlike the two-field option 0 form, the reply is also
	 * decoded for Base64Data.
	 */
	@Override
	public FiscalResponse command128Variant2Version0(String param1) throws IOException, FiscalException {


		String command = 0+"\t"+param1 +"\t";
        String reply = customCommand(128, command);
        String[] data;
        data = split(reply, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Base64Data", data[1]);
		return response;
	}





    /**
     * Same shape as command 202: the parameter is sent tab-terminated and the second reply field
     * goes under "Chechsum".
     */
    @Override
    public FiscalResponse command204Variant0Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(204, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Chechsum", data[1]);

        return response;
    }
    /**
     * Same request as the other command 204 method, with only ErrorCode decoded.
     */
    @Override
    public FiscalResponse command204Variant1Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(204, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * For command 205 it is this Variant0 method that decodes only ErrorCode, the opposite of the
     * 202 to 204 pairs.
     */
    @Override
    public FiscalResponse command205Variant0Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(205, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);

        return response;
    }

    /**
     * The Variant1 method of command 205 is the one that also stores the second reply field under
     * "Chechsum".
     */
    @Override
    public FiscalResponse command205Variant1Version0(String nullParam) throws IOException, FiscalException
    {
        FiscalResponse response;
        String[] data;
        getChkInputParams();
        String command = nullParam+"\t";
        String reply = customCommand(205, command);
        data = split(reply, new String[]{"\t"});
        response = new FiscalResponse(2);
        if (data.length > 0) response.put("ErrorCode", data[0]);
        if (data.length > 1) response.put("Chechsum", data[1]);

        return response;
    }

	/**
	 * Tests one bit of a byte. The byte is promoted to int, shifted right by bit and masked with
	 * 1, so val 0x05 gives true for bits 0 and 2 and false for bit 1. The shift keeps the sign, so
	 * for a negative byte every bit from 7 upward reads as set.
	 */
	private boolean GetBit(byte val, int bit)
	{
		return (1 == (val >> bit & 1));
	}

    @Override
    public String detectConnectedModel() throws IOException, FiscalException
    {
        return null;
    }

    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }


    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }


}
