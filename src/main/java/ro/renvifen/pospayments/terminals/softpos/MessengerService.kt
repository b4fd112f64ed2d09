/*
 * Relays JSON requests to a bound client app over Android Messenger IPC and turns the client's
 * replies into LiveData events. Construction starts a background HandlerThread, builds a
 * ServerHandler on its looper and wraps it in the Messenger that onBind hands out. The handler and
 * Messenger are stored in the companion, so the latest instance serves every static call. Each
 * request method puts a JSON string in a Bundle, tags it what 1 and runs it through handleMessage,
 * which forwards it to replyTo. Only an incoming what 0 or what 2 message sets replyTo, so one of
 * these must arrive before any request is sent.
 */
package ro.renvifen.pospayments.terminals.softpos

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Static entry points work only after an instance has been constructed, because they dereference
 * serverHandler with !!.
 */
class MessengerService : LifecycleService() {

    /**
     * Runs at construction, so each new service instance replaces the shared handler and Messenger
     * in the companion.
     */
    init {
        val handlerThread = HandlerThread("MyHandlerThread")
        handlerThread.start()

        val handlerThreadLooper = handlerThread.looper
        // Incoming IPC messages are processed on this background thread, not the main thread;
        // lifecycleScope is kept so replies can be posted back to Main.
        serverHandler = ServerHandler(handlerThreadLooper, lifecycleScope = lifecycleScope)

        mMessenger = Messenger(serverHandler)
    }

