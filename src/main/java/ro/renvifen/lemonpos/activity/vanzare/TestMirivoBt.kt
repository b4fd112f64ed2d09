/*
 * Hosts a single test button that, on each tap, gets a MIRIVO_BT terminal from PaymentTerminals
 * and executes a 1.00 transaction with a fresh random UUID as its id. The activity is also the
 * terminal's logger and sends both io and trace messages to the debug log. onCreate passes the
 * activity to registerForPaymentResultsBt in both argument positions.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminals
import ro.renvifen.pospayments.terminals.datecsbt.registerForPaymentResultsBt

private val queue = Channel<CompletableDeferred<PaymentTransactionResult>>(1)

class TestMirivoBt : PaymentTerminalLogger, AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_soft_pos)
        findViewById<Button>(R.id.button_test).setOnClickListener {
            test();
        }
        // This runs on every creation of the activity, after the click listener is set.
        registerForPaymentResultsBt(this, this)
    }

    fun test() {
        // The coroutine runs on the main dispatcher, so getTerminal and execute start on the UI
        // thread. lifecycleScope cancels it when the activity is destroyed. The value returned by
        // execute is not read.
        lifecycleScope.launch(Dispatchers.Main) {
            val pt = PaymentTerminals.getTerminal(
                type = "MIRIVO_BT",
                context = this@TestMirivoBt,
                interfaceIndex = 1,
                inputEndpointIndex = 1,
                outputEndpointIndex = 1,
                baud = 1,
                address = "",
                appPackageName = "ro.renvifen.lemonpos",
                logger = this@TestMirivoBt,
                printReceipt = true
            )

            // Each tap builds a new transaction id from a random UUID string.
            val data = PaymentTransaction(UUID.randomUUID().toString(), 1.00)

            pt.execute(data)

        }


    }

    // io and trace both log under the tag MSG, so their lines differ only by message text.
    override fun io(message: String) {
        Log.d("MSG", message)
    }

    override fun trace(message: String) {
        Log.d("MSG", message)
    }

}
