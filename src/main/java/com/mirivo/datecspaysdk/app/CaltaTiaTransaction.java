/*
 * Collects the parameters of one pinpad request in an Android Bundle and reads them back. A
 * Builder writes each value under its CaltaTiaService key, build() checks the fields that the
 * chosen type code needs, and the getters return null for values never set. Amounts are whole
 * hundredths held as int, and the double setters scale and round to reach them. Dates travel as
 * text in one fixed pattern, which setDate writes and getDate parses.
 */
package com.mirivo.datecspaysdk.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ro.renvifen.pospayments.domain.PaymentTransaction;

/**
 * One pinpad request for {@link CaltaTiaService}. Every field lives in a Bundle under the
 * service's EXTRA_* keys; startService hands that Bundle to the service, which rebuilds the
 * transaction from it with {@link #builder(Bundle)}.
 */
public class CaltaTiaTransaction {

    /**
     * Type codes stored under EXTRA_TRANSACTION_TYPE. build() accepts only the codes listed in its
     * switch, so a new code here also needs a case there, or build() rejects it.
     */
    public static final int TRANSACTION_TYPE_PURCHASE = 0x01;
    public static final int TRANSACTION_TYPE_PURCHASE_CASHBACK = 0x02;
    public static final int TRANSACTION_TYPE_PURCHASE_REFERENCE = 0x03; // Purchase by reference (with service)
    public static final int TRANSACTION_TYPE_CASH_ADVANCE = 0x04;
    public static final int TRANSACTION_TYPE_AUTHORIZATION = 0x05;
    public static final int TRANSACTION_TYPE_PURCHASE_CODE = 0x06;
    public static final int TRANSACTION_TYPE_VOID_PURCHASE = 0x07;
    public static final int TRANSACTION_TYPE_VOID_CASH_ADVANCE = 0x08;
    public static final int TRANSACTION_TYPE_VOID_AUTHORIZATION = 0x09;
    public static final int TRANSACTION_TYPE_END_DAY = 0x0A;
    public static final int TRANSACTION_TYPE_DELETE_BATCH = 0x0B;
    public static final int TRANSACTION_TYPE_CLEAR_REVERSAL = 0x0C;
    public static final int TRANSACTION_TYPE_TEST_CONNECTION = 0x0E;
    public static final int TRANSACTION_TYPE_TMS_UPDATE = 0x0F;
    public static final int TRANSACTION_TYPE_PINPAD_STATUS = 0x1A;
    public static final int TRANSACTION_TYPE_GET_KEYS = 0x1E;
    public static final int TRANSACTION_TYPE_GET_EXTENDED_KEYS = 0x1F;
    public static final int TRANSACTION_TYPE_EDIT_COMM_PARAMS = 0x20;
    public static final int TRANSACTION_TYPE_KEYS_LOAD = 0x21;
    public static final int TRANSACTION_TYPE_CHECK_PASSWORD = 0x23;
    public static final int TRANSACTION_TYPE_REPORT = 0xC0;
    public static final int TRANSACTION_TYPE_SET_DATE = 0xC1;
    public static final int TRANSACTION_TYPE_WAIT_DISCONNECT = 0xC2;
    public static final int TRANSACTION_TYPE_DEVICE_INFORMATION = 0xC3;
    public static final int TRANSACTION_TYPE_SEARCH_RECEIPT = 0xC4;
    public static final int TRANSACTION_TYPE_LAST_RECEIPT = 0xC5;
    public static final int TRANSACTION_TYPE_MENU_INFORMATION = 0xC6;

    public static final int TRANSACTION_RESULT_APPROVED = 0;
    public static final int TRANSACTION_RESULT_DECLINED = 1;
    public static final int TRANSACTION_RESULT_ERROR = 2;

    /**
     * Pattern shared by setDate and getDate. Changing it in only one place breaks the round trip.
     * It keeps seconds but drops milliseconds.
     */
    private static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    /**
     * Which password the pinpad checks (command 35); sent as the ordinal.
     */
    public enum PasswordType {
        /**
         * The ordinal is what gets stored, so reordering or inserting constants changes the number
         * stored for existing names.
         */
        MerchantPassword,
        InternalPassword
    }

