/*
 * Exposes a USB bulk-out endpoint as an OutputStream; single bytes and whole arrays are routed
 * into write(b, off, len), which sends them in one bulkTransfer.
 */
package ro.renvifen.lemonpos.fiscal.connections.usb

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import java.io.IOException
import java.io.OutputStream

class UsbOutputStreamAdapter(val con: UsbDeviceConnection, val output: UsbEndpoint) : OutputStream() {
    override fun write(value: Int) {
        write(byteArrayOf(value.toByte()), 0,1)
    }

    override fun write(b: ByteArray?) {
        write(b, 0, b?.size ?: 1)
    }

    override fun write(b: ByteArray?, off: Int, len: Int) {
        // Waits up to 1000 ms, like the input adapter.
        val sent = con.bulkTransfer(output, b, off, len, 1000)
        // A negative result and a short send both fail here, e.g. 3 of 8 bytes raises IOException
        // without retrying the rest.
        if (sent < len) {
            throw IOException("Bulk transfer sent $sent of $len bytes")
        }
    }

    override fun close() {
        super.close()
    }

    override fun flush() {
        super.flush()
    }
}
