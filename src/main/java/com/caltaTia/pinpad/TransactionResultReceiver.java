/*
 * Turns the pinpad's result callbacks into what the user sees in a TransactionDialog: progress,
 * chip application choice, the final result text or an error. onReceiveResult switches on the
 * result code it is given. Codes 0 and 4 update progress, and code 4 can ask the user to pick a
 * chip application. Code 3 carries one TLV record at a time, and it must arrive before the closing
 * code 1, because code 1 builds its report text from the header, totals and detail text those
 * records left in the fields. The formatting helpers lay text out in columns of COL characters,
 * and requestedTags lists the TLV tags the other methods read.
 */
package com.caltaTia.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaService;
import com.mirivo.datecspaysdk.app.CaltaTiaTags;
import com.mirivo.datecspaysdk.app.Translate;
import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A single instance keeps report state across callbacks: the header is taken only from the first
 * report record, and totals and detail text keep growing. No method here resets that state, so one
 * instance serves one report run.
 */
public class TransactionResultReceiver extends ResultReceiver {

    /**
     * Chooses how a successful code 1 result is turned into text. When no type is set, the receipt
     * layout is used.
     */
    public enum OperationType {
        opr_dev_menu_info,
        opr_dev_info,
        opr_reports,
        get_keys,
        no_receipt,
        receipt,
        load_key
    }
    /**
     * Used to read string resources and to build dialogs, so it must be an Activity-capable
     * context for the AlertDialog.
     */
    private final Context ctx;
    /**
     * Created in each constructor and reused for every callback, so all messages go to one dialog.
     */
    private TransactionDialog mDialog;
    private OperationType mOperationType = OperationType.receipt;
    private int COL = 31;   // символов в строке;
    /**
     * Uses the default locale. It stamps the report header with the phone's current time, not the
     * time of the transaction.
     */
    private SimpleDateFormat dateFormat_CaltaTia = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    private boolean isDetailedReport;
    /**
     * Becomes false after the first record that passes isReportTransaction, so later records never
     * rebuild the header.
     */
    private boolean isFirstRecord = true;
    private String mReportHeader = "";
    /**
     * Totals for every qualifying record. collectReportData reads its counts, amounts and currency
     * name.
     */
    private ReportData mAllTransactionsData = new ReportData();
    /**
     * Detail blocks for each record, joined in arrival order. Records that fail to format are not
     * added.
     */
    private String mExtendedReportAsString = "";

    public TransactionResultReceiver(Context ctx, Handler handler) {
        super(handler);
        this.ctx = ctx;
        mDialog = new TransactionDialog(ctx);
    }

    /**
     * Same as the other constructor, but it also sets the operation type that decides the layout
     * of a successful result.
     */
    public TransactionResultReceiver(Context ctx, TransactionResultReceiver.OperationType key, Handler handler) {
        super(handler);
        this.ctx = ctx;
        mDialog = new TransactionDialog(ctx);
        mOperationType = key;
    }

    public void setOperationType(OperationType operationType) {
        mOperationType = operationType;
    }

    /**
     * Must be set before the report records arrive: code 3 only builds detail text when this is
     * true, and the header only shows the detailed title if it is set by the first record.
     */
    public void setDetailedReport(boolean report) {
        isDetailedReport = report;
    }

