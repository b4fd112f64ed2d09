/*
 * Drives a fiscal printer through a tab-separated text protocol. Each commandNN method builds a
 * payload string from its String arguments and passes it with a command number to the inherited
 * customCommand. It then splits the answer on tabs and stores the fields by name in a
 * FiscalResponse. Answer field 0 is stored as ErrorCode, and each later field is stored only when
 * the answer is long enough, so a short answer gives fewer keys rather than an exception. Input
 * checks guarded by getChkInputParams() run only while that flag is on, and the constructors turn
 * it on through INIT(true, true). Command 255 reads and writes named device variables through the
 * shared read and write helpers, chosen by a switch on cmd255Name.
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * P6X mobile fiscal printer ROU implementation
 */

public class FMP_P6X_ROU extends FiscalDevice {
    /**
     * Upper bound for PLU numbers in command107Variant2Version0 when input checks are on;
     * getMaxProgrammablePLU returns it, and the command111 error texts quote it.
     * maxProgrammableKeys stays 0 here and is what getMaxProgrammableKeys returns.
     */
    private int maxProgrammablePLU = 3000, maxProgrammableKeys = 0;
    
    /**
     * The getters below return these fields as stored. command90Variant0Version1 reports the
     * matching device values in its response under keys such as DevType, Major and Build, and does
     * not copy them into these fields.
     */
    private int deviceType;
    private int countryCode;
    private int deviceDealerCode;
    private int oMajorVersion;
    private int oMinorVersion;
    private int oBuildNumber;
    private int hardwareVersion;
    private int bootloaderVersion;
    private String deviceName, serialNumber, defaultTillNumber, defaultOpCode, defaultOpPass;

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
     * Hands enableParameterTest to setChkInputParams. Every getChkInputParams() guard in this
     * class reads that flag before it checks any argument.
     */
    @Override
    protected void INIT(boolean enableParameterTest, boolean enableProtocol) {
        super.setChkInputParams(enableParameterTest);
    }
            
    public FMP_P6X_ROU(AbstractTransportProtocol protocol) {
        super(protocol);
        // INIT runs inside try so that, if it throws, close() is called first and the same
        // exception is then rethrown. The caller never receives a half-built instance.
        try {
            INIT(true, true);
        } catch (Exception e) {
            close();
            throw e;
        }
    }

    /**
     * Wraps the two streams in a TransportProtocolV2 and delegates to the protocol constructor, so
     * this form also gets INIT and the close-on-failure path.
     */
    public FMP_P6X_ROU(InputStream in, OutputStream out) {
        this(new TransportProtocolV2(in, out, 1250));
    }

    /**
     * Print buffered text lines (command 33).
     *
     * @return SUCCESS (0,"0");  OTHERS - Refer to error board
     */
    @Override
    public FiscalResponse command33Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Command 33 goes out with an empty payload. The answer is split on tabs and only field 0
        // is kept. The tmp.length guard means an empty split result yields a response without
        // ErrorCode instead of an ArrayIndexOutOfBoundsException; every method below follows the
        // same guard pattern.
        String custom_answer = customCommand(33, ""), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
     