    /**
     * Keys operation of command 33; the ordinal is the byte sent to the pinpad.
     */
    public enum KeysOperationType {
        /**
         * Reordering or inserting constants shifts the ordinals, and with them the byte sent for
         * every operation after the change.
         */
        INIT_KEYS,
        INIT_KEYS_REMOTE,
        UPDATE_KEYS,
        UPDATE_KEYS_REMOTE,
        DECOMMISSION_KEYS,
        DECOMMISSION_KEYS_REMOTE
    }

    /**
     * The transaction's whole state: each setter writes into it and each getter reads from it.
     */
    private Bundle bundle = new Bundle();

    private CaltaTiaTransaction() {
    }

    public static class Builder {

        /**
         * The builder fills this object in place, and build() returns this same instance. Setter
         * calls made after build() therefore still change the returned transaction.
         */
        private final CaltaTiaTransaction transaction;

        public Builder(int type) {
            transaction = new CaltaTiaTransaction();
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_TYPE, type);
        }

        public Builder(Bundle bundle) {
            transaction = new CaltaTiaTransaction();
            // The caller's Bundle is used as is, so setters write into it. A null Bundle gives an
            // empty one; its missing type makes build() throw.
            transaction.bundle = bundle != null ? bundle : new Bundle();
        }

        public Builder setAmount(int amount) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT, amount);
            return this;
        }

        /**
         * The cast narrows the long to int, because amounts are stored as int hundredths.
         */
        public Builder setAmount(long amount) {
            return setAmount((int) amount);
        }

        /**
         * Converts units to hundredths: 12.5 gives 1250. Math.round is used rather than a cast, so
         * a product just below a whole number, such as 1998.9999..., still gives 1999 and not
         * 1998.
         */
        public Builder setAmount(double amount) {
            return setAmount((int) Math.round(amount * 100.0));
        }

        public Builder setAmountOther(int amount) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT_OTHER, amount);
            return this;
        }

        public Builder setAmountOther(long amount) {
            return setAmountOther((int) amount);
        }

        public Builder setAmountOther(double amount) {
            return setAmountOther((int) Math.round(amount * 100.0));
        }

        /**
         * The service part in hundredths, like the amount. build() requires it above zero for a
         * purchase by reference.
         */
        public Builder setService(int amount) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_SERVICE, amount);
            return this;
        }

        public Builder setService(long amount) {
            return setService((int) amount);
        }

        public Builder setService(double amount) {
            return setService((int) Math.round(amount * 100.0));
        }

        public Builder setReference(String reference) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_REFERENCE_CODE, reference);
            return this;
        }

        public Builder setReferenceNumber(String rrn) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_REFERENCE_NUMBER, rrn);
            return this;
        }

        public Builder setAuthorizationCode(String code) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_AUTHORIZATION_CODE, code);
            return this;
        }

        public Builder setTags(byte[] tags) {
            transaction.bundle.putByteArray(CaltaTiaService.EXTRA_TRANSACTION_TAGS, tags);
            return this;
        }

        public Builder setReceiptToSearch(int receiptNumber) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_RECEIPT_TO_SEARCH, receiptNumber);
            return this;
        }

        public Builder setPassword(String password) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_PASSWORD, password);
            return this;
        }

        /**
         * Only the ordinal is stored, and getPasswordType returns that int, not the enum. A null
         * type throws NullPointerException here.
         */
        public Builder setPasswordType(PasswordType type) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_TRANSACTION_PASSWORD_TYPE, type.ordinal());
            return this;
        }

        public Builder setKeysOperationType(KeysOperationType type) {
            transaction.bundle.putInt(CaltaTiaService.EXTRA_KEYS_OPERATION_TYPE, type.ordinal());
            return this;
        }

        /**
         * @param address "ip:port" of the authorization host
         */
        public Builder setHostAdress(String address) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_HOST_IP, address);
            return this;
        }

        /**
         * @param address "ip:port" of the keys loading host
         */
        public Builder setKeysLoadAddress(String address) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_KEYS_IP, address);
            return this;
        }

        /**
         * @param address "ip:port" of the TMS host
         */
        public Builder setTmsAddress(String address) {
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_TMS_IP, address);
            return this;
        }

        public Builder setDate(Calendar date) {
            // Formats in the default time zone as day-month-year hours:minutes:seconds text, and
            // the milliseconds are lost.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            transaction.bundle.putString(CaltaTiaService.EXTRA_TRANSACTION_DATE, format.format(date.getTime()));
            return this;
        }

        /**
         * Checks the fields each type needs and returns the transaction.
         *
         * @throws IllegalArgumentException on a missing type, an unknown type or a missing field
         */
        public CaltaTiaTransaction build() {
            // The type is read from the Bundle, so a Builder made from a received Bundle is
            // checked the same way as one made from a type code.
            Integer type = transaction.getTransactionType();
            // This check must come before the switch. The switch unboxes type and would throw
            // NullPointerException on null.
            if (type == null) {
                throw new IllegalArgumentException("Invalid transaction type");
            }
            switch (type) {
                case TRANSACTION_TYPE_PURCHASE:
                case TRANSACTION_TYPE_CASH_ADVANCE:
                case TRANSACTION_TYPE_AUTHORIZATION:
                    checkAmount();
                    break;
                // An amount of 1000 with a service of 0, or with no service at all, passes
                // checkAmount and then fails with "Invalid service".
                case TRANSACTION_TYPE_PURCHASE_REFERENCE: {
                    checkAmount();
                    Integer service = transaction.getService();
                    if (service == null || service <= 0) {
                        throw new IllegalArgumentException("Invalid service");
                    }
                    break;
                }
                // The cashback is the AmountOther field. An amount of 5000 with amountOther 0
                // fails here, even though the amount itself passed.
                case TRANSACTION_TYPE_PURCHASE_CASHBACK: {
                    checkAmount();
                    Integer amountOther = transaction.getAmountOther();
                    if (amountOther == null || amountOther <= 0) {
                        throw new IllegalArgumentException("Invalid cashback amount");
                    }
                    break;
                }
                // Purchase by code and the three voids need a positive amount plus both the
                // reference number and the authorization code. An empty string counts as missing.
                case TRANSACTION_TYPE_PURCHASE_CODE:
                case TRANSACTION_TYPE_VOID_PURCHASE:
                case TRANSACTION_TYPE_VOID_CASH_ADVANCE:
                case TRANSACTION_TYPE_VOID_AUTHORIZATION: {
                    checkAmount();
                    String rrn = transaction.getRRN();
                    if (rrn == null || rrn.isEmpty()) {
                        throw new IllegalArgumentException("Reference number is mandatory");
                    }
                    String authCode = transaction.getAuthorizationCode();
                    if (authCode == null || authCode.isEmpty()) {
                        throw new IllegalArgumentException("Authorization identifier is mandatory");
                    }
                    break;
                }
                // getDate returns null both when no date is stored and when the stored text fails
                // to parse. A malformed date in a received Bundle is therefore rejected here too.
                case TRANSACTION_TYPE_SET_DATE:
                    if (transaction.getDate() == null) {
                        throw new IllegalArgumentException("Transaction date is mandatory");
                    }
                    break;
                // These types pass with no field checks. For example, SEARCH_RECEIPT builds
                // without a receipt number and CHECK_PASSWORD builds without a password.
                case TRANSACTION_TYPE_END_DAY:
                case TRANSACTION_TYPE_DELETE_BATCH:
                case TRANSACTION_TYPE_CLEAR_REVERSAL:
                case TRANSACTION_TYPE_TEST_CONNECTION:
                case TRANSACTION_TYPE_TMS_UPDATE:
                case TRANSACTION_TYPE_PINPAD_STATUS:
                case TRANSACTION_TYPE_GET_KEYS:
                case TRANSACTION_TYPE_GET_EXTENDED_KEYS:
                case TRANSACTION_TYPE_EDIT_COMM_PARAMS:
                case TRANSACTION_TYPE_KEYS_LOAD:
                case TRANSACTION_TYPE_CHECK_PASSWORD:
                case TRANSACTION_TYPE_REPORT:
                case TRANSACTION_TYPE_WAIT_DISCONNECT:
                case TRANSACTION_TYPE_DEVICE_INFORMATION:
                case TRANSACTION_TYPE_SEARCH_RECEIPT:
                case TRANSACTION_TYPE_LAST_RECEIPT:
                case TRANSACTION_TYPE_MENU_INFORMATION:
                    break;
                // Any code not listed above, such as 0x0D or 0x10, ends up here.
                default:
                    throw new IllegalArgumentException("Invalid transaction type");
            }
            return transaction;
        }

        private void checkAmount() {
            Integer amount = transaction.getAmount();
            // Zero and negative amounts are rejected along with an absent one.
            if (amount == null || amount <= 0) {
                throw new IllegalArgumentException("Invalid amount");
            }
        }
    }

    public static Builder builder(int type) {
        return new Builder(type);
    }

    public static Builder builder(Bundle bundle) {
        return new Builder(bundle);
    }

    /**
     * A purchase of the POS transaction's amount (in bani), its id as the reference number.
     */
    public static CaltaTiaTransaction from(PaymentTransaction transaction) {
        // build() runs here, so an amount that is not positive makes this method throw
        // IllegalArgumentException.
        return builder(TRANSACTION_TYPE_PURCHASE)
                .setAmount(transaction.getAmmount())
                .setReferenceNumber(transaction.getTransactionId())
                .build();
    }

    /**
     * Starts {@link CaltaTiaService} with this transaction; progress and the result arrive at the
     * receiver (CaltaTiaService.STATUS_*).
     */
    public void startService(Context context, ResultReceiver receiver) {
        Intent intent = new Intent(context, CaltaTiaService.class);
        // putExtras copies the Bundle's entries into the Intent. The receiver is then added beside
        // them under its own key.
        intent.putExtras(bundle);
        intent.putExtra(CaltaTiaService.EXTRA_RECEIVER, receiver);
        context.startService(intent);
    }

    /**
     * Returns the live Bundle, so changes made through it change this transaction.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * containsKey tells an unset value (null) apart from a stored 0, since getInt alone would
     * report 0 for both. The other Integer getters follow the same pattern.
     */
    public Integer getTransactionType() {
        return bundle.containsKey(CaltaTiaService.EXTRA_TRANSACTION_TYPE)
                ? bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_TYPE) : null;
    }

    public Integer getAmount() {
        return bundle.containsKey(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT)
                ? bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT) : null;
    }

    /**
     * An amount of 1250 gives "12.50". An unset amount gives null.
     */
    public String getAmountString() {
        return formatCents(getAmount());
    }

    public Integer getAmountOther() {
        return bundle.containsKey(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT_OTHER)
                ? bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_AMOUNT_OTHER) : null;
    }

    public String getAmountOtherString() {
        return formatCents(getAmountOther());
    }

    public Integer getService() {
        return bundle.containsKey(CaltaTiaService.EXTRA_TRANSACTION_SERVICE)
                ? bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_SERVICE) : null;
    }

    public String getServiceString() {
        return formatCents(getService());
    }

    public String getReferenceCode() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_REFERENCE_CODE);
    }

    public String getRRN() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_REFERENCE_NUMBER);
    }

    public String getAuthorizationCode() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_AUTHORIZATION_CODE);
    }

    public byte[] getTags() {
        return bundle.getByteArray(CaltaTiaService.EXTRA_TRANSACTION_TAGS);
    }

    public Integer getReceiptToSearch() {
        return bundle.containsKey(CaltaTiaService.EXTRA_TRANSACTION_RECEIPT_TO_SEARCH)
                ? bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_RECEIPT_TO_SEARCH) : null;
    }

    public String getPassword() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_PASSWORD);
    }

    /**
     * The PasswordType ordinal, -1 when unset.
     */
    public int getPasswordType() {
        return bundle.getInt(CaltaTiaService.EXTRA_TRANSACTION_PASSWORD_TYPE, -1);
    }

    /**
     * The KeysOperationType ordinal, -1 when unset.
     */
    public int getKeyOperationType() {
        return bundle.getInt(CaltaTiaService.EXTRA_KEYS_OPERATION_TYPE, -1);
    }

    public String getHostIP() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_HOST_IP);
    }

    public String getKeysIP() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_KEYS_IP);
    }

    public String getTmsIP() {
        return bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_TMS_IP);
    }

    public Calendar getDate() {
        String date = bundle.getString(CaltaTiaService.EXTRA_TRANSACTION_DATE);
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        // Calendar.getInstance starts at the current moment in the default zone. setTime then
        // replaces that with the parsed instant, which the format read in the same zone.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return calendar;
    }

    private static String formatCents(Integer cents) {
        if (cents == null) {
            return null;
        }
        // Divides by 100.0f as a float and formats with Locale.US, so the result always has a dot
        // and two decimals: 5 gives "0.05".
        return String.format(Locale.US, "%.2f", cents / 100.0f);
    }
}
