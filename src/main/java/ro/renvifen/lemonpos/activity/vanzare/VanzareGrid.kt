/*
 * Runs the grid sale screen of a point of sale: product tiles, list rows and dialogs build one
 * open receipt (incasare), kept in the local Database or, with LocalComClientLooper enabled, on
 * the local communication server. Each change to positions ends in repaintTotal, which reapplies
 * discounts and redraws the list, totals and points. Payment is a chain: incaseaza,
 * tiparesteBonFiscal, verificareBonfiscal, the optional partial or multiple-payment dialogs,
 * verificareConexiune, pregatesteTiparire, a print job and afterTiparesc, which saves, prints and
 * resets. While it runs the pay button is disabled and seIncaseaza is true; most early returns
 * restore both, otherwise scanning and paying stay blocked.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Serializable
import java.math.BigDecimal
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.commons.text.StringEscapeUtils
import org.joda.time.DateTime
import retrofit2.Retrofit
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BarcodeScanner
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.CustomSpinnerAdapter
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.activity.PrintDocumentForm
import ro.renvifen.lemonpos.activity.ReportsActivity
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.adapter.OptiuniAdapter
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.clientdisplay.ClientDisplayPresentation
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogBonurInAsteptare
import ro.renvifen.lemonpos.dialog.DialogCantar
import ro.renvifen.lemonpos.dialog.DialogCantitate
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogCui
import ro.renvifen.lemonpos.dialog.DialogDateContact
import ro.renvifen.lemonpos.dialog.DialogDenumireBon
import ro.renvifen.lemonpos.dialog.DialogDetaliiLivrare
import ro.renvifen.lemonpos.dialog.DialogDiscount
import ro.renvifen.lemonpos.dialog.DialogIncasareMultipla
import ro.renvifen.lemonpos.dialog.DialogIncasarePartiala
import ro.renvifen.lemonpos.dialog.DialogListaIncasari
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.MasaWrapper
import ro.renvifen.lemonpos.dialog.DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON
import ro.renvifen.lemonpos.dialog.DialogLoading.DialogType.WITH_LOADING_GIF
import ro.renvifen.lemonpos.dialog.DialogMutarePozitii
import ro.renvifen.lemonpos.dialog.DialogObservatiiProtocol
import ro.renvifen.lemonpos.dialog.DialogParola
import ro.renvifen.lemonpos.dialog.DialogPret
import ro.renvifen.lemonpos.dialog.DialogPromotii
import ro.renvifen.lemonpos.dialog.DialogRaporteCasa
import ro.renvifen.lemonpos.dialog.DialogRest
import ro.renvifen.lemonpos.dialog.DialogRestValoare
import ro.renvifen.lemonpos.dialog.DialogRetiparireBon
import ro.renvifen.lemonpos.dialog.DialogScanare
import ro.renvifen.lemonpos.dialog.DialogSetari
import ro.renvifen.lemonpos.dialog.DialogVouchere
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.integrari.IntegrationMessage
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.CommsStatus
import ro.renvifen.lemonpos.localcoms.LocalComClient
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.LocalComServer
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.localcoms.domain.GetComandaCommandResponse
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.DateUtils
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.DiscountIncasare
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.IncasareTipIncasare
import ro.renvifen.lemonpos.model.Licenta
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.Log as ModelLog
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.Partener
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.Promo
import ro.renvifen.lemonpos.model.PromoProdus
import ro.renvifen.lemonpos.model.SelectedPromo
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.model.fidelizare.FidelizareQrCodePayload
import ro.renvifen.lemonpos.model.fidelizare.TipPunct
import ro.renvifen.lemonpos.model.vouchere.VoucherSelectionDto
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper
import ro.renvifen.lemonpos.pregatirecomenzi.OrderLiveData
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.rest.FacturiService
import ro.renvifen.lemonpos.rest.IncasariService
import ro.renvifen.lemonpos.scanner.BarcodeTextWatcher
import ro.renvifen.lemonpos.services.printServer.PrintServer
import ro.renvifen.lemonpos.services.printServer.PrintServerJob
import ro.renvifen.lemonpos.services.printServer.PrintServerResponse
import ro.renvifen.lemonpos.utils.CheckPasswordCallback
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.IncasareMultiplaCallBack
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.MailService
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.PdfDocumentAdapter
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.utils.addTipIncasare
import ro.renvifen.lemonpos.utils.getTotal
import ro.renvifen.pospayments.domain.PaymentTransaction
import ro.renvifen.pospayments.domain.PaymentTransactionResult
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.PaymentTerminal
import ro.renvifen.pospayments.terminals.PaymentTerminals
import ro.renvifen.pospayments.terminals.datecsbt.registerForPaymentResults
import ro.renvifen.pospayments.terminals.datecsbt.registerForPaymentResultsBt

/**
 * The sale activity. It is its own tile click listener (onClick reads each tile's tag), receives
 * dialog results through onDialogResponse, and implements the callbacks for picking a held
 * receipt, renaming it, reprinting, choosing a promotion and entering delivery details. As a
 * PaymentTerminalLogger, io and trace send terminal traffic to the application logger.
 */
class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {

    /**
     * Set first in onCreate; user, controller and the payment type list are all read from it.
     */
    lateinit var db: Database
    /**
     * Loaded from the "userId" extra. Its logoutAfterIncasare flag decides whether the screen
     * closes after a payment.
     */
    lateinit var user: User
    /**
     * Stays true unless wristband access is on and onCreate receives a non-negative "incasare"
     * extra. While false, held-receipt counts are filtered by it and the held-receipt button stays
     * hidden.
     */
    private var faraBratara = true
    /**
     * Price list spinner. loadListePret gives it an adapter only when more than one list exists.
     * resetList moves it back to position 0.
     */
    private var listaPret: Spinner? = null
    private var btnRoClient: ImageButton? = null
    private var btnDiscount: ImageButton? = null
    private var promotii: ImageButton? = null
    var comanda: Button? = null
    private var denumireBon: TextView? = null
    var incaseaza: Button? = null
    var search: EditText? = null // Câmpul de căutare
    var list: ListView? = null
    private var chkAll: CheckBox? = null
    var mTipincasare: Spinner? = null
    /**
     * Filled by initSerieNumar just before a receipt, order ticket or payment note is printed.
     * salveazaIncasare advances the stored number through it.
     */
    private var serieNumar: SerieNumar? = null
    /**
     * -1 when the intent has no "userId"; onBackPressed writes its logout log only for a known
     * user.
     */
    var appUserId: Int = -1
    private var gridOpt: GridView? = null
    var freetext: String? = null
    /**
     * Printer connection used by the print job; afterTiparesc closes it after every print attempt
     * and logs a failing close instead of throwing.
     */
    var connection: Connection? = null
    /**
     * Kept so that pregatesteTiparire can dismiss the multiple-payment dialog once the amounts
     * have been chosen.
     */
    private var dialog: DialogIncasareMultipla? = null
    private var codbare: EditText? = null
    /**
     * Outcome of the last print. afterTiparesc takes the save path only for code 1; the non-fiscal
     * paths in pregatesteTiparire set FiscalPrinterResponse(1) themselves to reach that path.
     */
    var eroaretiparire: FiscalPrinterResponse? = null
    lateinit var controller: VanzareController // Controller pentru logica vânzării
    /**
     * The open receipt, or null when none has been started. Most actions check for null first and
     * incasareNoua creates it on demand. resetList sets it back to null.
     */
    var incasare: Incasare? = null
    // A field, so no setter is generated that would clash with setTipIncasare(TipIncasare).
    @JvmField
    var tipIncasare: TipIncasare? = null
    /**
     * Device details loaded in loadApp; supplies firm and device ids, the web service base URL,
     * the printer MAC and type, and the location name written on loyalty data.
     */
    lateinit var pda: DetaliiPda
    /**
     * Kept so onItemClicked can close the list after the user picks a receipt.
     */
    private var dialogBonurInAsteptare: DialogBonurInAsteptare? = null

    var gridProduse: RecyclerView? = null

    /**
     * Loaded in onCreate with id -1. setTipincasareAdapter adds a fallback entry when it is empty,
     * so later code can read index 0.
     */
    var lstTipIncasare: ArrayList<TipIncasare>? = null
    private var listePret: List<ListaPret>? = null

    /**
     * From the "masaId" extra, -1 when absent. Values of 0 or more load the table's receipt when
     * MESE is on; only values above 0 write the table-opening log.
     */
    var masaId = 0

    /**
     * Auto-logout countdown; null while none is scheduled. postponeLogoutTimer restarts it,
     * onPause and incaseaza cancel it.
     */
    private var logoutTimer: Timer? = null

    /**
     * Receipt id that the last card payment was started for, set in processPosPayment.
     */
    var incasareIdPos: Int? = null
    /**
     * Debounce timer for barcodes. searchByBarcode replaces it on each scan, so only the last scan
     * within 200 ms is processed.
     */
    var timer: Timer = Timer()
    var text_search: String = ""

    /**
     * True once the receipt has had positions; repaintListViewPos uses it so enableEdits runs only
     * once, when the receipt becomes empty again.
     */
    private var stoped: Boolean = false

    /**
     * -1 until a price list is picked or a loaded receipt supplies one; passed to db.getPretProdus
     * for every new position.
     */
    private var listaPretSelectata = -1

    /**
     * Customer-facing presentation on a second display; null when onCreate finds no presentation
     * display.
     */
    private var secondaryDisplay: ClientDisplayPresentation? = null
    /**
     * Set by lockUi for receipts with stare 2. While true the options grid does not open and
     * quantity long-clicks are ignored.
     */
    private var readonly: Boolean = false

    /**
     * Launcher for the camera scanner, registered in onCreate; scanQrFidelizare and the permission
     * callback start it.
     */
    private var scanQrFidelizareResultListener: ActivityResultLauncher<Intent>? = null

    /**
     * Backing field for seIncaseaza; true from incaseaza until the payment ends or is abandoned.
     * While true, search drops all input, including scanner input.
     */
    var _seIncaseaza = false
    var seIncaseaza: Boolean
        get() = _seIncaseaza
        set(value) {
            _seIncaseaza = value
        }

