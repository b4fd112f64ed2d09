/*
 * Runs a TCP print server in a lifecycle service: startServer accepts clients on a fixed port, and
 * handleClient reads one JSON job per client, prints it through executeJob and writes one JSON
 * reply. A process-wide mutex lets only one job print at a time, whichever client sent it. Each
 * start command re-arms an alarm that starts the service again every 15 seconds.
 */
package ro.renvifen.lemonpos.services.printServer

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printers.PrintingResult

class PrintServer: LifecycleService() {

    lateinit var db:Database

    var serverSocket: ServerSocket? = null
    val gson: Gson = Gson()
    private var restartIntent: PendingIntent? = null

    var busy = false

    companion object {
        const val port: Int = 7746
        val tag = PrintServer::class.simpleName

        /**
         * Kept in the companion, so it outlives a single service instance in the same process;
         * onCreate checks it before opening the port again.
         */
        var started = false

        val mutex = Mutex()

        /**
         * The lock is released in finally, so a print that throws does not block later jobs; no
         * exception gives a null error, and an exception without a message gives an empty string.
         */
        suspend fun executeJob(job: PrintServerJob, context: Context): PrintServerResponse = withContext(Dispatchers.IO){
            Log.d(tag, "ASTEPT LOCK PRINTARE ${job.hashCode()}")

            mutex.lock()
            val result: PrintingResult = try {
                Log.d(tag, "AM PRIMIT LOCK PRINTARE ${job.hashCode()}")

                // Because this pause happens while the lock is held, consecutive jobs start at
                // least one second apart.
                delay(1000)

                PrintingController.printDocuments(job.docs, context)
            } finally {
                mutex.unlock()
            }

            Log.d(tag, "AM FINALIZAT PRINTAREA  ${job.hashCode()}")

            return@withContext PrintServerResponse(
                result.succes,
                result.exception?.let { it.message ?: "" }
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        //start com server
        if(!started) {
            startServer()
        }
    }

    private fun startServer() {
        started = true
        lifecycleScope.launch(Dispatchers.IO){
            try {
                // Inițializează server socket
                serverSocket = ServerSocket(port)
                // With no client for 30 seconds, accept throws; the inner catch logs it and the
                // loop checks started again.
                serverSocket?.soTimeout = 30000

                while (serverSocket != null && started) {
                    try {
                        val client = serverSocket!!.accept()

                        // One coroutine per client keeps the accept loop free while a job waits on
                        // the mutex.
                        lifecycleScope.launch(Dispatchers.IO){
                            handleClient(client)
                        }
                    }catch (e: Exception){
                        Log.e(tag, "Eroare server printare", e)
                    }
                }
            }catch (e: Exception){
                Log.e(tag, "Eroare server printare", e)
            }
        }
    }

    /**
     * Each connection carries a single request; on any read, parse or print failure the client
     * gets no reply, and finally still closes the socket.
     */
    suspend fun handleClient(client: Socket): Unit = withContext(Dispatchers.IO) {

        Log.d(tag, "Client nou conectat ${client.inetAddress.hostAddress}:${client.port}")

        val inputStream = client.getInputStream()
        val outputStream = client.getOutputStream()

        try {
            val jobMessage = LocalComsHelper.readMessageAsString(inputStream)

            val job = gson.fromJson(jobMessage, PrintServerJob::class.java)

            val result = executeJob(job, applicationContext)

            try{
                val resultMessage = gson.toJson(result)

                LocalComsHelper.sendMessage(outputStream, resultMessage)

            }catch (e: Exception){
                Log.e(tag, "Eroare server printare com client", e)
            }
        }catch (e: Exception){
            Log.e(tag, "Eroare server printare com client", e)
        } finally {
            try {
                client.close()
            } catch (e: Exception) {
                Log.e(tag, "Eroare inchidere client printare", e)
            }
        }
    }

    override fun onDestroy() {
        serverSocket?.close()
        started = false
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        setupRestart()

        // If the system kills the service, it restarts it and redelivers the last intent.
        return START_REDELIVER_INTENT
    }

    /**
     * Cancelling the previous PendingIntent keeps a single alarm; ELAPSED_REALTIME does not wake
     * the device, and the inexact repeat may fire later than every 15 seconds.
     */
    private fun setupRestart() {
        Log.e("SYNC", "Programat restart PrintServer peste 15 sec")
        val alarm: AlarmManager =
            getSystemService(ALARM_SERVICE) as AlarmManager

        if(restartIntent != null)
            alarm.cancel(restartIntent!!)

        val intent = Intent(applicationContext, PrintServer::class.java)
        restartIntent = PendingIntent.getService(this, 0, intent, if(Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        alarm.setInexactRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + 15_000,
            15_000,
            restartIntent!!
        )
    }

}
