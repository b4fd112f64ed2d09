package ro.renvifen.pospayments.terminals.datecsbt

import android.app.Activity
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class MirivoBtActivityReceiver(val context: Context, val logger: PaymentTerminalLogger, val queue: Channel<CompletableDeferred<PaymentTransactionResult>>) :
	ActivityResultCallback<ActivityResult> {
	override fun onActivityResult(result: ActivityResult) = runBlocking<Unit> {

		val deferredResult = try {
			queue.tryReceive().getOrNull() ?: return@runBlocking
		} catch (ex: Exception) {
			return@runBlocking
		}

		try {
			val bundle = result.data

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
			val errorMsg = when {
				succeeded -> msg
				msg != "None" -> msg
				else -> "Transaction Error"
			}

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
			deferredResult.cancel(CancellationException(ex.message ?: "NullRef"))
		}
	}
}
