package ro.renvifen.pospayments.terminals.datecsbt

import android.content.ActivityNotFoundException
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel

import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

var btLauncher: ActivityResultLauncher<Intent>? = null

/**
 * Capacity 1, so at most one pending waiter can sit here for the receiver to complete.
 */
private val queue = Channel<CompletableDeferred<PaymentTransactionResult>>(1)

suspend fun AppCompatActivity.sendPaymentRequestForActivityBt(
    ammount: Double,
):
    PaymentTransactionResult {

    try {


        // Drops a waiter left over from an earlier request. Without this, the send below would
        // suspend on a full channel.
        queue.tryReceive()
        val deferral = CompletableDeferred<PaymentTransactionResult>()
        queue.send(deferral)

        val paymentIntent = Intent()
        paymentIntent.action = "com.example.paymentdemo.banca.transilvania.PAY"
        // The amount is sent as an Int in minor units, so 25.5 becomes 2550. toInt truncates any
        // fraction that remains.
        paymentIntent.putExtra("Amount", (ammount * 100).toInt())
        paymentIntent.putExtra("Currency", "RON")
        paymentIntent.putExtra("ShowTransactionResultForTime", 2)


        try {
            btLauncher!!.launch(paymentIntent)

        } catch (e: ActivityNotFoundException) {
            e.message
        }

        // Suspends until the result callback completes this deferred.
        val result1 = deferral.await()

        return result1
    } catch (e: Exception) {
        return PaymentTransactionResult(false, "-",0.0, e.message)
    }

}

fun registerForPaymentResultsBt(
    context: AppCompatActivity,
    paymentTerminalLogger: PaymentTerminalLogger
) {
    // androidx requires registering for activity results before the activity reaches STARTED.
    btLauncher = context.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MirivoBtActivityReceiver(context, paymentTerminalLogger, queue)

    )
}