    companion object {
        private var serverHandler: ServerHandler? = null
        private var mMessenger: Messenger? = null
        @JvmField
        var handShakeListener: HandShakeListener? = null
        /**
         * Carries each client response as a PosEvent whose isConsumed starts false; it is set only
         * on the main thread.
         */
        val eventBus = MutableLiveData<PosEvent>()

        @JvmStatic
        fun setHandshake(handShakeListener_: HandShakeListener?) {
            // The stored listener fires on the next what 0 handshake and is then cleared.
            handShakeListener = handShakeListener_
        }

        @JvmStatic
        @Throws(RemoteException::class, JSONException::class)
        fun getLastTrx(paymentDataRequest: PaymentDataRequest) {
            // Calls the handler method directly rather than posting to it, so JSON building and
            // the IPC send run on the caller's thread, and a failed send surfaces as
            // RuntimeException.
            serverHandler!!.getLastTrxApp(paymentDataRequest)
        }

        @JvmStatic
        @Throws(RemoteException::class, JSONException::class)
        fun sendPayment(paymentDataRequest: PaymentDataRequest) {
            serverHandler!!.sendPayment(paymentDataRequest)
        }

        @JvmStatic
        @Throws(RemoteException::class, JSONException::class)
        fun gotoList(paymentDataRequest: PaymentDataRequest) {
            serverHandler!!.gotoList(paymentDataRequest)
        }

        @JvmStatic
        @Throws(RemoteException::class, JSONException::class)
        fun onlyRegister(paymentDataRequest: PaymentDataRequest) {
            serverHandler!!.onlyRegister(paymentDataRequest)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun gotoManuelSettlement(paymentDataRequest: PaymentDataRequest) {
            // Builds the same config and register payload as ServerHandler.gotoList, minus
            // listType, under the bundle key gotoManuelSettlement.
            val msg = Message()
            val bundle = Bundle()
            val jsonDataRegister = JSONObject().apply {
                put("terminalId", paymentDataRequest.terminalId)
                put("merchantId", paymentDataRequest.merchantId)
                put("activationCode", paymentDataRequest.activationCode)
            }
            val jsonDataConfigParameter = JSONObject().apply {
                put("drawerMenu", paymentDataRequest.drawerMenu)
                put("salesButton", paymentDataRequest.salesButton)
                put("voidButton", paymentDataRequest.voidButton)
                put("refundButton", paymentDataRequest.refundButton)
                put("historyButton", paymentDataRequest.historyButton)
                put("settingsButton", paymentDataRequest.settingsButton)
                put("tipScreen", paymentDataRequest.tipScreen)
                put("userPhoto", paymentDataRequest.userPhoto)
            }
            val jsonMessage = JSONObject().apply {
                put("configParameters", jsonDataConfigParameter)
                put("registerParameters", jsonDataRegister)
                put("registerParameters", jsonDataRegister)
            }
            bundle.putString("gotoManuelSettlement", jsonMessage.toString())
            // Registration data holds the activation code and is kept out of the log
            Log.e("gotoManuelSettlement", JSONObject(jsonMessage.toString()).apply { remove("registerParameters") }.toString())
            msg.data = bundle
            msg.what = 1

            // Dispatched synchronously with what 1, so the payload is forwarded to the client at
            // once on this thread.
            serverHandler!!.handleMessage(msg)
        }
    }

    /**
     * Clients bind here and get the Messenger's binder, so their messages arrive in
     * serverHandler.handleMessage on the background thread.
     */
    override fun onBind(intent: Intent): IBinder? {
        checkCallingPermission("com.softpos.app.btrl.messengerservice")
        return mMessenger!!.binder
    }

    /**
     * Routes by what: 1 forwards the bundle to the client, 2 receives a client response, 0
     * completes the handshake; other codes are ignored.
     */
    class ServerHandler(looper: Looper?, val lifecycleScope: CoroutineScope) : Handler(looper!!) {
        /**
         * Client Messenger for outgoing messages; null until a what 0 or what 2 message supplies
         * one, and each later message of those kinds overwrites it.
         */
        var replyTo: Messenger? = null
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // The outgoing copy names our Messenger as replyTo, so the client has a target
                    // for its answers.
                    val message = Message.obtain()
                    message.data = msg.data
                    message.what = 1
                    message.replyTo = mMessenger

                    try {
                        // Throws NullPointerException if no handshake or response has set replyTo
                        // yet; a RemoteException from the client is rethrown unchecked.
                        replyTo!!.send(message)
                    } catch (e: RemoteException) {
                        throw RuntimeException("No messenger binded...", e)
                    }

                }
                2 -> {
                    replyTo = msg.replyTo
                    // The class loader is set before reading, so the Bundle unparcels with this
                    // app's classes.
                    msg.data.classLoader = javaClass.classLoader
                    // A missing appResponse yields the literal text null instead of a Kotlin null,
                    // so the event always carries a string.
                    val response = msg.data.getString("appResponse", "null")
                    // A LiveData value may only be set on the main thread, while this code runs on
                    // the HandlerThread, hence the switch to Dispatchers.Main.
                    lifecycleScope.launch(context = Dispatchers.Main) {
                        eventBus.value = PosEvent(response, false)
                    }

                    Log.d("__response", response)


                }
                0 -> {

                    replyTo = msg.replyTo

                    // The handshake reply is sent before the listener runs, so by then replyTo is
                    // already set.
                    sendHandShake()
                    if (handShakeListener != null) {
                        handShakeListener!!.onHandShaked()
                    }
                    // Cleared so the listener fires once per setHandshake; a later handshake
                    // without a new listener only sends the reply.
                    handShakeListener = null
                }
            }
        }

        /**
         * Routes a bundle with appHandshake true through the what 1 branch, which forwards it to
         * the client just stored in replyTo.
         */
        private fun sendHandShake() {
            val msg = Message()
            val bundle = Bundle()
            bundle.putBoolean("appHandshake", true)
            msg.data = bundle
            msg.what = 1
            handleMessage(msg)
        }

        /**
         * Sends appLastTxn set to the string 1, plus registration data, under the bundle key
         * appLastTxn.
         */
        @Throws(JSONException::class)
        fun getLastTrxApp(paymentDataRequest: PaymentDataRequest) {
            val msg = Message()
            val bundle = Bundle()
            val jsonDataRegister = JSONObject().apply {
                put("terminalId", paymentDataRequest.terminalId)
                put("merchantId", paymentDataRequest.merchantId)
                put("activationCode", paymentDataRequest.activationCode)
            }
            val jsonMessage = JSONObject().apply {
                put("appLastTxn", "1")
                put("registerParameters", jsonDataRegister)
            }
            bundle.putString("appLastTxn", jsonMessage.toString())
            // Re-parsing the string gives a separate copy, so removing registerParameters for the
            // log leaves jsonMessage and the bundle untouched.
            Log.e("lastTxn", JSONObject(jsonMessage.toString()).apply { remove("registerParameters") }.toString())
            msg.data = bundle
            msg.what = 1
            handleMessage(msg)
        }

        /**
         * Sends listType together with config and register parameters under the bundle key
         * gotoList.
         */
        @Throws(JSONException::class)
        fun gotoList(paymentDataRequest: PaymentDataRequest){
            val msg = Message()
            val bundle = Bundle()
            val jsonDataRegister = JSONObject().apply {
                put("terminalId", paymentDataRequest.terminalId)
                put("merchantId", paymentDataRequest.merchantId)
                put("activationCode", paymentDataRequest.activationCode)
            }
            val jsonDataConfigParameter = JSONObject().apply {
                put("drawerMenu", paymentDataRequest.drawerMenu)
                put("salesButton", paymentDataRequest.salesButton)
                put("voidButton", paymentDataRequest.voidButton)
                put("refundButton", paymentDataRequest.refundButton)
                put("historyButton", paymentDataRequest.historyButton)
                put("settingsButton", paymentDataRequest.settingsButton)
                put("tipScreen", paymentDataRequest.tipScreen)
                put("userPhoto", paymentDataRequest.userPhoto)
            }
            val jsonMessage = JSONObject().apply {
                put("listType", paymentDataRequest.listType)
                put("configParameters", jsonDataConfigParameter)
                put("registerParameters", jsonDataRegister)
                put("registerParameters", jsonDataRegister)
            }
            bundle.putString("gotoList", jsonMessage.toString())
            Log.e("gotoList", JSONObject(jsonMessage.toString()).apply { remove("registerParameters") }.toString())
            msg.data = bundle
            msg.what = 1

            handleMessage(msg)
        }

        /**
         * Sends only the registration data, under the bundle key onlyRegister.
         */
        @Throws(JSONException::class)
        fun onlyRegister(paymentDataRequest: PaymentDataRequest){
            val msg = Message()
            val bundle = Bundle()
            val jsonDataRegister = JSONObject().apply {
                put("terminalId", paymentDataRequest.terminalId)
                put("merchantId", paymentDataRequest.merchantId)
                put("activationCode", paymentDataRequest.activationCode)
            }
            val jsonMessage = JSONObject().apply {
                put("registerParameters", jsonDataRegister)
            }
            bundle.putString("onlyRegister", jsonMessage.toString())
            Log.e("onlyRegister", JSONObject(jsonMessage.toString()).apply { remove("registerParameters") }.toString())
            msg.data = bundle
            msg.what = 1

            handleMessage(msg)
        }

        /**
         * Sends the transaction payload under the bundle key paymentData, with config and
         * registration sub-objects.
         */
        @Throws(JSONException::class)
        fun sendPayment(paymentDataRequest: PaymentDataRequest) {
            val msg = Message()
            val bundle = Bundle()
            val jsonDataRegister = JSONObject().apply {
                put("terminalId", paymentDataRequest.terminalId)
                put("merchantId", paymentDataRequest.merchantId)
                put("activationCode", paymentDataRequest.activationCode)
            }
            val jsonDataConfigParameter = JSONObject().apply {
                put("drawerMenu", paymentDataRequest.drawerMenu)
                put("salesButton", paymentDataRequest.salesButton)
                put("voidButton", paymentDataRequest.voidButton)
                put("refundButton", paymentDataRequest.refundButton)
                put("historyButton", paymentDataRequest.historyButton)
                put("settingsButton", paymentDataRequest.settingsButton)
                put("tipScreen", paymentDataRequest.tipScreen)
                put("userPhoto", paymentDataRequest.userPhoto)
            }
            val jsonMessage = JSONObject().apply {
                // transactionId is left out for types 200 and 700; for example, type 200 yields
                // only orderId, amount, transactionType, configParameters and registerParameters,
                // while any other type also gets transactionId.
                if (paymentDataRequest.transactionType != "200" && paymentDataRequest.transactionType != "700") {
                    put("transactionId", paymentDataRequest.transactionId)
                }
                put("orderId", paymentDataRequest.orderId)
                put("amount", paymentDataRequest.amount)
                put("transactionType", paymentDataRequest.transactionType)
                put("configParameters", jsonDataConfigParameter)
                put("registerParameters", jsonDataRegister)
            }
            bundle.putString("paymentData", jsonMessage.toString())
            Log.e("paymentData", JSONObject(jsonMessage.toString()).apply { remove("registerParameters") }.toString())
            msg.data = bundle
            msg.what = 1

            handleMessage(msg)
        }
    }

    /**
     * Set through setHandshake and invoked on the handler thread when a client handshake arrives.
     */
    interface HandShakeListener {
        fun onHandShaked()
    }
}
