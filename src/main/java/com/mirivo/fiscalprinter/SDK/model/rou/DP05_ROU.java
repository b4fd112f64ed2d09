/*
 * Drives one fiscal printer model by turning each typed command call into a tab-separated text
 * request for customCommand, which takes a numeric command code and returns the device's reply as
 * a string. Nearly every command method follows one path: when getChkInputParams() is true it
 * checks the inputs with regular expressions and throws IllegalArgumentException on a mismatch,
 * then it joins the fields with tab terminators, sends them, splits the reply and copies the
 * fields by position into named FiscalResponse keys. Several methods share one command code and
 * pick the sub-operation with a leading letter or digit, such as "P", "R" or "D" for code 0x6b.
 * Command255Read and Command255Write route named settings through read and write, which both use
 * code 0xff and the enum constant's name. The constructors set the check flag to false through
 * INIT, so validation stays off unless something later turns it on.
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
 * Reply fields are read by position, and each put is guarded by a length test. A shorter reply
 * therefore leaves the later keys out of the FiscalResponse instead of throwing
 * ArrayIndexOutOfBoundsException, so callers must expect missing keys.
 */
public class DP05_ROU extends FiscalDevice {

    public int getDeviceType() {
        return deviceType;
    }

    private String defaultOpPass, defaultOpCode, defaultTillNumber;
    /**
     * Upper bound reported by getMaxProgrammablePLU. The PLU commands below repeat 100000 as a
     * literal, so changing this field alone does not change what they accept.
     */
    private final int maxProgrammablePLU=100000;
    /**
     * Reported by getMaxProgrammableKeys at the end of the class.
     */
    private final int maxProgrammableKeys=8;
    private int oBuildNumber;
    private int deviceType;
    private int countryCode;
    private int deviceDealerCode;
    private String deviceName;
    private int oMajorVersion;
    private int oMinorVersion;
    private String serialNumber;
    private int hardwareVersion;
    private int bootloaderVersion;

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
    public int getCountryCode() {
        return countryCode;
    }
    public int getDealerCode() {
        return deviceDealerCode;
    }

    /**
     * Only chkInputParams has an effect here: it becomes the flag that every getChkInputParams()
     * check in this class reads. isDLL is part of the overridden signature and is not used.
     */
    @Override
    protected void INIT(boolean chkInputParams, boolean isDLL) throws IllegalArgumentException {
        setChkInputParams(chkInputParams);
    }

