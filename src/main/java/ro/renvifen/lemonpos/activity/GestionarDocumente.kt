/*
 * Shows the documents stored on the device and lets the user create a new one, scan a code to
 * fetch one, or pick one from a server-side list for a chosen date. onCreate reads feature flags,
 * loads the user and PDA details, and builds the Retrofit service. onStart reloads the list each
 * time the screen becomes visible, and openEditForm routes any chosen document to the matching
 * editor. New documents go from the add button to DialogSelectareGestiune, then onDialogResponse
 * and processDialogSelectareGestiune, which insert them locally. Fetched documents come back in
 * onResponse and are copied into the database before opening. mProgressDialog is shared by the
 * loading and message dialogs, so each network result dismisses whichever was shown last.
 */
package ro.renvifen.lemonpos.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.DocumenteRecicleViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogData
import ro.renvifen.lemonpos.dialog.DialogListaDocumente
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogSelectareGestiune
import ro.renvifen.lemonpos.documente.DocumentRequest
import ro.renvifen.lemonpos.documente.DocumentResponse
import ro.renvifen.lemonpos.documente.ListDocumentRequest
import ro.renvifen.lemonpos.documente.ListDocumentResponse
import ro.renvifen.lemonpos.documente.ServiceDocumente
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Document
import ro.renvifen.lemonpos.model.DocumentDto
import ro.renvifen.lemonpos.model.Gestiune
import ro.renvifen.lemonpos.model.Material
import ro.renvifen.lemonpos.model.Partener
import ro.renvifen.lemonpos.model.PozitieDocument
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipDoc
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.utils.DateChangeListener
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class GestionarDocumente : BaseActivity(), Callback<DocumentResponse>, IDialogFragment, DateChangeListener {
    lateinit var add: ImageButton
    var db: Database? = null
    /**
     * List shared with the RecyclerView adapter: the click listener indexes it by adapter position
     * and onResponse appends fetched documents to it, so it must stay in adapter order.
     */
    var docList: ArrayList<Document>? = null
    var user: User? = null
    var appUserId = 0
    lateinit var documente: RecyclerView
    /**
     * Holds the most recently shown loading or message dialog, since both helpers overwrite it;
     * network callbacks dismiss whatever it points to.
     */
    private var mProgressDialog: DialogLoading? = null
    /**
     * The row view carries its ViewHolder in its tag, and the holder's adapter position selects
     * the document in docList.
     */
    private val onItemClickListener = View.OnClickListener { v ->
        v.isEnabled = true
        val holder = v.tag as RecyclerView.ViewHolder
        val pos = holder.adapterPosition
        val doc = docList!![pos]
        openEditForm(doc)
        v.isEnabled = false
    }

    /**
     * Null until onCreate builds it from pda.webService; every server call dereferences it with
     * !!.
     */
    private var api: ServiceDocumente? = null
    /**
     * Loaded in onCreate from the database plus grid settings; supplies firmaId and pdaId for
     * every request and the web service base URL.
     */
    lateinit var pda: DetaliiPda
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 7226 is the scanner request code, used by both the direct launch and the launch after
        // permission is granted. The scanned text arrives in the "code" extra, and a null request
        // from initFromScanable means the code was not recognised.
        if (requestCode == 7226) {
            if (data != null) {
                val code = data.getStringExtra("code")
                val req = DocumentRequest.initFromScanable(code, pda)
                if (req == null) {
                    Toast.makeText(this, "Cod invalid", Toast.LENGTH_SHORT).show()
                    return
                }
                getDocumentFromServer(req)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * firmaId and pdaId are always overwritten from pda, so callers may build the request without
     * them; !! throws if the PDA record lacks either. The reply arrives asynchronously in this
     * activity's own onResponse/onFailure, because the activity is the Callback.
     */
    private fun getDocumentFromServer(req: DocumentRequest) {
        req.firmaId = pda.firmaId!!
        req.pdaId = pda.pdaId!!
        showDialogLoadingWhenReady("Incarc document")
        api!!.getDocument(req).enqueue(this)
    }

    /**
     * Fragment transactions are only committed once the activity is RESUMED; otherwise the dialog
     * is deferred until the lifecycle reaches that state.
     */
    private fun showDialogLoadingWhenReady(mesaj: String) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // App in state care permite afisarea de fragmente
            showDialogLoading(mesaj)
        } else {
            // Adauga UN SINGUR lifecycle observer, care verifica din cand in cand daca activitatea este gata, si daca e afiseaza dialogul si si-l sterge din queue
            lifecycle.addObserver(object : LifecycleEventObserver {
                // Runs on every lifecycle event but acts only at RESUMED, then removes itself so
                // the dialog is shown exactly once.
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // App in state care permite afisarea de fragmente
                        showDialogLoading(mesaj)

                        // E folositor mai apoi sa eliminam obsezverul din queue
                        lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * Non-cancelable loading dialog with an animated indicator; it stays up until a response or
     * failure callback dismisses it through mProgressDialog.
     */
    private fun showDialogLoading(mesaj: String) {
        mProgressDialog = DialogLoading()
        val ft = supportFragmentManager.beginTransaction()
        @SuppressLint("CommitTransaction") val prevM = supportFragmentManager.findFragmentByTag("dialogTerminat")
        if (prevM != null) ft.remove(prevM)
        val args = Bundle()
        args.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
        args.putString("Title", "Mesaj")
        args.putString("defaultMessage", mesaj)
        args.putString("txtButton", "OK")
        mProgressDialog!!.arguments = args
        ft.addToBackStack(null)
        mProgressDialog!!.show(ft, "dialog_loading")
        mProgressDialog!!.isCancelable = false
    }

    /**
     * Replaces mProgressDialog with a cancelable message dialog whose button dismisses it, so any
     * later dismiss call targets this message.
     */
    private fun showMessage(message: String) {
        mProgressDialog = DialogLoading()
        val ft = supportFragmentManager.beginTransaction()
        @SuppressLint("CommitTransaction") val prevM = supportFragmentManager.findFragmentByTag("dialogTerminat")
        if (prevM != null) ft.remove(prevM)
        val args = Bundle()
        args.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name)
        args.putString("Title", "Mesaj")
        args.putString("defaultMessage", message)
        args.putString("txtButton", "OK")
        mProgressDialog!!.arguments = args
        mProgressDialog!!.callback = DialogCancelCallback {
            mProgressDialog!!.dismiss()
        }
        ft.addToBackStack(null)
        mProgressDialog!!.show(ft, "dialog_loading")
        mProgressDialog!!.isCancelable = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scanner starts only if the first result is a grant; an empty array (cancelled
        // request) or a denial does nothing further.
        if (requestCode == CAMERA_PERMISION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val i = Intent(this, BarcodeScanner::class.java)
                // Reuses request code 7226 so onActivityResult handles this launch the same way as
                // the direct launch in onCreate.
                startActivityForResult(i, 7226)
            }
        }
    }

    /**
     * Not cancelable, so it closes only through its own callback; the user's choice returns
     * through onDialogResponse with DialogSelectareGestiune.TAG.
     */
    fun showDialogGestiuni() {
        val ft = supportFragmentManager.beginTransaction()
        @SuppressLint("CommitTransaction") val prevM = supportFragmentManager.findFragmentByTag("dialog_gestiune")
        if (prevM != null) ft.remove(prevM)
        ft.addToBackStack(null)
        val dialogFragment = dialogSelectareGestiune
        dialogFragment.isCancelable = false
        dialogFragment.show(ft, "dialog_gestiune")
    }

    /**
     * Builds a fresh dialog on every access, loading all management units, partners and document
     * types from the database into its arguments.
     */
    private val dialogSelectareGestiune: DialogSelectareGestiune
        get() {
            val gestiuni = Gestiune.GestiuneGet(db, -1)
            val parteneri = Partener.get(db, -1)
            val tipDocs = TipDoc.get(db, -1)
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay
                .getMetrics(displayMetrics)
            var width = displayMetrics.widthPixels
            var height = displayMetrics.heightPixels
            // Orders the size so width is the shorter side: a 1920x1080 display yields width 1080
            // and height 1920.
            if (width > height) {
                // Swap idiom: also returns the old height after the lambda has assigned width to
                // height.
                width = height.also { height = width }
            }
            val dialog = DialogSelectareGestiune()
            dialog.setCallback {
                dialog.dismiss()
            }
            val args = Bundle()
            args.putParcelableArray("gestiuni", gestiuni.toTypedArray())
            args.putParcelableArray("tipDocs", tipDocs.toTypedArray())
            args.putParcelableArray("parteneri", parteneri.toTypedArray())
            args.putInt("width", width)
            args.putInt("height", height)
            dialog.arguments = args
            return dialog
        }

    /**
     * Documents that are being validated, or whose type is inventory or list, open in
     * GestionarValidare; all others open in GestionarGrid. The same inventory-or-list test is
     * passed on as the "inventar" extra, and user!! throws if no user was loaded for the id.
     */
    private fun openEditForm(d: Document) {
        val tipDoc = TipDoc.getById(db, d.tipDocId)
        val activity: Class<*> =
            if (d.validare || tipDoc.inventar || tipDoc.list)
                GestionarValidare::class.java
            else
                GestionarGrid::class.java
        val i = Intent(this, activity)
        i.putExtra("userId", user!!.userId)
        i.putExtra("docId", d.docId)
        i.putExtra("inventar", tipDoc.inventar || tipDoc.list)
        startActivity(i)
    }

    override fun onBackPressed() {
        // Leaving this screen with back is recorded as a logout for the current user id.
        MyApplication.logger
            .writeActivityLog(appUserId, "", "DELOGARE", null)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gestionar)
        documente = findViewById(R.id.listDocumente)
        add = findViewById(R.id.addDoc)
        val btnScan = findViewById<View>(R.id.scan)
        // The scan and list buttons are shown and wired only when their settings flags are on, so
        // hidden buttons have no listeners.
        btnScan.visibility = if (Config.getSettingsBoolean("SCANARE_DOCUMENTE")) View.VISIBLE else View.GONE
        val btnAzi = findViewById<View>(R.id.list_docs)
        btnAzi.visibility =
            if (Config.getSettingsBoolean("LISTA_DOCUMENTE")) View.VISIBLE else View.GONE
        if (Config.getSettingsBoolean("LISTA_DOCUMENTE")) {
            btnAzi.setOnClickListener {
                btnAzi.isEnabled = false
                // With the force-today flag, the list request skips the date picker and uses the
                // current date in yyyy-MM-dd form; otherwise the date comes back through dateSet.
                if (Config.getSettingsBoolean("LISTA_DOCUMENTE_FORCE_AZI")) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val currentDateandTime = sdf.format(Date())
                    getDocumenteFromServer(currentDateandTime)
                } else {
                    showDialogData()
                }
                btnAzi.isEnabled = true
            }
        }
        if (Config.getSettingsBoolean("SCANARE_DOCUMENTE")) {
            btnScan.setOnClickListener {
                btnScan.isEnabled = false
                // If permission is still missing, scanning continues in onRequestPermissionsResult
                // after the user answers.
                if (ContextCompat.checkSelfPermission(
                        this, Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        CAMERA_PERMISION_REQUEST_CODE
                    )
                } else {
                    val i = Intent(this, BarcodeScanner::class.java)
                    startActivityForResult(i, 7226)
                }
                btnScan.isEnabled = true
            }
        }
        add.setOnClickListener { showDialogGestiuni() }
        db = Database.getInstance(this)
        // Defaults to -1 when the launching intent carries no userId.
        appUserId = intent.getIntExtra("userId", -1)
        user = User.getUser(appUserId, db)
        val settingsGridProduse = SettingsGridProduse(this)
        settingsGridProduse.load()
        pda = DetaliiPda.get(db!!, settingsGridProduse)
        // Retrofit requires a base URL ending in "/", hence the appended slash; read and connect
        // timeouts are 5 seconds each.
        val retrofit = Retrofit.Builder()
            .baseUrl(pda.webService + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .readTimeout(5, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build()
            )
            .build()
        api = retrofit.create(ServiceDocumente::class.java)
    }

    /**
     * The picker reports the chosen date through dateSet, which starts the list request.
     */
    private fun showDialogData() {
        val myDateFragment = DialogData()
        myDateFragment.setDateChangeListener(this)
        myDateFragment.show(supportFragmentManager, "datePicker")
    }

    /**
     * A null body is reported as no documents found, and a non-empty error string is shown as is.
     * Otherwise the list opens in a dialog, with r.documente!! throwing if the server sent neither
     * documents nor an error.
     */
    private fun getDocumenteFromServer(data: String) {
        showDialogLoadingWhenReady("Incarc lista de documente")
        api!!.getDocumente(
            ListDocumentRequest(
                data, pda.firmaId!!, pda.pdaId!!
            )
        ).enqueue(object : Callback<ListDocumentResponse?> {
            override fun onResponse(
                call: Call<ListDocumentResponse?>,
                response: Response<ListDocumentResponse?>
            ) {
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                }
                val r = response.body()
                if (r == null) {
                    showMessage("Nu am gasit nic un document")
                } else {
                    if (r.error != null && r.error!!.isNotEmpty()) {
                        showMessage(r.error!!)
                    } else {
                        showDialogDocumente(r.documente!!)
                    }
                }
            }

            override fun onFailure(call: Call<ListDocumentResponse?>, t: Throwable) {
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                }
                showMessage("Eroare la incarcarea documentelor")
            }
        })
    }

    /**
     * Width is the shorter and height the longer screen side, whatever the orientation. The user's
     * pick returns to onDialogResponse as dialog type 147852 with the document "id" in the bundle.
     */
    private fun showDialogDocumente(documente: ArrayList<DocumentDto>) {
        val dialog = DialogListaDocumente()
        val ft = supportFragmentManager.beginTransaction()
        @SuppressLint("CommitTransaction") val prevM = supportFragmentManager.findFragmentByTag("dialog_documente")
        if (prevM != null) ft.remove(prevM)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay
            .getMetrics(displayMetrics)
        val width = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val height = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putParcelableArrayList("documente", documente)
        dialog.arguments = args
        ft.addToBackStack(null)
        dialog.show(ft, "dialog_documente")
        dialog.isCancelable = false
    }

    /**
     * Reloading here rather than in onCreate refreshes the list with documents added or changed in
     * the editor screens when the user returns.
     */
    override fun onStart() {
        super.onStart()
        docList = Document.get(Database.getInstance(this), -1)
        val adapter = DocumenteRecicleViewAdapter(docList, this)
        adapter.setOnItemClickListener(onItemClickListener)
        documente.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        documente.layoutManager = layoutManager
        documente.adapter = adapter
    }

    /**
     * The visibility check and catch guard against dismissing a dialog that is hidden or cannot be
     * committed in the current state.
     */
    override fun onResponse(call: Call<DocumentResponse>, response: Response<DocumentResponse>) {
        if (mProgressDialog != null && mProgressDialog!!.isVisible) {
            try {
                mProgressDialog!!.dismiss()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        // Same outcome order as the list request: null body, then a server error message, then the
        // document itself; a body with neither error nor document does nothing.
        val document = response.body()
        if (document == null) {
            showMessage("Documentul nu a fost gasit")
        } else if (document.error != null && document.error!!.isNotEmpty()) {
            showMessage(document.error!!)
        } else if (document.document != null) {
            // This local db is the transaction handle and shadows the field; the inserts go
            // through this.db.
            val db = Database.getDbNoLock()
            db!!.beginTransaction()
            try {
                // Marking the copy as in validation makes openEditForm send it to
                // GestionarValidare.
                document.document!!.validare = true
                // The server id must be kept in remoteId before the next lines replace docId with
                // the local row id from insertDoc.
                document.document!!.remoteId = document.document!!.docId
                val docId = this.db!!.insertDoc(document.document!!)
                document.document!!.docId = docId.toInt()
                // Each position is linked to the new local id, and its validated quantity is
                // cleared so validation starts empty.
                for (pozN in document.document!!.docPos!!) {
                    pozN.docId = document.document!!.docId
                    pozN.cantitateValidata = null
                    this.db!!.insertDocPos(pozN)
                }
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                MyApplication.logger
                    .write(
                        "SCAN_DOC", e.message, Logger.Levels.CaughtExceptions
                    )
            }
            db.endTransaction()
            // Appending to the adapter's backing list lets the scanned document appear without
            // reloading the database.
            docList!!.add(document.document!!)
            openEditForm(document.document!!)
            Objects.requireNonNull(documente.adapter)!!.notifyDataSetChanged()
        }
    }

    override fun onFailure(call: Call<DocumentResponse>, t: Throwable) {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
        showMessage("Eroare la incarcarea documentului")
    }

    override fun onDialogResponse(dialogType: Int, bundle: Bundle, result: Int) {
        // Only result 0 is acted on, for the unit-selection dialog and for the server list dialog
        // (type 147852); other results and types are ignored.
        if (dialogType == DialogSelectareGestiune.TAG && result == 0) {
            processDialogSelectareGestiune(bundle)
        } else if (dialogType == 147852 && result == 0) {
            // raspuns de la dialogul cu lista de documente de pe server
            val id = bundle.getString("id")
            // Only the id is known here; getDocumentFromServer adds firmaId and pdaId before
            // sending.
            val req = DocumentRequest(id, null)
            getDocumentFromServer(req)
        }
    }

    /**
     * Builds a local document from the dialog bundle; if the chosen type id is not in the
     * database, nothing is created.
     */
    private fun processDialogSelectareGestiune(bundle: Bundle) {
        val d = Document()
        d.tipDocId = bundle.getInt("docTypeId")
        d.tipDocName = bundle.getString("docTypeName")
        val tipDoc = TipDoc.getById(db, d.tipDocId)
            ?: return

        // Invoice date is set only for invoice types, defaulting to today if the bundle has no
        // "dataFact"; other types store null.
        d.dataFactura = if (tipDoc.factura) bundle.getString(
            "dataFact",
            SimpleDateFormat("yyyy-MM-dd").format(Date())
        ) else null
        d.factura = bundle.getString("factura")
        d.pdaId = pda.pdaId!!
        d.firmaid = pda.firmaId!!
        d.sincronizat = false
        d.finalizat = false
        d.partenerId = bundle.getInt("partenerid")
        // Source and destination units are copied only when the document type uses them, so unused
        // ones stay at their defaults.
        if (tipDoc.gestin) {
            d.gestIn = bundle.getString("gestIn")
            d.gestInId = bundle.getInt("gestInId")
        }
        if (tipDoc.gestout) {
            d.gestOutId = bundle.getInt("gestOutId")
            d.gestOut = bundle.getString("gestOut")
        }
        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDateandTime = sdf.format(Date())
        d.data = currentDateandTime
        // Types that take a manual number use "nrDoc" (empty if absent); all others get the next
        // local number from Document.nextNr, converted to a string.
        d.numar = if (tipDoc.numarDocument) bundle.getString(
            "nrDoc",
            ""
        ) else "" + Document.nextNr(db)
        var ok = false
        val db = Database.getDbNoLock()
        db!!.beginTransaction()
        try {
            // Positions take d.docId, so they are built only after the document row is inserted.
            d.insert(Database.getInstance(this))
            val IDUriStoc: MutableList<String> = ArrayList()
            // The setting is a comma-separated list of type ids whose new documents are prefilled:
            // "3,7" splits into "3" and "7", so type 7 matches. Matching is exact string
            // comparison, so " 7" with a space would not match.
            val toateProdusele = Config.getSettingsString("DOCUMENTE_ADUGARE_TOATE")
            IDUriStoc.addAll(
                listOf(
                    *toateProdusele.split(",").toTypedArray()
                )
            )
            // Inventory types, and types listed in the setting, get one position per product when
            // the type is product-based, otherwise one per material.
            if (tipDoc.inventar || IDUriStoc.contains(tipDoc.tipDocId.toString())) {
                val toate =
                    if (tipDoc.produs) Produs.getAsDocEntity(this.db, -1) else Material.getAsDocEntity(this.db)
                d.docPos = ArrayList()
                for (p in toate) {
                    val poz = PozitieDocument(p)
                    poz.docId = d.docId
                    d.docPos!!.add(poz)
                    this.db!!.insertDocPos(poz)
                }
            }
            db.setTransactionSuccessful()
            ok = true
        } catch (e: Exception) {
            Toast.makeText(this, "Eroare inserare document", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
        db.endTransaction()
        // The editor opens only if the whole insert succeeded; on an exception the user sees the
        // toast and stays on the list.
        if (ok) {
            openEditForm(d)
        }
    }

    /**
     * Called by DialogData with the picked date, in the same string form sent to the server list
     * request.
     */
    override fun dateSet(date: String) {
        getDocumenteFromServer(date)
    }

    companion object {
        /**
         * Separate from the scanner's activity request code 7226, so permission results and scan
         * results are not confused.
         */
        const val CAMERA_PERMISION_REQUEST_CODE = 22637
    }
}
