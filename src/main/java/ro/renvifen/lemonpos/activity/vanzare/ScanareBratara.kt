/*
 * Drives a bracelet-scanning screen: a barcode field feeds scans through a 200 ms debounce to a
 * lookup. The list of bracelets reloads from the local database on resume, every 5 seconds and on
 * each Exchange.coms emission. A new session is created in onSessionStarted. It can then go
 * through an optional signature activity whose result returns through launcher. After that it
 * moves to advance-payment questions (afterDateContact), confirmation and payment-method dialogs,
 * and finally printing. Database, network and printing run on Dispatchers.IO, and UI work is
 * switched back to the main thread with withContext or runOnUiThread.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.activity.Signing
import ro.renvifen.lemonpos.databinding.ActivityScanareBrataraBinding
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogDateContact
import ro.renvifen.lemonpos.dialog.DialogIncasareMultipla
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogScanare
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.localcoms.exchange.Exchange
import ro.renvifen.lemonpos.model.Bracelet
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.rest.FormularService
import ro.renvifen.lemonpos.rest.IncasariService
import ro.renvifen.lemonpos.scanner.BarcodeTextWatcher
import ro.renvifen.lemonpos.templating.TemplatingService
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.IncasareMultiplaCallBack
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.views.Coordinates
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Also acts as the bracelet list's click listener, so tapping a row reopens that bracelet's
 * session through editSession.
 */
class ScanareBratara : AppCompatActivity(), OnItemClickListener<Bracelet> {
    lateinit var binding: ActivityScanareBrataraBinding
    lateinit var db: Database
    lateinit var pda: DetaliiPda
    lateinit var formularService: FormularService

    /**
     * Created in onCreate and cancelled in onDestroy. Its worker thread is non-daemon, so it keeps
     * firing until cancelled.
     */
    private lateinit var timer: Timer
    private lateinit var incasariService: IncasariService

    /**
     * Stays null until initSerieNumar succeeds. If a later initSerieNumar call fails, the previous
     * value is kept.
     */
    private var serieNumar: SerieNumar? = null
    /**
     * Used both as the key for SerieNumar.get and as the template name passed to
     * TemplatingService.fill.
     */
    private val template = "PROCES_VERBAL"
    lateinit var controller: VanzareController
    lateinit var user: User
    /**
     * Holds the pending debounce timer for a scan. It is read and written only inside
     * synchronized(this), because the timer thread also clears it.
     */
    private var scannerTimer: Timer? = null


