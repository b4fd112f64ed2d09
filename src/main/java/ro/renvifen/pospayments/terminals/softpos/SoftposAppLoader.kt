package ro.renvifen.pospayments.terminals.softpos

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Starts the SoftPOS app (SOFTPOS_PACKAGE, the owner of the permission MessengerService requires
 * of its binders in the manifest), telling it which app hosts the MessengerService to bind
 * (packageName, extra "packageName"). The app binds MessengerService and opens with a handshake
 * (what=0); the pending request is sent once that handshake arrives.
 */
class SoftposAppLoader(context: Context, packageName: String) {

    init {
        Companion.context = context.applicationContext ?: context
        Companion.packageName = packageName
    }

    companion object {
        private const val TAG = "SoftposAppLoader"
        const val SOFTPOS_PACKAGE = "com.softpos.app.btrl"
        private var context: Context? = null
        private var packageName: String = ""

        /**
         * Sends the payment to the SoftPOS app after it has started and shaken hands; its answer
         * comes back through MessengerService.eventBus.
         */
        @JvmStatic
        fun getPayment(paymentDataRequest: PaymentDataRequest) {
            MessengerService.setHandshake(object : MessengerService.HandShakeListener {
                override fun onHandShaked() {
                    MessengerService.sendPayment(paymentDataRequest)
                }
            })
            startApp()
        }

        private fun startApp() {
            val ctx = context ?: throw IllegalStateException("SoftposAppLoader not created")
            val intent = ctx.packageManager.getLaunchIntentForPackage(SOFTPOS_PACKAGE)
                ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(SOFTPOS_PACKAGE)
            intent.putExtra("packageName", packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Log.d(TAG, "Start $SOFTPOS_PACKAGE for $packageName")
            ctx.startActivity(intent)
        }
    }
}
