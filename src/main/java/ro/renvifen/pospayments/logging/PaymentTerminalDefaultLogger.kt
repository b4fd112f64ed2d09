/*
 * Sends terminal I/O and trace messages to Android debug logcat under two separate tags.
 */
package ro.renvifen.pospayments.logging

import android.util.Log

class PaymentTerminalDefaultLogger : PaymentTerminalLogger {
    override fun io(message: String) {
        Log.d("PAYMENT_IO", message)
    }

    override fun trace(message: String) {
        Log.d("PAYMENT_TRACE", message)
    }
}
