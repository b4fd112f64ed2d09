/*
 * Runs a card payment by sending an intent to an external app and suspending until that app's
 * result comes back. The payment and the registered result callback share a one-slot channel. The
 * payment puts a fresh CompletableDeferred into it before launching. The callback takes it out and
 * completes it from the returned extras. registerForPaymentResultsBt must run first, because it
 * sets btLauncher.
 */
package ro.renvifen.pospayments.terminals.datecsbt

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class MirivoBtActivityReceiver(val context: Context, val logger: PaymentTerminalLogger, val queue: Channel<CompletableDeferred<PaymentTransactionResult>>) :
	ActivityResultCallback<ActivityResult> {
	/**
	 * runBlocking lets this non-suspending callback use the channel. tryReceive never waits, so a
	 * result with no caller waiting for it is dropped.
	 */
	override fun onActivityResult(result: ActivityResult) = runBlocking<Unit> {

		val deferredResult = try {
			queue.tryReceive().getOrNull() ?: return@runBlocking
		} catch (ex: Exception) {
			return@runBlocking
		}

		try {
			val bundle = result.data

			// A missing intent and a missing key both yield the "None" marker, which the success
			// test relies on.
			val msg = result.data?.extras?.getString("ErrorDescription") ?: "None"
			val msgC = result.data?.extras?.getString("Currency") ?: "None"
			val nonFiscal = result.data?.extras?.getString("NonFiscalReceipt") ?: "None"
			val fiscalF = result.data?.extras?.getString("FiscalReceiptFirst") ?: "None"
			val fiscalS = result.data?.extras?.getString("FiscalReceiptSecond") ?: "None"



			logger.trace("msg: $msg")
			logger.trace("msgC: $msgC")
			logger.trace("nonFiscal: $nonFiscal")
			logger.trace("fiscalS: $fiscalS")
			logger.trace("fiscalF: $fiscalF")

			// A returned result that was not cancelled and carries no error description means the transaction succeeded
			val succeeded = bundle != null &&
				result.resultCode != Activity.RESULT_CANCELED &&
				msg == "None"
			// On success this is "None". A cancelled result with no ErrorDescription becomes
			// "Transaction Error".
			val errorMsg = when {
				succeeded -> msg
				msg != "None" -> msg
				else -> "Transaction Error"
			}

			// The non-fiscal text is passed twice, but only the second copy is blanked on failure.
			// The fiscal halves are joined First then Second.
			deferredResult.complete(
				PaymentTransactionResult(
					succeeded,
					"",
					0.0,
					errorMsg,
					nonFiscal,
					if (succeeded)  nonFiscal else "" ,
					if (succeeded) fiscalF + fiscalS else ""
				)
			)
		} catch (ex: Exception) {
			// Cancelling makes await in sendPaymentRequestForActivityBt throw, and its catch turns
			// that into a failed result.
			deferredResult.cancel(CancellationException(ex.message ?: "NullRef"))
		}
	}
}

/**
 * Stays null until registerForPaymentResultsBt runs. A launch before that throws at the !!, which
 * is caught as a failed result.
 */
var btLauncher: ActivityResultLauncher<Intent>? = null

private val queue = Channel<CompletableDeferred<PaymentTransactionResult>>(1)

suspend fun AppCompatActivity.sendPaymentRequestForActivityBt(
    ammount: Double,
):
    PaymentTransactionResult {

    try {


        // Discards a deferral left by an earlier call, so the send below finds the single slot
        // free and does not suspend.
        queue.tryReceive()
        val deferral = CompletableDeferred<PaymentTransactionResult>()
        queue.send(deferral)

        val paymentIntent = Intent()
        paymentIntent.action = "com.example.paymentdemo.banca.transilvania.PAY"
        // The amount is sent as an Int in minor units, so 25.5 becomes 2550. The product is
        // rounded to the nearest minor unit.
        paymentIntent.putExtra("Amount", Math.round(ammount * 100).toInt())
        paymentIntent.putExtra("Currency", "RON")
        paymentIntent.putExtra("ShowTransactionResultForTime", 2)


        try {
            // launch returns at once; the outcome arrives later through MirivoBtActivityReceiver.
            btLauncher!!.launch(paymentIntent)

        } catch (e: ActivityNotFoundException) {
            // Takes the deferral back out so a later unrelated result cannot complete it.
            queue.tryReceive()
            deferral.complete(PaymentTransactionResult(false, "-", 0.0, e.message))
        }

        // Waits with no timeout until the callback completes or cancels the deferral.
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
    // androidx requires this registration before the activity reaches STARTED. The callback shares
    // the module-level queue.
    btLauncher = context.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MirivoBtActivityReceiver(context, paymentTerminalLogger, queue)

    )
}
