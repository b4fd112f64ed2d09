/*
 * Holds the parameters of a CaltaTia terminal request in an Android Bundle under fixed string
 * keys, so the request can travel as a Bundle and be read back later. A Builder, started from a
 * type code or an existing Bundle, writes amounts as integer cents, text references, tag bytes and
 * a formatted date into that Bundle. build() then checks that the fields the chosen type needs are
 * present and valid before it returns the transaction. Getters read the same keys back, return
 * null for absent values, and turn cents into two-decimal strings and the date text back into a
 * Calendar. The companion holds the type codes, the builder factories and the mapping from a
 * PaymentTransaction to a purchase.
 */
package ro.renvifen.pospayments.terminals.caltatia.internal

import android.content.Intent
import android.os.Bundle
import ro.renvifen.pospayments.domain.PaymentTransaction
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The constructor is private, so instances come only from Builder, which the companion's builder()
 * factories create.
 */
class CaltaTiaTransaction private constructor() {
    enum class CardSchemeNames {
        BORICA,
        VISA,
        MASTERCARD,
        MAESTRO,
        AMEX,
        DINERS_CLUB,
        JCB,
        AMEX_PIN, BCARD;

        companion object {
            private val allValues = values()
            /**
             * Looks up a scheme by its position in declaration order, so reordering the constants
             * changes the mapping. For example, 0 gives BORICA, 1 gives VISA and 8 gives BCARD. An
             * index outside 0..8 throws an index-out-of-bounds exception.
             */
            fun fromOrdinal(n: Int): CardSchemeNames {
                return allValues[n]
            }
        }
    }

    private var intent: Intent? = null
    /**
     * This is the single store for every field. Builder writes to it and the getters read from it,
     * so the keys used on both sides must stay identical.
     */
    var bundle = Bundle()
        private set

    class Builder {
        /**
         * Each Builder owns one transaction, and every setter mutates that same instance. The
         * object that build() returns is therefore the one the setters filled in.
         */
        var transaction: CaltaTiaTransaction

        /**
         * Builder for a new CaltaTia transaction.
         *
         * @param type Transaction type.
         */
        constructor(type: Int) {
            transaction = CaltaTiaTransaction()
            // The type is stored as given. Whether it is an accepted code is checked only later,
            // in build().
            transaction.bundle.putInt("transaction_type", type)
        }

        /**
         * Builder for an already created CaltaTia transaction bundle.
         *
         * @param bundle Transaction bundle.
         */
        constructor(bundle: Bundle) {
            transaction = CaltaTiaTransaction()
            // The caller's Bundle becomes the transaction's store by reference. Later setters
            // write into that same Bundle, and the keys already in it count as set when build()
            // validates.
            transaction.bundle = bundle
        }

