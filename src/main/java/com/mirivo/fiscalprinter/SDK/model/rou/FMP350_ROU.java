/*
 * Drives one model of fiscal printer by turning each numbered command method into a request to the
 * device. Most methods share one path. When the input-check flag is on, they test their string
 * arguments with regular expressions. They then join the arguments into tab-terminated fields and
 * send them through customCommand with the command code. The reply is split on tabs and its fields
 * are copied by position into a FiscalResponse, with field 0 stored as ErrorCode. Named device
 * settings go through the 0xFF read and write helpers. INIT sets the flag, and the constructor
 * calls it with false, so checks start off.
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
 * Builds on FiscalDevice, which supplies customCommand, split and getChkInputParams; the command
 * methods below depend on all three.
 */
public class FMP350_ROU extends FiscalDevice {
	
	/**
	 * The highest item number accepted for this model. command107Variant2Version0 rejects larger
	 * item numbers against it, command111Variant0Version0 prints it in its error texts, and
	 * getMaxProgrammablePLU returns it.
	 */
	private final int maxProgrammablePLU = 3000;
	/**
	 * The count that getMaxProgrammableKeys returns for this model.
	 */
	private final int maxProgrammableKeys = 0;
	
	private int deviceType;
	private int countryCode;
	private int deviceDealerCode ;
	private int oMajorVersion ;
	private int oMinorVersion;
	private int oBuildNumber ;
	private String deviceName ;
    private String serialNumber;
    private int hardwareVersion;
    private int bootloaderVersion;
    
    private String defaultOpCode;
    private String defaultOpPass;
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
	 * Stores only the check flag. That flag decides whether the command methods test their
	 * arguments before sending, so with it off every argument reaches the payload untested.
	 */
	@Override
	protected void INIT(boolean ChkInputParams, boolean logOn )
			throws IllegalArgumentException {
		setChkInputParams(ChkInputParams) ;
	}

	/**
	 * Wraps the raw streams in a TransportProtocolV2, passing 1250 as its third argument. It then
	 * delegates to the constructor that takes a transport.
	 */
	public FMP350_ROU (InputStream in, OutputStream out) throws IOException,IllegalArgumentException  {  		
		this (new TransportProtocolV2 (in, out, 1250)) ;          
	}
	
	public FMP350_ROU(AbstractTransportProtocol transportProtocol)
			throws IllegalArgumentException {
		super(transportProtocol);
		// INIT runs after super, so the base device already holds the transport. It is called with
		// false, so argument checks stay off until the flag is set again. If INIT throws, close()
		// runs before the exception is rethrown. The rethrow compiles because the try body can
		// only throw unchecked exceptions.
		try {
			INIT(false, true);		
		} catch (Exception e) {
			this.close();
			throw e;
		}
	}
	
