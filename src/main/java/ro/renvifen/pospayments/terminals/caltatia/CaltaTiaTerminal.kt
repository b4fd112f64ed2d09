/*
 * Runs card payments on a pinpad reached through PinpadManager: init opens the pinpad socket and
 * registers listeners, and execute encodes the transaction as a chain of BER-TLV tags, merges
 * service amounts into the amount tag, starts the transaction and polls once a second until a
 * listener flags completion or the pinpad's idle time reaches
 * CaltaTiaService.MAX_TRANSACTION_TIME. The reply bytes, which the transaction listener stores in
 * responseData, are parsed into result, error, reference and authorization fields and turned into
 * a PaymentTransactionResult. init must run before execute, and execute reports any Exception as
 * an unsuccessful result rather than throwing it.
 */
package ro.renvifen.pospayments.terminals.caltatia

import android.content.Context
import com.android.pinpad.PinpadManager
import com.mirivo.datecspaysdk.Pinpad
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction
import com.mirivo.datecspaysdk.app.CaltaTiaService
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Calendar
import kotlinx.coroutines.delay
import ro.renvifen.pospayments.connections.Connection
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal
import com.mirivo.datecspaysdk.tlv.BerTlv
import com.mirivo.datecspaysdk.tlv.Tag

/**
 * PaymentTerminal backed by the pinpad; context supplies the application context that
 * PinpadManager.getInstance needs in init.
 */
