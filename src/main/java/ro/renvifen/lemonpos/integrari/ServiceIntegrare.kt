/*
 * Polls delivery integrations on a fixed timer, turns each accepted order into a local sale
 * record, prints its tickets and reports the processed orders back to the provider. onCreate
 * builds the integrations and starts a timer. Each tick launches gatherOrders on the IO
 * dispatcher, guarded by running, the sync lock and the shared busy flag. processOrders resolves
 * and checks local ids for items, options and payment types before processOrder saves and prints
 * an order. The companion's coms LiveData carries messages both ways: the service posts new-order
 * notices and reacts to completion, pause and resume messages. A repeating alarm re-sends a start
 * command to the service about every 15 s.
 */
package ro.renvifen.lemonpos.integrari

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import java.util.Date
import java.util.Timer
import kotlin.concurrent.timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class ServiceIntegrare : LifecycleService() {
    companion object {
        const val COMANDA_NOUA = "ro.renvifen.lemonpos.intent.integrare.COMANDA_NOUA"
        const val COMANDA_MODIFICATA = "ro.renvifen.lemonpos.intent.integrare.COMANDA_MODIFICATA"
        const val COMANDA_FINALIZATA = "ro.renvifen.lemonpos.intent.integrare.COMANDA_FINALIZATA"
        const val ERROR = "ro.renvifen.lemonpos.intent.integrare.ERROR"
        const val EROARE_COMUNICARE = "ro.renvifen.lemonpos.intent.integrare.EROARE_COMUNICARE"
        const val EROARE_START_SERVICE = "ro.renvifen.lemonpos.intent.integrare.EROARE_START_SERVICE"
        const val PAUSE_COMENZI = "ro.renvifen.lemonpos.intent.integrare.PAUSE_COMENZI"
        const val RESUME_COMENZI = "ro.renvifen.lemonpos.intent.integrare.RESUME_COMENZI"

        /**
         * Lives in the companion, so it is shared by every instance. It is true while a
         * gatherOrders run is in progress, and onCreate resets it to false.
         */
        var busy = false
        val coms = MutableLiveData<IntegrationMessage>()

        /**
         * Raises the ring stream to its maximum volume, then plays the default notification sound.
         * Any exception is printed and otherwise ignored.
         */
        fun playNotificationSound(context: Context) {
            try {
                val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                am?.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), 0)
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(context, notification)
                r.play()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * LiveData.value must be set on the main thread, hence the switch to Main. With no active
         * observer the message is dropped, not queued.
         */
        suspend fun sendMessage(integrationMessage: IntegrationMessage) {
            withContext(Dispatchers.Main) {
                if (coms.hasActiveObservers()) {
                    coms.value = integrationMessage
                }
            }
        }
    }

    /**
     * started stops a second onCreate on the same instance from setting everything up again.
     * running is flipped by the pause and resume messages.
     */
    var started = false
    var running = false

    private var restartIntent: PendingIntent? = null
    lateinit var apis: Array<DeliveryIntegration>
    lateinit var db: Database
    lateinit var pda: DetaliiPda
    private lateinit var timer: Timer

    /**
     * Returning null means binding yields no interface, so the service is driven only by start
     * commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    /**
     * Cancels the previous PendingIntent before arming a new one, so only one restart alarm is
     * pending at a time.
     */
    private fun setupRestart() {
        Log.e("INTEGRARE", "Programat restart peste 15 sec")
        val alarmService = getSystemService(ALARM_SERVICE) as AlarmManager
        if (restartIntent != null)
            alarmService.cancel(restartIntent!!)
        val i = Intent(applicationContext, ServiceIntegrare::class.java)
        restartIntent = PendingIntent.getService(this, 0, i, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        // The first restart is due 15 s from now on ELAPSED_REALTIME.
        // After that it repeats about every 15 s, and the system may batch it. Each firing reaches
        // onStartCommand, which re-arms the alarm.
        alarmService.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 15000, 15000, restartIntent!!
        )
    }

    /**
     * Every start command, including those fired by the alarm, re-arms the restart alarm before
     * the default LifecycleService handling runs.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("INTEGRARE", "START")
        setupRestart()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        if (started) {
            return
        }
        started = true
        running = true
        Log.e("INTEGRARE", "onCreate")

        // The non-null assertion makes onCreate throw if getInstance returns null.
        db = Database.getInstance(applicationContext)!!
        pda = DetaliiPda.get(db, SettingsGridProduse(applicationContext))
        busy = false

        apis = DeliveryIntegrationFactory.getIntegrationImplementation(pda, db, applicationContext)

        // intervalul din setari este in milisecunde
        var interval = Config.getSettingsInt("INTEGRARE_COMENZI_INTERVAL")
        // An interval of 0 falls back to 15000 ms. For example, a setting of 30000 gives one poll
        // every 30 s.
        if (interval == 0) {
            interval = 15000
        }

        // The timer is not a daemon and fires first at the current time. Each tick only launches a
        // coroutine and returns at once, so the busy check is what keeps runs from overlapping.
        timer = timer(null, false, Date(), interval.toLong()) {
            lifecycleScope.launch(Dispatchers.IO) {
                if (!running
                    || ServiceSincronizare.lockEverything
                    || busy) {
                    return@launch
                }
                // Set before the work and cleared in finally, so a failing run still lets later
                // ticks proceed.
                busy = true
                try {
                    gatherOrders()
                } finally {
                    busy = false
                }
            }
        }
        // Observing with the service as lifecycle owner makes coms have an active observer while
        // the service is started, so sendMessage delivers messages. The observer is removed when
        // the service is destroyed.
        coms.observe(this) { onIntegrationMessage(it) }
    }

    /**
     * A completed order is reported to every integration on IO. Pause and resume only flip
     * running, so ticks keep firing but return early while paused.
     */
    internal fun onIntegrationMessage(it: IntegrationMessage) {
        if (it.action == COMANDA_FINALIZATA && it.orderId != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                apis.forEach { api ->
                    api.reportOrderCompleted(it.orderId!!)
                }
            }
        } else if (it.action == PAUSE_COMENZI) {
            running = false
        } else if (it.action == RESUME_COMENZI) {
            running = true
        }
    }

    /**
     * Errors are caught per integration, so one failing provider does not stop the others. If
     * reporting processed orders fails, that error is only logged, and the sound and COMANDA_NOUA
     * message still go out.
     */
    internal suspend fun gatherOrders() {
        apis.forEach {
            try {
                Log.e("GOING", "onCreate")
                val orders = it.getOrders()
                val processedOrders = processOrders(orders)
                if (processedOrders.isNotEmpty()) {
                    try {
                        it.reportOrdersProcessed(processedOrders)
                    } catch (e: Exception) {
                        writeLog(e.message ?: "")
                    }
                    playNotificationSound(this@ServiceIntegrare)
                    sendMessage(IntegrationMessage(COMANDA_NOUA))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                writeLog(e.message ?: "")
            }
        }
    }

    private fun writeLog(msg: String) {
        MyApplication.logger.write("Integrare", msg, Logger.Levels.APICommunication)
    }

    /**
     * Each order goes through populateLemonIds, checkLemonIds and processOrder in that order. Any
     * failure adds a line to errors and leaves the order out of the returned list. For example,
     * with three orders where one has an unmapped product, two are returned and one error line is
     * logged and emailed.
     */
    private suspend fun processOrders(orders: ArrayList<Order>): ArrayList<Order> {
        val errors = StringBuilder()
        val processedOrders = ArrayList<Order>()
        for (order in orders) {

            // An order is skipped unless its status is exactly "Processing" and
            // checkIncasareByOrderId returns true for its id.
            if (order.status != "Processing" || !db.checkIncasareByOrderId(order.id.toString())) {
                continue
            }
            val err = populateLemonIds(order)
            if (err.isNotBlank()) {
                errors.append(err).append('\n')
                continue
            }

            val err2 = checkLemonIds(order)
            if (err2.isNotBlank()) {
                errors.append(err2).append('\n')
                continue
            }

            try {
                processOrder(order)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                errors.append(e.message ?: e.toString()).append('\n')
                continue
            }
            processedOrders.add(order)
        }

        // The collected errors are logged once and emailed to the address in
        // INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS.
        if (!errors.isBlank()) {
            MyApplication.logger.write("Integrare", errors.toString(), Logger.Levels.APICommunication)
            MyApplication.logger.sendErrorByEmail(
                Config.getSettingsString("INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS"),
                errors.toString())
        }
        return processedOrders
    }

    private fun checkLemonIds(order: Order): String {
        // Appending '\n' and trimming gives an empty string when both checks find nothing, which
        // is what isNotBlank tests in processOrders.
        return (checkPaymentMethods(order) + checkItems(order) + '\n')
        .trim()
    }

    private fun checkPaymentMethods(order: Order): String {
        // Distinct ids are sent to the database, and each id it reports missing is named through
        // the first payment detail that carries it.
        val paymentTypesIds = order.paymentDetails.map { it.lemonId }.distinct().toIntArray()
        val notFoundPaymentTypesIds = db.checkTipuriIncasare(paymentTypesIds)
        val errors = StringBuilder()
        notFoundPaymentTypesIds.forEach { idTipIncasare ->
            order.paymentDetails.first { it.lemonId == idTipIncasare }.let {
                errors.append("Tipul de incasare ").append(it.name).append(" lipseste.").append('\n')
            }
        }
        return errors.toString()
    }

    private fun checkItems(order: Order): String {
        val itemIds = order.items.map { it.lemonId }.distinct().toIntArray()
        val notFoundItemIds = db.checkProduse(itemIds)
        val errors = StringBuilder()
        notFoundItemIds.forEach { idProdus ->
            order.items.first { it.lemonId == idProdus }.let {
                errors.append("Produsul ").append(it.title).append(" lipseste.").append('\n')
            }
        }

        // Options from all items are pooled, so each missing option id is reported once under the
        // first option with that id.
        val options = order.items.flatMap { it.options }
        val idOptions = options.map { it.lemonId }.distinct().toIntArray()
        val notFoundOptions = db.checkOptiuni(idOptions)
        notFoundOptions.forEach { idOption ->
            options.first { it.lemonId == idOption }.let {
                errors.append("Optiunea ").append(it.title).append(" lipseste.").append('\n')
            }
        }
        return errors.toString()
    }

    private suspend fun processOrder(
        order: Order
    ) {
        // The sale is inserted before the notes are adjusted, so the delivery-details text is
        // added only to the in-memory object used for printing.
        val incasare = Incasare(pda, db, order)
        Incasare.insert(db, incasare)
        if (incasare.observatii == null)
            incasare.observatii = ""
        // The delivery details are appended only when the notes do not already contain "Detalii
        // livrare", so they appear once.
        if (!incasare.observatii!!.contains("Detalii livrare") && incasare.detaliiLivrare != null)
            incasare.observatii += incasare.detaliiLivrare

        // trebuie tiparit 1 bon delivery, apoi X bonuri de comanda, apoi etichetele.
        val docs =
            ArrayList<PrintableDocument>()

        // bonul de delivery nu se printeaza pentru comenzile opencart sau daca e dezactivat din setari.
        if (order.provider != "opencart" && !Config.getSettingsBoolean("FARA_BON_DELIVERY")) {
            docs.add(
                PrinterHelper.getBonDelivery(order, db, pda)
            )
        }

        // The order tickets come after the optional delivery ticket, so they print in that
        // sequence.
        docs.addAll(
            PrinterHelper.getBonuriDeComanda(incasare, db)
        )
        PrintingController.printDocuments(docs.toTypedArray(), applicationContext)


        // Waits 2 s after sending the documents to the printers before marking the positions as
        // ordered.
        delay(1000 * 2L)

        incasare.setPozitiiComandate(true, db)

        // Labels are printed only when the PREGATIRE_DELIVERY setting is on.
        if (!Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
            return
        }

        PrintingController.tiparesteEtichete(incasare, db, this)
    }

    /**
     * A lemonId of -1 marks an id that is not yet resolved. It is looked up by the provider's
     * local id, or for payment types by name, together with order.provider. Options are resolved
     * even when their item was not found. All misses are returned as one trimmed string.
     */
    private fun populateLemonIds(order: Order): String {
        val errors = StringBuilder()
        order.items.forEach { item ->
            if (item.lemonId == -1) {
                val res = db.getIdProdusFromEcod(item.localId, order.provider)
                // The product lookup returns a pair whose first element is the local product id. A
                // null result or a null first element both count as not found.
                if (res?.first == null) {
                    errors.append("Produsul ").append(item.title)
                        .append(" nu are corespondent in LemonPOS")
                } else {
                    item.lemonId = res.first!!
                }
            }

            item.options.forEach { option ->
                if (option.lemonId == -1) {
                    val res2 = db.getIdOptiuneFromEcod(option.localId, order.provider)
                    if (res2 == null) {
                        errors.append("Optiunea ").append(option.title).append(" pentru produsul ")
                            .append(item.title).append(" nu are corespondent in LemonPOS")
                    } else {
                        option.lemonId = res2
                    }
                }
            }
        }

        order.paymentDetails.forEach {
            if (it.lemonId == -1) {
                val res2 = db.getIdTipIncasareFromEcod(it.name, order.provider)
                if (res2 == null) {
                    errors.append("Tipul de incasare ").append(it.name)
                        .append(" nu are corespondent in LemonPOS")
                } else {
                    it.lemonId = res2
                }
            }
        }

        return errors.toString().trim()
    }

    /**
     * Stopping the flags and the timer ends polling, and the lifecycle scope cancels running
     * coroutines. The restart alarm is not cancelled here, so it can start the service again.
     */
    override fun onDestroy() {
        super.onDestroy()

        running = false
        started = false

        timer.cancel()
    }
}