    /**
     * Receives the Signing activity's result. A result without data is ignored, which covers a
     * cancelled signature.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.data == null) return@registerForActivityResult

            // API 33 and later use the typed getParcelableExtra overload. Older versions use the
            // untyped one and a cast. On both paths a missing "incasare" extra throws.
            val incasare = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                result.data!!.getParcelableExtra("incasare", Incasare::class.java)!!
            else
                (result.data!!.getParcelableExtra("incasare")as Incasare?)!!

            // Missing dimensions default to 16.
            val width = result.data!!.getIntExtra("width", 16)
            val height = result.data!!.getIntExtra("height", 16)
            val semnatura = result.data!!.getStringExtra("semnatura") ?: "[]"
            // A missing signature falls back to "[]", which parses into an empty outer array
            // instead of null.
            val semnaturaArr: Array<Array<Coordinates>> = Gson().fromJson(
                semnatura,
                Array<Array<Coordinates>>::class.java
            )
            lifecycleScope.launch(Dispatchers.IO) {
                launcherSignatureAction(
                    incasare,
                    semnatura,
                    width,
                    height,
                    semnaturaArr
                )
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanareBrataraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the soft keyboard hidden while the barcode field holds focus, so a hardware
        // scanner can type into it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // The watcher calls onScan for each scan it detects. onBraceletScanned then acts only on
        // text that contains a newline.
        binding.braceletBarcode.addTextChangedListener(BarcodeTextWatcher(object :
            BarcodeTextWatcher.OnScanListener {
            override fun onScan(code: String) {
                onBraceletScanned(code)
            }
        }))
        binding.braceletBarcode.requestFocus()

        db = Database.getInstance(this)
        pda = DetaliiPda.get(db, SettingsGridProduse(this))
        val ui = intent.getIntExtra("userId", -1)
        // If there is no "userId" extra, -1 is looked up. A null result from getUser throws here
        // and ends onCreate.
        user = User.getUser(ui, db)!!
        binding.braceletsList.layoutManager = LinearLayoutManager(this)
        // Opens a sale without a bracelet, passing only the user id and no "incasare" extra.
        binding.faraBratara.setOnClickListener {
            val intent = Intent(this, VanzareGrid::class.java)
            intent.putExtra("userId", user.userId)
            startActivity(intent)
        }
        controller = VanzareController(db, user, -1)
        val now = Date()
        // A non-daemon timer fires right away and then every 5000 ms on its own thread. Each tick
        // posts the refresh to the main thread through lifecycleScope.
        timer = Timer(false).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        CreateRefreshBracelets(this@ScanareBratara)()
                    }
                }
            }, now, 5000)
        }

        // Both base URLs come from the configured web service address. The "Service1.svc" segment
        // is replaced by "incasari/" for incasariService and removed for formularService. A null
        // webService throws.
        incasariService = Retrofit.Builder()
            .baseUrl(pda.webService!!.replace("Service1.svc", "incasari/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(IncasariService::class.java)
        formularService = Retrofit.Builder()
            .baseUrl(pda.webService!!.replace("Service1.svc", ""))
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(FormularService::class.java)

        // The observer is bound to this activity's lifecycle. Each emission reloads bracelets on
        // the IO dispatcher.
        Exchange.coms.observe(this) {
            lifecycleScope.launch(Dispatchers.IO) {
                CreateBraceletsLoader(this@ScanareBratara)()
            }
        }
    }

    /**
     * Both timers must be cancelled here, or their threads would keep running after the activity
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        scannerTimer?.cancel()
    }

    /**
     * Reloads on every resume, so changes made in VanzareGrid show up when the user returns. The
     * adapter is set on the main thread.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            val bracelets = db.getBracelets()
            withContext(Dispatchers.Main) {
                ResumeBraceletsAdapterSetter(this@ScanareBratara, bracelets)()
            }
        }
    }

    /**
     * Each text change that contains a newline replaces any pending timer with a new 200 ms one,
     * so a burst of changes yields one lookup. For example, changes at 0 ms and 50 ms cancel the
     * first timer, and only the text from 50 ms is looked up, at about 250 ms.
     */
    private fun onBraceletScanned(txt: String) {
        if (txt.contains("\n")) {
            val scanTimer = Timer()
            synchronized(this) {
                scannerTimer?.cancel()
                scannerTimer = scanTimer
            }
            scanTimer.schedule(object : TimerTask() {
                override fun run() {
                    // Cleared on the timer thread before processing, if it is still this timer, so
                    // the next scan creates a fresh timer instead of cancelling one that has fired.
                    synchronized(this@ScanareBratara) {
                        if (scannerTimer === scanTimer) scannerTimer = null
                    }
                    // Ends this one-shot Timer's thread now that its single task is running.
                    scanTimer.cancel()
                    lifecycleScope.launch(Dispatchers.IO) {
                        BraceletScanLookup(this@ScanareBratara, txt)()
                    }
                }
            }, 200)

        }
    }

    /**
     * Asks each POS listed in the semicolon-separated setting for the bracelet, in order. The
     * first one that answers with something other than "NULL" has its incasare copied into the
     * local database, and its id is returned. Connection, read and parse errors are logged, and
     * the next address is tried. The result is null if the setting is blank or no address returns
     * a record. The call blocks on sockets, so it must run off the main thread.
     */
    fun checkOnRemote(code: String): Int? {
        val ips = Config.getSettingsString("ACCES_BRATARI_IP_POSURI")
        if (!ips.isNullOrBlank()) {
            ips.split(";").forEach { ip ->
                try {
                    // Reads time out after 30000 ms. The connection is made in the Socket
                    // constructor, before that timeout is set.
                    val socket = Socket(ip, 55639)
                    socket.use {
                        it.soTimeout = 30000
                        val dataIn = it.getInputStream()
                        val dataOut = it.getOutputStream()

                        LocalComsHelper.sendMessage(dataOut, "GET_BRATARA:$code")
                        val incasareJson = LocalComsHelper.readMessageAsString(dataIn)
                        // "NULL" means that POS has no record for the code, so the loop moves on
                        // to the next address.
                        if (incasareJson != "NULL") {
                            try {
                                val incasare = Gson().fromJson(incasareJson, Incasare::class.java)
                                // The remote record is re-labelled with this device's pdaId before
                                // it is inserted locally.
                                incasare.pdaId = pda.pdaId!!
                                Incasare.insert(db, incasare)
                                // The return inside use still closes the socket before
                                // checkOnRemote returns.
                                LocalComsHelper.sendMessage(dataOut, byteArrayOf(6))
                                return incasare.incasareId
                            } catch (e: Exception) {
                                // On a parse or insert failure, byte 21 is sent instead of 6, and
                                // the exception is rethrown. The outer catch logs it and the loop
                                // continues.
                                LocalComsHelper.sendMessage(dataOut, byteArrayOf(21))
                                throw e
                            }
                        }
                    }
                } catch (e: Exception) {
                    MyApplication.logger.write(
                        "ERR",
                        e.message ?: "NULL",
                        Logger.Levels.DeviceCommunication
                    )
                }
            }

        }
        return null
    }

