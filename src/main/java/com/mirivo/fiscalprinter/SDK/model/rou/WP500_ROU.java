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
 * Device driver for the WP500 with the ROU model code. Each commandN method sends command code N
 * (written in hex in customCommand) with tab-terminated fields. It splits the reply on tabs and
 * stores fields by position, so a short reply simply leaves the later keys absent.
 */
public class WP500_ROU extends FiscalDevice {
    /**
     * Limit returned by getMaxProgrammablePLU and used as the upper bound in the item-number
     * checks.
     */
    final private int maxProgrammablePLU = 100000;
    final private int maxProgrammableKeys = 8;
    private int deviceType, countryCode, deviceDealerCode, oMajorVersion, oMinorVersion, oBuildNumber, bootloaderVersion;
    private int hardwareVersion;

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

    private String deviceName, serialNumber, defaultOpCode, defaultOpPass, defaultTillNumber;

    public String getDeviceName() {
        return deviceName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }

    /**
     * Sets whether operation parameters are validated
     *
     * @param rePrint not used
     * @param chkInputData specify whether to check validity of all operation parameters (slow)
     * @throws IllegalArgumentException
     */
    @Override
    protected void INIT(boolean rePrint, boolean chkInputData) throws IllegalArgumentException {
        // Only the validation flag is stored; rePrint has no effect on this device.
        setChkInputParams(chkInputData);
    }

    public WP500_ROU(InputStream in, OutputStream out) throws IOException, FiscalException, IllegalArgumentException {
        //set transport protocol
        this(new TransportProtocolV2(in, out, 1250));
    }

