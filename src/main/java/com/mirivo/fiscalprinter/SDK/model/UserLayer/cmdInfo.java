/*
 * Read-only queries against the connected fiscal device. Each public method sends one device
 * command or reads one status bit through getConnectedModel(), then takes a named field from the
 * FiscalResponse and sometimes parses it into a number. Fiscal-memory, ID and tax numbers are
 * delegated to a fresh cmdService. No state is shared between calls, so methods that read
 * different fields of the same command, such as Amount and Payed, each send their own request. The
 * stubs throw UnsupportedOperationException.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.Translate;

import java.io.IOException;

public class cmdInfo extends MirivoFiscalDevice {

    /**
     * Snapshot of the last fiscal receipt and the last Z report, filled once by the constructor;
     * the getters only return those stored values.
     */
    public static class LastFiscalReceiptInfo {

        private int bonFiscal ;
        private String dateBonFiscal;
        private int lastZnumber;
        private String lastZdate;

        /**
         * The query is sent as soon as the object is built, through the static connected model, so
         * a device must already be connected; IOException and FiscalException from the query
         * propagate and no object is created.
         */
        public LastFiscalReceiptInfo() throws IOException, FiscalException {
            FiscalResponse response = new FiscalResponse(0);
            response = MirivoFiscalDevice.getConnectedModel().command123Variant1Version0();
            bonFiscal = response.getInt("BonFiscal");
            dateBonFiscal = response.get("DateBonFiscal");
            lastZnumber = response.getInt("Znumber");
            lastZdate = response.get("Zdate");
        }

        public int getBonFiscal() {
            return bonFiscal;
        }

        public String getDateBonFiscal() {
            return dateBonFiscal;
        }

        public int getLastZnumber() {
            return lastZnumber;
        }

        public String getLastZdate() {
            return lastZdate;
        }

    }

    public void GetActiveTaxRates()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetCurrentReceipt()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyCashInCashOut()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyPayments()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDevice()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
 
    /**
     * Sum is parsed and turned back into text, so Double normalizes it: "12.50" comes back as
     * "12.5". A non-numeric Sum is rethrown as a NumberFormatException carrying only the
     * translated message, and the original message is not kept.
     */
    public String GetDailyTotal() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version1();
        double dailySum;
        try{
            dailySum = Double.parseDouble(response.get("Sum"));
        }
        catch(NumberFormatException ex)
        {
            throw new NumberFormatException( Translate.getString("invalidNumber"));
        }
        return String.valueOf(dailySum);
    }

    public void GetDailyNumAndSumsOfCorrections()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Each call builds a new cmdService and delegates to it; GetIDnumber and GetTaxNumber work the
     * same way.
     */
    public String GetFMnumber() throws Exception
    {
        return new cmdService().GetFMnumber();
    }

    public String GetIDnumber() throws Exception
    {
        return new cmdService().GetIDnumber();
    }

    public void GetError()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Both fields come from one response and are subtracted: Amount 50.00 with Payed 30.00 gives
     * 20.00, while Payed 60.00 gives -10.00.
     */
    public Double GetOwedSum() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command76Variant0Version0();
        return response.getDouble("Amount") - response.getDouble("Payed");
    }

    /**
     * GetLastTotal, GetLastPayed and GetLastItemsCnt send the same command as GetOwedSum, each on
     * its own, so reading all of them costs one round trip per method.
     */
    public String GetLastTotal() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command76Variant0Version0();
        return response.get("Amount");
    }

    public String GetLastPayed() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command76Variant0Version0();
        return response.get("Payed");
    }

      /**
       * Reads the nVatChanges variable with an empty second argument and returns VarValue as an
       * int.
       */
      public int GetVatChanges() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.nVatChanges,"");
        return response.getInt("VarValue");
    }
       

    public String GetSerialNumber() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command90Variant0Version0("");
        return response.get("SerialNumber");
    }

    /**
     * Asks the connected model directly; unlike the other getters, it declares no checked
     * exception.
     */
    public int GetMaxProgrammableKeys()
    {
        return this.getConnectedModel().getMaxProgrammableKeys();
    }

    public void GetDailyNumAndSumsOfDiscounts()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Uses the same command as GetDailyTotal_Discounts but reads sSur; a NumberFormatException
     * raised while reading it is rethrown with the translated message.
     */
    public Double GetDailyTotal_Surcharges() throws Exception
    {
        Double dailySur = 0.00;
        FiscalResponse response ;
        try{

        response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version2();
        dailySur = response.getDouble("sSur");
        }
        catch(NumberFormatException ex)
        {
            throw new NumberFormatException( Translate.getString("invalidNumber"));
        }
        return dailySur;
    }

    public Double GetDailyTotal_Discounts() throws Exception
    {
        Double dailyDis = 0.00;
        FiscalResponse response;
        try{
        response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version2();
        dailyDis = response.getDouble("sDis");
        }
        catch(NumberFormatException ex)
        {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }
        return dailyDis;
    }

    /**
     * qAnul is returned as raw text, without parsing.
     */
    public String GetNumberOfAnnulledReceipts() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version3();
        return response.get("qAnul");
    }

    /**
     * Sends the cash-in/cash-out command with direction "0" and amount "0". This is the same code
     * cmdReceipt.CashInCashOut sends for a non-negative amount with toFromCashBox false. Only
     * CashSum is returned.
     */
    public Double GetGrandTotal() throws Exception
    {
        FiscalResponse response;
        Double wholeSum = 0.00;
        try{

        response = new FiscalResponse(0);
        response = this.getConnectedModel().command70Variant0Version0("0", "0");
        wholeSum = response.getDouble("CashSum");

        }catch(NumberFormatException ex){
            throw new NumberFormatException( Translate.getString("invalidNumber"));
        }
        return wholeSum;
    }

    public int GetLastItemsCnt() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command76Variant0Version0();
        return response.getInt("Items");
    }

    /*************************************************
     * index 0..8 selects the daily sum of payment
     * Pay1..Pay9
     ****************************************************
     */
    public Double GetDailyTotal(int index, int typeOfTrans) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version0(String.valueOf(typeOfTrans));

        double[] dailyTotal = new  double[]{0d,0d,0d,0d,0d,0d,0d,0d,0d,0d};
        // All nine Pay fields are parsed before index is applied, so one non-numeric field fails
        // the call whatever index is asked for. index must lie inside the ten-slot array or
        // ArrayIndexOutOfBoundsException is thrown. Slot 9 is never filled, so it stays 0.0.
        try{
            dailyTotal[0] = Double.parseDouble(response.get("Pay1"));
            dailyTotal[1] = Double.parseDouble(response.get("Pay2"));
            dailyTotal[2] = Double.parseDouble(response.get("Pay3"));
            dailyTotal[3] = Double.parseDouble(response.get("Pay4"));
            dailyTotal[4] = Double.parseDouble(response.get("Pay5"));
            dailyTotal[5] = Double.parseDouble(response.get("Pay6"));
            dailyTotal[6] = Double.parseDouble(response.get("Pay7"));
            dailyTotal[7] = Double.parseDouble(response.get("Pay8"));
            dailyTotal[8] = Double.parseDouble(response.get("Pay9"));
        }
        catch(NumberFormatException ex)
        {
            throw new NumberFormatException(Translate.getString("invalidNumber"));
        }
        return dailyTotal[index];
    }  

    public void GetLastFiscalRecordDate()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetDailyNumAndSumsOfSells()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String GetTaxNumber() throws Exception
    {
        return new cmdService().GetTaxNumber();
    }

    public void GetDiagnostic()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetFiscalTransaction()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Reads Num from the same command that GetDailyTotal() uses for Sum; the value is returned as
     * raw text.
     */
    public String GetNumberOfSells() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command110Variant0Version1();
        return response.get("Num");
    }

    public boolean isDeviceFiscalized() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.Fiscalized,"");
        // VarValue 1 maps to true and any other value to false; isUserVatRegistered applies the
        // same rule.
        return response.getInt("VarValue") == 1 ? true : false;
    }

    public boolean isUserVatRegistered() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        response =this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.UserIsVatRegistered, "");
        return response.getInt("VarValue") == 1 ? true : false;
    }

    /**
     * Reads status bit (1, 2) through getStatusBitBol; this method sends no command itself.
     */
    public boolean isNeedZReport() {
        FiscalDevice device = this.getConnectedModel();
        return device.getStatusBitBol(1, 2);
    }

    /**
     * Negated: the result is true when status bit (4, 2) is clear. isNoDeviceTaxlNumber does the
     * same with bit (4, 1).
     */
    public boolean isNoDeviceSerialNumber() throws Exception {
        FiscalDevice device = this.getConnectedModel();
        return !device.getStatusBitBol(4, 2);
    }

    public boolean isNoDeviceTaxlNumber() throws Exception {
        FiscalDevice device = this.getConnectedModel();
        return !device.getStatusBitBol(4, 1);
    }

    public String GetValVat(int vatNo) throws Exception {
        // Because the result starts as an empty string and VarValue is appended to it, a null
        // VarValue would come back as the text "null" rather than as null.
        String vatVal = "";
        FiscalResponse response = new FiscalResponse(0);
        response =this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.valVat, String.valueOf(vatNo));
        vatVal +=response.getString("VarValue");
        return vatVal;
    }

    /**
     * Reads the nZreport variable and returns VarValue as text.
     */
    public String GetnZreport() throws Exception{
        FiscalResponse response = new FiscalResponse(0);
        response =this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.nZreport, "");
        String nZnumber= response.getString("VarValue");
	return nZnumber;
    }
	


}
