/*
 * Runs a local TCP server that answers two kinds of one-message requests: handing over an Incasare
 * found by bracelet or GUID, and printing a BonFiscalDto sent as JSON on the configured fiscal
 * printer. onCreate starts one IO coroutine that accepts a single client at a time, reads one
 * message, dispatches on its prefix and closes the socket. An Incasare whose hand-over the client
 * acknowledges is deleted locally and its id is posted on the shared coms LiveData. The
 * companion's started flag prevents a second server loop and is cleared by onDestroy to end it,
 * while onStartCommand keeps an alarm that starts the service again every minute.
 */
package ro.renvifen.lemonpos.localcoms.exchange

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.google.gson.Gson

import io.ktor.utils.io.core.use

import java.net.ServerSocket
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.localcoms.LocalComServerThread
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.BonFiscalDto
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class Exchange : LifecycleService() {

    lateinit var db: Database

    companion object{
        const val PORT = 55639

        /**
         * Observers receive the id of each Incasare deleted after an acknowledged hand-over; it is
         * set only on the main thread, as LiveData.value requires.
         */
        val coms = MutableLiveData<UpdateNotification>()
        /**
         * Shared by all instances, so a recreated service opens no second server while a loop is
         * running; onDestroy clears it to stop the loop.
         */
        private var started: Boolean = false

        /**
         * Request prefix; the remainder is a bracelet or Incasare GUID.
         */
        const val GET_BRATARA = "GET_BRATARA:"
        /**
         * Sent instead of JSON when no Incasare matches.
         */
        const val NULL = "NULL"

        /**
         * Request prefix; the remainder is a BonFiscalDto as JSON.
         */
        const val PRINT_BF = "PRINT_BF:"

    }

    var serverSocket: ServerSocket? = null;
    var thread: LocalComServerThread? = null;
    val gson = Gson()

    class UpdateNotification(val incasareId: Int) {

    }

    override fun onCreate() {
        super.onCreate()

        if(!started){
            db = Database.getInstance(this)

            MyApplication.logger.write("EXCHG", "Starting on port ${PORT}", Logger.Levels.LocalComs)
            started = true;


            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    serverSocket = ServerSocket(PORT)
                    // The 30 s timeout makes accept return regularly so the loop re-checks
                    // started; those timeouts are not logged below.
                    serverSocket!!.soTimeout = 30000

                    while (started) {
                        var socket: Socket? = null
                        try {
                            socket = serverSocket!!.accept();
                            MyApplication.logger.write("EXCHG","Client connected ${socket.inetAddress.hostAddress}", Logger.Levels.LocalComs)

                            val input = socket.getInputStream();
                            val output = socket.getOutputStream();

                            val msg = LocalComsHelper.readMessageAsString(input);
                            if (msg.startsWith(GET_BRATARA)) {
                                // replace removes every occurrence of the prefix, leaving the
                                // GUID.
                                val incasareGuid: String = msg.replace(GET_BRATARA, "")
                                var incasare: Incasare?

                                var incasareId = db.getIncasareForBracelet(incasareGuid)
                                // A bracelet mapping wins; otherwise the text is tried as the
                                // Incasare's own GUID.
                                if(incasareId == null) {
                                    incasare = Incasare.getByGuid(db, incasareGuid)
                                }else{
                                    incasare = Incasare.get(db, incasareId)
                                }

                                var incasareString = if(incasare == null) NULL else gson.toJson(incasare);

                                LocalComsHelper.sendMessage(output, incasareString)
                                // The client gets 300 ms before its acknowledgement is read; only
                                // an ack deletes the Incasare, so one that is not acknowledged
                                // stays for a later request.
                                delay(300);
                                val ack = LocalComsHelper.readMessage(input);
                                if (LocalComsHelper.isAck(ack)) {
                                    if (incasare != null) {
                                        db.deleteIncasare(incasare.incasareId)
                                        // Setting LiveData.value off the main thread throws, hence
                                        // the switch to Main.
                                        withContext(Dispatchers.Main) {
                                            try {
                                                coms.value = UpdateNotification(incasare.incasareId)
                                            } catch (ex: Exception) {
                                                Log.e("EXCHG", ex.message.orEmpty())
                                            }
                                        }
                                    }
                                }
                            }else if(msg.startsWith(PRINT_BF)){
                                val pda = DetaliiPda.get(db, SettingsGridProduse(this@Exchange))
                                try {
                                    // use closes the printer connection after printing or on
                                    // error; a null MAC throws here and ends in the catch that
                                    // replies -1.
                                    ConnectionFactory.getConnection(pda.mac!!, this@Exchange).use { conn ->
                                        var bd = Gson().fromJson(msg.replace(PRINT_BF,""), BonFiscalDto::class.java)
                                        // printer_Type is an index into Fiscal_Type's constants,
                                        // so 0 selects the first one.
                                        var bonFiscal = BonFiscal(pda.nrcasa, conn, false, BaseFiscal.Fiscal_Type.values()[pda.printer_Type], Config.getSettingsInt("TIMEOUT_FISCAL"),this@Exchange, bd)
                                        conn.connect(false)
                                        var resp = bonFiscal.print(false)
                                        // The print result's string form is the reply to the
                                        // client.
                                        LocalComsHelper.sendMessage(output, resp.toString())
                                    }

                                }catch (ex:Exception){
                                    val errMsg = ex.message ?: "Null reference"
                                    MyApplication.logger.write("ERR", errMsg, Logger.Levels.DeviceCommunication)
                                    ex.printStackTrace()
                                    // The Toast is shown on the main thread.
                                    withContext(Dispatchers.Main) {
                                        try {
                                            Toast.makeText(
                                                this@Exchange,
                                                ex.message ?: "Eroare necunoscuta",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        } catch (ex: Exception) {
                                            Log.e("EXCHG",ex.message.orEmpty())
                                        }
                                    }
                                    // The client reads -1 as a failed print.
                                    LocalComsHelper.sendMessage(output, "-1")
                                }
                            }
                        }catch (ex: Exception){
                            // A timed-out accept is the routine idle case, not an error, so it is
                            // not logged.
                            if(ex.message != "Accept timed out"){
                                MyApplication.logger.write("ERR", (ex.message ?: "Null reference"), Logger.Levels.DeviceCommunication)
                                Log.e("EXCHG",ex.message ?: "Null reference");
                            }
                        } finally {
                            // Each client socket serves one request and is closed here, even after
                            // a failure.
                            runCatching { socket?.close() }
                            // a socket closed by onDestroy is not reopened, or it would keep the port
                            if(started && (serverSocket == null || serverSocket!!.isClosed)){
                                MyApplication.logger.write("EXCHG","Repornesc socket pentru ca era inchis sau null", Logger.Levels.LocalComs)
                                serverSocket = ServerSocket(PORT)
                                serverSocket!!.soTimeout = 30000
                            }
                        }
                    }

                } catch (ex: Exception) {
                    MyApplication.logger.write("ERR", (ex.message ?: "Null reference"), Logger.Levels.DeviceCommunication)
                    Log.e("EXCHG",ex.message ?: "Null reference");
                }
            }
        }
    }

    /**
     * Every alarm firing calls this again on the running service, which re-arms the alarm.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        setupRestart();
        // Asks the system to recreate the service with its last intent if the process is killed.
        return START_REDELIVER_INTENT
    }

    private var restartIntent: PendingIntent? = null

    private fun setupRestart(){
        val alarms : AlarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager;
        // Cancels the alarm armed by this instance before a new one is set.
        if(restartIntent != null){
            alarms.cancel(restartIntent!!);
        }

        var intent = Intent(applicationContext, Exchange::class.java)
        // The same target and request code 0 give the same PendingIntent each time.
        restartIntent = PendingIntent.getService(
            this,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        )

        // restart the service every minute
        alarms.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 60 * 1000,
            60 * 1000, restartIntent!!
        );
    }

    override fun onDestroy() {
        MyApplication.logger.write("EXCHG", "Stoping", Logger.Levels.DeviceCommunication)

        Log.e("EXCHG","STOPING")
        started = false

        // Closing the listening socket makes a blocked accept throw at once, so the loop sees
        // started as false and exits without waiting out the timeout.
        serverSocket?.close()
        super.onDestroy()

    }
}
