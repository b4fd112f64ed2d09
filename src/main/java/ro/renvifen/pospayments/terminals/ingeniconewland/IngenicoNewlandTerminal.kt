/*
 * Runs a byte-level session with a card payment terminal: it frames requests, exchanges handshake
 * bytes and turns tag-based replies into a transaction result. getInformation and execute first
 * send a single 0x05 byte, which must be answered with 0x06. They then build a frame with
 * buildCommand and send it through sendCommand, which waits until check reports a complete reply
 * frame. parseResponse splits the reply body into two-byte tags, and evaluateTransactionResponse
 * maps those tags to a result. Handshakes and reply waits give up after three attempts with
 * OperationAbortedException, and an IOException in a public call sends 0x04 before being rethrown.
 */
package ro.renvifen.pospayments.terminals.ingeniconewland

import android.util.Log
import java.io.IOException
import java.math.BigInteger
import java.nio.ByteBuffer
import kotlinx.coroutines.runBlocking
import ro.renvifen.pospayments.connections.BufferValidator
import ro.renvifen.pospayments.connections.Connection
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal
import ro.renvifen.pospayments.terminals.asString
import ro.renvifen.pospayments.terminals.byteArrayOfInts
import ro.renvifen.pospayments.terminals.calculateCRC
import ro.renvifen.pospayments.terminals.exceptions.OperationAbortedException
import ro.renvifen.pospayments.terminals.getValueOfTag
import ro.renvifen.pospayments.terminals.toHex

/**
 * Implements BufferValidator so that sendCommand can pass this instance to connection.receive,
 * which uses check to decide when a reply frame has fully arrived.
 */
