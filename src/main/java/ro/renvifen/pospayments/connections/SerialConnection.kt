package ro.renvifen.pospayments.connections

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface

import java.io.IOException

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminals
import ro.renvifen.pospayments.terminals.toHex

/**
 * Talks to the terminal over USB bulk endpoints. The terminal name gives the vendor id through
 * PaymentTerminals.
 */
class SerialConnection(
    private val context: Context,
    private val terminal: String,
    private val interfaceIndex: Int,
    private val inputIndex: Int,
    private val outputIndex: Int,
    private val baud: Int,
    logger: PaymentTerminalLogger
) : Connection(logger) {

    private lateinit var connection : UsbDeviceConnection
    private var input: UsbEndpoint? = null
    private var output: UsbEndpoint? = null

    override suspend fun connect(timeout: Int) {
        val vendorId = PaymentTerminals.getVendorId(terminal)
        val deviceList = context.usbManager.deviceList
        // Only the first device with the terminal's vendor id is tried. If permission is refused,
        // this throws instead of trying another device.
        for(entry in deviceList.entries) {
            val device = entry.value
            if(device.vendorId == vendorId) {
                if(context.usbManager.hasPermission(device)) {
                    actualConnect(device)
                    return
                } else {
                    if(context.requestPermission(device, true)) {
                        actualConnect(device)
                        return
                    } else {
                        throw IOException("Access to device ${device.deviceName} denied or device is unplugged")
                    }
                }
            }
        }
        throw IOException("POS Terminal is unplugged")
    }

    private fun actualConnect(device: UsbDevice) {
        if(interfaceIndex > device.interfaceCount-1) {
            throw IOException("Interface does not exist")
        }
        val iface: UsbInterface = device.getInterface(interfaceIndex)
        input = null
        output = null
        // input takes any IN endpoint, while output takes only the OUT endpoint at outputIndex.
        // The device opens as soon as both are set.
        for (i in 0 until iface.endpointCount) {
            val ep = iface.getEndpoint(i)
            if (ep.direction == UsbConstants.USB_DIR_IN) {
                input = ep
            } else if (ep.direction == UsbConstants.USB_DIR_OUT
                && i == outputIndex
            ) {
                output = ep
            }
            if (input != null && output != null) {
                connection = context.usbManager.openDevice(device)
                // Passing true forces the kernel driver off the interface so that bulk transfers
                // reach it.
                connection.claimInterface(iface, true)
                val parameters = getParameters()
                // Sends the line coding below, with a 5000 ms limit, before any data moves.
                connection.controlTransfer(0x21, 32, 0, 0, parameters, parameters.size, 5000)
                return
            }
        }
        throw IOException("Could not find in and out endpoints on device")
    }

    // Line coding: 115200 baud (little-endian), then stop bits, parity, data bits
    private fun getParameters(): ByteArray {
        return byteArrayOf(
            0,
            0xC2.toByte(),
            1,
            0,
            1,
            0,
            8
        )
    }

    override suspend fun disconnect(timeout: Int) {
    }

    override suspend fun send(buffer: Byte, timeout: Int) {
        logger.io("SEND $buffer")
        if (connection.bulkTransfer(output, byteArrayOf(buffer), 1, timeout) < 0) throw IOException("Could not send data to device")
    }

    override suspend fun send(buffer: ByteArray, timeout: Int) {
        logger.io("SEND " + buffer.toHex())
        if (connection.bulkTransfer(output, buffer, buffer.size, timeout) < 0) throw IOException("Could not send data to device")
    }

    @Throws(IOException::class)
    override suspend fun receive(checker: BufferValidator, timeout: Int): ByteArray {
        // Each read appends at the bytesRead offset, so the checker sees every byte so far, up to
        // 1024. If reads return 3 bytes and then 5, the checker gets 3 bytes and then 8.
        val buffer = ByteArray(1024)
        var bytesRead = 0
        val receiver: () -> ByteArray? = {
            bytesRead += maxOf(0, connection.bulkTransfer(input, buffer, bytesRead, buffer.size - bytesRead, timeout))
            val buff = buffer.slice(0 until bytesRead).toByteArray()
            logger.io("RECEIVE ${buff.toHex()}")
            if(checker.check(buff)) {
                buff
            } else {
                null
            }
        }
        var result: ByteArray? = null
        try {
            withTimeout(timeout.toLong()) {
                while (true) {
                    result = receiver()
                    if(result != null) {
                        return@withTimeout
                    }
                    // Waits 300 ms between polls, while withTimeout still caps the whole loop.
                    delay(300)
                }
            }
        } catch(ex: TimeoutCancellationException) {
        }
        // After a timeout, result is still null here and the method throws IOException.
        result?.let {
            return it
        }
        throw IOException("Could not read from device after ${timeout}ms")
    }

    override suspend fun receiveByte(timeout: Int): Byte {
        val buffer = ByteArray(1)
        connection.bulkTransfer(input, buffer, 1, timeout)
        logger.io("RECEIVE " + buffer.toHex())
        return buffer[0]
    }

    override suspend fun clearBuffer() {
        try {
            // This checker never accepts, so receive always runs to its timeout and throws. The
            // catch below absorbs that exception.
            val checker = object : BufferValidator {
                override fun check(buffer: ByteArray): Boolean = false
            }

            // Reads and discards whatever arrives within 2 seconds
            receive(checker = checker, 2000)
        } catch(ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Blocks the calling thread until disconnect returns.
     */
    override fun close() = runBlocking {
        disconnect(700)
    }
}
