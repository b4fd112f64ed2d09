/*
 * Holds one item record as a set of text fields plus a state value. The constructor takes every
 * field in a fixed order and the getters hand them back unchanged. No field is parsed or checked,
 * so prices and quantities stay as the text given, and any field may be null if the caller passes
 * null.
 */
package com.mirivo.fiscalprinter.SDK.model.UserLayer;

/**
 * One item (PLU) of the device's item database, as text fields.
 */
public class ItemModel {
    /**
     * The enum has a single constant, so every item built with a non-null state carries
     * ITEM_IS_READ.
     */
    public enum ItemState {ITEM_IS_READ}

    /**
     * All fields are final and set only in the constructor, so an instance never changes after it
     * is built; a different value needs a new ItemModel.
     */
    private final String itemID;
    private final String itemName;
    private final String itemVAT;
    private final String itemDept;
    private final String itemPriceType;
    /**
     * Kept as text, not a number; a caller that computes with it must parse it and deal with null
     * or malformed text.
     */
    private final String itemPrice;
    private final String itemUnit;
    private final String itemGroup;
    private final String itemAddQTY;
    private final String itemTurnover;
    private final String itemSoldQTY;
    private final String itemStockQTY;
    /**
     * The four barcode slots are independent, and nothing here requires any of them to be filled.
     */
    private final String itemBarcode1;
    private final String itemBarcode2;
    private final String itemBarcode3;
    private final String itemBarcode4;
    private final ItemState itemState;

    /**
     * Sixteen of the arguments are Strings, so swapping two of them, such as price and unit, still
     * compiles; callers must follow this exact order.
     */
    public ItemModel(String itemID, String itemName, String itemVAT, String itemDept,
                     String itemPriceType, String itemPrice, String itemUnit, String itemGroup,
                     String itemAddQTY, String itemTurnover, String itemSoldQTY,
                     String itemStockQTY, String itemBarcode1, String itemBarcode2,
                     String itemBarcode3, String itemBarcode4, ItemState itemState) {
        this.itemID = itemID;
        this.itemName = itemName;
        this.itemVAT = itemVAT;
        this.itemDept = itemDept;
        this.itemPriceType = itemPriceType;
        this.itemPrice = itemPrice;
        this.itemUnit = itemUnit;
        this.itemGroup = itemGroup;
        this.itemAddQTY = itemAddQTY;
        this.itemTurnover = itemTurnover;
        this.itemSoldQTY = itemSoldQTY;
        this.itemStockQTY = itemStockQTY;
        this.itemBarcode1 = itemBarcode1;
        this.itemBarcode2 = itemBarcode2;
        this.itemBarcode3 = itemBarcode3;
        this.itemBarcode4 = itemBarcode4;
        this.itemState = itemState;
    }

    public String getItemID() { return itemID; }
    public String getItemName() { return itemName; }
    public String getItemVAT() { return itemVAT; }
    public String getItemDept() { return itemDept; }
    public String getItemPriceType() { return itemPriceType; }
    public String getItemPrice() { return itemPrice; }
    public String getItemUnit() { return itemUnit; }
    public String getItemGroup() { return itemGroup; }
    public String getItemAddQTY() { return itemAddQTY; }
    public String getItemTurnover() { return itemTurnover; }
    public String getItemSoldQTY() { return itemSoldQTY; }
    /**
     * Returns the stock quantity field, which differs from getItemStock. getItemStock returns the
     * group field, the same value as getItemGroup.
     */
    public String getItemStockQTY() { return itemStockQTY; }

    /**
     * The stock group the item is counted in, which is its item group.
     */
    public String getItemStock() { return itemGroup; }

    public String getItemBarcode1() { return itemBarcode1; }
    public String getItemBarcode2() { return itemBarcode2; }
    public String getItemBarcode3() { return itemBarcode3; }
    public String getItemBarcode4() { return itemBarcode4; }
    public ItemState getItemState() { return itemState; }
}
