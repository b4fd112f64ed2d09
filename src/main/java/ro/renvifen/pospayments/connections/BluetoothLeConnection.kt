/*
 * Opens a Bluetooth link to the device at the given address and exposes it through Connection's
 * suspend interface. connect gets the remote device from the default adapter, stops discovery and
 * waits up to about five seconds for bonding. It then creates a BluetoothLeConnector and connects
 * it. disconnect closes that connector, so connect must run first.
 */
package ro.renvifen.pospayments.connections

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context

import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class BluetoothLeConnection(
    val context: Context,
    val address: String,
    logger: PaymentTerminalLogger
) : Connection(logger) {

    /**
     * Assigned only in connect, so calling disconnect before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connector: BluetoothLeConnector

    @SuppressLint("MissingPermission")
    override suspend fun connect(timeout: Int) {
         val adapter = BluetoothAdapter.getDefaultAdapter()
         val device = adapter.getRemoteDevice(address)

         // Android's Bluetooth guidance advises stopping discovery before connecting, because
         // discovery slows connection attempts.
         adapter.cancelDiscovery()

        // Wait until bonded or timeout (5 seconds)
        var retries = 0
        // At most five one-second polls. The loop stops early once the device is bonded, and the
        // connector is still created if bonding never finishes.
        while (retries < 5 && device.bondState != BluetoothDevice.BOND_BONDED) {
            retries++
            Thread.sleep(1000)
        }

        connector = BluetoothLeConnector(context, device)
        connector.connect()
    }

    override suspend fun disconnect(timeout: Int) {
        connector.close()
    }

    override suspend fun send(buffer: Byte, timeout: Int) {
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