	/**	 
	 * Customer Command 0x21 (33) -
	 * Forced closure of the fiscal record. 
	 */
	@Override
	public FiscalResponse command33Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException
	{
		// The empty payload means the device gets the command code with no fields. Only the first
		// reply field is kept.
		String cmd = customCommand(0x21, "");
		String res[] = split (cmd, new String[]{"\t"});
//		<ErrorCode>
		FiscalResponse roResp =  new FiscalResponse(1);
		// Each reply field is read behind a length test, so a short or empty reply leaves keys out
		// instead of raising ArrayIndexOutOfBoundsException. The same guard pattern repeats in
		// every command method below.
		if (res.length>0)roResp.put( "ErrorCode",res[0]);

		return roResp; 
	};
	
	
	/**
	 *  <ErrorCode> - number of error
 	 */
	@Override
	public FiscalResponse command35Variant0Version0(String image)
			throws IOException, FiscalException, IllegalArgumentException {
		// Concatenating with "" turns a null image into the text "null" instead of failing. The
		// value is sent without a trailing tab, unlike most payloads here.
		String cmd = customCommand(0x23, image + "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		
		return roResp;
	}
	
	/**
	 * Start Invoice Bon
	 * <ErrorCode> - number of error
	 * <SlipNumber> - slip number*******/
	@Override
	public FiscalResponse command38Variant0Version0(String printHeader)
			throws IOException, FiscalException, IllegalArgumentException {
		
		// "^[0-1]?$" accepts an empty string, "0" or "1". The pattern is only tested when checking
		// is on. With checks on, a null printHeader throws NullPointerException at matches(); with
		// checks off, it is sent as the text "null".
		if  (getChkInputParams())if (!printHeader.matches("^[0-1]?$"))
			throw new IllegalArgumentException("Wrong input data. printHeader-is not (0-1)");
		
		// A single tab-terminated field, so printHeader "1" is sent as "1\t" and an empty value as
		// a lone tab.
		String cmd = customCommand(0x26, printHeader + "\t");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		// The second reply field is kept as SlipNumber; any further fields are dropped.
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		return roResp;
	}
	
	/**
	 * End Invoice Bon
	 * <ErrorCode> - number of error
 		<SlipNumber> - slip number*******/
	@Override
	public FiscalResponse command39Variant0Version0(String printFooter)
			throws IOException, FiscalException, IllegalArgumentException {
		// Same empty, "0" or "1" rule as the start command, applied to printFooter before it is
		// sent as one tab-terminated field.
		if  (getChkInputParams())if (!printFooter.matches("^[0-1]?$"))
			throw new IllegalArgumentException("Wrong input data. printFooter-is not (0-1)");
		
		String cmd = customCommand(0x27, printFooter + "\t");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		return roResp;
	}
	
	/** 
	 * Print free text 
	 * <ErrorCode> - is the number of error
	**/
	@Override
	public FiscalResponse command42Variant0Version0(String InputText, String Bold,
			String Italic, String DoubleH, String param4, String Alignment,
			String Condensed) throws IOException, FiscalException,
			IllegalArgumentException {
	//  <InputText> - print text (up to 48 symbols)
		if  (getChkInputParams()){
			// The character class [\w|\W] covers every character, so this is purely a length check
			// of 0 to 48. matches() needs the whole text to fit, so a 49-character line fails.
			if (!InputText.matches("^[\\w|\\W]{0,48}")) 
				throw new IllegalArgumentException("Wrong input data.InputText text not 0…48 symbols");
			if (!Bold.matches("^[0-1]?$")) 
				throw new IllegalArgumentException("Wrong input data. Bold-is not (0-1)");
			if (!Italic.matches("^[0-1]?$")) 
				throw new IllegalArgumentException("Wrong input data. Italic-is not (0-1)");
			if (!DoubleH.matches("^[0-1]?$")) 
				throw new IllegalArgumentException("Wrong input data. DoubleH-is not (0-1)");
			// Alignment allows 0, 1, 2 or empty, one more value than the on/off flags checked
			// around it.
			if (!Alignment.matches("^[0-2]?$")) 
				throw new IllegalArgumentException("Wrong input data. Alignment-is not (0-1)");
			if (!Condensed.matches("^[0-1]?$")) 
				throw new IllegalArgumentException("Wrong input data. Condensed-is not (0-1)");
		}
		// Builds seven tab-terminated fields in device order; param4 is passed through unchecked.
		// For example, "Hi", "1" and five empty strings give "Hi\t1\t\t\t\t\t\t": every field
		// keeps its slot even when empty, so the device can read each value by position.
		String cmdString = InputText + "\t" ;
		cmdString+=Bold+"\t";
		cmdString+=Italic+"\t";
		cmdString+=DoubleH+"\t";
		cmdString+=param4+"\t";
		cmdString+=Alignment+"\t";
		cmdString+=Condensed+"\t";
			
		String cmd = customCommand(0x2A, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command43Variant0Version0(String lineNum,
			String lineText) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		if  (getChkInputParams()){
			// matches() still has to cover the whole string with the alternation "^[1-9]|10$". It
			// therefore accepts a single digit 1 to 9 or exactly "10"; "0", "01" and "11" fail.
			if (!lineNum.matches("^[1-9]|10$"))	
				throw new IllegalArgumentException("Wrong input data.Line number 1…10");
			// Same any-character length check of 0 to 48 as the free-text print command.
			if (!lineText.matches("^[\\w|\\W]{0,48}")) 
				throw new IllegalArgumentException("Wrong input data.Text of the header line up 48 symbols");
		}
		
		// 'W' selects the write form of command 0x2B, followed by the line number and the text.
		// For example, line "3" with text "Shop" is sent as "W\t3\tShop\t".
		String cmdString = "W"+"\t"+ lineNum+"\t" ;
		cmdString+=lineText+"\t";
		String cmd = customCommand(0x2B, cmdString);
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	/**
	 * Customer command 0x2B (43) – Get header lines information  
	 * Result <param_1> - header changes
			<Param_2> - max header changes
			<param_3> - max header lines
	 */
	@Override
	public FiscalResponse command43Variant1Version1() throws IOException, FiscalException, IllegalArgumentException {
		// 'I' selects the information form. Reply fields 1 to 3 hold the header change count, the
		// change limit and the line limit, read by position.
		String cmd = customCommand(0x2B, "I\t");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "HdrChanges",res[1]);
		if (res.length>2)roResp.put( "MaxHdrChanges",res[2]);
		if (res.length>3)roResp.put( "MaxHdrLines",res[3]);		
		return roResp;
	}

	@Override
	public FiscalResponse command43Variant2Version0() throws IOException,FiscalException{
		// Sends the 'W' selector alone, with no line number or text, and keeps only the error
		// code.
		String cmd = customCommand(0x2B, "W\t");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);		
		return roResp;
	}
	
	@Override
	public FiscalResponse command43Variant1Version1 (	String Param1, 	String Param2, 	String Param3) throws IOException, FiscalException, IllegalArgumentException	{
		//Not used Param1
		if  (getChkInputParams()){
			// Same rule as the header write: a single digit 1 to 9 or exactly "10".
			if (!Param2.matches("^[1-9]|10$"))	
				throw new IllegalArgumentException("Wrong input data.Line number 1…10");
			// Accepts a digit 1 to 9, optionally followed by a digit 0 to 6. So "9" and "16" pass,
			// while "0" and "17" fail.
			if (!Param3.matches("^[1-9]{1}[0-6]?$")) 
				throw new IllegalArgumentException("Wrong input data.'Param2' - Line number 1…16");
		}

		// 'R' selects the read form, followed by Param2 and Param3. For example, "2" and "5" give
		// "R\t2\t5\t". Param1 never reaches the payload.
		String cmdString = "R"	+ "\t" + Param2+"\t";
		cmdString+=Param3+"\t";
		
		String cmd = customCommand(0x2B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(4);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		// Reply field 1 is the stored line text, and fields 2 and 3 give the counter and time kept
		// with it.
		if (res.length>1)roResp.put( "Text",res[1]);
		if (res.length>2)roResp.put( "nZep",res[2]);
		if (res.length>3)roResp.put( "DateTime",res[3]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command44Variant0Version0(String param1)
			throws IOException, FiscalException, IllegalArgumentException {
		// Accepts one or two digits with no leading zero: "1" to "99" pass, while "0", "05" and
		// "100" fail.
		if (getChkInputParams())if (!param1.matches("^([1-9][0-9]?)$"))
			throw new IllegalArgumentException("Wrong input data. Number of lines to feed is not [1…99]");
			
		// The line count is the only field, sent tab-terminated.
		String cmdString = param1+"\t" ;
		String cmd = customCommand(0x2C, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command45Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
	      
		// Sent with no fields; only the error code comes back into the response.
		String cmd = customCommand(0x2D, "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command46Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
		// Also field-free; only the error code is kept.
		String cmd = customCommand(0x2E, "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command47Variant0Version0(String param)
			throws IOException, FiscalException, IllegalArgumentException {
		// Length check only, 0 to 20 characters of any kind. The text is then sent as-is with no
		// trailing tab, unlike most commands here.
		if  (getChkInputParams())if (!param.matches("^[\\w|\\W]{0,20}")) 
			throw new IllegalArgumentException("Wrong input data.Text to display ( up to 20 symbols )");
		
		String cmdString = param + "" ;
		String cmd = customCommand(0x2F, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}


	@Override
	public FiscalResponse command48Variant0Version0(String Department,
			String PLUCode, String UnitPrice, String Quantity,
			String TaxCode) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		
		// This method tests none of its arguments. The five values go out in parameter order, each
		// tab-terminated, and a null value becomes the text "null" through concatenation.
		String cmdString = Department+"\t" ;
		cmdString+=PLUCode+"\t";
		cmdString+=UnitPrice+"\t";
		cmdString+=Quantity+"\t";
		cmdString+=TaxCode+"\t";
		
		String cmd = customCommand(0x30, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		// Reply fields 1 to 3 become SlipNumber, nZrep and nFNum. This is the layout shared by the
		// other sale and closing commands.
		FiscalResponse roResp =  new FiscalResponse(4);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		if (res.length>2)roResp.put( "nZrep",res[2]);
		if (res.length>3)roResp.put( "nFNum",res[3]);		
		return roResp;
	}

	@Override
	public FiscalResponse command49Variant0Version0(String Department,
			String PLUCode, String UnitPrice, String Quantity, String TaxCode,
			String Discount, String DiscountType, String AdditQuantity)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		
		// Same first five fields as the 0x30 sale. Discount, its type and the additional quantity
		// follow as fields six to eight, all unchecked.
		String cmdString = Department+"\t" ;
		cmdString+=PLUCode+"\t";
		cmdString+=UnitPrice+"\t";
		cmdString+=Quantity +"\t";
		cmdString+=TaxCode +"\t";
		cmdString+=Discount +"\t";
		cmdString+=DiscountType +"\t";
		cmdString+=AdditQuantity+"\t";
		
		String cmd = customCommand(0x31, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(4);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		if (res.length>2)roResp.put( "nZrep",res[2]);
		if (res.length>3)roResp.put( "nFNum",res[3]);	
		
		return roResp;
	}
	/**
	 *<ErrorCode> - number of error
		<nZreport> - number of Z report
		<TaxA>,<TaxB>,..<TaxG> - sales cumulative amounts for Z report for tax group : A, B, C, D, E, F, G respectively
		<DateTime> - time and date
	 */
	@Override
	public FiscalResponse command50Variant0Version0() throws IOException, FiscalException, IllegalArgumentException {
	      
		// Nine values follow the error code by position: the Z report number, the amounts for tax
		// groups A to G and a date-time. The layout is fixed, so a missing group shifts every
		// later key.
		String cmd = customCommand(0x32, "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(10);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "nZreport",res[1]);
		if (res.length>2)roResp.put( "TaxA",res[2]);
		if (res.length>3)roResp.put( "TaxB",res[3]);
		if (res.length>4)roResp.put( "TaxC",res[4]);
		if (res.length>5)roResp.put( "TaxD",res[5]);
		if (res.length>6)roResp.put( "TaxE",res[6]);
		if (res.length>7)roResp.put( "TaxF",res[7]);	
		if (res.length>8)roResp.put( "TaxG",res[8]);
		if (res.length>9)roResp.put( "DateTime",res[9]);	
		 
		return roResp;
	}
	
	/**
	 * Customer command 0x33 (51) – Get subtotal
	 * <SlipNumber> - slip number
		<Subtotal> - subtotal
		<TaxA>,…<TaxG> - sales cumulative amounts for tax group a, b, c, d, e, f, g from current bon
	*/
	@Override
	public FiscalResponse command51Variant0Version0(String PrintSubtotal,
			String Reserved, String Reserved2, String StartInvoice)
			throws IOException, FiscalException, IllegalArgumentException 
	{

		// Four unchecked fields, two of them reserved slots that are sent with whatever value the
		// caller passes.
		String cmdString = PrintSubtotal+"\t";
		cmdString+=Reserved+"\t";
		cmdString+=Reserved2+"\t";
		cmdString+=StartInvoice+"\t";
		String cmd = customCommand(0x33, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		// Field 1 is the slip number and field 2 the subtotal, so the seven tax amounts start at
		// index 3. That is one place later than in the Z report read.
		FiscalResponse roResp =  new FiscalResponse(10);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		if (res.length>2)roResp.put( "Subtotal",res[2]);
		if (res.length>3)roResp.put( "TaxA",res[3]);
		if (res.length>4)roResp.put( "TaxB",res[4]);
		if (res.length>5)roResp.put( "TaxC",res[5]);
		if (res.length>6)roResp.put( "TaxD",res[6]);
		if (res.length>7)roResp.put( "TaxE",res[7]);	
		if (res.length>8)roResp.put( "TaxF",res[8]);
		if (res.length>9)roResp.put( "TaxG",res[9]);	
		
		return roResp;
	}
	/*
	 * Customer command 0x35 (53)
	 * <ErrorCode> - number of error
		<Status>
		<Amount>
	 * */
	@Override
	public FiscalResponse command53Variant0Version0(String Pluname, String PLUprice)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		
		// Name, then price, each tab-terminated. command53Variant0Version1 sends the same command
		// code with a count in front.
		String cmdString = Pluname+"\t";
		cmdString+=PLUprice+"\t";
		
		String cmd = customCommand(0x35, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Status",res[1]);
		// Reply field 1 is a status and field 2 an amount; both are stored unparsed.
		if (res.length>2)roResp.put( "Amount",res[2]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command53Variant0Version1(String Cnt, String ItemName, String Prc)
			throws IOException, FiscalException, IllegalArgumentException {
		
		// Three fields, count first, sent to the same 0x35 code as the two-field overload. The
		// reply is mapped to the same three keys.
		String cmdString = Cnt+"\t";
		cmdString+=ItemName+"\t";
		cmdString+=Prc+"\t";
		
		String cmd = customCommand(0x35, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Status",res[1]);
		if (res.length>2)roResp.put( "Amount",res[2]);
		return roResp;
	}
	

	@Override
	public FiscalResponse command54Variant0Version0(String InputText,
			String Bold, String Italic, String DoubleH, String Reserved,
			String Alignment) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		if  (getChkInputParams()){
			// Same checks as the 0x2A free-text print minus Condensed. Reserved is forwarded
			// unchecked.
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
		
		// Six tab-terminated fields, one fewer than the 0x2A command, so the device reads
		// Alignment as the last field.
		String cmdString = InputText+"\t";
		cmdString+=Bold+"\t";
		cmdString+=Italic+"\t";
		cmdString+=DoubleH+"\t";
		cmdString+=Reserved+"\t";
		cmdString+=Alignment +"\t";
		
		String cmd = customCommand(0x36, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	@Override
	public FiscalResponse command56Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
	      
		// Reply fields 1 to 3 are the slip number, nZrep and nFNum, the same layout as the sale
		// commands.
		String cmd = customCommand(0x38, "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(4);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		if (res.length>2)roResp.put( "nZrep",res[2]);
		if (res.length>3)roResp.put( "nFNum",res[3]);	
		return roResp;
	}

	@Override
	public FiscalResponse command58Variant0Version0(String PrintCheck,
			String Reserved1, String Reserved2, String PrintLayout,
			String HideDOT) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		
		// Five unchecked fields in the order the device reads them; the two reserved slots are
		// forwarded with the caller's values.
		String cmdString = PrintCheck+"\t";
		cmdString+=Reserved1+"\t";
		cmdString+=Reserved2+"\t";
		cmdString+=PrintLayout+"\t";
		cmdString+=HideDOT+"\t";
		
		String cmd = customCommand(0x3A, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SlipNumber",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command60Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
	      
		// Sent with no fields; only the error code is kept.
		String cmd = customCommand(0x3C, "");
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command61Variant0Version0(String param1)
			throws IOException, FiscalException, IllegalArgumentException 
	{
			
		if  (getChkInputParams()) {
			// The pattern expects day, month and two-digit year, then hours, minutes and seconds,
			// for example "25-12-21 13:45:10".
			SimpleDateFormat sdf =  new SimpleDateFormat("dd-MM-yy HH:mm:ss") ;
		
			try {
				// parse(String) only needs a match at the start of the text, and a new
				// SimpleDateFormat is lenient. So trailing text is not rejected, and out-of-range
				// values roll over instead of failing. The caller's original string, not the
				// parsed date, is what gets sent.
				sdf.parse(param1);
			} catch(ParseException ex){
				// A ParseException becomes IllegalArgumentException, so callers see the same
				// exception type as for the pattern checks elsewhere.
				throw new IllegalArgumentException("Wrong input data."+ex.getMessage()) ;
			}		
		}
		
		// The date-time text is sent unchanged as the only field, tab-terminated.
		String cmd = customCommand(0x3D, param1 + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(1);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command62Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException 
	{
	      
		String localCmd = customCommand(0x3E, "") ;
		// Splitting on tab, space, colon and dash breaks a reply such as "0", tab, "25-12-21
		// 13:45:10" into error code, day, month, year, hour, minute and second in one pass.
		String res[] = split (localCmd, new String[]{"\t"," ",":","-"});
		// A reply starting with "-" carries a negative error code. Splitting on dash would drop
		// the sign, so only tabs are used then, and ErrorCode keeps values like "-100" intact.
		if (localCmd.startsWith("-")) res = split (localCmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(8);
		
		if (res.length>0){
			roResp.put( "ErrorCode",res[0]);
			if (res[0].equals("0")){
				// On success, dateTime holds the raw reply after its first character, which is the
				// single-digit code "0", without the surrounding tabs.
				String strdata = localCmd.substring(1, localCmd.length()).trim() ;
				roResp.put( "dateTime",strdata);
			}
		}
		// Indexes 1 to 7 follow the day-month-year, hour-minute-second order of the reply. The
		// last field, if present, is stored as DST.
		if (res.length>1)roResp.put( "Day",res[1]);
		if (res.length>2)roResp.put( "Month",res[2]);
		if (res.length>3)roResp.put( "Year",res[3]);
		if (res.length>4)roResp.put( "Hour",res[4]);
		if (res.length>5)roResp.put( "Min",res[5]);
		if (res.length>6)roResp.put( "Sec",res[6]);	
		if (res.length>7)roResp.put( "DST",res[7]);	
		return roResp;
	}
	
	/**
	 * Customer command 0x40 (64) –Get sales and operations report amount by taxes 
	 * 			<nRep> - report number
				<SumA>…<SumG> - cumulative amounts for tax groups A…G respectively
				<SumSInv> – subtotal for invoice sales
				<Date> – time and date
	 */
	@Override
	public FiscalResponse command64Variant0Version0(String typeCmd)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		// Exactly one digit 0 to 3. Unlike many checks here, an empty string fails.
		if  (getChkInputParams())if (!typeCmd.matches("^[0-3]$"))
				throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
				
		// The type is the only field, tab-terminated.
		String cmdString = typeCmd + "\t";
		String cmd = customCommand(0x40, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		// Up to eleven fields: report number, sums for groups A to G, the invoice subtotal and the
		// date, all kept as text.
		FiscalResponse roResp =  new FiscalResponse(11);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "nRep",res[1]);
		if (res.length>2)roResp.put( "SumA",res[2]);
		if (res.length>3)roResp.put( "SumB",res[3]);
		if (res.length>4)roResp.put( "SumC",res[4]);
		if (res.length>5)roResp.put( "SumD",res[5]);
		if (res.length>6)roResp.put( "SumE",res[6]);
		if (res.length>7)roResp.put( "SumF",res[7]);	
		if (res.length>8)roResp.put( "SumG",res[8]);	
		if (res.length>9)roResp.put( "SumSInv",res[9]);	
		if (res.length>10)roResp.put( "Date",res[10]);	
		return roResp;
	}

	@Override
	public FiscalResponse command65Variant0Version0(String Type)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		
		// Same single-digit 0 to 3 rule. The value is then sent without a trailing tab.
		if  (getChkInputParams())if (!Type.matches("^[0-3]$")) 
			throw new IllegalArgumentException("Wrong input data.Type of returned data (0…3)");
		
		String cmdString = Type +"" ;
		String cmd = customCommand(0x41, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(8);
		// substring(0) returns the same text, so each field is stored unchanged.
		if (res.length>0)roResp.put( "ErrorCode",res[0].substring(0));
		if (res.length>1)roResp.put( "nRep",res[1].substring(0));
		if (res.length>2)roResp.put( "Sum1",res[2].substring(0));
		if (res.length>3)roResp.put( "Sum2",res[3].substring(0));
		if (res.length>4)roResp.put( "Sum3",res[4].substring(0));
		if (res.length>5)roResp.put( "Sum4",res[5].substring(0));
		if (res.length>6)roResp.put( "Sum5",res[6].substring(0));
		if (res.length>7)roResp.put( "Sum6",res[7].substring(0));	
		return roResp;
	}
	
	/**
	 * Customer command 0x44 (68) –Get the number of remaining reports
	 * <ErrorCode> - number of error
		<ReportsLeft> - number of free reports
	*/
	@Override
	public FiscalResponse command68Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException 
	{
	      
		String cmd = customCommand(0x44, "");
		String res[] = split (cmd, new String[]{"\t"});
		// Reply field 1 is kept as ReportsLeft.
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "ReportsLeft",res[1]);
		return roResp;
	}

	@Override
	public FiscalResponse command69Variant0Version0(String ReportType)
			throws IOException, FiscalException, IllegalArgumentException 
	{
	      
		if  (getChkInputParams()){
							
			// The pattern is the inherited _regExReports field. The error message includes it, so
			// the caller sees the accepted form.
			if (!ReportType.matches(_regExReports)) 
				throw new IllegalArgumentException("Wrong input data. Report type is not "+_regExReports);
		}
		
		String cmdString = ReportType +"\t" ;
		String cmd = customCommand(0x45, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		// Eleven fields are mapped: report number, totals for six groups, the exempt total and two
		// invoice values.
		FiscalResponse roResp =  new FiscalResponse(28);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "nRep",res[1]);
		if (res.length>2)roResp.put( "TotA",res[2]);
		if (res.length>3)roResp.put( "TotB",res[3]);
		if (res.length>4)roResp.put( "TotC",res[4]);
		if (res.length>5)roResp.put( "TotD",res[5]);
		if (res.length>6)roResp.put( "TotE",res[6]);
		if (res.length>7)roResp.put( "TotF",res[7]);	
		if (res.length>8)roResp.put( "TotEXEPTAT",res[8]);	
		if (res.length>9)roResp.put( "TotSInv",res[9]);
		if (res.length>10)roResp.put( "VatSInv",res[10]);
 
		return roResp;
	}
	
	/**
	 * Customer command 0x46 (70) –Service cash deposit/withdraw command
	 * <regExp_1> = [0-3]
	 * <regExp_2> = [0-9]{1,7}\.?[0-9]{0,2}$;
	 * <ErrorCode> - number of error
		<CashSum> - cash sum in cash register
		<CashIn> - cash in
		<CashOut> - cash out
	*/
	@Override
	public FiscalResponse command70Variant0Version0(String OperationType,
			String CheckAmount) throws IOException, FiscalException,
			IllegalArgumentException 
	{	
		if (getChkInputParams()) {
			// Exactly one digit 0 to 3; empty fails.
			if (!OperationType.matches("^[0-3]$"))
				throw new IllegalArgumentException("Wrong input data. \u00ceperation Type  is not [0…3]");
			// Up to seven integer digits with an optional dot and up to two decimals. "150",
			// "150." and "150.5" pass; "150.555" and "12345678" fail.
			if (!CheckAmount.matches("^[0-9]{1,7}(\\.[0-9]{0,2})?$")) 
				throw new IllegalArgumentException("Wrong input data.Check Amount (0.00…9999999.99) ");
		}
		
		
		String cmdString = OperationType+"\t";
		cmdString+=CheckAmount+"\t";
		
		String cmd = customCommand(0x46, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		// The response is built with the reply's field count, but only the first four fields get
		// keys: error code, cash in the drawer, cash in and cash out.
		FiscalResponse roResp =  new FiscalResponse((res.length));
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "CashSum",res[1]);
		if (res.length>2)roResp.put( "CashIn",res[2]);
		if (res.length>3)roResp.put( "CashOut",res[3]);
		return roResp;
	}
	
	/**
	 * 
		Customer command 0x47 (71) –Read daily cash reports
	 */
	@Override
	public FiscalResponse command71Variant0Version0(String infoType)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		// This check runs even when input checking is off, so any value outside "0" to "6" throws
		// before anything is sent. A null infoType throws NullPointerException here.
		if (!infoType.matches("^[0-6]$"))	
			throw new IllegalArgumentException("Wrong input data.Parameter infoType is not (0…6)");
		
		String cmdString = infoType+"\t";
		String cmd = customCommand(0x47, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		// Only the error code is kept; further reply fields are dropped.
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
		
	}
	
	/**
	 * Customer command 0x48 (72)
	 * 
	 */
	@Override
	public FiscalResponse command72Variant0Version0(String fpZlaveNum,
			String TAXnum, String code) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		if  (getChkInputParams()){
			// "." does not match line terminators, so this allows up to 10 characters with no line
			// breaks. TAXnum gets the same rule with 18.
			if (!fpZlaveNum.matches("^.{0,10}$")) 
				throw new IllegalArgumentException("Wrong input data.Seria fiscala ( up to 10 ascii symbols )");
			if (!TAXnum.matches("^.{0,18}$")) 
				throw new IllegalArgumentException("Wrong input data.TAX number ( up to 18 symbols )");
		}
		
		// code is sent as the third field without any check.
		String cmdString = fpZlaveNum+"\t";
		cmdString+=TAXnum+"\t";
		cmdString+=code+"\t";
		
		String cmd = customCommand(0x48, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command74Variant0Version0()throws IOException, FiscalException, IllegalArgumentException{
		  
		String cmd = customCommand(0x4A, "" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		// The status bytes arrive as one text field at index 1 and are stored as received.
		if (res.length>1)roResp.put( "StatusBytes",res[1]);
		return roResp;
	}

	@Override
	public FiscalResponse command76Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException 
	{
		
		String cmd = customCommand(0x4C, "" );
		String res[] = split (cmd, new String[]{"\t"});
		// Up to eight fields are mapped, from the open flag through the amount paid. The response
		// is built with the reply's field count.
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "IsOpen",res[1]);
		if (res.length>2)roResp.put( "Number",res[2]);
		if (res.length>3)roResp.put( "FnumberRep",res[3]);	
		if (res.length>4)roResp.put( "FNumber",res[4]);	
		if (res.length>5)roResp.put( "Items",res[5]);	
		if (res.length>6)roResp.put( "Amount",res[6]);
		if (res.length>7)roResp.put( "Payed",res[7]);	
		return roResp;
	}

	@Override
	public FiscalResponse command80Variant0Version0(String EnableDeviceIndOn,
			String PulseTime) throws IOException, FiscalException,
			IllegalArgumentException 
	{
		
		// Both values are sent unchecked as two tab-terminated fields.
		String cmd = customCommand(0x50, EnableDeviceIndOn + "\t"+PulseTime+"\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command83Variant0Version0(String tax1, String tax2,
			String tax4, String tax5, String tax6) throws IOException,
			FiscalException, IllegalArgumentException 
	{
		
		if  (getChkInputParams())	{
			// Double.valueOf throws NumberFormatException for text that is not a number, and that
			// is a subclass of IllegalArgumentException. Each rate must lie between 0 and 100.02
			// inclusive: "100.02" passes and "100.03" fails.
			double tmp =Double.valueOf(tax1);
			if (0> tmp || tmp > 100.02)
				throw new IllegalArgumentException("Wrong input data.Tax1 not in range (0.00..100.02)");
			
			tmp =Double.valueOf(tax2);
			if (0> tmp || tmp > 100.02)
				throw new IllegalArgumentException("Wrong input data.Tax2 not in range (0.00..100.02)");
			
			tmp =Double.valueOf(tax4);
			if (0> tmp || tmp > 100.02)
				throw new IllegalArgumentException("Wrong input data.Tax3 not in range (0.00..100.02)");
			
			tmp =Double.valueOf(tax5);
			if (0> tmp || tmp > 100.02)
				throw new IllegalArgumentException("Wrong input data.Tax4 not in range (0.00..100.02)");	
			
			tmp =Double.valueOf(tax6);
			if (0> tmp || tmp > 100.02)
				throw new IllegalArgumentException("Wrong input data.Tax5 not in range (0.00..100.02)");
		}
		
		// The five rates go out as five consecutive fields in argument order, whatever the
		// parameter names say.
		String cmdString = tax1+"\t";
		cmdString+=tax2+"\t";
		cmdString+=tax4+"\t";
		cmdString+=tax5+"\t";
		cmdString+=tax6+"\t";
		
		String cmd = customCommand(0x53, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		// Reply field 1 is kept as RemainingChanges.
		if (res.length>1)roResp.put( "RemainingChanges",res[1]);
		return roResp;
	}
	
	/**
	 * Customer command 0x54 (84) – Enter barcode data 
	 * Version0: 
	 * BarcodeData – barcode data - 8 digits – EAN-8 code
	 */
	@Override
	public FiscalResponse command84Variant0Version0(String BarcodeData)
			throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// Exactly eight digits, for example "12345678"; seven or nine digits fail.
			if (!BarcodeData.matches("^\\d{8}$")) {
				throw new IllegalArgumentException(
						"Wrong input data. Barcode Data must contain only 8 digits");
			}
		}
		// The leading "1" selects the eight-digit form. The other overloads send "2", "3" and "4"
		// for their formats.
		String reader = "1" + "\t"+ BarcodeData;

		String cmd = customCommand(0x54, reader + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x54 (84) – Enter barcode data 
	 * Version1: 
	 * BarcodeData – barcode data - 13 digits – EAN-13 code	
	**/
	@Override
	public FiscalResponse command84Variant0Version1(String BarcodeData)	throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// Exactly thirteen digits; any other length or character fails.
			if (!BarcodeData.matches("^\\d{13}$")) {
				throw new IllegalArgumentException(
						"Wrong input data. Barcode Data must contain only 13 digits");
			}
		}
		// "2" selects the thirteen-digit form; the barcode follows as the second field.
		String reader = "2" + "\t"+ BarcodeData;

		String cmd = customCommand(0x54, reader + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x54 (84) – Enter barcode data 
	 * Version2: 
	 * BarcodeData – barcode data - 3-31 symbols	
	**/
	@Override
	public FiscalResponse command84Variant0Version2(String BarcodeData)	throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// With matches(), this accepts 3..31 characters with ASCII codes 32..127.
			if (!BarcodeData.matches("^[\\x20-\\x7F]{3,31}$")) {
				throw new IllegalArgumentException(
						"Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. "
								+ "Data length is between 3 and 31 symbols");
			}
		}
		// "3" selects the short free-text form.
		String reader = "3" + "\t"+ BarcodeData;
		
		String cmd = customCommand(0x54, reader + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x54 (84) – Enter barcode data 
	 * Version3: 
	 * BarcodeData – barcode data - 3-279 symbols
	 * 
	**/  
	@Override
	public FiscalResponse command84Variant0Version3(String BarcodeData)	throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// With matches(), this accepts 3..279 characters with ASCII codes 32..127.
			if (!BarcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {
				throw new IllegalArgumentException(
						"Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. "
								+ "Data length is between 3 and 31 symbols");
			}
		}
		// "4" selects the long free-text form.
		String reader = "4" + "\t"+ BarcodeData;
		
		String cmd = customCommand(0x54, reader + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command84Variant1Version3	(String BarcodeData, String itemId)	throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			// Same 3 to 279 printable-character rule as command84Variant0Version3.
			if (!BarcodeData.matches("^[\\x20-\\x7F]{3,279}$")) {
				throw new IllegalArgumentException(
						"Wrong input data. Data must contain symbols with ASCII codes between 32 and 127. "
								+ "Data length is between 3 and 279 symbols");
			}
		}
		
		// Adds itemId as a third field after the barcode; itemId is not checked. For example,
		// barcode "ABC" with item "17" is sent as "4\tABC\t17\t".
		String reader = "4" + "\t"+ BarcodeData+"\t"  +itemId ;
		
		String cmd = customCommand(0x54, reader + "\t" );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command86Variant0Version0()
			throws IOException, FiscalException, IllegalArgumentException {
	  
		String cmd = customCommand(0x56, "" );
		String res[] = split (cmd, new String[]{"\t"});
		// Only the error code and a date-time field are read.
		FiscalResponse roResp =  new FiscalResponse(2);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		// The key is "DateTime " with a trailing space, so lookups must use that exact text.
		if (res.length>1)roResp.put( "DateTime ",res[1]);		
		return roResp;
	}

	@Override
	public FiscalResponse command87Variant0Version0(String itemGroupNum)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		if  (getChkInputParams()) {
			// Zero to two digits, so an empty string passes as well as "0" to "99".
			if (!itemGroupNum.matches("^[0-9]{0,2}$"))
			throw new IllegalArgumentException("Wrong input data.Number of item group (0…99)");
		}	
		
		String cmdString = itemGroupNum +"\t" ;
		String cmd = customCommand(0x57, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		// Three fields after the error code are mapped: total sales count, total sum and the group
		// name.
		FiscalResponse roResp =  new FiscalResponse(8);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TotSales",res[1]);
		if (res.length>2)roResp.put( "TotSum",res[2]);
		if (res.length>3)roResp.put( "Name",res[3]);
		return roResp;
	}

	
	@Override
	public FiscalResponse command88Variant0Version0(String departmentNum)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		if  (getChkInputParams()) {
			// Same zero-to-two-digit rule as the item group query.
			if (!departmentNum.matches("^[0-9]{0,2}$"))
			throw new IllegalArgumentException("Wrong input data.Number of department (0…99)");
		}		
		String cmdString = departmentNum +"\t" ;
		String cmd = customCommand(0x58, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(6);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TotSales",res[1]);
		if (res.length>2)roResp.put( "TotSum",res[2]);
		if (res.length>3)roResp.put( "Name",res[3]);
		return roResp;
	}
	
	/**
	 * Customer command 0x59 (89) – Write/read test
	 * 
	 **/
	@Override
	public FiscalResponse command89Variant0Version0(String testNum)
			throws IOException, FiscalException, IllegalArgumentException  {
		
		if  (getChkInputParams()) {
			// Exactly "0" or "1".
			if (!testNum.matches("^[0-1]$"))
			throw new IllegalArgumentException("Wrong input data.Use [0-1] - Write or read test.");
		}

		String cmdString = testNum +"\t" ;
		String cmd = customCommand(0x59, cmdString );

		// This reply is split on commas rather than tabs, so Records is whatever follows the first
		// comma.
		String regExp = "," ;
		String res[] = split  (cmd, new String[]{regExp});		
		FiscalResponse roResp =  new FiscalResponse(2);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Records",res[1]);
		return roResp;
	}
	
	/**
	 * Customer command 0x5A (90) – Check firmware checksum, device status and info 
	 * version 0
	 **/
	@Override
	public FiscalResponse command90Variant0Version0(String calcCrc)
			throws IOException, FiscalException, IllegalArgumentException {
		// Empty or exactly "1"; "0" fails.
		if (getChkInputParams()) if (!calcCrc.matches("^[1]?$"))
			throw new IllegalArgumentException("Wrong input data.Use calCRC=1 to read firmware checksum.");

		String cmdString = calcCrc + "\t";
		String cmd = customCommand(0x5A, cmdString );
		
		String res[] = split(cmd, new String[]{"\t"});
		// Seven fields follow the error code: name, firmware revision, firmware date and time,
		// checksum, Sw and serial number.
		FiscalResponse roResp = new FiscalResponse(8);

		if (res.length > 0)roResp.put("ErrorCode", res[0]);
		if (res.length > 1)roResp.put("Name", res[1]);
		if (res.length > 2)roResp.put("FwRev", res[2]);
		if (res.length > 3)roResp.put("FwDate", res[3]);
		if (res.length > 4)roResp.put("FwTime", res[4]);
		if (res.length > 5)roResp.put("Checksum", res[5]);
		if (res.length > 6)roResp.put("Sw", res[6]);
		if (res.length > 7)roResp.put("SerialNumber", res[7]);
		return roResp;
	}
	
	/**
	 * Customer command 0x5A (90) – Check firmware checksum, device status and info 
	 * version 1
	 **/
	@Override
	public FiscalResponse command90Variant0Version1()
			throws IOException, FiscalException, IllegalArgumentException {

		// "#" replaces the checksum flag. The reply then carries device identity fields instead of
		// the firmware checksum layout.
		String cmd = customCommand(0x5A, "#" + "\t");
		String res[] = split(cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(10);
		if (res.length > 0)
			roResp.put("ErrorCode", res[0]);
		if (res.length > 1)
			roResp.put("DevType", res[1]);
		if (res.length > 2)
			roResp.put("Country", res[2]);
		if (res.length > 3)
			roResp.put("DevName", res[3]);
		if (res.length > 4)
			roResp.put("Major", res[4]);
		if (res.length > 5)
			roResp.put("Minor", res[5]);
		if (res.length > 6)
			roResp.put("Build", res[6]);
		if (res.length > 7)
			roResp.put("DevNumber", res[7]);
		// The keys "HardwareVer " and "BootloaderVer  " end in one and two spaces, and lookups
		// must match them exactly.
		if (res.length > 8)
			roResp.put("HardwareVer ", res[8]);
		if (res.length > 9)
			roResp.put("BootloaderVer  ", res[9]);

		return roResp;
	}
	
	/**
	 * Customer command 0x5B (91) – Check country settings. 
	 **/
	@Override
	public FiscalResponse command91Variant0Version0(String checksum)
			throws IOException, FiscalException, IllegalArgumentException {

		// An empty checksum sends an empty payload; otherwise the checksum is sent tab-terminated.
		// A null checksum throws NullPointerException at length().
		String cmd = customCommand(0x5B, checksum.length() > 0 ? checksum + "\t" : "");
		String res[] = split(cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(res.length);
		if (res.length > 0)
			roResp.put("ErrorCode", res[0]);
		if (res.length > 1)
			roResp.put("Country", res[1]);

		return roResp;
	}
	
	@Override
	public FiscalResponse command92Variant0Version0(String checksum)	throws IOException, FiscalException, IllegalArgumentException {

		// Always tab-terminated, so an empty checksum still sends a single tab, unlike the 0x5B
		// command above.
		String cmd = customCommand(0x5C, checksum + "\t");
		String res[] = split(cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(res.length);
		if (res.length > 0)
			roResp.put("ErrorCode", res[0]);
		return roResp;
	}

	
	/**
	 * Customer command 0x5E (94) - Read EJ records
	 * 
	 **/
	@Override
	public FiscalResponse command94Variant0Version0(String Flag, String StartDate,
			String EndDate) throws IOException, FiscalException,IllegalArgumentException 
	{
		if  (getChkInputParams()){
			// Accepts empty text, or day-month-two-digit-year with optional leading zeros.
			// "5-3-21" and "05-03-21" pass; "32-01-21", "5-13-21" and "5-3-2021" fail.
			if (!StartDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
				throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");
			if (!EndDate.matches("^((0?[1-9]|1[0-9]|2[0-9]|3[01])-(0?[1-9]|1[0-2])-\\d{2})?$"))
				throw new IllegalArgumentException("Wrong input data. Wrong date format - DD-MM-YY");

		}		
		// Flag is forwarded unchecked ahead of the two dates, so an empty date keeps its slot as
		// an empty field.
		String cmdString = "" + Flag + "\t";
		cmdString += StartDate + "\t";
		cmdString += EndDate + "\t";
				
		String cmd = customCommand(0x5E, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command94Variant1Version0() throws IOException, FiscalException, IllegalArgumentException{
		
		if  (getChkInputParams());
		
		// Fixed option 3 with two empty fields, giving "3\t\t\t". Reply field 1 is stored as
		// TextData.
		String cmdString = "" + 3 + "\t";
		cmdString += "" + "\t";
		cmdString += "" + "\t";
				
		String cmd = customCommand(0x5E, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TextData",res[1]);
		return roResp;
		

	}
	
	/**
	 * Customer command 0x5F (95) - Print report from EJ  
	 * 
	 **/
	@Override
	public FiscalResponse command95Variant0Version0(String Flag, String Arg1,
			String Arg2) throws IOException, FiscalException,IllegalArgumentException 
	{
		if (getChkInputParams()) {
			// matches() still needs the whole text, so this accepts exactly "0", "1", "10" or
			// "11".
			if (!Flag.matches("^[0-1]|10|11$"))
				throw new IllegalArgumentException("Wrong input data.Type of report '0' - short, '1' - detailed");
			// Digits only, and an empty string passes; the same rule is applied to Arg2.
			if (!Arg1.matches("^\\d*$"))
				throw new IllegalArgumentException("Wrong input data-firstBlock is not digit");
			if (!Arg2.matches("^\\d*$"))
				throw new IllegalArgumentException("Wrong input data.lastBlock is not digit");
		}	
		// Builds Flag, Arg1 and Arg2 separated and ended by tabs. For example, "1", "5" and "9"
		// give "1\t5\t9\t".
		String cmdString = "" + Flag + "";
		cmdString += "\t" + Arg1 + "";
		cmdString += "\t" + Arg2 + "";
		cmdString += "\t" ;
				
		String cmd = customCommand(0x5F, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command95Variant0Version2() throws IOException, FiscalException, IllegalArgumentException{
		
		// Same fixed "3" payload as command94Variant1Version0, but sent to 0x5F; field 1 again
		// becomes TextData.
		String cmdString = "" + 3 + "\t";
		cmdString += "" + "\t";
		cmdString += "" + "\t";
				
		String cmd = customCommand(0x5F, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TextData",res[1]);
		return roResp;
	}
	
	/**
	 * Customer command 0x63 (99) - Get TAX number
	 * 
	 **/
	@Override
	public FiscalResponse command99Variant0Version0() throws IOException, FiscalException, IllegalArgumentException{
		
		String cmd = customCommand(0x63, "");
		String res[] = split (cmd, new String[]{"\t"});

		// Only the error code and the tax number are read.
		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TAXnumber",res[1]);
		return roResp;
	}
	
	/**
	 *  Customer command 0x64 (100) – Get last error information
	 **/
	@Override
	public FiscalResponse command100Variant0Version0(String errCode)
			throws IOException, FiscalException, IllegalArgumentException {
		
		// A minus sign followed by up to eight digits. "-100" passes, "100" fails, and "-" alone
		// passes.
		if  (getChkInputParams())if 
			(!errCode.matches("^-[\\d]{0,8}$"))
			
			throw new IllegalArgumentException("Wrong input data.Code of the error is not negative number (8-digit)");
		
		// The code is sent without a trailing tab.
		String cmdString = ""+ errCode ;
		String cmd = customCommand(0x64, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Code",res[1]);
		// The key "ErrorMessage " ends with a space.
		if (res.length>2)roResp.put( "ErrorMessage ",res[2]);
		return roResp;
	}
	
	/**
	 * Customer command 0x65 (101) – Set operator
	 */
	@Override
	public FiscalResponse command101Variant0Version0(String NumOperDft,
			String PasswOperNdf, String NumTillDft) throws IOException,
			FiscalException, IllegalArgumentException 
	{
		if (getChkInputParams()) {
			// With matches(), this accepts "0", or 1 to 30 with an optional leading zero. "0",
			// "7", "07" and "30" pass; "31" fails.
			if (!NumOperDft.matches("^[0]|(0?[1-9]|1[0-9]|2[0-9]|3[0])$")) 
				throw new IllegalArgumentException("Wrong input data .Operator number is not [1…30]");
			
			// A null password skips this check entirely.
			if (	PasswOperNdf != null )
				if (!PasswOperNdf.matches("^[\\d]{4,8}$")) 
					throw new IllegalArgumentException(
							"Wrong input data .Operator password is not ascii string of digits. Lenght from 4…8;");
			
			// NumTillDft must be 4 to 8 digits, the same rule as the password.
			if (!NumTillDft.matches("^[\\d]{4,8}$")) 
				throw new IllegalArgumentException(
						"Wrong input data .Operator password is not  ascii string of digits. Lenght from 4…8;");
		}		
		
		String cmdString = NumOperDft +"\t" ;
		// A null password is sent as an empty field, so null and "" give the same payload. For
		// example, operator "1", no password and till "1234" give "1\t\t1234\t".
		cmdString += (PasswOperNdf != null ? PasswOperNdf : "") + "\t";
		cmdString += NumTillDft + "\t";
		
		String cmd = customCommand(0x65, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		
		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	/**
	 * Customer command 0x67 (103) - Get sales by tax groups
	 * 
	 **/
	@Override
	public FiscalResponse command103Variant0Version0() throws IOException, FiscalException, IllegalArgumentException{
		
		String cmd = customCommand(0x67,"" );
		String res[] = split (cmd, new String[]{"\t"});

		// Eight fields follow the error code: six VAT sums, the exempt sum and Inv.
		FiscalResponse roResp =  new FiscalResponse(7);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SumVATA",res[1]);
		if (res.length>2)roResp.put( "SumVATB",res[2]);
		if (res.length>3)roResp.put( "SumVATC",res[3]);
		if (res.length>4)roResp.put( "SumVATD",res[4]);
		if (res.length>5)roResp.put( "SumVATE",res[5]);
		if (res.length>6)roResp.put( "SumVATF",res[6]);
		if (res.length>7)roResp.put( "SumEXCEPTAT",res[7]);
		if (res.length>8)roResp.put( "Inv",res[8]);
		
		return roResp;
	}
	
	/**
	 *  Customer command 0x69 (105) – Clear operators turnover
	 */
	@Override
	public FiscalResponse command105Variant0Version0(String OperNumFrom,
			String OperNumTo, String param2) throws IOException,
			FiscalException, IllegalArgumentException 
	{
		
		if  (getChkInputParams()) {
			// Empty, or 1 to 30 with an optional leading zero; the same rule applies to OperNumTo.
			if (!OperNumFrom.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) 
				throw new IllegalArgumentException("Wrong input data.First operator is not (1…30)");
			if (!OperNumTo.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])?$")) 
				throw new IllegalArgumentException("Wrong input data.Last operator is not (1…30)");
			// Empty, "0" or "1".
			if (!param2.matches("^[0-1]?$")) 
				throw new IllegalArgumentException("Wrong input data. Clear registers for operators is not (0-1)");
		}		
		
		String cmdString = OperNumFrom +"\t" ;
		cmdString += OperNumTo + "\t";
		cmdString += param2 + "\t";
		
		String cmd = customCommand(0x69, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command106Variant0Version0(String Interval)
			throws IOException, FiscalException, IllegalArgumentException 
	{
		
		if  (getChkInputParams()){
		
			// parseInt throws NumberFormatException, an IllegalArgumentException, for non-numeric
			// text. Values above 0xFFFF (65535) are rejected: "65535" passes and "65536" fails.
			int tmp =Integer.parseInt(Interval);
			if (tmp> 0xFFFF )
				throw new IllegalArgumentException("Wrong input data. The length of the impulse in milliseconds is not (0…65535)");
		}		
		
		String cmdString = Interval +"\t" ;
		String cmd = customCommand(0x6A, cmdString );

		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 *  Customer command 0x6B (107) – Load/Read articles DB *
	 */
	@Override
	public FiscalResponse command107Variant0Version0() throws IOException, FiscalException, IllegalArgumentException{
		
		// 'I' selects the information form. The reply gives the total count, a programmed count
		// and the name length, read by position.
		String cmd = customCommand(0x6B,"I" + "\t" );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(4);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Total",res[1]);
		if (res.length>2)roResp.put( "Prog",res[2]);
		if (res.length>3)roResp.put( "NameLen",res[3]);	
		return roResp;
	}

	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant1Version0(String itemNum, String taxGroup, 	String department, String stockGrp, String priceType , 
													String unitPrice, String reserved, String stockQty, 
													String bc1, String bc2, String bc3, String bc4, String itemName, String measUnit) throws IOException, FiscalException, IllegalArgumentException
	{
		if (getChkInputParams()) {
			// The catch only traps NumberFormatException from parseInt. The
			// IllegalArgumentExceptions thrown by the pattern checks are its superclass, so they
			// pass through to the caller with their own messages.
			try {
				// Only the upper limit 100000 is tested here; a non-numeric item number becomes
				// the generic number-format message.
				if ((Integer.parseInt(itemNum)) > 100000)
					throw new IllegalArgumentException("Wrong input data. Item number is not range (1…100000)");
				
				// A single character 1 to 7 or A to G.
				if (!taxGroup.matches("^[1-7]|[A-G]$"))		
					throw new IllegalArgumentException("Wrong input data.VAT group is not digit '1'..'7', letter 'A'…'G';");
				
				// One or two digits are required, so an empty department fails; stockGrp follows
				// the same rule.
				if (!department.matches("^[0-9]{1,2}$"))		
					throw new IllegalArgumentException("Wrong input data. Department is not (0…99)");
				
				if (!stockGrp.matches("^[0-9]{1,2}$")) 
					throw new IllegalArgumentException("Wrong input data.  Stock group  is not (1…99)");
				
				if (!priceType.matches("^[0|1|2]$")) 
					throw new IllegalArgumentException(	"Wrong input data.Check price type ('0' - fixed price, '1' - free price, '2' - max price");
				
				// Up to seven digits, an optional dot and up to two decimals: "12.50" passes and
				// "12.505" fails.
				if (!unitPrice.matches("^[0-9]{1,7}\\.?[0-9]{0,2}$"))
					throw new IllegalArgumentException( "Wrong input data.Check price ( 0.00…9999999.99 ) ");
				
				// Up to five digits, an optional dot and up to three decimals: "3.125" passes and
				// "3.1255" fails.
				if (!stockQty.matches("^[0-9]{1,5}\\.?[0-9]{0,3}$")) 
					throw new IllegalArgumentException( "Wrong input data.Check Stock quantity ( 0.001…99999.999 ) ");
				
				if (!itemName.matches("^.{0,72}$")) 
					throw new IllegalArgumentException("Wrong input data.Check Item name ( up to 72 symbols )");
				
				// For example, "7", "07" and "19" pass and "20" fails.
				if (!measUnit.matches("^[0|1]?[0-9]$")) 
					throw new IllegalArgumentException("Wrong input data.Check Measurement unit 0 - 19;");
				
				// This passes when each of the four barcodes is empty or has up to 13
				// digits.
				if (!((bc1.matches("^\\d{0,13}$")) && (bc2.matches("^\\d{0,13}$")) && (bc3.matches("^\\d{0,13}$")) && (bc4.matches("^\\d{0,13}$"))))
					throw new IllegalArgumentException( "Wrong input data.Check Barcode X ( up to 13 digits );");

			} catch (NumberFormatException ex) {
				// The parseInt message is replaced by a generic one, so the caller does not see
				// which text failed.
				throw new IllegalArgumentException("Wrong input data.Check number format!");
			}
		}		
		
		// 'P' is followed by fourteen fields in this order, and reserved is forwarded as given.
		// Every field is tab-terminated, so an empty barcode still keeps its slot and the later
		// fields stay in place.
		String cmdString ="P" +"\t" ;
		cmdString+= itemNum+ "\t"; 
		cmdString+= taxGroup+ "\t";
		cmdString+= department+ "\t";
		cmdString+= stockGrp+ "\t";
		cmdString+= priceType+ "\t";
		cmdString+= unitPrice + "\t";
		cmdString+= reserved + "\t";
		cmdString+= stockQty + "\t";
		cmdString+= bc1 + "\t";
		cmdString+= bc2 + "\t";
		cmdString+= bc3 + "\t";
		cmdString+= bc4 + "\t";
		cmdString+= itemName + "\t";
		cmdString+= measUnit + "\t";
		
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant2Version0 (	String PLU_ID, String StockQuantity) throws IOException, FiscalException, IllegalArgumentException {
		if (getChkInputParams()) {
			try {
				// Items above maxProgrammablePLU (3000) are rejected. A parseInt failure becomes
				// the generic number-format message below.
				if (Integer.parseInt(PLU_ID) > 	maxProgrammablePLU	)
					throw new IllegalArgumentException(
							"Wrong input data. Item number is not range:1-"+ String.valueOf(maxProgrammablePLU));
				// Up to six digits, an optional dot and up to three decimals: "999999.999" passes
				// and "1234567" fails.
				if (!StockQuantity.matches("^[0-9]{1,6}\\.?[0-9]{0,3}$"))
					throw new IllegalArgumentException("Wrong input data.Check stock quantity ( 0.000…999999.999 )");
				
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException("Wrong input data.Check number format!");
			}
		}
		
		// 'A' is followed by the item number and quantity.
		String cmdString ="A" +"\t" ;
		cmdString+=PLU_ID + "\t";
		cmdString+=StockQuantity + "\t";	
		
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant3Version0(String firstPLU, String lastPlu)throws IOException, FiscalException, IllegalArgumentException{
		
		if (getChkInputParams()) {
			// "A" alone, or 1 to 6 digits.
			if (!firstPLU.matches("^A|[\\d]{1,6}$"))		
				throw new IllegalArgumentException("Wrong input data.Check firstPLU to be deleted (1…100000),or 'A'-erase all items");
				
			// Zero to six digits, so an empty last item passes.
			if (!lastPlu.matches("^[\\d]{0,6}$"))
				throw new IllegalArgumentException("Wrong input data.Check lastPLU to be deleted (1…10000)");
			}
		// 'D' is followed by the first and last item. For example, "A" with an empty last item
		// gives "D\tA\t\t".
		String cmdString ="D" +"\t" ;
		cmdString+=firstPLU +"\t" ;
		cmdString+=lastPlu +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(res.length);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant4Version0(String PLU_ID) throws IOException, FiscalException, IllegalArgumentException
	{
		// 'R' with one item number and no checks; the reply maps up to sixteen fields.
		String cmdString ="R" +"\t" ;
		cmdString+=PLU_ID +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		// The sixteen keys follow the device's field order: item number, tax group, department,
		// group, price type, price, turnover, sold quantity, stock, four barcodes, name and unit.
		FiscalResponse roResp =  new FiscalResponse(16);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "PLU",res[1]);
		if (res.length>2)roResp.put( "TaxGr",res[2]);
		if (res.length>3)roResp.put( "Dep",res[3]);
		if (res.length>4)roResp.put( "Group",res[4]);
		if (res.length>5)roResp.put( "PriceType",res[5]);
		if (res.length>6)roResp.put( "Price",res[6]);	
		if (res.length>7)roResp.put( "Turnover",res[7]);	
		if (res.length>8)roResp.put( "SoldQty",res[8]);	
		if (res.length>9)roResp.put( "StockQty",res[9]);
		if (res.length>10)roResp.put( "Bar1",res[10]);
		if (res.length>11)roResp.put( "Bar2",res[11]);
		if (res.length>12)roResp.put( "Bar3",res[12]);
		if (res.length>13)roResp.put( "Bar4",res[13]);	
		if (res.length>14)roResp.put( "Name",res[14]);	
		if (res.length>15)roResp.put( "Unit",res[15]);	
		return roResp;
	}
	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant5Version0(String param1, String param2)
			throws IOException, FiscalException, IllegalArgumentException {
		// The caller supplies the selector and its argument directly. The reply is parsed with the
		// same sixteen-key layout as the 'R' read.
		String cmdString =param1 +"\t" ;
		cmdString+=param2 +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(16);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "PLU",res[1]);
		if (res.length>2)roResp.put( "TaxGr",res[2]);
		if (res.length>3)roResp.put( "Dep",res[3]);
		if (res.length>4)roResp.put( "Group",res[4]);
		if (res.length>5)roResp.put( "PriceType",res[5]);
		if (res.length>6)roResp.put( "Price",res[6]);	
		if (res.length>7)roResp.put( "Turnover",res[7]);	
		if (res.length>8)roResp.put( "SoldQty",res[8]);	
		if (res.length>9)roResp.put( "StockQty",res[9]);
		if (res.length>10)roResp.put( "Bar1",res[10]);
		if (res.length>11)roResp.put( "Bar2",res[11]);
		if (res.length>12)roResp.put( "Bar3",res[12]);
		if (res.length>13)roResp.put( "Bar4",res[13]);	
		if (res.length>14)roResp.put( "Name",res[14]);	
		if (res.length>15)roResp.put( "Unit",res[15]);	
		return roResp;
	}
	
	/**
	 * Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant6Version0() throws IOException, FiscalException, IllegalArgumentException {
		// 'N' with no argument; the reply uses the sixteen-key item layout.
		String cmdString ="N" +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(16);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "PLU",res[1]);
		if (res.length>2)roResp.put( "TaxGr",res[2]);
		if (res.length>3)roResp.put( "Dep",res[3]);
		if (res.length>4)roResp.put( "Group",res[4]);
		if (res.length>5)roResp.put( "PriceType",res[5]);
		if (res.length>6)roResp.put( "Price",res[6]);	
		if (res.length>7)roResp.put( "Turnover",res[7]);	
		if (res.length>8)roResp.put( "SoldQty",res[8]);	
		if (res.length>9)roResp.put( "StockQty",res[9]);
		if (res.length>10)roResp.put( "Bar1",res[10]);
		if (res.length>11)roResp.put( "Bar2",res[11]);
		if (res.length>12)roResp.put( "Bar3",res[12]);
		if (res.length>13)roResp.put( "Bar4",res[13]);	
		if (res.length>14)roResp.put( "Name",res[14]);	
		if (res.length>15)roResp.put( "Unit",res[15]);	
		return roResp;
	}
	
	/**
	 *  Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant6Version1() throws IOException, FiscalException, IllegalArgumentException 
	{
		// Lowercase 'n' is a different selector from 'N' in command107Variant6Version0, and the
		// two differ only in case. The reply layout is the same.
		String cmdString ="n" +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(16);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "PLU",res[1]);
		if (res.length>2)roResp.put( "TaxGr",res[2]);
		if (res.length>3)roResp.put( "Dep",res[3]);
		if (res.length>4)roResp.put( "Group",res[4]);
		if (res.length>5)roResp.put( "PriceType",res[5]);
		if (res.length>6)roResp.put( "Price",res[6]);	
		if (res.length>7)roResp.put( "Turnover",res[7]);	
		if (res.length>8)roResp.put( "SoldQty",res[8]);	
		if (res.length>9)roResp.put( "StockQty",res[9]);
		if (res.length>10)roResp.put( "Bar1",res[10]);
		if (res.length>11)roResp.put( "Bar2",res[11]);
		if (res.length>12)roResp.put( "Bar3",res[12]);
		if (res.length>13)roResp.put( "Bar4",res[13]);	
		if (res.length>14)roResp.put( "Name",res[14]);	
		if (res.length>15)roResp.put( "Unit",res[15]);	
		return roResp;
	}
	
	/**
	 *  Customer command 0x6B (107) – Load/Read articles DB 
	**/
	@Override
	public FiscalResponse command107Variant9Version0(String PLU) throws IOException, FiscalException, IllegalArgumentException{
		
		// 'X' with an item number; reply field 1 is kept as PLU.
		String cmdString ="X" +"\t" ;
		cmdString+=PLU +"\t" ;
		String cmd = customCommand(0x6B, cmdString );
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse(2);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "PLU",res[1]);
		return roResp;
	}
	
	/**
	 * Customer command 0x6E (110) - Read daily payments report
	 */

	@Override
	public FiscalResponse command110Variant0Version0(String typeOfInfo)throws IOException, FiscalException, IllegalArgumentException {

		// Empty, "0" or "1".
		if (getChkInputParams())
			if (!typeOfInfo.matches("^[0-1]?$"))
				throw new IllegalArgumentException("Wrong input data.Type of information: [0-1]");

		String cmdString = typeOfInfo + "\t";
		String cmd = customCommand(0x6E, cmdString);
		String res[] = split(cmd, new String[]{"\t"});
		FiscalResponse roResp = new FiscalResponse(8);

		if (res.length > 0)roResp.put("ErrorCode", res[0]);
		// Nine payment values come first, then ForeignPay at index 10, eleven fields in all.
		if (res.length > 1)roResp.put("Pay1", res[1]);
		if (res.length > 2)roResp.put("Pay2", res[2]);
		if (res.length > 3)roResp.put("Pay3", res[3]);
		if (res.length > 4)roResp.put("Pay4", res[4]);
		if (res.length > 5)roResp.put("Pay5", res[5]);
		if (res.length > 6)roResp.put("Pay6", res[6]);
		if (res.length > 7)roResp.put("Pay7", res[7]);
		if (res.length > 8)roResp.put("Pay8", res[8]);
		if (res.length > 9)roResp.put("Pay9", res[9]);
		if (res.length > 10)roResp.put("ForeignPay", res[10]);

		return roResp;
	}
	
	@Override
	public FiscalResponse command110Variant0Version1() throws IOException, FiscalException, IllegalArgumentException {

		// Fixed information type "2"; the reply gives a count and a sum.
		String cmd = customCommand(0x6E,"2" + "\t" );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(3);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Num",res[1]);
		if (res.length>2)roResp.put( "Sum",res[2]);
		return roResp;
	}

	/**
	 * Customer command 0x6E (110) - Read daily payments report
	 */
	@Override
	public FiscalResponse command110Variant0Version2() throws IOException, FiscalException, IllegalArgumentException {

		// Fixed type "3"; eight surcharge and discount counts and sums follow, in pairs.
		String cmd = customCommand(0x6E, "3" + "\t" );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(9);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "qSur",res[1]);
		if (res.length>2)roResp.put( "sSur",res[2]);
		if (res.length>3)roResp.put( "qDis",res[3]);
		if (res.length>4)roResp.put( "sDis",res[4]);
		if (res.length>5)roResp.put( "qDisPlu",res[5]);
		if (res.length>6)roResp.put( "sDisPlu",res[6]);	
		if (res.length>7)roResp.put( "qDisStl",res[7]);	
		if (res.length>8)roResp.put( "sDisStl",res[8]);	
		return roResp;
	}

	@Override
	public FiscalResponse command110Variant0Version3() throws IOException, FiscalException, IllegalArgumentException {

		// Fixed type "4"; void and annulment counts and sums follow.
		String cmd = customCommand(0x6E,"4" + "\t" );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(5);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "qVoid",res[1]);
		if (res.length>2)roResp.put( "sVoid",res[2]);
		if (res.length>3)roResp.put( "qAnul",res[3]);
		if (res.length>4)roResp.put( "sAnul",res[4]);
		return roResp;
	}

	@Override
	public FiscalResponse command110Variant0Version4()
			throws IOException, FiscalException, IllegalArgumentException 
	{
		// Fixed type "5"; two sets of cash in and out counts and sums follow.
		String cmd = customCommand(0x6E,"5" + "\t" );
		String res[] = split (cmd, new String[]{"\t"});

		FiscalResponse roResp = new FiscalResponse(9);
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "qCashIn1",res[1]);
		if (res.length>2)roResp.put( "sCashIn1",res[2]);
		if (res.length>3)roResp.put( "qCashOut1",res[3]);
		if (res.length>4)roResp.put( "sCashOut1",res[4]);
		if (res.length>5)roResp.put( "qCashIn2",res[5]);
		if (res.length>6)roResp.put( "sCashIn2",res[6]);	
		if (res.length>7)roResp.put( "qCashOut2",res[7]);	
		if (res.length>8)roResp.put( "sCashOut2",res[8]);	
		return roResp;
	}
	
	
	@Override
	public FiscalResponse command111Variant0Version0(String lastREPnum, String firstPLU, String lastPLU) throws IOException, FiscalException, IllegalArgumentException
	{
		if (getChkInputParams()) {
			// firstPLU must be 1 to 4 digits, and lastPLU may be empty. maxProgrammablePLU appears
			// only in the messages, not in a numeric comparison.
			if (!firstPLU.matches("^[\\d]{1,4}$"))
				throw new IllegalArgumentException("Wrong input data.Check firstPLU:1-" + String.valueOf(maxProgrammablePLU));

			if (!lastPLU.matches("^[\\d]{0,4}$"))
				throw new IllegalArgumentException("Wrong input data.Check lastPLU:1" + String.valueOf(maxProgrammablePLU));
		}
		
		// lastREPnum is sent unchecked as the first field.
		String cmdString ="" + lastREPnum + "\t";
		cmdString+=firstPLU + "\t";
		cmdString+=lastPLU +"\t";
		String cmd = customCommand(0x6F, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse(1);
		String res[] = split (cmd, new String[]{"\t"});
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x70 (112) - Read report by operator code
	 */
	@Override
	public FiscalResponse command112Variant0Version0(String OperCode, String TypeRec) throws IOException, FiscalException, IllegalArgumentException
	{
		
		if (getChkInputParams()) {
			// 1 to 30 with an optional leading zero; empty fails.
			if (!OperCode.matches("^(0?[1-9]|1[0-9]|2[0-9]|3[0])$"))
				throw new IllegalArgumentException("Wrong input data. Operator code is not [1…30]");

			// Empty, or one digit 0 to 3.
			if (!TypeRec.matches("^[0-3]?$"))
				throw new IllegalArgumentException("Wrong input data.Type of receipts is not [0…3]");
		}
			
		String cmdString =OperCode + "\t";
		cmdString+=TypeRec +"\t";
		
		String cmd = customCommand(0x70, cmdString );
		
		String res[] = split (cmd, new String[]{"\t"});
		
		FiscalResponse roResp =  new FiscalResponse(14);
		
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Num",res[1]);
		if (res.length>2)roResp.put( "Sum",res[2]);
		if (res.length>3)roResp.put( "qSur",res[3]);
		if (res.length>4)roResp.put( "sSur",res[4]);
		if (res.length>5)roResp.put( "qDis",res[5]);
		if (res.length>6)roResp.put( "sDis",res[6]);
		if (res.length>7)roResp.put( "qSurVal",res[7]);	
		if (res.length>8)roResp.put( "sSurVal",res[8]);
		if (res.length>9)roResp.put( "qDisVal",res[9]);
		if (res.length>10)roResp.put( "sDisVal",res[10]);
		if (res.length>11)roResp.put( "qVoid",res[11]);
		if (res.length>12)roResp.put( "sVoid",res[12]);
		// The keys "qAnul " and "sAnul " end with a space. Fields are mapped up to index 14,
		// fifteen in all.
		if (res.length>13)roResp.put( "qAnul ",res[13]);
		if (res.length>14)roResp.put( "sAnul ",res[14]);
		
		return roResp;
	}
	
	/**
	 * Reads one named device setting through command 0xFF; both switch methods below delegate
	 * here.
	 */
	protected FiscalResponse read(cmd255Name cmdName, String Index) throws FiscalException, IOException {

		// The request is the parameter's enum name, the index and an empty value, each
		// tab-terminated. For example, Header with index "2" gives "Header\t2\t\t".
		String cmd = customCommand(0xFF,  cmdName.name() + '\t' + Index + "\t" + "" +"\t" );
		FiscalResponse roResp = new FiscalResponse(2);
		String res[] = split(cmd, new String[]{"\t"});
		if (res.length > 0)roResp.put("ErrorCode", res[0]);
		// Reply field 1 is stored as VarValue, the setting's current text.
		if (res.length > 1)roResp.put("VarValue", res[1]);
				
		return roResp;
	}

	/**
	 * Writes one named device setting through command 0xFF, used by Command255Write.
	 */
	protected FiscalResponse write(cmd255Name cmdName, String Index, String Message) throws FiscalException, IOException {
		// An empty message is replaced by one space. Without it, the payload would match a read
		// request, whose third field is empty. A null message throws NullPointerException here.
		if (Message.length() == 0) Message = " ";
		
		// For example, Header index "2" with text "Shop" is sent as "Header\t2\tShop\t".
		String cmd = customCommand(0xFF,  cmdName.name() + '\t' + Index + "\t" + Message +"\t" );
		FiscalResponse roResp = new FiscalResponse(2);
		String res[] = split(cmd, new String[]{"\t"});
		if (res.length > 0)roResp.put("ErrorCode", res[0]);
		if (res.length > 1)roResp.put("VarValue", res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse Command255Write(cmd255Name cmdName, String param1, String param2) throws FiscalException, IOException {
		// Every case ends in write with the same arguments. The cases differ only in the param2
		// checks some of them run first when checking is on, and unlisted names reach write
		// through default.
		switch (cmdName){
		case FpComPort: 				return  write(cmdName, param1, param2); 
		case FpComBaudRate: 			return  write(cmdName, param1, param2); 
		case ComPortDevice: 			return  write(cmdName, param1, param2); 
		case ComPortBaudRate: 			return  write(cmdName, param1, param2);
		case ComPortProtocol: 			return  write(cmdName, param1, param2); 
		case BthDiscoverability: 		return  write(cmdName, param1, param2); 
		case BthPairing: 				return  write(cmdName, param1, param2); 
		case BthPinCode: 				return  write(cmdName, param1, param2); 
		case BthAddress: 				return  write(cmdName, param1, param2); 
		case BaCrodeHeight: 			return  write(cmdName, param1, param2); 
		case BarcodeName: 				return  write(cmdName, param1, param2); 
		case TimeOutBeforePrintFlush: 	return  write(cmdName, param1, param2); 
		case NetInterfaceToUse: 		return  write(cmdName, param1, param2); 
		case EcrLogNumber: 				return  write(cmdName, param1, param2); 
		case EcrWithoutPasswords: 		return  write(cmdName, param1, param2); 
		case EcrAskForPassword: 		return  write(cmdName, param1, param2); 
		case EcrAskForVoidPassword: 	return  write(cmdName, param1, param2); 
		case EcrConnectedOperReport: 	return  write(cmdName, param1, param2); 
		case EcrConnectedDeptReport:	return  write(cmdName, param1, param2); 
		case EcrConnectedPluSalesReport:return  write(cmdName, param1, param2); 
		case EcrConnectedGroupsReport: 	return  write(cmdName, param1, param2); 
		case EcrConnectedCashReport: 	return  write(cmdName, param1, param2); 
		case EcrPluDailyClearing:  		return  write(cmdName, param1, param2); 
		case EcrOnlyAdminOpenShift: 	return  write(cmdName, param1, param2); 
		case EcrSafeOpening:  			return  write(cmdName, param1, param2); 
		case EcrEnableForeign: 			return  write(cmdName, param1, param2); 
		case EcrScaleBarMask: 			return  write(cmdName, param1, param2); 
		case EcrNumberBarcode: 			return  write(cmdName, param1, param2); 
		case AutoPowerOff: 				return  write(cmdName, param1, param2); 
		case BkLight_AutoOff: 			return  write(cmdName, param1, param2); 
		case RegModeOnIdle: 			return  write(cmdName, param1, param2); 
		case WorkBatteryIncluded:  		return  write(cmdName, param1, param2); 
		case CurrNameLocal: 			
											if  (getChkInputParams()){	
												// One to three characters; an empty name fails.
												if (!param2.matches("^.{1,3}$")) 
													throw new IllegalArgumentException("Wrong input data.Local currency name( up to 3 chars )");
											}	 return  write(cmdName, param1, param2); 
		case CurrNameForeign: 			
											// Same one-to-three-character rule for the foreign
											// currency name.
											if  (getChkInputParams())
												if (!param2.matches("^.{1,3}$")) 
													throw new IllegalArgumentException("Wrong input data. Foreign currency name( up to 3 chars )");
											return  write(cmdName, param1, param2); 
		case ExchangeRate: 				
											// One to nine digits only, so a value with a decimal
											// point fails this check.
											if  (getChkInputParams())
												if (!param2.matches("^[0-9]{1,9}$")) 
													throw new IllegalArgumentException("Wrong input data. Exchange rate is not( from 0 to 9999.99999);");
											return  write(cmdName, param1, param2); 
		case Header: 					return  write(cmdName, param1, param2); 
		case Footer: 					return  write(cmdName, param1, param2); 
		case SenderAddress: 			return  write(cmdName, param1, param2); 
		case CheckFPDAddress: 			return  write(cmdName, param1, param2); 
		case OperName:	 				return  write(cmdName, param1, param2);
		case OperPasw:	 				return  write(cmdName, param1, param2);
		case PayNamePgmbl:	 			return  write(cmdName, param1, param2);
		case Payment_forbidden:	 		return  write(cmdName, param1, param2);
		case DPxx_PluCode:	 			return  write(cmdName, param1, param2);		
		case KeyNDB_value:	 			return  write(cmdName, param1, param2);		
		case KeyNDB_percentage:	 		return  write(cmdName, param1, param2);		
		case KeyOTS_value:	 			return  write(cmdName, param1, param2);		
		case KeyOTS_percentage:	 		return  write(cmdName, param1, param2);		
		case KeyOTS_forbidden:  		return  write(cmdName, param1, param2);		
		case KeyNDB_forbidden:  		return  write(cmdName, param1, param2);		
		case ServPasw:  				return  write(cmdName, param1, param2);		
		case ServiceDate: 				return  write(cmdName, param1, param2);		
		case PrnQuality: 				return  write(cmdName, param1, param2);		
		case DublReceipts:  			return  write(cmdName, param1, param2);		
		case IntUseReceipts:  			return  write(cmdName, param1, param2);		
		case BarcodePrint:  			return  write(cmdName, param1, param2);		
		case LogoPrint:  				return  write(cmdName, param1, param2);		
		case ForeignPrint:  			return  write(cmdName, param1, param2);		
		case VatSysByDefault:  			return  write(cmdName, param1, param2); 
		case ModemModel:  				return  write(cmdName, param1, param2);		
		case SimPin:	 				return  write(cmdName, param1, param2);
		case APN:	 					return  write(cmdName, param1, param2);
		case APN_User:	 				return  write(cmdName, param1, param2);
		case APN_Pass:	 				return  write(cmdName, param1, param2);
		// Empty, or twelve hex digits with no separators. "A1B2C3D4E5F6" passes; the
		// colon-separated form fails.
		case LanMAC:	 	    			if  (getChkInputParams())
										 if (!param2.matches("^|([0-9A-Fa-f]{12})$")) 
											throw new IllegalArgumentException("Wrong input data. MAC address not match");
											 	return  write(cmdName, param1, param2);		
		case DHCPenable:	 			return  write(cmdName, param1, param2);
		case LAN_IP:	 	    			if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. IP not match XXX.XXX.XXX.XXX");
											return  write(cmdName, param1, param2);		
		case LAN_NetMask:	 				if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. NetMask not match XXX.XXX.XXX.XXX ");
										return  write(cmdName, param1, param2);		
		case LAN_Gateway:	 	    		if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data.Gateway not match XXX.XXX.XXX.XXX ");
											return  write(cmdName, param1, param2);	
		case LANport_fpCommands:	 		return  write(cmdName, param1, param2);
		case LAN_PriDNS:	 		    	if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
											return  write(cmdName, param1, param2);
		case LAN_SecDNS:	 		    	if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
										return  write(cmdName, param1, param2);
		case WLAN_AP_SSID:	 			return  write(cmdName, param1, param2);
		case WLAN_AP_Password:	 		return  write(cmdName, param1, param2);
		case WLAN_AP_Security:	 		return  write(cmdName, param1, param2);
		case NetInterfaceAutoDetect:	return  write(cmdName, param1, param2);
		case WLAN_DHCPenable:	 		return  write(cmdName, param1, param2);
		case WLAN_IP:	 	    		if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. IP address not match XXX.XXX.XXX.XXX ");
									 return  write(cmdName, param1, param2);
		case WLAN_NetMask:	 			if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. Net mask not match XXX.XXX.XXX.XXX ");
										 return  write(cmdName, param1, param2);
		case WLAN_Gateway:	 	    	if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. Gateway not match XXX.XXX.XXX.XXX ");
											return  write(cmdName, param1, param2);
		case WLAN_PriDNS:	 		    	if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. PriDNS not match XXX.XXX.XXX.XXX ");
										return  write(cmdName, param1, param2);	
		case WLAN_SecDNS:	 		    	if  (getChkInputParams())
										 if (!param2.matches("^|((0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)\\.){3}(0|1\\d?\\d?|2[0-4]?\\d?|25[0-5]?|[3-9]\\d?)$")) 
											throw new IllegalArgumentException("Wrong input data. SecDNS not match XXX.XXX.XXX.XXX ");
										return  write(cmdName, param1, param2);	
		case DiscountSystemCardName:	return  write(cmdName, param1, param2);
		case DiscountSystemCardNumber:	return  write(cmdName, param1, param2);
		case DiscountSystemPercentage:	return  write(cmdName, param1, param2);
		case DtOFD:						return  write(cmdName, param1, param2);
		case DtFNS:	 		    		return  write(cmdName, param1, param2);
		case DtINNOFD:	 		    	return  write(cmdName, param1, param2);
		case DtServerAddress:	 		return  write(cmdName, param1, param2);
		case DtServerPort:	 	    	return  write(cmdName, param1, param2);
		case DtFNReadingPeriod:	 		return  write(cmdName, param1, param2);
		case DtFNConnectPeriod:	 		return  write(cmdName, param1, param2);	
		case param_1_user_line_1:		return  write(cmdName, param1, param2);
		case param_1_user_line_2:		return  write(cmdName, param1, param2);	
		case param_1_user_line_3:		return  write(cmdName, param1, param2);
		case param_1_user_line_4:		return  write(cmdName, param1, param2);	
		case param_2_address_line_1:	return  write(cmdName, param1, param2);
		case param_2_address_line_2:	return  write(cmdName, param1, param2);	
		case param_2_address_line_3:    return  write(cmdName, param1, param2);
		case param_2_address_line_4:    return  write(cmdName, param1, param2);
		case param_3_inn:    			return  write(cmdName, param1, param2);
		case param_4_regid:    			return  write(cmdName, param1, param2);
		case param_6_vat_system:   		return  write(cmdName, param1, param2);
		case param_7_autonomus:   		return  write(cmdName, param1, param2);
		case param_8_auto_mode: 		return  write(cmdName, param1, param2);
		case param_9_sign_bso:   		return  write(cmdName, param1, param2);
		case param_10_sign_services:	return  write(cmdName, param1, param2);
		case param_11_sign_crypto:   	return  write(cmdName, param1, param2);
		case param_12_sign_epays:    	return  write(cmdName, param1, param2);
		case param_13_automat_id:    	return  write(cmdName, param1, param2);
		case param_14_inspector_name: 	return  write(cmdName, param1, param2);
		case param_15_service_name:  	return  write(cmdName, param1, param2);
		case param_16_rereg_reason:  	return  write(cmdName, param1, param2);
		
		case ItemGroups_name:  			return  write(cmdName, param1, param2);
		case Dept_name: 				return  write(cmdName, param1, param2);
		case Dept_ext_name:  			return  write(cmdName, param1, param2);
		case Dept_price: 				return  write(cmdName, param1, param2);
		case Dept_vat: 					return  write(cmdName, param1, param2);
		case EcrLogReport: 				return  write(cmdName, param1, param2); 
		case ItemsCount: 				return  write(cmdName, param1, param2); 
		case EmptyLineAfterTotal: 		return  write(cmdName, param1, param2); 
		case Bold_payments: 			return  write(cmdName, param1, param2); 
		case DblHeigh_totalinreg: 		return  write(cmdName, param1, param2);
		case Unit_name:
			if (getChkInputParams()) {
				// Empty, or one or two digits where a leading digit is 0 or 1. "0", "05" and "19"
				// pass; "20" fails.
				if (!param1.matches("^[01]?[0-9]?$"))
					throw new IllegalArgumentException("Wrong input data.Index is not [0-19]");

				// Zero to six characters of unit text.
				if (!param2.matches("^.{0,6}$"))
					throw new IllegalArgumentException("Wrong input data.Text up to 6 chars.");
			}
			return write(cmdName, param1, param2);
		default:
			// Unlisted parameters are written, and the response is returned
			return write(cmdName, param1, param2);
		}
	};
	
	/**
	 * Customer command 0xFF (255)
	 */
	@Override
	public FiscalResponse Command255Read(cmd255Name cmdName, String param1) throws FiscalException, IOException {	
	
		// Every case calls read with the same arguments. Only Header and Footer test their index
		// first, and unlisted names reach read through default.
		switch (cmdName){
	
			case FpComPort: 		return read(cmdName, param1);
			case FpComBaudRate: 	return read(cmdName, param1);
			case ComPortDevice: 	return read(cmdName, param1); 
			case ComPortBaudRate: 	return read(cmdName, param1);
			case ComPortProtocol: 	return read(cmdName, param1); 
			case BthDiscoverability:return read(cmdName, param1); 
			case BthPairing:		return read(cmdName, param1); 
			case BthPinCode:		return read(cmdName, param1); 
			case BthAddress:		return read(cmdName, param1); 
			case BaCrodeHeight:		return read(cmdName, param1);
			case BarcodeName:		return read(cmdName, param1);
			case TimeOutBeforePrintFlush:return read(cmdName, param1);
			case NetInterfaceToUse:	return read(cmdName, param1);
			case EcrLogNumber:		return read(cmdName, param1); 
			case EcrWithoutPasswords:return read(cmdName, param1); 
			case EcrAskForPassword:	return read(cmdName, param1); 
			case EcrAskForVoidPassword:return read(cmdName, param1); 
			case EcrConnectedOperReport:return read(cmdName, param1); 
			case EcrConnectedDeptReport:return read(cmdName, param1); 
			case EcrConnectedPluSalesReport:return read(cmdName, param1); 
			case EcrConnectedGroupsReport:return read(cmdName, param1); 
			case EcrConnectedCashReport:return read(cmdName, param1); 
			case EcrPluDailyClearing:return read(cmdName, param1); 
			case EcrOnlyAdminOpenShift:return read(cmdName, param1);
			case EcrSafeOpening: 	return read(cmdName, param1);
			case EcrEnableForeign: 	return read(cmdName, param1);
			case EcrScaleBarMask: 	return read(cmdName, param1); 
			case EcrNumberBarcode: 	return read(cmdName, param1);
			case AutoPowerOff: 		return read(cmdName, param1); 
			case BkLight_AutoOff: 	return read(cmdName, param1);
			case RegModeOnIdle: 	return read(cmdName, param1); 
			case WorkBatteryIncluded:return read(cmdName, param1); 
			case CurrNameLocal: 	return read(cmdName, param1);
			case CurrNameForeign: 	return read(cmdName, param1);
			case ExchangeRate: 		return read(cmdName, param1); 
			case Header: 			
						// This index check runs even when input checking is off. Only a single
						// digit 0 to 9 passes, and a null index throws NullPointerException.
						if (!param1.matches("^[0-9]$")) 
							throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
						return read(cmdName, param1);
			case Footer: 			
						// Same always-on single-digit check for footer lines.
						if (!param1.matches("^[0-9]$")) 
							throw new IllegalArgumentException("Wrong input data.Index is not [0-9]");
				return read(cmdName, param1);
			case SenderAddress: 	return read(cmdName, param1);
			case CheckFPDAddress: 	return read(cmdName, param1); 
			case OperName: 			return read(cmdName, param1); 
			case OperPasw: 			return read(cmdName, param1); 
			case PayNamePgmbl: 		return read(cmdName, param1); 
			case Payment_forbidden: return read(cmdName, param1); 
			case DPxx_PluCode: 		return read(cmdName, param1); 
			case KeyNDB_value: 		return read(cmdName, param1); 
			case KeyNDB_percentage: return read(cmdName, param1); 
			case KeyOTS_value: 		return read(cmdName, param1); 
			case KeyOTS_percentage: return read(cmdName, param1); 
			case KeyOTS_forbidden: 	return read(cmdName, param1); 
			case KeyNDB_forbidden: 	return read(cmdName, param1);
			case ServPasw:			return read(cmdName, param1); 
			case ServiceDate:		return read(cmdName, param1); 
			case PrnQuality:		return read(cmdName, param1); 
			case DublReceipts:		return read(cmdName, param1); 
			case IntUseReceipts:	return read(cmdName, param1); 
			case BarcodePrint:		return read(cmdName, param1); 
			case LogoPrint:			return read(cmdName, param1); 
			case ForeignPrint:		return read(cmdName, param1); 
			case VatSysByDefault:	return read(cmdName, param1); 
			case ModemModel:		return read(cmdName, param1);
			case SimPin:			return read(cmdName, param1);
			case APN:				return read(cmdName, param1);
			case APN_User:			return read(cmdName, param1);
			case APN_Pass:			return read(cmdName, param1);
			case LanMAC:			return read(cmdName, param1);
			case DHCPenable:		return read(cmdName, param1);
			case LAN_IP:			return read(cmdName, param1);
			case LAN_NetMask:		return read(cmdName, param1);
			case LAN_Gateway:		return read(cmdName, param1);
			case LANport_fpCommands:return read(cmdName, param1);
			case LAN_PriDNS:		return read(cmdName, param1);
			case LAN_SecDNS:		return read(cmdName, param1);
			case WLAN_AP_SSID:		return read(cmdName, param1);
			case WLAN_AP_Password:	return read(cmdName, param1);
			case WLAN_AP_Security:	return read(cmdName, param1);
			case NetInterfaceAutoDetect:return read(cmdName, param1);
			case WLAN_DHCPenable:	return read(cmdName, param1);
			case WLAN_IP:			return read(cmdName, param1);
			case WLAN_NetMask:		return read(cmdName, param1);
			case WLAN_Gateway:		return read(cmdName, param1);
			case WLAN_PriDNS:		return read(cmdName, param1);
			case WLAN_SecDNS:		return read(cmdName, param1);
			case DiscountSystemCardName:return read(cmdName, param1);
			case DiscountSystemCardNumber:return read(cmdName, param1);
			case DiscountSystemPercentage:return read(cmdName, param1);
			case DtOFD:				return read(cmdName, param1);
			case DtFNS:				return read(cmdName, param1);
			case DtINNOFD:			return read(cmdName, param1);
			case DtServerAddress:	return read(cmdName, param1);
			case DtServerPort:		return read(cmdName, param1);
			case DtFNReadingPeriod:	return read(cmdName, param1);
			case DtFNConnectPeriod:	return read(cmdName, param1);
			case param_1_user_line_1:		return read(cmdName, param1);
			case param_1_user_line_2:		return read(cmdName, param1);	
			case param_1_user_line_3:		return read(cmdName, param1);
			case param_1_user_line_4:		return read(cmdName, param1);	
			case param_2_address_line_1:	return read(cmdName, param1);
			case param_2_address_line_2:	return read(cmdName, param1);	
			case param_2_address_line_3:    return read(cmdName, param1);
			case param_2_address_line_4:    return read(cmdName, param1);
			case param_3_inn:    			return read(cmdName, param1);
			case param_4_regid:    			return read(cmdName, param1);
			case param_6_vat_system:   		return read(cmdName, param1);
			case param_7_autonomus:   		return read(cmdName, param1);
			case param_8_auto_mode: 		return read(cmdName, param1);
			case param_9_sign_bso:   		return read(cmdName, param1);
			case param_10_sign_services:	return read(cmdName, param1);
			case param_11_sign_crypto:   	return read(cmdName, param1);
			case param_12_sign_epays:    	return read(cmdName, param1);
			case param_13_automat_id:    	return read(cmdName, param1);
			case param_14_inspector_name: 	return read(cmdName, param1);
			case param_15_service_name:  	return read(cmdName, param1);
			case param_16_rereg_reason:  	return read(cmdName, param1);
			
			case ItemGroups_name:	return read(cmdName, param1);
			case Dept_name: 		return read(cmdName, param1);
			case Dept_ext_name: 	return read(cmdName, param1);
			case Dept_price: 		return read(cmdName, param1);
			case Dept_vat: 			return read(cmdName, param1);
			case EcrLogReport: 		return read(cmdName, param1); 
			case ItemsCount: 		return read(cmdName, param1); 
			case EmptyLineAfterTotal: return read(cmdName, param1); 
			case Bold_payments: 	return read(cmdName, param1); 
			case DblHeigh_totalinreg: return read(cmdName, param1);
			case Unit_name: 		return read(cmdName, param1);
			case ServMessage: 		return read(cmdName, param1); 
			case nZreport: 			return read(cmdName, param1); 
			case nHeaderChanges: 	return read(cmdName, param1); 
			case EcrMidnightWarning:return read(cmdName, param1); 
			case valVat: 			return read(cmdName, param1); 
			case UserIsVatRegistered: return read(cmdName, param1); 
			case IDnumber: 			return read(cmdName, param1);
			case TAXnumber: 		return read(cmdName, param1);
			case FMnumber: 			return read(cmdName, param1);
			default: 				return read(cmdName, param1);
		}
		
	};
	
	/**
	 * Customer command 0xFD (253) – Set Service password
	 */
	@Override
	public FiscalResponse command253Variant0Version0(String NewPassw) throws IOException, FiscalException, IllegalArgumentException 
	{
		
		if  (getChkInputParams()){
			// One to eight digits.
			if (!NewPassw.matches("^\\d{1,8}$")) 
				throw new IllegalArgumentException("Wrong input data.Service Password not match.");
		}		
		
		// Option 0 followed by the new password.
		String cmdString = "0" + "\t";
		cmdString+=NewPassw + "\t";
		
		String cmd = customCommand(0xFD, cmdString );
		
		String res[] = split (cmd, new String[]{"\t"});
		FiscalResponse roResp =  new FiscalResponse((res.length));
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0xFD (253) – Change Service password
	 */
	@Override
	public FiscalResponse command253Variant1Version0(String OldPassword, String NewPassw) throws IOException, FiscalException, IllegalArgumentException	{
		
		if  (getChkInputParams()) {
			// Both passwords must be 4 to 8 digits.
			if (!OldPassword.matches("^\\d{4,8}$")) 
				throw new IllegalArgumentException("Wrong input data.Old password.From 4 to 8 digits.");
			
			if (!NewPassw.matches("^\\d{4,8}$")) 
				throw new IllegalArgumentException("Wrong input data.New password. From 4 to 8 digits.");
		}		
		
		// Option 1 followed by the old and new passwords.
		String cmdString = "1" + "\t";
		cmdString+=OldPassword + "\t";
		cmdString+=NewPassw + "\t";
		
		String cmd = customCommand(0xFD, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command253Variant3Version0()	throws IOException, FiscalException, IllegalArgumentException 
	{
		// Option 3 alone; only the error code is kept.
		String cmd = customCommand(0xFD, "3" + "\t" );
		FiscalResponse roResp =  new FiscalResponse((2));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command253Variant2Version0()	throws IOException, FiscalException, IllegalArgumentException 
	{
		// Option 2 alone; only the error code is kept.
		String cmd = customCommand(0xFD, "2" + "\t" );
		FiscalResponse roResp =  new FiscalResponse((2));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	/*Customer command 0x95 (149) – Setup device mode*/
	public FiscalResponse command149Variant0Version0(String Mode) throws IOException, FiscalException {	
		
		if  (getChkInputParams()){
			if (!Mode.matches("^[0,2,3]$")) 
				throw new IllegalArgumentException("Wrong input data.Mode type not match.");
		}		
		
		// The mode is the only field, tab-terminated.
		String cmdString = Mode + "\t";
		
		String cmd = customCommand(0x95, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	/*Customer command 0x95 (149) – Read device mode*/
	public FiscalResponse command149Variant1Version0() throws IOException, FiscalException {
		
		// An empty mode field, just a tab, turns 0x95 into a read; reply field 1 is the current
		// mode.
		String cmd = customCommand(0x95, "" + "\t" );
		FiscalResponse roResp =  new FiscalResponse((2));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "CurrentMode",res[1]);
		return roResp;
	}
	
	/**
	 * Customer command 0xCA (202) – Set/Get company name 
	 */
	@Override
	public FiscalResponse command202Variant0Version0(String CompanyName) throws IOException, FiscalException {
		
		if  (getChkInputParams()){}
		
		// The name is sent as one tab-terminated field. command202Variant1Version0 sends the same
		// payload and differs only in not reading the Chechsum key from field 1.
		String cmdString = CompanyName + "\t";
		
		String cmd = customCommand(0xCA, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Chechsum",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command202Variant1Version0(String CompanyName) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		// Same payload as command202Variant0Version0; only the error code is kept.
		String cmdString = CompanyName + "\t";
		
		String cmd = customCommand(0xCA, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0xCB (203) – Set/Get company address 
	 */
	@Override
	public FiscalResponse command203Variant0Version0(String CompanyAddress) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		// The address is sent as one tab-terminated field. Reply field 1 is kept as Chechsum,
		// unlike command203Variant1Version0.
		String cmdString = CompanyAddress + "\t";
		
		String cmd = customCommand(0xCB, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Chechsum",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command203Variant1Version0(String CompanyAddress) throws IOException, FiscalException {
		
		if  (getChkInputParams()){}
		
		String cmdString = CompanyAddress + "\t";
		
		String cmd = customCommand(0xCB, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	/**
	 * Customer command 0x7F (127)
	 */
	@Override
	public FiscalResponse command127Variant0Version0(String AmountPaid, String TaxABCDE) throws IOException, FiscalException {
		
		// Two unchecked fields, amount first.
		String cmdString = AmountPaid + "\t";
		cmdString+=TaxABCDE + "\t";
		
		String cmd = customCommand(0x7F, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
		}
	
	/**
	 * Customer command 0x7B (123) – Fiscalization
	 */
	@Override
	public FiscalResponse command123Variant0Version0() throws IOException,FiscalException
	{
		// Option 1. The reply carries the serial number, fiscal number, two header lines and tax
		// number.
		String cmd = customCommand(0x7B, "1" + "\t" );
	                                     
		FiscalResponse roResp =  new FiscalResponse((7));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "SerialNumber",res[1]);
		if (res.length>2)roResp.put( "FiscalNumber",res[2]);
		if (res.length>3)roResp.put( "Headerline1",res[3]);
		if (res.length>4)roResp.put( "Headerline2",res[4]);
		if (res.length>5)roResp.put( "TAXnumber",res[5]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command123Variant1Version0( ) throws IOException,FiscalException
	{
		
	// Option 3. The reply carries the fiscal receipt, its date, and the Z number and date.
	String cmd = customCommand(0x7B, "3" + "\t" );
                                     
	FiscalResponse roResp =  new FiscalResponse((7));
	String res[] = split (cmd, new String[]{"\t"});
	if (res.length>0)roResp.put( "ErrorCode",res[0]);
	if (res.length>1)roResp.put( "BonFiscal",res[1]);
	if (res.length>2)roResp.put( "DateBonFiscal",res[2]);
	if (res.length>3)roResp.put( "Znumber",res[3]);
	if (res.length>4)roResp.put( "Zdate",res[4]);
	return roResp;
}
	/**
	* Customer command 0x7C (124)
	*/
	@Override
	public FiscalResponse command124Variant0Version0(String TypeOfOutput, String param2, String docType)
			throws IOException, FiscalException {
		
		if (	getChkInputParams()	 ) {
		// A single digit 0 to 4.
		if(!docType.matches("^([0-4])$"))
		throw new IllegalArgumentException("Wrong input data .- Type of document [0-4]");
		}
		
		// TypeOfOutput and param2 are sent unchecked ahead of the document type.
		String cmdString = TypeOfOutput + "\t";
		cmdString+=param2 + "\t";
		cmdString+=docType + "\t";
		
		String cmd = customCommand(0x7C, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse((7));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "StartDate",res[1]);
		if (res.length>2)roResp.put( "EndDate",res[2]);
		if (res.length>3)roResp.put( "RepFirstDoc",res[3]);
		if (res.length>4)roResp.put( "FirstDoc",res[4]);
		if (res.length>5)roResp.put( "RepLastDoc",res[5]);
		if (res.length>6)roResp.put( "LastDoc",res[6]);
		return roResp;
	}
	
	@Override
	//Lookup document by number.
	public FiscalResponse command125Variant0Version0( String DocNumber, String docType) throws IOException, FiscalException
	{
		
		if (getChkInputParams()) {
			// The alternatives cover one digit 1 to 9, or 2 to 8 digits starting with 1 to 9. So
			// the range is 1 to 99999999 without leading zeros: "7" and "99999999" pass; "0", "07"
			// and "100000000" fail.
			if (!DocNumber.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
				throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
			
			// 0 to 4, or exactly 20.
			if (!docType.matches("^([0-4]|20)$"))
				throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
		}
		
		// Option 0, followed by the document number and type.
		String cmdString = "0" + "\t";
		cmdString+=DocNumber + "\t";
		cmdString+=docType + "\t";
		
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse((7));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "DocNumber",res[1]);
		if (res.length>2)roResp.put( "RecReport",res[2]);
		if (res.length>3)roResp.put( "RecNumber",res[3]);
		if (res.length>4)roResp.put( "Date",res[4]);
		if (res.length>5)roResp.put( "Type",res[5]);
		if (res.length>6)roResp.put( "Znumber",res[6]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command125Variant1Version0( String docNum) throws IOException, FiscalException 
	{
		if (getChkInputParams()) {
		if(!docNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))	
		throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
		}
		
		// Option 1 followed by two empty fields, "1\t\t\t"; reply field 1 becomes TextData.
		String cmdString = "1" + "\t" ;
		cmdString+="" + "\t" ;
		cmdString+="" + "\t" ;
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse((7));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TextData",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command125Variant2Version0( String DocNum) throws IOException, FiscalException 
	{
		if (getChkInputParams()) {
			if(!DocNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))	
			throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
		}
		
		// Option 2, the document number and an empty third field.
		String cmdString = "2" + "\t";
		cmdString+= DocNum + "\t";
		cmdString+="" + "\t";
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse((7));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Data",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command125Variant3Version0( String DocNum ,  String DocType) throws IOException, FiscalException 
	{
		if (getChkInputParams()) {
			if(!DocNum.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))	
			throw new IllegalArgumentException("Wrong input data .- Number of document (1…99999999)");
			
			if(!DocType.matches("^([0-4]|20)$"))
				throw new IllegalArgumentException("Wrong input data .- Type of document [0-4 or 20]");
		}
		// Option 3 with the number and type; only the error code is kept.
		String cmdString = "3" + "\t";
		cmdString+= DocNum + "\t";
		cmdString+= DocType + "\t";
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse(1);
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}

	@Override
	public FiscalResponse command125Variant4Version0(String reserved,String numLog,String reserved1 ) throws IOException, FiscalException, IllegalArgumentException 
	{
		if (getChkInputParams()) {
			// Same 1 to 99999999 rule, applied to numLog.
			if(!numLog.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))	
			throw new IllegalArgumentException("Wrong input data .- Number of LOG file (1…99999999)");
		}
		
		// The reserved fields are forwarded as given around the log number.
		String cmdString = reserved + "\t";
		cmdString+= numLog + "\t";
		cmdString+= reserved1 + "\t";
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse(1);
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	/**
	 * Customer command 0x7D  (125)  - Get data from the device internal memory
	 * case 5
	 **/
	@Override
	public FiscalResponse command125Variant5Version0(String param1) throws IOException, FiscalException,IllegalArgumentException 
	{ 
		// The option sent to the device is param1 + 1
		String cmdString = String.valueOf(Integer.parseInt(param1) + 1) + "\t";
		// With param1 "4", the payload is "5\t". A non-numeric param1 throws NumberFormatException
		// before anything is sent.
		String cmd = customCommand(0x7D,  cmdString );
		
		FiscalResponse roResp =  new FiscalResponse(1);
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "TextData",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command125Variant6Version0(String itemType,String num)throws IOException, FiscalException {
		if (getChkInputParams()) {
			// Both values use the 1 to 99999999 rule.
			if (!itemType.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
				throw new IllegalArgumentException("Wrong input data .- From Number of document (1…99999999)");
			if (!num.matches("^([1-9]|[1-9][0-9]|[1-9]([0-9]{1,7}))$"))
				throw new IllegalArgumentException("Wrong input data .- To Number of document (1…99999999)");
		}
		// Fixed option "13", followed by the two numbers.
		String cmdString = "13" + "\t";
		cmdString+= itemType + "\t";
		cmdString+= num + "\t";
		String cmd = customCommand(0x7D, cmdString );
		
		FiscalResponse roResp =  new FiscalResponse(1);
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;	
	}

	/**
	 * Customer command 0x80 (128) – Save downloaded file
	 * 
	 */
	@Override
	public FiscalResponse command128Variant0Version0(String firmwWareFileName, String md5CheckSum)
			throws IOException, FiscalException 
	{
		
		// Option 0 with the file name and MD5 checksum, both unchecked.
		String cmdString = "0" + "\t";
		cmdString+=firmwWareFileName  + "\t" ;		
		cmdString+=md5CheckSum + "\t";  
				
		String cmd = customCommand(0x80, cmdString );
		FiscalResponse roResp =  new FiscalResponse((1));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;

	}
	@Override
	public FiscalResponse command128Variant1Version0() throws IOException, FiscalException, IllegalArgumentException		{
		
		// Option 1. Reply field 1 is Base64Data and field 2 its decoded length.
		String cmd = customCommand(0x80, "1" + "\t" );
		FiscalResponse roResp =  new FiscalResponse((1));
		
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Base64Data",res[1]);
		if (res.length>2)roResp.put( "DecodeBase64Len",res[2]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command128Variant2Version0(String  base64DecdedData)throws IOException, FiscalException, IllegalArgumentException {
	
		// Also option 0, but with a single data field instead of a name and checksum.
		String cmd = customCommand(0x80, "0" + "\t"  + base64DecdedData + "\t"  );
		FiscalResponse roResp =  new FiscalResponse((1));
		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Base64Data",res[1]);
		return roResp;
	}
	
	
	/**
	 * Customer command 0xCC (204) – Set/Get Vending machine N 
	 */
	@Override
	public FiscalResponse command204Variant0Version0(String VendingMachine) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		// Sent as one tab-terminated field. Reply field 1 is kept as Chechsum, unlike
		// command204Variant1Version0.
		String cmdString = VendingMachine + "\t";
		
		String cmd = customCommand(0xCC, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Chechsum",res[1]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command204Variant1Version0(String VendingMachine) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		String cmdString = VendingMachine + "\t";
		
		String cmd = customCommand(0xCC, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	
	/**
	 * Customer command 0xCD (205) – Set/Get Automatic Number of the device 
	 */
	@Override
	public FiscalResponse command205Variant0Version0(String AutomaticNumberOfDevice) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		// Sent as one tab-terminated field; only the error code is kept, while
		// command205Variant1Version0 also reads Chechsum.
		String cmdString = AutomaticNumberOfDevice + "\t";
		
		String cmd = customCommand(0xCD, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		return roResp;
	}
	
	@Override
	public FiscalResponse command205Variant1Version0(String AutomaticNumberOfDevice) throws IOException, FiscalException {
		
		if  (getChkInputParams())	{}
		
		String cmdString = AutomaticNumberOfDevice + "\t";
		
		String cmd = customCommand(0xCD, cmdString );
		FiscalResponse roResp =  new FiscalResponse((2));

		String res[] = split (cmd, new String[]{"\t"});
		if (res.length>0)roResp.put( "ErrorCode",res[0]);
		if (res.length>1)roResp.put( "Chechsum",res[1]);
		return roResp;
	}
	
	private boolean GetBit (byte Byte, int offset){
		// Shifts right by offset and masks the lowest bit. For Byte 0x05 (binary 101), offset 2
		// gives 1, so true, and offset 1 gives 0, so false. Sign extension of a negative byte only
		// fills bits above bit 7, so offsets 0 to 7 still read the byte's own bits; (byte)0x80
		// with offset 7 gives true.
		boolean bitValue = (1 == ((Byte >> offset) & 1))?true:false;
		return bitValue;
	}
	
	@Override
	public String detectConnectedModel() throws IOException, FiscalException {   return null;}
	private String detectDevice() throws IOException, FiscalException,IllegalArgumentException{return null; }
	@Override
	public FiscalResponse command165Variant0Version0(String Serie, String TaxNumber)
			throws FiscalException, IOException {
		return null;
	}
	@Override
	public FiscalResponse command165Variant1Version0(String Day)
			throws FiscalException, IOException {
		return null;
	}
	@Override
	public FiscalResponse command201Variant0Version0(String eLogNumber)
			throws IOException, FiscalException {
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
