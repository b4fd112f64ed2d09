/*
 * Detects which fiscal printer model is attached, registers the matching SDK model, and then
 * prints text into a non-fiscal receipt kept open on the device. initPrinter reads the model name
 * over the connection's streams and makes the chosen model the connected device. It then clears
 * any receipt left open and opens a fresh non-fiscal one. printLine, feedLine and the
 * code-printing calls write into that receipt, and cutPaper closes it. So initPrinter must run
 * before the other calls, and each document ends with cutPaper, in the same order testPrinter
 * uses.
 */
package ro.renvifen.lemonpos.printers

import android.graphics.Bitmap

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol
import com.mirivo.fiscalprinter.SDK.FiscalDevice
import com.mirivo.fiscalprinter.SDK.FiscalException
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt
import com.mirivo.fiscalprinter.SDK.model.rou.DP05_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP150MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP150_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP25MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP25_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP35_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector
import com.mirivo.fiscalprinter.SDK.model.rou.FMP350_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.FMP_P6X_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP500_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP50MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP50_ROU

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

import kotlinx.coroutines.delay

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.Logger

/**
 * Prints plain text on a Mirivo fiscal device as a non-fiscal receipt. A null connection fails
 * here with a NullPointerException.
 */
class BC50Printer(connection: Connection?, timeout: Int) : BasePrinter(connection!!,timeout) {
    /**
     * Set only in initPrinter, so printQRCode or printBarcode called before initPrinter fails with
     * UninitializedPropertyAccessException.
     */
    private lateinit var device: FiscalDevice
    /**
     * One command object is created with the printer and reused for every open, print, feed and
     * close call.
     */
    private val receiptCmd = cmdReceipt()
    @Throws(IOException::class)
    override suspend fun testPrinter() {
        // Opens a receipt, prints one line and closes it, so a successful run exercises detection
        // and the full receipt cycle.
        initPrinter()
        printLine("Test imprimanta")
        cutPaper()
    }

    @Throws(IOException::class, FiscalException::class)
    override suspend fun initPrinter() {
        // Either stream being null throws a NullPointerException before model detection starts.
        val inputStream: InputStream = connection.getInputStream()!!
        val outputStream: OutputStream = connection.getOutputStream()!!

        val detector = FDModelDetector(inputStream, outputStream)


        // info is the model name string that the when below matches exactly, including case and
        // hyphens.
        val info = detector.detectConnectedModel()

        // A null or unlisted model name fails here, before any command is sent.
        run {
            when (info) {
                "WP-50MX" -> MirivoFiscalDevice.setConnectedModel(
                    WP50MX_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "DP-25MX" -> MirivoFiscalDevice.setConnectedModel(
                    DP25MX_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )

                "WP-500" -> MirivoFiscalDevice.setConnectedModel(
                    WP500_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )

                // BC-50 models are driven through the FMP_P6X protocol
                "FMP_P6X_ROU", "BC-50", "BC-50MX" -> MirivoFiscalDevice.setConnectedModel(
                    FMP_P6X_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )

                "FMP-350" -> MirivoFiscalDevice.setConnectedModel(
                    FMP350_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "DP-05" -> MirivoFiscalDevice.setConnectedModel(
                    DP05_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "DP-25" -> MirivoFiscalDevice.setConnectedModel(
                    DP25_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "DP-35" -> MirivoFiscalDevice.setConnectedModel(
                    DP35_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "WP-50" -> MirivoFiscalDevice.setConnectedModel(
                    WP50_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )

                "DP-150MX" -> MirivoFiscalDevice.setConnectedModel(
                    DP150MX_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                "DP-150" -> MirivoFiscalDevice.setConnectedModel(
                    DP150_ROU(
                        detector.transportProtocol as AbstractTransportProtocol?
                    )
                )
                else -> throw IOException("Model imprimanta necunoscut: $info")
            }
        }

        // Reads back the model object registered just above, for the code-printing commands.
        device = MirivoFiscalDevice.getConnectedModel()
        // A receipt still open on the device is cancelled if fiscal or closed if non-fiscal, so
        // NonFiscalOpen starts with no receipt open.
        if(receiptCmd.checkFiscalReceipt())
            receiptCmd.FiscalCancel()

        if (receiptCmd.checkNonFiscalReceipt())
            // Passes true here, while cutPaper passes false when it closes a document.
            receiptCmd.NonFiscalClose(true)

        receiptCmd.NonFiscalOpen()
    }

    @Throws(IOException::class)
    override suspend fun printLine(line: String) {
        // Logs the text as received, before trimming.
        MyApplication.logger.write("SEND",line, Logger.Levels.DeviceCommunication)


        // A blank line trims to empty, so the loop prints nothing and only the delay runs.
        var line = line.trim()

        with(line) {
            // A zero or negative setting falls back to 42 characters per printed line.
            val maxLen = Config.getSettingsInt("PRINTER_CHARACTER_LIMIT").takeIf { it > 0 } ?: 42

            // Print the line in chunks of at most maxLen characters
            while (line.length > 0) {
                receiptCmd.PrintNonFiscalText(line.substring(0, maxLen.coerceAtMost(line.length)),'0', '0', '0', '0', '1', '0')
                // With maxLen 42, a 100-character line prints as 42, 42 and 16 characters. A line
                // exactly 42 long leaves an empty remainder from substring(42), which also ends
                // the loop.
                line = if (line.length < maxLen) {
                    ""
                } else {
                    line.substring(maxLen)
                }
            }
        }

        // Pauses 100 ms after each line before the next command is sent.
        delay(100L)
    }

    /**
     * The device prints text only through the SDK's non-fiscal commands; documents must use text
     * mode (BON_COMANDA_TEXT).
     */
    @Throws(Exception::class)
    override suspend fun printImage(image: Bitmap) {
        throw UnsupportedOperationException("Imprimanta BC50 tipareste doar text (BON_COMANDA_TEXT)")
    }

    // Command 84 prints a code inside the open receipt: type 4 is a QR code, type 3 a Code128 barcode.
    @Throws(IOException::class, InterruptedException::class, ClassNotFoundException::class)
    override suspend fun printQRCode(data: String) {
        // Uses device, so it needs a prior initPrinter and prints inside the receipt it opened.
        device.command84Variant0Version3(data)
    }

    override suspend fun printBarcode(data: String) {
        device.command84Variant0Version2(data)
    }

    @Throws(IOException::class)
    override suspend fun cutPaper() {
        // Waits 300 ms after the last command before closing the receipt.
        delay(300L)
        receiptCmd.NonFiscalClose(false)
    }

    @Throws(IOException::class)
    override suspend fun feedLine() {
        delay(100L)
        // Advances the paper by one line inside the open receipt.
        receiptCmd.PaperFeed(1)
    }


}
