/*
 * Runs the device-communication server as a foreground service. onCreate builds a
 * LocalComServerThread from the database and the stored PDA details. The first onStartCommand
 * posts a notification, enters the foreground and starts that thread. The started flag keeps later
 * start commands from starting the thread again, since a Java thread can be started only once.
 * onDestroy closes the thread's server socket and interrupts the thread, so a later start gets a
 * new service instance with a new thread.
 */
package ro.renvifen.lemonpos.localcoms

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import java.io.IOException
import java.util.Date
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class LocalComServer : LifecycleService()
{
    companion object
    {
        const val CHANNEL_ID = "LOCAL_COMS_SERVER"

        // Kept in the companion, so every service instance and every observer share this one
        // LiveData.
        val uiUpdates = MutableLiveData<Date>()
    }
    /**
     * Stays null if building it in onCreate throws IOException, and is set back to null in
     * onDestroy.
     */
    var thread: LocalComServerThread? = null
    private var started = false

    override fun onBind(intent: Intent): IBinder?
    {
        return super.onBind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        super.onStartCommand(intent, flags, startId)
        if(!started)
        {

            createNotificationChannel()
            val notificationIntent = Intent(this, VanzareGrid::class.java)
            // FLAG_IMMUTABLE is passed only from API 23 on, where the constant exists; older
            // versions get no flags.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            val notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Serivicu comunicare tablete")
                .setContentText("Notificarea este necesara pentru comunicarea intre dispozitive")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build()

            // From Android 10 the foreground service type is declared as data sync, while earlier
            // versions use the two-argument form; both use notification id 2.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(2, notification)
            }
            // Without a thread (its setup failed in onCreate) the service stops; the next start
            // creates it again.
            if (thread == null) {
                stopSelf()
                return START_NOT_STICKY
            }
            thread!!.start()

            // handler for unhandled exceptions: a finished thread cannot start again, so the
            // service stops and the next start creates a new one
            thread!!.setUncaughtExceptionHandler { t, e -> MyApplication.logger.write("ERROR", e.message, Logger.Levels.UnhandledExceptions); started = false; stopSelf() }
            started = true
        }
        return START_NOT_STICKY
    }

    private fun createNotificationChannel(){
        // Notification channels exist only from API 26, so nothing is created on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channel = NotificationChannel(CHANNEL_ID, "Comunicare LemonPOS", NotificationManager.IMPORTANCE_DEFAULT)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
    }

    override fun onCreate()
    {
        try
        {
            val db = Database.getInstance(applicationContext)
            val pda = DetaliiPda.get(db, SettingsGridProduse(applicationContext))
            thread = LocalComServerThread(db, pda, applicationContext, lifecycleScope)
        }
        catch (e: IOException)
        {
            // Only IOException is caught here, leaving thread null so that onStartCommand stops
            // the service.
            e.printStackTrace()
        }

        super.onCreate()
    }

    override fun onDestroy()
    {
        try
        {
            started = false
            if(thread != null)
            {
                // If the thread is blocked in accept, closing the socket is what releases it,
                // because interrupt alone does not end a blocking accept.
                if(!thread!!.serverSocket.isClosed)
                    thread!!.serverSocket.close()

                thread!!.interrupt()
                thread = null
            }
        }
        catch (e: Exception)
        {
            // Any failure during shutdown is printed and ignored so that super.onDestroy still
            // runs.
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
