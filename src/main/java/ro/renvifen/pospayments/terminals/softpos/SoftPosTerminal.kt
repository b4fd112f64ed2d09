/*
 * Runs a payment through a separate SoftPOS app and turns its reply into a
 * PaymentTransactionResult. execute builds a PaymentDataRequest from the transaction. On the main
 * thread it registers an observer on MessengerService.eventBus bound to the activity, then asks
 * SoftposAppLoader to start the payment. The observer completes a CompletableDeferred with the
 * first parsed reply that has a status; execute awaits it, removes the observers and maps the
 * status to success or failure. The other terminal operations return fixed values.
 */
package ro.renvifen.pospayments.terminals.softpos

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.gson.Gson
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import ro.renvifen.pospayments.connections.Connection
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal
import java.util.Calendar

class SoftPosTerminal(
    printReceipt: Boolean,
    connection: Connection,
    logger: PaymentTerminalLogger,
    val context: AppCompatActivity,
    appPackageName: String
) : PaymentTerminal(
    printReceipt,
    connection,
    logger,
    appPackageName
) {
    private val eventName = "com.mirivo.datecspaysdk.TRANSACTION_RESULT"
    override suspend fun init() {
    }

    override suspend fun getInformation(): String {
        return ""
    }

    /**
     * The call suspends until a reply with a non-null transactionStatus arrives on the event bus.
     */
    override suspend fun execute(transaction: PaymentTransaction): PaymentTransactionResult {
        val calendar = Calendar.getInstance()
        val now = calendar.timeInMillis
        // The order id is the current epoch milliseconds divided by ten: 1234567 ms gives
        // "123456", so two calls within the same 10 ms get the same id.
        val lastTime = "" + (now / 10)

        val data = PaymentDataRequest().apply {
            merchantId = "YOUR_MERCHANT_ID"
            terminalId = "YOUR_TERMINAL_ID"
            activationCode = "YOUR_ACTIVATION_CODE"
            // Amount in minor units (cents), rounded to avoid floating point truncation
            amount = "${Math.round(transaction.ammount * 100)}"
            transactionId = transaction.transactionId
            orderId = lastTime
            transactionType = "200"
            drawerMenu = "1"
            salesButton = "1"
            voidButton = "1"
            refundButton = "1"
            historyButton = "1"
            settingsButton = "0"
            tipScreen = "0"
            userPhoto = "1"
        }

        SoftposAppLoader(context.applicationContext, appPackageName)
        val deferredResponse = CompletableDeferred<BtResponse>()
        // Capacity 1 lets the single send below return without suspending.
        val receiverQueue = Channel<CompletableDeferred<BtResponse>>(1) // Coadă cu capacitate limitată

        withContext(Dispatchers.Main) {
            Log.i("START", "Lansez payment")
            delay(100)
            // Setting isConsumed means each PosEvent is handled only once, even if it is delivered
            // again. Replies that parse to null or lack a transactionStatus are ignored, and the
            // wait goes on.
            val responseObserver = Observer<PosEvent> { oneTimeResponse ->
                if (!oneTimeResponse.isConsumed) {
                    oneTimeResponse.isConsumed = true
                    Log.i("RESPONSE_BT", oneTimeResponse.response)
                    val btResponse = Gson().fromJson(
                        oneTimeResponse.response,
                        BtResponse::class.java
                    )

                    btResponse?.let {
                        if (it.transactionStatus != null) {
                            deferredResponse.complete(it)
                        }
                    }
                }
            }

            // The observer is registered before getPayment starts the payment, so the reply has a
            // listener when it arrives.
            MessengerService.eventBus.observe(context, responseObserver)
            receiverQueue.send(deferredResponse)
            SoftposAppLoader.getPayment(data)

        }

        val response = deferredResponse.await()

        // Eliberează resursele după ce ai primit răspunsul
        withContext(Dispatchers.Main) {
            // Observers are bound to the activity, so they are removed through that owner once the
            // reply is in.
            MessengerService.eventBus.removeObservers(context)
        }

        // Închide coada după ce tranzacția este finalizată
        receiverQueue.close()
        // Only the status "decline" counts as a failure; any other non-null status yields success
        // with the requested amount.
        if (response.transactionStatus == "decline") {
            return PaymentTransactionResult(
                success = false, transactionId = transaction.transactionId,
                ammount = null,
                error = response.refusalDesc
            )
        }

        return PaymentTransactionResult(
            success = true,
            transactionId = transaction.transactionId,
            ammount = transaction.ammount,
            error = null,
            extraData =
            response.customMessage
        )
    }

    /**
     * Always reports failure with an error text; no transaction lookup happens here.
     */
    override suspend fun checkTransaction(transaction: PaymentTransaction): PaymentTransactionResult {
        return PaymentTransactionResult(
            success = false,
            transactionId = null,
            ammount = 0.00,
            error = "not implemented"
        )
    }

    override fun close() {

    }
}
