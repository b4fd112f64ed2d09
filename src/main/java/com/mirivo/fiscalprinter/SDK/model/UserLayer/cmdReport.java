/*
 * Prints device reports and, for Z and X reports, returns their tax totals; most methods send one
 * report command to the connected model and ignore the response. Fiscal-memory reports take two
 * steps. First ReportFMByDates or ReportFMByZReports sends the request. Then the matching NextLine
 * method is called again and again, each call storing one text line into line[0], until it returns
 * false.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

public class cmdReport extends MirivoFiscalDevice {

    public void ReportEjHistory() throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        response   = this.getConnectedModel().command69Variant0Version0("J");
    }

    public Double[] ReportECR(char type, int[] ZrepNumber) throws Exception
    {
        // Wrapping the char in an array makes String.valueOf produce a one-character string, so
        // 'Z' becomes "Z".
        char[] InformationType = new char[]{type};
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command69Variant0Version0(String.valueOf(InformationType));

        Double[] TotalTaxes = new Double[8];
        // Only Z and X fill the result and ZrepNumber[0], so for those types the caller must pass
        // an array with at least one element. Any other type returns eight nulls and leaves
        // ZrepNumber untouched.
        if(InformationType[0]=='Z' || InformationType[0]=='X')
        {
            ZrepNumber[0]  = response.getInt("nRep");
            TotalTaxes[0]   = response.getDouble("TotA");
            TotalTaxes[1]   = response.getDouble("TotB");
            TotalTaxes[2]   = response.getDouble("TotC");
            TotalTaxes[3]   = response.getDouble("TotD");
            TotalTaxes[4]   = response.getDouble("TotE");
            TotalTaxes[5]   = response.getDouble("TotF");
            TotalTaxes[6]   = response.getDouble("TotEXEPTAT");
            // [7] holds the sum of all the totals above
            TotalTaxes[7]   = TotalTaxes[0] + TotalTaxes[1] + TotalTaxes[2] + TotalTaxes[3]
                              + TotalTaxes[4] + TotalTaxes[5] + TotalTaxes[6];
        }
        return TotalTaxes;
    }

    public void ReportDepartments() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void ReportItemGroups() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void ReportFMByDates(String beginDate, String endDate, String listType) throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command94Variant0Version0(beginDate,endDate,listType);
    }

    public void ReportFMByZReports(String beginDate, String endDate, String listType) throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command95Variant0Version0(beginDate,endDate,listType);
    }

    /**
     * Uses the same next-line command as ReportFMByDatesNextLine. Error code -100003 returns false
     * instead of throwing. Any other FiscalException propagates, and in both cases line[0] keeps
     * its previous value.
     */
    public boolean ReportFMByZReportsNextLine(String[] line ) throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        try
        {
        response  = this.getConnectedModel().command94Variant1Version0();
        line[0]   = response.get("TextData");
        return true;
        }
        catch(FiscalException ex)
        {
            if(ex.getErrorCode()==-100003)
            {
            return false;
            }
            else throw ex;
        }
    }

    public boolean ReportFMByDatesNextLine(String[] line ) throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        try{
        response  = this.getConnectedModel().command94Variant1Version0();
        line[0]   = response.get("TextData");
        return true;
        }
        catch(FiscalException ex)
        {
            if(ex.getErrorCode()==-100003)
            {
            return false;
            }
            else throw ex;
        }
    }

    public void ReportHeaderChanges() throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command69Variant0Version0("H");
    }

    public void ReportActiveProfile() throws Exception  {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command69Variant0Version0("P");
    }

    public void ReportPLU(String StartLine, String EndLine, String ReportType) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        // ReportType is sent first, ahead of the range, although it is the last parameter here.
        response  = this.getConnectedModel().command111Variant0Version0(ReportType,StartLine,EndLine);
    }

    public void ReportVATChages() throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command69Variant0Version0("V");
    }

     public void ReportOperators(String StartLine, String EndLine,boolean detailed) throws Exception   {
        FiscalResponse response = new FiscalResponse(0);
        String detailPattern = "0";
        // detailed sends "1"; otherwise "0" is sent.
        if(detailed)  detailPattern = "1";
        response  = this.getConnectedModel().command105Variant0Version0(StartLine,EndLine, detailPattern);
    }

         

}
