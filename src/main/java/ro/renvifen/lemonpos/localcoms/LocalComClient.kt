/*
 * Runs the local communication between devices as a foreground service built around a
 * LocalComClientLooper. onCreate builds the looper from the database and the DetaliiPda settings.
 * On its first successful pass, onStartCommand shows the required notification, enters the
 * foreground and hands lifecycleScope to the looper's init. onDestroy closes the looper, and the
 * started flag keeps repeated start commands from redoing the setup.
 */
package ro.renvifen.lemonpos.localcoms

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
import java.io.IOException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class LocalComClient: LifecycleService() {

    /**
     * Set only after init succeeds; if init throws IOException it stays false, so the next start
     * command repeats the whole setup.
     */
    private var started = false




    lateinit var looper: LocalComClientLooper
    /**
     * Binding is not supported: onBind always returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)

        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent,flags,startId)

        if (!started) {
            createNotificationChannel()

            val notificationIntent = Intent(this, VanzareGrid::class.java)
            // FLAG_IMMUTABLE exists from Android M on; older versions pass no flags.
            val pendingIntent: PendingIntent =
                    PendingIntent.getActivity(
                            this, 0,
                            notificationIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                    )
            val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Serivicu comunicare tablete")
                    .setContentText("Notificarea este necesara pentru comunicarea intre dispozitive")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build()
            // From Android Q a foreground service type, here data sync, is passed; notification id
            // 1 identifies the ongoing notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else startForeground(1, notification)

            try {
                looper.init(lifecycleScope);
                started = true
            } catch (ex: IOException) {
            }


        }

        // START_NOT_STICKY: if the system kills the service, it is not recreated until another
        // start command arrives.
        return START_NOT_STICKY

    }



    private fun createNotificationChannel() {
        // Notification channels exist only from Android O; earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager =
                    getSystemService(
                            NotificationManager::class.java
                    )
            manager!!.createNotificationChannel(serviceChannel)
        }
    }




    override fun onCreate() {
        var db = Database.getInstance(applicationContext);
        var pdaDetails = DetaliiPda.get(db, SettingsGridProduse(applicationContext));


        // The looper must exist before onStartCommand, which calls init on it.
        looper = LocalComClientLooper.createInstance(db,pdaDetails)

        super.onCreate()
    }

    override fun onDestroy() {
        try {
            // NonCancellable detaches close from the scope's job, so cancelling the scope during
            // destroy does not cancel it.
            lifecycleScope.launch(NonCancellable) {
                looper.close()
            }
        } catch (t: Throwable) {
            Log.e(TAG, "Exceptie onDestroy", t)
        }
        super.onDestroy()
    }

    companion object {

        private const val TAG = "LocalComClient"
        const val MESSAGE = "ro.renvifen.lemonpos.intent.local.MESSAGE"
        const val MESSAGE_EXTRA = "MESSAGE_EXTRA"

        /**
         * Shared by the channel and the notification builder; on Android O and later they must
         * match for the notification to show.
         */
        const val CHANNEL_ID = "LOCAL_COMS_SERVER"
    }
}
