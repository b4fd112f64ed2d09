/*
 * Acts as a minimal FiscalDevice that asks a connected device which model it is:
 * detectConnectedModel sends command 90 through customCommand and returns the second tab-separated
 * field of the reply. Almost every abstract command method is overridden to return null, and the
 * two capacity getters return 0, all without any device exchange. Only command84 variant 1 version
 * 3 and command107 variant 4 version 0 send a request and parse the reply. Both follow the same
 * path: a tab-terminated parameter string goes to customCommand, the reply is split on tabs, and
 * the fields are copied into a FiscalResponse by position.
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

public class FDModelDetector extends FiscalDevice{

    /**
     * Both streams are stored only by the two-stream constructor; the other constructors leave
     * them null.
     */
    private InputStream input;
    private OutputStream output;
    /**
     * Set by the protocol constructor and so also by the two-stream one, which delegates to it.
     * The print-width constructor leaves it null.
     */
    TransportProtocolV2 myProtocol = null;
    
    /**
     * Returns null when the object was built with the print-width constructor.
     */
    public TransportProtocolV2 getTransportProtocol(){
        return myProtocol;
    }
    /**
     * Delegates entirely to FiscalDevice, so myProtocol, input and output all stay null.
     */
    public FDModelDetector(InputStream input, OutputStream output, int printWidth) {
        super(input, output, printWidth);
    }
  
    /**
     * Builds a TransportProtocolV2 over the streams with 1250 as its third argument, then records
     * the streams. The assignments come after this(...) because Java requires the delegating call
     * to be the first statement.
     */
    public FDModelDetector(InputStream input, OutputStream output) {
        this(new TransportProtocolV2(input, output, 1250));
        this.input = input;
        this.output = output;
    }

    /**
     * protocol must be a TransportProtocolV2 because it is cast to one. Any other
     * AbstractTransportProtocol subclass throws ClassCastException, after super(protocol) has
     * already run.
     */
    public FDModelDetector(AbstractTransportProtocol protocol) {
        super(protocol);
        this.myProtocol = (TransportProtocolV2)protocol;
    }
    
    /**
     * Sends command 90 with a lone tab as data and returns the second field of the tab-split
     * reply. A reply of "0\tModelA\t" gives "ModelA"; a reply that splits into fewer than two
     * fields throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public String detectConnectedModel() throws IOException, FiscalException {
        String[] t = this.split(this.customCommand(90, "\t"), new String[] {"\t"});
        return t[1];
    }

    /**
     * The detector does not read device variables: it sends nothing and answers null for any name
     * and index. Code that reads fields from the result must check for null first.
     */
    @Override
    public FiscalResponse Command255Read(FiscalDevice.cmd255Name name, String index) {
        return null;
    }

    /**
     * Writes are not sent either; the value is dropped and null comes back.
     */
    @Override
    public FiscalResponse Command255Write(FiscalDevice.cmd255Name name, String index, String value) {
        return null;
    }
    
    /**
     * Empty, so neither flag has any effect on this object.
     */
    @Override
    protected void INIT(boolean chkInputParam,boolean ignoreStatusFlag) throws IllegalArgumentException {
    }

    /**
     * From here down to command99, every override returns null and sends nothing, except command84
     * variant 1 version 3, which performs a real exchange.
     */
    @Override
    public FiscalResponse command100Variant0Version0(String password
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command101Variant0Version0(String a, String s, String i
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command103Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command105Variant0Version0(String r,String n,String t
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command106Variant0Version0(String text
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * All fourteen item parameters are ignored; nothing is validated or sent.
     */
    @Override
    public FiscalResponse command107Variant1Version0(String PLU,String TaxGr,String Price,String Dep,String QtyFormat,String PriceFormat,String ItemText,String Turnover,String Qty,String Discount,String DiscountType,String VoidFlag,String LastTransaction,String LogicalTaxNumber
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant2Version0(String PLU,String Label
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant3Version0(String FileNumber,String Dep
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant5Version0(String FileNumber,String Dep
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant6Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * This throws clause is legal only because the inherited method declares these exceptions;
     * this body throws none of them.
     */
    @Override
    public FiscalResponse command107Variant6Version1(
    ) throws IllegalArgumentException, FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command107Variant9Version0(String text
    ) throws IllegalArgumentException, FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command110Variant0Version0(String Type
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command110Variant0Version1(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command110Variant0Version2(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command110Variant0Version3(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command110Variant0Version4(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command111Variant0Version0(String Type,String Number,String Logo
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command112Variant0Version0(String Quantity,String Type
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command123Variant0Version0() throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command123Variant1Version0() throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command124Variant0Version0(String PLU, String Name, String Tax) {
        return null;
    }

    @Override
    public FiscalResponse command125Variant0Version0(String FileNumber, String Dep) {
        return null;
    }

    @Override
    public FiscalResponse command125Variant1Version0(String Logo) {
        return null;
    }

    @Override
    public FiscalResponse command125Variant2Version0(String FileNumber) {
        return null;
    }

    @Override
    public FiscalResponse command125Variant3Version0(String FileNumber, String Dep) {
        return null;
    }

    /**
     * The command 125 overrides, including the ranged forms that take start and count, all return
     * null, so no listing can be fetched through the detector.
     */
    @Override
    public FiscalResponse command125Variant4Version0(String start, String count, String dep) throws IOException, FiscalException  {
        return null;
    }

    @Override
    public FiscalResponse command125Variant5Version0(String PLU) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command125Variant6Version0(String start, String count) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command127Variant0Version0(String opCode, String opPwd) {
        return null;
    }

    @Override
    public FiscalResponse command128Variant0Version0(String term, String itf) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command128Variant1Version0() throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command128Variant2Version0(String pwd) throws IOException, FiscalException {
        return null;
    }

    /**
     * Command 149 is not sent, so changing the mode through this object leaves the device
     * untouched and yields null.
     */
    @Override
    public FiscalResponse command149Variant0Version0(String Mode) {
        return null;
    }

    @Override
    public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant0Version0(String opCode, String opPwd) throws FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command165Variant1Version0(String receiptNum) throws FiscalException, IOException {
        return null;
    }

    /**
     * Commands 201 to 205 come in a Number form and, from 202 on, a Name form; every one of these
     * overrides answers null.
     */
    @Override
    public FiscalResponse command201Variant0Version0(String Number) throws IOException, FiscalException   {
        return null;
    }

    @Override
    public FiscalResponse command202Variant0Version0(String Number)   {
        return null;
    }

    @Override
    public FiscalResponse command202Variant1Version0(String Name)   {
        return null;
    }

    @Override
    public FiscalResponse command203Variant0Version0(String Number)   {
        return null;
    }

    @Override
    public FiscalResponse command203Variant1Version0(String Name) {
        return null;
    }

    @Override
    public FiscalResponse command204Variant0Version0(String Number) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command204Variant1Version0(String Name) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command205Variant0Version0(String Number)   {
        return null;
    }

    @Override
    public FiscalResponse command205Variant1Version0(String Name) throws IOException, FiscalException {
        return null;
    }

    /**
     * The command 253 overrides also return null, so an ErrorCode check on their result would
     * throw NullPointerException.
     */
    @Override
    public FiscalResponse command253Variant0Version0(String Password
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command253Variant1Version0(String OldPassword,String NewPassword
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command253Variant2Version0(
    ) throws IllegalArgumentException, FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command253Variant3Version0(
    ) throws IllegalArgumentException, FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command33Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command35Variant0Version0(String Value
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command38Variant0Version0(String Password
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command39Variant0Version0(String Text
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command42Variant0Version0(String Quantity,String UnitPrice,String VATclass,String HalfAmount
    ,String Adjustment,String InvoiceOpenFlag,String LogicalTaxNumber) throws IllegalArgumentException  {
        return null;
    }

    @Override
    public FiscalResponse command43Variant0Version0(String Credit,String DebitReference
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * command43Variant1Version1 is overloaded: this no-argument form and the three-argument form
     * below both return null.
     */
    @Override
    public FiscalResponse command43Variant1Version1(
    ) throws IllegalArgumentException, FiscalException, IOException {
        return null;
    }

    @Override
    public FiscalResponse command43Variant1Version1(String Debit,String CreditReference,String sDebitReference
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command43Variant2Version0(
    ) {
        return null;
    }

    @Override
    public FiscalResponse command44Variant0Version0(String a
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command45Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command46Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command47Variant0Version0(String r
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command48Variant0Version0( String l0,String l1,String l2,String l3,String l4
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command49Variant0Version0(String Flag,String Address,String Bit,String Val0,String Val1,String Val2,String Val3,String Val4
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command50Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }
 
    @Override
    public FiscalResponse command51Variant0Version0( String Display,String Timer,String Direction,String Text
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command53Variant0Version0(String Price,String Flags
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command53Variant0Version1(String Price,String Flags,String Invoice) throws IllegalArgumentException {
        return null;   
    }
    
    @Override
    public FiscalResponse command54Variant0Version0(String Quantity,String ItemNumber,String Price,String VATclass,String HalfAmount,String DepNumber) throws IllegalArgumentException {
        return null;   
    }
    
    @Override
    public FiscalResponse command56Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command58Variant0Version0(String Quantity,String Amount,String BarCode,String GroupNumber,String DepNumber
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command60Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command61Variant0Version0(String Month
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command62Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command64Variant0Version0(String Str
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command65Variant0Version0(String Str
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command68Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command69Variant0Version0(String a
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command70Variant0Version0(String Register,String Counter
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * Command 71 returns null here, so no diagnostic records can be produced through this object.
     */
    @Override
    public FiscalResponse command71Variant0Version0(String mode
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command72Variant0Version0(String Password,String UIC,String DeviceMode
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command74Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command76Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command80Variant0Version0(String Password,String CashAmount
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * The parameter order is standard rate, standard rate before, then rates 1 to 3; a caller
     * passing an array maps entries 0 to 4 onto them in that order.
     */
    @Override
    public FiscalResponse command83Variant0Version0(
        String VatStdRate,
        String VatStdRateBefore,
        String VatRate1,
        String VatRate2,
        String VatRate3
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command84Variant0Version0(String logoID
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command84Variant0Version1(String text
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command84Variant0Version2(String Text) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command84Variant0Version3(String Number) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command84Variant1Version3(String Number,String Text) throws IOException, FiscalException, IllegalArgumentException {
        // Validation runs only when getChkInputParams() is true. Number must be 3 to 279
        // characters, each between 0x20 and 0x7F inclusive, so "AB" fails on length and a tab
        // fails on range. Text is not checked.
        if((this.getChkInputParams()) && !(Number.matches("^[\\x20-\\x7F]{3,279}$"))){    //32 to 127
            throw new IllegalArgumentException("Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. Data length is between 3 and 279 symbols");
        }
        String cmd = "84" ;
        // The request is sub-command "4" followed by Number and Text, each tab-terminated, so
        // Number "ABC" and Text "Hi" give "4\tABC\tHi\t".
        String param =  "4" + "\t" + Number + "\t" + Text + "\t";
        String[] t = this.split(this.customCommand(Integer.valueOf(cmd),param), new String[] {"\t"});
        FiscalResponse fR = new FiscalResponse(t.length);

        // Only the first reply field is kept, as ErrorCode; an empty split leaves the response
        // without it.
        if (t.length > 0) {
            fR.put("ErrorCode", t[0]);
        }        
        return fR;
    }
    
    @Override
    public FiscalResponse command86Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command87Variant0Version0(String Month
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command88Variant0Version0(String a
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command89Variant0Version0(String Type) throws IllegalArgumentException {
        return null;
    }

    /**
     * detectConnectedModel does not go through this override; it sends command 90 through
     * customCommand itself, so the null here does not affect detection.
     */
    @Override
    public FiscalResponse command90Variant0Version0(String model) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command90Variant0Version1(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command91Variant0Version0(String Country
    ) throws IOException, FiscalException {
        return null;
    }

    @Override
    public FiscalResponse command92Variant0Version0(String Interface
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command94Variant0Version0(String Type,String RegNumber,String StartDate
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command94Variant1Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command95Variant0Version0(String FiscalRecCount,String Month, String TZDCount
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command95Variant0Version2(
    ) throws IllegalArgumentException {
        return null;
    }

    @Override
    public FiscalResponse command99Variant0Version0(
    ) throws IllegalArgumentException {
        return null;
    }

    /**
     * Reports 0 programmable keys; getMaxProgrammablePLU below likewise reports 0 PLUs.
     */
    @Override
    public int getMaxProgrammableKeys() {
        return 0;
    }

    @Override
    public int getMaxProgrammablePLU() {
        return 0;
    }


    @Override
    public FiscalResponse command107Variant4Version0(String ItemNumber) throws IOException, FiscalException, IllegalArgumentException {
        String cmd = "107" ;
        // Reads one item record. The request is "R" and the item number, each tab-terminated, so
        // item 12 gives "R\t12\t". Unlike command84 variant 1 version 3, the input is not checked
        // here.
        String param =  "R" + "\t" + ItemNumber + "\t";
        String[] t = this.split(this.customCommand(Integer.valueOf(cmd),param), new String[] {"\t"});
        // Reply fields are mapped by position onto 16 names. A short reply fills only the leading
        // names: a 3-field reply sets ErrorCode, PLU and TaxGr. Fields past the sixteenth are
        // ignored.
        FiscalResponse fR = new FiscalResponse(16);

        if (t.length > 0) {
            fR.put("ErrorCode", t[0]);
        }
        
        if (t.length > 1) {
            fR.put("PLU", t[1]);
        }

        if (t.length > 2) {
            fR.put("TaxGr", t[2]);
        }
        
        if (t.length > 3) {
            fR.put("Dep", t[3]);
        }

        if (t.length > 4) {
            fR.put("Group", t[4]);
        }
        
        if (t.length > 5) {
            fR.put("PriceType", t[5]);
        }

        if (t.length > 6) {
            fR.put("Price", t[6]);
        }
        
        if (t.length > 7) {
            fR.put("Turnover", t[7]);
        }        
        
        if (t.length > 8) {
            fR.put("SoldQty", t[8]);
        }

        if (t.length > 9) {
            fR.put("StockQty", t[9]);
        }
        
        // Positions 10 to 13 go to Bar1 through Bar4 in order; each key is set only if the reply
        // reaches that position.
        if (t.length > 10) {
            fR.put("Bar1", t[10]);
        }
        
        if (t.length > 11) {
            fR.put("Bar2", t[11]);
        }

        if (t.length > 12) {
            fR.put("Bar3", t[12]);
        }
        
        if (t.length > 13) {
            fR.put("Bar4", t[13]);
        }

        // Positions 14 and 15, the last two mapped, go to Name and Unit.
        if (t.length > 14) {
            fR.put("Name", t[14]);
        }
        
        if (t.length > 15) {
            fR.put("Unit", t[15]);
        }        
        
        return fR;
   
    }    
}
