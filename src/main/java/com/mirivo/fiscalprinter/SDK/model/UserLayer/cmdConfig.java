/*
 * Exposes fiscal printer settings as pairs of getter and setter methods on a subclass of
 * MirivoFiscalDevice. Most methods get the connected model through getConnectedModel() and then do
 * one of two things: read a named variable with Command255Read and take its VarValue field as an
 * int or a string, or write one with Command255Write, passing the variable name, an index string
 * and the value as text. Booleans are sent as "1" and "0", and a read counts as true only when the
 * value equals 1. The remaining methods use numbered commands for firmware data, date and time,
 * header lines, VAT rates, operator passwords, logo and stamp actions, and two upload methods pass
 * a Base64-encoded local file to a DataWriter. The only fields this class declares are two model
 * limits, which setKeysByModel fills from the device name the printer reports.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.Base64;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.PrinterDate;
import com.mirivo.util.PrinterTime;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Every device call goes through the inherited getConnectedModel(), so each method works against
 * whatever model that returns at call time. Nothing read from the device is cached here except the
 * two model limits below.
 */
public class cmdConfig extends MirivoFiscalDevice{
    
    /**
     * Number of programmable keys for the reported model, set by setKeysByModel. It is 0 until
     * that method runs. It keeps its previous value when the reported name matches no case.
     */
    private int MaxProgrammableKeys = 0;
    /**
     * PLU capacity for the reported model, filled by the same switch as MaxProgrammableKeys. It
     * also starts at 0 and survives an unmatched name.
     */
    private int MaxProgrammablePLU  = 0;

