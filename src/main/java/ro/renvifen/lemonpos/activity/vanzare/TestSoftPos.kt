/*
 * Hosts a test button that builds a SOFTPOS terminal through PaymentTerminals and runs one 1.23
 * transaction per tap. The terminal is created on the thread that calls test. The transaction runs
 * in lifecycleScope on the IO dispatcher. Its result then goes back to the main dispatcher, which
 * shows a long Toast with either a success text or result.error. The activity is passed to the
 * terminal as its logger.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.R
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminals

class TestSoftPos : PaymentTerminalLogger, AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_soft_pos)
        findViewById<Button>(R.id.button_test).setOnClickListener {
            test();
        }
    }

    fun test() {
        // A new terminal is built on every tap. Because the click listener calls test directly,
        // this construction happens on the main thread.
        val pt = PaymentTerminals.getTerminal(
            type = "SOFTPOS",
            context = this@TestSoftPos,
            interfaceIndex = 0,
            inputEndpointIndex = 0,
            outputEndpointIndex = 1,
            baud = 9600,
            address = "",
            appPackageName = "ro.renvifen.lemonpos",
            logger = this@TestSoftPos,
            printReceipt = true
        )

        // The IO dispatcher keeps execute off the UI thread. lifecycleScope cancels the work when
        // the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val data = PaymentTransaction(UUID.randomUUID().toString(), 1.23)
            val result = pt.execute(data)
            // Toasts are shown on the main thread, so the result is handled only after switching
            // back to Dispatchers.Main.
            withContext(Dispatchers.Main) {
                if (result.success) {
                    Toast.makeText(this@TestSoftPos, "Tranzactie cu success", Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(this@TestSoftPos, "Tranzactie esuata: ${result.error}", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
    }

    override fun io(message: String) {
        TODO("Not yet implemented")
    }

    override fun trace(message: String) {
        TODO("Not yet implemented")
    }

}
