/*
 * Keeps the local SQLite data in step with a remote web service. It pushes pending payments,
 * documents, logs, Z reports and drawer operations, and it pulls catalog tables, configuration and
 * product images. onCreate registers a LiveData observer that starts a forced send or a catalog
 * sync on request, builds the Retrofit API from the device's web service address, and starts two
 * 20-second timers. The companion flags trimitIncasari and lockEverything, together with the
 * instance semaphore, keep the periodic send and the periodic status check from overlapping each
 * other or a running sync. Progress and errors go back out through sendMessage into the same
 * LiveData, and onStartCommand schedules a repeating alarm that starts the service again.
 */
package ro.renvifen.lemonpos.services.sync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.io.File
import java.util.Date
import java.util.Timer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.concurrent.timer
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Document
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.Instalare
import ro.renvifen.lemonpos.model.LogActivitate
import ro.renvifen.lemonpos.model.LogComunicare
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.SyncIncasari
import ro.renvifen.lemonpos.model.UtilsClass
import ro.renvifen.lemonpos.services.FileStatus
import ro.renvifen.lemonpos.services.printServer.PrintServer
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

/**
 * Extends LifecycleService so that lifecycleScope coroutines and the LiveData observer are bound
 * to the service's lifetime; onBind returns null, so the service is only ever started, never
 * bound.
 */
class ServiceSincronizare : LifecycleService() {
    private lateinit var api: SyncApi
    /**
     * Both timers are cancelled and cleared in onDestroy.
     */
    private var incasariTimer: Timer? = null
    private var checkTimer: Timer? = null
    /**
     * Kept so that setupRestart can cancel the previously scheduled alarm before it schedules a
     * new one.
     */
    private var restartIntent: PendingIntent? = null
    /**
     * Re-read from the database before each send batch and in reloadConfig; webService, pdaId and
     * firmaId are read from it.
     */
    private lateinit var pda: DetaliiPda
    private lateinit var settings: SettingsGridProduse
    /**
     * Its single permit is shared by the two timer tasks, so a periodic send and a status check
     * never run together. Observer-triggered syncs do not take it and rely on the flags instead.
     */
    internal val semaphore = Semaphore(1)