  /**
    * Get printer info (command 35).
    * @return SUCCESS (0,"0");  OTHERS - Refer to error board
    */
    @Override
    public FiscalResponse command35Variant0Version0(String Param1) throws IOException, FiscalException, IllegalArgumentException {
        // ""+Param1 makes the argument the whole payload, with no trailing tab and no check even
        // while input checks are on. String concatenation turns a null argument into the four
        // letters null.
        String cmd=""+Param1;
        String custom_answer = customCommand(35, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
       
   /**
    * Command 38. The parameter is sent as the only field.
    */
    @Override
    public FiscalResponse command38Variant0Version0(String Variant) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // Under matches() the whole string must fit, so "0", "1" and the empty string pass.
            // "2" and "01" throw before anything is sent.
            if (!Variant.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
        }
        // The flag travels as one tab-terminated field: "1" gives "1\t", and an empty flag gives a
        // lone tab.
        cmd=Variant+"\t";
        String custom_answer = customCommand(38, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        // When the answer has a second field, it is stored as SlipNumber next to the error code.
        if (tmp.length > 1)  fresponse.put("SlipNumber", tmp[1]);
        return fresponse;
    }
    
  /**
    * Command 39. The parameter is sent as the only field.
    */
    @Override
    public FiscalResponse command39Variant0Version0(String Variant) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // Same pattern and payload shape as command38Variant0Version0: "", "0" or "1" followed
            // by a tab, sent as command 39.
            if (!Variant.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
        }
        cmd=Variant+"\t";
        String custom_answer = customCommand(39, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("SlipNumber", tmp[1]);
        return fresponse;
    }    
    
    /**
    * Print text line (command 42).
    */
    @Override
    public FiscalResponse command42Variant0Version0( String InputText, String Bold, String Italic,String DoubleH,String LogoPrint,String Alignment,String Condensed) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
          // [\w|\W] covers every character, so this check only limits length. Under matches(), 0
          // to 48 characters pass and 49 throw.
          if (!InputText.matches("^[\\w|\\W]{0,48}")) throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");
          // Bold, Italic, DoubleH and Condensed each accept "0", "1" or an empty string.
          if (!Bold.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
          if (!Italic.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
          if (!DoubleH.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
          // Alignment accepts "0", "1", "2" or empty, one value more than the flag checks around
          // it.
          if (!Alignment.matches("^[0-2]?$")) throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
          if (!Condensed.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
        }
        // The seven fields are joined in this fixed order, each followed by a tab. For example
        // "Total", "1", "0", "0", "0", "2", "0" becomes "Total\t1\t0\t0\t0\t2\t0\t". LogoPrint has
        // no pattern and is sent as given.
        cmd=cmd+InputText+"\t";
        cmd=cmd+Bold+"\t";
        cmd=cmd+Italic+"\t";
        cmd=cmd+DoubleH+"\t";
        cmd=cmd+LogoPrint+"\t";
        cmd=cmd+Alignment+"\t";
        cmd=cmd+Condensed+"\t";
        String custom_answer = customCommand(42, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        // Only the error code is read back. Any further answer fields are dropped.
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
    
  /**
    * Program or query the header (command 43).
    * * "W" - program a header line or undo the last header change
    * * "I" - inquire for allowed header changes
    * * "R" - logo related query
    */
    @Override
    public FiscalResponse command43Variant0Version0(String LineNumber, String InputTextHeader) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // Under matches() each alternative must cover the whole string, so the anchors add
            // nothing. This accepts "1" to "9" or "10"; "0" and "11" throw.
            if (!LineNumber.matches("^[1-9]|10$")) throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            // Header text is limited by length only, 0 to 48 characters of any kind.
            if (!InputTextHeader.matches("^[\\w|\\W]{0,48}")) throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
        }
        // Option letter W leads the payload: line "3" with text "Shop" gives "W\t3\tShop\t".
        cmd="W\t"+LineNumber+"\t";
        cmd=cmd+InputTextHeader+"\t";
        String custom_answer = customCommand(43, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
    
    @Override
    public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {
        String custom_answer = customCommand(43, "I\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("HdrChanges", tmp[1]);
        if (tmp.length > 2) fresponse.put("MaxHdrChanges", tmp[2]);
        if (tmp.length > 3) fresponse.put("MaxHdrLines", tmp[3]);
        return fresponse;
    }
    
    @Override
    public FiscalResponse command43Variant2Version0() throws IOException, FiscalException {
        // Sends the bare option W, without the line number and text that command43Variant0Version0
        // adds, and reads back only the error code.
        String custom_answer = customCommand(43, "W\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
      
    @Override
    public FiscalResponse command43Variant1Version1( String LogoBlockType, String LogoNumber, String Lines) throws IOException, FiscalException, IllegalArgumentException      {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // LogoNumber uses the same whole-string alternatives as the header line number: "1" to
            // "9" or "10".
            if (!LogoNumber.matches("^[1-9]|10$")) throw new IllegalArgumentException("Wrong input data.Line number 1…10");
            if (!Lines.matches("^[1-9]{1}[0-6]?$")) throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");
        }
        // Option R leads, then LogoNumber and Lines, each tab-terminated. Logo "2" with lines "8"
        // gives "R\t2\t8\t".
        cmd="R\t"+LogoNumber+"\t";
        cmd=cmd+Lines+"\t";
        String custom_answer = customCommand(43, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(4);
        // Answer fields 1 to 3 are stored as Text, nZep and DateTime when present.
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("Text", tmp[1]);
        if (tmp.length > 2) fresponse.put("nZep", tmp[2]);
        if (tmp.length > 3) fresponse.put("DateTime", tmp[3]);
        return fresponse;
    }
    
   /**
    * Feed paper for N lines (command 44).
    */
    @Override
    public FiscalResponse command44Variant0Version0(String feedLines) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // Accepts 1 to 99 with no leading zero. "1" and "99" pass; "0", "05" and "100" throw.
            if (!feedLines.matches("^([1-9][0-9]?)$")) throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");
        }
        // The line count is sent as a single tab-terminated field, for example "3\t".
        cmd=feedLines+"\t";
        String custom_answer = customCommand(44, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
   
   /**
    * Cut paper (command 45).
    */
    @Override
    public FiscalResponse command45Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // Command 45 goes out with an empty payload, and only the error code is read back.
        custom_answer = customCommand(45, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
    
   /**
    * Command 46.
    */
    @Override
    public FiscalResponse command46Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // Command 46 follows the same empty-payload, error-code-only shape as command 45.
        custom_answer = customCommand(46, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }

   /**
    * Display text in the client display up to 20 symbols (command 47).
    */
    @Override
    public FiscalResponse command47Variant0Version0(String DisplayedText) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        if (getChkInputParams()) {//chk input params
            // Length-only check like the print commands, here up to 20 characters of any kind.
            if (!DisplayedText.matches("^[\\w|\\W]{0,20}")) throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
        }
        // The text is sent without a trailing tab, unlike most payloads in this class.
        cmd=cmd+DisplayedText;
        custom_answer = customCommand(47, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
       
   /**
    * Subtotal (command 48).
    */
    @Override
    public FiscalResponse command48Variant0Version0(String print,String display,String tt1,String tt2,String percent) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // The five arguments are sent unchecked in this order, each tab-terminated, so the payload
        // is the same with checks on or off. For example "1", "1", "", "", "" gives
        // "1\t1\t\t\t\t".
        cmd=cmd+print+"\t";
        cmd=cmd+display+"\t";
        cmd=cmd+tt1+"\t";
        cmd=cmd+tt2+"\t";
        cmd=cmd+percent+"\t";
        custom_answer = customCommand(48, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        // Answer layout: error code, then SlipNumber, nZrep and nFNum at indexes 1 to 3. Commands
        // 49 and 56 read their answers the same way.
        FiscalResponse fresponse = new FiscalResponse(4);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("SlipNumber", tmp[1]);  
        if (tmp.length > 2)   fresponse.put("nZrep", tmp[2]); 
        if (tmp.length > 3)  fresponse.put("nFNum", tmp[3]); 
        return fresponse;
    }
    
   /**
    * Payment (command 49).
    */
    @Override
    public FiscalResponse command49Variant0Version0(String nTender,String amount,String tt1,String tt2,String tt3,String display,String close,String number) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // The eight arguments go out unchecked in the order tender, amount, three tt fields,
        // display, close and number, each tab-terminated. An empty argument leaves an empty field.
        cmd=cmd+nTender+"\t";
        cmd=cmd+amount+"\t";
        cmd=cmd+tt1+"\t";
        cmd=cmd+tt2+"\t";
        cmd=cmd+tt3+"\t";
        cmd=cmd+display+"\t";
        cmd=cmd+close+"\t";
        cmd=cmd+number+"\t";
        custom_answer = customCommand(49, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        // Same four-key answer layout as command48Variant0Version0.
        FiscalResponse fresponse = new FiscalResponse(4);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("SlipNumber", tmp[1]);  
        if (tmp.length > 2)   fresponse.put("nZrep", tmp[2]); 
        if (tmp.length > 3)  fresponse.put("nFNum", tmp[3]); 
        return fresponse;
    }    

    
   /**
    * Command 50.
    */
    @Override
    public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        // No payload. The answer holds the Z report number at index 1, seven values stored as TaxA
        // to TaxG at indexes 2 to 8, and DateTime at index 9.
        String custom_answer = customCommand(50, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(10);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);    
        if (tmp.length > 1)   fresponse.put("nZreport", tmp[1]);  
        if (tmp.length > 2)   fresponse.put("TaxA", tmp[2]);
        if (tmp.length > 3)   fresponse.put("TaxB", tmp[3]);
        if (tmp.length > 4)   fresponse.put("TaxC", tmp[4]);    
        if (tmp.length > 5)   fresponse.put("TaxD", tmp[5]);      
        if (tmp.length > 6)   fresponse.put("TaxE", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("TaxF", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("TaxG", tmp[8]); 
        if (tmp.length > 9)   fresponse.put("DateTime", tmp[9]);  
        return fresponse;
    }
    
  /**
    * Subtotal by tax groups (command 51).
    */
    @Override
    public FiscalResponse command51Variant0Version0(String field1,String field2,String field3,String field4) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // The four fields are sent unchecked and tab-terminated in argument order.
        cmd=cmd+field1+"\t";
        cmd=cmd+field2+"\t";
        cmd=cmd+field3+"\t";
        cmd=cmd+field4+"\t";
        custom_answer = customCommand(51, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        // SlipNumber and Subtotal come at indexes 1 and 2, followed by TaxA to TaxG at indexes 3
        // to 9. The positions are shifted by one compared with command50Variant0Version0.
        FiscalResponse fresponse = new FiscalResponse(10);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);    
        if (tmp.length > 1)   fresponse.put("SlipNumber", tmp[1]);  
        if (tmp.length > 2)   fresponse.put("Subtotal", tmp[2]);
        if (tmp.length > 3)   fresponse.put("TaxA", tmp[3]);
        if (tmp.length > 4)   fresponse.put("TaxB", tmp[4]);    
        if (tmp.length > 5)   fresponse.put("TaxC", tmp[5]);      
        if (tmp.length > 6)   fresponse.put("TaxD", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("TaxE", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("TaxF", tmp[8]); 
        if (tmp.length > 9)   fresponse.put("TaxG", tmp[9]);  
        return fresponse;
    }    
    
  /**
    * Payment info with status (command 53).
    */
    @Override
    public FiscalResponse command53Variant0Version0(String slipType,String ncash) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // Two tab-terminated fields, slip type and then ncash: "0", "1" gives "0\t1\t".
        cmd=cmd+slipType+"\t";
        cmd=cmd+ncash+"\t";
        custom_answer = customCommand(53, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);    
        if (tmp.length > 1)  fresponse.put("Status", tmp[1]); 
        if (tmp.length > 2)  fresponse.put("Amount", tmp[2]); 
        return fresponse;
    }     
    
    @Override
    public FiscalResponse command53Variant0Version1( String slipType,String ncash,String amount) throws IOException, FiscalException, IllegalArgumentException{
        String cmd="";
        String custom_answer = null;
        // Same as the two-argument form plus the amount as a third field. The answer is read the
        // same way into Status and Amount.
        cmd=cmd+slipType+"\t";
        cmd=cmd+ncash+"\t";
        cmd=cmd+amount+"\t";
        custom_answer = customCommand(53, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);    
        if (tmp.length > 1)  fresponse.put("Status", tmp[1]); 
        if (tmp.length > 2)  fresponse.put("Amount", tmp[2]); 
        return fresponse;
    }    
      
    
   /**
    * Print text (command 54).
    */
    @Override
    public FiscalResponse command54Variant0Version0(String InputText,String Bold,String Italic,String DoubleH,String LogoPrint,String Alignment) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        if (getChkInputParams()) {
            // Length-only check: 0 to 42 characters pass and 43 throw.
            if (!InputText.matches("^[\\w|\\W]{0,42}")) throw new IllegalArgumentException("Wrong input data.Input Text must be 0…48 symbols");
            if (!Bold.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
            if (!Italic.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
            if (!DoubleH.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
            // Alignment accepts "0", "1", "2" or empty. The other flags accept "0", "1" or empty.
            if (!Alignment.matches("^[0-2]?$")) throw new IllegalArgumentException("Wrong input data. Alignment-is not (0,1,2)");
        }
        // Six fields in the same order as command42Variant0Version0, without the trailing
        // Condensed field.
        cmd=cmd+InputText+"\t";
        cmd=cmd+Bold+"\t";
        cmd=cmd+Italic+"\t";
        cmd=cmd+DoubleH+"\t";
        cmd=cmd+LogoPrint+"\t";
        cmd=cmd+Alignment+"\t";
        custom_answer = customCommand(54, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);    
        return fresponse;
    }        
    

   /**
    * Receipt info (command 56).
    */
    @Override
    public FiscalResponse command56Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        String custom_answer = null;
        // No payload. The answer is read into SlipNumber, nZrep and nFNum after the error code.
        custom_answer = customCommand(56, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(4);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("SlipNumber", tmp[1]);  
        if (tmp.length > 2)   fresponse.put("nZrep", tmp[2]); 
        if (tmp.length > 3)   fresponse.put("nFNum", tmp[3]); 
        return fresponse;
    }
    
   /**
    * Command 58.
    */
    @Override
    public FiscalResponse command58Variant0Version0(String field1,String field2,String field3,String field4,String field5) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // The five fields go out unchecked and tab-terminated in argument order. Only the error
        // code and SlipNumber are read back.
        cmd=cmd+field1+"\t";
        cmd=cmd+field2+"\t";
        cmd=cmd+field3+"\t";
        cmd=cmd+field4+"\t";
        cmd=cmd+field5+"\t";
        custom_answer = customCommand(58, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("SlipNumber", tmp[1]);  
        return fresponse;
    }    

  /**
    * Print duplicate (command 60).
    */
    @Override
    public FiscalResponse command60Variant0Version0( ) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer = null;
        // Command 60 is sent with an empty payload, and only the error code is read back.
        custom_answer = customCommand(60, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]); 
        return fresponse;
    }    
    
     /**
    * Set date and time (command 61).
    */
    @Override
    public FiscalResponse command61Variant0Version0(String field1) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        if (getChkInputParams()) {
            try {
                // The pattern is a two-digit day, month and year joined by dashes, then a 24-hour
                // time. parse throws ParseException when the text does not start in that shape,
                // and the catch rethrows it as IllegalArgumentException with the parser message
                // appended.
                DateFormat dateformat = new SimpleDateFormat("dd-MM-yy HH:mm:ss");
                dateformat.parse(field1);
            } catch (ParseException ex) {
                throw new IllegalArgumentException("Wrong input data." + ex.getMessage());
            }
        }
        // The parsed value is discarded. field1 itself is sent, tab-terminated, exactly as the
        // caller wrote it.
        cmd = cmd + field1 + "\t";
        String custom_answer = customCommand(61, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
   
   
    /**
    * Get date and time (command 62). Query the system date and time.
    * @return SUCCESS (0,"0 date/time");  OTHERS - Refer to error board
    */
    @Override
    public FiscalResponse command62Variant0Version0() throws IOException, FiscalException, IllegalArgumentException{
        // Four separators let a successful answer split into error code, day, month, year, hour,
        // minute, second and a DST field, matching the keys stored below.
        String custom_answer = null, separator[] = { "\t", " ", ":","-" }, cmd="";
        custom_answer = customCommand(62, cmd);
        String[] tmp = split(custom_answer, separator);
        // A negative error code begins with "-", which is also one of the separators here.
        // Splitting again on tabs alone keeps the whole negative code in tmp[0].
        if (custom_answer.startsWith("-")) tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(8);
        if (tmp.length > 0) {
            fresponse.put("ErrorCode", tmp[0]);
            // The date and time as a single value are stored only when the error code is exactly
            // "0". They are taken from the raw answer minus its first character and the
            // surrounding tabs, not rebuilt from the split parts.
            if (tmp[0].equals("0"))  fresponse.put("dateTime", custom_answer.substring(1, custom_answer.length()).trim());
        }
        // These keys are filled by position only. After the tab-only split of an error answer,
        // whatever fields follow the code land in Day, Month and so on.
        if (tmp.length > 1)  fresponse.put("Day", tmp[1]); 
        if (tmp.length > 2)  fresponse.put("Month", tmp[2]); 
        if (tmp.length > 3)  fresponse.put("Year", tmp[3]);        
        if (tmp.length > 4)  fresponse.put("Hour", tmp[4]); 
        if (tmp.length > 5)  fresponse.put("Min", tmp[5]); 
        if (tmp.length > 6)  fresponse.put("Sec", tmp[6]); 
        if (tmp.length > 7)  fresponse.put("DST", tmp[7]);     
        return fresponse;
    }    
    
    /**
    * Get totals (command 64).
    */
    @Override
    public FiscalResponse command64Variant0Version0(String field1) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        if (getChkInputParams()) {//chk input params
            // Exactly one digit, 0 to 3. The empty string throws here, unlike the optional flags
            // elsewhere in this class.
            if (!field1.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
            }
        }
        // The type is sent as a single tab-terminated field, for example "2\t".
        cmd = cmd + field1 + "\t";
        String custom_answer = customCommand(64, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(11);
        // Eleven positions: nRep at 1, SumA to SumG at 2 to 8, SumSInv at 9 and Date at 10.
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("nRep", tmp[1]);
        if (tmp.length > 2) fresponse.put("SumA", tmp[2]);
        if (tmp.length > 3) fresponse.put("SumB", tmp[3]);
        if (tmp.length > 4) fresponse.put("SumC", tmp[4]);
        if (tmp.length > 5) fresponse.put("SumD", tmp[5]);
        if (tmp.length > 6) fresponse.put("SumE", tmp[6]);
        if (tmp.length > 7) fresponse.put("SumF", tmp[7]);
        if (tmp.length > 8) fresponse.put("SumG", tmp[8]);
        if (tmp.length > 9) fresponse.put("SumSInv", tmp[9]);
        if (tmp.length > 10)fresponse.put("Date", tmp[10]);
        return fresponse;
    }
       
    /**
    * Command 65.
    */
    @Override
    public FiscalResponse command65Variant0Version0(String field1) throws IOException, FiscalException, IllegalArgumentException {
        // cmd is built before the check and carries no trailing tab. The check still runs before
        // anything is sent.
        String cmd=""+field1;
        if (getChkInputParams()) {//chk input params
            if (!field1.matches("^[0-3]$")) {
                throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
            }
        }
        String custom_answer = customCommand(65, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(8);
        // substring(0) returns the whole field, so each value is stored exactly as split. nRep is
        // followed by Sum1 to Sum6.
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0].substring(0));
        if (tmp.length > 1) fresponse.put("nRep", tmp[1].substring(0));
        if (tmp.length > 2) fresponse.put("Sum1", tmp[2].substring(0));
        if (tmp.length > 3) fresponse.put("Sum2", tmp[3].substring(0));
        if (tmp.length > 4) fresponse.put("Sum3", tmp[4].substring(0));
        if (tmp.length > 5) fresponse.put("Sum4", tmp[5].substring(0));
        if (tmp.length > 6) fresponse.put("Sum5", tmp[6].substring(0)); 
        if (tmp.length > 7) fresponse.put("Sum6", tmp[7].substring(0));
        return fresponse;
    }    
    
   /**
    * Command 68.
    */
    @Override
    public FiscalResponse  command68Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        String custom_answer=null, separator[] = {"\t"}; 
        // No payload. The second answer field is stored as ReportsLeft.
        custom_answer = customCommand(68, cmd);
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1) fresponse.put("ReportsLeft", tmp[1]);
        return fresponse; 
    }    
     
   /**
    * Command 69.
    * @param reportType Report type matching _regExReports
    */
    @Override
    public FiscalResponse  command69Variant0Version0(String reportType) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // The pattern is the inherited _regExReports field, and the error text quotes it.
            if (!reportType.matches(_regExReports)) throw new IllegalArgumentException("Wrong input data. Report type is not " + _regExReports);
        }
        // The report type is sent tab-terminated.
        String custom_answer = customCommand(69, reportType+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(28);
        // nRep is followed by TotA to TotF, TotEXEPTAT, TotSInv and VatSInv, at indexes 1 to 10.
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("nRep", tmp[1]);
        if (tmp.length > 2)  fresponse.put("TotA", tmp[2]);
        if (tmp.length > 3)  fresponse.put("TotB", tmp[3]);
        if (tmp.length > 4)  fresponse.put("TotC", tmp[4]);  
        if (tmp.length > 5)  fresponse.put("TotD", tmp[5]); 
        if (tmp.length > 6) fresponse.put("TotE", tmp[6]);  
        if (tmp.length > 7)  fresponse.put("TotF", tmp[7]);
        if (tmp.length > 8)  fresponse.put("TotEXEPTAT", tmp[8]);   
        if (tmp.length > 9)  fresponse.put("TotSInv", tmp[9]); 
        if (tmp.length > 10) fresponse.put("VatSInv", tmp[10]);
    return fresponse;
    }
    
   /**
    * Cash in, Cash out (command 70)
    */
    @Override
    public FiscalResponse  command70Variant0Version0(String type,String amount) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Type is one digit, 0 to 3. Amount allows 1 to 7 integer digits, then an optional dot
            // with 0 to 2 decimals. "12.5", "12." and "9999999.99" pass; ".5" and "12345678"
            // throw.
            if (!type.matches("^[0-3]$")) throw new IllegalArgumentException("Wrong input data. Type  is not [0…3]");
            if (!amount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) throw new IllegalArgumentException("Wrong input data.Check Amount (0.00…9999999.99) ");
        }
        // The payload is type and then amount, each tab-terminated: "0", "50.00" gives
        // "0\t50.00\t".
        String cmd = type +"\t", separator[] = { "\t" }; 
        cmd = cmd + amount +"\t";
        String custom_answer = customCommand(70, cmd);
        String[] tmp = split(custom_answer, separator);
        // The response is created with the split field count. CashSum, CashIn and CashOut follow
        // the error code at indexes 1 to 3.
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)  fresponse.put("CashSum", tmp[1]);
        if (tmp.length > 2)  fresponse.put("CashIn", tmp[2]);
        if (tmp.length > 3)  fresponse.put("CashOut", tmp[3]); 
        return fresponse;
    } 
   
   /**
    * Command 71. The parameter is always validated.
    */
    @Override
    public FiscalResponse  command71Variant0Version0(String infoType) throws IOException, FiscalException, IllegalArgumentException {
        // cmd is built first, but the check below runs whatever getChkInputParams() returns. "7"
        // or an empty string throws before anything is sent.
        String cmd = infoType+"\t";
        if (!infoType.matches("^[0-6]$")) throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0…6)");
        String custom_answer = customCommand(71, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    } 
    
   /**
    * Program serial number and TAX number (command 72)
    */
    @Override
    public FiscalResponse  command72Variant0Version0(String serialNumber, String taxNumber, String field3) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        if (getChkInputParams()) {
            // "." matches any character except line terminators. A serial of up to 10 characters
            // and a tax number of up to 18 pass; longer values throw.
            if (!serialNumber.matches("^.{0,10}$")) throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
            if (!taxNumber.matches("^.{0,18}$")) throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
        }
        cmd = cmd + serialNumber + "\t";
        cmd = cmd + taxNumber + "\t";
        // field3 is appended as a third tab-terminated field, without a check.
        String custom_answer = customCommand(72, cmd + field3 + "\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
    
    @Override
    public FiscalResponse  command74Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        // No payload. The second answer field is stored as StatusBytes, exactly as the printer
        // sent it.
        String custom_answer = customCommand(74, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("StatusBytes", tmp[1]);
        return fresponse;
    }
    
   /**
    * Status receipt (command 76)
    */
    @Override
    public FiscalResponse  command76Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        // After the error code come IsOpen, Number, FnumberRep, FNumber, Items, Amount and Payed,
        // at indexes 1 to 7.
        String custom_answer = customCommand(76, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);   
        if (tmp.length > 1)  fresponse.put("IsOpen", tmp[1]);   
        if (tmp.length > 2)  fresponse.put("Number", tmp[2]); 
        if (tmp.length > 3)  fresponse.put("FnumberRep", tmp[3]);
        if (tmp.length > 4)  fresponse.put("FNumber", tmp[4]);
        if (tmp.length > 5)  fresponse.put("Items", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Amount", tmp[6]);
        if (tmp.length > 7)  fresponse.put("Payed", tmp[7]);
        return fresponse;
    }    
   
   /**
    * Command 80.
    */
    @Override
    public FiscalResponse command80Variant0Version0(String field1,String field2) throws IOException, FiscalException, IllegalArgumentException{
        String cmd = "";
        // Both fields are sent unchecked and tab-terminated. Only the error code is read back.
        cmd=field1+"\t"+field2+"\t";
        String custom_answer = customCommand(80, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode",  tmp[0]); 
        return fresponse;
    }    

   /**
    * Set VAT (Programming VAT classes) (command 83)
    */
    @Override
    public FiscalResponse command83Variant0Version0(String vatAclass, String vatBclass, String vatCclass, String vatDclass, String vatEclass) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        if (getChkInputParams()) {
            // Double.valueOf throws NumberFormatException for text that is not a number. That
            // class extends IllegalArgumentException, so a non-numeric rate fails the same way as
            // an out-of-range one. Bounds are inclusive: "100.02" passes, while "100.03" and
            // "-0.01" throw.
            double a = Double.valueOf(vatAclass);
            if (0.00 > a || a > 100.02) throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
            double b = Double.valueOf(vatBclass);
            if (0.00 > b || b > 100.02) throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
            double c = Double.valueOf(vatCclass);
            if (0.00 > c || c > 100.02) throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
            double d = Double.valueOf(vatDclass);
            if (0.00 > d || d > 100.02) throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");
            double e = Double.valueOf(vatEclass);
            if (0.00 > e || e > 100.02) throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
        }
        // The five rates are sent in A to E order as the caller wrote them, not as the parsed
        // doubles, so "19.00" stays "19.00".
        cmd = vatAclass + "\t";
        cmd = cmd + vatBclass + "\t";
        cmd = cmd + vatCclass + "\t";
        cmd = cmd + vatDclass + "\t";
        cmd = cmd + vatEclass + "\t";
        String custom_answer = customCommand(83, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        // The second answer field is stored as RemainingChanges.
        if (tmp.length > 1)  fresponse.put("RemainingChanges", tmp[1]);
        return fresponse;
    }    

   /**
    * Print barcode (command 84), type 1
    */
    @Override
    public FiscalResponse  command84Variant0Version0(String barcode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // Type 1 takes exactly eight digits. The type number leads the payload: "1\t", then
            // the digits and a closing tab.
            if (!barcode.matches("^\\d{8}$")) throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 8 digits");
        }
        String cmd = "1\t"+barcode;
        String custom_answer = customCommand(84, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }   

   /**
    * Print barcode (command 84), type 2
    */
    @Override
    public FiscalResponse  command84Variant0Version1(String barcode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // Type 2 takes exactly thirteen digits and is sent as "2\t", the digits and a tab.
            if (!barcode.matches("^\\d{13}$")) throw new IllegalArgumentException("Wrong input data. Barcode Data must contain only 13 digits");
        }
        String cmd = "2\t"+barcode;
        String custom_answer = customCommand(84, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }     

   /**
    * Print barcode (command 84), type 3
    */
    @Override
    public FiscalResponse  command84Variant0Version2(String barcode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // Type 3 takes 3 to 31 characters in the code range 0x20 to 0x7F. A tab or any
            // non-ASCII letter throws.
            if (!barcode.matches("^[\\x20-\\x7F]{3,31}$")) throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 31 symbols");
        }
        String cmd = "3\t"+barcode;
        String custom_answer = customCommand(84, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }  

   /**
    * Print barcode (command 84), type 4
    */
    @Override
    public FiscalResponse  command84Variant0Version3(String barcode) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // Type 4 allows 3 to 279 characters in the same range.
            if (!barcode.matches("^[\\x20-\\x7F]{3,279}$")) throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
        }
        String cmd = "4\t"+barcode;
        String custom_answer = customCommand(84, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }  
    
   /**
    * Print barcode (command 84), type 4 with an extra field
    */
    @Override
    public FiscalResponse  command84Variant1Version3(String barcode,String suffix) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            if (!barcode.matches("^[\\x20-\\x7F]{3,279}$")) throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
        }
        String cmd = "4\t"+barcode;
        // Same check and type as command84Variant0Version3, with suffix sent unchecked as a third
        // field: barcode "ABC" with suffix "X" gives "4\tABC\tX\t".
        String custom_answer = customCommand(84, cmd+"\t"+suffix+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
    
  /**
    * Command 86.
    */
    @Override
    public FiscalResponse command86Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Empty payload. The second field is stored under "DateTime " with a trailing space in the
        // key, so lookups must include that space.
        String custom_answer = customCommand(86, ""), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("DateTime ", tmp[1]);
    return fresponse;
    }
    
   /**
    * Get sales for item group (command 87).
    */
    @Override
    public FiscalResponse command87Variant0Version0(String groupNumber) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = groupNumber+"\t";
        if (getChkInputParams()) {
            // Zero to two digits: "", "7" and "99" pass, "100" throws. An empty group number is
            // sent as a lone tab.
            if (!groupNumber.matches("^[0-9]{0,2}$")) throw new IllegalArgumentException("Wrong input data.Number of item group (0…99)");
        }
        String custom_answer = customCommand(87, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(8);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        // The answer is read into TotSales, TotSum and Name at indexes 1 to 3.
        if (tmp.length > 1) fresponse.put("TotSales", tmp[1]);
        if (tmp.length > 2) fresponse.put("TotSum", tmp[2]);
        if (tmp.length > 3) fresponse.put("Name", tmp[3]);
    return fresponse;
    }

   /**
    * Get sales for department (command 88).
    */
    @Override
    public FiscalResponse command88Variant0Version0( String departmentNumber) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = departmentNumber+"\t";
        if (getChkInputParams()) {
            // Same zero-to-two-digit rule as the item group number in command87Variant0Version0.
            if (!departmentNumber.matches("^[0-9]{0,2}$")) throw new IllegalArgumentException("Wrong input data.Number of department (0…99)");
        }
        String custom_answer = customCommand(88, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(6);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("TotSales", tmp[1]);
        if (tmp.length > 2) fresponse.put("TotSum", tmp[2]);
        if (tmp.length > 3) fresponse.put("Name", tmp[3]);
    return fresponse;
    }    
    
  /**
    * Write or read test (command 89). The answer is split on commas.
    */
    @Override
    public FiscalResponse command89Variant0Version0(String testMode) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = testMode+"\t";
        if (getChkInputParams()) {
            // Exactly "0" or "1". Empty throws.
            if (!testMode.matches("^[0-1]$")) throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
        }
        String custom_answer = customCommand(89, cmd), separator[] = {","};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        // Because the split is on commas, ErrorCode holds everything before the first comma and
        // Records holds the next part.
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("Records", tmp[1]);
    return fresponse;
    }    
    
  /**
    * Read firmware version (command 90)
    */
    @Override
    public FiscalResponse command90Variant0Version0(String calCrc) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = calCrc+"\t";
        if (getChkInputParams()) {
            // Only "1" or the empty string pass. Either one is sent tab-terminated.
            if (!calCrc.matches("^[1]?$")) throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");
        }
        String custom_answer = customCommand(90, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(8);
        // The answer gives Name, FwRev, FwDate, FwTime, Checksum, Sw and SerialNumber at indexes 1
        // to 7.
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("Name", tmp[1]);
        if (tmp.length > 2)  fresponse.put("FwRev", tmp[2]);
        if (tmp.length > 3)  fresponse.put("FwDate", tmp[3]);
        if (tmp.length > 4)  fresponse.put("FwTime", tmp[4]);
        if (tmp.length > 5)  fresponse.put("Checksum", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Sw", tmp[6]);
        if (tmp.length > 7)  fresponse.put("SerialNumber", tmp[7]);
    return fresponse;
    }
    
  /**
    * Read device info (command 90)
    */
    @Override
    public FiscalResponse command90Variant0Version1( ) throws IOException, FiscalException, IllegalArgumentException {
        // The fixed argument "#" takes the place of calCrc. The answer is read into the device
        // keys from DevType to BootloaderVer instead of firmware keys.
        String cmd = "#\t";
        String custom_answer = customCommand(90, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(10);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("DevType", tmp[1]);
        if (tmp.length > 2)  fresponse.put("Country", tmp[2]);
        if (tmp.length > 3)  fresponse.put("DevName", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Major", tmp[4]);
        if (tmp.length > 5)  fresponse.put("Minor", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Build", tmp[6]);
        if (tmp.length > 7)  fresponse.put("DevNumber", tmp[7]);
        // These two keys end in one and two spaces respectively, and callers must use them exactly
        // as written.
        if (tmp.length > 8) fresponse.put("HardwareVer ", tmp[8]);
        if (tmp.length > 9) fresponse.put("BootloaderVer  ", tmp[9]);
        return fresponse;
    }    
   /**
    * Read country (command 91)
    */
    @Override
    public FiscalResponse command91Variant0Version0(String country ) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        // An empty country sends an empty payload with no tab, and a non-empty one is sent
        // tab-terminated. A null argument throws NullPointerException at length().
        cmd = country.length() > 0 ? country+"\t" : "";
        String custom_answer = customCommand(91, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("Country", tmp[1]);
    return fresponse;
    }
    
  /**
    * Command 92.
    */
    @Override
    public FiscalResponse command92Variant0Version0(String data ) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        // data is sent unchecked as one tab-terminated field.
        cmd=data+"\t";
        String custom_answer = customCommand(92, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
    return fresponse;
    }
    
  /**
    * Command 94 with date range.
    */
    @Override
    public FiscalResponse command94Variant0Version0(String field1,String fromDate,String toDate) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {
             // Both dates are optional, and empty passes. Otherwise the form is a day 1 to 31 with
             // an optional leading zero, a dash, a month 1 to 12 likewise, a dash and exactly two
             // year digits. "7" or "07" pass as a day; "32" and "00" do not.
             if (!fromDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
            if (!toDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$")) throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
        }
        // field1 goes first, unchecked, then both dates. Empty dates become empty fields.
        cmd=cmd+field1+"\t";
        cmd=cmd+fromDate+"\t";
        cmd=cmd+toDate+"\t";
        String custom_answer = customCommand(94, cmd), separator[] = new String[]{"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0] );
        return fresponse;
    }
        
  /**
    * Command 94, option 3.
    */
    @Override
    public FiscalResponse command94Variant1Version0( ) throws IOException, FiscalException, IllegalArgumentException {
        // Option 3 followed by two empty fields, that is "3" and three tabs. The second answer
        // field comes back as TextData.
        String cmd ="3\t\t\t";
        getChkInputParams();
        String custom_answer = customCommand(94, cmd), separator[] = new String[]{"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("TextData", tmp[1]);
        return fresponse;
    }    
        
   /**
    * Print detailed/short report (command 95).
    */
    @Override
    public FiscalResponse command95Variant0Version0(String reportType, String firstBlock, String last) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        if (getChkInputParams()) {
            // Under matches() this accepts "0", "1", "10" or "11" as whole strings.
            if (!reportType.matches("^[0-1]|10|11$")) throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
            // Each block number may be empty or any run of digits.
            if (!firstBlock.matches("^\\d*$")) throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
           if (!last.matches("^\\d*$")) throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
        }
        // The payload is report type, first block and last block, each tab-terminated: "0", "1",
        // "5" gives "0\t1\t5\t".
        cmd = "" + reportType;
        cmd = cmd + "\t";
        cmd = cmd + firstBlock;
        cmd = cmd + "\t";
        cmd = cmd + last;
        cmd = cmd + "\t";
        String custom_answer = customCommand(95, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }

  /**
    * Command 95, option 3.
    */
    @Override
    public FiscalResponse command95Variant0Version2( ) throws IOException, FiscalException, IllegalArgumentException {
        // Same fixed option-3 payload as command94Variant1Version0, but sent as command 95.
        String cmd ="3\t\t\t";
        String custom_answer = customCommand(95, cmd), separator[] = new String[]{"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("TextData", tmp[1]);
        return fresponse;
    }    
    
  /**
    * Get TAX number (command 99).
    */
    @Override
    public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        // No payload. The second answer field is stored as TAXnumber.
        String custom_answer = customCommand(99, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("TAXnumber", tmp[1]);
        return fresponse;
    }

  /**
    * Get error message (command 100).
    */
    @Override
    public FiscalResponse command100Variant0Version0(String errorCode) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        String custom_answer = null;
        if (getChkInputParams()) {//chk input params
            // A minus sign and then up to eight digits. "-1" and "-12345678" pass, and "-" alone
            // also passes; "5" and "-123456789" throw.
            if (!errorCode.matches("^-[\\d]{0,8}$")) throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
        }
        // The code is sent without a trailing tab. Answer index 1 is stored as Code and index 2
        // under "ErrorMessage ", whose key ends with a space.
        cmd = cmd + errorCode;
        custom_answer = customCommand(100, cmd);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("Code", tmp[1]);
        if (tmp.length > 2)  fresponse.put("ErrorMessage ", tmp[2]);
        return fresponse;
    }    
    
  /**
    * Change operator's password (command 101).
    * @param operator Operator number (1÷30), 0 - logged in operator
    * @param password Operator's password, may be null
    */
    @Override
    public FiscalResponse command101Variant0Version0(String operator, String password, String newPassword) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
            // Under matches() the alternatives accept "0", the logged-in operator, or 1 to 30 with
            // an optional leading zero. "31" throws.
            if (!operator.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) throw new IllegalArgumentException("Wrong input data .Operator number is not [1…30]");
            // password is checked only when it is non-null. Both passwords must be 4 to 8 digits.
            if (password != null) if (!password.matches("^[\\d]{4,8}$")) throw new IllegalArgumentException("Wrong input data .Operator password is not ascii string of digits. Length from 4…8;");
            if (!newPassword.matches("^[\\d]{4,8}$")) throw new IllegalArgumentException("Wrong input data .Operator password is not  ascii string of digits. Length from 4…8;");
        }
        String cmd = "";
        cmd = cmd + operator;
        cmd = cmd + "\t";
        // A null password becomes an empty field: operator "0", null, "1234" gives "0\t\t1234\t".
        cmd = cmd + (password == null ? "" : password);
        cmd = cmd + "\t";
        cmd = cmd + newPassword;
        cmd = cmd + "\t";
        String custom_answer = customCommand(101, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }        

   /**
    * Sums by VAT group (command 103).
    */
    @Override
    public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "";
        // No payload. After the error code come SumVATA to SumVATF, SumEXCEPTAT and Inv, at
        // indexes 1 to 8.
        String custom_answer = customCommand(103, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("SumVATA", tmp[1]);
        if (tmp.length > 2)   fresponse.put("SumVATB", tmp[2]);
        if (tmp.length > 3)   fresponse.put("SumVATC", tmp[3]);
        if (tmp.length > 4)   fresponse.put("SumVATD", tmp[4]);
        if (tmp.length > 5)   fresponse.put("SumVATE", tmp[5]);
        if (tmp.length > 6)   fresponse.put("SumVATF", tmp[6]);
        if (tmp.length > 7)   fresponse.put("SumEXCEPTAT", tmp[7]);
        if (tmp.length > 8)   fresponse.put("Inv", tmp[8]);
        return fresponse;
  }   
    
  /**
    * Clears operators (command 105).
    */
    @Override
    public FiscalResponse command105Variant0Version0(String firstOperator,String lastOperator,String deleteReg) throws IOException, FiscalException, IllegalArgumentException{
        String cmd = "";
        if (getChkInputParams()) {
            // Each operator bound may be empty or 1 to 30. deleteReg may be empty, "0" or "1".
            if (!firstOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) throw new IllegalArgumentException("Wrong input data.First operator is not (1…30)");
            if (!lastOperator.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) throw new IllegalArgumentException("Wrong input data.Last operator is not (1…30)");
            if (!deleteReg.matches("^[0-1]?$")) throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
        }
        // First operator, last operator and the clear flag, each tab-terminated: "1", "30", "1"
        // gives "1\t30\t1\t".
        cmd=cmd+firstOperator;
        cmd=cmd+"\t";
        cmd=cmd+lastOperator;
        cmd=cmd+"\t";
        cmd=cmd+deleteReg;
        cmd=cmd+"\t";
        String custom_answer = customCommand(105, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    } 
    
  /**
    * Open drawer (command 106).
    * @param impulseLength The length of the impulse in milliseconds.
    */
    @Override
    public FiscalResponse command106Variant0Version0(String impulseLength) throws IOException, FiscalException, IllegalArgumentException {

        if (getChkInputParams()) {//chk input params
            // parseInt throws NumberFormatException, which is an IllegalArgumentException, for
            // non-numeric text. Only the upper bound is compared, so "65535" passes and "65536"
            // throws.
            if (Integer.parseInt(impulseLength) > 65535) throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0…65535)");
        }        
        // The impulse length is sent as a single tab-terminated field.
        String custom_answer = customCommand(106, impulseLength+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
       
  /**
    * Get items info (command 107, "I")
    */
    @Override
    public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException{
        String custom_answer =customCommand(107, "I\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(4);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);   
        if (tmp.length > 1)  fresponse.put("Total", tmp[1]);   
        if (tmp.length > 2)  fresponse.put("Prog", tmp[2]); 
        if (tmp.length > 3)  fresponse.put("NameLen", tmp[3]);      
        return fresponse;
    }
    
    @Override
     public FiscalResponse command107Variant1Version0(String itemnumber,String VatGroup,String department, String stockgroup, String pricetype
            , String price, String field6, String stockQuantity, String barcode1, String barcode2, String barcode3, String barcode4, String ItrmName, String unitName) throws IOException, FiscalException, IllegalArgumentException {

        // The checks sit in a try so that a NumberFormatException from parseInt is rethrown as an
        // IllegalArgumentException with one fixed message. The pattern checks throw
        // IllegalArgumentException directly, and the catch does not touch them.
        if (getChkInputParams()) {
            try {
                // "100000" passes and "100001" throws.
                if ( Integer.parseInt(itemnumber) > 100000) throw new IllegalArgumentException("Wrong input data. Item number is not range (1…100000)");
                // One character, "1" to "7" or "A" to "G". Under matches() each alternative covers
                // the whole string.
                if (!VatGroup.matches("^[1-7]|[A-G]$")) throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'…'G';");
                // Department and stock group each take one or two digits. Empty throws for both.
                if (!department.matches("^[0-9]{1,2}$")) throw new IllegalArgumentException("Wrong input data. Department is not (0…99)");
                if (!stockgroup.matches("^[0-9]{1,2}$")) throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1…99)"); 
                if (!pricetype.matches("^[0|1|2]$")) throw new IllegalArgumentException("Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
                // Up to 7 integer digits, an optional dot and up to 2 decimals. "1234567.89", "5"
                // and "5." pass; "12345678" and "1.234" fail. The amount check in command 70 uses
                // a similar pattern.
                if (!price.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$")) throw new IllegalArgumentException("Wrong input data.Check price ( 0.00…9999999.99 )");
                // Up to five integer digits, an optional dot and up to three decimals. "99999.999"
                // and "0.001" pass; "123456.7" throws.
                if (!stockQuantity.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$")) throw new IllegalArgumentException("Wrong input data.Check Stock quantity ( 0.001…99999.999 ) ");
                // Any characters except line terminators, at most 72 of them.
                if (!ItrmName.matches("^.{0,72}$")) throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
                // "0" to "19" pass; "20" throws.
                if (!unitName.matches("^[0|1]?[0-9]$")) throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
                // Each of the four barcodes may be empty or up to 13 digits. One bad barcode fails
                // the whole call.
                if ((!barcode1.matches("^\\d{0,13}$")) || (!barcode2.matches("^\\d{0,13}$")) || (!barcode3.matches("^\\d{0,13}$")) || (!barcode4.matches("^\\d{0,13}$")))
                        throw new IllegalArgumentException("Wrong input data.Check Barcode X ( up to 13 digits );"); 

            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("Wrong input data.Check number format!");
            }
        }
         
         // Option P leads, then fourteen tab-terminated fields in this fixed order. field6 is
         // never checked and is sent as given.
         String cmd = "P\t";
         cmd = cmd + itemnumber +"\t";
         cmd = cmd + VatGroup +"\t";
         cmd = cmd + department +"\t";
         cmd = cmd + stockgroup +"\t";
         cmd = cmd + pricetype +"\t";
         cmd = cmd + price +"\t";
         cmd = cmd + field6 +"\t";
         cmd = cmd + stockQuantity +"\t";
         cmd = cmd + barcode1 +"\t";
         cmd = cmd + barcode2 +"\t";
         cmd = cmd + barcode3 +"\t";
         cmd = cmd + barcode4 +"\t";
         cmd = cmd + ItrmName +"\t";
         cmd = cmd + unitName +"\t";
         
         String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
         String[] tmp = split(custom_answer, separator);
         FiscalResponse fresponse = new FiscalResponse(tmp.length);
         if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
         return fresponse;
     }
     
    @Override    
    public FiscalResponse command107Variant2Version0(String PLUNumber, String stockLevel) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            try {
                // PLUNumber is compared against getMaxProgrammablePLU(), which is 3000 in this
                // class: "3000" passes and "3001" throws. stockLevel allows six integer digits and
                // three decimals.
                if (Integer.parseInt(PLUNumber) > getMaxProgrammablePLU()) throw new IllegalArgumentException("Wrong input data. Item number is not range:1-" + String.valueOf(getMaxProgrammablePLU()));
                if (!stockLevel.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$")) throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000…999999.999 )");
            } catch (NumberFormatException ex) {throw new IllegalArgumentException("Wrong input data.Check number format!");}
        }
        // Option A with the PLU and stock level: "12", "5.5" gives "A\t12\t5.5\t".
        String cmd = "A\t" + PLUNumber + "\t";
        cmd = cmd + stockLevel + "\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
    
   /**
    * Delete items (command 107, "D")
    * if firstItem=A - delete all items
    */
    @Override
    public FiscalResponse command107Variant3Version0(String firstItem,String lastItem) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {//chk input params
        // firstItem is either "A" or one to six digits. lastItem may be empty or up to six digits.
        if (!firstItem.matches("^A|[\\d]{1,6}$")) throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1…100000),or 'A'-erase all items");
        if (!lastItem.matches("^[\\d]{0,6}$")) throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1…10000)");
        }
        // Option D, first and last item. "A" with an empty last item gives "D\tA\t\t".
        String cmd ="D\t";
        cmd = cmd + firstItem +"\t";
        cmd = cmd + lastItem +"\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
     
   /**
    * Read item by number (command 107, "R")
    */
    @Override
    public FiscalResponse command107Variant4Version0(String firstPlu) throws IOException, FiscalException, IllegalArgumentException {
        // Option R with the PLU. Answer fields 1 to 15 are read into the sixteen keys from PLU to
        // Unit, in the order tax group, department, group, price type, price, turnover,
        // quantities, four barcodes, name and unit.
        String cmd = "R\t";
        cmd = cmd + firstPlu + "\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(16);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("PLU", tmp[1]);
        if (tmp.length > 2)  fresponse.put("TaxGr", tmp[2]);
        if (tmp.length > 3)  fresponse.put("Dep", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Group", tmp[4]);
        if (tmp.length > 5)  fresponse.put("PriceType", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Price", tmp[6]);
        if (tmp.length > 7)  fresponse.put("Turnover", tmp[7]);
        if (tmp.length > 8)  fresponse.put("SoldQty", tmp[8]);
        if (tmp.length > 9)  fresponse.put("StockQty", tmp[9]);
        if (tmp.length > 10)  fresponse.put("Bar1", tmp[10]);
        if (tmp.length > 11)  fresponse.put("Bar2", tmp[11]);
        if (tmp.length > 12)  fresponse.put("Bar3", tmp[12]);
        if (tmp.length > 13)  fresponse.put("Bar4", tmp[13]);
        if (tmp.length > 14)  fresponse.put("Name", tmp[14]);
        if (tmp.length > 15)  fresponse.put("Unit", tmp[15]);
        return fresponse;
    }
    
    @Override
    public FiscalResponse command107Variant5Version0(String pluNumber, String readMode) throws IOException, FiscalException, IllegalArgumentException{
        // No option letter is prepended here. The PLU number and readMode are the first two fields
        // exactly as given, and the answer uses the same sixteen keys as
        // command107Variant4Version0.
        String cmd = pluNumber + "\t";
        cmd = cmd + readMode + "\t";
        
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(16);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("PLU", tmp[1]);
        if (tmp.length > 2) fresponse.put("TaxGr", tmp[2]);
        if (tmp.length > 3) fresponse.put("Dep", tmp[3]);
        if (tmp.length > 4) fresponse.put("Group", tmp[4]);
        if (tmp.length > 5) fresponse.put("PriceType", tmp[5]);
        if (tmp.length > 6) fresponse.put("Price", tmp[6]);
        if (tmp.length > 7) fresponse.put("Turnover", tmp[7]);
        if (tmp.length > 8) fresponse.put("SoldQty", tmp[8]);
        if (tmp.length > 9) fresponse.put("StockQty", tmp[9]);
        if (tmp.length > 10) fresponse.put("Bar1", tmp[10]);
        if (tmp.length > 11) fresponse.put("Bar2", tmp[11]);
        if (tmp.length > 12) fresponse.put("Bar3", tmp[12]);
        if (tmp.length > 13) fresponse.put("Bar4", tmp[13]);
        if (tmp.length > 14) fresponse.put("Name", tmp[14]);
        if (tmp.length > 15) fresponse.put("Unit", tmp[15]);
        return fresponse;  
    }    
     
   /**
    * Read next item (command 107, "N")
    */
    @Override
    public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Option N with no argument. The answer is read into the same key layout as the R read.
        String cmd="N\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(16);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("PLU", tmp[1]); 
        if (tmp.length > 2)  fresponse.put("TaxGr", tmp[2]);
        if (tmp.length > 3)  fresponse.put("Dep", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Group", tmp[4]);
        if (tmp.length > 5)  fresponse.put("PriceType", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Price", tmp[6]);
        if (tmp.length > 7)  fresponse.put("Turnover", tmp[7]);
        if (tmp.length > 8)  fresponse.put("SoldQty", tmp[8]);
        if (tmp.length > 9)  fresponse.put("StockQty", tmp[9]);
        if (tmp.length > 10)  fresponse.put("Bar1", tmp[10]);
        if (tmp.length > 11)  fresponse.put("Bar2", tmp[11]);
        if (tmp.length > 12)  fresponse.put("Bar3", tmp[12]);
        if (tmp.length > 13)  fresponse.put("Bar4", tmp[13]);
        if (tmp.length > 14)  fresponse.put("Name", tmp[14]);
        if (tmp.length > 15)  fresponse.put("Unit", tmp[15]);
    return fresponse;
    }
      
    @Override
    public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException {
        // Lower-case n, a different option letter from N, read into the same sixteen keys.
        String cmd="n\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(16);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("PLU", tmp[1]); 
        if (tmp.length > 2)  fresponse.put("TaxGr", tmp[2]);
        if (tmp.length > 3)  fresponse.put("Dep", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Group", tmp[4]);
        if (tmp.length > 5)  fresponse.put("PriceType", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Price", tmp[6]);
        if (tmp.length > 7)  fresponse.put("Turnover", tmp[7]);
        if (tmp.length > 8)  fresponse.put("SoldQty", tmp[8]);
        if (tmp.length > 9)  fresponse.put("StockQty", tmp[9]);
        if (tmp.length > 10)  fresponse.put("Bar1", tmp[10]);
        if (tmp.length > 11)  fresponse.put("Bar2", tmp[11]);
        if (tmp.length > 12)  fresponse.put("Bar3", tmp[12]);
        if (tmp.length > 13)  fresponse.put("Bar4", tmp[13]);
        if (tmp.length > 14)  fresponse.put("Name", tmp[14]);
        if (tmp.length > 15)  fresponse.put("Unit", tmp[15]);
    return fresponse;
    }    
    
    @Override
    public FiscalResponse command107Variant9Version0(String barcodeData) throws IOException, FiscalException, IllegalArgumentException{
        // Option X with the barcode data. The second answer field is stored as PLU.
        String cmd = "X\t"+barcodeData+"\t";
        String custom_answer = customCommand(107, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1) fresponse.put("PLU", tmp[1]);
        return fresponse;
    }
       
   /**
    * Get amounts from payment types (command 110).
    */
    @Override
    public FiscalResponse  command110Variant0Version0(String field1) throws IOException, FiscalException, IllegalArgumentException {
        String cmd=""+field1;
        if (getChkInputParams()) {//chk input params
            // "0", "1" or empty. An empty type sends a lone tab.
            if (!field1.matches("^[0-1]?$")) {
                throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");
            }
        }
        cmd=cmd+"\t";
        String custom_answer = customCommand(110, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(8);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        // Pay1 to Pay9 sit at indexes 1 to 9 and ForeignPay at index 10.
        if (tmp.length > 1)   fresponse.put("Pay1", tmp[1]);
        if (tmp.length > 2)   fresponse.put("Pay2", tmp[2]);
        if (tmp.length > 3)   fresponse.put("Pay3", tmp[3]);
        if (tmp.length > 4)   fresponse.put("Pay4", tmp[4]);  
        if (tmp.length > 5)   fresponse.put("Pay5", tmp[5]);    
        if (tmp.length > 6)   fresponse.put("Pay6", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("Pay7", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("Pay8", tmp[8]);  
        if (tmp.length > 9)   fresponse.put("Pay9", tmp[9]);   
        if (tmp.length > 10)   fresponse.put("ForeignPay", tmp[10]);  
        return fresponse;
    } 
    
    @Override
    public FiscalResponse  command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 2. The answer is read into Num and Sum.
        String cmd="2\t";
        String custom_answer = customCommand(110, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(3);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)   fresponse.put("Num", tmp[1]);
        if (tmp.length > 2)   fresponse.put("Sum", tmp[2]);
        return fresponse;
    }    
    
    @Override
    public FiscalResponse  command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 3. Eight answer fields, in count and sum pairs, are stored under the q and
        // s keys below.
        String cmd="3\t";
        String custom_answer = customCommand(110, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(9);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)   fresponse.put("qSur", tmp[1]);
        if (tmp.length > 2)   fresponse.put("sSur", tmp[2]);
        if (tmp.length > 3)   fresponse.put("qDis", tmp[3]);
        if (tmp.length > 4)   fresponse.put("sDis", tmp[4]);  
        if (tmp.length > 5)   fresponse.put("qDisPlu", tmp[5]);    
        if (tmp.length > 6)   fresponse.put("sDisPlu", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("qDisStl", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("sDisStl", tmp[8]);  
        return fresponse;
    }        
    
    @Override
    public FiscalResponse  command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 4. Two count and sum pairs are stored as qVoid, sVoid, qAnul and sAnul.
        String cmd="4\t";
        String custom_answer = customCommand(110, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(5);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)   fresponse.put("qVoid", tmp[1]);
        if (tmp.length > 2)   fresponse.put("sVoid", tmp[2]);
        if (tmp.length > 3)   fresponse.put("qAnul", tmp[3]);
        if (tmp.length > 4)   fresponse.put("sAnul", tmp[4]);      
        return fresponse;
    }    
    
    @Override
    public FiscalResponse  command110Variant0Version4() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 5. Four count and sum pairs, for CashIn1, CashOut1, CashIn2 and CashOut2,
        // fill indexes 1 to 8.
        String cmd="5\t";
        String custom_answer = customCommand(110, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(9);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)   fresponse.put("qCashIn1", tmp[1]);
        if (tmp.length > 2)   fresponse.put("sCashIn1", tmp[2]);
        if (tmp.length > 3)   fresponse.put("qCashOut1", tmp[3]);
        if (tmp.length > 4)   fresponse.put("sCashOut1", tmp[4]);  
        if (tmp.length > 5)   fresponse.put("qCashIn2", tmp[5]);    
        if (tmp.length > 6)   fresponse.put("sCashIn2", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("qCashOut2", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("sCashOut2", tmp[8]);  
        return fresponse;
    }    
    
   /**
    * Command 111 with a PLU range.
    */
    @Override
    public FiscalResponse command111Variant0Version0(String field1,String field2,String field3) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // The patterns limit the digit count only: one to four digits for the first PLU, zero
            // to four for the last.
            if (!field2.matches("^[\\d]{1,4}$")) throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-"+String.valueOf(getMaxProgrammablePLU()) );
            if (!field3.matches("^[\\d]{0,4}$")) throw new IllegalArgumentException("Wrong input data.Check lastPLU:1"+String.valueOf(getMaxProgrammablePLU()) );
        }
        // field1 goes first, unchecked, then the two PLU bounds, each tab-terminated.
        cmd=cmd+field1;
        cmd=cmd+"\t";
        cmd=cmd+field2;
        cmd=cmd+"\t";
        cmd=cmd+field3;
        cmd=cmd+"\t";
        String custom_answer = customCommand(111, cmd);
        FiscalResponse fresponse = new FiscalResponse(1);
        String[] tmp = split(custom_answer, new String[]{"\t"});
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);      
        return fresponse;
    }     
    
   /**
    * Operator report data (command 112).
    */
    @Override
    public FiscalResponse command112Variant0Version0(String operatorCode,String receiptType) throws IOException, FiscalException, IllegalArgumentException {
        String cmd="";
        if (getChkInputParams()) {//chk input params
            // Operator 1 to 30 with an optional leading zero; here "0" and empty throw. The
            // receipt type may be empty or 0 to 3.
            if (!operatorCode.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) throw new IllegalArgumentException("Wrong input data. Operator code is not [1…30]");
            if (!receiptType.matches("^[0-3]?$")) throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0…3]");
        }
        cmd=cmd+operatorCode;
        cmd=cmd+"\t";
        cmd=cmd+receiptType;
        cmd=cmd+"\t";
        String custom_answer = customCommand(112, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(14);
        // Num and Sum are followed by count and sum pairs from qSur to sVoid at indexes 3 to 12.
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);  
        if (tmp.length > 1)   fresponse.put("Num", tmp[1]);
        if (tmp.length > 2)   fresponse.put("Sum", tmp[2]);
        if (tmp.length > 3)   fresponse.put("qSur", tmp[3]);
        if (tmp.length > 4)   fresponse.put("sSur", tmp[4]);  
        if (tmp.length > 5)   fresponse.put("qDis", tmp[5]);    
        if (tmp.length > 6)   fresponse.put("sDis", tmp[6]); 
        if (tmp.length > 7)   fresponse.put("qSurVal", tmp[7]); 
        if (tmp.length > 8)   fresponse.put("sSurVal", tmp[8]);  
        if (tmp.length > 9)   fresponse.put("qDisVal", tmp[9]); 
        if (tmp.length > 10)   fresponse.put("sDisVal", tmp[10]); 
        if (tmp.length > 11)   fresponse.put("qVoid", tmp[11]);  
        if (tmp.length > 12)   fresponse.put("sVoid", tmp[12]);
        // The qAnul and sAnul keys end with a space, and lookups must include it.
        if (tmp.length > 13)   fresponse.put("qAnul ", tmp[13]);
        if (tmp.length > 14)   fresponse.put("sAnul ", tmp[14]);
    return fresponse;
    }   
    
    /**
     * Builds "name\tindex\t\t" from the enum constant's name(): Header with index "3" gives
     * "Header\t3\t\t". It sends this as command 255 and keeps the error code and the value at
     * index 1 as VarValue.
     */
    protected FiscalResponse read(cmd255Name cmd255TypeArg, String varIndex) throws FiscalException, IOException {
        String cmd = cmd255TypeArg.name(), separator[] = { "\t" };
        cmd = cmd + "\t" + varIndex + "\t\t";
        String answerStr = customCommand(255, cmd);
        String[] tmp = split(answerStr, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("VarValue", tmp[1]);
        return fresponse;
    }    
   
    /**
     * Builds "name\tindex\tvalue\t" and sends it as command 255: CurrNameLocal, "0", "EUR" gives
     * "CurrNameLocal\t0\tEUR\t". A null varValue throws NullPointerException at length().
     */
    protected FiscalResponse write(cmd255Name cmd255TypeArg, String varIndex, String varValue) throws FiscalException, IOException {
        // an empty value is sent as a single space
        String varValue_ = varValue.length() == 0 ? " " : varValue;
        String cmd = cmd255TypeArg.name(), separator[] = { "\t" };
        // After the single-space substitution the value slot is never empty, unlike the blank slot
        // that read sends.
        cmd = cmd + "\t" + varIndex + "\t" + varValue_ + "\t";
        String answerStr = customCommand(255, cmd);
        String[] tmp = split(answerStr, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("VarValue", tmp[1]);
        return fresponse;
    }
        
  /**
    * Write variables (command 255)
    */
    @Override
    public FiscalResponse Command255Write(cmd255Name cmd255TypeArg, String varIndex, String varValue) throws FiscalException, IOException {
        // Every branch ends in write, including default, so enum names not listed are written too.
        // Listed branches differ only where a check runs first, and only while input checks are
        // on.
        switch (cmd255TypeArg) {
            case FpComPort: return write(cmd255TypeArg,varIndex, varValue);
            case FpComBaudRate: return write(cmd255TypeArg,varIndex, varValue);
            case ComPortDevice: return write(cmd255TypeArg,varIndex, varValue);
            case ComPortBaudRate: return write(cmd255TypeArg,varIndex, varValue);
            case ComPortProtocol: return write(cmd255TypeArg,varIndex, varValue);
            case BthDiscoverability: return write(cmd255TypeArg,varIndex, varValue);
            case BthPairing: return write(cmd255TypeArg,varIndex, varValue);
            case BthPinCode: return write(cmd255TypeArg,varIndex, varValue);
            case BthAddress: return write(cmd255TypeArg,varIndex, varValue);            
            case BaCrodeHeight: return write(cmd255TypeArg,varIndex, varValue);            
            case BarcodeName: return write(cmd255TypeArg,varIndex, varValue); 
            case TimeOutBeforePrintFlush: return write(cmd255TypeArg,varIndex, varValue); 
            case NetInterfaceToUse: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrLogNumber: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrWithoutPasswords: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrAskForPassword: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrAskForVoidPassword: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrConnectedOperReport: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrConnectedDeptReport: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrConnectedPluSalesReport: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrConnectedGroupsReport: return write(cmd255TypeArg,varIndex, varValue); 
            case EcrConnectedCashReport : return write(cmd255TypeArg,varIndex, varValue);             
            case EcrPluDailyClearing : return write(cmd255TypeArg,varIndex, varValue); 
            case EcrOnlyAdminOpenShift : return write(cmd255TypeArg,varIndex, varValue); 
            case EcrSafeOpening : return write(cmd255TypeArg,varIndex, varValue); 
            case EcrEnableForeign : return write(cmd255TypeArg,varIndex, varValue);             
            case EcrScaleBarMask : return write(cmd255TypeArg,varIndex, varValue); 
            case EcrNumberBarcode : return write(cmd255TypeArg,varIndex, varValue);             
            case AutoPowerOff : return write(cmd255TypeArg,varIndex, varValue); 
            case BkLight_AutoOff : return write(cmd255TypeArg,varIndex, varValue);             
            case RegModeOnIdle : return write(cmd255TypeArg,varIndex, varValue); 
            case WorkBatteryIncluded : return write(cmd255TypeArg,varIndex, varValue);              
            case CurrNameLocal : 
                // 1 to 3 characters. Empty throws, so while checks are on the single-space
                // substitution in write is never reached for this name.
                if (getChkInputParams()) {//chk input params             
                if (!varValue.matches("^.{1,3}$")) throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
            }
            return write(cmd255TypeArg,varIndex, varValue);             
            case CurrNameForeign : 
                if (getChkInputParams()) {//chk input params            
                // Same 1-to-3-character rule as CurrNameLocal.
                if (!varValue.matches("^.{1,3}$")) throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
            }
            return write(cmd255TypeArg,varIndex, varValue);  
            case ExchangeRate : 
                if (getChkInputParams()) {//chk input params
                // Digits only, 1 to 9 of them, with no dot: "12345" passes and "1.5" throws.
                if (!varValue.matches("^[0-9]{1,9}$")) throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
            }
            return write(cmd255TypeArg,varIndex, varValue);              
            case Header : 
                return write(cmd255TypeArg,varIndex, varValue);
           case Footer : 
                return write(cmd255TypeArg,varIndex, varValue);              
            case SenderAddress : return write(cmd255TypeArg,varIndex, varValue);             
            case CheckFPDAddress : return write(cmd255TypeArg,varIndex, varValue); 
            case OperName : return write(cmd255TypeArg,varIndex, varValue);
            case OperPasw : return write(cmd255TypeArg,varIndex, varValue);             
            case PayNamePgmbl : return write(cmd255TypeArg,varIndex, varValue);
            case Payment_forbidden : return write(cmd255TypeArg,varIndex, varValue); 
            case DPxx_PluCode :return write(cmd255TypeArg,varIndex, varValue);
            case KeyNDB_value :return write(cmd255TypeArg,varIndex, varValue);            
            case KeyNDB_percentage :return write(cmd255TypeArg,varIndex, varValue);
            case KeyOTS_value :return write(cmd255TypeArg,varIndex, varValue);
            case KeyOTS_percentage :return write(cmd255TypeArg,varIndex, varValue);
            case KeyOTS_forbidden :return write(cmd255TypeArg,varIndex, varValue);
            case KeyNDB_forbidden : return write(cmd255TypeArg,varIndex, varValue);       
            case ServPasw : return write(cmd255TypeArg,varIndex, varValue);
            case ServiceDate : return write(cmd255TypeArg,varIndex, varValue);            
            case PrnQuality : return write(cmd255TypeArg,varIndex, varValue);
            case DublReceipts : return write(cmd255TypeArg,varIndex, varValue);            
            case IntUseReceipts: return write(cmd255TypeArg,varIndex, varValue);      
            case BarcodePrint : return write(cmd255TypeArg,varIndex, varValue);
            case LogoPrint : return write(cmd255TypeArg,varIndex, varValue);
            case ForeignPrint : return write(cmd255TypeArg,varIndex, varValue);
            case VatSysByDefault : return write(cmd255TypeArg,varIndex, varValue);
            case ModemModel : return write(cmd255TypeArg,varIndex, varValue);
            case SimPin : return write(cmd255TypeArg,varIndex, varValue);            
            case APN : return write(cmd255TypeArg,varIndex, varValue); 
            case APN_User : return write(cmd255TypeArg,varIndex, varValue);
            case APN_Pass : return write(cmd255TypeArg,varIndex, varValue);
            case LanMAC : 
                if (getChkInputParams()) {//chk input params            
                 // Empty, or exactly twelve hex digits with no separators.
                 if (!varValue.matches("^|([0-9A-Fa-f]{12})$")) throw new IllegalArgumentException("Wrong input data. MAC address not match");
            }         
                return write(cmd255TypeArg,varIndex, varValue);
            case DHCPenable : return write(cmd255TypeArg,varIndex, varValue);
            case LAN_IP : 
                if (getChkInputParams()) {//chk input params            
                 if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
            }
            return write(cmd255TypeArg,varIndex, varValue);
            case LAN_NetMask : 
                if (getChkInputParams()) {//chk input params           
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
            }            
                return write(cmd255TypeArg,varIndex, varValue);
            case LAN_Gateway : 
                if (getChkInputParams()) {//chk input params         
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
            }            
                return write(cmd255TypeArg,varIndex, varValue);
            case LANport_fpCommands : return write(cmd255TypeArg,varIndex, varValue);
            case LAN_PriDNS : 
                if (getChkInputParams()) {//chk input params         
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
            }  
                return write(cmd255TypeArg,varIndex, varValue);
            case LAN_SecDNS : 
                if (getChkInputParams()) { //chk input params          
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
            }
                return write(cmd255TypeArg,varIndex, varValue);      
          

             
            case WLAN_AP_SSID : return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_AP_Password : return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_AP_Security : return write(cmd255TypeArg,varIndex, varValue);
            case NetInterfaceAutoDetect : return write(cmd255TypeArg,varIndex, varValue);            
            case WLAN_DHCPenable : return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_IP : 
                if (getChkInputParams()) {//chk input params           
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
            }
                return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_NetMask : 
                if (getChkInputParams()) {//chk input params   
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
            }                
                return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_Gateway : 
                if (getChkInputParams()) {//chk input params           
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
            } 
                return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_PriDNS : 
                if (getChkInputParams()) {//chk input params            
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
            }                
                return write(cmd255TypeArg,varIndex, varValue);
            case WLAN_SecDNS : 
                if (getChkInputParams()) {//chk input params            
                // Same empty-or-dotted-quad pattern as LAN_IP.
                if (!varValue.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$"))  throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
            }                
                return write(cmd255TypeArg,varIndex, varValue);
                // The Discount, Dt and param_ names from here on have no checks and go straight to
                // write.
                case DiscountSystemCardName: return write(cmd255TypeArg,varIndex, varValue);
                case DiscountSystemCardNumber: return write(cmd255TypeArg,varIndex, varValue);
                case DiscountSystemPercentage: return write(cmd255TypeArg,varIndex, varValue);
                
                case DtOFD: return write(cmd255TypeArg,varIndex, varValue);
                case DtFNS: return write(cmd255TypeArg,varIndex, varValue);
                case DtINNOFD: return write(cmd255TypeArg,varIndex, varValue);                
                case DtServerAddress: return write(cmd255TypeArg,varIndex, varValue);
                case DtServerPort: return write(cmd255TypeArg,varIndex, varValue);
                case DtFNReadingPeriod: return write(cmd255TypeArg,varIndex, varValue);
                case DtFNConnectPeriod: return write(cmd255TypeArg,varIndex, varValue);                
                
                case param_1_user_line_1: return write(cmd255TypeArg,varIndex, varValue);
                case param_1_user_line_2: return write(cmd255TypeArg,varIndex, varValue);  
                case param_1_user_line_3: return write(cmd255TypeArg,varIndex, varValue);
                case param_1_user_line_4: return write(cmd255TypeArg,varIndex, varValue);
                case param_2_address_line_1: return write(cmd255TypeArg,varIndex, varValue);
                case param_2_address_line_2: return write(cmd255TypeArg,varIndex, varValue);  
                case param_2_address_line_3: return write(cmd255TypeArg,varIndex, varValue);
                case param_2_address_line_4: return write(cmd255TypeArg,varIndex, varValue);  
                
                case param_3_inn: return write(cmd255TypeArg,varIndex, varValue);
                case param_4_regid: return write(cmd255TypeArg,varIndex, varValue);
                case param_6_vat_system: return write(cmd255TypeArg,varIndex, varValue);
                case param_7_autonomus: return write(cmd255TypeArg,varIndex, varValue);
                case param_8_auto_mode: return write(cmd255TypeArg,varIndex, varValue);
                case param_9_sign_bso: return write(cmd255TypeArg,varIndex, varValue);
                case param_10_sign_services: return write(cmd255TypeArg,varIndex, varValue);
                case param_11_sign_crypto: return write(cmd255TypeArg,varIndex, varValue);
                case param_12_sign_epays: return write(cmd255TypeArg,varIndex, varValue);
                case param_13_automat_id: return write(cmd255TypeArg,varIndex, varValue);
                case param_14_inspector_name: return write(cmd255TypeArg,varIndex, varValue);
                case param_15_service_name: return write(cmd255TypeArg,varIndex, varValue);
                case param_16_rereg_reason: return write(cmd255TypeArg,varIndex, varValue);
            
            case ItemGroups_name : return write(cmd255TypeArg,varIndex, varValue);
            case Dept_name : return write(cmd255TypeArg,varIndex, varValue);
            case Dept_ext_name : return write(cmd255TypeArg,varIndex, varValue);
            case Dept_price : return write(cmd255TypeArg,varIndex, varValue);
            case Dept_vat : return write(cmd255TypeArg,varIndex, varValue);            
            case EcrLogReport : return write(cmd255TypeArg,varIndex, varValue);
            case ItemsCount : return write(cmd255TypeArg,varIndex, varValue);
            case EmptyLineAfterTotal : return write(cmd255TypeArg,varIndex, varValue);  
            case Bold_payments : return write(cmd255TypeArg,varIndex, varValue); 
            case DblHeigh_totalinreg : return write(cmd255TypeArg,varIndex, varValue);  
            case Unit_name:
            if (getChkInputParams()) {//chk input params
                // The unit index may be empty or "0" to "19". The value may be up to six
                // characters.
                if (!varIndex.matches("^[01]?[0-9]?$")) throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");
                if (!varValue.matches("^.{0,6}$")) throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
            }
            return write(cmd255TypeArg,varIndex, varValue);              
            default: return write(cmd255TypeArg,varIndex, varValue);
        }
    } 

   /**
    * Read variables (command 255)
    */
    @Override
    public FiscalResponse  Command255Read(cmd255Name cmd255TypeArg, String varIndex) throws FiscalException, IOException {
        // Every branch ends in read, including default. Only Header and Footer check their index
        // first.
        switch (cmd255TypeArg) {
            case FpComPort: return  read(cmd255TypeArg,varIndex);
            case FpComBaudRate:  return  read(cmd255TypeArg,varIndex);
            case ComPortDevice:  return  read(cmd255TypeArg,varIndex);
            case ComPortBaudRate:  return  read(cmd255TypeArg,varIndex);
            case ComPortProtocol:  return  read(cmd255TypeArg,varIndex);
            case BthDiscoverability:  return  read(cmd255TypeArg,varIndex);
            case BthPairing:  return  read(cmd255TypeArg,varIndex);
            case BthPinCode:  return  read(cmd255TypeArg,varIndex);
            case BthAddress:  return  read(cmd255TypeArg,varIndex);            
            case BaCrodeHeight:  return  read(cmd255TypeArg,varIndex);            
            case BarcodeName:  return  read(cmd255TypeArg,varIndex);   
            case TimeOutBeforePrintFlush:  return  read(cmd255TypeArg,varIndex); 
            case NetInterfaceToUse:  return  read(cmd255TypeArg,varIndex);   
            case EcrLogNumber:  return  read(cmd255TypeArg,varIndex);  
            case EcrWithoutPasswords:  return  read(cmd255TypeArg,varIndex);   
            case EcrAskForPassword:  return  read(cmd255TypeArg,varIndex); 
            case EcrAskForVoidPassword:  return  read(cmd255TypeArg,varIndex);   
            case EcrConnectedOperReport:  return  read(cmd255TypeArg,varIndex);    
            case EcrConnectedDeptReport:  return  read(cmd255TypeArg,varIndex);  
            case EcrConnectedPluSalesReport:  return  read(cmd255TypeArg,varIndex);   
            case EcrConnectedGroupsReport:  return  read(cmd255TypeArg,varIndex);    
            case EcrConnectedCashReport : return  read(cmd255TypeArg,varIndex);            
            case EcrPluDailyClearing : return  read(cmd255TypeArg,varIndex);   
            case EcrOnlyAdminOpenShift : return  read(cmd255TypeArg,varIndex);  
            case EcrSafeOpening : return  read(cmd255TypeArg,varIndex);  
            case EcrEnableForeign : return  read(cmd255TypeArg,varIndex);            
            case EcrScaleBarMask : return  read(cmd255TypeArg,varIndex);  
            case EcrNumberBarcode : return  read(cmd255TypeArg,varIndex);            
            case AutoPowerOff : return  read(cmd255TypeArg,varIndex);  
            case BkLight_AutoOff : return  read(cmd255TypeArg,varIndex);            
            case RegModeOnIdle : return  read(cmd255TypeArg,varIndex);  
            case WorkBatteryIncluded : return  read(cmd255TypeArg,varIndex);              
            case CurrNameLocal : return  read(cmd255TypeArg,varIndex);         
            case CurrNameForeign : return  read(cmd255TypeArg,varIndex);  
            case ExchangeRate : return  read(cmd255TypeArg,varIndex);  
            case Header : 
                // This check runs whether or not input checks are on. The index must be exactly
                // one digit, so "10" or "" throws before anything is sent.
                if (!varIndex.matches("^[0-9]$")) throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return  read(cmd255TypeArg,varIndex);   
            case Footer :
                // Same single-digit index rule as Header, also applied regardless of the check
                // flag.
                if (!varIndex.matches("^[0-9]$")) throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
                return  read(cmd255TypeArg,varIndex); 
            case SenderAddress :
                return  read(cmd255TypeArg,varIndex); 
            case CheckFPDAddress :
                return  read(cmd255TypeArg,varIndex); 
            case OperName : return  read(cmd255TypeArg,varIndex);
            case OperPasw : return  read(cmd255TypeArg,varIndex);            
            case PayNamePgmbl : return  read(cmd255TypeArg,varIndex); 
            case Payment_forbidden : return  read(cmd255TypeArg,varIndex);      
            case DPxx_PluCode :return  read(cmd255TypeArg,varIndex);
            case KeyNDB_value :return  read(cmd255TypeArg,varIndex);
            case KeyNDB_percentage :return  read(cmd255TypeArg,varIndex);
            case KeyOTS_value :return  read(cmd255TypeArg,varIndex);
            case KeyOTS_percentage :return  read(cmd255TypeArg,varIndex);
            case KeyOTS_forbidden :return  read(cmd255TypeArg,varIndex);
            case KeyNDB_forbidden : return  read(cmd255TypeArg,varIndex);
            case ServPasw : return  read(cmd255TypeArg,varIndex);
            case ServiceDate : return  read(cmd255TypeArg,varIndex);
            case PrnQuality : return  read(cmd255TypeArg,varIndex);
            case DublReceipts : return  read(cmd255TypeArg,varIndex);            
            case IntUseReceipts: return  read(cmd255TypeArg,varIndex);    
            case BarcodePrint : return  read(cmd255TypeArg,varIndex);
            case LogoPrint : return  read(cmd255TypeArg,varIndex);
            case ForeignPrint : return  read(cmd255TypeArg,varIndex);
            case VatSysByDefault : return  read(cmd255TypeArg,varIndex);
            case ModemModel : return  read(cmd255TypeArg,varIndex);
            case SimPin : return  read(cmd255TypeArg,varIndex);  
            case APN : return  read(cmd255TypeArg,varIndex);
            case APN_User : return  read(cmd255TypeArg,varIndex);
            case APN_Pass : return  read(cmd255TypeArg,varIndex);            
            case LanMAC : return  read(cmd255TypeArg,varIndex);  
            case DHCPenable : return  read(cmd255TypeArg,varIndex); 
            case LAN_IP : return  read(cmd255TypeArg,varIndex); 
            case LAN_NetMask : return  read(cmd255TypeArg,varIndex);  
            case LAN_Gateway : return  read(cmd255TypeArg,varIndex);  
            case LANport_fpCommands : return  read(cmd255TypeArg,varIndex);  
            case LAN_PriDNS : return  read(cmd255TypeArg,varIndex);  
            case LAN_SecDNS : return  read(cmd255TypeArg,varIndex);               
            case WLAN_AP_SSID : return  read(cmd255TypeArg,varIndex);
            case WLAN_AP_Password : return  read(cmd255TypeArg,varIndex);
            case WLAN_AP_Security : return  read(cmd255TypeArg,varIndex); 
            case NetInterfaceAutoDetect : return  read(cmd255TypeArg,varIndex);  
            case WLAN_DHCPenable : return  read(cmd255TypeArg,varIndex);
            case WLAN_IP : return  read(cmd255TypeArg,varIndex);
            case WLAN_NetMask : return  read(cmd255TypeArg,varIndex);
            case WLAN_Gateway : return  read(cmd255TypeArg,varIndex); 
            case WLAN_PriDNS : return  read(cmd255TypeArg,varIndex); 
            case WLAN_SecDNS : return  read(cmd255TypeArg,varIndex);
                case DiscountSystemCardName: return read(cmd255TypeArg,varIndex);
                case DiscountSystemCardNumber: return read(cmd255TypeArg,varIndex);
                case DiscountSystemPercentage: return read(cmd255TypeArg,varIndex);  
                
                case DtOFD: return read(cmd255TypeArg,varIndex);
                case DtFNS: return read(cmd255TypeArg,varIndex);
                case DtINNOFD: return read(cmd255TypeArg,varIndex);   
                case DtServerAddress: return read(cmd255TypeArg,varIndex);
                case DtServerPort: return read(cmd255TypeArg,varIndex); 
                case DtFNReadingPeriod: return read(cmd255TypeArg,varIndex);
                case DtFNConnectPeriod: return read(cmd255TypeArg,varIndex);   
            
                case param_1_user_line_1: return read(cmd255TypeArg,varIndex);
                case param_1_user_line_2: return read(cmd255TypeArg,varIndex);  
                case param_1_user_line_3: return read(cmd255TypeArg,varIndex);
                case param_1_user_line_4: return read(cmd255TypeArg,varIndex);
                case param_2_address_line_1: return read(cmd255TypeArg,varIndex);
                case param_2_address_line_2: return read(cmd255TypeArg,varIndex);  
                case param_2_address_line_3: return read(cmd255TypeArg,varIndex);
                case param_2_address_line_4: return read(cmd255TypeArg,varIndex);  
                
                case param_3_inn: return read(cmd255TypeArg,varIndex);
                case param_4_regid: return read(cmd255TypeArg,varIndex);
                case param_6_vat_system: return read(cmd255TypeArg,varIndex);
                case param_7_autonomus: return read(cmd255TypeArg,varIndex);
                case param_8_auto_mode: return read(cmd255TypeArg,varIndex);
                case param_9_sign_bso: return read(cmd255TypeArg,varIndex);
                case param_10_sign_services: return read(cmd255TypeArg,varIndex);
                case param_11_sign_crypto: return read(cmd255TypeArg,varIndex);
                case param_12_sign_epays: return read(cmd255TypeArg,varIndex);
                case param_13_automat_id: return read(cmd255TypeArg,varIndex);
                case param_14_inspector_name: return read(cmd255TypeArg,varIndex);
                case param_15_service_name: return read(cmd255TypeArg,varIndex);
                case param_16_rereg_reason: return read(cmd255TypeArg,varIndex);
                
            case ItemGroups_name : return  read(cmd255TypeArg,varIndex);
            case Dept_name : return  read(cmd255TypeArg,varIndex);
            case Dept_ext_name : return  read(cmd255TypeArg,varIndex);
            case Dept_price : return  read(cmd255TypeArg,varIndex);
            case Dept_vat : return  read(cmd255TypeArg,varIndex);
            case EcrLogReport : return  read(cmd255TypeArg,varIndex);
            case ItemsCount : return  read(cmd255TypeArg,varIndex);
            case EmptyLineAfterTotal : return  read(cmd255TypeArg,varIndex);    
            case Bold_payments : return  read(cmd255TypeArg,varIndex); 
            case DblHeigh_totalinreg : return  read(cmd255TypeArg,varIndex);    
            case Unit_name : return  read(cmd255TypeArg,varIndex);

            case ServMessage : return  read(cmd255TypeArg,varIndex);  
            case nZreport : return  read(cmd255TypeArg,varIndex);    
        
            case nHeaderChanges : return  read(cmd255TypeArg,varIndex);
            case EcrMidnightWarning : return  read(cmd255TypeArg,varIndex); 
            case valVat : return  read(cmd255TypeArg,varIndex);
            case UserIsVatRegistered : return  read(cmd255TypeArg,varIndex);
            case IDnumber : return  read(cmd255TypeArg,varIndex);  
            case TAXnumber : return  read(cmd255TypeArg,varIndex);   
            case FMnumber : return  read(cmd255TypeArg,varIndex);

            default: return  read(cmd255TypeArg,varIndex);
        }
    }  
        
    /**
    * Enter service password (command 253, option 0)
    */
    @Override
    public FiscalResponse command253Variant0Version0(String servicePass) throws IOException, FiscalException, IllegalArgumentException {
        String cmd ="0\t";
        if (getChkInputParams()) {//chk input params
            // 1 to 8 digits. The payload is "0\t", then the password and a tab.
            if (!servicePass.matches("^\\d{1,8}$")) throw new IllegalArgumentException("Wrong input data.Service Password not match.");
        }
        cmd = cmd + servicePass +"\t";
        String custom_answer = customCommand(253, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(tmp.length);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
    return fresponse;
    }

    /**
    * Change service password (command 253, option 1)
    */
    @Override
    public FiscalResponse command253Variant1Version0(String oldPass,String newPass) throws IOException, FiscalException, IllegalArgumentException {
        String cmd ="1\t";
        if (getChkInputParams()) {//chk input params
            // Both passwords must be 4 to 8 digits. "1234" and "5678" become "1\t1234\t5678\t".
            if (!oldPass.matches("^\\d{4,8}$")) throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
            if (!newPass.matches("^\\d{4,8}$")) throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
        }
        cmd = cmd + oldPass +"\t";
        cmd = cmd + newPass +"\t";
        String custom_answer = customCommand(253, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
    return fresponse;   
    }

  /**
    * Command 253, option 3
    */
    @Override
    public FiscalResponse command253Variant3Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 3 with no further fields. Only the error code is read back.
        String cmd = "3\t";
        String custom_answer = customCommand(253, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
    
   /**
    * Command 253, option 2
    */
    @Override
    public FiscalResponse command253Variant2Version0() throws IOException, FiscalException, IllegalArgumentException {
        // Fixed option 2 with no further fields. Only the error code is read back.
        String  cmd = "2\t";
        String custom_answer = customCommand(253, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
    return fresponse;
    }    

    /**
    * Change mode (command 149).
    */
    @Override
    public FiscalResponse command149Variant0Version0(String modeType) throws IOException, FiscalException {
        // cmd is built before the check, and the check runs only while input checks are on.
        String cmd=modeType+"\t";
        if (getChkInputParams()) {//chk input params
        if (!modeType.matches("^[0,2,3]$")) throw new IllegalArgumentException("Wrong input data.Mode type not match.");
        }
        String custom_answer = customCommand(149, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0) fresponse.put("ErrorCode", tmp[0]);
    return fresponse;
    }
    
    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        // A lone tab with no mode number. The answer's second field is stored as CurrentMode.
        String custom_answer = customCommand(149, "\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("CurrentMode", tmp[1]);
    return fresponse;
    }
    
   /**
    * Command 202.
    */
    @Override
    public FiscalResponse command202Variant0Version0(String privateKey) throws IOException, FiscalException {
        getChkInputParams();
        // The argument is sent as one tab-terminated field. The checksum comes back under the key
        // Chechsum, spelled exactly that way.
        String cmd=""+privateKey;
        String custom_answer = customCommand(202, cmd+"\t"), separator[] = {"\t"};
        FiscalResponse fresponse = new FiscalResponse(2);
        String[] tmp = split(custom_answer, separator);  
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("Chechsum", tmp[1]);
    return fresponse;
    }
   
    @Override
    public FiscalResponse command202Variant1Version0(String length) throws IOException, FiscalException{
        getChkInputParams();
        // Same command number and payload shape as command202Variant0Version0, with only the error
        // code read back.
        String cmd=""+length;
        String custom_answer = customCommand(202, cmd+"\t"), separator[] = {"\t"};
        FiscalResponse fresponse = new FiscalResponse(2);
        String[] tmp = split(custom_answer, separator);  
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    

    /**
    * Command 203.
    */
    @Override
    public FiscalResponse command203Variant0Version0(String data) throws IOException, FiscalException {
        getChkInputParams();
        // The argument is sent as one tab-terminated field. The second answer field is stored
        // under Chechsum.
        String cmd=""+data;
        String custom_answer = customCommand(203, cmd+"\t"), separator[] = {"\t"};
        FiscalResponse fresponse = new FiscalResponse(2);
        String[] tmp = split(custom_answer, separator);     
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)   fresponse.put("Chechsum", tmp[1]);
    return fresponse;
    }
    
    @Override
    public FiscalResponse command203Variant1Version0(String length) throws IOException, FiscalException{
        getChkInputParams();
        // Same payload shape as command203Variant0Version0, with only the error code read back.
        String cmd=""+length;
        String custom_answer = customCommand(203, cmd+"\t"), separator[] = {"\t"};
        FiscalResponse fresponse = new FiscalResponse(2);
        String[] tmp = split(custom_answer, separator);  
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }    
    
  /**
    * Command 127.
    */
    @Override
    public FiscalResponse  command127Variant0Version0(String field1, String data ) throws IOException, FiscalException {
        // field1 and data are sent unchecked, each tab-terminated.
        String cmd=""+field1+"\t"+data+"\t";
        String custom_answer = customCommand(127, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }  
    
  /**
    * Get serial number, fiscal number and TAX number (command 123).
    */
    @Override
    public FiscalResponse  command123Variant0Version0( ) throws IOException, FiscalException {
        // Option 1. The answer gives serial number, fiscal number, two header lines and tax number
        // at indexes 1 to 5.
        String cmd="1\t";
        String custom_answer = customCommand(123, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("SerialNumber", tmp[1]);
        if (tmp.length > 2)  fresponse.put("FiscalNumber", tmp[2]);
        if (tmp.length > 3)  fresponse.put("Headerline1", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Headerline2", tmp[4]);
        if (tmp.length > 5)  fresponse.put("TAXnumber", tmp[5]);
        return fresponse;
    }    
    
    @Override
    public FiscalResponse  command123Variant1Version0( ) throws IOException, FiscalException {
        // Option 3. The answer is read into BonFiscal, DateBonFiscal, Znumber and Zdate.
        String cmd="3\t";
        String custom_answer = customCommand(123, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("BonFiscal", tmp[1]);
        if (tmp.length > 2)  fresponse.put("DateBonFiscal", tmp[2]);
        if (tmp.length > 3)  fresponse.put("Znumber", tmp[3]);
        if (tmp.length > 4)  fresponse.put("Zdate", tmp[4]);
        return fresponse;
    }
    
   /**
    * Documents info for a range (command 124).
    */
    @Override
    public FiscalResponse  command124Variant0Version0(String startNumberBon, String endNumberBon, String documentType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // The document type is one digit, 0 to 4. The start and end numbers are not checked.
            if (!documentType.matches("^([0-4])$")) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]"); 
        }
        // Start, end and type, each tab-terminated: "1", "10", "0" gives "1\t10\t0\t".
        String cmd=""+startNumberBon+"\t"+endNumberBon+"\t"+documentType+"\t";
        String custom_answer = customCommand(124, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("StartDate", tmp[1]);
        if (tmp.length > 2)  fresponse.put("EndDate", tmp[2]);  
        if (tmp.length > 3)  fresponse.put("RepFirstDoc", tmp[3]); 
        if (tmp.length > 4)  fresponse.put("FirstDoc", tmp[4]);
        if (tmp.length > 5)  fresponse.put("RepLastDoc", tmp[5]);
        if (tmp.length > 6)  fresponse.put("LastDoc", tmp[6]);
        return fresponse;
    }    
    
   /**
    * Document info by number (command 125, option 0).
    */
    @Override
    public FiscalResponse  command125Variant0Version0(String bonNmber, String documentType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // 1 to 8 digits with no leading zero: "1" and "99999999" pass, while "0", "012" and
            // "100000000" throw. The type is 0 to 4 or 20.
            if ( ! bonNmber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if (!documentType.matches("^([0-4]|20)$")) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]"); 
        }
        // Option 0, number and type: "15", "1" gives "0\t15\t1\t".
        String cmd="0\t"+bonNmber+"\t"+documentType+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("DocNumber", tmp[1]);
        if (tmp.length > 2)  fresponse.put("RecReport", tmp[2]);  
        if (tmp.length > 3)  fresponse.put("RecNumber", tmp[3]); 
        if (tmp.length > 4)  fresponse.put("Date", tmp[4]);
        if (tmp.length > 5)  fresponse.put("Type", tmp[5]);
        if (tmp.length > 6)  fresponse.put("Znumber", tmp[6]);
        return fresponse;
    }

    /**
    * Command 125, option 1. The number is only validated and not sent.
    */
    @Override
    public FiscalResponse  command125Variant1Version0( String bonNmber  ) throws IOException, FiscalException {
        if (getChkInputParams()) {
            if ( ! bonNmber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,9}))$") ) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        String cmd="1\t"+"\t"+"\t";
        // Only the error code and TextData are read from the answer.
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("TextData", tmp[1]);
        return fresponse;
    }    

   /**
    * Command 125, option 2.
    */
    @Override
    public FiscalResponse  command125Variant2Version0( String bonNmber ) throws IOException, FiscalException {
        if (getChkInputParams()) {
            // Same no-leading-zero pattern of 1 to 8 digits.
            if ( ! bonNmber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
        }
        // Option 2 with the number and an empty third field. Answer index 1 is stored as Data.
        String cmd="2\t"+bonNmber+"\t"+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(7);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("Data", tmp[1]);
        return fresponse;
    }    
    
  /**
    * Command 125, option 3.
    */
    @Override
    public FiscalResponse  command125Variant3Version0( String bonNumber , String bonType) throws IOException, FiscalException {
        if (getChkInputParams()) {
            if (!bonNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$")) throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
            if (!bonType.matches("^([0-4]|20)$")) throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]"); 
        }
        // Option 3, number and type, each tab-terminated.
        String cmd="3\t"+bonNumber+"\t"+bonType+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        return fresponse;
    }
    
   /**
    * Command 125 with a Z report range.
    */
    @Override
    public FiscalResponse  command125Variant4Version0(String field1, String rangeNumberFrom, String rangeNumberTo  ) throws IOException, FiscalException, IllegalArgumentException {
        if (getChkInputParams()) {
            // Both Z bounds use the same no-leading-zero pattern. field1 is sent first, unchecked.
            if ( ! rangeNumberFrom.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data . Number of Z from (1-99999999)");
            if ( ! rangeNumberTo.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data . Number of Z to (1-99999999)");
        }
        String cmd=""+field1+"\t"+rangeNumberFrom+"\t"+rangeNumberTo+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        return fresponse;
    }
    
    @Override
    public FiscalResponse command125Variant5Version0(String startNumberBon ) throws IOException, FiscalException {
        // The argument is parsed and incremented, and the result alone is the payload: "41" is
        // sent as "42\t". Non-numeric text throws NumberFormatException from parseInt, and
        // "2147483647" wraps to "-2147483648" in int arithmetic.
        String cmd=""+(Integer.parseInt(startNumberBon)+1)+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("TextData", tmp[1]); 
        return fresponse;
    }
 
   /**
    * Command 125, option 13, with a document number range.
    */
    @Override
    public FiscalResponse  command125Variant6Version0( String rangeNumberFrom, String rangeNumberTo ) throws IOException, FiscalException {
        if (getChkInputParams()) {
            if ( ! rangeNumberFrom.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
            if ( ! rangeNumberTo.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$") ) throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
        }
        // Option 13 with both bounds: "1", "20" gives "13\t1\t20\t".
        String cmd="13\t"+rangeNumberFrom+"\t"+rangeNumberTo+"\t";
        String custom_answer = customCommand(125, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        return fresponse;
    }   

   /**
    * Command 128, option 0.
    */
    @Override
    public FiscalResponse  command128Variant0Version0( String data, String data2 ) throws IOException, FiscalException {
        // Option 0 with two unchecked data fields, each tab-terminated.
        String cmd="0\t"+data+"\t"+data2+"\t";
        String custom_answer = customCommand(128, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        return fresponse;
    } 
    
    @Override
    public FiscalResponse  command128Variant1Version0() throws IOException, FiscalException {
        // Option 1 with no data. Answer index 1 is stored as Base64Data and index 2 as
        // DecodeBase64Len.
        String cmd="1\t";
        String custom_answer = customCommand(128, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
        if (tmp.length > 1)  fresponse.put("Base64Data", tmp[1]);
        if (tmp.length > 2)  fresponse.put("DecodeBase64Len", tmp[2]);  
        return fresponse;
    }
    
    @Override
    public FiscalResponse  command128Variant2Version0(String data) throws IOException, FiscalException {
        // Uses option 0 like command128Variant0Version0, but with a single data field.
        String cmd="0\t"+data+"\t";
        String custom_answer = customCommand(128, cmd), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(1);
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]);   
        if (tmp.length > 1)   fresponse.put("Base64Data", tmp[1]);  
        return fresponse;
    }
    
   /**
    * Command 204.
    */
    @Override
    public FiscalResponse command204Variant0Version0(String data) throws IOException, FiscalException {
        getChkInputParams();
        // The argument is sent as one tab-terminated field. The checksum is read back under
        // Chechsum.
        String cmd=""+data;
        String custom_answer = customCommand(204, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("Chechsum", tmp[1]);
    return fresponse;
    }
    
    @Override
    public FiscalResponse command204Variant1Version0(String data) throws IOException, FiscalException {
        getChkInputParams();
        // Same payload as command204Variant0Version0, with only the error code read back.
        String cmd=""+data;
        String custom_answer = customCommand(204, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]); 
    return fresponse;
    }
    
   /**
    * Command 205.
    */
    @Override
    public FiscalResponse command205Variant0Version0(String data) throws IOException, FiscalException {
        getChkInputParams();
        // The argument is sent as one tab-terminated field, and only the error code is read back.
        String cmd=""+data;
        String custom_answer = customCommand(205, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)  fresponse.put("ErrorCode", tmp[0]);
    return fresponse;
    }
    
    @Override
    public FiscalResponse command205Variant1Version0(String data) throws IOException, FiscalException {
        getChkInputParams();
        String cmd=""+data;
        // Same payload as command205Variant0Version0, plus the Chechsum field from the answer.
        String custom_answer = customCommand(205, cmd+"\t"), separator[] = {"\t"};
        String[] tmp = split(custom_answer, separator);
        FiscalResponse fresponse = new FiscalResponse(2);
        if (tmp.length > 0)   fresponse.put("ErrorCode", tmp[0]); 
        if (tmp.length > 1)  fresponse.put("Chechsum", tmp[1]);
    return fresponse;
    }    
    
     private boolean GetBit(byte b, int bitPos) {
        // Shifts the byte right and tests the lowest bit: 0x05 gives true for bitPos 0 and 2 and
        // false for 1. The byte is sign-extended to int before the shift, so bit 7 of a negative
        // byte reads as set.
        return (((b >> bitPos) & 0x01) == 1);
    }
    
    private String detectDevice() throws IOException, FiscalException, IllegalArgumentException {
        return null;
    }
    
    @Override
    public String detectConnectedModel() throws IOException, FiscalException{
        return null;
    }
    
    @Override
    public FiscalResponse command165Variant0Version0(String data1, String data2) throws FiscalException, IOException{
        return null;
    }
    
    @Override
    public FiscalResponse command165Variant1Version0(String data1) throws FiscalException, IOException{
        return null;
    }
    
    @Override
    public FiscalResponse command201Variant0Version0(String data) throws IOException, FiscalException {
        return null;
    }

    /**
     * Returns 3000 unless the field is changed. command107Variant2Version0 uses it as the PLU
     * bound.
     */
    @Override
    public int getMaxProgrammablePLU() {
        return this.maxProgrammablePLU;
    }
            
    /**
     * Returns maxProgrammableKeys, which is initialised to 0 in this class.
     */
    @Override
    public int getMaxProgrammableKeys() {
        return this.maxProgrammableKeys;
    } 

}
