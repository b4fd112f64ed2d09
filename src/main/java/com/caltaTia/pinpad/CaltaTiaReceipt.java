/*
 * Turns a pinpad's BER-TLV response into a fixed-width text receipt. buildCaltaTiaReceipt parses
 * every TLV into a map keyed by tag number, then appends one line for each known tag that is
 * present, in a fixed order. The helper methods pad columns, decode BCD, reformat EMV date and
 * time, and turn numeric codes into labels. The print width, authorization code, reference number
 * and amounts are static, so all instances share them. The code and reference number are reset on
 * every build, while the amount getters keep their old values when a later receipt lacks those
 * tags.
 */
package com.caltaTia.pinpad;

import android.content.Context;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.tlv.BerTlv;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CaltaTiaReceipt {
    /**
     * Used only to look up localized string resources for labels.
     */
    private final Context ctx;
    /**
     * Set to "" and then filled during each buildCaltaTiaReceipt call, so the getter reflects the
     * most recent receipt.
     */
    private static String mAC; // authorization code
    private static String mRefNo; // reference number

    /**
     * Amount in minor units from tag 0x81. It is written only when both 0x81 and 0xDF27 are
     * present and is never cleared.
     */
    private static int authorizedAmount;
    public static int getAuthorizedAmount() { return authorizedAmount; }
    private static int authorizedAmountOther;
    public static int getAuthorizedAmountOther() { return authorizedAmountOther; }

    /**
     * Static, so the constructor or setPrintColumn changes the width for every instance. Because
     * alignRight counts the trailing newline in the width, a line that fits shows fPrintColumn - 1
     * characters.
     */
    private static int fPrintColumn; // receipt printing column

    public CaltaTiaReceipt(Context ctx, int col) {
        this.ctx = ctx;
        fPrintColumn = col;
    }

    public static void setPrintColumn(int col) { fPrintColumn = col; }

    public static String getAuthorizationID() { return mAC; }

    public static String getReferenceNumber() { return mRefNo; }

    /**
     * Returns "No Data." for null input. Otherwise every line is built only from tags found in
     * data, and a missing tag drops that field or leaves it empty.
     */
    public String buildCaltaTiaReceipt(byte[] data) {

        if (data == null) return "No Data.";
        String receiptString;

        ByteBuffer buffer = ByteBuffer.wrap(data);
        Map<Integer, BerTlv> map = new HashMap<>();
        // The loop assumes the buffer is made up entirely of back-to-back TLVs, since each create
        // call consumes exactly one entry.
        while (buffer.hasRemaining()) {
            BerTlv tlv = BerTlv.create(buffer);
            // If a tag repeats, the later TLV replaces the earlier one.
            map.put(tlv.getTag().toIntValue(), tlv);
        }

        String mMerchantName = "";
        // Merchant name, address, city and the 0xDF2E date are decoded as Cp1251. The 0xDF29 id
        // and 0xDF28 time use the default getValueString.
        if (map.containsKey(0xDF31)) {
            mMerchantName = map.get(0xDF31).getValueString("Cp1251");
        }
        String mMerchantAddress = "";
        if (map.containsKey(0xDF30)) {
            mMerchantAddress = map.get(0xDF30).getValueString("Cp1251");
        }
        String mMerchantCity = "";
        if (map.containsKey(0xDF2F)) {
            mMerchantCity = map.get(0xDF2F).getValueString("Cp1251");
        }
        String mMerchantId = "";
        if (map.containsKey(0xDF29)) {
            mMerchantId = map.get(0xDF29).getValueString();
        }
        String mTransDate = "";
        if (map.containsKey(0xDF2E)) {
            mTransDate = map.get(0xDF2E).getValueString("Cp1251");
        }
        String mTransTime = "";
        if (map.containsKey(0xDF28)) {
            mTransTime = map.get(0xDF28).getValueString();
        }

        StringBuilder receiptBuilder = new StringBuilder();
        receiptBuilder.append(mMerchantName + "\n");                              // Merchant Name
        receiptBuilder.append(mMerchantAddress + "\n");                           // Merchant Address
        receiptBuilder.append(mMerchantCity + "\n");                              // Merchant City
        receiptBuilder.append(mMerchantId + "\n");                                // Merchant Id
        receiptBuilder.append(mTransDate + "\n");
        receiptBuilder.append(mTransTime + "\n");

        if (map.containsKey(0xDF10)) {
            String mTransType = getTransactionType(map.get(0xDF10).getValueInt());
            // Centres the type name within the width, prefixes "*", trims trailing spaces, then
            // right-aligns a closing "*". For width 10 and "SALE", this gives "*   SALE" + "*",
            // which is 9 visible characters.
            receiptBuilder.append(alignRight(("*" + StringUtils.center(mTransType, fPrintColumn)).trim(), "*", fPrintColumn));
                                                                                  // Transaction Type
        }

        if (isBcard(map)) {
            if (map.containsKey(0x9F1A)) {
                String counryCode = map.get(0x9F1A).getValueHexString();
                // Adds the country line only for BCARD cards whose 0x9F1A value has the hex form
                // "0100".
                if (counryCode.equals("0100")) {
                    receiptBuilder.append("\n");
                    receiptBuilder.append(ctx.getString(R.string.country));
                }
            }
        }
        receiptBuilder.append("\n");                                              // EMPTY LINE

        //HEADER: terminal id and device id
        String t_id = "";
        if (map.containsKey(0x9F41)) {
            // Each byte becomes two digits, high nibble first, so bytes 0x12 0x34 give "1234".
            t_id = bcdToString(map.get(0x9F41).getValue());
        }

        String d_id = "";
        if (map.containsKey(0x9F1C)) {
            d_id = map.get(0x9F1C).getValueString();
        }
        receiptBuilder.append(alignRight("NO " + t_id, ctx.getString(R.string.terminal) + d_id, fPrintColumn) + "\n");

        // Text in 0xDF00 takes priority. Otherwise 0xDF79 is treated as 1-based, so 1 selects
        // ordinal 0 of CardSchemeNames, the same offset that isBcard uses.
        if (map.containsKey(0xDF00)) {
            receiptBuilder.append(map.get(0xDF00).getValueString() + "\n");
        } else if (map.containsKey(0xDF79)) {
            String schemeName = Pinpad.CardSchemeNames.fromOrdinal(map.get(0xDF79).getValueInt() - 1).name();
            receiptBuilder.append(schemeName + "\n");
        }

        if (map.containsKey(0xDF0A)) {
            receiptBuilder.append(ctx.getString(R.string.card) + map.get(0xDF0A).getValueString() + "\n");
        }

        if (map.containsKey(0x5F20)) {
            String tag5f20 = map.get(0x5F20).getValueString();
            // EMV tag 5F20, the cardholder name, printed between slashes.
            receiptBuilder.append("/" + tag5f20 + "/\n");
        }

        // Entry mode
        if (map.containsKey(0xDF25)) {
            int nEM = map.get(0xDF25).getValueInt();
            String strEM = "";
            // An unknown mode, or contactless without 0xDF60, leaves strEM empty, so only the two
            // blank lines are added.
            switch (nEM) {
                case 0:
                    strEM = "Chip";
                    break;
                case 2:
                    strEM = "Magnetic stripe";
                    break;
                case 3:
                    strEM = "Manual entry";
                    break;
                case 1: // contactless
                    if (map.containsKey(0xDF60)) {
                        strEM = getCardScheme(map.get(0xDF60).getValueInt()); // Card Scheme
                    }
                    break;
            }
            receiptBuilder.append(strEM + "\n" + "\n");
        }

        //FULL AMOUNT
        if (map.containsKey(0x81) && map.containsKey(0xDF27)) {
            // Tag 0x81 holds minor units, divided by 100 and shown with two decimals, so 1234
            // prints as "12.34" after the 0xDF27 text.
            receiptBuilder.append(alignRight(ctx.getString(R.string.amount), map.get(0xDF27).getValueString() + " " + String.format(Locale.US, "%.2f", map.get(0x81).getValueInt() / 100f), fPrintColumn));
                                                                                  // Amount
            authorizedAmount = map.get(0x81).getValueInt();
            if (map.containsKey(0xDF04)) {
                // This second line always uses the "EUR" label, whatever 0xDF27 holds.
                receiptBuilder.append(alignRight("", "EUR " + String.format(Locale.US, "%.2f", map.get(0xDF04).getValueInt() / 100f), fPrintColumn));
                                                                                  // Display Amount
            }
            receiptBuilder.append("\n");
        }

        //FULL CASHBACK / OTHER AMOUNT
        if (map.containsKey(0x9F04) && map.containsKey(0xDF27)) {
            // Needs 0xDF27 as well. Without it, neither the line nor authorizedAmountOther is
            // updated.
            receiptBuilder.append(alignRight(ctx.getString(R.string.cash_advance), map.get(0xDF27).getValueString() + " " + String.format(Locale.US, "%.2f", map.get(0x9F04).getValueInt() / 100f), fPrintColumn));
            authorizedAmountOther = map.get(0x9F04).getValueInt();
        }

        //PIN/Signature if not BCard
        if (isBcard(map)) {
            // For BCARD cards, only contactless entry (mode 1) with 0xDF7F equal to 0 prints the
            // no-PIN note. Every other BCARD case prints nothing here, and the 0xDF23 CVM tag is
            // ignored.
            if (map.containsKey(0xDF25)) {
                int nEM = map.get(0xDF25).getValueInt();
                if (nEM == 1) {
                   if (map.containsKey(Pinpad.TAG_DF7F_PIN_REQUIRE) && map.get(Pinpad.TAG_DF7F_PIN_REQUIRE).getValueInt() == 0) {
                        receiptBuilder.append(StringUtils.center(ctx.getString(R.string.ne_se_iziskva_pin), fPrintColumn - 1));
                   }
                }
            }
        } else if (map.containsKey(0xDF23)) {
            int nCVM = map.get(0xDF23).getValueInt();

            // Formats one space to a width of fPrintColumn - 1 and swaps each space for an
            // underscore. Width 32 gives a 31-character signature rule.
            String addLine = String.format("%" + (fPrintColumn-1) + "s", " ").replace(" ", "_");
            switch (nCVM) {
                case 1://SIGN_CARDHOLDER:
                    receiptBuilder.append(addLine + "\n");
                    receiptBuilder.append(StringUtils.center(ctx.getString(R.string.podpis_na_kartodarjatel), fPrintColumn-1));
                    receiptBuilder.append(StringUtils.center(ctx.getString(R.string.podpis_na_kartodarjatel1), fPrintColumn-1));
                    break;
                case 2://SIGN_MERCHANT:
                    receiptBuilder.append(addLine + "\n" + "\n");
                    receiptBuilder.append(StringUtils.center(ctx.getString(R.string.podpis_na_targovetsa), fPrintColumn-1));
                    break;
                // Any CVM value other than 1 or 2, including 0, prints the no-signature note.
                default://SIGN_WITHOUT_PIN:
                    receiptBuilder.append(StringUtils.center(ctx.getString(R.string.ne_se_iziskva_podpis), fPrintColumn-1));
                    break;
            }
        }

        receiptBuilder.append("\n\n");

        // AUTHORIZEATION CODE
        mAC = "";
        if (map.containsKey(0xDF08)) {
            mAC = map.get(0xDF08).getValueString();                               // Authorization code
        }

        // REFERENCE NUMBER
        mRefNo = "";
        if (map.containsKey(0xDF07)) {
            mRefNo = map.get(0xDF07).getValueString();                            // Reference number
        }
        receiptBuilder.append(alignRight("AC " + mAC, "RRN# " + mRefNo, fPrintColumn));

        int nBatch = 0;
        if (map.containsKey(0xDF61)) {
            nBatch = map.get(0xDF61).getValueInt();
        }

        String sMrcInstaller = "";
        if (map.containsKey(0x9F16)) {
            sMrcInstaller = map.get(0x9F16).getValueString();
        }

        String sMrcLocatId = "";
        if (map.containsKey(0xDF62)) {
            sMrcLocatId = map.get(0xDF62).getValueString();
        }

        // The batch number is zero-padded to three digits, so 7 prints as "007" and a missing
        // 0xDF61 prints "000".
        receiptBuilder.append(String.format(Locale.US, "%03d", nBatch) + "/" + sMrcInstaller + "/" + sMrcLocatId + "\n");
        if (isBcard(map)) {
            // For BCARD cards, 0xDF7D and 0xDF7E print in hex, or "--" when absent. Other cards
            // instead print the EMV AID (9F06) and application cryptogram (9F26) in hex.
            String cid1 = map.containsKey(0xDF7D) ? ("CID1:" + map.get(0xDF7D).getValueHexString()) : ("CID1:--");
            String cid2 = map.containsKey(0xDF7E) ? ("CID2:" + map.get(0xDF7E).getValueHexString()) : ("CID2:--");
            receiptBuilder.append(cid1 + "|" + cid2 + "\n");
        } else {
            if (map.containsKey(0x9F06)) {
                receiptBuilder.append(map.get(0x9F06).getValueHexString() + "\n");
            }
            if (map.containsKey(0x9F26)) {
                receiptBuilder.append(map.get(0x9F26).getValueHexString() + "\n");
            }
        }
        if (map.containsKey(0x9A) && map.containsKey(0x9F21)) {
            // Tags 9A and 9F21 are BCD, so their hex strings read directly as yyMMdd and HHmmss
            // digits.
            String date = parseDate(map.get(0x9A).getValueHexString());
            String time = parseTime(map.get(0x9F21).getValueHexString());
            receiptBuilder.append(alignRight(date, time, fPrintColumn) + "\n");
        }

        receiptString = receiptBuilder.toString();
        return receiptString;
    }

    /**
     * True only when 0xDF79, read as 1-based, matches the BCARD ordinal. It is false when the tag
     * is missing.
     */
    private boolean isBcard(Map<Integer, BerTlv> map) {
        if (map.containsKey(0xDF79)) {
            int nScheme = map.get(0xDF79).getValueInt() - 1;
            if (nScheme == Pinpad.CardSchemeNames.BCARD.ordinal()) {
                return true;
            }
        }
        return false;
    }

    // Transaction time
    private String parseTime(final String time) {
        // A time with hex form "134502" becomes "13:45:02". Unparseable input is returned
        // unchanged, and SimpleDateFormat's default leniency rolls out-of-range fields over rather
        // than failing.
        SimpleDateFormat sdfSource = new SimpleDateFormat("HHmmss");
        Date date = null;
        try {
            date = sdfSource.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
        SimpleDateFormat sdfDestination = new SimpleDateFormat("HH:mm:ss");
        return sdfDestination.format(date);
    }

    // Transaction date
    private String parseDate(final String date) {
        // Converts yyMMdd to dd/MM/yyyy. The two-digit year is expanded by SimpleDateFormat's
        // century rule, and input it can't parse is returned unchanged.
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyMMdd");
        Date datetime = null;
        try {
            datetime = sdfSource.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        SimpleDateFormat sdfDestination = new SimpleDateFormat("dd/MM/yyyy");
        return sdfDestination.format(datetime);
    }

    // Bcd to string
    private static String bcdToString(final byte bcdByte) {
        StringBuilder sb = new StringBuilder();
        // Assigning to a byte casts back after the shift. For 0x90, the sign-extended shift leaves
        // 0xF9, so the following mask is what reduces the high nibble to 9.
        byte high = (byte) (bcdByte & 0xf0);
        high >>>= (byte) 4;
        high = (byte) (high & 0x0f);
        byte low = (byte) (bcdByte & 0x0f);
        // Appending a byte writes its decimal value, so each nibble becomes one digit for values 0
        // to 9.
        sb.append(high);
        sb.append(low);
        return sb.toString();
    }

    // Bcd to string
    public static String bcdToString(final byte[] bytebuffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytebuffer.length; i++) {
            sb.append(bcdToString(bytebuffer[i]));
        }
        return sb.toString();
    }

    /**
     * Places x and y within half the width, removes that inner newline, then right-aligns z across
     * the full width to form three columns.
     */
    private String alignToColumn(String x, String y, String z, int col) {
        return alignRight(alignRight(x,y, col/2).replace("\n", ""), z, col);
    }

    /**
     * Pads right to (width - left.length) characters with its newline included. For "AC 12" and
     * "RRN# 9" at width 20, this adds 8 spaces, giving 19 visible characters. If the two texts are
     * longer than col, they are joined with no space.
     */
    private static String alignRight(String left, String right, int col) {
        int width = (col < left.length() + right.length()) ? (left.length() + right.length()) : col;
        return String.format("%s%" + (width - left.length()) + "s", left, right + "\n");
    }

    /**
     * Converts minor units to two decimals using US format, so 5 becomes "0.05".
     */
    private String convert(int amount) {
        float conv = amount / 100f;
        return String.format(Locale.US,"%.2f", conv);
    }

    /**
     * Maps 0xDF60 contactless scheme codes to labels. Any value not listed, such as 7 or 0, falls
     * back to plain "Contactless".
     */
    private String getCardScheme(int nScheme) {
        String card;
        switch (nScheme) {
            case 3:
                card = "VISA Contactless";
                break;
            case 1:
                card = "VISA AP Contactless";
                break;
            case 2:
                card = "PAYPASS Contactless";
                break;
            case 4:
                card = "AMEX Contactless";
                break;
            case 6:
                card = "DISCOVER Contactless";
                break;
            case 5:
                card = "JCB Contactless";
                break;
            case 10:
                card = "BCARD Contactless";
                break;
            default:
                card = "Contactless";
                break;
        }
        return card;
    }

    /**
     * Maps 0xDF10 codes to localized names. Codes 1 and 3 both mean purchase, and gaps such as 11
     * to 13 fall through to the unrecognized label.
     */
    private String getTransactionType(int nType) {
        String mTransType;
        switch (nType) {
            case 1:
            case 3:
                mTransType = ctx.getString(R.string.purchase);
                break;
            case 2:
                mTransType = ctx.getString(R.string.purchase_cashback);
                break;
            case 4:
                mTransType = ctx.getString(R.string.cash_advance);
                break;
            case 6:
                mTransType = ctx.getString(R.string.purchase_code);
                break;
            case 5:
                mTransType = ctx.getString(R.string.authorization);
                break;
            case 7:
                mTransType = ctx.getString(R.string.void_purchase);
                break;
            case 8:
                mTransType = ctx.getString(R.string.void_cash_advance);
                break;
            case 9:
                mTransType = ctx.getString(R.string.void_authorization);
                break;
            case 10:
                mTransType = ctx.getString(R.string.end_of_day);
                break;
            case 14:
                mTransType = ctx.getString(R.string.test_connection);
                break;
            case 15:
                mTransType = ctx.getString(R.string.tms_upadte);
                break;
            default:
                mTransType = ctx.getString(R.string.unrecognized_transaction);
                break;
        }
        return mTransType;
    }
}