    /**
     * Registered as a property initializer so it exists before the activity starts: AndroidX
     * requires launchers to be registered before the activity reaches STARTED. On RESULT_OK
     * printing continues; any other result hands the collect button back and clears the collecting
     * flag.
     */
    private var bluetoothPairLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result!!.resultCode == RESULT_OK) {
                pregatesteTiparire()
            } else {
                Toast.makeText(this, "Porniti Bluetooth manual!", Toast.LENGTH_LONG).show()
                incaseaza!!.isEnabled = true
                seIncaseaza = false
            }
        }

    /**
     * Receives barcodes broadcast by a hardware scanner. onResume registers it and onPause
     * unregisters it, only while the broadcast scanner setting is on.
     */
    private val scannerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Time of the last broadcast that passed the duplicate filter below.
        private var date = Date()
        override fun onReceive(context: Context, intent: Intent?) {
            // checking the date to prevent multiple barcode scans.
            if (Date().time - 600 < date.time) {
                return
            }
            date = Date()
            if (intent != null && intent.action == "com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST") {
                // search changes views, so it runs on the UI thread.
                runOnUiThread {
                    val extras = intent.extras
                    val barcode = extras?.getString("EXTRA_BARCODE_DECODING_DATA") ?: "NO_DATA_FROM_SCANNER"
                    // The appended newline makes search treat the text as a barcode when the
                    // SCANNER setting is on. A broadcast without data is searched as the
                    // placeholder text.
                    search(barcode + "\n")
                }
            }
        }
    }
    /**
     * False after edits are disabled. Adding products, the quantity, scale, price and discount
     * dialogs, promotions, renaming and tiparesteDocument all return early while it is false.
     */
    private var editable: Boolean = true


    /**
     * Reloads the open receipt from storage through processBonInAsteptare, keeping its total and
     * identifier; with no receipt only the held-receipt button is refreshed. Called when an
     * integration message reports a new order.
     */
    private fun refreshUi() {
        val incasare = this.incasare
        if (incasare != null) {
            val incasareId: Int = incasare.incasareId
            val total: Double = incasare.total
            val identificator = incasare.identificator
            val bonRefresh = BonInAsteptare(incasareId, total, identificator)
            processBonInAsteptare(bonRefresh) {}
        } else {
            updateBonuriInAsteptareButton()
        }
    }

    /**
     * Runs when the change dialog shown by afiseazaRest is closed. It prints the documents and
     * clears the screen, the same steps afterTiparesc takes directly when no change dialog is
     * shown.
     */
    private var onAfiseazaRestCallback: DialogCancelCallback = DialogCancelCallback {
        tiparesteDocument()
        resetList()
        // The activity closes here, after the change dialog, when the user logs out after each
        // payment or wristband access is on.
        if (user.logoutAfterIncasare || Config.getSettingsBoolean("ACCES_BRATARI")) {
            finish()
        }
    }

    /**
     * Every text change in the search field goes to search; the BarcodeTextWatcher decides when to
     * call it.
     */
    private val textWatcher: TextWatcher = BarcodeTextWatcher { txt ->
        search(txt)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Only a known user outside a table (masaId below 1) gets a logout entry.
        if (this.appUserId != -1 && this.masaId < 1) {
            MyApplication.getLogger().writeActivityLog(
                this.appUserId,
                " " + (this.controller.masa?.denumire ?: ""), "DELOGARE",
                this.incasare?.guid
            )
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()

        // Mirrors the registration in onResume; unregistering a receiver that was never registered
        // would throw.
        if (Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            unregisterReceiver(scannerReceiver)
        }

        // Cancelled so the timer cannot close the activity while it is in the background; onResume
        // schedules a new one.
        if (this.logoutTimer != null) {
            logoutTimer!!.cancel()
        }
        this.logoutTimer = null
    }

    /**
     * Restarts the auto-logout countdown from zero. The setting is in seconds: 90 gives 90000 ms
     * before finish(). A value of 0 or less schedules nothing and leaves any running timer as it
     * is. Called on most user actions.
     */
    private fun postponeLogoutTimer() {
        val autoLogoutDelay = Config.getSettingsInt("LOGOUT_AFTER_INTERVAL") * 1000
        if (autoLogoutDelay > 0) {
            if (this.logoutTimer != null) {
                logoutTimer!!.cancel()
                this.logoutTimer = null
            }
            this.logoutTimer = Timer()
            logoutTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own thread, not the UI thread.
                    this@VanzareGrid.finish()
                }
            }, autoLogoutDelay.toLong())
        }
    }

    override fun onResume() {
        super.onResume()

        if (Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            // From API 33 a receiver registered at runtime must be declared exported or not;
            // RECEIVER_NOT_EXPORTED keeps the scanner broadcast internal.
            if (Build.VERSION.SDK_INT >= 33) { //Build.VERSION_CODES.TIRAMISU
                val intentFilter =
                    IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                registerReceiver(scannerReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
            } else registerReceiver(
                scannerReceiver,
                IntentFilter("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
            )
        }

        // With tables, the table's receipt is loaded once per resume, only when none is open. A
        // local id below 0 is still loaded when the local client is on, because the server
        // supplies the receipt.
        if (Config.getSettingsBoolean("MESE") && this.masaId >= 0) {
            if (this.incasare == null) {
                val incasareId = db.getIncasareMasa(this.masaId)

                if (incasareId >= 0 || LocalComClientLooper.enabled) {
                    val bonInAsteptare = BonInAsteptare(incasareId, 0.0, "")
                    processBonInAsteptare(bonInAsteptare) {}
                }
            }
        } else {
            // Without tables the held receipts are counted, leaving out the open one (-1 when none
            // is open).
            val incasareId =
                if (this.incasare != null) this.incasare!!.incasareId else -1
            val nrInAstepare = db.getNumarBonuriInAsteptare(
                incasareId,
                this.masaId,
                this.faraBratara
            )
            // Opens the single held receipt automatically, unless held receipts are hidden, a
            // wristband receipt was passed in, or delivery preparation is on. Otherwise only the
            // logout countdown restarts.
            if (nrInAstepare == 1 && !Config.getSettingsBoolean("ASCUNDERE_BON_IN_ASTEPTARE") &&
                (!Config.getSettingsBoolean("ACCES_BRATARI") || intent.getIntExtra("incasare", -1) == -1 || this.faraBratara) &&
                !Config.getSettingsBoolean("PREGATIRE_DELIVERY")
            ) {
                // nrInAstepare == 1 was checked above, so the first element is taken without
                // checking the list size.
                val bon = BonInAsteptare.get(db, this.masaId)[0]
                processBonInAsteptare(bon) {}
            } else {
                postponeLogoutTimer()
            }
        }

        updateBonuriInAsteptareButton()

        // Opening a table is logged with the table name, or "necunoscuta" when controller.masa is
        // null.
        if (this.masaId > 0) {
            MyApplication.getLogger().writeActivityLog(
                this.user.userId,
                "Deschis Masa " + (this.controller.masa?.denumire ?: "necunoscuta"),
                "DESCHIDERE MASA",
                this.incasare?.guid,
                this.masaId
            )
        }
    }





    /**
     * Loads the receipt with bon.incasareid into the screen: lock state, payment type, price list,
     * name, loyalty data, wristband positions, list and totals. It runs on the main dispatcher
     * because getIncasare may suspend for the local server. callback runs at the end, also when no
     * receipt is found, so callers can chain work such as the partial payment.
     */
    private fun processBonInAsteptare(
        bon: BonInAsteptare,
        callback: () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.Main) callback@{
            postponeLogoutTimer()
            // The timer row is hidden first and shown again below only for wristband party
            // receipts.
            findViewById<LinearLayout>(R.id.wrapper_timer).setVisibility(
                View.GONE
            )
            // Assigns the field, so every method reading incasare sees the loaded receipt from
            // this point on.
            incasare = getIncasare(bon.incasareid)
            val currentIncasare = incasare
            if (currentIncasare == null) {
                resetList()
                updateBonuriInAsteptareButton()
                callback.invoke()
                return@callback
            }
            // A receipt with stare 2 is shown read-only; any other state gets the full UI back,
            // including the pay button.
            if (incasare!!.stare == 2) lockUi() else unlockUi()
            val tipIncasareList =
                TipIncasare.get(incasare!!.tipIncasareId,
                    db
                )
            // The spinner is moved only when the receipt's type id matches exactly one payment
            // type; otherwise the current selection and tipIncasare stay.
            if (tipIncasareList.size == 1) {
                tipIncasare = tipIncasareList[0]
                mTipincasare!!.setSelection(lstTipIncasare!!.indexOf(tipIncasare))
            }

            listaPretSelectata = incasare!!.listaPretId
            denumireBon!!.setText(bon.indentificator)

            // indexOf searches for a ListaPret equal to one built from the receipt's list id; when
            // none is equal, -1 goes to setSelection.
            val listaPretPos = listePret!!.indexOf(ListaPret(listaPretSelectata, "selectata"))
            listaPret!!.setSelection(listaPretPos)

            // Restores the loyalty state saved on the receipt. setFidelizareAppUserId also writes
            // the receipt back with Incasare.update.
            setFidelizareAppUserId(
                incasare!!.userFidelizare,
                incasare!!.consumPuncte,
                incasare!!.tranzactieFidelizare, incasare!!.puncteUtilizator,
                incasare!!.codQrFidelizare ?: ""
            )
      // Wristband mode shows the elapsed time for party receipts and appends the controller's
      // wristband positions to the loaded ones.
      if(Config.getSettingsBoolean("ACCES_BRATARI")) {
          if (incasare!!.party) {
              findViewById<LinearLayout>(R.id.wrapper_timer)
                  .setVisibility(View.VISIBLE)
              val timp_scurs = findViewById<TextView>(R.id.timer)
              timp_scurs.setText("Timp de incasat: " +  controller.getTimpScursIncasare(incasare!!))
          }
            incasare!!.pozitii.addAll(controller.getPozitiiBratara(incasare!!))
          }
            // The list adapter is rebuilt over the new pozitii list before totals are repainted.
            initPozitiView()
            repaintTotal()

            updateBonuriInAsteptareButton()
            callback.invoke()
        }
    }

    /**
     * Without the local client the receipt comes from the local database. With it, the order for
     * masaId is requested on the IO dispatcher; a response with incasareId above 0 replaces
     * incasare, a failed one shows an error on the main thread, and the current incasare field is
     * returned either way. Any exception returns null, which processBonInAsteptare treats as no
     * receipt.
     */
    private suspend fun getIncasare(incasareid: Int): Incasare? {
        if (!LocalComClientLooper.enabled) {
            return Incasare.get(db, incasareid)
        }
        // the order of this table is requested through the local communication client
        try {
            withContext(Dispatchers.IO) {
                val task = LocalComClientLooper.instance!!.getComanda(
                    masaId,
                    this@VanzareGrid
                )
                if (task.success && task.result != null) {
                    if ((task.result as GetComandaCommandResponse).incasare.incasareId > 0) incasare =
                        (task.result as GetComandaCommandResponse).incasare
                } else withContext(Dispatchers.Main) {
                    getIncasareError(this@VanzareGrid)
                }
            }
            return incasare
        } catch ( e: Exception) {
            return null
        }
    }


    /**
     * Hides every editing area and sets readonly; used for receipts with stare 2.
     */
    fun lockUi() {
        readonly = true
        findViewById<View>(R.id.llOperation).setVisibility(View.GONE)
        findViewById<View>(R.id.llRight).setVisibility(View.GONE)
        findViewById<View>(R.id.comenziBon).setVisibility(View.GONE)
        findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.GONE)
        findViewById<View>(R.id.spinnerTipIncasare).setVisibility(View.GONE)
    }

    /**
     * Reverses lockUi and enables the pay button again. The add-held-receipt button comes back
     * only when held receipts, order integration or delivery is on.
     */
    private fun unlockUi() {
        readonly = false
        incaseaza!!.setEnabled(true)
        findViewById<View>(R.id.llOperation).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llRight).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.comenziBon).setVisibility(View.VISIBLE)
        if (Config.getSettingsBoolean("BONURI_IN_ASTEPTARE")
            || Config.getSettingsBoolean("INTEGRARE_COMENZI")
            || Config.getSettingsBoolean("DELIVERY")
        ) findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.spinnerTipIncasare).setVisibility(View.VISIBLE)
    }

    private fun allowEdits() {
        readonly = false
        findViewById<View>(R.id.llOperation).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llRight).setVisibility(View.VISIBLE)
        if (Config.getSettingsBoolean("BONURI_IN_ASTEPTARE")
            || Config.getSettingsBoolean("INTEGRARE_COMENZI")
            || Config.getSettingsBoolean("DELIVERY")
        ) findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.VISIBLE)
    }

    private fun makeReadonly() {
        readonly = true
        findViewById<View>(R.id.imageDelete).setVisibility(View.GONE)
        findViewById<View>(R.id.chkAll).setVisibility(View.GONE)
        findViewById<View>(R.id.llRight).setVisibility(View.GONE)
        findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.GONE)
    }

    private fun disableEdits() {
        findViewById<View>(R.id.imageDelete).setVisibility(View.GONE)
        findViewById<View>(R.id.chkAll).setVisibility(View.GONE)
        findViewById<View>(R.id.llExtra).setVisibility(View.GONE)
        mTipincasare!!.setVisibility(View.GONE)
        listaPret!!.setVisibility(View.GONE)
        editable = false
    }

    /**
     * Shows the delete, select-all and extra controls and both spinners again, and sets editable;
     * repaintListViewPos calls it when a receipt becomes empty.
     */
    private fun enableEdits() {
        findViewById<View>(R.id.imageDelete).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.chkAll).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llExtra).setVisibility(View.VISIBLE)
        mTipincasare!!.setVisibility(View.VISIBLE)
        listaPret!!.setVisibility(View.VISIBLE)
        editable = true
    }



    /**
     * Sets up the screen in a fixed order: database, user and controller first, then the payment
     * types (needed by the payment buttons), then loadApp, which creates the views and settings
     * that settingsChanged and the listeners read. The activity-result launcher is registered
     * here, before the activity starts.
     */
    @SuppressLint("MissingInflatedId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vanzaregrid)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        this.appUserId = intent.getIntExtra("userId", -1)

        this.masaId = intent.getIntExtra("masaId", -1)
        this.db = Database.getInstance(this)
        this.user = User.getUser(this.appUserId, this.db)
        // The controller gets the same database, user and table as the activity and supplies
        // groups, table data and partial payments.
        this.controller = VanzareController(this.db, this.user, this.masaId)
        this.incaseaza = this.findViewById(R.id.btnIncaseaza)
        ModelLog.deleteLog(this.db)
        this.denumireBon = this.findViewById(R.id.identificator_bon)
        this.denumireBon?.text = ""
        this.lstTipIncasare = TipIncasare.get(-1, this.db)
        // The first payment type is the initial selection when any exist; setTipincasareAdapter
        // handles an empty list later.
        if (this.lstTipIncasare?.size!! > 0) this.tipIncasare = this.lstTipIncasare?.get(0)
        loadLayoutTipIncasare()
        this.listePret = ListaPret.getAll(this.db)

        // The add-held-receipt button is hidden when held receipts are off or delivery preparation
        // is on.
        if (!Config.getSettingsBoolean("BONURI_IN_ASTEPTARE") || Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) {
            this.findViewById<View>(R.id.adaugareBonInAsteptare).visibility = View.GONE
        }

        // Only the one result code compared below passes the scan result on to the QR coroutine;
        // any other result, including cancel, is ignored.
        this.scanQrFidelizareResultListener =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result ->
                    if (result.resultCode == 7226) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            OnCreateQrCoroutine(this@VanzareGrid,
                                result
                            )()
                        }
                    }
                })

        // Reprinting the order ticket needs tables, order-ticket reprint or held receipts, and is
        // never offered in delivery preparation mode.
        if ((!Config.getSettingsBoolean("MESE") && !Config.getSettingsBoolean("RETIPARIRE_BON_COMANDA") && !Config.getSettingsBoolean(
                "BONURI_IN_ASTEPTARE"
            )) || Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) {
            this.findViewById<View>(R.id.retiparire).visibility = View.GONE
        }

        // Moving positions between tables makes sense only with tables.
        if (!Config.getSettingsBoolean("MESE")) {
            this.findViewById<View>(R.id.muta_pozitii).visibility = View.GONE
        }

        this.findViewById<View>(R.id.scanare_card).visibility =
            if (Config.getSettingsBoolean("CARDURI_VOUCHER")) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.scanare_card).setOnClickListener {
            onScanCard()
        }
        this.findViewById<View>(R.id.muta_pozitii).setOnClickListener { mutaPozitii() }
        this.findViewById<View>(R.id.retiparire).setOnClickListener { tiparireBonComanda() }
        this.findViewById<View>(R.id.adaugareBonInAsteptare)
            .setOnClickListener { adaugaBonInAsteptare() }
        this.findViewById<View>(R.id.selectareBonInAsteptare)
            .setOnClickListener { showDialogBonuriInAsteptare() }

        // The payment-note button is offered with tables or with the NOTA_PLATA setting.
        this.findViewById<View>(R.id.notaplata).visibility =
            if (Config.getSettingsBoolean("MESE") || Config.getSettingsBoolean("NOTA_PLATA")) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.notaplata).setOnClickListener { this.tiparireNotaPlata() }

        this.findViewById<View>(R.id.fidelizare).visibility =
            if (Config.getSettingsBoolean("FIDELIZARE")) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.fidelizare).setOnClickListener { this.scanQrFidelizare() }

        this.findViewById<View>(R.id.cod_user).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                onCreateFidelizare(this@VanzareGrid)
            }
        }

        this.findViewById<View>(R.id.comanda).visibility =
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) View.VISIBLE else View.GONE
        // The delivery order button needs a started receipt before delivery details can be
        // attached.
        this.findViewById<View>(R.id.comanda).setOnClickListener {
            if (incasare == null) {
                Toast.makeText(
                    this,
                    "Comanda trebuie sa contina cel putin o pozitie",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                showDialogDetaliiLivrare()
            }
        }

        val btnFacturi: ImageButton = this.findViewById(R.id.facturi)
        // Butonul de facturi este afișat indiferent de setarea FACTURI
        btnFacturi.visibility =
            if (!Config.getSettingsBoolean("FACTURI") || !user.facturi) View.VISIBLE else View.VISIBLE
        // Opens the list of receipts for this device; the lambda object handles the chosen one.
        btnFacturi.setOnClickListener {
            this@VanzareGrid.showDialog(
                DialogListaIncasari(this@VanzareGrid.pda, VanzareGridDialogListaLambda(this@VanzareGrid)),
                "ListaIncasari",
                Bundle()
            )
        }

        // In delivery preparation the payment area is hidden; orders are finished from the
        // delivery dialog instead.
        this.findViewById<View>(R.id.llFinalizare).visibility =
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) View.GONE else View.VISIBLE

        val observatiiPozitii =
            this.findViewById<ImageButton>(R.id.observatii_pozitii)

        observatiiPozitii.visibility =
            if (Config.getSettingsBoolean("OBSERVATII_PRODUSE")) View.VISIBLE else View.GONE
        observatiiPozitii.setOnClickListener { setObservatii() }

        // loadApp must run before settingsChanged, because settingsChanged reads mSettingsGP and
        // the grid and search views that loadApp creates.
        loadApp()

        settingsChanged()

        // A keyboard-style scanner types into the search field, so it gets focus; the broadcast
        // scanner needs no focus.
        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            this.search!!.requestFocus()
        }
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // Card terminal results are delivered to this activity, which is also passed as the
        // terminal's logger.
        registerForPaymentResults(this, this)
        registerForPaymentResultsBt(this, this)

        registerForRemoteOrders()

        // An integration message about a new order reloads the open receipt so the new positions
        // appear.
        ServiceIntegrare.coms.observe(
            this
        ) { message: IntegrationMessage ->
            if (message.action == "ro.renvifen.lemonpos.intent.integrare.COMANDA_NOUA") {
                this@VanzareGrid.refreshUi()
            }
        }

        // In wristband mode the "incasare" extra carries the receipt to open; a value of 0 or more
        // also marks the screen as tied to a wristband.
        if (Config.getSettingsBoolean("ACCES_BRATARI")) {
            val codBratara = intent.getIntExtra("incasare", -1)
            if (codBratara >= 0) {
                this.faraBratara = false
                processBonInAsteptare(
                    BonInAsteptare(codBratara, 0.0, ""),
                    {}
                )
            }
        }
        // Contact data can be edited only on a receipt that has people recorded; the dialog saves
        // through updateDateContact.
        this.findViewById<View>(R.id.wrapper_date_contact).setOnClickListener {
            if (this.incasare != null && this.incasare?.numarPersoane!! > 0) {
                DialogDateContact(
                    this.incasare!!.codBratara,
                    this.incasare!!.dateContact,
                    this.incasare!!.numarPersoane,
                    this.incasare!!.party,
                    VanzareGridUpdateDateContactRef(this)
                ).let { dialogDateContact ->
                    this.showDialog(dialogDateContact, "dialog_date_contact", Bundle())
                }
            }
        }
        // The customer display shows the receipt on a second screen when one is attached.
        (getSystemService(DISPLAY_SERVICE) as android.hardware.display.DisplayManager)
            .getDisplays(android.hardware.display.DisplayManager.DISPLAY_CATEGORY_PRESENTATION).firstOrNull()?.let {
                secondaryDisplay = ClientDisplayPresentation(this, it).apply { show() }
            }
        this.repaintTotal()
    }

    /**
     * Refreshes the held-receipt buttons. The count leaves out the open receipt. In delivery
     * preparation the count goes to the orders badge and is then zeroed, which hides the select
     * button; otherwise a count of 3 shows "Aveti 3 bonuri in asteptare", hidden in wristband mode
     * unless faraBratara.
     */
    fun updateBonuriInAsteptareButton() {
        // With a receipt open, the add button is hidden in delivery preparation, in wristband mode
        // or when held receipts are off.
        if (this.incasare != null) this.findViewById<View>(R.id.adaugareBonInAsteptare).visibility =
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY") || Config.getSettingsBoolean("ACCES_BRATARI") || !Config.getSettingsBoolean(
                    "BONURI_IN_ASTEPTARE"
                )
            ) View.GONE else View.VISIBLE
        val btnSelectare =
            this.findViewById<Button>(R.id.selectareBonInAsteptare)
        var n = this.db!!.getNumarBonuriInAsteptare(
            if (this.incasare == null) -1 else this.incasare?.incasareId!!, this.masaId,
            this.faraBratara
        )
        if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
            (this.findViewById<View>(R.id.numar_comenzi) as TextView).text =
                n.toString()
            n = 0
        }
        if ((n > 0) && (!Config.getSettingsBoolean("ACCES_BRATARI") || this.faraBratara)) {
            btnSelectare.visibility = View.VISIBLE
            btnSelectare.text =
                String.format(Locale.getDefault(), "Aveti %d bonuri in asteptare", n)
        } else {
            btnSelectare.visibility = View.GONE
        }
    }

    /**
     * Opens one notes dialog for all selected positions, or shows a toast when none is selected.
     * The return after showDialog keeps the toast from appearing once a dialog is open.
     */
    private fun setObservatii() {
        if (incasare != null) {
            for (p in incasare!!.pozitii) {
                if (p.selected) {
                    val dialog = DialogObservatiiProtocol()
                    // The dialog is pre-filled only when every selected position has the same
                    // note. Example: notes "x" and "x" give one distinct value, so "x" is shown;
                    // "x" and null give two, so the field starts empty.
                    val observatii =
                        this.incasare!!.pozitii.filter { p -> p.selected }.map { p ->
                            p.observatii
                        }.distinct()

                    // The typed text is written to each selected position in its own main-thread
                    // coroutine through setObservatiiRun.
                    dialog.setCallback { txt ->
                        val pozSelectate =
                            this.incasare!!.pozitii.filter { p -> p.selected }
                        for (poz in pozSelectate) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                setObservatiiRun(poz, txt)
                            }
                        }
                        dialog.dismiss()
                    }
                    val args = Bundle()
                    args.putString(
                        "text",
                        if (observatii.size == 1 && observatii[0] != null) observatii[0] else ""
                    )
                    this.showDialog(dialog, "observatii", args)
                    return
                }
            }
        }
        Toast.makeText(this, "Selectati cel putin o pozitie", Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the card scanning dialog; the contact phone, when known, is passed as the default
     * serial. The scanned code is handled on the IO dispatcher.
     */
    private fun onScanCard() {
        val scanare = DialogScanare { code ->
            lifecycleScope.launch(Dispatchers.IO) {
                scanCardVoucher(this@VanzareGrid, code)
            }
        }
        val bundle = Bundle()
        this.incasare?.dateContact?.telefon?.let { bundle.putString("serie", it) }
        this.showDialog(scanare, "scan_card", bundle)
    }


    /**
     * Lets the user pick one of the card's vouchers; the choice is applied on the IO dispatcher
     * together with the card serial.
     */
    internal fun showDialogVouchere(arr: VouchersWrapper, serieCard: String) {
        showDialog(DialogVouchere(arr, { voucher: VoucherSelectionDto ->
            lifecycleScope.launch(Dispatchers.IO) {
                showDialogVoucherCoroutine(this@VanzareGrid, voucher, serieCard)
            }
        }), "dialog_vouchere", Bundle())

    }

    /**
     * Sets up the remote orders badge. Preparation mode opens the preparation list, starts the
     * order service on the master device and counts live orders; delivery preparation opens the
     * delivery list and shows the held-receipt count.
     */
    private fun registerForRemoteOrders() {
        val remoteOrdersLayout = findViewById<RelativeLayout>(R.id.remote_orders_layout)
        remoteOrdersLayout.visibility = if (!Config.getSettingsBoolean("PREGATIRE_COMENZI")
            && !Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) View.GONE else View.VISIBLE
        val numar_comenzi = findViewById<TextView>(R.id.numar_comenzi)
        numar_comenzi.text = "0"
        if (Config.getSettingsBoolean("PREGATIRE_COMENZI")) {
            findViewById<ImageButton>(R.id.remote_orders)
                .setOnClickListener {
                    val intent = Intent(this@VanzareGrid, ListaComenziPregatire::class.java)
                    intent.putExtra("userId", user.userId)
                    startActivity(intent)
                }
            // Only the master device runs the order service; from Android O a service started from
            // the background must be a foreground service.
            if (Config.getSettingsBoolean("PREGATIRE_COMENZI_MASTER"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(
                        Intent(this, ServicePreluareComenzi::class.java)
                    )
                } else {
                    val intent = Intent(this, ServicePreluareComenzi::class.java)
                    startService(intent)
                }
            // Each new non-empty list plays a sound and shows its size; an empty list leaves the
            // badge as it was.
            OrderLiveData.getInstance(pda.firmaId!!, pda.pdaId!!, this).observe(this,
                Observer<List<PreparationOrder>> { list: List<PreparationOrder> ->
                    if (list.isNotEmpty()) {
                        ServiceIntegrare.playNotificationSound(this@VanzareGrid)
                        numar_comenzi.text = list.size.toString()
                    }
                })
        } else if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
            if (incasare != null) {
                numar_comenzi.text =
                    db.getNumarBonuriInAsteptare(incasare!!.incasareId, masaId).toString()
            }
            findViewById<ImageButton>(R.id.remote_orders)
                .setOnClickListener {
                    val intent = Intent(this@VanzareGrid, ListaComenziPregatireDelivery::class.java)
                    intent.putExtra("userId", user.userId)
                    startActivity(intent)
                }
        }
    }

    /**
     * Moves the selected positions to another table. The dialog gets the selected rows and the
     * current table, and the chosen table is handled on the IO dispatcher.
     */
    private fun mutaPozitii() {
        if (incasare == null || incasare!!.pozitii.size == 0 || incasare!!.selected.size == 0) {
            Toast.makeText(this, "Selectati cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }
        val dialogMutarePozitii = DialogMutarePozitii()
        dialogMutarePozitii.onMasaSelected = OnItemClickListener<MasaWrapper> { wrapper ->
            lifecycleScope.launch(Dispatchers.IO) {
                MutaPozitiiCoroutine(this@VanzareGrid, wrapper)()
            }
        }

        val bundle = Bundle()
        bundle.putParcelableArrayList("selected", incasare!!.selected)
        bundle.putInt("masaId", masaId)

        showDialog(dialogMutarePozitii, "dialog_mutare_mese", bundle)

    }

    /**
     * Used when payment types are shown as buttons instead of a spinner. One button is made for
     * each type that is the default or a multiple-payment type; tapping it selects that type and
     * starts payment at once.
     */
    private fun loadLayoutTipIncasare() {
        if (!Config.getSettingsBoolean("BUTOANE_TIP_INCASARE")) return
        val layout = findViewById<ViewGroup>(R.id.butoane_incasare)
        val inflater = layoutInflater
        for (tip in lstTipIncasare!!) {
            Log.d("BUTTON", tip.denumire)
            if (!tip._default && !tip.incasare_multipla) continue

            Log.d("BUTTON", tip.denumire)
            val ldb = inflater.inflate(R.layout.button_incasare, layout, false) as LinearLayout
            val lp2 = ldb.layoutParams as LinearLayout.LayoutParams
            lp2.weight = 1f
            ldb.layoutParams = lp2
            val button = ldb.findViewById(R.id.button) as Button
            Log.d("BUTTON", tip.denumire)
            button.text = tip.denumire
            Log.d("BUTTON", button.text.toString())
            Log.d("BUTTON", "" + button.id + " " + ldb.id)
            button.setOnClickListener { v ->
                tipIncasare = tip
                incaseaza(button)
            }
            layout.addView(ldb)
        }
    }

    /**
     * Handles only the camera request made by scanQrFidelizare and opens the scanner when it is
     * granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode != Companion.MY_PERMISSIONS_REQUEST_CAMERA_NEW) return

        // the result arrays are empty when the request was interrupted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(this, BarcodeScanner::class.java)
            scanQrFidelizareResultListener!!.launch(intent)
        }
    }

    /**
     * Asks for the camera permission first when it is missing; the scan then starts from
     * onRequestPermissionsResult.
     */
    private fun scanQrFidelizare() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), Companion.MY_PERMISSIONS_REQUEST_CAMERA_NEW)
        } else {
            val intent = Intent(this, BarcodeScanner::class.java)
            scanQrFidelizareResultListener!!.launch(intent)
        }
    }

    /**
     * Checks a scanned loyalty QR code and attaches its user to the receipt. It stops with a toast
     * when the code cannot be read, and, unless timestamps are optional, when the timestamp is
     * missing or outside the allowed window. With a promotion in the payload it goes on to
     * addPromoFromPayload.
     */
    internal suspend fun onQrFidelizareScaned(code: String?) {
        val payload = FidelizareQrCodePayload.fromQr(code, db)
        MyApplication.logger.write("SCAN_QR", code ?: "-", Logger.Levels.UnhandledExceptions)

        if (payload == null) {
            Toast.makeText(this, "Eroare scanare cod User Aplicatie", Toast.LENGTH_LONG).show()
            return
        }

        if (!Config.getSettingsBoolean("FIDELIZARE_TIMESTAMP_OPTIONAL")) {
            if (payload.timestamp == null) {
                Toast.makeText(
                    this,
                    "Utilizatorul nu are ultima versiune de aplicatie",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // Codes older than FIDELIZARE_EXPIRARE minutes or more than one minute in the future
            // are refused. Example: with 10 minutes and a clock at 12:00, codes stamped from 11:50
            // to 12:01 are accepted.
            if (payload.timestamp!!.isBefore(
                    DateTime().minusMinutes(
                        Config.getSettingsInt("FIDELIZARE_EXPIRARE")
                    )
                )
            ) {
                Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
                return
            }

            if (payload.timestamp!!.isAfter(DateTime().plusMinutes(1))) {
                Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
                return
            }
        }

        // A payload with a promotion marks the receipt as consuming points, and its redeem id
        // becomes the loyalty transaction.
        setFidelizareAppUserId(payload.uid, payload.promo != null, payload.reedemId, payload.puncte, code ?: "")

        if (payload.promo != null)
            addPromoFromPayload(payload)
        else
            Toast.makeText(this, "Cod User Aplicatie scanat cu success", Toast.LENGTH_LONG).show()
    }

    /**
     * Adds the promotion named in the QR payload. With a product in the payload that product is
     * added; a promotion with no products is passed on with no product; otherwise the user picks
     * one from a list. It runs after setFidelizareAppUserId, so a receipt already exists.
     */
    private fun addPromoFromPayload(payload: FidelizareQrCodePayload) {
        val p = Promo.getForFidelizare(payload.promo, db)

        // Promo codes get a second, fixed window of 5 minutes back and 1 minute ahead, whatever
        // FIDELIZARE_EXPIRARE says. A promo code without a timestamp (let through above only when
        // FIDELIZARE_TIMESTAMP_OPTIONAL is set) counts as expired.
        val timestamp = payload.timestamp
        if (timestamp == null || timestamp.isBefore(DateTime().minusMinutes(5)) || timestamp.isAfter(
                DateTime().plusMinutes(1)
            )
        ) {
            Toast.makeText(this, "Codul QR este expirat", Toast.LENGTH_LONG).show()
            return
        }

        // Checked after the time window, so an expired code is reported as expired even when its
        // promotion is unknown.
        if (p == null) {
            Toast.makeText(this, "Promotia nu exista", Toast.LENGTH_LONG).show()
            return
        }

        if (payload.produs != null) {
            val pp: PromoProdus? = p.getProdusByIdFidelizare(payload.produs!!)
            if (pp == null) {
                Toast.makeText(this, "Produsul nu exista pe aceasta promotie", Toast.LENGTH_LONG)
                    .show()
                return
            }

            addPromoFidelizare(p, pp)
        } else {
            if (p.produse.size == 0)
                addPromoFidelizare(p, null)
            else
                showDialogSelectareProdusPromo(p, payload)
        }
    }

    /**
     * Adds a promotion product as a new position with quantity 1 and the promotion's discount,
     * saved in the database with its new id. A null pp adds nothing.
     */
    private fun addPromoFidelizare(p: Promo, pp: PromoProdus?) {
        if (pp != null) {

            // Nothing is added when no local product matches the promotion product's loyalty id.
            val prod: Produs = Produs.getProdusForIdFidelizare(db, pp.idFidelizare, p.id) ?: return

            var grupa: GrupaProdus? = null
            val lstgrp = GrupaProdus.get(db, prod.grupaId)
            if (!lstgrp.isEmpty()) grupa = lstgrp[0]
            val pozitie = IncasarePos(1.0, prod, grupa, null)
            pozitie.cantitateBruta = pozitie.cantitate
            pozitie.denumireProdus = prod.denumire
            pozitie.termenValabilitate = prod.termenValabilitate
            pozitie.pret = prod.pret
            pozitie.procentTva = prod.tva
            pozitie.cotaTva = prod.cota_tva
            pozitie.departament = prod.departament
            // A percentage promotion of 10 gives discount_procentual 10 and discount_valoric 0; a
            // value promotion puts its amount in discount_valoric instead.
            pozitie.discount_valoric = if (!p.procentual) p.valoare else 0.0
            pozitie.discount_procentual =
                if (p.procentual) p.valoare else 0.0
            pozitie.promoId = p.id
            // cantitatePromo of 1 marks the single unit as promotional; isCumulabil and
            // onCantitateLongClick treat any non-zero value as a promotion row.
            pozitie.cantitatePromo = 1.0
            pozitie.lstOpt = ArrayList()
            pozitie.incasareId = incasare!!.incasareId
            pozitie.incasarePosId = db.incasarePosInsert(pozitie).toInt()
            incasare!!.pozitii.add(pozitie)
            repaintTotal()
        }
    }









    /**
     * Attaches a loyalty user to the receipt and shows their points. A receipt is created first
     * when none is open. Its QR text, points, user, consume flag, transaction id and location are
     * saved with Incasare.update, and totals are repainted.
     */
    internal suspend fun setFidelizareAppUserId(
        uid: String?,
        consumePuncte: Boolean,
        redeemId: String?,
        puncte: HashMap<Int, Int>?,
        codqr: String?
    ) {
        // A null uid hides the user code row and the amount-to-pay row.
        findViewById<View>(R.id.cod_user).visibility =
            if (uid == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.llDePlata).visibility =
            if (uid == null) View.GONE else View.VISIBLE
        if (this.incasare == null) incasareNoua()

        incasare!!.codQrFidelizare = codqr
        incasare!!.puncteUtilizator = puncte ?: HashMap()
        MyApplication.logger.writeActivityLog(
            appUserId,
            Gson().toJson(incasare!!.puncteUtilizator) + " - " + codqr,
            "SCAN_QR",
            incasare!!.guid
        )

        // Only point types known locally are listed. Example: points {1: 50, 7: 20} where only
        // type 1 exists give "<name of type 1>: 50 "; if none match, the text is "Cod User
        // Scanat".
        val mesaj = if (puncte != null) {
            Log.d("fid", puncte.size.toString() + "")
            if (puncte.size == 0)
                "Codul Scanat nu contine date despre puncte"
            else {
                val tipuriPuncte = TipPunct.getAll(db)
                val sb = StringBuilder()
                for (tipId: Int in puncte.keys) {
                    if (tipuriPuncte.containsKey(tipId)) {
                        val tipPunct = tipuriPuncte[tipId]!!
                        sb.append(tipPunct.denumire).append(": ").append(puncte[tipId])
                            .append(" ")
                    }
                }

                if (sb.isNotEmpty()) sb.toString()
                else "Cod User Scanat"
            }
        } else "Cod User Scanat"
        findViewById<TextView>(R.id.cod_user_text).text = mesaj

        incasare!!.userFidelizare = (uid)
        incasare!!.consumPuncte = (consumePuncte)
        // Earning points gets a fresh random transaction id; spending them reuses the redeem id
        // from the QR code.
        incasare!!.tranzactieFidelizare = (if (!consumePuncte) UUID.randomUUID()
            .toString() else redeemId)
        incasare!!.locatieFidelizare = (pda.denumire)
        Incasare.update(db, incasare)
        repaintTotal()
    }

    /**
     * Parks the current receipt and starts a new one. The receipt must have positions. In delivery
     * mode the details dialog comes first; FARA_REDENUMIRE skips naming and opens a new receipt
     * directly; otherwise the naming dialog opens with clear set, and onBonNameChanged then opens
     * the new receipt.
     */
    private fun adaugaBonInAsteptare() {
        if (incasare == null || incasare!!.pozitii == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(
                this, "Bonul trebuie sa aiba cel putin o pozitie",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        if (Config.getSettingsBoolean("DELIVERY")) {
            showDialogDetaliiLivrare()
        } else if (Config.getSettingsBoolean("FARA_REDENUMIRE")) {
            lifecycleScope.launch(Dispatchers.Main)
            {
                incasareNoua()
            }
        } else
            showDialogDenumireBon(true)
    }

    /**
     * Creates a new receipt for this device, user and table on the IO dispatcher. Its id comes
     * from the local insert, or from the server with the local client, where a failed reply leaves
     * the id at -1. The follow-up check runs on the main thread.
     */
    internal suspend fun incasareNoua() {
        withContext(Dispatchers.IO) {
            incasare = Incasare(pda, db, user).apply { this.masaId = this@VanzareGrid.masaId }
            // The receipt id comes from the local database or from the local communication server
            if (!LocalComClientLooper.enabled)
                incasare!!.incasareId = db.incasareInsert(incasare!!).toInt()
            else {
                val acceptedReponse =
                    LocalComClientLooper.instance!!
                        .insertIncasare(incasare!!, this@VanzareGrid)
                incasare!!.incasareId =
                    (if (acceptedReponse.success && acceptedReponse.result != null) (acceptedReponse.result as AcceptedReponse).id else -1)
            }
        }
        withContext(Dispatchers.Main) {
            incasareNouaCheck(this@VanzareGrid)
        }
    }

    /**
     * The adapter works on the receipt's own pozitii list, so later changes show after
     * notifyDataSetChanged. Long-pressing the quantity edits it; long-pressing a row opens its
     * options.
     */
    internal fun initPozitiView() {
        val pozitii = incasare!!.pozitii
        val adapter = ListViewAdapter(this, R.layout.row_list_pos, pozitii)
        adapter.setOnCantitateLongClickListener { pos ->
            onCantitateLongClick(pos)
        }
        adapter.setOnPosLongClickListener { pos ->
            showGridOptiuni(pos)
        }
        list!!.adapter = adapter
    }

    /**
     * Opens the delivery details dialog with the current details. width is the shorter screen side
     * and height the longer: 1920x1080 gives width 1080 and height 1920.
     */
    private fun showDialogDetaliiLivrare() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("dialog_bonuri")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogDetaliiLivrare = DialogDetaliiLivrare()

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = min(metrics.widthPixels, metrics.heightPixels)
        val height = max(metrics.widthPixels, metrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putParcelable("detaliiLivrare", incasare?.detaliiLivrare)
        dialogDetaliiLivrare.arguments = args

        dialogDetaliiLivrare.show(ft, "dialog_delivery")
    }

    /**
     * Opens the list of held receipts for this table; the pick comes back through onItemClicked.
     */
    private fun showDialogBonuriInAsteptare() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("dialog_bonuri")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        dialogBonurInAsteptare = DialogBonurInAsteptare()

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = min(metrics.widthPixels, metrics.heightPixels)
        val height = max(metrics.widthPixels, metrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putInt("masaId", masaId)
        dialogBonurInAsteptare!!.arguments = args

        dialogBonurInAsteptare!!.show(ft, "dialog_bonuri")
    }

    /**
     * Asks for a new name for the open receipt, starting from the stored name. incasare must be
     * non-null. With clear set, onBonNameChanged starts a new receipt after saving the name.
     */
    internal fun showDialogDenumireBon(clear: Boolean) {
        if (!editable) return
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val prev = fm.findFragmentByTag("dialog_denumire_bon")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogDenumireBon = DialogDenumireBon()

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val width = min(metrics.widthPixels, metrics.heightPixels)
        val height = max(metrics.widthPixels, metrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putString("indicator", db.getIdentificatorBon(incasare!!.incasareId))
        args.putBoolean("clear", clear)
        dialogDenumireBon.arguments = args

        dialogDenumireBon.show(ft, "dialog_denumire_bon")
    }






    /**
     * Applies the grid settings. latimeGrid is a percentage split: 60 gives the product side
     * weight 60 and the receipt side 40. The product and options grids get the configured number
     * of columns.
     */
    private fun settingsChanged() {
        findViewById<View>(R.id.llLeft).layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mSettingsGP!!.latimeGrid.toFloat())
        findViewById<View>(R.id.llRight).layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - mSettingsGP!!.latimeGrid).toFloat())
        gridProduse!!.layoutManager = GridLayoutManager(this, mSettingsGP!!.coloaneGrid)

        gridOpt!!.numColumns = mSettingsGP!!.coloaneGrid
        gridOpt!!.invalidateViews()

        search!!.visibility = if (mSettingsGP!!.cauta == 1) View.VISIBLE else View.GONE
        // The search field only gets the filter listener when search is enabled; otherwise it is
        // hidden. Removing it first keeps a single listener however often settings change.
        search!!.removeTextChangedListener(textWatcher)
        if (mSettingsGP!!.cauta == 1) search!!.addTextChangedListener(textWatcher)

    }

    /**
     * Looks up the views used across the class and wires the buttons that need only settings. The
     * spinner and the payment buttons are mutually exclusive through BUTOANE_TIP_INCASARE.
     */
    fun initUi() {
        list = findViewById(R.id.listPos)
        gridProduse = findViewById(R.id.gridProduse)
        gridOpt = findViewById(R.id.gridOpt)
        mTipincasare = findViewById(R.id.spinnerTipIncasare)
        val spinner = findViewById<View>(R.id.spinner_incasare)
        spinner.visibility = if (Config.getSettingsBoolean("BUTOANE_TIP_INCASARE")) View.GONE else View.VISIBLE
        val buttons = findViewById<View>(R.id.butoane_incasare)

        buttons.visibility = if (Config.getSettingsBoolean("BUTOANE_TIP_INCASARE")) View.VISIBLE else View.GONE
        listaPret = findViewById(R.id.spinner_lista_pret)
        chkAll = findViewById(R.id.chkAll)
        codbare = findViewById(R.id.editcodBare)
        search = findViewById(R.id.edittxtSearch)
        promotii = findViewById(R.id.promotii)
        btnDiscount = findViewById(R.id.btnDiscount)
        val btnRetiparire = findViewById<ImageButton>(R.id.retiparireBon)
        btnRoClient = findViewById(R.id.btnRoClient)
        findViewById<View>(R.id.settings).setOnClickListener { showDialogSetari() }
        findViewById<View>(R.id.rapoarteCasa).setOnClickListener { showDialogRapoarteCasa() }

        btnRetiparire.visibility = if (Config.getSettingsBoolean("RETIPARIRE_BON")) View.VISIBLE else View.GONE
        btnDiscount!!.visibility = if (Config.getSettingsBoolean("DISCOUNT")) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btnRetur).visibility = if (Config.getSettingsBoolean("RETUR")) View.VISIBLE else View.GONE

        btnRetiparire.setOnClickListener { showDialogRetiparireBon() }

        // The promotions button shows only when the database reports at least one promotion.
        promotii!!.visibility = if (db.hasPromotii() > 0) View.VISIBLE else View.GONE

        promotii!!.setOnClickListener { showDialogPromotii() }

        if (!Config.getSettingsBoolean("NUMAR_PRODUSE")) {
            findViewById<View>(R.id.llNumarProduse).visibility = View.GONE
        }
        if (!Config.getSettingsBoolean("SUBTOTAL")) {
            findViewById<View>(R.id.llDicount).visibility = View.GONE
            findViewById<View>(R.id.llSubtotal).visibility = View.GONE
        }

        findViewById<View>(R.id.rapoarte).setOnClickListener {
            val rapoarteIntent = Intent(this, ReportsActivity::class.java)
            rapoarteIntent.putExtra("userId", appUserId)
            startActivity(rapoarteIntent)
        }

    }

    /**
     * Loads settings and device details, starts or stops the local server and client services by
     * role, then builds the UI. initSettings must run first, because DetaliiPda.get and the grid
     * adapters read mSettingsGP.
     */
    private fun loadApp() {
        initSettings()

        pda = DetaliiPda.get(db, mSettingsGP)

        controller.pda = pda

        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_MASTER")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, LocalComServer::class.java))
            } else {
                startService(Intent(this, LocalComServer::class.java))
            }
        } else {
            // The status bar is hidden when a role is off; processStatusChange shows it again on
            // every status change from the client.
            stopService(Intent(this, LocalComServer::class.java))
            findViewById<View>(R.id.status_bar).visibility = View.GONE
        }
        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, LocalComClient::class.java))
            } else {
                startService(Intent(this, LocalComClient::class.java))
            }
            // Client connection changes are shown in the status bar for as long as the activity
            // lives.
            LocalComClientLooper.connectionStatus.observe(this) { status: CommsStatus ->
                this.processStatusChange(status)
            }
        } else {
            stopService(Intent(this, LocalComClient::class.java))
            findViewById<View>(R.id.status_bar).visibility = View.GONE
        }
        initUi()
        initGridView()

        setTipincasareAdapter()

        val adapter1 = VanzareGridLpAdapter(this, listePret!!.toTypedArray())

        loadListePret(adapter1)

        initEventListeners()

    }

    /**
     * With no payment types configured, a fallback type with id 1 is added that does not print a
     * fiscal receipt and asks no question. The spinner is hidden when fewer than two types exist.
     */
    private fun setTipincasareAdapter() {
        // With no payment types configured, fall back to a single default one
        if (lstTipIncasare!!.size == 0) {
            val tip = TipIncasare()
            tip.bonfiscal = false
            tip.tipIncasareId = 1
            tip.intrebare = false

            lstTipIncasare!!.add(tip)
        }

        val adapter = VanzareGridTipincasareAdapter(this, lstTipIncasare!!.toTypedArray())
        mTipincasare!!.adapter = adapter

        if (lstTipIncasare!!.size < 2) {
            mTipincasare!!.visibility = View.GONE
        }
    }


    /**
     * Colours the status bar by connection state; other states only make the bar visible.
     */
    private fun processStatusChange(status: CommsStatus) {
        val bar = findViewById<LinearLayout>(R.id.status_bar)
        val text = findViewById<TextView>(R.id.status_text)
        bar.visibility = View.VISIBLE
        when (status) {
            CommsStatus.Connected -> {
                bar.setBackgroundColor(this.resources.getColor(R.color.ok))
                text.text = "Conectat"
            }

            CommsStatus.Disconnected -> {
                bar.setBackgroundColor(this.resources.getColor(R.color.alert_red))
                text.text = "Deconectat"
            }

            CommsStatus.Connecting -> {
                bar.setBackgroundColor(this.resources.getColor(R.color.warning))
                text.text = "Se Conecteaza"
            }

            else -> {}
        }
    }

    /**
     * Wires the buttons that act on the open receipt: discount, return, client fiscal code, select
     * all, row taps, payment and delete.
     */
    private fun initEventListeners() {
        btnDiscount!!.setOnClickListener { v -> this.onClickDiscount(v) }
        findViewById<View>(R.id.btnRetur).setOnClickListener { v -> this.onClickRetur(v) }
        btnRoClient!!.setOnClickListener { view -> this.showRoClient(view) }

        chkAll!!.setOnCheckedChangeListener { buttonView, isChecked ->
            checkAll(
                buttonView,
                isChecked
            )
        }

        setTipIncasareListener()
        // settingsChanged, which onCreate calls after loadApp, removes and re-adds this watcher,
        // so only one stays attached.
        if (mSettingsGP!!.cauta == 1) search!!.addTextChangedListener(textWatcher)

        list!!.setOnItemClickListener { parent, view, position, id ->
            showGridOptiuni(parent, view, position, id)
        }
        incaseaza!!.setOnClickListener { v -> this.incaseaza(v) }

        // Deleting asks for the delete code when always required, or when a selected
        // position is already ordered / on a payment note and the matching setting is on
        findViewById<View>(R.id.imageDelete).setOnClickListener { v: View ->
            if ((Config.getSettingsBoolean("STERGERE_CU_COD")) ||
                (Config.getSettingsBoolean("STERGERE_CU_COD_DOAR_COMANDATE") &&
                        incasare!!.pozitii.any { (it.selected) && (it.comandat) }) ||
                (Config.getSettingsBoolean("STERGERE_CU_COD_DOAR_NOTAPLATA") &&
                        incasare!!.pozitii.any { (it.selected) && (it.notaPlata) })
            ) {
                val dialoguri_parola =
                    DialogParola()
                // The dialog stays open after a wrong code; only the code equal to COD_STERGERE
                // deletes.
                dialoguri_parola.onCheckPassword = CheckPasswordCallback { password: String ->
                    if (password == Config.getSettingsString(
                            "COD_STERGERE"
                        )
                    ) {
                        dialoguri_parola.dismiss()
                        deleteSelected(v)
                    } else Toast.makeText(
                        applicationContext, "Parola invalida",
                        Toast.LENGTH_LONG
                    ).show()
                }
                showDialog(dialoguri_parola, "dialog_parola", Bundle())
            } else deleteSelected(v)
        }
    }




    /**
     * With more than one price list, picking a list reprices every position of the open receipt
     * and stores the list on the receipt; with one list the selector is hidden. The listener also
     * fires for the initial selection.
     */
    private fun loadListePret(adapter: CustomSpinnerAdapter) {
        if (listePret!!.size > 1) {
            listaPret!!.setAdapter(adapter)
            listaPret!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    listaPretSelectata = listePret!![position].id
                    if (incasare == null) {
                        return
                    }
                    // Receipts in stare 1000 (set when a delivery is prepared) keep their prices.
                    if (incasare!!.stare == 1000) {
                        return
                    }
                    for (ip in incasare!!.pozitii) {
                        val p = Produs.getProdus(db, ip.produsId)
                        // For products with an editable price, the position's current price is
                        // copied into the product first, so getPretProdus works from it.
                        if (p.pretEditabil) {
                            p.pret = ip.pret
                        }
                        val infoPret = db.getPretProdus(p, listaPretSelectata)
                        ip.pret = infoPret.pret
                        ip.procentTva = infoPret.tva.procent
                        ip.cotaTva = infoPret.tva.cota
                        ip.departament = infoPret.tva.departament
                        // Positions carrying a promotion keep their promotional discounts; the
                        // others take the list's discounts.
                        if (ip.promoId <= 0) {
                            ip.discount_valoric = infoPret.discountValoric
                            ip.discount_procentual = infoPret.discountProcentual
                        }
                        IncasarePos.update(db, ip)
                    }
                    db.updateListaPret(incasare!!.incasareId, listaPretSelectata)
                    repaintTotal()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        } else {
            findViewById<View>(R.id.lista_pret).visibility = View.GONE
        }
    }

    private fun setTipIncasareListener() {
        mTipincasare!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long,
            ) {
                setTipIncasare(mTipincasare!!.getItemAtPosition(position) as TipIncasare)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    /**
     * Stores the chosen type on the field and on the open receipt; the field is what the payment
     * chain reads.
     */
    private fun setTipIncasare(tipIncasare: TipIncasare) {
        this.tipIncasare = tipIncasare
        if (incasare != null) {
            incasare!!.tipIncasareId = tipIncasare.tipIncasareId
            incasare!!.tipIncasare = tipIncasare.denumire
        }

        // repaintTotal applies the payment type's discount first, then shows the new total.
        repaintTotal()
    }

    /**
     * With a single product group, its products are shown straight away, led by a back tile with
     * id -1; otherwise the groups are shown.
     */
    private fun initGridView() {
        val grupeProduse = controller.grupeProduse
        if (grupeProduse.size == 1) {
            val produse = Produs.get(db, grupeProduse[0].grupaId)
            produse.add(0, Produs(-1, "back"))
            gridProduse!!.adapter = ProduseGridAdapter(
                ArrayList(produse),
                mSettingsGP,
                this,
                this,
            )
        } else {
            gridProduse!!.adapter = ProduseGridAdapter(ArrayList(grupeProduse), mSettingsGP, this, this)
        }
    }

    /**
     * Creates the shared grid settings and makes each later settings change re-run
     * settingsChanged.
     */
    private fun initSettings() {
        mSettingsGP = SettingsGridProduse(this)
        mSettingsGP!!.onSettingsChangedListner = {
            settingsChanged()
        }
        mSettingsGP!!.load()

        // A generic scanner, but not a Mirivo one, forces cauta to 1.
        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            // A keyboard-style scanner types into the search field, so search is forced on
            // whatever the saved setting says.
            mSettingsGP!!.cauta = 1
        }
    }

    /**
     * Opens the promotion list with the product ids of the selected positions; the choice returns
     * through onPromotieSelected.
     */
    private fun showDialogPromotii() {
        if (!editable || incasare == null) {
            return
        }
        val d = DialogPromotii()
        d.setListener(this)
        val array = ArrayList<Int>()
        for (ip in incasare!!.selected) {
            array.add(ip.produsId)
        }
        val bundle = Bundle()
        bundle.putIntegerArrayList("produseSelectate", array)
        showDialog(d, "dialog_promotii", bundle)
    }

    /**
     * When COD_RAPOARTE_ENABLED is on, the register reports open only after the code equal to
     * COD_RAPOARTE is entered; a wrong code keeps the password dialog open.
     */
    private fun showDialogRapoarteCasa() {
        if (Config.getSettingsBoolean("COD_RAPOARTE_ENABLED")) {
            val dialogParola = DialogParola()
            dialogParola.onCheckPassword = CheckPasswordCallback { parola: String ->
                if (parola == Config.getSettingsString("COD_RAPOARTE")) {
                    dialogParola.dismiss()
                    val d = DialogRaporteCasa()
                    val bundle = Bundle()
                    showDialog(d, "dialog_rapoarte_casa", bundle)
                } else {
                    Toast.makeText(getApplicationContext(), "Parola invalida", Toast.LENGTH_LONG).show()
                }
            }
            showDialog(dialogParola, "dialog_parola", Bundle())
        } else {
            val d = DialogRaporteCasa()
            val bundle = Bundle()
            showDialog(d, "dialog_rapoarte_casa", bundle)
        }
    }

    private fun showDialogSetari() {
        val ft = getSupportFragmentManager().beginTransaction()
        val prev = getSupportFragmentManager().findFragmentByTag("dialog_setari")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val d = DialogSetari()
        val metrics = DisplayMetrics()
        getWindowManager().defaultDisplay.getMetrics(metrics)
        val minWidth = min(metrics.widthPixels, metrics.heightPixels)
        val maxWidth = max(metrics.widthPixels, metrics.heightPixels)

        val b = Bundle()
        b.putInt("width", minWidth)
        b.putInt("height", maxWidth)
        d.setArguments(b)
        d.show(ft, "dialog_setari")
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Routes typed or scanned text. Input is dropped while a payment runs. With SCANNER on, text
     * containing a newline is handled as a barcode. Otherwise the grid shows matching products
     * only from 3 characters: "ab" leaves the grid as it is, "abc" searches.
     */
    fun search(txt: String) {
        Log.e("LOCK_SC", "INCERC SA SCANEZ:")
        if (seIncaseaza) {
            return
        }
        text_search = txt
        if (Config.getSettingsBoolean("SCANNER") && txt.contains("\n")) {
            searchByBarcode(txt)
        } else {
            if (text_search.length > 2) {
                val produse =
                    Produs.search(db, text_search)
                produse.add(0, Produs(-1, "back"))
                gridProduse!!.adapter = ProduseGridAdapter(
                    ArrayList(produse),
                    mSettingsGP,
                    this,
                    this,
                )
            }
        }
    }

    /**
     * Waits 200 ms before looking up the barcode; a scan within that time cancels the previous
     * lookup. If the pay button is disabled when the timer fires, the scan is dropped. The timer
     * thread hands the lookup to the main dispatcher.
     */
    private fun searchByBarcode(txt: String) {
        text_search = txt
        timer.cancel()
        timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    if (!incaseaza!!.isEnabled) {
                        return
                    }
                    this@VanzareGrid.lifecycleScope.launch(Dispatchers.Main) {
                        searchByBarcodeRun()
                    }
                }
            },
            200,
        )
    }

    /**
     * Shows a message dialog with an OK button, replacing any earlier one with the same tag; the
     * work is posted to the UI thread so it can be called from any thread.
     */
    internal fun showMesaj(msg: String) {
        UiThread.post(Runnable {
            val d: DialogLoading = DialogLoading()

            val ft = getSupportFragmentManager().beginTransaction()
            val prev = getSupportFragmentManager().findFragmentByTag("dialogTerminat")
            if (prev != null) {
                ft.remove(prev)
            }
            val b = Bundle()
            b.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name)
            b.putString("Title", "Mesaj")
            b.putString("defaultMessage", msg)
            b.putString("txtButton", "OK")
            d.setArguments(b)
            ft.addToBackStack(null)
            d.show(ft, "dialogTerminat")
            d.setCancelable(true)
            d.callback = DialogCancelCallback {
                d.dismiss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Applies each position's group discount, then the payment type's percentage, which replaces
     * the position's percentage. The total is recalculated and saved only when a type discount was
     * applied; the list is refreshed in every case.
     */
    private fun setDiscountTipIncasare() {
        if (incasare != null && tipIncasare != null) {
            var update = false
            for (ip in incasare!!.pozitii) {
                addDiscountGrupaProdus(ip)

                if (tipIncasare!!.discount > 0) {
                    ip.discount_procentual = tipIncasare!!.discount
                    db.updateIncasarePos(ip)
                    update = true
                }
            }

            if (update) {
                incasare!!.total = incasare!!.calculeazaTotal()
                db.updateIncasare(incasare!!)
            }
        }

        repaintListViewPos()
    }

    /**
     * A group percentage wins over a group value. A value discount is per unit: 1.5 on a quantity
     * of 3 gives 4.5 (rounded to 2 decimals). Any exception, for example no group found for
     * grupaId, leaves the position unchanged.
     */
    private fun addDiscountGrupaProdus(ip: IncasarePos) {
        try {
            val grupaId = ip.grupaId
            val grupa = GrupaProdus.get(db, grupaId)[0] as GrupaProdus
            if (grupa.discount_procentual > 0) {
                val discountIncasare = DiscountIncasare()
                discountIncasare.pozitie = true
                discountIncasare.procentual = true
                discountIncasare.valoare = grupa.discount_procentual
                discountIncasare.update(incasare, ip, db)
            } else if (grupa.discount_valoric > 0) {
                val discountIncasare = DiscountIncasare()
                discountIncasare.pozitie = true
                discountIncasare.procentual = false
                discountIncasare.valoare = Const.round1(grupa.discount_valoric * ip.cantitate, 2)
                discountIncasare.update(incasare, ip, db)
            }
        } catch (e: Exception) {
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // onActivityResult compares with the literals 1, 2 and 3, the same values as
        // REQUEST_CONNECT_DEVICE_SECURE, REQUEST_CONNECT_DEVICE_INSECURE and REQUEST_ENABLE_BT.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                pregatesteTiparire()
            }
        } else if (requestCode == 3) {
            // print
            if (resultCode == RESULT_OK) {
                tiparesteBonFiscal()
            } else {
                incaseaza!!.isEnabled = true
                seIncaseaza = false
                Toast.makeText(this, "Porniti bluetooth!", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == TIPARIRE_FORM) {
            if (resultCode == RESULT_OK) {
                if (incasare != null) {
                    incasare!!.setPozitiiComandate(true, db)
                    for (ip in incasare!!.pozitii) {
                        ip.comandat = true
                    }
                }
            }
        } else if (requestCode == TIPARIRE_FORM_NP) {
            if (resultCode == RESULT_OK) {
                if (incasare != null) {
                    incasare!!.setPozitiiNotaPlata(true, db)
                    for (ip in incasare!!.pozitii) {
                        ip.notaPlata = true
                    }
                }
            }
        }
        // Any returning activity counts as user activity for the auto-logout countdown.
        postponeLogoutTimer()
        super.onActivityResult(requestCode, resultCode, data)
    }

    
    
    
    
    

    /**
     * Finishes a payment after printing. On code 1 it saves the receipt, sends a finished-order
     * message, then either handles the advance or shows change and prints documents and clears the
     * screen. Any other response with a message is logged and shown. The printer connection is
     * closed and the pay button enabled in both cases.
     */
    fun afterTiparesc() {
        if (eroaretiparire != null && eroaretiparire!!.code == 1) {
            unlockUi()
            // save incasare
            salveazaIncasare()
            val tmess: Double = incasare!!.total
            // A failing integration message is only logged, so the sale still finishes.
            lifecycleScope.launch {
                try {
                    val integration = IntegrationMessage(
                            "ro.renvifen.lemonpos.intent.integrare.COMANDA_FINALIZATA",
                            incasare!!.orderId
                    )
                    
                    ServiceIntegrare.sendMessage(integration)
                } catch (e: Exception) {
                    MyApplication.logger.write("ERR_RAP", e.message ?: "NullRef", Logger.Levels.APICommunication)
                }
            }
            
            // On an advance, the change dialog, list reset and finish() are skipped here, so
            // resetListAvans must cover what follows.
            if (incasare!!.avans > 0) {
                handleAvans()
            } else {
                // if config setting AFISARE_REST: the change dialog's callback prints and resets
                if (Config.getSettingsBoolean("AFISARE_REST")) {
                    afiseazaRest(tmess)
                } else {
                    tiparesteDocument()
                    resetList()
                }
                // Without the change dialog, the activity closes after payment when the user logs
                // out after each payment or wristband access is on.
                if (!Config.getSettingsBoolean("AFISARE_REST") &&
                    (user.logoutAfterIncasare || Config.getSettingsBoolean("ACCES_BRATARI"))) {
                    finish()
                }
            }
        } else if (!eroaretiparire?.message.isNullOrBlank()) {
            MyApplication.logger.write(
                    "ERR", "${eroaretiparire!!.code} - ${eroaretiparire?.message}",
                    Logger.Levels.DeviceCommunication
            )
            DialogLoading.showMessage(
                    "Eroare comunicare",
                    "ERR ${eroaretiparire!!.code} - ${eroaretiparire?.message} .", this
            )
        }
        try {
            connection?.close()
        } catch (e: Exception) {
            MyApplication.logger.write("ERR", e.message, Logger.Levels.CaughtExceptions)
        }
        incaseaza!!.isEnabled = true
    }

    /**
     * Downloads the cancellation document for the advance on the IO dispatcher and sends it to the
     * print framework. The screen is reset through resetListAvans on the main thread whether the
     * download worked or not; a failure also shows a message.
     */
    private fun handleAvans() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = getPdfStorno(incasare!!.idAvans, incasare!!.dateContact!!.nume)
                printPDF(url)
                withContext(Dispatchers.Main) {
                    resetListAvans(this@VanzareGrid)
                }
            } catch (e: Exception) {
                Log.e("Exception", "Eroare", e)
                withContext(Dispatchers.Main) {
                    DialogLoading.showMessage(
                        "Eroare",
                        "Documentul de avans nu a putut fi tiparit",
                        this@VanzareGrid
                    )
                    resetListAvans(this@VanzareGrid)
                }
            }
        }
    }
    
    /**
     * Downloads an invoice PDF with the stored auth token and the partner's details, then saves it
     * in the cache directory. The base URL is the device's web service address with "Service1.svc"
     * replaced by "facturi/". A failed HTTP response throws with its status code.
     */
    internal fun getPdf(id: Int, p: Partener): String {
        val sharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        
        val token = sharedPreferences.getString("TOKEN", "NO TOKEN")!!
        
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        
        val call = Retrofit.Builder()
                .baseUrl(pda.webService!!.replace("Service1.svc", "facturi/")).build().create(
                        FacturiService::class.java
                ).getFactura(id, token, p.cui, p.J, p.denumire, p.adresa, p.judet, p.localitate).execute()
        
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.HEADERS
        
        if (!call.isSuccessful) {
            Log.e("err", "Eroare" + call.errorBody()?.string())
            throw Exception("Eroare descarcare factura: ${call.code()}")
        }
        
        // file name comes from the content-disposition header
        val headerString = call.headers()["content-disposition"]
        // The file name comes from content-disposition. Example: attachment; filename="F 12.pdf"
        // gives F 12.pdf once the quotes are removed. With no header the name stays empty,
        // split("=") has no second part, and "factura_<id>.pdf" is used.
        var fileName = headerString?.split(";")?.firstOrNull { it.trim().startsWith("filename") } ?: ""
        fileName = (fileName.split("=").getOrNull(1) ?: "factura_$id.pdf").replace("utf-8", "", ignoreCase = true)
                .replace("\"", "", ignoreCase = true)
        
        val path = cacheFilePath(fileName)
        
        // The return value of saveFile is not checked here, so the path is returned even when
        // saving failed.
        saveFile(call.body(), path)
        return path
    }
    
    /**
     * Same download flow as getPdf for the advance cancellation document, from "incasari/" and
     * with placeholder "-" for all fields except the name.
     */
    private fun getPdfStorno(id: Int, nume: String): String {
        val sharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        
        val token = sharedPreferences.getString("TOKEN", "NO TOKEN")!!
        
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        
        val call = Retrofit.Builder()
                .baseUrl(pda.webService!!.replace("Service1.svc", "incasari/"))
                .build().create(
                        IncasariService::class.java
                )
                .getStorno(id, token, "-", "-", nume, "-")
                .execute()
        
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.HEADERS
        
        if (!call.isSuccessful) {
            
            Log.e("err", "Eroare" + call.errorBody()?.string())
            throw Exception("Eroare descarcare storno: ${call.code()}")
        }
        
        // file name comes from the content-disposition header
        val headerString = call.headers()["content-disposition"]
        var fileName = headerString?.split(";")?.firstOrNull { it.trim().startsWith("filename") } ?: ""
        fileName = (fileName.split("=").getOrNull(1) ?: "storno_$id.pdf").replace("utf-8", "", ignoreCase = true)
                .replace("\"", "", ignoreCase = true)
        
        val path = cacheFilePath(fileName)
        
        saveFile(call.body(), path)
        return path
    }
    
    /**
     * Keeps downloaded files inside the cache directory. File(fileName).name drops any directory
     * part, so "../../x.pdf" becomes "x.pdf"; a name of ".." would resolve to the cache's parent
     * and throws SecurityException.
     */
    private fun cacheFilePath(fileName: String): String {
        val base = this.cacheDir
        val file = File(base, File(fileName).name)
        if (file.canonicalFile.parentFile != base.canonicalFile) {
            throw SecurityException("Invalid file name: $fileName")
        }
        return file.path
    }
    
    /**
     * Copies the body to the file in 4096-byte chunks. It returns the path on success and an empty
     * string for a null body or any error; the input stream is closed in finally and the output
     * stream by use.
     */
    fun saveFile(body: ResponseBody?, pathWhereYouWantToSaveFile: String): String {
        if (body == null)
            return ""
        var inputStream: InputStream? = null
        try {
            inputStream = body.byteStream()
            FileOutputStream(pathWhereYouWantToSaveFile).use { fileOutputStream ->
                val data = ByteArray(4096)
                var count: Int
                while (inputStream.read(data).also { count = it } != -1) {
                    fileOutputStream.write(data, 0, count)
                }
                fileOutputStream.flush()
            }
            return pathWhereYouWantToSaveFile
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            return ""
        } finally {
            inputStream?.close()
        }
        
    }

    /**
     * Hands the PDF to the Android print framework through PdfDocumentAdapter; a failure only
     * shows a toast.
     */
    fun printPDF(filename: String) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager

        try {
            val printAdapter = PdfDocumentAdapter(this, filename)
            printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
        } catch (e: Exception) {
            Log.e("Mirela", "" + e.message)
            Toast.makeText(this, "Can't read pdf file", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the change dialog for the paid total: the bank-note version with
     * AFISARE_REST_BANCNOTA, the plain value version otherwise. It cannot be cancelled, so closing
     * it always runs onAfiseazaRestCallback, which prints and resets.
     */
    private fun afiseazaRest(tmess: Double) {
        val dialog: DialogFragment =
                if (Config.getSettingsBoolean("AFISARE_REST_BANCNOTA")) {
                    DialogRest().also {
                        it.cancelCallback = onAfiseazaRestCallback
                    }
                } else {
                    DialogRestValoare().also { dialogRestValoare ->
                        dialogRestValoare.cancelCallback = onAfiseazaRestCallback
                    }
                }

        Bundle().apply {
            putDouble("total", tmess)
            dialog.arguments = this
            dialog.isCancelable = false
            showDialog(dialog, "dialog_rest", this)
        }
    }
    










    /**
     * Chooses the payment type and runs the checks before payment. An empty receipt is refused. An
     * editable receipt whose totals differ because of points, or that has a voucher payment type,
     * switches to the multiple-payment type. A non-editable receipt reuses its stored type without
     * the question.
     */
    private fun tiparesteBonFiscal() {
        if (incasare == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(this, "Adaugati o pozitie!", Toast.LENGTH_LONG).show()
            incaseaza!!.isEnabled = true
            this.seIncaseaza = false
            return
        }
        if (editable) {
            // A full payment without points or voucher keeps the already selected payment type
            if ((incasare!!.totalFaraPuncte() != incasare!!.calculeazaTotal()) || (incasare!!.tipIncasareVoucher
                    ?: 0) > 0
            ) {
                // The previous type is kept so a missing multiple-payment type can be undone.
                val tipAnterior = tipIncasare
                tipIncasare = TipIncasare.getIncasareMultipla(db)
                if (tipIncasare == null) {
                    Toast.makeText(this, "Nu este definit tipul de incasare multipla", Toast.LENGTH_LONG).show()
                    tipIncasare = tipAnterior
                    incaseaza!!.isEnabled = true
                    this.seIncaseaza = false
                    return
                }
                // An id of 0 is treated the same as no multiple-payment type.
                if (tipIncasare!!.tipIncasareId == 0) {
                    Toast.makeText(this, "Nu este definit tipul de incasare multipla", Toast.LENGTH_LONG).show()
                    tipIncasare = tipAnterior
                    incaseaza!!.isEnabled = true
                    this.seIncaseaza = false
                    return
                }
            }
        } else {
            tipIncasare = TipIncasare.get(incasare!!.tipIncasareId, db)[0]
            tipIncasare!!.intrebare = false
        }
        incasare!!.tipIncasareId = tipIncasare!!.tipIncasareId
        // The group check runs before the optional confirmation; a failing check re-enables
        // payment.
        if (verificareIncasare()) {
            if (tipIncasare!!.intrebare) {
                showDialogIntrebareTipIncasare()
            } else {
                verificareBonfiscal()
            }
        } else {
            incaseaza!!.isEnabled = true
            this.seIncaseaza = false
        }
    }

    /**
     * Asks the user to confirm the chosen payment type; No re-enables payment, Yes continues to
     * verificareBonfiscal.
     */
    private fun showDialogIntrebareTipIncasare() {
        val confirmare = DialogConfirmare()
        confirmare.onNegativeAnswer = View.OnClickListener {
            confirmare.dismiss()
            incaseaza!!.isEnabled = true
            this.seIncaseaza = false
        }
        confirmare.onPositiveAnswer = View.OnClickListener {
            confirmare.dismiss()
            verificareBonfiscal()
        }
        val bundle = Bundle()
        bundle.putString("MESAJ", "Sigur doriti incasare cu acest tip(" + tipIncasare!!.denumire + ")?")
        bundle.putBoolean("ONLY_POSITIVE", false)
        showDialog(confirmare, "dialog_confirmare", bundle)
    }


    /**
     * IncasareVerificareGrupeMultipla throws when the positions break its group rule; its message
     * is shown and the payment stops.
     */
    private fun verificareIncasare(): Boolean {
        try {
            Incasare.IncasareVerificareGrupeMultipla(controller.grupeProduse, incasare!!.pozitii)
        } catch (ex: Exception) {
            val err = ex.message
            Toast.makeText(this@VanzareGrid, err, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Works out how the receipt is paid. With tables, the first call opens the partial payment
     * dialog, and that dialog calls back with skipPartial true. A multiple-payment type gets the
     * amounts covered by points and voucher, then asks for the rest. A single type pays the whole
     * total.
     */
    fun verificareBonfiscal(skipPartial: Boolean = false) {
        val metodeIncasare = HashMap<TipIncasare, BigDecimal>()
        if (!skipPartial && Config.getSettingsBoolean("MESE")) {
            incaseaza?.isEnabled = true
            this.seIncaseaza = false
            showDialogIncasarePartiala()
        } else {
            if (tipIncasare!!.incasare_multipla) {
                val ctiArr = ArrayList(lstTipIncasare!!)

                // removeTipIncasare takes the points and voucher types out of the list offered to
                // the user; a configured id that is not in the list stops the payment.
                if (removeTipIncasare(ctiArr, Config.getSettingsInt("FIDELIZARE_TIP_INCASARE"))) {
                    incaseaza!!.isEnabled = true
                    this.seIncaseaza = false
                    return
                }
                if (removeTipIncasare(ctiArr, incasare!!.tipIncasareVoucher ?: 0)) {
                    incaseaza!!.isEnabled = true
                    this.seIncaseaza = false
                    return
                }

                if (Config.getSettingsBoolean("FIDELIZARE")) {
                    metodeIncasare.addTipIncasare(
                        Config.getSettingsInt("FIDELIZARE_TIP_INCASARE"),
                        incasare!!.totalAcoperitDePuncte(),
                        db
                    )
                }
                if ((incasare!!.tipIncasareVoucher ?: -1) > 0) {
                    metodeIncasare.addTipIncasare(
                        incasare!!.tipIncasareVoucher!!,
                        incasare!!.getSumaAcoperitaVouhcer(),
                        db
                    )
                }

                // Example: total 100, points cover 30 and the voucher 20, so 50 is prefilled and
                // the dialog asks for the remaining 50. If points and voucher cover 100 or more,
                // the amounts go straight to the connection check.
                val sumaAdaugata = metodeIncasare.getTotal()
                val totalIncasare = incasare!!.calculeazaTotal()
                val diferenta = totalIncasare - sumaAdaugata
                tipIncasare!!.metodeIncasare = metodeIncasare
                if (sumaAdaugata < totalIncasare) {
                    showDialogIncasareMultipla(ctiArr, diferenta, tipIncasare)
                } else {
                    verificareConexiune()
                }
            } else {
                metodeIncasare.addTipIncasare(tipIncasare!!.tipIncasareId, incasare!!.calculeazaTotal(), db)
                tipIncasare!!.metodeIncasare = metodeIncasare
                verificareConexiune()
            }
        }
    }

    /**
     * Lets the user pay part of a table. Each row starts with its full quantity selected. If any
     * quantity was lowered, the controller splits the paid part off, that receipt is loaded, and
     * its payment goes on without asking again. If nothing changed,
     * ShowDialogIncasarePartialaAction takes over.
     */
    private fun showDialogIncasarePartiala() {
        for (incasarePos in incasare!!.pozitii) {
            incasarePos.cantitateSelectata = incasarePos.cantitate
        }
        val dialog = DialogIncasarePartiala { incasarePozitiiPartiale ->
            incaseaza!!.isEnabled = false
            this.seIncaseaza = false
            val nrPozitiiSelectate =
                incasare!!.pozitii.count { pos -> pos.cantitateSelectata != pos.cantitate }
            if (nrPozitiiSelectate != 0) {
                val idBonInAsteptare = controller.incaseazaPartial(incasarePozitiiPartiale)
                incasare!!.total = incasare!!.calculeazaTotal()
                db.updateIncasare(incasare!!)
                processBonInAsteptare(BonInAsteptare(idBonInAsteptare, 0.0, "")) {
                    showGridOptiuni(null)
                    db.updateBonStareByFisClose(1)
                    // The loaded part is paid like a whole receipt: its payment methods are set
                    // before the connection check; the sale is reset after printing.
                    readonly = false
                    editable = true
                    verificareBonfiscal(true)
                }
            } else {
                ShowDialogIncasarePartialaAction(this)()
            }
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("pozitii", incasare!!.pozitii)
        showDialog(dialog, "incasare_partiala", bundle)
    }

    /**
     * Removes the payment type with this id from the offer list. It returns true only on failure:
     * ids [1, 4, 6] with id 4 removes 4 and returns false; id 9 shows a toast and returns true; id
     * 0 or below leaves the list as it is and returns false.
     */
    private fun removeTipIncasare(ctiArr: ArrayList<TipIncasare>, id: Int): Boolean {
        if (id > 0) {
            for (i in ctiArr.indices) {
                val o = ctiArr[i]
                if (o.tipIncasareId == id) {
                    ctiArr.removeAt(i)
                    return false
                }
            }
            Toast.makeText(this@VanzareGrid, "Nu exista tipul de incasare pentru puncte", Toast.LENGTH_LONG).show()
            return true
        }
        return false

    }

    /**
     * Clears the screen for a new sale: no receipt, an empty list, zero totals, no loyalty user,
     * nothing selected, the product grid shown and the default payment type selected again.
     * TipIncasare.getDefault returns a spinner index, -1 when there is none.
     */
    fun resetList() {
        listaPret!!.setSelection(0)
        incasare = null
        readonly = false
        list!!.adapter = ListViewAdapter(this, R.layout.row_list_pos, ArrayList<IncasarePos>())
        repaintTotal()
        findViewById<View>(R.id.cod_user).visibility = View.GONE
        chkAll!!.setChecked(false)
        showGridOptiuni(null)
        val defaultTipIncasare = TipIncasare.getDefault(lstTipIncasare)
        if (defaultTipIncasare > -1) {
            val spinnerTipIncasare = findViewById<View>(R.id.spinnerTipIncasare) as Spinner
            spinnerTipIncasare.setSelection(defaultTipIncasare)
        }
        search!!.requestFocus()
    }

    /**
     * Marks the paid receipt as finished (stare 1) with the current time and device, stores it
     * with its payment lines, advances the series number and writes a sales log entry. An
     * exception only shows a toast, and afterTiparesc goes on to print and reset.
     */
    private fun salveazaIncasare() {
        incasare!!.dataora = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss")
        try {
            incasare!!.pdaId = pda.pdaId!!
            incasare!!.setLastModifiedNow(db)
            incasare!!.stare = 1
            Incasare.update(db, incasare)
            Incasare.updateStare(db, incasare!!.incasareId, incasare!!.stare)
            incasare!!.insertTipuriDeIncasare(db)
            serieNumar!!.updateNr(db)
            ModelLog.AddLog(
                60,
                pda.pdaId!!,
                appUserId,
                incasare!!.tipIncasareId,
                0.0,
                incasare!!.total,
                incasare!!.tipIncasare,
                incasare!!.guid
            )
        } catch (ex: Exception) {
            Toast.makeText(this@VanzareGrid, "Exceptie:" + ex.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Prints the receipt's documents unless edits are disabled; a failure is only printed to the
     * log.
     */
    private fun tiparesteDocument() {
        if (!editable) {
            return
        }
        try {
            prepareDocumentsForPrinting(incasare)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds and routes the documents for a paid or reprinted receipt. A null receipt throws at
     * the first line, which the callers catch. When nothing needs printing, the number is still
     * updated and the table's receipt reloaded.
     */
    private fun prepareDocumentsForPrinting(incasare: Incasare?) {
        incasare!!
        if (incasare.observatii == null) {
            incasare.observatii = ""
        }

        // The contains check keeps the payment method from being added twice on reprints. Example:
        // notes "x" paid by a type named Card become "Metoda Plata: Card###x".
        if (!incasare.observatii!!.contains("Metoda Plata") && Config.getSettingsBoolean(
                "BON_COMANDA_TIPARIRE_TIP_INCASARE"
            )
        ) {
            incasare.observatii = "Metoda Plata: " + tipIncasare!!.denumire +
                    "###" + incasare.observatii
        }

        if (!incasare.observatii!!.contains("Detalii livrare") && incasare.detaliiLivrare != null) {
            incasare.observatii += incasare.detaliiLivrare
        }

        val docs = PrinterHelper.getDocumentsToPrint(
            tipIncasare!!,
            incasare,
            db,
            null,
            db.getDenumireMasa(incasare.masaId)
        )
            .toMutableList() // Convert to a mutable list

        // With NOTA_PLATA_LA_INCASARE, a payment note is added when a payment-note printer is
        // configured.
        if (Config.getSettingsBoolean("NOTA_PLATA_LA_INCASARE")) {
            val ptNotaPlata =
                Printer.Companion.getPrinterNotaPlata(
                    db
                )

            if (ptNotaPlata != null) {
                val notaPlata = PrinterHelper.getNotaPlata(
                    ptNotaPlata.width,
                    incasare.numar,
                    db.getIdentificatorBon(incasare.incasareId),
                    incasare.pozitii,
                    db,
                    db.getDenumireMasa(
                        incasare.masaId
                    )
                )

                docs.add(
                    PrintableDocument(
                        ptNotaPlata,
                        notaPlata,
                        1,
                        5,
                        null,
                        false,
                        incasare.numar.toString()
                    )
                )
            }
        }

        if (docs.isNotEmpty()) {
            // The print server setting wins over the print client setting; otherwise
            // PrintDocumentForm prints and reports back through onActivityResult with
            // TIPARIRE_FORM.
            if (Config.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(docs.toTypedArray(), TIPARIRE_FORM)
            } else {
                if (Config.getSettingsBoolean("PRINT_CLIENT")) {
                    printDocsOnRemoteServer(docs.toTypedArray(), TIPARIRE_FORM)
                } else {
                    val intent = Intent(this, PrintDocumentForm::class.java)
                    val extras = Bundle()
                    intent.putExtra("documents", docs.toTypedArray())
                    intent.putExtra("NUMAR", incasare.numar)
                    startActivityForResult(
                        intent,
                        TIPARIRE_FORM,
                        extras
                    )
                }
            }
        } else {
            runOnUiThread {
                SerieNumar.Companion.updateNumar(
                    incasare.numar,
                    this@VanzareGrid
                )
            }

            // With tables, the table's receipt is reloaded, as onResume does.
            if (Config.getSettingsBoolean("MESE") && Config.getSettingsBoolean("MESE") && masaId >= 0) {
                val bonInAsteptareId = db.getIncasareMasa(masaId)

                if (bonInAsteptareId >= 0 || LocalComClientLooper.enabled) {
                    val bon = BonInAsteptare(bonInAsteptareId, 0.0, "")
                    processBonInAsteptare(bon) { }
                }
            }

            postponeLogoutTimer()
        }
    }

    /**
     * Handles taps on grid tiles; taps are ignored while a payment runs. Group tiles open their
     * products, the back tile (id -1) returns to groups, products are added unless adding only by
     * scan is on, and option tiles are added to the selected row.
     */
    override fun onClick(v: View) {
        if (!incaseaza!!.isEnabled) {
            return
        }

        when (val any = v.tag) {
            is GrupaProdus -> {
                navigateGrid(any)
            }

            is Produs -> {
                val produs = any
                if (produs.produsId == -1) {
                    navigateGrid(produs)
                } else if (!Config.getSettingsBoolean("ADAUGARE_DOAR_CU_SCANARE")) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        adaugaProdus(produs)
                    }
                }
            }

            is Optiuni -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    adaugaOptiune(any)
                }
            }
        }
    }

    /**
     * A group tile shows its products, each coloured with the group colour, led by a back tile.
     * The back tile clears the search text and shows the groups again. Other product tiles change
     * nothing here.
     */
    private fun navigateGrid(obj: Any?) {
        if (obj is GrupaProdus) {
            val grupa: GrupaProdus = obj
            val color: Int = grupa.color
            val items = Produs.get(db, grupa.grupaId)

            for (item: Produs in items) {
                item.culoare = color
            }

            items.add(0, Produs(-1, "back"))
            gridProduse!!.adapter = ProduseGridAdapter(
                ArrayList(items), mSettingsGP, this@VanzareGrid, this@VanzareGrid
            )
        } else {
            val produs = obj as Produs
            if (produs.produsId == -1) {
                if (mSettingsGP!!.cauta == 1) search!!.setText("")
                gridProduse!!.adapter = ProduseGridAdapter(
                    ArrayList(
                        controller.grupeProduse
                    ), mSettingsGP, this@VanzareGrid, this@VanzareGrid
                )
            }
        }
    }

    /**
     * Adds an option to the first selected position. Tile id -1 (or no receipt) closes the options
     * grid. An option not yet on the row is copied with the row's quantity; a repeated tap raises
     * the existing copy's count by one. Changes go to the database, or to the server with the
     * local client, which also gets the whole position again.
     */
    private suspend fun adaugaOptiune(opt: Optiuni) {
        if (opt.optiuneId == -1 || incasare == null) {
            showGridOptiuni(null)
            return
        }

        val posIndex = incasare!!.pozitii.indexOfFirst { it.selected }
        val pos = incasare!!.pozitii.firstOrNull { it.selected }
        if (pos == null) {
            repaintTotal()
            return
        } else {
            // indexOf finds an option on the row that is equal to the tapped one.
            val idx: Int = pos.lstOpt.indexOf(opt)
            if (idx < 0) {
                val opt_clone: Optiuni = opt.deepClone()
                opt_clone.cantitatePos = pos.cantitate
                pos.lstOpt.add(opt_clone)

                if (!LocalComClientLooper.enabled) {
                    db.insertOptiuneForIncasarePos(pos.incasareId, pos.incasarePosId, opt_clone)
                } else {
                    withContext(Dispatchers.IO) {
                        AdaugaOptiuneInsert(pos, opt_clone, this@VanzareGrid)()
                    }
                }
            } else {
                val optCurent: Optiuni = pos.lstOpt[idx]
                optCurent.cantitate++
                optCurent.cantitatePos = pos.cantitate
                pos.lstOpt[idx] = optCurent

                if (!LocalComClientLooper.enabled) {
                    db.updateOptiuneForIncasarePos(pos.incasareId, pos.incasarePosId, optCurent)
                } else {
                    withContext(Dispatchers.IO) {
                        AdaugaOptiuneUpdate(pos, optCurent, this@VanzareGrid)()
                    }
                }
            }

            opt.cantitatePos = pos.cantitate
            incasare!!.pozitii[posIndex] = pos
            incasare!!.setLastModifiedNow(db)

            if (LocalComClientLooper.enabled) {
                withContext(Dispatchers.IO) {
                    AdaugaPozitieInsert(pos, this@VanzareGrid)()
                }
            }

            repaintTotal()
            return
        }
    }

    /**
     * The dialog starts from the gross weight: a net 10 kg with 2 crates of 0.5 kg tare opens at
     * 11.
     */
    private fun showDialogCantar(pos: IncasarePos) {
        this@VanzareGrid.showDialogCantar(
            null,
            pos,
            pos.cantitate + pos.numarLazi * pos.taraLada,
            pos.numarLazi,
            pos.taraLada,
            pos.pret
        )
    }



    /**
     * Opens the scale dialog for a new product or an existing position, with formatted defaults
     * such as "5.00" for a price of 5 (the decimal separator follows the device locale). Ignored
     * while edits are disabled.
     */
    fun showDialogCantar(
        produs: Produs?, pos: IncasarePos?=null, cantitate: Double = 0.0, numarLazi: Int = 0, taraLada: Double = 0.0,
        pretUnitar: Double = 0.0
    ) {
        if (!editable) {
            return
        }

        val cantar = DialogCantar()
        val values: MutableMap<String, String> = HashMap()
        values["pretUnitar"] = String.format(Locale.getDefault(), "%.2f", pretUnitar)
        values["cantText"] = String.format(Locale.getDefault(), "%.1f", cantitate)
        values["taraLada"] = String.format(Locale.getDefault(), "%.3f", taraLada)
        values["numarLazi"] = String.format(Locale.getDefault(), "%d", numarLazi)
        val bundle = Bundle()
        bundle.putSerializable("defaultValues", values as Serializable)
        bundle.putParcelable("PRODUS", produs)
        bundle.putParcelable("POS", pos)
        cantar.arguments = bundle

        showDialog(cantar, "dialog_cantar", bundle)
    }

    /**
     * Adds a product to the receipt, creating the receipt first when needed. It returns the
     * position id, or -1 when a dialog was opened instead: scale dialog, price dialog for editable
     * prices, or quantity dialog. The product is added directly when an explicit quantity is
     * passed, or when neither the quantity setting nor weighing applies.
     */
    suspend fun adaugaProdus(produs: Produs, cantitate: Double = 1.0, posParinte: IncasarePos? = null): Int {
        postponeLogoutTimer()

        if (!editable) {
            return -1
        }

        val afisareCantitate = Config.getSettingsBoolean("VANZARE_GRID_SHOW_CANTITATE")
        if (incasare == null) {
            incasareNoua()
        }
        var pos: IncasarePos?
        if (cantitate == 1.0 && Config.getSettingsBoolean("DIALOG_CANTAR")) {
            showDialogCantar(produs)
        } else if (cantitate == 1.0 && produs.pretEditabil && !produs.cantaribil) {
            showDialogPret(produs.pret, produs)
        } else if (cantitate != 1.0 || (!afisareCantitate && !produs.cantaribil)) {
            val infoPret = db.getPretProdus(produs, listaPretSelectata)
            val grupa: GrupaProdus? = GrupaProdus.get(db, produs.grupaId).firstOrNull()
            pos = IncasarePos(cantitate, produs, grupa, null)
            pos.cantitateBruta = pos.cantitate
            pos.denumireProdus = produs.denumire
            pos.termenValabilitate = produs.termenValabilitate
            pos.pret = infoPret.pret
            pos.procentTva = infoPret.tva.procent
            pos.cotaTva = infoPret.tva.cota
            pos.departament = infoPret.tva.departament
            pos.discount_valoric = infoPret.discountValoric
            pos.discount_procentual = infoPret.discountProcentual
            // A guarantee position added by adaugaGarantie records the position it belongs to; 0
            // means none.
            pos.incasarePosParinteGarantie = posParinte?.incasarePosId ?: 0
            return adaugaPozitie(produs, pos)
        } else {
            showDialogCantitate(1.0, produs, null)
        }
        return -1
    }

    /**
     * Stores a prepared position: stock checks, the receipt, an optional points offer, logging,
     * then merging with an existing row or inserting, and follow-up dialogs for advance and
     * voucher products. It returns the position id, or -1 when stopped or waiting on a dialog.
     */
    suspend fun adaugaPozitie(produs: Produs, pos: IncasarePos, ask: Boolean = true, skipStocCheck: Boolean= false): Int {
        val produsCuOptiuni = db.produsCuOptiuni(pos.produsId)
        // With either stock-blocking setting, sales stop until the stock has been synced.
        if ((Config.getSettingsBoolean("BLOCARE_STOC") || Config.getSettingsBoolean("BLOCARE_STOC_AVERTIZARE")) && !db.checkSyncStoc()) {
            DialogLoading.showMessage(
                "Stoc insuficient!",
                "Stocul nu a fost sincronizat in ultimele 24H. Sincronizati pentru a putea continua vanzarea",
                this
            )
            return -1
        }
        // Without enough stock, blocking mode refuses the position, while warning mode asks and,
        // on confirmation, calls this again with skipStocCheck set.
        if (!skipStocCheck && !db.hasStocFor(pos.produsId, pos.cantitate)) {
            if (Config.getSettingsBoolean("BLOCARE_STOC")) {
                DialogLoading.showMessage(
                    "Stoc insuficient!",
                    "Nu aveti suficient stoc pentru a acoperi vanzarea.",
                    this
                )
                MyApplication.logger.writeActivityLog(
                    user.userId,
                    pos.denumireProdus + " x" + pos.cantitate,
                    "STOC_INSUFICIENT",
                    incasare?.guid ?: "-"
                )
                return -1
            } else {
                val dialog = DialogConfirmare()
                // Once the user accepts going over the stock, the position is added without the stock check
                dialog.onPositiveAnswer = View.OnClickListener {
                    lifecycleScope.launch(Dispatchers.Main) {
                        dialog.dismiss()
                        adaugaPozitie(produs, pos, ask, true)
                    }
                }
                val b = Bundle()
                b.putString("MESAJ", "Depasiti stocul! Continuati?")
                runOnUiThread { showDialog(dialog, "dialog-depasire", b) }
                return -1
            }
        }

        if (incasare == null) {
            incasareNoua()
        }

        // When the loyalty user holds the position's point type and a matching points promotion
        // exists, the user is asked first and the position is added by the chosen answer, not
        // here.
        if (ask && incasare!!.puncteUtilizator.containsKey(pos.tipPuncte)) {
            val promoPos: IncasarePos? = getPosFromPoints(pos)
            if (promoPos != null) {
                askBuyWithPromo(produs, pos, promoPos)
                return -1
            }
        }

        incasare!!.setLastModifiedNow(db)
        db.updateListaPret(incasare!!.incasareId, listaPretSelectata)
        pos.incasareId = incasare!!.incasareId
        MyApplication.logger.writeActivityLog(
            user.userId, pos.denumireProdus + "  " + (controller.masa?.denumire ?: ""),
            "ADAUGARE PRODUS",
            incasare?.guid,
            pos.produsId,
            pos.pret,
            pos.cantitate,
            pos.discount_valoric,
            pos.discount_procentual,
            incasare?.masaId?:-1, pos.comandat,
            pos.notaPlata
        )
        var pozitieDinCumVeche = 0
        // cumuleazaPozitii returns 0 when no row can take the quantity; a new row is inserted
        // then.
        if (Config.getSettingsInt("CUMULARE_PRODUSE") == 1) {
            pozitieDinCumVeche = cumuleazaPozitii(pos, produsCuOptiuni)
        }
        if (pozitieDinCumVeche == 0) {
            insereazaPozitie(pos, produsCuOptiuni, produs.produsGarantie)
            pozitieDinCumVeche = pos.incasarePosId
        }
        // The product configured as the wristband advance asks for contact data; voucher products
        // ask for the card serial.
        if (pos.produsId == Config.getSettingsInt("ACCES_BRATARI_AVANS")) {
            showDialog(
                DialogDateContact(null, null, 0, false, AdaugaPozitieDateContact(this)), "dialog_date_contact",
                Bundle()
            )
        } else if (produs.tipVoucher > 0) {
            showDialog(DialogScanare(AdaugaPozitieSerieCard(this)), "scanare_card", Bundle())
        }

        repaintTotal()
        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            search!!.requestFocus()
        }

        return pozitieDinCumVeche
    }




    /**
     * Saves the contact data, person count and party flag on the receipt, then reloads it so the
     * timer and contact rows refresh.
     */
    internal fun updateDateContact(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        incasare!!.numarPersoane = nrPersoane
        incasare!!.party = party
        incasare!!.dateContact = date
        db.updateDateContact(incasare!!.incasareId, date)
        db.updateIncasare(incasare!!)

        val bon = BonInAsteptare(
            incasare!!.incasareId,
            incasare!!.total,
            incasare!!.identificator
        )
        processBonInAsteptare(bon) {}
    }

    /**
     * Inserts the contact data when the receipt had none and updates it otherwise.
     */
    internal fun adaugaDateContact(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        val toCrate = incasare!!.dateContact == null
        incasare!!.dateContact = date
        if (toCrate) {
            db.insertDateContact(incasare!!.incasareId, date)
        }
        else {
            db.updateDateContact(incasare!!.incasareId, date)
        }
    }

    /**
     * Asks whether the loyalty user pays this product with points. No adds the normal position;
     * Yes adds the points promotion position instead.
     */
    private fun askBuyWithPromo(produs: Produs, pos: IncasarePos, promoPos: IncasarePos) {
        val dlg = DialogConfirmare()
        dlg.onNegativeAnswer = View.OnClickListener { v ->
            dlg.dismiss()
            lifecycleScope.launch(Dispatchers.Main) {
                askBuyAddPozitie(this@VanzareGrid, produs, pos)
            }
        }
        dlg.onPositiveAnswer = View.OnClickListener { v ->
            dlg.dismiss()
            lifecycleScope.launch(Dispatchers.Main) {
                askBuyAddPromoPozitie(this@VanzareGrid, produs, promoPos)
            }
        }
        val b = Bundle()
        b.putString("MESAJ", "Utilizatorul poate achizitiona folosind puncte. Doreste sa achite cu puncte?")
        b.putBoolean("ONLY_POSITIVE", false)
        showDialog(dlg, "dialog_confirmare", b)
    }

    private fun getPosFromPoints(pos: IncasarePos): IncasarePos? {
        // The points available are the user's balance for that type plus totalPuncte of the
        // receipt for the same type. The caller has checked that the balance key exists.
        return db.getPromotie(
            pos.produsId,
            incasare!!.puncteUtilizator[pos.tipPuncte]!! + incasare!!.totalPuncte(pos.tipPuncte)
        )
    }

    /**
     * Inserts a new position. Its id comes from the database or the server, then any guarantee
     * product is added, which inserts the guarantee row first, and the position is saved again
     * with the link. An id of -1 shows an error and the position is not added to the list.
     * Products with options open the options grid unless the row is a guarantee row.
     */
    private suspend fun insereazaPozitie(pos: IncasarePos, produsCuOptiuni: Boolean, produsGarantie: Int): Int {
        pos.incasarePosId =
            if (!LocalComClientLooper.enabled)
                db.incasarePosInsert(pos).toInt()
            else {
                withContext(Dispatchers.IO) {
                    InsereazaPozitieIdCoroutine(pos, this@VanzareGrid)()
                }
            }

        pos.incasarePosGarantie = adaugaGarantie(pos, produsGarantie)
        if (LocalComClientLooper.enabled) {
            withContext(Dispatchers.IO) {
                AdaugaPozitieInsert(pos, this@VanzareGrid)()
            }
        }
        else{
            db.updateIncasarePos(pos)
        }

        if(pos.incasarePosId == -1){
            DialogLoading.showMessage(
                "Error",
                "Nu am putut comunica cu serverul",
                this@VanzareGrid)
            return -1
        }
        val ind = IncasarePos.getIndexToAdd(
            incasare!!.pozitii,
            Config.getSettingsBoolean("INSERT_AFTER_IF_SELECTAT")
        )

        incasare!!.pozitii.add(ind, pos)
        // The total is recalculated before any dialog so the header matches the list.
        incasare!!.total = incasare!!.calculeazaTotal()

        /**
         * dialog optiuni
         * daca produsul are optiuni o sa deschida un dialog
         */
        if (produsCuOptiuni && pos.incasarePosParinteGarantie <= 0) {
            chkAll!!.isChecked = false
            pos.selected = true
            showGridOptiuni(pos)
        }
        if (!LocalComClientLooper.enabled)
            Incasare.update(db, incasare)

            //***********************LOGURI*************************
            ModelLog.AddLog(
                30,
                pda.pdaId!!,
                appUserId,
                pos.produsId,
                pos.cantitate,
                pos.pret,
                pos.denumireProdus
            )

        return pos.incasarePosId
    }

    /**
     * Adds the product's guarantee item with the same quantity and returns its position id, or -1
     * when produsGarantie is 0 or less. Clearing the editable-price and weighable flags keeps
     * adaugaProdus off the price dialog and the weighing checks.
     */
    private suspend fun adaugaGarantie(pos: IncasarePos, produsGarantie: Int): Int {

        if (produsGarantie <= 0)
            return -1

        val garantie = Produs.getProdus(db, produsGarantie)
        garantie.pretEditabil = false
        garantie.cantaribil = false

        return adaugaProdus(garantie, pos.cantitate, pos)
    }

    /**
     * Adds the new quantity to the first row that can take it and returns that row's id, or 0 when
     * none can. Example: 2 on the row plus 1 new gives 3, and a linked guarantee row is set to 3
     * too. The row is stored on the IO dispatcher.
     */
    private suspend fun cumuleazaPozitii(newPos: IncasarePos, produsCuOptiuni: Boolean): Int {

        val pos = incasare!!.pozitii.firstOrNull { isCumulabil(newPos, produsCuOptiuni, it) } ?: return 0

        pos.cantitate += newPos.cantitate

        //***********************LOGURI*************************
        ModelLog.AddLog(
            40,
            pda.pdaId!!,
            appUserId,
            pos.produsId,
            pos.cantitate,
            pos.pret,
            pos.denumireProdus
        )

        if (pos.incasarePosGarantie > 0) {
            val garantie = incasare!!.pozitii.firstOrNull { it.incasarePosId == pos.incasarePosGarantie }
            garantie!!.cantitate = pos.cantitate
            db.updateIncasarePos(garantie)
        }

        withContext(Dispatchers.IO) {
            ro.renvifen.lemonpos.activity.vanzare.cumuleazaPozitii(pos, this@VanzareGrid)
        }

        incasare!!.total = incasare!!.calculeazaTotal()
        if (!LocalComClientLooper.enabled)
            Incasare.update(db, incasare)

        return pos.incasarePosId
    }

    //produsele de garantie sau cu optiuni nu se cumuleaza
    private fun isCumulabil(newPos: IncasarePos, produsCuOptiuni: Boolean, oldPos: IncasarePos): Boolean {
        // Guarantee rows never merge. Merging also needs the same product and price, no note, no
        // promotion or discount, no options, no duration and a row not yet ordered: two plain
        // scans of a product merge, while a discounted or ordered row gets a new row beside it.
        if (oldPos.incasarePosParinteGarantie > 0)
            return false
        return oldPos.observatii.isNullOrBlank() &&
                oldPos.produsId == newPos.produsId &&
                oldPos.pret == newPos.pret &&
                oldPos.cantitatePromo == 0.0 &&
                oldPos.discount_valoric == 0.0 &&
                oldPos.discount_procentual == 0.0 &&
                oldPos.lstOpt.size == 0 &&
                !produsCuOptiuni &&
                newPos.durata == 0 && oldPos.durata == 0 &&
                !oldPos.comandat
    }











    /**
     * Switches between the product grid and the options grid. null shows products. Read-only
     * receipts ignore the request. Otherwise the product's options are loaded, the row is
     * selected, and its child rows (parinteId equal to its id) get the same selection.
     */
    private fun showGridOptiuni(pos: IncasarePos?) {

        if (pos == null) {
            gridProduse!!.visibility = View.VISIBLE;
            gridOpt!!.visibility = View.GONE;
            return;
        }

        if (readonly) {
            return;
        }

        if (pos.lstOpt != null) {
            gridOpt!!.adapter = OptiuniAdapter(this, Optiuni.get(db, pos.produsId), mSettingsGP)


            gridProduse!!.visibility = View.GONE;
            gridOpt!!.visibility = View.VISIBLE;


            val index = incasare!!.pozitii.indexOf(pos)
            (list!!.adapter as ListViewAdapter).clickOneItem(index, false);

            for (i in 0 until incasare!!.pozitii.size) {
                if (incasare!!.pozitii.get(i).parinteId == pos.incasarePosId) {
                    (list!!.adapter as ListViewAdapter).clickBool(pos.selected, i, false);
                }
            }
            (list!!.adapter as ListViewAdapter).notifyDataSetChanged();


        }
    }



    /**
     * Refreshes the list after a change. The stoped flag makes enableEdits run once when a receipt
     * becomes empty. The price list is locked while positions exist if that setting is on. The
     * customer display gets the same positions.
     */
    internal fun repaintListViewPos() {
        // edits are re-enabled once the receipt becomes empty again
        if ((incasare == null || incasare?.pozitii?.size == 0) && stoped) {
            stoped = false
            enableEdits()
        } else if (incasare != null && incasare!!.pozitii.size > 0 && !stoped) {
            stoped = true
        }

        if (incasare == null) {
            return
        }

        listaPret!!.setEnabled(
            !(incasare!!.pozitii.size != 0 &&
                    Config.getSettingsBoolean("BLOCARE_MODIFICARE_LISTA_PRET"))
        )


        if (list!!.adapter != null) {
            (list!!.adapter as ListViewAdapter).notifyDataSetChanged()
        }

        if (secondaryDisplay != null) {
            secondaryDisplay!!.updatePos(incasare)
        }

    }

    /**
     * Redraws the totals area. setDiscountTipIncasare runs first, so discounts are applied before
     * anything is shown. A negative discount is labelled "Adaos" and shown without a sign: 5 shows
     * "-5.00", -3 shows "3.00". With no receipt every figure is 0.
     */
    fun repaintTotal() {
        setDiscountTipIncasare()
        val llPuncte: LinearLayout = findViewById(R.id.llPuncte)
        var label = "Discount:"
        var negociedTotal = 0.0;
        var rawTotal = 0.0
        var discountTotal = 0.0
        var afterPuncteTotal = 0.0
        var items = 0
        var hasPuncte = false
        if (incasare != null) {
            incasare!!.refreshDiscountVoucher(db)
            negociedTotal = incasare!!.calculeazaTotal()
            rawTotal = incasare!!.totalFaraPuncte()
            discountTotal = incasare!!.calculareDiscount()
            afterPuncteTotal = incasare!!.subtotal()
            if (discountTotal < 0) {
                label = "Adaos:"
            }
            items = incasare!!.pozitii.size

            if (incasare!!.userFidelizare != null) {
                hasPuncte = true
                llPuncte.visibility = View.VISIBLE
                llPuncte.removeAllViews()
                val inflater = layoutInflater
                val array = TipPunct.getAll(db).values.toTypedArray()
                // Point types are sorted by priority, highest first: priorities 1, 5, 3 are shown
                // as 5, 3, 1.
                array.sortWith { begin: TipPunct, end: TipPunct ->
                    end.arhitecturaJocPrioritate - begin.arhitecturaJocPrioritate
                }
                // Totals are keyed by type name; a type with no points on the receipt shows "0".
                val AllPuncteByType = incasare!!.getPuncteByType(TipPunct.getAll(db))

                for (`object` in array) {
                    val row = inflater.inflate(R.layout.row_puncte, llPuncte, false)
                    val masaLocatie = row.findViewById(R.id.row_masa_locatie) as TextView
                    masaLocatie.text = `object`.denumire

                    val masaDenumire = row.findViewById(R.id.row_masa_denumire) as TextView
                    masaDenumire.text =
                        if (AllPuncteByType.containsKey(`object`.denumire)) AllPuncteByType[`object`.denumire]!!.toString() else "0"
                    llPuncte.addView(row)
                }

            }
        }

        (findViewById(R.id.label_discount) as TextView).text = label

        (findViewById(R.id.txtTotal) as TextView).text = Const.df2.format(negociedTotal)
        (findViewById(R.id.txtVariatie) as TextView).text = (if (discountTotal > 0) "-" else "") + Const.df2.format(
            Math.abs(
                discountTotal
            )
        )
        (findViewById(R.id.txtSubtotal) as TextView).text = Const.df2.format(afterPuncteTotal)
        (findViewById(R.id.txtNumarProduse) as TextView).text = items.toString()
        (findViewById(R.id.txtDePlata) as TextView).text = Const.df2.format(rawTotal)
        if (!hasPuncte) {
            llPuncte.visibility = View.GONE
        }


        // The time rows appear only when the receipt has both a start and an end time.
        if (incasare?.dataOraStart != null && incasare?.dataOraEnd != null) {
            findViewById<LinearLayout>(R.id.wrapper_timer).visibility = View.VISIBLE

            findViewById<TextView>(R.id.timer).text = "Timp de incasat: " + controller.getTimpScursIncasare(
                incasare!!
            ) +" Timp acoperit: " + controller.getTimpAcoperitDeProduse(incasare!!)

        }

        if (incasare?.dateContact != null) {
            findViewById<LinearLayout>(R.id.wrapper_date_contact).visibility = View.VISIBLE
            var s = incasare!!.dateContact!!.formatForDisplay(incasare!!.dataOraStart!!).toString()+" Nr Persoane: "+incasare!!.numarPersoane
            s+=" \nNumar total persoane in spatiul de joaca este: "+ db.numarPersoaneActive
            findViewById<TextView>(R.id.date_contact).text = s
        }
        else if(Config.getSettingsBoolean("ACCES_BRATARI")){
            var s ="Numar total persoane in spatiul de joaca este: "+ db.numarPersoaneActive
            findViewById<LinearLayout>(R.id.wrapper_date_contact).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date_contact).text = s
        }


        // With SUBTOTAL off, the discount and subtotal rows appear only for a voucher or an
        // advance. An advance above the total shows 0: total 80 with an advance of 100 shows 0.00.
        if (!Config.getSettingsBoolean("SUBTOTAL") && incasare != null) {
            val hasVoucher = (incasare!!.voucherId ?: 0) > 0
            findViewById<View>(R.id.llDicount).visibility =
                    if (hasVoucher || incasare!!.avans > 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.llSubtotal).visibility =
                    if (hasVoucher || incasare!!.avans > 0) View.VISIBLE else View.GONE
            if (hasVoucher) {
                findViewById<TextView>(R.id.label_discount).text = "Voucher"
                // A voucher without its own payment type shows as a discount; one with a payment
                // type shows the covered amount and lowers the displayed total by it.
                val tip = incasare!!.tipIncasareVoucher ?: 0
                if (tip <= 0)
                    findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(incasare!!.calculareDiscount())
                else{
                    val sumaGol = incasare!!.getSumaAcoperitaVouhcer()
                    findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(sumaGol)
                    findViewById<TextView>(R.id.txtTotal).text = Const.df2.format(negociedTotal - sumaGol)
                }
            }
            if (incasare!!.avans > 0) {
                findViewById<TextView>(R.id.label_discount).text = "Avans"
                findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(incasare!!.avans)
                findViewById<TextView>(R.id.txtTotal).text = Const.df2.format((negociedTotal - incasare!!.avans).coerceAtLeast(0.0))
            }
        }

    }


    /**
     * Opens the quantity dialog for a new product or an existing row. Ordered rows and rows on a
     * payment note cannot change. The price is offered too when the product's price is editable,
     * taken from the given product or from the row's product.
     */
    private fun showDialogCantitate(cantitate: Double, produs: Produs?, pos: IncasarePos?) {
        if (!editable) {
            return
        }
        if (pos != null && pos.comandat || pos != null && pos.notaPlata) return
        val dialog = DialogCantitate()
        val bundle = Bundle()
        bundle.putDouble("CANTITATE", cantitate)
        var editabil: Boolean? = if (produs != null) {
            produs.pretEditabil
        } else {
            null
        }
        if (editabil == null && pos != null) {
            val p = Produs.getProdus(db, pos.produsId)
            editabil = if (p != null) {
                p.pretEditabil
            } else {
                null
            }
        }
        if (editabil == true) {
            bundle.putDouble("PRET", if (produs != null) produs.pret else if (pos != null) pos.pret else 0.0)
        }
        if (produs != null) {
            bundle.putParcelable("PRODUS", produs)
            bundle.putString("UM", produs.um)
        }
        if (pos != null) {
            bundle.putParcelable("POS", pos)
        }

        showDialog(dialog, "dialog_cantitate", bundle)
    }


    /**
     * Opens the receipt reprint list; the choice comes back through onRetiparireBon.
     */
    private fun showDialogRetiparireBon() {
        val dialog = DialogRetiparireBon();
        dialog.listener = this
        val bundle = Bundle()
        showDialog(dialog, "dialog_retiparire", bundle)
    }


    /**
     * Asks for the price of a product with an editable price; the result is handled by
     * processDialogPret.
     */
    private fun showDialogPret(pretPropus: Double, selectedProdus: Produs?) {
        val dialog = DialogPret()

        val bundle = Bundle()
        bundle.putDouble("PRET", pretPropus)
        bundle.putParcelable("PRODUS", selectedProdus)
        bundle.putInt("DIALOG_TYPE", 5)
        showDialog(dialog, "dialog_pret", bundle)

    }




    /**
     * Before a fiscal print to a printer addressed by MAC (other than printer type 2), Bluetooth
     * must be on. Without an adapter the payment stops with a toast. When it is off, the enable
     * request is launched, and bluetoothPairLauncher continues printing if it is accepted.
     */
    private fun verificareConexiune() {
        Log.d("VERIFIC", "VERIFIC CONEXIUNE")
        if (ConnectionFactory.isMac(pda.mac)) {
            if (tipIncasare!!.bonfiscal && pda.printer_Type != 2) {
                val bluetoothManager =
                    getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.getAdapter()
                if (bluetoothAdapter == null) {
                    Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                        .show()
                    return
                } else {
                    if (!bluetoothAdapter.isEnabled()) {
                        val enableBTIntent =
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

                        // Without BLUETOOTH_CONNECT the enable request is not launched. The user
                        // is asked to turn Bluetooth on by hand, and the payment type spinner and
                        // the pay button are unlocked again.
                        if (ActivityCompat.checkSelfPermission(
                                this,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            Toast.makeText(this, "Porniti bluetooth!", Toast.LENGTH_LONG)
                                .show()
                            mTipincasare!!.setEnabled(true)
                            incaseaza!!.isEnabled = true
                            seIncaseaza = false
                            return
                        } else {
                            bluetoothPairLauncher.launch(enableBTIntent)
                        }
                        return
                    }
                }
            }
        }
        pregatesteTiparire()
    }

    /**
     * Finishes the totals and payment lines, reserves the series number and starts output. Fiscal
     * types open a loading dialog and run the print job on the IO dispatcher, with the card flag
     * set when a card amount is due. Non-fiscal types either collect protocol notes and email
     * them, or go straight to afterTiparesc as a success.
     */
    private fun pregatesteTiparire() {
        dissmissDialogIncasareMultipla()
        Log.d("VERIFIC", "1:" + incasare!!.total)
        // The total is recalculated here because discounts or the partial split may have changed
        // the positions since it was last stored.
        incasare!!.total = incasare!!.calculeazaTotal()
        Log.d("VERIFIC", "2:" + incasare!!.total)
        incasare!!.totaltokens = incasare!!.totalTokens()
        incasare!!.lstIncasareTipIncasare =
            IncasareTipIncasare.constructListFromHashMap(tipIncasare!!.metodeIncasare)
        Log.d("VERIFIC", "3:" + incasare!!.total)
        // Stops when no series number could be reserved; initSerieNumar has already re-enabled
        // payment.
        if (!initSerieNumar()) return
        if (tipIncasare!!.bonfiscal) {
            val totalPosBancar = tipIncasare!!.getTotalPosBancar()
            // The card terminal is used only when POS_CARD is on, some amount is due by card, and
            // the receipt is not in stare 2.
            val incasarePosCard: Boolean =
                Config.getSettingsBoolean("POS_CARD") && totalPosBancar > 0 && incasare!!.stare != 2

            val dialog = showDialogTiparire(incasarePosCard)
            Log.d("VERIFIC", "3.5:" + incasare!!.total)
            lifecycleScope.launch(Dispatchers.IO) {

                this@VanzareGrid.runPrintJob(incasarePosCard, dialog)
            }
        } else {
            if (Config.getSettingsBoolean("OBSERVATII_PROTOCOL")) {
                val protocol = DialogObservatiiProtocol()

                protocol.setCallback(
                    object : OnItemClickListener<String> {
                        override fun onItemClicked(msg: String) {
                            val loading = DialogLoading()
                            val bundle: Bundle = Bundle()
                            bundle.putString("type", WITH_LOADING_GIF.name)
                            bundle.putString("Title", "")
                            bundle.putString("defaultMessage", "Se trimite email")
                            this@VanzareGrid.showDialog(
                                loading,
                                "dialog_trimitere email",
                                bundle
                            )

                            // sendEmailObservatii blocks until the mail service answers, so it
                            // runs on the IO dispatcher. The observations are stored on incasare
                            // only after the mail went out.
                            lifecycleScope.launch(Dispatchers.Main) {
                            try {
                                withContext(Dispatchers.IO) { sendEmailObservatii(incasare, msg) }
                                incasare!!.observatii = msg
                                protocol.dismiss()
                                // Counts as a successful print so afterTiparesc saves the receipt.
                                eroaretiparire = FiscalPrinterResponse(1)
                                try {
                                    loading.dismiss()
                                } catch (_: Exception) {
                                }
                                afterTiparesc()
                                incaseaza!!.setEnabled(true)
                                seIncaseaza = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                                loading.dismiss()
                                val loading = DialogLoading()
                                loading.callback = DialogCancelCallback {
                                    loading.dismiss()
                                }
                                val bundle: Bundle = Bundle()
                                bundle.putString("type", JUST_MESSAGE_WITH_BUTTON.name)
                                bundle.putString("Title", "Eroare")
                                bundle.putString(
                                    "defaultMessage",
                                    "Nu s-a putut trimite email"
                                )
                                this@VanzareGrid.showDialog(
                                    loading,
                                    "dialog_trimitere email",
                                    bundle
                                )
                            }
                            }
                        }
                    })
                // reactiveaza butonul incaseaza cand se inchide dialogul
                protocol.getLifecycle()
                    .addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            incaseaza!!.setEnabled(true)
                            seIncaseaza = false
                        }
                    })
                val b = Bundle()

                b.putInt("userid", appUserId)
                b.putParcelable("incasare", incasare)

                showDialog(protocol, "obs_protocol", b)
            } else {
                eroaretiparire = FiscalPrinterResponse(1)
                afterTiparesc()
                incaseaza!!.setEnabled(true)
                seIncaseaza = false
            }
        }

    }

    /**
     * Opens the non-cancellable progress dialog for the print job; the text says card payment when
     * a terminal is used, printing otherwise. The caller dismisses it.
     */
    private fun showDialogTiparire(incasarePosCard: Boolean): DialogLoading {
        val dialog = DialogLoading()
        val bundle: Bundle = Bundle()
        bundle.putString("type", WITH_LOADING_GIF.name)
        if (incasarePosCard) {
            bundle.putString("Title", "Procesare")
            bundle.putString("defaultMessage", "Se Incaseaza")
        } else {
            bundle.putString("Title", "Procesare")
            bundle.putString("defaultMessage", "Se tipareste")
        }
        this.showDialog(dialog, "dialog_tiparire", bundle)
        return dialog
    }

    /**
     * Pays the card part on the configured terminal. The terminal is built and initialised from
     * the POS_CARD settings, the transaction uses the receipt guid and the card amount of the
     * chosen payment methods, and the result is logged before it is returned. It blocks, so it
     * must not run on the main thread.
     */
    suspend fun processPosPayment(): PaymentTransactionResult {
        val terminal: PaymentTerminal = PaymentTerminals.getTerminal(
            Config.getSettingsString("POS_CARD_PRODUCATOR"),
            this, Config.getSettingsInt("POS_CARD_INTERFATA"),
            Config.getSettingsInt("POS_CARD_INPUT"),
            Config.getSettingsInt("POS_CARD_OUTPUT"),
            Config.getSettingsInt("POS_CARD_BAUD"),
            Config.getSettingsString("POS_CARD_ADRESA"),
            "ro.renvifen.lemonpos", this, true
        )
        terminal.init()

        this.incasareIdPos = incasare!!.incasareId
        val transaction = PaymentTransaction(
            incasare!!.guid!!,
            tipIncasare!!.getTotalPosBancar()
        )
        val result: PaymentTransactionResult = terminal.execute(transaction)
        MyApplication.logger.write(
            "POS", (result.error ?: "NO ERR") + ";" + (result.extraData
                ?: " NO EXTRA DATA") + ";",
            Logger.Levels.DeviceCommunication
        )
        return result
    }

    /**
     * Emails the receipt details for a protocol sale: date, total, user, location, notes and one
     * table row per position, with the user's text and product names HTML-escaped. It blocks until
     * the mail service answers; "no_error" means success, and any other answer is thrown as a
     * RuntimeException with that text.
     */
    private fun sendEmailObservatii(incasare: Incasare?, msg: String) {
        val html =
            StringBuilder(
                "<html>" +
                        "<head></head>" +
                        "<body style=\"background:#fcfcfcfont-family:sans-serif\">" +
                        "<div style=\"background:#fffborder: 1px solid #cccpadding:16pxmargin:8px\">" +
                        "<b style=\"font-size:24px\">Detalii Incasare:</b>" +
                        "<br/><br/><br/>" +
                        "<b>Data:</b> "
            );
        html.append(
            SimpleDateFormat(
                "dd.MM.yyyy HH:mm",
                Locale.getDefault()
            ).format(
                Date()
            )
        )
        html.append("<br/>")
        html.append("<b>Total:</b> ")
        html.append(Const.round2(incasare!!.calculeazaTotal(), 2))
        html.append("<br/>");
        html.append("<b>Utilizator: </b> ")
        html.append(user.nume)
        html.append("<br/>");
        html.append("<b>Locatie: </b> ")
        html.append(pda.denumire)
        html.append("<br/>");
        html.append("<b>Observatii: </b> ")
        html.append(StringEscapeUtils.escapeHtml4(msg))
        html.append("<br/><br/><br/>" +
                "<table col-spacing=\"0\" style=\"width:100%border-collapse:collapse\">" +
                "<thead>" +
                "<tr>" +
                "<th style=\"border:1px solid #ccc\">Articol</th>" +
                "<th style=\"border:1px solid #ccc\">Cantitate</th>" +
                "<th style=\"border:1px solid #ccc\">PU</th>" +
                "<th style=\"border:1px solid #ccc\">Valoare</th>" +
                "</tr>" +
                "</thead>" +
                "<tbody>")

        for (p in incasare.pozitii) {
            html.append("<tr>")
                .append("<td style=\"border:1px solid #ccc\">")
                .append(StringEscapeUtils.escapeHtml4(p.denumireProdus))
                .append("</td>")
                .append("<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.cantitate, 3))
                .append("</td>" +
                        "<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.pret, 2))
                .append("</td>" +
                        "<td style=\"border:1px solid #ccctext-align:right\">")
                .append(Const.round2(p.valoare(), 2))
                .append("</td>" +
                        "</tr>")
        }
        html.append("</tbody>" +
                "</table>" +
                "</div>" +
                "</body>" +
                "</html>")

        val f = Executors.newCachedThreadPool().submit(
            Callable {
                return@Callable MailService(
                    Config.getSettingsString("OBSERVATII_PROTOCOL_EMAIL"),
                    html.toString(),
                    "Incasare Protocol LemonPOS"
                ).send()
            }
        )
        val response: String?
        response = f.get();
        if (response == "no_error") return
        throw RuntimeException(response)
    }

    /**
     * Reserves the series and number for this receipt and payment type. On failure it shows the
     * message, re-enables payment and returns false, so callers stop.
     */
    private fun initSerieNumar(): Boolean {
        try {
            serieNumar = SerieNumar.setSerieNumar(
                this, this.incasare!!, tipIncasare!!, db
            )
            return true
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            incaseaza!!.setEnabled(true)
            seIncaseaza = false
            return false
        }
    }



    /**
     * Asks how the remaining amount is split between payment types. The chosen amounts are added
     * to the current type's methods, on top of points and voucher, before the connection check.
     * Cancelling re-enables payment. The dialog cannot be dismissed any other way.
     */
    private fun showDialogIncasareMultipla(crtArr: ArrayList<TipIncasare>, total: Double, current: TipIncasare?) {
        if (!editable) return
        val arg = Bundle()
        dialog = DialogIncasareMultipla()
        arg.putParcelableArray("ctiArr", crtArr.toTypedArray<TipIncasare?>())
        arg.putParcelable("current", current)
        arg.putString("total", Const.df2.format(total))

        dialog!!.callback = IncasareMultiplaCallBack { _, selected ->
            for (key in selected!!.keys) {
                current!!.metodeIncasare.put(key, selected[key])
            }
            verificareConexiune()
        }


        dialog!!.cancelCallBack = DialogCancelCallback {
            dialog!!.dismiss()
            incaseaza!!.isEnabled = true
            seIncaseaza = false
        }
        dialog!!.setCancelable(false)
        showDialog(dialog!!, "dialog_incasare_multipla", arg)
    }


    private fun dissmissDialogIncasareMultipla() {
        if (dialog != null) dialog!!.dismiss()
    }

    /**
     * Opens the discount dialog for the selected rows and the receipt total; the result returns to
     * processDialogDiscount.
     */
    private fun showDialogDiscount() {
        if (!editable) return
        if (incasare == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }
        val selectie = ArrayList<IncasarePos>()
        for (pos in incasare!!.pozitii) {
            if (pos.selected) selectie.add(pos)
        }
        val dialog = DialogDiscount()
        val args = Bundle()
        args.putParcelableArray("selectie", selectie.toTypedArray<IncasarePos>())
        args.putDouble("total", incasare!!.calculeazaTotal())
        showDialog(dialog, "dialog_discount", args)
    }

    /**
     * Opens the client fiscal code dialog with the receipt's current code; the answer arrives in
     * onDialogResponse.
     */
    private fun showRoClient(v: View) {
        if (incasare == null) {
            Toast.makeText(this, "Adaugati cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }

        val dialog = DialogCui()
        val args = Bundle()
        args.putString("CUI", incasare!!.cui)
        showDialog(dialog, "dialog_cui", args)
    }

    /**
     * Shows a dialog fragment, replacing any open one with the same tag. It adds width (shorter
     * screen side) and height (longer side) to the given bundle, which becomes the dialog's
     * arguments: 1280x800 gives width 800 and height 1280.
     */
    fun showDialog(dialog: DialogFragment, tag: String?, bundle: Bundle) {
        val ft = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) ft.remove(fragment)
        ft.addToBackStack(null)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        val screenWidth = min(dm.widthPixels, dm.heightPixels)
        val screenHeight = max(dm.widthPixels, dm.heightPixels)

        bundle.putInt("width", screenWidth)
        bundle.putInt("height", screenHeight)
        dialog.arguments = bundle
        dialog.show(ft, tag)
    }


    /**
     * Only responses equal to 0 are handled. Each dialog id goes to its handler; id 3 saves the
     * client fiscal code on the receipt and logs the change.
     */
    override fun onDialogResponse(dialogId: Int, bundle: Bundle, response: Int) {
        if (response != 0) return
        when (dialogId) {
            26121408 -> processDialogCantitate(bundle)
            101 -> processDialogCantar(bundle)
            2612 -> processDialogDiscount(bundle)
            10014626 -> processDialogPret(bundle)
            3 -> {
                incasare!!.cui = bundle.getString("CUI")
                db.updateIncasare(incasare!!)
                MyApplication.logger.writeActivityLog(
                    appUserId,
                    incasare!!.cui + "  " + (controller.masa?.denumire ?: ""),
                    "MODIFICARE COD FISCAL CLIENT",
                    if (incasare != null) incasare!!.guid else null,
                    masaId
                )
            }

        }
    }

    /**
     * Applies the scale dialog. The net quantity is the gross weight minus the crates' tare: 12.5
     * kg with 2 crates of 0.75 kg gives 11.0. A product in the bundle becomes a new position; a
     * position in the bundle is updated in place.
     */
    private fun processDialogCantar(bundle: Bundle) {
        val cantitate = bundle.getDouble("cantitate")
        val pret = bundle.getDouble("pret")
        val tara = bundle.getDouble("tara")
        val numarLadi = bundle.getDouble("numarlazi")
        // cantitatea neta: cantitatea bruta minus tara tuturor lazilor
        val cant = cantitate - numarLadi * tara
        val produs = bundle.getParcelable<Produs>("PRODUS")
        var pos = bundle.getParcelable<IncasarePos>("POS")    //click pe un produs existent in grid
        if (produs != null) {
            val gp = GrupaProdus.get(db, produs.grupaId)
            val grupa: GrupaProdus? = if (!gp.isEmpty()) gp[0] else null

            pos = IncasarePos(cant, produs, grupa, null)
            pos.pret = pret
            pos.cantitateBruta = cantitate
            pos.taraLada = tara
            // The crate count arrives as a double; 2.0 becomes 2.
            pos.numarLazi = numarLadi.toInt()
            pos.denumireProdus = produs.denumire
            pos.cotaTva = produs.cota_tva
            pos.departament = produs.departament
            pos.termenValabilitate = produs.termenValabilitate
            MyApplication.logger.writeActivityLog(
                appUserId,
                produs.denumire + " - " + cant + " " + (controller.masa?.denumire ?: ""),
                "MODIFICARE CANTITATE",
                if (incasare != null) incasare!!.guid else null,
                pos.produsId,
                pos.pret,
                pos.cantitate,
                pos.discount_valoric,
                pos.discount_procentual,
                if (incasare != null) incasare!!.masaId else -1,
                pos.comandat,
                pos.notaPlata
            )

            lifecycleScope.launch(Dispatchers.Main) {
                adaugaPozitie(produs, pos)
            }
        } else if (pos != null) {
            pos.cantitateBruta = cantitate
            pos.cantitate = cant
            pos.taraLada = tara
            pos.pret = pret
            pos.numarLazi = numarLadi.toInt()
            IncasarePos.update(db, pos)
            incasare!!.pozitii[incasare!!.pozitii.indexOf(pos)] = pos
            repaintTotal()
            MyApplication.logger.writeActivityLog(
                appUserId,
                pos.denumireProdus + " - " + cant + "  " + (controller.masa?.denumire ?: ""),
                "MODIFICARE CANTITATE",
                if (incasare != null) incasare!!.guid else null,
                pos.produsId,
                pos.pret,
                pos.cantitate,
                pos.discount_valoric,
                pos.discount_procentual,
                if (incasare != null) incasare!!.masaId else -1,
                pos.comandat,
                pos.notaPlata
            )
        }
    }



    /**
     * Adds the product at the price typed in the dialog, with quantity 1. For weighable products,
     * or with the quantity setting, the quantity dialog follows for the new position.
     */
    private fun processDialogPret(bundle: Bundle) {
        val produs = bundle.getParcelable<Produs>("PRODUS")!!
        produs.pret = bundle.getDouble("PRET")
        val lGrp: List<GrupaProdus> = GrupaProdus.get(db, produs.grupaId)

        val grp = if (lGrp.isEmpty()) null else lGrp[0]

        val posNew = IncasarePos(1.0, produs, grp, null)
        posNew.pret = produs.pret
        posNew.denumireProdus = produs.denumire
        posNew.cotaTva = produs.cota_tva
        posNew.termenValabilitate = produs.termenValabilitate
        posNew.departament = produs.departament


        MyApplication.getLogger()
            .writeActivityLog(
                appUserId,
                posNew.denumireProdus + " - " + posNew.pret + "  " + (controller.masa?.denumire
                    ?: ""),
                "MODIFICARE PRET",
                incasare?.guid,
                posNew.produsId,
                posNew.pret,
                posNew.cantitate,
                posNew.discount_valoric, posNew.discount_procentual,
                incasare?.masaId?.let { it } ?: -1, posNew.comandat, posNew.notaPlata
            )

        lifecycleScope.launch(Dispatchers.Main) {
            adaugaPozitie(
                produs,
                posNew
            )

            if (produs.cantaribil || Config.getSettingsBoolean("VANZARE_GRID_SHOW_CANTITATE")) {
                showDialogCantitate(
                    1.0,
                    null,
                    posNew
                )
            }
        }
    }

    /**
     * Applies the chosen discount to the position whose index IncasarePos.getIndexToAdd returns
     * with true; a missing discount only repaints.
     */
    private fun processDialogDiscount(discountIncasare: Bundle) {
        val disc_incasare =
            discountIncasare.getParcelable<DiscountIncasare>("DISC_INCASARE")

        val indexPos = IncasarePos.getIndexToAdd(
            this.incasare!!.pozitii,
            true
        )

        disc_incasare?.let {
            MyApplication.getLogger().writeActivityLog(
                appUserId,
                it.toString() + "  " + (controller.masa?.denumire ?: ""),
                "MODIFICARE DISCOUNT",
                incasare?.guid,
                incasare?.masaId ?: -1
            )

            it.update(
                this.incasare!!,
                this.incasare!!.pozitii.get(indexPos),
                db
            )
        }

        repaintTotal()
    }

    /**
     * Applies the quantity dialog. Without MODIFICARE the product is added as a new position. With
     * it, the row's quantity and any price above 0 are saved, its options follow the new quantity,
     * and a linked guarantee row gets the same quantity.
     */
    private fun processDialogCantitate(
        bundle: Bundle,
        skipCheckStoc: Boolean = false
    ) {
        val cantitate = bundle.getDouble("CANTITATE")
        val pret = bundle.getDouble("PRET")

        if (!bundle.getBoolean("MODIFICARE", false)) {
            //se adauga produs nou
            val bProdus = bundle.getParcelable<Produs>("PRODUS")!!
            val lGrp: List<GrupaProdus> = GrupaProdus.get(
                db,
                bProdus.grupaId
            )

            val grp = if (lGrp.isEmpty()) null else lGrp[0]

            val pos = IncasarePos(cantitate, bProdus, grp, null)
            pos.denumireProdus = bProdus.denumire
            pos.cotaTva = bProdus.cota_tva
            pos.departament = bProdus.departament
            pos.termenValabilitate = bProdus.termenValabilitate
            if (pret > 0) {
                pos.pret = pret
            }


            MyApplication.getLogger()
                .writeActivityLog(
                    appUserId,
                    bProdus.denumire + " - " + cantitate + "   " + (controller.masa?.denumire
                        ?: ""),
                    "MODIFICARE CANTITATE",
                    incasare?.guid,
                    pos.produsId,
                    pos.pret,
                    pos.cantitate,
                    pos.discount_valoric, pos.discount_procentual,
                    incasare?.masaId ?: -1,
                    pos.comandat, pos.notaPlata
                )

            lifecycleScope.launch(Dispatchers.Main) {
                adaugaPozitie(
                    bProdus,
                    pos
                )
            }
        } else {
            //modificare cantitate
            val pos = bundle.getParcelable<IncasarePos>("POS")
            pos?.let { itPos ->


                if ((!Config.getSettingsBoolean("BLOCARE_STOC") && !Config.getSettingsBoolean(
                        "BLOCARE_STOC_AVERTIZARE"
                    )) || (db.checkSyncStoc())
                ) {

                    // Only the change is checked against stock: going from 2 to 5 checks 3,
                    // lowering to 1 checks -1.
                    if (skipCheckStoc || db.hasStocFor(itPos.produsId, cantitate - itPos.cantitate)) {
                        itPos.cantitate = cantitate
                        if (pret > 0) {
                            itPos.pret = pret
                        }
                        //salvez cantitate selectata

                        IncasarePos.update(db, itPos)
                        //sincronizez cantitatea cu optiunile de promotie
                        for (optiune in itPos.lstOpt) {
                            optiune.cantitatePos = itPos.cantitate
                        }

                        MyApplication.getLogger()
                            .writeActivityLog(
                                appUserId,
                                itPos.denumireProdus + " - " + cantitate + "   " + (controller.masa?.denumire
                                    ?: ""),
                                "MODIFICARE CANTITATE",
                                incasare?.guid,
                                itPos.produsId,
                                itPos.pret,
                                itPos.cantitate,
                                itPos.discount_valoric, itPos.discount_procentual,
                                incasare?.masaId ?: -1,
                                itPos.comandat, itPos.notaPlata
                            )

                    } else {
                        //depasire stoc
                        if (Config.getSettingsBoolean("BLOCARE_STOC")) {
                            DialogLoading.showMessage(
                                "Stoc insuficient!",
                                "Nu aveti suficient stoc pentru a acoperi vanzarea.", this
                            )

                            MyApplication.getLogger().writeActivityLog(
                                user.userId,
                                itPos.denumireProdus + " x" + (cantitate - itPos.cantitate),
                                "STOC_INSUFICIENT",
                                incasare?.guid ?: "-"
                            )

                            return
                        } else {
                            val dlgConfirmare = DialogConfirmare()
                            dlgConfirmare.onPositiveAnswer = View.OnClickListener {
                                dlgConfirmare.dismiss()
                                // A confirmed overrun runs this again with the stock check
                                // skipped.
                                processDialogCantitate(
                                    bundle,
                                    true
                                )
                            }
                            val bCfgDlg = Bundle()
                            bCfgDlg.putString("MESAJ", "Depasiti stocul! Continuati?")
                            runOnUiThread {
                                showDialog(
                                    dlgConfirmare, "dialog-depasire", bCfgDlg
                                )
                            }
                            return
                        }
                    }
                } else {
                    DialogLoading.showMessage(
                        "Stoc insuficient!",
                        "Stocul nu a fost sincronizat in ultimele 24H. Sincronizati pentru a putea continua vanzarea",
                        this
                    )
                    return
                }

            }

            //repaintare pozitie
            incasare!!.pozitii[incasare!!.pozitii
                .indexOf(pos)] = pos!!

            //daca are pozitie produs in GARANTIE asociata, atunci ia si acea pozitie si seteaza cantitate

            if (pos.incasarePosGarantie > 0) {
                val posGarantie = incasare!!.pozitii
                    .firstOrNull { it.incasarePosId == pos.incasarePosGarantie }!!
                posGarantie.cantitate = pos.cantitate
                db.updateIncasarePos(posGarantie)
            }

            repaintTotal()
        }
    }

    /**
     * The user picked a held receipt: the list closes and that receipt is loaded.
     */
    override fun onItemClicked(item: BonInAsteptare) {
        if (dialogBonurInAsteptare != null) {
            dialogBonurInAsteptare!!.dismiss()
        }

        processBonInAsteptare(
            item
        ) {}

    }






    /**
     * Saves the new name on the open receipt. With clear set, a new receipt is started and the
     * renamed one stays held.
     */
    override fun onBonNameChanged(name: String, clear: Boolean) {
        db.updateIdentificatorBon(name, incasare!!.incasareId)
        incasare!!.identificator = name
        denumireBon!!.text = name

        if (clear) {
            lifecycleScope.launch(Dispatchers.Main) {
                incasareNoua()
            }
        }

    }


    /**
     * Reprints a chosen receipt with its own payment type. This replaces tipIncasare for the
     * current screen, and goes to prepareDocumentsForPrinting directly, so it also works while
     * edits are disabled.
     */
    override fun onRetiparireBon(incasare: Incasare?) {
        if (incasare == null) return
        val tipuri_incasari = TipIncasare.get(incasare.tipIncasareId, db)
        if (tipuri_incasari.size > 0) {
            try {
                tipIncasare = tipuri_incasari[0]
                prepareDocumentsForPrinting(incasare)
            } catch (ex: Exception) {
                Toast.makeText(this, "Eroare la retiparire. Err: " + ex.message, Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * A promotion that fails checkPromo is refused with a toast and nothing changes.
     */
    override fun onPromotieSelected(promo: SelectedPromo) {
        if (checkPromo(promo)) {
            aplicaPromotie(promo)
        } else {
            Toast.makeText(this, "Promotia selectata nu poate fi aplicata", Toast.LENGTH_SHORT).show()
        }

    }

    private fun aplicaPromotie(promo: SelectedPromo) {
        // The whole-receipt case walks a copy, because free lines are added to pozitii in the loop.
        val pozitii = if (promo.totBonul) incasare!!.pozitii.toList() else incasare!!.selected

        for (pos in pozitii) {
            // A row qualifies when it is the promotion's product, or, for whole-receipt
            // promotions, any product in its list.
            if (pos.produsId == promo.produs || (promo.totBonul && promo.produse.containsKey(PromoProdus(pos.produsId, "")))) {
                pos.promoId = promo.id
                if (promo.produseGratuite > 0) {
                    val gratuit_produs = Produs.getProdus(db, promo.produsGratuit)
                    val gratuit_grupa_produs = GrupaProdus.get(db, gratuit_produs.grupaId)
                    val gratuit_produs_grupa = if (!gratuit_grupa_produs.isEmpty()) gratuit_grupa_produs[0] else null
                    // Free quantity grows with the bought quantity: 1 free for every 2 with 6
                    // bought gives 1 * (6 / 2) = 3; 5 bought gives 2.5.
                    val gratuit_qty = promo.produseGratuite * (pos.cantitate / promo.cantitateMinima)
                    val pos_gratuit = IncasarePos(gratuit_qty, gratuit_produs, gratuit_produs_grupa, null)
                    pos_gratuit.denumireProdus = promo.denumireProdusGratuit
                    pos_gratuit.incasareId = incasare!!.incasareId
                    pos_gratuit.discount_procentual = 100.0
                    pos_gratuit.parinteId = pos.incasarePosId
                    pos_gratuit.promoId = pos.promoId
                    // The largest double marks the free row as fully promotional, so it never
                    // merges and cannot be edited by long-press.
                    pos_gratuit.cantitatePromo = java.lang.Double.MAX_VALUE
                    pos_gratuit.selected = true
                    pos_gratuit.lstOpt = ArrayList()
                    pos_gratuit.termenValabilitate = gratuit_produs.termenValabilitate

                    pos.cantitatePromo = pos.cantitatePromo + promo.produseGratuite
                    incasare!!.pozitii.add(pos_gratuit)
                    pos_gratuit.incasarePosId = db.incasarePosInsert(pos_gratuit).toInt()
                    // For selected rows only the first qualifying row gets the free item;
                    // whole-receipt promotions go on through every row.
                    if (!promo.totBonul) {
                        IncasarePos.update(db, pos)
                        break
                    }
                } else {

                    // A discount promotion is applied only to rows with no discount and no
                    // promotion yet.
                    if (pos.discount_procentual == 0.0 && pos.discount_valoric == 0.0 && pos.cantitatePromo == 0.0) {
                        if (promo.procentual)
                            pos.discount_procentual = promo.valoare
                        else
                            pos.discount_valoric = promo.valoare
                        pos.cantitatePromo = java.lang.Double.MAX_VALUE

                    }

                }
                IncasarePos.update(db, pos)
            }

        }

        repaintTotal()
    }

    /**
     * Checks that each selected row has enough quantity not already used by promotions. With a
     * minimum of 2, a row of 3 with none used passes; a row of 3 with 2 used has 1 left and fails.
     * Whole-receipt promotions and an empty selection pass.
     */
    private fun checkPromo(promo: Promo): Boolean {
        if (promo.totBonul)
            return true
        for (pos in incasare!!.selected) {
            if (pos.cantitate - pos.cantitatePromo < promo.cantitateMinima.toDouble())
                return false
        }
        return true
    }


    /**
     * Saves the delivery details and the identifier they carry. In delivery preparation the
     * receipt moves to stare 1000, labels are printed and each row's ordered quantity is set to
     * its quantity, on the IO dispatcher. Then the follow-up runs on the main thread.
     */
    override fun onDeliveryDetailsChanged(details: DeliveryDetails) {
        incasare!!.detaliiLivrare = details
        incasare!!.identificator = details.identificator!!
        db.updateIdentificatorBon(incasare!!.identificator!!, incasare!!.incasareId)
        db.updateDetaliiLivrare(details, incasare!!.incasareId)

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
                    incasare!!.stare = 1000
                    db.updateStareIncasari(incasare!!.incasareId, 1000)
                    try {
                        PrintingController.tiparesteEtichete(incasare!!, db, this@VanzareGrid)
                    } catch (ex: Exception) {
                        runOnUiThread {
                            Toast.makeText(this@VanzareGrid, ex.message, Toast.LENGTH_LONG).show()
                        }
                    }

                    for (pos in incasare!!.pozitii) {
                        pos.cantitateComandata = pos.cantitate
                        db.updateIncasarePos(pos)
                    }
                }

                lifecycleScope.launch(Dispatchers.Main) {
                    ro.renvifen.lemonpos.activity.vanzare.onDeliveryDetailsChanged(this@VanzareGrid)
                }
            } catch (ex: Exception) {
                runOnUiThread {
                    Toast.makeText(this@VanzareGrid, "Eroare la tiparirea etichetelor", Toast.LENGTH_LONG).show()
                }
                ex.printStackTrace()
            }

        }
    }


    /**
     * Prints the order ticket for the open receipt. The local client asks the master to print;
     * otherwise a temporary type marked as an order ticket is built with the current type's name,
     * a number is reserved if the receipt has none, and the notes get the payment method and
     * delivery details once. The copy count comes from NUMAR_EXEMPLARE_DELIVERY, where 0 means 1.
     */
    internal fun tiparireBonComanda() {

        if (incasare == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }


        if (LocalComClientLooper.enabled) {
            controller.printBonComandaOnMaster(lifecycleScope, incasare!!, this)
        } else {
            val tip_incasare = TipIncasare()

            if (tipIncasare != null) {
                tip_incasare.denumire = tipIncasare!!.denumire
                tip_incasare.exemplare = tipIncasare!!.exemplare
            }

            Incasare.update(db, incasare!!)

            tip_incasare.bon_comanda = true
            if (incasare!!.numar == 0 && initSerieNumar()) {
                serieNumar!!.updateNr(db)
                db.updateIncasare(incasare!!)
            }


            if (incasare!!.observatii == null)
                incasare!!.observatii = ""


            if (!incasare!!.observatii!!.contains("Metoda Plata") && Config.getSettingsBoolean("BON_COMANDA_TIPARIRE_TIP_INCASARE"))
                incasare!!.observatii = "Metoda Plata: " + tip_incasare.denumire + "###" + incasare!!.observatii

            if (!incasare!!.observatii!!.contains("Detalii livrare") && incasare!!.detaliiLivrare != null) {
                incasare!!.observatii = incasare!!.observatii + incasare!!.detaliiLivrare
            }
            tip_incasare.exemplare = Config.getSettingsInt("NUMAR_EXEMPLARE_DELIVERY")
            if (tip_incasare.exemplare == 0)
                tip_incasare.exemplare = 1

            val documents = PrinterHelper.getDocumentsToPrint(tip_incasare, incasare!!, db, null, db.getDenumireMasa(incasare?.masaId))
            if (Config.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(documents, TIPARIRE_FORM)

            } else if (Config.getSettingsBoolean("PRINT_CLIENT")) {
                printDocsOnRemoteServer(documents, TIPARIRE_FORM)
            } else {
                val intent = Intent(this@VanzareGrid, PrintDocumentForm::class.java)
                intent.putExtra("documents", documents)
                intent.putExtra("NUMAR", incasare!!.numar)
                startActivityForResult(intent, TIPARIRE_FORM)
            }
        }

    }





    /**
     * Prints a payment note for the open receipt, or asks the master to print it when the local
     * client is on. A number is reserved first if the receipt has none. Nothing is printed when no
     * payment-note printer is configured; a successful print marks rows through TIPARIRE_FORM_NP.
     */
    private fun tiparireNotaPlata() {
        if (incasare == null || incasare!!.pozitii.isEmpty()) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }

        if (LocalComClientLooper.enabled) {
            controller.printNotaPlataOnMaster(lifecycleScope, incasare!!, this)
            return
        }

        if (incasare!!.numar == 0 && initSerieNumar()) {
            serieNumar!!.updateNr(db)
            db.updateIncasare(incasare!!)

        }
        Incasare.Companion.update(db, incasare)

        val printer = Printer.Companion.getPrinterNotaPlata(db)
        if (printer != null) {
            val nota = PrinterHelper.getNotaPlata(
                printer.width,
                incasare!!.numar,
                db.getIdentificatorBon(
                    incasare!!.incasareId
                ),
                incasare!!.pozitii, db, db.getDenumireMasa(incasare!!.masaId)
            )
            val numarText = incasare!!.numar.toString()
            val documents = arrayOf<PrintableDocument>(
                PrintableDocument(
                    printer,
                    nota,
                    1,
                    5,
                    null,
                    false,
                    numarText
                )
            )

            if (Config.Companion.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(documents, TIPARIRE_FORM_NP)
            } else if (Config.Companion.getSettingsBoolean("PRINT_CLIENT")) {
                printDocsOnRemoteServer(documents, TIPARIRE_FORM_NP)
            } else {
                val i = Intent(this, PrintDocumentForm::class.java)
                i.putExtra("documents", documents)
                i.putExtra("NUMAR", incasare!!.numar)
                startActivityForResult(i, TIPARIRE_FORM_NP)
            }
        }
    }

    /**
     * Sends documents to the remote print server behind a non-cancellable progress dialog. A
     * failure shows the server's error; success goes through onActivityResult with RESULT_OK, so
     * rows get marked as after a local print.
     */
    private fun printDocsOnRemoteServer(docs: Array<PrintableDocument>, requestCode: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = DialogLoading()
            val extras = Bundle()
            extras.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
            extras.putString("Title", "Va rog asteptati")
            extras.putString("defaultMessage", "Se tipareste")
            extras.putString("txtButton", "OK")
            dialog.setArguments(extras)
            dialog.isCancelable = false
            showDialog(dialog, "tiparire", extras)

            val response = executeJobOnRemote(docs)

            try {
                // The dialog may already be gone if the activity state changed while waiting.
                dialog.dismiss()
            } catch (e: Exception) {
            }

            if (!response.success) {
                DialogLoading.showMessage(
                    "Eroare tiparire",
                    response.error ?: "Eroare necunoscuta",
                    this@VanzareGrid
                )
            } else {
                onActivityResult(requestCode, RESULT_OK, null)
            }
        }
    }

    // Sends the documents to the print server set in PRINT_CLIENT_IP and waits for its reply
    private suspend fun executeJobOnRemote(docs: Array<PrintableDocument>): PrintServerResponse {
        return withContext(Dispatchers.IO) {
            val response: PrintServerResponse
            try {
                // The socket waits at most 60 seconds for each read and is closed by use. Any
                // exception, including a timeout, becomes a failed response carrying its message.
                response = Socket(Config.Companion.getSettingsString("PRINT_CLIENT_IP"), 7746).use { socket ->
                socket.setSoTimeout(60000)

                val out = socket.getOutputStream()
                val message = gson.toJson(PrintServerJob(docs))
                LocalComsHelper.sendMessage(out, message)

                val serverResponseMessage = LocalComsHelper.readMessageAsString(socket.getInputStream())
                gson.fromJson(
                    serverResponseMessage,
                    PrintServerResponse::class.java
                )
                }
            } catch (e: Exception) {
                return@withContext PrintServerResponse(
                    false,
                    e.message ?: ""
                )
            }
            response
        }
    }

    /**
     * Same flow as printDocsOnRemoteServer, but the job runs through the in-app PrintServer.
     */
    private fun printDocsOnLocalServer(documents: Array<PrintableDocument>, requestCode: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = DialogLoading()
            val extras = Bundle()
            extras.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
            extras.putString("Title", "Va rog asteptati")
            extras.putString("defaultMessage", "Se tipareste")
            extras.putString("txtButton", "OK")
            dialog.setArguments(extras)
            dialog.isCancelable = false
            showDialog(dialog, "tiparire", extras)

            val job = PrintServerJob(documents)
            val response = PrintServer.Companion.executeJob(job, this@VanzareGrid)
            dialog.dismiss()

            if (!response.success) {
                DialogLoading.showMessage(
                    "Eroare tiparire",
                    response.error ?: "Eroare necunoscuta",
                    this@VanzareGrid
                )
            } else {
                onActivityResult(requestCode, RESULT_OK, null)
            }
        }
    }

    /**
     * A manual discount is refused while the payment type carries its own discount, because
     * setDiscountTipIncasare would overwrite it on the next repaint.
     */
    private fun onClickDiscount(v: View?) {
        if (tipIncasare!!.discount == 0.0) {
            showDialogDiscount()
        } else {
            Toast.makeText(
                this,
                "Exista discount setat  pe tipul de incasare!Nu puteti seta al discount!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Handles a tap on a list row. With the options grid open, it switches to the tapped row's
     * options. Otherwise it toggles the row and its child rows (parinteId equal to its id).
     */
    private fun showGridOptiuni(
        adapter: AdapterView<*>?,
        view: View?,
        pos: Int,
        id: Long
    ) {
        if (gridOpt!!.visibility == View.VISIBLE) {
            showGridOptiuni(incasare!!.pozitii[pos])
        } else {
            val adapter2 = adapter!!.adapter as ListViewAdapter
            adapter2.click(pos, false)
            for (i in incasare!!.pozitii.indices) {
                if ((i != pos) && (incasare!!.pozitii[i].parinteId == incasare!!.pozitii[pos].incasarePosId)) {
                    (adapter.adapter as ListViewAdapter).click(i, false)
                }
            }
            val ad = adapter.adapter as ListViewAdapter
            ad.notifyDataSetChanged()
        }
    }

    /**
     * Edits the quantity of a row on long-press, with the scale dialog when DIALOG_CANTAR is on.
     * Rows with a parinteId of 0 or more and promotion rows are refused; read-only receipts ignore
     * it.
     */
    private fun onCantitateLongClick(selPos: IncasarePos) {
        if (readonly) return

        if (selPos.parinteId >= 0 || selPos.cantitatePromo != 0.0) {
            Toast.makeText(this, "Pozitiile cu promotii/discounturi nu pot fi editate", Toast.LENGTH_LONG)
                .show()
        } else {
            if (Config.Companion.getSettingsBoolean("DIALOG_CANTAR")) {
                showDialogCantar(selPos)
            } else {
                showDialogCantitate(selPos.cantitate, null, selPos)
            }
        }
    }











    private fun incaseaza(v: View) {
        if (!Licenta.getLicenta(db, DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"))) {
            Toast.makeText(this, "Licenta expriata!", Toast.LENGTH_LONG).show()
        }
        // The countdown is stopped so the screen cannot close in the middle of a payment.
        logoutTimer?.cancel()
        logoutTimer = null
        incaseaza!!.isEnabled = false
        seIncaseaza = true
        if (incasare != null && tipIncasare != null) {
            // With full advance coverage required, a subtotal below the advance is refused:
            // subtotal 80 with an advance of 100 stops here.
            if (Config.getSettingsBoolean("ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS")) {
                if (incasare!!.subtotal() < incasare!!.avans) {
                    Toast.makeText(this, "Valoare incasarii trebuie sa fie mai mare sau egala cu avansul", Toast.LENGTH_LONG).show()
                    incaseaza!!.isEnabled = true
                    seIncaseaza = false
                    return
                }
            }

            MyApplication.logger.writeActivityLog(appUserId,
                    tipIncasare!!.denumire + "  " + (controller.masa?.denumire ?: ""),
                    "INCASARE", incasare?.guid, masaId)

            incaseaza!!.isEnabled = false
            seIncaseaza = true
            tiparesteBonFiscal()
        } else {
            incaseaza!!.isEnabled = true
            seIncaseaza = false
            Toast.makeText(this, "Adaugati cel putin o pozitie", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Deletes the selected rows. The ids are taken before deletion, so the server can be told
     * which rows went. An emptied receipt that never started is deleted and the screen cleared.
     * Otherwise the total is recalculated. Select-all is cleared at the end.
     */
    private fun deleteSelected(v: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            postponeLogoutTimer()
            if (incasare == null)  return@launch
            var changed = false
            incasare!!.pozitii.filter { it.selected }.map { it.incasarePosId }.toTypedArray().let { selectedPozitii ->
                withContext(Dispatchers.IO) {
                    // Each selected row is removed from the list, from the local database and
                    // logged by deletePozitieAt; the refs report the final index and whether any
                    // row was deleted.
                    val i = Ref.IntRef()
                    val deleted = Ref.BooleanRef()
                    deleteSelectedPozitii(i, this@VanzareGrid, deleted)
                    changed = deleted.element
                }
                // An empty receipt that was never started is removed altogether
                if (incasare!!.pozitii.size == 0 && incasare!!.dataOraStart == null) {
                    deleteIncasare()
                    resetList()
                    updateBonuriInAsteptareButton()
                } else if (changed) {
                    if (LocalComClientLooper.enabled) {
                        withContext(Dispatchers.IO) {
                            val response = deleteSelectedRequest(selectedPozitii, this@VanzareGrid)!!
                            if (!response.success || response.result == null)   {
                                withContext(Dispatchers.Main) {
                                    getIncasareError(this@VanzareGrid)
                                }
                            }
                        }
                    }

                    incasare!!.setLastModifiedNow(db)
                    incasare!!.total = incasare!!.calculeazaTotal()
                }
            }

            repaintTotal()
            chkAll!!.isChecked = false
        }
    }

    /**
     * Removes the open receipt locally or on the server and sets its id to 0 in both cases; a
     * server failure only shows an error.
     */
    internal suspend fun deleteIncasare() {
        withContext(Dispatchers.IO) {
            if (!LocalComClientLooper.enabled) {
                db.deleteIncasare(incasare!!.incasareId)
                incasare!!.incasareId = 0
            } else {
                val response = LocalComClientLooper.instance!!.deleteIncasare(incasare!!.incasareId, this@VanzareGrid)
                if (!response.success || response.result == null) {
                    withContext(Dispatchers.Main) {
                        deleteIncasareError(this@VanzareGrid)
                    }
                }
                incasare!!.incasareId = 0
            }
        }
    }

    /**
     * Removes the row at index from the list, from the local database unless the local client is
     * on, and logs the deletion.
     */
    internal fun deletePozitieAt(index: Int) {
        val pos = incasare!!.pozitii.removeAt(index)

        if (!LocalComClientLooper.enabled) {
            db.deleteIncasarePos(pos.incasarePosId)
        }

        MyApplication.logger.writeActivityLog(user.userId,
                pos.denumireProdus + "  " + (controller.masa?.denumire ?: ""),
                "STERGERE PRODUS", incasare?.guid,
                pos.produsId,
                pos.pret,
                pos.cantitate,
                pos.discount_valoric,
                pos.discount_procentual,
                if (incasare == null) -1 else incasare!!.masaId,
                pos.comandat,
                pos.notaPlata)
    }

    /**
     * Sets every row of the list to the checkbox state and redraws it once.
     */
    private fun checkAll(buttonView: CompoundButton?, isChecked: Boolean) {
        postponeLogoutTimer()
        with(list!!.adapter as ListViewAdapter?) {
            if (this != null) {
                for (i in 0 until this.count) {
                    this.clickBool(isChecked, i, false)
                }
                this.notifyDataSetChanged()
            }
        }
    }

    override fun io(message: String) {
        MyApplication.logger.write("COMS", message, Logger.Levels.DeviceCommunication)
    }

    override fun trace(message: String) {
        MyApplication.logger.write("COMS", message, Logger.Levels.DeviceCommunication)
    }

    private fun onClickRetur(v: View) {}

    // The customer picks which of the promotion's products the scanned code redeems.
    private fun showDialogSelectareProdusPromo(promo: Promo, payload: FidelizareQrCodePayload?) {
        // Products with no local match are dropped, so the list index and the pairs stay aligned
        // when a row is tapped.
        val produse = promo.produse.keys.mapNotNull { pp -> Produs.getProdusForIdFidelizare(db, pp.idFidelizare, promo.id)?.let { pp to it.denumire } }
        android.app.AlertDialog.Builder(this).setTitle(promo.denumire)
            .setItems(produse.map { it.second }.toTypedArray()) { _, i -> addPromoFidelizare(promo, produse[i].first) }
            .setNegativeButton("Renunta", null).show()
    }


    /**
     * Request codes and the grid settings shared by the class.
     */
    companion object {
        private const val REQUEST_CONNECT_DEVICE_SECURE = 1
        private const val REQUEST_CONNECT_DEVICE_INSECURE = 2
        private const val REQUEST_ENABLE_BT = 3

        /**
         * Returned by onRequestPermissionsResult to tell the camera request apart from others.
         */
        private const val MY_PERMISSIONS_REQUEST_CAMERA_NEW = 22637

        /**
         * Static, so every instance reads the same settings; initSettings replaces them each time
         * the screen loads.
         */
        @JvmField
        var mSettingsGP: SettingsGridProduse? = null
    }

    /**
     * Serialises print jobs and parses replies for the remote print server.
     */
    private val gson = Gson()

}
