/*
 * Connects to a USB device through Android's USB host API and moves raw bytes over its bulk
 * endpoints. connect picks a device whose vendor id matches a name found in the address, or the
 * only attached device. It asks for permission when needed and hands the device to actualConnect.
 * actualConnect picks a data interface and its IN and OUT endpoints, opens and claims the
 * interface, wraps the endpoints in stream adapters and sends a line-coding request. Every send
 * and receive method uses the connection with a non-null assertion, so connect must have succeeded
 * first, and close releases the interface before closing the connection.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import org.apache.commons.codec.binary.Hex
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.fiscal.connections.usb.UsbInputStreamAdapter
import ro.renvifen.lemonpos.fiscal.connections.usb.UsbOutputStreamAdapter
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.pospayments.connections.usbManager
import ro.renvifen.pospayments.connections.requestPermission
import ro.renvifen.pospayments.connections.unregisterForUsbPermissions

class UsbConnection(address: String, context: Context) : Connection(address, context) {
    /**
     * Opened device handle, set in actualConnect and shared by all transfer methods.
     */
    private var connection: UsbDeviceConnection? = null
    /**
     * Claimed interface, non-null only after a claim; close uses it to decide whether to release.
     */
    private var intf: UsbInterface? = null
    /**
     * Bulk endpoints chosen in actualConnect, input for reads and output for writes.
     */
    private var input: UsbEndpoint? = null
    private var output: UsbEndpoint? = null
    var _input: InputStream? = null
    var _output: OutputStream? = null
    var skipConnect = false
    private var usbManager: UsbManager? = null
    val usbDevice: UsbDevice? = null

    companion object {
        private const val ACTION_USB_PERMISSION = "ro.renvifen.lemonpos.USB_PERMISSION"
    }

    /**
     * Returns -1 when no known name is in the address. USB vendor ids are unsigned 16-bit values,
     * so -1 never matches and only the single-device rule in connect can then select a device.
     */
    private fun getVendorId(): Int{
        // Names are tested in this order and the first substring found wins. For example, an
        // address containing both "REGO" and "MIRIVO" gets 65520.
        return if (this.address.contains("ACTIVA")) {
            1155
        } else if (this.address.contains("MIRIVO")) {
            65520
        } else if (this.address.contains("REGO")) {
            1155
        } else if (this.address.contains("POSIFLEX")) {
            3386
        } else if (this.address.contains("CUSTOM")) {
            3540
        } else -1
    }

    /**
     * Builds the 7-byte payload of the CDC SET_LINE_CODING request: a 32-bit rate stored
     * little-endian in the first four bytes, then one byte each for stop bits, parity and data
     * bits.
     */
    private fun getParameters(): ByteArray {
        val parameters = ByteArray(7)
        //Baud rate
        parameters[0] = 0x00
        parameters[1] = 0xc2.toByte()
        parameters[2] = 0x01
        parameters[3] = 0x00
        //Stop bits
        parameters[4] = 0x01
        //Parity (None)
        parameters[5] = 0x00
        //Data bits (8)
        parameters[6] = 0x08
        return parameters
    }

    override suspend fun connect(skipConnection: Boolean) {
        val manager = this.context.usbManager
        val devices = manager.deviceList
        devices.forEach { device ->
            val value = device.value
            // With exactly one attached device, that device is taken whatever its vendor id. Only
            // the first matching device in the map's iteration order is used. If none matches, the
            // method returns without opening anything and without throwing.
            if (value.vendorId == getVendorId() || devices.size == 1) {
                if (!context.usbManager.hasPermission(value)) {
                    val permission = this.context.requestPermission(value, true)
                    if (permission)
                        this.actualConnect(value)
                    else throw IOException("Access to device ${value.deviceName} denied or device is unplugged")
                } else {
                    this.actualConnect(value)
                }
                return
            }
        }
    }

    private fun actualConnect(device: UsbDevice) {
        val interfacesCount = device.interfaceCount
        // Falls back to the last interface when no CDC data interface is found
        var intf: UsbInterface? = null
        // With zero interfaces, intf stays null and the non-null assertion below throws.
        for (i in 0 until interfacesCount) {
            intf = device.getInterface(i)
            if (intf.interfaceClass == UsbConstants.USB_CLASS_CDC_DATA || intf.interfaceClass == UsbConstants.USB_CLASS_CDC_DATA) {
                break
            }
        }
        // Cleared so that endpoints from an earlier connect cannot satisfy the check below.
        input = null
        output = null
        val dataInterface = intf!!
        for (j in 0 until dataInterface.endpointCount) {
            val ep = dataInterface.getEndpoint(j)
            if (ep.direction == UsbConstants.USB_DIR_IN) {
                input = ep
            } else if (ep.direction == UsbConstants.USB_DIR_OUT) {
                output = ep
            }
            // The device is opened as soon as both directions have been seen. If the interface
            // runs out of endpoints without both, the IOException below is thrown.
            if (input != null && output != null) {
                connection = this.context.usbManager.openDevice(device)
                // The force flag lets Android detach any kernel driver already bound to the
                // interface.
                connection!!.claimInterface(dataInterface, true)
                this.intf = dataInterface
                this._input = UsbInputStreamAdapter(connection!!, input!!)
                this._output = UsbOutputStreamAdapter(connection!!, output!!)
                val parameters = getParameters()
                // Request type 0x21 is a class-specific, host-to-device request addressed to an
                // interface, as CDC line-coding requests use.
                connection!!.controlTransfer(
                    0x21,      //request type
                    0x20,                       //SET_LINE_CODING
                    0,                          //value
                    0,                          //index
                    parameters,                 //params
                    parameters.size,           //length
                    5000                        //timeout
                )
                return
            }
        }
        throw IOException("Could not find in and out endpoints on device")
    }

    override fun close() {
        // intf is set only after the claim in actualConnect, so a connection that never got that
        // far is only closed, not released.
        if (intf != null) {
            this.connection!!.releaseInterface(this.intf)
            this.intf = null
        }
        this.connection?.close()
        this.context.unregisterForUsbPermissions()
    }

    override fun send(content: String, timeout: Int) {
        // bulkTransfer returns the number of bytes written or a negative value on failure, and
        // only the negative case raises an IOException.
        val sent = this.connection!!.bulkTransfer(
            this.output, content.toByteArray(StandardCharsets.UTF_8),
            content.toByteArray(StandardCharsets.UTF_8).size, timeout
        )
        if (sent < 0) throw IOException("Could not send data to device")
    }

    override fun send(endpoint: String, content: String, timeout: Int) {
    }

    override fun send(buffer: ByteArray, timeout: Int) {
        val data: ByteArray = buffer
        val send = data
        MyApplication.logger.write("STATUS", "SENDING: ${String(Hex.encodeHex(send))}", Logger.Levels.DeviceCommunication)
        val sent = this.connection!!.bulkTransfer(this.output, send, send.size, timeout)
        if (sent < 0) throw IOException("Could not send data to device")
    }

    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int) {
        // Copies size bytes starting at index, so index 2 and size 3 sends buffer[2..4]. A range
        // past the end makes copyOfRange throw.
        val b = buffer.copyOfRange(index, index + size)
        val sent = this.connection!!.bulkTransfer(this.output, b, size, timeout)
        if (sent < 0) throw IOException("Could not send data to device")
    }

    override fun receiveByte(timeout: Int): Byte {
        val buffer = ByteArray(1)
        // If nothing arrives before the timeout, the value returned is the 0 the new array starts
        // with.
        this.connection!!.bulkTransfer(this.input, buffer, buffer.size, timeout)
        return buffer[0]
    }

    override fun receive(timeout: Int): String? {
        return null
    }

    override fun receive(comparable: Comparable<in ArrayList<Byte>>, timeout: Int): ByteArray {
        val buffer = ByteArray(1024)
        // Reads at most 1024 bytes in one transfer and waits eight times the given timeout; for
        // example, 500 becomes 4000 ms.
        val bytesRead = this.connection!!.bulkTransfer(this.input, buffer, buffer.size, timeout * 8)
        // Only -1 is tested, but any negative count also yields an empty array, because 0 until a
        // negative number is an empty range.
        val responseByteArray = if (bytesRead == -1) ByteArray(0) else buffer.slice((0 until bytesRead)).toByteArray()
        MyApplication.logger.write("STATUS", "RECEIVED: ${String(Hex.encodeHex(responseByteArray))}", Logger.Levels.DeviceCommunication)
        return responseByteArray
    }

    /**
     * Returns the adapter built in actualConnect, or null before a successful connect.
     */
    override fun getInputStream(): InputStream? {
        return _input
    }

    override fun getOutputStream(): OutputStream? {
        return _output
    }
}
