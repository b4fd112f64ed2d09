/*
 * Implements the FiscalDevice command set for this device model by turning each call into a
 * request frame of tab-separated fields, sending it through customCommand with a one-byte command
 * code, and splitting the reply text into pieces that are copied by position into named
 * FiscalResponse entries. In each commandNNN method that sends, NNN is that code in decimal:
 * command107 methods send 0x6B (107) and Command255Write/Command255Read send 0xFF (255). Most
 * argument checks run only while the inherited input-check flag is on, and both constructors turn
 * it off through INIT. A few checks run whatever the flag says: those in command71 and command165
 * and the Header and Footer index checks in Command255Read. Command255Write and Command255Read
 * pass every named setting to the write and read helpers, with extra value checks for a few names.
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
 * Extends FiscalDevice and takes from it customCommand, split, the input-check flag
 * (setChkInputParams / getChkInputParams) and the _regExReports pattern. Every method here that
 * sends builds its payload as plain text, and the reply handling is the same each time: the piece
 * at index 0 becomes ErrorCode and later pieces fill further keys only when the reply is long
 * enough.
 */
public class WP_65MX_ROU extends FiscalDevice {
    /**
     * Upper bound for item numbers. getMaxProgrammablePLU returns it and
     * command107Variant2Version0 tests against it, so "119" passes there and "120" is rejected
     * while checks are on. command111 quotes it in its error messages but does not compare against
     * it.
     */
    private final int maxProgrammablePLU = 119;
    /**
     * Returned as is by getMaxProgrammableKeys, so callers asking this model for its programmable
     * key count get 0.
     */
    private final int maxProgrammableKeys = 0;

    private int deviceType;
    private String deviceName;
    private int countryCode;
    private int oMajorVersion;
    private int oMinorVersion;
    private int oBuildNumber;
    private int deviceDealerCode;
    private String serialNumber;
    private int hardwareVersion;
    private int bootloaderVersion;
    private String defaultOpPass;
    private String defaultOpCode;
    private String defaultTillNumber;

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
     * Stores chkInputDataReg as the input-check flag that every getChkInputParams() guard below
     * reads. The detect argument is accepted but not used here, so passing true does not query the
     * device.
     */
    @Override
    protected void INIT(boolean chkInputDataReg, boolean detect) throws IllegalArgumentException {
        setChkInputParams(chkInputDataReg);
    }

    /**
     * Wraps the raw streams in a TransportProtocolV2 and hands it to the other constructor, so
     * both construction paths end in the same INIT call. IOException comes from building the
     * transport, before any command is sent.
     */
    public WP_65MX_ROU(InputStream is, OutputStream os) throws IOException, IllegalArgumentException {
        this(new TransportProtocolV2(is, os, 1250));
    }