    /**
     * Hands the protocol to FiscalDevice first, then runs INIT with checks off. If INIT throws,
     * close() is called before the same exception propagates, so callers see the original error.
     * The plain rethrow of a caught Exception compiles only because nothing in the try block
     * throws a checked exception; adding a call that does would require declaring that exception
     * on this constructor.
     */
    public DP05_ROU(AbstractTransportProtocol protocol) throws IllegalArgumentException
    {
        super(protocol);
        try {
            INIT(false, true);
        } catch (Exception e) {
            close();
            throw e;
        }

    }
    /**
     * Wraps the two streams in a TransportProtocolV2 built with 1250 and delegates to the protocol
     * constructor, so the INIT and close-on-failure handling applies here too. The delegated
     * constructor declares only IllegalArgumentException, so any IOException or FiscalException
     * comes from building the transport.
     */
    public DP05_ROU(InputStream input, OutputStream output) throws IOException, FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(input, output, 1250));
    }


    /**
     * Sends code 0x21 with no data and keeps only the first reply field as ErrorCode; any further
     * fields the device returns are dropped.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        final String cmdStr=customCommand(0x21, "");
        String[] data = split(cmdStr, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }

    /**
     * Sends code 0x23 with quantity as the whole payload, with no trailing tab and no validation
     * even when checks are on. Because of the "" + concatenation, a null quantity is sent as the
     * text "null" rather than throwing.
     */
    @Override
    public FiscalResponse command35Variant0Version0(String quantity) throws IOException, FiscalException, IllegalArgumentException {
        final String cmdStr=customCommand(0x23, "" + quantity);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }

    /**
     * With checks on, "^[0-1]?$" lets through the empty string, "0" or "1", and a null printHeader
     * throws NullPointerException from matches. The flag is sent with a tab terminator on code
     * 0x26, and the second reply field is stored as SlipNumber.
     */
    @Override
    public FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException, IllegalArgumentException
    {
        if((getChkInputParams()) && !printHeader.matches("^[0-1]?$")){throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");};
        final String cmdStr=customCommand(0x26, printHeader+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("SlipNumber", data[1]);
        }
        return response;
    }

    /**
     * Same shape as the header variant but on code 0x27: printFooter must be empty, "0" or "1"
     * when checks are on, and the second reply field becomes SlipNumber.
     */
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException
    {
        if((getChkInputParams()) && !printFooter.matches("^[0-1]?$")){throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");};
        final String cmdStr=customCommand(0x27, printFooter+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("SlipNumber", data[1]);
        }
        return response;
    }

    /**
     * Prints one formatted text line on code 0x2A. The seven arguments go out in a fixed order,
     * each followed by a tab. For example "Hi","1","0","0","0","1","0" is sent as
     * Hi\t1\t0\t0\t0\t1\t0\t, so reordering the appends changes the field positions the device
     * receives.
     */
    @Override
    public FiscalResponse command42Variant0Version0(String inputText, String bold, String italic,
                                                    String doubleH, String doubleW, String alignment, String condensed) throws IOException, FiscalException, IllegalArgumentException
    {

        if(getChkInputParams()){
            // The class [\w|\W] covers every character, so this rule only limits length: 0 to 48
            // characters of anything, and matches() requires the whole string to fit. A
            // 49-character text is rejected.
            if (!inputText.matches("^[\\w|\\W]{0,48}")) {throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");}
            if (!bold.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");}
            if (!italic.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");}
            if (!doubleH.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");}
            // Alignment accepts empty, "0", "1" or "2". doubleW has no check in this block and is
            // sent as given.
            if (!alignment.matches("^[0-2]?$")) {throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");}
            if (!condensed.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");}
        };

        String strCmd=inputText+"\t";
        strCmd+=bold+"\t"; //bold
        strCmd+=italic+"\t"; //italic
        strCmd+=doubleH+"\t";//doubleH
        strCmd+=doubleW+"\t"; //doubleW
        strCmd+=alignment+"\t"; //alignment
        strCmd+=condensed+"\t";//condensed
        final String cmdStr=customCommand(0x2A, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }


    /**
     * Writes one header line with sub-operation "W" on code 0x2b. The request is
     * W\t<line>\t<text>\t, for example W\t3\tShop\t.
     */
    @Override
    public FiscalResponse command43Variant0Version0(String numberLine, String inputText) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Under matches() the alternation means either one digit 1 to 9 or the text 10. So "1"
            // through "10" pass, and "0", "11" and "01" fail.
            if (!numberLine.matches("^[1-9]|10$")) {throw new IllegalArgumentException("Wrong input data.Line number 1…10");}
            if (!inputText.matches("^[\\w|\\W]{0,48}")) {throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");}
        };
        String strCmd="W"+"\t";
        strCmd+=numberLine+"\t";
        strCmd+=inputText+"\t";
        final String cmdStr=customCommand(0x2b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }

    /**
     * Sub-operation "I" on code 0x2b takes no arguments. The reply fields after the error code are
     * stored as HdrChanges, MaxHdrChanges and MaxHdrLines, in that order.
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd="I"+"\t";
        final String cmdStr=customCommand(0x2b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("HdrChanges", data[1]);
        }
        if (data.length > 2) {
            response.put("MaxHdrChanges", data[2]);
        }
        if (data.length > 3) {
            response.put("MaxHdrLines", data[3]);
        }
        return response;
    }

    /**
     * Sends the "W" sub-operation on code 0x2b with no line number or text after it, and keeps
     * only ErrorCode.
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException
    {
        String strCmd="W"+"\t";
        final String cmdStr=customCommand(0x2b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }

        return response;
    }

    /*
     * Returns the contents of a header line.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String inputParam1,String inputParam2,String inputParam3) throws IOException, FiscalException, IllegalArgumentException
    {
        // The line number uses the same 1 to 10 rule as writing a header line. inputParam1 is
        // neither checked nor sent: the request is R\t<inputParam2>\t<inputParam3>\t.
        if(getChkInputParams()){
            if (!inputParam2.matches("^[1-9]|10$")) {throw new IllegalArgumentException("Wrong input data.Line number 1…10");}
            if (!inputParam3.matches("^[1-9]{1}[0-6]?$")) {throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");}
        };
        String strCmd="R"+"\t"+inputParam2+"\t";
        strCmd+=inputParam3+"\t";
        final String cmdStr=customCommand(0x2b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        // The reply fields after the error code are stored as Text, nZep and DateTime.
        FiscalResponse response = new FiscalResponse(4);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("Text", data[1]);
        }
        if (data.length > 2) {
            response.put("nZep", data[2]);
        }
        if (data.length > 3) {
            response.put("DateTime", data[3]);
        }
        return response;
    }

    /*
     * Feed a number of lines
     */
    @Override
    public FiscalResponse command44Variant0Version0(String inputParam) throws IOException, FiscalException, IllegalArgumentException
    {
        // "^[1-9][0-9]?$" accepts 1 to 99 with no leading zero, so "0", "05" and "100" are
        // rejected. The count goes out with a tab on code 0x2c.
        if (getChkInputParams()){
            if(!inputParam.matches("^[1-9][0-9]?$")){throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");}
        }
        String strCmd=inputParam+"\t";
        final String cmdStr=customCommand(0x2c, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }

    /**
     * Code 0x2d with no data; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x2d, "");

        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }

        return response;
    }

    /**
     * Code 0x2e with no data; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x2e, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }

    /**
     * When checks are on, the text may be 0 to 20 characters of any kind. It is the whole payload
     * on code 0x2f, with no tab after it.
     */
    @Override
    public FiscalResponse command47Variant0Version0(String inputText) throws IOException, FiscalException, IllegalArgumentException
    {

        if(getChkInputParams()){
            if (!inputText.matches("^[\\w|\\W]{0,20}")) {throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");}
        };
        String strCmd="" + inputText;
        final String cmdStr=customCommand(0x2f, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        return response;
    }


    /**
     * The five arguments are sent unchecked on code 0x30, each tab-terminated. The reply fields
     * after ErrorCode are SlipNumber, nZrep and nFNum.
     */
    @Override
    public FiscalResponse command48Variant0Version0(String inputParam1, String inputParam2, String inputParam3, String inputParam4, String inputParam5) throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd=inputParam1+"\t";
        strCmd+=inputParam2+"\t";
        strCmd+=inputParam3+"\t";
        strCmd+=inputParam4+"\t";
        strCmd+=inputParam5+"\t";
        final String cmdStr=customCommand(0x30, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("SlipNumber", data[1]);
        }
        if (data.length > 2) {
            response.put("nZrep", data[2]);
        }
        if (data.length > 3) {
            response.put("nFNum", data[3]);
        }
        return response;
    }

    /**
     * The eight arguments go out unchecked on code 0x31 in argument order, each followed by a tab.
     * The reply is mapped to the same SlipNumber, nZrep and nFNum keys as the code 0x30 reply.
     */
    @Override
    public FiscalResponse command49Variant0Version0(String inputParam1, String inputParam2, String inputParam3, String inputParam4,String inputParam5,
                                                    String inputParam6, String inputParam7, String inputParam8) throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd=inputParam1+"\t";
        strCmd+=inputParam2+"\t";
        strCmd+=inputParam3+"\t";
        strCmd+=inputParam4+"\t";
        strCmd+=inputParam5+"\t";
        strCmd+=inputParam6+"\t";
        strCmd+=inputParam7+"\t";
        strCmd+=inputParam8+"\t";

        final String cmdStr=customCommand(0x31, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("SlipNumber", data[1]);
        }
        if (data.length > 2) {
            response.put("nZrep", data[2]);
        }
        if (data.length > 3) {
            response.put("nFNum", data[3]);
        }
        return response;
    }

    /**
     * Code 0x32 with no data. The reply holds nZreport, then seven values keyed TaxA to TaxG at
     * positions 2 to 8, and DateTime at position 9.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {

        final String cmdStr=customCommand(0x32, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("nZreport", data[1]);
        }
        if (data.length > 2) {
            response.put("TaxA", data[2]);
        }
        if (data.length > 3) {
            response.put("TaxB", data[3]);
        }
        if (data.length > 4) {
            response.put("TaxC", data[4]);
        }
        if (data.length > 5) {
            response.put("TaxD", data[5]);
        }
        if (data.length > 6) {
            response.put("TaxE", data[6]);
        }
        if (data.length > 7) {
            response.put("TaxF", data[7]);
        }
        if (data.length > 8) {
            response.put("TaxG", data[8]);
        }
        if (data.length > 9) {
            response.put("DateTime", data[9]);
        }

        return response;
    }

    /**
     * Four unchecked arguments on code 0x33. Positions 1 and 2 are SlipNumber and Subtotal, and
     * TaxA to TaxG follow at positions 3 to 9, one place later than in the code 0x32 reply.
     */
    @Override
    public FiscalResponse command51Variant0Version0(String inputParam1, String inputParam2,
                                                    String inputParam3, String inputParam4) throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd=inputParam1+"\t";
        strCmd+=inputParam2+"\t";
        strCmd+=inputParam3+"\t";
        strCmd+=inputParam4+"\t";

        final String cmdStr=customCommand(0x33, strCmd);

        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);
        if (data.length > 0) {
            response.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            response.put("SlipNumber", data[1]);
        }
        if (data.length > 2) {
            response.put("Subtotal", data[2]);
        }
        if (data.length > 3) {
            response.put("TaxA", data[3]);
        }
        if (data.length > 4) {
            response.put("TaxB", data[4]);
        }
        if (data.length > 5) {
            response.put("TaxC", data[5]);
        }
        if (data.length > 6) {
            response.put("TaxD", data[6]);
        }
        if (data.length > 7) {
            response.put("TaxE", data[7]);
        }
        if (data.length > 8) {
            response.put("TaxF", data[8]);
        }
        if (data.length > 9) {
            response.put("TaxG", data[9]);
        }

        return response;
    }

    /**
     * Code 0x35 with typeSubTotal and amount, both unchecked and tab-terminated. Reply positions 1
     * and 2 become Status and Amount.
     */
    @Override
    public FiscalResponse command53Variant0Version0(String typeSubTotal,String amount) throws IOException, FiscalException, IllegalArgumentException {
        String strCmd;
        strCmd = typeSubTotal + "\t";
        strCmd += amount + "\t";
        String[] data = split(customCommand(0x35, strCmd),new String[]{"\t"});
        FiscalResponse response=new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Status",data[1]);
        if (data.length>2) response.put("Amount",data[2]);

        return response;
    }

    /**
     * The three-argument form of code 0x35 sends typeSubTotal, addPR1 and addPR2. It reads the
     * same Status and Amount fields as the two-argument form.
     */
    @Override
    public FiscalResponse command53Variant0Version1(String typeSubTotal,String addPR1,String addPR2) throws IOException, FiscalException, IllegalArgumentException {
        String strCmd;
        strCmd = typeSubTotal + "\t";
        strCmd += addPR1 + "\t";
        strCmd += addPR2 + "\t";
        String[] data = split(customCommand(0x35, strCmd),new String[]{"\t"});
        FiscalResponse response=new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Status",data[1]);
        if (data.length>2) response.put("Amount",data[2]);
        return response;
    }

    /**
     * Code 0x36 prints a formatted line like code 0x2A but with six fields: text, bold, italic,
     * doubleH, underline, alignment. underline is not checked, and alignment accepts empty or 0 to
     * 2.
     */
    @Override
    public FiscalResponse command54Variant0Version0(String inputText, String bold, String italic,
                                                    String doubleH, String underline, String alignment) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!inputText.matches("^[\\w|\\W]{0,48}")) {throw new IllegalArgumentException("Wrong input data.Input Text must be 0\u202648 symbols");}
            if (!bold.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");}
            if (!italic.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");}
            if (!doubleH.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");}
            if (!alignment.matches("^[0-2]?$")) {throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");}
        };
        String strCmd=inputText+"\t";
        strCmd+=bold+"\t";
        strCmd+=italic+"\t";
        strCmd+=doubleH+"\t";
        strCmd+=underline+"\t";
        strCmd+=alignment+"\t";
        final String cmdStr=customCommand(0x36, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 0x38 with no data. The reply gives SlipNumber, nZrep and nFNum after the error code.
     */
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x38, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("SlipNumber", data[1]);
        if (data.length>2) response.put("nZrep", data[2]);
        if (data.length>3) response.put("nFNum", data[3]);
        return response;
    }

    /**
     * Five unchecked arguments on code 0x3a, each tab-terminated. The second reply field is
     * SlipNumber.
     */
    @Override
    public FiscalResponse command58Variant0Version0(String inputParam1, String inputParam2, String inputParam3, String inputParam4, String inputParam5) throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd=inputParam1+"\t";
        strCmd+=inputParam2+"\t";
        strCmd+=inputParam3+"\t";
        strCmd+=inputParam4+"\t";
        strCmd+=inputParam5+"\t";
        final String cmdStr=customCommand(0x3a, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("SlipNumber", data[1]);
        return response;
    }

    /**
     * Code 0x3c with no data; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x3c, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sets the date and time on code 0x3d. dateTime is sent exactly as given with a tab, not
     * rebuilt from the parsed value.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String dateTime) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // The parsed Date is discarded; parsing only decides whether to reject the input.
            // SimpleDateFormat is lenient unless told otherwise, and parse(String) needs only a
            // leading match, so "31-12-24 23:59:59" passes and so does text with extra characters
            // after the seconds. A ParseException's message is appended to the
            // IllegalArgumentException text.
            try {
                new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(dateTime);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Wrong input data." + e.getMessage());
            }
        };
        final String cmdStr=customCommand(0x3d, dateTime+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Reads the device date and time from code 0x3e and exposes them both as one string and as
     * separate parts.
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x3e, "");
        // date and time fields are split on tab, space, colon and dash
        String[] data = split(cmdStr, new String[]{"\t", " ", ":", "-"});
        // A reply that starts with "-" would lose its leading minus if the dash were a separator.
        // It is therefore re-split on tab alone, and field 0 keeps the sign.
        if (cmdStr.startsWith("-")) data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (data.length>0) {
            response.put("ErrorCode", data[0]);
            // dateTime is stored only when the error code is exactly "0", without the code and
            // the surrounding tabs.
            if (data[0].equals("0")) response.put("dateTime", cmdStr.substring(1, cmdStr.length()).trim());
        }
        // The part keys assume a reply laid out like dd-MM-yy HH:mm:ss after the error code. If
        // split gives one field per separator, "0\t05-03-24 14:30:00\t1" yields Day 05, Month 03,
        // Year 24, Hour 14, Min 30, Sec 00 and DST 1. For a re-split reply that starts with a
        // minus, these keys hold whatever tab fields follow.
        if (data.length>1) response.put("Day", data[1]);
        if (data.length>2) response.put("Month", data[2]);
        if (data.length>3) response.put("Year", data[3]);
        if (data.length>4) response.put("Hour", data[4]);
        if (data.length>5) response.put("Min", data[5]);
        if (data.length>6) response.put("Sec", data[6]);
        if (data.length>7) response.put("DST", data[7]);
        return response;
    }

    /**
     * dataType must be exactly one digit 0 to 3; unlike the optional flags elsewhere, an empty
     * string fails. Reply positions: nRep at 1, SumA to SumG at 2 to 8, SumSInv at 9 and Date at
     * 10.
     */
    @Override
    public FiscalResponse command64Variant0Version0(String dataType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!dataType.matches("^[0-3]$")) {throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");}
        };
        final String cmdStr=customCommand(0x40, dataType+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(11);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("nRep", data[1]);
        if (data.length>2) response.put("SumA", data[2]);
        if (data.length>3) response.put("SumB", data[3]);
        if (data.length>4) response.put("SumC", data[4]);
        if (data.length>5) response.put("SumD", data[5]);
        if (data.length>6) response.put("SumE", data[6]);
        if (data.length>7) response.put("SumF", data[7]);
        if (data.length>8) response.put("SumG", data[8]);
        if (data.length>9) response.put("SumSInv", data[9]);
        if (data.length>10) response.put("Date", data[10]);
        return response;
    }

    /**
     * Same dataType rule as code 0x40, but here the digit is the whole payload with no tab after
     * it. substring(0) yields a string with the same content, so each key holds its reply field
     * unchanged: nRep, then Sum1 to Sum6.
     */
    @Override
    public FiscalResponse command65Variant0Version0(String dataType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!dataType.matches("^[0-3]$")) {throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");}
        };
        final String cmdStr=customCommand(0x41, "" + dataType);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (data.length>0) response.put("ErrorCode", data[0].substring(0));
        if (data.length>1) response.put("nRep", data[1].substring(0));
        if (data.length>2) response.put("Sum1", data[2].substring(0));
        if (data.length>3) response.put("Sum2", data[3].substring(0));
        if (data.length>4) response.put("Sum3", data[4].substring(0));
        if (data.length>5) response.put("Sum4", data[5].substring(0));
        if (data.length>6) response.put("Sum5", data[6].substring(0));
        if (data.length>7) response.put("Sum6", data[7].substring(0));
        return response;
    }

    /**
     * Code 0x44 with no data. The second field is stored as ReportsLeft.
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x44, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("ReportsLeft", data[1]);
        return response;
    }

    /**
     * When checks are on, reportType must match the inherited _regExReports pattern, and the
     * pattern text itself goes into the error message. Reply positions 2 to 8 are TotA to TotF and
     * TotEXEPTAT, then TotSInv and VatSInv at 9 and 10.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!reportType.matches(_regExReports)) {throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);}
        };
        final String cmdStr=customCommand(0x45, reportType+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(28);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("nRep", data[1]);
        if (data.length>2) response.put("TotA", data[2]);
        if (data.length>3) response.put("TotB", data[3]);
        if (data.length>4) response.put("TotC", data[4]);
        if (data.length>5) response.put("TotD", data[5]);
        if (data.length>6) response.put("TotE", data[6]);
        if (data.length>7) response.put("TotF", data[7]);
        if (data.length>8) response.put("TotEXEPTAT", data[8]);
        if (data.length>9) response.put("TotSInv", data[9]);
        if (data.length>10) response.put("VatSInv", data[10]);
        return response;
    }

    /**
     * Cash operation on code 0x46, sent as <type>\t<amount>\t. The reply adds CashSum, CashIn and
     * CashOut after the error code.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String operationType, String amount) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!operationType.matches("^[0-3]$")) {throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0\u20263]");}
            // amount takes 1 to 7 integer digits and an optional dot with up to 2 decimals. So
            // "0", "5.", "12.5" and "9999999.99" pass, while "10000000", "-1" and ".5" fail.
            // operationType above must be exactly one digit 0 to 3.
            if (!amount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) {throw new IllegalArgumentException("Wrong input data.Check Amount (0.00\u20269999999.99) ");}
        };
        String strCmd=operationType+"\t";
        strCmd+=amount+"\t";
        final String cmdStr=customCommand(0x46, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("CashSum", data[1]);
        if (data.length>2) response.put("CashIn", data[2]);
        if (data.length>3) response.put("CashOut", data[3]);
        return response;
    }

    /**
     * This check runs whether or not getChkInputParams() is on. Any infoType other than a single
     * digit 0 to 6, including the empty string, throws before anything is sent on code 0x47.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException
    {
        if (!infoType.matches("^[0-6]$")) {throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0\u20266)");}
        final String cmdStr=customCommand(0x47, infoType+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * fiscalSeries takes up to 10 and taxNumber up to 18 characters other than line terminators,
     * since "." does not match those by default. inputParam3 is sent unchecked as the third field
     * on code 0x48.
     */
    @Override
    public FiscalResponse command72Variant0Version0(String fiscalSeries, String taxNumber, String inputParam3) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!fiscalSeries.matches("^.{0,10}$")) {throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");}
            if (!taxNumber.matches("^.{0,18}$")) {throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");}
        };
        String strCmd=fiscalSeries+"\t";
        strCmd+=taxNumber+"\t";
        strCmd+=inputParam3+"\t";
        final String cmdStr=customCommand(0x48, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 0x4a with no data. The second reply field is kept whole as StatusBytes, with no
     * decoding here.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x4a, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("StatusBytes", data[1]);
        return response;
    }

    /**
     * Code 0x4c with no data. Reply positions 1 to 7 map to IsOpen, Number, FnumberRep, FNumber,
     * Items, Amount and Payed.
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x4c, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("IsOpen", data[1]);
        if (data.length>2) response.put("Number", data[2]);
        if (data.length>3) response.put("FnumberRep", data[3]);
        if (data.length>4) response.put("FNumber", data[4]);
        if (data.length>5) response.put("Items", data[5]);
        if (data.length>6) response.put("Amount", data[6]);
        if (data.length>7) response.put("Payed", data[7]);
        return response;
    }

    /**
     * Two unchecked arguments on code 0x50, each tab-terminated; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String inputParam1, String inputParam2) throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x50, inputParam1+"\t"+inputParam2+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sets five tax rates on code 0x53. The strings are sent as written, not reformatted from the
     * parsed doubles, so "7.500" goes out as "7.500".
     */
    @Override
    public FiscalResponse command83Variant0Version0(String tax1, String tax2, String tax3, String tax4, String tax5) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Each rate is parsed with Double.valueOf. A non-numeric rate throws
            // NumberFormatException, which is itself an IllegalArgumentException. The bounds are
            // inclusive: "0" and "100.02" pass, while "100.03" and "-0.01" fail.
            double value1 = Double.valueOf(tax1);
            if (0.0 > value1 || value1 > 100.02) {throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");}
            double value2 = Double.valueOf(tax2);
            if (0.0 > value2 || value2 > 100.02) {throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");}
            double value3 = Double.valueOf(tax3);
            if (0.0 > value3 || value3 > 100.02) {throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");}
            double value4 = Double.valueOf(tax4);
            if (0.0 > value4 || value4 > 100.02) {throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");}
            double value5 = Double.valueOf(tax5);
            if (0.0 > value5 || value5 > 100.02) {throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");}
        };
        final String cmdStr=customCommand(0x53, tax1+"\t"+tax2+"\t"+tax3+"\t"+tax4+"\t"+tax5+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        // The second reply field is stored as RemainingChanges.
        if (data.length>1) response.put("RemainingChanges", data[1]);
        return response;
    }

    /**
     * Barcode type 1 on code 0x54. With checks on, the data must be exactly 8 digits, and the
     * request is 1\t<data>\t, for example 1\t12345678\t.
     */
    @Override
    public FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!barcodeData.matches("^\\d{8}$")) {throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");}
        };
        String strCmd="1"+"\t"+barcodeData;
        final String cmdStr=customCommand(0x54, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Barcode type 2 on code 0x54. With checks on, the data must be exactly 13 digits; it is sent
     * as 2\t<data>\t.
     */
    @Override
    public FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!barcodeData.matches("^\\d{13}$")) {throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");}
        };
        String strCmd="2"+"\t"+barcodeData;
        final String cmdStr=customCommand(0x54, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Barcode type 3 on code 0x54, sent as 3\t<data>\t; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // With matches() covering the whole string, this accepts 3 to 31 characters with ASCII
            // codes 32 to 127. Spaces and punctuation are accepted.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,31}$")) {throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");}
        };
        String strCmd="3"+"\t"+barcodeData;
        final String cmdStr=customCommand(0x54, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Barcode type 4 on code 0x54, sent as 4\t<data>\t; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // The same shape as the 3 to 31 rule, widened to 3 to 279 characters.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");}
        };
        String strCmd="4"+"\t"+barcodeData;
        final String cmdStr=customCommand(0x54, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 0x56 with no data. The key for the second field is "DateTime " with a trailing space,
     * so callers must look it up with that exact text.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x56, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("DateTime ", data[1]);
        return response;
    }

    /**
     * itemGroup may be empty or one or two digits, so "", "0" and "99" pass and "100" fails. The
     * reply on code 0x57 gives TotSales, TotSum and Name.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String itemGroup) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!itemGroup.matches("^[0-9]{0,2}$")) {throw new IllegalArgumentException("Wrong input data.Number of item group (0\u202699)");}
        };
        final String cmdStr=customCommand(0x57, itemGroup+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("TotSales", data[1]);
        if (data.length>2) response.put("TotSum", data[2]);
        if (data.length>3) response.put("Name", data[3]);
        return response;
    }

    /**
     * Same rule and reply layout as the item group query, on code 0x58 with a department number.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String department) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!department.matches("^[0-9]{0,2}$")) {throw new IllegalArgumentException("Wrong input data.Number of department (0\u202699)");}
        };
        final String cmdStr=customCommand(0x58, department+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(6);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("TotSales", data[1]);
        if (data.length>2) response.put("TotSum", data[2]);
        if (data.length>3) response.put("Name", data[3]);
        return response;
    }

    /**
     * When checks are on, testType must be exactly "0" or "1". The request on code 0x59 is
     * tab-terminated, and the reply gives ErrorCode and Records.
     */
    @Override
    public FiscalResponse command89Variant0Version0(String testType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!testType.matches("^[0-1]$")) {throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");}
        };
        final String cmdStr=customCommand(0x59, testType+"\t");
        // this response is comma separated
        String[] data = split(cmdStr, new String[]{","});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Records", data[1]);
        return response;
    }

    /**
     * calcCRC may be empty or "1". The reply on code 0x5a holds Name, FwRev, FwDate, FwTime,
     * Checksum, Sw and SerialNumber at positions 1 to 7.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String calcCRC) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!calcCRC.matches("^[1]?$")) {throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");}
        };
        final String cmdStr=customCommand(0x5a, calcCRC+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Name", data[1]);
        if (data.length>2) response.put("FwRev", data[2]);
        if (data.length>3) response.put("FwDate", data[3]);
        if (data.length>4) response.put("FwTime", data[4]);
        if (data.length>5) response.put("Checksum", data[5]);
        if (data.length>6) response.put("Sw", data[6]);
        if (data.length>7) response.put("SerialNumber", data[7]);
        return response;
    }

    /**
     * Sends "#" on code 0x5a in place of the CRC flag. The reply keys include "HardwareVer " with
     * one trailing space and "BootloaderVer  " with two, and callers must match them exactly.
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x5a, "#"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("DevType", data[1]);
        if (data.length>2) response.put("Country", data[2]);
        if (data.length>3) response.put("DevName", data[3]);
        if (data.length>4) response.put("Major", data[4]);
        if (data.length>5) response.put("Minor", data[5]);
        if (data.length>6) response.put("Build", data[6]);
        if (data.length>7) response.put("DevNumber", data[7]);
        if (data.length>8) response.put("HardwareVer ", data[8]);
        if (data.length>9) response.put("BootloaderVer  ", data[9]);
        return response;
    }

    /**
     * An empty country sends an empty payload, and a non-empty one is sent with a tab. A null
     * country throws NullPointerException from length(). The second reply field is stored as
     * Country.
     */
    @Override
    public FiscalResponse command91Variant0Version0(String country) throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x5b, country.length() > 0 ? country+"\t" : "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Country", data[1]);
        return response;
    }

    /**
     * inputParam is sent unchecked with a tab on code 0x5c; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command92Variant0Version0(String inputParam) throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x5c, inputParam+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Report on code 0x5e, sent as <type>\t<start>\t<end>\t. reportType is not checked.
     */
    @Override
    public FiscalResponse command94Variant0Version0(String reportType, String startDate, String endDate) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Each date may be empty or D-M-YY with optional leading zeros: day 1 to 31, month 1
            // to 12 and a two-digit year. "5-3-24" and "05-03-24" pass, while "00-01-24" and
            // "05/03/24" fail. The rule does not check month lengths, so "31-02-24" passes.
            if (!startDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");}
            if (!endDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");}
        };
        String strCmd=reportType+"\t";
        final String cmdStr=customCommand(0x5e, strCmd+startDate+"\t"+endDate+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sends option 3 on code 0x5e with two empty fields after it, 3\t\t\t, and stores the second
     * reply field as TextData.
     */
    @Override
    public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        getChkInputParams();
        final String cmdStr=customCommand(0x5e, "3\t\t\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("TextData", data[1]);
        return response;
    }

    /**
     * Report on code 0x5f, sent as <type>\t<first>\t<last>\t.
     */
    @Override
    public FiscalResponse command95Variant0Version0(String reportType, String firstBlock, String lastBlock) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Under matches() the alternation accepts exactly "0", "1", "10" or "11". The block
            // numbers may be empty or any run of digits, with no numeric limit here.
            if (!reportType.matches("^[0-1]|10|11$")) {throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");}
            if (!firstBlock.matches("^\\d*$")) {throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");}
            if (!lastBlock.matches("^\\d*$")) {throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");}
        };
        String strCmd=""+reportType;
        strCmd+="\t";
        strCmd+=firstBlock;
        strCmd+="\t";
        strCmd+=lastBlock;
        final String cmdStr=customCommand(0x5f, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sends the same fixed 3\t\t\t request as the code 0x5e text query, but on code 0x5f. The
     * second reply field is TextData.
     */
    @Override
    public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x5f, "3\t\t\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("TextData", data[1]);
        return response;
    }

    /**
     * Code 0x63 with no data. The second reply field is TAXnumber.
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x63, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("TAXnumber", data[1]);
        return response;
    }

    /**
     * errorCode must be a minus sign followed by up to 8 digits, so "-" alone and "-12345678" pass
     * and "12" fails. It is the whole payload on code 0x64 with no tab. The third reply field's
     * key is "ErrorMessage " with a trailing space.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!errorCode.matches("^-[\\d]{0,8}$")) {throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");}
        };
        final String cmdStr=customCommand(0x64, "" + errorCode);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Code", data[1]);
        if (data.length>2) response.put("ErrorMessage ", data[2]);
        return response;
    }

    /**
     * Changes an operator password on code 0x65, sent as <operator>\t<old>\t<new>\t. A null
     * oldPassword skips its check and goes out as an empty field, for example 5\t\t1234\t.
     */
    @Override
    public FiscalResponse command101Variant0Version0(String operator, String oldPassword, String newPassword) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Accepts "0", "1" to "30", and "01" to "09"; "31" and "00" fail.
            if (!operator.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");}
            if (oldPassword != null && !oldPassword.matches("^[\\d]{4,8}$")) {throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");}
            // newPassword must be 4 to 8 digits. Unlike oldPassword, a null here throws
            // NullPointerException when checks are on.
            if (!newPassword.matches("^[\\d]{4,8}$")) {throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");}
        };
        String strCmd=""+operator;
        strCmd+="\t";
        strCmd+=oldPassword != null ? oldPassword : "";
        strCmd+="\t";
        strCmd+=newPassword;
        final String cmdStr=customCommand(0x65, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Code 0x67 with no data. Positions 1 to 8 become SumVATA to SumVATF, SumEXCEPTAT and Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x67, "");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("SumVATA", data[1]);
        if (data.length>2) response.put("SumVATB", data[2]);
        if (data.length>3) response.put("SumVATC", data[3]);
        if (data.length>4) response.put("SumVATD", data[4]);
        if (data.length>5) response.put("SumVATE", data[5]);
        if (data.length>6) response.put("SumVATF", data[6]);
        if (data.length>7) response.put("SumEXCEPTAT", data[7]);
        if (data.length>8) response.put("Inv", data[8]);
        return response;
    }

    /**
     * Both operator bounds may be empty or 1 to 30, with an optional leading zero below 10.
     * clearRegisters may be empty, "0" or "1". All three go out tab-terminated on code 0x69.
     */
    @Override
    public FiscalResponse command105Variant0Version0(String firstOperator, String lastOperator, String clearRegisters) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!firstOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {throw new IllegalArgumentException("Wrong input data.First operator is not (1\u202630)");}
            if (!lastOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {throw new IllegalArgumentException("Wrong input data.Last operator is not (1\u202630)");}
            if (!clearRegisters.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");}
        };
        String strCmd=""+firstOperator;
        strCmd+="\t";
        strCmd+=lastOperator;
        strCmd+="\t";
        strCmd+=clearRegisters;
        final String cmdStr=customCommand(0x69, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * When checks are on, Integer.parseInt throws NumberFormatException, an
     * IllegalArgumentException, for empty or non-digit text, and values above 65535 are rejected.
     * The original text is sent with a tab on code 0x6a.
     */
    @Override
    public FiscalResponse command106Variant0Version0(String impulseLength) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (Integer.parseInt(impulseLength) > 65535) {throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0\u202665535)");}
        };
        final String cmdStr=customCommand(0x6a, impulseLength+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Sub-operation "I" on code 0x6b. Reply positions 1 to 3 are Total, Prog and NameLen.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6b, "I"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Total", data[1]);
        if (data.length>2) response.put("Prog", data[2]);
        if (data.length>3) response.put("NameLen", data[3]);
        return response;
    }

    /**
     * Programs one PLU with sub-operation "P" on code 0x6b. The request is "P" followed by the
     * fourteen arguments in declaration order, each tab-terminated, so the append order fixes each
     * field's position. addQty is the one field with no check.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String pluNumber, String taxGroup, String department, String stockGroup,
                                                     String priceType, String price, String addQty, String stockQty,
                                                     String barcode1, String barcode2, String barcode3, String barcode4,
                                                     String itemName, String unit) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // The try exists for Integer.parseInt: an empty or non-numeric pluNumber becomes an
            // IllegalArgumentException with a generic message. The specific
            // IllegalArgumentExceptions thrown inside pass through untouched, because only
            // NumberFormatException is caught.
            try {
                if (Integer.parseInt(pluNumber) > 100000) {throw new IllegalArgumentException("Wrong input data. Item number is not range (1\u2026100000)");}
                // Under matches() this is one digit 1 to 7 or one letter A to G; "8" and "AB"
                // fail.
                if (!taxGroup.matches("^[1-7]|[A-G]$")) {throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'\u2026'G';");}
                if (!department.matches("^[0-9]{1,2}$")) {throw new IllegalArgumentException("Wrong input data. Department is not (0\u202699)");}
                if (!stockGroup.matches("^[0-9]{1,2}$")) {throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1\u202699)");}
                if (!priceType.matches("^[0|1|2]$")) {throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");}
                // price takes 1 to 7 digits, an optional dot and up to 2 more digits, so "10",
                // "10.5" and "10.50" pass and "10.505" fails.
                if (!price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$")) {throw new IllegalArgumentException("Wrong input data.Check price ( 0.00\u20269999999.99 ) ");}
                // stockQty follows the same shape with up to 5 integer and 3 decimal digits, for
                // example "12.250".
                if (!stockQty.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$")) {throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001\u202699999.999 ) ");}
                if (!itemName.matches("^.{0,72}$")) {throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");}
                if (!unit.matches("^[0|1]?[0-9]$")) {throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");}
                // Each of the four barcodes may be empty or up to 13 digits. One failing barcode
                // rejects the whole call with a single shared message.
                if (!barcode1.matches("^\\d{0,13}$") || !barcode2.matches("^\\d{0,13}$") || !barcode3.matches("^\\d{0,13}$")
                        || !barcode4.matches("^\\d{0,13}$")) {throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");}
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        };
        String strCmd="P"+"\t"+pluNumber+"\t";
        strCmd+=taxGroup+"\t";
        strCmd+=department+"\t";
        strCmd+=stockGroup+"\t";
        strCmd+=priceType+"\t";
        strCmd+=price+"\t";
        strCmd+=addQty+"\t";
        strCmd+=stockQty+"\t";
        strCmd+=barcode1+"\t";
        strCmd+=barcode2+"\t";
        strCmd+=barcode3+"\t";
        strCmd+=barcode4+"\t";
        strCmd+=itemName+"\t";
        strCmd+=unit+"\t";
        final String cmdStr=customCommand(0x6b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Adds stock to one PLU with sub-operation "A", sent as A\t<plu>\t<qty>\t. quantity takes up
     * to 6 integer digits and 3 decimals, for example "5.125". A non-numeric pluNumber produces
     * the same generic number-format error as in the programming call.
     */
    @Override
    public FiscalResponse command107Variant2Version0(String pluNumber, String quantity) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            try {
                if (Integer.parseInt(pluNumber) > 100000) {throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(100000));}
                if (!quantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$")) {throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000\u2026999999.999 )");}
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        };
        String strCmd="A"+"\t"+pluNumber+"\t";
        strCmd+=quantity+"\t";
        final String cmdStr=customCommand(0x6b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Deletes PLUs with sub-operation "D", sent as D\t<first>\t<last>\t.
     */
    @Override
    public FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Under matches() firstPLU is either exactly "A" or 1 to 6 digits. lastPLU may be
            // empty or up to 6 digits, so D\tA\t\t is an accepted request.
            if (!firstPLU.matches("^A|[\\d]{1,6}$")) {throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1\u2026100000),or 'A'-erase all items");}
            if (!lastPLU.matches("^[\\d]{0,6}$")) {throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1\u202610000)");}
        };
        String strCmd="D"+"\t"+firstPLU+"\t";
        strCmd+=lastPLU+"\t";
        final String cmdStr=customCommand(0x6b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Reads one PLU with sub-operation "R". Positions 1 to 15 of the reply map to PLU, TaxGr, Dep,
     * Group, PriceType, Price, Turnover, SoldQty, StockQty, Bar1 to Bar4, Name and Unit. Three
     * more PLU readers below repeat this layout, so a change to it belongs in all four.
     */
    @Override
    public FiscalResponse command107Variant4Version0(String pluNumber) throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6b, "R"+"\t"+pluNumber+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("PLU", data[1]);
        if (data.length>2) response.put("TaxGr", data[2]);
        if (data.length>3) response.put("Dep", data[3]);
        if (data.length>4) response.put("Group", data[4]);
        if (data.length>5) response.put("PriceType", data[5]);
        if (data.length>6) response.put("Price", data[6]);
        if (data.length>7) response.put("Turnover", data[7]);
        if (data.length>8) response.put("SoldQty", data[8]);
        if (data.length>9) response.put("StockQty", data[9]);
        if (data.length>10) response.put("Bar1", data[10]);
        if (data.length>11) response.put("Bar2", data[11]);
        if (data.length>12) response.put("Bar3", data[12]);
        if (data.length>13) response.put("Bar4", data[13]);
        if (data.length>14) response.put("Name", data[14]);
        if (data.length>15) response.put("Unit", data[15]);
        return response;
    }

    /**
     * Request layout is 4\t<data>\t<inputParam2>\t on code 0x54; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String barcodeData, String inputParam2) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // Accepts 3 to 279 characters with ASCII codes 32 to 127. inputParam2 is sent after
            // the data without any check.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");}
        };
        String strCmd="4"+"\t"+barcodeData;
        strCmd+="\t";
        strCmd+=inputParam2;
        final String cmdStr=customCommand(0x54, strCmd+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * The caller picks the sub-operation letter through option, and pluNumber follows it. Neither
     * is checked, and the reply is read with the 16-field PLU layout.
     */
    @Override
    public FiscalResponse command107Variant5Version0(String option, String pluNumber) throws IOException, FiscalException, IllegalArgumentException
    {
        String strCmd=option+"\t";
        strCmd+=pluNumber+"\t";
        final String cmdStr=customCommand(0x6b, strCmd);
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("PLU", data[1]);
        if (data.length>2) response.put("TaxGr", data[2]);
        if (data.length>3) response.put("Dep", data[3]);
        if (data.length>4) response.put("Group", data[4]);
        if (data.length>5) response.put("PriceType", data[5]);
        if (data.length>6) response.put("Price", data[6]);
        if (data.length>7) response.put("Turnover", data[7]);
        if (data.length>8) response.put("SoldQty", data[8]);
        if (data.length>9) response.put("StockQty", data[9]);
        if (data.length>10) response.put("Bar1", data[10]);
        if (data.length>11) response.put("Bar2", data[11]);
        if (data.length>12) response.put("Bar3", data[12]);
        if (data.length>13) response.put("Bar4", data[13]);
        if (data.length>14) response.put("Name", data[14]);
        if (data.length>15) response.put("Unit", data[15]);
        return response;
    }

    /**
     * Uppercase sub-operation "N" with no PLU number; the reply uses the 16-field PLU layout.
     */
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6b, "N"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("PLU", data[1]);
        if (data.length>2) response.put("TaxGr", data[2]);
        if (data.length>3) response.put("Dep", data[3]);
        if (data.length>4) response.put("Group", data[4]);
        if (data.length>5) response.put("PriceType", data[5]);
        if (data.length>6) response.put("Price", data[6]);
        if (data.length>7) response.put("Turnover", data[7]);
        if (data.length>8) response.put("SoldQty", data[8]);
        if (data.length>9) response.put("StockQty", data[9]);
        if (data.length>10) response.put("Bar1", data[10]);
        if (data.length>11) response.put("Bar2", data[11]);
        if (data.length>12) response.put("Bar3", data[12]);
        if (data.length>13) response.put("Bar4", data[13]);
        if (data.length>14) response.put("Name", data[14]);
        if (data.length>15) response.put("Unit", data[15]);
        return response;
    }

    /**
     * Lowercase "n" is a separate sub-operation from "N", since the letter goes out with its case
     * unchanged. The reply uses the same PLU layout.
     */
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6b, "n"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("PLU", data[1]);
        if (data.length>2) response.put("TaxGr", data[2]);
        if (data.length>3) response.put("Dep", data[3]);
        if (data.length>4) response.put("Group", data[4]);
        if (data.length>5) response.put("PriceType", data[5]);
        if (data.length>6) response.put("Price", data[6]);
        if (data.length>7) response.put("Turnover", data[7]);
        if (data.length>8) response.put("SoldQty", data[8]);
        if (data.length>9) response.put("StockQty", data[9]);
        if (data.length>10) response.put("Bar1", data[10]);
        if (data.length>11) response.put("Bar2", data[11]);
        if (data.length>12) response.put("Bar3", data[12]);
        if (data.length>13) response.put("Bar4", data[13]);
        if (data.length>14) response.put("Name", data[14]);
        if (data.length>15) response.put("Unit", data[15]);
        return response;
    }

    /**
     * Adds nothing: the call passes to FiscalDevice.get with the same three arguments.
     */
    @Override
    protected String get(String operator, String oldPassword, String newPassword) {
        return super.get(operator, oldPassword, newPassword);
    }

    /**
     * Sub-operation "X" with a PLU number on code 0x6b. The second reply field is stored as PLU.
     */
    @Override
    public FiscalResponse command107Variant9Version0(String pluNumber) throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6b, "X"+"\t"+pluNumber+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("PLU", data[1]);
        return response;
    }

    /**
     * infoType may be empty, "0" or "1". Reply positions 1 to 9 are Pay1 to Pay9, and position 10
     * is ForeignPay.
     */
    @Override
    public FiscalResponse command110Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!infoType.matches("^[0-1]?$")) {throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");}
        };
        final String cmdStr=customCommand(0x6e, infoType+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Pay1", data[1]);
        if (data.length>2) response.put("Pay2", data[2]);
        if (data.length>3) response.put("Pay3", data[3]);
        if (data.length>4) response.put("Pay4", data[4]);
        if (data.length>5) response.put("Pay5", data[5]);
        if (data.length>6) response.put("Pay6", data[6]);
        if (data.length>7) response.put("Pay7", data[7]);
        if (data.length>8) response.put("Pay8", data[8]);
        if (data.length>9) response.put("Pay9", data[9]);
        if (data.length>10) response.put("ForeignPay", data[10]);
        return response;
    }

    /**
     * Option "2" on code 0x6e. The reply gives Num and Sum.
     */
    @Override
    public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6e, "2"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Num", data[1]);
        if (data.length>2) response.put("Sum", data[2]);
        return response;
    }

    /**
     * Option "3" on code 0x6e. The eight fields after the error code come in q and s pairs, such
     * as qSur and sSur at positions 1 and 2.
     */
    @Override
    public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6e, "3"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("qSur", data[1]);
        if (data.length>2) response.put("sSur", data[2]);
        if (data.length>3) response.put("qDis", data[3]);
        if (data.length>4) response.put("sDis", data[4]);
        if (data.length>5) response.put("qDisPlu", data[5]);
        if (data.length>6) response.put("sDisPlu", data[6]);
        if (data.length>7) response.put("qDisStl", data[7]);
        if (data.length>8) response.put("sDisStl", data[8]);
        return response;
    }

    /**
     * Option "4" on code 0x6e. Reply positions 1 to 4 are qVoid, sVoid, qAnul and sAnul.
     */
    @Override
    public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6e, "4"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(5);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("qVoid", data[1]);
        if (data.length>2) response.put("sVoid", data[2]);
        if (data.length>3) response.put("qAnul", data[3]);
        if (data.length>4) response.put("sAnul", data[4]);
        return response;
    }

    /**
     * Option "5" on code 0x6e. Eight fields follow, the first four ending in 1 and the last four
     * in 2.
     */
    @Override
    public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException
    {
        final String cmdStr=customCommand(0x6e, "5"+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("qCashIn1", data[1]);
        if (data.length>2) response.put("sCashIn1", data[2]);
        if (data.length>3) response.put("qCashOut1", data[3]);
        if (data.length>4) response.put("sCashOut1", data[4]);
        if (data.length>5) response.put("qCashIn2", data[5]);
        if (data.length>6) response.put("sCashIn2", data[6]);
        if (data.length>7) response.put("qCashOut2", data[7]);
        if (data.length>8) response.put("sCashOut2", data[8]);
        return response;
    }

    /**
     * PLU report on code 0x6f, sent as <type>\t<first>\t<last>\t. reportType is not checked.
     */
    @Override
    public FiscalResponse command111Variant0Version0(String reportType, String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            // firstPLU needs 1 to 6 digits, while lastPLU may be empty or up to 6 digits.
            if (!firstPLU.matches("^[\\d]{1,6}$")) {throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + String.valueOf(100000));}
            if (!lastPLU.matches("^[\\d]{0,6}$")) {throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + String.valueOf(100000));}
        };
        String strCmd=""+reportType;
        strCmd+="\t";
        strCmd+=firstPLU+"\t";
        final String cmdStr=customCommand(0x6f, strCmd+lastPLU+"\t");
        FiscalResponse response = new FiscalResponse(1);
        String[] data = split(cmdStr, new String[]{"\t"});
        if (data.length>0) response.put("ErrorCode", data[0]);
        return response;
    }

    /**
     * Operator report on code 0x70. operator must be 1 to 30, and unlike in the password change
     * "0" is rejected. receiptType may be empty or 0 to 3.
     */
    @Override
    public FiscalResponse command112Variant0Version0(String operator, String receiptType) throws IOException, FiscalException, IllegalArgumentException
    {
        if(getChkInputParams()){
            if (!operator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {throw new IllegalArgumentException("Wrong input data. Operator code is not [1\u202630]");}
            if (!receiptType.matches("^[0-3]?$")) {throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0\u20263]");}
        };
        String strCmd=operator+"\t";
        final String cmdStr=customCommand(0x70, strCmd+receiptType+"\t");
        String[] data = split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(14);
        // Reply positions 1 to 14 map to the listed keys in order. The last two keys, "qAnul " and
        // "sAnul ", end with a space and must be looked up that way.
        if (data.length>0) response.put("ErrorCode", data[0]);
        if (data.length>1) response.put("Num", data[1]);
        if (data.length>2) response.put("Sum", data[2]);
        if (data.length>3) response.put("qSur", data[3]);
        if (data.length>4) response.put("sSur", data[4]);
        if (data.length>5) response.put("qDis", data[5]);
        if (data.length>6) response.put("sDis", data[6]);
        if (data.length>7) response.put("qSurVal", data[7]);
        if (data.length>8) response.put("sSurVal", data[8]);
        if (data.length>9) response.put("qDisVal", data[9]);
        if (data.length>10) response.put("sDisVal", data[10]);
        if (data.length>11) response.put("qVoid", data[11]);
        if (data.length>12) response.put("sVoid", data[12]);
        if (data.length>13) response.put("qAnul ", data[13]);
        if (data.length>14) response.put("sAnul ", data[14]);
        return response;
    }

    private boolean GetBit(byte data, int pos) {
        byte loc = (byte) (data >> (byte) pos & 0x1);
        return 0x1 == loc;
    }

    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command201Variant0Version0(String param) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant0Version0(String inputFileName, String verification) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String compressed) throws FiscalException, IOException {
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException
    {
        return null;
    }

    /**
     * Reads one setting on code 0xff as <name>\t<index>\t\t, where name is the enum constant's
     * name(). Renaming a cmd255Name constant therefore changes the text sent. Reply field 1 is
     * VarValue.
     */
    protected FiscalResponse read(cmd255Name cmdName, String index) throws FiscalException, IOException {
        String strCmd = cmdName.name()+"\t"+index+"\t"+ "\t";
        final String cmdStr = customCommand(0xff, strCmd);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("VarValue",data[1]);
        return response;
    }


    /**
     * Writes one setting on code 0xff as <name>\t<index>\t<value>\t. A null value throws
     * NullPointerException on length().
     */
    protected FiscalResponse write(cmd255Name cmdName, String index, String value) throws FiscalException, IOException {
        if (value.length()==0) value = " ";     // an empty value is sent as a single space
        // Example: FpComPort with index "0" and value "1" gives FpComPort\t0\t1\t.
        String strCmd = cmdName.name()+"\t"+index+"\t"+ value+"\t";


        final String cmdStr = customCommand(0xff, strCmd);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("VarValue",data[1]);
        return response;
    }



    /**
     * Each listed setting goes to write with param1 as the index and param2 as the value, and a
     * handful check param2 first when checks are on. A name with no case here, such as nZreport or
     * FMnumber, which only Command255Read handles, reaches default and returns null without
     * sending anything, so callers must handle a null response.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name cmdName, String param1, String param2) throws FiscalException, IOException {

        switch (cmdName)
        {
            case FpComPort:
                return write(cmdName, param1, param2);
            case FpComBaudRate:
                return write(cmdName, param1, param2);
            case ComPortDevice:
                return write(cmdName, param1, param2);
            case ComPortBaudRate:
                return write(cmdName, param1, param2);
            case ComPortProtocol:
                return write(cmdName, param1, param2);
            case BthDiscoverability:
                return write(cmdName, param1, param2);
            case BthPairing:
                return write(cmdName, param1, param2);
            case BthPinCode:
                return write(cmdName, param1, param2);
            case BthAddress:
                return write(cmdName, param1, param2);
            case BaCrodeHeight:
                return write(cmdName, param1, param2);
            case BarcodeName:
                return write(cmdName, param1, param2);
            case TimeOutBeforePrintFlush:
                return write(cmdName, param1, param2);
            case NetInterfaceToUse:
                return write(cmdName, param1, param2);
            case EcrLogNumber:
                return write(cmdName, param1, param2);
            case EcrWithoutPasswords:
                return write(cmdName, param1, param2);
            case EcrAskForPassword:
                return write(cmdName,param1, param2);
            case EcrAskForVoidPassword:
                return write(cmdName, param1, param2);
            case EcrConnectedOperReport:
                return write(cmdName, param1, param2);
            case EcrConnectedDeptReport:
                return write(cmdName, param1, param2);
            case EcrConnectedPluSalesReport:
                return write(cmdName, param1, param2);
            case EcrConnectedGroupsReport:
                return write(cmdName, param1, param2);
            case EcrConnectedCashReport:
                return write(cmdName, param1, param2);
            case EcrPluDailyClearing:
                return write(cmdName, param1, param2);
            case EcrOnlyAdminOpenShift:
                return write(cmdName, param1, param2);
            case EcrSafeOpening:
                return write(cmdName, param1, param2);
            case EcrEnableForeign:
                return write(cmdName, param1, param2);
            case EcrScaleBarMask:
                return write(cmdName, param1, param2);
            case EcrNumberBarcode:
                return write(cmdName, param1, param2);
            case AutoPowerOff:
                return write(cmdName, param1, param2);
            case BkLight_AutoOff:
                return  write(cmdName, param1, param2);
            case RegModeOnIdle:
                return write(cmdName, param1, param2);
            case WorkBatteryIncluded:
                return write(cmdName, param1, param2);
            case CurrNameLocal:
                // When checks are on, the local and foreign currency names must be 1 to 3
                // characters, so an empty name is rejected.
                if(getChkInputParams()){if (!param2.matches("^.{1,3}$")) {throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");}}
                return write(cmdName, param1, param2);
            case CurrNameForeign:
                if(getChkInputParams()){if (!param2.matches("^.{1,3}$")) {throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");}}
                return write(cmdName, param1, param2);
            case ExchangeRate:
                // Only 1 to 9 digits pass, with no dot or sign, so "123456789" passes and "1.5"
                // fails.
                if(getChkInputParams()){if (!param2.matches("^[0-9]{1,9}$")) {throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");}}
                return write(cmdName, param1, param2);
            case Header:
                return write(cmdName, param1, param2);
            case Footer:
                return write(cmdName, param1, param2);
            case SenderAddress:
                return write(cmdName, param1, param2);
            case CheckFPDAddress:
                return write(cmdName, param1, param2);
            case OperName:
                return write(cmdName, param1, param2);
            case OperPasw:
                return write(cmdName, param1, param2);
            case PayNamePgmbl:
                return write(cmdName, param1, param2);
            case Payment_forbidden:
                return write(cmdName, param1, param2);
            case DPxx_PluCode:
                return write(cmdName, param1, param2);
            case KeyNDB_value:
                return write(cmdName, param1, param2);
            case KeyNDB_percentage:
                return write(cmdName, param1, param2);
            case KeyOTS_value:
                return write(cmdName, param1, param2);
            case KeyOTS_percentage:
                return write(cmdName, param1, param2);
            case KeyOTS_forbidden:
                return write(cmdName, param1, param2);
            case KeyNDB_forbidden:
                return write(cmdName, param1, param2);
            case ServPasw:
                return write(cmdName, param1, param2);
            case ServiceDate:
                return write(cmdName, param1, param2);
            case PrnQuality:
                return write(cmdName, param1, param2);
            case DublReceipts:
                return write(cmdName, param1, param2);
            case IntUseReceipts:
                return write(cmdName, param1, param2);
            case BarcodePrint:
                return write(cmdName, param1, param2);
            case LogoPrint:
                return write(cmdName, param1, param2);
            case ForeignPrint:
                return  write(cmdName, param1, param2);
            case VatSysByDefault:
                return write(cmdName, param1, param2);
            case ModemModel:
                return write(cmdName, param1, param2);
            case SimPin:
                return write(cmdName, param1, param2);
            case APN:
                return write(cmdName, param1, param2);
            case APN_User:
                return write(cmdName, param1, param2);
            case APN_Pass:
                return write(cmdName, param1, param2);
            case LanMAC:
                // Under matches() the alternation allows either the empty string or exactly 12 hex
                // digits without separators. So "00A0C914C829" passes and "00:A0:C9:14:C8:29"
                // fails.
                if(getChkInputParams()){if (!param2.matches("^|([0-9A-Fa-f]{12})$")) {throw new IllegalArgumentException("Wrong input data. MAC address not match");}}
                return write(cmdName, param1, param2);
            case DHCPenable:
                return write(cmdName, param1, param2);
            case LAN_IP:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");}}
                return write(cmdName, param1, param2);
            case LAN_NetMask:
                // Same empty-or-dotted-quad rule as LAN_IP, and the gateway and DNS cases below
                // repeat it.
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case LAN_Gateway:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case LANport_fpCommands:
                return write(cmdName, param1, param2);
            case LAN_PriDNS:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case LAN_SecDNS:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case WLAN_AP_SSID:
                return write(cmdName, param1, param2);
            case WLAN_AP_Password:
                return write(cmdName, param1, param2);
            case WLAN_AP_Security:
                return write(cmdName, param1, param2);
            case NetInterfaceAutoDetect:
                return write(cmdName, param1, param2);
            case WLAN_DHCPenable:
                return write(cmdName, param1, param2);
            case WLAN_IP:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case WLAN_NetMask:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case WLAN_Gateway:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case WLAN_PriDNS:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case WLAN_SecDNS:
                if(getChkInputParams()){if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");}}
                return write(cmdName, param1, param2);
            case DiscountSystemCardName:
                return write(cmdName, param1, param2);
            case DiscountSystemCardNumber:
                return write(cmdName, param1, param2);
            case DiscountSystemPercentage:
                return write(cmdName, param1, param2);
            case DtOFD:
                return write(cmdName, param1, param2);
            case DtFNS:
                return write(cmdName, param1, param2);
            case DtINNOFD:
                return write(cmdName, param1, param2);
            case DtServerAddress:
                return write(cmdName, param1, param2);
            case DtServerPort:
                return write(cmdName, param1, param2);
            case DtFNReadingPeriod:
                return write(cmdName, param1, param2);
            case DtFNConnectPeriod:
                return write(cmdName, param1, param2);
            case param_1_user_line_1:
                return write(cmdName, param1, param2);
            case param_1_user_line_2:
                return write(cmdName, param1, param2);
            case param_1_user_line_3:
                return write(cmdName, param1, param2);
            case param_1_user_line_4:
                return write(cmdName, param1, param2);
            case param_2_address_line_1:
                return write(cmdName, param1, param2);
            case param_2_address_line_2:
                return write(cmdName, param1, param2);
            case param_2_address_line_3:
                return write(cmdName, param1, param2);
            case param_2_address_line_4:
                return write(cmdName, param1, param2);
            case param_3_inn:
                return write(cmdName, param1, param2);
            case param_4_regid:
                return write(cmdName, param1, param2);
            case param_6_vat_system:
                return write(cmdName, param1, param2);
            case param_7_autonomus:
                return write(cmdName, param1, param2);
            case param_8_auto_mode:
                return write(cmdName, param1, param2);
            case param_9_sign_bso:
                return write(cmdName, param1, param2);
            case param_10_sign_services:
                return write(cmdName, param1, param2);
            case param_11_sign_crypto:
                return write(cmdName, param1, param2);
            case param_12_sign_epays:
                return write(cmdName, param1, param2);
            case param_13_automat_id:
                return write(cmdName, param1, param2);
            case param_14_inspector_name:
                return write(cmdName, param1, param2);
            case param_15_service_name:
                return write(cmdName, param1, param2);
            case param_16_rereg_reason:
                return write(cmdName, param1, param2);
            case ItemGroups_name:
                return write(cmdName,param1, param2);
            case Dept_name:
                return write(cmdName, param1, param2);
            case Dept_ext_name:
                return write(cmdName, param1, param2);
            case Dept_price:
                return write(cmdName, param1, param2);
            case Dept_vat:
                return write(cmdName, param1, param2);
            case EcrLogReport:
                return write(cmdName, param1, param2);
            case ItemsCount:
                return write(cmdName, param1, param2);
            case EmptyLineAfterTotal:
                return write(cmdName, param1, param2);
            case Bold_payments:
                return write(cmdName, param1, param2);
            case DblHeigh_totalinreg:
                return write(cmdName, param1, param2);
            case Unit_name:
                if(getChkInputParams()){
                    // The index may be empty, one digit, or two digits starting with 0 or 1. So
                    // "", "0" to "19", and forms such as "05" pass, while "20" fails. The name may
                    // be 0 to 6 characters.
                    if (!param1.matches("^[01]?[0-9]?$"))  {throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");}
                    if (!param2.matches("^.{0,6}$"))  {throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");}
                }
                return write(cmdName, param1, param2);
            default:
                return null;
        }
    }

    /**
     * Every case, default included, reads through read with idx as given, so any name is sent.
     * Only Header and Footer check the index.
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name cmdName, String idx) throws FiscalException, IOException
    {
        switch (cmdName)
        {
            case  FpComPort: return read(cmdName,idx);
            case FpComBaudRate: return read(cmdName,idx);
            case ComPortDevice: return read(cmdName,idx);
            case ComPortBaudRate: return read(cmdName,idx);
            case ComPortProtocol: return read(cmdName,idx);
            case BthDiscoverability: return read(cmdName,idx);
            case BthPairing: return read(cmdName,idx);
            case BthPinCode: return read(cmdName,idx);
            case BthAddress: return read(cmdName,idx);
            case BaCrodeHeight: return read(cmdName,idx);
            case BarcodeName: return read(cmdName,idx);
            case TimeOutBeforePrintFlush: return read(cmdName,idx);
            case NetInterfaceToUse: return read(cmdName,idx);
            case EcrLogNumber: return read(cmdName,idx);
            case EcrWithoutPasswords: return read(cmdName,idx);
            case EcrAskForPassword: return read(cmdName,idx);
            case EcrAskForVoidPassword: return read(cmdName,idx);
            case EcrConnectedOperReport: return read(cmdName,idx);
            case EcrConnectedDeptReport: return read(cmdName,idx);
            case EcrConnectedPluSalesReport: return read(cmdName,idx);
            case EcrConnectedGroupsReport: return read(cmdName,idx);
            case EcrConnectedCashReport: return read(cmdName,idx);
            case EcrPluDailyClearing: return read(cmdName,idx);
            case EcrOnlyAdminOpenShift: return read(cmdName,idx);
            case EcrSafeOpening: return read(cmdName,idx);
            case EcrEnableForeign: return read(cmdName,idx);
            case EcrScaleBarMask: return read(cmdName,idx);
            case EcrNumberBarcode: return read(cmdName,idx);
            case AutoPowerOff: return read(cmdName,idx);
            case BkLight_AutoOff: return read(cmdName,idx);
            case RegModeOnIdle: return read(cmdName,idx);
            case WorkBatteryIncluded: return read(cmdName,idx);
            case CurrNameLocal: return read(cmdName,idx);
            case CurrNameForeign: return read(cmdName,idx);
            case ExchangeRate: return read(cmdName,idx);
            case Header:
                // This check runs even when getChkInputParams() is off. Header and Footer need
                // exactly one digit 0 to 9 as the index, so "" or "10" throws before anything is
                // sent.
                if (!idx.matches("^[0-9]$")){throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");}
                return read(cmdName,idx);
            case Footer:
                if (!idx.matches("^[0-9]$")){throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");}
                return read(cmdName,idx);
            case SenderAddress: return read(cmdName,idx);
            case CheckFPDAddress: return read(cmdName,idx);
            case OperName: return read(cmdName,idx);
            case OperPasw: return read(cmdName,idx);
            case PayNamePgmbl: return read(cmdName,idx);
            case Payment_forbidden: return read(cmdName,idx);
            case DPxx_PluCode: return read(cmdName,idx);
            case KeyNDB_value: return read(cmdName,idx);
            case KeyNDB_percentage: return read(cmdName,idx);
            case KeyOTS_value: return read(cmdName,idx);
            case KeyOTS_percentage: return read(cmdName,idx);
            case KeyOTS_forbidden: return read(cmdName,idx);
            case KeyNDB_forbidden: return read(cmdName,idx);
            case ServPasw: return read(cmdName, idx);
            case ServiceDate: return read(cmdName, idx);
            case PrnQuality: return read(cmdName, idx);
            case DublReceipts: return read(cmdName, idx);
            case IntUseReceipts: return read(cmdName, idx);
            case BarcodePrint: return read(cmdName, idx);
            case LogoPrint: return read(cmdName, idx);
            case ForeignPrint: return read(cmdName, idx);
            case VatSysByDefault: return read(cmdName, idx);
            case ModemModel: return read(cmdName, idx);
            case SimPin: return read(cmdName, idx);
            case APN: return read(cmdName, idx);
            case APN_User: return read(cmdName, idx);
            case APN_Pass: return read(cmdName, idx);
            case LanMAC: return read(cmdName, idx);
            case DHCPenable: return read(cmdName, idx);
            case LAN_IP: return read(cmdName, idx);
            case LAN_NetMask: return read(cmdName, idx);
            case LAN_Gateway: return read(cmdName, idx);
            case LANport_fpCommands: return read(cmdName, idx);
            case LAN_PriDNS: return read(cmdName, idx);
            case LAN_SecDNS: return read(cmdName, idx);
            case WLAN_AP_SSID: return read(cmdName, idx);
            case WLAN_AP_Password: return read(cmdName, idx);
            case WLAN_AP_Security: return read(cmdName, idx);
            case NetInterfaceAutoDetect: return read(cmdName, idx);
            case WLAN_DHCPenable: return read(cmdName, idx);
            case WLAN_IP: return read(cmdName, idx);
            case WLAN_NetMask: return read(cmdName, idx);
            case WLAN_Gateway: return read(cmdName, idx);
            case WLAN_PriDNS: return read(cmdName, idx);
            case WLAN_SecDNS: return read(cmdName, idx);
            case DiscountSystemCardName: return read(cmdName, idx);
            case DiscountSystemCardNumber: return read(cmdName, idx);
            case DiscountSystemPercentage: return read(cmdName, idx);
            case DtOFD: return read(cmdName, idx);
            case DtFNS: return read(cmdName, idx);
            case DtINNOFD: return read(cmdName, idx);
            case DtServerAddress: return read(cmdName, idx);
            case DtServerPort: return read(cmdName, idx);
            case DtFNReadingPeriod: return read(cmdName, idx);
            case DtFNConnectPeriod: return read(cmdName, idx);
            case param_1_user_line_1: return read(cmdName, idx);
            case param_1_user_line_2: return read(cmdName, idx);
            case param_1_user_line_3: return read(cmdName, idx);
            case param_1_user_line_4: return read(cmdName, idx);
            case param_2_address_line_1: return read(cmdName, idx);
            case param_2_address_line_2: return read(cmdName, idx);
            case param_2_address_line_3: return read(cmdName, idx);
            case param_2_address_line_4: return read(cmdName, idx);
            case param_3_inn: return read(cmdName, idx);
            case param_4_regid: return read(cmdName, idx);
            case param_6_vat_system: return read(cmdName, idx);
            case param_7_autonomus: return read(cmdName, idx);
            case param_8_auto_mode: return read(cmdName, idx);
            case param_9_sign_bso: return read(cmdName, idx);
            case param_10_sign_services: return read(cmdName, idx);
            case param_11_sign_crypto: return read(cmdName, idx);
            case param_12_sign_epays: return read(cmdName, idx);
            case param_13_automat_id: return read(cmdName, idx);
            case param_14_inspector_name: return read(cmdName, idx);
            case param_15_service_name: return read(cmdName, idx);
            case param_16_rereg_reason: return read(cmdName, idx);
            case ItemGroups_name: return read(cmdName, idx);
            case Dept_name: return read(cmdName, idx);
            case Dept_ext_name: return read(cmdName, idx);
            case Dept_price: return read(cmdName, idx);
            case Dept_vat: return read(cmdName, idx);
            case EcrLogReport: return read(cmdName, idx);
            case ItemsCount: return read(cmdName, idx);
            case EmptyLineAfterTotal: return read(cmdName, idx);
            case Bold_payments: return read(cmdName, idx);
            case DblHeigh_totalinreg: return read(cmdName, idx);
            case Unit_name: return read(cmdName, idx);
            case ServMessage: return read(cmdName, idx);
            case nZreport: return read(cmdName, idx);
            case nHeaderChanges: return read(cmdName, idx);
            case EcrMidnightWarning: return read(cmdName, idx);
            case valVat: return read(cmdName, idx);
            case UserIsVatRegistered: return read(cmdName, idx);
            case IDnumber: return read(cmdName, idx);
            case TAXnumber: return read(cmdName, idx);
            case FMnumber: return read(cmdName, idx);
            default: return read(cmdName, idx);
        }
    }


    /**
     * Sub-operation "0" on code 0xfd, followed by servicePassword, which must be 1 to 8 digits
     * when checks are on.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String servicePassword) throws IOException, FiscalException, IllegalArgumentException {
       if(getChkInputParams()){
            if( !servicePassword.matches("^\\d{1,8}$") ){throw new IllegalArgumentException("Wrong input data.Service Password not match.");}
        };
        final String cmdStr=customCommand(0xfd, "0"+"\t"+servicePassword+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(data.length);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }

    /**
     * Sub-operation "1" on code 0xfd, sent as 1\t<old>\t<new>\t. When checks are on, both
     * passwords must be 4 to 8 digits.
     */
    @Override
    public FiscalResponse command253Variant1Version0(String oldPass, String newPass) throws IOException, FiscalException, IllegalArgumentException {
        if(getChkInputParams()){
            if( !oldPass.matches("^\\d{4,8}$") ){throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");}
            if( !newPass.matches("^\\d{4,8}$") ){throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");}
        };
        final String cmdStr=customCommand(0xfd, "1"+"\t"+oldPass+"\t"+newPass+"\t");

        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }

    /**
     * Sub-operation "3" on code 0xfd with no further fields; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {

        final String cmdStr=customCommand(0xfd, "3"+"\t");

        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }

    /**
     * Sub-operation "2" on code 0xfd with no further fields; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {

        final String cmdStr=customCommand(0xfd, "2"+"\t");

        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }

    /**
     * repMode is sent with a tab on code 0x95, and only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command149Variant0Version0(String repMode) throws IOException, FiscalException
    {
        if(getChkInputParams()){
            if((!repMode.matches("^[0,2,3]$"))){ throw new IllegalArgumentException("Wrong input data.Mode type not match.");};
        };

        final String cmdStr=customCommand(0x95, repMode+ "\t");

        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }
    /**
     * Sends only a tab on code 0x95, an empty first field, and reads the second reply field as
     * CurrentMode.
     */
    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException
    {
        final String cmdStr=customCommand(0x95, "\t");


        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("CurrentMode",data[1]);

        return response;

    }
    /**
     * filename goes out unchecked with a tab on code 0xca. The second reply field is kept under
     * the key "Chechsum", spelled that way.
     */
    @Override
    public FiscalResponse command202Variant0Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xca, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Chechsum",data[1]);

        return response;

    }

    /**
     * Sends exactly the same request as the other code 0xca method; it differs only in keeping
     * just ErrorCode.
     */
    @Override
    public FiscalResponse command202Variant1Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xca, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }
    /**
     * Same as the code 0xca pair but on code 0xcb, with the second reply field under "Chechsum".
     */
    @Override
    public FiscalResponse command203Variant0Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcb, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Chechsum",data[1]);

        return response;

    }

    /**
     * Same request as the other code 0xcb method; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command203Variant1Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcb, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }
   /**
    * operator and password are sent unchecked on code 0x7f, each tab-terminated; only ErrorCode is
    * kept.
    */
   @Override
   public FiscalResponse command127Variant0Version0(String operator, String password) throws IOException, FiscalException {
        final String cmdStr=customCommand(0x7f, operator+"\t"+password+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }
    /**
     * Option "1" on code 0x7b. Positions 1 to 5 are SerialNumber, FiscalNumber, Headerline1,
     * Headerline2 and TAXnumber.
     */
    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        final String cmdStr=customCommand(0x7b, "1"+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("SerialNumber",data[1]);
        if (data.length>2) response.put("FiscalNumber",data[2]);
        if (data.length>3) response.put("Headerline1",data[3]);
        if (data.length>4) response.put("Headerline2",data[4]);
        if (data.length>5) response.put("TAXnumber",data[5]);

        return response;

    }

    /**
     * Option "3" on code 0x7b. Positions 1 to 4 are BonFiscal, DateBonFiscal, Znumber and Zdate.
     */
    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        final String cmdStr=customCommand(0x7b, "3"+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("BonFiscal",data[1]);
        if (data.length>2) response.put("DateBonFiscal",data[2]);
        if (data.length>3) response.put("Znumber",data[3]);
        if (data.length>4) response.put("Zdate",data[4]);

        return response;

    }
    /**
     * docType must be one digit 0 to 4, and startNum and endNum are sent unchecked, as
     * <start>\t<end>\t<type>\t on code 0x7c. The reply gives StartDate and EndDate, then report
     * and document numbers for the first and last documents.
     */
    @Override
    public FiscalResponse command124Variant0Version0(String startNum, String endNum, String docType) throws IOException, FiscalException {
        if(getChkInputParams()){
            if((!docType.matches("^([0-4])$"))) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        };
        final String cmdStr=customCommand(0x7c, startNum+"\t"+endNum+"\t"+docType+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("StartDate",data[1]);
        if (data.length>2) response.put("EndDate",data[2]);
        if (data.length>3) response.put("RepFirstDoc",data[3]);
        if (data.length>4) response.put("FirstDoc",data[4]);
        if (data.length>5) response.put("RepLastDoc",data[5]);
        if (data.length>6) response.put("LastDoc",data[6]);

        return response;

    }
    @Override
    public FiscalResponse command125Variant0Version0(String numDoc, String docType) throws IOException, FiscalException {
        if(getChkInputParams()){
            // Accepts 1 to 99999999 without leading zeros: the alternatives are one digit 1 to 9,
            // two digits, or 1 to 9 followed by 1 to 7 digits. So "1" and "99999999" pass, and
            // "0", "012" and "100000000" fail. docType may be 0 to 4 or exactly 20.
            if(!numDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if((!docType.matches("^([0-4]|20)$"))) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        };
        // Request 0\t<num>\t<type>\t. The reply gives DocNumber, RecReport, RecNumber, Date, Type
        // and Znumber.
        final String cmdStr=customCommand(0x7d, "0"+"\t"+numDoc+"\t"+docType+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("DocNumber",data[1]);
        if (data.length>2) response.put("RecReport",data[2]);
        if (data.length>3) response.put("RecNumber",data[3]);
        if (data.length>4) response.put("Date",data[4]);
        if (data.length>5) response.put("Type",data[5]);
        if (data.length>6) response.put("Znumber",data[6]);

        return response;

    }
    /**
     * numDoc is checked with the same 1 to 99999999 rule, but the request is fixed at 1\t\t\t, so
     * numDoc takes part only in the check. Reply position 1 is TextData.
     */
    @Override
    public FiscalResponse command125Variant1Version0(String numDoc) throws IOException, FiscalException {
        if(getChkInputParams()){
            if (!numDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        };
        final String cmdStr=customCommand(0x7d, "1"+"\t\t\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("TextData",data[1]);
        return response;

    }

    /**
     * Option "2" sends 2\t<num>\t\t and keeps the second reply field as Data.
     */
    @Override
    public FiscalResponse command125Variant2Version0(String numDoc) throws IOException, FiscalException {
        if(getChkInputParams()){
            if(!numDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        };
        final String cmdStr=customCommand(0x7d, "2"+"\t"+numDoc+"\t"+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Data",data[1]);
        return response;

    }

    /**
     * Option "3" sends 3\t<num>\t<type>\t under the same rules as option 0; only ErrorCode is
     * kept.
     */
    @Override
    public FiscalResponse command125Variant3Version0(String numDoc,String docType) throws IOException, FiscalException {
        if(getChkInputParams()){
            if(!numDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if((!docType.matches("^([0-4]|20)$"))) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        };
        final String cmdStr=customCommand(0x7d, "3"+"\t"+numDoc+"\t"+docType+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }

    /**
     * The caller chooses the option through param1. Only numDoc is checked, and param3 is sent
     * unchecked as the third field.
     */
    @Override
    public FiscalResponse command125Variant4Version0(String param1, String numDoc, String param3) throws IOException, FiscalException, IllegalArgumentException {
        if(getChkInputParams()){
            if(!numDoc.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1…99999999)");
        };
        final String cmdStr=customCommand(0x7d, param1+"\t"+numDoc+"\t"+param3+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }
    /**
     * Integer.parseInt throws NumberFormatException for empty or non-numeric text, whatever the
     * check flag says. "7" gives the request 8\t, and "2147483647" wraps around to -2147483648.
     * The second reply field is TextData.
     */
    @Override
    public FiscalResponse command125Variant5Version0(String lastNumDoc) throws IOException, FiscalException {
        // the option sent is the given number plus one
        String str=String.valueOf(Integer.parseInt(lastNumDoc)+1)+ "\t";
        final String cmdStr=customCommand(0x7d,str);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("TextData",data[1]);
        return response;

    }
    /**
     * Option "13" with a start and end document number, each checked with the 1 to 99999999 rule;
     * the two are not compared with each other.
     */
    @Override
    public FiscalResponse command125Variant6Version0(String startDocNum, String endDocNum) throws IOException, FiscalException {
        if(getChkInputParams()){
            if (!startDocNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
            if (!endDocNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
        };
        String str="13"+ "\t"+startDocNum+"\t"+endDocNum+"\t";
        final String cmdStr=customCommand(0x7d,str);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }
    /**
     * Option "0" on code 0x80 with numDoc and printerFile, both unchecked and tab-terminated.
     */
    @Override
    public FiscalResponse command128Variant0Version0(String numDoc, String printerFile) throws IOException, FiscalException {
        String str="0"+ "\t"+numDoc+"\t"+printerFile+"\t";
        final String cmdStr=customCommand(0x80,str);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        return response;

    }

    /**
     * Option "1" on code 0x80. The second and third reply fields are kept as Base64Data and
     * DecodeBase64Len, stored as received with no decoding.
     */
    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
        String str="1"+ "\t";
        final String cmdStr=customCommand(0x80,str);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Base64Data",data[1]);
        if (data.length>2) response.put("DecodeBase64Len",data[2]);

        return response;

    }

    /**
     * Also option "0" on code 0x80, but with numDoc only and no file field. The second reply field
     * is kept as Base64Data.
     */
    @Override
    public FiscalResponse command128Variant2Version0(String numDoc) throws IOException, FiscalException {
        String str="0"+ "\t"+numDoc+"\t";
        final String cmdStr=customCommand(0x80,str);
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Base64Data",data[1]);

        return response;

    }

    /**
     * filename goes out unchecked with a tab on code 0xcc, and the second reply field is kept
     * under "Chechsum".
     */
    @Override
    public FiscalResponse command204Variant0Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcc, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Chechsum",data[1]);

        return response;

    }

    /**
     * Same request as the other code 0xcc method; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command204Variant1Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcc, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }
    /**
     * filename goes out unchecked with a tab on code 0xcd; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command205Variant0Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcd, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);

        return response;

    }
    /**
     * Same request as the other code 0xcd method, but this one keeps "Chechsum". For code 0xcd the
     * checksum reader is Variant1, the reverse of the code 0xca to 0xcc pairs.
     */
    @Override
    public FiscalResponse command205Variant1Version0(String filename) throws IOException, FiscalException {
        getChkInputParams();
        final String cmdStr=customCommand(0xcd, filename+"\t");
        String[] data= split(cmdStr, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (data.length>0) response.put("ErrorCode",data[0]);
        if (data.length>1) response.put("Chechsum",data[1]);

        return response;

    }
    /**
     * Returns the constant 100000 held in maxProgrammablePLU.
     */
    @Override
    public int getMaxProgrammablePLU(){return maxProgrammablePLU;}
    /**
     * Returns the constant 8 held in maxProgrammableKeys.
     */
    @Override
    public int getMaxProgrammableKeys(){return maxProgrammableKeys;}
}
