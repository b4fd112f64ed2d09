/*
 * Exposes numbered device commands as typed Java methods. Each method joins its arguments into a
 * tab-separated parameter string and passes it, with a fixed command number, to the inherited
 * customCommand. It then splits the returned String and copies the tokens, in a fixed order, into
 * a FiscalResponse under named keys. Optional argument checks depend on the inherited
 * getChkInputParams flag, which the constructor sets to false through INIT, so most regex and
 * range checks run only after that flag is turned on. Command 255 goes through the shared read and
 * write helpers, which address a named variable by enum name and index. In every parsed reply the
 * first token becomes ErrorCode, and later keys are filled only while tokens remain.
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

public class DP25_ROU extends FiscalDevice {

    private int deviceType;
    private int countryCode;
    private String deviceName;
    private String serialNumber;
    private int deviceDealerCode;
    private int oMajorVersion;
    private int oBuildNumber;
    private int oMinorVersion;
    private int hardwareVersion;
    private int bootloaderVersion;
    private String defaultOpCode;
    private String defaultOpPass;
    private String defaultTillNumber;
    /**
     * Upper bound for the PLU range checks in command107Variant1Version0 and
     * command107Variant2Version0, which reject a parsed PLU only when it is greater than this
     * value; getMaxProgrammablePLU also reports it.
     */
    private final int maxProgrammablePLU = 100000;
    private final int maxProgrammableKeys = 8;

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
     * Returns the constant field rather than asking the device, so the value does not depend on
     * any exchange having taken place.
     */
    @Override
    public int getMaxProgrammablePLU() {
        return maxProgrammablePLU;
    }

    /**
     * Returns the fixed field value; nothing in this class reads or changes it.
     */
    @Override
    public int getMaxProgrammableKeys() {
        return maxProgrammableKeys;
    }

    /**
     * Wraps the two streams in a TransportProtocolV2 built with the literal 1250 and delegates to
     * the transport constructor, so both entry points share the same INIT call and the same
     * cleanup on failure.
     */
    public DP25_ROU(InputStream in, OutputStream out) throws IOException, FiscalException, IllegalArgumentException {
        this(new TransportProtocolV2(in, out, 1250));
    }

    /**
     * The base constructor receives the transport first, and only then does INIT run; the subclass
     * fields with initialisers, such as maxProgrammablePLU, are already assigned by the time INIT
     * is called from here.
     */
    public DP25_ROU(AbstractTransportProtocol transport) throws IllegalArgumentException {
        super(transport);
        try {
            // Passing false turns input checking off, so a newly built device sends arguments
            // unchecked until setChkInputParams is called again with true. If INIT throws, the
            // inherited close() runs before the exception is rethrown. Rethrowing the caught
            // Exception compiles because only unchecked exceptions can leave this try block.
            INIT(false, true);
        } catch (Exception ex) {
            close();
            throw ex;
        }
    }

    /**
     * Only copies chkInputParams into the inherited flag that every getChkInputParams() guard in
     * this class reads. chkPrinter is accepted but not used by this body.
     */
    @Override
    protected void INIT(boolean chkInputParams, boolean chkPrinter) throws IllegalArgumentException {
        this.setChkInputParams(chkInputParams);
    }

    //<editor-fold defaultstate="collapsed" desc="Command 33(21H): Beep ">    
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends command 33 with an empty parameter string, so the request carries no fields and no
        // trailing tab; the reply is split on tab characters.
        String respond = customCommand(33, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        // This guard idiom repeats throughout the class. tokens.length > 0 short-circuits before
        // i++ on an empty reply, so nothing is stored and i stays 0. Otherwise each test
        // increments i and stores tokens[i - 1] only while that index exists. Example: tokens
        // {"0"} stores ErrorCode="0" with i=1; a further test would compare 1 < 1, store nothing
        // and leave i at 2.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>    

    //<editor-fold defaultstate="collapsed" desc="Command 35(23H): Open Drawer ">    
    @Override
    public FiscalResponse command35Variant0Version0(String drawer) throws IOException, FiscalException, IllegalArgumentException {
        // drawer is appended as given, with no validation and no trailing tab. Java string
        // concatenation turns a null drawer into the four characters null rather than throwing.
        String respond = customCommand(35, "" + drawer);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="Command 38(26H): Open Receipt ">    
    @Override
    public FiscalResponse command38Variant0Version0(String printOnDisplay) throws IOException, FiscalException, IllegalArgumentException {
        // This check runs only when input checking is on; when it is off, any string, including
        // one with tabs, reaches the device.
        if (getChkInputParams()) {
            // "^[0-1]?$" accepts "0", "1" and the empty string, so an empty argument passes and is
            // sent as a lone tab. With checking on, a null argument throws NullPointerException
            // from matches.
            if (!printOnDisplay.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
            }
        }
        // The single field is followed by a tab, so "1" goes out as "1\t".
        String respond = customCommand(38, printOnDisplay + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        // A reply such as "0\t42" gives ErrorCode="0" and SlipNumber="42". A reply carrying only
        // the code leaves SlipNumber absent rather than empty.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }
        return resp;
    }

    //</editor-fold>   
    //<editor-fold defaultstate="collapsed" desc="Command 39(27H): Close Recipe ">    
    @Override
    public FiscalResponse command39Variant0Version0(String printFooter) throws IOException, FiscalException, IllegalArgumentException {
        // Same rule as the open-receipt check: the flag may be "0", "1" or empty, and a null
        // argument fails only while checking is on.
        if (getChkInputParams()) {
            if (!printFooter.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
            }
        }
        // The flag is sent with a trailing tab, so an empty printFooter produces a request
        // consisting of a single tab.
        String respond = customCommand(39, printFooter + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        // The reply is read positionally: the first token is the error code and the second is
        // stored as SlipNumber when present.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }
        return resp;
    }

    // </editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="Command 42(2AH): Print header line ">    

    @Override
    public FiscalResponse command42Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String UnderlineText, String Alignment, String Condensed) throws IOException, FiscalException, IllegalArgumentException {
        // All six checks run only when input checking is on and stop at the first failure.
        // UnderlineText has no check of its own.
        if (getChkInputParams()) {
            // "[\\w|\\W]" covers every character, because \w and \W together match anything. Since
            // matches() must consume the whole string, only the length is limited: 48 characters
            // pass and 49 fail.
            if (!InputText.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");
            }
            if (!Bold.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            }
            if (!Italic.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            }
            if (!DoubleH.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            }
            // Alignment accepts "0", "1", "2" or empty. The other style flags accept only "0", "1"
            // or empty.
            if (!Alignment.matches("^[0-2]?$")) {
                throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
            }
            if (!Condensed.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
            }
        }
        // Fields are joined in a fixed order, each ending with a tab. For example
        // ("TOTAL","1","0","0","0","1","0") becomes "TOTAL\t1\t0\t0\t0\t1\t0\t". A tab inside
        // InputText would split it into two fields and shift every later field by one.
        String param = InputText + "\t";
        param += Bold + "\t";
        param += Italic + "\t";
        param += DoubleH + "\t";
        param += UnderlineText + "\t";
        param += Alignment + "\t";
        param += Condensed + "\t";
        String respond = customCommand(42, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        // Only the error code is taken from the reply; any further tokens are ignored.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
// </editor-fold> 
//<editor-fold defaultstate="collapsed" desc="Command 43(2BH): Programm header line/View header line ">    

    @Override
    public FiscalResponse command43Variant0Version0(String lineNum, String Text) throws IOException, FiscalException, IllegalArgumentException {
        // Both checks apply only with input checking on; otherwise lineNum and Text are sent
        // exactly as given.
        if (getChkInputParams()) {
            // "^[1-9]|10$" is an alternation. With matches() the whole string must equal one
            // branch, so "1" to "9" and "10" pass, while "0", "01" and "11" fail.
            if (!lineNum.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            }
            // Same any-character pattern as the header print, so only the 0 to 48 length limit is
            // enforced.
            if (!Text.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
            }
        }
        // The first field is the literal "W", followed by the line number and the text, each
        // ending with a tab. For example lineNum "3" with Text "Shop" gives "W\t3\tShop\t".
        String param = "W\t";
        param += lineNum + "\t";
        param += Text + "\t";
        String respond = customCommand(43, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        // Only ErrorCode is kept from the reply to the write request.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {

        // Sends the literal "I" plus a tab with no other field. The reply is read as ErrorCode,
        // HdrChanges, MaxHdrChanges and MaxHdrLines, in that order.
        String param = "I\t";
        String respond = customCommand(43, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        // A reply "0\t2\t5\t10" maps to ErrorCode="0", HdrChanges="2", MaxHdrChanges="5" and
        // MaxHdrLines="10". A shorter reply fills only the leading keys.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("HdrChanges", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("MaxHdrChanges", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("MaxHdrLines", tokens[i - 1]);
        }

        return resp;
    }

    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {

        // Sends "W" and a tab with no line number or text. This is the same first field as the
        // header-line write, but the request ends there.
        String param = "W\t";
        String respond = customCommand(43, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        // Only the error code is stored, even though the response object is created with the
        // argument 2.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    @Override
    public FiscalResponse command43Variant1Version1(String Param1, String Param2, String Param3) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Param2 uses the same alternation as the header-line write, accepting "1" to "9" or
            // "10".
            if (!Param2.matches("^[1-9]|10$")) {
                throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            }

            // Param3 must be one digit 1 to 9, optionally followed by one digit 0 to 6. Both "1"
            // and "16" pass, but "0" and "017" fail.
            if (!Param3.matches("^[1-9]{1}[0-6]?$")) {
                throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");
            }
        }
        // The frame starts with the literal "R", then Param2 and Param3, each tab-terminated. For
        // example "2" and "5" give "R\t2\t5\t".
        String param = "R\t";
        param += Param2 + "\t";
        param += Param3 + "\t";

        String respond = customCommand(43, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);

        int i = 0;
        // The reply is read in the order ErrorCode, Text, nZep, DateTime. Keys after the last
        // token received are simply not set.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Text", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nZep", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DateTime", tokens[i - 1]);
        }

        return resp;
    }

    // </editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 44(2CH): Feed paper ">    

    @Override
    public FiscalResponse command44Variant0Version0(String lineNum) throws IOException, FiscalException, IllegalArgumentException {
        // "^([1-9][0-9]?)$" accepts 1 to 99 with no leading zero: "7" and "99" pass, while "0",
        // "07" and "100" fail.
        if (getChkInputParams()) {
            if (!lineNum.matches("^([1-9][0-9]?)$")) {
                throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");
            }
        }
        // The count is tab-terminated, so "3" is sent as "3\t".
        String respond = customCommand(44, lineNum + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>    

    //<editor-fold defaultstate="collapsed" desc="Command 45(2DH): Start Test Print ">    
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends an empty parameter string, so the request has no fields; only the error code comes
        // back into the response.
        String respond = customCommand(45, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>  

    //<editor-fold defaultstate="collapsed" desc="Command 46(2EH): Clear Display">    
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Like the other parameterless commands, this sends an empty string and keeps just the
        // first reply token.
        String respond = customCommand(46, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>      
    //<editor-fold defaultstate="collapsed" desc="Command 47(2FH): Display text in Client display">    

    @Override
    public FiscalResponse command47Variant0Version0(String inText) throws IOException, FiscalException, IllegalArgumentException {
        // The 20-character limit uses the same any-character class as the 48-character checks, so
        // only length matters.
        if (getChkInputParams()) {
            // Since matches() anchors the whole input, a 21-character string fails even though its
            // first 20 characters would fit.
            if (!inText.matches("^[\\w|\\W]{0,20}")) {
                throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
            }
        }
        // The text is sent exactly as given with no trailing tab. This differs from most commands
        // here, which end their last field with a tab.
        String respond = customCommand(47, "" + inText);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 48(30H): Sale PLU ">    
    @Override
    public FiscalResponse command48Variant0Version0(String PluName, String Price, String Quantity, String DiscAddP, String DepartmentCode) throws IOException, FiscalException, IllegalArgumentException {
        // No argument is checked, whatever getChkInputParams returns. The five values are joined
        // in the order PluName, Price, Quantity, DiscAddP, DepartmentCode, each ending in a tab. A
        // null becomes the text null, and a tab inside a value shifts the later fields.
        String param = PluName + "\t";
        param += Price + "\t";
        param += Quantity + "\t";
        param += DiscAddP + "\t";
        param += DepartmentCode + "\t";
        String respond = customCommand(48, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);

        int i = 0;
        // Reply order is ErrorCode, SlipNumber, nZrep, nFNum. For example "0\t12\t3\t45" fills all
        // four keys.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nZrep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nFNum", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 49(31H): Fiscal Record ">    
    @Override
    public FiscalResponse command49Variant0Version0(String Name, String Tax, String Baddp, String Price, String Quantity, String DiscAddP, String DepartmentCode, String Type) throws IOException, FiscalException, IllegalArgumentException {
        // Seven fields are built here and Type is appended as the eighth when the request is sent.
        // None of them is validated, so formatting of prices and quantities is left to the caller.
        String param = Name + "\t";
        param += Tax + "\t";
        param += Baddp + "\t";
        param += Price + "\t";
        param += Quantity + "\t";
        param += DiscAddP + "\t";
        param += DepartmentCode + "\t";

        // Concatenating Type at the call keeps the same order: Name, Tax, Baddp, Price, Quantity,
        // DiscAddP, DepartmentCode, Type, each tab-terminated.
        String respond = customCommand(49, param + Type + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);

        int i = 0;
        // The reply maps the same four keys, in the same order, as the sale command.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nZrep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nFNum", tokens[i - 1]);
        }
        return resp;
    }
// </editor-fold> 

    //<editor-fold defaultstate="collapsed" desc="Command 50(32H): Read Tax A&B ">  
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The reply is read as ErrorCode, nZreport, seven values TaxA to
        // TaxG, and then DateTime.
        String respond = customCommand(50, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(10);

        int i = 0;
        // Ten positional keys are filled, each only if the reply reached that position. A reply of
        // three tokens sets only ErrorCode, nZreport and TaxA.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nZreport", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxA", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxB", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxC", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxD", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxE", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxF", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxG", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DateTime", tokens[i - 1]);
        }
        return resp;
    }
    //</editor-fold>   

    //<editor-fold defaultstate="collapsed" desc="Command 51(33H): Close fiscal receipt">    
    @Override
    public FiscalResponse command51Variant0Version0(String Type, String Payment, String DiscVal, String Tax) throws IOException, FiscalException, IllegalArgumentException {
        // Type, Payment, DiscVal and Tax are sent in that order without validation, each followed
        // by a tab.
        String param = Type + "\t";
        param += Payment + "\t";
        param += DiscVal + "\t";
        param += Tax + "\t";
        String respond = customCommand(51, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(10);

        int i = 0;
        // The reply is read as ErrorCode, SlipNumber, Subtotal and then TaxA to TaxG. No DateTime
        // key is read here, unlike the tax-read command.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Subtotal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxA", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxB", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxC", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxD", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxE", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxF", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxG", tokens[i - 1]);
        }
        return resp;
    }
// </editor-fold> 

    //<editor-fold defaultstate="collapsed" desc="Command 53(35H): Return Amount From Payment By Index ">    
    @Override
    public FiscalResponse command53Variant0Version0(String payment_Id, String Comment) throws IOException, FiscalException, IllegalArgumentException {
        // Two unchecked fields, payment_Id then Comment, each tab-terminated. For example "1" and
        // "note" give "1\tnote\t".
        String param = payment_Id + "\t";
        param += Comment + "\t";

        String respond = customCommand(53, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);

        int i = 0;
        // Reply order is ErrorCode, Status, Amount.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Status", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Amount", tokens[i - 1]);
        }
        return resp;
    }

    /**
     * This overload inserts PayType between the payment id and the comment, making three fields,
     * and reads the same three reply keys.
     */
    @Override
    public FiscalResponse command53Variant0Version1(String Payment_Id, String PayType, String Comment) throws IOException, FiscalException, IllegalArgumentException {
        String param = Payment_Id + "\t";
        param += PayType + "\t";
        param += Comment + "\t";

        String respond = customCommand(53, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);

        int i = 0;
        // The parsing is the same as the two-field overload, so callers can read either reply the
        // same way.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Status", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Amount", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="Command 54(36H): Print Footer">    

    @Override
    public FiscalResponse command54Variant0Version0(String InputText, String Bold, String Italic, String DoubleH, String UnderlineText, String Alignment) throws IOException, FiscalException, IllegalArgumentException {
        // Same checks as the header print except that there is no Condensed flag. Alignment
        // accepts "0", "1", "2" or empty.
        if (getChkInputParams()) {
            if (!InputText.matches("^[\\w|\\W]{0,48}")) {
                throw new IllegalArgumentException("Wrong input data.Input Text must be 0…48 symbols");
            }
            if (!Bold.matches("^[0-1]?$")) {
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
        // Six tab-terminated fields in the order InputText, Bold, Italic, DoubleH, UnderlineText,
        // Alignment. UnderlineText is never validated.
        String param = InputText + "\t";
        param += Bold + "\t";
        param += Italic + "\t";
        param += DoubleH + "\t";
        param += UnderlineText + "\t";
        param += Alignment + "\t";
        String respond = customCommand(54, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        // Only the error code is returned.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
// </editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 56(38H): Cancel receipt ">    
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The reply is read as ErrorCode, SlipNumber, nZrep, nFNum, the same
        // layout as the sale and fiscal-record commands.
        String respond = customCommand(56, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nZrep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nFNum", tokens[i - 1]);
        }

        return resp;
    }
    // -----------------------------------------------------------------
    // </editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 58(3AH): Storno ">
    @Override
    public FiscalResponse command58Variant0Version0(String Name, String Tax, String Price, String Quantity, String DiscAddP) throws IOException, FiscalException, IllegalArgumentException {

        // Five unchecked fields in the order Name, Tax, Price, Quantity, DiscAddP. There is no
        // department or type field, unlike the fiscal-record command.
        String param = Name + "\t";
        param += Tax + "\t";
        param += Price + "\t";
        param += Quantity + "\t";
        param += DiscAddP + "\t";
        String respond = customCommand(58, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        // Reply order is ErrorCode, then SlipNumber when present.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SlipNumber", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="Command 60(3CH): Short Status Request">    

    @Override
    public FiscalResponse command60Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends an empty request and keeps only the first token of the reply.
        String respond = customCommand(60, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
    //</editor-fold>        
    //<editor-fold defaultstate="collapsed" desc="Command 61(3DH): Set date and Time">  
    @Override
    public FiscalResponse command61Variant0Version0(String dateAndTime) throws IOException, FiscalException, IllegalArgumentException {
        // The parse check runs only when input checking is on. Building a new SimpleDateFormat on
        // each call means no formatter instance is shared between threads.
        if (getChkInputParams()) {
            try {
                // DateFormat.parse(String) needs only the leading part of the text to fit dd-MM-yy
                // HH:mm:ss, and the default formatter is lenient. The parsed Date is discarded,
                // and the original string is sent unchanged, for example "31-12-23 23:59:00\t".
                new SimpleDateFormat("dd-MM-yy HH:mm:ss").parse(dateAndTime);
            } catch (ParseException e) {
                // The ParseException message is appended to the IllegalArgumentException text, so
                // the caller sees which input failed to parse.
                throw new IllegalArgumentException("Wrong input data." + e.getMessage());
            }
        }
        String param = dateAndTime + "\t";

        String respond = customCommand(61, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>     
    //<editor-fold defaultstate="collapsed" desc="Command 62(3EH): Read date and Time">  
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {

        // Sends an empty request; the reply carries the error code followed by a date and time.
        String param = "";
        String respond = customCommand(62, param);
        // Splitting on tab, space, colon and dash breaks the date and time into separate tokens.
        // For example "0\t15-03-24 10:20:30" gives 0, 15, 03, 24, 10, 20, 30.
        String[] tokens = split(respond, new String[]{"\t", " ", ":", "-"});
        // A reply starting with "-" is re-split on tabs only, so the minus sign of a negative
        // error code is not treated as a date separator and the code stays in one token.
        if (respond.startsWith("-")) tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
            // This runs only when the error code is exactly "0", a single character, so
            // substring(1) drops it and trim() removes the tab after it. For example "0\t15-03-24
            // 10:20:30" stores dateTime="15-03-24 10:20:30".
            if (tokens[0].equals("0")) {
                // whole date and time text after the leading error code
                resp.put("dateTime", respond.substring(1, respond.length()).trim());

            }
        }
        // The remaining tokens fill Day, Month, Year, Hour, Min, Sec and DST in order. From the
        // example above that gives 15, 03, 24, 10, 20, 30, and DST is set only if an eighth token
        // exists.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Day", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Month", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Year", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Hour", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Min", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sec", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DST", tokens[i - 1]);
        }
        return resp;
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 64(40H): Print Daily Report"> 

    @Override
    public FiscalResponse command64Variant0Version0(String Type) throws IOException, FiscalException, IllegalArgumentException {
        // "^[0-3]$" needs exactly one digit from 0 to 3. Unlike the optional-flag patterns, an
        // empty string fails here.
        if (getChkInputParams()) {
            if (!Type.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
            }
        }
        // Type is tab-terminated, so "0" goes out as "0\t".
        String param = Type + "\t";

        String respond = customCommand(64, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(11);

        int i = 0;
        // The reply is read as ErrorCode, nRep, SumA to SumG, SumSInv and then Date, eleven
        // positions in all. A reply with a negative code and nothing else sets only ErrorCode.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nRep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumA", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumB", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumC", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumD", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumE", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumF", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumG", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumSInv", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Date", tokens[i - 1]);
        }

        return resp;
    }

    @Override
    public FiscalResponse command65Variant0Version0(String dataType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            if (!dataType.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
            }
        }

        String respond = customCommand(65, "" + dataType);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);
        int i = 0;
        // substring(0) returns the whole token, so each key holds exactly the text between tabs.
        // The order is ErrorCode, nRep and Sum1 to Sum6.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nRep", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum1", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum2", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum3", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum4", tokens[i - 1].substring(0));
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum5", tokens[i - 1].substring(0));
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum6", tokens[i - 1].substring(0));
        }

        return resp;
    }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 68(44H): Get Data Block"> 
    @Override
    public FiscalResponse command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The second token, when present, is stored as ReportsLeft.
        String respond = customCommand(68, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ReportsLeft", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 69(45H): Print Reports By Block">
    @Override
    public FiscalResponse command69Variant0Version0(final String ReportType) throws IOException, FiscalException, IllegalArgumentException {
        // The allowed values come from the inherited _regExReports pattern, and its source text is
        // put into the exception message so the caller sees the accepted form.
        if (getChkInputParams()) {
            if (!ReportType.matches(_regExReports)) {
                throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
            }
        }
        // ReportType is sent with a trailing tab and nothing else.
        String param = ReportType + "\t";

        String respond = customCommand(69, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(28);
        int i = 0;
        // The reply is read positionally: ErrorCode, nRep, TotA to TotF, TotEXEPTAT, TotSInv,
        // VatSInv.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("nRep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotA", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotB", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotC", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotD", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotE", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotF", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotEXEPTAT", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotSInv", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("VatSInv", tokens[i - 1]);
        }
        return resp;
    }
    
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 70(46H): Cash-in / Cash-out ">    

    @Override
    public FiscalResponse command70Variant0Version0(String Type, String Sum) throws IOException, FiscalException, IllegalArgumentException {
        // Both checks run only when input checking is on. Type must be one digit from 0 to 3, and
        // empty is not allowed.
        if (getChkInputParams()) {
            if (!Type.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0…3]");
            }
            // The amount has 1 to 7 integer digits and an optional dot followed by 0 to 2
            // decimals. "150", "150.5", "150.50" and "150." pass, while "150.505", "12345678" and
            // "-5" fail.
            if (!Sum.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) {
                throw new IllegalArgumentException("Wrong input data.Check Amount (0.00…9999999.99) ");
            }
        }
        // The frame is Type then Sum, each tab-terminated, for example "1\t150.50\t".
        String param = Type + "\t";
        param += Sum + "\t";

        String respond = customCommand(70, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        // Reply order is ErrorCode, CashSum, CashIn, CashOut.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("CashSum", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("CashIn", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("CashOut", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 71(47H): Read device information ">    

    @Override
    public FiscalResponse command71Variant0Version0(String InfoType) throws IOException, FiscalException, IllegalArgumentException {
        // This check is not guarded by getChkInputParams, so it always runs. "7" throws
        // IllegalArgumentException even with checking off, and a null InfoType throws
        // NullPointerException.
        if (!InfoType.matches("^[0-6]$")) {
            throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0…6)");
        }
        // The single field is tab-terminated; any information returned after the error code is not
        // copied into the response.
        String respond = customCommand(71, InfoType + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    //</editor-fold>        

    //<editor-fold defaultstate="collapsed" desc="Command 72(48H): Print Copy ">    
    @Override
    public FiscalResponse command72Variant0Version0(String sTax, String nTax, String Type) throws IOException, FiscalException, IllegalArgumentException {

        // sTax and nTax are length-checked only when input checking is on. Type is never checked.
        if (getChkInputParams()) {
            // "." does not match line terminators, so besides the length limit (10 here, 18 for
            // nTax) a value containing a newline also fails.
            if (!sTax.matches("^.{0,10}$")) {
                throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            }
            if (!nTax.matches("^.{0,18}$")) {
                throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
            }
        }
        String param = sTax + "\t";
        param += nTax + "\t";
        // The frame is sTax, nTax and Type, each tab-terminated, for example "AB\t123\t1\t".
        String respond = customCommand(72, param + Type + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

//</editor-fold>        

    //<editor-fold defaultstate="collapsed" desc="Command 74(4AH): Check Printer Status ">     
    @Override
    public FiscalResponse command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. StatusBytes keeps the second reply token as raw text; it is not
        // decoded into individual flags here.
        String respond = customCommand(74, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StatusBytes", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>    
    //<editor-fold defaultstate="collapsed" desc="Command 76(4CH): Get Status ">  

    @Override
    public FiscalResponse command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The reply is read as ErrorCode, IsOpen, Number, FnumberRep,
        // FNumber, Items, Amount, Payed, eight positions.
        String respond = customCommand(76, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("IsOpen", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Number", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FnumberRep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Items", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Amount", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Payed", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>    
    //<editor-fold defaultstate="collapsed" desc="Command 80(50H): Program artikel ">    

    @Override
    public FiscalResponse command80Variant0Version0(String PluName, String CodeAndOrName) throws IOException, FiscalException, IllegalArgumentException {

        // Both values are sent unchecked, each followed by a tab; a tab inside CodeAndOrName would
        // add a field.
        String respond = customCommand(80, PluName + "\t" + CodeAndOrName + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>    
    //<editor-fold defaultstate="collapsed" desc="Command 83(53H): Program tax rates">    

    @Override
    public FiscalResponse command83Variant0Version0(String Tax1, String Tax2, String Tax3, String Tax4, String Tax5) throws IOException, FiscalException, IllegalArgumentException {

        // The five rates are checked in order and the first out-of-range value stops the call
        // before anything is sent.
        if (getChkInputParams()) {
            double rez;
            double rmax = 100.02;
            double rmin = 0;
            // Double.valueOf throws NumberFormatException for text that is not a number. That
            // exception is a subclass of IllegalArgumentException, so it matches this method's
            // declared exception type. A null rate throws NullPointerException.
            rez = Double.valueOf(Tax1);
            // Both bounds are inclusive: "0" and "100.02" pass, while "100.03" and "-0.5" fail.
            // The original strings are sent, not the parsed doubles.
            if ((rmin > rez) || (rez > rmax)) {
                throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            }
            rez = Double.valueOf(Tax2);
            if ((rmin > rez) || (rez > rmax)) {
                throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            }
            rez = Double.valueOf(Tax3);
            if ((rmin > rez) || (rez > rmax)) {
                throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            }
            rez = Double.valueOf(Tax4);
            if ((rmin > rez) || (rez > rmax)) {
                throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            }
            rez = Double.valueOf(Tax5);
            if ((rmin > rez) || (rez > rmax)) {
                throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
            }
        }

        // All five rates are joined with tabs and a final tab, for example "19\t9\t5\t0\t0\t".
        String respond = customCommand(83, Tax1 + "\t" + Tax2 + "\t" + Tax3 + "\t" + Tax4 + "\t" + Tax5 + "\t");

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        // The second reply token, when present, is stored as RemainingChanges.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("RemainingChanges", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 84(54H): Print Barcodes  ">      

    @Override
    public FiscalResponse command84Variant0Version0(String requestData) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {
            // "^\\d{8}$" needs exactly eight digits, so "1234567" and "123456789" both fail.
            if (!requestData.matches("^\\d{8}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
            }
        }
        // The literal "1" is the first field and the digits follow after a tab. For example
        // "12345670" is sent as "1\t12345670\t".
        String param = "1" + "\t";
        param += requestData;
        String respond = customCommand(84, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    //RequestData 13 digits
    @Override
    public FiscalResponse command84Variant0Version1(String requestData) throws IOException, FiscalException, IllegalArgumentException {

        // Exactly thirteen digits are required, and no other characters are allowed.
        if (getChkInputParams()) {
            if (!requestData.matches("^\\d{13}$")) {
                throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
            }
        }
        // The first field is the literal "2", so a 13-digit code goes out as "2\t" plus the digits
        // plus a tab.
        String param = "2" + "\t";
        param += requestData;
        String respond = customCommand(84, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command84Variant0Version2(String requestData) throws IOException, FiscalException, IllegalArgumentException {


        // The class \x20-\x7F allows the characters from space through code 127 inclusive, and the
        // length must be 3 to 31. A tab or any non-ASCII letter fails.
        if (getChkInputParams()) {
            if (!requestData.matches("^[\\x20-\\x7F]{3,31}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }
        // The literal "3" opens the frame, followed by the data and a trailing tab.
        String param = "3" + "\t";
        param += requestData;
        String respond = customCommand(84, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command84Variant0Version3(String requestData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Same character class as the previous variant but a length of 3 to 279. "abc" passes
            // and a 280-character string fails.
            if (!requestData.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
            }
        }

        // The first field is the literal "4", with the data sent after it.
        String param = "4" + "\t";
        param += requestData;
        String respond = customCommand(84, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command84Variant1Version3(String requestData, String qrData) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Only requestData is checked; qrData is sent unchecked and may contain any
            // characters, including tabs.
            if (!requestData.matches("^[\\x20-\\x7F]{3,279}$")) {
                throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
            }
        }

        // Uses the same "4" selector as the previous method, but adds qrData as a third field:
        // "4\tDATA\tQR\t".
        String param = "4" + "\t";
        param += requestData + "\t";
        param += qrData;
        String respond = customCommand(84, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

// </editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 86(56H): Read current date & time from FM ">    

    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The second reply token, when present, is stored as the date and
        // time.
        String respond = customCommand(86, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DateTime ", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 87(57H): Read item group ">  

    @Override
    public FiscalResponse command87Variant0Version0(String GroupNum) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // "^[0-9]{0,2}$" accepts empty, "0" to "99" and forms with a leading zero such as
            // "05".
            if (!GroupNum.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data.Number of item group (0…99)");
            }
        }
        // The group number is tab-terminated. The reply is read as ErrorCode, TotSales, TotSum,
        // Name.
        String respond = customCommand(87, GroupNum + "\t");
        String[] tokens = split(respond, new String[]{"\t"});

        int i = 0;
        FiscalResponse resp = new FiscalResponse(8);
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotSales", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotSum", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>    
    //<editor-fold defaultstate="collapsed" desc="Command 88(58H): Read Department ">  

    @Override
    public FiscalResponse command88Variant0Version0(String DepNum) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Same 0 to 2 digit rule as the item-group read, so an empty DepNum passes and goes
            // out as a lone tab.
            if (!DepNum.matches("^[0-9]{0,2}$")) {
                throw new IllegalArgumentException("Wrong input data.Number of department (0…99)");
            }
        }
        String respond = customCommand(88, DepNum + "\t");
        String[] tokens = split(respond, new String[]{"\t"});

        int i = 0;
        FiscalResponse resp = new FiscalResponse(6);
        // The reply uses the same four keys in the same order as the item-group read.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotSales", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TotSum", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 89(59H): Read Log file">     
    @Override
    public FiscalResponse command89Variant0Version0(String IfTest) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Exactly one digit, 0 or 1, is required; an empty value fails.
            if (!IfTest.matches(("^[0-1]$"))) {
                throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
            }
        }
        String param = IfTest + "\t";
        String respond = customCommand(89, param);
        // This reply is split on commas, not tabs, so only the first two comma-separated pieces
        // are kept, as ErrorCode and Records, and any tab stays inside its piece.
        String[] tokens = split(respond, new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Records", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 90(5AH): Read Info ">
    @Override
    public FiscalResponse command90Variant0Version0(String calCRC) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Accepts only "1" or the empty string.
            if (!calCRC.matches(("^[1]?$"))) {
                throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
            }
        }
        // An empty calCRC sends a lone tab; "1" sends "1\t".
        String param = calCRC + "\t";

        String respond = customCommand(90, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);
        int i = 0;
        // The reply is read as ErrorCode, Name, FwRev, FwDate, FwTime, Checksum, Sw, SerialNumber.
        // None of these values is stored in the class fields.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FwRev", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FwDate", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FwTime", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Checksum", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sw", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SerialNumber", tokens[i - 1]);
        }

        return resp;
    }

    @Override
    public FiscalResponse command90Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {

        // The literal "#" and a tab are the whole request.
        String param = "#" + "\t";
        String respond = customCommand(90, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(10);
        int i = 0;
        // Ten positional keys are read: ErrorCode, DevType, Country, DevName, Major, Minor, Build,
        // DevNumber, and two version keys. The values stay in the response and are not copied into
        // the matching private fields.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DevType", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Country", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DevName", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Major", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Minor", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Build", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DevNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("HardwareVer ", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("BootloaderVer  ", tokens[i - 1]);
        }


        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 91(5BH): Set Country">
    @Override
    public FiscalResponse command91Variant0Version0(String Country) throws IOException, FiscalException, IllegalArgumentException {
        // An empty Country sends an empty parameter string, with no tab at all. A null Country
        // throws NullPointerException from length() before anything is sent.
        String param = "";
        if (Country.length() > 0) {
            param = Country + "\t";
        }
        String respond = customCommand(91, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        // The second reply token, when present, is stored as Country.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Country", tokens[i - 1]);
        }
        return resp;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 92(5CH): Format FM">  

    @Override
    public FiscalResponse command92Variant0Version0(String type) throws IOException, FiscalException, IllegalArgumentException {
        // type is sent unchecked, followed by a tab.
        String param = type + "\t";

        String respond = customCommand(92, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 94(5EH): Zero Daily or/and periodical report.">    
    @Override
    public FiscalResponse command94Variant0Version0(String Type, String StartTime, String EndTime) throws IOException, FiscalException, IllegalArgumentException {
        // Both dates are checked only when input checking is on, and only for shape.
        if (getChkInputParams()) {
            // Each date may be empty or D-M-YY with day 1 to 31 and month 1 to 12, leading zeros
            // optional. "5-3-24" and "05-03-24" pass, while "2024-03-05" fails.
            if (!StartTime.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
            if (!EndTime.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) {
                throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            }
        }


        String param = Type + "\t";


        // Type, StartTime and EndTime are each tab-terminated, for example
        // "2\t01-03-24\t31-03-24\t". Empty dates leave adjacent tabs.
        String respond = customCommand(94, param + StartTime + "\t" + EndTime + "\t");

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException {
        getChkInputParams();

        // The fixed frame is "3" followed by two empty fields, giving "3\t\t\t". The reply's
        // second token is kept as TextData.
        String param = "3" + "\t";
        param += "" + "\t";
        param += "" + "\t";


        String respond = customCommand(94, param);

        String[] tokens = split(respond, new String[]{"\t"});


        FiscalResponse resp = new FiscalResponse(3);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TextData", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 95(5FH): Read Fiscal report by block">          

    @Override
    public FiscalResponse command95Variant0Version0(String repType, String start, String end) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // With matches(), the alternation "^[0-1]|10|11$" accepts exactly "0", "1", "10" or
            // "11".
            if (!repType.matches("^[0-1]|10|11$")) {
                throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            }
            // start and end must be digits only, and both may be empty.
            if (!start.matches("^\\d*$")) {
                throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
            }
            if (!end.matches("^\\d*$")) {
                throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
            }
        }
        // repType, start and end are joined by tabs with a final tab added at the call, for
        // example "0\t1\t20\t".
        String param = repType + "";
        param += "\t";
        param += start;
        param += "\t";
        param += end;
        String respond = customCommand(95, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        // Same three-field shape as the command-94 variant, "3\t\t\t", but sent under command 95.
        String param = "3" + "\t";
        param += "" + "\t";
        param += "" + "\t";


        String respond = customCommand(95, param);

        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            // Reply order is ErrorCode, then TextData.
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TextData", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 99(63H): Read TAX Signature(TAX ID number) ">     
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The second reply token, when present, is stored as TAXnumber.
        String respond = customCommand(99, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TAXnumber", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 100(64H): Read error message">    
    @Override
    public FiscalResponse command100Variant0Version0(String CodeError) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The code must start with "-" followed by up to eight digits. "-100" passes, "100"
            // fails, and a lone "-" passes.
            if (!CodeError.matches("^-[\\d]{0,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
            }
        }
        // The code is sent with no trailing tab. The reply is read as ErrorCode, Code and the
        // message.
        String param = "" + CodeError;
        String respond = customCommand(100, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Code", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorMessage ", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>  

    //<editor-fold defaultstate="collapsed" desc="Command 101(65H): Set OperCode.Password(OPER PASSWORD) ">    

    @Override
    public FiscalResponse command101Variant0Version0(String operCode, String oldPassword, String newPassword) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The pattern accepts "0", "1" to "30", and "01" to "09". "31" and "00" fail.
            if (!operCode.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                //[1…30]
                throw new IllegalArgumentException("Wrong input data .Operator number is not [1…30]");
            }
            // A null oldPassword skips its check and is sent as an empty field. A non-null one
            // must be 4 to 8 digits, like newPassword.
            if (oldPassword != null) {
                if (!oldPassword.matches("^[\\d]{4,8}$")) {
                    throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Lenght from 4…8;");
                }
            }
            if (!newPassword.matches("^[\\d]{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Lenght from 4…8;");
            }
        }
        // The frame is operCode, old password and new password, each tab-terminated. For example
        // ("5", null, "1234") gives "5\t\t1234\t".
        String param = "" + operCode;
        param += "\t";
        param += oldPassword != null ? oldPassword : "";
        param += "\t";
        param += newPassword;

        String respond = customCommand(101, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 103(67H): Read Vat ">     

    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Sends no parameters. The reply is read as ErrorCode, SumVATA to SumVATF, SumEXCEPTAT and
        // Inv, nine positions.
        String respond = customCommand(103, "");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATA", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATB", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATC", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATD", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATE", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumVATF", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SumEXCEPTAT", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Inv", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>  
    //<editor-fold defaultstate="collapsed" desc="Command 105(69H) : Clear Operators registers ">     

    @Override
    public FiscalResponse command105Variant0Version0(String firstOperator, String lastOperator, String IsPrintout) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Both operator numbers may be empty, "1" to "30", or "01" to "09". IsPrintout may be
            // "0", "1" or empty.
            if (!firstOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data.First operator is not (1…30)");
            }
            if (!lastOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) {
                throw new IllegalArgumentException("Wrong input data.Last operator is not (1…30)");
            }
            if (!IsPrintout.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
            }
        }
        // The three values are joined with tabs and a final tab is added at the call, for example
        // "1\t30\t0\t".
        String param = "" + firstOperator;
        param += "\t";
        param += lastOperator;
        param += "\t";
        param += IsPrintout;

        String respond = customCommand(105, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 106(6AH) : Control Pulse Length ">     
    @Override
    public FiscalResponse command106Variant0Version0(String iLength) throws IOException, FiscalException, IllegalArgumentException {
        // Because of the && short-circuit, parseInt runs only when checking is on. Non-numeric
        // text then throws NumberFormatException, an IllegalArgumentException subclass. "65536" is
        // rejected, while "65535" passes.
        if (getChkInputParams() && Integer.parseInt(iLength) > 65535) {
            throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0…65535)");
        }
        String param = iLength + "\t";
        String respond = customCommand(106, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>  
    //<editor-fold defaultstate="collapsed" desc="Command 107(6BH): Read PLU Info.">   

    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // The literal "I" and a tab form the request. The reply is read as ErrorCode, Total, Prog,
        // NameLen.
        String cmd = "I" + "\t";
        String respond = customCommand(107, cmd);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(4);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Total", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Prog", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("NameLen", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command107Variant1Version0(String PLU, String Tax, String Department, String ItemGroup, String PriceType, String Price, String Turnover, String SoldQuantity, String BC1, String BC2, String BC3, String BC4, String Name, String Unit) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // The try block turns a NumberFormatException from parseInt(PLU) into an
            // IllegalArgumentException with a generic message. The IllegalArgumentExceptions
            // thrown inside are not NumberFormatExceptions, so they pass through with their own
            // messages.
            try {
                if (Integer.parseInt(PLU) > maxProgrammablePLU) {
                    throw new IllegalArgumentException("Wrong input data. Item number is not range (1…" + maxProgrammablePLU + ")");
                }
                // The alternation accepts one digit "1" to "7" or one letter "A" to "G".
                if (!Tax.matches("^[1-7]|[A-G]$")) {
                    throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'…'G';");
                }
                // Department and ItemGroup both take one or two digits, so "5" and "05" pass and
                // an empty value fails.
                if (!Department.matches("^[0-9]{1,2}$")) {
                    throw new IllegalArgumentException("Wrong input data. Department is not (0…99)");
                }
                if (!ItemGroup.matches("^[0-9]{1,2}$")) {
                    throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1…99)");
                }
                if (!PriceType.matches("^[0|1|2]$")) {
                    throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                }

                // The price has up to seven integer digits, an optional dot and up to two
                // decimals. "12.50" and "1250" pass, while "12.505" fails.
                if (!Price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$")) {
                    throw new IllegalArgumentException("Wrong input data.Check price ( 0.00…9999999.99 ) ");
                }
                // The quantity has up to five integer digits, an optional dot and up to three
                // decimals, so "2.5" and "10.125" pass.
                if (!SoldQuantity.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$")) {
                    throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001…99999.999 ) ");
                }
                // Name may be up to 72 characters and may not contain a line terminator.
                if (!Name.matches("^.{0,72}$")) {
                    throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                }
                if (!Unit.matches("^[0|1]?[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                }

                // Each of the four barcodes may be empty or up to 13 digits. One message covers
                // all four, so it does not say which one failed.
                if (!BC1.matches("^\\d{0,13}$") || !BC2.matches("^\\d{0,13}$") || !BC3.matches("^\\d{0,13}$") || !BC4.matches("^\\d{0,13}$")) {
                    throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );");
                }
            } catch (NumberFormatException err) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
        // The literal "P" is followed by 14 fields, each tab-terminated, in parameter order.
        // Turnover is never checked.
        String cmd = "P" + "\t" + PLU + "\t" + Tax + "\t" + Department + "\t" + ItemGroup + "\t" + PriceType + "\t" + Price + "\t" + Turnover + "\t" + SoldQuantity + "\t" + BC1 + "\t" + BC2 + "\t" + BC3 + "\t" + BC4 + "\t" + Name + "\t" + Unit + "\t";
        String respond = customCommand(107, cmd);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command107Variant2Version0(String PLU, String Quantity) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Same pattern as the programming variant: only the NumberFormatException from
            // parseInt is translated, and the range check rejects only values above
            // maxProgrammablePLU.
            try {
                if (Integer.parseInt(PLU) > maxProgrammablePLU) {
                    throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(maxProgrammablePLU));
                }
                // The quantity has up to six integer digits with up to three decimals. "2.5"
                // passes, while "1234567" fails.
                if (!Quantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$")) {
                    throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000…999999.999 )");
                }
            } catch (NumberFormatException err) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
        // The frame is "A", the PLU and the quantity, each tab-terminated, for example
        // "A\t15\t2.5\t".
        String param = "A" + "\t" + PLU + "\t";
        String respond = customCommand(107, param + Quantity + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    //--------------------------------//
    @Override
    public FiscalResponse command107Variant3Version0(String fPLU, String lPLU) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // With matches(), this accepts either the single letter "A" or one to six digits.
            if (!fPLU.matches("^A|[\\d]{1,6}$")) {
                throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1…" + maxProgrammablePLU + "),or 'A'-erase all items");
            }
            // lastPLU may be empty or up to six digits.
            if (!lPLU.matches("^[\\d]{0,6}$")) {
                throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1…10000)");
            }
        }
        // The frame is "D", fPLU and lPLU, for example "D\tA\t\t" or "D\t10\t20\t".
        String param = "D" + "\t" + fPLU + "\t";
        String respond = customCommand(107, param + lPLU + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse command107Variant4Version0(String PLU) throws IOException, FiscalException, IllegalArgumentException {
        // The PLU is sent after the literal "R" without validation.
        String param = "R" + "\t";
        String respond = customCommand(107, param + PLU + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(16);
        int i = 0;
        // The reply is read into 16 positional keys, from ErrorCode through PLU, TaxGr, Dep,
        // Group, PriceType, Price, Turnover, SoldQty, StockQty, Bar1 to Bar4, Name and Unit.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PLU", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxGr", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Dep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Group", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PriceType", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Price", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Turnover", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SoldQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StockQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar3", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar4", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Unit", tokens[i - 1]);
        }
        return resp;
    }

    //-------------------------------------------//
    @Override
    public FiscalResponse command107Variant5Version0(String BC, String typeBC) throws IOException, FiscalException, IllegalArgumentException {
        // BC and typeBC are the first two fields, with no selector letter in front of them, and
        // neither is checked.
        String param = BC + "\t";
        String respond = customCommand(107, param + typeBC + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(16);
        int i = 0;
        // The reply uses the same 16-key layout as the read-by-number variant, so one reader can
        // handle both.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PLU", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxGr", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Dep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Group", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PriceType", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Price", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Turnover", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SoldQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StockQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar3", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar4", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Unit", tokens[i - 1]);
        }
        return resp;
    }

    //-------------------------------------------//
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        // The request is the upper-case literal "N" and a tab; the reply uses the same 16 keys.
        String param = "N\t";
        String respond = customCommand(107, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(16);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PLU", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxGr", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Dep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Group", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PriceType", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Price", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Turnover", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SoldQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StockQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar3", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar4", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Unit", tokens[i - 1]);
        }
        return resp;
    }

    //-------------------------------------//
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        // The lower-case "n" is a different literal from the upper-case "N" variant and is sent
        // exactly as written; the reply uses the same 16-key layout.
        String param = "n\t";
        String respond = customCommand(107, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(16);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PLU", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TaxGr", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Dep", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Group", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PriceType", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Price", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Turnover", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SoldQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StockQty", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar3", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Bar4", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Name", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Unit", tokens[i - 1]);
        }
        return resp;
    }
    //-------------------------------------//

    @Override
    public FiscalResponse command107Variant9Version0(String PLU) throws IOException, FiscalException, IllegalArgumentException {
        // The frame is "X", the unchecked PLU and a tab. The second reply token, when present, is
        // stored under PLU.
        String param = "X" + "\t";
        String respond = customCommand(107, param + PLU + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("PLU", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 110(6EH): Print PreReceipt, Total, or Reset all registers">           

    @Override
    public FiscalResponse command110Variant0Version0(String InfoType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // InfoType may be "0", "1" or empty.
            if (!InfoType.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
            }
        }
        String param = "" + InfoType + "\t";
        String respond = customCommand(110, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(8);
        int i = 0;
        // The reply is read as ErrorCode, Pay1 to Pay9 and ForeignPay, eleven positions, even
        // though the response is created with the argument 8.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay3", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay4", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay5", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay6", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay7", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay8", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Pay9", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ForeignPay", tokens[i - 1]);
        }
        return resp;
    }


// -------------------------------------

    @Override
    public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        // The fixed selector "2" and a tab make the request. The reply is read as ErrorCode, Num,
        // Sum.
        String param = "2" + "\t";
        String respond = customCommand(110, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(3);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Num", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum", tokens[i - 1]);
        }
        return resp;
    }

// -------------------------------------
    @Override
    public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "3" returns counts and sums in pairs: qSur/sSur, qDis/sDis,
        // qDisPlu/sDisPlu, qDisStl/sDisStl.
        String param = "3" + "\t";
        String respond = customCommand(110, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(9);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qSur", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sSur", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qDis", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sDis", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qDisPlu", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sDisPlu", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qDisStl", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sDisStl", tokens[i - 1]);
        }
        return resp;
    }

// -------------------------------------
    @Override
    public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "4" is read as ErrorCode then the pairs qVoid/sVoid and qAnul/sAnul.
        String param = "4" + "\t";
        String respond = customCommand(110, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(5);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qVoid", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sVoid", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qAnul", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sAnul", tokens[i - 1]);
        }
        return resp;
    }

// -------------------------------------
    @Override
    public FiscalResponse command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {
        // The selector "5" is read as ErrorCode then four pairs, CashIn1/CashOut1 and
        // CashIn2/CashOut2, each stored as a count and a sum.
        String param = "5" + "\t";
        String respond = customCommand(110, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(9);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qCashIn1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sCashIn1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qCashOut1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sCashOut1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qCashIn2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sCashIn2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qCashOut2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sCashOut2", tokens[i - 1]);
        }
        return resp;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 111(6FH): Delete PLU ">     
    @Override
    public FiscalResponse command111Variant0Version0(String nFunc, String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // firstPLU must be one to six digits. lastPLU may also be empty. nFunc has no check.
            if (!firstPLU.matches("^[\\d]{1,6}$")) {
                throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + String.valueOf(100000));
            }
            if (!lastPLU.matches("^[\\d]{0,6}$")) {
                throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + String.valueOf(100000));
            }
        }
        // The frame is nFunc, firstPLU and lastPLU, each tab-terminated, for example "0\t5\t9\t".
        String param = nFunc + "";
        param += "\t";
        param += firstPLU;
        param += "\t";
        param += lastPLU;
        param += "\t";
        String respond = customCommand(111, param);

        FiscalResponse resp = new FiscalResponse(1);
        String[] tokens = split(respond, new String[]{"\t"});

        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 112(70H): Reading Operator Sales">  

    @Override
    public FiscalResponse command112Variant0Version0(String Oper, String mode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Oper must be "1" to "30", optionally with a leading zero up to "09", and cannot be
            // empty. mode may be "0" to "3" or empty.
            if (!Oper.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) {
                throw new IllegalArgumentException("Wrong input data. Operator code is not [1…30]");
            }
            if (!mode.matches("^[0-3]?$")) {
                throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0…3]");
            }
        }
        // Oper and mode are each tab-terminated, for example "3\t0\t".
        String param = Oper + "\t";
        String respond = customCommand(112, param + mode + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(14);
        int i = 0;
        // The reply is read in fifteen positions, from ErrorCode, Num and Sum through the
        // surcharge, discount, void and annulment count/sum pairs.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Num", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Sum", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qSur", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sSur", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qDis", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sDis", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qSurVal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sSurVal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qDisVal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sDisVal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qVoid", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sVoid", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("qAnul ", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("sAnul ", tokens[i - 1]);
        }




        return resp;
    }
//</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="Command 255(FFH): Extended read/write param commands ">     
    // Parameters are sent as VarName, VarIndex and VarValue separated by tabs

    protected FiscalResponse read(cmd255Name varName, String varIndex) throws FiscalException, IOException {
        // The request is the enum constant's name(), the index and an empty value field, for
        // example "Header\t0\t\t". name() returns the constant's identifier exactly as declared.
        String respond = customCommand(255, varName.name() + "\t" + varIndex + "\t" + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("VarValue", tokens[i - 1]);
        }
        return resp;
    }

    protected FiscalResponse write(cmd255Name varName, String varIndex, String dataToWrite) throws FiscalException, IOException {

        // read() sends the value field empty, so writing "" would produce exactly the same request
        // as a read. Replacing it with a single space keeps the two distinct. A null dataToWrite
        // throws NullPointerException here.
        if (dataToWrite.length() == 0) {
            dataToWrite = " ";
        }

        // The frame is name, index and value, each tab-terminated, for example
        // "Dept_name\t3\tBAKERY\t". The reply is read as ErrorCode and VarValue.
        String respond = customCommand(255, varName.name() + "\t" + varIndex + "\t" + dataToWrite + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("VarValue", tokens[i - 1]);
        }
        return resp;
    }

    @Override
    public FiscalResponse Command255Write(cmd255Name varName, String varIndex, String dataToWrite) throws FiscalException, IOException {
        // Each listed name is handed to write(), some only after a check that runs when input
        // checking is on. Names that appear only in Command255Read, such as nZreport, TAXnumber or
        // FMnumber, fall to the default branch and return null without any exchange.
        switch (varName) {
            case FpComPort:
                return write(varName, varIndex, dataToWrite);
            case FpComBaudRate:
                return write(varName, varIndex, dataToWrite);
            case ComPortDevice:
                return write(varName, varIndex, dataToWrite);
            case ComPortBaudRate:
                return write(varName, varIndex, dataToWrite);
            case ComPortProtocol:
                return write(varName, varIndex, dataToWrite);
            case BthDiscoverability:
                return write(varName, varIndex, dataToWrite);
            case BthPairing:
                return write(varName, varIndex, dataToWrite);
            case BthPinCode:
                return write(varName, varIndex, dataToWrite);
            case BthAddress:
                return write(varName, varIndex, dataToWrite);
            case BaCrodeHeight:
                return write(varName, varIndex, dataToWrite);
            case BarcodeName:
                return write(varName, varIndex, dataToWrite);
            case TimeOutBeforePrintFlush:
                return write(varName, varIndex, dataToWrite);
            case NetInterfaceToUse:
                return write(varName, varIndex, dataToWrite);
            case EcrLogNumber:
                return write(varName, varIndex, dataToWrite);
            case EcrWithoutPasswords:
                return write(varName, varIndex, dataToWrite);
            case EcrAskForPassword:
                return write(varName, varIndex, dataToWrite);
            case EcrAskForVoidPassword:
                return write(varName, varIndex, dataToWrite);
            case EcrConnectedOperReport:
                return write(varName, varIndex, dataToWrite);
            case EcrConnectedDeptReport:
                return write(varName, varIndex, dataToWrite);
            case EcrConnectedPluSalesReport:
                return write(varName, varIndex, dataToWrite);
            case EcrConnectedGroupsReport:
                return write(varName, varIndex, dataToWrite);
            case EcrConnectedCashReport:
                return write(varName, varIndex, dataToWrite);
            case EcrPluDailyClearing:
                return write(varName, varIndex, dataToWrite);
            case EcrOnlyAdminOpenShift:
                return write(varName, varIndex, dataToWrite);
            case EcrSafeOpening:
                return write(varName, varIndex, dataToWrite);
            case EcrEnableForeign:
                return write(varName, varIndex, dataToWrite);
            case EcrScaleBarMask:
                return write(varName, varIndex, dataToWrite);
            case EcrNumberBarcode:
                return write(varName, varIndex, dataToWrite);
            case AutoPowerOff:
                return write(varName, varIndex, dataToWrite);
            case BkLight_AutoOff:
                return write(varName, varIndex, dataToWrite);
            case RegModeOnIdle:
                return write(varName, varIndex, dataToWrite);
            case WorkBatteryIncluded:
                return write(varName, varIndex, dataToWrite);
            case CurrNameLocal:
                if (getChkInputParams()) {
                    // With checking on, the local currency name must be 1 to 3 characters, so an
                    // empty value fails here. With checking off, an empty value reaches write()
                    // and is sent as a single space.
                    if (!dataToWrite.matches("^.{1,3}$")) {
                        throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case CurrNameForeign:
                if (getChkInputParams()) {
                    if (!dataToWrite.matches("^.{1,3}$")){
                        throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case ExchangeRate:
                if (getChkInputParams()) {
                    // Only 1 to 9 digits are accepted, with no dot. "450000" passes, while "4.5"
                    // fails.
                    if (!dataToWrite.matches("^[0-9]{1,9}$")) {
                        throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case Header:
                return write(varName, varIndex, dataToWrite);
            case Footer:
                return write(varName, varIndex, dataToWrite);
            case SenderAddress:
                return write(varName, varIndex, dataToWrite);
            case CheckFPDAddress:
                return write(varName, varIndex, dataToWrite);
            case OperName:
                return write(varName, varIndex, dataToWrite);
            case OperPasw:
                return write(varName, varIndex, dataToWrite);
            case PayNamePgmbl:
                return write(varName, varIndex, dataToWrite);
            case Payment_forbidden:
                return write(varName, varIndex, dataToWrite);
            case DPxx_PluCode:
                return write(varName, varIndex, dataToWrite);
            case KeyNDB_value:
                return write(varName, varIndex, dataToWrite);
            case KeyNDB_percentage:
                return write(varName, varIndex, dataToWrite);
            case KeyOTS_value:
                return write(varName, varIndex, dataToWrite);
            case KeyOTS_percentage:
                return write(varName, varIndex, dataToWrite);
            case KeyOTS_forbidden:
                return write(varName, varIndex, dataToWrite);
            case KeyNDB_forbidden:
                return write(varName, varIndex, dataToWrite);
            case ServPasw:
                return write(varName, varIndex, dataToWrite);
            case ServiceDate:
                return write(varName, varIndex, dataToWrite);
            case PrnQuality:
                return write(varName, varIndex, dataToWrite);
            case DublReceipts:
                return write(varName, varIndex, dataToWrite);
            case IntUseReceipts:
                return write(varName, varIndex, dataToWrite);
            case BarcodePrint:
                return write(varName, varIndex, dataToWrite);
            case LogoPrint:
                return write(varName, varIndex, dataToWrite);
            case ForeignPrint:
                return write(varName, varIndex, dataToWrite);
            case VatSysByDefault:
                return write(varName, varIndex, dataToWrite);
            case ModemModel:
                return write(varName, varIndex, dataToWrite);
            case SimPin:
                return write(varName, varIndex, dataToWrite);
            case APN:
                return write(varName, varIndex, dataToWrite);
            case APN_User:
                return write(varName, varIndex, dataToWrite);
            case APN_Pass:
                return write(varName, varIndex, dataToWrite);
            case LanMAC:
                if (getChkInputParams()) {
                    // Matches either the empty string or exactly twelve hex digits with no
                    // separators. "00A1B2C3D4E5" passes, while "00:A1:B2:C3:D4:E5" fails. An empty
                    // value then goes out as a space through write().
                    if (!dataToWrite.matches("^|([0-9A-Fa-f]{12})$")) {
                        throw new IllegalArgumentException("Wrong input data. MAC address not match");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case DHCPenable:
                return write(varName, varIndex, dataToWrite);
            case LAN_IP:
                if (getChkInputParams()) {
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case LAN_NetMask:
                if (getChkInputParams()) {
                    // Same dotted-quad pattern as the LAN address, so the empty string also passes
                    // for the net mask.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case LAN_Gateway:
                if (getChkInputParams()) {
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case LANport_fpCommands:
                return write(varName, varIndex, dataToWrite);
            case LAN_PriDNS:
                if (getChkInputParams()) {
                    // The primary DNS value is checked with the dotted-quad-or-empty pattern.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case LAN_SecDNS:
                if (getChkInputParams()) {
                    // The secondary DNS value follows the same rule as the primary one.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case WLAN_AP_SSID:
                return write(varName, varIndex, dataToWrite);
            case WLAN_AP_Password:
                return write(varName, varIndex, dataToWrite);
            case WLAN_AP_Security:
                return write(varName, varIndex, dataToWrite);
            case NetInterfaceAutoDetect:
                return write(varName, varIndex, dataToWrite);
            case WLAN_DHCPenable:
                return write(varName, varIndex, dataToWrite);
            case WLAN_IP:
                if (getChkInputParams()) {
                    // The wireless address uses the same dotted-quad-or-empty pattern as the wired
                    // one.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case WLAN_NetMask:
                if (getChkInputParams()) {
                    // The wireless net mask is checked exactly like the wired one.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case WLAN_Gateway:
                if (getChkInputParams()) {
                    // The wireless gateway uses the dotted-quad-or-empty rule.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case WLAN_PriDNS:
                if (getChkInputParams()) {
                    // The wireless primary DNS uses the same pattern.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case WLAN_SecDNS:
                if (getChkInputParams()) {
                    // The wireless secondary DNS uses the same pattern; an empty value passes and
                    // is then sent as a space.
                    if (!dataToWrite.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) {
                        throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
                    }
                }
                return write(varName, varIndex, dataToWrite);
            case DiscountSystemCardName:
                return write(varName, varIndex, dataToWrite);
            case DiscountSystemCardNumber:
                return write(varName, varIndex, dataToWrite);
            case DiscountSystemPercentage:
                return write(varName, varIndex, dataToWrite);
            case DtOFD:
                return write(varName, varIndex, dataToWrite);
            case DtFNS:
                return write(varName, varIndex, dataToWrite);
            case DtINNOFD:
                return write(varName, varIndex, dataToWrite);
            case DtServerAddress:
                return write(varName, varIndex, dataToWrite);
            case DtServerPort:
                return write(varName, varIndex, dataToWrite);
            case DtFNReadingPeriod:
                return write(varName, varIndex, dataToWrite);
            case DtFNConnectPeriod:
                return write(varName, varIndex, dataToWrite);
            case param_1_user_line_1:
                return write(varName, varIndex, dataToWrite);
            case param_1_user_line_2:
                return write(varName, varIndex, dataToWrite);
            case param_1_user_line_3:
                return write(varName, varIndex, dataToWrite);
            case param_1_user_line_4:
                return write(varName, varIndex, dataToWrite);
            case param_2_address_line_1:
                return write(varName, varIndex, dataToWrite);
            case param_2_address_line_2:
                return write(varName, varIndex, dataToWrite);
            case param_2_address_line_3:
                return write(varName, varIndex, dataToWrite);
            case param_2_address_line_4:
                return write(varName, varIndex, dataToWrite);
            case param_3_inn:
                return write(varName, varIndex, dataToWrite);
            case param_4_regid:
                return write(varName, varIndex, dataToWrite);
            case param_6_vat_system:
                return write(varName, varIndex, dataToWrite);
            case param_7_autonomus:
                return write(varName, varIndex, dataToWrite);
            case param_8_auto_mode:
                return write(varName, varIndex, dataToWrite);
            case param_9_sign_bso:
                return write(varName, varIndex, dataToWrite);
            case param_10_sign_services:
                return write(varName, varIndex, dataToWrite);
            case param_11_sign_crypto:
                return write(varName, varIndex, dataToWrite);
            case param_12_sign_epays:
                return write(varName, varIndex, dataToWrite);
            case param_13_automat_id:
                return write(varName, varIndex, dataToWrite);
            case param_14_inspector_name:
                return write(varName, varIndex, dataToWrite);
            case param_15_service_name:
                return write(varName, varIndex, dataToWrite);
            case param_16_rereg_reason:
                return write(varName, varIndex, dataToWrite);
            case ItemGroups_name:
                return write(varName, varIndex, dataToWrite);
            case Dept_name:
                return write(varName, varIndex, dataToWrite);
            case Dept_ext_name:
                return write(varName, varIndex, dataToWrite);
            case Dept_price:
                return write(varName, varIndex, dataToWrite);
            case Dept_vat:
                return write(varName, varIndex, dataToWrite);
            case EcrLogReport:
                return write(varName, varIndex, dataToWrite);
            case ItemsCount:
                return write(varName, varIndex, dataToWrite);
            case EmptyLineAfterTotal:
                return write(varName, varIndex, dataToWrite);
            case Bold_payments:
                return write(varName, varIndex, dataToWrite);
            case DblHeigh_totalinreg:
                return write(varName, varIndex, dataToWrite);
            case Unit_name:
                if (getChkInputParams()) {
                    // The index may be empty or "0" to "19", including "09". The text may be up to
                    // 6 characters, so "kg" passes and "meters" is exactly at the limit.
                    if (!varIndex.matches("^[01]?[0-9]?$")) {
                        throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                    }
                    if (!dataToWrite.matches("^.{0,6}$")) {
                        throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
                    }
                }
                return write(varName, varIndex, dataToWrite);

            default:
                // Every name not listed above ends here; the caller gets null instead of a
                // FiscalResponse and must check for it.
                return null;

        }
    }

    @Override
    public FiscalResponse Command255Read(cmd255Name varName, String varIndex) throws FiscalException, IOException {

        // Every branch, including default, calls read(), so any cmd255Name reaches the device.
        // Only Header and Footer check their index first.
        switch (varName) {
            case FpComPort:
                return read(varName, varIndex);
            case FpComBaudRate:
                return read(varName, varIndex);
            case ComPortDevice:
                return read(varName, varIndex);
            case ComPortBaudRate:
                return read(varName, varIndex);
            case ComPortProtocol:
                return read(varName, varIndex);
            case BthDiscoverability:
                return read(varName, varIndex);
            case BthPairing:
                return read(varName, varIndex);
            case BthPinCode:
                return read(varName, varIndex);
            case BthAddress:
                return read(varName, varIndex);
            case BaCrodeHeight:
                return read(varName, varIndex);
            case BarcodeName:
                return read(varName, varIndex);
            case TimeOutBeforePrintFlush:
                return read(varName, varIndex);
            case NetInterfaceToUse:
                return read(varName, varIndex);
            case EcrLogNumber:
                return read(varName, varIndex);
            case EcrWithoutPasswords:
                return read(varName, varIndex);
            case EcrAskForPassword:
                return read(varName, varIndex);
            case EcrAskForVoidPassword:
                return read(varName, varIndex);
            case EcrConnectedOperReport:
                return read(varName, varIndex);
            case EcrConnectedDeptReport:
                return read(varName, varIndex);
            case EcrConnectedPluSalesReport:
                return read(varName, varIndex);
            case EcrConnectedGroupsReport:
                return read(varName, varIndex);
            case EcrConnectedCashReport:
                return read(varName, varIndex);
            case EcrPluDailyClearing:
                return read(varName, varIndex);
            case EcrOnlyAdminOpenShift:
                return read(varName, varIndex);
            case EcrSafeOpening:
                return read(varName, varIndex);
            case EcrEnableForeign:
                return read(varName, varIndex);
            case EcrScaleBarMask:
                return read(varName, varIndex);
            case EcrNumberBarcode:
                return read(varName, varIndex);
            case AutoPowerOff:
                return read(varName, varIndex);
            case BkLight_AutoOff:
                return read(varName, varIndex);
            case RegModeOnIdle:
                return read(varName, varIndex);
            case WorkBatteryIncluded:
                return read(varName, varIndex);
            case CurrNameLocal:
                return read(varName, varIndex);
            case CurrNameForeign:
                return read(varName, varIndex);
            case ExchangeRate:
                return read(varName, varIndex);
            case Header:
                // This index check runs whether or not input checking is on. It needs a single
                // digit, so "10" and the empty string throw.
                if (!varIndex.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(varName, varIndex);
            case Footer:
                // Footer uses the same unconditional single-digit index check as Header.
                if (!varIndex.matches("^[0-9]$")) {
                    throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                }
                return read(varName, varIndex);
            case SenderAddress:
                return read(varName, varIndex);
            case CheckFPDAddress:
                return read(varName, varIndex);
            case OperName:
                return read(varName, varIndex);
            case OperPasw:
                return read(varName, varIndex);
            case PayNamePgmbl:
                return read(varName, varIndex);
            case Payment_forbidden:
                return read(varName, varIndex);
            case DPxx_PluCode:
                return read(varName, varIndex);
            case KeyNDB_value:
                return read(varName, varIndex);
            case KeyNDB_percentage:
                return read(varName, varIndex);
            case KeyOTS_value:
                return read(varName, varIndex);
            case KeyOTS_percentage:
                return read(varName, varIndex);
            case KeyOTS_forbidden:
                return read(varName, varIndex);
            case KeyNDB_forbidden:
                return read(varName, varIndex);
            case ServPasw:
                return read(varName, varIndex);
            case ServiceDate:
                return read(varName, varIndex);
            case PrnQuality:
                return read(varName, varIndex);
            case DublReceipts:
                return read(varName, varIndex);
            case IntUseReceipts:
                return read(varName, varIndex);
            case BarcodePrint:
                return read(varName, varIndex);
            case LogoPrint:
                return read(varName, varIndex);
            case ForeignPrint:
                return read(varName, varIndex);
            case VatSysByDefault:
                return read(varName, varIndex);
            case ModemModel:
                return read(varName, varIndex);
            case SimPin:
                return read(varName, varIndex);
            case APN:
                return read(varName, varIndex);
            case APN_User:
                return read(varName, varIndex);
            case APN_Pass:
                return read(varName, varIndex);
            case LanMAC:
                return read(varName, varIndex);
            case DHCPenable:
                return read(varName, varIndex);
            case LAN_IP:
                return read(varName, varIndex);
            case LAN_NetMask:
                return read(varName, varIndex);
            case LAN_Gateway:
                return read(varName, varIndex);
            case LANport_fpCommands:
                return read(varName, varIndex);
            case LAN_PriDNS:
                return read(varName, varIndex);
            case LAN_SecDNS:
                return read(varName, varIndex);
            case WLAN_AP_SSID:
                return read(varName, varIndex);
            case WLAN_AP_Password:
                return read(varName, varIndex);
            case WLAN_AP_Security:
                return read(varName, varIndex);
            case NetInterfaceAutoDetect:
                return read(varName, varIndex);
            case WLAN_DHCPenable:
                return read(varName, varIndex);
            case WLAN_IP:
                return read(varName, varIndex);
            case WLAN_NetMask:
                return read(varName, varIndex);
            case WLAN_Gateway:
                return read(varName, varIndex);
            case WLAN_PriDNS:
                return read(varName, varIndex);
            case WLAN_SecDNS:
                return read(varName, varIndex);
            case DiscountSystemCardName:
                return read(varName, varIndex);
            case DiscountSystemCardNumber:
                return read(varName, varIndex);
            case DiscountSystemPercentage:
                return read(varName, varIndex);
            case DtOFD:
                return read(varName, varIndex);
            case DtFNS:
                return read(varName, varIndex);
            case DtINNOFD:
                return read(varName, varIndex);
            case DtServerAddress:
                return read(varName, varIndex);
            case DtServerPort:
                return read(varName, varIndex);
            case DtFNReadingPeriod:
                return read(varName, varIndex);
            case DtFNConnectPeriod:
                return read(varName, varIndex);
            case param_1_user_line_1:
                return read(varName, varIndex);
            case param_1_user_line_2:
                return read(varName, varIndex);
            case param_1_user_line_3:
                return read(varName, varIndex);
            case param_1_user_line_4:
                return read(varName, varIndex);
            case param_2_address_line_1:
                return read(varName, varIndex);
            case param_2_address_line_2:
                return read(varName, varIndex);
            case param_2_address_line_3:
                return read(varName, varIndex);
            case param_2_address_line_4:
                return read(varName, varIndex);
            case param_3_inn:
                return read(varName, varIndex);
            case param_4_regid:
                return read(varName, varIndex);
            case param_6_vat_system:
                return read(varName, varIndex);
            case param_7_autonomus:
                return read(varName, varIndex);
            case param_8_auto_mode:
                return read(varName, varIndex);
            case param_9_sign_bso:
                return read(varName, varIndex);
            case param_10_sign_services:
                return read(varName, varIndex);
            case param_11_sign_crypto:
                return read(varName, varIndex);
            case param_12_sign_epays:
                return read(varName, varIndex);
            case param_13_automat_id:
                return read(varName, varIndex);
            case param_14_inspector_name:
                return read(varName, varIndex);
            case param_15_service_name:
                return read(varName, varIndex);
            case param_16_rereg_reason:
                return read(varName, varIndex);
            case ItemGroups_name:
                return read(varName, varIndex);
            case Dept_name:
                return read(varName, varIndex);
            case Dept_ext_name:
                return read(varName, varIndex);
            case Dept_price:
                return read(varName, varIndex);
            case Dept_vat:
                return read(varName, varIndex);
            case EcrLogReport:
                return read(varName, varIndex);
            case ItemsCount:
                return read(varName, varIndex);
            case EmptyLineAfterTotal:
                return read(varName, varIndex);
            case Bold_payments:
                return read(varName, varIndex);
            case DblHeigh_totalinreg:
                return read(varName, varIndex);
            case Unit_name:
                return read(varName, varIndex);
            case ServMessage:
                return read(varName, varIndex);
            case nZreport:
                return read(varName, varIndex);
            case nHeaderChanges:
                return read(varName, varIndex);
            case EcrMidnightWarning:
                return read(varName, varIndex);
            case valVat:
                return read(varName, varIndex);
            case UserIsVatRegistered:
                return read(varName, varIndex);
            case IDnumber:
                return read(varName, varIndex);
            case TAXnumber:
                return read(varName, varIndex);
            case FMnumber:
                return read(varName, varIndex);

            default:
                // Names without their own case are still read the same way, so adding a constant
                // to the enum needs no change here for reading.
                return read(varName, varIndex);

        }
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 253(FDH): Service Commands  ">   
    @Override
    public FiscalResponse command253Variant0Version0(String Password) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // With checking on, the service password must be 1 to 8 digits.
            if (!Password.matches("^\\d{1,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Service Password not match.");
            }
        }
        // The frame is the literal "0" then the password, each tab-terminated, for example
        // "0\t1234\t".
        String param = "0" + "\t";
        param += "" + Password + "\t";
        String respond = customCommand(253, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(tokens.length);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------
    @Override
    public FiscalResponse command253Variant1Version0(String oldPassword, String newPassword) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Both passwords must be 4 to 8 digits, so "123" fails even though the previous method
            // accepts it.
            if (!oldPassword.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            }
            if (!newPassword.matches("^\\d{4,8}$")) {
                throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
            }
        }
        // The frame is "1", the old password and the new one, each tab-terminated.
        String param = "1" + "\t";
        param += "" + oldPassword + "\t";
        param += "" + newPassword + "\t";
        String respond = customCommand(253, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }


    // -------------------------------------
    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {
        // The request is just the selector "3" and a tab, and only the error code is kept.
        String param = "3" + "\t";
        String respond = customCommand(253, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
    // -------------------------------------

    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {
        // The request is the selector "2" and a tab; the reply is parsed the same way as the other
        // single-selector calls.
        String param = "2" + "\t";
        String respond = customCommand(253, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 149 (95H) : Set Fiscal/Non-Fiscal mode  ">   
    @Override
    public FiscalResponse command149Variant0Version0(String param) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // With checking on, param must be a single character from the class shown; "1" and
            // "02" are rejected.
            if (!param.matches("^[0,2,3]$")) {
                throw new IllegalArgumentException("Wrong input data.Mode type not match.");
            }
        }

        // The mode is tab-terminated, so "0" goes out as "0\t".
        String respond = customCommand(149, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        // Sends only a tab with no value; the second reply token, when present, is stored as
        // CurrentMode.
        String respond = customCommand(149, "" + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("CurrentMode", tokens[i - 1]);
        }


        return resp;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 202(CAH) : Print on display ALL and return info by index  ">   
    @Override
    public FiscalResponse command202Variant0Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // inDTO is sent as given with a trailing tab and is not checked; the second reply token is
        // stored under the checksum key.
        String respond = customCommand(202, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }


        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Chechsum", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command202Variant1Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // Same request as the previous method, but only the error code is read back.
        String respond = customCommand(202, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 203(CBH) : SImulate ETHERNET connection  ">   
    @Override
    public FiscalResponse command203Variant0Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // The value is forwarded as given with a trailing tab, and up to two reply tokens are
        // kept.
        String respond = customCommand(203, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Chechsum", tokens[i - 1]);
        }
        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command203Variant1Version0(String inTimeout) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // inTimeout is sent as text with a trailing tab; it is not parsed or range-checked here.
        String respond = customCommand(203, inTimeout + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 123(7BH) : Read FP,FM information  ">   
    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        // The selector "1" and a tab make the request. The reply is read as ErrorCode,
        // SerialNumber, FiscalNumber, Headerline1, Headerline2, TAXnumber.
        String respond = customCommand(123, "1" + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("SerialNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FiscalNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Headerline1", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Headerline2", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TAXnumber", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        // The selector "3" gives a reply read as ErrorCode, BonFiscal, DateBonFiscal, Znumber,
        // Zdate.
        String respond = customCommand(123, "3" + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("BonFiscal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DateBonFiscal", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Znumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Zdate", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 127(7FH ): Request FM Data ">    

    @Override
    public FiscalResponse command127Variant0Version0(String index, String offset) throws IOException, FiscalException {

        // index and offset are sent unchecked, each tab-terminated, and only the error code is
        // kept.
        String respond = customCommand(127, index + "\t" + offset + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="Command 124(7CH ): Print Full FM report ">    

    @Override
    public FiscalResponse command124Variant0Version0(String startDate, String endDate, String documentType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // documentType must be one digit from 0 to 4. The two dates are not checked.
            if (!documentType.matches("^([0-4])$")) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
            }
        }
        // The frame is the start date, end date and document type, each tab-terminated.
        String param = startDate + "\t";
        param += endDate + "\t";
        param += documentType + "\t";
        String respond = customCommand(124, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        // The reply is read as ErrorCode, StartDate, EndDate, RepFirstDoc, FirstDoc, RepLastDoc,
        // LastDoc.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("StartDate", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("EndDate", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("RepFirstDoc", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("FirstDoc", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("RepLastDoc", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("LastDoc", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 125(7DH ): ROU Commands ">    

    @Override
    public FiscalResponse command125Variant0Version0(String docNum, String isCopy) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // The number must be 1 to 8 digits with no leading zero, which is 1 to 99999999. "0"
            // and "007" fail.
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            }
            // isCopy accepts "0" to "4" or "20"; "5" and "21" fail.
            if (!isCopy.matches("^([0-4]|20)$")) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
            }
        }
        // The literal "0" is the first field, for example "0\t17\t1\t" for document 17 with isCopy
        // "1".
        String respond = customCommand(125, "0" + "\t" + docNum + "\t" + isCopy + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        // The reply is read as ErrorCode, DocNumber, RecReport, RecNumber, Date, Type, Znumber.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DocNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("RecReport", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("RecNumber", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Date", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Type", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Znumber", tokens[i - 1]);
        }

        return resp;
    }
    // -------------------------------------

    @Override
    public FiscalResponse command125Variant1Version0(String Znumber) throws IOException, FiscalException {
        if (getChkInputParams()) {
            if (!Znumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            }
        }
        String respond = customCommand(125, "1" + "\t\t\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        // The reply is read as ErrorCode then TextData.
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TextData", tokens[i - 1]);
        }


        return resp;
    }
    // -------------------------------------

    @Override
    public FiscalResponse command125Variant2Version0(String Znumber) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // Znumber must be 1 to 99999999 with no leading zero.
            if (!Znumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            }
        }
        // The frame is "2", Znumber and an empty third field, for example "2\t5\t\t".
        String respond = customCommand(125, "2" + "\t" + Znumber + "\t" + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(7);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Data", tokens[i - 1]);
        }


        return resp;
    }
    // -------------------------------------

    @Override
    public FiscalResponse command125Variant3Version0(String docNum, String isCopy) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // Same number and copy-type rules as the first variant of this command.
            if (!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            }
            if (!isCopy.matches("^([0-4]|20)$")) {
                throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
            }
        }
        // Same shape as the first variant, but with the selector "3", and only the error code is
        // read back.
        String respond = customCommand(125, "3" + "\t" + docNum + "\t" + isCopy + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command125Variant4Version0(String fParam, String memoryIdx, String sParam) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Only memoryIdx is checked. fParam and sParam are sent unchecked in the first and
            // third positions.
            if (!memoryIdx.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1…99999999)");
            }
        }
        String respond = customCommand(125, fParam + "\t" + memoryIdx + "\t" + sParam + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------
    @Override
    public FiscalResponse command125Variant5Version0(String Znumber) throws IOException, FiscalException {
        // The argument is parsed and increased by one, and that number is the whole request. "4"
        // sends "5\t", non-numeric text throws NumberFormatException whatever the checking flag,
        // and "2147483647" wraps to "-2147483648".
        String param = String.valueOf(Integer.parseInt(Znumber) + 1);
        String respond = customCommand(125, param + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("TextData", tokens[i - 1]);
        }
        return resp;
    }

    // -------------------------------------
    @Override
    public FiscalResponse command125Variant6Version0(String fDate, String sDate) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // Both values use the 1 to 99999999 number rule despite the date-like parameter names.
            if (!fDate.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
            }
            if (!sDate.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) {
                throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
            }
        }
        // The selector "13" comes first, then the two numbers, for example "13\t1\t50\t".
        String param = "13" + "\t";
        String respond = customCommand(125, param + fDate + "\t" + sDate + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }
//</editor-fold>


    //<editor-fold defaultstate="collapsed" desc="Command 128(80H): Program/Read OS files ">  

    @Override
    public FiscalResponse command128Variant0Version0(String filename, String data) throws IOException, FiscalException {
        // The frame is "0", filename and data, each tab-terminated; data is sent as given.
        String param = "0" + "\t";
        param += filename + "\t";
        param += data + "\t";
        String respond = customCommand(128, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
        // The selector "1" and a tab make the request. The reply is read as ErrorCode, Base64Data,
        // DecodeBase64Len.
        String param = "1" + "\t";
        String respond = customCommand(128, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Base64Data", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("DecodeBase64Len", tokens[i - 1]);
        }


        return resp;
    }
    // -------------------------------------

    @Override
    public FiscalResponse command128Variant2Version0(String mode) throws IOException, FiscalException {
        // The same leading "0" as the write variant, but only one further field, mode. The second
        // reply token is kept as Base64Data.
        String param = "0" + "\t";
        param += mode + "\t";
        String respond = customCommand(128, param);
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(1);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Base64Data", tokens[i - 1]);
        }
        return resp;
    }
//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Command 204(CCH): Update firmware ">  
    @Override
    public FiscalResponse command204Variant0Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // The value is passed through with a trailing tab; the second reply token is stored under
        // the checksum key.
        String respond = customCommand(204, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Chechsum", tokens[i - 1]);
        }

        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command204Variant1Version0(String inNumBlock) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // The block number is sent as text with a trailing tab, and only the error code is read
        // back.
        String respond = customCommand(204, inNumBlock + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        return resp;
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Command 205(CDH): NFC Commands ">  
    @Override
    public FiscalResponse command205Variant0Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // inDTO is forwarded unchanged with a trailing tab, and just the first reply token is
        // kept.
        String respond = customCommand(205, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }


        return resp;
    }

    // -------------------------------------

    @Override
    public FiscalResponse command205Variant1Version0(String inDTO) throws IOException, FiscalException {
        if (getChkInputParams()) {
        }
        // Same request as the previous method, plus the second reply token stored under the
        // checksum key.
        String respond = customCommand(205, inDTO + "\t");
        String[] tokens = split(respond, new String[]{"\t"});
        FiscalResponse resp = new FiscalResponse(2);
        int i = 0;
        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("ErrorCode", tokens[i - 1]);
        }

        if (tokens.length > 0 && i++ < tokens.length) {
            resp.put("Chechsum", tokens[i - 1]);
        }
        return resp;
    }

//</editor-fold>

    private boolean GetBit(byte inByte, int bitPos) {
        // Shifting promotes the byte to int with sign extension, and masking with 0x01 then leaves
        // only the wanted bit. For 0x05, bitPos 2 gives true and bitPos 1 gives false. For
        // (byte)0x80, bitPos 7 gives true, and any bitPos of 8 or more also gives true because the
        // copied sign bits are 1.
        inByte = (byte) (inByte >> bitPos);
        inByte = (byte) (inByte & 0x01);
        if (1 == inByte) {
            return true;
        } else {
            return false;
        }
    }

    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }


    @Override
    public FiscalResponse command165Variant0Version0(String FMnumber, String dataRecord) throws FiscalException, IOException {
        return null;
    }


    @Override
    public FiscalResponse command165Variant1Version0(String dataRecord) throws FiscalException, IOException {
        return null;
    }


    @Override
    public FiscalResponse command201Variant0Version0(String dataOut) throws IOException, FiscalException {
        return null;
    }

    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        return null;
    }
}
