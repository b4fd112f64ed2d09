/*
 * Exposes a USB bulk-in endpoint as an InputStream; every read overload ends in one bulkTransfer
 * on the shared connection with a 1000 ms timeout.
 */
package ro.renvifen.lemonpos.fiscal.connections.usb

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import java.io.InputStream
import java.io.OutputStream

class UsbInputStreamAdapter(val con: UsbDeviceConnection, val input: UsbEndpoint) : InputStream() {
    override fun close() {
        super.close()
    }

    override fun read(): Int {
        val buf = ByteArray(1)
        if (read(buf, 0, 1) < 1) return -1
        // Masking turns the signed byte into 0..255, so byte -1 returns 255 rather than the
        // end-of-stream value.
        return buf[0].toInt() and 0xFF
    }

    override fun read(b: ByteArray?): Int {
        return read(b,0,b?.size ?: 1)
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        return con.bulkTransfer(input, b, off, len, 1000)
    }

    override fun readAllBytes(): ByteArray {
        val buf = ByteArray(0x40000)
        // Returns only what one transfer delivers; a negative transfer result makes an empty range
        // and so an empty array.
        return buf.sliceArray(0 until read(buf))
    }

    override fun transferTo(out: OutputStream): Long {
        return super.transferTo(out)
    }
}
