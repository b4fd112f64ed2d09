package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.ReportsActivity
import ro.renvifen.lemonpos.dialog.DialogParola
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.CommsStatus
import ro.renvifen.lemonpos.localcoms.LocalComClient
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.LocalComServer
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare?>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected,
    OnDeliveryDetailsChanged, PaymentTerminalLogger {
    private var incasare: Incasare? = null

    lateinit var controller: VanzareController

    private var listePret: List<ListaPret?>? = null
    private var lstTipIncasare: ArrayList<TipIncasare?>? = null

    private var list: ListView? = null
    private var gridProduse: RecyclerView? = null
    private var gridOpt: GridView? = null
    private var mTipincasare: Spinner? = null
    private var listaPret: Spinner? = null
    private var incaseaza: Button? = null
    private var chkAll: CheckBox? = null
    private var search: EditText? = null
    private var codbare: EditText? = null
    private var btnDiscount: ImageButton? = null
    private var btnRoClient: ImageButton? = null
    private var promotii: ImageButton? = null
    private var appUserId = -1
    private val textWatcher: TextWatcher


    private fun settingsChanged() {
        // Both panes have width 0 and split the row by weight out of 100, e.g. latimeGrid 60 gives
        // the grid 60% and the right pane 40%.
        findViewById<View>(R.id.llLeft).layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mSettingsGP!!.latimeGrid.toFloat())
        findViewById<View>(R.id.llRight).layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (100 - mSettingsGP!!.latimeGrid).toFloat())
        // Assigning a new GridLayoutManager replaces the old one so the product grid picks up the
        // new column count.
        gridProduse!!.layoutManager = GridLayoutManager(this, mSettingsGP!!.coloaneGrid)

        gridOpt!!.numColumns = mSettingsGP!!.coloaneGrid
        // Redraws the option cells so the new column count takes effect at once.
        gridOpt!!.invalidateViews()

        search!!.visibility = if (mSettingsGP!!.cauta == 1) View.VISIBLE else View.GONE
        // The search field only gets the filter listener when search is enabled; otherwise it is
        // hidden.
        if (mSettingsGP!!.cauta == 1) search!!.addTextChangedListener(textWatcher)

    }

    fun initUi() {
        list = findViewById(R.id.listPos)
        gridProduse = findViewById(R.id.gridProduse)
        gridOpt = findViewById(R.id.gridOpt)
        mTipincasare = findViewById(R.id.spinnerTipIncasare)
        val spinner = findViewById<View>(R.id.spinner_incasare)
        // The payment-type spinner and the payment buttons are exclusive: exactly one of them is
        // visible, depending on BUTOANE_TIP_INCASARE.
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

        // Promotions are offered only when the database reports at least one.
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
     * Order matters: settings load before DetaliiPda.get reads mSettingsGP, views are found in
     * initUi before the adapters and listeners dereference them with !!, and listeners are
     * attached last.
     */
    private fun loadApp() {
        initSettings()

        pda = DetaliiPda.get(db, mSettingsGP)

        controller.setPda(pda)

        // Master and slave each start or stop their own service. From Android O a service launched
        // this way must use startForegroundService.
        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_MASTER")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, LocalComServer::class.java))
            } else {
                startService(Intent(this, LocalComServer::class.java))
            }
        } else {
            stopService(Intent(this, LocalComServer::class.java))
            findViewById<View>(R.id.status_bar).visibility = View.GONE
        }
        if (Config.getSettingsBoolean("COMUNICARE_LOCALA_SLAVE")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, LocalComClient::class.java))
            } else {
                startService(Intent(this, LocalComClient::class.java))
            }
            // The observer is tied to this activity's lifecycle, so it stops delivering updates
            // once the activity is destroyed.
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

        // listePret must already be loaded; the !! throws if it is still null.
        val adapter1 = LoadAppLpAdapter(this, listePret!!.toTypedArray())

        loadListePret(adapter1)

        initEventListeners()

    }

    private fun setTipincasareAdapter() {
        // With no payment types configured, fall back to a single default one
        if (lstTipIncasare!!.size == 0) {
            val tip = TipIncasare()
            tip.bonfiscal = false
            tip.tipIncasareId = 1
            tip.intrebare = false

            lstTipIncasare!!.add(tip)
        }

        val adapter = TipIncasareAdapter(this, lstTipIncasare!!.toTypedArray())
        mTipincasare!!.adapter = adapter

        // With fewer than two payment types there is nothing to choose, so the spinner is hidden.
        if (lstTipIncasare!!.size < 2) {
            mTipincasare!!.visibility = View.GONE
        }
    }


    /**
     * Any status makes the bar visible again, even if loadApp hid it. Statuses not listed keep the
     * previous colour and text.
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
                        incasare!!.pozitii.any { (it.selected) && (it.getComandat()) }) ||
                (Config.getSettingsBoolean("STERGERE_CU_COD_DOAR_NOTAPLATA") &&
                        incasare!!.pozitii.any { (it.selected) && (it.getNotaPlata()) })
            ) {
                // The password dialog is dismissed and the delete runs only on a matching code; a
                // wrong code shows a toast and leaves the dialog open for another try.
                val dialoguri_parola =
                    DialogParola()
                dialoguri_parola.onCheckPassword = { password: String ->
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
     * Held in the companion object, so the settings are shared by every instance of this activity.
     * They must be non-null before settingsChanged or initEventListeners run.
     */
    companion object {
        @JvmField
        var mSettingsGP: SettingsGridProduse? = null
    }
}
