/*
 * Runs the screen for preparing an order that arrives as an Incasare in the launching intent: each
 * line is counted by scanning product barcodes or POS# labels, or by typing quantities, and the
 * order is then finished. The order's pozitii list is shared by this activity, the adapter and the
 * dialogs, and every change is written through db before the row is redrawn. Finishing recomputes
 * the total, prints through the controller when the total is positive, sets the receipt's state to
 * 1 and, when a provider is given, marks the order PROCESSED in Firestore. db, incasare, pda and
 * controller must be set in onCreate before any listener fires.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import android.database.sqlite.SQLiteDoneException
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.PregatireComandaAdapter
import ro.renvifen.lemonpos.databinding.ActivityPregatireComandaBinding
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogAdaugarePozitieDocument
import ro.renvifen.lemonpos.dialog.DialogCantitate
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogIncasareMultipla
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.interf.CantitateValidataChangeListener
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.IncasareMultiplaCallBack
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse

/**
 * Implements the quantity listener and IDialogFragment so the adapter and the dialogs can report
 * back through onQuantityChangeRequest, onQuantityChanged and onDialogResponse.
 */
class PregatireComanda : AppCompatActivity(), CantitateValidataChangeListener,
    IDialogFragment {

    lateinit var controller: VanzareController
    /**
     * Holds the last text seen in the search field. The scanner timer reads it, addProdusByBarcode
     * reads it, and the product-add branch of onDialogResponse uses it as the barcode for the new
     * line.
     */
    var textSearch: String? = null
    lateinit var user: User
    lateinit var incasare: Incasare
    lateinit var db: Database
    lateinit var pda: DetaliiPda
    /**
     * Empty when the intent has no PROVIDER extra; only a non-empty value leads to the Firestore
     * writes in finalizareIncasare.
     */
    lateinit var provider: String
    /**
     * A new Timer is created for every text change and the previous one is cancelled, so at most
     * one scan task is pending.
     */
    var scannerTimer: Timer? = null
    lateinit var binding: ActivityPregatireComandaBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPregatireComandaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        db = Database.getInstance(this)
        // The activity throws at startup if it was launched without the "Incasare" extra.
        incasare = intent.getParcelableExtra("Incasare")!!
        user = User.getUser(intent.getIntExtra("User", -1), db)
        provider = intent.getStringExtra("PROVIDER") ?: ""

        pda = DetaliiPda.get(db, SettingsGridProduse(this))

        controller = VanzareController(db, user, -1)

        // The adapter works on the same pozitii list. Deleting a row only sets its quantity to 0
        // and saves it, so the line stays in the list and in the database; finishing later keeps
        // it off the fiscal receipt and reports it as missing.
        val adapter = PregatireComandaAdapter(incasare.pozitii, false, this, this) { i ->
            val d: DialogConfirmare = DialogConfirmare()
            d.onPositiveAnswer = View.OnClickListener {
                d.dismiss()
                incasare.pozitii[i].cantitate = 0.0
                db.updateIncasarePos(incasare.pozitii[i])
                binding.pozitiiComanda.adapter?.notifyItemChanged(i)
            }
            val args = Bundle()
            args.putString("MESAJ", "Doriti sa stergeti produsul?")
            showDialog(d, "dialog-stergere", args)
        }
        binding.pozitiiComanda.adapter = adapter

        binding.pozitiiComanda.layoutManager = LinearLayoutManager(this)
        this.binding.comandaSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Clearing the field after a scan fires this again with empty text. That only restarts
            // the timer and does nothing, because the empty text has no newline.
            override fun afterTextChanged(s: Editable?) {
                //barcode scanner
                scan(s.toString())
            }
        })

        //ascunde tastatura soft
        this.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        // Opens the manual add dialog with docId -1 and materiale false.
        this.binding.adaugareProduseComanda.setOnClickListener(View.OnClickListener {
            val d = DialogAdaugarePozitieDocument()
            val args = Bundle()
            args.putBoolean("materiale", false)
            args.putInt("docId", -1)
            showDialog(d, "dialog_adaugare", args)
        })

        // Focus stays on the search field so that scanner keystrokes land in it.
        binding.comandaSearch.requestFocus()

        binding.finalizareComanda.setOnClickListener(View.OnClickListener {
            // In delivery mode, completeness is judged from scanned labels. Otherwise it is judged
            // by comparing counted and ordered quantities.
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
                finalizareComandaDelivery()
            } else {
                // A shortage is a line that was ordered (ordered quantity above 0) but has a
                // quantity of 0. For example, ordered 2 and counted 0 is a shortage only.
                var diferenteExistaLipsa: Boolean = incasare.pozitii.any {
                    it.cantitate == 0.0 && it.cantitateComandata > 0.0
                }

                // A difference is any nonzero quantity that does not exactly equal the ordered
                // one. For example, ordered 2 and counted 1.5 is a difference.
                var differenteExista: Boolean = incasare.pozitii.any {
                    it.cantitate != 0.0 && it.cantitate != it.cantitateComandata
                }

                // When both cases occur the message reads "Aveti lipsuri si diferente. ". When
                // there is neither, only the plain question is shown.
                val message = if (diferenteExistaLipsa || differenteExista) {
                    val part1 = if (diferenteExistaLipsa) "lipsuri" else ""
                    val part2 =
                        if (diferenteExistaLipsa && differenteExista) "si" else ""
                    val part3 = if (differenteExista) "diferente" else ""
                    "Aveti $part1 $part2 $part3. "
                } else {
                    ""
                }

                val d = DialogConfirmare()
                d.onPositiveAnswer = View.OnClickListener {
                    d.dismiss()
                    finalizareIncasare()
                }
                val intent = Bundle()
                intent.putString("MESAJ", message + "Doriti sa finalizati comanda?")
                showDialog(d, "dialog-finalizare", intent)
            }

        })
    }

    /**
     * A line with no scanned label, including a line with no labels at all, is reported as
     * missing. A line with some but not all labels scanned is reported as incomplete.
     */
    private fun finalizareComandaDelivery() {
        val sb = StringBuilder()
        incasare.pozitii.forEach {
            val labels = it.labels
            if (labels.any { it2 -> it2.isScanned }) {
                val allScanned = it.labels.all { it2 -> it2.isScanned }
                if (!allScanned) {
                    sb.append("Produsul ${it.denumireProdus} e incomplet").appendLine()
                }
            } else {
                sb.append("Produsul ${it.denumireProdus} lipseste").appendLine()
            }
        }
        val text = sb.toString() + "\nDoriti sa finalizati comanda?"

        val d = DialogConfirmare()
        d.onPositiveAnswer = View.OnClickListener {
            d.dismiss()
            // After confirmation, each quantity becomes the number of whole products covered by
            // scanned labels, floor(scanned / etichetePerProdus). For example, 5 scanned labels at
            // 2 labels per product gives 2.0.
            incasare.pozitii.forEach {
                val isScanned = it.labels.any { it2 -> it2.isScanned }
                if (!isScanned) {
                    it.cantitate = 0.0
                }
                val scanned = it.labels.count { it2 -> it2.isScanned }
                val cantitate = floor(scanned.toDouble() / it.etichetePerProdus)
                it.cantitate = cantitate
            }
            // The total must be recomputed from the new quantities before the payment split is
            // chosen, and the receipt is saved with the multiple-payment type.
            incasare.total = incasare.calculeazaTotal()
            val tip = TipIncasare.getIncasareMultipla(db)
            incasare.tipIncasare = tip.denumire
            incasare.tipIncasareId = tip.tipIncasareId
            db.updateIncasare(incasare)
            // Offers the payment types that share the multiple type's bonfiscal flag, leaving out
            // the multiple-payment types themselves.
            val tipcti: List<TipIncasare> = TipIncasare.get(-1, db).filter {
                it.bonfiscal == tip.bonfiscal && !it.incasare_multipla
            }
            // A positive total asks how to split the payment. A total of 0 finishes directly, and
            // finalizareIncasare then skips printing.
            if (incasare.total > 0.0) {
                showDialogIncasareMultipla(tipcti, incasare.total, tip)
            } else {
                finalizareIncasare()
            }
        }
        val args = Bundle()
        args.putString("MESAJ", text)
        showDialog(d, "dialog-finalizare", args)
    }

    /**
     * The callback stores the chosen amounts (amap) on tipIncasare and finishes the order with
     * that split. Cancelling only closes the dialog, and the order stays open with its quantities
     * already saved.
     */
    fun showDialogIncasareMultipla(crtArr: List<TipIncasare>, total: Double, tipIncasare: TipIncasare?) {
        val args = Bundle()
        val dialog = DialogIncasareMultipla()
        args.putParcelableArray("ctiArr", crtArr.toTypedArray())
        args.putParcelable("current", tipIncasare)
        args.putString("total", Const.df2.format(total))
        dialog.callback = IncasareMultiplaCallBack { _, amap ->
            tipIncasare!!.metodeIncasare = amap
            dialog.dismiss()
            finalizareIncasare(tipIncasare)
        }
        dialog.cancelCallBack = DialogCancelCallback {
            dialog.dismiss()
        }
        dialog.isCancelable = false
        showDialog(dialog, "dialog_incasare_multipla", args)
    }

    /**
     * The work runs on the IO dispatcher. Any exception is turned into the error text and shown as
     * a toast on the UI thread, and the activity closes only when no error occurred.
     */
    private fun finalizareIncasare(tipAles: TipIncasare? = null){
        var loading: DialogLoading? = DialogLoading.showLoading("Se tipareste", this)
        var error: String? = null
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                incasare.pozitii.forEach {
                    // Lines with a quantity of 0 are flagged so they stay off the fiscal receipt.
                    if(it.cantitate == 0.0){
                        it.bBonfiscal = false
                    }
                }
                // The split chosen in DialogIncasareMultipla is used as given; otherwise the
                // methods come from the receipt's stored split.
                var tip: TipIncasare = tipAles ?: TipIncasare.getIncasareMultipla(db)
                if (tipAles == null) tip.metodeIncasare = HashMap()
                // Each stored amount is formatted with two decimals under Locale.US, so the
                // decimal separator is a dot when BigDecimal parses it (for example, 10.5 becomes
                // "10.50"). TipIncasare.get(...)[0] takes the first type found for each id.
                if (tipAles == null) incasare.lstIncasareTipIncasare.forEach { i ->
                    tip.metodeIncasare[TipIncasare.get(i.TipIncasareId, db)[0]] =
                        BigDecimal(DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(i.suma))
                }

                incasare.total = incasare.calculeazaTotal()
                // Only response code 1 counts as success. Any other code becomes an exception that
                // carries both the code and the message.
                if (incasare.total > 0.0) {
                    val response = controller.print(pda, this@PregatireComanda, incasare, tip)
                    if (response.code != 1) {
                        throw  Exception("Eroare tiparire BF: ${response.code}: ${response.message}")
                    }
                }

                // The state is set to 1 only after printing succeeded or was skipped for a total
                // of 0. If the later Firestore write fails, the state is already 1 but the
                // activity stays open and shows the error.
                Incasare.updateStare(db, incasare.incasareId, 1)
                if(provider != ""){
                    val firestore = Firebase.firestore

                    // Both writes commit together. The order document
                    // orders-<firmaId>/<identificator> gets status PROCESSED, and the register
                    // document gets a statuses entry keyed by firmaId. Merging keeps the fields
                    // already in each document.
                    val batch: Task<Void> = firestore.runBatch { batch: WriteBatch ->
                        val firmaId = pda.firmaId
                        val identificator = incasare.identificator
                        //order
                        batch.set(firestore.document("orders-$firmaId/$identificator"),
                            hashMapOf("status" to "PROCESSED"), SetOptions.merge())

                        //order register
                        batch.set(firestore.document("orders-register/${provider}_${incasare.identificator}"),
                            hashMapOf("statuses" to hashMapOf("${pda.firmaId}" to "PROCESSED")), SetOptions.merge())
                    }

                    // Suspends until the batch commits. A failed commit throws into the catch
                    // block below.
                    batch.await()
                }
            }catch (e: Exception){
                // Falls back to the cause's message, and then to a fixed text, so the toast is
                // never empty.
                var message: String = e.message ?: e.cause?.message ?: "Eroare fara mesaj"
                error = message
            }
            runOnUiThread{
                loading?.dismiss()
                if(error != null){
                    Toast.makeText(this@PregatireComanda, error, Toast.LENGTH_LONG).show()
                } else {
                    this@PregatireComanda.finish()
                }
            }
        }
    }

    /**
     * Scanner input is debounced: every text change cancels the pending timer, so only text left
     * unchanged for 200 ms is processed. Nothing happens until the text holds a newline, which
     * marks a complete scan. The task runs on the timer's thread, so dialogs and the field go through
     * runOnUiThread.
     */
    fun scan(barcode: String) {
        textSearch = barcode
        // Cancelling the pending task is what makes the 200 ms wait restart on every character the
        // scanner types.
        if (scannerTimer != null) scannerTimer!!.cancel()
        scannerTimer = Timer()
        scannerTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // textSearch is read when the timer fires, so it holds the latest text and not the
                // text from when this task was scheduled.
                if (textSearch!!.contains("\n")) {
                    if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
                        //procesam eticheta
                        if(textSearch!!.startsWith("POS#")) {
                            // Trimming removes the trailing newline before the label id is parsed.
                            processPosLabel(textSearch!!.trim())
                        } else if(textSearch!!.startsWith("INC#")) {
                            runOnUiThread {
                                DialogLoading.showMessage("Eroare", "Eticheta scanata e o etichetea de comanda", this@PregatireComanda)
                            }
                        } else {
                            runOnUiThread {
                                DialogLoading.showMessage("Eroare", "Format eticheta invalid", this@PregatireComanda)
                            }
                        }
                    }else{
                        //scanare normala
                        addProdusByBarcode()
                    }
                    // Clears the field after every complete scan, whichever branch ran.
                    runOnUiThread { binding.comandaSearch.text.clear() }
                }
            }
        }, 200.toLong())
    }

    /**
     * Expects exactly "POS#<id>". Text such as "POS#12#3" splits into three parts and is rejected.
     */
    private fun processPosLabel(textSearch: String) {
        val labelInfo = textSearch.split("#")
        if(labelInfo.size != 2){
            runOnUiThread {
                DialogLoading.showMessage("Eroare", "Format eticheta invalid", this)
            }
            runOnUiThread { binding.comandaSearch.text.clear() }
            return
        }
        val labelId = labelInfo[1]
        val incasare_pos_id: Int = try {
            // A SQLiteDoneException from these label calls is treated as a label that was already
            // scanned. The handler shows that message and stops processing.
            val posId = db.getIncasarePosIdFromLabel(labelId)
            val index = incasare.pozitii.indexOfFirst { it.incasarePosId == posId }
            // eticheta unei alte comenzi nu are pozitie aici
            if (index != -1) {
                val pozitie = incasare.pozitii[index]
                // The label is marked scanned in the database and on the first unscanned in-memory
                // label of the line. Keeping both in step matters because
                // finalizareComandaDelivery counts the in-memory flags.
                db.setLabelScanned(labelId)
                pozitie.labels.firstOrNull { it.incasarePosId == posId && !it.isScanned }?.isScanned = true

                runOnUiThread {
                    val adapter = binding.pozitiiComanda.adapter!!
                    adapter.notifyItemChanged(index)
                }
            }
            posId
        } catch (e: SQLiteDoneException) {
            runOnUiThread {
                DialogLoading.showMessage("Eroare", "Eticheta a mai fost scanata o data", this)
                binding.comandaSearch.text.clear()
            }
            return
        }

        // When the label's position is not on this order, index was -1 above, nothing was marked
        // scanned, and the label is reported as belonging to another order.
        if(incasare.pozitii.none { it.incasarePosId == incasare_pos_id }) {
            runOnUiThread {
                DialogLoading.showMessage("Eroare", "Aceasta eticheta apartine altei comenzi", this)
            }
        }
        runOnUiThread {
            binding.comandaSearch.text.clear()
        }
    }

    /**
     * Runs on the timer thread. Exactly one product must match the barcode; no match or several
     * matches both end in the "Cod de bare invalid" toast.
     */
    private fun addProdusByBarcode() {
        val imm =
            applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.comandaSearch.windowToken, 0)
        textSearch = textSearch!!.replace("\n", "")
        MyApplication.logger.write("BARCODE", "SEARCH FOR '$textSearch'", Logger.Levels.All)
        val filtrate: List<Produs> = Produs.searchByBarcode(db, textSearch)
        val barcode = textSearch
        val prd: Produs? = if (filtrate.size == 1) filtrate[0] else null

        runOnUiThread {
            if (prd != null) {
                val pos: IncasarePos? = incasare.pozitii.find {
                        ip -> ip.produsId == prd.produsId
                }
                // A product not on the order is added only after confirmation, as a new line with
                // quantity 1. The line's id comes from the database insert, and the row is
                // appended at the end of the list.
                if (pos == null) {
                    val d = DialogConfirmare()
                    d.onPositiveAnswer = View.OnClickListener {
                        val grs: List<GrupaProdus> = GrupaProdus.get(db, prd.grupaId)
                        val grupa = grs.firstOrNull()
                        val pos = IncasarePos(1.0, prd, grupa, barcode)
                        pos.incasareId = incasare.incasareId
                        pos.incasarePosId = db.incasarePosInsert(pos).toInt()
                        incasare.pozitii.add(pos)
                        runOnUiThread {
                            d.dismiss()
                            binding.pozitiiComanda.adapter?.notifyItemInserted(incasare.pozitii.size - 1)
                        }
                    }
                    val b = Bundle()
                    b.putString("MESAJ", "Produsul ${prd.denumire} nu se afla pe comanda. Doriti sa-l adaugati?")
                    runOnUiThread {
                        showDialog(d, "dialog-adaugare", b)
                    }
                } else if (prd.cantaribil) {
                    showDialogCantitate(pos)
                } else {
                    onQuantityChanged(pos.incasarePosId, pos.cantitate + 1)
                }
            } else {
                Toast.makeText(this, "Cod de bare invalid", Toast.LENGTH_LONG).show()
            }

            binding.comandaSearch.text.clear()
        }
    }

    /**
     * The dialog starts at quantity 0.0. onDialogResponse reads its result back from the CANTITATE
     * and POS keys.
     */
    private fun showDialogCantitate(pozitie: IncasarePos) {
        val cantitate = DialogCantitate()

        val args = Bundle()
        args.putDouble("CANTITATE", 0.0)
        args.putParcelable("POS", pozitie)

        showDialog(cantitate, "dialog_cantitate", args)
    }

    /**
     * Removing a fragment that already has the same tag stops repeated scans from stacking
     * duplicate dialogs.
     */
    private fun showDialog(dialog: DialogFragment, tag: String, args: Bundle) {
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag(tag)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        var dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // width is always the shorter screen side and height the longer, whatever the orientation.
        // For example, a 1920x1080 landscape screen gives width 1080 and height 1920.
        val w = min(dm.widthPixels.toFloat(), dm.heightPixels.toFloat())
            .toInt()
        val h = max(dm.widthPixels.toFloat(), dm.heightPixels.toFloat())
            .toInt()

        args.putInt("width", w)
        args.putInt("height", h)
        dialog.arguments = args

        dialog.show(ft, tag)
    }

    /**
     * posId must belong to a line on this order.
     */
    override fun onQuantityChangeRequest(posId: Int) {
        val pozitie = incasare.pozitii[incasare.pozitii.indexOfFirst {
                ip -> ip.incasarePosId == posId
        }]
        showDialogCantitate(pozitie)
    }

    /**
     * Lines with labels are left unchanged, because their quantity comes only from scanned labels.
     * Otherwise, a quantity above the ordered one needs confirmation (ordered 3, new 4 asks
     * first), while a quantity at or below it (3 or less) is saved at once.
     */
    override fun onQuantityChanged(posId: Int, cantitate: Double) {
        val pozitie = incasare.pozitii.find {
                ip -> ip.incasarePosId == posId
        }
        if (pozitie!!.labels.isNotEmpty()) {
            return
        }

        if (cantitate > pozitie.cantitateComandata) {
            val d = DialogConfirmare()
            d.onPositiveAnswer = View.OnClickListener {
                pozitie.cantitate = cantitate
                db.updateIncasarePos(pozitie)
                runOnUiThread {
                    d.dismiss()
                    val adapter = binding.pozitiiComanda.adapter
                    if (adapter != null) {
                        // The row index is looked up again when the user confirms, because rows
                        // may have been added while the dialog was open.
                        val index: Int = incasare.pozitii.indexOfFirst { it.incasarePosId == posId }
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            val b = Bundle()
            b.putString("MESAJ", "Depasiti cantitatea comandata! Continuati?")
            runOnUiThread {
                showDialog(d, "dialog-depasire", b)
            }
        } else {
            pozitie.cantitate = cantitate
            db.updateIncasarePos(pozitie)
            runOnUiThread {
                val adapter = binding.pozitiiComanda.adapter
                if (adapter != null) {
                    val index: Int = incasare.pozitii.indexOfFirst { it.incasarePosId == posId }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Type 26121408 must carry CANTITATE and POS. Type 789456 must carry a product "id" and adds
     * that product as a new line with quantity 1, using textSearch as its barcode.
     */
    override fun onDialogResponse(dialogType: Int, bundle: Bundle?, result: Int) {
        when (dialogType) {
            26121408 -> {
                val cantitate = bundle!!.getDouble("CANTITATE")
                val pos = bundle.getParcelable<IncasarePos>("POS")!!
                onQuantityChanged(pos.incasarePosId, cantitate)
            }
            789456 -> {
                //adaugare produs
                val produs = Produs.getProdus(db, bundle!!.getInt("id", -1))
                val grs: List<GrupaProdus> = GrupaProdus.get(db, produs.grupaId)
                val grupa = grs.firstOrNull()
                val pos = IncasarePos(1.0, produs, grupa, textSearch)
                pos.incasareId = incasare.incasareId
                pos.incasarePosId = db.incasarePosInsert(pos).toInt()
                incasare.pozitii.add(pos)
                runOnUiThread {
                    binding.pozitiiComanda.adapter?.notifyItemInserted(incasare.pozitii.size - 1)
                }
            }
        }
    }
}