    override fun onCreate() {
        Log.e("SYNC", "PORNESC SERVICIU S: $started")
        // started lives in the companion, so a second onCreate while it is true returns at once
        // and sets up nothing.
        if (started) {
            return
        }
        val db = Database.getInstance(this)
        // The observer is stored in the companion; onDestroy sets it back to null, so each new
        // service instance builds a fresh one that captures its own lifecycleScope.
        if (observer == null) {
            observer = Observer {
                Log.d("SYNC", it.action)

                if (it.action == SYNC_NOMENCLATOR) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        syncNomenclator()
                    }
                }
                if (it.action == SYNC_INCASARI) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        sendIncasari(db, true)
                    }
                }
            }
        }
        // Because this service is the lifecycle owner, LiveData delivers only while the service is
        // at least started and drops the observer once the service is destroyed.
        coms.observe(this, observer!!)
        started = true

        Log.e("SYNC", "PORNESC SERVICIU")
        settings = SettingsGridProduse(this)
        settings.load()
        pda = DetaliiPda.get(db, settings!!)
        // When no web service address is stored, the address, firm id and device id are taken from
        // getWebserviceSyncronizare instead.
        if (pda.webService.isNullOrBlank()) {
            pda.run {
                val pdaInfo = SyncNomenclatorController.getWebserviceSyncronizare(this@ServiceSincronizare)
                webService = pdaInfo.webService
                firmaId = pdaInfo.firmaId
                pdaId = pdaInfo.pdaId
            }
        }
        setApi(pda.webService!!)
        val timerStart = Date()
        // The first run comes 10 s after creation and then every 20 s; both timers share this
        // start time.
        timerStart.time = Date().time + 10000
        incasariTimer = timer(period = 20000, startAt = timerStart) {
            lifecycleScope.launch(Dispatchers.IO) {
                // only one periodic send at a time, and not while another sync is running
                if (!trimitIncasari && !lockEverything && semaphore.tryAcquire()) {
                    try {
                        sendIncasari(db, false)
                    } finally {
                        semaphore.release()
                    }
                }
            }
        }
        // The automatic status check exists only when this setting is enabled at creation time.
        if (Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_AUTO")) {
            checkTimer = timer(period = 20000, startAt = timerStart) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // waits briefly for the periodic send that starts at the same moment, so this
                    // check is not skipped whenever that send takes the semaphore first
                    if (!lockEverything && semaphore.tryAcquire(5, TimeUnit.SECONDS)) {
                        try {
                            if (!trimitIncasari && !lockEverything) checkSync()
                        } finally {
                            semaphore.release()
                        }
                    }
                }
            }
        }

        super.onCreate()
    }

    /**
     * Asks the server whether anything changed since LAST_SYNC, which defaults to 2000-01-01
     * 00:00:00 on a first run, and runs syncNomenclatorJson only if the returned entity list is
     * non-empty. Any failure, including a null body, is only logged, and lockEverything is cleared
     * in finally.
     */
    internal suspend fun checkSync() {
        lockEverything = true
        try {
            val token = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).getString("TOKEN", "NO TOKEN")!!
            val syncPreferences = applicationContext.getSharedPreferences("LEMONPOS.SYNC", Context.MODE_PRIVATE)
            val lastSync = syncPreferences.getString(
                    "LAST_SYNC", "2000-01-01 00:00:00")!!

            val statusSync = api.getStatus(token, lastSync).execute().body()!!
            if (statusSync.entitiesToSync.any()) {
                syncNomenclatorJson()
            }
        } catch (ex: Exception) {
            MyApplication.logger.write("SYNC_ERR", ex.message ?: "", Logger.Levels.CaughtExceptions)
        } finally {
            lockEverything = false
        }
    }

    /**
     * Sends pending data first, fetches the changed entities, applies them in one transaction,
     * stores the server's syncTime as the next LAST_SYNC and reloads the configuration. LAST_SYNC
     * moves forward only after the transaction commits, so a failed apply is fetched again on the
     * next check.
     */
    internal suspend fun syncNomenclatorJson() {
        lockEverything = true
        try {
            val dbly = Database.getInstance(applicationContext)
            // The catalog sync carries on whatever this send returns.
            sendIncasari(dbly, false)
            // The raw SQLiteDatabase handles the transaction and the SQL, while dbly is the
            // wrapper used for the higher-level pending-data queries.
            val db = Database.getDbNoLock()!!
            val token = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).getString("TOKEN", "NO TOKEN")!!
            sendMessage(SyncMessage(STATUS_UPDATE, "Aduc status entitati"))
            var syncPreferences = applicationContext.getSharedPreferences("LEMONPOS.SYNC", Context.MODE_PRIVATE)
            val lastSync = syncPreferences.getString(
                    "LAST_SYNC", "2000-01-01 00:00:00")!!
            val data = api.getData(token, lastSync).execute().body()!!
            var canSync: Boolean
            // If doSync throws, endTransaction runs without the success mark, so every delete and
            // insert is rolled back.
            db.beginTransaction()
            try {
                canSync = doSync(data.entities, db, dbly)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            syncPreferences = applicationContext.getSharedPreferences("LEMONPOS.SYNC", Context.MODE_PRIVATE)
            syncPreferences.edit().putString("LAST_SYNC", data.syncTime).apply()

            sendMessage(SyncMessage(STATUS_UPDATE, "Sincronizat entitatile"))
            // canSync is true when some local rows were kept because the server no longer sends
            // them; reloadConfig then reports that a full sync is needed.
            reloadConfig(token, canSync)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e("SYNC_ERR", ex.message ?: "")
            sendMessage(SyncMessage(SYNC_ERROR, ex.message, true))
        } finally {
            lockEverything = false
        }
    }

    /**
     * For each entity it returns a comma-separated list of local ids that are absent from the
     * server rows. For example, with server ids 1,2 and local ids 1,2,3,5 it returns "3,5".
     * group_concat yields null when no row matches, so such entities are left out of the map. Row
     * values are looked up by the lowercased id key.
     */
    private fun getDeletions(entities: Array<SyncEntity>, db: SQLiteDatabase): HashMap<String, String> {
        val shouldDelete = HashMap<String, String>()
        for (entity in entities) {
            val ids = entity.data.map { it[entity.idKey.lowercase()] }

            val delete = db.compileStatement("SELECT  group_concat(${entity.idKey},',') FROM ${entity.name} WHERE ${entity.idKey} NOT IN (${ids.joinToString(",")})")
                    .simpleQueryForString()
            if (delete != null && !delete.isBlank()) {
                shouldDelete[entity.name] = delete
            }
        }
        return shouldDelete
    }

    /**
     * Replaces each entity table's contents with the server rows, limited to the columns both
     * sides share. When canDoFullSync allows it, every row is deleted; otherwise rows whose ids
     * the server no longer sends survive. Example: local ids 1,2,3 and server ids 1,2 with a
     * document still open run DELETE … WHERE id NOT IN (3), re-insert 1 and 2, keep 3, and return
     * true.
     */
    private fun doSync(entities: Array<SyncEntity>, sqlite: SQLiteDatabase, db: Database): Boolean {
        //verificam daca putem sa forteaza sincronizarea completa. Se poate face doar daca nu exista documente neinchise si nici incasari nesincronizate
        val canSkipDeletionCheck = canDoFullSync(db)

        val shouldDelete = if (canSkipDeletionCheck) HashMap<String, String>() else getDeletions(entities, sqlite)

        var i = 1
        for (entity in entities) {
            val nr = i
            // doSync is not a suspend function, so progress is posted from a Main coroutine. nr is
            // 1-based, giving for example "entity 2 of 5".
            lifecycleScope.launch(Dispatchers.Main) {
                sendMessage(SyncMessage(STATUS_UPDATE, "Sincronizez entitatea $nr din ${entities.size}", false, entities.size, nr))
            }
            i++
            val localColums = getColumns(entity.name, sqlite)
            Log.d("SYNC", "Cer datele de pe server pt $entity")
            Log.d("SYNC", "Primit datele de pe server pt $entity")

            val columns = getCommonColumns( entity.columns, localColums)
            // A table with no columns in common is skipped completely and is not cleared.
            if (!columns.any()) {
                continue
            }
            // With no kept ids, the whole table is emptied before the inserts.
            var delete = "DELETE FROM ${entity.name}"
            if (shouldDelete.containsKey(entity.name)) {
                delete += " WHERE ${entity.idKey} NOT IN (${shouldDelete[entity.name]})"
            }
            sqlite.execSQL(delete)
            // Column names are quoted and the values are bound as parameters in the same order.
            // Each value is looked up by its lowercased name, so a key missing from the row binds
            // null.
            val colNames = columns.joinToString(",") { "\"$it\"" }
            val paramNames = columns.joinToString(",") { "?" }

            val insertQuery = "INSERT INTO ${entity.name}($colNames) VALUES (${paramNames})"
            Log.d("SYNC", insertQuery)
            for (row in entity.data) {
                val values = columns.map { row[it.lowercase()] }
                sqlite.execSQL(insertQuery, values.toTypedArray())
            }
        }
        return shouldDelete.keys.any()
    }

    /**
     * A full sync, meaning every local row is deleted, is allowed only when there are no
     * unfinished documents and no unsynchronized payments.
     */
    private fun canDoFullSync(db: Database): Boolean {
        val docs = Document.documenteNefinalizate(db) > 0
        val incasari = db.getIncasariNesyncAll() > 0
        return !docs && !incasari
    }

    /**
     * Keeps the local order and drops the names the server does not send, using a case-sensitive
     * match. For example, local [id, nume, pret] and remote [id, pret, stoc] give [id, pret].
     */
    private fun getCommonColumns(remote: Array<String>, local: Array<String>): Array<String> {
        Log.d("SYNC", "Remote : ${remote.joinToString(";")}")
        Log.d("SYNC", "Local : ${local.joinToString(";")}")

        val columns = ArrayList<String>()
        for (column in local) {
            if (column !in remote)
            {
                continue
            }

            columns.add(column)
        }
        return columns.toTypedArray()
    }

    private fun getColumns(entity: String, db: SQLiteDatabase): Array<String> {
        val columns = ArrayList<String>()
        db.rawQuery("PRAGMA table_info($entity)", arrayOf()).use {
            while (it.moveToNext()) {
                columns.add(it.getString(it.getColumnIndex("name")))
            }
        }

        return columns.toTypedArray()
    }

    /**
     * Strips "Service1.svc" and adds a trailing slash, because Retrofit needs a base URL ending in
     * '/'. For example, "host/api/Service1.svc" becomes "host/api/". Read and connect timeouts are
     * 10 s each. reloadConfig calls this again so that a changed address takes effect.
     */
    private fun setApi(webService: String) {
        var baseURL = webService.replace("Service1.svc", "")
        if (!baseURL.endsWith("/")) baseURL += "/"
        val gson = Gson()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseURL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(10000,TimeUnit.MILLISECONDS)
                .build())
            .build()
        api = retrofit.create(SyncApi::class.java)
    }

    override fun onDestroy() {
        Log.e("SYNC", "OPRESC SERVICIU S: $started")
        MyApplication.logger.write("SYNC", "OPRESC SERVICIU SINCRONIZARE S: $started", Logger.Levels.APICommunication)
        // Resetting started lets the next onCreate set everything up again; the companion flags
        // lockEverything and trimitIncasari are left as they are.
        started = false
        observer = null
        incasariTimer?.cancel()
        incasariTimer = null
        checkTimer?.cancel()
        checkTimer = null
        super.onDestroy()
    }

    /**
     * Every start reschedules the restart alarm, and START_REDELIVER_INTENT asks the system to
     * restart the service with its last intent if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        setupRestart()
        return START_REDELIVER_INTENT
    }

    /**
     * Replaces any earlier alarm with an inexact repeating one that first fires 15 s from now and
     * then about every 15 s. ELAPSED_REALTIME does not wake the device. Each firing starts the
     * service again, and onCreate runs only if the service had stopped.
     */
    private fun setupRestart() {
        Log.e("SYNC", "Programat restart peste 15 sec")
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager

        restartIntent?.let { alarmManager.cancel(it) }
        val restartServiceIntent = Intent(applicationContext, ServiceSincronizare::class.java)
        // FLAG_IMMUTABLE is passed only from API 23 onward, where the flag exists.
        restartIntent = PendingIntent.getService(this, 0, restartServiceIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 15 * 1000L, (15 * 1000).toLong(), restartIntent!!)
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    /**
     * These values are shared by every instance in the process and are read by the screens that
     * send requests and listen for progress.
     */
    companion object {
        const val SYNC_NOMENCLATOR = "ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR"
        const val SYNC_INCASARI = "ro.renvifen.lemonpos.intent.sync.SYNC_INCASARI"
        const val SYNC_ERROR = "ro.renvifen.lemonpos.intent.sync.SYNC_ERROR"
        const val STATUS_UPDATE = "ro.renvifen.lemonpos.intent.sync.STATUS_UPDATE"
        const val SYNC_INCASARI_FINISHED = "ro.renvifen.lemonpos.intent.sync.SYNC_INCASARI_FINISHED"
        const val SYNC_NOMENCLATOR_FINISH = "ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR_FINISH"
        var started = false
        /**
         * True while sendIncasari runs; both timers skip their work while it is set.
         */
        internal var trimitIncasari = false
        /**
         * Set during catalog syncs and status checks so that the periodic send stays out of the
         * way.
         */
        var lockEverything = false
        private var observer: Observer<SyncMessage>? = null
        /**
         * One channel carries both the requests into the service and the progress and error
         * messages out of it.
         */
        val coms = MutableLiveData<SyncMessage>()
        /**
         * LiveData.setValue has to run on the main thread, so the message is delivered through
         * withContext(Dispatchers.Main).
         */
        suspend fun sendMessage(msg: SyncMessage) {
            Log.d("SYNC", "A:${msg.action} E: ${msg.error} M: ${msg.message ?: "fara mesaj"}")
            withContext(Dispatchers.Main) {
                coms.value = msg
            }
        }

    }

    /**
     * Loops while hasToSync finds pending data. Each pass reloads the device details, builds a
     * batch with SyncIncasari.get, posts it, and on success marks each part of the batch as sent.
     * retries is never reset, so five failed passes in a single call give up and return false.
     * Returns true when the last pass succeeded or when nothing was pending.
     */
    internal suspend fun sendIncasari(db: Database, force: Boolean): Boolean {
        try {
            val total: Int
            var sent = 0
            var result = true
            Log.d("SYNC", "trimit incasari = false")
            Log.e("SYNC", "SE TRIMIT INCASARI")
            trimitIncasari = true
            // total is counted once before the loop; progress is sent/total×100, so 30 sent out of
            // 120 shows 25.0%.
            var incasari = SyncIncasari.getCount(db)
            total = incasari
            var retries = 0

            // force is passed to the Z-report count and so decides whether those reports keep the
            // loop running.
            while (hasToSync(db, force)) {
                Log.d("SYNC","trimit incasari = $trimitIncasari loop")
                pda = DetaliiPda.get(db, settings)
                var incasari = SyncIncasari.get(applicationContext, db, pda)
                result = true
                // Network exceptions from this call only mark the pass as failed; they are not
                // rethrown.
                val response = try {
                    api.sendIncasari(incasari).execute()
                } catch (e: Exception) {
                    Log.d("SYNC","trimit incasari = $trimitIncasari CATCH")
                    result = false
                    null
                }
                Log.d("SYNC", "trimit incasari response = ${response?.code()} result")

                if (result && response?.body() != null) {
                    Log.d("SYNC", "raspuns aparent ok")
                    if (response.body()!!.error) {
                        Log.d("SYNC", "raspunsul nu e ok")
                        result = false
                        MyApplication.logger.write("SYNC_ERR", response.body()!!.error_message
                                ?: "null", Logger.Levels.CaughtExceptions)
                    } else {
                        // && short-circuits, so when one marking step returns false the later ones
                        // are skipped for this batch.
                        if (incasari.incasariTrimise(db) &&
                                incasari.documenteTrimise(db) &&
                                incasari.loguriTrimise(db) &&
                                db.setRapoarteZSyncronizate(incasari.rapoarteZ.map { it.id }.toTypedArray()) &&
                                db.setOperatiiSertarSyncronizate(incasari.operatiiSertar.map { it.id }.toTypedArray())) {
                            result = true
                        } else {
                            result = false
                        }

                        // The licence update is best-effort; a failure there does not change
                        // result.
                        if (response.body()!!.licenta != null) {
                            try {
                                db.updateLicenta(response.body()!!.licenta)
                            } catch (ex: Exception) {
                                //nu facem nimic
                            }

                        }
                    }
                } else {
                    Log.d("SYNC", "raspuns aparent nak")
                    result = false
                }

                if (!result) {
                    retries += 1
                    sendMessage(SyncMessage(STATUS_UPDATE, "Nu s-au putut trimite date. Incercare $retries/5", false, 0, 0))
                    if (retries == 5) {
                        sendMessage(
                            SyncMessage(
                                STATUS_UPDATE,
                                "Nu s-au putut trimite incasarile. Verificati conexiunea la internet si incercati din nou",
                                true,
                                0,
                                0
                            )
                        )

                        return false      // yes, give up
                    }

                    // The backoff doubles with each failure: 2 s, 4 s, 8 s and 16 s after failures
                    // 1 to 4, while the fifth failure returns before any delay.
                    delay(1000 * 2.0.pow(retries).toLong())   // delay with exponential backoff
                } else {

                    sent += incasari.count
                    val percentage = sent.toDouble() / total * 100
                    sendMessage(SyncMessage(STATUS_UPDATE, "Trimis date ${Const.round2(percentage, 2)}%", false, total, sent))
                    val delay = 1000L    //small delay between two calls
                    delay(delay)
                }

            }
            if (result)
                sendMessage(SyncMessage(SYNC_INCASARI_FINISHED))
            return result
        } catch (ex: Exception) {
            sendMessage(SyncMessage(SYNC_ERROR, ex.message, true))
            return false
        }
        finally {
            trimitIncasari = false
            Log.d("SYNC", "terminat trimis incasari")
        }
    }

    /**
     * Returns true when any of the six pending counts is above zero.
     */
    private fun hasToSync(db: Database, force: Boolean): Boolean {
        val incasari = Incasare.incasariNesincronizate(db)
        val documente = Document.documenteNesincronizate(db)
        val errorsCom = LogComunicare.getNesincCount(db)
        val errorsActivity = LogActivitate.getNesincCount(db)
        val rapoarteZ = db.rapoarteZNesincronizate(force)
        val operatiiSertar = db.opeartiiSertarNesincronizate()
        Log.d("SYNC", "$incasari $documente $errorsCom $errorsActivity $rapoarteZ $operatiiSertar")
        if (incasari + documente + errorsCom + errorsActivity + rapoarteZ + operatiiSertar > 0) {
            return true
        }
        return false
    }

    /**
     * Order matters here. It checks preconditions, force-sends pending data, and only after that
     * succeeds downloads and extracts the catalog, then either merges or replaces it and reloads
     * the configuration. The outer finally clears lockEverything, including on the early returns.
     */
    internal suspend fun syncNomenclator() {
        try {
            Log.e("SYNC", "SE SINCRONIZEAZA NOMENCLATOR")
            lockEverything = true
            try {
                val db = Database.getInstance(this)
                if (!canSyncNomenclator(db)) {
                    return
                }
                if (sendIncasari(db, true)) {
                    sendMessage(SyncMessage(STATUS_UPDATE, "Pregatesc nomenclator"))
                    SyncNomenclatorController.getNomenclator(api, this, pda, db)
                    sendMessage(SyncMessage(STATUS_UPDATE, "Dezarhivez nomenclator"))
                    SyncNomenclatorController.extractNomenclator(this)
                    // A partial merge is used only when the setting is on and there are receipts
                    // waiting; otherwise the whole catalog is replaced. A failed merge returns
                    // without reloading the configuration.
                    if(Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_PARTIALA") && db.getNumarBonuriInAsteptare(-1,-1)>0){
                        if(!partialSync()){
                            return
                        }
                    }
                    else {
                        SyncNomenclatorController.replaceNomenclator(this)
                    }
                    val token = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).getString("TOKEN", "NO TOKEN")!!
                    reloadConfig(token,false)
                } else {
                    sendMessage(SyncMessage(SYNC_ERROR, "Eroare trimitere incasari. Verificati conexiunea la internet.", true))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.e("SYNC_ERR", ex.message ?: "")
                sendMessage(SyncMessage(SYNC_ERROR, ex.message, true))
            }
        } finally {
            Log.e("SYNC", "TERMINAT SINCRONIZARE NOMENCLATOR")
            lockEverything = false
        }
    }

    /**
     * Unfinished documents always block the sync. With partial sync enabled, waiting receipts are
     * allowed. Otherwise they block it only when one of the table, waiting-receipt,
     * order-integration or wristband features is on.
     */
    private suspend fun canSyncNomenclator(db: Database): Boolean {
        if (Document.documenteNefinalizate(db) > 0) {
            sendMessage(SyncMessage(SYNC_ERROR, "Aveti documente nefinalizate. Finalizati documentele si incercati din nou", true))
            return false
        }
        if(Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_PARTIALA")){
            return true
        }
        if (Config.getSettingsBoolean("MESE") || Config.getSettingsBoolean("BONURI_IN_ASTEPTARE") ||  Config.getSettingsBoolean("INTEGRARE_COMENZI") ||  Config.getSettingsBoolean("ACCES_BRATARI")) {
            if (db.getNumarBonuriInAsteptare(-1,-1) > 0) {
                sendMessage(SyncMessage(SYNC_ERROR, "Aveti bonuri in asteptare. Finalizati bonurile si incercati din nou", true))
                return false
            }
        }
        return true
    }

    /**
     * Fetches the per-table scripts from the server, attaches the extracted catalog file as
     * 'remote', and for each table runs validationScript. Any returned row aborts the merge;
     * otherwise every ';'-separated merge statement is executed. It returns false on any failure
     * after reporting SYNC_ERROR.
     */
    private fun partialSync(): Boolean{
        Log.e("SYNC", "Incep sincronizare partiala")
        try {
            var resp = api.getPartialSyncInfo().execute()
            if(!resp.isSuccessful)
            {
                throw Exception("Eroare la comunicarea cu serverul")
            }
            val response = resp.body()
            if (response == null || response.isEmpty()) {
                throw Exception("Nu am primit informatii despre sincronizarea partiala")
            }

            val db = Database.getDbNoLock()!!
            // Splitting on ".gzip" drops the suffix, so the attached file is
            // filesDir/temp_nomenclator.
            val path = applicationContext.filesDir.absolutePath + "/" + "temp_nomenclator.gzip".split(".gzip")[0]
            db.execSQL("ATTACH DATABASE '$path' as 'remote'")
            try {
                // Every table is merged in a single transaction. Returning false before
                // setTransactionSuccessful rolls back the tables already merged, and finally
                // always detaches 'remote'.
                db.beginTransaction()
                for (tableSync in response) {
                    val cursor = db.rawQuery(tableSync.validationScript, null)
                    cursor.use{
                        if(it.count > 0)
                        {
                            // partialSync is not a suspend function, so the message is sent from a
                            // coroutine on the service's lifecycleScope.
                            lifecycleScope.launch {
                                sendMessage(SyncMessage(SYNC_ERROR, "Sincronizarea partiala nu poate fi facuta: ${tableSync.validationScript}", true))
                            }

                         return false
                        }
                        else {
                           for (mergeScript in tableSync.mergeScript.split(";")) {
                               db.execSQL(mergeScript)
                           }
                       }
                    }
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
                db.execSQL("DETACH DATABASE 'remote'")
            }
            return true
        }
        catch (ex: Exception) {
            MyApplication.logger.write("SYNC_ERR", ex.message?:"null reference", Logger.Levels.CaughtExceptions)
            ex.printStackTrace()
            lifecycleScope.launch {
                sendMessage(SyncMessage(SYNC_ERROR, "Eroare sincronizare partiala", true))
            }
            return false
        }
    }

    /**
     * Reloads the configuration from the database and starts or stops PrintServer on the main
     * thread according to PRINT_SERVER. It then replaces the logger using the device id, updates
     * the series numbers, rebuilds the API and syncs product images. An image failure sends
     * SYNC_ERROR instead of the finish message, and the version report is still attempted
     * afterwards.
     */
    private suspend fun reloadConfig(token: String, canSync: Boolean = false) {
        val db = Database.getInstance(this)
        val conf = Config()
        pda = DetaliiPda.get(db, settings)
        conf.loadConfig(db)

        withContext(Dispatchers.Main) {
            if (Config.getSettingsBoolean("PRINT_SERVER")) {
                startService(Intent(this@ServiceSincronizare, PrintServer::class.java))
            } else {
                stopService(Intent(this@ServiceSincronizare, PrintServer::class.java))
            }
        }
        MyApplication.logger = Logger(applicationContext, pda.pdaId!!)
        SerieNumar.update_AfterSync(db)
        setApi(pda.webService!!)
        try {
            receivePozeProduse(token)
            sendMessage(SyncMessage(SYNC_NOMENCLATOR_FINISH, if (canSync) "Sincronizare finalizata! Exista date care au fost sterse. Pentru a le sterge si de pe dispozitiv este necesara o sincronizare completa" else "Sincronizare finalizata!"))
        } catch (e: Exception) {
            sendMessage(SyncMessage(SYNC_ERROR, "Eroare receptie imagini produse.Cod:50;Error:${e.message}", true))
        }
        try {
            val instalare = Instalare()
            instalare.pdaid = pda.pdaId!!
            instalare.extra = UtilsClass.utils.VersionExe(this@ServiceSincronizare)
            instalare.firmaid = pda.firmaId!!
            // The imei field is filled with the stored auth token.
            instalare.imei = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).getString("TOKEN", "NO TOKEN")
            api.updateVersiune(instalare).execute()

        } catch (ex: Exception) {
            // Failing to report the version is only logged and does not affect the sync result.
            Log.e("SYNC_ERR", "Nu s-a putut raporta versiunea")
        }
    }

    /**
     * Makes sure the pic folder exists and sends the server the name and size of every local
     * image. The server answers per file: entries marked delete are removed, entries marked
     * changed are downloaded again. The JSON setting chooses the endpoint that also takes the
     * token. Progress is reported after each file, counting from 1.
     */
    private suspend fun receivePozeProduse(token: String) {
        val path = applicationContext.filesDir.absolutePath + "/pic/"
        val dir = File(path)
        if (!dir.isDirectory) {
            if (!dir.mkdirs()) {
                throw Exception("Eroare creare folder poze produse!")
            }
        }
        val files = getFiles(path, pda.pdaId!!)
        val fisiere: Array<FileStatus>
        if (Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_JSON")) {
            fisiere = api.getImagesInfo(files, token).execute().body() ?: throw Exception("Eroare trimitere/receptionare header poze!")
        } else {
            fisiere = api.getImagesInfo(files).execute().body() ?: throw Exception("Eroare trimitere/receptionare header poze!")
        }
        for (fisier in fisiere.withIndex()) {
            if (fisier.value.delete) {
                val file = File(path + fisier.value.file_name)
                // A file is deleted only when its canonical path lies inside the pic folder.
                if (isInsideDir(dir, file) && file.exists()) {
                    file.delete()
                }
            } else if (fisier.value.changed) {
                getFile(fisier.value)
            }

            sendMessage(SyncMessage(STATUS_UPDATE, "Sincronizat ${fisier.index + 1} din ${fisiere.size} fisiere", false))
        }
    }

    /**
     * Downloads into filesDir through openFileOutput, then renames the file into pic. Both paths
     * must resolve inside their folders, otherwise an exception is thrown. Every exception is
     * logged and swallowed, so one failed image does not stop the rest.
     */
    private fun getFile(file: FileStatus) {
        try {
            val newDir = applicationContext.filesDir.absolutePath + "/pic/"
            val newFile = File(newDir + file.file_name)
            if (!isInsideDir(File(newDir), newFile) ||
                    !isInsideDir(applicationContext.filesDir, File(applicationContext.filesDir, file.file_name))) {
                throw Exception("Nume fisier invalid: ${file.file_name}")
            }
            val response = if (Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_JSON")) {
                api.getImageFromRemote(file.file_name).execute().body()
            } else {
                api.getImage(file.file_name).execute().body()
            } ?: throw Exception("Nu am putut descarca nomenclatorul")
            response.byteStream().use { input ->
                applicationContext.openFileOutput(file.file_name, Context.MODE_PRIVATE).use { output ->
                    input.copyTo(output)
                }
            }

            File(applicationContext.filesDir.absolutePath + "/" + file.file_name).renameTo(newFile)
        } catch (e: Exception) {
            MyApplication.logger.write("IMG_SYNC", e.message ?: "NullReferenceException", Logger.Levels.CaughtExceptions)
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // Adding the separator stops a sibling from matching. With base "/files/pic/",
        // "/files/pic2/a.jpg" fails, and so does the folder itself.
        val base = dir.canonicalFile.path + File.separator
        return file.canonicalFile.path.startsWith(base)
    }

    /**
     * listFiles returns null when the path is not a directory, which yields an empty array. Each
     * entry's length is truncated to Int, and the device id is attached to every entry.
     */
    private fun getFiles(path: String, pdaId: Int): Array<FileStatus> {
        val files = File(path).listFiles() ?: arrayOf<File>()
        val result = ArrayList<FileStatus>()
        for (i in files) {
            result.add(FileStatus(i.name, i.length().toInt(), false, false, pdaId))
        }
        return result.toTypedArray()
    }

}
