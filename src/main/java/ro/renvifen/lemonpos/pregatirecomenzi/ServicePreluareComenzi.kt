/*
 * Keeps order intake running as a foreground service. The first start command builds a controller,
 * posts a notification that opens VanzareGrid, and starts a timer that calls processOrders on an
 * IO coroutine. It also observes order-status live data for the configured firmaId and passes each
 * change to processStatusChanges. The companion's busy flag, checked and set while synchronized on
 * the companion, stops order runs from overlapping.
 */
package ro.renvifen.lemonpos.pregatirecomenzi

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class ServicePreluareComenzi : LifecycleService() {
    private lateinit var controller: ControllerPreluareComenzi
    /**
     * Guards the one-time setup so repeated start commands add no extra timers, controllers or
     * observers.
     */
    private var started = false
    private lateinit var timer: Timer


    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!started){
            controller = ControllerPreluareComenzi(applicationContext)
            // busy is static and outlives a service instance, so it is cleared before the first
            // tick.
            busy = false
            createNotificationChannel()

            // FLAG_IMMUTABLE is passed only from API 23, where it exists.
            val pendingIntent: PendingIntent = Intent(this, VanzareGrid::class.java).let {
                notificationIntent -> PendingIntent.getActivity(this,  0, notificationIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
            }

            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Serivicu preluare comenzi")
                .setContentText("Notificarea este necesara pentru preluarea comenzilor")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .build()
            // Polls for new orders every 15 seconds, skipping a run while one is still busy or sync holds the lock
            timer = Timer()
            // Date() makes the first run immediate; with fixed rate, late ticks fire back to back,
            // and the busy check drops any that overlap.
            timer.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        // The timer thread only launches the work; running it in lifecycleScope
                        // cancels pending runs when the service is destroyed.
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Check and set happen under one lock, so two ticks can never both see
                            // busy as false.
                            synchronized(Companion) {
                                if (busy || ServiceSincronizare.lockEverything)
                                    return@launch
                                busy = true
                            }
                            try {
                                controller.processOrders()

                            } catch (e: Exception) {
                                Log.e("PRELUARE_COMENZI", "Eroare la preluarea comenzilor", e)
                            } finally {
                                // Runs even after an exception; otherwise busy would stay true and
                                // every later tick would be skipped.
                                synchronized(Companion) { busy = false }
                            }
                        }
                    }
                },
                Date(),
                15000
            )

            // From API 29 the foreground type is passed explicitly; 11 is the notification id in
            // both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    11,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
                )
            }
            else
                startForeground(11, notification)

            val db = Database.getInstance(applicationContext)
            // firmaId must be set; the !! throws otherwise.
            val firmaId = DetaliiPda.get(db, SettingsGridProduse(applicationContext)).firmaId!!
            val ld = OrderStatusLiveData.getInstance(firmaId)
            // The observer stops with the service; each change runs in its own coroutine, outside
            // the busy check.
            ld.observe(this) {
                lifecycleScope.launch(Dispatchers.IO) {
                    controller.processStatusChanges(it)
                }
            }
            started = true
        }
        super.onStartCommand(intent, flags, startId)
        // The system will not recreate this service after killing it.
        return START_NOT_STICKY
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions CHANNEL_ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager = getSystemService(NotificationManager::class.java) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    companion object {
        var busy = false
        const val CHANNEL_ID = "LOCAL_COMS_SERVER"
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
}
