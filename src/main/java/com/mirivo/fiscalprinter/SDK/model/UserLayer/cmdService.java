/*
 * Wraps a connected fiscal device model with service-level operations. Each method forwards to the
 * model returned by getConnectedModel() and turns its FiscalResponse into a plain string, int,
 * boolean or byte array. Device variables are read through Command255Read and written through
 * Command255Write with a cmd255Name key and an index. Other operations call numbered command
 * methods directly. Only customCommand checks isConnectedDevice() first; the other methods call
 * the model straight away.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol;
import com.mirivo.fiscalprinter.SDK.FiscalDevice;
import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdService extends MirivoFiscalDevice {
    protected MirivoFiscalDevice connectedFD;

  /**
   * Sends a raw numbered command only when isConnectedDevice() holds, otherwise returns null, so
   * callers must check for null. cmd must parse as a decimal integer or Integer.valueOf throws
   * NumberFormatException. The reply is split on tabs, so "0\tA\tB" gives {"0","A","B"}.
   */
  public String[] customCommand(String cmd, String data) throws IOException, FiscalException{
      if(this.isConnectedDevice()){
        return this.getConnectedModel().customCommand(Integer.valueOf(cmd), data).split("\t");
      }
      else return null;
  }    
  
  /**
   * Runs command 71 six times in a fixed order with modes 0, 1, 2, 31, 4 and 5. The earlier
   * replies are dropped, and only the Records field of the last reply, the mode 5 one, is
   * returned.
   */
  public String PrintDiagnostic() throws Exception{
    FiscalResponse fr = new FiscalResponse(0);
          this.getConnectedModel().command71Variant0Version0("0");
          this.getConnectedModel().command71Variant0Version0("1");
          this.getConnectedModel().command71Variant0Version0("2");
          this.getConnectedModel().command71Variant0Version0("31");
          this.getConnectedModel().command71Variant0Version0("4");
          fr = this.getConnectedModel().command71Variant0Version0("5");
    
          
          
    return fr.get("Records");
  }
    
  /**
   * Reads the StatusBytes field of command 74 and turns it back into raw bytes with toAnsi, using
   * the same 1250 value that FDModelDetector gives its transport. The buffer gets one byte per
   * character, so a 6-character status string yields a 6-byte array.
   */
  public byte[] GetStatus() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);

      fr = this.getConnectedModel().command74Variant0Version0();
      String statusBytes = fr.getString("StatusBytes");
      byte[] buffer = new byte[statusBytes.length()];
      AbstractTransportProtocol.toAnsi(statusBytes, buffer, 0, 1250);    
      
      return buffer;
  }    
  
  public void GetFpComBaudRate() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthEnable() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthDiscoverability() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthPairing() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthPinCode() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthVersion() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  public void GetBthAddress() {
    throw new UnsupportedOperationException("Not supported yet.");
    }
  public void GetMainInterfaceType() {
    throw new UnsupportedOperationException("Not supported yet."); 
    }
  /**
   * Maps lastGreaterThan to "1" or "0" and passes it as the third argument of command 72. The
   * reply is not inspected, so a refusal by the device is only seen if command72Variant0Version0
   * throws.
   */
  public void Fiscalization(String Password, String UIC, boolean lastGreaterThan) throws Exception  {
     FiscalResponse fr = new FiscalResponse(0);
     String lgt = "0";
     if(lastGreaterThan) lgt = "1";
     
     FiscalResponse response = this.getConnectedModel().command72Variant0Version0(Password, UIC, lgt);  
  }
    
  /**
   * vatRates must hold at least five entries, used in order as the five rate arguments of command
   * 83. Fewer entries throw ArrayIndexOutOfBoundsException, and entries past the fifth are
   * ignored. The RemainingChanges field of the reply is returned as an int.
   */
  public int SetVATRates(String[] vatRates) throws Exception  {
    FiscalResponse fr = new FiscalResponse(0);

    return this.getConnectedModel().command83Variant0Version0(vatRates[0], vatRates[1], vatRates[2], vatRates[3], vatRates[4]).getInt("RemainingChanges");
    }
  /**
   * Runs command 89 with type 0 and then type 1, and returns the Records field of the second reply
   * only.
   */
  public String FiscalMemoryTest() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      fr = getConnectedModel().command89Variant0Version0("0"); 
      fr = getConnectedModel().command89Variant0Version0("1");
      return fr.get("Records");
      }
  /**
   * Reads ServMessage slots 0 to 9 and joins the non-blank ones, each followed by a newline. A
   * slot counts as blank when it is empty after trim, but kept lines are appended untrimmed, so
   * slots "A", "", " B" give "A\n B\n".
   */
  public String GetServMessage() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      String resp = "";
      
      for(int i = 0; i<10; i++){
        fr = getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ServMessage, String.valueOf(i)); 
        
        if(fr.getString("VarValue").trim().length()>0) resp += fr.getString("VarValue") + "\n";
      }    
      return resp;
  }
    
  /**
   * All ten slots are blanked first, so lines left over from a longer earlier message cannot
   * survive the new one.
   */
  public void SetServMessage(String arg) throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      for(int i = 0; i<10; i++){
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServMessage, String.valueOf(i), "");
      }
      
      // String.split drops trailing empty strings, so "A\nB\n\n" fills two slots, while an empty
      // line in the middle is written as an empty slot. Lines past the tenth are discarded.
      String[] cDate = arg.split("\n"); 

      int len = (cDate.length>10)? 10 : cDate.length;
      for(int i = 0; i<len; i++){
        getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServMessage, String.valueOf(i), cDate[i]);  
      }    
  }

  public String GetServiceDate() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      return this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.ServiceDate, "").getString("VarValue");
  }
   
  /**
   * The date string is written as given, with no format check here.
   */
  public void SetServiceDate(String ddMMyy) throws Exception  {
      FiscalResponse fr = new FiscalResponse(0);
      this.getConnectedModel().Command255Write(FiscalDevice.cmd255Name.ServiceDate, "", ddMMyy);                  
  }      

  public void PrintTestReceipt() throws Exception {
      FiscalResponse fr = new FiscalResponse(0);
      this.getConnectedModel().command149Variant0Version0("2");           
    
  }
  /**
   * mode goes to command 149 unchanged; PrintTestReceipt makes this same call with "2".
   */
  public void SetDeviceMode(String mode) throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      this.getConnectedModel().command149Variant0Version0(mode);        
    
  }

  public int GetDeviceMode() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      return this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.EcrMode, "").getInt("VarValue");        
  }
  
  /**
   * Returns true only when the reply's ErrorCode is 0. SetFactoryRest and SetCloseEJ apply the
   * same check to variants 3 and 2 of command 253.
   */
  public boolean SetServicePassword(String arg) throws Exception {
      FiscalResponse fr = new FiscalResponse(0);
      boolean resp = false;
      fr = getConnectedModel().command253Variant0Version0(arg);
      
      if(fr.getInt("ErrorCode")==0)  resp = true;

      return resp;      
  }  
  
  public boolean SetFactoryRest() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      boolean resp = false;
      fr = getConnectedModel().command253Variant3Version0();
      
      if(fr.getInt("ErrorCode")==0)  resp = true;

      return resp;        
  }
   
  public boolean SetCloseEJ() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      boolean resp = false;
      fr = getConnectedModel().command253Variant2Version0();
      
      if(fr.getInt("ErrorCode")==0)  resp = true;

      return resp;        
  }

  /**
   * Unlike the other command 253 wrappers, this one does not check the reply, so a failure is only
   * seen through an exception.
   */
  public void SetNewServicePassword(String oldPass, String newPass) throws Exception  {
      FiscalResponse fr = new FiscalResponse(0);
      fr = getConnectedModel().command253Variant1Version0(oldPass, newPass);
      
  }  

  /**
   * GetTaxNumber, GetFMnumber and GetIDnumber each read one Command255 variable with an empty
   * index and return its VarValue.
   */
  public String GetTaxNumber() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      fr = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.TAXnumber, "");
      return fr.getString("VarValue");
  }
     
  public String GetFMnumber() throws Exception  {
      FiscalResponse fr = new FiscalResponse(0);
      fr = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.FMnumber, "");
      return fr.getString("VarValue");
  }
   
  public String GetIDnumber() throws Exception{
      FiscalResponse fr = new FiscalResponse(0);
      fr = this.getConnectedModel().Command255Read(FiscalDevice.cmd255Name.IDnumber, "");
      return fr.getString("VarValue");
  }

  /**
   * Sends arg0 as the country argument of command 91. The result is false when the reply's Country
   * does not contain arg1 as a substring, and otherwise false when ErrorCode is non-zero. For
   * example, Country "XYZ" with arg1 "Y" and ErrorCode 0 gives true.
   */
  public boolean SetIDnumber(String arg0, String arg1) throws Exception{
   FiscalResponse fr = new FiscalResponse(0);
   boolean resp = true;
     
   fr = this.getConnectedModel().command91Variant0Version0(arg0);
 
   if(!fr.get("Country").contains(arg1)) resp = false;
   else if(fr.getInt("ErrorCode")!=0)  resp =  false;

   return resp;
  }

}
