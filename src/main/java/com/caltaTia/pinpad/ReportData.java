/*
 * Accumulates counters and amount totals from BER-TLV encoded transaction records that are passed
 * one at a time to add. Each call parses the buffer into a map keyed by tag and records the
 * currency name if one is present. It then updates the per-card-scheme slots through
 * populateMastercard, and adds the record's amount to one category chosen by its transaction type.
 * All totals live in instance fields and only grow, so one instance covers every record fed to it
 * so far, and getTotal_amount derives the net figure from them on demand.
 */
package com.caltaTia.pinpad;

import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.tlv.BerTlv;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class ReportData implements CaltaTiaTags {

    private int purchase_count;
    private int purchase_amount;
    private int purchase_void_count;
    private int purchase_void_amount;
    private int cashback_count;
    private int cashback_amount;
    private int cashback_void_count;
    private int cashback_void_amount;
    private int purchase_cashback_count;
    private int purchase_cashback_amount;
    private int purchase_cashback_void_count;
    private int purchase_cashback_void_amount;
    private int total_amount;
    private String currencyName;
    /**
     * Nine slots, indexed by card scheme value minus one, with scheme value 8 folded into slot 4,
     * so slot 7 never receives data; a scheme value of 0 or above 9 makes add throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mastercard_amount = new int[9];
    private int[] mastercard_count = new int[9];
    /**
     * Per scheme slot, the amounts of records of type 7, 8 or 9, including the other amount when
     * present; these amounts are not subtracted from mastercard_amount.
     */
    private int[] mastercard_amount_voided = new int[9];

    public ReportData() {
    }

    public int getPurchase_count() {
        return purchase_count;
    }
    public int getPurchase_amount() {
        return purchase_amount;
    }
    public int getPurchase_void_count() {

        return purchase_void_count;
    }
    public int getPurchase_void_amount() {

        return purchase_void_amount;
    }
    public int getCashback_count() {

        return cashback_count;
    }
    public int getCashback_amount() {

        return cashback_amount;
    }
    public int getCashback_void_count() {

        return cashback_void_count;
    }
    public int getCashback_void_amount() {

        return cashback_void_amount;
    }
    public int getPurchase_cashback_count() {

        return purchase_cashback_count;
    }
    public int getPurchase_cashback_amount() {

        return purchase_cashback_amount;
    }
    public int getPurchase_cashback_void_count() {

        return purchase_cashback_void_count;
    }
    public int getPurchase_cashback_void_amount() {

        return purchase_cashback_void_amount;
    }
    public int getTotal_amount() {
        // Recomputed and stored on each call; e.g. purchases 1000, purchase voids 200 and cashback
        // 300 give 1000 - 200 + 300 = 1100. Type 9 records never reach these fields, and type 7
        // records carrying tag 40708 are left out of the void totals.
        total_amount = purchase_amount - purchase_void_amount + (cashback_amount - cashback_void_amount) + (purchase_cashback_amount - purchase_cashback_void_amount);
        return total_amount;
    }

    public int getCardSchemeAmount(int index) {
        return mastercard_amount[index];
    }

    public int getCardSchemeCount(int index) {
        return mastercard_count[index];
    }

    /**
     * Returns the internal array itself, so a caller's writes change this report's scheme totals.
     */
    public int[] getCardSchemeAmount() {
        return mastercard_amount;
    }

    public int[] getCardSchemeCount() {
        return mastercard_count;
    }

    public int getCardSchemeAmountVoided(int index) {
        return mastercard_amount_voided[index];
    }

    public void add(byte [] buff) {
        // Parses TLV objects back to back until the buffer is exhausted, and a later object with
        // the same tag replaces the earlier one in the map; all parsing finishes before any total
        // changes, so if BerTlv.create throws, the report is left untouched.
        ByteBuffer buffer = ByteBuffer.wrap(buff);
        BerTlv tag;
        int tlvTag;
        HashMap<Integer,BerTlv> hmTags = new HashMap<Integer,BerTlv>();
        while (buffer.hasRemaining()) {
            tag = BerTlv.create(buffer);
            tlvTag = tag.getTag().toIntValue();
            hmTags.put(tlvTag,tag);
        }

        // Overwritten by each record that carries this tag, so the last such record wins.
        if(hmTags.containsKey(57127))
            currencyName = hmTags.get(57127).getValueString();

        // 57104: transaction type, 129: amount, 40708: other (cashback) amount
        if(hmTags.containsKey(57104)){
            // Scheme totals are updated before the type switch and for every type, including voids
            // and types the switch ignores.
            populateMastercard(hmTags);

            switch (hmTags.get(57104).getValueInt()){
                case 1:
                case 3:
                case 6:
                    purchase_count++;
                    // Amount bytes are read as one hexadecimal number: value bytes 01 F4 give
                    // "01F4", and 0x01F4 = 500; a hex value above 7FFFFFFF makes Integer.decode
                    // throw NumberFormatException, and a missing tag 129 throws
                    // NullPointerException.
                    purchase_amount+= Integer.decode("0x" + hmTags.get(129).getValueHexString());
                    break;
                case 2:
                    purchase_cashback_count++;
                    purchase_cashback_amount+= Integer.decode("0x" + hmTags.get(129).getValueHexString());
                    if(hmTags.containsKey(40708)){
                        // The other amount goes into the same total as the main amount, so a
                        // record of 1000 plus 200 adds 1200.
                        purchase_cashback_amount += Integer.decode("0x" + hmTags.get(40708).getValueHexString());
                    }
                    break;
                case 4:
                    cashback_count++;
                    cashback_amount+= Integer.decode("0x" + hmTags.get(129).getValueHexString());
                    break;
                case 7:
                    // A type 7 record that carries an other amount is skipped here, although
                    // populateMastercard has already counted it.
                    if(hmTags.containsKey(40708)){
                        break;
                    }
                    purchase_void_count++;
                    purchase_void_amount+= Integer.decode("0x" + hmTags.get(129).getValueHexString());
                    break;
                case 8:
                    cashback_void_count++;
                    cashback_void_amount+= Integer.decode("0x" + hmTags.get(129).getValueHexString());
                    break;
                default:
                    break;
            }
        }
    }

    private void populateMastercard(HashMap<Integer,BerTlv> hmTags) {
        int index = 0;
        // 57209: card scheme (payment network)
        if (hmTags.containsKey(57209)) {
            // Scheme values are one-based; value 8 is mapped to slot 4, so it shares its totals
            // with value 5.
            index = hmTags.get(57209).getValueInt() - 1;
            if (index == 7) index = 4;
            if (hmTags.containsKey(129)) {
                mastercard_count[index]++;
                // The count rises only when tag 129 is present, but the other amount below is
                // added even without it.
                mastercard_amount[index] += Integer.decode("0x" + hmTags.get(129).getValueHexString());
            }
            if (hmTags.containsKey(40708)) {
                mastercard_amount[index] += Integer.decode("0x" + hmTags.get(40708).getValueHexString());
            }
        }

        if(hmTags.containsKey(57209)){
            index = hmTags.get(57209).getValueInt() - 1;
            if (index == 7) index = 4;
            // Tag 57104 is known to be present because add calls this only inside that check; for
            // types 7, 8 and 9, tag 129 must also be present or the lookup throws
            // NullPointerException.
            if(hmTags.get(57104).getValueInt() == 7 ||
                    hmTags.get(57104).getValueInt() == 9 ||
                    hmTags.get(57104).getValueInt() == 8){
                mastercard_amount_voided[index]+=Integer.decode("0x"+hmTags.get(129).getValueHexString());
                if(hmTags.containsKey(40708)) {
                    mastercard_amount_voided[index] += Integer.decode("0x" + hmTags.get(40708).getValueHexString());
                }
            }
        }
    }

    public String getCurrencyName() {
        return currencyName;
    }
}