class CaltaTiaTerminal(
    connection: Connection,
    logger: PaymentTerminalLogger,
    appPackageName: String,
    val context: Context
) : PaymentTerminal(false, connection, logger, appPackageName) {

    @Volatile
    var mTransactionCompleted: Boolean = false
    var bInsertOtherCard: Boolean = false
    /**
     * Assigned only in init; any use before then throws UninitializedPropertyAccessException.
     */
    lateinit var pinpad: Pinpad

    /**
     * Raw TLV reply from the transaction listener; execute treats an empty array as no reply.
     */
    @Volatile
    var responseData: ByteArray = byteArrayOf()
    var message = ""

    /**
     * Opens the built-in pinpad; its transaction-complete event fills responseData and, like a
     * disconnect, sets the completion flag that execute waits for.
     */
    override suspend fun init() {
        val manager = PinpadManager.getInstance(context.applicationContext)
        manager.turnOn()
        // A null socket aborts init with an IOException and leaves pinpad unassigned.
        val socket = manager.openPinpad() ?: throw IOException("Failed to open pinpad socket")
        pinpad = Pinpad(socket.inputStream, socket.outputStream)
        // A connection event ends execute's wait without touching responseData, so a disconnect
        // before any reply makes execute fail with "Connection is closed".
        pinpad.setConnectionListener { mTransactionCompleted = true }
        pinpad.setTransactionListener { data ->
            responseData = data
            mTransactionCompleted = true
        }
        pinpad.ping()
    }

    override suspend fun getInformation(): String {
        return ""
    }

    // Adds the amount and the service tags into one amount tag; service tags are kept, amount tags are replaced
    private fun fixPurchaseWithService(data: ByteArray): ByteArray {
        val services = mutableListOf<BerTlv>()
        // Example: 0x81 holding 1000 and 0xdf63 holding 250 give amount 1250, written below as 00
        // 00 04 E2 under a new 0x81 tag appended after all kept tags.
        var amount = 0
        val buffer = ByteBuffer.wrap(data)
        while (buffer.hasRemaining()) {
            val tlv = BerTlv.create(buffer)
            when (tlv.tag.toIntValue()) {
                0x81 -> amount += tlv.valueInt
                0xdf63 -> {
                    amount += tlv.valueInt
                    services.add(tlv)
                }
                else -> services.add(tlv)
            }
        }
        val packetData = byteArrayOf(
            (amount shr 24).toByte(),
            (amount shr 16).toByte(),
            (amount shr 8).toByte(),
            amount.toByte()
        )
        services.add(
            BerTlv(0x81, packetData)
        )

        return BerTlv.listToByteArray(services)

    }

    class CaltaTiaTransactionResponse(
        var resultCode: Int = -1,
        var errorCode: Int = -1,
        var referenceNumber: String? = null,
        var authorizationNumber: String? = null,
        var hostCode: Int = -1
    )

    /**
     * Reads each TLV in order; for every known tag only the first occurrence is kept, unknown tags
     * are skipped, and absent tags leave -1 or null.
     */
    fun parseResponse(data: ByteArray): CaltaTiaTransactionResponse {
        val response = CaltaTiaTransactionResponse()
        val buffer = ByteBuffer.wrap(data)
        while (buffer.hasRemaining()) {
            val tlv = BerTlv.create(buffer)
            when (tlv.tag.toIntValue()) {
                0xdf05 -> {
                    if (response.resultCode == -1) {
                        response.resultCode = tlv.valueInt
                    }
                }

                0xdf06 -> {
                    if (response.errorCode == -1) {
                        response.errorCode = tlv.valueInt
                    }
                }

                0xdf07 -> {
                    if (response.referenceNumber == null) {
                        response.referenceNumber = tlv.valueString
                    }
                }

                0xdf08 -> {
                    if (response.authorizationNumber == null) {
                        response.authorizationNumber = tlv.valueString
                    }
                }

                0xdf09 -> {
                    if (response.hostCode == -1) {
                        // The value's hex digits are read as a number, so the byte 0A gives
                        // hostCode 10.
                        response.hostCode = Integer.decode("0x" + tlv.valueHexString)
                    }
                }
            }
        }

        return response
    }

    override suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult {
        return try {
            val data = buildData(CaltaTiaTransaction.from(transaction))
            // Amount tags are merged after buildData, so the pinpad receives one 0x81 total.
            pinpad.startTransaction(1, fixPurchaseWithService(data))
            // Polls once a second; the loop also ends when the pinpad's idle time reaches the
            // limit, in which case an empty responseData makes the check below fail.
            while (!mTransactionCompleted && pinpad.idleTime < CaltaTiaService.MAX_TRANSACTION_TIME) {
                delay(1000)
            }
            if (responseData.isEmpty()) {
                // Caught by the outer catch, which returns a failed result carrying the request's
                // own transactionId.
                throw IOException("Connection is closed")
            }
            val responseObj = parseResponse(responseData)

            // Closing errors are only printed, so they never change the result already parsed.
            try {
                pinpad.closeTransaction()
            } catch (ie: IOException) {
                ie.printStackTrace()
            }
            // Only resultCode 0 counts as success; a reply without df05 keeps -1 and fails, with
            // errorCode turned into text.
            PaymentTransactionResult(
                success = responseObj.resultCode == 0,
                transactionId = responseObj.referenceNumber,
                ammount = transaction.ammount,
                error = if (responseObj.resultCode != 0) getErrorMessage(responseObj.errorCode) else ""
            )
        } catch (ex: Exception) {
            PaymentTransactionResult(
                success = false,
                transactionId = transaction.transactionId,
                ammount = transaction.ammount,
                error = ex.message ?: "Null ref"
            )
        }
    }

    /**
     * Codes other than 2, 3 and 4, including the -1 left when the reply had no df06, map to
     * "General error".
     */
    private fun getErrorMessage(errorCode: Int): String {
        return when (errorCode) {
            2 -> {
                "Invalid data"
            }
            3 -> {
                "Communication error"
            }
            4 -> {
                "Pinpad error"
            }
            else -> {
                "General error"
            }
        }
    }

    /**
     * Always reports failure with id "-" and amount 0.0, without contacting the pinpad.
     */
    override suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult {
        return PaymentTransactionResult(
            false,
            "-",
            0.0,
            "Not implemented"
        )
    }

    private fun buildTag(tag: Int, data: ByteArray): ByteArray {
        val tlv = BerTlv.create(Tag(tag), data)
        return tlv.toByteArray()
    }

    /**
     * Strings are sent as their UTF-8 bytes.
     */
    private fun buildTag(tag: Int, data: String): ByteArray {
        val bytes = data.toByteArray(Charsets.UTF_8)
        return buildTag(tag, bytes)
    }

    /**
     * Big-endian four-byte amount under tag 0x81; for example 70000 becomes 00 01 11 70.
     */
    private fun buildAmount(amount: Int): ByteArray {
        val packetData = byteArrayOf(
            (amount shr 24).toByte(),
            (amount shr 16).toByte(),
            (amount shr 8).toByte(),
            amount.toByte()
        )
        return buildTag(0x81, packetData)
    }
    /**
     * Same four-byte big-endian layout as buildAmount, under tag 0x9f04.
     */
    private fun buildAmountOther(amount: Int): ByteArray {
        val packetData = byteArrayOf(
            (amount shr 24).toByte(),
            (amount shr 16).toByte(),
            (amount shr 8).toByte(),
            amount.toByte()
        )
        return buildTag(0x9f04, packetData)
    }

    /**
     * Parses the string as an Int, throwing NumberFormatException if it is not numeric, and keeps
     * its low two bytes big-endian, so "8080" becomes 1F 90.
     */
    private fun buildIPPort(tag: Int, p: String): ByteArray {
        val value = p.toInt()
        val packetData = byteArrayOf(
            (value shr 8).toByte(),
            value.toByte()
        )
        return buildTag(tag, packetData)
    }

    /**
     * Same layout under 0xdf63, the tag that fixPurchaseWithService adds into the total.
     */
    private fun buildService(amount: Int): ByteArray {
        val packetData = byteArrayOf(
            (amount shr 24).toByte(),
            (amount shr 16).toByte(),
            (amount shr 8).toByte(),
            amount.toByte()
        )
        return buildTag(0xdf63, packetData)
    }

    // BCD encoded YYMMDD
    private fun buildDate(c: Calendar): ByteArray {
        val packetData = arrayOf(
            0,
            0,
            0
        )
        // Each byte holds the tens digit in its high nibble and the units digit in its low nibble;
        // year 2024 gives 0x24, since 2024 / 10 % 10 is 2.
        packetData[0] = packetData[0] + ((c.get(Calendar.YEAR) / 10 % 10) shl 4).toByte()
        packetData[0] = packetData[0] + (c.get(Calendar.YEAR) % 10).toByte()
        // Calendar.MONTH counts from 0, hence the +1: December (11) becomes 0x12.
        packetData[1] = packetData[1] + (((c.get(Calendar.MONTH) + 1) / 10 % 10) shl 4).toByte()
        packetData[1] = packetData[1] + ((c.get(Calendar.MONTH) + 1) % 10).toByte()
        packetData[2] = packetData[2] + ((c.get(Calendar.DATE) / 10 % 10) shl 4).toByte()
        packetData[2] = packetData[2] + (c.get(Calendar.DATE) % 10).toByte()

        return buildTag(0x9a, packetData.map { it.toByte() }.toByteArray())
    }

    // BCD encoded HHMMSS
    private fun buildTime(c: Calendar): ByteArray {
        val packetData = arrayOf(
            0,
            0,
            0
        )
        // Hour 14 becomes 0x14 and second 7 becomes 0x07 by the same nibble packing as buildDate.
        packetData[0] = packetData[0] + ((c.get(Calendar.HOUR_OF_DAY) / 10 % 10) shl 4)
        packetData[0] = packetData[0] + (c.get(Calendar.HOUR_OF_DAY) % 10)
        packetData[1] = packetData[1] + (((c.get(Calendar.MINUTE) + 1) / 10 % 10) shl 4)
        packetData[1] = packetData[1] + ((c.get(Calendar.MINUTE) + 1) % 10)
        packetData[2] = packetData[2] + ((c.get(Calendar.SECOND) / 10 % 10) shl 4)
        packetData[2] = packetData[2] + (c.get(Calendar.SECOND) % 10)

        return buildTag(0x9f3a, packetData.map { it.toByte() }.toByteArray())
    }
    private fun buildReference(reference: String) = buildTag(0xdf03, reference)
    private fun buildReferenceNumber(referenceNumber: String) = buildTag(0xdf01, referenceNumber)
    private fun buildAuthorizationCode(authorizationNumber: String) = buildTag(0xdf02, authorizationNumber)

    /**
     * Writes tags in fixed order: amount, other amount, service, reference (df03), RRN (df01),
     * authorization code (df02); each null field is left out.
     */
    private fun buildData(transaction: CaltaTiaTransaction): ByteArray {
        val stream = ByteArrayOutputStream()
        transaction.amount?.let {
            stream.write(buildAmount(it))
        }
        transaction.amountOther?.let {
            stream.write(buildAmountOther(it))
        }
        transaction.service?.let {
            stream.write(buildService(it))
        }
        transaction.referenceCode?.let {
            stream.write(buildReference(it))
        }
        transaction.rrn?.let {
            stream.write(buildReferenceNumber(it))
        }
        transaction.authorizationCode?.let {
            stream.write(buildAuthorizationCode(it))
        }

        return stream.toByteArray()
    }

    override fun close() {
        // Skips closing when init never assigned pinpad, for example because openPinpad returned
        // null.
        if (::pinpad.isInitialized) {
            pinpad.close()
        }
    }
}