    public WP500_ROU(AbstractTransportProtocol transportProtocol) throws IllegalArgumentException {
        super(transportProtocol);

        try {
            // Turns parameter checking on by default. With it off, only the checks not wrapped in
            // getChkInputParams() still run: command 71's infoType, and the Header/Footer indexes
            // in Command255Read.
            INIT(false, true);
        } catch (Exception ex) {
            close();
            //propagate exception
            throw ex;
        }
    }

    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }

    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }



    /**
     * Reset fiscal printer. This command reset fiscal device internal buffers, close all documents (fiscal, nonfiscal, etc.) and close all reports (X type).
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x21, "");

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);

        if (data.length > 0) ret.put("ErrorCode", data[0]);

        return ret;
    }

    /**
     * Start printed items in uppercase and lowercase with optional item voiding
     *
     * @param UseUpperCase specify the mode of printer operation:0-Lower case, 1-UPPER case
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command35Variant0Version0(String UseUpperCase) throws IOException, FiscalException, IllegalArgumentException {
        // The argument is sent with no trailing tab, unlike most commands here.
        String raw = customCommand(0x23, "" + UseUpperCase);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);

        if (data.length > 0) ret.put("ErrorCode", data[0]);

        return ret;
    }

    /**
     * Start nonfiscal text receipt.
     *
     * @param printHeader - (0-1)
     * @return 0 - error code
     * 1 - slip number
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command38Variant0Version0(String printHeader) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // The pattern also accepts an empty string. printHeader is sent as the only field.
            if (!printHeader.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
        }

        String raw = customCommand(0x26, printHeader + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        return ret;
    }

    /**
     * Finish nonfiscal receipt
     *
     * @param printFooter - (0-1)
     * @return 0 - error code
     * 1 - slip number
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // printFooter is sent as the only field, as for command 38.
            if (!printFooter.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
        }


        String raw = customCommand(0x27, printFooter + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        return ret;
    }


    /**
     * Add nonfiscal text line
     *
     * @param InputText - Text
     * @param Bold      -  0 : Printing in normal mode
     *                  1 : Printing in bold mode.
     * @param Italic    -  0 : Printing in normal mode
     *                  1 : Printing in italic mode.
     * @param DoubleH   - 0 : Printing in normal mode
     *                  1 : Printing in double height mode.
     * @param Underline - 0 : Printing WITHOUT underline.
     *                  1 : Printing with underline.
     * @param Alignm    - 0 : left aligned
     *                  1 : center aligned
     *                  2 : right aligned
     * @param Condensed - 0 : NORMAL printing.
     *                  1 : Printing in condensed mode
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command42Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String Underline, String Alignm, String Condensed) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // [\w|\W] matches any character, including line breaks. With matches(), the text must
            // be 0 to 48 characters, and empty text passes.
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");
            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignm.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            if (!Condensed.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
        }
        String args = "";
        args += InputText + "\t";
        args += Bold + "\t";
        args += Italic + "\t";
        args += DoubleH + "\t";
        args += Underline + "\t";
        args += Alignm + "\t";
        // Every field, including the last, ends with a tab. The device reads fields by position,
        // so their order must not change.
        args += Condensed + "\t";


        String raw = customCommand(0x2A, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Program operator's header
     *
     * @param LineNumber - number of line 1 ... 10
     * @param InputText  - text 48 symbols
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command43Variant0Version0(String LineNumber, String InputText) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // String.matches must consume the whole input, so the alternation "^[1-9]|10$" still
            // only accepts 1..9 or 10. "11" and "010" fail.
            if (!LineNumber.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            if (!InputText.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
        }
        String args = "";
        // "W" with a line number and text programs one header line. The clear variant sends "W"
        // alone.
        args += "W" + "\t";
        args += LineNumber + "\t";
        args += InputText + "\t";

        String raw = customCommand(0x2B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read operator's header information
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {
        // "I" selects the information reply: change count, change limit and maximum line count.
        String raw = customCommand(0x2B, "I\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);

        if (data.length > 1) ret.put("HdrChanges", data[1]);
        if (data.length > 2) ret.put("MaxHdrChanges", data[2]);
        if (data.length > 3) ret.put("MaxHdrLines", data[3]);

        return ret;
    }

    /**
     * Clear operator's header
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
        // Only the option letter is sent; no line number or text fields follow.
        String raw = customCommand(0x2B, "W\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read operator's header line
     *
     * @param FZ     - not sent to the device
     * @param Param2 - line number 1…10
     * @param Param3 - 1…16
     * @return as as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command43Variant1Version1(String FZ, String Param2, String Param3) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!Param2.matches("^[1-9]|10$"))
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            // Checks Param3 only as a leading digit 1..9 followed by an optional digit 0..6.
            if (!Param3.matches("^[1-9]{1}[0-6]?$"))
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");
        }
        String args = "";
        // The option letter and the line number are separate fields, e.g. Param2 "3" and Param3
        // "5" send "R\t3\t5\t". FZ is not sent.
        args += "R" + "\t" + Param2 + "\t";
        args += Param3 + "\t";

        String raw = customCommand(0x2B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(4);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Text", data[1]);
        if (data.length > 2) ret.put("nZep", data[2]);
        if (data.length > 3) ret.put("DateTime", data[3]);
        return ret;
    }

    /**
     * Feed a specified number of lines
     *
     * @param NumberOfLines - Number 1…99
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command44Variant0Version0(String NumberOfLines) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Accepts 1..99 without a leading zero: "05" and "0" fail.
            if (!NumberOfLines.matches("^([1-9][0-9]?)$"))
                throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");
        }
        String args = NumberOfLines + "\t";
        String raw = customCommand(0x2C, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Get short device status
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x2D, "");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Short paper status
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x2E, "");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Display text lines at client display
     *
     * @param Text text ( up to 20 symbols )
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command47Variant0Version0(String Text) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!Text.matches("^[\\w|\\W]{0,20}"))
                throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
        }
        // Text is sent as is, with no trailing tab.
        String args = "" + Text;
        String raw = customCommand(0x2F, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Start fiscal receipt
     *
     * @param OpNum   operator number
     * @param OpPass  operator password
     * @param TillNmb PC number (called Till number in the manual)
     * @param Invoice 0, A Sale invoice
     *                1,  Refund invoice
     * @param UNP     Unique sale number
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command48Variant0Version0(String OpNum, String OpPass, String TillNmb, String Invoice, String UNP) throws IOException, FiscalException, IllegalArgumentException {
        // No input checks: all five values are sent as given, in this order.
        String args = "";
        args += OpNum + "\t";
        args += OpPass + "\t";
        args += TillNmb + "\t";
        args += Invoice + "\t";
        args += UNP + "\t";
        String raw = customCommand(0x30, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(4);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        if (data.length > 2) ret.put("nZrep", data[2]);
        if (data.length > 3) ret.put("nFNum", data[3]);
        return ret;
    }

    /**
     * Open fiscal receipt
     *
     * @param OpNum      operator number
     * @param OpPass     operator password
     * @param TillNmb    PC number
     * @param FiscalRcpt Fiscal number
     * @param Invoice    0, A Sale invoice
     *                   1,  Refund invoice
     * @param UNP        Unique sale number
     * @param Taxcode    TaxNumber
     * @param extraParam additional field sent after the tax number
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command49Variant0Version0(String OpNum, String OpPass, String TillNmb, String FiscalRcpt, String Invoice, String UNP, String Taxcode, String extraParam) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += OpNum + "\t";
        args += OpPass + "\t";
        args += TillNmb + "\t";
        args += FiscalRcpt + "\t";
        args += Invoice + "\t";
        args += UNP + "\t";
        args += Taxcode + "\t";
        args += extraParam + "\t";
        String raw = customCommand(0x31, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(4);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        if (data.length > 2) ret.put("nZrep", data[2]);
        if (data.length > 3) ret.put("nFNum", data[3]);
        return ret;
    }

    /**
     * Read Z report number, tax amounts and date/time
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x32, "");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(10);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("nZreport", data[1]);
        if (data.length > 2) ret.put("TaxA", data[2]);
        if (data.length > 3) ret.put("TaxB", data[3]);
        if (data.length > 4) ret.put("TaxC", data[4]);
        if (data.length > 5) ret.put("TaxD", data[5]);
        if (data.length > 6) ret.put("TaxE", data[6]);
        if (data.length > 7) ret.put("TaxF", data[7]);
        if (data.length > 8) ret.put("TaxG", data[8]);
        if (data.length > 9) ret.put("DateTime", data[9]);
        return ret;
    }

    /**
     * Print last item twice
     *
     * @param timeout - interval
     * @param pass    - operator password
     * @param reprint - Reprint option: 0 one more copy of the last item, 1 Reprint
     * @param fNmbm   - fourth field of the command
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command51Variant0Version0(String timeout, String pass, String reprint, String fNmbm) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += timeout + "\t";
        args += pass + "\t";
        args += reprint + "\t";
        args += fNmbm + "\t";
        String raw = customCommand(0x33, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(10);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        if (data.length > 2) ret.put("Subtotal", data[2]);
        if (data.length > 3) ret.put("TaxA", data[3]);
        if (data.length > 4) ret.put("TaxB", data[4]);
        if (data.length > 5) ret.put("TaxC", data[5]);
        if (data.length > 6) ret.put("TaxD", data[6]);
        if (data.length > 7) ret.put("TaxE", data[7]);
        if (data.length > 8) ret.put("TaxF", data[8]);
        if (data.length > 9) ret.put("TaxG", data[9]);
        return ret;
    }

    /**
     * Receipt subtotal
     *
     * @param NmbOfDecPoint - vubtotal print 0 without printing
     *                      1.printing data if 1)
     * @param PcntClcOrDisp - 0 Percentage calculation,
     *                      1 Printing printing of subtotal
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command53Variant0Version0(String NmbOfDecPoint, String PcntClcOrDisp) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += NmbOfDecPoint + "\t";
        args += PcntClcOrDisp + "\t";
        String raw = customCommand(0x35, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Status", data[1]);
        if (data.length > 2) ret.put("Amount", data[2]);
        return ret;
    }

    /**
     * Receipt subtotal with an additional third field
     *
     * @param NmbOfDecPoint
     * @param PcntClcOrDisp
     * @param justCalc
     * @return error code, status and amount
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command53Variant0Version1(String NmbOfDecPoint, String PcntClcOrDisp, String justCalc) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += NmbOfDecPoint + "\t";
        args += PcntClcOrDisp + "\t";
        args += justCalc + "\t";
        String raw = customCommand(0x35, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Status", data[1]);
        if (data.length > 2) ret.put("Amount", data[2]);
        return ret;
    }

    /**
     * Printing of comments inside / outside of the fiscal receipt
     *
     * @param Text      -Text
     * @param Bold      -  0 : Printing in normal mode
     *                  1 : Printing in bold mode.
     * @param Italic    -  0 : Printing in normal mode
     *                  1 : Printing in italic mode.
     * @param DoubleH   - 0 : Printing in normal mode
     *                  1 : Printing in double height mode.
     * @param Underline - 0 : Printing WITHOUT underline.
     *                  1 : Printing with underline.
     * @param Alignm    - 0 : left aligned
     *                  1 : center aligned
     *                  2 : right aligned
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command54Variant0Version0(String Text, String Bold, String Italic, String DoubleH, String Underline, String Alignm) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!Text.matches("^[\\w|\\W]{0,48}"))
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0…48 symbols");
            if (!Bold.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            if (!Alignm.matches("^[0-2]?$"))
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");

        }
        String args = "";
        args += Text + "\t";
        args += Bold + "\t";
        args += Italic + "\t";
        args += DoubleH + "\t";
        args += Underline + "\t";
        args += Alignm + "\t";
        String raw = customCommand(0x36, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Closing Fiscal receipt
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        String raw = customCommand(0x38, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(4);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        if (data.length > 2) ret.put("nZrep", data[2]);
        if (data.length > 3) ret.put("nFNum", data[3]);
        return ret;
    }

    /**
     * Activate calculator
     *
     * @param InputType: - 0 Normal input,
     *                   1 Percentage input
     * @param DisOrSur   -0 Discount,
     *                   1 Surcharge
     * @param Value      - - absolute value
     *                   - percentage value in 0.01% units
     * @param PrnType    - 0 Printing the sale,
     *                   1 Printing discount or surcharge,
     *                   2 Printing discount or surcharge but not accumulating to the sale.
     *                   3 Subtotal percentage application with printing of the
     *                   calculated amount,
     *                   4 Subtotal percentage application (without printing of
     *                   the calculated amount).
     * @param Text       - text field
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command58Variant0Version0(String InputType, String DisOrSur, String Value, String PrnType, String Text) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += InputType + "\t";
        args += DisOrSur + "\t";
        args += Value + "\t";
        args += PrnType + "\t";
        args += Text + "\t";
        String raw = customCommand(0x3A, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SlipNumber", data[1]);
        return ret;
    }

    /**
     * Print detailed VAT information
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x3C, "");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Set date and time
     *
     * @param dateTime Date and time in dd-MM-yy HH:mm:ss format
     * @return als specified by the arguments to the command.
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command61Variant0Version0(String dateTime) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            try {
                // SimpleDateFormat is lenient by default and parse(String) need not consume the
                // whole text. So out-of-range fields roll over instead of failing, and trailing
                // text after the seconds is ignored.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                dateFormat.parse(dateTime);
            } catch (ParseException e) {
                // The ParseException is rethrown as IllegalArgumentException, so callers see the
                // same exception type as for every other input check.
                throw new IllegalArgumentException("Wrong input data." + e.getMessage());
            }
        }
        String args = "";
        args += dateTime + "\t";
        String raw = customCommand(0x3D, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Read date and time
     *
     * @return error code, dateTime and its separate parts
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x3E, "");
        // Splitting on tab, space, colon and hyphen breaks "0\tDD-MM-YY hh:mm:ss" into the error
        // code followed by Day, Month, Year, Hour, Min and Sec. An eighth piece, if present,
        // becomes DST.
        String data[] = split(raw, new String[]{"\t", " ", ":", "-"});
        if (raw.startsWith("-")) data = split(raw, new String[]{"\t"});

        FiscalResponse ret = new FiscalResponse(8);
        if (data.length > 0) {
            ret.put("ErrorCode", data[0]);
            // dateTime is stored only when the error code is exactly "0". It is the raw reply with
            // its first character removed and the surrounding tabs trimmed.
            if (data[0].equals("0")) ret.put("dateTime", raw.substring(1, raw.length()).trim());
        }
        if (data.length > 1) ret.put("Day", data[1]);
        if (data.length > 2) ret.put("Month", data[2]);
        if (data.length > 3) ret.put("Year", data[3]);
        if (data.length > 4) ret.put("Hour", data[4]);
        if (data.length > 5) ret.put("Min", data[5]);
        if (data.length > 6) ret.put("Sec", data[6]);
        if (data.length > 7) ret.put("DST", data[7]);
        return ret;
    }

    /**
     * Read report sums
     *
     * @param DocumentType - type of returned data (0…3)
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command64Variant0Version0(String DocumentType) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!DocumentType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
        }
        String args = "";
        args += DocumentType + "\t";
        String raw = customCommand(0x40, args);

        String data[] = split(raw, new String[]{"\t"});

        FiscalResponse ret = new FiscalResponse(11);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("nRep", data[1]);
        if (data.length > 2) ret.put("SumA", data[2]);
        if (data.length > 3) ret.put("SumB", data[3]);
        if (data.length > 4) ret.put("SumC", data[4]);
        if (data.length > 5) ret.put("SumD", data[5]);
        if (data.length > 6) ret.put("SumE", data[6]);
        if (data.length > 7) ret.put("SumF", data[7]);
        if (data.length > 8) ret.put("SumG", data[8]);
        if (data.length > 9) ret.put("SumSInv", data[9]);
        if (data.length > 10) ret.put("Date", data[10]);

        return ret;
    }

    /**
     * Read report sums
     *
     * @param DocumentType - type of returned data (0…3)
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command65Variant0Version0(String DocumentType) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";

        if (getChkInputParams()) {
            if (!DocumentType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
        }

        // The document type is sent with no trailing tab.
        args += DocumentType;
        String raw = customCommand(0x41, args);

        String data[] = split(raw, new String[]{"\t"});

        FiscalResponse ret = new FiscalResponse(8);

        if (data.length > 0) ret.put("ErrorCode", data[0].substring(0));
        if (data.length > 1) ret.put("nRep", data[1].substring(0));
        if (data.length > 2) ret.put("Sum1", data[2].substring(0));
        if (data.length > 3) ret.put("Sum2", data[3].substring(0));
        if (data.length > 4) ret.put("Sum3", data[4].substring(0));
        if (data.length > 5) ret.put("Sum4", data[5].substring(0));
        if (data.length > 6) ret.put("Sum5", data[6].substring(0));
        if (data.length > 7) ret.put("Sum6", data[7].substring(0));

        return ret;
    }

    /**
     * Read the number of reports left
     *
     * @return error code and ReportsLeft
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String raw = customCommand(0x44, "");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("ReportsLeft", data[1]);
        return ret;
    }

    /**
     * Report of the given type
     *
     * @param iD - report type
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command69Variant0Version0(String iD) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!iD.matches(_regExReports))
                throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
        }
        String args = "";
        args += iD + "\t";
        String raw = customCommand(0x45, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(28);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("nRep", data[1]);
        if (data.length > 2) ret.put("TotA", data[2]);
        if (data.length > 3) ret.put("TotB", data[3]);
        if (data.length > 4) ret.put("TotC", data[4]);
        if (data.length > 5) ret.put("TotD", data[5]);
        if (data.length > 6) ret.put("TotE", data[6]);
        if (data.length > 7) ret.put("TotF", data[7]);
        if (data.length > 8) ret.put("TotEXEPTAT", data[8]);
        if (data.length > 9) ret.put("TotSInv", data[9]);
        if (data.length > 10) ret.put("VatSInv", data[10]);
        return ret;
    }

    /**
     * Cah In and Cash Out
     *
     * @param OpType
     * @param Amount
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command70Variant0Version0(String OpType, String Amount) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!OpType.matches("^[0-3]$"))
                throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0…3]");
            // Allows up to 7 integer digits and up to 2 decimals. "9999999.99" passes, "12345678"
            // fails, and "5." passes.
            if (!Amount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$"))
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00…9999999.99) ");
        }
        String args = "";
        args += OpType + "\t";
        args += Amount + "\t";

        String raw = customCommand(0x46, args);
        String data[] = split(raw, new String[]{"\t"});
        // The response capacity follows the actual field count of the reply.
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("CashSum", data[1]);
        if (data.length > 2) ret.put("CashIn", data[2]);
        if (data.length > 3) ret.put("CashOut", data[3]);

        return ret;
    }

    /**
     * Receipt Status
     *
     * @param infoType - type of returned data(0…6)
     * @return As specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException {
        // This check is not gated by getChkInputParams(), so it runs even with validation switched
        // off. A null infoType throws NullPointerException.
        if (!infoType.matches("^[0-6]$"))
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0…6)");

        String args = "";
        args += infoType + "\t";

        String raw = customCommand(0x47, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Programming TAX number and Fiscal Serial number
     *
     * @param FiscalSerN     ( up to 10 ascii symbols )
     * @param TaxNumber      ( up to 18 symbols )
     * @param ServicePasword service password
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command72Variant0Version0(String FiscalSerN, String TaxNumber, String ServicePasword) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // "." does not match line terminators, so a value containing a line break fails even
            // within the length limit.
            if (!FiscalSerN.matches("^.{0,10}$"))
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            if (!TaxNumber.matches("^.{0,18}$"))
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
        }
        String args = "";
        args += FiscalSerN + "\t";
        args += TaxNumber + "\t";
        args += ServicePasword + "\t";

        String raw = customCommand(0x48, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Status
     *
     * @return StatusBytes array
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        String raw = customCommand(0x4A, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("StatusBytes", data[1]);
        return ret;
    }

    /**
     * Receipt information
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        String raw = customCommand(0x4C, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("IsOpen", data[1]);
        if (data.length > 2) ret.put("Number", data[2]);
        if (data.length > 3) ret.put("FnumberRep", data[3]);
        if (data.length > 4) ret.put("FNumber", data[4]);
        if (data.length > 5) ret.put("Items", data[5]);
        if (data.length > 6) ret.put("Amount", data[6]);
        if (data.length > 7) ret.put("Payed", data[7]);
        return ret;
    }

    /**
     * Print free text or EJ report for the specified period of time
     *
     * @param printStart - Starting line
     * @param fiscalEnd  - Finish line
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command80Variant0Version0(String printStart, String fiscalEnd) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += printStart + "\t";
        args += fiscalEnd + "\t";
        String raw = customCommand(0x50, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Setting tax rates
     *
     * @param vatA    - 0.00...100.02
     * @param vatB    - 0.00...100.02
     * @param vatC    - 0.00...100.02
     * @param vatD    - 0.00...100.02
     * @param vatE    - 0.00...100.02
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command83Variant0Version0(String vatA, String vatB, String vatC, String vatD, String vatE) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Double.valueOf throws NumberFormatException for non-numeric text. That is a subclass
            // of IllegalArgumentException, so it surfaces like the range errors. The bounds are
            // inclusive: 100.02 passes, 100.03 fails.
            double val = Double.valueOf(vatA);
            if (0 > val || val > 100.02) {
                throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            }
            val = Double.valueOf(vatB);
            if (0 > val || val > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");

            val = Double.valueOf(vatC);
            if (0 > val || val > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");

            val = Double.valueOf(vatD);
            if (0 > val || val > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            val = Double.valueOf(vatE);
            if (0 > val || val > 100.02)
                throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }

        String args = "";
        args += vatA + "\t";
        args += vatB + "\t";
        args += vatC + "\t";
        args += vatD + "\t";
        args += vatE + "\t";

        String raw = customCommand(0x53, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("RemainingChanges", data[1]);
        return ret;
    }

    /**
     * Print single barcode
     *
     * @param barcodeData Barcode Data must contain only 8 digits
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command84Variant0Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        if (getChkInputParams()) {
            if (!barcodeData.matches("^\\d{8}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
            }
        }

        // "1" selects the barcode type for 8-digit data. "2", "3" and "4" in the following
        // variants select the other types.
        args += "1" + "\t";
        args += barcodeData + "\t";

        String raw = customCommand(0x54, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Print single barcode
     *
     * @param barcodeData Barcode Data must contain only 13 digits
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command84Variant0Version1(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        if (getChkInputParams()) {
            if (!barcodeData.matches("^\\d{13}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
            }
        }

        args += "2" + "\t";
        args += barcodeData + "\t";

        String raw = customCommand(0x54, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Print single barcode
     *
     * @param barcodeData Barcode Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command84Variant0Version2(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";

        if (getChkInputParams()) {
            // With matches(), this accepts 3 to 31 characters with ASCII codes 32 to 127. Spaces
            // and punctuation are accepted.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,31}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }

        args += "3" + "\t";
        args += barcodeData + "\t";

        String raw = customCommand(0x54, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Print single barcode
     *
     * @param barcodeData Barcode Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command84Variant0Version3(String barcodeData) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";

        if (getChkInputParams()) {
            // This accepts 3 to 279 characters with ASCII codes 32 to 127. "4" selects the same
            // barcode type as the variant below.
            if (!barcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }

        args += "4" + "\t";
        args += barcodeData + "\t";

        String raw = customCommand(0x54, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Print single barcode
     *
     * @param ParamsBcode - Barcode  Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols
     * @param NmbOfDec    - additional field sent after the barcode data
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command84Variant1Version3(String ParamsBcode, String NmbOfDec) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";

        if (getChkInputParams()) {
            if (!ParamsBcode.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
            }
        }

        // The same type "4" as the previous variant, followed by one extra field.
        args += "4" + "\t";
        args += ParamsBcode + "\t";
        args += NmbOfDec + "\t";

        String raw = customCommand(0x54, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read a date/time value from the device
     *
     * @return error code and date/time
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String raw = customCommand(0x56, "");

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        // The key has a trailing space ("DateTime "), so lookups must use that exact string.
        if (data.length > 1) ret.put("DateTime ", data[1]);
        return ret;
    }


    /**
     * Read item group information
     *
     * @param numberItemGroup 0...99
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command87Variant0Version0(String numberItemGroup) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // Empty input passes, as does any one or two digits.
            if (!numberItemGroup.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of item group (0…99)");
        }
        String args = "";
        args += numberItemGroup + "\t";

        String raw = customCommand(0x57, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(8);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TotSales", data[1]);
        if (data.length > 2) ret.put("TotSum", data[2]);
        if (data.length > 3) ret.put("Name", data[3]);
        return ret;
    }


    /**
     * Read department information
     *
     * @param numberDep 0...99
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command88Variant0Version0(String numberDep) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!numberDep.matches("^[0-9]{0,2}$"))
                throw new IllegalArgumentException("Wrong input data.Number of department (0…99)");
        }

        String args = "";
        args += numberDep + "\t";

        String raw = customCommand(0x58, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(6);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TotSales", data[1]);
        if (data.length > 2) ret.put("TotSum", data[2]);
        if (data.length > 3) ret.put("Name", data[3]);
        return ret;
    }


    /**
     * Write or read test records
     *
     * @param isWrite - 0: Read records
     *                1:Write test records sum 0.00
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command89Variant0Version0(String isWrite) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!isWrite.matches("^[0-1]$"))
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
        }
        String args = "";
        args += isWrite + "\t";

        String raw = customCommand(0x59, args);
        // This reply is split on commas, not tabs, so the error code is everything before the
        // first comma.
        String data[] = split(raw, new String[]{","});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Records", data[1]);
        return ret;
    }


    /**
     * Reading firmware revision
     *
     * @param calCRC
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command90Variant0Version0(String calCRC) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // calCRC may be empty or "1".
            if (!calCRC.matches("^[1]?$"))
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
        }

        String args = "";
        args += calCRC + "\t";

        String raw = customCommand(0x5A, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(8);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Name", data[1]);
        if (data.length > 2) ret.put("FwRev", data[2]);
        if (data.length > 3) ret.put("FwDate", data[3]);
        if (data.length > 4) ret.put("FwTime", data[4]);
        if (data.length > 5) ret.put("Checksum", data[5]);
        if (data.length > 6) ret.put("Sw", data[6]);
        if (data.length > 7) ret.put("SerialNumber", data[7]);
        return ret;
    }


    /**
     * Reading device version
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        // "#" selects the device version reply instead of firmware revision.
        args += "#" + "\t";
        String raw = customCommand(0x5A, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(10);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("DevType", data[1]);
        if (data.length > 2) ret.put("Country", data[2]);
        if (data.length > 3) ret.put("DevName", data[3]);
        if (data.length > 4) ret.put("Major", data[4]);
        if (data.length > 5) ret.put("Minor", data[5]);
        if (data.length > 6) ret.put("Build", data[6]);
        if (data.length > 7) ret.put("DevNumber", data[7]);
        // The keys "HardwareVer " (one trailing space) and "BootloaderVer  " (two trailing spaces)
        // must be looked up with the spaces included.
        if (data.length > 8) ret.put("HardwareVer ", data[8]);
        if (data.length > 9) ret.put("BootloaderVer  ", data[9]);
        return ret;
    }


    /**
     * Identifying Country code
     *
     * @param NmbOfDec value to send; nothing is sent when empty
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command91Variant0Version0(String NmbOfDec) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        // An empty value sends no fields at all. A null value throws NullPointerException here.
        if (NmbOfDec.length() > 0)
            args += NmbOfDec + "\t";
        String raw = customCommand(0x5B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Country", data[1]);
        return ret;
    }


    /**
     * Identify revision
     *
     * @param NmbOfDec value sent with command 92
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command92Variant0Version0(String NmbOfDec) throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += NmbOfDec + "\t";
        // This sends command code 0x5C with the given value as its only field.
        String raw = customCommand(0x5C, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Report for a date range (DD-MM-YY)
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command94Variant0Version0(String getOprStat, String RegNumb1, String RegNumb2) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // Each date is empty or D-M-YY / DD-MM-YY. The day may be 1..31 in any month and a
            // leading zero is optional.
            if (!RegNumb1.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            if (!RegNumb2.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
        }
        String args = "";
        args += getOprStat + "\t";
        args += RegNumb1 + "\t";
        args += RegNumb2 + "\t";

        String raw = customCommand(0x5E, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read text data of command 94 with type 3
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException {

        getChkInputParams();
        String args = "";
        // Type 3 with two empty fields: the request is "3\t\t\t".
        args += "3" + "\t";
        args += "" + "\t";
        args += "" + "\t";

        String raw = customCommand(0x5E, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TextData", data[1]);
        return ret;
    }


    /**
     * Read control tape
     *
     * @param Type - Type of report
     * @param NmbOfDec - first block
     * @param RecNumb - last block
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command95Variant0Version0(String Type, String NmbOfDec, String RecNumb) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Accepts exactly "0", "1", "10" or "11".
            if (!Type.matches("^[0-1]|10|11$"))
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            // Both block numbers may be empty or any run of digits.
            if (!NmbOfDec.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            if (!RecNumb.matches("^\\d*$"))
                throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }
        String args = "";
        // The fields are joined with leading tabs and one trailing tab is added at send, giving
        // "Type\tfirst\tlast\t".
        args += Type + "";
        args += "\t" + NmbOfDec;
        args += "\t" + RecNumb;

        String raw = customCommand(0x5F, args + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read text data of command 95 with type 3
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += "3" + "\t";
        args += "" + "\t";
        args += "" + "\t";

        String raw = customCommand(0x5F, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TextData", data[1]);
        return ret;
    }

    /**
     * Read TAX number
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        String raw = customCommand(0x63, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TAXnumber", data[1]);
        return ret;
    }


    /**
     * Read the message for an error code
     *
     * @param errorCode negative error code
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // Requires a minus sign followed by up to 8 digits. A bare "-" also passes.
            if (!errorCode.matches("^-[\\d]{0,8}$"))
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
        }

        // The code is sent without a trailing tab, e.g. "-12345".
        String raw = customCommand(0x64, "" + errorCode);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Code", data[1]);
        // The key "ErrorMessage " includes a trailing space.
        if (data.length > 2) ret.put("ErrorMessage ", data[2]);
        return ret;
    }


    /**
     * Program operators' passwords
     *
     * @param opCode
     * @param oldPasw
     * @param newPasw
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command101Variant0Version0(String opCode, String oldPasw, String newPasw) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // Accepts "0", or 1..30 with an optional leading zero ("07").
            if (!opCode.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1…30]");
            // A null old password skips this check and is sent as an empty field.
            if (oldPasw != null && !oldPasw.matches("^[\\d]{4,8}$"))
                throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4…8;");
            if (!newPasw.matches("^[\\d]{4,8}$"))
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4…8;");
        }
        String args = "";
        args += opCode + "";
        args += "\t" + (oldPasw != null ? oldPasw : "");
        args += "\t" + newPasw;

        String raw = customCommand(0x65, args + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Read VAT sums
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String args = "";
        String raw = customCommand(0x67, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SumVATA", data[1]);
        if (data.length > 2) ret.put("SumVATB", data[2]);
        if (data.length > 3) ret.put("SumVATC", data[3]);
        if (data.length > 4) ret.put("SumVATD", data[4]);
        if (data.length > 5) ret.put("SumVATE", data[5]);
        if (data.length > 6) ret.put("SumVATF", data[6]);
        if (data.length > 7) ret.put("SumEXCEPTAT", data[7]);
        if (data.length > 8) ret.put("Inv", data[8]);
        return ret;
    }

    @Override
    public FiscalResponse command105Variant0Version0(String getOprStat, String RegNumb1, String RegNumb2) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // Per the messages, getOprStat holds the first operator and RegNumb1 the last. Both
            // may be empty or 1..30. RegNumb2 is the clear-registers flag, empty, 0 or 1.
            if (!getOprStat.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.First operator is not (1…30)");
            if (!RegNumb1.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$"))
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1…30)");
            if (!RegNumb2.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
        }
        String args = "";
        args += getOprStat + "";
        args += "\t" + RegNumb1;
        args += "\t" + RegNumb2;//clearRegs
        String raw = customCommand(0x69, args + "\t");

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    @Override
    public FiscalResponse command106Variant0Version0(String len) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Non-numeric text makes Integer.parseInt throw NumberFormatException, itself an
            // IllegalArgumentException. Only values above 65535 are rejected here.
            if (Integer.parseInt(len) > 65535)
                throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0…65535)");
        }

        String args = "";
        args += len + "\t";

        String raw = customCommand(0x6A, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * General programming of items
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        String args = "";
        args += "I" + "\t";

        String raw = customCommand(0x6B, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(4);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Total", data[1]);
        if (data.length > 2) ret.put("Prog", data[2]);
        if (data.length > 3) ret.put("NameLen", data[3]);
        return ret;
    }


    /**
     * Programming of particular item
     *
     * @param plu        Item number
     * @param vat        VAT group '1'..'7' or 'A'..'G'
     * @param dep        number of department
     * @param prgMode    stock group
     * @param stlPrice   price type
     * @param price      price
     * @param ActiveTime field sent after the price
     * @param stq        stock quantity
     * @param bar1       barcode 1
     * @param bar2       barcode 2
     * @param bar3       barcode 3
     * @param bar4       barcode 4
     * @param name       item name
     * @param unitname   measurement unit 0 - 19
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant1Version0(String plu, String vat, String dep,
                                                     String prgMode, String stlPrice,
                                                     String price, String ActiveTime, String stq,
                                                     String bar1, String bar2, String bar3, String bar4,
                                                     String name, String unitname) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            try {
                // NumberFormatException from parseInt is caught below and replaced by a generic
                // "Check number format!" IllegalArgumentException. For example, plu "12a" gets
                // that message.
                if (Integer.parseInt(plu) > maxProgrammablePLU)
                    throw new IllegalArgumentException("Wrong input data. Item number is not range (1…" + maxProgrammablePLU + ")");
                // The VAT group is one digit 1..7 or one letter A..G.
                if (!vat.matches("^[1-7]|[A-G]$"))
                    throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'…'G';");
                if (!dep.matches("^[0-9]{1,2}$"))
                    throw new IllegalArgumentException("Wrong input data. Department is not (0…99)");
                if (!prgMode.matches("^[0-9]{1,2}$"))
                    throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1…99)");
                if (!stlPrice.matches("^[0|1|2]$"))
                    throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                // The price allows up to 7 integer digits and 2 decimals. The stock quantity below
                // allows up to 5 integer digits and 3 decimals.
                if (!price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
                    throw new IllegalArgumentException("Wrong input data.Check price ( 0.00…9999999.99 ) ");
                if (!stq.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001…99999.999 ) ");
                if (!name.matches("^.{0,72}$"))
                    throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                if (!unitname.matches("^[0|1]?[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                if (bar1.matches("^\\d{0,13}$") && bar2.matches("^\\d{0,13}$") && bar3.matches("^\\d{0,13}$") && bar4.matches("^\\d{0,13}$")) {
                } else {
                    throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");
                }

            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }

        }

        String args = "";
        // "P" selects item programming. The 14 values follow in the fixed order the device
        // expects.
        args += "P" + "\t";
        args += plu + "\t";
        args += vat + "\t";
        args += dep + "\t";
        args += prgMode + "\t";
        args += stlPrice + "\t";
        args += price + "\t";
        args += ActiveTime + "\t";
        args += stq + "\t";
        args += bar1 + "\t";
        args += bar2 + "\t";
        args += bar3 + "\t";
        args += bar4 + "\t";
        args += name + "\t";
        args += unitname + "\t";
        String raw = customCommand(0x6B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Change stock quantity of an item
     *
     * @param plu Item number
     * @param trq stock quantity
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant2Version0(String plu, String trq) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            try {
                if (Integer.parseInt(plu) > maxProgrammablePLU)
                    throw new IllegalArgumentException("Wrong input data. Item number is not range:" + "1-" + String.valueOf(maxProgrammablePLU));
                // Allows up to 6 integer digits and 3 decimals, e.g. "999999.999".
                if (!trq.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000…999999.999 )");

            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }

        String args = "";
        // The option "A" and the item number are separate fields: plu "17" sends "A\t17\t".
        args += "A" + "\t" + plu + "\t";
        args += trq + "\t";

        String raw = customCommand(0x6B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Delete items
     *
     * @param plu  first item, or 'A' for all items
     * @param plur last item
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant3Version0(String plu, String plur) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The first item is "A" or 1 to 6 digits. The last item may be empty.
            if (!plu.matches("^A|[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1…" + maxProgrammablePLU + "),or 'A'-erase all items");
            if (!plur.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1…10000" + ")");
        }

        String args = "";
        args += "D" + "\t";
        args += plu + "\t";
        // The last item is appended at send time, so the request is "D\tfirst\tlast\t".
        String raw = customCommand(0x6B, args + plur + "\t");

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Read programed PLU
     *
     * @param mode
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant4Version0(String mode) throws IOException, FiscalException, IllegalArgumentException {

        String args = "";
        args += "R" + "\t";
        args += mode + "\t";

        String raw = customCommand(0x6B, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(16);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("PLU", data[1]);
        if (data.length > 2) ret.put("TaxGr", data[2]);
        if (data.length > 3) ret.put("Dep", data[3]);
        if (data.length > 4) ret.put("Group", data[4]);
        if (data.length > 5) ret.put("PriceType", data[5]);
        if (data.length > 6) ret.put("Price", data[6]);
        if (data.length > 7) ret.put("Turnover", data[7]);
        if (data.length > 8) ret.put("SoldQty", data[8]);
        if (data.length > 9) ret.put("StockQty", data[9]);
        if (data.length > 10) ret.put("Bar1", data[10]);
        if (data.length > 11) ret.put("Bar2", data[11]);
        if (data.length > 12) ret.put("Bar3", data[12]);
        if (data.length > 13) ret.put("Bar4", data[13]);
        if (data.length > 14) ret.put("Name", data[14]);
        if (data.length > 15) ret.put("Unit", data[15]);
        return ret;
    }


    /**
     * Read programed PLU
     *
     * @param plu
     * @param mode
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant5Version0(String plu, String mode) throws IOException, FiscalException, IllegalArgumentException {

        String args = "";
        // No option letter is sent: plu occupies the first field and mode the second.
        args += "" + plu + "\t";
        args += "" + mode + "\t";

        String raw = customCommand(0x6B, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(16);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("PLU", data[1]);
        if (data.length > 2) ret.put("TaxGr", data[2]);
        if (data.length > 3) ret.put("Dep", data[3]);
        if (data.length > 4) ret.put("Group", data[4]);
        if (data.length > 5) ret.put("PriceType", data[5]);
        if (data.length > 6) ret.put("Price", data[6]);
        if (data.length > 7) ret.put("Turnover", data[7]);
        if (data.length > 8) ret.put("SoldQty", data[8]);
        if (data.length > 9) ret.put("StockQty", data[9]);
        if (data.length > 10) ret.put("Bar1", data[10]);
        if (data.length > 11) ret.put("Bar2", data[11]);
        if (data.length > 12) ret.put("Bar3", data[12]);
        if (data.length > 13) ret.put("Bar4", data[13]);
        if (data.length > 14) ret.put("Name", data[14]);
        if (data.length > 15) ret.put("Unit", data[15]);
        return ret;
    }

    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        // Upper-case "N" and lower-case "n" (next method) are sent as different options, so the
        // case must be kept.
        args += "N" + "\t";

        String raw = customCommand(0x6B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(16);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("PLU", data[1]);
        if (data.length > 2) ret.put("TaxGr", data[2]);
        if (data.length > 3) ret.put("Dep", data[3]);
        if (data.length > 4) ret.put("Group", data[4]);
        if (data.length > 5) ret.put("PriceType", data[5]);
        if (data.length > 6) ret.put("Price", data[6]);
        if (data.length > 7) ret.put("Turnover", data[7]);
        if (data.length > 8) ret.put("SoldQty", data[8]);
        if (data.length > 9) ret.put("StockQty", data[9]);
        if (data.length > 10) ret.put("Bar1", data[10]);
        if (data.length > 11) ret.put("Bar2", data[11]);
        if (data.length > 12) ret.put("Bar3", data[12]);
        if (data.length > 13) ret.put("Bar4", data[13]);
        if (data.length > 14) ret.put("Name", data[14]);
        if (data.length > 15) ret.put("Unit", data[15]);
        return ret;
    }

    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += "n" + "\t";

        String raw = customCommand(0x6B, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(16);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("PLU", data[1]);
        if (data.length > 2) ret.put("TaxGr", data[2]);
        if (data.length > 3) ret.put("Dep", data[3]);
        if (data.length > 4) ret.put("Group", data[4]);
        if (data.length > 5) ret.put("PriceType", data[5]);
        if (data.length > 6) ret.put("Price", data[6]);
        if (data.length > 7) ret.put("Turnover", data[7]);
        if (data.length > 8) ret.put("SoldQty", data[8]);
        if (data.length > 9) ret.put("StockQty", data[9]);
        if (data.length > 10) ret.put("Bar1", data[10]);
        if (data.length > 11) ret.put("Bar2", data[11]);
        if (data.length > 12) ret.put("Bar3", data[12]);
        if (data.length > 13) ret.put("Bar4", data[13]);
        if (data.length > 14) ret.put("Name", data[14]);
        if (data.length > 15) ret.put("Unit", data[15]);
        return ret;
    }


    /**
     * Query an item number
     *
     * @param plu
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command107Variant9Version0(String plu) throws IOException, FiscalException, IllegalArgumentException {

        String args = "";
        args += "X" + "\t";
        args += plu + "\t";

        String raw = customCommand(0x6B, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("PLU", data[1]);
        return ret;
    }


    /**
     * Payment totals
     *
     * @param Type - Type of information [0-1]
     * @return Als specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command110Variant0Version0(String Type) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The type may be empty as well as 0 or 1.
            if (!Type.matches("^[0-1]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
        }

        String args = "";
        args += Type + "\t";

        String raw = customCommand(0x6E, args);

        String data[] = split(raw, new String[]{"\t"});

        FiscalResponse ret = new FiscalResponse(8);

        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Pay1", data[1]);
        if (data.length > 2) ret.put("Pay2", data[2]);
        if (data.length > 3) ret.put("Pay3", data[3]);
        if (data.length > 4) ret.put("Pay4", data[4]);
        if (data.length > 5) ret.put("Pay5", data[5]);
        if (data.length > 6) ret.put("Pay6", data[6]);
        if (data.length > 7) ret.put("Pay7", data[7]);
        if (data.length > 8) ret.put("Pay8", data[8]);
        if (data.length > 9) ret.put("Pay9", data[9]);
        if (data.length > 10) ret.put("ForeignPay", data[10]);
        return ret;
    }

    /**
     * Number and sum
     *
     * @return Als specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        // Options "2", "3", "4" and "5" of command 0x6E are fixed by these variants. Variant 0
        // sends the caller's 0 or 1.
        args += "2" + "\t";
        String raw = customCommand(0x6E, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(3);

        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Num", data[1]);
        if (data.length > 2) ret.put("Sum", data[2]);

        return ret;
    }


    /**
     * Total amounts including discount/surcharge
     *
     * @return Als specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += "3" + "\t";
        String raw = customCommand(0x6E, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(9);

        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("qSur", data[1]);
        if (data.length > 2) ret.put("sSur", data[2]);
        if (data.length > 3) ret.put("qDis", data[3]);
        if (data.length > 4) ret.put("sDis", data[4]);

        if (data.length > 5) ret.put("qDisPlu", data[5]);
        if (data.length > 6) ret.put("sDisPlu", data[6]);
        if (data.length > 7) ret.put("qDisStl", data[7]);
        if (data.length > 8) ret.put("sDisStl", data[8]);

        return ret;
    }


    /**
     * Number and amount of voided/annulled operations
     *
     * @return Als specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += "4" + "\t";
        String raw = customCommand(0x6E, args);
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(5);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("qVoid", data[1]);
        if (data.length > 2) ret.put("sVoid", data[2]);
        if (data.length > 3) ret.put("qAnul", data[3]);
        if (data.length > 4) ret.put("sAnul", data[4]);

        return ret;
    }


    /**
     * Total Cash In/Out registers
     *
     * @return Als specified by the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {
        String args = "";
        args += "5" + "\t";
        String raw = customCommand(0x6E, args);

        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(9);

        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("qCashIn1", data[1]);
        if (data.length > 2) ret.put("sCashIn1", data[2]);
        if (data.length > 3) ret.put("qCashOut1", data[3]);
        if (data.length > 4) ret.put("sCashOut1", data[4]);
        if (data.length > 5) ret.put("qCashIn2", data[5]);
        if (data.length > 6) ret.put("sCashIn2", data[6]);
        if (data.length > 7) ret.put("qCashOut2", data[7]);
        if (data.length > 8) ret.put("sCashOut2", data[8]);

        return ret;
    }


    /**
     * Print items turnover
     *
     * @param mode      report mode
     * @param firstItem first item
     * @param lastItem  last item
     * @return As specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */
    @Override
    public FiscalResponse command111Variant0Version0(String mode, String firstItem, String lastItem) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The first item is 1 to 6 digits and the last is 0 to 6 digits, so the last may be
            // empty.
            if (!firstItem.matches("^[\\d]{1,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + String.valueOf(maxProgrammablePLU));
            if (!lastItem.matches("^[\\d]{0,6}$"))
                throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + String.valueOf(maxProgrammablePLU));
        }

        String args = "";
        args += "" + mode + "\t";
        args += firstItem + "\t";
        String raw = customCommand(0x6F, args + lastItem + "\t");
        FiscalResponse ret = new FiscalResponse(1);

        String[] data = split(raw, new String[]{"\t"});
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    @Override
    public FiscalResponse command112Variant0Version0(String OperCode, String Type) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The operator is required as 1..30 with an optional leading zero. The type may be
            // empty or 0..3.
            if (!OperCode.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1…30]");
            if (!Type.matches("^[0-3]?$"))
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0…3]");
        }
        String args = "";
        args += OperCode + "\t";
        args += Type + "\t";
        String raw = customCommand(0x70, args);
        FiscalResponse ret = new FiscalResponse(14);
        //split response
        String[] data = split(raw, new String[]{"\t"});
        //get response fields
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Num", data[1]);
        if (data.length > 2) ret.put("Sum", data[2]);
        if (data.length > 3) ret.put("qSur", data[3]);
        if (data.length > 4) ret.put("sSur", data[4]);
        if (data.length > 5) ret.put("qDis", data[5]);
        if (data.length > 6) ret.put("sDis", data[6]);
        if (data.length > 7) ret.put("qSurVal", data[7]);
        if (data.length > 8) ret.put("sSurVal", data[8]);
        if (data.length > 9) ret.put("qDisVal", data[9]);
        if (data.length > 10) ret.put("sDisVal", data[10]);
        if (data.length > 11) ret.put("qVoid", data[11]);
        if (data.length > 12) ret.put("sVoid", data[12]);
        // The keys "qAnul " and "sAnul " include a trailing space. Lookups without it find
        // nothing.
        if (data.length > 13) ret.put("qAnul ", data[13]);
        if (data.length > 14) ret.put("sAnul ", data[14]);

        return ret;
    }

    ////////////////////////////////////////////////
    /// Command 255 read / write variables
    ////////////////////////////////////////////////

    /**
     * General command 255 variable read function
     * Function read command 255 variable from printer.
     *
     * @param VarName  variable name
     * @param VarIndex variable index (if applicable for the the specified variable)
     * @return value
     * @throws FiscalException
     * @throws IOException
     */
    protected FiscalResponse read(cmd255Name VarName, String VarIndex) throws FiscalException, IOException {

        // The enum constant's name() is the variable name on the wire, so renaming a cmd255Name
        // constant changes what is sent. The empty third field marks the request as a read.
        String raw = customCommand(0xFF, VarName.name() + "\t" + VarIndex + "\t" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("VarValue", data[1]);

        return ret;
    }


    /**
     * General command 255 variable write function
     * <p>
     * This function write printer variable through command 255. An empty value is sent as a single space.
     *
     * @param VarName  variable name
     * @param VarIndex variable index (if applicable for the the specified variable)
     * @param VarValue Value which should be set to variable
     * @return error code and VarValue
     * @throws FiscalException
     * @throws IOException
     */
    protected FiscalResponse write(cmd255Name VarName, String VarIndex, String VarValue) throws FiscalException, IOException {

        // An empty value is replaced by a single space because "Name\tIndex\t\t" is exactly what
        // read() sends, so an empty write would reach the device as a read. For example, clearing
        // a Header line sends "Header\t3\t \t".
        String varValue = (VarValue.length() == 0) ? " " : VarValue;
        String raw = customCommand(0xFF, VarName.name() + "\t" + VarIndex + "\t" + varValue + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("VarValue", data[1]);
        return ret;

    }


    /**
     * Only some names get extra value checks before writing, and those run only while parameter
     * checking is on. All other listed names are written unchanged.
     */
    @Override
    public FiscalResponse Command255Write(cmd255Name name, String index, String value) throws FiscalException, IOException {
        switch (name) {
            case FpComPort:
                return write(name, index, value);
            case FpComBaudRate:
                return write(name, index, value);
            case ComPortDevice:
                return write(name, index, value);
            case ComPortBaudRate:
                return write(name, index, value);
            case ComPortProtocol:
                return write(name, index, value);
            case BthDiscoverability:
                return write(name, index, value);
            case BthPairing:
                return write(name, index, value);
            case BthPinCode:
                return write(name, index, value);
            case BthAddress:
                return write(name, index, value);
            case BaCrodeHeight:
                return write(name, index, value);
            case BarcodeName:
                return write(name, index, value);
            case TimeOutBeforePrintFlush:
                return write(name, index, value);
            case NetInterfaceToUse:
                return write(name, index, value);
            case EcrLogNumber:
                return write(name, index, value);
            case EcrWithoutPasswords:
                return write(name, index, value);
            case EcrAskForPassword:
                return write(name, index, value);
            case EcrAskForVoidPassword:
                return write(name, index, value);
            case EcrConnectedOperReport:
                return write(name, index, value);
            case EcrConnectedDeptReport:
                return write(name, index, value);
            case EcrConnectedPluSalesReport:
                return write(name, index, value);
            case EcrConnectedGroupsReport:
                return write(name, index, value);
            case EcrConnectedCashReport:
                return write(name, index, value);
            case EcrPluDailyClearing:
                return write(name, index, value);
            case EcrOnlyAdminOpenShift:
                return write(name, index, value);
            case EcrSafeOpening:
                return write(name, index, value);
            case EcrEnableForeign:
                return write(name, index, value);
            case EcrScaleBarMask:
                return write(name, index, value);
            case EcrNumberBarcode:
                return write(name, index, value);
            case AutoPowerOff:
                return write(name, index, value);
            case BkLight_AutoOff:
                return write(name, index, value);
            case RegModeOnIdle:
                return write(name, index, value);
            case WorkBatteryIncluded:
                return write(name, index, value);
            case CurrNameLocal:
                if (getChkInputParams()) {
                    if (!value.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                }
                return write(name, index, value);
            case CurrNameForeign:
                if (getChkInputParams()) {
                    if (!value.matches("^.{1,3}$"))
                        throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                }
                return write(name, index, value);
            case ExchangeRate:
                if (getChkInputParams()) {
                    // Accepts only 1 to 9 plain digits. A decimal point is rejected, so a rate
                    // must be sent in the device's integer form.
                    if (!value.matches("^[0-9]{1,9}$"))
                        throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                }
                return write(name, index, value);

            case Header:
                return write(name, index, value);
            case Footer:
                return write(name, index, value);
            case SenderAddress:
                return write(name, index, value);
            case CheckFPDAddress:
                return write(name, index, value);
            case OperName:
                return write(name, index, value);
            case OperPasw:
                return write(name, index, value);
            case PayNamePgmbl:
                return write(name, index, value);
            case Payment_forbidden:
                return write(name, index, value);
            case DPxx_PluCode:
                return write(name, index, value);
            case KeyNDB_value:
                return write(name, index, value);
            case KeyNDB_percentage:
                return write(name, index, value);
            case KeyOTS_value:
                return write(name, index, value);
            case KeyOTS_percentage:
                return write(name, index, value);
            case KeyOTS_forbidden:
                return write(name, index, value);
            case KeyNDB_forbidden:
                return write(name, index, value);

            case ServPasw:
                return write(name, index, value);
            case ServiceDate:
                return write(name, index, value);
            case PrnQuality:
                return write(name, index, value);
            case DublReceipts:
                return write(name, index, value);
            case IntUseReceipts:
                return write(name, index, value);
            case BarcodePrint:
                return write(name, index, value);
            case LogoPrint:
                return write(name, index, value);
            case ForeignPrint:
                return write(name, index, value);

            case VatSysByDefault:
                return write(name, index, value);
            case ModemModel:
                return write(name, index, value);
            case SimPin:
                return write(name, index, value);
            case APN:
                return write(name, index, value);
            case APN_User:
                return write(name, index, value);
            case APN_Pass:
                return write(name, index, value);
            case LanMAC:
                if (getChkInputParams()) {
                    // Accepts an empty value, or exactly 12 hex digits with no separators.
                    if (!value.matches("^|([0-9A-Fa-f]{12})$"))
                        throw new IllegalArgumentException("Wrong input data. MAC address not match");
                }
                return write(name, index, value);
            case DHCPenable:
                return write(name, index, value);

            case LAN_IP:
                if (getChkInputParams()) {
                    // Accepts an empty value, or four dot-separated numbers 0..255 written without
                    // leading zeros. An octet of "256", "300" or "01" is rejected. The same
                    // pattern guards every LAN and WLAN address field below.
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                }
                return write(name, index, value);
            case LAN_NetMask:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case LAN_Gateway:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case LANport_fpCommands:
                return write(name, index, value);
            case LAN_PriDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case LAN_SecDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case WLAN_AP_SSID:
                return write(name, index, value);
            case WLAN_AP_Password:
                return write(name, index, value);
            case WLAN_AP_Security:
                return write(name, index, value);

            case NetInterfaceAutoDetect:
                return write(name, index, value);

            case WLAN_DHCPenable:
                return write(name, index, value);

            case WLAN_IP:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case WLAN_NetMask:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case WLAN_Gateway:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case WLAN_PriDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);
            case WLAN_SecDNS:
                if (getChkInputParams()) {
                    if (!value.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                }
                return write(name, index, value);

            case DiscountSystemCardName:
                return write(name, index, value);

            case DiscountSystemCardNumber:
                return write(name, index, value);

            case DiscountSystemPercentage:
                return write(name, index, value);

            case DtOFD:
                return write(name, index, value);

            case DtFNS:
                return write(name, index, value);

            case DtINNOFD:
                return write(name, index, value);

            case DtServerAddress:
                return write(name, index, value);

            case DtServerPort:
                return write(name, index, value);

            case DtFNReadingPeriod:
                return write(name, index, value);

            case DtFNConnectPeriod:
                return write(name, index, value);

            case param_1_user_line_1:
                return write(name, index, value);

            case param_1_user_line_2:
                return write(name, index, value);

            case param_1_user_line_3:
                return write(name, index, value);

            case param_1_user_line_4:
                return write(name, index, value);

            case param_2_address_line_1:
                return write(name, index, value);

            case param_2_address_line_2:
                return write(name, index, value);

            case param_2_address_line_3:
                return write(name, index, value);

            case param_2_address_line_4:
                return write(name, index, value);

            case param_3_inn:
                return write(name, index, value);

            case param_4_regid:
                return write(name, index, value);

            case param_6_vat_system:
                return write(name, index, value);

            case param_7_autonomus:
                return write(name, index, value);

            case param_8_auto_mode:
                return write(name, index, value);

            case param_9_sign_bso:
                return write(name, index, value);

            case param_10_sign_services:
                return write(name, index, value);

            case param_11_sign_crypto:
                return write(name, index, value);

            case param_12_sign_epays:
                return write(name, index, value);

            case param_13_automat_id:
                return write(name, index, value);

            case param_14_inspector_name:
                return write(name, index, value);

            case param_15_service_name:
                return write(name, index, value);

            case param_16_rereg_reason:
                return write(name, index, value);

            case ItemGroups_name:
                return write(name, index, value);

            case Dept_name:
                return write(name, index, value);

            case Dept_ext_name:
                return write(name, index, value);

            case Dept_price:
                return write(name, index, value);

            case Dept_vat:
                return write(name, index, value);

            case EcrLogReport:
                return write(name, index, value);

            case ItemsCount:
                return write(name, index, value);

            case EmptyLineAfterTotal:
                return write(name, index, value);

            case Bold_payments:
                return write(name, index, value);

            case DblHeigh_totalinreg:
                return write(name, index, value);

            case Unit_name:
                if (getChkInputParams()) {
                    // The index may be empty or 0..19, including forms like "05". The text may be
                    // 0..6 characters.
                    if (!index.matches("^[01]?[0-9]?$"))
                        throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                    if (!value.matches("^.{0,6}$"))
                        throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                }
                return write(name, index, value);
        }

        // Names with no case above reach this point and return null without sending anything.
        // Callers must handle null, for example for ServMessage or nZreport.
        return null;
    }

    @Override
    public FiscalResponse Command255Read(cmd255Name name, String index) throws FiscalException, IOException {
        switch (name) {
            case FpComPort:
                return read(name, index);
            case FpComBaudRate:
                return read(name, index);
            case ComPortDevice:
                return read(name, index);
            case ComPortBaudRate:
                return read(name, index);
            case ComPortProtocol:
                return read(name, index);
            case BthDiscoverability:
                return read(name, index);
            case BthPairing:
                return read(name, index);
            case BthPinCode:
                return read(name, index);
            case BthAddress:
                return read(name, index);
            case BaCrodeHeight:
                return read(name, index);
            case BarcodeName:
                return read(name, index);
            case TimeOutBeforePrintFlush:
                return read(name, index);
            case NetInterfaceToUse:
                return read(name, index);
            case EcrLogNumber:
                return read(name, index);
            case EcrWithoutPasswords:
                return read(name, index);
            case EcrAskForPassword:
                return read(name, index);
            case EcrAskForVoidPassword:
                return read(name, index);
            case EcrConnectedOperReport:
                return read(name, index);
            case EcrConnectedDeptReport:
                return read(name, index);
            case EcrConnectedPluSalesReport:
                return read(name, index);
            case EcrConnectedGroupsReport:
                return read(name, index);
            case EcrConnectedCashReport:
                return read(name, index);
            case EcrPluDailyClearing:
                return read(name, index);
            case EcrOnlyAdminOpenShift:
                return read(name, index);
            case EcrSafeOpening:
                return read(name, index);
            case EcrEnableForeign:
                return read(name, index);
            case EcrScaleBarMask:
                return read(name, index);
            case EcrNumberBarcode:
                return read(name, index);
            case AutoPowerOff:
                return read(name, index);
            case BkLight_AutoOff:
                return read(name, index);
            case RegModeOnIdle:
                return read(name, index);
            case WorkBatteryIncluded:
                return read(name, index);
            case CurrNameLocal:
                return read(name, index);
            case CurrNameForeign:
                return read(name, index);
            case ExchangeRate:
                return read(name, index);
            case Header:
                // The Header index check runs even when parameter checking is off: anything but a
                // single digit 0..9 throws before a request is sent.
                if (!index.matches("^[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return read(name, index);
            case Footer:
                if (!index.matches("^[0-9]$"))
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return read(name, index);
            case SenderAddress:
                return read(name, index);
            case CheckFPDAddress:
                return read(name, index);
            case OperName:
                return read(name, index);
            case OperPasw:
                return read(name, index);
            case PayNamePgmbl:
                return read(name, index);
            case Payment_forbidden:
                return read(name, index);
            case DPxx_PluCode:
                return read(name, index);
            case KeyNDB_value:
                return read(name, index);
            case KeyNDB_percentage:
                return read(name, index);
            case KeyOTS_value:
                return read(name, index);
            case KeyOTS_percentage:
                return read(name, index);
            case KeyOTS_forbidden:
                return read(name, index);
            case KeyNDB_forbidden:
                return read(name, index);
            case ServPasw:
                return read(name, index);
            case ServiceDate:
                return read(name, index);
            case PrnQuality:
                return read(name, index);
            case DublReceipts:
                return read(name, index);
            case IntUseReceipts:
                return read(name, index);
            case BarcodePrint:
                return read(name, index);
            case LogoPrint:
                return read(name, index);
            case ForeignPrint:
                return read(name, index);
            case VatSysByDefault:
                return read(name, index);
            case ModemModel:
                return read(name, index);
            case SimPin:
                return read(name, index);
            case APN:
                return read(name, index);
            case APN_User:
                return read(name, index);
            case APN_Pass:
                return read(name, index);
            case LanMAC:
                return read(name, index);
            case DHCPenable:
                return read(name, index);
            case LAN_IP:
                return read(name, index);
            case LAN_NetMask:
                return read(name, index);
            case LAN_Gateway:
                return read(name, index);
            case LANport_fpCommands:
                return read(name, index);
            case LAN_PriDNS:
                return read(name, index);
            case LAN_SecDNS:
                return read(name, index);
            case WLAN_AP_SSID:
                return read(name, index);
            case WLAN_AP_Password:
                return read(name, index);
            case WLAN_AP_Security:
                return read(name, index);
            case NetInterfaceAutoDetect:
                return read(name, index);
            case WLAN_DHCPenable:
                return read(name, index);
            case WLAN_IP:
                return read(name, index);
            case WLAN_NetMask:
                return read(name, index);
            case WLAN_Gateway:
                return read(name, index);
            case WLAN_PriDNS:
                return read(name, index);
            case WLAN_SecDNS:
                return read(name, index);
            case DiscountSystemCardName:
                return read(name, index);
            case DiscountSystemCardNumber:
                return read(name, index);
            case DiscountSystemPercentage:
                return read(name, index);
            case DtOFD:
                return read(name, index);
            case DtFNS:
                return read(name, index);
            case DtINNOFD:
                return read(name, index);
            case DtServerAddress:
                return read(name, index);
            case DtServerPort:
                return read(name, index);
            case DtFNReadingPeriod:
                return read(name, index);
            case DtFNConnectPeriod:
                return read(name, index);
            case param_1_user_line_1:
                return read(name, index);
            case param_1_user_line_2:
                return read(name, index);
            case param_1_user_line_3:
                return read(name, index);
            case param_1_user_line_4:
                return read(name, index);
            case param_2_address_line_1:
                return read(name, index);
            case param_2_address_line_2:
                return read(name, index);
            case param_2_address_line_3:
                return read(name, index);
            case param_2_address_line_4:
                return read(name, index);
            case param_3_inn:
                return read(name, index);
            case param_4_regid:
                return read(name, index);
            case param_6_vat_system:
                return read(name, index);
            case param_7_autonomus:
                return read(name, index);
            case param_8_auto_mode:
                return read(name, index);
            case param_9_sign_bso:
                return read(name, index);
            case param_10_sign_services:
                return read(name, index);
            case param_11_sign_crypto:
                return read(name, index);
            case param_12_sign_epays:
                return read(name, index);
            case param_13_automat_id:
                return read(name, index);
            case param_14_inspector_name:
                return read(name, index);
            case param_15_service_name:
                return read(name, index);
            case param_16_rereg_reason:
                return read(name, index);
            case ItemGroups_name:
                return read(name, index);
            case Dept_name:
                return read(name, index);
            case Dept_ext_name:
                return read(name, index);
            case Dept_price:
                return read(name, index);
            case Dept_vat:
                return read(name, index);
            case EcrLogReport:
                return read(name, index);
            case ItemsCount:
                return read(name, index);
            case EmptyLineAfterTotal:
                return read(name, index);
            case Bold_payments:
                return read(name, index);
            case DblHeigh_totalinreg:
                return read(name, index);
            case Unit_name:
                return read(name, index);
            case ServMessage:
                return read(name, index);
            case nZreport:
                return read(name, index);
            case nHeaderChanges:
                return read(name, index);
            case EcrMidnightWarning:
                return read(name, index);
            case valVat:
                return read(name, index);
            case UserIsVatRegistered:
                return read(name, index);
            case IDnumber:
                return read(name, index);
            case TAXnumber:
                return read(name, index);
            case FMnumber:
                return read(name, index);
        }
        // Unlike Command255Write, every name is read, including those without a case, so this
        // method never returns null.
        return read(name, index);
    }

    /**
     * Enter service mode
     *
     * @param enterServiceMode Service Password ( up to 8 digits )
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command253Variant0Version0(String enterServiceMode) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!enterServiceMode.matches("^\\d{1,8}$"))
                throw new IllegalArgumentException("Wrong input data.Service Password not match.");
        }

        // Option "0" enters service mode. The password must be 1 to 8 digits.
        String raw = customCommand(0xFD, "0" + "\t" + enterServiceMode + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(data.length);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;

    }

    /**
     * Change service password
     *
     * @param oldPassword Service Password Old
     * @param newPassword Service Password New
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command253Variant1Version0(String oldPassword, String newPassword) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!oldPassword.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            if (!newPassword.matches("^\\d{4,8}$"))
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
        }

        // Option "1" changes the service password. Both passwords must be 4 to 8 digits.
        String raw = customCommand(0xFD, "1" + "\t" + oldPassword + "\t" + newPassword + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Service command 253 with option 3
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {


        String raw = customCommand(0xFD, "3" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Service command 253 with option 2
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {

        String raw = customCommand(0xFD, "2" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Set mode
     *
     * @param parameter 0, 2 or 3
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */

    @Override
    public FiscalResponse command149Variant0Version0(String parameter) throws IOException, FiscalException {

        if (getChkInputParams()) {
            // Accepts one character from the class, meant as 0, 2 or 3.
            if (!parameter.matches("^[0,2,3]$"))
                throw new IllegalArgumentException("Wrong input data.Mode type not match.");
        }

        String raw = customCommand(0x95, parameter + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Read current mode
     *
     * @return error code and CurrentMode
     * @throws IOException
     * @throws FiscalException
     */

    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {

        // Sending only a tab, an empty option, reads the current mode instead of setting one.
        String raw = customCommand(0x95, "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("CurrentMode", data[1]);
        return ret;
    }

    /**
     * Not supported by this device
     *
     * @param sum
     * @return null
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command201Variant0Version0(String sum) throws IOException, FiscalException {
        // No request is sent; callers get null.
        return null;
    }

    /**
     * Command 202 returning a checksum
     *
     * @param sum value sent to the device
     * @return error code and checksum
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command202Variant0Version0(String sum) throws IOException, FiscalException {

        getChkInputParams();

        String raw = customCommand(0xCA, sum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        // The reply field is stored under the key "Chechsum" as spelled, and callers must use that
        // spelling.
        if (data.length > 1) ret.put("Chechsum", data[1]);
        return ret;
    }

    /**
     * Command 202
     *
     * @param sum value sent to the device
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command202Variant1Version0(String sum) throws IOException, FiscalException {

        getChkInputParams();

        String raw = customCommand(0xCA, sum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Command 203 returning a checksum
     *
     * @param sum value sent to the device
     * @return error code and checksum
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command203Variant0Version0(String sum) throws IOException, FiscalException {

        getChkInputParams();

        String raw = customCommand(0xCB, sum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Chechsum", data[1]);
        return ret;
    }

    /**
     * Command 203
     *
     * @param sum value sent to the device
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command203Variant1Version0(String sum) throws IOException, FiscalException {

        getChkInputParams();

        String raw = customCommand(0xCB, sum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    /**
     * Sending binary command to Virtual Port
     *
     * @param base64CmdToVirtualPort
     * @param lenght
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command127Variant0Version0(String base64CmdToVirtualPort, String lenght) throws IOException, FiscalException {

        // Both values are sent as given, with no checks.
        String raw = customCommand(0x7F, base64CmdToVirtualPort + "\t" + lenght + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);

        return ret;
    }

    /**
     * Get information
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */

    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {

        String raw = customCommand(0x7B, "1\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("SerialNumber", data[1]);
        if (data.length > 2) ret.put("FiscalNumber", data[2]);
        if (data.length > 3) ret.put("Headerline1", data[3]);
        if (data.length > 4) ret.put("Headerline2", data[4]);
        if (data.length > 5) ret.put("TAXnumber", data[5]);
        return ret;
    }

    /**
     * Get last reports info
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {

        String raw = customCommand(0x7B, "3\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("BonFiscal", data[1]);
        if (data.length > 2) ret.put("DateBonFiscal", data[2]);
        if (data.length > 3) ret.put("Znumber", data[3]);
        if (data.length > 4) ret.put("Zdate", data[4]);

        return ret;
    }

    /**
     * Get data in journal by date range for a document type
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command124Variant0Version0(String startDateTime, String endDateTime, String docType) throws IOException, FiscalException {

        if (getChkInputParams()) {
            // Only the document type is checked. The two date values are sent as given.
            if (!docType.matches("^([0-4])$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
        }
        String raw = customCommand(0x7C, startDateTime + "\t" + endDateTime + "\t" + docType + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("StartDate", data[1]);
        if (data.length > 2) ret.put("EndDate", data[2]);
        if (data.length > 3) ret.put("RepFirstDoc", data[3]);
        if (data.length > 4) ret.put("FirstDoc", data[4]);
        if (data.length > 5) ret.put("RepLastDoc", data[5]);
        if (data.length > 6) ret.put("LastDoc", data[6]);
        return ret;
    }

    /**
     * Get document info by document number
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant0Version0(String docNumber, String docType) throws IOException, FiscalException {

        if (getChkInputParams()) {
            // Accepts 1..99999999 with no leading zero: "0" and "012" fail.
            if (!docNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            // The document type is 0..4 or 20.
            if (!docType.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }
        // Option "0" asks for document info. The other variants send "1", "2", "3" and "13" as the
        // first field.
        String raw = customCommand(0x7D, "0" + "\t" + docNumber + "\t" + docType + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("DocNumber", data[1]);
        if (data.length > 2) ret.put("RecReport", data[2]);
        if (data.length > 3) ret.put("RecNumber", data[3]);
        if (data.length > 4) ret.put("Date", data[4]);
        if (data.length > 5) ret.put("Type", data[5]);
        if (data.length > 6) ret.put("Znumber", data[6]);

        return ret;
    }

    /**
     * Read text data of the selected document; the number is only validated
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant1Version0(String docNumber) throws IOException, FiscalException {

        if (getChkInputParams()) {
            if (!docNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        // docNumber is only validated. The request carries option "1" and two empty fields
        // ("1\t\t\t").
        String raw = customCommand(0x7D, "1" + "\t" + "\t" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TextData", data[1]);

        return ret;
    }

    /**
     * Read data of a document by number
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant2Version0(String docNumber) throws IOException, FiscalException {

        if (getChkInputParams()) {
            if (!docNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        String raw = customCommand(0x7D, "2" + "\t" + docNumber + "\t" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(7);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Data", data[1]);

        return ret;
    }

    /**
     * Find single document in jornal by number
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant3Version0(String docNumber, String docType) throws IOException, FiscalException {

        if (getChkInputParams()) {
            if (!docNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if (!docType.matches("^([0-4]|20)$"))
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
        }

        String raw = customCommand(0x7D, "3" + "\t" + docNumber + "\t" + docType + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);

        return ret;
    }

    /**
     * Reading LOG DATA
     *
     * @return als specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     * @throws IllegalArgumentException
     */

    @Override
    public FiscalResponse command125Variant4Version0(String filterData, String LogRecordNumber, String Flags) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            if (!LogRecordNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1…99999999)");
        }

        // filterData is sent in the option field. Only the record number is validated.
        String raw = customCommand(0x7D, filterData + "\t" + LogRecordNumber + "\t" + Flags + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Send the given number increased by one as the command option
     *
     * @return as specified by the arguments to the command
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant5Version0(String docNumber) throws IOException, FiscalException {

        // The number is parsed and incremented before sending: "4" goes out as "5\t". Parsing runs
        // regardless of the check flag, so non-numeric input throws NumberFormatException.
        // "2147483647" wraps to "-2147483648".
        String num = String.valueOf(Integer.parseInt(docNumber) + 1);

        String raw = customCommand(0x7D, num + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("TextData", data[1]);

        return ret;
    }

    /**
     * Documents in a number range
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command125Variant6Version0(String docNumberFrom, String docNumberTo) throws IOException, FiscalException {

        if (getChkInputParams()) {
            if (!docNumberFrom.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
            if (!docNumberTo.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
        }

        // Option "13" with both range ends. Each must be 1..99999999.
        String raw = customCommand(0x7D, "13" + "\t" + docNumberFrom + "\t" + docNumberTo + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);

        return ret;
    }


    /**
     * Read Journal
     *
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */

    @Override
    public FiscalResponse command128Variant0Version0(String docNumber, String count) throws IOException, FiscalException {

        // Option "0" with start number and count. Option "1" (next method) fetches the Base64
        // block.
        String raw = customCommand(0x80, "0" + "\t" + docNumber + "\t" + count + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }


    /**
     * Get Base64 data response
     *
     * @return error code, Base64 data and decoded length
     * @throws IOException
     * @throws FiscalException
     */

    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {

        String raw = customCommand(0x80, "1" + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Base64Data", data[1]);
        if (data.length > 2) ret.put("DecodeBase64Len", data[2]);
        return ret;
    }

    /**
     * Read Journal with a single argument
     *
     * @param forward value sent after the option
     * @return error code and Base64 data
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command128Variant2Version0(String forward) throws IOException, FiscalException {

        // Option "0" again, but with a single value after it instead of two.
        String raw = customCommand(0x80, "0" + "\t" + forward + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(1);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Base64Data", data[1]);
        return ret;
    }

    /**
     * Command 204 returning a checksum
     *
     * @param checkSum value sent to the device
     * @return error code and checksum
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command204Variant0Version0(String checkSum) throws IOException, FiscalException {
        getChkInputParams();
        String raw = customCommand(0xCC, checkSum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Chechsum", data[1]);
        return ret;
    }

    /**
     * Command 204
     *
     * @param checkSum value sent to the device
     * @return error code only
     * @throws IOException
     * @throws FiscalException
     */
    @Override
    public FiscalResponse command204Variant1Version0(String checkSum) throws IOException, FiscalException {
        getChkInputParams();
        String raw = customCommand(0xCC, checkSum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    @Override
    public FiscalResponse command205Variant0Version0(String checkSum) throws IOException, FiscalException {
        getChkInputParams();
        String raw = customCommand(0xCD, checkSum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        return ret;
    }

    @Override
    public FiscalResponse command205Variant1Version0(String checkSum) throws IOException, FiscalException {
        getChkInputParams();
        String raw = customCommand(0xCD, checkSum + "\t");
        String data[] = split(raw, new String[]{"\t"});
        FiscalResponse ret = new FiscalResponse(2);
        if (data.length > 0) ret.put("ErrorCode", data[0]);
        if (data.length > 1) ret.put("Chechsum", data[1]);
        return ret;
    }

    private boolean GetBit(byte b, int pos) {
        // True when bit pos of b is set, with pos 0 the least significant bit. For example b=0x05
        // gives true for pos 0 and 2. Sign extension of a negative byte does not affect pos 0..7
        // because of the "& 1".
        return 1 == ((b >> pos) & 1);
    }

    @Override
    public FiscalResponse command165Variant0Version0(String password, String flags) throws FiscalException, IOException {
        // No request is sent; callers get null.
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String flags) throws FiscalException, IOException {
        // No request is sent; callers get null.
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        // No request is sent; callers get null.
        return null;
    }
}
