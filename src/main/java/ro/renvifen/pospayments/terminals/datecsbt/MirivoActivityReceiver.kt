/*
 * Runs a card payment through the pinpad activity and hands its result back to a suspended caller.
 * registerForPaymentResults stores a launcher whose callback is MirivoActivityReceiver.
 * sendPaymentRequestForActivity puts a fresh deferred into the one-slot queue, launches the pinpad
 * with the amount and waits. When the pinpad activity returns, the receiver takes that deferred
 * from the queue and completes or cancels it. Registration must therefore run before any payment
 * request.
 */
package ro.renvifen.pospayments.terminals.datecsbt

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.caltaTia.pinpad.PinpadActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException
import ro.renvifen.pospayments.R
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class MirivoActivityReceiver(val context: Context, val logger: PaymentTerminalLogger) :
	ActivityResultCallback<ActivityResult> {
	override fun onActivityResult(result: ActivityResult) = runBlocking<Unit> {
		val deferredResult = try {
			// With no waiting request, the result is dropped; tryReceive never suspends.
			queue.tryReceive().getOrNull() ?: return@runBlocking
		} catch (ex: Exception) {
			return@runBlocking
		}
		try {
			if (result.resultCode != Activity.RESULT_OK) {
				logger.trace("Eroare tranzactie")
				// Cancelling makes the caller's await throw, so the caller returns its failure
				// result carrying this message.
				deferredResult.cancel(CancellationException("Transaction Error"))
			return@runBlocking
			}
			if (result.data == null) {
				deferredResult.cancel(CancellationException("Error:There is no receipt on this transaction…"))
				return@runBlocking
			}

			val amountPayed =
				result.data!!.getIntExtra(context.getString(R.string.EXTRA_AMOUNT_AUTHORIZED), 0)
			val authorizationId =
				result.data!!.getStringExtra(context.getString(R.string.EXTRA_AUTHORIZATION_ID))
			val referenceNr =
				result.data!!.getStringExtra(context.getString(R.string.EXTRA_REFERENCE_NUMBER))
			val receipt =
				result.data!!.getStringExtra(context.getString(R.string.EXTRA_RECEIPT)) ?: ""

			logger.trace("authId: $authorizationId")
			logger.trace("refNr: $referenceNr")
			logger.trace("receipt: $receipt")
			// The amount is converted back, so 2550 becomes 25.5; the receipt fills both last
			// fields.
			deferredResult.complete(
				PaymentTransactionResult(
					true,
					referenceNr,
					amountPayed / 100.0,
					"",
					authorizationId,
					receipt,
					receipt
				)
			)
		} catch (ex: Exception) {
			logger.trace("Exceptie tranzactie" + (ex.message ?: "NullRef"))
			deferredResult.cancel(CancellationException(ex.message ?: "NullRef"))
		}
	}
}

// Holds the pending payment request until the pinpad activity returns its result
private val queue = Channel<CompletableDeferred<PaymentTransactionResult>>(1)
/**
 * Stays null until registration, so launch's !! then throws and the caller returns a failure.
 */
var launcher: ActivityResultLauncher<Intent>? = null

suspend fun AppCompatActivity.sendPaymentRequestForActivity(ammount: Double): PaymentTransactionResult {
	return try {
		// Drop any stale pending request before queueing a new one
		queue.tryReceive()
		val completableResult = CompletableDeferred<PaymentTransactionResult>()
		// The slot was just emptied, so this send normally does not suspend.
		queue.send(completableResult)
		val intent = Intent(this, PinpadActivity::class.java)
		// The amount is sent in minor units, so 25.5 becomes 2550, rounded.
		intent.putExtra(getString(R.string.EXTRA_AMOUNT_TO_PAY), Math.round(ammount * 100).toInt())
		intent.putExtra(getString(R.string.EXTRA_CLOSE_AFTER_TRANSACTION), true)
		launcher!!.launch(intent)
		completableResult.await()
	} catch (ex: Exception) {
		PaymentTransactionResult(
			false,
			"-",
			0.0,
			ex.message
		)
	}
}

fun registerForPaymentResults(
	context: AppCompatActivity,
	logger: PaymentTerminalLogger
) {
	// Each call replaces the launcher used by later requests.
	launcher = context.registerForActivityResult(
		ActivityResultContracts.StartActivityForResult(),
		MirivoActivityReceiver(context, logger)
	)
}