        /**
         * Build a new CaltaTia transaction from the selected properties.
         *
         * @return CaltaTia transaction.
         * @throws IllegalArgumentException
         */
        fun build(): CaltaTiaTransaction {
            // build() checks the type against each accepted code in turn. The innermost else
            // branches hold the field rules for each type. For purchase, cash advance and
            // authorization, the amount must be positive. Purchase by reference also needs a
            // positive service value. Purchase with cashback also needs a positive other amount.
            // Purchase code and the three void types also need a non-empty reference number and
            // authorization code. Set date needs a date that parses. A null type falls through
            // every test and throws "Invalid transaction type".
            val type = transaction.getTransactionType()
            if (type == null || type != TRANSACTION_TYPE_PURCHASE) {
                if (type == null || type != TRANSACTION_TYPE_PURCHASE_REFERENCE) {
                    if (type == null || type != TRANSACTION_TYPE_PURCHASE_CASHBACK) {
                        if (type == null || type != TRANSACTION_TYPE_CASH_ADVANCE) {
                            if (type == null || type != TRANSACTION_TYPE_AUTHORIZATION) {
                                if (type == null || type != TRANSACTION_TYPE_PURCHASE_CODE) {
                                    if (type == null || type != TRANSACTION_TYPE_VOID_PURCHASE) {
                                        if (type == null || type != TRANSACTION_TYPE_VOID_CASH_ADVANCE) {
                                            if (type == null || type != TRANSACTION_TYPE_VOID_AUTHORIZATION) {
                                                if (type == null || type != TRANSACTION_TYPE_SET_DATE) {
                                                    // This branch is reached for any type that is not
                                                    // one of the codes above. The listed service types
                                                    // (test connection, TMS update, report, last
                                                    // receipt, search receipt, end of day and device
                                                    // information) pass with no field checks. Any other
                                                    // value, including TRANSACTION_TYPE_PURCHASE_SERVIZ,
                                                    // TRANSACTION_TYPE_VOID_PURCHASE_CASHBACK and
                                                    // TRANSACTION_END, or a missing type, throws.
                                                    if (type == null || type != TRANSACTION_TYPE_TEST_CONNECTION && type != TRANSACTION_TYPE_TMS_UPDATE && type != TRANSACTION_TYPE_REPORT && type != TRANSACTION_TYPE_LAST_RECEIPT && type != TRANSACTION_TYPE_SEARCH_RECEIPT && type != TRANSACTION_TYPE_END_DAY && type != TRANSACTION_TYPE_DEVICE_INFORMATION) throw IllegalArgumentException(
                                                        "Invalid transaction type"
                                                    )
                                                } else if (transaction.getDate() == null) throw IllegalArgumentException(
                                                    "Transaction date is mandatory"
                                                )
                                            } else {
                                                // Void authorization needs a positive amount plus
                                                // both identifiers.
                                                val amount = transaction.getAmount()
                                                if (amount == null || amount <= 0) throw IllegalArgumentException(
                                                    "Invalid amount"
                                                )
                                                val rrn = transaction.getRRN()
                                                if (rrn == null || rrn == "") throw IllegalArgumentException(
                                                    "Reference number is mandatory"
                                                )
                                                val authCode = transaction.getAuthorizationCode()
                                                if (authCode == null || authCode == "") throw IllegalArgumentException(
                                                    "Authorization identifier is mandatory"
                                                )
                                            }
                                        } else {
                                            // Void cash advance has the same requirements as void
                                            // authorization.
                                            val amount = transaction.getAmount()
                                            if (amount == null || amount <= 0) throw IllegalArgumentException(
                                                "Invalid amount"
                                            )
                                            val rrn = transaction.getRRN()
                                            if (rrn == null || rrn == "") throw IllegalArgumentException(
                                                "Reference number is mandatory"
                                            )
                                            val authCode = transaction.getAuthorizationCode()
                                            if (authCode == null || authCode == "") throw IllegalArgumentException(
                                                "Authorization identifier is mandatory"
                                            )
                                        }
                                    } else {
                                        // Void purchase needs a positive amount, a non-empty
                                        // reference number and a non-empty authorization code.
                                        val amount = transaction.getAmount()
                                        if (amount == null || amount <= 0) throw IllegalArgumentException(
                                            "Invalid amount"
                                        )
                                        val rrn = transaction.getRRN()
                                        if (rrn == null || rrn == "") throw IllegalArgumentException(
                                            "Reference number is mandatory"
                                        )
                                        val authCode = transaction.getAuthorizationCode()
                                        if (authCode == null || authCode == "") throw IllegalArgumentException(
                                            "Authorization identifier is mandatory"
                                        )
                                    }
                                } else {
                                    // Purchase code is validated the same way as the void types.
                                    val amount = transaction.getAmount()
                                    if (amount == null || amount <= 0) throw IllegalArgumentException(
                                        "Invalid amount"
                                    )
                                    val rrn = transaction.getRRN()
                                    if (rrn == null || rrn == "") throw IllegalArgumentException(
                                        "Reference number is mandatory"
                                    )
                                    val authCode = transaction.getAuthorizationCode()
                                    if (authCode == null || authCode == "") throw IllegalArgumentException(
                                        "Authorization identifier is mandatory"
                                    )
                                }
                            } else {
                                // Authorization needs only a positive amount.
                                val amount = transaction.getAmount()
                                if (amount == null || amount <= 0) throw IllegalArgumentException(
                                    "Invalid amount"
                                )
                            }
                        } else {
                            // Cash advance needs only a positive amount.
                            val amount = transaction.getAmount()
                            if (amount == null || amount <= 0) throw IllegalArgumentException(
                                "Invalid amount"
                            )
                        }
                    } else {
                        // Purchase with cashback needs both the main amount and the cashback
                        // amount above zero. Zero in either one throws.
                        val amount = transaction.getAmount()
                        if (amount == null || amount <= 0) throw IllegalArgumentException(
                            "Invalid amount"
                        )
                        val amountOther = transaction.getAmountOther()
                        if (amountOther == null || amountOther <= 0) throw IllegalArgumentException(
                            "Invalid cashback amount"
                        )
                    }
                } else {
                    // Purchase by reference checks the service value, not the reference code
                    // string. A reference code set through setReference is not required here.
                    val amount = transaction.getAmount()
                    if (amount == null || amount <= 0) throw IllegalArgumentException("Invalid amount")
                    val service = transaction.getService()
                    if (service == null || service <= 0) throw IllegalArgumentException("Invalid service")
                }
            } else {
                // A plain purchase needs only a positive amount. The reference number stays
                // optional.
                val amount = transaction.getAmount()
                if (amount == null || amount <= 0) throw IllegalArgumentException("Invalid amount")
            }
            return transaction
        }

