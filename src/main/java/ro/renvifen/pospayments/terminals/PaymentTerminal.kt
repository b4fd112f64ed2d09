/*
 * Abstract base that each terminal type extends: it holds the receipt flag, connection, logger and
 * package name for subclasses, and declares suspend operations for setup, checking and executing a
 * transaction, and reading terminal information. Being Closeable, a terminal can be wrapped in use
 * {} by callers.
 */
package ro.renvifen.pospayments.terminals

import java.io.Closeable

import ro.renvifen.pospayments.connections.Connection
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

abstract class PaymentTerminal(
    protected val printReceipt: Boolean,
    protected val connection: Connection,
    protected val logger: PaymentTerminalLogger,
    protected val appPackageName: String,
) : Closeable {

    abstract suspend fun init()
    abstract suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult
    abstract suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult
    abstract suspend fun getInformation(): String
    /**
     * Standard ASCII control codes, kept as Bytes so they compare directly with raw bytes.
     */
    companion object {
        const val STX = 0x02.toByte()
        const val ETX = 0x03.toByte()
        const val EOT = 0x04.toByte()
        const val ENQ = 0x05.toByte()
        const val ACK = 0x06.toByte()
        const val NAK = 0x15.toByte()
    }
}
