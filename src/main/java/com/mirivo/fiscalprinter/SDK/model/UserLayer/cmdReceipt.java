/*
 * Drives receipt printing on the connected device: opening, selling, subtotal, total, closing and
 * cancelling fiscal receipts, plus non-fiscal receipts and free text, cash in and out, separator
 * lines and paper feed. Each method maps its arguments onto one command of the connected model,
 * though PaperFeed may send several. It then ignores the response or reduces it to a success flag
 * or one field. Call order is not checked here and is left to the caller and the device. The only
 * state kept is bitResult, the last status bit read by the two check methods.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;
import com.mirivo.util.Translate;

import java.io.IOException;

public class cmdReceipt extends MirivoFiscalDevice
{
    private boolean bitResult = false;
    protected String receiptNumber;

    public enum  AlignmentType{alignmentLeft,alignmentCenter,alignmentLeftRight }
    public enum  PaymentType{cash,credit_card,debit_card, other_pay3,other_pay4,other_pay5 }
    /**
     * printSeparatingLine sends the ordinal, so not_used is 0, dash 1, dash_space 2 and equal 3;
     * reordering or inserting constants changes what the device receives.
     */
    public enum  SeparatingLine{not_used, dash,dash_space, equal }

    public void AirPortFiscalOpen()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns status bit (2, 3); checkNonFiscalReceipt does the same with bit (2, 5). The initial
     * true is always replaced before the method returns.
     */
    public boolean checkFiscalReceipt()
    {
        bitResult = true;
        FiscalDevice device = this.getConnectedModel();
        bitResult = device.getStatusBitBol(2,3);
        return bitResult;
    }

    public boolean checkNonFiscalReceipt()
    {
        bitResult = true;
        FiscalDevice device = this.getConnectedModel();
        bitResult = device.getStatusBitBol(2,5);
        return bitResult;
    }

    public boolean FiscalCancel() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command60Variant0Version0();
        // ErrorCode is compared as text against "0" here, while FiscalClose and FiscalOpen read it
        // as an int.
        return response.get("ErrorCode").equals("0");
    }

    public boolean FiscalClose() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command56Variant0Version0();
        return response.getInt("ErrorCode") == 0;
    }

    public boolean FiscalOpen(  String UNP,
                                String OpType,
                                String OptNo,
                                String Invoice,
                                String UI) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command48Variant0Version0(UNP,OpType,OptNo,Invoice,UI);
        return response.getInt("ErrorCode")==0;
    }

    public void FiscalInvoiceOpen()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Quantity is sent before amount, so the command receives these two in the opposite order to
     * this method's parameters.
     */
    public void FiscalItemSale(   String ItemDescription,
                                    String ItemAmount,
                                    String ItemQuantity,
                                    String ItemTax,
                                    String Perc) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command58Variant0Version0(ItemDescription,ItemQuantity,ItemAmount,ItemTax,Perc);
    }

    public void FiscalSale( String Line,
                            String TaxCd,
                            String Price,
                            String Quantity,
                            String DiscType,
                            String Disc,
                            String Dep,
                            String Unit) throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command49Variant0Version0(Line,TaxCd,Price,Quantity,DiscType,Disc,Dep,Unit);
    }

    public String FiscalSubtotal(   String Print,
                                    String Display,
                                    String Percentage,
                                    String Value) throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command51Variant0Version0(Print,Display,Percentage,Value);
        return response.get("Subtotal");
    }

    /**
     * index and text are passed through unchanged, and the response is ignored, so the caller gets
     * no total back.
     */
    public void FiscalTotal(String index,String text) throws Exception{
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command53Variant0Version0(index,text);
    }

    public void FiscalTotalFCurrency() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void DrawerKickOut() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void CashInCashOut(Double sum,boolean toFromCashBox, String[] responseCashSums) throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        String direction = "0";
        // Direction code: non-negative with toFromCashBox gives "2", negative with it gives "3",
        // negative without it gives "1", and non-negative without it stays "0". The amount is then
        // sent as its absolute value; for example, -25.5 with false sends "1" and "25.5".
        if(sum >=0 && toFromCashBox)      direction = "2";
        else if(sum <0 && toFromCashBox)  direction = "3";
        else if(sum < 0)                  direction = "1";
        if(sum < 0) sum = sum * -1;

        response =this.getConnectedModel().command70Variant0Version0(direction,sum.toString());

        // Fills only as many of CashSum, CashIn and CashOut as responseCashSums has room for; an
        // empty array receives nothing.
        if(responseCashSums.length>0) responseCashSums[0] = response.get("CashSum");
        if(responseCashSums.length>1) responseCashSums[1] = response.get("CashIn");
        if(responseCashSums.length>2) responseCashSums[2] = response.get("CashOut");
    }

    public void PrintFiscalText(String Format,
                                String DoubleWidth,
                                String Emphasized,
                                String DoubleHeight,
                                String Underline,
                                String TextLine) throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command54Variant0Version0(Format,DoubleWidth,Emphasized,DoubleHeight,Underline,TextLine);
    }

    public void printSeparatingLine(SeparatingLine line) throws IOException, FiscalException, FiscalException
    {
        FiscalResponse response = new FiscalResponse(0);

        // When no device is connected, nothing is sent and no error is raised.
        if (isConnectedDevice()){

            this.getConnectedModel().command92Variant0Version0(String.valueOf(line.ordinal()));
        }
    }

     public void PrintNonFiscalText(String filename, char Font, char typeSize, char heightSize, char alignment, char linespace,char barcode) throws Exception{
        FiscalResponse response = new FiscalResponse(0);
        // Each char option is sent as a one-character string.
        response  = this.getConnectedModel().command42Variant0Version0(  filename,String.valueOf(Font),
                                                                            String.valueOf(typeSize),String.valueOf(heightSize),
                                                                            String.valueOf(alignment),String.valueOf(linespace),
                                                                            String.valueOf(barcode));
    }

    public void PrintQRBarcode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void PrintSeparatingLine() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Double GetSubtotal() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        Double Subtotal = Double.MIN_VALUE;
        // Sends print and display flags "0" with empty percentage and value, using the same
        // command as FiscalSubtotal. The MIN_VALUE start value is either replaced by the parsed
        // result or never returned because an exception is thrown.
        response = this.getConnectedModel().command51Variant0Version0("0", "0", "", "");
        try{
            Subtotal = Double.parseDouble(response.getString("Subtotal"));

        }catch(NumberFormatException e)
        {
            throw new NumberFormatException( Translate.getString("invalidNumber"));
        }
        return Subtotal;
    }

    public void NonFiscalOpen() throws Exception{
        FiscalResponse response = new FiscalResponse(0);
        // Opens a non-fiscal receipt with an empty argument; the response is ignored.
        response   = this.getConnectedModel().command38Variant0Version0("");
        
    }

    public boolean NonFiscalClose(Boolean cut) throws Exception {
        String PrnCut = "";

        // A cut sends "1"; no cut sends an empty string rather than "0".
        if(cut)
        PrnCut = "1";

        FiscalResponse response = new FiscalResponse(0);
        response   = this.getConnectedModel().command39Variant0Version0(PrnCut);
        return response.getInt("ErrorCode") == 0 ? true : false;
        
    }

    public void PaperCutting() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void PaperFeed(int lines) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);

        // the device feeds at most 99 lines per command
        while(lines > 99)
        {
            response   =this.getConnectedModel().command44Variant0Version0("99");
            lines = lines-99;
        }
        if(lines < 100)
        response = this.getConnectedModel().command44Variant0Version0(String.valueOf(lines));
    }


}
