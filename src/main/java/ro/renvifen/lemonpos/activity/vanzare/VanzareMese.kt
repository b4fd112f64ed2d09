/*
 * Shows the tables of a chosen location next to a list of locations, and opens the sale grid for a
 * tapped table. On create it loads the locations from the database, starts or stops the local
 * communication server and client services according to the master and slave settings, and selects
 * the first location. While resumed it registers a receiver that redraws the tables when a new
 * integrated order arrives. It also mirrors the client connection status into a colored status
 * bar. When either local communication mode is on, a timer redraws the tables every five seconds,
 * and onPause removes both the timer and the receiver.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.LocatiiAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.CommsStatus
import ro.renvifen.lemonpos.localcoms.LocalComClient
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.LocalComServer
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Locatie
import ro.renvifen.lemonpos.views.MeseView

class VanzareMese: AppCompatActivity(), OnItemClickListener<Locatie> {
    private lateinit var db: Database
    private lateinit var viewLocatii: RecyclerView
    private lateinit var viewMese: MeseView
    private lateinit var locatii: List<Locatie>
    private var timer: Timer? = null

    /**
     * Registered in onResume and unregistered in onPause, so redraws from broadcasts happen only
     * while the activity is in the foreground.
     */
    private val integrareComenziReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ro.renvifen.lemonpos.intent.integrare.COMANDA_NOUA") {
                viewMese.redraw()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vanzare_mese)

        db = Database.getInstance(this)

        // locatii

        locatii = Locatie.getAll(db)

        // activez serviciu local comunication

        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_MASTER")) {
            // From Android O on, a background-started service must be started as a foreground
            // service, so the version check picks startForegroundService there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(Intent(this, LocalComServer::class.java))
            else
                startService(Intent(this, LocalComServer::class.java))

        } else {
            stopService(Intent(this, LocalComServer::class.java))
            // If either mode is disabled, the status bar is hidden here; processStatusChange makes
            // it visible again when a status is applied.
            findViewById<View>(R.id.status_bar).visibility = View.GONE
        }

        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(Intent(this, LocalComClient::class.java))
            else
                startService(Intent(this, LocalComClient::class.java))
        } else {
            stopService(Intent(this, LocalComClient::class.java))
            findViewById<View>(R.id.status_bar).visibility = View.GONE
        }

        // lista locatii

        viewLocatii = findViewById(R.id.locatii)
        viewLocatii.layoutManager = LinearLayoutManager(this)
        viewLocatii.adapter = LocatiiAdapter(locatii, this)

        // mesele...

        viewMese = findViewById(R.id.mese)
        viewMese.setScope(lifecycleScope)
        // With no locations, the tables view gets no location here; otherwise the first one is
        // shown as if it were tapped in the list.
        if (locatii.isNotEmpty()) {
            onItemClicked(locatii.first())
        }

        // touch event...

        viewMese.setOnMasaClicked { masa ->
            if (!Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE") || (LocalComClientLooper.enabled && LocalComClientLooper.connectionStatus.value == CommsStatus.Connected))
            {
                // Taps only get here when the device is not a slave, or its client looper is
                // enabled and connected; a null table is ignored.
                if (masa != null) {
                    Log.d("MESE", "Masa ${masa.id}")
                    // The user id defaults to 0 when the launching intent does not carry it.
                    val userId = intent.getIntExtra("userId", 0)

                    // Blocked only when per-waiter tables are on, the table has an owner (userId >
                    // 0), and the current user is neither that owner nor the configured head
                    // waiter. For example, a table owned by user 3, with current user 5 and head
                    // waiter 7, shows the toast.
                    if (masa.userId > 0 && Config.getSettingsBoolean("MESE_OSPATAR") && masa.userId != userId && Config.getSettingsInt("MESE_SEF_SALA") != userId) {
                        Toast.makeText(this, "Masa este deschisa de alt utilizator", Toast.LENGTH_LONG).show()
                    } else{
                        // This local intent shadows the activity's intent; the userId passed on
                        // was read from the launching intent above.
                        val intent = Intent(this, VanzareGrid::class.java)
                        intent.putExtra("userId", userId)
                        intent.putExtra("masaId", masa.id)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Makes the status bar visible and colors it by state; any other state leaves the bar visible
     * with its previous text and color.
     */
    private fun processStatusChange(status: CommsStatus) {
        val layout = findViewById<LinearLayout>(R.id.status_bar)
        val view = findViewById<TextView>(R.id.status_text)

        layout.visibility = View.VISIBLE
        when (status) {
            CommsStatus.Disconnected -> {
                layout.setBackgroundColor(resources.getColor(R.color.alert_red))
                view.text = "Deconectat"
            }
            CommsStatus.Connected -> {
                layout.setBackgroundColor(resources.getColor(R.color.ok))
                view.text = "Conectat"
            }
            CommsStatus.Connecting -> {
                layout.setBackgroundColor(resources.getColor(R.color.warning))
                view.text = "Se Conecteaza"
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        viewMese.redraw()

        val intentFilter = IntentFilter("ro.renvifen.lemonpos.intent.integrare.COMANDA_NOUA")
        // From Android 13, registering a receiver for non-system broadcasts must state whether it
        // is exported; RECEIVER_NOT_EXPORTED limits delivery to the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            this.registerReceiver(integrareComenziReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else this.registerReceiver(integrareComenziReceiver, intentFilter)

        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE")) {
            // Applies the current status at once, but only in slave mode.
            LocalComClientLooper.connectionStatus.value?.let {
                processStatusChange(it)
            }
        }

        // The observer is tied to this activity's lifecycle, so status updates arrive only while
        // the activity is at least started.
        LocalComClientLooper.connectionStatus.observe(this , {
            processStatusChange(it)
        })

        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE") || Config.getSettingsBoolean("COMUNICARE_LOCALA_MASTER")) {
            // Any previous timer is cancelled before being replaced, so only one redraw schedule
            // runs.
            timer?.cancel()
            // Uses a non-daemon timer thread; the first redraw runs immediately, then every 5000
            // ms, on the timer thread rather than the main thread.
            timer = Timer("Timer", false).apply {
                scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        viewMese.redraw()
                    }
                }, Date(), 5000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A cancelled Timer cannot be reused, so onResume builds a new one.
        timer?.cancel()
        timer = null
        unregisterReceiver(integrareComenziReceiver)
    }

    /**
     * This listener is passed to the location adapter and is also called from onCreate for the
     * first location.
     */
    override fun onItemClicked(item: Locatie) {
        viewMese.setLocatie(item)
    }
}
