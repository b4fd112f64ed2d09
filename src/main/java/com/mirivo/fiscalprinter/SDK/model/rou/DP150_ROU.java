/*
 * Drives a fiscal printer by mapping each method to one numbered device command. Parameters are
 * joined into a string of tab-terminated fields and sent through the inherited customCommand. The
 * reply is split into positional fields, mostly on tabs, and copied into a FiscalResponse under
 * fixed keys, with the first field kept as ErrorCode. Regex and range checks run only while the
 * inherited ChkInputParams flag is on. The constructors switch that flag off through INIT, so
 * callers must turn it on to get validation; command 71 and Header/Footer reads check their input
 * regardless. Settings are read and written by name through command 255, where Command255Write
 * adds per-setting checks before calling write and Command255Read forwards every name to read.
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
 * Each instance hands its transport protocol to the superclass. Every command method does one
 * request-reply exchange through customCommand and builds a fresh FiscalResponse, so no receipt
 * state is kept in this class between calls.
 */
public class DP150_ROU extends FiscalDevice {


    /**
     * Upper bound used by the PLU checks of command 107: the test is strictly greater-than, so
     * "100000" passes and "100001" is rejected while input checks are on. The value is also
     * reported by getMaxProgrammablePLU and quoted in the error messages of commands 107 and 111.
     */
    private final int maxProgrammablePLU = 100000;
    /**
     * Reported by getMaxProgrammableKeys; no command in this class checks against it.
     */
    private final int maxProgrammableKeys = 8;

    private int deviceType;
    private int deviceDealerCode;
    private String deviceName;
    private String defaultOpPass;
    private String defaultTillNumber;
    private String defaultOpCode;
    private String serialNumber;
    private int hardwareVersion;
    private int countryCode;
    private int bootloaderVersion;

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


    private int oMajorVersion;
    private int oMinorVersion;
    private int oBuildNumber;

    /**
     * Create new instance of Fiscal Printer on the given transport protocol.
     * The protocol is closed if initialization fails.
     *
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public DP150_ROU(AbstractTransportProtocol protocol) throws IllegalArgumentException {
        super(protocol);
        // INIT runs only after the superclass has taken the protocol, so close() in the catch can
        // release it. The same exception object is rethrown, so the caller still sees the original
        // IllegalArgumentException or other runtime failure rather than a wrapped one.
        try {
            // Passing false switches input checking off, so every method that guards its
            // validation with getChkInputParams skips it until the caller calls
            // setChkInputParams(true).
            INIT(false,true);
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Only the input-check flag is applied from the arguments; the second argument is not used
     * here.
     */
    @Override
    protected void INIT(boolean ChkInputParams, boolean DEBUG) throws IllegalArgumentException {
        setChkInputParams(ChkInputParams);
    }