        /**
         * Set receipt number to search later
         *
         * @param recNum Receipt number.
         */
        fun setReceiptToSearch(recNum: Int): Builder {
            // No check is made in build(), so any integer is stored. It is read back through
            // getReceiptToSearch().
            transaction.bundle.putInt("transaction_rec_to_search", recNum)
            return this
        }

        /**
         * Set transaction amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmount(amount: Int): Builder {
            // The amount is stored as whole cents. All the overloads below end up here.
            transaction.bundle.putInt("transaction_amount", amount)
            return this
        }

        /**
         * Set transaction amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmount(amount: Long): Builder {
            // The Long is narrowed with toInt(). Values outside the Int range keep only their low
            // 32 bits.
            return setAmount(amount.toInt())
        }

        /**
         * Set transaction amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmount(amount: Double): Builder {
            // Converts a decimal amount to cents by scaling by 100 and rounding to the nearest
            // whole number. For example, 19.99 gives 1999. The rounded Long is then narrowed to
            // Int.
            val amountCents = Math.round(amount * 100.0).toInt()
            return setAmount(amountCents)
        }

        /**
         * Set transaction cash back amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmountOther(amount: Int): Builder {
            // Stored under its own key, which build() checks only for purchase with cashback.
            transaction.bundle.putInt("transaction_amount_other", amount)
            return this
        }

        /**
         * Set transaction cash back amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmountOther(amount: Long): Builder {
            // Narrowed to Int in the same way as setAmount(Long).
            return setAmountOther(amount.toInt())
        }

        /**
         * Set transaction cash back amount.
         *
         * @param amount Amount quantity.
         */
        fun setAmountOther(amount: Double): Builder {
            // Uses the same cents conversion as setAmount(Double). For example, 5.5 gives 550.
            val amountCents = Math.round(amount * 100.0).toInt()
            return setAmountOther(amountCents)
        }

        /**
         * Set transaction service amount.
         *
         * @param amount Amount quantity.
         */
        fun setService(amount: Int): Builder {
            // The service value is also kept in cents. build() requires it to be positive only for
            // purchase by reference.
            transaction.bundle.putInt("transaction_service", amount)
            return this
        }

        /**
         * Set transaction service amount.
         *
         * @param amount Amount quantity.
         */
        fun setService(amount: Long): Builder {
            // Narrowed to Int before it is stored.
            return setService(amount.toInt())
        }

        /**
         * Set transaction service amount.
         *
         * @param amount Amount quantity.
         */
        fun setService(amount: Double): Builder {
            // Uses the same rounding to cents as the other Double overloads.
            val amountCents = Math.round(amount * 100.0).toInt()
            return setService(amountCents)
        }

        /**
         * Set transaction reference code.
         *
         * @param reference Reference code.
         */
        fun setReference(reference: String?): Builder {
            // Passing null stores a null value under the key, and getReferenceCode() then returns
            // null.
            transaction.bundle.putString("transaction_reference_code", reference)
            return this
        }

