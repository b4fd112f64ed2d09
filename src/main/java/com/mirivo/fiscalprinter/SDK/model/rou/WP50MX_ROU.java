/*
 * Drives a fiscal printer model by turning each numbered command method into a tab-separated
 * request string, sending it with its command number through the inherited customCommand, and
 * splitting the reply at tabs into a FiscalResponse keyed by field name. Reply parsing is
 * positional: field 0 is stored as ErrorCode, and each later field is named only when the reply is
 * long enough, so a short reply gives a response with fewer keys rather than an exception. When
 * the inherited input-check flag is on, many methods first test their string arguments with
 * regular expressions or numeric ranges and throw IllegalArgumentException before anything is
 * sent. Both constructors switch that flag off through INIT. Command 255 reads and writes named
 * device settings through one shared read and write pair, with extra format checks on a few
 * settings before writing.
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
 * Implementation of WP50MX
 */
public class WP50MX_ROU extends FiscalDevice {

    /**
     * Upper bound for item numbers in the item-programming checks of command107Variant1Version0
     * and command107Variant2Version0. It also appears in several error messages and is returned by
     * getMaxProgrammablePLU. The check is a strict greater-than on the parsed number, so an item
     * of 100000 passes and 100001 is rejected.
     */
    final private int maxProgrammablePLU = 100000;

    /**
     * Maximum number of keys
     */
    private final int maxProgrammableKeys = 8;

    private int deviceType;
    private int countryCode;
    private int deviceDealerCode;
    private String deviceName;
    private int hardwareVersion;
    private int bootloaderVersion;

    private int oMajorVersion;
    private int oMinorVersion;
    private int oBuildNumber;
    private String serialNumber;
    private String defaultTillNumber;
    private String defaultOpCode;
    private String defaultOpPass;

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
     * Stores only the input-check flag that every validating command method reads through
     * getChkInputParams. The constructor calls this with false, so argument checks stay off until
     * a caller turns them on again through the inherited setter.
     */
    @Override
    protected void INIT(boolean chkInputParams, boolean usePortAdj) throws IllegalArgumentException {
        setChkInputParams(chkInputParams);

    }

    /**
     * Hands the transport to FiscalDevice first, then runs INIT, so the device object is wired to
     * its transport before any of its settings are touched.
     */
    public WP50MX_ROU(AbstractTransportProtocol transport) throws IllegalArgumentException {
        super(transport);

        try {
            INIT(false, true);
        } catch (Exception e) {
            // The device is closed before the exception is rethrown. The caller never receives
            // this half-built object, so it would have no reference with which to close it later.
            close();
            throw e;
        }
    }

