package ro.renvifen.lemonpos.cards

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import ro.renvifen.pospayments.terminals.softpos.MessengerService

/**
 * The SoftPOS payment app's side of the Messenger link: it binds the POS app's MessengerService
 * (Robolectric service binding), shakes hands (what=0), keeps what the POS app sends (what=1
 * bundles: appHandshake, paymentData) and answers a payment (what=2, appResponse JSON).
 */
class SoftPosApp {
    val received = CopyOnWriteArrayList<Bundle>()
    private val me = Messenger(Handler(Looper.getMainLooper()) { m -> received.add(Bundle(m.data)); true })
    private val service = Messenger(Robolectric.buildService(MessengerService::class.java).create().get().onBind(Intent()))

    fun handshake() = send(0, Bundle())

    fun answer(json: String) = send(2, Bundle().apply { putString("appResponse", json) })

    fun payment(): String? = received.firstNotNullOfOrNull { it.getString("paymentData") }

    private fun send(what: Int, data: Bundle) {
        val m = Message.obtain(null, what)
        m.data = data
        m.replyTo = me
        service.send(m)
    }
}