        /**
         * Set transaction reference number.
         * Optional for purchase transaction.
         *
         * @param rrn Reference number.
         */
        fun setReferenceNumber(rrn: String?): Builder {
            // This is the value that getRRN() reads back and that build() requires for purchase
            // code and the void types.
            transaction.bundle.putString("transaction_reference_number", rrn)
            return this
        }

        /**
         * Set transaction authorization code.
         *
         * @param code Authorization code.
         */
        fun setAuthorizationCode(code: String?): Builder {
            // build() treats both null and an empty string as missing for the types that need this
            // code.
            transaction.bundle.putString("transaction_authorization_code", code)
            return this
        }

        /**
         * Save tags in transaction
         *
         * @param tags Tags in byte array
         */
        fun setTags(tags: ByteArray?): Builder {
            // The bytes are stored as given and returned unchanged by getTags().
            transaction.bundle.putByteArray("transaction_tags", tags)
            return this
        }

        /**
         * Set specific date for TRANSACTION_TYPE_SET_DATE
         *
         * @param date Date to set in terminal
         */
        fun setDate(date: Calendar): Builder {
            // The date is kept as text in the pattern day-month-year hours:minutes:seconds, with a
            // 24-hour clock. getDate() parses it back with the same pattern, so the two patterns
            // must match. The formatter uses the default locale and time zone.
            val sdFromThermal = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
            val dateToSend = sdFromThermal.format(date.time)
            transaction.bundle.putString("transaction_date", dateToSend)
            return this
        }

    }

    fun getTransactionType(): Int? {
        // The presence check matters because Bundle.getInt returns 0 for a missing key. Without
        // it, an absent type would be indistinguishable from a stored 0.
        return if (bundle.containsKey("transaction_type")) bundle.getInt("transaction_type")
    else null
    }

    fun getReceiptToSearch(): Int? {
        // Returns null when no receipt number has been set.
        return if (bundle.containsKey("transaction_rec_to_search")) bundle.getInt("transaction_rec_to_search")
        else null
    }

    fun getAmount(): Int? {
        // Returns the amount in cents, or null when it was never set. build() relies on this null
        // to reject a missing amount.
        return if (bundle.containsKey("transaction_amount")) bundle.getInt("transaction_amount")
        else null
    }

    fun getAmountString(): String? {
        val amountCents = getAmount()
        if (amountCents != null) {
            // Converts cents to a decimal through Float division. Locale.US keeps the dot as the
            // decimal separator. For example, 1250 gives "12.50".
            val amountDecimal = amountCents.toFloat() / 100.0f
            return String.format(Locale.US, "%.2f", amountDecimal)
        }
        return null
    }

    fun getAmountOther(): Int? {
        // The cashback amount in cents, or null if it was never set.
        return if (bundle.containsKey("transaction_amount_other")) bundle.getInt("transaction_amount_other")
        else null
    }

    fun getAmountOtherString(): String? {
        val amountCents = getAmountOther()
        if (amountCents != null) {
            // Uses the same cents-to-text conversion as getAmountString(). For example, 500 gives
            // "5.00".
            val amountDecimal = amountCents.toFloat() / 100.0f
            return String.format(Locale.US, "%.2f", amountDecimal)
        }
        return null
    }

    fun getReferenceCode(): String? {
        // Bundle.getString returns null when the key is absent, so no presence check is needed for
        // string fields.
        return bundle.getString("transaction_reference_code")
    }

    fun getService(): Int? {
        // The service value in cents, or null if it was never set.
        return if (bundle.containsKey("transaction_service")) bundle.getInt("transaction_service")
        else null
    }

    fun getServiceString(): String? {
        val amountCents = getService()
        if (amountCents != null) {
            // Formats the service value with two decimals. For example, 99 gives "0.99".
            val serviceDecimal = amountCents.toFloat() / 100.0f
            return String.format(Locale.US, "%.2f", serviceDecimal)
        }
        return null
    }

    fun getRRN(): String? {
        // Reads the key that setReferenceNumber writes.
        return bundle.getString("transaction_reference_number")
    }

    fun getAuthorizationCode(): String? {
        return bundle.getString("transaction_authorization_code")
    }

    fun getTags(): ByteArray? {
        return bundle.getByteArray("transaction_tags")
    }