    /**
     * Convenience constructor: it wraps the raw streams in a TransportProtocolV2 built with the
     * fixed constant 0x04E2 and then delegates to the transport constructor. Any IOException or
     * FiscalException from building that transport reaches the caller before INIT runs.
     */
    public WP50MX_ROU(InputStream inputStream, OutputStream outputStream) throws IOException, FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(inputStream, outputStream, 0x04E2));
    }

    /**
     * Sends command 33 with an empty payload and takes no arguments. Only the first reply field is
     * kept, as ErrorCode.
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(33, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        // The length test keeps an empty split result from causing an
        // ArrayIndexOutOfBoundsException. In that case the response has no ErrorCode key at all,
        // which callers have to allow for. Every command method in this class reads its reply with
        // the same guarded, position-by-position pattern.
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command35Variant0Version0(String textToPrint) throws IOException, FiscalException, IllegalArgumentException {
        // The text goes out exactly as given: there is no length check and no tab after it, so the
        // whole payload is one field.
        String[] result = split(super.customCommand(35, "" + textToPrint), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException, IllegalArgumentException {

        // The optional "?" means the empty string also passes, besides "0" and "1". An empty value
        // is sent as an empty first field, so the payload is just a tab.
        if (getChkInputParams()) {
            if (!printHeader.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
            }
        }
        // For example, printHeader "1" gives the payload "1\t". The reply's second field is kept
        // as SlipNumber.
        String[] result = split(super.customCommand(38, printHeader + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }

        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException {

        // Same rule as the header variant: only an empty string, "0" or "1" passes when checks are
        // on.
        if (getChkInputParams()) {
            if (!printFooter.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
            }
        }
        // For example, an empty printFooter sends just "\t" with command 39. Field 1 of the reply
        // becomes SlipNumber.
        String[] result = split(super.customCommand(39, printFooter + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }

        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command42Variant0Version0(String text, String bold, String italic, String doubleWidth,
                                                    String doubleHeight, String alignment, String condensed) throws IOException, FiscalException, IllegalArgumentException {
        // The class [\w|\W] covers every character, line breaks included, and matches() requires
        // the whole string to match. So text may be any 0 to 48 characters. The flag fields must
        // be empty or a single 0 or 1, and alignment must be empty or a single 0, 1 or 2.
        if (getChkInputParams()) {
            if (!text.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.InputText text not 0\u202648 symbols");
            }
            if (!bold.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            }
            if (!italic.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            }
            if (!doubleWidth.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            }
            if (!alignment.matches("^[0-2]?$")) {
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            }
            if (!condensed.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
            }
        }
        // The request is seven fields, each ended by a tab, in parameter order. For example, text
        // "Hi", alignment "1" and all other flags "0" give "Hi\t0\t0\t0\t0\t1\t0\t".
        text += "\t";
        text += (bold + "\t");
        text += (italic + "\t");
        text += (doubleWidth + "\t");
        text += (doubleHeight + "\t");
        text += (alignment + "\t");
        text += (condensed + "\t");

        String[] result = split(super.customCommand(42, "" + text), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command43Variant0Version0(String numberLine, String strHeader) throws IOException, FiscalException, IllegalArgumentException {
        // Under matches() the pattern's two alternatives each have to cover the whole string, so
        // numberLine must be a single digit 1 to 9 or exactly "10". The header text may be any 0
        // to 48 characters.
        if (getChkInputParams()) {
            if (!numberLine.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
            }
            if (!strHeader.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
            }
        }

        // The "W" selector comes first, then the line number, then the text. For example, line "3"
        // and text "SHOP" send "W\t3\tSHOP\t" with command 43.
        String commandVarerint = "W" + "\t";
        commandVarerint += numberLine + "\t";
        String[] result = split(super.customCommand(43, commandVarerint + strHeader + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * The "I" selector asks command 43 for header counters. The reply is read as ErrorCode,
     * HdrChanges, MaxHdrChanges and MaxHdrLines, each stored only if the reply reaches that
     * position.
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(43, "I" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("HdrChanges", result[1]);
        }
        if (result.length > 2) {
            response.put("MaxHdrChanges", result[2]);
        }
        if (result.length > 3) {
            response.put("MaxHdrLines", result[3]);
        }
        return response;
    }

    /**
     * Sends command 43 with only the "W" selector and an empty rest of the payload. Only ErrorCode
     * is read back.
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
        String[] result = split(super.customCommand(43, "W" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }


    /**
     * Reads one stored header entry with the "R" selector. The request carries param2 and key, and
     * the reply is mapped to ErrorCode, Text, nZep and DateTime in that order.
     */
    @Override
    public FiscalResponse command43Variant1Version1(String param1, String param2, String key) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!param2.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1\u202610");
            }
            if (!key.matches("^[1-9]{1}[0-6]?$")) {
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1\u202616");
            }
        }

        // param2 "3" with key "12" sends "R\t3\t12\t".
        String commandVarerint = "R" + "\t" + param2 + "\t";

        String[] result = split(super.customCommand(43, commandVarerint + key + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Text", result[1]);
        }
        if (result.length > 2) {
            response.put("nZep", result[2]);
        }
        if (result.length > 3) {
            response.put("DateTime", result[3]);
        }

        return response;
    }

    /**
     * The pattern accepts 1 to 99 without a leading zero: "5" and "42" pass, while "0", "05" and
     * "100" are rejected.
     */
    @Override
    public FiscalResponse command44Variant0Version0(String lines) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!lines.matches("^([1-9][0-9]?)$")) {
                throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1\u202699]");
            }
        }
        // For example, lines "5" gives the payload "5\t" for command 44. Only ErrorCode is read
        // from the reply.
        String[] result = split(super.customCommand(44, "" + lines + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * Sends command 45 with an empty payload and keeps only the error code.
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(45, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * Sends command 46 with an empty payload; the reply's first field is the only one read.
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(46, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * The text may be any 0 to 20 characters. It is sent without a trailing tab, so it forms the
     * whole payload of command 47.
     */
    @Override
    public FiscalResponse command47Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!Text.matches("^[\\w|\\W]{0,20}")) {
                throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
            }
        }
        String[] result = split(super.customCommand(47, "" + Text), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * No arguments are checked here. The five fields are joined in the order number, price, qty,
     * dept, artText, each ended by a tab. For example, "1", "2.50", "1", "1", "Tea" give
     * "1\t2.50\t1\t1\tTea\t". The reply gives SlipNumber, nZrep and nFNum after the error code.
     */
    @Override
    public FiscalResponse command48Variant0Version0(String number, String price, String qty, String dept, String artText) throws IOException, FiscalException {
        number += ("\t");
        number += (price + "\t");
        number += (qty + "\t");
        number += (dept + "\t");
        number += (artText + "\t");

        String[] result = split(super.customCommand(48, "" + number), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("nZrep", result[2]);
        }
        if (result.length > 3) {
            response.put("nFNum", result[3]);
        }

        return response;
    }

    /**
     * Like command 48 but with eight unchecked fields: number, count, price, qty, dept, artText,
     * discPrcValue and noVat, each followed by a tab. The reply is read the same way, into
     * ErrorCode, SlipNumber, nZrep and nFNum.
     */
    @Override
    public FiscalResponse command49Variant0Version0(String number, String count, String price, String qty, String dept, String artText, String discPrcValue, String noVat) throws IOException, FiscalException {
        number += ("\t");
        number += (count + "\t");
        number += (price + "\t");
        number += (qty + "\t");
        number += (dept + "\t");
        number += (artText + "\t");
        number += (discPrcValue + "\t");
        number += (noVat + "\t");

        String[] result = split(super.customCommand(49, "" + number), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("nZrep", result[2]);
        }
        if (result.length > 3) {
            response.put("nFNum", result[3]);
        }

        return response;
    }

    /**
     * Command 50 takes no payload. Its reply is read as ErrorCode, nZreport, seven tax fields TaxA
     * to TaxG at positions 2 to 8, and DateTime at position 9.
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = super.split(super.customCommand(50, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("nZreport", result[1]);
        }
        if (result.length > 2) {
            response.put("TaxA", result[2]);
        }
        if (result.length > 3) {
            response.put("TaxB", result[3]);
        }
        if (result.length > 4) {
            response.put("TaxC", result[4]);
        }
        if (result.length > 5) {
            response.put("TaxD", result[5]);
        }
        if (result.length > 6) {
            response.put("TaxE", result[6]);
        }
        if (result.length > 7) {
            response.put("TaxF", result[7]);
        }
        if (result.length > 8) {
            response.put("TaxG", result[8]);
        }
        if (result.length > 9) {
            response.put("DateTime", result[9]);
        }

        return response;
    }

    /**
     * Builds docNumber, dept, pluCode and qty as four tab-ended fields, without checks. The
     * reply's positions 1 and 2 are SlipNumber and Subtotal, and positions 3 to 9 are TaxA to
     * TaxG.
     */
    @Override
    public FiscalResponse command51Variant0Version0(String docNumber, String dept, String pluCode, String qty) throws IOException, FiscalException {
        docNumber += ("\t");
        docNumber += (dept + "\t");
        docNumber += (pluCode + "\t");
        // For example, docNumber "7", dept "1", pluCode "15" and qty "2" send "7\t1\t15\t2\t".
        String[] result = super.split(super.customCommand(51, docNumber + qty + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("Subtotal", result[2]);
        }
        if (result.length > 3) {
            response.put("TaxA", result[3]);
        }
        if (result.length > 4) {
            response.put("TaxB", result[4]);
        }
        if (result.length > 5) {
            response.put("TaxC", result[5]);
        }
        if (result.length > 6) {
            response.put("TaxD", result[6]);
        }
        if (result.length > 7) {
            response.put("TaxE", result[7]);
        }
        if (result.length > 8) {
            response.put("TaxF", result[8]);
        }
        if (result.length > 9) {
            response.put("TaxG", result[9]);
        }

        return response;
    }

    /**
     * Sends the type and the amount as two tab-ended fields. The reply is read as ErrorCode,
     * Status and Amount.
     */
    @Override
    public FiscalResponse command53Variant0Version0(String type, String amount)
            throws IOException, FiscalException {
        type += ("\t");
        String[] result = super.split(super.customCommand(53, type + amount + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Status", result[1]);
        }
        if (result.length > 2) {
            response.put("Amount", result[2]);
        }
        return response;
    }

    /**
     * Same as the two-field form of command 53, but with payType inserted between type and amount.
     * For example, "0", "1", "10.00" send "0\t1\t10.00\t".
     */
    @Override
    public FiscalResponse command53Variant0Version1(String type, String payType, String amount)
            throws IOException, FiscalException {
        type += ("\t");
        type += (payType + "\t");
        String[] result = super.split(super.customCommand(53, type + amount + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Status", result[1]);
        }
        if (result.length > 2) {
            response.put("Amount", result[2]);
        }
        return response;
    }

    /**
     * The same checks as command 42 apply, except there is no condensed field. Alignment accepts
     * an empty string, 0, 1 or 2, and the text any 0 to 48 characters.
     */
    @Override
    public FiscalResponse command54Variant0Version0(String text, String bold, String italic, String doubleWidth,
                                                    String doubleHeight, String alignment) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!text.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0\u202648 symbols");
            }
            if (!bold.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            }
            if (!italic.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            }
            if (!doubleWidth.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            }
            if (!alignment.matches("^[0-2]?$")) {
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
            }
        }
        // Six tab-ended fields are sent, with alignment last. For example, "Total", "1", "0", "0",
        // "0", "2" give "Total\t1\t0\t0\t0\t2\t".
        text += "\t";
        text += (bold + "\t");
        text += (italic + "\t");
        text += (doubleWidth + "\t");
        text += (doubleHeight + "\t");

        String[] result = split(super.customCommand(54, text + alignment + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * Command 56 takes no payload. The reply fields after the error code are read as SlipNumber,
     * nZrep and nFNum.
     */
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(56, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("nZrep", result[2]);
        }
        if (result.length > 3) {
            response.put("nFNum", result[3]);
        }

        return response;
    }

    /**
     * Five unchecked fields go out in the order docNumber, dept, pluCode, qty, price. Only
     * ErrorCode and SlipNumber are read back.
     */
    @Override
    public FiscalResponse command58Variant0Version0(String docNumber, String dept, String pluCode, String qty, String price)
            throws IOException, FiscalException, IllegalArgumentException {
        docNumber += ("\t");
        docNumber += (dept + "\t");
        docNumber += (pluCode + "\t");
        docNumber += (qty + "\t");

        String[] result = split(super.customCommand(58, docNumber + price + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SlipNumber", result[1]);
        }
        return response;
    }

    /**
     * Sends command 60 with no payload and returns only the error code.
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(60, ""), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * The date and time are checked only by parsing them with the pattern "dd-MM-yy HH:mm:ss"; the
     * parsed Date is thrown away and the original string is sent unchanged.
     */
    @Override
    public FiscalResponse command61Variant0Version0(String dateTime) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // over instead of failing. parse(String) also accepts text that carries trailing
            // characters after a valid prefix.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
            try {
                df.parse(dateTime);
            } catch (ParseException ex) {
                // The ParseException message is kept in the IllegalArgumentException text, so
                // callers see where parsing stopped.
                throw new IllegalArgumentException("Wrong input data." + ex.getMessage());
            }
        }
        // For example, "05-11-24 09:30:00" is sent as "05-11-24 09:30:00\t" with command 61.
        String Command = "" + dateTime + "\t";

        String[] result = super.split(super.customCommand(61, Command), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String command = super.customCommand(62, "");
        // Splitting at tab, space, colon and dash puts each date and time part in its own entry.
        // For example, a reply "0\t05-11-24 09:30:00 1" yields 0, 05, 11, 24, 09, 30, 00, 1, which
        // map to ErrorCode, Day, Month, Year, Hour, Min, Sec and DST.
        String[] result = super.split(command, new String[]{"\t", " ", ":", "-"});
        // A reply that starts with a minus sign is split again at tabs only. This keeps a negative
        // error code whole instead of cutting its sign off at the dash delimiter.
        if (command.startsWith("-")) result = super.split(command, new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
            if (result[0].equals("0")) {
                // This uses the raw reply, not the split array. On success it drops the first
                // character, which is the one-character error code "0", and keeps the rest
                // without the surrounding tabs as dateTime.
                response.put("dateTime", command.substring(1, command.length()).trim());
            }
        }
        if (result.length > 1) {
            response.put("Day", result[1]);
        }
        if (result.length > 2) {
            response.put("Month", result[2]);
        }
        if (result.length > 3) {
            response.put("Year", result[3]);
        }
        if (result.length > 4) {
            response.put("Hour", result[4]);
        }
        if (result.length > 5) {
            response.put("Min", result[5]);
        }
        if (result.length > 6) {
            response.put("Sec", result[6]);
        }
        if (result.length > 7) {
            response.put("DST", result[7]);
        }
        return response;
    }

    /**
     * Unlike several other flag checks, "^[0-3]$" has no "?", so an empty string is rejected;
     * exactly one digit from 0 to 3 is required.
     */
    @Override
    public FiscalResponse command64Variant0Version0(String printDailyReport) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (printDailyReport.matches("^[0-3]$") == false) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");
            }
        }

        // For example, "2" sends "2\t" with command 64. The reply is read as ErrorCode, nRep, SumA
        // to SumG at positions 2 to 8, SumSInv at 9 and Date at 10.
        String[] result = split(super.customCommand(64, printDailyReport + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(11);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("nRep", result[1]);
        }
        if (result.length > 2) {
            response.put("SumA", result[2]);
        }
        if (result.length > 3) {
            response.put("SumB", result[3]);
        }
        if (result.length > 4) {
            response.put("SumC", result[4]);
        }
        if (result.length > 5) {
            response.put("SumD", result[5]);
        }
        if (result.length > 6) {
            response.put("SumE", result[6]);
        }
        if (result.length > 7) {
            response.put("SumF", result[7]);
        }
        if (result.length > 8) {
            response.put("SumG", result[8]);
        }
        if (result.length > 9) {
            response.put("SumSInv", result[9]);
        }
        if (result.length > 10) {
            response.put("Date", result[10]);
        }

        return response;
    }

    /**
     * Takes the same 0 to 3 single-digit check as command 64. The value is sent without a trailing
     * tab, so it forms the whole payload.
     */
    @Override
    public FiscalResponse command65Variant0Version0(String printDailyReport) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (printDailyReport.matches("^[0-3]$") == false) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0\u20263)");
            }
        }
        String[] result = split(super.customCommand(65, "" + printDailyReport), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (result.length > 0) {
            // substring(0) returns a string with the same content, so each stored value equals the
            // split entry. The reply is mapped to ErrorCode, nRep and Sum1 to Sum6.
            response.put("ErrorCode", result[0].substring(0));
        }
        if (result.length > 1) {
            response.put("nRep", result[1].substring(0));
        }
        if (result.length > 2) {
            response.put("Sum1", result[2].substring(0));
        }
        if (result.length > 3) {
            response.put("Sum2", result[3].substring(0));
        }
        if (result.length > 4) {
            response.put("Sum3", result[4].substring(0));
        }
        if (result.length > 5) {
            response.put("Sum4", result[5].substring(0));
        }
        if (result.length > 6) {
            response.put("Sum5", result[6].substring(0));
        }
        if (result.length > 7) {
            response.put("Sum6", result[7].substring(0));
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        // Command 68 has no payload. The second reply field is kept as ReportsLeft.
        String[] result = split(super.customCommand(68, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("ReportsLeft", result[1]);
        }
        return response;
    }

    /**
     * The accepted report types come from the inherited pattern _regExReports, and the same
     * pattern text is put into the error message. The reply maps to ErrorCode, nRep, TotA to TotF,
     * TotEXEPTAT, TotSInv and VatSInv.
     */
    @Override
    public FiscalResponse command69Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (reportType.matches(_regExReports) == false) {
                throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
            }
        }
        String[] result = split(super.customCommand(69, reportType + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(28);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("nRep", result[1]);
        }
        if (result.length > 2) {
            response.put("TotA", result[2]);
        }
        if (result.length > 3) {
            response.put("TotB", result[3]);
        }
        if (result.length > 4) {
            response.put("TotC", result[4]);
        }
        if (result.length > 5) {
            response.put("TotD", result[5]);
        }
        if (result.length > 6) {
            response.put("TotE", result[6]);
        }
        if (result.length > 7) {
            response.put("TotF", result[7]);
        }
        if (result.length > 8) {
            response.put("TotEXEPTAT", result[8]);
        }
        if (result.length > 9) {
            response.put("TotSInv", result[9]);
        }
        if (result.length > 10) {
            response.put("VatSInv", result[10]);
        }
        return response;
    }

    /**
     * operType must be a single digit 0 to 3. summ must have 1 to 7 integer digits and may end
     * with a dot and up to two decimals: "150", "150." and "150.5" pass, while "12345678" and
     * "1.234" fail.
     */
    @Override
    public FiscalResponse command70Variant0Version0(String operType, String summ) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (operType.matches("^[0-3]$") == false) {
                throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0\u20263]");
            }
            if (summ.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$") == false) {
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00\u20269999999.99) ");
            }
        }
        // For example, operType "0" and summ "25.00" send "0\t25.00\t". The reply fields are read
        // as CashSum, CashIn and CashOut after the error code.
        String[] result = split(super.customCommand(70, operType + "\t" + summ + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("CashSum", result[1]);
        }
        if (result.length > 2) {
            response.put("CashIn", result[2]);
        }
        if (result.length > 3) {
            response.put("CashOut", result[3]);
        }
        return response;
    }

    @Override
    public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException {
        // This check runs whether or not input checking is on, so infoType must be a single digit
        // 0 to 6 on every call.
        if (infoType.matches("^[0-6]$") == false) {
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0\u20266)");
        }
        String[] result = split(super.customCommand(71, infoType + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command72Variant0Version0(String seria, String tin, String tillNumber) throws IOException, FiscalException, IllegalArgumentException {
        // Both checks use ".", which does not match line terminators. So seria may be 0 to 10
        // characters and tin 0 to 18 characters, neither containing a line break. tillNumber is
        // sent without a check.
        if (getChkInputParams()) {
            if (seria.matches("^.{0,10}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            }
            if (tin.matches("^.{0,18}$") == false) {
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
            }
        }
        // The three values go out tab-ended in the order seria, tin, tillNumber. For example,
        // "AB", "123", "1" give "AB\t123\t1\t".
        String command = seria + "\t";
        command += tin + "\t";

        String[] result = split(super.customCommand(72, command + tillNumber + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * Command 74 has no payload. The second reply field is kept unparsed as the StatusBytes
     * string.
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(74, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("StatusBytes", result[1]);
        }

        return response;
    }

    /**
     * With no payload, command 76 returns document state. Positions 1 to 7 of the reply map to
     * IsOpen, Number, FnumberRep, FNumber, Items, Amount and Payed.
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(76, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("IsOpen", result[1]);
        }
        if (result.length > 2) {
            response.put("Number", result[2]);
        }
        if (result.length > 3) {
            response.put("FnumberRep", result[3]);
        }
        if (result.length > 4) {
            response.put("FNumber", result[4]);
        }
        if (result.length > 5) {
            response.put("Items", result[5]);
        }
        if (result.length > 6) {
            response.put("Amount", result[6]);
        }
        if (result.length > 7) {
            response.put("Payed", result[7]);
        }
        return response;
    }

    /**
     * Sends docNumber and inserted as two tab-ended fields without checks, and keeps only the
     * error code.
     */
    @Override
    public FiscalResponse command80Variant0Version0(String docNumber, String inserted) throws IOException, FiscalException {
        docNumber += ("\t");

        String[] result = super.split(super.customCommand(80, docNumber + inserted + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command83Variant0Version0(String tax1, String tax2, String tax3, String tax4, String tax5) throws IOException, FiscalException, IllegalArgumentException {
        // Double.valueOf throws NumberFormatException, a subclass of IllegalArgumentException, for
        // text that is not a number, so that case also surfaces as IllegalArgumentException. Each
        // rate must lie between 0 and 100.02 inclusive: "19" passes, while "-1" and "100.5" fail.
        if (getChkInputParams()) {
            double temp = Double.valueOf(tax1);
            if ((0 > temp) || (temp > 100.02)) {
                throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            }
            temp = Double.valueOf(tax2);
            if ((0 > temp) || (temp > 100.02)) {
                throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            }
            temp = Double.valueOf(tax3);
            if ((0 > temp) || (temp > 100.02)) {
                throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            }
            temp = Double.valueOf(tax4);
            if ((0 > temp) || (temp > 100.02)) {
                throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            }
            temp = Double.valueOf(tax5);
            if ((0 > temp) || (temp > 100.02)) {
                throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
            }
        }
        // The five rates are sent exactly as typed, not as the parsed doubles, each followed by a
        // tab. For example, "19", "9", "5", "0", "0" give "19\t9\t5\t0\t0\t".
        String Tax = tax1 + "\t";
        Tax += tax2 + "\t";
        Tax += tax3 + "\t";
        Tax += tax4 + "\t";
        Tax += tax5 + "\t";

        String[] result = split(super.customCommand(83, Tax), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("RemainingChanges", result[1]);
        }

        return response;
    }

    /**
     * When checks are on, the data must be exactly 8 ASCII digits.
     */
    @Override
    public FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            if (!barcodeData.matches("^\\d{8}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
            }
        }
        // The selector "1" is put first as its own field. For example, "12345670" becomes
        // "1\t12345670\t" for command 84.
        barcodeData = "1" + "\t" + barcodeData;
        String[] result = split(super.customCommand(84, barcodeData + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * Like the 8-digit form, but the data must be exactly 13 digits, and the selector field is
     * "2".
     */
    @Override
    public FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            if (!barcodeData.matches("^\\d{13}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
            }
        }
        barcodeData = "2" + "\t" + barcodeData;
        String[] result = split(super.customCommand(84, barcodeData + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * The selector "3" marks this form; the payload is "3\t" followed by the data and a tab.
     */
    @Override
    public FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            // matches() needs the whole string to be 3 to 31 characters, ASCII codes 32 to 127.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,31}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        barcodeData = "3" + "\t" + barcodeData;
        String[] result = split(super.customCommand(84, barcodeData + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * Shares command 84 with the other barcode forms but uses the selector "4" and allows 3 to 279
     * printable ASCII characters.
     */
    @Override
    public FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            // The whole string must be 3 to 279 characters with ASCII codes 32 to 127.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        barcodeData = "4" + "\t" + barcodeData;
        String[] result = split(super.customCommand(84, barcodeData + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * Uses the same "4" selector and 3 to 279 character check as the single-argument form.
     * barcodeBleParams is added unchecked as a third field.
     */
    @Override
    public FiscalResponse command84Variant1Version3(String barcodeData, String barcodeBleParams) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
            }
        }

        // For example, data "ABC" and params "1" give "4\tABC\t1\t".
        barcodeData = "4" + "\t" + barcodeData;
        barcodeData += "\t";
        barcodeData += barcodeBleParams;
        String[] result = split(super.customCommand(84, barcodeData + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * Command 86 has no payload. The second reply field is stored under the key "DateTime " as
     * written here.
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(86, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("DateTime ", result[1]);
        }

        return response;
    }

    /**
     * The group number may be empty or one or two digits. An empty value sends just "\t". The
     * reply is read as ErrorCode, TotSales, TotSum and Name.
     */
    @Override
    public FiscalResponse command87Variant0Version0(String itemGroupNum) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (itemGroupNum.matches("^[0-9]{0,2}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Number of item group (0\u202699)");
            }
        }
        String[] result = split(super.customCommand(87, "" + itemGroupNum + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TotSales", result[1]);
        }
        if (result.length > 2) {
            response.put("TotSum", result[2]);
        }
        if (result.length > 3) {
            response.put("Name", result[3]);
        }
        return response;
    }

    /**
     * Takes the same empty-or-up-to-two-digits rule as the item-group query. The reply gives
     * TaxGr, Price, TotQty, TotSum and Name after the error code.
     */
    @Override
    public FiscalResponse command88Variant0Version0(String deptNum) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (deptNum.matches("^[0-9]{0,2}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Number of department (0\u202699)");
            }
        }
        String[] result = split(super.customCommand(88, "" + deptNum + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(6);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TaxGr", result[1]);
        }
        if (result.length > 2) {
            response.put("Price", result[2]);
        }
        if (result.length > 3) {
            response.put("TotQty", result[3]);
        }
        if (result.length > 4) {
            response.put("TotSum", result[4]);
        }
        if (result.length > 5) {
            response.put("Name", result[5]);
        }
        return response;
    }

    /**
     * writeOrNot must be exactly "0" or "1"; an empty value is rejected.
     */
    @Override
    public FiscalResponse command89Variant0Version0(String writeOrNot) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (writeOrNot.matches("^[0-1]$") == false) {
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
            }
        }

        // This reply is split at commas, not tabs, so the error code and the record count are
        // expected to be separated by a comma.
        String[] result = split(super.customCommand(89, writeOrNot + "\t"), new String[]{","});
        FiscalResponse response = new FiscalResponse(2);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Records", result[1]);
        }

        return response;
    }

    /**
     * The pattern accepts only an empty string or "1". The reply is mapped to ErrorCode, Name,
     * FwRev, FwDate, FwTime, Checksum, Sw and SerialNumber.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String calCRC) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (calCRC.matches("^[1]?$") == false) {
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
            }
        }
        String[] result = split(super.customCommand(90, calCRC + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Name", result[1]);
        }
        if (result.length > 2) {
            response.put("FwRev", result[2]);
        }
        if (result.length > 3) {
            response.put("FwDate", result[3]);
        }
        if (result.length > 4) {
            response.put("FwTime", result[4]);
        }
        if (result.length > 5) {
            response.put("Checksum", result[5]);
        }
        if (result.length > 6) {
            response.put("Sw", result[6]);
        }
        if (result.length > 7) {
            response.put("SerialNumber", result[7]);
        }
        return response;
    }

    /**
     * The "#" selector asks command 90 for device identity. The reply gives DevType, Country,
     * DevName, Major, Minor, Build, DevNumber, then hardware and bootloader versions under keys
     * that carry trailing spaces as written.
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = super.split(super.customCommand(90, "#" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(10);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("DevType", result[1]);
        }
        if (result.length > 2) {
            response.put("Country", result[2]);
        }
        if (result.length > 3) {
            response.put("DevName", result[3]);
        }
        if (result.length > 4) {
            response.put("Major", result[4]);
        }
        if (result.length > 5) {
            response.put("Minor", result[5]);
        }
        if (result.length > 6) {
            response.put("Build", result[6]);
        }
        if (result.length > 7) {
            response.put("DevNumber", result[7]);
        }
        if (result.length > 8) {
            response.put("HardwareVer ", result[8]);
        }
        if (result.length > 9) {
            response.put("BootloaderVer  ", result[9]);
        }
        return response;
    }

    @Override
    public FiscalResponse command91Variant0Version0(String country) throws IOException, FiscalException, IllegalArgumentException {
        // An empty country sends an empty payload. Any other value is sent with a trailing tab,
        // for example "RO" becomes "RO\t". The second reply field is read back as Country.
        String[] result = super.split(super.customCommand(91, country.length() > 0 ? country + "\t" : ""), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        if (result.length > 1) {
            response.put("Country", result[1]);
        }

        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command92Variant0Version0(String fontStyle) throws IOException, FiscalException, IllegalArgumentException {
        // fontStyle is sent unchecked with a trailing tab. Only the error code is kept.
        String[] result = split(super.customCommand(92, fontStyle + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    /**
     * Both dates must be empty or D-M-YY with day 1 to 31 and month 1 to 12, leading zeros
     * optional. The pattern checks only the form, not the calendar, so "31-02-24" passes. digMask
     * is sent unchecked.
     */
    @Override
    public FiscalResponse command94Variant0Version0(String digMask, String startDate, String endDate) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (startDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$") == false) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
            if (endDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$") == false) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
        }

        // The three fields go out in the order digMask, startDate, endDate. For example, "0",
        // "01-01-24", "31-01-24" give "0\t01-01-24\t31-01-24\t".
        digMask += "\t";
        String[] result = split(super.customCommand(94, digMask + startDate + "\t" + endDate + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException {

        getChkInputParams();

        // The fixed payload is the selector "3" followed by two empty fields. The second reply
        // field is kept as TextData.
        String[] result = split(super.customCommand(94, "3\t\t\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TextData", result[1]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command95Variant0Version0(String typeOfReport, String firstBlock, String lastBlock) throws IOException, FiscalException, IllegalArgumentException {

        // Under matches() the alternation accepts exactly "0", "1", "10" or "11". Both block
        // numbers may be any run of digits, including empty.
        if (getChkInputParams()) {
            if (typeOfReport.matches("^[0-1]|10|11$") == false) {
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            }
            if (firstBlock.matches("^\\d*$") == false) {
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            }
            if (lastBlock.matches("^\\d*$") == false) {
                throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
            }
        }

        // For example, "1", "10" and "20" give "1\t10\t20\t" for command 95.
        String cmd = "" + typeOfReport + "\t";
        cmd += firstBlock + "\t";
        cmd += lastBlock + "\t";

        String[] result = split(super.customCommand(95, cmd), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {

        // Sends the same fixed "3\t\t\t" payload, with two empty fields, to command 95, and reads
        // the second reply field as TextData.
        String[] result = split(super.customCommand(95, "3\t\t\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TextData", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Command 99 has no payload. The second reply field is kept as TAXnumber.
        String[] result = split(super.customCommand(99, ""), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TAXnumber", result[1]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException {
        // The code must be a minus sign followed by up to eight digits. A lone "-" therefore
        // passes, while "112" without the sign fails.
        if (getChkInputParams()) {
            if (errorCode.matches("^-[\\d]{0,8}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
            }
        }

        // The value is sent with no trailing tab. The reply is read as ErrorCode, Code and an
        // error text under the key "ErrorMessage " as written.
        String[] result = split(super.customCommand(100, "" + errorCode), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Code", result[1]);
        }
        if (result.length > 2) {
            response.put("ErrorMessage ", result[2]);
        }
        return response;
    }


    /**
     * The operator number must be "0" or 1 to 30, and single digits may have a leading zero, such
     * as "07". The new password must be 4 to 8 digits.
     */
    @Override
    public FiscalResponse command101Variant0Version0(String operatorNum, String oldPassw, String newPassw) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (operatorNum.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$") == false) {
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1\u202630]");
            }
            // A null old password skips its check.
            if (oldPassw != null) {
                if (oldPassw.matches("^[\\d]{4,8}$") == false) {
                    throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4\u20268;");
                }
            }
            if (newPassw.matches("^[\\d]{4,8}$") == false) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4\u20268;");
            }
        }
        String command = "" + operatorNum + "\t";
        // A null old password is sent as an empty field, so operator "3" and new password "1234"
        // send "3\t\t1234\t".
        command += (oldPassw != null ? oldPassw : "") + "\t";
        command += newPassw + "\t";

        String[] result = split(super.customCommand(101, command), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * Command 103 has no payload. The reply maps to SumVATA to SumVATF at positions 1 to 6, then
     * SumEXCEPTAT and Inv.
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String[] result = split(super.customCommand(103, ""), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SumVATA", result[1]);
        }
        if (result.length > 2) {
            response.put("SumVATB", result[2]);
        }
        if (result.length > 3) {
            response.put("SumVATC", result[3]);
        }
        if (result.length > 4) {
            response.put("SumVATD", result[4]);
        }
        if (result.length > 5) {
            response.put("SumVATE", result[5]);
        }
        if (result.length > 6) {
            response.put("SumVATF", result[6]);
        }
        if (result.length > 7) {
            response.put("SumEXCEPTAT", result[7]);
        }
        if (result.length > 8) {
            response.put("Inv", result[8]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command105Variant0Version0(String firstOper, String lastOper, String clear) throws IOException, FiscalException, IllegalArgumentException {

        // Both operator bounds may be empty or 1 to 30, with an optional leading zero on single
        // digits. clear may be empty, 0 or 1. The three are sent tab-ended in that order.
        if (getChkInputParams()) {
            if (firstOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$") == false) {
                throw new IllegalArgumentException("Wrong input data.First operator is not (1\u202630)");
            }
            if (lastOper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$") == false) {
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1\u202630)");
            }
            if (clear.matches("^[0-1]?$") == false) {
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
            }
        }

        String command = "" + firstOper + "\t";
        command += lastOper + "\t";
        command += clear + "\t";

        String[] result = split(super.customCommand(105, command), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command106Variant0Version0(String length) throws IOException, FiscalException, IllegalArgumentException {

        // Integer.parseInt throws NumberFormatException, an IllegalArgumentException, for
        // non-numeric text. Values above 65535 are rejected with the message shown.
        if (getChkInputParams()) {
            if (Integer.parseInt(length) > 65535) {
                throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0\u202665535)");
            }
        }

        String[] result = split(super.customCommand(106, "" + length + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * The "I" selector asks command 107 for item storage information. The reply is read as
     * ErrorCode, Total, Prog and NameLen.
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String[] result = split(super.customCommand(107, "I" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(4);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Total", result[1]);
        }
        if (result.length > 2) {
            response.put("Prog", result[2]);
        }
        if (result.length > 3) {
            response.put("NameLen", result[3]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command107Variant1Version0(String item, String vatInfo, String department, String stockGr, String priceType, String price,
                                                     String turnovers, String stockQty, String barcodeData1, String barcodeData2, String barcodeData3, String barcodeData4,
                                                     String name, String measureUnitCode) throws IOException, FiscalException, IllegalArgumentException {

        // All checks run inside one try, so a NumberFormatException from parsing the item number
        // is turned into an IllegalArgumentException with a general number-format message.
        if (getChkInputParams()) {
            try {
                if (Integer.parseInt(item) > maxProgrammablePLU) {
                    throw new IllegalArgumentException("Wrong input data. Item number is not range (1\u2026"
                            + maxProgrammablePLU + ")");
                }
                // Under matches() this accepts exactly one character: a digit 1 to 7 or a letter A
                // to G.
                if (vatInfo.matches("^[1-7]|[A-G]$") == false) {
                    throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'\u2026'G';");
                }
                if (department.matches("^[0-9]{1,2}$") == false) {
                    throw new IllegalArgumentException("Wrong input data. Department is not (0\u202699)");
                }
                if (stockGr.matches("^[0-9]{1,2}$") == false) {
                    throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1\u202699)");
                }
                if (priceType.matches("^[0|1|2]$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                }
                // price allows 1 to 7 integer digits, an optional dot and up to two decimals, for
                // example "12.5". stockQty allows 1 to 5 integer digits and up to three decimals,
                // for example "3.125".
                if (price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check price ( 0.00\u20269999999.99 ) ");
                }
                if (stockQty.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001\u202699999.999 ) ");
                }
                if (name.matches("^.{0,72}$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                }
                if (measureUnitCode.matches("^[0|1]?[0-9]$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                }

                // Any barcode longer than 13 digits, or containing a non-digit, fails the whole
                // check. Empty barcodes pass.
                if ((barcodeData1.matches("^\\d{0,13}$") == false)
                        || (barcodeData2.matches("^\\d{0,13}$") == false)
                        || (barcodeData3.matches("^\\d{0,13}$") == false)
                        || (barcodeData4.matches("^\\d{0,13}$") == false)) {
                    throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
        // The "P" selector is followed by fourteen tab-ended fields in parameter order, with
        // measureUnitCode last. turnovers is sent without a check.
        String command = "P" + "\t";
        command += item + "\t";
        command += vatInfo + "\t";
        command += department + "\t";
        command += stockGr + "\t";
        command += priceType + "\t";
        command += price + "\t";
        command += turnovers + "\t";
        command += stockQty + "\t";
        command += barcodeData1 + "\t";
        command += barcodeData2 + "\t";
        command += barcodeData3 + "\t";
        command += barcodeData4 + "\t";
        command += name + "\t";

        String[] result = split(super.customCommand(107, command + measureUnitCode + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command107Variant2Version0(String plu, String stock) throws IOException, FiscalException, IllegalArgumentException {

        // The stock value may have 1 to 6 integer digits and up to three decimals, such as "3.5"
        // or "999999.999". A non-numeric plu becomes an IllegalArgumentException through the catch
        // below.
        if (getChkInputParams()) {
            try {
                if (Integer.parseInt(plu) > maxProgrammablePLU) {
                    throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + maxProgrammablePLU);
                }
                if (stock.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$") == false) {
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000\u2026999999.999 )");
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
        // plu "25" and stock "3.5" send "A\t25\t3.5\t".
        String command = "A" + "\t" + plu + "\t";

        String[] result = split(super.customCommand(107, command + stock + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command107Variant3Version0(String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException {

        // firstPLU must be "A" or 1 to 6 digits. lastPLU may be empty or up to 6 digits.
        if (getChkInputParams()) {
            if (firstPLU.matches("^A|[\\d]{1,6}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1\u2026"
                        + maxProgrammablePLU + "),or 'A'-erase all items");
            }
            if (lastPLU.matches("^[\\d]{0,6}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1\u202610000)");
            }
        }
        // The "D" selector comes first. For example, "A" with an empty lastPLU sends "D\tA\t\t".
        String command = "D" + "\t";
        command += firstPLU + "\t";

        String[] result = split(super.customCommand(107, command + lastPLU + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     *
     * @param plu 1 ... 100 000
     */
    @Override
    public FiscalResponse command107Variant4Version0(String plu) throws IOException, FiscalException, IllegalArgumentException {

        // Reads one item with the "R" selector, for example plu "25" gives "R\t25\t". The reply's
        // sixteen positions map to PLU, TaxGr, Dep, Group, PriceType, Price, Turnover, SoldQty,
        // StockQty, Bar1 to Bar4, Name and Unit after the error code.
        String[] result = split(super.customCommand(107, "R" + "\t" + plu + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("PLU", result[1]);
        }
        if (result.length > 2) {
            response.put("TaxGr", result[2]);
        }
        if (result.length > 3) {
            response.put("Dep", result[3]);
        }
        if (result.length > 4) {
            response.put("Group", result[4]);
        }
        if (result.length > 5) {
            response.put("PriceType", result[5]);
        }
        if (result.length > 6) {
            response.put("Price", result[6]);
        }
        if (result.length > 7) {
            response.put("Turnover", result[7]);
        }
        if (result.length > 8) {
            response.put("SoldQty", result[8]);
        }
        if (result.length > 9) {
            response.put("StockQty", result[9]);
        }
        if (result.length > 10) {
            response.put("Bar1", result[10]);
        }
        if (result.length > 11) {
            response.put("Bar2", result[11]);
        }
        if (result.length > 12) {
            response.put("Bar3", result[12]);
        }
        if (result.length > 13) {
            response.put("Bar4", result[13]);
        }
        if (result.length > 14) {
            response.put("Name", result[14]);
        }
        if (result.length > 15) {
            response.put("Unit", result[15]);
        }
        return response;
    }

    @Override
    public FiscalResponse command107Variant5Version0(String barcode, String plu) throws IOException, FiscalException {

        // Unlike the other command 107 forms, no selector letter is added: the barcode argument
        // itself is the first field, followed by plu. The reply uses the same sixteen-field item
        // layout.
        String[] result = split(super.customCommand(107, barcode + "\t" + plu + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("PLU", result[1]);
        }
        if (result.length > 2) {
            response.put("TaxGr", result[2]);
        }
        if (result.length > 3) {
            response.put("Dep", result[3]);
        }
        if (result.length > 4) {
            response.put("Group", result[4]);
        }
        if (result.length > 5) {
            response.put("PriceType", result[5]);
        }
        if (result.length > 6) {
            response.put("Price", result[6]);
        }
        if (result.length > 7) {
            response.put("Turnover", result[7]);
        }
        if (result.length > 8) {
            response.put("SoldQty", result[8]);
        }
        if (result.length > 9) {
            response.put("StockQty", result[9]);
        }
        if (result.length > 10) {
            response.put("Bar1", result[10]);
        }
        if (result.length > 11) {
            response.put("Bar2", result[11]);
        }
        if (result.length > 12) {
            response.put("Bar3", result[12]);
        }
        if (result.length > 13) {
            response.put("Bar4", result[13]);
        }
        if (result.length > 14) {
            response.put("Name", result[14]);
        }
        if (result.length > 15) {
            response.put("Unit", result[15]);
        }
        return response;
    }

    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        // The "N" selector takes no further fields. The reply is read with the same item layout,
        // from PLU through Unit.
        String[] result = split(super.customCommand(107, "N" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("PLU", result[1]);
        }
        if (result.length > 2) {
            response.put("TaxGr", result[2]);
        }
        if (result.length > 3) {
            response.put("Dep", result[3]);
        }
        if (result.length > 4) {
            response.put("Group", result[4]);
        }
        if (result.length > 5) {
            response.put("PriceType", result[5]);
        }
        if (result.length > 6) {
            response.put("Price", result[6]);
        }
        if (result.length > 7) {
            response.put("Turnover", result[7]);
        }
        if (result.length > 8) {
            response.put("SoldQty", result[8]);
        }
        if (result.length > 9) {
            response.put("StockQty", result[9]);
        }
        if (result.length > 10) {
            response.put("Bar1", result[10]);
        }
        if (result.length > 11) {
            response.put("Bar2", result[11]);
        }
        if (result.length > 12) {
            response.put("Bar3", result[12]);
        }
        if (result.length > 13) {
            response.put("Bar4", result[13]);
        }
        if (result.length > 14) {
            response.put("Name", result[14]);
        }
        if (result.length > 15) {
            response.put("Unit", result[15]);
        }
        return response;
    }

    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        // Same as the "N" form but with the lower-case selector "n". The reply is parsed into the
        // same item keys.
        String[] result = split(super.customCommand(107, "n" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(16);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("PLU", result[1]);
        }
        if (result.length > 2) {
            response.put("TaxGr", result[2]);
        }
        if (result.length > 3) {
            response.put("Dep", result[3]);
        }
        if (result.length > 4) {
            response.put("Group", result[4]);
        }
        if (result.length > 5) {
            response.put("PriceType", result[5]);
        }
        if (result.length > 6) {
            response.put("Price", result[6]);
        }
        if (result.length > 7) {
            response.put("Turnover", result[7]);
        }
        if (result.length > 8) {
            response.put("SoldQty", result[8]);
        }
        if (result.length > 9) {
            response.put("StockQty", result[9]);
        }
        if (result.length > 10) {
            response.put("Bar1", result[10]);
        }
        if (result.length > 11) {
            response.put("Bar2", result[11]);
        }
        if (result.length > 12) {
            response.put("Bar3", result[12]);
        }
        if (result.length > 13) {
            response.put("Bar4", result[13]);
        }
        if (result.length > 14) {
            response.put("Name", result[14]);
        }
        if (result.length > 15) {
            response.put("Unit", result[15]);
        }
        return response;
    }

    @Override
    public FiscalResponse command107Variant9Version0(String plu) throws IOException, FiscalException, IllegalArgumentException {
        // The "X" selector with a plu number; the reply's second field is returned as PLU.
        String[] result = split(super.customCommand(107, "X" + "\t" + plu + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("PLU", result[1]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse command110Variant0Version0(String type) throws IOException, FiscalException, IllegalArgumentException {

        // type may be empty, 0 or 1. The reply fields at positions 1 to 9 are read as Pay1 to
        // Pay9, and position 10 as ForeignPay.
        if (getChkInputParams()) {
            if (type.matches("^[0-1]?$") == false) {
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
            }
        }
        String[] result = split(super.customCommand(110, "" + type + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(8);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Pay1", result[1]);
        }
        if (result.length > 2) {
            response.put("Pay2", result[2]);
        }
        if (result.length > 3) {
            response.put("Pay3", result[3]);
        }
        if (result.length > 4) {
            response.put("Pay4", result[4]);
        }
        if (result.length > 5) {
            response.put("Pay5", result[5]);
        }
        if (result.length > 6) {
            response.put("Pay6", result[6]);
        }
        if (result.length > 7) {
            response.put("Pay7", result[7]);
        }
        if (result.length > 8) {
            response.put("Pay8", result[8]);
        }
        if (result.length > 9) {
            response.put("Pay9", result[9]);
        }
        if (result.length > 10) {
            response.put("ForeignPay", result[10]);
        }
        return response;
    }

    @Override
    public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        // The fixed selector "2" asks command 110 for a count and sum, read as Num and Sum.
        String[] result = split(super.customCommand(110, "2" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(3);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Num", result[1]);
        }
        if (result.length > 2) {
            response.put("Sum", result[2]);
        }
        return response;
    }

    @Override
    public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "3" returns eight counters, read as quantity and sum pairs: qSur and sSur,
        // qDis and sDis, qDisPlu and sDisPlu, qDisStl and sDisStl.
        String[] result = split(super.customCommand(110, "3" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("qSur", result[1]);
        }
        if (result.length > 2) {
            response.put("sSur", result[2]);
        }
        if (result.length > 3) {
            response.put("qDis", result[3]);
        }
        if (result.length > 4) {
            response.put("sDis", result[4]);
        }
        if (result.length > 5) {
            response.put("qDisPlu", result[5]);
        }
        if (result.length > 6) {
            response.put("sDisPlu", result[6]);
        }
        if (result.length > 7) {
            response.put("qDisStl", result[7]);
        }
        if (result.length > 8) {
            response.put("sDisStl", result[8]);
        }
        return response;
    }

    @Override
    public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "4" returns quantity and sum pairs read as qVoid, sVoid, qAnul and sAnul.
        String[] result = split(super.customCommand(110, "4" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(5);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("qVoid", result[1]);
        }
        if (result.length > 2) {
            response.put("sVoid", result[2]);
        }
        if (result.length > 3) {
            response.put("qAnul", result[3]);
        }
        if (result.length > 4) {
            response.put("sAnul", result[4]);
        }
        return response;
    }

    @Override
    public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "5" returns two cash-in and cash-out quantity and sum sets, read as
        // qCashIn1 to sCashOut2 in reply order.
        String[] result = split(super.customCommand(110, "5" + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(9);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("qCashIn1", result[1]);
        }
        if (result.length > 2) {
            response.put("sCashIn1", result[2]);
        }
        if (result.length > 3) {
            response.put("qCashOut1", result[3]);
        }
        if (result.length > 4) {
            response.put("sCashOut1", result[4]);
        }
        if (result.length > 5) {
            response.put("qCashIn2", result[5]);
        }
        if (result.length > 6) {
            response.put("sCashIn2", result[6]);
        }
        if (result.length > 7) {
            response.put("qCashOut2", result[7]);
        }
        if (result.length > 8) {
            response.put("sCashOut2", result[8]);
        }
        return response;
    }

    @Override
    public FiscalResponse command111Variant0Version0(String operType, String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // firstPLU must be 1 to 6 digits and lastPLU 0 to 6 digits. operType is sent
            // unchecked.
            if (firstPLU.matches("^[\\d]{1,6}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + maxProgrammablePLU);
            }
            if (lastPLU.matches("^[\\d]{0,6}$") == false) {
                throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + maxProgrammablePLU);
            }
        }
        String command = "" + operType + "\t";
        command += firstPLU + "\t";

        // The raw reply is kept whole and split afterwards. Only its first field is used, as
        // ErrorCode.
        String result = super.customCommand(111, command + lastPLU + "\t");
        FiscalResponse response = new FiscalResponse(1);
        String[] session = split(result, new String[]{"\t"});
        if (session.length > 0) {
            response.put("ErrorCode", session[0]);
        }
        return response;
    }


    @Override
    public FiscalResponse command112Variant0Version0(String operatorCode, String typeOfOreceipts) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // The operator code must be 1 to 30, with a leading zero allowed on single digits;
            // unlike command 101, "0" is rejected. The receipt type may be empty or 0 to 3.
            if (operatorCode.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$") == false) {
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1\u202630]");
            }
            if (typeOfOreceipts.matches("^[0-3]?$") == false) {
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0\u20263]");
            }
        }

        String command = "" + operatorCode + "\t";
        command += typeOfOreceipts + "\t";

        String[] result = split(super.customCommand(112, command), new String[]{"\t"});
        // The reply is read positionally into Num, Sum, surcharge and discount pairs, value-based
        // surcharge and discount pairs, then void and annulment pairs whose keys carry trailing
        // spaces as written.
        FiscalResponse response = new FiscalResponse(14);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Num", result[1]);
        }
        if (result.length > 2) {
            response.put("Sum", result[2]);
        }
        if (result.length > 3) {
            response.put("qSur", result[3]);
        }
        if (result.length > 4) {
            response.put("sSur", result[4]);
        }
        if (result.length > 5) {
            response.put("qDis", result[5]);
        }
        if (result.length > 6) {
            response.put("sDis", result[6]);
        }
        if (result.length > 7) {
            response.put("qSurVal", result[7]);
        }
        if (result.length > 8) {
            response.put("sSurVal", result[8]);
        }
        if (result.length > 9) {
            response.put("qDisVal", result[9]);
        }
        if (result.length > 10) {
            response.put("sDisVal", result[10]);
        }
        if (result.length > 11) {
            response.put("qVoid", result[11]);
        }
        if (result.length > 12) {
            response.put("sVoid", result[12]);
        }
        if (result.length > 13) {
            response.put("qAnul ", result[13]);
        }
        if (result.length > 14) {
            response.put("sAnul ", result[14]);
        }
        return response;
    }

    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        return null;
    }

    /**
     * Builds a command 255 read request: the setting name, the index and an empty value field.
     * VarName.name() gives the enum constant exactly as declared, so LAN_IP with index "0" sends
     * "LAN_IP\t0\t\t". The reply is read as ErrorCode and VarValue.
     */
    protected FiscalResponse read(cmd255Name VarName, String index) throws FiscalException, IOException {
        String cmd = VarName.name() + "\t" + index + "\t" + "\t";
        String[] result = split(super.customCommand(255, cmd), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("VarValue", result[1]);
        }
        return response;
    }

    protected FiscalResponse write(cmd255Name VarName, String index, String value) throws FiscalException, IOException {
        // an empty value is sent as a single space
        value = value.length() == 0 ? " " : value;
        // The value goes where read sends an empty field. For example, Header with index "2" and
        // value "ABC" sends "Header\t2\tABC\t".
        String cmd = VarName.name() + "\t" + index + "\t" + value + "\t";

        String[] result = split(super.customCommand(255, cmd), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);
        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("VarValue", result[1]);
        }
        return response;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name VarName, String index, String value) throws FiscalException, IOException {
        // Most cases pass straight to write. A few run a format check first when input checking is
        // on. Because each case returns, there is no fall-through between cases.
        switch (VarName) {
            case FpComPort:
                return write(VarName, index, value);
            case FpComBaudRate:
                return write(VarName, index, value);
            case ComPortDevice:
                return write(VarName, index, value);
            case ComPortBaudRate:
                return write(VarName, index, value);
            case ComPortProtocol:
                return write(VarName, index, value);
            case BthDiscoverability:
                return write(VarName, index, value);
            case BthPairing:
                return write(VarName, index, value);
            case BthPinCode:
                return write(VarName, index, value);
            case BthAddress:
                return write(VarName, index, value);
            case BaCrodeHeight:
                return write(VarName, index, value);
            case BarcodeName:
                return write(VarName, index, value);
            case TimeOutBeforePrintFlush:
                return write(VarName, index, value);
            case NetInterfaceToUse:
                return write(VarName, index, value);
            case EcrLogNumber:
                return write(VarName, index, value);
            case EcrWithoutPasswords:
                return write(VarName, index, value);
            case EcrAskForPassword:
                return write(VarName, index, value);
            case EcrAskForVoidPassword:
                return write(VarName, index, value);
            case EcrConnectedOperReport:
                return write(VarName, index, value);
            case EcrConnectedDeptReport:
                return write(VarName, index, value);
            case EcrConnectedPluSalesReport:
                return write(VarName, index, value);
            case EcrConnectedGroupsReport:
                return write(VarName, index, value);
            case EcrConnectedCashReport:
                return write(VarName, index, value);
            case EcrPluDailyClearing:
                return write(VarName, index, value);
            case EcrOnlyAdminOpenShift:
                return write(VarName, index, value);
            case EcrSafeOpening:
                return write(VarName, index, value);
            case EcrEnableForeign:
                return write(VarName, index, value);
            case EcrScaleBarMask:
                return write(VarName, index, value);
            case EcrNumberBarcode:
                return write(VarName, index, value);
            case AutoPowerOff:
                return write(VarName, index, value);
            case BkLight_AutoOff:
                return write(VarName, index, value);
            case RegModeOnIdle:
                return write(VarName, index, value);
            case WorkBatteryIncluded:
                return write(VarName, index, value);
            case CurrNameLocal:
                // Currency names must be 1 to 3 characters with no line break, for example "RON".
                // An empty name fails here, although write itself would turn an empty value into a
                // single space.
                if (getChkInputParams()) {
                    if (!value.matches("^.{1,3}$")) {
                        throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                    }
                }
                return write(VarName, index, value);
            case CurrNameForeign:
                if (getChkInputParams()) {
                    if (!value.matches("^.{1,3}$")) {
                        throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                    }
                }
                return write(VarName, index, value);
            case ExchangeRate:
                if (getChkInputParams()) {
                    // The value must be 1 to 9 digits with no decimal point, for example "45000".
                    if (!value.matches("^[0-9]{1,9}$")) {
                        throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                    }
                }
                return write(VarName, index, value);
            case Header:
                return write(VarName, index, value);
            case Footer:
                return write(VarName, index, value);
            case SenderAddress:
                return write(VarName, index, value);
            case CheckFPDAddress:
                return write(VarName, index, value);
            case OperName:
                return write(VarName, index, value);
            case OperPasw:
                return write(VarName, index, value);
            case PayNamePgmbl:
                return write(VarName, index, value);
            case Payment_forbidden:
                return write(VarName, index, value);
            case DPxx_PluCode:
                return write(VarName, index, value);
            case KeyNDB_value:
                return write(VarName, index, value);
            case KeyNDB_percentage:
                return write(VarName, index, value);
            case KeyOTS_value:
                return write(VarName, index, value);
            case KeyOTS_percentage:
                return write(VarName, index, value);
            case KeyOTS_forbidden:
                return write(VarName, index, value);
            case KeyNDB_forbidden:
                return write(VarName, index, value);
            case ServPasw:
                return write(VarName, index, value);
            case ServiceDate:
                return write(VarName, index, value);
            case PrnQuality:
                return write(VarName, index, value);
            case DublReceipts:
                return write(VarName, index, value);
            case IntUseReceipts:
                return write(VarName, index, value);
            case BarcodePrint:
                return write(VarName, index, value);
            case LogoPrint:
                return write(VarName, index, value);
            case ForeignPrint:
                return write(VarName, index, value);
            case VatSysByDefault:
                return write(VarName, index, value);
            case ModemModel:
                return write(VarName, index, value);
            case SimPin:
                return write(VarName, index, value);
            case APN:
                return write(VarName, index, value);
            case APN_User:
                return write(VarName, index, value);
            case APN_Pass:
                return write(VarName, index, value);
            case LanMAC:
                if (getChkInputParams()) {
                    // matches() makes each alternative cover the whole value, so only an empty
                    // string or exactly 12 hex digits without separators passes, for example
                    // "0011AABBCCDD".
                    if (!value.matches("^|([0-9A-Fa-f]{12})$")) {
                        throw new IllegalArgumentException("Wrong input data. MAC address not match");
                    }
                }
                return write(VarName, index, value);
            case DHCPenable:
                return write(VarName, index, value);
            case LAN_IP:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                    }
                }
                return write(VarName, index, value);
            case LAN_NetMask:
                if (getChkInputParams()) {
                    // Same dotted-quad-or-empty pattern as LAN_IP.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case LAN_Gateway:
                if (getChkInputParams()) {
                    // Same dotted-quad-or-empty pattern as LAN_IP.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case LANport_fpCommands:
                return write(VarName, index, value);
            case LAN_PriDNS:
                if (getChkInputParams()) {
                    // Same dotted-quad-or-empty pattern as LAN_IP.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case LAN_SecDNS:
                if (getChkInputParams()) {
                    // Same dotted-quad-or-empty pattern as LAN_IP.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case WLAN_AP_SSID:
                return write(VarName, index, value);
            case WLAN_AP_Password:
                return write(VarName, index, value);
            case WLAN_AP_Security:
                return write(VarName, index, value);
            case NetInterfaceAutoDetect:
                return write(VarName, index, value);
            case WLAN_DHCPenable:
                return write(VarName, index, value);
            case WLAN_IP:
                if (getChkInputParams()) {
                    // The wireless address settings use the same dotted-quad-or-empty pattern as
                    // the wired ones.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case WLAN_NetMask:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case WLAN_Gateway:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case WLAN_PriDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case WLAN_SecDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(VarName, index, value);
            case DiscountSystemCardName:
                return write(VarName, index, value);
            case DiscountSystemCardNumber:
                return write(VarName, index, value);
            case DiscountSystemPercentage:
                return write(VarName, index, value);
            case DtOFD:
                return write(VarName, index, value);
            case DtFNS:
                return write(VarName, index, value);
            case DtINNOFD:
                return write(VarName, index, value);
            case DtServerAddress:
                return write(VarName, index, value);
            case DtServerPort:
                return write(VarName, index, value);
            case DtFNReadingPeriod:
                return write(VarName, index, value);
            case DtFNConnectPeriod:
                return write(VarName, index, value);
            case param_1_user_line_1:
                return write(VarName, index, value);
            case param_1_user_line_2:
                return write(VarName, index, value);
            case param_1_user_line_3:
                return write(VarName, index, value);
            case param_1_user_line_4:
                return write(VarName, index, value);
            case param_2_address_line_1:
                return write(VarName, index, value);
            case param_2_address_line_2:
                return write(VarName, index, value);
            case param_2_address_line_3:
                return write(VarName, index, value);
            case param_2_address_line_4:
                return write(VarName, index, value);
            case param_3_inn:
                return write(VarName, index, value);
            case param_4_regid:
                return write(VarName, index, value);
            case param_6_vat_system:
                return write(VarName, index, value);
            case param_7_autonomus:
                return write(VarName, index, value);
            case param_8_auto_mode:
                return write(VarName, index, value);
            case param_9_sign_bso:
                return write(VarName, index, value);
            case param_10_sign_services:
                return write(VarName, index, value);
            case param_11_sign_crypto:
                return write(VarName, index, value);
            case param_12_sign_epays:
                return write(VarName, index, value);
            case param_13_automat_id:
                return write(VarName, index, value);
            case param_14_inspector_name:
                return write(VarName, index, value);
            case param_15_service_name:
                return write(VarName, index, value);
            case param_16_rereg_reason:
                return write(VarName, index, value);
            case ItemGroups_name:
                return write(VarName, index, value);
            case Dept_name:
                return write(VarName, index, value);
            case Dept_ext_name:
                return write(VarName, index, value);
            case Dept_price:
                return write(VarName, index, value);
            case Dept_vat:
                return write(VarName, index, value);
            case EcrLogReport:
                return write(VarName, index, value);
            case ItemsCount:
                return write(VarName, index, value);
            case EmptyLineAfterTotal:
                return write(VarName, index, value);
            case Bold_payments:
                return write(VarName, index, value);
            case DblHeigh_totalinreg:
                return write(VarName, index, value);
            case Unit_name:
                if (getChkInputParams()) {
                    // The index may be empty or up to two digits whose first is 0 or 1, so "0" to
                    // "19" and forms like "05" pass. The unit name may be 0 to 6 characters.
                    if (!index.matches("^[01]?[0-9]?$")) {
                        throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                    }
                    if (!value.matches("^.{0,6}$")) {
                        throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                    }
                }
                return write(VarName, index, value);
            // Setting names without a case here get null back, and no request is sent to the
            // device.
            default:
                return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FiscalResponse Command255Read(cmd255Name VarName, String index) throws FiscalException, IOException {
        // Every case, including default, ends in read, so any setting name is sent to the device.
        // The switch adds only the Header and Footer index checks.
        switch (VarName) {
            case FpComPort:
                return read(VarName, index);
            case FpComBaudRate:
                return read(VarName, index);
            case ComPortDevice:
                return read(VarName, index);
            case ComPortBaudRate:
                return read(VarName, index);
            case ComPortProtocol:
                return read(VarName, index);
            case BthDiscoverability:
                return read(VarName, index);
            case BthPairing:
                return read(VarName, index);
            case BthPinCode:
                return read(VarName, index);
            case BthAddress:
                return read(VarName, index);
            case BaCrodeHeight:
                return read(VarName, index);
            case BarcodeName:
                return read(VarName, index);
            case TimeOutBeforePrintFlush:
                return read(VarName, index);
            case NetInterfaceToUse:
                return read(VarName, index);
            case EcrLogNumber:
                return read(VarName, index);
            case EcrWithoutPasswords:
                return read(VarName, index);
            case EcrAskForPassword:
                return read(VarName, index);
            case EcrAskForVoidPassword:
                return read(VarName, index);
            case EcrConnectedOperReport:
                return read(VarName, index);
            case EcrConnectedDeptReport:
                return read(VarName, index);
            case EcrConnectedPluSalesReport:
                return read(VarName, index);
            case EcrConnectedGroupsReport:
                return read(VarName, index);
            case EcrConnectedCashReport:
                return read(VarName, index);
            case EcrPluDailyClearing:
                return read(VarName, index);
            case EcrOnlyAdminOpenShift:
                return read(VarName, index);
            case EcrSafeOpening:
                return read(VarName, index);
            case EcrEnableForeign:
                return read(VarName, index);
            case EcrScaleBarMask:
                return read(VarName, index);
            case EcrNumberBarcode:
                return read(VarName, index);
            case AutoPowerOff:
                return read(VarName, index);
            case BkLight_AutoOff:
                return read(VarName, index);
            case RegModeOnIdle:
                return read(VarName, index);
            case WorkBatteryIncluded:
                return read(VarName, index);
            case CurrNameLocal:
                return read(VarName, index);
            case CurrNameForeign:
                return read(VarName, index);
            case ExchangeRate:
                return read(VarName, index);
            case Header:
                // This index check runs even when input checking is off: Header and Footer reads
                // need a single digit 0 to 9.
                if (!index.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(VarName, index);
            case Footer:
                if (!index.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(VarName, index);
            case SenderAddress:
                return read(VarName, index);
            case CheckFPDAddress:
                return read(VarName, index);
            case OperName:
                return read(VarName, index);
            case OperPasw:
                return read(VarName, index);
            case PayNamePgmbl:
                return read(VarName, index);
            case Payment_forbidden:
                return read(VarName, index);
            case DPxx_PluCode:
                return read(VarName, index);
            case KeyNDB_value:
                return read(VarName, index);
            case KeyNDB_percentage:
                return read(VarName, index);
            case KeyOTS_value:
                return read(VarName, index);
            case KeyOTS_percentage:
                return read(VarName, index);
            case KeyOTS_forbidden:
                return read(VarName, index);
            case KeyNDB_forbidden:
                return read(VarName, index);
            case ServPasw:
                return read(VarName, index);
            case ServiceDate:
                return read(VarName, index);
            case PrnQuality:
                return read(VarName, index);
            case DublReceipts:
                return read(VarName, index);
            case IntUseReceipts:
                return read(VarName, index);
            case BarcodePrint:
                return read(VarName, index);
            case LogoPrint:
                return read(VarName, index);
            case ForeignPrint:
                return read(VarName, index);
            case VatSysByDefault:
                return read(VarName, index);
            case ModemModel:
                return read(VarName, index);
            case SimPin:
                return read(VarName, index);
            case APN:
                return read(VarName, index);
            case APN_User:
                return read(VarName, index);
            case APN_Pass:
                return read(VarName, index);
            case LanMAC:
                return read(VarName, index);
            case DHCPenable:
                return read(VarName, index);
            case LAN_IP:
                return read(VarName, index);
            case LAN_NetMask:
                return read(VarName, index);
            case LAN_Gateway:
                return read(VarName, index);
            case LANport_fpCommands:
                return read(VarName, index);
            case LAN_PriDNS:
                return read(VarName, index);
            case LAN_SecDNS:
                return read(VarName, index);
            case WLAN_AP_SSID:
                return read(VarName, index);
            case WLAN_AP_Password:
                return read(VarName, index);
            case WLAN_AP_Security:
                return read(VarName, index);
            case NetInterfaceAutoDetect:
                return read(VarName, index);
            case WLAN_DHCPenable:
                return read(VarName, index);
            case WLAN_IP:
                return read(VarName, index);
            case WLAN_NetMask:
                return read(VarName, index);
            case WLAN_Gateway:
                return read(VarName, index);
            case WLAN_PriDNS:
                return read(VarName, index);
            case WLAN_SecDNS:
                return read(VarName, index);
            case DiscountSystemCardName:
                return read(VarName, index);
            case DiscountSystemCardNumber:
                return read(VarName, index);
            case DiscountSystemPercentage:
                return read(VarName, index);
            case DtOFD:
                return read(VarName, index);
            case DtFNS:
                return read(VarName, index);
            case DtINNOFD:
                return read(VarName, index);
            case DtServerAddress:
                return read(VarName, index);
            case DtServerPort:
                return read(VarName, index);
            case DtFNReadingPeriod:
                return read(VarName, index);
            case DtFNConnectPeriod:
                return read(VarName, index);
            case param_1_user_line_1:
                return read(VarName, index);
            case param_1_user_line_2:
                return read(VarName, index);
            case param_1_user_line_3:
                return read(VarName, index);
            case param_1_user_line_4:
                return read(VarName, index);
            case param_2_address_line_1:
                return read(VarName, index);
            case param_2_address_line_2:
                return read(VarName, index);
            case param_2_address_line_3:
                return read(VarName, index);
            case param_2_address_line_4:
                return read(VarName, index);
            case param_3_inn:
                return read(VarName, index);
            case param_4_regid:
                return read(VarName, index);
            case param_6_vat_system:
                return read(VarName, index);
            case param_7_autonomus:
                return read(VarName, index);
            case param_8_auto_mode:
                return read(VarName, index);
            case param_9_sign_bso:
                return read(VarName, index);
            case param_10_sign_services:
                return read(VarName, index);
            case param_11_sign_crypto:
                return read(VarName, index);
            case param_12_sign_epays:
                return read(VarName, index);
            case param_13_automat_id:
                return read(VarName, index);
            case param_14_inspector_name:
                return read(VarName, index);
            case param_15_service_name:
                return read(VarName, index);
            case param_16_rereg_reason:
                return read(VarName, index);
            case ItemGroups_name:
                return read(VarName, index);
            case Dept_name:
                return read(VarName, index);
            case Dept_ext_name:
                return read(VarName, index);
            case Dept_price:
                return read(VarName, index);
            case Dept_vat:
                return read(VarName, index);
            case EcrLogReport:
                return read(VarName, index);
            case ItemsCount:
                return read(VarName, index);
            case EmptyLineAfterTotal:
                return read(VarName, index);
            case Bold_payments:
                return read(VarName, index);
            case DblHeigh_totalinreg:
                return read(VarName, index);
            case Unit_name:
                return read(VarName, index);
            case ServMessage:
                return read(VarName, index);
            case nZreport:
                return read(VarName, index);
            case nHeaderChanges:
                return read(VarName, index);
            case EcrMidnightWarning:
                return read(VarName, index);
            case valVat:
                return read(VarName, index);
            case UserIsVatRegistered:
                return read(VarName, index);
            case IDnumber:
                return read(VarName, index);
            case TAXnumber:
                return read(VarName, index);
            case FMnumber:
                return read(VarName, index);
            default:
                // Names without their own case, for example ones only valid for writing elsewhere,
                // still go out as a plain read request.
                return read(VarName, index);
        }
    }

    @Override
    public FiscalResponse command253Variant0Version0(String servicePass) throws IOException, FiscalException, IllegalArgumentException {
        if (this.getChkInputParams()) {
            // The service password must be 1 to 8 digits.
            if (!servicePass.matches("^\\d{1,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Service Password not match.");
            }
        }
        // The selector "0" comes first, so password "1234" sends "0\t1234\t" with command 253.
        String cmd = "0\t" + servicePass + "\t";
        String[] result = this.split(super.customCommand(253, cmd), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(result.length);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command253Variant1Version0(String oldPass, String newPass) throws IOException, FiscalException, IllegalArgumentException {
        // Both passwords must be 4 to 8 digits. They are sent after the selector "1", for example
        // "1\t1111\t2222\t".
        if (this.getChkInputParams()) {
            if (!oldPass.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            }
            if (!newPass.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
            }
        }

        String[] result = this.split(super.customCommand(253, "1\t" + oldPass + "\t" + newPass + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends command 253 with only the selector "3" and keeps the error code.
        String[] result = this.split(super.customCommand(253, "3\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends command 253 with only the selector "2" and keeps the error code.
        String[] result = this.split(super.customCommand(253, "2\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command149Variant0Version0(String mode) throws IOException, FiscalException {
        // The mode must be a single character from the bracketed class. It is then sent with a
        // trailing tab to command 149.
        if (getChkInputParams()) {
            if (mode.matches("^[0,2,3]$") == false) {
                throw new IllegalArgumentException("Wrong input data.Mode type not match.");
            }
        }
        String[] result = this.split(super.customCommand(149, mode + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        // Sending a lone tab, an empty first field, queries command 149. The reply's second field
        // is kept as CurrentMode.
        String[] result = this.split(super.customCommand(149, "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("CurrentMode", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command202Variant0Version0(String date) throws IOException, FiscalException {
        getChkInputParams();
        // The date goes out unchecked with a trailing tab. The second reply field is stored under
        // "Chechsum" as spelled here.
        String[] result = this.split(super.customCommand(202, date + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Chechsum", result[1]);
        }

        return response;
    }

    @Override
    public FiscalResponse command202Variant1Version0(String invoice) throws IOException, FiscalException {
        getChkInputParams();
        // The invoice value is sent unchecked as one tab-ended field, and only ErrorCode is read
        // back.
        String[] result = this.split(super.customCommand(202, invoice + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command203Variant0Version0(String date) throws IOException, FiscalException {
        getChkInputParams();
        // Works like the command 202 date form but on command 203: the date is sent unchecked, and
        // a checksum is read under "Chechsum".
        String[] result = this.split(super.customCommand(203, date + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Chechsum", result[1]);
        }

        return response;
    }

    @Override
    public FiscalResponse command203Variant1Version0(String workReceipt) throws IOException, FiscalException {

        // workReceipt is sent unchecked as the only field of command 203, and only the error code
        // is kept.
        String[] result = this.split(super.customCommand(203, workReceipt + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    @Override
    public FiscalResponse command127Variant0Version0(String plu, String price) throws IOException, FiscalException {

        // plu and price go out unchecked as two tab-ended fields, for example "25\t3.50\t", and
        // only ErrorCode is read.
        String[] result = this.split(super.customCommand(127, plu + "\t" + price + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        // The selector "1" asks command 123 for identity data, read as SerialNumber, FiscalNumber,
        // Headerline1, Headerline2 and TAXnumber.
        String[] result = this.split(super.customCommand(123, "1\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("SerialNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("FiscalNumber", result[2]);
        }
        if (result.length > 3) {
            response.put("Headerline1", result[3]);
        }
        if (result.length > 4) {
            response.put("Headerline2", result[4]);
        }
        if (result.length > 5) {
            response.put("TAXnumber", result[5]);
        }
        return response;
    }

    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        // The selector "3" returns the values read as BonFiscal, DateBonFiscal, Znumber and Zdate.
        String[] result = this.split(super.customCommand(123, "3\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("BonFiscal", result[1]);
        }
        if (result.length > 2) {
            response.put("DateBonFiscal", result[2]);
        }
        if (result.length > 3) {
            response.put("Znumber", result[3]);
        }
        if (result.length > 4) {
            response.put("Zdate", result[4]);
        }
        return response;
    }

    @Override
    public FiscalResponse command124Variant0Version0(String start, String end, String type) throws IOException, FiscalException {
        // Only the document type is checked, as a single digit 0 to 4. start and end are sent
        // unchecked. The reply gives StartDate, EndDate and the first and last document numbers
        // with their reports.
        if (getChkInputParams()) {
            if (type.matches("^([0-4])$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
            }
        }

        String[] result = this.split(super.customCommand(124, start + "\t" + end + "\t" + type + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("StartDate", result[1]);
        }
        if (result.length > 2) {
            response.put("EndDate", result[2]);
        }
        if (result.length > 3) {
            response.put("RepFirstDoc", result[3]);
        }
        if (result.length > 4) {
            response.put("FirstDoc", result[4]);
        }
        if (result.length > 5) {
            response.put("RepLastDoc", result[5]);
        }
        if (result.length > 6) {
            response.put("LastDoc", result[6]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant0Version0(String startZ, String docType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // The three alternatives together accept 1 to 8 digits without a leading zero, so "1"
            // to "99999999" pass, while "0" and "012" fail.
            if (startZ.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            }
            // docType must be a single digit 0 to 4 or exactly "20".
            if (docType.matches("^([0-4]|20)$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
            }
        }
        // The selector "0" leads. For example, startZ "12" and docType "1" send "0\t12\t1\t". The
        // reply is read as DocNumber, RecReport, RecNumber, Date, Type and Znumber.
        String[] result = this.split(super.customCommand(125, "0\t" + startZ + "\t" + docType + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("DocNumber", result[1]);
        }
        if (result.length > 2) {
            response.put("RecReport", result[2]);
        }
        if (result.length > 3) {
            response.put("RecNumber", result[3]);
        }
        if (result.length > 4) {
            response.put("Date", result[4]);
        }
        if (result.length > 5) {
            response.put("Type", result[5]);
        }
        if (result.length > 6) {
            response.put("Znumber", result[6]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant1Version0(String startZ) throws IOException, FiscalException {
        // startZ is checked with the same 1 to 99999999 rule. The request is the fixed "1\t\t\t",
        // and the reply's second field is kept as TextData.
        if (getChkInputParams()) {
            if (startZ.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            }
        }
        String[] result = this.split(super.customCommand(125, "1\t\t\t"), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TextData", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant2Version0(String startZ) throws IOException, FiscalException {

        // startZ must be 1 to 99999999 without a leading zero. It is sent after the selector "2"
        // and followed by an empty field, for example "2\t12\t\t". Field 1 of the reply becomes
        // Data.
        if (getChkInputParams()) {
            if (startZ.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            }
        }
        String[] result = this.split(super.customCommand(125, "2\t" + startZ + "\t" + "\t"), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(7);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Data", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant3Version0(String startZ, String docType) throws IOException, FiscalException {
        // Same checks as the selector "0" form. The selector "3" is sent with startZ and docType,
        // and only ErrorCode is read.
        if (getChkInputParams()) {
            if (startZ.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1\u202699999999)");
            }
            if (docType.matches("^([0-4]|20)$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
            }
        }

        String[] result = this.split(super.customCommand(125, "3\t" + startZ + "\t" + docType + "\t"), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    @Override
    public FiscalResponse command125Variant4Version0(String startZ, String fiscalSerial, String fiscalPass) throws IOException, FiscalException, IllegalArgumentException {
        // Only fiscalSerial is checked, as 1 to 99999999. The request has no selector literal:
        // startZ, fiscalSerial and fiscalPass go out as three tab-ended fields in that order.
        if (getChkInputParams()) {
            if (fiscalSerial.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1\u202699999999)");
            }
        }
        String[] result = this.split(super.customCommand(125, startZ + "\t" + fiscalSerial + "\t" + fiscalPass + "\t"), new String[]{"\t"});

        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant5Version0(String unp) throws IOException, FiscalException {

        // Integer.parseInt(unp) + 1 is evaluated as an int before the tab is appended, so unp "5"
        // sends "6\t". A non-numeric unp throws NumberFormatException.
        String[] result = this.split(super.customCommand(125, Integer.parseInt(unp) + 1 + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("TextData", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command125Variant6Version0(String startNum, String endNum) throws IOException, FiscalException {
        // Both bounds must be 1 to 99999999 without a leading zero.
        if (getChkInputParams()) {
            if (startNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1\u202699999999)");
            }
            if (endNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") == false) {
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1\u202699999999)");
            }
        }
        // The int literal is turned into decimal text when concatenated, so startNum "5" and
        // endNum "9" send "13\t5\t9\t".
        String[] result = this.split(super.customCommand(125, 0x0D + "\t" + startNum + "\t" + endNum + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command128Variant0Version0(String name, String pluBase64) throws IOException, FiscalException {

        // The selector "0" is followed by the name and the Base64 data, both unchecked. Only
        // ErrorCode is read.
        String[] result = this.split(super.customCommand(128, "0\t" + name + "\t" + pluBase64 + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {

        // The selector "1" alone is sent. The reply is read as Base64Data and DecodeBase64Len
        // after the error code.
        String[] result = this.split(super.customCommand(128, "1\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Base64Data", result[1]);
        }
        if (result.length > 2) {
            response.put("DecodeBase64Len", result[2]);
        }
        return response;
    }

    @Override
    public FiscalResponse command128Variant2Version0(String startNum) throws IOException, FiscalException {

        // startNum is sent after the selector "0". The second reply field is returned as
        // Base64Data.
        String[] result = this.split(super.customCommand(128, "0\t" + startNum + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(1);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Base64Data", result[1]);
        }
        return response;
    }

    @Override
    public FiscalResponse command204Variant0Version0(String date) throws IOException, FiscalException {
        getChkInputParams();
        // Sends the date unchecked to command 204 and keeps the second reply field under
        // "Chechsum".
        String[] result = this.split(super.customCommand(204, date + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        if (result.length > 1) {
            response.put("Chechsum", result[1]);
        }

        return response;
    }

    @Override
    public FiscalResponse command204Variant1Version0(String invoice) throws IOException, FiscalException {
        getChkInputParams();
        // The invoice value is sent unchecked as one tab-ended field of command 204, and only the
        // error code is read.
        String[] result = this.split(super.customCommand(204, invoice + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }
        return response;
    }

    @Override
    public FiscalResponse command205Variant0Version0(String date) throws IOException, FiscalException {
        getChkInputParams();
        // The date is sent unchecked to command 205, and only the error code is read.
        String[] result = this.split(super.customCommand(205, date + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        return response;
    }

    @Override
    public FiscalResponse command205Variant1Version0(String workReceipt) throws IOException, FiscalException {

        // workReceipt is sent unchecked to command 205. Besides the error code, the second reply
        // field is stored under "Chechsum".
        String[] result = this.split(super.customCommand(205, workReceipt + "\t"), new String[]{"\t"});
        FiscalResponse response = new FiscalResponse(2);

        if (result.length > 0) {
            response.put("ErrorCode", result[0]);
        }

        if (result.length > 1) {
            response.put("Chechsum", result[1]);
        }

        return response;
    }

    /**
     * Tests one bit of a byte: the byte is widened to int and shifted right, then its lowest bit
     * is masked. For b = 0x05, bits 0 and 2 give true and bit 1 gives false. Sign extension
     * affects only bits above 7, so bit numbers 0 to 7 read the byte's own bits.
     */
    private boolean GetBit(byte b, int bitNumber) {
        return (1 == ((b >> (bitNumber)) & 1));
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
    public FiscalResponse command201Variant0Version0(String param1) throws IOException, FiscalException {
        return null;
    }

    /**
     * Returns the 100000 limit used by the item-number checks.
     */
    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }

    /**
     * Returns the fixed count of 8 held in maxProgrammableKeys.
     */
    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }


}
