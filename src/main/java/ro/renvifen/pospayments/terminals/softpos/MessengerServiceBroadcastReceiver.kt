/*
 * Passes the string extra of broadcasts whose action matches the companion action constant on to
 * the callback, using an empty string when the extra is missing; broadcasts with any other action
 * are ignored.
 */
package ro.renvifen.pospayments.terminals.softpos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MessengerServiceBroadcastReceiver(val callback: (String) -> Unit) : BroadcastReceiver() {
    companion object {
        val action = "ro.renvifen.payments.terminals.softpos.ACTION"
        val data = "ro.renvifen.payments.terminals.softpos.DATA"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == action) {
            callback.invoke(intent.getStringExtra(data) ?: "")
        }
    }
}