    fun getDate(): Calendar? {
        // Returns null both when no date was set and when the stored text does not match the
        // pattern. That null makes build() reject a set-date transaction.
        if (bundle.containsKey("transaction_date")) {
            val transactionDate = bundle.getString("transaction_date")
            val sdFromThermal = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
            // Starts from the current instant and then overwrites it with the parsed time, so only
            // the parsed value remains.
            val calendar: Calendar = Calendar.getInstance()
            try {
                calendar.setTime(sdFromThermal.parse(transactionDate))
            } catch (e: ParseException) {
                // A parse failure is only logged, and the caller receives null.
                e.printStackTrace()
                return null
            }
            return calendar
        }
        return null
    }

    companion object {
        /**
         * These are the type codes stored under the type key. Only some of them are accepted by
         * build().
         */
        const val TRANSACTION_TYPE_PURCHASE = 0x01
        const val TRANSACTION_TYPE_PURCHASE_CASHBACK = 0x02
        const val TRANSACTION_TYPE_CASH_ADVANCE = 0x04
        const val TRANSACTION_TYPE_AUTHORIZATION = 0x05
        const val TRANSACTION_TYPE_PURCHASE_CODE = 0x06
        const val TRANSACTION_TYPE_VOID_PURCHASE = 0x07
        const val TRANSACTION_TYPE_VOID_CASH_ADVANCE = 0x08
        const val TRANSACTION_TYPE_VOID_AUTHORIZATION = 0x09
        const val TRANSACTION_TYPE_END_DAY : Int   = 0x0A
        const val TRANSACTION_TYPE_DEVICE_INFORMATION : Int = 0xC3
        const val TRANSACTION_TYPE_TEST_CONNECTION : Int = 0x000E
        const val TRANSACTION_TYPE_REPORT = 0xC0
        const val TRANSACTION_TYPE_LAST_RECEIPT = 0xC5
        const val TRANSACTION_TYPE_SET_DATE : Int   = 0xC1

        const val TRANSACTION_TYPE_TMS_UPDATE : Int = 0x000F
        const val TRANSACTION_TYPE_SEARCH_RECEIPT : Int = 0xC4
        const val TRANSACTION_TYPE_PURCHASE_REFERENCE : Int = 0x003 // Purchase by reference

        const val TRANSACTION_END = 0xC7
        /**
         * Result codes are plain numbers and are separate from the type codes. No method here
         * reads them.
         */
        const val TRANSACTION_RESULT_APPROVED = 0
        const val TRANSACTION_RESULT_DECLINED = 1
        const val TRANSACTION_RESULT_ERROR = 2
        /**
         * Neither this code nor the next one is in the list accepted by build(), so passing either
         * one makes build() throw.
         */
        const val TRANSACTION_TYPE_PURCHASE_SERVIZ = 256//Service
        const val TRANSACTION_TYPE_VOID_PURCHASE_CASHBACK = 512

        /**
         * Creates a transaction builder. Use it to create a new CaltaTia transaction.
         *
         * @param type Transaction type.
         * @return Builder
         */
        fun builder(type: Int): Builder {
            // Starts a fresh Bundle that holds only the type.
            return Builder(type)
        }

        /**
         * Creates a transaction builder from an existing transaction bundle.
         *
         * @param bundle Transaction bundle.
         * @return Builder
         */
        fun builder(bundle: Bundle): Builder {
            // Wraps an existing Bundle, for example one returned with results, so build() can
            // revalidate it and the getters can read it.
            return Builder(bundle)
        }

        /**
         * Transform a PosPayments transaction into a CaltaTia transaction.
         *
         * @param transaction PosPayments transaction.
         * @return CaltaTia transaction.
         */
        fun from(transaction: PaymentTransaction): CaltaTiaTransaction {
            // Always builds a plain purchase, using whichever setAmount overload matches the
            // amount's type and storing the transaction id as the reference number. build() throws
            // IllegalArgumentException when the amount is missing or not above zero.
            return builder(TRANSACTION_TYPE_PURCHASE)
                .setAmount(transaction.getAmmount())
                .setReferenceNumber(transaction.getTransactionId())
                .build()
        }
    }
}
