/*
 * Subclasses Connection and overrides each of its abstract members plus close from Closeable. It
 * passes the logger straight to the base constructor.
 */
package ro.renvifen.pospayments.connections

import android.hardware.usb.UsbEndpoint

import ro.renvifen.pospayments.logging.PaymentTerminalLogger

/**
 * Takes only a logger, so unlike BluetoothLeConnection it needs no Context or device address to
 * build.
 */
class EmptyConneciton(logger: PaymentTerminalLogger) : Connection(logger) {
    private var input: UsbEndpoint? = null

    override suspend fun connect(timeout: Int) {
        TODO("Not yet implemented")
    }

    override suspend fun disconnect(timeout: Int) {
        TODO("Not yet implemented")
    }

    override suspend fun send(buffer: Byte, timeout: Int) {
        TODO("Not yet implemented")
    }

    override suspend fun send(buffer: ByteArray, timeout: Int) {
        TODO("Not yet implemented")
    }

    override suspend fun receive(checker: BufferValidator, timeout: Int): ByteArray {
        TODO("Not yet implemented")
    }

    override suspend fun receiveByte(timeout: Int): Byte {
        TODO("Not yet implemented")
    }

    override suspend fun clearBuffer() {
        TODO("Not yet implemented")
    }

    override fun close() {
        TODO("Not yet implemented")
    }
}
