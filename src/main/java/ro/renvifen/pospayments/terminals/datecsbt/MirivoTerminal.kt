/*
 * Runs a payment through a request sent from the hosting activity and, when enabled, prints the
 * seller and client receipt texts on the fiscal printer as non-fiscal documents. execute awaits
 * the payment result and returns it even if printing fails, because print errors are only logged.
 * Any exception from the payment request is turned into a failed result. Each print opens its own
 * device socket, detects the printer model, clears any receipt left open, prints line by line and
 * closes the socket.
 */
package ro.renvifen.pospayments.terminals.datecsbt

import androidx.appcompat.app.AppCompatActivity
import com.android.fiscal.FiscalManager
import com.android.fiscal.FiscalSocket
import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector
import com.mirivo.fiscalprinter.SDK.model.rou.FMP_P6X_ROU
import java.io.IOException
import kotlinx.coroutines.delay
import ro.renvifen.pospayments.connections.Connection
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal

class MirivoTerminal(
    printReceipt: Boolean,
    connection: Connection,
    logger: PaymentTerminalLogger,
    val context: AppCompatActivity,
    appPackageName: String
) : PaymentTerminal(printReceipt, connection, logger, appPackageName) {
    private val eventName = "com.mirivo.datecspaysdk.TRANSACTION_RESULT"

    override suspend fun init() {

    }

    override suspend fun getInformation(): String {
        return ""
    }

    override suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult {
        try {
            // On success, the result of this request is what execute returns, whether or not
            // printing happens.
            val ptr= context.sendPaymentRequestForActivity(transaction.ammount)

            // An empty seller receipt skips printing entirely, while the client receipt is printed
            // whenever the seller one is not empty.
            if (printReceipt && ptr.receiptSeller.length > 0){
                try {
                    printReceipt(ptr.receiptSeller)
                    // The client copy starts two seconds after the seller copy has been printed.
                    delay(2000)
                    printReceipt(ptr.receiptClient)
                } catch (ex: Exception){
                    // Catching here keeps a completed payment from being reported as failed when
                    // only printing went wrong.
                    logger.io("Eroare la tiparirea chitantei: ${ex.message}")
                }
            }

            return ptr
        } catch (ex: Exception) {
            // Failed result with "-" and an amount of 0.0, carrying the exception message, which
            // may be null.
            return  PaymentTransactionResult(
                false,
                "-",
                0.0,
                ex.message
            )
        }
    }

    private fun printReceipt(receipt: String){
        val fpManager: FiscalManager = FiscalManager.getInstance(context)
        var openFiscalDevice: FiscalSocket? = null
        // A status of 0 makes the printer module turn on before the device is opened.
        if (fpManager.status == 0) {
            fpManager.turnOn()
        }
        try {
            openFiscalDevice = fpManager.openDevice()
            if (openFiscalDevice == null) {
                // A second attempt is made once before giving up with an IOException, which
                // execute logs.
                openFiscalDevice = fpManager.openDevice()
            }
            if (openFiscalDevice == null) {
                throw IOException("Eroarea la conexiunea la modulul de printare")
            }
            val modelDetector = FDModelDetector(openFiscalDevice.inputStream, openFiscalDevice.outputStream)
            val connectedModel = modelDetector.detectConnectedModel()
            logger.io("BC50 - Model: " + connectedModel)
            // The detected transport is registered as the connected model before any receipt
            // command runs.
            MirivoFiscalDevice.setConnectedModel(FMP_P6X_ROU(modelDetector.transportProtocol as AbstractTransportProtocol))
            val fiscalReceipt = cmdReceipt()
            MirivoFiscalDevice(256)
            // Any fiscal receipt still open is cancelled and any non-fiscal one closed, so
            // NonFiscalOpen starts from no open document.
            if (fiscalReceipt.checkFiscalReceipt()) {
                logger.io("Tiparire chitanta: Bonfiscal deschis. Anulez")
                fiscalReceipt.FiscalCancel()
            }
            if (fiscalReceipt.checkNonFiscalReceipt()) {
                logger.io("Tiparire chitantata: Bon nefiscal deschis NonFiscalClose()")
                fiscalReceipt.NonFiscalClose(false)
            }
            fiscalReceipt.NonFiscalOpen()
            // Each newline starts a new printed line: "A\nB" prints two lines, and a trailing
            // newline adds an empty last line.
            for (line in receipt.split("\n").toTypedArray()) {
                fiscalReceipt.PrintNonFiscalText(line, '0', '0', '0', '0', '0', '0')
            }
            fiscalReceipt.NonFiscalClose(true)
        } finally {
            // Streams and the socket are closed even when printing throws, so the next print can
            // open the device again.
            if (openFiscalDevice != null) {
                openFiscalDevice.inputStream?.close()
                openFiscalDevice.outputStream?.close()
                openFiscalDevice.close()
            }
        }
    }

    override suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult {
        return  PaymentTransactionResult(
            false,
            "-",
            0.0,
            "Not implemented"
        )
    }

    override fun close() {

    }
}
