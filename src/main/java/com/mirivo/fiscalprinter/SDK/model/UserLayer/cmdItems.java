/*
 * Manages the device's item database through command107 variants on the connected model:
 * programming an item, deleting a range, reading database counts and looking items up. The four
 * lookup methods copy the same named response fields, in the same order, into an ItemModel marked
 * ITEM_IS_READ, so any change to that mapping must be made in all four places. Both SetItem
 * overloads build positional command arguments and do not inspect the response. No state is kept
 * between calls.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

import com.mirivo.fiscalprinter.SDK.FiscalException;
import com.mirivo.fiscalprinter.SDK.FiscalResponse;
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice;

import java.io.IOException;

public class cmdItems extends MirivoFiscalDevice {
    public void GetNextFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetFirstFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void GetLastFoundWithSales() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sends i as text to the lookup and returns the PLU field, with -1 supplied to getInt as the
     * second argument for that read.
     */
    public int GetFirstNotProgrammed(int i) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command107Variant9Version0(String.valueOf(i));
        return response.getInt("PLU",-1);
    }

    public void GetLastNotProgrammed() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void SetItemQuantity() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Copies the model's getters into the command's positional order: ID, VAT, department, stock,
     * price type, price, added quantity, stock quantity, the four barcodes, then name and unit.
     * The response is not inspected here.
     */
    public void SetItem(ItemModel item) throws IOException, FiscalException {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command107Variant1Version0(  item.getItemID(),
                                                                                item.getItemVAT(),
                                                                                item.getItemDept(),
                                                                                item.getItemStock(),
                                                                                item.getItemPriceType(),
                                                                                item.getItemPrice(),
                                                                                item.getItemAddQTY(),
                                                                                item.getItemStockQTY(),
                                                                                item.getItemBarcode1(),
                                                                                item.getItemBarcode2(),
                                                                                item.getItemBarcode3(),
                                                                                item.getItemBarcode4(),
                                                                                item.getItemName(),
                                                                                item.getItemUnit());
    }

    /**
     * Sends the same command as the ItemModel overload, but the parameters arrive in a different
     * order (name second, unit after stock quantity). They are rearranged into the command's order
     * before sending, so a call site must follow this signature, not the command's order.
     */
    public void SetItem(String ItemID,
                        String ItemName,
                        String ItemVat,
                        String ItemStock,
                        String ItemDept,
                        String ItemPriceType,
                        String ItemPrice,
                        String ItemAddQTY,
                        String ItemStockQTY,
                        String ItemUnit,
                        String Barcode1,
                        String Barcode2,
                        String Barcode3,
                        String Barcode4) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        response  = this.getConnectedModel().command107Variant1Version0(ItemID,ItemVat,ItemDept,ItemStock,ItemPriceType,ItemPrice,
                                                                ItemAddQTY,ItemStockQTY,Barcode1,Barcode2,Barcode3,Barcode4,ItemName,ItemUnit);
       
        
    }

    public boolean DelItemsInRange(int min, int max) throws Exception {
        FiscalResponse response = new FiscalResponse(0);
        String StartLine = String.valueOf(min);
        // When min equals max, the end is sent as an empty string so that only the start is given.
        // For example, (5, 5) sends "5" and "", while (5, 9) sends "5" and "9".
        String EndLine = min == max ? "" : String.valueOf(max);
        response  = this.getConnectedModel().command107Variant3Version0( StartLine, EndLine);
        // Returns true only when the device reports ErrorCode 0.
        return response.getInt("ErrorCode") == 0;
    }

    /**
     * Looks up with selector "F" and mode as text. The ninth ItemModel argument is always an empty
     * string, here and in the other lookups.
     */
    public ItemModel GetFirstFoundProgrammed(int mode) throws Exception
    {
     FiscalResponse response = new FiscalResponse(0);
     response  = this.getConnectedModel().command107Variant5Version0("F",String.valueOf(mode));
     ItemModel itemData = new ItemModel(response.get("PLU"),
                                            response.get("Name"),
                                            response.get("TaxGr"),
                                            response.get("Dep"),
                                            response.get("PriceType"),
                                            response.get("Price"),
                                            response.get("Unit"),
                                            response.get("Group"),
                                            "",
                                            response.get("Turnover"),
                                            response.get("SoldQty"),
                                            response.get("StockQty"),
                                            response.get("Bar1"),
                                            response.get("Bar2"),
                                            response.get("Bar3"),
                                            response.get("Bar4"),
                                            ItemModel.ItemState.ITEM_IS_READ);
        return itemData;
          
    }

    /**
     * Same field mapping as GetFirstFoundProgrammed, using selector "L" and an empty second
     * argument.
     */
    public ItemModel GetLastFoundProgrammed() throws Exception
    {
     FiscalResponse response = new FiscalResponse(0);
     response  = this.getConnectedModel().command107Variant5Version0("L","");
     ItemModel itemData = new ItemModel(response.get("PLU"),
                                            response.get("Name"),
                                            response.get("TaxGr"),
                                            response.get("Dep"),
                                            response.get("PriceType"),
                                            response.get("Price"),
                                            response.get("Unit"),
                                            response.get("Group"),
                                            "",
                                            response.get("Turnover"),
                                            response.get("SoldQty"),
                                            response.get("StockQty"),
                                            response.get("Bar1"),
                                            response.get("Bar2"),
                                            response.get("Bar3"),
                                            response.get("Bar4"),
                                            ItemModel.ItemState.ITEM_IS_READ);
        return itemData;
          
    }

    /**
     * Uses a separate command that takes no argument, with the same field mapping as the other
     * lookups.
     */
    public ItemModel GetNextProgrammed() throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        response = this.getConnectedModel().command107Variant6Version0();
     ItemModel itemData = new ItemModel(     response.get("PLU"),
                                             response.get("Name"),
                                             response.get("TaxGr"),
                                             response.get("Dep"),
                                             response.get("PriceType"),
                                             response.get("Price"),
                                             response.get("Unit"),
                                             response.get("Group"),
                                             "",
                                             response.get("Turnover"),
                                             response.get("SoldQty"),
                                             response.get("StockQty"),
                                             response.get("Bar1"),
                                             response.get("Bar2"),
                                             response.get("Bar3"),
                                             response.get("Bar4"),
                                             ItemModel.ItemState.ITEM_IS_READ);
        return itemData;

    }

    // Returns an array - [0] - Num of items in db ;
    //                  - [1] - Num of Prog items
    //                  - [2] - Max length of item name
    public String[] GetItemsInformation() throws Exception
    {
        // A new array is built on each call, and the three values stay as the device's raw text.
        FiscalResponse response= new FiscalResponse(0);
        String[] itemsInfo = new String[3];
        response = this.getConnectedModel().command107Variant0Version0();
        itemsInfo[0] = response.get("Total");
        itemsInfo[1] = response.get("Prog");
        itemsInfo[2] = response.get("NameLen");
        return itemsInfo;
    }

    public ItemModel GetItemData(int index) throws Exception
    {
        FiscalResponse response = new FiscalResponse(0);
        // Selector "R" with index as text, reusing the lookup command of GetFirstFoundProgrammed.
        response = this.getConnectedModel().command107Variant5Version0("R",String.valueOf(index));
        ItemModel itemData;
        // Only ErrorCode -111004 yields null. Any other code, including other non-zero codes,
        // still builds an ItemModel from whatever fields the response holds.
        if(response.getInt("ErrorCode") != -111004)
        {
            itemData = new ItemModel(      response.get("PLU"),
                                                response.get("Name"),
                                                response.get("TaxGr"),
                                                response.get("Dep"),
                                                response.get("PriceType"),
                                                response.get("Price"),
                                                response.get("Unit"),
                                                response.get("Group"),
                                                "",
                                                response.get("Turnover"),
                                                response.get("SoldQty"),
                                                response.get("StockQty"),
                                                response.get("Bar1"),
                                                response.get("Bar2"),
                                                response.get("Bar3"),
                                                response.get("Bar4"),
                                                ItemModel.ItemState.ITEM_IS_READ);
	} else { itemData = null; };

	return itemData;
    }



}