    /**
     * Runs INIT(false, true), so a new device starts with argument checks switched off, and each
     * "if (getChkInputParams())" block below is skipped until the flag is set to true. If INIT
     * throws, close() is called before the exception is rethrown, so a constructor failure does
     * not return with the transport still handed to this object.
     */
    public WP_65MX_ROU(AbstractTransportProtocol protocolHandler) throws IllegalArgumentException {
        super(protocolHandler);
        try {
            INIT(false, true);
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Sends code 0x21 with an empty payload and keeps only the first reply piece as ErrorCode. A
     * reply that splits into no pieces gives an empty response rather than an exception, because
     * of the length guard.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String tmp = customCommand(0x21, "");
        String data[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends the caller's text under code 0x23 exactly as given, with no trailing tab and no
     * checks, so any field separators must already be inside data. Only ErrorCode is read back.
     */
    @Override
    public FiscalResponse command35Variant0Version0(String data) throws IOException, FiscalException, IllegalArgumentException {

        String tmp = customCommand(0x23, "" + data);
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Writes one header line under 0x2B with the "W" subcommand: for param1 "3" and param2 "SHOP"
     * the payload is "W\t3\tSHOP\t". Both checks run only while the input-check flag is on.
     */
    @Override
    public FiscalResponse command43Variant0Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // matches() needs the whole string to fit one alternative of "^[1-9]|10$", so it
            // accepts a single digit 1 to 9 or exactly "10": "7" and "10" pass, "0" and "11" fail.
            if (!param1.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data." + "Line number 1\u202610");
            }
            // The class [\w|\W] covers every character, so this pattern limits only length: any
            // text of 0 to 48 characters passes and a 49-character line fails.
            if (!param2.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data." + "Text of the header line up 48 symbols");
            }
        }

        String head="W\t"+ param1 + "\t";
        String tmp = customCommand(0x2B, head + param2 + "\t");
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends subcommand "I" under 0x2B to read header-change information. The reply pieces at
     * positions 1, 2 and 3 become HdrChanges, MaxHdrChanges and MaxHdrLines, and any of them
     * missing from a short reply is left out of the response.
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {

        String tmp = customCommand(0x2B, "I\t");
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        if (data1.length > 1) {
            fiscalResponseIN.put("HdrChanges", data1[1]);
        }

        if (data1.length > 2) {
            fiscalResponseIN.put("MaxHdrChanges", data1[2]);
        }

        if (data1.length > 3) {
            fiscalResponseIN.put("MaxHdrLines", data1[3]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends the "W" subcommand under 0x2B with no line number or text after it, unlike
     * command43Variant0Version0, and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {

        String tmp = customCommand(0x2B, "W\t");
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(2);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Reads one header line with the "R" subcommand under 0x2B. Reply positions 1 to 3 map to
     * Text, nZep and DateTime. Both patterns are tested only while the input-check flag is on.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!param2.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data." + "Line number 1\u202610");
            }
            // One digit 1 to 9 followed by an optional digit 0 to 6: "1" and "16" pass, "17" and
            // "0" fail.
            if (!param3.matches("^[1-9]{1}[0-6]?$")) {
                throw new IllegalArgumentException("Wrong input data." + "'Param2' - Line number 1\u202616");
            }
        }

        // The frame is "R", a tab, param2, a tab, param3 and a tab.
        String head="R"+ "\t" + param2 + "\t";
        String tmp = customCommand(0x2B, head + param3 + "\t");
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(4);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        if (data1.length > 1) {
            fiscalResponseIN.put("Text", data1[1]);
        }

        if (data1.length > 2) {
            fiscalResponseIN.put("nZep", data1[2]);
        }

        if (data1.length > 3) {
            fiscalResponseIN.put("DateTime", data1[3]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends code 0x2D with an empty payload and returns only ErrorCode.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String tmp = customCommand(0x2D, "");
        String data[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends display text under 0x2F as given, without a trailing tab. With checks on, [\w|\W]
     * matches any character, so the only limit is 0 to 20 characters.
     */
    @Override
    public FiscalResponse command47Variant0Version0(String data) throws IOException, FiscalException, IllegalArgumentException {

        //check input params ******************
        if (getChkInputParams()) {
            if (!data.matches("^[\\w|\\W]{0,20}")) {
                throw new IllegalArgumentException("Wrong input data." + "Text to display ( up to 20 symbols )");
            }
        }
        //check input params end***************
        String tmp = customCommand(0x2F, ""+data);
        String data1[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends 0x32 with no payload. The reply is read by position: index 1 is nZreport, indexes 2 to
     * 8 are TaxA to TaxG, and index 9 is DateTime. A reply of five pieces, for example, fills
     * ErrorCode, nZreport, TaxA, TaxB and TaxC and leaves the rest absent.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String tmp = customCommand(0x32, "");
        String data[] = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(10);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("nZreport", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TaxA", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("TaxB", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("TaxC", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("TaxD", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("TaxE", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("TaxF", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("TaxG", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("DateTime", data[9]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sets the device clock under 0x3D by sending dateTime followed by one tab. When checks are
     * on, the string is only parsed to test its form; the text sent is the caller's original
     * string, not a reformatted one.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String dateTime) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // parse(String) needs only a leading match, and a failure becomes an
            // IllegalArgumentException whose message ends with the ParseException text. So
            // "25/12/23 10:00:00" fails at the slash, while "25-12-23 10:00:00" passes.
            SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            try {
                timeFormat.parse(dateTime);
            } catch (ParseException ex) {
                throw new IllegalArgumentException("Wrong input data." + ex.getMessage());
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x3D, "" + dateTime + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(1);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Reads the device date and time under 0x3E and returns it twice: split into Day, Month, Year,
     * Hour, Min, Sec and DST, and, when ErrorCode is "0", as the whole dateTime text. The split
     * uses different separators depending on the sign of the reply's first field.
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String tmp = customCommand(0x3E, "");
        // Splitting on tab, space, colon and dash breaks a date reply into single numbers. A reply
        // "0\t25-12-23 14:30:05\t..." gives the pieces 0, 25, 12, 23, 14, 30 and 05 in that order,
        // which fill ErrorCode through Sec below.
        String data[] = split(tmp, new String[]{"\t", " ", ":", "-"});
        // A reply that starts with "-" carries a negative error code, and splitting it on "-"
        // would cut that sign off. Such replies are split again on tabs alone, so ErrorCode keeps
        // its sign and dateTime is not stored because the code is not "0".
        if (tmp.startsWith("-")) data = split(tmp, new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(8);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
            // The raw text is kept as dateTime only when the error code is "0". It is taken from
            // the second character on, which drops the one-character code, with the surrounding
            // tabs trimmed.
            if (data[0].equals("0")) {
                fiscalResponseIN.put("dateTime", tmp.substring(1, tmp.length()).trim());
            }
        }
        if (data.length > 1) {
            fiscalResponseIN.put("Day", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("Month", data[2]);
        }
        if (data.length > 3) {
            fiscalResponseIN.put("Year", data[3]);
        }
        if (data.length > 4) {
            fiscalResponseIN.put("Hour", data[4]);
        }
        if (data.length > 5) {
            fiscalResponseIN.put("Min", data[5]);
        }
        if (data.length > 6) {
            fiscalResponseIN.put("Sec", data[6]);
        }
        if (data.length > 7) {
            fiscalResponseIN.put("DST", data[7]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends reportType and a tab under 0x40. The pattern allows one digit from 0 to 3 while checks
     * are on. Reply positions 1 to 10 map to nRep, SumA to SumG, SumSInv and Date.
     */
    @Override
    public FiscalResponse command64Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!reportType.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data." + "Type of returned data (0\u20263)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x40, reportType + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(11);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("nRep", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("SumA", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("SumB", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("SumC", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("SumD", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("SumE", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("SumF", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("SumG", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("SumSInv", data[9]);
        }

        if (data.length > 10) {
            fiscalResponseIN.put("Date", data[10]);
        }

        return fiscalResponseIN;
    }

    /**
     * Like command64Variant0Version0 but sent under 0x41 and without a trailing tab after
     * reportType, with reply positions 2 to 7 named Sum1 to Sum6 instead of lettered sums.
     */
    @Override
    public FiscalResponse command65Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!reportType.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data." + "Type of returned data (0\u20263)");
            }
        }
        //check input params end***************

        String data[] = split(customCommand(0x41, "" + reportType), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(8);

        if (data.length > 0) {
            // substring(0) returns the whole string, so every value stored in this method is the
            // reply piece exactly as split.
            fiscalResponseIN.put("ErrorCode", data[0].substring(0));
        }

        if (data.length > 1) {
            fiscalResponseIN.put("nRep", data[1].substring(0));
        }

        if (data.length > 2) {
            fiscalResponseIN.put("Sum1", data[2].substring(0));
        }

        if (data.length > 3) {
            fiscalResponseIN.put("Sum2", data[3].substring(0));
        }

        if (data.length > 4) {
            fiscalResponseIN.put("Sum3", data[4].substring(0));
        }

        if (data.length > 5) {
            fiscalResponseIN.put("Sum4", data[5].substring(0));
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Sum5", data[6].substring(0));
        }

        if (data.length > 7) {
            fiscalResponseIN.put("Sum6", data[7].substring(0));
        }

        return fiscalResponseIN;
    }

    /**
     * Sends 0x44 with no payload. The second reply piece is stored under ReportsLeft, as text.
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x44, ""), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(2);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("ReportsLeft", data[1]);
        }

        return fiscalResponseIN;
    }

    /**
     * The pattern comes from the inherited _regExReports field, and the error message prints the
     * pattern itself, so changing that field changes both what is accepted and the message. The
     * reply keys are nRep, TotA to TotF, TotEXEPTAT, TotSInv and VatSInv, spelled exactly as
     * callers must look them up.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!reportType.matches(_regExReports)) {
                throw new IllegalArgumentException("Wrong input data. " + "Report type is not "+ _regExReports);
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x45, "" + reportType + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(28);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("nRep", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TotA", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("TotB", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("TotC", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("TotD", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("TotE", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("TotF", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("TotEXEPTAT", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("TotSInv", data[9]);
        }

        if (data.length > 10) {
            fiscalResponseIN.put("VatSInv", data[10]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends the operation type and amount under 0x46 as "infoType\tamount\t", for example
     * "1\t50.00\t". Reply positions 1 to 3 are stored as CashSum, CashIn and CashOut.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String infoType, String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!infoType.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data. " + "\u00ceperation Type  is not [0\u20263]");
            }
            // One to seven integer digits with an optional dot and up to two decimals:
            // "1234567.89" and "5." pass, "12345678" and ".5" fail.
            if (!data1.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) {
                throw new IllegalArgumentException("Wrong input data." + "Check Amount (0.00\u20269999999.99) ");
            }
        }
        //check input params end***************
        String head=infoType + "\t";
        String data[] = split(customCommand(0x46, head + data1 + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("CashSum", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("CashIn", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("CashOut", data[3]);
        }

        return fiscalResponseIN;
    }

    /**
     * This check is outside any getChkInputParams() guard, so it runs even with checks switched
     * off: only a single digit 0 to 6 is sent, as that digit and a tab under 0x47.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (!infoType.matches("^[0-6]$")) {
            throw new IllegalArgumentException("Wrong input data." + "Parameter infoType is not (0\u20266)");
        }
        //check input params end***************
        String data[] = split(customCommand(0x47, infoType + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends three fields under 0x48 as "param1\tparam2\tparam3\t". With checks on, param1 may have
     * up to 10 characters and param2 up to 18. "." does not match line terminators, so a value
     * holding a newline fails. param3 is sent without any check.
     */
    @Override
    public FiscalResponse command72Variant0Version0(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {

        //check input params ******************
        if (getChkInputParams()) {
            if (!param1.matches("^.{0,10}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Seria fiscala ( up to 10 ascii symbols )");
            }
            if (!param2.matches("^.{0,18}$")) {
                throw new IllegalArgumentException("Wrong input data." + "TAX number ( up to 18 symbols )");
            }
        }
        //check input params end***************
        String head=param1 + "\t" + param2 + "\t";
        String data[] = split(customCommand(0x48, head + param3 + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends 0x4A with no payload and keeps the second reply piece whole under StatusBytes. The
     * text is not decoded into separate flags here.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x4A, ""), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(2);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("StatusBytes", data[1]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends 0x4C with no payload. Reply positions 1 to 7 are stored in order as IsOpen, Number,
     * FnumberRep, FNumber, Items, Amount and Payed, and a shorter reply leaves the later keys out.
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x4C, ""), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("IsOpen", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("Number", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("FnumberRep", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("FNumber", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("Items", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Amount", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("Payed", data[7]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends both arguments under 0x50 as "param1\tparam2\t" with no checks at all, whatever the
     * input-check flag says.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x50, param1 + "\t" + param2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends five tax values under 0x53 as five tab-terminated fields, in argument order. The
     * second reply piece becomes RemainingChanges.
     */
    @Override
    public FiscalResponse command83Variant0Version0(String param1, String param2, String param3, String param4, String param5) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            Double value;
            // Double.valueOf throws NumberFormatException for non-numeric text. That class extends
            // IllegalArgumentException, so it leaves through the declared exception but without
            // the "Wrong input data." message. The bounds are inclusive: "0" and "100.02" pass,
            // "100.03" and "-1" fail.
            value = Double.valueOf(param1);
            if (0.00 > value || value > 100.02) {
                throw new IllegalArgumentException("Wrong input data." + "Tax1 not in range (0.00..100.02)");
            }
            value = Double.valueOf(param2);
            if (0.00 > value || value > 100.02) {
                throw new IllegalArgumentException("Wrong input data." + "Tax2 not in range (0.00..100.02)");
            }
            value = Double.valueOf(param3);
            if (0.00 > value || value > 100.02) {
                throw new IllegalArgumentException("Wrong input data." + "Tax3 not in range (0.00..100.02)");
            }
            value = Double.valueOf(param4);
            if (0.00 > value || value > 100.02) {
                throw new IllegalArgumentException("Wrong input data." + "Tax4 not in range (0.00..100.02)");
            }
            value = Double.valueOf(param5);
            if (0.00 > value || value > 100.02) {
                throw new IllegalArgumentException("Wrong input data." + "Tax5 not in range (0.00..100.02)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x53, param1 + "\t" + param2 + "\t" + param3 + "\t" + param4 + "\t" + param5 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("RemainingChanges", data[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Barcode print under 0x54 with type field "1": the payload for "12345670" is "1\t12345670\t".
     * With checks on, exactly eight digits are required, so seven or nine fail.
     */
    @Override
    public FiscalResponse command84Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^\\d{8}$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Barcode Data must contain only 8 digits");
            }
        }
        //check input params end***************
        String head = "1" + "\t" + data1;
        String data[] = split(customCommand(0x54, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Same frame as the eight-digit form but with type field "2" and exactly thirteen digits
     * required while checks are on.
     */
    @Override
    public FiscalResponse command84Variant0Version1(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^\\d{13}$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Barcode Data must contain only 13 digits");
            }
        }
        //check input params end***************
        String head = "2" + "\t" + data1;
        String data[] = split(customCommand(0x54, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Type field "3". With checks on, the data must be 3 to 31 characters, each between 0x20 and
     * 0x7F, so a tab or any non-ASCII letter fails.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[\\x20-\\x7F]{3,31}$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        //check input params end***************
        String head = "3" + "\t" + data1;
        String data[] = split(customCommand(0x54, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Type field "4". The character range check is the same as for type "3", but the allowed
     * length runs from 3 to 279 characters.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String data) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        //check input params end***************
        String head = "4" + "\t" + data;
        String data1[] = split(customCommand(0x54, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data1.length);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Type field "4" with a second value added: the payload is "4\tdata1\tdata2\t". Only data1 is
     * checked; data2 is sent as given.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String data1, String data2) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
            }
        }
        //check input params end***************
        String head = "4" + "\t" + data1;
        String head1=head+ "\t" +data2;
        String data[] = split(customCommand(0x54, head1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends 0x56 with no payload and stores the second reply piece as the date and time.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x56, ""), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(2);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            // The key is "DateTime " with a trailing space, so a lookup with plain "DateTime" will
            // not find it.
            fiscalResponseIN.put("DateTime ", data[1]);
        }

        return fiscalResponseIN;
    }
    /**
     * Sends a group number of up to two digits under 0x57. The empty string also passes the check
     * and then sends a lone tab. Reply positions 1 to 3 are TotSales, TotSum and Name.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Number of item group (0\u202699)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x57, data1 + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(8);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("TotSales", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TotSum", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("Name", data[3]);
        }

        return fiscalResponseIN;
    }
    /**
     * Same shape as command87Variant0Version0 but under 0x58 for a department number: up to two
     * digits or empty, then a tab, with TotSales, TotSum and Name read back.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Number of department (0\u202699)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x58, data1 + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(6);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("TotSales", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TotSum", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("Name", data[3]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends "0" or "1" and a tab under 0x59. The reply is split on commas, not tabs, unlike the
     * other commands here, so ErrorCode is everything before the first comma and Records is the
     * text between the first and second commas.
     */
    @Override
    public FiscalResponse command89Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[0-1]$")) {
                throw new IllegalArgumentException("Wrong input data." + "Use [0-1] - Write or read test.");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x59, data1 + "\t"), new String[]{","});
        FiscalResponse fiscalResponseIN = new FiscalResponse(2);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("Records", data[1]);
        }

        return fiscalResponseIN;
    }
    /**
     * With checks on, accepts only the empty string or "1". An empty argument sends a lone tab.
     * Reply positions 1 to 7 are Name, FwRev, FwDate, FwTime, Checksum, Sw and SerialNumber.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^[1]?$")) {
                throw new IllegalArgumentException("Wrong input data." + "Use calCRC=1 to read firmware checksum.");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x5A, data1 + "\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(8);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("Name", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("FwRev", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("FwDate", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("FwTime", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("Checksum", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Sw", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("SerialNumber", data[7]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends "#\t" under 0x5A, the same code as the firmware query, and reads device identity:
     * DevType, Country, DevName, Major, Minor, Build, DevNumber and two version keys.
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x5A, "#\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(10);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("DevType", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("Country", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("DevName", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("Major", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("Minor", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Build", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("DevNumber", data[7]);
        }

        if (data.length > 8) {
            // These two keys are stored with trailing spaces, one after "HardwareVer" and two
            // after "BootloaderVer", and lookups must match them exactly.
            fiscalResponseIN.put("HardwareVer ", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("BootloaderVer  ", data[9]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends data1 under 0x5B and returns ErrorCode and Country. No checks are made, and
     * data1.length() throws NullPointerException for a null argument.
     */
    @Override
    public FiscalResponse command91Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {

        // An empty argument sends an empty payload with no tab, while any other value is followed
        // by one tab: "" sends "", "40" sends "40\t".
        String data[] = split(customCommand(0x5B, ((data1.length()>0)?data1+"\t":"")), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("Country", data[1]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends param1 and a tab under 0x5C with no checks, and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command92Variant0Version0(String param1) throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x5C, param1 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends the operation type, start date and end date under 0x5E as three tab-terminated fields.
     * operationType is never checked. Each date may be empty, since the whole pattern is optional.
     */
    @Override
    public FiscalResponse command94Variant0Version0(String operationType, String startDate, String endDate) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // Day 1 to 31 and month 1 to 12, each with an optional leading zero, then a two-digit
            // year: "5-1-24", "05-01-24" and "" pass, "2024-01-05" fails. The endDate line below
            // uses the same pattern.
            if(!startDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) throw new IllegalArgumentException("Wrong input data. " + "Wrong date format - "+"DD-MM-YY");
            if(!endDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) throw new IllegalArgumentException("Wrong input data. " + "Wrong date format - "+"DD-MM-YY");
        }
        //check input params end***************
        String head=operationType + "\t";
        String data[] = split(customCommand(0x5E, head + startDate + "\t" + endDate + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }
   /**
    * Sends "3" followed by two empty fields under 0x5E and returns the second reply piece as
    * TextData.
    */
   @Override
   public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException {
       //check input params ******************
       getChkInputParams();
       //check input params end***************
       String data[] = split(customCommand(0x5E, "3\t\t\t"), new String[]{"\t"});
       FiscalResponse fiscalResponseIN = new FiscalResponse(3);
       if (data.length > 0) {
           fiscalResponseIN.put("ErrorCode", data[0]);
       }
       if (data.length > 1) {
           fiscalResponseIN.put("TextData", data[1]);
       }
       return fiscalResponseIN;
   }

    /**
     * Sends "param1\tparam2\tparam3\t" under 0x5F. With checks on, param2 and param3 must be all
     * digits, and the empty string passes.
     */
    @Override
    public FiscalResponse command95Variant0Version0(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // As a whole-string match the alternatives give exactly "0", "1", "10" or "11": "10"
            // passes, "2" and "12" fail.
            if (!param1.matches("^[0-1]|10|11$")) {
                throw new IllegalArgumentException("Wrong input data." + "Type of report '0' - short, '1' - detailed");
            }
            if (!param2.matches("^\\d*$")) {
                throw new IllegalArgumentException("Wrong input data-" + "firstBlock" + " is not digit");
            }
            if (!param3.matches("^\\d*$")) {
                throw new IllegalArgumentException("Wrong input data." + "lastBlock is not digit");
            }
        }
        //check input params end***************
        String head="" + param1 + "\t"+ param2 +"\t"+ param3;
        String data[] = split(customCommand(0x5F, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

   /**
    * Sends "3" followed by two empty fields under 0x5F and returns the second reply piece as
    * TextData, matching command94Variant1Version0 under another code.
    */
   @Override
   public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {

       String data[] = split(customCommand(0x5F, "3\t\t\t"), new String[]{"\t"});

       FiscalResponse fiscalResponseIN = new FiscalResponse(3);

       if (data.length > 0) {
           fiscalResponseIN.put("ErrorCode", data[0]);
       }

       if (data.length > 1) {
           fiscalResponseIN.put("TextData", data[1]);
       }

       return fiscalResponseIN;
   }

    /**
     * Sends 0x63 with no payload and stores the second reply piece under TAXnumber.
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x63, ""), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(3);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("TAXnumber", data[1]);
        }
        return fiscalResponseIN;
    }
    /**
     * Sends the error code under 0x64 without a trailing tab. With checks on, a minus sign
     * followed by up to eight digits is needed: "-1" and "-12345678" pass, and so does "-" alone;
     * "12" fails. The third reply piece is stored under "ErrorMessage " with a trailing space.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data1.matches("^-[\\d]{0,8}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Code of the error is not negative number (8-digit)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x64, ""+data1), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(3);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("Code", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("ErrorMessage ", data[2]);
        }

        return fiscalResponseIN;
    }

    /**
     * Changes an operator password under 0x65 with the frame "operator\toldPass\tnewPass\t". For
     * operator "3", no old password and new "1234", the payload is "3\t\t1234\t".
     */
    @Override
    public FiscalResponse command101Variant0Version0(String operatorNumber, String oldPass, String newPass) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // Accepts "0", or 1 to 30 with an optional leading zero: "0", "7", "07" and "30" pass,
            // "31" fails.
            if (!operatorNumber.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");
            }
            // A null oldPass skips its check here and is sent as an empty field below; a non-null
            // one must be 4 to 8 digits.
            if ((oldPass !=null) && !oldPass.matches("^[\\d]{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");
            }
            if (!newPass.matches("^[\\d]{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");
            }
        }
        //check input params end***************
        String head=""+operatorNumber+"\t"+(oldPass != null ? oldPass : "")+"\t"+newPass;
        String data[] = split(customCommand(0x65, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends 0x67 with no payload. Reply positions 1 to 8 are SumVATA to SumVATF, SumEXCEPTAT and
     * Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x67, ""), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(7);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("SumVATA", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("SumVATB", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("SumVATC", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("SumVATD", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("SumVATE", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("SumVATF", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("SumEXCEPTAT", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("Inv", data[8]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends the first operator, last operator and clear flag under 0x69 as
     * "param1\tparam2\tparam3\t". Each may be empty while checks are on; the operators otherwise
     * run 1 to 30 and the flag is 0 or 1.
     */
    @Override
    public FiscalResponse command105Variant0Version0(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!param1.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data." + "First operator is not (1\u202630)");
            }
            if (!param2.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data." + "Last operator is not (1\u202630)");
            }
            if (!param3.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data." + " Clear registers for operators is not (0-1)");
            }
        }
        //check input params end***************
        String head="" + param1 + "\t"+ param2 +"\t"+ param3;
        String data[] = split(customCommand(0x69, head + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }
    /**
     * Sends an impulse length in milliseconds and a tab under 0x6A, reading back only ErrorCode.
     */
    @Override
    public FiscalResponse command106Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // Only values above 65535 are rejected here. Non-numeric text makes parseInt throw
            // NumberFormatException, which is an IllegalArgumentException but carries no "Wrong
            // input data." prefix.
            if (65535 < Integer.parseInt(data1)) {
                throw new IllegalArgumentException("Wrong input data." + " The length of the impulse in milliseconds is not (0\u202665535)");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0x6A, data1+"\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data.length);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }
    /**
     * Sends subcommand "I" under 0x6B for item-table information. Reply positions 1 to 3 are
     * Total, Prog and NameLen.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6B, "I\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(4);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("Total", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("Prog", data[2]);
        }
        if(data.length >3 ){
            fiscalResponseIN.put("NameLen", data[3]);
        }
        return fiscalResponseIN;
    }

    /**
     * Programs one item with subcommand "P" under 0x6B. The fourteen arguments are sent in order,
     * each followed by a tab, so the payload is "P\t" followed by param1 through param14. param7
     * is the one field sent without any check.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9, String param10, String param11, String param12, String param13, String param14) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            try {
                    // parseInt runs inside the try, so a non-numeric item number is reported
                    // through the catch below with the "Check number format!" message rather than
                    // a bare NumberFormatException.
                    if (Integer.parseInt(param1) > 100000) {
                        throw new IllegalArgumentException("Wrong input data. " + "Item number is not range (1\u2026100000)");
                    }
                    // Whole-string match: one digit 1 to 7 or one letter A to G, so "3" and "B"
                    // pass while "8", "b" and "AB" fail.
                    if (!param2.matches("^[1-7]|[A-G]$")) {
                        throw new IllegalArgumentException("Wrong input data." + "VAT group is not digit '1'..'7', letter 'A'\u2026'G';");
                    }
                    if (!param3.matches("^[0-9]{1,2}$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "Department is not (0\u202699)");
                    }
                    if (!param4.matches("^[0-9]{1,2}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "  Stock group  is not (1\u202699)");
                    }
                    if (!param5.matches("^[0|1|2]$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                    }
                    // Up to seven digits, an optional dot and up to two more digits: "12.50" and
                    // "1999" pass, "12.345" fails.
                    if (!param6.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Check price ( 0.00\u20269999999.99 ) ");
                    }
                    if (!param8.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Check Stock quantity ( 0.001\u202699999.999 ) ");
                    }
                    if (!param13.matches("^.{0,72}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Check Item name ( up to 72 symbols )");
                    }
                    if (!param14.matches("^[0|1]?[0-9]$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Check Measurement unit 0 - 19;");
                    }

                    // The four barcode fields share one test and one message: each may be empty or
                    // up to thirteen digits, and any one failing rejects the whole call.
                    if (!(param9.matches("^\\d{0,13}$") &&
                            param10.matches("^\\d{0,13}$") &&
                            param11.matches("^\\d{0,13}$") &&
                            param12.matches("^\\d{0,13}$"))) {
                        throw new IllegalArgumentException("Wrong input data." + "Check Barcode X ( up to 13 digits );");
                    }

            } catch (NumberFormatException e) {
                // Catches only the NumberFormatException from parseInt; the
                // IllegalArgumentExceptions thrown inside the try are not NumberFormatExceptions
                // and pass through with their own messages.
                throw new IllegalArgumentException("Wrong input data." + "Check number format!");
            }
        }
        //check input params end***************
        String head="P" + "\t"+ param1 +"\t"+ param2 +"\t"+ param3 + "\t" + param4 + "\t" + param5 + "\t" + param6 + "\t" + param7 + "\t" + param8 + "\t" + param9 + "\t" + param10 + "\t" + param11 + "\t" + param12 + "\t" + param13 + "\t";
        String data1[] = split(customCommand(0x6B, head + param14 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data1.length);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        return fiscalResponseIN;
    }
    /**
     * Changes an item's stock quantity with subcommand "A" under 0x6B: item "5" and quantity "2.5"
     * send "A\t5\t2.5\t".
     */
    @Override
    public FiscalResponse command107Variant2Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            try{
                // The limit comes from getMaxProgrammablePLU, which returns 119, so "119" passes
                // and "120" fails. The message is built with that same value.
                if (Integer.parseInt(param1) > getMaxProgrammablePLU()) {
                    throw new IllegalArgumentException("Wrong input data. " + "Item number is not range:1-"+ String.valueOf(getMaxProgrammablePLU()));
                }
                // Up to six digits, an optional dot and up to three decimals: "999999.999" passes,
                // "1234567" fails.
                if (!param2.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$")) {
                    throw new IllegalArgumentException("Wrong input data." + "Check stock quantity ( 0.000\u2026999999.999 )");
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data." + "Check number format!");
            }
        }
        //check input params end***************
        String head = "A"+"\t"+param1+"\t";
        String data1[] = split(customCommand(0x6B, head + param2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data1.length);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }
    /**
     * Deletes items with subcommand "D" under 0x6B, sending the first and last item fields as
     * "D\tparam1\tparam2\t".
     */
    @Override
    public FiscalResponse command107Variant3Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // Whole-string match: the letter "A" alone or one to six digits, so "A", "1" and
            // "100000" pass and "AB" fails. The last-item field may be empty or up to six digits.
            if (!param1.matches("^A|[\\d]{1,6}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Check firstPLU to be deleted (1\u2026100000),or 'A'-erase all items");
            }
            if (!param2.matches("^[\\d]{0,6}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Check lastPLU to be deleted (1\u202610000)");
            }
        }
        //check input params end***************
        String head="D"+"\t"+param1+"\t";
        String data1[] = split(customCommand(0x6B, head + param2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(data1.length);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }
    /**
     * Reads one item with subcommand "R" under 0x6B. The item number is sent without checks. The
     * sixteen reply positions run PLU, TaxGr, Dep, Group, PriceType, Price, Turnover, SoldQty,
     * StockQty, Bar1 to Bar4, Name and Unit after ErrorCode.
     */
    @Override
    public FiscalResponse command107Variant4Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6B, "R\t"+data1+"\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(16);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("PLU", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TaxGr", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("Dep", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("Group", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("PriceType", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Price", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("Turnover", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("SoldQty", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("StockQty", data[9]);
        }

        if (data.length > 10) {
            fiscalResponseIN.put("Bar1", data[10]);
        }

        if (data.length > 11) {
            fiscalResponseIN.put("Bar2", data[11]);
        }

        if (data.length > 12) {
            fiscalResponseIN.put("Bar3", data[12]);
        }

        if (data.length > 13) {
            fiscalResponseIN.put("Bar4", data[13]);
        }

        if (data.length > 14) {
            fiscalResponseIN.put("Name", data[14]);
        }

        if (data.length > 15) {
            fiscalResponseIN.put("Unit", data[15]);
        }
        return fiscalResponseIN;
    }
    /**
     * The caller supplies the subcommand text itself in param1, so "R" with "5" sends the same
     * frame as command107Variant4Version0("5"). No checks are made. The reply is mapped to the
     * same sixteen keys as the single-item read.
     */
    @Override
    public FiscalResponse command107Variant5Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        String head=param1+"\t";
        String data1[] = split(customCommand(0x6B, head + param2+"\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(16);

        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }

        if (data1.length > 1) {
            fiscalResponseIN.put("PLU", data1[1]);
        }

        if (data1.length > 2) {
            fiscalResponseIN.put("TaxGr", data1[2]);
        }

        if (data1.length > 3) {
            fiscalResponseIN.put("Dep", data1[3]);
        }

        if (data1.length > 4) {
            fiscalResponseIN.put("Group", data1[4]);
        }

        if (data1.length > 5) {
            fiscalResponseIN.put("PriceType", data1[5]);
        }

        if (data1.length > 6) {
            fiscalResponseIN.put("Price", data1[6]);
        }

        if (data1.length > 7) {
            fiscalResponseIN.put("Turnover", data1[7]);
        }

        if (data1.length > 8) {
            fiscalResponseIN.put("SoldQty", data1[8]);
        }

        if (data1.length > 9) {
            fiscalResponseIN.put("StockQty", data1[9]);
        }

        if (data1.length > 10) {
            fiscalResponseIN.put("Bar1", data1[10]);
        }

        if (data1.length > 11) {
            fiscalResponseIN.put("Bar2", data1[11]);
        }

        if (data1.length > 12) {
            fiscalResponseIN.put("Bar3", data1[12]);
        }

        if (data1.length > 13) {
            fiscalResponseIN.put("Bar4", data1[13]);
        }

        if (data1.length > 14) {
            fiscalResponseIN.put("Name", data1[14]);
        }

        if (data1.length > 15) {
            fiscalResponseIN.put("Unit", data1[15]);
        }

        return fiscalResponseIN;
    }
    /**
     * Sends subcommand "N" under 0x6B with no further fields and maps the reply to the same item
     * keys as the "R" read.
     */
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6B, "N\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(16);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("PLU", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("TaxGr", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("Dep", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("Group", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("PriceType", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("Price", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("Turnover", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("SoldQty", data[8]);
        }

        if (data.length > 9) {
            fiscalResponseIN.put("StockQty", data[9]);
        }

        if (data.length > 10) {
            fiscalResponseIN.put("Bar1", data[10]);
        }

        if (data.length > 11) {
            fiscalResponseIN.put("Bar2", data[11]);
        }

        if (data.length > 12) {
            fiscalResponseIN.put("Bar3", data[12]);
        }

        if (data.length > 13) {
            fiscalResponseIN.put("Bar4", data[13]);
        }

        if (data.length > 14) {
            fiscalResponseIN.put("Name", data[14]);
        }

        if (data.length > 15) {
            fiscalResponseIN.put("Unit", data[15]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends lowercase "n" under 0x6B, a different subcommand from "N" above, and maps the reply to
     * the same item keys.
     */
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6B, "n\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(16);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("PLU", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("TaxGr", data[2]);
        }
        if (data.length > 3) {
            fiscalResponseIN.put("Dep", data[3]);
        }
        if (data.length > 4) {
            fiscalResponseIN.put("Group", data[4]);
        }
        if (data.length > 5) {
            fiscalResponseIN.put("PriceType", data[5]);
        }
        if (data.length > 6) {
            fiscalResponseIN.put("Price", data[6]);
        }
        if (data.length > 7) {
            fiscalResponseIN.put("Turnover", data[7]);
        }
        if (data.length > 8) {
            fiscalResponseIN.put("SoldQty", data[8]);
        }
        if (data.length > 9) {
            fiscalResponseIN.put("StockQty", data[9]);
        }
        if (data.length > 10) {
            fiscalResponseIN.put("Bar1", data[10]);
        }
        if (data.length > 11) {
            fiscalResponseIN.put("Bar2", data[11]);
        }
        if (data.length > 12) {
            fiscalResponseIN.put("Bar3", data[12]);
        }
        if (data.length > 13) {
            fiscalResponseIN.put("Bar4", data[13]);
        }
        if (data.length > 14) {
            fiscalResponseIN.put("Name", data[14]);
        }
        if (data.length > 15) {
            fiscalResponseIN.put("Unit", data[15]);
        }
        return fiscalResponseIN;
    }
    /**
     * Sends subcommand "X" with data1 under 0x6B and keeps only ErrorCode and the PLU at reply
     * position 1.
     */
    @Override
    public FiscalResponse command107Variant9Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6B, "X\t"+data1+"\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("PLU", data[1]);
        }
        return fiscalResponseIN;
    }
    /**
     * Sends data1 and a tab under 0x6E; with checks on it may be empty, "0" or "1". Reply
     * positions 1 to 9 become Pay1 to Pay9 and position 10 becomes ForeignPay.
     */
    @Override
    public FiscalResponse command110Variant0Version0(String data1) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!data1.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data." + "Type of information: [0-1]");
            }
        }
        String data[] = split(customCommand(0x6E, data1+"\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(8);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("Pay1", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("Pay2", data[2]);
        }
        if (data.length > 3) {
            fiscalResponseIN.put("Pay3", data[3]);
        }
        if (data.length > 4) {
            fiscalResponseIN.put("Pay4", data[4]);
        }
        if (data.length > 5) {
            fiscalResponseIN.put("Pay5", data[5]);
        }
        if (data.length > 6) {
            fiscalResponseIN.put("Pay6", data[6]);
        }
        if (data.length > 7) {
            fiscalResponseIN.put("Pay7", data[7]);
        }
        if (data.length > 8) {
            fiscalResponseIN.put("Pay8", data[8]);
        }
        if (data.length > 9) {
            fiscalResponseIN.put("Pay9", data[9]);
        }
        if (data.length > 10) {
            fiscalResponseIN.put("ForeignPay", data[10]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "2" under 0x6E and reads a count and amount pair as Num and Sum.
     */
    @Override
    public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {

        String data[] = split(customCommand(0x6E, "2\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(3);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("Num", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("Sum", data[2]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends "3" under 0x6E. The reply holds count and sum pairs, read in order as qSur/sSur,
     * qDis/sDis, qDisPlu/sDisPlu and qDisStl/sDisStl.
     */
    @Override
    public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6E, "3\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(9);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("qSur", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("sSur", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("qDis", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("sDis", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("qDisPlu", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("sDisPlu", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("qDisStl", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("sDisStl", data[8]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends "4" under 0x6E and reads two count and sum pairs: qVoid/sVoid, then qAnul/sAnul.
     */
    @Override
    public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6E, "4\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(5);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("qVoid", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("sVoid", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("qAnul", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("sAnul", data[4]);
        }

        return fiscalResponseIN;
    }

    /**
     * Sends "5" under 0x6E and reads four count and sum pairs, for cash in and cash out with
     * suffix 1 and then suffix 2.
     */
    @Override
    public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {
        String data[] = split(customCommand(0x6E, "5\t"), new String[]{"\t"});

        FiscalResponse fiscalResponseIN = new FiscalResponse(9);

        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }

        if (data.length > 1) {
            fiscalResponseIN.put("qCashIn1", data[1]);
        }

        if (data.length > 2) {
            fiscalResponseIN.put("sCashIn1", data[2]);
        }

        if (data.length > 3) {
            fiscalResponseIN.put("qCashOut1", data[3]);
        }

        if (data.length > 4) {
            fiscalResponseIN.put("sCashOut1", data[4]);
        }

        if (data.length > 5) {
            fiscalResponseIN.put("qCashIn2", data[5]);
        }

        if (data.length > 6) {
            fiscalResponseIN.put("sCashIn2", data[6]);
        }

        if (data.length > 7) {
            fiscalResponseIN.put("qCashOut2", data[7]);
        }

        if (data.length > 8) {
            fiscalResponseIN.put("sCashOut2", data[8]);
        }

        return fiscalResponseIN;
    }
    /**
     * Sends "param1\tparam2\tparam3\t" under 0x6F. param1 is sent without a check. Only ErrorCode
     * is read back.
     */
    @Override
    public FiscalResponse command111Variant0Version0(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // The patterns limit only the number of digits, 1 to 4 for the first item and 0 to 4
            // for the last, so "0001" passes and "12345" fails. getMaxProgrammablePLU appears only
            // in the messages.
            if (!param2.matches("^[\\d]{1,"+ 4 +"}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Check firstPLU:1-"+ String.valueOf(getMaxProgrammablePLU()));
            }
            if (!param3.matches("^[\\d]{0,"+ 4 +"}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Check lastPLU:1"+ String.valueOf(getMaxProgrammablePLU()));
            }
        }
        //check input params end***************
        String head=param1 + "\t"+param2+"\t";
        String tmp = customCommand(0x6F, head + param3 + "\t");
        FiscalResponse fiscalResponseIN = new FiscalResponse(1);
        String data[] = split(tmp, new String[]{"\t"});
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }
    /**
     * Reads operator totals under 0x70 with the frame "operator\ttype\t". The type may be empty or
     * 0 to 3 while checks are on. Reply positions 1 to 14 map to Num, Sum and six count and sum
     * pairs.
     */
    @Override
    public FiscalResponse command112Variant0Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            // Operator 1 to 30 with an optional leading zero: "1", "01" and "30" pass, while "0"
            // and "31" fail, unlike the pattern in command101, which also takes "0".
            if (!param1.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                throw new IllegalArgumentException("Wrong input data. " + "Operator code is not [1\u202630]");
            }
            if (!param2.matches("^[0-3]?$")) {
                throw new IllegalArgumentException("Wrong input data." + "Type of receipts is not [0\u20263]");
            }
        }
        //check input params end***************
        String head = "" + param1 + "\t";
        String data[] = split(customCommand(0x70, head + param2 + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(14);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("Num", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("Sum", data[2]);
        }
        if (data.length > 3) {
            fiscalResponseIN.put("qSur", data[3]);
        }
        if (data.length > 4) {
            fiscalResponseIN.put("sSur", data[4]);
        }
        if (data.length > 5) {
            fiscalResponseIN.put("qDis", data[5]);
        }
        if (data.length > 6) {
            fiscalResponseIN.put("sDis", data[6]);
        }
        if (data.length > 7) {
            fiscalResponseIN.put("qSurVal", data[7]);
        }
        if (data.length > 8) {
            fiscalResponseIN.put("sSurVal", data[8]);
        }
        if (data.length > 9) {
            fiscalResponseIN.put("qDisVal", data[9]);
        }
        if (data.length > 10) {
            fiscalResponseIN.put("sDisVal", data[10]);
        }
        if (data.length > 11) {
            fiscalResponseIN.put("qVoid", data[11]);
        }
        if (data.length > 12) {
            fiscalResponseIN.put("sVoid", data[12]);
        }
        if (data.length > 13) {
            // Both void keys here end in a space, "qAnul " and "sAnul ", unlike the qAnul and
            // sAnul keys set by command110Variant0Version3.
            fiscalResponseIN.put("qAnul ", data[13]);
        }
        if (data.length > 14) {
            fiscalResponseIN.put("sAnul ", data[14]);
        }
        return fiscalResponseIN;
    }

    /**
     * Reads one named setting under 0xFF. Command255Read calls it for every name, after the Header
     * and Footer index checks, and the reply's second piece is stored as VarValue.
     */
    protected FiscalResponse read(cmd255Name param1, String param2) throws FiscalException, IOException {
        // name() gives the enum constant's identifier, and that text is what the device receives,
        // so renaming a constant changes the frame. The payload is name, index and an empty value
        // field: for Header with index "2" it is "Header\t2\t\t".
        String data[] = split(customCommand(0xFF, param1.name() + "\t" + param2 + "\t" + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("VarValue", data[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Writes one named setting under 0xFF with the frame name, index and value, each followed by a
     * tab. Command255Write calls it once any check for that name has passed. param3 must not be
     * null, because its length is read first.
     */
    protected FiscalResponse write(cmd255Name param1, String param2, String param3) throws FiscalException, IOException {
        String _tmp = param3;
        // An empty value is replaced by a single space, so the frame carries " " between the last
        // two tabs instead of two adjacent tabs: writing "" to Footer index "1" sends "Footer\t1\t
        // \t".
        if (_tmp.length() == 0) {
            _tmp = " ";
        }
        String data[] = split(customCommand(0xFF, param1.name() + "\t" + param2 + "\t" + _tmp + "\t"), new String[]{"\t"});
        FiscalResponse fiscalResponseIN = new FiscalResponse(2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("VarValue", data[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Routes a setting write to write(). Most names pass straight through, but a few first test
     * param3 while checks are on: currency names, exchange rate, MAC, the LAN and WLAN address
     * fields and Unit_name. A rejected value throws before anything is sent.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name param1, String param2, String param3) throws FiscalException, IOException {
        switch (param1) {
            case FpComPort:
                return write(param1, param2, param3);
            case FpComBaudRate:
                return write(param1, param2, param3);
            case ComPortDevice:
                return write(param1, param2, param3);
            case ComPortBaudRate:
                return write(param1, param2, param3);
            case ComPortProtocol:
                return write(param1, param2, param3);
            case BthDiscoverability:
                return write(param1, param2, param3);
            case BthPairing:
                return write(param1, param2, param3);
            case BthPinCode:
                return write(param1, param2, param3);
            case BthAddress:
                return write(param1, param2, param3);
            case BaCrodeHeight:
                return write(param1, param2, param3);
            case BarcodeName:
                return write(param1, param2, param3);
            case TimeOutBeforePrintFlush:
                return write(param1, param2, param3);
            case NetInterfaceToUse:
                return write(param1, param2, param3);
            case EcrLogNumber:
                return write(param1, param2, param3);
            case EcrWithoutPasswords:
                return write(param1, param2, param3);
            case EcrAskForPassword:
                return write(param1, param2, param3);
            case EcrAskForVoidPassword:
                return write(param1, param2, param3);
            case EcrConnectedOperReport:
                return write(param1, param2, param3);
            case EcrConnectedDeptReport:
                return write(param1, param2, param3);
            case EcrConnectedPluSalesReport:
                return write(param1, param2, param3);
            case EcrConnectedGroupsReport:
                return write(param1, param2, param3);
            case EcrConnectedCashReport:
                return write(param1, param2, param3);
            case EcrPluDailyClearing:
                return write(param1, param2, param3);
            case EcrOnlyAdminOpenShift:
                return write(param1, param2, param3);
            case EcrSafeOpening:
                return write(param1, param2, param3);
            case EcrEnableForeign:
                return write(param1, param2, param3);
            case EcrScaleBarMask:
                return write(param1, param2, param3);
            case EcrNumberBarcode:
                return write(param1, param2, param3);
            case AutoPowerOff:
                return write(param1, param2, param3);
            case BkLight_AutoOff:
                return write(param1, param2, param3);
            case RegModeOnIdle:
                return write(param1, param2, param3);
            case WorkBatteryIncluded:
                return write(param1, param2, param3);
            case CurrNameLocal:
                // Both currency names must be 1 to 3 characters other than line terminators, so ""
                // and "EURO" fail and "RON" passes.
                if (getChkInputParams()) {
                    if (!param3.matches("^.{1,3}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Local currency name( up to 3 chars )");
                    }
                }
                return write(param1, param2, param3);
            case CurrNameForeign:
                if (getChkInputParams()) {
                    if (!param3.matches("^.{1,3}$")) {
                        throw new IllegalArgumentException("Wrong input data." + " Foreign currency name( up to 3 chars )");
                    }
                }
                return write(param1, param2, param3);
            case ExchangeRate:
                if (getChkInputParams()) {
                    // One to nine digits only, with no dot allowed: "123456789" passes, "4.97" and
                    // "1234567890" fail.
                    if (!param3.matches("^[0-9]{1,9}$")) {
                        throw new IllegalArgumentException("Wrong input data." + " Exchange rate is not( from 0 to 9999.99999);");
                    }
                }
                return write(param1, param2, param3);
            case Header:
                return write(param1, param2, param3);
            case Footer:
                return write(param1, param2, param3);
            case SenderAddress:
                return write(param1, param2, param3);
            case CheckFPDAddress:
                return write(param1, param2, param3);
            case OperName:
                return write(param1, param2, param3);
            case OperPasw:
                return write(param1, param2, param3);
            case PayNamePgmbl:
                return write(param1, param2, param3);
            case Payment_forbidden:
                return write(param1, param2, param3);
            case DPxx_PluCode:
                return write(param1, param2, param3);
            case KeyNDB_value:
                return write(param1, param2, param3);
            case KeyNDB_percentage:
                return write(param1, param2, param3);
            case KeyOTS_value:
                return write(param1, param2, param3);
            case KeyOTS_percentage:
                return write(param1, param2, param3);
            case KeyOTS_forbidden:
                return write(param1, param2, param3);
            case KeyNDB_forbidden:
                return write(param1, param2, param3);
            case ServPasw:
                return write(param1, param2, param3);
            case ServiceDate:
                return write(param1, param2, param3);
            case PrnQuality:
                return write(param1, param2, param3);
            case DublReceipts:
                return write(param1, param2, param3);
            case IntUseReceipts:
                return write(param1, param2, param3);
            case BarcodePrint:
                return write(param1, param2, param3);
            case LogoPrint:
                return write(param1, param2, param3);
            case ForeignPrint:
                return write(param1, param2, param3);
            case VatSysByDefault:
                return write(param1, param2, param3);
            case ModemModel:
                return write(param1, param2, param3);
            case SimPin:
                return write(param1, param2, param3);
            case APN:
                return write(param1, param2, param3);
            case APN_User:
                return write(param1, param2, param3);
            case APN_Pass:
                return write(param1, param2, param3);
            case LanMAC:
                if (getChkInputParams()) {
                    // An empty value or exactly twelve hex digits with no separators: "" and
                    // "0A1B2C3D4E5F" pass, "0A:1B:2C:3D:4E:5F" fails.
                    if (!param3.matches("^|([0-9A-Fa-f]{12})$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "MAC address not match");
                    }
                }
                return write(param1, param2, param3);
            case DHCPenable:
                return write(param1, param2, param3);
            case LAN_IP:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "IP not match XXX.XXX.XXX.XXX");
                    }
                }
                return write(param1, param2, param3);
            case LAN_NetMask:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "NetMask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case LAN_Gateway:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case LANport_fpCommands:
                return write(param1, param2, param3);
            case LAN_PriDNS:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case LAN_SecDNS:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case WLAN_AP_SSID:
                return write(param1, param2, param3);
            case WLAN_AP_Password:
                return write(param1, param2, param3);
            case WLAN_AP_Security:
                return write(param1, param2, param3);
            case NetInterfaceAutoDetect:
                return write(param1, param2, param3);
            case WLAN_DHCPenable:
                return write(param1, param2, param3);
            case WLAN_IP:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "IP address not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case WLAN_NetMask:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "Net mask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case WLAN_Gateway:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case WLAN_PriDNS:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case WLAN_SecDNS:
                if (getChkInputParams()) {
                    if (!param3.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. " + "SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(param1, param2, param3);
            case DiscountSystemCardName:
                return write(param1, param2, param3);
            case DiscountSystemCardNumber:
                return write(param1, param2, param3);
            case DiscountSystemPercentage:
                return write(param1, param2, param3);
            case DtOFD:
                return write(param1, param2, param3);
            case DtFNS:
                return write(param1, param2, param3);
            case DtINNOFD:
                return write(param1, param2, param3);
            case DtServerAddress:
                return write(param1, param2, param3);
            case DtServerPort:
                return write(param1, param2, param3);
            case DtFNReadingPeriod:
                return write(param1, param2, param3);
            case DtFNConnectPeriod:
                return write(param1, param2, param3);
            case param_1_user_line_1:
                return write(param1, param2, param3);
            case param_1_user_line_2:
                return write(param1, param2, param3);
            case param_1_user_line_3:
                return write(param1, param2, param3);
            case param_1_user_line_4:
                return write(param1, param2, param3);
            case param_2_address_line_1:
                return write(param1, param2, param3);
            case param_2_address_line_2:
                return write(param1, param2, param3);
            case param_2_address_line_3:
                return write(param1, param2, param3);
            case param_2_address_line_4:
                return write(param1, param2, param3);
            case param_3_inn:
                return write(param1, param2, param3);
            case param_4_regid:
                return write(param1, param2, param3);
            case param_6_vat_system:
                return write(param1, param2, param3);
            case param_7_autonomus:
                return write(param1, param2, param3);
            case param_8_auto_mode:
                return write(param1, param2, param3);
            case param_9_sign_bso:
                return write(param1, param2, param3);
            case param_10_sign_services:
                return write(param1, param2, param3);
            case param_11_sign_crypto:
                return write(param1, param2, param3);
            case param_12_sign_epays:
                return write(param1, param2, param3);
            case param_13_automat_id:
                return write(param1, param2, param3);
            case param_14_inspector_name:
                return write(param1, param2, param3);
            case param_15_service_name:
                return write(param1, param2, param3);
            case param_16_rereg_reason:
                return write(param1, param2, param3);
            case ItemGroups_name:
                return write(param1, param2, param3);
            case Dept_name:
                return write(param1, param2, param3);
            case Dept_ext_name:
                return write(param1, param2, param3);
            case Dept_price:
                return write(param1, param2, param3);
            case Dept_vat:
                return write(param1, param2, param3);
            case EcrLogReport:
                return write(param1, param2, param3);
            case ItemsCount:
                return write(param1, param2, param3);
            case EmptyLineAfterTotal:
                return write(param1, param2, param3);
            case Bold_payments:
                return write(param1, param2, param3);
            case DblHeigh_totalinreg:
                return write(param1, param2, param3);
            case Unit_name:
                if (getChkInputParams()) {
                    // Index may be empty or one to two digits with the first 0 or 1, so "0" to
                    // "19" pass and "20" fails. The unit text may have up to six characters.
                    if (!param2.matches("^[01]?[0-9]?$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Index is not [0-19]");
                    }
                    if (!param3.matches("^.{0,6}$")) {
                        throw new IllegalArgumentException("Wrong input data." + "Text up to 6 chars.");
                    }
                }
                return write(param1, param2, param3);
            // Names not listed above are still written to the device, and the reply is returned.
            default:
                return write(param1, param2, param3);
        }
    }

    /**
     * Routes a setting read to read(). Every listed name and the default case reach the same call.
     * Only Header and Footer test the index first, and that test runs whatever the input-check
     * flag says.
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name param1, String param2) throws FiscalException, IOException {
        switch (param1) {
            case FpComPort:
                return read(param1, param2);
            case FpComBaudRate:
                return read(param1, param2);
            case ComPortDevice:
                return read(param1, param2);
            case ComPortBaudRate:
                return read(param1, param2);
            case ComPortProtocol:
                return read(param1, param2);
            case BthDiscoverability:
                return read(param1, param2);
            case BthPairing:
                return read(param1, param2);
            case BthPinCode:
                return read(param1, param2);
            case BthAddress:
                return read(param1, param2);
            case BaCrodeHeight:
                return read(param1, param2);
            case BarcodeName:
                return read(param1, param2);
            case TimeOutBeforePrintFlush:
                return read(param1, param2);
            case NetInterfaceToUse:
                return read(param1, param2);
            case EcrLogNumber:
                return read(param1, param2);
            case EcrWithoutPasswords:
                return read(param1, param2);
            case EcrAskForPassword:
                return read(param1, param2);
            case EcrAskForVoidPassword:
                return read(param1, param2);
            case EcrConnectedOperReport:
                return read(param1, param2);
            case EcrConnectedDeptReport:
                return read(param1, param2);
            case EcrConnectedPluSalesReport:
                return read(param1, param2);
            case EcrConnectedGroupsReport:
                return read(param1, param2);
            case EcrConnectedCashReport:
                return read(param1, param2);
            case EcrPluDailyClearing:
                return read(param1, param2);
            case EcrOnlyAdminOpenShift:
                return read(param1, param2);
            case EcrSafeOpening:
                return read(param1, param2);
            case EcrEnableForeign:
                return read(param1, param2);
            case EcrScaleBarMask:
                return read(param1, param2);
            case EcrNumberBarcode:
                return read(param1, param2);
            case AutoPowerOff:
                return read(param1, param2);
            case BkLight_AutoOff:
                return read(param1, param2);
            case RegModeOnIdle:
                return read(param1, param2);
            case WorkBatteryIncluded:
                return read(param1, param2);
            case CurrNameLocal:
                return read(param1, param2);
            case CurrNameForeign:
                return read(param1, param2);
            case ExchangeRate:
                return read(param1, param2);
            case Header:
                // Header and Footer need a single-digit index 0 to 9 even with checks off, so ""
                // and "10" throw before anything is sent.
                if (!param2.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data." + "Index is not [0-9]");
                }
                return read(param1, param2);
            case Footer:
                if (!param2.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data." + "Index is not [0-9]");
                }
                return read(param1, param2);
            case SenderAddress:
                return read(param1, param2);
            case CheckFPDAddress:
                return read(param1, param2);
            case OperName:
                return read(param1, param2);
            case OperPasw:
                return read(param1, param2);
            case PayNamePgmbl:
                return read(param1, param2);
            case Payment_forbidden:
                return read(param1, param2);
            case DPxx_PluCode:
                return read(param1, param2);
            case KeyNDB_value:
                return read(param1, param2);
            case KeyNDB_percentage:
                return read(param1, param2);
            case KeyOTS_value:
                return read(param1, param2);
            case KeyOTS_percentage:
                return read(param1, param2);
            case KeyOTS_forbidden:
                return read(param1, param2);
            case KeyNDB_forbidden:
                return read(param1, param2);
            case ServPasw:
                return read(param1, param2);
            case ServiceDate:
                return read(param1, param2);
            case PrnQuality:
                return read(param1, param2);
            case DublReceipts:
                return read(param1, param2);
            case IntUseReceipts:
                return read(param1, param2);
            case BarcodePrint:
                return read(param1, param2);
            case LogoPrint:
                return read(param1, param2);
            case ForeignPrint:
                return read(param1, param2);
            case VatSysByDefault:
                return read(param1, param2);
            case ModemModel:
                return read(param1, param2);
            case SimPin:
                return read(param1, param2);
            case APN:
                return read(param1, param2);
            case APN_User:
                return read(param1, param2);
            case APN_Pass:
                return read(param1, param2);
            case LanMAC:
                return read(param1, param2);
            case DHCPenable:
                return read(param1, param2);
            case LAN_IP:
                return read(param1, param2);
            case LAN_NetMask:
                return read(param1, param2);
            case LAN_Gateway:
                return read(param1, param2);
            case LANport_fpCommands:
                return read(param1, param2);
            case LAN_PriDNS:
                return read(param1, param2);
            case LAN_SecDNS:
                return read(param1, param2);
            case WLAN_AP_SSID:
                return read(param1, param2);
            case WLAN_AP_Password:
                return read(param1, param2);
            case WLAN_AP_Security:
                return read(param1, param2);
            case NetInterfaceAutoDetect:
                return read(param1, param2);
            case WLAN_DHCPenable:
                return read(param1, param2);
            case WLAN_IP:
                return read(param1, param2);
            case WLAN_NetMask:
                return read(param1, param2);
            case WLAN_Gateway:
                return read(param1, param2);
            case WLAN_PriDNS:
                return read(param1, param2);
            case WLAN_SecDNS:
                return read(param1, param2);
            case DiscountSystemCardName:
                return read(param1, param2);
            case DiscountSystemCardNumber:
                return read(param1, param2);
            case DiscountSystemPercentage:
                return read(param1, param2);
            case DtOFD:
                return read(param1, param2);
            case DtFNS:
                return read(param1, param2);
            case DtINNOFD:
                return read(param1, param2);
            case DtServerAddress:
                return read(param1, param2);
            case DtServerPort:
                return read(param1, param2);
            case DtFNReadingPeriod:
                return read(param1, param2);
            case DtFNConnectPeriod:
                return read(param1, param2);
            case param_1_user_line_1:
                return read(param1, param2);
            case param_1_user_line_2:
                return read(param1, param2);
            case param_1_user_line_3:
                return read(param1, param2);
            case param_1_user_line_4:
                return read(param1, param2);
            case param_2_address_line_1:
                return read(param1, param2);
            case param_2_address_line_2:
                return read(param1, param2);
            case param_2_address_line_3:
                return read(param1, param2);
            case param_2_address_line_4:
                return read(param1, param2);
            case param_3_inn:
                return read(param1, param2);
            case param_4_regid:
                return read(param1, param2);
            case param_6_vat_system:
                return read(param1, param2);
            case param_7_autonomus:
                return read(param1, param2);
            case param_8_auto_mode:
                return read(param1, param2);
            case param_9_sign_bso:
                return read(param1, param2);
            case param_10_sign_services:
                return read(param1, param2);
            case param_11_sign_crypto:
                return read(param1, param2);
            case param_12_sign_epays:
                return read(param1, param2);
            case param_13_automat_id:
                return read(param1, param2);
            case param_14_inspector_name:
                return read(param1, param2);
            case param_15_service_name:
                return read(param1, param2);
            case param_16_rereg_reason:
                return read(param1, param2);
            case ItemGroups_name:
                return read(param1, param2);
            case Dept_name:
                return read(param1, param2);
            case Dept_ext_name:
                return read(param1, param2);
            case Dept_price:
                return read(param1, param2);
            case Dept_vat:
                return read(param1, param2);
            case EcrLogReport:
                return read(param1, param2);
            case ItemsCount:
                return read(param1, param2);
            case EmptyLineAfterTotal:
                return read(param1, param2);
            case Bold_payments:
                return read(param1, param2);
            case DblHeigh_totalinreg:
                return read(param1, param2);
            case Unit_name:
                return read(param1, param2);
            case ServMessage:
                return read(param1, param2);
            case nZreport:
                return read(param1, param2);
            case nHeaderChanges:
                return read(param1, param2);
            case EcrMidnightWarning:
                return read(param1, param2);
            case valVat:
                return read(param1, param2);
            case UserIsVatRegistered:
                return read(param1, param2);
            case IDnumber:
                return read(param1, param2);
            case TAXnumber:
                return read(param1, param2);
            case FMnumber:
                return read(param1, param2);
            default:
                break;
        }
        // The default case breaks out of the switch to this call, so names not listed above are
        // still read in the same way.
        return read(param1, param2);
    }

    /**
     * Enters a service password with subcommand 0 under 0xFD: "1234" sends "0\t1234\t". While
     * checks are on, the password must be 1 to 8 digits.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String data) throws IOException, FiscalException,IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data.matches("^\\d{1,8}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Service Password not match.");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0xFD, 0+"\t"+""+data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (data1.length);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Changes the service password with subcommand 1: old "1234" and new "5678" send
     * "1\t1234\t5678\t". Both must be 4 to 8 digits while checks are on.
     */
    @Override
    public FiscalResponse command253Variant1Version0(String data, String data1) throws IOException, FiscalException,IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data." + "Old password.From 4 to 8 digits.");
            }
            if (!data1.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data." + "New password. From 4 to 8 digits.");
            }
        }
        //check input params end***************
        String head = "" + 1 + "\t" + data + "\t";
        String data2[] = split(customCommand(0xFD, head + data1 + "\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data2.length > 0) {
            fiscalResponseIN.put("ErrorCode", data2[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends subcommand "3" alone under 0xFD and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException,IllegalArgumentException {
        String data1[] = split(customCommand(0xFD, "3\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends subcommand "2" alone under 0xFD and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException,IllegalArgumentException {
        String data[] = split(customCommand(0xFD, "2\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sets a mode under 0x95 by sending the value and a tab. With checks on, the class [0,2,3]
     * admits one character, so "0", "2" and "3" pass and "1" fails.
     */
    @Override
    public FiscalResponse command149Variant0Version0(String data) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!data.matches("^[0,2,3]$")) {
                throw new IllegalArgumentException("Wrong input data." + "Mode type not match.");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x95, "" + data + "\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends a lone tab under 0x95, an empty first field, and reads the current mode from reply
     * position 1.
     */
    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        String data[] = split(customCommand(0x95, "\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("CurrentMode", data[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends data and a tab under 0xCA with no checks; the guard block is empty. The second reply
     * piece is stored under the key "Chechsum", spelled that way.
     */
    @Override
    public FiscalResponse command202Variant0Version0(String data) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
        }
        //check input params end***************
        String data1[] = split(customCommand(0xCA, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Chechsum", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends the same frame as command202Variant0Version0 but keeps only ErrorCode, so any checksum
     * piece in the reply is dropped.
     */
    @Override
    public FiscalResponse command202Variant1Version0(String data) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
        }
        //check input params end***************
        String data1[] = split(customCommand(0xCA, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }


    /**
     * Same as command202Variant0Version0 under code 0xCB: data and a tab are sent, and the result
     * is ErrorCode plus "Chechsum" from reply position 1.
     */
    @Override
    public FiscalResponse command203Variant0Version0(String data) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
        }
        //check input params end***************
        String data1[] = split(customCommand(0xCB, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Chechsum", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Same frame under 0xCB, returning only ErrorCode.
     */
    @Override
    public FiscalResponse command203Variant1Version0(String data) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
        }
        //check input params end***************
        String data1[] = split(customCommand(0xCB, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "operator\tdata\t" under 0x7F with no checks and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command127Variant0Version0(String operator, String data) throws IOException, FiscalException {
        String data1[] = split(customCommand(0x7F, operator+"\t"+data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "1" under 0x7B. Reply positions 1 to 5 become SerialNumber, FiscalNumber, Headerline1,
     * Headerline2 and TAXnumber.
     */
    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        String data1[] = split(customCommand(0x7B, "1"+"\t"), new String[]{"\t"});

        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("SerialNumber", data1[1]);
        }
        if (data1.length > 2) {
            fiscalResponseIN.put("FiscalNumber", data1[2]);
        }
        if (data1.length > 3) {
            fiscalResponseIN.put("Headerline1", data1[3]);
        }
        if (data1.length > 4) {
            fiscalResponseIN.put("Headerline2", data1[4]);
        }
        if (data1.length > 5) {
            fiscalResponseIN.put("TAXnumber", data1[5]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "3" under 0x7B. Reply positions 1 to 4 become BonFiscal, DateBonFiscal, Znumber and
     * Zdate.
     */
    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        String data1[] = split(customCommand(0x7B, "3"+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("BonFiscal", data1[1]);
        }
        if (data1.length > 2) {
            fiscalResponseIN.put("DateBonFiscal", data1[2]);
        }
        if (data1.length > 3) {
            fiscalResponseIN.put("Znumber", data1[3]);
        }
        if (data1.length > 4) {
            fiscalResponseIN.put("Zdate", data1[4]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "start\tend\ttype\t" under 0x7C. The dates are sent as given; only the document type
     * is checked, as one digit 0 to 4. Reply positions 1 to 6 give the date range and the first
     * and last documents with their reports.
     */
    @Override
    public FiscalResponse command124Variant0Version0(String start_Date, String end_Date, String type_Doc) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!type_Doc.matches("^([0-4])$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Type of document [0-4]");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7C, start_Date+"\t"+end_Date+"\t"+type_Doc+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("StartDate", data1[1]);
        }
        if (data1.length > 2) {
            fiscalResponseIN.put("EndDate", data1[2]);
        }
        if (data1.length > 3) {
            fiscalResponseIN.put("RepFirstDoc", data1[3]);
        }
        if (data1.length > 4) {
            fiscalResponseIN.put("FirstDoc", data1[4]);
        }
        if (data1.length > 5) {
            fiscalResponseIN.put("RepLastDoc", data1[5]);
        }
        if (data1.length > 6) {
            fiscalResponseIN.put("LastDoc", data1[6]);
        }
        return fiscalResponseIN;
    }

    /**
     * Subcommand 0 under 0x7D: number "15" and type "2" send "0\t15\t2\t". Reply positions 1 to 6
     * map to DocNumber, RecReport, RecNumber, Date, Type and Znumber.
     */
    @Override
    public FiscalResponse command125Variant0Version0(String number, String typeDoc) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            // One to eight digits without a leading zero, so "1" and "99999999" pass while "0",
            // "01" and "123456789" fail. The type must be 0 to 4 or exactly "20".
            if (!number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Number of document (1\u202699999999)");
            }
            if (!typeDoc.matches("^([0-4]|20)$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Type of document [0-4 or 20]");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7D, 0+"\t"+number+"\t"+typeDoc+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("DocNumber", data1[1]);
        }
        if (data1.length > 2) {
            fiscalResponseIN.put("RecReport", data1[2]);
        }
        if (data1.length > 3) {
            fiscalResponseIN.put("RecNumber", data1[3]);
        }
        if (data1.length > 4) {
            fiscalResponseIN.put("Date", data1[4]);
        }
        if (data1.length > 5) {
            fiscalResponseIN.put("Type", data1[5]);
        }
        if (data1.length > 6) {
            fiscalResponseIN.put("Znumber", data1[6]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends subcommand 1 with two empty fields, "1\t\t\t", under 0x7D, and returns the second
     * reply piece as TextData.
     */
    @Override
    public FiscalResponse command125Variant1Version0(String number) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Number of document (1\u202699999999)");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7D, 1+"\t"+""+"\t"+""+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("TextData", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Subcommand 2 under 0x7D: number "15" sends "2\t15\t\t". The second reply piece is stored
     * under Data.
     */
    @Override
    public FiscalResponse command125Variant2Version0(String number) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Number of document (1\u202699999999)");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7D, 2+"\t"+number+"\t"+""+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (7);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Data", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Subcommand 3 under 0x7D with number and type, checked like command125Variant0Version0; only
     * ErrorCode is read back.
     */
    @Override
    public FiscalResponse command125Variant3Version0(String number, String typeDoc) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Number of document (1\u202699999999)");
            }
            if (!typeDoc.matches("^([0-4]|20)$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Type of document [0-4 or 20]");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7D, 3+"\t"+number+"\t"+typeDoc+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * The caller supplies the first field, so the frame is "data\tnumber\tdata1\t". Only number is
     * checked, against the one to eight digit pattern.
     */
    @Override
    public FiscalResponse command125Variant4Version0(String data, String number, String data1) throws IOException, FiscalException,IllegalArgumentException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!number.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- Number of LOG file (1\u202699999999)");
            }
        }
        //check input params end***************
        String data2[] = split(customCommand(0x7D, data+"\t"+number+"\t"+data1+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data2.length > 0) {
            fiscalResponseIN.put("ErrorCode", data2[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends one field under 0x7D: the number plus one, so "4" sends "5\t". Non-numeric text throws
     * NumberFormatException, and "2147483647" overflows the int addition and sends
     * "-2147483648\t".
     */
    @Override
    public FiscalResponse command125Variant5Version0(String number) throws IOException, FiscalException {
        String data1[] = split(customCommand(0x7D, String.valueOf(Integer.parseInt(number)+1)+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("TextData", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Subcommand 13 under 0x7D with a start and end number, each one to eight digits while checks
     * are on: "1" and "20" send "13\t1\t20\t".
     */
    @Override
    public FiscalResponse command125Variant6Version0(String startNumber, String endNumber) throws IOException, FiscalException {
        //check input params ******************
        if (getChkInputParams()) {
            if (!startNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- From Number of document (1\u202699999999)");
            }
            if (!endNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data ." + "- To Number of document (1\u202699999999)");
            }
        }
        //check input params end***************
        String data1[] = split(customCommand(0x7D, 13+"\t"+startNumber+"\t"+endNumber+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "0\tdata\tlen\t" under 0x80 with no checks and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command128Variant0Version0(String data, String len) throws IOException, FiscalException {
        String data1[] = split(customCommand(0x80, 0+"\t"+data+"\t"+len+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "1" under 0x80. Reply positions 1 and 2 are stored as Base64Data and DecodeBase64Len;
     * the text is kept as received, with no decoding here.
     */
    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
        String data[] = split(customCommand(0x80, 1+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        if (data.length > 1) {
            fiscalResponseIN.put("Base64Data", data[1]);
        }
        if (data.length > 2) {
            fiscalResponseIN.put("DecodeBase64Len", data[2]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends subcommand 0 with data but no length field, "0\tdata\t", under 0x80, and stores reply
     * position 1 as Base64Data.
     */
    @Override
    public FiscalResponse command128Variant2Version0(String data) throws IOException, FiscalException {
        String data1[] = split(customCommand(0x80, 0+"\t"+data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Base64Data", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends "0\tgroup\tid\t" under 0xA5. The group test runs whatever the input-check flag says
     * but is skipped for null or empty, and string concatenation turns a null group or id into the
     * text "null" in the frame.
     */
    @Override
    public FiscalResponse command165Variant0Version0(String group, String id) throws FiscalException, IOException {
        //check input params ******************
        // Validation for the 'group' parameter
        if (group != null && !group.isEmpty()) {
            // A non-numeric group makes parseInt throw NumberFormatException before the range
            // test; numeric values must be 10 to 99, so "10" and "99" pass and "9" and "100" fail.
            int groupInt = Integer.parseInt(group);
            if (groupInt < 10 || groupInt > 99) {
                throw new IllegalArgumentException("EventType should be within the range of 10 to 99.");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0xA5, 0+"\t"+group+"\t"+id+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends subcommand 1 with the group and an empty id field, "1\tgroup\t\t", under 0xA5. The
     * group is tested the same way as in command165Variant0Version0.
     */
    @Override
    public FiscalResponse command165Variant1Version0(String group) throws FiscalException, IOException {
        //check input params ******************
        // Validation for the 'group' parameter
        if (group != null && !group.isEmpty()) {
            int groupInt = Integer.parseInt(group);
            if (groupInt < 10 || groupInt > 99) {
                throw new IllegalArgumentException("EventType should be within the range of 10 to 99.");
            }
        }
        //check input params end***************
        String data[] = split(customCommand(0xA5, 1+"\t"+group+"\t"+""+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (1);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends data and a tab under 0xCC with no checks, returning ErrorCode and the second reply
     * piece under "Chechsum".
     */
    @Override
    public FiscalResponse command204Variant0Version0(String data) throws IOException, FiscalException {
        String data1[] = split(customCommand(0xCC, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Chechsum", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Same frame under 0xCC, returning only ErrorCode.
     */
    @Override
    public FiscalResponse command204Variant1Version0(String data) throws IOException, FiscalException {
        String data1[] = split(customCommand(0xCC, data+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends the period value and a tab under 0xCD and reads back only ErrorCode.
     */
    @Override
    public FiscalResponse command205Variant0Version0(String period) throws IOException, FiscalException {
        String data[] = split(customCommand(0xCD, period+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data.length > 0) {
            fiscalResponseIN.put("ErrorCode", data[0]);
        }
        return fiscalResponseIN;
    }

    /**
     * Sends the value and a tab under 0xCD, the same frame as command205Variant0Version0, and also
     * keeps the second reply piece under "Chechsum".
     */
    @Override
    public FiscalResponse command205Variant1Version0(String PER_COUNTER_value) throws IOException, FiscalException {
        String data1[] = split(customCommand(0xCD, PER_COUNTER_value+"\t"), new String[]{"\t"});
        FiscalResponse  fiscalResponseIN = new FiscalResponse (2);
        if (data1.length > 0) {
            fiscalResponseIN.put("ErrorCode", data1[0]);
        }
        if (data1.length > 1) {
            fiscalResponseIN.put("Chechsum", data1[1]);
        }
        return fiscalResponseIN;
    }

    /**
     * Shifts b right by k and tests the lowest bit: for b = 0x05, k = 2 gives 5 >> 2 = 1, so true,
     * and k = 1 gives 2 & 1 = 0, so false. The byte is sign-extended before the shift, so for a
     * negative byte any k of 8 or more reads a 1.
     */
    private boolean GetBit(byte b, int k) {
        return ((b >> k) & 0x01) == 1;
    }

    private String DetectDevice() throws IOException, FiscalException,IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command201Variant0Version0(String param1) throws IOException, FiscalException {
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        return null;
    }

    /**
     * Returns the maxProgrammableKeys field, 0 for this model.
     */
    @Override
    public int getMaxProgrammableKeys() { return maxProgrammableKeys; };

    /**
     * Returns the maxProgrammablePLU field, 119. The item-number check in
     * command107Variant2Version0 and the messages in command111Variant0Version0 use it.
     */
    @Override
    public int getMaxProgrammablePLU(){ return maxProgrammablePLU; };


    @Override
    public FiscalResponse command38Variant0Version0(String param1) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command39Variant0Version0(String param1) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command42Variant0Version0(  String param1, String param2,
                                                      String param3, String param4,
                                                      String param5, String param6,
                                                      String param7) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command44Variant0Version0(String param1) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command48Variant0Version0(String param1, String param2, String param3, String param4, String param5) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }
    @Override
    public FiscalResponse command49Variant0Version0(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }
    @Override
    public FiscalResponse command51Variant0Version0(String param1, String param2, String param3, String param4) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command53Variant0Version0(String param1, String param2) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command53Variant0Version1(String param1, String param2, String param3) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command54Variant0Version0(String param1, String param2, String param3, String param4, String param5, String param6) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command58Variant0Version0(String param1, String param2, String param3, String param4, String param5) throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }
}
