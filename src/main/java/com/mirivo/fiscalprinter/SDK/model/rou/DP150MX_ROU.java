/*
 * Drives a fiscal printer over an AbstractTransportProtocol by mapping each numbered protocol
 * command to a method that returns a FiscalResponse. Most methods follow the same path. When
 * getChkInputParams() is true (the constructor turns it off), they first validate their string
 * arguments with regular expressions. They then join the values into one payload, usually with a
 * tab after each field, and pass the command number and payload to the inherited customCommand.
 * Finally they split the reply on tabs and copy the parts by position into named keys, ErrorCode
 * first, so a short reply simply leaves the later keys absent. Device settings go through command
 * 255, where Command255Read and Command255Write dispatch on a cmd255Name constant to the shared
 * read and write helpers.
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

public class DP150MX_ROU extends FiscalDevice {
    private String deviceName;
    private String serialNumber;
    private int oMinorVersion;
    private int oMajorVersion;
    private int oBuildNumber;
    private int countryCode;
    private int deviceType;
    private int deviceDealerCode;
    private int hardwareVersion;
    private int bootloaderVersion;

    private  String defaultTillNumber;
    private  String defaultOpCode;
    private  String defaultOpPass;
    /**
     * Highest PLU number for this model, reported by getMaxProgrammablePLU. The range checks in
     * the PLU programming commands compare against the same 100000 written as a literal, so the
     * two must change together.
     */
    private final int maxProgrammablePLU = 100000;
    private final int maxProgrammableKeys = 8;

    public int getDeviceType(){
        return deviceType;
    }

    public int getCountryCode(){
        return countryCode;
    }

    public int getDealerCode(){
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
     * Invoked by the transport constructor with inputParamsCheck false, so it is what leaves every
     * guarded validation block below switched off until the flag read by getChkInputParams is set
     * again.
     */
    @Override
    protected void INIT(boolean inputParamsCheck, boolean enableZeroResponse) throws IllegalArgumentException {

        setChkInputParams(inputParamsCheck);
    }

    /**
     * Runs INIT inside a try so that, if setup throws, close is called before the exception is
     * rethrown; the caller never receives the object in that case and could not close it itself.
     * After a normal return, input checking is disabled.
     */
    public DP150MX_ROU(AbstractTransportProtocol transport) throws IllegalArgumentException {
        super(transport);

        try {
            INIT(false, true);
        } catch (Exception ex) {
            this.close();
            throw ex;
        }

    }

    /**
     * Convenience constructor: the two streams are wrapped in a TransportProtocolV2 built with the
     * fixed value 1250, and everything else is the transport constructor's work, including the
     * disabled input checking.
     */
    public DP150MX_ROU(InputStream input, OutputStream output) throws IOException, FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(input, output, 1250));
    }

    /**
     * Command 33 with an empty payload. Only the first tab-separated reply field is kept, as
     * ErrorCode; if the split yields no parts, the response comes back with no keys at all.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String res = this.customCommand(33, "");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }


    /**
     * Command 35 sends the password as the whole payload with no trailing tab, unlike the
     * field-based commands below. Concatenating with an empty literal turns a null pass into the
     * text "null" instead of throwing. The reply is reduced to ErrorCode.
     */
    @Override
    public FiscalResponse command35Variant0Version0(String pass) throws IOException, FiscalException, IllegalArgumentException {
        String res = this.customCommand(35, pass + "");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 38 with a single flag field. With checks on, printHeader must be empty, "0" or "1",
     * so "2" or "01" is rejected. The payload is the flag plus a tab: "1" sends "1\t" and an empty
     * flag sends just "\t". The second reply field, when present, is stored as SlipNumber.
     */
    @Override
    public FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!printHeader.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
        }
        String res = customCommand(38, printHeader + "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);
        return response;
    }

    /**
     * Command 39 mirrors command38Variant0Version0 for the footer flag: the same empty, "0" or "1"
     * rule, the same one-field payload such as "0\t", and the same ErrorCode and SlipNumber keys.
     */
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!printFooter.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
        }
        String res = customCommand(39, printFooter + "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);
        return response;
    }

    /**
     * Command 42 sends seven tab-terminated fields: the text, then the Bold, Italic, DoubleH,
     * Underline, Alignment and Condensed flags. With checks on, the text may be up to 48
     * characters of any kind. The flags must be empty, "0" or "1", and Alignment empty or "0" to
     * "2"; Underline is passed through unchecked. For example "Total", "1", "0", "0", "0", "2",
     * "0" gives "Total\t1\t0\t0\t0\t2\t0\t".
     */
    @Override
    public FiscalResponse command42Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String Underline, String Alignment, String Condensed) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            // The class [\\w|\\W] matches every character, tabs included, so this check bounds
            // only the length; a tab inside InputText becomes an extra separator in the payload
            // and moves the later flags along.
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");
            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignment.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            if (!Condensed.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
        }

        // Each value is appended followed by a tab, in parameter order; reordering these appends
        // changes which field each value lands in, and an empty argument still contributes its tab
        // so the positions hold.
        String InputBuffer = "";
        String temp = "";

        temp = InputText + '\t';
        InputBuffer += temp;

        InputBuffer += Bold;
        InputBuffer += '\t';

        InputBuffer += Italic;
        InputBuffer += '\t';

        InputBuffer += DoubleH;
        InputBuffer += '\t';

        InputBuffer += Underline;
        InputBuffer += '\t';

        InputBuffer += Alignment;
        InputBuffer += '\t';

        InputBuffer += Condensed;
        InputBuffer += '\t';
        String res = customCommand(42, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 43 with selector "W" writes one header line: LineNum "3" and HeaderLine "Shop" give
     * "W\t3\tShop\t". With checks on, the text is limited to 48 characters of any kind. Only
     * ErrorCode is read back.
     */
    @Override
    public FiscalResponse command43Variant0Version0(String LineNum, String HeaderLine) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            // matches needs the whole string to fit, so the alternation accepts "1" to "9" or
            // "10"; "0", "11" and "03" all fail.
            if (!LineNum.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            if (!HeaderLine.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
        }
        String InputBuffer = "";
        String temp = "";

        InputBuffer += "W\t";

        temp = LineNum + '\t';
        InputBuffer += temp;

        temp = HeaderLine + '\t';
        InputBuffer += temp;


        String res = customCommand(43, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 43 with selector "I" and no other fields asks for header information. The reply's
     * second to fourth fields become HdrChanges, MaxHdrChanges and MaxHdrLines, each kept as the
     * text the reply carried.
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";

        InputBuffer += "I\t";
        String res = customCommand(43, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("HdrChanges", responseParts[1]);
        if (responseParts.length > 2)
            response.put("MaxHdrChanges", responseParts[2]);
        if (responseParts.length > 3)
            response.put("MaxHdrLines", responseParts[3]);
        return response;
    }

    /**
     * Command 43 with the "W" selector alone, sent as "W\t" with no line number or text; only
     * ErrorCode is taken from the reply.
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
        String InputBuffer = "";

        InputBuffer += "W\t";
        String res = customCommand(43, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 43 with selector "R" reads back a header line. Reply fields after ErrorCode are
     * stored as Text, nZep and DateTime, each only if the reply is long enough to contain it.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String Command, String LineNum, String Param) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!LineNum.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            // Param is one digit 1 to 9 optionally followed by a digit 0 to 6, so "5", "10" and
            // "16" pass while "0" and "05" fail.
            if (!Param.matches("^[1-9]{1}[0-6]?$"))
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");
        }
        String InputBuffer = "";
        String temp="";

        // For example LineNum "3" and Param "5" give "R\t3\t5\t".
        temp = "R" + '\t' + LineNum + '\t';
        InputBuffer += temp;

        temp = Param + '\t';
        InputBuffer += temp;

        String res = customCommand(43, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        if (responseParts.length > 1)
            response.put("Text", responseParts[1]);
        if (responseParts.length > 2)
            response.put("nZep", responseParts[2]);
        if (responseParts.length > 3)
            response.put("DateTime", responseParts[3]);

        return response;
    }

    /**
     * Command 44 sends the line count plus a tab, e.g. "12\t". With checks on, the count must be 1
     * to 99 written without a leading zero, so "0", "05" and "100" are rejected. Only ErrorCode is
     * read back.
     */
    @Override
    public FiscalResponse command44Variant0Version0(String linesToFeed) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!linesToFeed.matches("^([1-9][0-9]?)$"))
                throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");
        }
        String InputBuffer = "";
        String temp="";
        
        temp = linesToFeed + '\t';
        InputBuffer += temp;

        String res = customCommand(44, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;

    }

    /**
     * Command 45 with an empty payload; the reply is reduced to ErrorCode.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        
        String res = customCommand(45, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        
        return response;
    }

    /**
     * Command 46, likewise with no data and only ErrorCode kept from the reply.
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";

        String res = customCommand(46, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 47 sends the text as the whole payload with no trailing tab, e.g. "Hello". With
     * checks on it may hold up to 20 characters of any kind, so an empty text passes. Only
     * ErrorCode is kept.
     */
    @Override
    public FiscalResponse command47Variant0Version0(String text) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!text.matches("^[\\w|\\W]{0,20}"))
                throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
        }
        String InputBuffer = "";
        String temp = "";

        temp += text;
        InputBuffer += temp;
        
        String res = customCommand(47, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        
        return response;
    }

    /**
     * Command 48 sends five tab-terminated fields in parameter order, none checked here even with
     * checking on. Operator code "1", till "1", password "0000", an empty InputLine and an empty
     * TablePLUCode give "1\t1\t0000\t\t\t". Reply fields 1 to 3 become SlipNumber, nZrep and
     * nFNum.
     */
    @Override
    public FiscalResponse command48Variant0Version0(String OperatorCode, String TillNumber, String OperatorPass, String InputLine, String TablePLUCode) throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        String temp = "";

        temp = OperatorCode + '\t';
        InputBuffer += temp;

        temp = TillNumber + '\t';
        InputBuffer += temp;

        temp = OperatorPass + '\t';
        InputBuffer += temp;

        temp = InputLine + '\t';
        InputBuffer += temp;

        temp = TablePLUCode + '\t';
        InputBuffer += temp;
        
        String res = customCommand(48, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);

        if (responseParts.length > 2)
            response.put("nZrep", responseParts[2]);

        if (responseParts.length > 3)
            response.put("nFNum", responseParts[3]);
        
        return response;
    }

    /**
     * Command 49 sends eight tab-terminated fields: operator code, till, password, item text, sum,
     * discount, tax assignment and print command, in that order and unvalidated. An empty argument
     * keeps its tab, so later fields keep their positions. The reply is mapped like command 48:
     * ErrorCode, SlipNumber, nZrep, nFNum.
     */
    @Override
    public FiscalResponse command49Variant0Version0(String OperatorCode, String TillNumber, String OperatorPass, String TextItem, String Sum, String Discount, String TaxAssignment, String CommandPrint) throws IOException, FiscalException, IllegalArgumentException {

        String InputBuffer = "";
        String temp = "";

        temp = OperatorCode + '\t';
        InputBuffer += temp;

        temp = TillNumber + '\t';
        InputBuffer += temp;

        temp = OperatorPass + '\t';
        InputBuffer += temp;

        temp = TextItem + '\t';
        InputBuffer += temp;
        temp = Sum + '\t';
        InputBuffer += temp;
        temp = Discount + '\t';
        InputBuffer += temp;
        temp = TaxAssignment + '\t';
        InputBuffer += temp;
        temp = CommandPrint + '\t';
        InputBuffer += temp;

       
        String res = customCommand(49, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);

        if (responseParts.length > 2)
            response.put("nZrep", responseParts[2]);

        if (responseParts.length > 3)
            response.put("nFNum", responseParts[3]);
        
        return response;
    }


    /**
     * Command 50 with no data. The reply is read as ten positional fields: ErrorCode, nZreport,
     * TaxA to TaxG at indexes 2 to 8, and DateTime at index 9. A reply with five parts yields only
     * ErrorCode, nZreport, TaxA, TaxB and TaxC.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
        String res = customCommand(50, "");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("nZreport", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TaxA", responseParts[2]);
        if (responseParts.length > 3)
            response.put("TaxB", responseParts[3]);
        if (responseParts.length > 4)
            response.put("TaxC", responseParts[4]);
        if (responseParts.length > 5)
            response.put("TaxD", responseParts[5]);
        if (responseParts.length > 6)
            response.put("TaxE", responseParts[6]);
        if (responseParts.length > 7)
            response.put("TaxF", responseParts[7]);
        if (responseParts.length > 8)
            response.put("TaxG", responseParts[8]);
        if (responseParts.length > 9)
            response.put("DateTime", responseParts[9]);
        
        return response;
    }

    /**
     * Command 51 sends the description, subtotal control, print-subtotal flag and operator code,
     * each closed by a tab and none validated. The reply gives SlipNumber, Subtotal, and TaxA to
     * TaxG at indexes 1 to 9.
     */
    @Override
    public FiscalResponse command51Variant0Version0(String ReceiptDescriprion, String Subtotal_Control, String PrintSubtotal, String OperatorCode) throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        String temp = "";

        temp = ReceiptDescriprion + '\t';
        InputBuffer += temp;

        temp = Subtotal_Control + '\t';
        InputBuffer += temp;

        temp = PrintSubtotal + '\t';
        InputBuffer += temp;

        temp = OperatorCode + '\t';
        InputBuffer += temp;
        String res = customCommand(51, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Subtotal", responseParts[2]);
        if (responseParts.length > 3)
            response.put("TaxA", responseParts[3]);
        if (responseParts.length > 4)
            response.put("TaxB", responseParts[4]);
        if (responseParts.length > 5)
            response.put("TaxC", responseParts[5]);
        if (responseParts.length > 6)
            response.put("TaxD", responseParts[6]);
        if (responseParts.length > 7)
            response.put("TaxE", responseParts[7]);
        if (responseParts.length > 8)
            response.put("TaxF", responseParts[8]);
        if (responseParts.length > 9)
            response.put("TaxG", responseParts[9]);

        return response;
    }


    /**
     * Command 53 with two fields, amount type then amount; "0" and "10.00" give "0\t10.00\t".
     * Neither value is checked. The reply yields ErrorCode, Status and Amount.
     */
    @Override
    public FiscalResponse command53Variant0Version0(String AmountType, String Amount) throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        String temp = "";

        temp = AmountType + '\t';
        InputBuffer += temp;

        temp = Amount + '\t';
        InputBuffer += temp;


        String res = customCommand(53, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Status", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Amount", responseParts[2]);

        return response;
    }

    /**
     * The same command 53 with AdditionalReason inserted between type and amount, so the payload
     * has three fields, e.g. "0\tNote\t10.00\t". The reply is mapped exactly as in
     * command53Variant0Version0.
     */
    @Override
    public FiscalResponse command53Variant0Version1(String AmountType, String AdditionalReason, String Amount) throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        String temp = "";

        temp = AmountType + '\t';
        InputBuffer += temp;

        temp = AdditionalReason + '\t';
        InputBuffer += temp;

        temp = Amount + '\t';
        InputBuffer += temp;

        String res = customCommand(53, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Status", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Amount", responseParts[2]);

        return response;
    }  

    /**
     * Command 54 builds six tab-terminated fields, the same as command 42 without the Condensed
     * flag. With checks on, the text is at most 48 characters and Alignment is empty or 0 to 2;
     * Underline is not checked. Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command54Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String Underline, String Alignment) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0…48 symbols");
            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignment.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
        }
        String InputBuffer = "";
        String temp = "";

        temp = InputText + '\t';
        InputBuffer += temp;

        temp = Bold + '\t';
        InputBuffer += temp;

        temp = Italic + '\t';
        InputBuffer += temp;

        temp = DoubleH + '\t';
        InputBuffer += temp;

        temp = Underline + '\t';
        InputBuffer += temp;

        temp = Alignment + '\t';
        InputBuffer += temp;

        String res = customCommand(54, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }


    /**
     * Command 56 with an empty payload; reply fields map to ErrorCode, SlipNumber, nZrep and
     * nFNum, the same layout as commands 48 and 49.
     */
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
        String InputBuffer = "";
        
        
        String res = customCommand(56, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);

        if (responseParts.length > 2)
            response.put("nZrep", responseParts[2]);

        if (responseParts.length > 3)
            response.put("nFNum", responseParts[3]);
        
        return response;
    }


    /**
     * Command 58 sends PLU code, description, text code, sum and tax assignment as five
     * tab-terminated fields without validation. The reply keeps ErrorCode and SlipNumber.
     */
    @Override
    public FiscalResponse command58Variant0Version0(String PLU_Code, String PLU_description, String TextCode, String Sum, String TaxAssignment) throws IOException, FiscalException, IllegalArgumentException {

        String InputBuffer = "";
        String temp = "";

        temp = PLU_Code + '\t';
        InputBuffer += temp;

        temp = PLU_description + '\t';
        InputBuffer += temp;

        temp = TextCode + '\t';
        InputBuffer += temp;

        temp = Sum + '\t';
        InputBuffer += temp;

        temp = TaxAssignment + '\t';
        InputBuffer += temp;

        String res = customCommand(58, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        if (responseParts.length > 1)
            response.put("SlipNumber", responseParts[1]);

        return response;
    }


    /**
     * Command 60 sends nothing and keeps only ErrorCode.
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
        String InputBuffer = "";
        
        String res = customCommand(60, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        
        return response;
    }


    /**
     * Command 61 sends the date-time text plus a tab, e.g. "15-03-24 10:20:30\t". With checks on,
     * it is first parsed with the pattern dd-MM-yy HH:mm:ss, and a ParseException is rethrown as
     * IllegalArgumentException carrying its message. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String dateTime) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()){
            try {
                // The parsed Date is thrown away; the call serves only as a format check, and a
                // ParseException is the one failure it reports.
                new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(dateTime);
            } catch(ParseException ex) {
                throw new IllegalArgumentException("Wrong input data."+ex.getMessage());
            }
        }
        String InputBuffer = "";
        String temp = "";
        
        temp = dateTime + '\t'; 		
        InputBuffer += temp;
        
        String res = customCommand(61, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 62 reads the device date and time. The reply is split on tab, space, colon and dash
     * together, so the date and clock parts land in separate fields. "0\t15-03-24 10:20:30" gives
     * "0", "15", "03", "24", "10", "20", "30", which become ErrorCode, Day, Month, Year, Hour, Min
     * and Sec; an eighth part, if present, becomes DST.
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
        String InputBuffer = "";

        String res = customCommand(62, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t", " ", ":", "-"});
        // A reply starting with "-" carries a negative error code. Splitting it on dashes as well
        // would treat the sign as a separator, so it is re-split on tabs alone and ErrorCode keeps
        // the minus.
        if (res.startsWith("-"))
            responseParts = split(res, new String[]{"\t"});
        
        FiscalResponse response = new FiscalResponse(8);
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
            if ( responseParts[0].equals("0") ) {
                // This is set only when the code is exactly "0". It is the raw response from the
                // second character on, without the surrounding tabs, e.g. "15-03-24 10:20:30".
                response.put("dateTime", res.substring(1,res.length()).trim());
            }
        }
        if (responseParts.length > 1)
            response.put("Day", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Month", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Year", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Hour", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Min", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Sec", responseParts[6]);
        if (responseParts.length > 7)
            response.put("DST", responseParts[7]);

        return response;
    }


    /**
     * Command 64 sends the report type plus a tab. With checks on it must be a single digit 0 to
     * 3, so, unlike many flags here, an empty value is rejected. The reply fills nRep, SumA to
     * SumG, SumSInv and Date at indexes 1 to 10.
     */
    @Override
    public FiscalResponse command64Variant0Version0(String ReportType) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()){
            if (!ReportType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
        }
        String InputBuffer = "";
        String temp = "";


        temp = ReportType + '\t';
        InputBuffer += temp;

        String res = customCommand(64, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(11);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("nRep", responseParts[1]);
        if (responseParts.length > 2)
            response.put("SumA", responseParts[2]);
        if (responseParts.length > 3)
            response.put("SumB", responseParts[3]);
        if (responseParts.length > 4)
            response.put("SumC", responseParts[4]);
        if (responseParts.length > 5)
            response.put("SumD", responseParts[5]);
        if (responseParts.length > 6)
            response.put("SumE", responseParts[6]);
        if (responseParts.length > 7)
            response.put("SumF", responseParts[7]);
        if (responseParts.length > 8)
            response.put("SumG", responseParts[8]);
        if (responseParts.length > 9)
            response.put("SumSInv", responseParts[9]);
        if (responseParts.length > 10)
            response.put("Date", responseParts[10]);

        return response;
    }


    /**
     * Command 65 sends the report type with no trailing tab, e.g. "2", after the same single-digit
     * 0 to 3 check as command 64. substring(0) yields each whole field, so the mapping is
     * ErrorCode, nRep and Sum1 to Sum6 straight from the split.
     */
    @Override
    public FiscalResponse command65Variant0Version0(String ReportType)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!ReportType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
        }
        String res = customCommand(65, "" + ReportType);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0].substring(0));
        if (responseParts.length > 1)
            response.put("nRep", responseParts[1].substring(0));
        if (responseParts.length > 2)
            response.put("Sum1", responseParts[2].substring(0));
        if (responseParts.length > 3)
            response.put("Sum2", responseParts[3].substring(0));
        if (responseParts.length > 4)
            response.put("Sum3", responseParts[4].substring(0));
        if (responseParts.length > 5)
            response.put("Sum4", responseParts[5].substring(0));
        if (responseParts.length > 6)
            response.put("Sum5", responseParts[6].substring(0));
        if (responseParts.length > 7)
            response.put("Sum6", responseParts[7].substring(0));

        return response;
    }

    /**
     * Command 68 with no data; the second reply field is stored as ReportsLeft.
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(68, "");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("ReportsLeft", responseParts[1]);
        return response;
    }


    /**
     * Command 69 sends the report type plus a tab. With checks on, the type is tested against the
     * inherited _regExReports pattern, whose text also goes into the error message. The reply
     * fills nRep, TotA to TotF, TotEXEPTAT, TotSInv and VatSInv at indexes 1 to 10.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String ReportType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!ReportType.matches(_regExReports))
                throw new IllegalArgumentException("Wrong input data. Report type is not "+_regExReports);
        }
        String InputBuffer = "";
        String temp = "";

        temp = ReportType + '\t';
        InputBuffer += temp;

        String res = customCommand(69, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(28);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("nRep", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TotA", responseParts[2]);
        if (responseParts.length > 3)
            response.put("TotB", responseParts[3]);
        if (responseParts.length > 4)
            response.put("TotC", responseParts[4]);
        if (responseParts.length > 5)
            response.put("TotD", responseParts[5]);
        if (responseParts.length > 6)
            response.put("TotE", responseParts[6]);
        if (responseParts.length > 7)
            response.put("TotF", responseParts[7]);
        if (responseParts.length > 8)
            response.put("TotEXEPTAT", responseParts[8]);
        if (responseParts.length > 9)
            response.put("TotSInv", responseParts[9]);
        if (responseParts.length > 10)
            response.put("VatSInv", responseParts[10]);
        
        return response;
    }

    /**
     * Command 70 sends operation type and amount as two tab-terminated fields; "1" and "150.50"
     * give "1\t150.50\t". With checks on, the type must be one digit 0 to 3. Reply fields after
     * ErrorCode become CashSum, CashIn and CashOut.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String OperationType, String CheckAmount) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()){
            if (!OperationType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data. Îperation Type  is not [0…3]");
            // Up to seven integer digits and an optional dot with up to two decimals: "150",
            // "150.5" and "150." pass, while "1,50", ".50" and "12345678" fail.
            if (!CheckAmount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$"))
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00…9999999.99) ");
        }
        String InputBuffer = "";
        String temp = "";

        temp = OperationType + '\t';
        InputBuffer += temp;

        temp = CheckAmount + '\t';
        InputBuffer += temp;

        String res = customCommand(70, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("CashSum", responseParts[1]);
        if (responseParts.length > 2)
            response.put("CashIn", responseParts[2]);
        if (responseParts.length > 3)
            response.put("CashOut", responseParts[3]);

        return response;
    }

    /**
     * Command 71 sends the info type plus a tab, e.g. "4\t". This check runs even when input
     * checking is off, so any value other than a single digit 0 to 6 always throws before anything
     * is sent. A null InfoType throws NullPointerException from matches. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String InfoType) throws IOException, FiscalException, IllegalArgumentException {
        if (!InfoType.matches("^[0-6]$"))
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0…6)");

        String res = customCommand(71, InfoType + "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 72 sends serial, number and confirmation as three tab-terminated fields. With checks
     * on, the serial may be up to 10 characters and the number up to 18. Since "." in a Java regex
     * does not match line terminators, a value containing a newline fails. confirmation is not
     * checked, and only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command72Variant0Version0(String FISCALserial, String FISCALnumber, String confirmation) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!FISCALserial.matches("^.{0,10}$"))
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            if (!FISCALnumber.matches("^.{0,18}$"))
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
            
        }
        String InputBuffer = "";
        String temp = "";

        temp = FISCALserial + '\t';
        InputBuffer += temp;

        temp = FISCALnumber + '\t';
        InputBuffer += temp;

        temp = confirmation + '\t';
        InputBuffer += temp;

        String res = customCommand(72, InputBuffer);
       
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 74 with no data; the second reply field is kept as StatusBytes in the text form the
     * reply carried, with no bit decoding here.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
        String InputBuffer = "";

        String res = customCommand(74, InputBuffer);

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("StatusBytes", responseParts[1]);
        
        return response;
    }

    /**
     * Command 76 with no data. Reply fields 1 to 7 become IsOpen, Number, FnumberRep, FNumber,
     * Items, Amount and Payed; all stay strings, so callers convert them themselves.
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        
    	String res = customCommand(76, "");
    	
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        
        if (responseParts.length > 1)
            response.put("IsOpen", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Number", responseParts[2]);
        if (responseParts.length > 3)
            response.put("FnumberRep", responseParts[3]);
        if (responseParts.length > 4)
            response.put("FNumber", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Items", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Amount", responseParts[6]);
        if (responseParts.length > 7)
            response.put("Payed", responseParts[7]);
        
        return response;
    }

    /**
     * Command 80 sends the client tax number and client name as two tab-terminated fields without
     * checks, e.g. "12345\tClient\t". Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String ClientTaxNumber, String ClientName) throws IOException, FiscalException, IllegalArgumentException {

        String InputBuffer = "";
        String temp = "";

        temp = ClientTaxNumber + '\t';
        InputBuffer += temp;

        temp = ClientName + '\t';
        InputBuffer += temp;
        String res = customCommand(80, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        
        return response;
    }

    /**
     * Command 83 sends five rates as tab-terminated fields, e.g. "19\t9\t5\t0\t0\t", and reads
     * back ErrorCode and RemainingChanges.
     */
    @Override
    public FiscalResponse command83Variant0Version0(String Tax1, String Tax2, String Tax3, String Tax4, String Tax5) throws IOException, FiscalException, IllegalArgumentException {
        
        if (getChkInputParams()){
            // Each rate must lie in 0.00 to 100.02 inclusive: "100.02" passes, "100.03" and "-0.5"
            // fail. Double.valueOf throws NumberFormatException for text like "abc"; that class
            // extends IllegalArgumentException, so callers catching the latter see it too. Each
            // value is parsed twice, once per bound.
            if ( 0.00 > Double.valueOf(Tax1) || Double.valueOf(Tax1) > 100.02 )
                throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            if ( 0.00 > Double.valueOf(Tax2) || Double.valueOf(Tax2) > 100.02 )
                throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            if ( 0.00 > Double.valueOf(Tax3) || Double.valueOf(Tax3) > 100.02 )
                throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            if ( 0.00 > Double.valueOf(Tax4) || Double.valueOf(Tax4) > 100.02 )
                throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            if ( 0.00 > Double.valueOf(Tax5) || Double.valueOf(Tax5) > 100.02 )
                throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }

        String res = customCommand(83, Tax1+"\t"+Tax2+"\t"+Tax3+"\t"+Tax4+"\t"+Tax5+"\t");

        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(2);
        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("RemainingChanges", responseParts[1]);

        return response;
    }

    /**
     * Command 84 with type field "1". With checks on, the data must be exactly 8 digits, and
     * "12345670" is sent as "1\t12345670\t". Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if ( !barcodeData.matches("^\\d{8}$") )
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
        }
        
        final String request = "1\t"+barcodeData;

        String res = customCommand(84, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);
        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 84 with type field "2" and, when checked, exactly 13 digits; "1234567890128" goes
     * out as "2\t1234567890128\t". Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if ( !barcodeData.matches("^\\d{13}$") )
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
        }

        final String request = "2\t"+barcodeData;
        String res = customCommand(84, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 84 with type field "3": data of 3 to 31 characters in the range 0x20 to 0x7F, so
     * "ABC-123" becomes "3\tABC-123\t". A tab lies outside that range, so checked data cannot add
     * a field.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if ( !barcodeData.matches("^[\\x20-\\x7F]{3,31}$") )
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
        }

        final String request = "3\t"+barcodeData;
        String res = customCommand(84, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 84 with type field "4": the same printable-character range as the "3" form, but up
     * to 279 characters; the payload is "4\t", the data, then a tab.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if ( !barcodeData.matches("^[\\x20-\\x7F]{3,279}$") )
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
        }

        final String request = "4\t"+barcodeData;
        String res = customCommand(84, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 84 with type field "4" and an extra barcodeType field after the data: data "DATA"
     * and type "T" give "4\tDATA\tT\t". The data obeys the 3 to 279 character rule when checked;
     * barcodeType is not checked.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String barcodeData, String barcodeType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if ( !barcodeData.matches("^[\\x20-\\x7F]{3,279}$") )
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
        }

        final String request = "4\t"+barcodeData+"\t"+barcodeType;
        String res = customCommand(84, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 86 with no data. The second reply field is stored as the date-time entry, under the
     * key exactly as spelled here, and ErrorCode as usual.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        
        String res = customCommand(86, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        
        if (responseParts.length > 1)
            response.put("DateTime ", responseParts[1]);
        
        return response;
    }

    /**
     * Command 87 sends the group number plus a tab. With checks on, it is zero to two digits, so
     * "", "7" and "07" pass while "100" fails. The reply fills TotSales, TotSum and Name.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String itemGroupNumber) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!itemGroupNumber.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of item group (0…99)");
        }
        String InputBuffer = "";
        String temp = "";

        temp = itemGroupNumber + '\t';
        InputBuffer += temp;

        String res = customCommand(87, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("TotSales", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TotSum", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Name", responseParts[3]);
        
        return response;
    }

    /**
     * Command 88 is the department counterpart of command 87: the same zero-to-two-digit check,
     * the same one-field payload such as "12\t", and the same TotSales, TotSum and Name keys.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String deptNumber) throws IOException, FiscalException, IllegalArgumentException {
        
        if (getChkInputParams()){
            if (!deptNumber.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of department (0…99)");
        }
        String InputBuffer = "";
        String temp = "";

        temp = deptNumber + '\t';
        InputBuffer += temp;

        String res = customCommand(88, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(6);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("TotSales", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TotSum", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Name", responseParts[3]);
        
        return response;
    }

    /**
     * Command 89 sends the test mode plus a tab; with checks on it must be "0" or "1". The reply
     * is split on commas rather than tabs, so ErrorCode and Records come from comma-separated
     * parts, and any tab in the reply stays inside those parts.
     */
    @Override
    public FiscalResponse command89Variant0Version0(String TestMode)
            throws IOException, FiscalException, IllegalArgumentException {
        
        if (getChkInputParams()){
            if (!TestMode.matches("^[0-1]$"))
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
        }
        String res = customCommand(89, TestMode+"\t");
        String[] responseParts = split(res, new String[]{","});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Records", responseParts[1]);
        
        return response;
    }

    /**
     * Command 90 sends calcCRC plus a tab. With checks on, it may be empty or "1", giving "\t" or
     * "1\t". Reply fields 1 to 7 become Name, FwRev, FwDate, FwTime, Checksum, Sw and
     * SerialNumber.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String calcCRC) throws IOException, FiscalException, IllegalArgumentException {
        
        if (getChkInputParams()){
            if (!calcCRC.matches("^[1]?$"))
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
        }
        String res = customCommand(90, calcCRC+"\t");

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Name", responseParts[1]);
        if (responseParts.length > 2)
            response.put("FwRev", responseParts[2]);
        if (responseParts.length > 3)
            response.put("FwDate", responseParts[3]);
        if (responseParts.length > 4)
            response.put("FwTime", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Checksum", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Sw", responseParts[6]);
        if (responseParts.length > 7)
            response.put("SerialNumber", responseParts[7]);
        
        return response;
    }

    /**
     * Command 90 with the "#" selector, sent as "#\t". Reply fields 1 to 7 become DevType,
     * Country, DevName, Major, Minor, Build and DevNumber, and fields 8 and 9 the hardware and
     * bootloader version entries under the keys spelled here.
     */
    @Override
    public FiscalResponse command90Variant0Version1()
            throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(90, "#\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        
        if (responseParts.length > 1)
            response.put("DevType", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Country", responseParts[2]);
        if (responseParts.length > 3)
            response.put("DevName", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Major", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Minor", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Build", responseParts[6]);
        if (responseParts.length > 7)
            response.put("DevNumber", responseParts[7]);
        if (responseParts.length > 8)
            response.put("HardwareVer ", responseParts[8]);
        if (responseParts.length > 9)
            response.put("BootloaderVer  ", responseParts[9]);
        
        return response;
    }

    /**
     * Command 91 sends a non-empty parameter with a trailing tab, e.g. "40\t", but sends an empty
     * payload rather than a lone tab when the parameter is empty. A null parameter throws
     * NullPointerException at length(). The reply yields ErrorCode and Country.
     */
    @Override
    public FiscalResponse command91Variant0Version0(String parameter) throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(91, parameter.length()>0?parameter+"\t":"");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Country", responseParts[1]);
        
        return response;
    }

    /**
     * Command 92 sends parm plus a tab, unchecked, and keeps only ErrorCode.
     */
    @Override
    public FiscalResponse command92Variant0Version0(String parm) throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(92, parm+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 94 sends report number, start date and end date as three tab-terminated fields, e.g.
     * "0\t01-03-24\t31-03-24\t". The report number is not checked. Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command94Variant0Version0(String reportNumber, String reportStartDate, String reportEndDate) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()){
            // Each date must be empty or DD-MM-YY, with day 1 to 31, month 1 to 12 and the leading
            // zero optional, so "5-3-24" and "05-03-24" pass. Only the digit ranges are tested.
            if (!reportStartDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            if (!reportEndDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
        }
        String res = customCommand(94, reportNumber+"\t"+
                reportStartDate+"\t"+
                reportEndDate+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 94 in its "3" form with both date fields empty: the payload is "3\t\t\t". The second
     * reply field is kept as TextData.
     */
    @Override
    public FiscalResponse command94Variant1Version0()throws IOException, FiscalException, IllegalArgumentException {

        getChkInputParams();
        String res = customCommand(94, "3"+"\t"+ "\t"+ "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("TextData", responseParts[1]);

        return response;
    }

    /**
     * Command 95 sends report type and first and last record IDs, e.g. "1\t100\t200\t". With
     * checks on, the type may be "0", "1", "10" or "11" because the alternation must cover the
     * whole string. Each ID is zero or more digits, so empty IDs pass. Only ErrorCode is read
     * back.
     */
    @Override
    public FiscalResponse command95Variant0Version0(String reportType, String firstRecordID, String lastRecordID)
            throws IOException, FiscalException, IllegalArgumentException {


        if (getChkInputParams()){
            if (!reportType.matches("^[0-1]|10|11$"))
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            if (!firstRecordID.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            if (!lastRecordID.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }
        final String request = reportType+"\t"+firstRecordID+"\t"+lastRecordID;
        String res = customCommand(95, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 95 in its "3" form with two empty fields, "3\t\t\t"; the second reply field is
     * stored as TextData.
     */
    @Override
    public FiscalResponse command95Variant0Version2()throws IOException, FiscalException, IllegalArgumentException {

        String res = customCommand(95, "3"+"\t"+"\t"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("TextData", responseParts[1]);
        
        return response;
    }

    /**
     * Command 99 with no data; the second reply field becomes TAXnumber.
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String InputBuffer = "";
        
        String res = customCommand(99, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("TAXnumber", responseParts[1]);
        
        return response;
    }

    /**
     * Command 100 sends the error code with no trailing tab, e.g. "-112". With checks on, it must
     * be a minus sign followed by up to eight digits, so "-" alone passes and "112" fails. Reply
     * fields become Code and the error-message entry.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!errorCode.matches("^-[\\d]{0,8}$"))
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
        }
        String res = customCommand(100, ""+errorCode);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Code", responseParts[1]);
        if (responseParts.length > 2)
            response.put("ErrorMessage ", responseParts[2]);
        
        return response;
    }

    /**
     * Command 101 sends operator code, current password and new password; "5", null and "1234"
     * give "5\t\t1234\t". A null current password becomes an empty field and skips its own check.
     */
    @Override
    public FiscalResponse command101Variant0Version0(String opCode, String opPassword, String opNewPassword)
            throws IOException, FiscalException, IllegalArgumentException {
        
        if (getChkInputParams()){
            // The operator code may be "0", "1" to "30", or "01" to "09"; "31" and "00" fail. Both
            // passwords, when checked, must be 4 to 8 digits.
            if (!opCode.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1…30]");
            if (opPassword != null) {
                if (!opPassword.matches("^[\\d]{4,8}$"))
                    throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4…8;");
            }
            if (!opNewPassword.matches("^[\\d]{4,8}$"))
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4…8;");
        }
        final String request = opCode+"\t"+(opPassword != null ? opPassword : "")+"\t"+opNewPassword;
        String res = customCommand(101, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
       return response;
    }

    /**
     * Command 103 with no data; reply fields 1 to 8 become SumVATA to SumVATF, SumEXCEPTAT and
     * Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String InputBuffer = "";

        String res = customCommand(103, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("SumVATA", responseParts[1]);
        if (responseParts.length > 2)
            response.put("SumVATB", responseParts[2]);
        if (responseParts.length > 3)
            response.put("SumVATC", responseParts[3]);
        if (responseParts.length > 4)
            response.put("SumVATD", responseParts[4]);
        if (responseParts.length > 5)
            response.put("SumVATE", responseParts[5]);
        if (responseParts.length > 6)
            response.put("SumVATF", responseParts[6]);
        if (responseParts.length > 7)
            response.put("SumEXCEPTAT", responseParts[7]);
        if (responseParts.length > 8)
            response.put("Inv", responseParts[8]);
        
        return response;
    }

    /**
     * Command 105 sends first operator, last operator and a clear flag. With checks on, each
     * operator is empty or 1 to 30, with a leading zero allowed below 10, and the flag is empty,
     * "0" or "1". All empty sends "\t\t\t". Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command105Variant0Version0(String firstOper, String lastOper, String clearRegs)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!firstOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.First operator is not (1…30)");
            if (!lastOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1…30)");
            if (!clearRegs.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
        }
        final String request = firstOper+"\t"+lastOper+"\t"+clearRegs;
        String res = customCommand(105, request+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 106 sends the pulse width plus a tab, e.g. "200\t". The check parses with
     * Integer.parseInt, so non-numeric text throws NumberFormatException. It compares against the
     * upper bound of 65535 alone, so "65536" is rejected.
     */
    @Override
    public FiscalResponse command106Variant0Version0(String impulseWidth)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (Integer.parseInt(impulseWidth) > 65535)
                throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0…65535)");
        }

        String res = customCommand(106, impulseWidth + "\t");

        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 107 with the "I" selector, sent as "I\t"; reply fields 1 to 3 become Total, Prog and
     * NameLen.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {


        final String InputBuffer = "I\t";
        String res = customCommand(107, InputBuffer);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Total", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Prog", responseParts[2]);
        if (responseParts.length > 3)
            response.put("NameLen", responseParts[3]);
        return response;
    }

    /**
     * Command 107 with selector "P" programs an item. Fourteen fields follow the selector, each
     * closed by a tab, with the measurement unit appended last inside the customCommand call.
     * numpluforpricebandemandet is not checked. Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String plu, String Field2Taxassigment, String deptnumber, String groupnumber, String priceflag, String fixedprice, String numpluforpricebandemandet, String initalnoofitmens, String pluoncode1, String pluoncode2, String pluoncode3, String pluoncode4, String plutext, String plumeasurementunit) throws IOException, FiscalException, IllegalArgumentException {



        // With checks on, the item number may not exceed 100000 and the VAT group is "1" to "7" or
        // "A" to "G". Department and group are one or two digits, and the price type is "0", "1"
        // or "2". The price has up to 7 integer and 2 decimal digits, stock quantity up to 5 and
        // 3, the name up to 72 characters, the unit 0 to 19, and each barcode up to 13 digits.
        if (getChkInputParams()){
            try {
                // The upper limit is the one comparison made; a non-numeric item number throws
                // NumberFormatException, which the catch below turns into
                // IllegalArgumentException.
                if ((Integer.parseInt(plu) > 100000))
                    throw new IllegalArgumentException("Wrong input data. Item number is not range (1…100000)");
                if (!Field2Taxassigment.matches("^[1-7]|[A-G]$"))
                    throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'…'G';");
                if (!deptnumber.matches("^[0-9]{1,2}$"))
                    throw new IllegalArgumentException("Wrong input data. Department is not (0…99)");
                if (!groupnumber.matches("^[0-9]{1,2}$"))
                        throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1…99)");
                if (!priceflag.matches("^[0|1|2]$"))
                    throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                // The dot is optional and separate from the decimals, so "12.50", "1250" and "12."
                // all match.
                if (!fixedprice.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
                    throw new IllegalArgumentException("Wrong input data.Check price ( 0.00…9999999.99 ) ");
                if (!initalnoofitmens.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001…99999.999 ) ");
                if (!plutext.matches("^.{0,72}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                if (!plumeasurementunit.matches("^[0|1]?[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                if (!pluoncode1.matches("^\\d{0,13}$") || !pluoncode2.matches("^\\d{0,13}$") || !pluoncode3.matches("^\\d{0,13}$") || !pluoncode4.matches("^\\d{0,13}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");
            }
            catch (NumberFormatException e) {
                // Integer.parseInt is the one call in this block that raises
                // NumberFormatException; it is rethrown with a generic message, so the parse
                // detail is not passed on.
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }

        }

        // Item 125 with VAT group A, department 1, group 1, price type 0, price 2.50, stock "0",
        // empty barcodes and band field, name "Tea" and unit 0 gives
        // "P\t125\tA\t1\t1\t0\t2.50\t\t0\t\t\t\t\tTea\t0\t".
        final String request = "P"+"\t"+
                plu+"\t"+
                Field2Taxassigment+"\t"+
                deptnumber+"\t"+
                groupnumber+"\t"+
                priceflag+"\t"+
                fixedprice+"\t"+
                numpluforpricebandemandet+"\t"+
                initalnoofitmens+"\t"+
                pluoncode1+"\t"+
                pluoncode2+"\t"+
                pluoncode3+"\t"+
                pluoncode4+"\t"+
                plutext+"\t";
        String res = customCommand(107, request+plumeasurementunit+"\t");
        String[] responseParts = split(res, new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    @Override
    public FiscalResponse command107Variant2Version0(String plu, String quantity)
            throws IOException, FiscalException, IllegalArgumentException {
        // With checks on, the item number may not exceed 100000, and the quantity has up to six
        // integer and three decimal digits with an optional dot, e.g. "3.5" or "120". A
        // non-numeric item number is reported as IllegalArgumentException.
        if (getChkInputParams()){
            try {
                if ((Integer.parseInt(plu) > 100000))
                    throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(100000));
                if (!quantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000…999999.999 )");
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }

        }
        // For example plu "125" and quantity "3.5" give "A\t125\t3.5\t".
        final String request = "A" + "\t" + plu+"\t";
        String res = customCommand(107, request+quantity + "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 107 with selector "D" sends the first and last item numbers, e.g. "D\t10\t20\t".
     * With checks on, the first is "A", which the message describes as erasing all items, or 1 to
     * 6 digits. The last is up to 6 digits and may be empty, as in "D\tA\t\t". Only ErrorCode is
     * read back.
     */
    @Override
    public FiscalResponse command107Variant3Version0(String firstPlu, String lastPlu)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!firstPlu.matches("^A|[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1…100000),or 'A'-erase all items");
            if (!lastPlu.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1…10000)");
        }
        final String request = "D"+"\t"+firstPlu+"\t";
        String res = customCommand(107, request+lastPlu+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 107 with no selector letter added: plu is sent as the first field and barcode as the
     * second, e.g. "125\t\t" for an empty barcode. The reply is read as sixteen positional item
     * fields: ErrorCode, PLU, TaxGr, Dep, Group, PriceType, Price, Turnover, SoldQty, StockQty,
     * Bar1 to Bar4, Name and Unit.
     */
    @Override
    public FiscalResponse command107Variant5Version0(String plu, String barcode)
            throws IOException, FiscalException, IllegalArgumentException {
        String request = plu + "\t";
        String res = customCommand(107, request + barcode + "\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("PLU", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TaxGr", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Dep", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Group", responseParts[4]);
        if (responseParts.length > 5)
            response.put("PriceType", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Price", responseParts[6]);
        if (responseParts.length > 7)
            response.put("Turnover", responseParts[7]);
        if (responseParts.length > 8)
            response.put("SoldQty", responseParts[8]);
        if (responseParts.length > 9)
            response.put("StockQty", responseParts[9]);
        if (responseParts.length > 10)
            response.put("Bar1", responseParts[10]);
        if (responseParts.length > 11)
            response.put("Bar2", responseParts[11]);
        if (responseParts.length > 12)
            response.put("Bar3", responseParts[12]);
        if (responseParts.length > 13)
            response.put("Bar4", responseParts[13]);
        if (responseParts.length > 14)
            response.put("Name", responseParts[14]);
        if (responseParts.length > 15)
            response.put("Unit", responseParts[15]);
        return response;
    }

    /**
     * Command 107 with the "N" selector alone; the reply is mapped into the same sixteen item keys
     * as command107Variant5Version0, and a shorter reply leaves the tail keys absent.
     */
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(107, "N\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("PLU", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TaxGr", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Dep", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Group", responseParts[4]);
        if (responseParts.length > 5)
            response.put("PriceType", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Price", responseParts[6]);
        if (responseParts.length > 7)
            response.put("Turnover", responseParts[7]);
        if (responseParts.length > 8)
            response.put("SoldQty", responseParts[8]);
        if (responseParts.length > 9)
            response.put("StockQty", responseParts[9]);
        if (responseParts.length > 10)
            response.put("Bar1", responseParts[10]);
        if (responseParts.length > 11)
            response.put("Bar2", responseParts[11]);
        if (responseParts.length > 12)
            response.put("Bar3", responseParts[12]);
        if (responseParts.length > 13)
            response.put("Bar4", responseParts[13]);
        if (responseParts.length > 14)
            response.put("Name", responseParts[14]);
        if (responseParts.length > 15)
            response.put("Unit", responseParts[15]);
        return response;
    }

    /**
     * Command 107 with the lower-case "n" selector, which is a different selector from "N"; the
     * sixteen-key item mapping is identical.
     */
    @Override
    public FiscalResponse command107Variant6Version1()
            throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(107, "n\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("PLU", responseParts[1]);
        if (responseParts.length > 2)
            response.put("TaxGr", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Dep", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Group", responseParts[4]);
        if (responseParts.length > 5)
            response.put("PriceType", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Price", responseParts[6]);
        if (responseParts.length > 7)
            response.put("Turnover", responseParts[7]);
        if (responseParts.length > 8)
            response.put("SoldQty", responseParts[8]);
        if (responseParts.length > 9)
            response.put("StockQty", responseParts[9]);
        if (responseParts.length > 10)
            response.put("Bar1", responseParts[10]);
        if (responseParts.length > 11)
            response.put("Bar2", responseParts[11]);
        if (responseParts.length > 12)
            response.put("Bar3", responseParts[12]);
        if (responseParts.length > 13)
            response.put("Bar4", responseParts[13]);
        if (responseParts.length > 14)
            response.put("Name", responseParts[14]);
        if (responseParts.length > 15)
            response.put("Unit", responseParts[15]);
        return response;
    }

    /**
     * Command 107 with selector "X" and an item number, e.g. "X\t125\t"; the second reply field is
     * kept as PLU.
     */
    @Override
    public FiscalResponse command107Variant9Version0(String plu)
            throws IOException, FiscalException, IllegalArgumentException {
        String request = "X" + "\t" + plu + "\t";
        String res = customCommand(107, request);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("PLU", responseParts[1]);
        return response;
    }

    /**
     * Command 110 sends the type plus a tab; with checks on it is empty, "0" or "1". Reply fields
     * 1 to 9 become Pay1 to Pay9, and field 10 becomes ForeignPay.
     */
    @Override
    public FiscalResponse command110Variant0Version0(String typeOfData)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!typeOfData.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
        }
        String res = customCommand(110, typeOfData+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Pay1", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Pay2", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Pay3", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Pay4", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Pay5", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Pay6", responseParts[6]);
        if (responseParts.length > 7)
            response.put("Pay7", responseParts[7]);
        if (responseParts.length > 8)
            response.put("Pay8", responseParts[8]);
        if (responseParts.length > 9)
            response.put("Pay9", responseParts[9]);
        if (responseParts.length > 10)
            response.put("ForeignPay", responseParts[10]);
        
        return response;
    }

    /**
     * Command 110 in its "2" form, sent as "2\t"; the reply fields after ErrorCode become Num and
     * Sum.
     */
    @Override
    public FiscalResponse command110Variant0Version1()
            throws IOException, FiscalException, IllegalArgumentException {

        
        String res = customCommand(110, "2"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
                
        
        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Num", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Sum", responseParts[2]);

        return response;
    }
    /**
     * Command 110 in its "3" form, "3\t". The eight fields after ErrorCode are stored as quantity
     * and sum pairs: qSur and sSur, qDis and sDis, qDisPlu and sDisPlu, qDisStl and sDisStl.
     */
    @Override
    public FiscalResponse command110Variant0Version2()
            throws IOException, FiscalException, IllegalArgumentException {

        String res = customCommand(110, "3"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);


        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("qSur", responseParts[1]);
        if (responseParts.length > 2)
            response.put("sSur", responseParts[2]);
        if (responseParts.length > 3)
            response.put("qDis", responseParts[3]);
        if (responseParts.length > 4)
            response.put("sDis", responseParts[4]);
        if (responseParts.length > 5)
            response.put("qDisPlu", responseParts[5]);
        if (responseParts.length > 6)
            response.put("sDisPlu", responseParts[6]);
        if (responseParts.length > 7)
            response.put("qDisStl", responseParts[7]);
        if (responseParts.length > 8)
            response.put("sDisStl", responseParts[8]);

        return response;
    }
    /**
     * Command 110 in its "4" form, "4\t"; the four fields after ErrorCode become qVoid, sVoid,
     * qAnul and sAnul.
     */
    @Override
    public FiscalResponse command110Variant0Version3()
            throws IOException, FiscalException, IllegalArgumentException {

        String res = customCommand(110, "4"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(5);


        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("qVoid", responseParts[1]);
        if (responseParts.length > 2)
            response.put("sVoid", responseParts[2]);
        if (responseParts.length > 3)
            response.put("qAnul", responseParts[3]);
        if (responseParts.length > 4)
            response.put("sAnul", responseParts[4]);
        
        return response;
    }
    /**
     * Command 110 in its "5" form, "5\t"; the eight fields after ErrorCode become the cash-in and
     * cash-out counts and sums for two sets, qCashIn1 through sCashOut2.
     */
    @Override
    public FiscalResponse command110Variant0Version4()
            throws IOException, FiscalException, IllegalArgumentException {

    	
        String res = customCommand(110, "5"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);


        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("qCashIn1", responseParts[1]);
        if (responseParts.length > 2)
            response.put("sCashIn1", responseParts[2]);
        if (responseParts.length > 3)
            response.put("qCashOut1", responseParts[3]);
        if (responseParts.length > 4)
            response.put("sCashOut1", responseParts[4]);
        if (responseParts.length > 5)
            response.put("qCashIn2", responseParts[5]);
        if (responseParts.length > 6)
            response.put("sCashIn2", responseParts[6]);
        if (responseParts.length > 7)
            response.put("qCashOut2", responseParts[7]);
        if (responseParts.length > 8)
            response.put("sCashOut2", responseParts[8]);

        return response;
    }

    /**
     * Command 111 sends type, first item and last item, e.g. "0\t1\t500\t". With checks on, the
     * first item is one to six digits and the last zero to six, so the last may be empty; type is
     * not checked. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command111Variant0Version0(String type, String firstPlu, String lastPlu)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!firstPlu.matches("^[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-"+String.valueOf(100000));
            if (!lastPlu.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU:1"+String.valueOf(100000));
        }
        String res = customCommand(111, type+"\t"+firstPlu+"\t"+lastPlu+"\t");
        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 112 sends operator number and receipt type, e.g. "3\t1\t". With checks on, the
     * operator must be 1 to 30, with a leading zero allowed below 10, and the type empty or 0 to
     * 3. Reply fields 1 to 14 become Num, Sum and quantity-and-sum pairs for surcharges,
     * discounts, their value forms, voids and annulments.
     */
    @Override
    public FiscalResponse command112Variant0Version0(String OperatorNumber, String ReceiptType) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()){
            if (!OperatorNumber.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1…30]");
            if (!ReceiptType.matches("^[0-3]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0…3]");
        }

        final String request = OperatorNumber+"\t";
        String res = customCommand(112, request+ReceiptType+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(14);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Num", responseParts[1]);
        if (responseParts.length > 2)
            response.put("Sum", responseParts[2]);
        if (responseParts.length > 3)
            response.put("qSur", responseParts[3]);
        if (responseParts.length > 4)
            response.put("sSur", responseParts[4]);
        if (responseParts.length > 5)
            response.put("qDis", responseParts[5]);
        if (responseParts.length > 6)
            response.put("sDis", responseParts[6]);
        if (responseParts.length > 7)
            response.put("qSurVal", responseParts[7]);
        if (responseParts.length > 8)
            response.put("sSurVal", responseParts[8]);
        if (responseParts.length > 9)
            response.put("qDisVal", responseParts[9]);
        if (responseParts.length > 10)
            response.put("sDisVal", responseParts[10]);
        if (responseParts.length > 11)
            response.put("qVoid", responseParts[11]);
        if (responseParts.length > 12)
            response.put("sVoid", responseParts[12]);
        if (responseParts.length > 13)
            response.put("qAnul ", responseParts[13]);
        if (responseParts.length > 14)
            response.put("sAnul ", responseParts[14]);
        
        return response;
    }
    
    
    /**
     * Shared reader for command 255. The constant's name() is sent verbatim, then the parameter
     * and an empty value field, so Header with parameter "2" gives "Header\t2\t\t". Because the
     * enum name is the wire text, renaming a cmd255Name constant changes what the device is asked
     * for. The reply keeps ErrorCode and VarValue.
     */
    protected FiscalResponse read(cmd255Name fiscalProperty, String fiscalPropertyParameter) throws FiscalException, IOException{
        final String request = fiscalProperty.name()+"\t"+fiscalPropertyParameter+"\t"+"\t";
        String res = customCommand(255, request);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        
        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("VarValue", responseParts[1]);
        return response;
    }
    /**
     * Shared writer for command 255: name, parameter and value each close with a tab, e.g.
     * "Header\t2\tWelcome\t", and the reply is mapped to ErrorCode and VarValue like read. A null
     * value throws NullPointerException at length().
     */
    protected FiscalResponse write(final cmd255Name fiscalProperty, String fiscalPropertyParameter, String fiscalPropertyValue) throws FiscalException, IOException{
        // an empty value is sent as a single space
        fiscalPropertyValue = (fiscalPropertyValue.length()==0)?" ":fiscalPropertyValue;
        final String request = fiscalProperty.name()+"\t"+fiscalPropertyParameter+"\t"+fiscalPropertyValue+"\t";
        String res = customCommand(255, request);
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("VarValue", responseParts[1]);
        
        return response;
    }
    
    /**
     * Routes each writable property to write. When checking is on, it first runs extra format
     * checks for currency names, exchange rate, network addresses and unit names. A property with
     * no case here, such as nZreport or FMnumber, falls out of the switch, and the method returns
     * null without sending anything, so callers must handle a null response.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name fiscalProperty, String fiscalPropertyParameter, String fiscalPropertyValue) throws FiscalException, IOException {
        switch (fiscalProperty){
            case FpComPort:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case FpComBaudRate:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ComPortDevice:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ComPortBaudRate:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ComPortProtocol:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BthDiscoverability:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BthPairing:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BthPinCode:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BthAddress:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BaCrodeHeight:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BarcodeName:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case TimeOutBeforePrintFlush:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case NetInterfaceToUse:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrLogNumber:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrWithoutPasswords:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrAskForPassword:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrAskForVoidPassword:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrConnectedOperReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrConnectedDeptReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrConnectedPluSalesReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrConnectedGroupsReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrConnectedCashReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrPluDailyClearing:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrOnlyAdminOpenShift:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrSafeOpening:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrEnableForeign:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrScaleBarMask:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrNumberBarcode:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case AutoPowerOff:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BkLight_AutoOff:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case RegModeOnIdle:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WorkBatteryIncluded:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case CurrNameLocal:
                if (getChkInputParams()){
                    // The value must have 1 to 3 characters, so an empty name is rejected before
                    // write could turn it into a single space.
                    if (!fiscalPropertyValue.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case CurrNameForeign:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ExchangeRate:
                if (getChkInputParams()){
                    // Digits only, one to nine of them: "12345" passes, while "4.97" fails because
                    // no dot is allowed.
                    if (!fiscalPropertyValue.matches("^[0-9]{1,9}$"))
                    throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Header:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Footer:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case SenderAddress:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case CheckFPDAddress:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case OperName:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case OperPasw:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case PayNamePgmbl:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Payment_forbidden:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DPxx_PluCode:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyNDB_value:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyNDB_percentage:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyOTS_value:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyOTS_percentage:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyOTS_forbidden:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case KeyNDB_forbidden:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ServPasw:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ServiceDate:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case PrnQuality:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DublReceipts:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case IntUseReceipts:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case BarcodePrint:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LogoPrint:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ForeignPrint:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case VatSysByDefault:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ModemModel:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case SimPin:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case APN:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case APN_User:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case APN_Pass:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LanMAC:
                if (getChkInputParams()){
                    // The value must be empty or exactly twelve hex digits without separators:
                    // "001A2B3C4D5E" passes and "00:1A:2B:3C:4D:5E" fails. An empty value passes
                    // and is then sent by write as a single space.
                    if (!fiscalPropertyValue.matches("^|([0-9A-Fa-f]{12})$"))
                        throw new IllegalArgumentException("Wrong input data. MAC address not match");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DHCPenable:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LAN_IP:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LAN_NetMask:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LAN_Gateway:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LANport_fpCommands:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LAN_PriDNS:

                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case LAN_SecDNS:

                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_AP_SSID:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_AP_Password:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_AP_Security:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case NetInterfaceAutoDetect:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_DHCPenable:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_IP:

                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_NetMask:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_Gateway:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_PriDNS:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case WLAN_SecDNS:
                if (getChkInputParams()){
                    if (!fiscalPropertyValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DiscountSystemCardName:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DiscountSystemCardNumber:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DiscountSystemPercentage:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtOFD:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtFNS:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtINNOFD:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtServerAddress:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtServerPort:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtFNReadingPeriod:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DtFNConnectPeriod:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_1_user_line_1: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_1_user_line_2: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_1_user_line_3: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_1_user_line_4: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_2_address_line_1: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_2_address_line_2: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_2_address_line_3: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_2_address_line_4: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_3_inn: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_4_regid: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_6_vat_system: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_7_autonomus:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_8_auto_mode: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_9_sign_bso: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_10_sign_services: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_11_sign_crypto: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_12_sign_epays: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_13_automat_id: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_14_inspector_name: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_15_service_name: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case param_16_rereg_reason: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ItemGroups_name:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Dept_name:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Dept_ext_name:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Dept_price: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Dept_vat: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EcrLogReport:
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case ItemsCount: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case EmptyLineAfterTotal: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Bold_payments: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case DblHeigh_totalinreg: return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
            case Unit_name:
                if (getChkInputParams()){
                    // The index must be empty or at most two digits with a first digit 0 or 1,
                    // which covers "0" to "19" and also "00" to "09". The name may be up to 6
                    // characters.
                    if (!fiscalPropertyParameter.matches("^[01]?[0-9]?$"))
                        throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                    if (!fiscalPropertyValue.matches("^.{0,6}$"))
                        throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                }
                return write(fiscalProperty, fiscalPropertyParameter, fiscalPropertyValue);
        }
        // Reached only by properties without a case above, because every case returns; no command
        // is sent.
        return null;
    }

    /**
     * Every cmd255Name value ends in read, the listed cases and the default alike, so any property
     * can be queried. The named cases differ from the default only where Header and Footer
     * validate their index first.
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name fiscalProperty, String fiscalPropertyParameter)
            throws FiscalException, IOException  {
        switch (fiscalProperty){
            case nZreport:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ServMessage:
                return read(fiscalProperty, fiscalPropertyParameter);
            case FpComPort:
                return read(fiscalProperty, fiscalPropertyParameter);
            case FpComBaudRate:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ComPortDevice:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ComPortBaudRate:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ComPortProtocol:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BthDiscoverability:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BthPairing:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BthPinCode:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BthAddress:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BaCrodeHeight:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BarcodeName:
                return read(fiscalProperty, fiscalPropertyParameter);
            case TimeOutBeforePrintFlush:
                return read(fiscalProperty, fiscalPropertyParameter);
            case NetInterfaceToUse:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrLogNumber:
                    return read(fiscalProperty, fiscalPropertyParameter);
            case EcrLogReport:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrWithoutPasswords:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrAskForPassword:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrAskForVoidPassword:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrConnectedOperReport:
                return read(fiscalProperty, fiscalPropertyParameter);
            // There is no return here, so EcrConnectedDeptReport falls through and is read in the
            // same way as the next case.
            case EcrConnectedDeptReport:
            case EcrConnectedPluSalesReport:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrConnectedGroupsReport:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrConnectedCashReport:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrPluDailyClearing:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrMidnightWarning:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrOnlyAdminOpenShift:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrSafeOpening:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrEnableForeign:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrScaleBarMask:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EcrNumberBarcode:
                return read(fiscalProperty, fiscalPropertyParameter);
            case AutoPowerOff:
                return read(fiscalProperty, fiscalPropertyParameter);
            case BkLight_AutoOff:
                return read(fiscalProperty, fiscalPropertyParameter);
            case RegModeOnIdle:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WorkBatteryIncluded:
                return read(fiscalProperty, fiscalPropertyParameter);
            case CurrNameLocal:
                return read(fiscalProperty, fiscalPropertyParameter);
            case CurrNameForeign:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ExchangeRate:
                return read(fiscalProperty, fiscalPropertyParameter);
            case valVat:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Header:
                // This index check runs whether or not input checking is on. The parameter must be
                // exactly one digit, "0" to "9", and a null parameter throws NullPointerException
                // from matches.
                if (!fiscalPropertyParameter.matches("^[0-9]$")){
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(fiscalProperty, fiscalPropertyParameter);
            case Footer:
                if (!fiscalPropertyParameter.matches("^[0-9]$")){
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(fiscalProperty, fiscalPropertyParameter);
            case SenderAddress:
                return read(fiscalProperty, fiscalPropertyParameter);
            case nHeaderChanges:
                return read(fiscalProperty, fiscalPropertyParameter);
            case CheckFPDAddress:
                return read(fiscalProperty, fiscalPropertyParameter);
            case UserIsVatRegistered:
                return read(fiscalProperty, fiscalPropertyParameter);
            case IDnumber:
                return read(fiscalProperty, fiscalPropertyParameter);
            case TAXnumber:
                return read(fiscalProperty, fiscalPropertyParameter);
            case FMnumber:
                return read(fiscalProperty, fiscalPropertyParameter);
            case OperName:
                return read(fiscalProperty, fiscalPropertyParameter);
            case OperPasw:
                return read(fiscalProperty, fiscalPropertyParameter);
            case PayNamePgmbl:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Payment_forbidden:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DPxx_PluCode:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyNDB_value:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyNDB_percentage:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyOTS_value:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyOTS_percentage:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyOTS_forbidden:
                return read(fiscalProperty, fiscalPropertyParameter);
            case KeyNDB_forbidden:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ServPasw:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ServiceDate:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Unit_name:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Dept_name:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Dept_ext_name:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Dept_price:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Dept_vat:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ItemGroups_name:
                return read(fiscalProperty, fiscalPropertyParameter);
            case ItemsCount:
                return read(fiscalProperty, fiscalPropertyParameter);
            case EmptyLineAfterTotal:
                return read(fiscalProperty, fiscalPropertyParameter);
            case Bold_payments:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DblHeigh_totalinreg:
                return read(fiscalProperty, fiscalPropertyParameter);
            case PrnQuality:
                return read(fiscalProperty, fiscalPropertyParameter);
        case DublReceipts:
            return read(fiscalProperty, fiscalPropertyParameter);
        case IntUseReceipts:
            return read(fiscalProperty, fiscalPropertyParameter);
        case BarcodePrint:
            return read(fiscalProperty, fiscalPropertyParameter);
        case LogoPrint:
            return read(fiscalProperty, fiscalPropertyParameter);
        case ForeignPrint:
            return read(fiscalProperty, fiscalPropertyParameter);
        case VatSysByDefault:
            return read(fiscalProperty, fiscalPropertyParameter);
            case SimPin:   
                    return read(fiscalProperty, fiscalPropertyParameter);
            case ModemModel:
                return read(fiscalProperty, fiscalPropertyParameter);
            case APN:
                return read(fiscalProperty, fiscalPropertyParameter);
            case APN_User:
                return read(fiscalProperty, fiscalPropertyParameter);
            case APN_Pass:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LanMAC:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DHCPenable:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LAN_IP:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LAN_NetMask:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LAN_Gateway:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LANport_fpCommands:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LAN_PriDNS:
                return read(fiscalProperty, fiscalPropertyParameter);
            case LAN_SecDNS:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_AP_SSID:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_AP_Password:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_AP_Security:
                return read(fiscalProperty, fiscalPropertyParameter);
            case NetInterfaceAutoDetect:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_DHCPenable:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_IP:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_NetMask:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_Gateway:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_PriDNS:
                return read(fiscalProperty, fiscalPropertyParameter);
            case WLAN_SecDNS:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DiscountSystemCardName:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DiscountSystemCardNumber:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DiscountSystemPercentage:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtOFD:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtFNS:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtINNOFD:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtServerAddress:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtServerPort:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtFNReadingPeriod:
                return read(fiscalProperty, fiscalPropertyParameter);
            case DtFNConnectPeriod:
                return read(fiscalProperty, fiscalPropertyParameter);
            case param_1_user_line_1: return read(fiscalProperty, fiscalPropertyParameter);
            case param_1_user_line_2: return read(fiscalProperty, fiscalPropertyParameter);
            case param_1_user_line_3: return read(fiscalProperty, fiscalPropertyParameter);
            case param_1_user_line_4: return read(fiscalProperty, fiscalPropertyParameter);
            case param_2_address_line_1: return read(fiscalProperty, fiscalPropertyParameter);
            case param_2_address_line_2: return read(fiscalProperty, fiscalPropertyParameter);
            case param_2_address_line_3: return read(fiscalProperty, fiscalPropertyParameter);
            case param_2_address_line_4: return read(fiscalProperty, fiscalPropertyParameter);
            case param_3_inn: return read(fiscalProperty, fiscalPropertyParameter);
            case param_4_regid: return read(fiscalProperty, fiscalPropertyParameter);
            case param_6_vat_system: return read(fiscalProperty, fiscalPropertyParameter);
            case param_7_autonomus: return read(fiscalProperty, fiscalPropertyParameter);
            case param_8_auto_mode: return read(fiscalProperty, fiscalPropertyParameter);
            case param_9_sign_bso: return read(fiscalProperty, fiscalPropertyParameter);
            case param_10_sign_services: return read(fiscalProperty, fiscalPropertyParameter);
            case param_11_sign_crypto: return read(fiscalProperty, fiscalPropertyParameter);
            case param_12_sign_epays: return read(fiscalProperty, fiscalPropertyParameter);
            case param_13_automat_id: return read(fiscalProperty, fiscalPropertyParameter);
            case param_14_inspector_name: return read(fiscalProperty, fiscalPropertyParameter);
            case param_15_service_name: return read(fiscalProperty, fiscalPropertyParameter);
            case param_16_rereg_reason: return read(fiscalProperty, fiscalPropertyParameter);
            // Names without a case of their own are read in the same way as the listed ones.
            default: return read(fiscalProperty, fiscalPropertyParameter);

        }
    }

    /**
     * Command 253 in its "0" form sends the service password, e.g. "0\t1234\t". The check, made
     * only with checking on, needs 1 to 8 digits. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String servicePass) throws IOException, FiscalException, IllegalArgumentException {
        if ( getChkInputParams() && !servicePass.matches("^\\d{1,8}$") )
            throw new IllegalArgumentException("Wrong input data.Service Password not match.");

        String res = customCommand(253, "0"+"\t"+servicePass+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(responseParts.length);

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 253 in its "1" form sends the old and new passwords, e.g. "1\t1234\t5678\t"; with
     * checking on, each must be 4 to 8 digits. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant1Version0(String oldPass, String newPass) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!oldPass.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            if (!newPass.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
        }
        String res = customCommand(253, "1"+"\t"+oldPass+"\t"+newPass+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }
    /**
     * Command 253 in its "3" form, "3\t" with no further fields; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(253, "3"+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 253 in its "2" form, "2\t"; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {
        String res = customCommand(253, "2"+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        return response;
    }

    /**
     * Command 149 sends the mode plus a tab, e.g. "2\t". With checks on, the single character must
     * come from the class [0,2,3], which lists 0, 2 and 3. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command149Variant0Version0(String mode) throws IOException, FiscalException {
        if ( getChkInputParams() && !mode.matches("^[0,2,3]$") )
            throw new IllegalArgumentException("Wrong input data.Mode type not match.");

        String res = customCommand(149, mode+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);

        return response;
    }

    /**
     * Command 149 with a lone tab as payload; the second reply field is returned as CurrentMode.
     */
    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        String res = customCommand(149, "\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("CurrentMode", responseParts[1]);
        return response;
    }



    /**
     * Command 202 in its first form sends the packet size plus a tab, e.g. "512\t", and keeps the
     * second reply field under the key Chechsum. The data itself goes through
     * command202Variant1Version0.
     */
    @Override
    public FiscalResponse command202Variant0Version0(String packetSize) throws IOException, FiscalException {
        getChkInputParams();
        String res = customCommand(202, packetSize+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Chechsum", responseParts[1]);
        return response;
    }
    /**
     * Command 202 with a data block plus a tab, not checked; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command202Variant1Version0(String data) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(202, data+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        return response;
    }

    /**
     * Command 203 follows the same two-step shape as 202: this form sends the packet size and
     * returns Chechsum from the second reply field.
     */
    @Override
    public FiscalResponse command203Variant0Version0(String packetSize) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(203, packetSize+"\t");

        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});
        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Chechsum", responseParts[1]);
        return response;
    }
    /**
     * Command 203 data form: the data plus a tab, with only ErrorCode kept.
     */
    @Override
    public FiscalResponse command203Variant1Version0(String data) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(203, data+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0){
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }

    /**
     * Command 127 sends the address and password as two tab-terminated fields, neither checked;
     * only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command127Variant0Version0(String address, String password) throws IOException, FiscalException {
        String res = customCommand(127, address+"\t"+password+"\t");

        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        return response;
    }

    /**
     * Command 123 in its "1" form, "1\t"; reply fields 1 to 5 become SerialNumber, FiscalNumber,
     * Headerline1, Headerline2 and TAXnumber.
     */
    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        String res = customCommand(123, "1"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (responseParts.length > 0){
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1){
            response.put("SerialNumber", responseParts[1]);
        }
        if (responseParts.length > 2)
            response.put("FiscalNumber", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Headerline1", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Headerline2", responseParts[4]);
        if (responseParts.length > 5)
            response.put("TAXnumber", responseParts[5]);

        return response;
    }

    /**
     * Command 123 in its "3" form, "3\t"; reply fields 1 to 4 become BonFiscal, DateBonFiscal,
     * Znumber and Zdate.
     */
    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        String res = customCommand(123, "3"+"\t");
        String[] responseParts = split(res, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1) {
            response.put("BonFiscal", responseParts[1]);
        }
        if (responseParts.length > 2)
            response.put("DateBonFiscal", responseParts[2]);
        if (responseParts.length > 3)
            response.put("Znumber", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Zdate", responseParts[4]);
        return response;
    }
    /**
     * Command 124 sends start date, end date and document type, in that order, each closed by a
     * tab. Only the type is checked, as a single digit 0 to 4; the dates go out as given. Reply
     * fields 1 to 6 become StartDate, EndDate, RepFirstDoc, FirstDoc, RepLastDoc and LastDoc.
     */
    @Override
    public FiscalResponse command124Variant0Version0(String startDate, String endDate, String docType)
            throws IOException, FiscalException  {
        if (getChkInputParams()){
            if (!docType.matches("^([0-4])$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        }
        String res = customCommand(124, startDate+"\t"+endDate+"\t"+docType+"\t");

        FiscalResponse response = new FiscalResponse(7);
        String[] responseParts = split(res, new String[]{"\t"});
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1){
            response.put("StartDate", responseParts[1]);
        }
        if (responseParts.length > 2)
            response.put("EndDate", responseParts[2]);
        if (responseParts.length > 3)
            response.put("RepFirstDoc", responseParts[3]);
        if (responseParts.length > 4)
            response.put("FirstDoc", responseParts[4]);
        if (responseParts.length > 5)
            response.put("RepLastDoc", responseParts[5]);
        if (responseParts.length > 6)
            response.put("LastDoc", responseParts[6]);

        return response;
    }

    /**
     * Command 125 in its "0" form sends "0\t" plus document number and type, e.g. "0\t42\t1\t".
     * Reply fields 1 to 6 become DocNumber, RecReport, RecNumber, Date, Type and Znumber.
     */
    @Override
    public FiscalResponse command125Variant0Version0(String docNum, String docType) throws IOException, FiscalException {
        if (getChkInputParams()){
            // The number has 1 to 8 digits with no leading zero: "7", "42" and "12345678" pass,
            // while "0", "007" and "123456789" fail. The type must be one digit 0 to 4, or "20".
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if (!docType.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
        String res = customCommand(125, "0"+"\t"+docNum+"\t"+docType+"\t");

        FiscalResponse response = new FiscalResponse(7);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1){
            response.put("DocNumber", responseParts[1]);
        }
        if (responseParts.length > 2)
            response.put("RecReport", responseParts[2]);
        if (responseParts.length > 3)
            response.put("RecNumber", responseParts[3]);
        if (responseParts.length > 4)
            response.put("Date", responseParts[4]);
        if (responseParts.length > 5)
            response.put("Type", responseParts[5]);
        if (responseParts.length > 6)
            response.put("Znumber", responseParts[6]);

        return response;
    }

    /**
     * Command 125 in its "1" form with two empty fields, sent as "1\t\t\t"; the second reply field
     * is stored as TextData.
     */
    @Override
    public FiscalResponse command125Variant1Version0(String docNum) throws IOException, FiscalException {
        if (getChkInputParams()){
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        String res = customCommand(125, "1"+"\t"+"\t"+"\t");

        FiscalResponse response = new FiscalResponse(7);
        String[] responseParts = split(res, new String[]{"\t"});
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1)
            response.put("TextData", responseParts[1]);
        return response;
    }
    /**
     * Command 125 in its "2" form sends the document number and an empty field, e.g. "2\t42\t\t";
     * the second reply field is stored as Data.
     */
    @Override
    public FiscalResponse command125Variant2Version0(String docNum) throws IOException, FiscalException {
        if (getChkInputParams()){
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        String res = customCommand(125, "2"+"\t"+docNum+"\t"+"\t");

        FiscalResponse response = new FiscalResponse(7);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1){
            response.put("Data", responseParts[1]);
        }

        return response;
    }

    /**
     * Command 125 in its "3" form with number and type, e.g. "3\t42\t1\t", under the same checks
     * as the "0" form; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command125Variant3Version0(String docNum, String docType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if (!docType.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
        String res = customCommand(125, "3" + "\t" + docNum + "\t" + docType + "\t");

        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }

    /**
     * Command 125 with logFileName as the first field, followed by fromDate and toDate, each
     * closed by a tab. With checks on, fromDate must be a number of 1 to 8 digits with no leading
     * zero; toDate and logFileName are not checked. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command125Variant4Version0(String logFileName, String fromDate, String toDate)
            throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()){
            if (!fromDate.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1…99999999)");

        }
        String res = customCommand(125, logFileName+"\t"+fromDate+"\t"+toDate+"\t");

        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }

    /**
     * Command 125 with the field nextLog plus one, so "7" sends "8\t". Integer.parseInt throws
     * NumberFormatException for non-numeric text, and "2147483647" wraps to "-2147483648". The
     * second reply field becomes TextData.
     */
    @Override
    public FiscalResponse command125Variant5Version0(String nextLog) throws IOException, FiscalException {
        String res = customCommand(125, String.valueOf(Integer.parseInt(nextLog)+1) +"\t");

        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1)
            response.put("TextData", responseParts[1]);
        return response;
    }

    /**
     * Command 125 in its "13" form with a document range, e.g. "13\t10\t20\t". With checks on,
     * both ends need 1 to 8 digits without a leading zero. Only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command125Variant6Version0(String rdocStart, String rdocEnd) throws IOException, FiscalException {
        if (getChkInputParams()){
            if (!rdocStart.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
            if (!rdocEnd.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
        }
        String res = customCommand(125, "13"+"\t"+rdocStart+"\t"+rdocEnd+"\t");

        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }

    /**
     * Command 128 in its "0" form sends a field number and its data, e.g. "0\t3\tABC\t", without
     * checks; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command128Variant0Version0(String fieldNum, String Base64decoded) throws IOException, FiscalException {
        String res = customCommand(128, "0"+"\t"+fieldNum+"\t"+Base64decoded+"\t");
        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        return response;
    }

    /**
     * Command 128 in its "1" form, "1\t"; reply fields 1 and 2 become Base64Data and
     * DecodeBase64Len, both left as text.
     */
    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
        String res = customCommand(128, "1"+"\t");

        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});
        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1)
            response.put("Base64Data", responseParts[1]);
        if (responseParts.length > 2)
            response.put("DecodeBase64Len", responseParts[2]);
        
        return response;
    }

    /**
     * Command 128 with the "0" selector and a single field value, e.g. "0\t3\t", one field shorter
     * than command128Variant0Version0. The second reply field is stored as Base64Data.
     */
    @Override
    public FiscalResponse command128Variant2Version0(String field) throws IOException, FiscalException {
        String res = customCommand(128, "0"+"\t"+field+"\t");
        FiscalResponse response = new FiscalResponse(1);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1)
            response.put("Base64Data", responseParts[1]);
        return response;
    }

    /**
     * Command 204 packet-size form, e.g. "256\t"; the second reply field is kept as Chechsum.
     */
    @Override
    public FiscalResponse command204Variant0Version0(String packetSize) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(204, packetSize+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0)
            response.put("ErrorCode", responseParts[0]);
        if (responseParts.length > 1)
            response.put("Chechsum", responseParts[1]);
        return response;
    }

    /**
     * Command 204 data form: the data plus a tab, with only ErrorCode kept.
     */
    @Override
    public FiscalResponse command204Variant1Version0(String data) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(204, data+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }

    /**
     * Command 205 packet-size form, e.g. "256\t"; unlike the packet-size forms of 202 to 204, this
     * one keeps only ErrorCode.
     */
    @Override
    public FiscalResponse command205Variant0Version0(String packetSize)
            throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(205, packetSize+"\t");

        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }

        return response;
    }
    /**
     * Command 205 with p1 plus a tab. Here it is this second form that keeps the second reply
     * field as Chechsum.
     */
    @Override
    public FiscalResponse command205Variant1Version0(String p1) throws IOException, FiscalException{
        getChkInputParams();
        String res = customCommand(205, p1+"\t");
        FiscalResponse response = new FiscalResponse(2);
        String[] responseParts = split(res, new String[]{"\t"});

        if (responseParts.length > 0) {
            response.put("ErrorCode", responseParts[0]);
        }
        if (responseParts.length > 1) {
            response.put("Chechsum", responseParts[1]);
        }
        
        return response;
    }


    private boolean GetBit(byte value, int bitnumber){
        return (1 == ((value >> bitnumber) & 1));
    }
    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException{
        return null;
    }


    @Override
    public FiscalResponse command107Variant4Version0(String param) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant0Version0(String param1, String param2) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String param1) throws FiscalException, IOException {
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

    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }

    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }


}