    /**
     * Updates the session's end date/time in the database before opening it in VanzareGrid by id.
     */
    fun editSession(id: Int) {
        db.updateIncasareDataOraEnd(id)
        val intent = Intent(this, VanzareGrid::class.java)
        intent.putExtra("incasare", id)
        startActivity(intent)

    }

    fun startSession(cod: String) {

        // SessionStartedCallback receives the contact dialog's result. The bundle starts empty,
        // and showDialog adds the screen dimensions to it.
        val dateContact = DialogDateContact(cod, null, 0, false, SessionStartedCallback(this))

        val bundle = Bundle()
        showDialog(dateContact, "dialog_date_contact", bundle)
    }

    /**
     * Removing a fragment that already has the same tag in the same transaction keeps repeated
     * calls from stacking duplicate dialogs. addToBackStack lets Back pop the dialog.
     */
    fun showDialog(dialogFragment: DialogFragment?, tag: String, bundle: Bundle) {
        val ft = supportFragmentManager.beginTransaction()
        val previous = supportFragmentManager.findFragmentByTag(tag)
        previous?.let {
            ft.remove(it)
        }

        ft.addToBackStack(null)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Width is always the shorter side and height the longer one, whatever the orientation.
        // For example, 1920×1080 landscape gives width 1080 and height 1920.
        var width = displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)
        var height = displayMetrics.widthPixels.coerceAtLeast(displayMetrics.heightPixels)
        bundle.putInt("width", width)
        bundle.putInt("height", height)
        // A null dialogFragment throws here.
        dialogFragment!!.arguments = bundle
        dialogFragment.show(ft, tag)
    }

    /**
     * Returns false and shows the exception message as a toast when no series can be loaded for
     * this user and template.
     */
    private fun initSerieNumar(): Boolean {
        try {
            serieNumar = SerieNumar.get(user.userId, template, db)
            return true
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * Creates and stores the session locally. It is numbered only when a series is available, and
     * nextNr returning null gives number 0. updateNr persists the advanced counter before the
     * insert. The generated row id is copied back onto the object as Int, so the signature and
     * advance steps work with the stored row.
     */
    fun onSessionStarted(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        val incasare = Incasare(this.pda, db, user)
        incasare.dataOraStart =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        incasare.codBratara = cod
        incasare.numarPersoane = nrPersoane
        incasare.dateContact = date
        incasare.party = party
        if (initSerieNumar()) {
            incasare.numar = serieNumar?.nextNr(this) ?: 0
            serieNumar!!.updateNr(this.db)
        }

        val incasareId = this.db.incasareInsert(incasare)
        incasare.incasareId = incasareId.toInt()
        // When signatures are required, the flow continues in the launcher callback after Signing
        // returns, not in afterDateContact here.
        if (Config.getSettingsBoolean("ACCES_BRATARI_SEMNATURA")) {
            // signing
            val intent = Intent(this@ScanareBratara, Signing::class.java)
            intent.putExtra("incasare", incasare)
            launcher.launch(intent)
        } else {
            afterDateContact(incasare, party)
        }
    }

    /**
     * Party sessions ask whether an advance was already paid. Other sessions ask whether to
     * collect one now.
     */
    fun afterDateContact(incasare: Incasare, party: Boolean) {
        if (party) {
            intreabaAvansIncasat(incasare)
        } else {
            intreabaIncasareAvans(incasare)
        }
    }

    /**
     * "No" logs that no advance was taken and continues on the IO dispatcher. "Yes" opens a scan
     * dialog so the payment code can be read.
     */
    private fun intreabaAvansIncasat(incasare: Incasare) {
        showDialogConfirmare(
            onNegativeAnswer = {
                MyApplication.logger.writeActivityLog(
                    user.userId,
                    "Nu s-a incasat avansul",
                    "FARA INCASARE AVANS",
                    incasare.guid
                )
                lifecycleScope.launch(Dispatchers.IO) {
                    intreabaAvansIncasatAction(incasare)
                }
            },
            onPositiveAnswer = {
                val scan = DialogScanare(IntreabaAvansIncasatDialogListener(this@ScanareBratara, incasare))
                val bundle = Bundle()
                showDialog(scan, "SCANARE_COD_INCASARE", bundle)
            },
            "Avansul a fost incasat?",
            "INTREBARE_AVANS_INCASAT"
        )
    }

    /**
     * Loads advance details for a scanned payment code from the server, using the saved auth token
     * or "NO TOKEN" if none is stored. Any failure, including a null body, shows a toast, logs the
     * error and reopens the scan dialog so the user can retry.
     */
    fun getDetaliiIncasare(incasare: Incasare, cod: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {

                val token = this@ScanareBratara.getSharedPreferences("LEMONPOS.AUTH", MODE_PRIVATE)
                    .getString("TOKEN", "NO TOKEN")!!
                val detalii = incasariService.getDetaliiByCod(
                    cod.trim().replace("\n", ""),
                    token
                ).execute().body()
                    ?: throw Exception("primit null de la server")
                // The confirmation's "No" goes to ShowScanareDialog, and its "Yes" goes to
                // SetAvansAndPrint with the fetched details.
                runOnUiThread {
                    showDialogConfirmare(
                        ShowScanareDialog(this@ScanareBratara, incasare),
                        SetAvansAndPrint(incasare, detalii, this@ScanareBratara),
                        "Detalii avans:\n$detalii",
                        ""
                    )
                }
            } catch (e: Exception) {
                runOnUiThread {
                    Toast.makeText(
                        this@ScanareBratara,
                        "Eroare la comunicarea cu serverul",
                        Toast.LENGTH_SHORT
                    ).show()
                    MyApplication.logger.write(
                        "IS_ERR",
                        e.message ?: "Null Refference Exception",
                        Logger.Levels.APICommunication
                    )
                    val scan = DialogScanare(ScanareDialogCallback(this@ScanareBratara, incasare))
                    val bundle = Bundle()
                    showDialog(scan, "SCANARE_COD_INCASARE", bundle)
                }
            }
        }

    }

    /**
     * "No" logs a skipped advance and continues on the IO dispatcher. "Yes" opens the payment
     * dialog.
     */
    private fun intreabaIncasareAvans(incasare: Incasare) {

        showDialogConfirmare(onNegativeAnswer = {
            MyApplication.logger.writeActivityLog(
                user.userId,
                "Nu s-a incasat avansul",
                "FARA INCASARE AVANS",
                incasare.guid
            )
            lifecycleScope.launch(Dispatchers.IO) {
                intreabaIncasareAvansAction(incasare)
            }
        }, onPositiveAnswer = {
            incaseazaAvans(incasare)
        }, "Doriti sa incasati avansul?", "INTREBARE_AVANS")
    }

    fun incaseazaAvans(incasare: Incasare) {
        // Bracelet positions are added only when the list is empty, so a repeated call does not
        // duplicate them. The total is then recomputed from those positions.
        if (incasare.pozitii.isEmpty()) {
            val pozitiiBratara = controller.getPozitiiBratara(incasare)
            incasare.pozitii.addAll(pozitiiBratara)
            incasare.total = incasare.calculeazaTotal()
        }
        showDialogIncasareMultipla(incasare)
        {
            lifecycleScope.launch(Dispatchers.IO) {
                incaseazaAvansAction(incasare, it)
            }
        }
    }

    /**
     * Each button dismisses the dialog before running its callback, so a callback that opens
     * another dialog does not stack it under this one.
     */
    fun showDialogConfirmare(
        onNegativeAnswer: () -> Unit,
        onPositiveAnswer: () -> Unit,
        message: String,
        tag: String
    ) {
        val dialogFragment = DialogConfirmare()
        dialogFragment.onNegativeAnswer = View.OnClickListener {
            dialogFragment.dismiss()
            onNegativeAnswer()
        }
        dialogFragment.onPositiveAnswer = View.OnClickListener {
            dialogFragment.dismiss()
            onPositiveAnswer()
        }
        val bundle = Bundle()
        bundle.putString("MESAJ", message)
        bundle.putString("YES", "Da")
        bundle.putString("NO", "Nu")
        bundle.putBoolean("ONLY_POSITIVE", false)
        this.showDialog(dialogFragment, tag, bundle)
    }

    /**
     * Shows payment methods for the session total, formatted with Const.df2. On confirm, the
     * chosen methods are written into the multiple-payment TipIncasare from the database, and that
     * object goes to the callback. A null from getIncasareMultipla throws only at confirm time.
     */
    fun showDialogIncasareMultipla(
        incasare: Incasare,
        callback: (TipIncasare) -> Unit
    ) {
        val incasareMultipla = TipIncasare.getIncasareMultipla(db)
        val bundle = Bundle()
        val dialogFragment = DialogIncasareMultipla()
        val tipuriIncasari = ArrayList(TipIncasare.get(-1, this.db))
        bundle.putParcelableArray("ctiArr", tipuriIncasari.toTypedArray())
        bundle.putParcelable("current", incasareMultipla)
        bundle.putString("total", Const.df2.format(incasare.calculeazaTotal()))
        dialogFragment.callback = IncasareMultiplaCallBack { _, metodeIncasare ->
            dialogFragment.dismiss()
            incasareMultipla!!.metodeIncasare = metodeIncasare
            callback(incasareMultipla)
        }
        // Cancelling skips the advance but still logs it and prints through PrintIncasare on the
        // IO dispatcher.
        dialogFragment.cancelCallBack = DialogCancelCallback {

            dialogFragment.dismiss()
            Toast.makeText(
                this@ScanareBratara,
                "Incasarea avansului a fost anulata!!!",
                Toast.LENGTH_LONG
            )
                .show()
            MyApplication.logger.writeActivityLog(
                user.userId, "Apsat butonul anuleaza din dialog Incasare Multipla",
                "ANULARE INCASARE AVANS", incasare.guid
            )
            lifecycleScope.launch(Dispatchers.IO) {
                PrintIncasare(this@ScanareBratara, incasare)()
            }
        }
        // The dialog can't be dismissed by Back or an outside tap, so it closes only through
        // confirm or cancel.
        dialogFragment.isCancelable = false
        this.showDialog(dialogFragment, "dialog_incasare_multipla", bundle)
    }

    /**
     * Must run off the main thread, because it switches to Main only for UI steps. It renders the
     * PROCES_VERBAL template. If a printer named "Proces Verbal" exists, it prints the configured
     * number of copies behind a loading dialog, and err holds the message of printDocument's
     * result. The bracelet list is reloaded whether or not a printer was found.
     */
    suspend fun printProcesVerbal(incasare: Incasare) {
        val templatingService = TemplatingService()
        val params: HashMap<String, Any> =
            hashMapOf("incasare" to incasare, "dateContact" to incasare.dateContact as Any)
        val procesVerbal = templatingService.fill(
            this@ScanareBratara.template,
            params,
            db
        )
        var err: String?
        val printer = Printer.getPrinterByName(db, "Proces Verbal")
        if (printer != null) {
            var progressAlertDialog: DialogLoading? = null
            withContext(Dispatchers.Main) {
                progressAlertDialog = PrintShowLoading(this@ScanareBratara)()
            }

            // Gives the loading dialog 400 ms on screen before printing starts.
            delay(400)
            // Trims the rendered document to the configured per-line character limit before it is
            // sent to the printer.
            val printItems = with(PrinterHelper) { procesVerbal.limitTo(
                Config.getSettingsInt("PRINTER_CHARACTER_LIMIT")
            ) }
            err =
                PrintingController.printDocument(
                    printer,
                    printItems,
                    incasare.codBratara,
                    this@ScanareBratara,
                    Config.getSettingsInt("ACCES_BRATARI_EXEMPLARE_PROCES_VERBAL")
                )?.message
            withContext(Dispatchers.Main) {
                PrintDismissLoading(progressAlertDialog, err, this@ScanareBratara)()
            }

        }
        val bracelets = db.getBracelets()
        withContext(Dispatchers.Main) {
            PrintBraceletsAdapterSetter(this@ScanareBratara, bracelets)()
        }
    }

    override fun onItemClicked(item: Bracelet?) {
        // A null bracelet throws here. Otherwise the click reopens that bracelet's session.
        editSession(item!!.id)
    }
}