class IngenicoNewlandTerminal(connection: Connection, logger: PaymentTerminalLogger, appPackageName: String) :
    PaymentTerminal(false, connection, logger, appPackageName), BufferValidator {
    /**
     * Tags are two-byte identifiers written before each request field and looked up in replies;
     * errors maps a nonzero first byte of the A100 reply field to a message.
     */
    companion object {
        /**
         * MESSAGE_TIMEOUT bounds the handshake bytes, COMMAND_TIMEOUT the first wait for a
         * command's reply, and RETRY_TIMEOUT every later reply wait.
         */
        const val MESSAGE_TIMEOUT = 2000
        const val COMMAND_TIMEOUT = 180000
        const val RETRY_TIMEOUT = 2000

        // TAGS
        val A000 = byteArrayOfInts(0xA0, 0x00)
        val A001 = byteArrayOfInts(0xA0, 0x01)
        val A002 = byteArrayOfInts(0xA0, 0x02)
        val A003 = byteArrayOfInts(0xA0, 0x03)
        val A004 = byteArrayOfInts(0xA0, 0x04)
        val A007 = byteArrayOfInts(0xA0, 0x07)
        val A008 = byteArrayOfInts(0xA0, 0x08)

        val A100 = byteArrayOfInts(0xA1, 0x00)
        val A103 = byteArrayOfInts(0xA1, 0x03)
        val A104 = byteArrayOfInts(0xA1, 0x04)
        val A105 = byteArrayOfInts(0xA1, 0x05)
        val A106 = byteArrayOfInts(0xA1, 0x06)
        val A107 = byteArrayOfInts(0xA1, 0x07)
        val A108 = byteArrayOfInts(0xA1, 0x08)
        val A109 = byteArrayOfInts(0xA1, 0x09)
        val A10A = byteArrayOfInts(0xA1, 0x0A)
        val A10B = byteArrayOfInts(0xA1, 0x0B)
        val A10C = byteArrayOfInts(0xA1, 0x0C)
        val A10D = byteArrayOfInts(0xA1, 0x0D)
        val A10E = byteArrayOfInts(0xA1, 0x0E)
        val A10F = byteArrayOfInts(0xA1, 0x0F)
        val A113 = byteArrayOfInts(0xA1, 0x13)
        val A114 = byteArrayOfInts(0xA1, 0x14)
        val A116 = byteArrayOfInts(0xA1, 0x16)
        val A117 = byteArrayOfInts(0xA1, 0x17) // TransactionId
        val A119 = byteArrayOfInts(0xA1, 0x19)
        /**
         * Status codes missing from this map give a null message in evaluateTransactionResponse.
         */
        val errors = mapOf(
            0x01.toByte() to "Generic error",
            0x02.toByte() to "Communication to Card Host error",
            0x03.toByte() to "Out of range (transaction is missing in current batch)",
            0x04.toByte() to "Invalid input parameters",
            0x05.toByte() to "Invalid POS terminal parameters",
            0x06.toByte() to "Missing PIN encription key",
            0x07.toByte() to "Cash Back Service allowed",
            0x08.toByte() to "Cash Back Service not allowed",
            0x09.toByte() to "Cancel key pressed",
        )
    }

    override suspend fun init() {
        logger.trace("Connecting to POS Terminal")
        connection.connect(700)
    }

    override suspend fun getInformation(): String {
        login()

        try {
            // Sends A100 set to 0x01 and returns the reply body as hex, from after the length
            // bytes through the end marker and CRC.
            val cmd = buildCommand(
                IngenicoNewlandPOSParameter(0x01, A100, byteArrayOfInts(0x01))
            )
            return sendCommand(cmd, this, COMMAND_TIMEOUT).toHex()
        } catch (ex: IOException) {
            // If this handshake also fails three times, its OperationAbortedException propagates
            // instead of the original IOException.
            logout()
            throw ex
        }
    }

    override suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult {
        login()
        try {
            // The amount is multiplied by 100, rounded, and zero-padded to the twelve ASCII digits
            // declared by length 0x0C; for example 12.34 becomes 1234 and then "000000001234".
            val ammountInSmallestManipulator = Math.round(transaction.ammount
                .times(100)) //transform in ban, rounded to the nearest ban
                .toString() //transform to string
                .padStart(12, '0') // pad to 12 with 0
                .toByteArray(Charsets.US_ASCII)

            // Length byte for the A108 field, taken from the id's character count.
            val transactionIdSize = transaction.transactionId.length.toByte()

            // Each parameter becomes tag, length byte and data; the currency is sent both as a
            // three-letter code and as a three-digit code.
            val cmd = buildCommand(
                IngenicoNewlandPOSParameter(0x01, A000, byteArrayOfInts(2)),
                IngenicoNewlandPOSParameter(0x0C, A001, ammountInSmallestManipulator),
                IngenicoNewlandPOSParameter(0x03, A002, "RON".toByteArray(Charsets.US_ASCII)),
                IngenicoNewlandPOSParameter(0x03, A003, "946".toByteArray(Charsets.US_ASCII)),
                IngenicoNewlandPOSParameter(transactionIdSize, A108, transaction.transactionId.toByteArray(Charsets.US_ASCII)),
            )
            return evaluateTransactionResponse(
                parseResponse(
                    sendCommand(cmd, this, COMMAND_TIMEOUT)
                )
            )
        } catch (ioException: IOException) {
            logout()
            throw ioException
        }
    }

    override suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult {
        return PaymentTransactionResult(false, null, null, null, null)
    }

    override fun close() {
        // close is not suspending, so it blocks the calling thread until the disconnect finishes.
        runBlocking {
            connection.disconnect(700)
        }
    }


    private fun evaluateTransactionResponse(tags: Map<ByteArray, ByteArray>): PaymentTransactionResult {
        val status = tags.getValueOfTag(A100)?.first()
        val cardType = tags.getValueOfTag(A107).asString()
        val transactionId = tags.getValueOfTag(A117).asString()
        val transactionAmountStr = tags.getValueOfTag(A106).asString()
        val batchNumber = tags.getValueOfTag(A10F).asString()
        val extraInfo = tags.getValueOfTag(A109).asString()
        // Status 0x00 alone is not success; the card type field must also be "00", "Y1" or "Y3".
        if (status != null && status == 0x00.toByte()) {
            val notRelevantExtraInfo = "BATCH: ${batchNumber ?: "NULL"}, RECEIPT_NUMBER: ${extraInfo ?: "NULL"}"
            return if (cardType == "00"
                || cardType == "Y1"
                || cardType == "Y3"
            ) {
                // A106 holds hundredths, so "000000001234" gives 12.34; a missing A106 field
                // throws NullPointerException here.
                val transactionAmount = transactionAmountStr!!.toDouble() / 100.0
                PaymentTransactionResult(true, transactionId, transactionAmount, null, notRelevantExtraInfo)
            } else {
                PaymentTransactionResult(false, transactionId, null, "Card Host response does not indicate success: $cardType", notRelevantExtraInfo)
            }
        }
        // A reply without an A100 field is reported as failed, but any transaction id found is
        // still returned.
        if (status == null) {
            return PaymentTransactionResult(false, transactionId, null, "The response does not contain info about the status")
        }
        return PaymentTransactionResult(false, transactionId, null, errors[status])
    }

    /**
     * Reads the body as a sequence of tag (2 bytes), length (1 byte) and value entries; for
     * example A1 00 01 00 yields tag A100 with value 00 and advances 4 bytes.
     */
    private fun parseResponse(resp: ByteArray): Map<ByteArray, ByteArray> {
        val tags = HashMap<ByteArray, ByteArray>()
        var remaining = resp
        while (remaining.isNotEmpty()) {
            // 0x03 marks the end of the data, so the trailing CRC bytes are never read as a tag.
            if (remaining[0] == 0x03.toByte()) {
                break
            }
            // A header shorter than 3 bytes, or a value running past the buffer, stops parsing and
            // keeps the tags read so far.
            if (remaining.size < 3) {
                break
            }
            val tag = remaining.sliceArray(IntRange(0, 1))

            // Masked so that lengths from 128 to 255 are not read as negative.
            val length = remaining[2].toInt() and 0xFF
            val endIndex = length + 3 //length of the current data
            if (endIndex > remaining.size) {
                break
            }

            val value = remaining.sliceArray(3 until endIndex) //slice from start of value to end of value

            // ByteArray keys compare by identity, so a repeated tag is stored as a second entry
            // rather than replacing the first.
            tags.put(tag, value)

            remaining = remaining.sliceArray(IntRange(endIndex, remaining.size - 1))
        }

        val formatedResponse = buildString {
            append("[RESPONSE]")
            append('\n')
            for (tag in tags.keys) {
                append("\t${tag.asString() ?: "NULL"}: ${tags.getValueOfTag(tag).asString() ?: "NULL"}")
                append('\n')
            }
            append("[/RESPONSE]")
            append('\n')
        }
        logger.trace(formatedResponse)
        return tags
    }

    /**
     * Called on the bytes received so far; returns true once a whole frame starting at the first
     * 0x02 is present.
     */
    override fun check(buffer: ByteArray): Boolean {
        Log.d("COMMS", buffer.toHex())
        // next 2 bytes give length of text
        val start = buffer.indexOf(0x02)
        if (start == -1) {
            return false
        }
        if (start + 2 >= buffer.size) {
            return false
        }
        val rawLength = buffer.sliceArray(IntRange(start + 1, start + 2))
        // Unsigned big-endian, so bytes 00 0A give 10; with the 0x02 at index 0, the frame is then
        // complete at 16 bytes.
        val length = BigInteger(1, rawLength).toInt()

        Log.d("COMS", "Length: $length")

        // The frame is complete once it holds 0x02, the two length bytes, the data, 0x03 and the
        // two CRC bytes.
        return start + length + 6 <= buffer.size
    }

    private suspend fun login() {
        sendMessage(byteArrayOf(0x05), MESSAGE_TIMEOUT)
    }

    private suspend fun logout() {
        sendMessage(byteArrayOf(0x04), MESSAGE_TIMEOUT)
    }

    /**
     * tries counts failed attempts, so at most three sends are made: a non-0x06 reply or an
     * IOException triggers a resend, and the third failure throws.
     */
    private suspend fun sendMessage(
        message: ByteArray,
        timeout: Int,
        tries: Int = 0
    ) {
        if (tries >= 3) {
            throw OperationAbortedException()
        }
        try {
            connection.send(message, timeout)
            val reply = connection.receiveByte(timeout)
            return when (reply.toInt()) {
                0x06 -> return
                else -> sendMessage(message.copyOf(), timeout, tries + 1)
            }
        } catch (exception: IOException) {
            // retried below
        }
        sendMessage(message.copyOf(), timeout, tries + 1)
    }

    /**
     * Returns the reply frame after the 0x02 and length bytes, still ending with 0x03 and the CRC,
     * which parseResponse stops before.
     */
    private suspend fun sendCommand(message: ByteArray, validator: BufferValidator, timeout: Int, tries: Int = 0): ByteArray {
        if (tries >= 3) {
            throw OperationAbortedException()
        }
        // Only the first attempt sends the command, and it waits for the 0x06 handshake reply with
        // COMMAND_TIMEOUT.
        if (tries == 0) {
            sendMessage(message.copyOf(), COMMAND_TIMEOUT)
        }

        try {
            val response = connection.receive(validator, timeout)

            // Acknowledges the reply with 0x06 before it is sliced and returned.
            connection.send(0x06, MESSAGE_TIMEOUT)

            val indexOfFrameStart = response.indexOf(0x02)

            return response.slice(IntRange(indexOfFrameStart + 3, response.size - 1)).toByteArray()
        } catch (exception: IOException) {
            // Later attempts only wait again for the reply, without resending the command. They wait
            // only RETRY_TIMEOUT, and at most three attempts are made.
            return sendCommand(message, validator, RETRY_TIMEOUT, tries + 1)
        }
    }

    /**
     * Builds 0x02, a two-byte length, the parameter data, 0x03 and a two-byte CRC; for example,
     * one A100 parameter with one data byte gives 02 00 04 A1 00 01 01 03 followed by the CRC.
     */
    private fun buildCommand(
        vararg params: IngenicoNewlandPOSParameter
    ): ByteArray {
        val buffer: MutableList<Byte> = ArrayList()
        buffer.add(0x02)

        var length = 0
        params.forEach {
            // Each parameter adds its 2 tag bytes and 1 length byte on top of its data length.
            length += it.length + 3
        }

        // Only the low two bytes are kept, in big-endian order, so a total above 65535 loses its
        // high bytes.
        val lengthArr = ByteBuffer.allocate(4).putInt(length).array()

        //APPEND LENGTH BUT IGNORE FIRST 2 BYTES
        buffer.addAll(lengthArr.slice(IntRange(2, 3)))

        val dataBuffer: MutableList<Byte> = ArrayList()
        params.forEach {
            //APPEND DIRECTLY
            dataBuffer.addAll(it.tag.toTypedArray())
            dataBuffer.add(it.length)

            //APPEND VALURE BYTES ONLY
            dataBuffer.addAll(it.data.toTypedArray())
        }

        buffer.addAll(dataBuffer)
        buffer.add(0x03)

        // The CRC covers only the parameter bytes, not the 0x02, the length or the 0x03.
        val crc = calculateCRC(dataBuffer.toByteArray())
        val bytes = ByteBuffer.allocate(4).putInt(crc).array()

        //IGNORE THE LEFTMOST 2 BYTES
        buffer.addAll(bytes.slice(IntRange(2, 3)))

        return buffer.toByteArray()
    }
}
