/*
 * Drives an ESC/POS receipt printer over a Connection: each method builds a command as a byte
 * array and hands it to send, which writes it with the timeout the printer was created with.
 * testPrinter shows the order a print run uses: initPrinter resets the printer first, then lines
 * or other content follow, line feeds push the content out, and cutPaper comes last. Images are
 * turned into rows of one bit per pixel before sending. The QR code is set up through several GS (
 * k commands, and the data must be stored before the print command.
 */
package ro.renvifen.lemonpos.printers

import android.graphics.Bitmap
import android.graphics.Color

import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlinx.coroutines.delay

import org.apache.commons.lang3.StringUtils

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.Logger

/**
 * Receipt printer speaking ESC/POS (PRINTER type 0). Text is sent without diacritics, since the
 * default code page has no Romanian letters; images go as GS v 0 raster slices of at most
 * PRINTER_BITMAP_HEIGHT rows, PRINTER_SLEEP_BETWEEN_BITMAPS ms apart.
 */
class EscPosPrinter(connection: Connection, timeout: Int) : BasePrinter(connection, timeout) {

    private fun send(bytes: ByteArray) {
        connection.send(bytes, timeout)
    }

    @Throws(IOException::class)
    override suspend fun testPrinter() {
        initPrinter()
        printLine("Test printer")
        // The range 0..3 is inclusive, so four line feeds come before the cut.
        for (i in 0..3) feedLine()
        cutPaper()
    }

    @Throws(Exception::class)
    override suspend fun initPrinter() {
        // ESC @: reset print mode and buffer
        send(byteArrayOf(ESC, 0x40))
    }

    @Throws(Exception::class)
    override suspend fun printLine(line: String) {
        MyApplication.logger.write("SEND", line, Logger.Levels.DeviceCommunication)
        // Trailing line feeds are removed so that exactly one is sent, and a line never adds blank
        // rows; any character still outside ASCII after stripAccents is encoded by US_ASCII as
        // '?'.
        val text = StringUtils.stripAccents(line).trimEnd('\n')
        send((text + "\n").toByteArray(Charsets.US_ASCII))
    }

    @Throws(Exception::class)
    override suspend fun printImage(image: Bitmap) {
        // A setting of zero or below falls back to 512 rows per slice.
        val sliceHeight = Config.getSettingsInt("PRINTER_BITMAP_HEIGHT").takeIf { it > 0 } ?: 512
        val pause = Config.getSettingsInt("PRINTER_SLEEP_BETWEEN_BITMAPS").toLong()
        val width = image.width
        // Rounds up to whole bytes: a width of 384 gives 48, and a width of 380 also gives 48,
        // with the last four bits left 0 (white).
        val bytesPerRow = (width + 7) / 8
        val row = IntArray(width)

        var top = 0
        while (top < image.height) {
            // The last slice takes what is left: a height of 1000 with 512-row slices sends 512
            // rows and then 488.
            val h = minOf(sliceHeight, image.height - top)
            val out = ByteArrayOutputStream()
            // GS v 0 m xL xH yL yH: raster bit image, normal size
            out.write(byteArrayOf(GS, 0x76, 0x30, 0,
                (bytesPerRow and 0xFF).toByte(), (bytesPerRow shr 8 and 0xFF).toByte(),
                (h and 0xFF).toByte(), (h shr 8 and 0xFF).toByte()))
            for (y in top until top + h) {
                image.getPixels(row, 0, width, 0, y, width, 1)
                val bits = ByteArray(bytesPerRow)
                for (x in 0 until width) {
                    if (isDark(row[x])) {
                        // Pixel x sets bit 7 - x%8 of byte x/8, most significant bit first; for
                        // example, x = 10 sets 0x20 in byte 1.
                        bits[x / 8] = (bits[x / 8].toInt() or (0x80 ushr (x % 8))).toByte()
                    }
                }
                out.write(bits)
            }
            send(out.toByteArray())
            top += h
            // The pause comes only between slices, never after the last one.
            if (top < image.height && pause > 0) delay(pause)
        }
    }

    private fun isDark(pixel: Int): Boolean {
        // Pixels that are mostly transparent print as white.
        if (Color.alpha(pixel) < 128) return false
        // Weighted luminance from 0 to 255: pure red (255,0,0) gives 76 and prints dark, while
        // pure green gives 149 and stays white.
        val lum = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000
        return lum < 128
    }

    @Throws(IOException::class, InterruptedException::class, ClassNotFoundException::class)
    override suspend fun printQRCode(data: String) {
        val bytes = data.toByteArray(Charsets.UTF_8)
        // The stored length counts the three bytes 0x31 0x50 0x30 that come before the data, for
        // example 20 data bytes give 23, sent low byte first.
        val len = bytes.size + 3
        // GS ( k: model 2, module size 6, error correction M, store, print
        send(byteArrayOf(GS, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x32, 0))
        send(byteArrayOf(GS, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6))
        send(byteArrayOf(GS, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x31))
        send(byteArrayOf(GS, 0x28, 0x6B, (len and 0xFF).toByte(), (len shr 8 and 0xFF).toByte(), 0x31, 0x50, 0x30) + bytes)
        send(byteArrayOf(GS, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30))
        send(byteArrayOf(LF))
    }

    @Throws(IOException::class)
    override suspend fun printBarcode(data: String) {
        // CODE128 with code set B: "{B" prefix, text under the bars, height 80 dots, width 2
        val bytes = ("{B" + StringUtils.stripAccents(data)).toByteArray(Charsets.US_ASCII)
        send(byteArrayOf(GS, 0x48, 2))
        send(byteArrayOf(GS, 0x68, 80))
        send(byteArrayOf(GS, 0x77, 2))
        // m = 73 selects CODE128, and the length byte counts the two "{B" bytes along with the
        // text.
        send(byteArrayOf(GS, 0x6B, 73, bytes.size.toByte()) + bytes)
        send(byteArrayOf(LF))
    }

    @Throws(IOException::class)
    override suspend fun cutPaper() {
        // GS V 66 0: feed to the cutter and partial cut
        send(byteArrayOf(GS, 0x56, 66, 0))
    }

    @Throws(IOException::class)
    override suspend fun feedLine() {
        send(byteArrayOf(LF))
    }

    companion object {
        const val ESC: Byte = 0x1B
        const val GS: Byte = 0x1D
        const val LF: Byte = 0x0A
    }
}