    /**
     * Create new instance of Fiscal Printer using a TransportProtocolV2
     * over the given streams.
     *
     * @throws IllegalArgumentException IllegalArgumentException
     */
    public DP150_ROU(InputStream input, OutputStream output) throws IOException, FiscalException, IllegalArgumentException {
        // The streams are wrapped in a new TransportProtocolV2 built with 1250 as its third
        // argument and passed to the protocol constructor, so the same close-on-failure path
        // applies.
        this(new TransportProtocolV2(input, output, 1250));
    }


    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        return null;
    }


    /**
     * Sends command 33 with an empty data string and keeps only the first tab-separated reply
     * field as ErrorCode; if the split yields no fields the response is returned with no keys.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String[] dataArray;
        dataArray = split(customCommand(33, ""), new String[]{"\t"});

        FiscalResponse fiscalResponse = new FiscalResponse(1);

        if (dataArray.length > 0) fiscalResponse.put("ErrorCode", dataArray[0]);

        return fiscalResponse;
    }


    /**
     * POSNumber is the whole data field and is sent without a trailing tab, unlike most commands
     * here, which end every field with a tab; concatenating with "" turns a null argument into the
     * text "null" instead of throwing.
     */
    @Override
    public FiscalResponse command35Variant0Version0(String POSNumber) throws IOException, FiscalException, IllegalArgumentException {

        String[] dataArray;
        dataArray = split(customCommand(35, POSNumber + ""), new String[]{"\t"});

        FiscalResponse fiscalResponse = new FiscalResponse(1);

        if (dataArray.length > 0) fiscalResponse.put("ErrorCode", dataArray[0]);

        return fiscalResponse;
    }

    /**
     * With checks on, printHeader may be empty, "0" or "1", because the ? makes the single digit
     * optional. It is sent as one tab-terminated field, e.g. "1\t". The second reply field, when
     * present, is stored as SlipNumber after ErrorCode.
     */
    @Override
    public FiscalResponse command38Variant0Version0(String printHeader) throws FiscalException, IOException, IllegalArgumentException {


        if (getChkInputParams()) if (!printHeader.matches("^[0-1]?$"))
            throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");


        String[] s = split(customCommand(38, printHeader + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("SlipNumber", s[1]);
        return fiscalResponse;

    }

    /**
     * Same exchange as command 38, but on command 39 with printFooter; e.g. "0" is sent as "0\t".
     * With checks off, any string goes out unchanged, and one containing a tab would reach the
     * device as extra fields.
     */
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws FiscalException, IOException, IllegalArgumentException {


        if (getChkInputParams()) if (!printFooter.matches("^[0-1]?$"))
            throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");


        String[] s = split(customCommand(39, printFooter + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("SlipNumber", s[1]);
        return fiscalResponse;

    }


    /**
     * Builds seven tab-terminated fields in the order text, bold, italic, double height, Code128,
     * alignment, DlineH. For text "Total" with alignment "1" and every other field "0", the data
     * is "Total\t0\t0\t0\t0\t1\t0\t". Code128 is the one field with no check, and only ErrorCode
     * comes back.
     */
    @Override
    public FiscalResponse command42Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String Code128, String Alignment, String DlineH) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            // [\w|\W] matches any character, so this only limits InputText to 0 to 48 characters;
            // matches() needs the whole string to fit, so a 49-character text fails.
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.InputText text not 0\u202648 symbols");

            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            // Alignment accepts "", "0", "1" or "2"; the other style flags accept only "", "0" or
            // "1".
            if (!Alignment.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            if (!DlineH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
        }
        String s1 = InputText + "\t";
        s1 += Bold + "\t";
        s1 += Italic + "\t";
        s1 += DoubleH + "\t";
        s1 += Code128 + "\t";
        s1 += Alignment + "\t";
        s1 += DlineH + "\t";
        String[] s2 = split(customCommand(42, s1), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Writes one header line as "W\t<LineNumber>\t<HeaderText>\t". With checks on, "^[1-9]|10$" is
     * an alternation, and because matches() tests the whole string it accepts exactly "1" to "9"
     * or "10"; "0", "11" and "01" are rejected. The header text follows the same any-character, 0
     * to 48 limit as command 42.
     */
    @Override
    public FiscalResponse command43Variant0Version0(String LineNumber, String HeaderText) throws FiscalException, IOException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!LineNumber.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");

            if (!HeaderText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
        }
        String s1 = "W\t" + LineNumber + "\t";
        s1 += HeaderText + "\t";
        String[] s2 = split(customCommand(43, s1), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * The "I" form of command 43 takes no further data; after ErrorCode the reply positions are
     * mapped to HdrChanges, MaxHdrChanges and MaxHdrLines in that order.
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws FiscalException, IOException, IllegalArgumentException {

        String Command = "I\t";
        String[] s = split(customCommand(43, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("HdrChanges", s[1]);
        if (s.length > 2) fiscalResponse.put("MaxHdrChanges", s[2]);
        if (s.length > 3) fiscalResponse.put("MaxHdrLines", s[3]);
        return fiscalResponse;
    }

    /**
     * Sends only "W\t", with no line number or text fields, and keeps ErrorCode from the reply.
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws FiscalException, IOException {
        String Command = "W\t";
        String[] s = split(customCommand(43, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;
    }


    /**
     * The "R" form reads one stored header entry and is sent as "R\t<Param2>\t<Param3>\t". With
     * checks on, Param2 follows the 1 to 10 rule of the "W" form, and Param3 must be a digit 1 to
     * 9 optionally followed by a digit 0 to 6, e.g. "7" or "16". The reply gives Text, nZep and
     * DateTime after ErrorCode.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String Param1, String Param2, String Param3) throws FiscalException, IOException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!Param2.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
            if (!Param3.matches("^[1-9]{1}[0-6]?$"))
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1\u202616");
        }

        String Command = "R" + "\t" + Param2 + "\t";
        Command += Param3 + "\t";
        String[] s = split(customCommand(43, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(4);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Text", s[1]);
        if (s.length > 2) fiscalResponse.put("nZep", s[2]);
        if (s.length > 3) fiscalResponse.put("DateTime", s[3]);
        return fiscalResponse;
    }

    /**
     * With checks on, the count must be 1 to 99 with no leading zero, because the first digit
     * comes from [1-9]; "0" and "07" fail while "7" and "70" pass. It is sent as "<n>\t".
     */
    @Override
    public FiscalResponse command44Variant0Version0(String NumberLinesToFeed) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!NumberLinesToFeed.matches("^([1-9][0-9]?)$"))
                throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1\u202699]");

        String[] s2 = split(customCommand(44, NumberLinesToFeed + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Command 45 carries no data; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(45, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Command 46 carries no data; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(46, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * With checks on, the display text is limited to 20 characters of any kind, using the same
     * any-character class as command 42. It is sent without a trailing tab, and "" + DisplayText
     * turns null into the text "null".
     */
    @Override
    public FiscalResponse command47Variant0Version0(String DisplayText) throws FiscalException, IOException, IllegalArgumentException {

        if (getChkInputParams()) if (!DisplayText.matches("^[\\w|\\W]{0,20}"))
            throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");

        String[] s2 = split(customCommand(47, "" + DisplayText), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Command 48 sends five tab-terminated fields in fixed order: receipt number, till, operator,
     * password, POS number. None is validated here, so argument order must match the device's
     * field order. The reply gives SlipNumber, nZrep and nFNum after ErrorCode, each stored only
     * when the reply has that many fields.
     */
    @Override
    public FiscalResponse command48Variant0Version0(String UniqueReceiptNumber, String TillNumber, String Operator, String Password, String POSNumber) throws FiscalException, IOException, IllegalArgumentException {
        String Command = UniqueReceiptNumber + "\t";
        Command += TillNumber + "\t";
        Command += Operator + "\t";
        Command += Password + "\t";
        Command += POSNumber + "\t";
        String[] s2 = split(customCommand(48, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(4);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SlipNumber", s2[1]);
        if (s2.length > 2) fiscalResponse.put("nZrep", s2[2]);
        if (s2.length > 3) fiscalResponse.put("nFNum", s2[3]);
        return fiscalResponse;
    }


    /**
     * Same first five fields as command 48, followed by CustomerTill and the two storno arguments,
     * eight tab-terminated fields in all. The reply is mapped exactly as for command 48.
     */
    @Override
    public FiscalResponse command49Variant0Version0(String UniqueReceiptNumber, String TillNumber, String Operator, String Password, String POSNumber, String CustomerTill, String Storno, String STORNO) throws FiscalException, IOException, IllegalArgumentException {
        String Command = UniqueReceiptNumber + "\t";
        Command += TillNumber + "\t";
        Command += Operator + "\t";
        Command += Password + "\t";
        Command += POSNumber + "\t";
        Command += CustomerTill + "\t";
        Command += Storno + "\t";
        Command += STORNO + "\t";
        String[] s2 = split(customCommand(49, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(4);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SlipNumber", s2[1]);
        if (s2.length > 2) fiscalResponse.put("nZrep", s2[2]);
        if (s2.length > 3) fiscalResponse.put("nFNum", s2[3]);
        return fiscalResponse;
    }

    /**
     * Command 50 takes no data. The reply is read positionally as nZreport, the seven values TaxA
     * to TaxG, and DateTime. A shorter reply leaves the later keys unset; for example, four fields
     * fill only ErrorCode, nZreport, TaxA and TaxB.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(50, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(10);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("nZreport", s2[1]);
        if (s2.length > 2) fiscalResponse.put("TaxA", s2[2]);
        if (s2.length > 3) fiscalResponse.put("TaxB", s2[3]);
        if (s2.length > 4) fiscalResponse.put("TaxC", s2[4]);
        if (s2.length > 5) fiscalResponse.put("TaxD", s2[5]);
        if (s2.length > 6) fiscalResponse.put("TaxE", s2[6]);
        if (s2.length > 7) fiscalResponse.put("TaxF", s2[7]);
        if (s2.length > 8) fiscalResponse.put("TaxG", s2[8]);
        if (s2.length > 9) fiscalResponse.put("DateTime", s2[9]);
        return fiscalResponse;
    }


    /**
     * Sends receipt number, till, operator and password as four tab-terminated fields; the reply
     * gives SlipNumber, Subtotal and then TaxA to TaxG.
     */
    @Override
    public FiscalResponse command51Variant0Version0(String UniqueReceiptNumber, String TillNumber, String Operator, String Password) throws FiscalException, IOException, IllegalArgumentException {
        String Command = UniqueReceiptNumber + "\t";
        Command += TillNumber + "\t";
        Command += Operator + "\t";
        Command += Password + "\t";
        String[] s2 = split(customCommand(51, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(10);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SlipNumber", s2[1]);
        if (s2.length > 2) fiscalResponse.put("Subtotal", s2[2]);
        if (s2.length > 3) fiscalResponse.put("TaxA", s2[3]);
        if (s2.length > 4) fiscalResponse.put("TaxB", s2[4]);
        if (s2.length > 5) fiscalResponse.put("TaxC", s2[5]);
        if (s2.length > 6) fiscalResponse.put("TaxD", s2[6]);
        if (s2.length > 7) fiscalResponse.put("TaxE", s2[7]);
        if (s2.length > 8) fiscalResponse.put("TaxF", s2[8]);
        if (s2.length > 9) fiscalResponse.put("TaxG", s2[9]);
        return fiscalResponse;
    }

    /**
     * One of two overloads on command 53 with different data layouts: this one sends till and
     * operator, the next sends type, amount and till. Both map Status and Amount after ErrorCode.
     */
    @Override
    public FiscalResponse command53Variant0Version0(String TillNumber, String Operator) throws FiscalException, IOException, IllegalArgumentException {
        String Command = TillNumber + "\t";
        Command += Operator + "\t";
        String[] s = split(customCommand(53, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Status", s[1]);
        if (s.length > 2) fiscalResponse.put("Amount", s[2]);
        return fiscalResponse;
    }


    /**
     * Sends "<Type>\t<Amount>\t<TillNumber>\t" with no checks; for example, type "1", amount
     * "10.00" and till "1" give "1\t10.00\t1\t".
     */
    @Override
    public FiscalResponse command53Variant0Version1(String Type, String Amount, String TillNumber) throws FiscalException, IOException, IllegalArgumentException {
        String Command = Type + "\t";
        Command += Amount + "\t";
        Command += TillNumber + "\t";
        String[] s = split(customCommand(53, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Status", s[1]);
        if (s.length > 2) fiscalResponse.put("Amount", s[2]);
        return fiscalResponse;
    }

    /**
     * Like command 42 without the DlineH field: six tab-terminated fields, with the same
     * 48-character text limit, 0/1 style flags and 0 to 2 alignment rule when checks are on.
     */
    @Override
    public FiscalResponse command54Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String Code128, String Alignment) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0\u202648 symbols");
            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignment.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
        }
        String Command = InputText + "\t";
        Command += Bold + "\t";
        Command += Italic + "\t";
        Command += DoubleH + "\t";
        Command += Code128 + "\t";
        Command += Alignment + "\t";
        String[] s = split(customCommand(54, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;
    }

    /**
     * Command 56 takes no data; the reply is mapped to SlipNumber, nZrep and nFNum, as in command
     * 48.
     */
    @Override
    public FiscalResponse command56Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(56, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(4);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SlipNumber", s2[1]);
        if (s2.length > 2) fiscalResponse.put("nZrep", s2[2]);
        if (s2.length > 3) fiscalResponse.put("nFNum", s2[3]);
        return fiscalResponse;
    }


    /**
     * Uses the same five-field layout as command 48 on command 58, but keeps only SlipNumber from
     * the reply after ErrorCode.
     */
    @Override
    public FiscalResponse command58Variant0Version0(String UniqueReceiptNumber, String TillNumber, String Operator, String Password, String POSNumber) throws FiscalException, IOException, IllegalArgumentException {
        String Command = UniqueReceiptNumber + "\t";
        Command += TillNumber + "\t";
        Command += Operator + "\t";
        Command += Password + "\t";
        Command += POSNumber + "\t";
        String[] s2 = split(customCommand(58, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SlipNumber", s2[1]);
        return fiscalResponse;
    }


    /**
     * Command 60 carries no data; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(60, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * With checks on, DateTime is parsed with the pattern dd-MM-yy HH:mm:ss only to reject bad
     * input, and a ParseException becomes an IllegalArgumentException carrying the parser's
     * message. The parsed Date is discarded, and the caller's own string is sent, e.g. "05-03-24
     * 14:30:15\t". SimpleDateFormat is lenient by default, so out-of-range parts such as day 32
     * roll over instead of failing.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String DateTime) throws FiscalException, IOException, IllegalArgumentException {

        if (getChkInputParams()) try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            format.parse(DateTime);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Wrong input data." + e.getMessage());
        }

        String Command = DateTime + "\t";
        String[] s2 = split(customCommand(61, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * Reads the clock. The reply is split on tab, space, colon and dash so that a date and time
     * such as "05-03-24 14:30:15" yield separate Day, Month, Year, Hour, Min and Sec fields, with
     * an optional eighth field stored as DST.
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String s1 = customCommand(62, "");
        String[] s2 = split(s1, new String[]{"\t", " ", ":", "-"});
        // A reply that begins with a minus sign would have its sign split off by the "-"
        // separator, so such replies are split on tabs only and the whole signed code lands in
        // ErrorCode, with no date keys filled.
        if (s1.startsWith("-")) s2 = split(s1, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        if (s2.length > 0) {
            fiscalResponse.put("ErrorCode", s2[0]);
            // The raw unsplit reply is stored as well, but only when the error code is "0".
            // substring(1) drops the first character of the reply and trim() the surrounding tabs.
            if (s2[0].equals("0")) fiscalResponse.put("dateTime", s1.substring(1, s1.length()).trim());
        }
        // For reply "0\t05-03-24 14:30:15\t" the full split gives 0, 05, 03, 24, 14, 30, 15, so
        // Day is "05", Year "24" and Sec "15".
        if (s2.length > 1) fiscalResponse.put("Day", s2[1]);
        if (s2.length > 2) fiscalResponse.put("Month", s2[2]);
        if (s2.length > 3) fiscalResponse.put("Year", s2[3]);
        if (s2.length > 4) fiscalResponse.put("Hour", s2[4]);
        if (s2.length > 5) fiscalResponse.put("Min", s2[5]);
        if (s2.length > 6) fiscalResponse.put("Sec", s2[6]);
        if (s2.length > 7) fiscalResponse.put("DST", s2[7]);
        return fiscalResponse;
    }

    /**
     * Number selects which set of totals comes back; with checks on it must be one digit 0 to 3.
     * It is sent as "<Number>\t", and the reply is read as nRep, SumA to SumG, SumSInv and Date,
     * eleven positions in all.
     */
    @Override
    public FiscalResponse command64Variant0Version0(String Number) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!Number.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");

        String Command = Number + "\t";
        String[] s2 = split(customCommand(64, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(11);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("nRep", s2[1]);
        if (s2.length > 2) fiscalResponse.put("SumA", s2[2]);
        if (s2.length > 3) fiscalResponse.put("SumB", s2[3]);
        if (s2.length > 4) fiscalResponse.put("SumC", s2[4]);
        if (s2.length > 5) fiscalResponse.put("SumD", s2[5]);
        if (s2.length > 6) fiscalResponse.put("SumE", s2[6]);
        if (s2.length > 7) fiscalResponse.put("SumF", s2[7]);
        if (s2.length > 8) fiscalResponse.put("SumG", s2[8]);
        if (s2.length > 9) fiscalResponse.put("SumSInv", s2[9]);
        if (s2.length > 10) fiscalResponse.put("Date", s2[10]);
        return fiscalResponse;
    }


    /**
     * Uses the same 0 to 3 selector as command 64, but it is sent with no trailing tab. Eight
     * reply positions map to ErrorCode, nRep and Sum1 to Sum6; substring(0) returns the same text,
     * so each value is stored unchanged.
     */
    @Override
    public FiscalResponse command65Variant0Version0(String Number) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!Number.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");

        String Command = "" + Number;
        String[] s2 = split(customCommand(65, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0].substring(0));
        if (s2.length > 1) fiscalResponse.put("nRep", s2[1].substring(0));
        if (s2.length > 2) fiscalResponse.put("Sum1", s2[2].substring(0));
        if (s2.length > 3) fiscalResponse.put("Sum2", s2[3].substring(0));
        if (s2.length > 4) fiscalResponse.put("Sum3", s2[4].substring(0));
        if (s2.length > 5) fiscalResponse.put("Sum4", s2[5].substring(0));
        if (s2.length > 6) fiscalResponse.put("Sum5", s2[6].substring(0));
        if (s2.length > 7) fiscalResponse.put("Sum6", s2[7].substring(0));
        return fiscalResponse;
    }

    /**
     * Command 68 carries no data; the second reply field is stored as ReportsLeft.
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(68, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("ReportsLeft", s2[1]);
        return fiscalResponse;
    }


    /**
     * With checks on, reportType must match the inherited pattern _regExReports, which is also
     * echoed in the error message. The reply maps to nRep, six totals TotA to TotF, TotEXEPTAT,
     * TotSInv and VatSInv.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String reportType) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!reportType.matches(_regExReports))
                throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
        }

        String command = reportType + "\t";
        String[] s2 = split(customCommand(69, command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(28);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("nRep", s2[1]);
        if (s2.length > 2) fiscalResponse.put("TotA", s2[2]);
        if (s2.length > 3) fiscalResponse.put("TotB", s2[3]);
        if (s2.length > 4) fiscalResponse.put("TotC", s2[4]);
        if (s2.length > 5) fiscalResponse.put("TotD", s2[5]);
        if (s2.length > 6) fiscalResponse.put("TotE", s2[6]);
        if (s2.length > 7) fiscalResponse.put("TotF", s2[7]);
        if (s2.length > 8) fiscalResponse.put("TotEXEPTAT", s2[8]);
        if (s2.length > 9) fiscalResponse.put("TotSInv", s2[9]);
        if (s2.length > 10) fiscalResponse.put("VatSInv", s2[10]);
        return fiscalResponse;
    }


    /**
     * With checks on, OperationType must be one digit 0 to 3. CheckAmount may have up to seven
     * integer digits and an optional point with up to two decimals: "150.5" and "150." pass, ".5"
     * and "150.505" fail. The response is sized from the number of reply fields and reads CashSum,
     * CashIn and CashOut.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String OperationType, String CheckAmount) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!OperationType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0\u20263]");

            if (!CheckAmount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$"))
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00\u20269999999.99) ");

        }

        String Command = OperationType + "\t";
        Command += CheckAmount + "\t";
        String[] s2 = split(customCommand(70, Command), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("CashSum", s2[1]);
        if (s2.length > 2) fiscalResponse.put("CashIn", s2[2]);
        if (s2.length > 3) fiscalResponse.put("CashOut", s2[3]);
        return fiscalResponse;
    }


    /**
     * Unlike most commands, InfoType is validated whatever the ChkInputParams flag says: it must
     * be a single digit 0 to 6. It is sent as "<InfoType>\t", and only ErrorCode is kept from the
     * reply.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String InfoType) throws FiscalException, IOException, IllegalArgumentException {
        if (!InfoType.matches("^[0-6]$"))
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0\u20266)");
        String s2 = customCommand(71, InfoType + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }


    /**
     * With checks on, FiscalSerialNumber is limited to 10 and VatNumber to 18 characters; '.' does
     * not match line terminators, so a value with a newline fails. PlaceOfSale is not checked. The
     * three values are sent in that order, each tab-terminated.
     */
    @Override
    public FiscalResponse command72Variant0Version0(String FiscalSerialNumber, String VatNumber, String PlaceOfSale) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!FiscalSerialNumber.matches("^.{0,10}$"))
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");

            if (!VatNumber.matches("^.{0,18}$"))
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
        }

        String Command = FiscalSerialNumber + "\t";
        Command += VatNumber + "\t";
        Command += PlaceOfSale + "\t";
        String s2 = customCommand(72, Command);
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }


    /**
     * Command 74 takes no data; the second reply field is stored as StatusBytes text, and no bit
     * decoding happens in this method.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(74, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("StatusBytes", s2[1]);
        return fiscalResponse;
    }

    /**
     * No data is sent. After ErrorCode, up to seven positions describe the current receipt:
     * IsOpen, Number, FnumberRep, FNumber, Items, Amount and Payed, in that order.
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(76, "");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("IsOpen", ss[1]);
        if (ss.length > 2) fiscalResponse.put("Number", ss[2]);
        if (ss.length > 3) fiscalResponse.put("FnumberRep", ss[3]);
        if (ss.length > 4) fiscalResponse.put("FNumber", ss[4]);
        if (ss.length > 5) fiscalResponse.put("Items", ss[5]);
        if (ss.length > 6) fiscalResponse.put("Amount", ss[6]);
        if (ss.length > 7) fiscalResponse.put("Payed", ss[7]);
        return fiscalResponse;
    }


    /**
     * Password and PLU number go out as two tab-terminated fields with no checks; only ErrorCode
     * is read back.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String OperatorPassword, String RegisteringPLUNumber) throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(80, OperatorPassword + "\t" + RegisteringPLUNumber + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * With checks on, each of the five rates is parsed with Double.valueOf and must lie in 0 to
     * 100.02 inclusive: "19.00" passes and "100.5" fails. A non-numeric rate makes Double.valueOf
     * throw NumberFormatException, itself an IllegalArgumentException, so it escapes with the
     * parser's message instead of the range message. The reply's second field is RemainingChanges.
     */
    @Override
    public FiscalResponse command83Variant0Version0(String Tax1, String Tax2, String Tax3, String Tax4, String Tax5) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            double d = Double.valueOf(Tax1);
            if (0 > d || d > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            d = Double.valueOf(Tax2);
            if (0 > d || d > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            d = Double.valueOf(Tax3);
            if (0 > d || d > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            d = Double.valueOf(Tax4);
            if (0 > d || d > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            d = Double.valueOf(Tax5);
            if (0 > d || d > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }
        String[] s = split(customCommand(83, Tax1 + "\t" + Tax2 + "\t" + Tax3 + "\t" + Tax4 + "\t" + Tax5 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("RemainingChanges", s[1]);
        return fiscalResponse;
    }


    /**
     * The command 84 barcode methods share the data layout "<type>\t<data>\t". This one uses type
     * 1 and, with checks on, exactly eight digits; e.g. "12345670" sends "1\t12345670\t".
     */
    @Override
    public FiscalResponse command84Variant0Version0(String BarcodeData) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!BarcodeData.matches("^\\d{8}$"))
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");

        String Command = "1" + "\t";
        Command += BarcodeData;
        String[] s2 = split(customCommand(84, Command + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * Type 2 of command 84; with checks on, the data must be exactly thirteen digits.
     */
    @Override
    public FiscalResponse command84Variant0Version1(String BarcodeData) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!BarcodeData.matches("^\\d{13}$"))
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");

        String Command = "2" + "\t";
        Command += BarcodeData;
        String[] s2 = split(customCommand(84, Command + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Type 3: with checks on, the data must be 3 to 31 characters in the range 0x20 to 0x7F, so a
     * tab or any non-ASCII letter fails.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String BarcodeData) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!BarcodeData.matches("^[\\x20-\\x7F]{3,31}$"))
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");

        String Command = "3" + "\t";
        Command += BarcodeData;
        String[] s2 = split(customCommand(84, Command + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * Type 4 uses the same character range as type 3 but allows 3 to 279 characters.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String BarcodeData) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!BarcodeData.matches("^[\\x20-\\x7F]{3,279}$"))
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");

        String Command = "4" + "\t";
        Command += BarcodeData;
        String[] s2 = split(customCommand(84, Command + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Type 4 with an extra tab-terminated BarcodeName after the data, "4\t<data>\t<name>\t"; the
     * name is not checked.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String BarcodeData, String BarcodeName) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (!BarcodeData.matches("^[\\x20-\\x7F]{3,279}$"))
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");

        String Command = "4" + "\t";
        Command += BarcodeData + "\t";
        Command += BarcodeName;
        String[] s2 = split(customCommand(84, Command + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;

    }

    /**
     * Command 86 takes no data; the second reply field is stored as the date-time value.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(86, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("DateTime ", s2[1]);
        return fiscalResponse;
    }


    /**
     * With checks on, ItemGroupNumber may be empty or one or two digits, "0" to "99" including
     * "00". The reply gives TotSales, TotSum and Name after ErrorCode.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String ItemGroupNumber) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!ItemGroupNumber.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of item group (0\u202699)");
        }
        String[] s2 = split(customCommand(87, ItemGroupNumber + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("TotSales", s2[1]);
        if (s2.length > 2) fiscalResponse.put("TotSum", s2[2]);
        if (s2.length > 3) fiscalResponse.put("Name", s2[3]);
        return fiscalResponse;
    }


    /**
     * Same rule and reply layout as command 87, applied to a department number on command 88.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String DepartmentNumber) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!DepartmentNumber.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of department (0\u202699)");
        }
        String[] s2 = split(customCommand(88, DepartmentNumber + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(6);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("TotSales", s2[1]);
        if (s2.length > 2) fiscalResponse.put("TotSum", s2[2]);
        if (s2.length > 3) fiscalResponse.put("Name", s2[3]);
        return fiscalResponse;
    }

    /**
     * This reply is split on commas rather than tabs, so ErrorCode is the text before the first
     * comma and Records the text between the first and second. With checks on, the argument must
     * be exactly "0" or "1".
     */
    @Override
    public FiscalResponse command89Variant0Version0(String WriteOrRead) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!WriteOrRead.matches("^[0-1]$"))
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
        }

        String s2 = customCommand(89, WriteOrRead + "\t");
        String[] ss = split(s2, new String[]{","});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("Records", ss[1]);
        return fiscalResponse;
    }

    /**
     * With checks on, the argument may be empty or "1". The reply is read as Name, FwRev, FwDate,
     * FwTime, Checksum, Sw and SerialNumber after ErrorCode.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String WriteOrRead) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!WriteOrRead.matches("^[1]?$"))
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
        }

        String s2 = customCommand(90, WriteOrRead + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("Name", ss[1]);
        if (ss.length > 2) fiscalResponse.put("FwRev", ss[2]);
        if (ss.length > 3) fiscalResponse.put("FwDate", ss[3]);
        if (ss.length > 4) fiscalResponse.put("FwTime", ss[4]);
        if (ss.length > 5) fiscalResponse.put("Checksum", ss[5]);
        if (ss.length > 6) fiscalResponse.put("Sw", ss[6]);
        if (ss.length > 7) fiscalResponse.put("SerialNumber", ss[7]);
        return fiscalResponse;
    }


    /**
     * The "#" form of command 90 returns identity fields: DevType, Country, DevName, Major, Minor,
     * Build and DevNumber, then hardware and bootloader versions. The values are only placed in
     * the response.
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(90, "#\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(10);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("DevType", ss[1]);
        if (ss.length > 2) fiscalResponse.put("Country", ss[2]);
        if (ss.length > 3) fiscalResponse.put("DevName", ss[3]);
        if (ss.length > 4) fiscalResponse.put("Major", ss[4]);
        if (ss.length > 5) fiscalResponse.put("Minor", ss[5]);
        if (ss.length > 6) fiscalResponse.put("Build", ss[6]);
        if (ss.length > 7) fiscalResponse.put("DevNumber", ss[7]);
        if (ss.length > 8) fiscalResponse.put("HardwareVer ", ss[8]);
        if (ss.length > 9) fiscalResponse.put("BootloaderVer  ", ss[9]);
        return fiscalResponse;
    }

    /**
     * An empty Command sends no data at all; any other value is sent with one trailing tab, e.g.
     * "X" becomes "X\t". A null Command throws NullPointerException at length(). The second reply
     * field is stored as Country.
     */
    @Override
    public FiscalResponse command91Variant0Version0(String Command) throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(91, Command.length() > 0 ? Command + "\t" : "");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("Country", ss[1]);
        return fiscalResponse;
    }

    /**
     * The serial number is sent as one tab-terminated field with no checks; only ErrorCode is
     * kept.
     */
    @Override
    public FiscalResponse command92Variant0Version0(String DeviceSerialNumber) throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(92, DeviceSerialNumber + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }

    /**
     * With checks on, both dates must be empty or in D-M-YY form with day 1 to 31 and month 1 to
     * 12, one or two digits each, e.g. "5-3-24" or "05-03-24". Option is sent unchecked. The data
     * is "<Option>\t<from>\t<to>\t".
     */
    @Override
    public FiscalResponse command94Variant0Version0(String Option, String FromDate, String ToDate) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!FromDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            if (!ToDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
        }

        String Command = Option + "\t";

        String s2 = customCommand(94, Command + FromDate + "\t" + ToDate + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }

    /**
     * Sends fixed option 3 with both dates empty, "3\t\t\t"; the second reply field becomes
     * TextData.
     */
    @Override
    public FiscalResponse command94Variant1Version0() throws FiscalException, IOException, IllegalArgumentException {
        getChkInputParams();
        String[] ss = split(customCommand(94, "3\t" + "\t" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (ss.length > 0)
            fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1)
            fiscalResponse.put("TextData", ss[1]);
        return fiscalResponse;
    }


    /**
     * reportDetail must be "0", "1", "10" or "11": the pattern is an alternation of ^[0-1], 10 and
     * 11$, and matches() needs the whole string. fromDate and toDate may be empty or digits only.
     * The data is "<detail>\t<from>\t<to>\t", e.g. "1\t100\t120\t".
     */
    @Override
    public FiscalResponse command95Variant0Version0(String reportDetail, String fromDate, String toDate) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!reportDetail.matches("^[0-1]|10|11$"))
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            if (!fromDate.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            if (!toDate.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }

        String Command = reportDetail + "";
        Command += "\t" + fromDate;
        Command += "\t" + toDate;
        String s2 = customCommand(95, Command + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }

    /**
     * Sends option 3 with both limits empty and reads TextData, mirroring the fixed form of
     * command 94.
     */
    @Override
    public FiscalResponse command95Variant0Version2() throws FiscalException, IOException, IllegalArgumentException {
        String[] ss = split(customCommand(95, "3\t" + "\t" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("TextData", ss[1]);
        return fiscalResponse;
    }


    /**
     * Command 99 takes no data; the second reply field is stored as TAXnumber.
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] ss = split(customCommand(99, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("TAXnumber", ss[1]);
        return fiscalResponse;
    }


    /**
     * With checks on, the code must be a minus sign followed by up to eight digits, e.g. "-1". It
     * is sent without a trailing tab, and the reply gives Code and an error message text after
     * ErrorCode.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String ErrorCode) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!ErrorCode.matches("^-[\\d]{0,8}$"))
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
        }
        String s2 = customCommand(100, "" + ErrorCode);
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("Code", ss[1]);
        if (ss.length > 2) fiscalResponse.put("ErrorMessage ", ss[2]);
        return fiscalResponse;
    }

    /**
     * With checks on, OperatorNumber may be "0", "1" to "30", or zero-padded "01" to "09", and
     * passwords must be 4 to 8 digits. The data is "<op>\t<old>\t<new>\t", so a null OldPassword
     * leaves the middle field empty.
     */
    @Override
    public FiscalResponse command101Variant0Version0(String OperatorNumber, String OldPassword, String NewPassword) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!OperatorNumber.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");
            // A null old password skips its check and is sent as an empty field.
            if (OldPassword != null)
                if (!OldPassword.matches("^[\\d]{4,8}$"))
                    throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");
            if (!NewPassword.matches("^[\\d]{4,8}$"))
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");
        }

        String Command = OperatorNumber + "";
        Command += "\t" + (OldPassword != null ? OldPassword : "");
        Command += "\t" + NewPassword;
        String s2 = customCommand(101, Command + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }

    /**
     * Command 103 takes no data; the reply positions after ErrorCode are read as SumVATA to
     * SumVATF, SumEXCEPTAT and Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(103, ""), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("SumVATA", s2[1]);
        if (s2.length > 2) fiscalResponse.put("SumVATB", s2[2]);
        if (s2.length > 3) fiscalResponse.put("SumVATC", s2[3]);
        if (s2.length > 4) fiscalResponse.put("SumVATD", s2[4]);
        if (s2.length > 5) fiscalResponse.put("SumVATE", s2[5]);
        if (s2.length > 6) fiscalResponse.put("SumVATF", s2[6]);
        if (s2.length > 7) fiscalResponse.put("SumEXCEPTAT", s2[7]);
        if (s2.length > 8) fiscalResponse.put("Inv", s2[8]);
        return fiscalResponse;
    }

    /**
     * With checks on, both operator bounds may be empty or 1 to 30, with a leading zero allowed
     * below 10, and ZeroReg may be empty, "0" or "1". The data is "<first>\t<last>\t<zero>\t",
     * e.g. "1\t30\t0\t".
     */
    @Override
    public FiscalResponse command105Variant0Version0(String firstOpNumber, String endOpNumber, String ZeroReg) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!firstOpNumber.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.First operator is not (1\u202630)");
            if (!endOpNumber.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1\u202630)");
            if (!ZeroReg.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
        }

        String Command = firstOpNumber + "";
        Command += "\t" + endOpNumber;
        Command += "\t" + ZeroReg;
        String s2 = customCommand(105, Command + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(ss.length);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        return fiscalResponse;
    }


    /**
     * With checks on, Length is parsed as an int and must not exceed 65535; a non-numeric value
     * makes parseInt throw NumberFormatException. The original string, not the parsed number, is
     * sent as "<Length>\t".
     */
    @Override
    public FiscalResponse command106Variant0Version0(String Length) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams())
            if (Integer.parseInt(Length) > 65535)
                throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0\u202665535)");
        String[] s2 = split(customCommand(106, Length + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * The "I" form of command 107 reports Total, Prog and NameLen after ErrorCode.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(107, "I\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(4);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("Total", s2[1]);
        if (s2.length > 2) fiscalResponse.put("Prog", s2[2]);
        if (s2.length > 3) fiscalResponse.put("NameLen", s2[3]);
        return fiscalResponse;
    }


    /**
     * Programs one PLU with the "P" form: fourteen tab-terminated fields follow "P", PLU code
     * first and measure unit last. With checks on, the only numeric parse is Integer.parseInt on
     * PLUCode. Its NumberFormatException is caught and rethrown as an IllegalArgumentException
     * with a generic message, while each pattern check throws its own message directly.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String PLUCode, String VATGroup, String DepartmentNumber, String StockGroup, String PriceType, String Price, String StockQuantity, String StockQuantity2, String Barcode1, String Barcode2, String Barcode3, String Barcode4, String ItemName, String MeasureUnit) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) try {
            // PLU "100000" passes and "100001" fails, matching maxProgrammablePLU.
            if (Integer.parseInt(PLUCode) > this.maxProgrammablePLU)
                throw new IllegalArgumentException("Wrong input data. Item number is not range (1\u2026100000)");
            // Whole-string alternation: one digit 1 to 7 or one letter A to G.
            if (!VATGroup.matches("^[1-7]|[A-G]$"))
                throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'\u2026'G';");
            if (!DepartmentNumber.matches("^[0-9]{1,2}$"))
                throw new IllegalArgumentException("Wrong input data. Department is not (0\u202699)");
            if (!StockGroup.matches("^[0-9]{1,2}$"))
                throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1\u202699)");
            if (!PriceType.matches("^[0|1|2]$"))
                throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
            // Up to seven digits, an optional point and up to two decimals: "1250.99" passes,
            // "12.345" fails.
            if (!Price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Check price ( 0.00\u20269999999.99 ) ");
            // StockQuantity2 may have up to five integer digits and up to three decimals, e.g.
            // "10.5" or "99999.999".
            if (!StockQuantity2.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$"))
                throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001\u202699999.999 ) ");
            if (!ItemName.matches("^.{0,72}$"))
                throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
            // Accepts a single digit, or two characters ending in a digit, e.g. "7" or "15".
            if (!MeasureUnit.matches("^[0|1]?[0-9]$")) {
                throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
            }
            // Each of the four barcodes may be empty or up to 13 digits; a failure in any of them
            // gives the same message.
            if (!Barcode1.matches("^\\d{0,13}$") || !Barcode2.matches("^\\d{0,13}$") || !Barcode3.matches("^\\d{0,13}$") || !Barcode4.matches("^\\d{0,13}$"))
                throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");

        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Wrong input data.Check number format!");
        }

        String Command = "P\t" + PLUCode + "\t";
        Command += VATGroup + "\t";
        Command += DepartmentNumber + "\t";
        Command += StockGroup + "\t";
        Command += PriceType + "\t";
        Command += Price + "\t";
        Command += StockQuantity + "\t";
        Command += StockQuantity2 + "\t";
        Command += Barcode1 + "\t";
        Command += Barcode2 + "\t";
        Command += Barcode3 + "\t";
        Command += Barcode4 + "\t";
        Command += ItemName + "\t";
        // MeasureUnit is appended last, so the data for PLU 12 reads like
        // "P\t12\tA\t1\t1\t0\t2.50\t...\tBread\t0\t".
        String[] s2 = split(customCommand(107, Command + MeasureUnit + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    @Override
    public FiscalResponse command107Variant4Version0(String s) throws IllegalArgumentException {
        return null;
    }


    /**
     * The "A" form changes stock for one PLU. With checks on, the PLU must parse as an int no
     * greater than 100000, and the quantity may have up to six integer digits and three decimals.
     * A non-numeric PLU becomes the generic IllegalArgumentException.
     */
    @Override
    public FiscalResponse command107Variant2Version0(String PLUCode, String StockQuantity) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) try {
            if (Integer.parseInt(PLUCode) > this.maxProgrammablePLU)
                throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(this.maxProgrammablePLU));
            if (!StockQuantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
                throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000\u2026999999.999 )");
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Wrong input data.Check number format!");
        }
        // PLU 125 with quantity 3.5 sends "A\t125\t3.5\t".
        String Command = "A" + "\t" + PLUCode + "\t";

        String[] s2 = split(customCommand(107, Command + StockQuantity + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }

    /**
     * Deletes PLUs with "D\t<first>\t<last>\t". With checks on, firstPLUNumber must be "A" or one
     * to six digits, since the pattern is a whole-string alternation of ^A and [\d]{1,6}$.
     * lastPLUNumber may be empty, so "A" with "" sends "D\tA\t\t".
     */
    @Override
    public FiscalResponse command107Variant3Version0(String firstPLUNumber, String lastPLUNumber) throws FiscalException, IOException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!firstPLUNumber.matches("^A|[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1\u2026100000),or 'A'-erase all items");
            if (!lastPLUNumber.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1\u202610000)");
        }

        String Command = "D\t" + firstPLUNumber + "\t";
        String[] s2 = split(customCommand(107, Command + lastPLUNumber + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s2.length);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        return fiscalResponse;
    }


    /**
     * Sends the two arguments exactly as given, "<PLU>\t<BarcodeNumber>\t", with no subcommand
     * letter added here. The reply carries a PLU record of fifteen fields after ErrorCode, from
     * PLU through Unit.
     */
    @Override
    public FiscalResponse command107Variant5Version0(String PLU, String BarcodeNumber) throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(107, PLU + "\t" + BarcodeNumber + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(16);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("PLU", s2[1]);
        if (s2.length > 2) fiscalResponse.put("TaxGr", s2[2]);
        if (s2.length > 3) fiscalResponse.put("Dep", s2[3]);
        if (s2.length > 4) fiscalResponse.put("Group", s2[4]);
        if (s2.length > 5) fiscalResponse.put("PriceType", s2[5]);
        if (s2.length > 6) fiscalResponse.put("Price", s2[6]);
        if (s2.length > 7) fiscalResponse.put("Turnover", s2[7]);
        if (s2.length > 8) fiscalResponse.put("SoldQty", s2[8]);
        if (s2.length > 9) fiscalResponse.put("StockQty", s2[9]);
        if (s2.length > 10) fiscalResponse.put("Bar1", s2[10]);
        if (s2.length > 11) fiscalResponse.put("Bar2", s2[11]);
        if (s2.length > 12) fiscalResponse.put("Bar3", s2[12]);
        if (s2.length > 13) fiscalResponse.put("Bar4", s2[13]);
        if (s2.length > 14) fiscalResponse.put("Name", s2[14]);
        if (s2.length > 15) fiscalResponse.put("Unit", s2[15]);
        return fiscalResponse;
    }


    /**
     * The "N" form returns a PLU record in the same sixteen-position layout as the method above.
     */
    @Override
    public FiscalResponse command107Variant6Version0() throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(107, "N\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(16);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("PLU", ss[1]);
        if (ss.length > 2) fiscalResponse.put("TaxGr", ss[2]);
        if (ss.length > 3) fiscalResponse.put("Dep", ss[3]);
        if (ss.length > 4) fiscalResponse.put("Group", ss[4]);
        if (ss.length > 5) fiscalResponse.put("PriceType", ss[5]);
        if (ss.length > 6) fiscalResponse.put("Price", ss[6]);
        if (ss.length > 7) fiscalResponse.put("Turnover", ss[7]);
        if (ss.length > 8) fiscalResponse.put("SoldQty", ss[8]);
        if (ss.length > 9) fiscalResponse.put("StockQty", ss[9]);
        if (ss.length > 10) fiscalResponse.put("Bar1", ss[10]);
        if (ss.length > 11) fiscalResponse.put("Bar2", ss[11]);
        if (ss.length > 12) fiscalResponse.put("Bar3", ss[12]);
        if (ss.length > 13) fiscalResponse.put("Bar4", ss[13]);
        if (ss.length > 14) fiscalResponse.put("Name", ss[14]);
        if (ss.length > 15) fiscalResponse.put("Unit", ss[15]);
        return fiscalResponse;
    }

    /**
     * Lowercase "n" form; the reply is mapped with the same keys and positions as the "N" form.
     */
    @Override
    public FiscalResponse command107Variant6Version1() throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(107, "n\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(16);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("PLU", ss[1]);
        if (ss.length > 2) fiscalResponse.put("TaxGr", ss[2]);
        if (ss.length > 3) fiscalResponse.put("Dep", ss[3]);
        if (ss.length > 4) fiscalResponse.put("Group", ss[4]);
        if (ss.length > 5) fiscalResponse.put("PriceType", ss[5]);
        if (ss.length > 6) fiscalResponse.put("Price", ss[6]);
        if (ss.length > 7) fiscalResponse.put("Turnover", ss[7]);
        if (ss.length > 8) fiscalResponse.put("SoldQty", ss[8]);
        if (ss.length > 9) fiscalResponse.put("StockQty", ss[9]);
        if (ss.length > 10) fiscalResponse.put("Bar1", ss[10]);
        if (ss.length > 11) fiscalResponse.put("Bar2", ss[11]);
        if (ss.length > 12) fiscalResponse.put("Bar3", ss[12]);
        if (ss.length > 13) fiscalResponse.put("Bar4", ss[13]);
        if (ss.length > 14) fiscalResponse.put("Name", ss[14]);
        if (ss.length > 15) fiscalResponse.put("Unit", ss[15]);
        return fiscalResponse;

    }


    /**
     * The "X" form sends one PLU number; the reply's second field is stored as PLU.
     */
    @Override
    public FiscalResponse command107Variant9Version0(String PLUNumber) throws FiscalException, IOException, IllegalArgumentException {
        String s2 = customCommand(107, "X\t" + PLUNumber + "\t");
        String[] ss = split(s2, new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);
        if (ss.length > 1) fiscalResponse.put("PLU", ss[1]);
        return fiscalResponse;
    }


    /**
     * With checks on, InfoType may be empty, "0" or "1". The reply is read as nine payment sums
     * Pay1 to Pay9 and then ForeignPay.
     */
    @Override
    public FiscalResponse command110Variant0Version0(String InfoType) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!InfoType.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
        }

        String[] s2 = split(customCommand(110, InfoType + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("Pay1", s2[1]);
        if (s2.length > 2) fiscalResponse.put("Pay2", s2[2]);
        if (s2.length > 3) fiscalResponse.put("Pay3", s2[3]);
        if (s2.length > 4) fiscalResponse.put("Pay4", s2[4]);
        if (s2.length > 5) fiscalResponse.put("Pay5", s2[5]);
        if (s2.length > 6) fiscalResponse.put("Pay6", s2[6]);
        if (s2.length > 7) fiscalResponse.put("Pay7", s2[7]);
        if (s2.length > 8) fiscalResponse.put("Pay8", s2[8]);
        if (s2.length > 9) fiscalResponse.put("Pay9", s2[9]);
        if (s2.length > 10) fiscalResponse.put("ForeignPay", s2[10]);
        return fiscalResponse;
    }

    /**
     * Fixed selector 2 of command 110 returns Num and Sum.
     */
    @Override
    public FiscalResponse command110Variant0Version1() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(110, "2\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(3);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("Num", s2[1]);
        if (s2.length > 2) fiscalResponse.put("Sum", s2[2]);
        return fiscalResponse;
    }

    /**
     * Selector 3 returns counts and sums of surcharges and discounts, as q and s pairs in the
     * order shown.
     */
    @Override
    public FiscalResponse command110Variant0Version2() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(110, "3\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(9);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("qSur", s2[1]);
        if (s2.length > 2) fiscalResponse.put("sSur", s2[2]);
        if (s2.length > 3) fiscalResponse.put("qDis", s2[3]);
        if (s2.length > 4) fiscalResponse.put("sDis", s2[4]);
        if (s2.length > 5) fiscalResponse.put("qDisPlu", s2[5]);
        if (s2.length > 6) fiscalResponse.put("sDisPlu", s2[6]);
        if (s2.length > 7) fiscalResponse.put("qDisStl", s2[7]);
        if (s2.length > 8) fiscalResponse.put("sDisStl", s2[8]);
        return fiscalResponse;
    }

    /**
     * Selector 4 returns void and annulment counts and sums.
     */
    @Override
    public FiscalResponse command110Variant0Version3() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(110, "4\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(5);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("qVoid", s2[1]);
        if (s2.length > 2) fiscalResponse.put("sVoid", s2[2]);
        if (s2.length > 3) fiscalResponse.put("qAnul", s2[3]);
        if (s2.length > 4) fiscalResponse.put("sAnul", s2[4]);
        return fiscalResponse;
    }

    /**
     * Selector 5 returns two sets of cash-in and cash-out counts and sums.
     */
    @Override
    public FiscalResponse command110Variant0Version4() throws FiscalException, IOException, IllegalArgumentException {
        String[] s2 = split(customCommand(110, "5\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(9);
        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);
        if (s2.length > 1) fiscalResponse.put("qCashIn1", s2[1]);
        if (s2.length > 2) fiscalResponse.put("sCashIn1", s2[2]);
        if (s2.length > 3) fiscalResponse.put("qCashOut1", s2[3]);
        if (s2.length > 4) fiscalResponse.put("sCashOut1", s2[4]);
        if (s2.length > 5) fiscalResponse.put("qCashIn2", s2[5]);
        if (s2.length > 6) fiscalResponse.put("sCashIn2", s2[6]);
        if (s2.length > 7) fiscalResponse.put("qCashOut2", s2[7]);
        if (s2.length > 8) fiscalResponse.put("sCashOut2", s2[8]);
        return fiscalResponse;
    }


    /**
     * Sends "<TillOperator>\t<first>\t<last>\t" and keeps only ErrorCode from the reply.
     */
    @Override
    public FiscalResponse command111Variant0Version0(String TillOperator, String firstPLU, String endPLU) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The first PLU must be 1 to 6 digits; the last may be empty or up to 6 digits.
            // TillOperator is not checked.
            if (!firstPLU.matches("^[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + String.valueOf(this.maxProgrammablePLU));
            if (!endPLU.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + String.valueOf(this.maxProgrammablePLU));
        }
        String Command = TillOperator + "";
        Command += "\t" + firstPLU;
        Command += "\t" + endPLU;

        String s1 = customCommand(111, Command + "\t");
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        String[] s2 = split(s1, new String[]{"\t"});

        if (s2.length > 0) fiscalResponse.put("ErrorCode", s2[0]);


        return fiscalResponse;
    }


    /**
     * With checks on, OperNum must be 1 to 30, with 01 to 09 allowed, and TypeOfReceipt may be
     * empty or 0 to 3. The reply fills up to fifteen positions: Num and Sum, then surcharge,
     * discount, void and annulment counts and sums.
     */
    @Override
    public FiscalResponse command112Variant0Version0(String OperNum, String TypeOfReceipt) throws FiscalException, IOException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!OperNum.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1\u202630]");
            if (!TypeOfReceipt.matches("^[0-3]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0\u20263]");
        }
        String Command = OperNum + "\t";
        String[] s = split(customCommand(112, Command + TypeOfReceipt + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(14);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Num", s[1]);
        if (s.length > 2) fiscalResponse.put("Sum", s[2]);
        if (s.length > 3) fiscalResponse.put("qSur", s[3]);
        if (s.length > 4) fiscalResponse.put("sSur", s[4]);
        if (s.length > 5) fiscalResponse.put("qDis", s[5]);
        if (s.length > 6) fiscalResponse.put("sDis", s[6]);
        if (s.length > 7) fiscalResponse.put("qSurVal", s[7]);
        if (s.length > 8) fiscalResponse.put("sSurVal", s[8]);
        if (s.length > 9) fiscalResponse.put("qDisVal", s[9]);
        if (s.length > 10) fiscalResponse.put("sDisVal", s[10]);
        if (s.length > 11) fiscalResponse.put("qVoid", s[11]);
        if (s.length > 12) fiscalResponse.put("sVoid", s[12]);
        if (s.length > 13) fiscalResponse.put("qAnul ", s[13]);
        if (s.length > 14) fiscalResponse.put("sAnul ", s[14]);
        return fiscalResponse;
    }


    /**
     * Reads one command 255 setting. The enum constant's name() is the first field, index1 the
     * second, and the third field is left empty; e.g. Header with "2" sends "Header\t2\t\t".
     * VarValue is the second reply field.
     */
    protected FiscalResponse read(cmd255Name index, String index1) throws FiscalException, IOException  // 255 CMD - 1Var
    {
        String[] s = split(customCommand(255, index.name() + "\t" + index1 + "\t" + "" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("VarValue", s[1]);
        return fiscalResponse;

    }

    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }

    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }

    /**
     * Writes one command 255 setting with the same layout as read, carrying the value in the third
     * field; e.g. OperName, "1", "Cashier" sends "OperName\t1\tCashier\t".
     */
    protected FiscalResponse write(cmd255Name index, String index1, String value) throws FiscalException, IOException  // 255 CMD - 2Var
    {

        // the device needs a non-empty value field
        if (value.length() == 0) value += " ";
        String[] s = split(customCommand(255, index.name() + "\t" + index1 + "\t" + value + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("VarValue", s[1]);
        return fiscalResponse;

    }


    /**
     * Dispatches a write by setting name. Most names go straight to write, and a few are checked
     * first when ChkInputParams is on. A name with no case here, such as ServMessage or nZreport,
     * falls past the switch and returns null without sending anything.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name index, String index1, String value) throws FiscalException, IOException {
        switch (index) {
            case FpComPort:
                return write(index, index1, value);
            case FpComBaudRate:
                return write(index, index1, value);
            case ComPortDevice:
                return write(index, index1, value);
            case ComPortBaudRate:
                return write(index, index1, value);
            case ComPortProtocol:
                return write(index, index1, value);
            case BthDiscoverability:
                return write(index, index1, value);
            case BthPairing:
                return write(index, index1, value);
            case BthPinCode:
                return write(index, index1, value);
            case BthAddress:
                return write(index, index1, value);
            case BaCrodeHeight:
                return write(index, index1, value);
            case BarcodeName:
                return write(index, index1, value);

            case TimeOutBeforePrintFlush:
                return write(index, index1, value);

            case NetInterfaceToUse:
                return write(index, index1, value);
            case EcrLogNumber:
                return write(index, index1, value);
            case EcrWithoutPasswords:
                return write(index, index1, value);
            case EcrAskForPassword:
                return write(index, index1, value);
            case EcrAskForVoidPassword:
                return write(index, index1, value);
            case EcrConnectedOperReport:
                return write(index, index1, value);
            case EcrConnectedDeptReport:
                return write(index, index1, value);
            case EcrConnectedPluSalesReport:
                return write(index, index1, value);
            case EcrConnectedGroupsReport:
                return write(index, index1, value);
            case EcrConnectedCashReport:
                return write(index, index1, value);
            case EcrPluDailyClearing:
                return write(index, index1, value);
            case EcrOnlyAdminOpenShift:
                return write(index, index1, value);
            case EcrSafeOpening:
                return write(index, index1, value);
            case EcrEnableForeign:
                return write(index, index1, value);
            case EcrScaleBarMask:
                return write(index, index1, value);
            case EcrNumberBarcode:
                return write(index, index1, value);
            case AutoPowerOff:
                return write(index, index1, value);
            case BkLight_AutoOff:
                return write(index, index1, value);
            case RegModeOnIdle:
                return write(index, index1, value);

            case WorkBatteryIncluded:
                return write(index, index1, value);

            // Currency names must be one to three characters, so the empty string is rejected here
            // before write could pad it to a space.
            case CurrNameLocal:
                if (getChkInputParams())
                    if (!value.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                return write(index, index1, value);
            case CurrNameForeign:
                if (getChkInputParams())
                    if (!value.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                return write(index, index1, value);

            // ExchangeRate must be one to nine digits with no decimal point, e.g. "123456".
            case ExchangeRate:
                if (getChkInputParams())
                    if (!value.matches("^[0-9]{1,9}$"))
                        throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                return write(index, index1, value);

            case Header:
                return write(index, index1, value);

            case Footer:
                return write(index, index1, value);

            case SenderAddress:
                return write(index, index1, value);
            case CheckFPDAddress:
                return write(index, index1, value);
            case OperName:
                return write(index, index1, value);
            case OperPasw:
                return write(index, index1, value);

            case PayNamePgmbl:
                return write(index, index1, value);
            case Payment_forbidden:
                return write(index, index1, value);
            case DPxx_PluCode:
                return write(index, index1, value);

            case KeyNDB_value:
                return write(index, index1, value);

            case KeyNDB_percentage:
                return write(index, index1, value);

            case KeyOTS_value:
                return write(index, index1, value);

            case KeyOTS_percentage:
                return write(index, index1, value);

            case KeyOTS_forbidden:
                return write(index, index1, value);

            case KeyNDB_forbidden:
                return write(index, index1, value);

            case ServPasw:
                return write(index, index1, value);
            case ServiceDate:
                return write(index, index1, value);
            case PrnQuality:
                return write(index, index1, value);
            case DublReceipts:
                return write(index, index1, value);
            case IntUseReceipts:
                return write(index, index1, value);
            case BarcodePrint:
                return write(index, index1, value);
            case LogoPrint:
                return write(index, index1, value);
            case ForeignPrint:
                return write(index, index1, value);
            case VatSysByDefault:
                return write(index, index1, value);
            case ModemModel:
                return write(index, index1, value);
            case SimPin:
                return write(index, index1, value);
            case APN:
                return write(index, index1, value);
            case APN_User:
                return write(index, index1, value);
            case APN_Pass:
                return write(index, index1, value);

            // "^|(...)$" is an alternation whose first branch matches only the empty string under
            // matches(), so an empty value is accepted. Otherwise the value must be exactly twelve
            // hex digits with no separators, e.g. "0123456789AB".
            case LanMAC:
                if (getChkInputParams())
                    if (!value.matches("^|([0-9A-Fa-f]{12})$"))
                        throw new IllegalArgumentException("Wrong input data. MAC address not match");
                return write(index, index1, value);

            case DHCPenable:
                return write(index, index1, value);
            // Empty, or four dot-separated octets of 0 to 255 with no leading zeros. The octet
            // branches are 0, 1 with up to two more digits, 2 with an optional 0 to 4 and digit,
            // 25 with an optional 0 to 5, and 3 to 9 with one optional digit. An octet of "256" or
            // "01" therefore fails.
            case LAN_IP:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                return write(index, index1, value);

            // Same empty-or-four-octet rule as LAN_IP; the gateway and both DNS entries below
            // repeat it.
            case LAN_NetMask:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case LAN_Gateway:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case LANport_fpCommands:
                return write(index, index1, value);
            case LAN_PriDNS:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case LAN_SecDNS:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case WLAN_AP_SSID:
                return write(index, index1, value);
            case WLAN_AP_Password:
                return write(index, index1, value);
            case WLAN_AP_Security:
                return write(index, index1, value);
            case NetInterfaceAutoDetect:
                return write(index, index1, value);
            case WLAN_DHCPenable:
                return write(index, index1, value);
            // The WLAN address, mask, gateway and DNS settings use the same empty-or-four-octet
            // pattern as the LAN ones.
            case WLAN_IP:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case WLAN_NetMask:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case WLAN_Gateway:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case WLAN_PriDNS:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case WLAN_SecDNS:
                if (getChkInputParams())
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                return write(index, index1, value);

            case DiscountSystemCardName:
                return write(index, index1, value);
            case DiscountSystemCardNumber:
                return write(index, index1, value);
            case DiscountSystemPercentage:
                return write(index, index1, value);

            case DtOFD:
                return write(index, index1, value);
            case DtFNS:
                return write(index, index1, value);
            case DtINNOFD:
                return write(index, index1, value);
            case DtServerAddress:
                return write(index, index1, value);
            case DtServerPort:
                return write(index, index1, value);
            case DtFNReadingPeriod:
                return write(index, index1, value);
            case DtFNConnectPeriod:
                return write(index, index1, value);
            case param_1_user_line_1:
                return write(index, index1, value);
            case param_1_user_line_2:
                return write(index, index1, value);
            case param_1_user_line_3:
                return write(index, index1, value);
            case param_1_user_line_4:
                return write(index, index1, value);

            case param_2_address_line_1:
                return write(index, index1, value);
            case param_2_address_line_2:
                return write(index, index1, value);
            case param_2_address_line_3:
                return write(index, index1, value);
            case param_2_address_line_4:
                return write(index, index1, value);

            case param_3_inn:
                return write(index, index1, value);
            case param_4_regid:
                return write(index, index1, value);
            case param_6_vat_system:
                return write(index, index1, value);
            case param_7_autonomus:
                return write(index, index1, value);
            case param_8_auto_mode:
                return write(index, index1, value);
            case param_9_sign_bso:
                return write(index, index1, value);

            case param_10_sign_services:
                return write(index, index1, value);
            case param_11_sign_crypto:
                return write(index, index1, value);

            case param_12_sign_epays:
                return write(index, index1, value);
            case param_13_automat_id:
                return write(index, index1, value);
            case param_14_inspector_name:
                return write(index, index1, value);
            case param_15_service_name:
                return write(index, index1, value);
            case param_16_rereg_reason:
                return write(index, index1, value);
            case ItemGroups_name:
                return write(index, index1, value);
            case Dept_name:
                return write(index, index1, value);
            case Dept_ext_name:
                return write(index, index1, value);
            case Dept_price:
                return write(index, index1, value);
            case Dept_vat:
                return write(index, index1, value);
            case EcrLogReport:
                return write(index, index1, value);
            case ItemsCount:
                return write(index, index1, value);
            case EmptyLineAfterTotal:
                return write(index, index1, value);
            case Bold_payments:
                return write(index, index1, value);
            case DblHeigh_totalinreg:
                return write(index, index1, value);
            // With checks on, the index may be empty or at most two digits, where a two-digit
            // value starts with 0 or 1 (e.g. "5", "07", "19"), and the name may be up to six
            // characters.
            case Unit_name:
                if (getChkInputParams())
                    if (!index1.matches("^[01]?[0-9]?$"))
                        throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                if (getChkInputParams())
                    if (!value.matches("^.{0,6}$"))
                        throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                return write(index, index1, value);

        }
        // Reached only for names without a case above; nothing is sent.
        return null;
    }

    /**
     * Every setting name ends in read: the listed cases call it directly, and any other name
     * reaches the call after the switch, so unlike Command255Write this never returns null for a
     * missing case.
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name index, String index1) throws FiscalException, IOException  // 255 CMD - 1Var
    {
        switch (index) {
            case FpComPort:
                return read(index, index1);
            case FpComBaudRate:
                return read(index, index1);
            case ComPortDevice:
                return read(index, index1);
            case ComPortBaudRate:
                return read(index, index1);
            case ComPortProtocol:
                return read(index, index1);
            case BthDiscoverability:
                return read(index, index1);
            case BthPairing:
                return read(index, index1);
            case BthPinCode:
                return read(index, index1);
            case BthAddress:
                return read(index, index1);
            case BaCrodeHeight:
                return read(index, index1);
            case BarcodeName:
                return read(index, index1);

            case TimeOutBeforePrintFlush:
                return read(index, index1);
            case NetInterfaceToUse:
                return read(index, index1);
            case EcrLogNumber:
                return read(index, index1);
            case EcrWithoutPasswords:
                return read(index, index1);
            case EcrAskForPassword:
                return read(index, index1);
            case EcrAskForVoidPassword:
                return read(index, index1);
            case EcrConnectedOperReport:
                return read(index, index1);
            case EcrConnectedDeptReport:
                return read(index, index1);
            case EcrConnectedPluSalesReport:
                return read(index, index1);
            case EcrConnectedGroupsReport:
                return read(index, index1);
            case EcrConnectedCashReport:
                return read(index, index1);
            case EcrPluDailyClearing:
                return read(index, index1);
            case EcrOnlyAdminOpenShift:
                return read(index, index1);
            case EcrSafeOpening:
                return read(index, index1);
            case EcrEnableForeign:
                return read(index, index1);
            case EcrScaleBarMask:
                return read(index, index1);
            case EcrNumberBarcode:
                return read(index, index1);
            case AutoPowerOff:
                return read(index, index1);
            case BkLight_AutoOff:
                return read(index, index1);
            case RegModeOnIdle:
                return read(index, index1);
            case WorkBatteryIncluded:
                return read(index, index1);
            case CurrNameLocal:
                return read(index, index1);
            case CurrNameForeign:
                return read(index, index1);

            case ExchangeRate:
                return read(index, index1);
            // Header and Footer indexes are checked whatever the ChkInputParams flag says: a
            // single digit 0 to 9, so "9" passes and "10" fails.
            case Header:
                if (!index1.matches("^[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return read(index, index1);
            case Footer:
                if (!index1.matches("^[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return read(index, index1);

            case SenderAddress:
                return read(index, index1);
            case CheckFPDAddress:
                return read(index, index1);
            case OperName:
                return read(index, index1);
            case OperPasw:
                return read(index, index1);

            case PayNamePgmbl:
                return read(index, index1);
            case Payment_forbidden:
                return read(index, index1);
            case DPxx_PluCode:
                return read(index, index1);
            case KeyNDB_value:
                return read(index, index1);
            case KeyNDB_percentage:
                return read(index, index1);
            case KeyOTS_value:
                return read(index, index1);
            case KeyOTS_percentage:
                return read(index, index1);
            case KeyOTS_forbidden:
                return read(index, index1);
            case KeyNDB_forbidden:
                return read(index, index1);
            case ServPasw:
                return read(index, index1);
            case ServiceDate:
                return read(index, index1);
            case PrnQuality:
                return read(index, index1);
            case DublReceipts:
                return read(index, index1);
            case IntUseReceipts:
                return read(index, index1);
            case BarcodePrint:
                return read(index, index1);
            case LogoPrint:
                return read(index, index1);
            case ForeignPrint:
                return read(index, index1);
            case VatSysByDefault:
                return read(index, index1);
            case ModemModel:
                return read(index, index1);
            case SimPin:
                return read(index, index1);
            case APN:
                return read(index, index1);
            case APN_User:
                return read(index, index1);
            case APN_Pass:
                return read(index, index1);
            case LanMAC:

                return read(index, index1);
            case DHCPenable:
                return read(index, index1);
            case LAN_IP:
                return read(index, index1);
            case LAN_NetMask:
                return read(index, index1);
            case LAN_Gateway:
                return read(index, index1);
            case LANport_fpCommands:
                return read(index, index1);
            case LAN_PriDNS:
                return read(index, index1);
            case LAN_SecDNS:
                return read(index, index1);
            case WLAN_AP_SSID:
                return read(index, index1);
            case WLAN_AP_Password:
                return read(index, index1);
            case WLAN_AP_Security:
                return read(index, index1);
            case NetInterfaceAutoDetect:
                return read(index, index1);
            case WLAN_DHCPenable:
                return read(index, index1);
            case WLAN_IP:
                return read(index, index1);
            case WLAN_NetMask:
                return read(index, index1);

            case WLAN_Gateway:
                return read(index, index1);
            case WLAN_PriDNS:
                return read(index, index1);
            case WLAN_SecDNS:
                return read(index, index1);
            case DiscountSystemCardName:
                return read(index, index1);
            case DiscountSystemCardNumber:
                return read(index, index1);
            case DiscountSystemPercentage:
                return read(index, index1);
            case DtOFD:
                return read(index, index1);
            case DtFNS:
                return read(index, index1);
            case DtINNOFD:
                return read(index, index1);
            case DtServerAddress:
                return read(index, index1);
            case DtServerPort:
                return read(index, index1);
            case DtFNReadingPeriod:
                return read(index, index1);
            case DtFNConnectPeriod:
                return read(index, index1);
            case param_1_user_line_1:
                return read(index, index1);
            case param_1_user_line_2:
                return read(index, index1);
            case param_1_user_line_3:
                return read(index, index1);
            case param_1_user_line_4:
                return read(index, index1);
            case param_2_address_line_1:
                return read(index, index1);
            case param_2_address_line_2:
                return read(index, index1);
            case param_2_address_line_3:
                return read(index, index1);
            case param_2_address_line_4:
                return read(index, index1);
            case param_3_inn:
                return read(index, index1);
            case param_4_regid:
                return read(index, index1);
            case param_6_vat_system:
                return read(index, index1);
            case param_7_autonomus:
                return read(index, index1);
            case param_8_auto_mode:
                return read(index, index1);
            case param_9_sign_bso:
                return read(index, index1);
            case param_10_sign_services:
                return read(index, index1);
            case param_11_sign_crypto:
                return read(index, index1);
            case param_12_sign_epays:
                return read(index, index1);
            case param_13_automat_id:
                return read(index, index1);
            case param_14_inspector_name:
                return read(index, index1);
            case param_15_service_name:
                return read(index, index1);
            case param_16_rereg_reason:
                return read(index, index1);
            case ItemGroups_name:
                return read(index, index1);
            case Dept_name:
                return read(index, index1);
            case Dept_ext_name:
                return read(index, index1);
            case Dept_price:
                return read(index, index1);
            case Dept_vat:
                return read(index, index1);
            case EcrLogReport:
                return read(index, index1);
            case ItemsCount:
                return read(index, index1);
            case EmptyLineAfterTotal:
                return read(index, index1);
            case Bold_payments:
                return read(index, index1);
            case DblHeigh_totalinreg:
                return read(index, index1);
            case Unit_name:
                return read(index, index1);
            case ServMessage:
                return read(index, index1);
            case nZreport:
                return read(index, index1);
            case nHeaderChanges:
                return read(index, index1);
            case EcrMidnightWarning:
                return read(index, index1);
            case valVat:
                return read(index, index1);
            case UserIsVatRegistered:
                return read(index, index1);

            case IDnumber:
                return read(index, index1);
            case TAXnumber:
                return read(index, index1);

            case FMnumber:
                return read(index, index1);

        }
        // Names with no case above are read the same way as the listed ones.
        return read(index, index1);

    }


    /**
     * Sends the two arguments as "<s1>\t<s2>\t" on command 127 with no checks; only ErrorCode is
     * kept.
     */
    @Override
    public FiscalResponse command127Variant0Version0(String s1, String s2) throws FiscalException, IOException  // 127 CMD
    {

        String[] s = split(customCommand(127, s1 + "\t" + s2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }


    /**
     * Selector 1 of command 123 returns SerialNumber, FiscalNumber, two header lines and TAXnumber
     * after ErrorCode.
     */
    @Override
    public FiscalResponse command123Variant0Version0() throws FiscalException, IOException  // 123 CMD -1 Var
    {
        String[] s = split(customCommand(123, "1" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("SerialNumber", s[1]);
        if (s.length > 2) fiscalResponse.put("FiscalNumber", s[2]);
        if (s.length > 3) fiscalResponse.put("Headerline1", s[3]);
        if (s.length > 4) fiscalResponse.put("Headerline2", s[4]);
        if (s.length > 5) fiscalResponse.put("TAXnumber", s[5]);
        return fiscalResponse;

    }

    /**
     * Selector 3 of command 123 returns BonFiscal and its date, then Znumber and Zdate.
     */
    @Override
    public FiscalResponse command123Variant1Version0() throws FiscalException, IOException  // 123 CMD -3 Var
    {
        String[] s = split(customCommand(123, "3" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("BonFiscal", s[1]);
        if (s.length > 2) fiscalResponse.put("DateBonFiscal", s[2]);
        if (s.length > 3) fiscalResponse.put("Znumber", s[3]);
        if (s.length > 4) fiscalResponse.put("Zdate", s[4]);
        return fiscalResponse;

    }

    /**
     * With checks on, s3, the document type, must be one digit 0 to 4; s1 and s2 go out unchecked
     * before it. The reply gives start and end dates, then the first and last documents, each
     * preceded by its report number.
     */
    @Override
    public FiscalResponse command124Variant0Version0(String s1, String s2, String s3) throws FiscalException, IOException  // 124 CMD -0 Var
    {
        if (getChkInputParams())
            if (!s3.matches("^([0-4])$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        String[] s = split(customCommand(124, s1 + "\t" + s2 + "\t" + s3 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("StartDate", s[1]);
        if (s.length > 2) fiscalResponse.put("EndDate", s[2]);
        if (s.length > 3) fiscalResponse.put("RepFirstDoc", s[3]);
        if (s.length > 4) fiscalResponse.put("FirstDoc", s[4]);
        if (s.length > 5) fiscalResponse.put("RepLastDoc", s[5]);
        if (s.length > 6) fiscalResponse.put("LastDoc", s[6]);
        return fiscalResponse;

    }

    /**
     * Selector 0 of command 125. With checks on, s1 is a document number from 1 to 99999999 with
     * no leading zero, where the last branch allows a nonzero digit followed by up to seven more
     * digits. s2 is a type 0 to 4 or 20. The data is "0\t<s1>\t<s2>\t", e.g. "0\t15\t1\t".
     */
    @Override
    public FiscalResponse command125Variant0Version0(String s1, String s2) throws FiscalException, IOException  // 125CMD -0 Var
    {
        if (getChkInputParams())
            if (!s1.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        if (getChkInputParams())
            if (!s2.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        String[] s = split(customCommand(125, "0" + "\t" + s1 + "\t" + s2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("DocNumber", s[1]);
        if (s.length > 2) fiscalResponse.put("RecReport", s[2]);
        if (s.length > 3) fiscalResponse.put("RecNumber", s[3]);
        if (s.length > 4) fiscalResponse.put("Date", s[4]);
        if (s.length > 5) fiscalResponse.put("Type", s[5]);
        if (s.length > 6) fiscalResponse.put("Znumber", s[6]);
        return fiscalResponse;

    }

    /**
     * Sends selector 1 with two empty fields, "1\t\t\t", and reads TextData; with checks on, s1
     * must still satisfy the document number rule.
     */
    @Override
    public FiscalResponse command125Variant1Version0(String s1) throws FiscalException, IOException  // 125CMD -1 Var
    {
        if (getChkInputParams())
            if (!s1.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        String[] s = split(customCommand(125, "1" + "\t" + "" + "\t" + "" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("TextData", s[1]);
        return fiscalResponse;

    }

    /**
     * Selector 2 sends document number s1 and an empty third field; the reply's second field is
     * stored as Data.
     */
    @Override
    public FiscalResponse command125Variant2Version0(String s1) throws FiscalException, IOException  // 125CMD -2 Var
    {
        if (getChkInputParams())
            if (!s1.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        String[] s = split(customCommand(125, "2" + "\t" + s1 + "\t" + "" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(7);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Data", s[1]);
        return fiscalResponse;

    }

    /**
     * Selector 3 applies the same number and type rules as selector 0; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command125Variant3Version0(String s1, String s2) throws FiscalException, IOException // 125CMD -3 Var
    {
        if (getChkInputParams())
            if (!s1.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
        if (getChkInputParams())
            if (!s2.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        String[] s = split(customCommand(125, "3" + "\t" + s1 + "\t" + s2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    /**
     * The selector comes from s1, so the caller chooses it. With checks on, s2 must satisfy the 1
     * to 99999999 number rule, and s3 is sent unchecked.
     */
    @Override
    public FiscalResponse command125Variant4Version0(String s1, String s2, String s3) throws FiscalException, IOException, IllegalArgumentException // 125CMD -4 Var
    {
        if (getChkInputParams())
            if (!s2.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1\u202699999999)");
        String[] s = split(customCommand(125, s1 + "\t" + s2 + "\t" + s3 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    /**
     * The single field sent is s1 plus one, computed with Integer.parseInt; e.g. "4" sends "5\t".
     * A non-numeric s1 throws NumberFormatException, and "2147483647" wraps to a negative number
     * through int overflow.
     */
    @Override
    public FiscalResponse command125Variant5Version0(String s1) throws FiscalException, IOException  // 125CMD -5 Var
    {

        String[] s = split(customCommand(125, (Integer.parseInt(s1) + 1) + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("TextData", s[1]);
        return fiscalResponse;

    }

    /**
     * Selector 13 carries a from and a to document number, both under the 1 to 99999999 rule when
     * checks are on, sent as "13\t<from>\t<to>\t".
     */
    @Override
    public FiscalResponse command125Variant6Version0(String from, String to) throws FiscalException, IOException // 125CMD -6 Var
    {
        if (getChkInputParams())
            if (!from.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1\u202699999999)");
        if (getChkInputParams())
            if (!to.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1\u202699999999)");
        String[] s = split(customCommand(125, "13" + "\t" + from + "\t" + to + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;
    }


    /**
     * Selector 0 of command 128 with two caller fields; only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command128Variant0Version0(String s1, String s2) throws FiscalException, IOException  // 128CMD -0 Var
    {
        String[] s = split(customCommand(128, "0" + "\t" + s1 + "\t" + s2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);

        return fiscalResponse;

    }

    /**
     * Selector 1 returns a Base64Data text and a DecodeBase64Len value; the text is stored as
     * received, without decoding.
     */
    @Override
    public FiscalResponse command128Variant1Version0() throws FiscalException, IOException  // 128CMD -1 Var
    {
        String[] s = split(customCommand(128, "1" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Base64Data", s[1]);
        if (s.length > 2) fiscalResponse.put("DecodeBase64Len", s[2]);
        return fiscalResponse;

    }

    /**
     * Also selector 0, but with a single caller field; the reply's second field is kept as
     * Base64Data.
     */
    @Override
    public FiscalResponse command128Variant2Version0(String s1) throws FiscalException, IOException  // 128CMD -2 Var
    {
        String[] s = split(customCommand(128, "0" + "\t" + s1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(1);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Base64Data", s[1]);
        return fiscalResponse;

    }


    /**
     * With checks on, Mode must be a single character from the class [0,2,3], e.g. "2". It is sent
     * as "<Mode>\t".
     */
    @Override
    public FiscalResponse command149Variant0Version0(String Mode) throws FiscalException, IOException // 149CMD -0 Var
    {
        if (getChkInputParams())
            if (!Mode.matches("^[0,2,3]$"))
                throw new IllegalArgumentException("Wrong input data.Mode type not match.");

        String[] s = split(customCommand(149, Mode + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    /**
     * Sends a lone tab as data and reads CurrentMode from the second reply field.
     */
    @Override
    public FiscalResponse command149Variant1Version0() throws FiscalException, IOException  // 149CMD -1 Var
    {
        String[] s = split(customCommand(149, "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("CurrentMode", s[1]);
        return fiscalResponse;

    }

    /**
     * Commands 202 to 205 each send one caller field with a trailing tab and no validation. Their
     * variants differ only in whether a second reply field is kept under the key Chechsum.
     */
    @Override
    public FiscalResponse command202Variant0Version0(String s1) throws FiscalException, IOException  // 202CMD -0 Var
    {
        getChkInputParams();
        String[] s = split(customCommand(202, s1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Chechsum", s[1]);
        return fiscalResponse;

    }

    @Override
    public FiscalResponse command202Variant1Version0(String s1) throws FiscalException, IOException  //202CMD -1 Var
    {
        getChkInputParams();
        String[] s = split(customCommand(202, s1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    @Override
    public FiscalResponse command203Variant0Version0(String s1) throws FiscalException, IOException   // 203CMD -0 Var
    {
        getChkInputParams();

        String[] s = split(customCommand(203, s1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Chechsum", s[1]);
        return fiscalResponse;

    }

    @Override
    public FiscalResponse command203Variant1Version0(String s1) throws FiscalException, IOException  // 203CMD -1 Var
    {
        getChkInputParams();
        String[] s = split(customCommand(203, s1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    /**
     * bitMASK is sent as text exactly as the caller formats it; no conversion to a number happens
     * here.
     */
    @Override
    public FiscalResponse command204Variant0Version0(String bitMASK) throws FiscalException, IOException   // 204CMD -0 Var
    {
        getChkInputParams();

        String[] s = split(customCommand(204, bitMASK + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Chechsum", s[1]);
        return fiscalResponse;

    }

    @Override
    public FiscalResponse command204Variant1Version0(String bitMASK) throws FiscalException, IOException  // 204CMD -1 Var
    {
        getChkInputParams();
        String[] s = split(customCommand(204, bitMASK + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        return fiscalResponse;

    }

    @Override
    public FiscalResponse command205Variant0Version0(String bitMASK) throws FiscalException, IOException   // 205CMD -0 Var
    {
        getChkInputParams();

        String[] s = split(customCommand(205, bitMASK + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);

        return fiscalResponse;

    }

    @Override
    public FiscalResponse command205Variant1Version0(String bitMASK) throws FiscalException, IOException  // 205CMD -1 Var
    {
        getChkInputParams();
        String[] s = split(customCommand(205, bitMASK + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);
        if (s.length > 1) fiscalResponse.put("Chechsum", s[1]);
        return fiscalResponse;

    }


    @Override
    public FiscalResponse command165Variant0Version0(String s1, String s2) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String s1) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command201Variant0Version0(String s1) throws IOException, FiscalException {
        return null;
    }

    /**
     * Tests bit i of b: shifting right by i moves that bit to position 0 and & 1 isolates it. For
     * example, b = 5 (binary 101) gives true for i = 0 and 2 and false for i = 1. Sign extension
     * of a negative byte leaves bits 0 to 7 unchanged, so those positions read correctly.
     */
    private boolean GetBit(byte b, int i) {
        return (1 == (byte) ((b >> i) & 1));
    }


    /**
     * With checks on, the service password must be one to eight digits. It is sent as
     * "0\t<pass>\t", and the response is sized from the number of reply fields.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String commpass) throws FiscalException, IOException, IllegalArgumentException  // 253CMD -0 Var
    {
        if (getChkInputParams())
            if (!commpass.matches("^\\d{1,8}$"))
                throw new IllegalArgumentException("Wrong input data.Service Password not match.");


        String[] s = split(customCommand(253, 0 + "\t" + commpass + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(s.length);
        if (s.length > 0) fiscalResponse.put("ErrorCode", s[0]);

        return fiscalResponse;

    }

    /**
     * Selector 1 changes the service password. With checks on, the old and new values must each be
     * 4 to 8 digits, and the data has the form "1\t<old>\t<new>\t".
     */
    @Override
    public FiscalResponse command253Variant1Version0(String oldpass, String newpass) throws FiscalException, IOException, IllegalArgumentException  // 253CMD -1 Var
    {
        if (getChkInputParams()) {
            if (!oldpass.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            if (!newpass.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
        }

        String s = 1 + "\t" + oldpass + "\t" + newpass + "" + "\t";

        String[] s1 = split(customCommand(253, s), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (s1.length > 0) fiscalResponse.put("ErrorCode", s1[0]);

        return fiscalResponse;

    }

    /**
     * Selector 3 of command 253 with no further data; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant3Version0() throws FiscalException, IOException, IllegalArgumentException // 253CMD -3 Var
    {
        String[] ss = split(customCommand(253, 3 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);

        return fiscalResponse;
    }

    /**
     * Selector 2 of command 253 with no further data; only ErrorCode is kept.
     */
    @Override
    public FiscalResponse command253Variant2Version0() throws FiscalException, IOException, IllegalArgumentException // 253CMD -2 Var
    {
        String[] ss = split(customCommand(253, 2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponse = new FiscalResponse(2);
        if (ss.length > 0) fiscalResponse.put("ErrorCode", ss[0]);

        return fiscalResponse;
    }

}
