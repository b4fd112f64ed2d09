package ro.renvifen.lemonpos.activity.vanzare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.clientdisplay.ClientDisplayPresentation
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogBonurInAsteptare
import ro.renvifen.lemonpos.dialog.DialogIncasareMultipla
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.scanner.BarcodeTextWatcher
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare?>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {

    lateinit var db: Database
    lateinit var user: User
    private var faraBratara = true
    private var listaPret: Spinner? = null
    private var btnRoClient: ImageButton? = null
    private var btnDiscount: ImageButton? = null
    private var promotii: ImageButton? = null
    var comanda: Button? = null
    private var denumireBon: TextView? = null
    var incaseaza: Button? = null
    var search: EditText? = null
    var list: ListView? = null
    private var chkAll: CheckBox? = null
    var mTipincasare: Spinner? = null
    private var serieNumar: SerieNumar? = null
    var appUserId: Int = -1
    private var gridOpt: GridView? = null
    var freetext: String? = null
    var connection: Connection? = null
    private var dialog: DialogIncasareMultipla? = null
    private var codbare: EditText? = null
    var eroaretiparire: FiscalPrinterResponse? = null
    lateinit var controller: VanzareController
    var incasare: Incasare? = null
    var tipIncasare: TipIncasare? = null
    lateinit var pda: DetaliiPda
    private var dialogBonurInAsteptare: DialogBonurInAsteptare? = null

    var gridProduse: RecyclerView? = null

    var lstTipIncasare: ArrayList<TipIncasare>? = null
    private var listePret: List<ListaPret>? = null

    var masaId = 0

    private var logoutTimer: Timer? = null

    var incasareIdPos: Int? = null
    var timer: Timer = Timer()
    var text_search: String = ""

    private var stoped: Boolean = false

    private var listaPretSelectata = -1

    private var secondaryDisplay: ClientDisplayPresentation? = null
    private var readonly: Boolean = false

    private var scanQrFidelizareResultListener: ActivityResultLauncher<Intent>? = null

    var _seIncaseaza = false
    var seIncaseaza: Boolean
        get() = _seIncaseaza
        set(value) {
            _seIncaseaza = value
        }

    private var bluetoothPairLauncher: ActivityResultLauncher<Intent>

    /**
     * Broadcasts from the scanner arrive only while the activity is resumed: it is registered in
     * onResume and unregistered in onPause.
     */
    private val scannerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        private var date = Date()
        override fun onReceive(context: Context, intent: Intent?) {
            // checking the date to prevent multiple barcode scans.
            if (Date().time - 600 < date.time) {
                return
            }
            // The timestamp is reset before the action is checked, so any broadcast, even one with
            // another action, restarts the 600 ms window. Example: scans at 0, 400 and 700 ms pass
            // only the first and the third.
            date = Date()
            if (intent != null && intent.action == "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST") {
                runOnUiThread {
                    val extras = intent.extras
                    // A missing extra is searched as the literal marker text rather than being
                    // dropped.
                    val barcode = extras?.getString("EXTRA_BARCODE_DECODING_DATA") ?: "NO_DATA_FROM_SCANNER"
                    search(barcode + "\n")
                }
            }
        }
    }
    private var editable: Boolean = true

    init {
        // AndroidX requires launchers to be registered before the activity reaches STARTED, so
        // this is done in the constructor rather than on demand.
        bluetoothPairLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                pregatesteTiparire()
            } else {
                Toast.makeText(this, "Porniti Bluetooth manual!", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun refreshUi() {
        // This is copied to a local val so the null check holds for the rest of the method.
        val incasare = this.incasare
        if (incasare != null) {
            val incasareId: Int = incasare.incasareId
            val total: Double = incasare.getTotal()
            val identificator = incasare.getIdentificator()
            // The current bill is rebuilt as a BonInAsteptare so it reloads through the same path
            // as a bill picked from the waiting list.
            val bonRefresh = BonInAsteptare(incasareId, total, identificator)
            processBonInAsteptare(bonRefresh) {}
        } else {
            updateBonuriInAsteptareButton()
        }
    }

    private var onAfiseazaRestCallback: DialogCancelCallback = DialogCancelCallback {
        // The document is printed before the list is reset.
        tiparesteDocument()
        resetList()
    }

    private val textWatcher: TextWatcher = BarcodeTextWatcher { txt ->
        search(txt)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A logout is logged only for a known user (appUserId is not -1) and outside a table
        // (masaId below 1).
        if (this.appUserId != -1 && this.masaId < 1) {
            MyApplication.getLogger().writeActivityLog(
                this.appUserId,
                " " + (this.controller.getMasa()?.denumire ?: ""), "DELOGARE",
                this.incasare?.guid
            )
        }
        super.onBackPressedDispatcher.onBackPressed()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()

        if (Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            // This must mirror the registration in onResume, which uses the same setting.
            unregisterReceiver(scannerReceiver)
        }

        if (this.logoutTimer != null) {
            logoutTimer!!.cancel()
        }
        // Cancelling on pause means the activity is never closed while it is in the background.
        this.logoutTimer = null
    }

    private fun postponeLogoutTimer() {
        // The setting is in seconds. Example: 30 gives a 30000 ms delay, and 0 or a negative value
        // disables auto logout.
        val autoLogoutDelay = Config.getSettingsInt("LOGOUT_AFTER_INTERVAL") * 1000
        if (autoLogoutDelay > 0) {
            // Only one timer is pending at a time, so each call restarts the countdown instead of
            // adding another.
            if (this.logoutTimer != null) {
                logoutTimer!!.cancel()
                this.logoutTimer = null
            }
            this.logoutTimer = Timer()
            logoutTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    // This runs on the Timer's own thread, not the UI thread.
                    this@VanzareGrid.finish()
                }
            }, autoLogoutDelay.toLong())
        }
    }

    override fun onResume() {
        super.onResume()

        if (Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            if (Build.VERSION.SDK_INT >= 33) { //Build.VERSION_CODES.TIRAMISU
                val intentFilter =
                    IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                registerReceiver(scannerReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
            } else registerReceiver(
                scannerReceiver,
                IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
            )
        }

        // In table mode, the table's open bill is loaded. A negative id means there is none, but
        // it is still processed when LocalComClientLooper is enabled.
        if (Config.getSettingsBoolean("MESE") && this.masaId >= 0) {
            if (this.incasare == null) {
                val incasareId = db.getIncasareMasa(this.masaId)

                if (incasareId >= 0 || LocalComClientLooper.enabled) {
                    val bonInAsteptare = BonInAsteptare(incasareId, 0.0, "")
                    processBonInAsteptare(bonInAsteptare) {}
                }
            }
        } else {
            val incasareId =
                if (this.incasare != null) this.incasare!!.incasareId else -1
            val nrInAstepare = db.getNumarBonuriInAsteptare(
                incasareId,
                this.masaId,
                this.faraBratara
            )
            // Exactly one waiting bill is opened automatically unless hiding, bracelet access with
            // a requested bill, or delivery preparation prevents it.
            if (nrInAstepare == 1 && !Config.getSettingsBoolean("ASCUNDERE_BON_IN_ASTEPTARE") &&
                (!Config.getSettingsBoolean("ACCES_BRATARI") || intent.getIntExtra("incasare", -1) == -1 || this.faraBratara) &&
                !Config.getSettingsBoolean("PREGATIRE_DELIVERY")
            ) {
                val bon = BonInAsteptare.get(db, this.masaId)[0]
                processBonInAsteptare(bon) {}
            } else {
                // The logout countdown starts only when no bill was opened automatically here.
                postponeLogoutTimer()
            }
        }

        updateBonuriInAsteptareButton()

        // Opening a table is logged only for real tables, meaning masaId greater than 0.
        if (this.masaId > 0) {
            MyApplication.getLogger().writeActivityLog(
                this.user.userId,
                "Deschis Masa " + (this.controller.getMasa()?.denumire ?: "necunoscuta"),
                "DESCHIDERE MASA",
                this.incasare?.guid,
                this.masaId
            )
        }
    }

    companion object {
        private const val REQUEST_CONNECT_DEVICE_SECURE = 1
        private const val REQUEST_CONNECT_DEVICE_INSECURE = 2
        private const val REQUEST_ENABLE_BT = 3

        @JvmField
        var mSettingsGP: SettingsGridProduse? = null
    }

    private val gson = Gson()

}