    /**
     * Every result code not listed in the switch is ignored.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        String message = "";
        switch (resultCode) {
            // The first callback of a run. It opens the dialog in its initial state with a
            // progress button. If showing fails, the dialog is dismissed and the error is only
            // logged.
            case 0: {
                try {
                    mDialog.show();
                    mDialog.setStatus(0, "", "");
                    mDialog.showProgressButton();

                } catch (Exception ex) {
                    mDialog.dismiss();
                    ex.printStackTrace();
                }
                break;
            }
            // A progress message from the pinpad. Only the exact text SELECT CHIP APPLICATION
            // starts the application chooser. Any other text is shown as status 1 in the dialog. A
            // missing message key gives a null status, and the equals call then throws.
            case 4: {
                String status = resultData.getString("emv2_ui_message_id");

                if (status.equals("SELECT CHIP APPLICATION")) {

                    String appNames = new String(resultData.getByteArray("transaction_data"));
                    resultData.getByteArray("transaction_data");
                    // application names are separated by this TLV header
                    String sep = new String(new byte[]{(byte) 0xdf, (byte) 0xc1, (byte) 0x01, (byte) 0x0C});
                    // The text before the first separator is not an application name, so the loop
                    // below starts at index 1. With two names, split gives three parts and two
                    // radio buttons are made.
                    String[] arr = appNames.split(sep);

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("Select chip application");

                    final RadioGroup rgroup = new RadioGroup(ctx);
                    rgroup.setOrientation(RadioGroup.VERTICAL);
                    for (int i = 1; i < arr.length; i++) {
                        RadioButton rb = new RadioButton(ctx);
                        rb.setText(arr[i]);
                        rgroup.addView(rb);
                    }
                    rgroup.setPadding(18, 8, 18, 8);
                    builder.setView(rgroup);

                    // Preselects the first application, so pressing OK without touching the list
                    // sends index 0.
                    rgroup.check(rgroup.getChildAt(0).getId());

                    builder.setPositiveButton(ctx.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // The position of the checked button among the group's
                                        // children is sent, not its view id. Button 0 stands for
                                        // arr[1], button 1 for arr[2], and so on.
                                        int selected = rgroup.getCheckedRadioButtonId();
                                        View selectedButton = rgroup.findViewById(selected);
                                        int index = rgroup.indexOfChild(selectedButton);

                                        // sends the index of the chosen application to the pinpad
                                        CaltaTiaService.getPinpad().startCommand((byte) 0x25, new byte[]{(byte) index});
                                        dialog.cancel();
                                    } catch (IOException e) {
                                        // A failure to send the choice is reported in the main
                                        // transaction dialog, not in the chooser, which stays
                                        // open.
                                        mDialog.setStatus(TransactionDialog.STATUS_ERROR, "", e.getMessage());
                                        mDialog.showOkButton();
                                        e.printStackTrace();
                                    }
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    mDialog.setStatus(1, status, "");
                    mDialog.showProgressButton();
                }

                break;
            }
            // The final result. transaction_result 0 is success and is formatted according to
            // mOperationType. 1 is a decline, and any other value is an error. In every branch the
            // built message ends up as status 5 at the bottom of this case.
            case 1: {
                int result = resultData.getInt("transaction_result");
                int errorCode;
                if (result == 0) {
                    mDialog.showReceiptButton();
                    switch (mOperationType) {
                        case opr_dev_info:
                            message = "\n" + "Device: " + resultData.get("model") +
                                    "\nSerial: " + resultData.get("serialNumber") +
                                    "\nVersion: " + resultData.get("version") +
                                    "\nID : " + resultData.get("terminalID") +
                                    "\nMENU :" + resultData.get("menuType");
                            break;

                        case opr_dev_menu_info:
                            StringBuilder bldr = new StringBuilder();
                            bldr.append("SERIAL NUMBER OF THE PINPAD :\n" + resultData.getString("serialNumber"))
                                    .append("\nTERMINAL ID OF THE PINPAD :\n" + resultData.getString("terminalID"))
                                    .append("\nMERCHANT ID OF THE PINPAD :\n" + resultData.getString("INFO_MID"))
                                    .append("\nSOFTWARE VERSION :\n" + resultData.getString("version"))
                                    .append("\nBUILD DATE:\n" + resultData.getString("INFO_SOFT_DATE") + "  " + resultData.getString("INFO_SOFT_TIME"))
                                    .append("\nAUTHORIZATION IP:\n" + resultData.getString("AUTH_IP") + ":" + resultData.getString("AUTH_PORT"))
                                    .append("\nKEY LOAD IP :\n" + resultData.getString("KEY_LOAD_IP") + ":" + resultData.getString("KEY_LOAD_PORT"))
                                    .append("\nTMS IP :\n" + resultData.getString("TMS_IP") + ":" + resultData.getString("TMS_PORT"))
                                    .append("\nAUTH NII HOST :\n" + resultData.getString("AUTH NII HOST"))
                                    .append("\nKMC NII HOST :\n" + resultData.getString("KMC_NII_HOS"))
                                    .append("\nSYSTEM KEYS STATE :\n" + resultData.getString("SYSTEM KEYS STATE"))
                                    .append("\n\n");
                            message = bldr.toString();
                            break;

                        case get_keys:
                            try {
                                byte[] byteArrayExtra = resultData.getByteArray("transaction_data");
                                // The raw bytes are decoded as Windows-1251 text and shown as they
                                // are, followed by three blank lines.
                                message = new String(byteArrayExtra, "Cp1251").concat("\n\n\n");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                message = e.getMessage();
                            }
                            break;

                        case opr_reports:
                            // Depends on the code 3 records collected before this callback. With
                            // no qualifying records, the header is empty and all totals come from
                            // a fresh ReportData.
                            message = isDetailedReport ? buildExtendedReport() : mReportHeader + collectReportData();
                            break;

                        // Does not fill message. It closes this dialog and finishes the static
                        // PinpadActivity.activity with RESULT_OK, so the caller receives the
                        // load-keys flag and a text in the result intent.
                        case load_key: {
                            mDialog.dismiss();

                            Activity activity = PinpadActivity.activity;
                            Intent intent = new Intent("com.caltaTia.pinpad.TRANSACTION_RESULT");
                            intent.putExtra(ctx.getString(R.string.EXTRA_LOAD_KEYS_MODE), true);
                            intent.putExtra(ctx.getString(R.string.EXTRA_RECEIPT), activity.getString(R.string.enter_keys_loading_mode));

                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();

                            break;
                        }

                        case no_receipt:
                            message = ctx.getString(R.string.ok);
                            break;

                        case receipt:
                        default: {
                            byte[] data = resultData.getByteArray("transaction_data");
                            // The receipt is laid out at the same COL width as the reports, using
                            // the raw TLV bytes of the transaction.
                            CaltaTiaReceipt receipt = new CaltaTiaReceipt(ctx, this.COL);
                            message = receipt.buildCaltaTiaReceipt(data);

                            break;
                        }
                    }
                } else if (result == 1) {
                    // A decline message is built from three parts: the fixed declined text, the
                    // translated pinpad error, and, only if the bundle carries a host code, the
                    // translated host error.
                    errorCode = resultData.getInt("transaction_error_code");
                    String errorMsg = ctx.getString(R.string.transaction_declined) + "\n\n";
                    errorMsg += new Translate(ctx).getPinpadError(errorCode) + "\n";
                    errorMsg += checkHostCode(resultData);

                    mDialog.showOkButton();

                    message = errorMsg;
                } else {
                    // Same layout as a decline, but it starts with the general transaction error
                    // text.
                    errorCode = resultData.getInt("transaction_error_code");
                    String errorMsg = ctx.getString(R.string.transaction_error) + "\n\n";
                    errorMsg += new Translate(ctx).getPinpadError(errorCode) + "\n";
                    errorMsg += checkHostCode(resultData);

                    mDialog.showOkButton();
                    message = errorMsg;
                }

                // Runs for every transaction_result value. On success the receipt button was
                // switched on above, and on failure the OK button.
                mDialog.setStatus(5, ctx.getString(R.string.title_transaction_complete), message);
                break;

            }
            case 3: {

                // One record per callback. The whole byte array is parsed as BER-TLV by each
                // helper below, so a malformed record throws out of onReceiveResult.
                byte[] transaction_data = (byte[]) resultData.get("transaction_data");
                if (isReportTransaction(transaction_data)) {

                    // Only the first qualifying record supplies header fields such as merchant
                    // name, terminal id and shift number. Later records are assumed to share them.
                    if (isFirstRecord) {
                        mReportHeader = buildReportHeader(transaction_data, readSysDataTime(), isDetailedReport);
                    }
                    isFirstRecord = false;
                    // Added before the detail text, so a record that fails detailed formatting
                    // still counts in the totals.
                    mAllTransactionsData.add(transaction_data);

                    if (isDetailedReport) {
                        String extendedData = collectExtendedReportData(transaction_data);
                        if (extendedData != null) {
                            mExtendedReportAsString += extendedData;
                        }
                    }
                }
                break;
            }

            // Errors from the transport or the SDK, not from the transaction. Code 2 maps to
            // invalid data and code 3 to communication. For code 4 the number shown is the
            // separate pinpad_error_code, not error_code.
            case 2: {
                int errCode = resultData.getInt("error_code");
                String errMsg;

                switch (errCode) {
                    case 2:
                        errMsg = ctx.getString(R.string.invalid_data);
                        break;

                    case 3:
                        errMsg = ctx.getString(R.string.communication_error);
                        break;

                    case 4:
                        errCode = resultData.getInt("pinpad_error_code");
                        errMsg = ctx.getString(R.string.pinpad_error) + errCode;
                        break;

                    default:
                        errMsg = ctx.getString(R.string.general_error);
                }
                // The detail text from the bundle is always appended after a blank line, whatever
                // the error type.
                errMsg += "\n\n" + resultData.getString("error_message");
                mDialog.setStatus(TransactionDialog.STATUS_ERROR, "", errMsg);
                mDialog.showOkButton();
                break;
            }
        }
    }

    /**
     * Builds the summary part of a report from mAllTransactionsData: pairs of sale and void lines
     * for each operation group, per-scheme counts and balances for schemes with a count above
     * zero, and the overall balance. If anything throws, the lines built so far are still
     * returned.
     */
    private String collectReportData() {

        StringBuilder report = new StringBuilder();

        try {

            report.append("\n");
            report.append(StringUtils.center(ctx.getString(R.string.sumi_po_transakcii), COL) + "\n");
            report.append("\n");
            // Each line shows a three-digit zero-padded count and an amount in major units, so a
            // count of 3 and 12550 minor units print as 003 and 125.50 followed by the currency
            // name.
            report.append(alignToColumn(ctx.getString(R.string.purchase), String.format("%03d", mAllTransactionsData.getPurchase_count()), convert(mAllTransactionsData.getPurchase_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            report.append(alignToColumn(ctx.getString(R.string.void_purchase), String.format("%03d", mAllTransactionsData.getPurchase_void_count()), convert(mAllTransactionsData.getPurchase_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));

            report.append("\n");
            report.append(alignToColumn(ctx.getString(R.string.cash_advance), String.format("%03d", mAllTransactionsData.getCashback_count()), convert(mAllTransactionsData.getCashback_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            report.append(alignToColumn(ctx.getString(R.string.void_cash_advance), String.format("%03d", mAllTransactionsData.getCashback_void_count()), convert(mAllTransactionsData.getCashback_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));

            report.append("\n");
            report.append(alignToColumn(ctx.getString(R.string.purchase_cashback), String.format("%03d", mAllTransactionsData.getPurchase_cashback_count()), convert(mAllTransactionsData.getPurchase_cashback_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            report.append(alignToColumn(ctx.getString(R.string.void_purchase), String.format("%03d", mAllTransactionsData.getPurchase_cashback_void_count()), convert(mAllTransactionsData.getPurchase_cashback_void_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));

            report.append("\n");
            // ------------------------------------
            report.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");
            report.append(StringUtils.center(ctx.getString(R.string.sumi_po_karti), COL) + "\n");
            report.append("\n");

            // Schemes are listed in enum declaration order.
            for (Pinpad.CardSchemeNames cardNameIndex : Pinpad.CardSchemeNames.values()) {
                // AMEX_PIN is reported under the AMEX counters and the AMEX name, so it is skipped here.
                if(cardNameIndex.equals(Pinpad.CardSchemeNames.AMEX_PIN)){
                    continue;
                }

                // The scheme's ordinal is used as the index into the ReportData per-scheme arrays,
                // so the enum order and those arrays must match.
                int cardIntIndex = cardNameIndex.ordinal();

                if (mAllTransactionsData.getCardSchemeCount(cardIntIndex) > 0) {
                    report.append(alignToColumn(Pinpad.CardSchemeNames.fromOrdinal(cardIntIndex).name(), String.format("%03d", mAllTransactionsData.getCardSchemeCount(cardIntIndex)), convert(mAllTransactionsData.getCardSchemeAmount(cardIntIndex)) + " " + mAllTransactionsData.getCurrencyName(), COL));
                    // The balance subtracts twice the voided amount. For example, 10000 total and
                    // 2000 voided print 60.00.
                    report.append(alignToColumn(ctx.getString(R.string.balans), String.format("%03d", mAllTransactionsData.getCardSchemeCount(cardIntIndex)), convert(mAllTransactionsData.getCardSchemeAmount(cardIntIndex) - mAllTransactionsData.getCardSchemeAmountVoided(cardIntIndex) * 2) + " " + mAllTransactionsData.getCurrencyName(), COL));
                }
            }
            report.append("\n");
            report.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");
            // The closing line uses the overall total from ReportData, not the sum of the scheme
            // balances printed above.
            report.append(alignRight(ctx.getString(R.string.balans), convert(mAllTransactionsData.getTotal_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL));
            report.append(String.format("%" + COL + "s", " ").replace(" ", "-") + "\n");


        } catch (Exception e) {
            // Swallowed on purpose so that a partly built summary can still be shown.
            e.printStackTrace();
        }

        return report.toString();
    }

    /**
     * Joins, in this order: the header from the first record, every record's detail block, a
     * dashed line of COL characters, the total line, and then the same summary the short report
     * uses.
     */
    private String buildExtendedReport() {

        return mReportHeader + mExtendedReportAsString + String.format("%" + COL + "s", " ").replace(" ", "-") + "\n"
                + alignRight(ctx.getString(R.string.total), convert(mAllTransactionsData.getTotal_amount()) + " " + mAllTransactionsData.getCurrencyName(), COL)
                + collectReportData();
    }

    /**
     * The key must be present before reading, because the value is cast and unboxed to int and an
     * absent key would give null. With no host code the message gets nothing added.
     */
    private String checkHostCode(Bundle extraHostData) {
        if (extraHostData.containsKey("transaction_host_code")) {
            int hostErrorCode = (int) extraHostData.get("transaction_host_code");
            return new Translate(ctx).getHostError(hostErrorCode);

        }
        return "";
    }

    /**
     * Tells whether a record counts in a report. Every TLV is parsed into a map keyed by tag, and
     * a repeated tag keeps its last value. Tag 0xDF05 must be 0, 0xDF12 must not be 1, and 0xDF10
     * must not be 5 or 9. These are the types getTransactionType names authorization and void
     * authorization. A missing tag rejects the record.
     */
    private boolean isReportTransaction(byte[] transaction_data) {

        Map<Integer, BerTlv> transaction_tags = new HashMap<>();
        ByteBuffer bb = ByteBuffer.wrap(transaction_data);

        while (bb.hasRemaining()) {
            BerTlv tlv = BerTlv.create(bb);
            transaction_tags.put(tlv.getTag().toIntValue(), tlv);
        }

        return transaction_tags.containsKey(0xDF05)
                && transaction_tags.get(0xDF05).getValueInt() == 0
                && transaction_tags.containsKey(0xDF12)
                && transaction_tags.get(0xDF12).getValueInt() != 1
                && transaction_tags.containsKey(0xDF10)
                && transaction_tags.get(0xDF10).getValueInt() != 5
                && transaction_tags.get(0xDF10).getValueInt() != 9;
    }

    /**
     * Header tags that are missing still produce empty lines, so the header always has the same
     * number of lines. The first three lines and the merchant name are decoded as Windows-1251,
     * and the other texts use getValueString's default decoding.
     */
    private String buildReportHeader(byte[] transaction_data, String sysDataTime, boolean isDetailed) {

        String headerLine1 = "";
        String headerLine2 = "";
        String headerLine3 = "";
        String headerLine4 = "";
        String merchantName = "";
        String terminalId = "";
        String terminalName = "";
        int shiftNumber = 0;
        Map<Integer, BerTlv> transaction_tags = new HashMap<>();
        ByteBuffer bb = ByteBuffer.wrap(transaction_data);

        while (bb.hasRemaining()) {
            BerTlv tlv = BerTlv.create(bb);
            transaction_tags.put(tlv.getTag().toIntValue(), tlv);
        }

        if (transaction_tags.containsKey(0xDF31)) {
            headerLine1 = transaction_tags.get(0xDF31).getValueString("Cp1251");
        }

        if (transaction_tags.containsKey(0xDF30)) {
            headerLine2 = transaction_tags.get(0xDF30).getValueString("Cp1251");
        }

        if (transaction_tags.containsKey(0xDF2F)) {
            headerLine3 = transaction_tags.get(0xDF2F).getValueString("Cp1251");
        }

        if (transaction_tags.containsKey(0xDF29)) {
            headerLine4 = transaction_tags.get(0xDF29).getValueString();
        }

        if (transaction_tags.containsKey(0xDF2E)) {
            merchantName = transaction_tags.get(0xDF2E).getValueString("Cp1251");
        }

        if (transaction_tags.containsKey(0xDF28)) {
            terminalName = transaction_tags.get(0xDF28).getValueString();
        }

        if (transaction_tags.containsKey(0x9F1C)) {
            terminalId = transaction_tags.get(0x9F1C).getValueString();
        }

        if (transaction_tags.containsKey(0xDF61)) {
            shiftNumber = transaction_tags.get(0xDF61).getValueInt();
        }

        StringBuilder reportHeader = new StringBuilder();

        // Each line is used as received and is not centred or cut to COL.
        reportHeader.append(headerLine1 + "\n");
        reportHeader.append(headerLine2 + "\n");
        reportHeader.append(headerLine3 + "\n");
        reportHeader.append(headerLine4 + "\n");
        reportHeader.append(merchantName + "\n");
        reportHeader.append(terminalName + "\n");
        // The terminal id is pushed to the right edge. An id longer than the line is joined to the
        // label with no padding.
        reportHeader.append(alignRight("", ctx.getString(R.string.terminal) + terminalId, COL));
        reportHeader.append("\n");

        if (isDetailed) {
            reportHeader.append(StringUtils.center(ctx.getString(R.string.detailed_report), COL) + "\n\n");
        }

        // The shift number is padded to three digits, so shift 7 prints as 007. It sits on the
        // left, with the phone's current time on the right.
        reportHeader.append(alignRight(ctx.getString(R.string.file) + String.format("%03d", shiftNumber), sysDataTime, COL) + "\n");

        return reportHeader.toString();
    }


    /**
     * Maps the record's type number to a label. 1 and 3 share the purchase label, and any number
     * not listed, including -1 for a missing tag, gets the unrecognized label.
     */
    private String getTransactionType(int type) {
        switch (type) {
            case 1:
            case 3:
                return ctx.getString(R.string.purchase);
            case 2:
                return ctx.getString(R.string.purchase_cashback);
            case 4:
                return ctx.getString(R.string.cash_advance);
            case 5:
                return ctx.getString(R.string.authorization);
            case 6:
                return ctx.getString(R.string.purchase_code);
            case 7:
                return ctx.getString(R.string.void_purchase);
            case 8:
                return ctx.getString(R.string.void_cash_advance);
            case 9:
                return ctx.getString(R.string.void_authorization);
            case 10:
                return ctx.getString(R.string.end_of_day);
            case 14:
                return ctx.getString(R.string.test_connection);
            case 15:
                return ctx.getString(R.string.tms_upadte);
        }
        return ctx.getString(R.string.unrecognized_transaction);
    }

    /**
     * Formats one record as a detail block: receipt number and code, type label, date and time,
     * amounts, shift/PAN/scheme, an optional AC line, and a blank line. It returns null on any
     * failure, and the caller then leaves the record out of the detail text.
     */
    private String collectExtendedReportData(byte[] transaction_data) {


        if (transaction_data == null) {
            return "No Data.";
        }

        Integer transactionAmount;
        StringBuilder report = new StringBuilder();

        try {

            ByteBuffer bb = ByteBuffer.wrap(transaction_data);
            Map<Integer, BerTlv> transaction_tags = new HashMap<>();
            while (bb.hasRemaining()) {

                BerTlv tlv = BerTlv.create(bb);
                transaction_tags.put(tlv.getTag().toIntValue(), tlv);
            }

            // Defaults are kept if a tag is missing. The number then prints as the bare label, and
            // type -1 prints as unrecognized.
            String rrn = "";
            String code = "";
            int type = -1;

            if (transaction_tags.containsKey(0x9F41)) {
                rrn = bcdToString(transaction_tags.get(0x9F41).getValue());
            }

            if (transaction_tags.containsKey(0xDF0A)) {
                code = transaction_tags.get(0xDF0A).getValueString();
            }

            if (transaction_tags.containsKey(0xDF10)) {
                type = transaction_tags.get(0xDF10).getValueInt();
            }

            // types above 13 are not trade transactions
            if (type > 13) {
                return "";
            }

            // The 0x9F41 value is shown as BCD digits, so the bytes 0x00 0x12 0x34 print as
            // 001234.
            report.append(alignRight(ctx.getString(R.string.NO) + rrn, code, COL));
            report.append(getTransactionType(type) + "\n");

            String date = "";
            String time = "";
            // The date line is printed only when both the date and the time tags are present.
            if (transaction_tags.containsKey(0x9A) && transaction_tags.containsKey(0x9F21)) {

                date = parseDate(transaction_tags.get(0x9A).getValueHexString());
                time = parseTime(transaction_tags.get(0x9F21).getValueHexString());
                report.append(alignRight(date, time, COL));
            }

            transactionAmount = 0;
            if (transaction_tags.containsKey(0x81)) {
                // The value is read as hex and then as an unsigned number, so 00002710 gives
                // 10000, shown as 100.00. Values above the int range throw, and the whole record
                // is then dropped. The currency tag 0xDF27 must also be present, or the lookup
                // throws.
                transactionAmount = Integer.decode("0x" + transaction_tags.get(0x81).getValueHexString());
                report.append(alignRight(ctx.getString(R.string.amount), convert(transactionAmount) + " " + transaction_tags.get(0xDF27).getValueString(), COL));
            }

            // Read the same way as the amount above. If both tags are present, both lines are
            // printed.
            if (transaction_tags.containsKey(0x9F04)) {
                transactionAmount = Integer.decode("0x" + transaction_tags.get(0x9F04).getValueHexString());
                report.append(alignRight(ctx.getString(R.string.cash_advance), convert(transactionAmount) + " " + transaction_tags.get(0xDF27).getValueString(), COL));
            }

            int shiftNumber = 0;
            if (transaction_tags.containsKey(0xDF61)) {
                shiftNumber = transaction_tags.get(0xDF61).getValueInt();
            }

            String cardSchemeId = "";
            if (transaction_tags.containsKey(0xDF62)) {
                cardSchemeId = transaction_tags.get(0xDF62).getValueString();
            }

            String maskedPAN = "";
            if (transaction_tags.containsKey(0x9F16)) {
                maskedPAN = transaction_tags.get(0x9F16).getValueString();
            }

            // Printed even if all three parts are missing, as 000//.
            report.append(String.format("%03d", shiftNumber) + "/" + maskedPAN + "/" + cardSchemeId + "\n");

            if (transaction_tags.containsKey(0xDF08)) {
                report.append("AC " + transaction_tags.get(0xDF08).getValueString() + "\n");
            }

            report.append("\n");

        } catch (Exception e) {
            // Any parse or formatting failure drops the whole block, not just the failing line.
            e.printStackTrace();
            return null;
        }
        return report.toString();
    }

    /**
     * Builds a three-column line. Left and middle are first aligned in half the width and the
     * newline is removed, then the result is aligned with the right value across the full width.
     * With COL 31, Purchase and 003 become a 14-character part, and the amount is then pushed
     * right.
     */
    private String alignToColumn(String leftColumnValue, String middleColumnValue, String rightColumnValue, int totalCharsOnLine) {
        return alignRight(alignRight(leftColumnValue, middleColumnValue, totalCharsOnLine / 2).replace("\n", ""), rightColumnValue, totalCharsOnLine);
    }

    /**
     * The newline is padded together with the right text, so visible text fills totalCharsOnLine
     * minus one characters. Sum and 1.00 at width 31 give 3 + 23 spaces + 4 characters, then a
     * newline.
     */
    private String alignRight(String leftString, String rightString, int totalCharsOnLine) {
        String patternStr = "%s%";
        String endLine = "\n";


        // When both texts together are longer than the line, the width grows to their sum. The
        // right text plus its newline is then longer than the field, so the two are joined with no
        // space.
        int fillwithSpaces = totalCharsOnLine < leftString.length() + rightString.length() ? leftString.length() + rightString.length() : totalCharsOnLine;
        int rightLenght = fillwithSpaces - leftString.length();
        patternStr += rightLenght + "s";

        return String.format(patternStr, leftString, rightString + endLine);
    }

    /**
     * Treats the value as hundredths and always uses a dot, whatever the phone's locale. 5 gives
     * 0.05 and -250 gives -2.50.
     */
    private String convert(int value) {
        return String.format(Locale.US, "%.2f", value / 100.0);
    }

    /**
     * Six digits HHmmss become HH:mm:ss, so 143005 becomes 14:30:05. If parsing fails, the text is
     * returned unchanged.
     */
    private String parseTime(String time) {
        SimpleDateFormat fmt_in = new SimpleDateFormat("HHmmss");
        Date d_in = null;

        try {
            d_in = fmt_in.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }

        SimpleDateFormat fmt_out = new SimpleDateFormat("HH:mm:ss");
        return fmt_out.format(d_in);
    }

    /**
     * Turns a six-digit yyMMdd string into dd/MM/yyyy, with two-digit years placed by
     * SimpleDateFormat's default century rule. If parsing fails, the input is returned unchanged.
     */
    private String parseDate(String date) {
        SimpleDateFormat fmt_in = new SimpleDateFormat("yyMMdd");
        Date d_in = null;

        try {
            d_in = fmt_in.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }

        SimpleDateFormat fmt_out = new SimpleDateFormat("dd/MM/yyyy");
        return fmt_out.format(d_in);
    }

    /**
     * Each nibble is printed as a decimal number, high nibble first, so 0x47 gives 47.
     */
    private String bcdToString(byte bcd) {
        byte high, low;

        high = (byte) ((bcd & 0xF0) >>> 4);
        low = (byte) (bcd & 0x0F);

        return "" + (high & 0x0F) + (low & 0x0F);
    }

    /**
     * Joins the digits of each byte in order, so an empty array gives an empty string.
     */
    private String bcdToString(byte[] bcd) {
        StringBuilder s = new StringBuilder();

        for (int i = 0; i < bcd.length; i++) {
            s.append(bcdToString(bcd[i]));
        }
        return s.toString();
    }


    /**
     * The time the report is printed, taken from the phone clock, not from the pinpad.
     */
    private String readSysDataTime() {
        return  dateFormat_CaltaTia.format(Calendar.getInstance().getTime());
    }

    /**
     * Encodes each tag identifier with Tag.getBytes and writes them one after another, with no
     * lengths or values. The order they are written in is the order in the result. Every tag the
     * report and detail methods above read is in the list.
     */
    public static byte[] requestedTags() throws IOException {

        ByteArrayOutputStream tags = new ByteArrayOutputStream();

        tags.write(new Tag(0xDF7D).getBytes());
        tags.write(new Tag(0xDF7E).getBytes());
        tags.write(new Tag(CaltaTiaTags.TAG_DF7F_PIN_REQUIRE).getBytes());

        tags.write(new Tag(0x9F1A).getBytes());
        tags.write(new Tag(0x81).getBytes());
        tags.write(new Tag(0x9F04).getBytes());

        tags.write(new Tag(0x9A).getBytes());
        tags.write(new Tag(0x9F21).getBytes());
        tags.write(new Tag(0x9F06).getBytes());
        tags.write(new Tag(0x9F26).getBytes());


        tags.write(new Tag(0x9F1C).getBytes());
        tags.write(new Tag(0x9F16).getBytes());
        tags.write(new Tag(0x5F2A).getBytes());

        tags.write(new Tag(0x9F41).getBytes());
        tags.write(new Tag(0x5F20).getBytes());
        tags.write(new Tag(0xDF00).getBytes());
        tags.write(new Tag(0xDF01).getBytes());
        tags.write(new Tag(0xDF02).getBytes());

        tags.write(new Tag(0xDF03).getBytes());
        tags.write(new Tag(0xDF04).getBytes());
        tags.write(new Tag(0xDF05).getBytes());
        tags.write(new Tag(0xDF06).getBytes());
        tags.write(new Tag(0xDF07).getBytes());

        tags.write(new Tag(0xDF08).getBytes());
        tags.write(new Tag(0xDF09).getBytes());
        tags.write(new Tag(0xDF0A).getBytes());
        tags.write(new Tag(0xDF10).getBytes());
        tags.write(new Tag(0xDF19).getBytes());
        tags.write(new Tag(0xDF23).getBytes());

        tags.write(new Tag(0xDF24).getBytes());
        tags.write(new Tag(0xDF25).getBytes());
        tags.write(new Tag(0xDF26).getBytes());
        tags.write(new Tag(0xDF27).getBytes());
        tags.write(new Tag(0xDF28).getBytes());
        tags.write(new Tag(0xDF29).getBytes());

        tags.write(new Tag(0xDF2E).getBytes());
        tags.write(new Tag(0xDF2F).getBytes());
        tags.write(new Tag(0xDF30).getBytes());
        tags.write(new Tag(0xDF31).getBytes());

        tags.write(new Tag(0xDF60).getBytes());
        tags.write(new Tag(0xDF61).getBytes());
        tags.write(new Tag(0xDF62).getBytes());
        tags.write(new Tag(0xDF63).getBytes());
        tags.write(new Tag(0xDF64).getBytes());
        tags.write(new Tag(0xDF79).getBytes());
        tags.write(new Tag(0xDF12).getBytes());


        // The stream is in memory, so the declared IOException only comes from the write calls'
        // signature.
        return tags.toByteArray();
    }
}
