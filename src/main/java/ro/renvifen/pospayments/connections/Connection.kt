/*
 * Defines the transport contract: suspend connect and disconnect, sends of one byte or an array,
 * and reads of one byte or of a buffer that a BufferValidator accepts. Every subclass gets the
 * shared logger, and close comes from Closeable.
 */
package ro.renvifen.pospayments.connections

import java.io.Closeable
import java.io.IOException

import ro.renvifen.pospayments.logging.PaymentTerminalLogger

abstract class Connection(
    protected val logger: PaymentTerminalLogger
) : Closeable {

    abstract suspend fun connect(timeout: Int)

    abstract suspend fun disconnect(timeout: Int)

    abstract suspend fun send(buffer: Byte, timeout: Int)

    abstract suspend fun send(buffer: ByteArray, timeout: Int)

    @Throws(IOException::class)
    abstract suspend fun receive(checker: BufferValidator, timeout: Int): ByteArray

    abstract suspend fun receiveByte(timeout: Int): Byte

    /**
     * Protected, so only subclasses can discard pending input.
     */
    protected abstract suspend fun clearBuffer()
}
