/*
 * Runs a payment through the hosting activity's Bluetooth payment request and, when receipts are
 * enabled, prints the seller and client receipts on the fiscal printer module. execute gets a
 * PaymentTransactionResult from context.sendPaymentRequestForActivityBt, then calls printReceipt
 * twice with a pause between the calls. Each printReceipt call opens its own FiscalSocket, detects
 * the printer model, clears any open receipt, prints the text in chunks of at most 32 characters
 * and closes the socket in finally. init, getInformation, close and checkTransaction do no device
 * work.
 */
package ro.renvifen.pospayments.terminals.datecsbt

import androidx.appcompat.app.AppCompatActivity

import com.android.fiscal.FiscalManager
import com.android.fiscal.FiscalSocket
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

class MirivoBtTerminal(
    printReceipt: Boolean,

    connection: Connection,
    logger: PaymentTerminalLogger,
    val context: AppCompatActivity,
    appPackageName: String
) :
    PaymentTerminal(printReceipt, connection, logger, appPackageName) {


    override suspend fun init() {
    }

    override suspend fun getInformation(): String {
        return ""
    }

    override fun close() {
    }

    override suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult {


        val result: PaymentTransactionResult;

        try {
            result = context.sendPaymentRequestForActivityBt(transaction.ammount)

        } catch (e: Exception) {
            // Any exception from the payment request becomes a failed result with reference "-",
            // amount 0.0 and the exception message, and nothing is printed.
            return PaymentTransactionResult(false, "-", 0.0, e.message)
        }


        // Printing is skipped whenever the seller receipt is empty, even if the client receipt has
        // text.
        if (printReceipt && result.receiptSeller.isNotEmpty()) {
            try {
                printReceipt(result.receiptSeller)
                // Waits 2000 ms between the seller and client print jobs.
                delay(2000)
                printReceipt(result.receiptClient)
            } catch (e: Exception) {
                try {
                    logger.io("Eroare la tiparirea chitantei: " + e.message)
                } catch (e: Exception) {
                    return PaymentTransactionResult(false, "-", 0.0, e.message)
                }

            }
        }


        return result


    }

    private fun printReceipt(receipt: String) {

        val fiscalManager = FiscalManager.getInstance(context)
        var socket: FiscalSocket? = null


        try {
            // A status of 0 makes the manager turn the module on before the device is opened.
            if (fiscalManager.status == 0) {
                fiscalManager.turnOn()
            }

            // openDevice is tried twice; if both calls return null, an IOException is thrown, and
            // execute catches it and logs it.
            socket = fiscalManager.openDevice()
            if (socket == null) {
                socket = fiscalManager.openDevice()

            }
            if (socket == null) {
                throw IOException("Eroarea la conexiunea la modulul de printare")
            }

            // Detectarea Modelului
            var fdModel = FDModelDetector(
                socket!!.inputStream,
                socket!!.outputStream
            )
            var modelName = fdModel!!.detectConnectedModel()

            logger.io("BC50 - Model: " + modelName)

            // modelName is only logged; the connected model is set from the detector's transport
            // protocol.
            MirivoFiscalDevice.setConnectedModel(FMP_P6X_ROU((fdModel!!.transportProtocol)))

            //Configurarea Modului
            var myFisBF = cmdReceipt()
            val myConfiguration =
                MirivoFiscalDevice(256)


            // Any open fiscal receipt is cancelled and any open non-fiscal receipt is closed, so
            // that NonFiscalOpen starts a fresh receipt.
            if (myFisBF.checkFiscalReceipt()) {
                //bon fiscal deschis, anulez
                logger.io("Tiparire chitanta: Bonfiscal deschis. Anulez")
                myFisBF!!.FiscalCancel()
            }
            if (myFisBF.checkNonFiscalReceipt()) {
                // bon nefiscal deschis, inchid
                logger.io("Tiparire chitantata: Bon nefiscal deschis NonFiscalClose()")
                myFisBF!!.NonFiscalClose(false)
            }
            myFisBF.NonFiscalOpen()

            val pattern = "[^A-Za-z0-9 ]"
            val regex = pattern.toRegex()

            // Lines are split only on CRLF. A bare "\n" stays inside its line and the \p{C} step
            // turns it into "?".
            val lines: List<String> = receipt.split("\r\n")
            for (line in lines) {
                var lineToPrint = line
                // remove [ and ]
                lineToPrint = lineToPrint.replace("[", "")
                lineToPrint = lineToPrint.replace("]", "")

                // replace non printable characters with '?'
                lineToPrint = lineToPrint.replace("\\p{C}".toRegex(), "?")

                logger.io("Tiparesc \"" + lineToPrint + "\" l: " + lineToPrint.length)

                //while we have chars to print
                while (lineToPrint.length > 0) {

                    //print line no more than 32 chars
                    val toPrint: String = lineToPrint.length.coerceAtMost(32).let { lineToPrint.substring(0, it) }
                    myFisBF.PrintNonFiscalText(
                        toPrint,
                        '0',
                        '0',
                        '0',
                        '0',
                        '1',
                        '0'
                    )
                    // Chunking example: a 70-character line prints as 32, 32 and 6 characters. An
                    // empty line prints nothing because the loop body never runs.
                    if (lineToPrint.length > 32) {
                        lineToPrint = lineToPrint.substring(32)
                    } else lineToPrint = ""
                }
            }
            // The finally block closes the streams and the socket even when printing throws. Safe
            // calls cover a socket that was never opened.
            myFisBF.NonFiscalClose(true);
        } finally {
            socket?.getInputStream()?.close();
            socket?.getOutputStream()?.close();
            socket?.close();
        }
    }

    override suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult {
        // Always reports failure with the message "Not implemented".
        return PaymentTransactionResult(false, "-", 0.0, "Not implemented")
    }

}