    public void SetPrnQuality(String s) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The caller's string is written unchanged with an empty index. No parsing or range check
        // happens on this side, so any text is forwarded as the PrnQuality value.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.PrnQuality, "", s);
    }
    
    public int GetPrnQuality() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads with index "0" and parses VarValue as an int. The setter takes a string but the
        // getter returns a number.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.PrnQuality, "0").getInt("VarValue");
    }
    
    public void SetBarcodePrint(boolean enabled) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The boolean is encoded as "1" for true and "0" for false. GetBarcodePrint decodes it by
        // comparing the read value with 1.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.BarcodePrint, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetBarcodePrint() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Only a value of exactly 1 gives true, so 0, 2 or any other number reads as false.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.BarcodePrint, "0").getInt("VarValue") == 1;
    }
    
    public void SetLogoPrint(boolean enabled) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Same encoding as the barcode flag: true writes "1", false writes "0", always with an
        // empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LogoPrint, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetLogoPrint() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LogoPrint, "0").getInt("VarValue") == 1;
    }
    
    public void SetIntUseReceipts(String s) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Written as free text but read back as an int by GetIntUseReceipts. The string should
        // therefore be decimal digits if the getter is to return the same number.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.IntUseReceipts, "", s);
    }
    
    public int GetIntUseReceipts() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.IntUseReceipts, "0").getInt("VarValue");
    }
    
    public void SetForeignPrint(int c) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // String.valueOf turns the int into decimal text, so SetForeignPrint(2) sends "2".
        // Negative numbers keep their minus sign.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ForeignPrint, "", String.valueOf(c));
    }
    
    public int GetForeignPrint() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ForeignPrint, "0").getInt("VarValue");
    }
    
    /**
     * Declares only IOException and FiscalException instead of the broad Exception most neighbours
     * use. Callers can catch these two types alone.
     */
    public void SetPrintColumns(int c) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.PrintColumns, "", String.valueOf(c));
    }
    
    public int GetPrintColumns() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // Column count is read with index "0" and returned as an int parsed from VarValue.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.PrintColumns, "0").getInt("VarValue");
    }
    
    public void SetEmptyLineAfterTotal(boolean enabled) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EmptyLineAfterTotal, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetEmptyLineAfterTotal() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EmptyLineAfterTotal, "0").getInt("VarValue") == 1;
    }
    
    public void SetDblHeightotalinreg(boolean enabled) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // Writes DblHeigh_totalinreg, the same variable SetDoubleHTotal writes further down.
        // Either method changes the one device setting.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.DblHeigh_totalinreg, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetDblHeightotalinreg() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // Reads DblHeigh_totalinreg with index "0". GetDoubleHTotal reads the same variable with
        // an empty index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.DblHeigh_totalinreg, "0").getInt("VarValue") == 1;
    }
    
    public void SetBoldpayments(boolean enabled) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Bold_payments, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetBoldpayments() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Bold_payments, "0").getInt("VarValue") == 1;
    }
    
    public void SetItemsCount(boolean enabled)throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ItemsCount, "", (enabled ? "1" : "0"));
    }
    
    public boolean GetItemsCount() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // This getter reads with an empty index rather than "0" as the earlier boolean getters do.
        // Both index forms are used for unindexed variables in this class.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ItemsCount, "").getInt("VarValue") == 1;
    }
    
    public int GetHeaderChanges() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Returns the nHeaderChanges counter as an int. This class has no setter for it.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.nHeaderChanges, "").getInt("VarValue");
    }
    
    public String GetHeader(int c) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The line number c becomes the index string, so GetHeader(3) reads Header at index "3".
        // This class has no Header setter; the header writers here are the two command 43 methods
        // further down.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Header, String.valueOf(c)).getString("VarValue");
    }
    
    public void SetFooter(int c, String s) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Footer line c is written with String.valueOf(c) as index and s as the value, so
        // SetFooter(2, "x") writes "x" at index "2".
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Footer, String.valueOf(c), s);
    }
    
    public String GetFooter(int c) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads footer line c back as a string, with the same index encoding the setter uses.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Footer, String.valueOf(c)).getString("VarValue");
    }
    
    public void SetAirPortLocated(boolean b) throws FiscalException, IOException {
        FiscalResponse response = new FiscalResponse(0);
        // True becomes "1" and false becomes "0". The write uses an empty index, like the matching
        // getter.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.AirPortLocated, "", b ? "1" : "0");
    }
    
    public boolean GetAirPortLocated() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.AirPortLocated, "").getInt("VarValue") == 1;
    }
    
    public String getFirmwareVersion() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Firmware data comes from command 90 variant 0 called with an empty argument, not from a
        // named variable.
        response = getConnectedModel().command90Variant0Version0("");
        // FwRev and FwDate are joined with a hyphen, but FwTime follows FwDate with no separator.
        // Revision R, date D and time T therefore give "R-DT".
        return response.get("FwRev") + "-" + response.get("FwDate") + response.get("FwTime");
    }
    
    public void GetDateTime() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetLastFiscEntry() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetDailyTaxation() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public int GetRemainingZReportEntries() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Command 68 takes no arguments. Its ReportsLeft field is parsed and returned as an int.
        return getConnectedModel().command68Variant0Version0().getInt("ReportsLeft");
    }
    
    public void GetBarCodeHeight() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetBarcodeName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetAutoPaperCutting() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetPaperCuttingType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetTimeOutBeforePrintFlush() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetLastFiscalReceipt() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetLinespacing() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public boolean GetEcrSafeOpening() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The Ecr flags from here on share one pattern: read with an empty index and compare with
        // 1, write "1" or "0" with an empty index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrSafeOpening, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrSafeOpening(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Writes "1" when enable is true and "0" otherwise, into the same variable
        // GetEcrSafeOpening reads.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrSafeOpening, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrConnectedOperReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // True only when EcrConnectedOperReport reads back as exactly 1.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedOperReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrConnectedOperReport(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedOperReport, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrConnectedGroupsReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedGroupsReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrConnectedGroupsReport(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedGroupsReport, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrConnectedDeptReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedDeptReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrConnectedDeptReport(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedDeptReport, "", (enable ? "1" : "0"));
    }
    
    public String GetOperName(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The operator number id becomes the index, so operator 3 is read from index "3".
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.OperName, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetOperName(int nrOper, String OperName) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // nrOper becomes the index and OperName the value. The name is sent as given, with no
        // trimming or length check here.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.OperName, String.valueOf(nrOper), OperName);
    }
    
    public String GetItemGroupsname(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Item group names are indexed by group number, encoded with String.valueOf.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ItemGroups_name, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetItemGroupsname(int nrGr, String GrName) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // nrGr is the index and GrName the value. This pairs with GetItemGroupsname on the same
        // variable name.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ItemGroups_name, String.valueOf(nrGr), GrName);
    }
    
    public void SetHeaderLinesFM() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Sends command 43 in variant 2 without any arguments. SetHeaderLinesBuffer instead uses
        // variant 0 with a line number and text.
        getConnectedModel().command43Variant2Version0();
    }
    
    public void SetHeaderLinesBuffer(int nrLine, String LineText) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // An empty line is sent as a single space
        String Text = "".equals(LineText) ? " " : LineText;
        // A null LineText is not replaced, because "".equals(null) is false, so null reaches
        // command 43 unchanged. Only the empty string becomes a space.
        getConnectedModel().command43Variant0Version0(String.valueOf(nrLine), Text);
    }
    
    public String GetDepartment(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads Dept_name with the department number as index. SetDeptname writes the same
        // variable with the same index encoding.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Dept_name, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetDeptname(int nrDept, String DepName) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // nrDept is the index and DepName the value. Department 5 is written at index "5".
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Dept_name, String.valueOf(nrDept), DepName);
    }
    
    public boolean GetEcrConnectedPluSalesReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads EcrConnectedPluSalesReport with an empty index and returns true only for the value
        // 1.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedPluSalesReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrConnectedPluSalesReport(boolean enable) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedPluSalesReport, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrConnectedCashReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Same read-and-compare pattern as the other Ecr report flags, here for
        // EcrConnectedCashReport.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrConnectedCashReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrConnectedCashReport(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrConnectedCashReport, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrLogReport() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // True only if EcrLogReport reads back as 1.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrLogReport, "").getInt("VarValue") == 1;
    }
    
    public void SetEcrLogReport(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrLogReport, "", (enable ? "1" : "0"));
    }
    
    public boolean GetEcrPluDailyClearing() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads EcrPluDailyClearing. Its setter appears after the AlteTaxePlus pair below.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrPluDailyClearing, "").getInt("VarValue") == 1;
    }
    
     public boolean GetAlteTaxePlus() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads AlteTaxePlus with an empty index and compares with 1.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.AlteTaxePlus, "").getInt("VarValue") == 1;
    }
     public void SetAlteTaxePlus(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Writes "1" or "0" for AlteTaxePlus with an empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.AlteTaxePlus, "", (enable ? "1" : "0"));
    }
    
    public void SetEcrPluDailyClearing(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Setter for the flag GetEcrPluDailyClearing reads, using the same encoding.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrPluDailyClearing, "", (enable ? "1" : "0"));
    }
    
    public int GetEcrNumberBarcode() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Read with index "0" and parsed as an int, while SetEcrNumberBarcode writes whatever
        // string it is given.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrNumberBarcode, "0").getInt("VarValue");
    }
    
    public void SetEcrNumberBarcode(String number) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The number goes out as the caller's text with an empty index. Decimal digits are what
        // lets the int getter return the same value.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrNumberBarcode, "", number);
    }
    
    public String GetEcrScaleBarMask() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The mask is kept as a string in both directions, so its characters pass through without
        // numeric conversion.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrScaleBarMask, "0").getString("VarValue");
    }
    
    public void SetEcrScaleBarMask(String mask) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Writes the mask unchanged with an empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrScaleBarMask, "", mask);
    }
    
    public String GetUnitName(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Unit names are indexed by unit number, like department and group names.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Unit_name, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetUnitname(int nrUnit, String txtNameUnit) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // nrUnit is encoded as the index string and txtNameUnit is the value.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Unit_name, String.valueOf(nrUnit), txtNameUnit);
    }
    
    public int GetAutoPowerOff() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Read with index "0" and returned as an int.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.AutoPowerOff, "0").getInt("VarValue");
    }
    
    public void SetAutoPowerOff(String minute) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The value is passed as text with an empty index. The int getter parses it back.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.AutoPowerOff, "", minute);
    }
    
    public String GetCurrNameLocal() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The local currency name is read with index "0" as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.CurrNameLocal, "0").getString("VarValue");
    }
    
    public void SetCurrNameLocal(String txtNameLocCurrency) throws Exception{ 
        FiscalResponse response = new FiscalResponse(0);
        // Writes the local currency name with an empty index, as given.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.CurrNameLocal, "", txtNameLocCurrency);
    }
    
    public String GetCurrNameForeign() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The foreign currency name is read with index "0" as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.CurrNameForeign, "0").getString("VarValue");
    }
    
    public void SetCurrNameForeign(String txtNameForCurrency) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.CurrNameForeign, "", txtNameForCurrency);
    }
    
    public String GetExchangeRate() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The exchange rate stays a string in both directions, so no floating-point rounding
        // happens on this side.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ExchangeRate, "0").getString("VarValue");
    }
    
    public void SetExchangeRate(String txtExchangeRate) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The rate text is forwarded unchanged. Its format is whatever the caller supplies.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ExchangeRate, "", txtExchangeRate);
    }
    
    public boolean GetPaymentForbidden(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Indexed by payment id. True only when that payment's flag reads as 1.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Payment_forbidden,  String.valueOf(id)).getInt("VarValue") == 1;
    }
    
    public void SetPaymentForbidden(int id, boolean OnOff) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The payment id is the index and OnOff is encoded as "1" or "0".
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.Payment_forbidden, String.valueOf(id), (OnOff ? "1" : "0"));
    }
    
    public String GetPayNamePgmbl() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads PayNamePgmbl with index "0".
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.PayNamePgmbl, "0").getString("VarValue");
    }
    
    public void SetPayNamePgmbl(String txtPayName) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Writes with index "0", unlike most unindexed setters here, which pass an empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.PayNamePgmbl, "0", txtPayName);
    }
    
    public String GetAPN(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // APN entries are indexed by id, so GetAPN(1) reads index "1".
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetAPN(int id, String txtAPN) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Writes the APN text for entry id. It pairs with GetAPN on the same index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.APN, String.valueOf(id), txtAPN);
    }
    
    public String GetAPNUser(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The APN user name for entry id is read as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN_User, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetAPNUser(int id, String txtUser) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.APN_User, String.valueOf(id), txtUser);
    }
    
    public String GetAPNPass(int id) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The APN password for entry id is read as a plain string through the same variable
        // mechanism.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.APN_Pass, String.valueOf(id)).getString("VarValue");
    }
    
    public void SetAPNPass(int id, String txtPass) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The password is written as given, at index id.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.APN_Pass, String.valueOf(id), txtPass);
    }
    
    public void GetSimPin(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetSimICCID(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetSimIMSI(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public void GetSimTelNumber(){
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public String GetLanMAC() throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        // The MAC address is read as a string with an empty index. No parsing or formatting is
        // done here.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LanMAC, "").getString("VarValue");
    }
    
    public void SetLanMAC(String value) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The value is written unchanged, so its formatting is the caller's choice.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LanMAC, "", value);
    }
    
    public Boolean GetDHCPenable() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The comparison result is autoboxed to Boolean, so this method never returns null.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.DHCPenable, "").getInt("VarValue") == 1;
    }
    
    public void SetDHCPenable(Boolean value) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Passing a null Boolean throws NullPointerException when the ternary unboxes it. This
        // happens before any device call.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.DHCPenable, "", value ? "1" : "0");
    }
    
    public String GetLANIP() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // LAN address settings are plain strings in both directions; each getter and setter pair
        // uses one variable name with an empty index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_IP, "").getString("VarValue");
    }
    
    public void SetLANIP(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        // Writes the LAN IP text unchanged.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_IP, "", value);
    }
    
    public String GetLANNetMask() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads LAN_NetMask as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_NetMask, "").getString("VarValue");
    }
    
    public void SetLANNetMask(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_NetMask, "", value);
    }
    
    public String GetLANGateway() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads LAN_Gateway as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_Gateway, "").getString("VarValue");
    }
    
    public void SetLANGateway(String value) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_Gateway, "", value);
    }
    
    public String GetLANPriDNS() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads the primary DNS entry as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_PriDNS, "").getString("VarValue");
    }
    
    public void SetLANPriDNS(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_PriDNS, "", value);
    }
    
    public String GetLANSecDNS() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads the secondary DNS entry as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LAN_SecDNS, "").getString("VarValue");
    }
    
    public void SetLANSecDNS(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LAN_SecDNS, "", value);
    }
    
    public String GetLANport() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The port comes from LANport_fpCommands and is returned as text, not as a number.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.LANport_fpCommands, "").getString("VarValue");
    }
    
    public void SetLANPort(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        // Writes the port text unchanged to LANport_fpCommands.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.LANport_fpCommands, "", value);
    }
    
    public String GetWLANIP() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // The WLAN settings mirror the LAN ones with WLAN_ variable names, all as strings with an
        // empty index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_IP, "").getString("VarValue");
    }
    
    public void SetWLANIP(String value) throws Exception   { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_IP, "", value);
    }
    
    public String GetWLANNetMask() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_NetMask, "").getString("VarValue");
    }
    
    public void SetWLANNetMask(String value) throws Exception   { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_NetMask, "", value);
    }
    
    public String GetWLANGateway() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_Gateway, "").getString("VarValue");
    }
    
    public void SetWLANGateway(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_Gateway, "", value);
    }
    
    public String GetWLANSecurity() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads WLAN_AP_Security as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_Security, "").getString("VarValue");
    }
    
    public void SeWLANSecurity(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        // Writes WLAN_AP_Security. It is the setter paired with GetWLANSecurity.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_Security, "", value);
    }
    
    public String GetWLANSSID() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads the access point SSID as a string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_SSID, "").getString("VarValue");
    }
    
    public void SetWLANSSID(String value) throws Exception   { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_SSID, "", value);
    }
    
    public String GetWLANPriDNS() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_PriDNS, "").getString("VarValue");
    }
    
    public void SetWLANPriDNS(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_PriDNS, "", value);
    }
    
    public String GetWLANSecDNS() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_SecDNS, "").getString("VarValue");
    }
    
    public void SetWLANSecDNS(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_SecDNS, "", value);
    }
    
    public Boolean GetWDHCPenable() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Same boxing as GetDHCPenable, for WLAN_DHCPenable.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_DHCPenable, "").getInt("VarValue") == 1;
    }
    
    public void SetWDHCPenable(Boolean value) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // A null value throws NullPointerException on unboxing, the same as SetDHCPenable.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_DHCPenable, "", value ? "1" : "0");
    }
    
    public String GetWLANPassword() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Reads WLAN_AP_Password as a plain string.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.WLAN_AP_Password, "").getString("VarValue");
    }
    
    public void SetWLANPassword(String value) throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.WLAN_AP_Password, "", value);
    }
    
    public void SetDateTime(String dateTime) throws Exception   { 
        // Passes the caller's string straight to command 61, with no formatting or validation
        // here. Reading back uses command 62 in getDate and getTime.
        getConnectedModel().command61Variant0Version0(dateTime);
    }
    
    /**
     * This command read date from current fiscal printer 
     * @return PrinterDate
     * @throws Exception 
     */
    public PrinterDate getDate() throws Exception  { 
        FiscalResponse response = new FiscalResponse(0);
        // Command 62 returns date and time fields together; only Day, Month and Year are used
        // here.
        response = getConnectedModel().command62Variant0Version0();
        // The fields go to PrinterDate in day, month, year order.
        return new PrinterDate(response.getInt("Day"), response.getInt("Month"), response.getInt("Year"));
    }
    
    /**
     * This command read time from current fiscal printer 
     * @return PrinterTime 
     * @throws Exception 
     */
    public PrinterTime getTime() throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        // Calls command 62 again instead of sharing a result with getDate. Calling getDate and
        // then getTime makes two reads whose values can come from different moments, for example
        // either side of midnight.
        response = getConnectedModel().command62Variant0Version0();
        // Hour, Min and Sec are passed to PrinterTime in that order.
        return new PrinterTime(response.getInt("Hour"),response.getInt("Min"), response.getInt("Sec"));
    }
    
    /**
     * Sets the ECR midnight warning option
     * @param enable
     * @throws java.lang.Exception
     */
    public void SetEcrMidnightWarning(boolean enable) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Writes "1" or "0" with an empty index, like the other Ecr flags.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrMidnightWarning, "", (enable ? "1" : "0"));
    }
    
    /**
     * Reads the ECR midnight warning option
     * @return True if enable 
     * @throws java.lang.Exception
     */
    public boolean GetEcrMidnightWarning() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Compares the read value with 1, so any other number gives false.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrMidnightWarning, "").getInt("VarValue") == 1;
    }
    
    public String GetOperPasw(int Index) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The operator password is read through the variable mechanism, indexed by operator
        // number.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.OperPasw, String.valueOf(Index)).getString("VarValue");
    }
    
    public void SetOperPasw(int Index, String oldPasword, String newPasword) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Changing the password uses command 101 rather than Command255Write. The index, the old
        // password and the new one are all sent, in that order.
        getConnectedModel().command101Variant0Version0(String.valueOf(Index), oldPasword, newPasword);
    }

    public boolean GetDoubleHTotal() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Reads the same DblHeigh_totalinreg variable as GetDblHeightotalinreg, but with an empty
        // index instead of "0".
        return (getConnectedModel().Command255Read(FiscalDevice.cmd255Name.DblHeigh_totalinreg, "").getInt("VarValue") == 1);
    }

    /**
     * Sets double height printing of the total
     * @param value true to enable, false to disable
     * @throws Exception 
     */
    public void SetDoubleHTotal(boolean value) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Same variable and encoding as SetDblHeightotalinreg, so the two setters are
        // interchangeable.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.DblHeigh_totalinreg, "", (value ? "1" : "0"));
    }
    
    public void Logo_Restart() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // Sends command 202 variant 1 with the literal argument "RESTART".
        getConnectedModel().command202Variant1Version0("RESTART");
    }
    
    public void Stamp_Operation(String opName, String Amount) throws IOException, FiscalException { 
        FiscalResponse response = new FiscalResponse(0);
        // Operation name and amount go straight to command 127 as strings, with no numeric
        // conversion of the amount.
        getConnectedModel().command127Variant0Version0(opName, Amount);
    }
    
    public String getConectedFDname() throws IOException, FiscalException {
        // Sends command 90 with a tab argument through customCommand, casts the result to String,
        // splits it on tabs and returns the second field. For "a\tb\tc" it returns "b". A reply
        // with no tab throws ArrayIndexOutOfBoundsException.
        return (((String)(getConnectedModel().customCommand(90, "\t"))).split("\t")[1]);
    }

    public void setKeysByModel() throws IOException, FiscalException {
        // A string switch matches with equals, so a name must match a case exactly, including
        // letter case. A name with extra spaces, or any unlisted model, falls through with no
        // default and leaves both limits as they were.
        switch(getConectedFDname()){
            case "FP-650V":
            case "FP-700V":
            case "FP-800V":
            case "FP-2000":    
            case "FP-650":
            case "FP-700":
            // The first group has a PLU limit of 200000 and no programmable keys. It differs from
            // the single-model case below only in the PLU figure.
            case "FP-800":  MaxProgrammablePLU = 200000;
                            MaxProgrammableKeys = 0;
                            break;
            case "FMP-350": MaxProgrammablePLU = 3000;
                            MaxProgrammableKeys = 0;
                            break;
            case "DP-35":
            case "DP-25":
            case "DP-05":
            case "DP-150":  MaxProgrammablePLU = 100000;
                            // The four-name group shares the same limits. Only the two
                            // single-model cases after it change the key count.
                            MaxProgrammableKeys = 8;
                            break;
            case "WP-50":   MaxProgrammablePLU = 100000;
                            MaxProgrammableKeys = 6;
                            break;
            case "WP-500":  MaxProgrammablePLU = 100000;
                            MaxProgrammableKeys = 36;
                            break;
        }
    }
    
    public int getMaxProgrammableKeys() throws IOException, FiscalException{
        // The name is fetched again on every call instead of being cached, so each call costs a
        // command 90 round trip. A model in the four-name group returns 8; an unlisted name
        // returns 0 on first use, or whatever an earlier match left.
        setKeysByModel();
        return MaxProgrammableKeys;
    }

    public String readKey(int id) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // Returns the PLU code bound to key id as the raw VarValue from get rather than getString.
        // writeKey writes the same index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.DPxx_PluCode, String.valueOf(id)).get("VarValue");
    }

    public String GetKeySurchargeValue() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // The four surcharge and discount getters return VarValue as raw text, leaving number
        // parsing to the caller.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyNDB_value, "").get("VarValue");
    }

    public String GetKeySurchargePercentage() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyNDB_percentage, "").get("VarValue");
    }

    public String GetKeyDiscountValue() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyOTS_value, "").get("VarValue");
    }

    public String GetKeyDiscountPercentage() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyOTS_percentage, "").get("VarValue");
    }

    public boolean getKeyDiscount_forbid() throws IOException, FiscalException  {
        FiscalResponse response = new FiscalResponse(0);
        // Compares the text with "1" instead of parsing an int, so a value such as "01" reads as
        // false.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyOTS_forbidden, "").get("VarValue").equals("1");
    }

    public boolean getKeySurcharge_forbid() throws IOException, FiscalException  {
        FiscalResponse response = new FiscalResponse(0);
        // Same text comparison as getKeyDiscount_forbid, for KeyNDB_forbidden.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.KeyNDB_forbidden, "").get("VarValue").equals("1");
    }

    public void writeKey(int key, String plu) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // The key number becomes the index and plu is the value. writeKey(4, "12") binds index "4"
        // to "12".
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.DPxx_PluCode, String.valueOf(key), plu);
    }

    public void setKeySurcharge_value(String value) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // The surcharge value is written as the caller's text with an empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyNDB_value, "", value);
    }

    public void setKeySurcharge_percentage(String value) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyNDB_percentage, "", value);
    }

    public void setKeyDiscount_value(String value) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyOTS_value, "", value);
    }

    public void setKeyDiscount_percentage(String value) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyOTS_percentage, "", value);
    }

    public void setKeyDiscount_forbid(boolean value) throws IOException, FiscalException {
        // The flag is converted to "1" or "0" before the write, which keeps this setter symmetric
        // with getKeyDiscount_forbid.
        String convertedValue = value ? "1" : "0";
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyOTS_forbidden, "", convertedValue);
    }

    public void setKeySurcharge_forbid(boolean value) throws IOException, FiscalException {
        // Same conversion as setKeyDiscount_forbid, written to KeyNDB_forbidden.
        String convertedValue = value ? "1" : "0";
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.KeyNDB_forbidden, "", convertedValue);
    }
    
    public void UploadCertificate(String Address) throws IOException, FiscalException {
        byte[] fileBytes;
        // FileInputStream throws FileNotFoundException, an IOException, when Address names no
        // readable file, so nothing reaches the device in that case. Try-with-resources closes the
        // file before encoding, even if reading throws.
        try (InputStream inputStream = new FileInputStream(Address)) {
            // Reads as many bytes as available() reports at this moment, with one readNBytes call.
            fileBytes = inputStream.readNBytes(inputStream.available());
        }

            // Convert bytes to Base64 String
        String base64String = Base64.encode(fileBytes);
        
        // The upload goes through a new DataWriter rather than getConnectedModel(), tagged with
        // the CERTIFICATE type. UploadProfile differs only in passing PROFILE.
        DataWriter dw = new DataWriter();
        dw.writeDataBASE64(base64String, DataWriter.DataFileType.CERTIFICATE);
    }

    public void UploadProfile(String Address) throws IOException, FiscalException  {
        byte[] fileBytes;
        // Same file read as UploadCertificate: the stream is closed before encoding and a missing
        // file stops the method with an IOException.
        try (InputStream inputStream = new FileInputStream(Address)) {
            fileBytes = inputStream.readNBytes(inputStream.available());
        }
        
            // Convert bytes to Base64 String
        String base64String = Base64.encode(fileBytes);
        
        DataWriter dw = new DataWriter();
        // The encoded profile is passed with the PROFILE type to a new DataWriter.
        dw.writeDataBASE64(base64String, DataWriter.DataFileType.PROFILE);
        
    }
    
    public String GetEcrLogNumber() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The log number is read as a string with an empty index.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrLogNumber, "").getString("VarValue");
    }
    
    public void SetEcrLogNumber(String number) throws Exception { 
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrLogNumber, "", number);
    }
    
    public boolean GetEcrAskForPassword() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Appending "" turns a null VarValue into the text "null", so equals("1") gives false
        // instead of throwing.
        return (getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrAskForPassword, "").getString("VarValue") + "").equals("1");
    }
    
    public void SetEcrAskForPassword(boolean enable) throws Exception {
        String enableStr = (enable ? "1" : "0");
        FiscalResponse response = new FiscalResponse(0);
        // The flag is encoded first and then written with an empty index.
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrAskForPassword, "", enableStr);
    }
    
    public boolean GetEcrAskForVoidPassword() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Same null-tolerant comparison as GetEcrAskForPassword.
        return (getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrAskForVoidPassword, "").getString("VarValue") + "").equals("1");
    }
    
    public void SetEcrAskForVoidPassword(boolean enable) throws Exception {
        String enableStr = (enable ? "1" : "0");
        FiscalResponse response = new FiscalResponse(0);
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.EcrAskForVoidPassword, "", enableStr);
    }
    
    public ValueVAT GetActiveVATrates() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // Command 50 returns a Z report number, seven tax rates A to G as doubles, and a DateTime
        // text.
        response = getConnectedModel().command50Variant0Version0();
        // The fields are copied into a ValueVAT in constructor order: the report number, then
        // rates A through G, then the date-time text.
        return new ValueVAT(
                response.getInt("nZreport"),
                response.getDouble("TaxA"),
                response.getDouble("TaxB"),
                response.getDouble("TaxC"),
                response.getDouble("TaxD"),
                response.getDouble("TaxE"),
                response.getDouble("TaxF"),
                response.getDouble("TaxG"),
                response.getString("DateTime"));
    }
    
    
    public boolean GetProfileType() throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        // True only when ProfileType reads exactly "1". Appending "" keeps a null value from
        // throwing.
        return (getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ProfileType, "").getString("VarValue") + "").equals("1");
    }
    
    public String GetProfileStartDate() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The profile start date is returned as raw text, not parsed into a date type.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Profile_startDate, "").getString("VarValue");
    }
    
    public String GetProfileEndDate() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        // The profile end date is returned as raw text, read the same way as the start date.
        return getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Profile_endDate, "").getString("VarValue");
    }

    /**
     * Holds one command 50 result. Fields are set once in the constructor, and this class offers
     * getters but no setters.
     */
    public static class ValueVAT {
        /**
         * The nZreport field of the command 50 reply, kept as given.
         */
        private int nZreport;
        /**
         * TaxA to TaxG hold the seven rates from command 50, stored in the same order as the
         * constructor parameters.
         */
        private double TaxA;
        private double TaxB;
        private double TaxC;
        private double TaxD;
        private double TaxE;
        private double TaxF;
        private double TaxG;
        /**
         * The device's date-time text, kept as a string without parsing.
         */
        String DateTime;

        /**
         * The parameter order must match GetActiveVATrates: count first, then A through G, then
         * the text. Swapping two of the doubles still compiles and silently mixes up the rates.
         */
        public ValueVAT(int nZreport, double TaxA, double TaxB, double TaxC,
                double TaxD, double TaxE, double TaxF, double TaxG,
                String DateTime) {
            this.nZreport = nZreport;
            this.TaxA = TaxA;
            this.TaxB = TaxB;
            this.TaxC = TaxC;
            this.TaxD = TaxD;
            this.TaxE = TaxE;
            this.TaxF = TaxF;
            this.TaxG = TaxG;
            this.DateTime = DateTime;
        }

        public int getnZreport() {
            return nZreport;
        }

        public double getTaxA() {
            return TaxA;
        }

        public double getTaxB() {
            return TaxB;
        }

        public double getTaxC() {
            return TaxC;
        }

        public double getTaxD() {
            return TaxD;
        }

        public double getTaxE() {
            return TaxE;
        }

        public double getTaxF() {
            return TaxF;
        }

        public double getTaxG() {
            return TaxG;
        }

        public String getDateTime() {
            return DateTime;
        }
    }
}
