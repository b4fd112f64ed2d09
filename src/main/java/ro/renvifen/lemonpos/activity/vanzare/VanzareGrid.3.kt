package ro.renvifen.lemonpos.activity.vanzare

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogDateContact
import ro.renvifen.lemonpos.dialog.DialogListaIncasari
import ro.renvifen.lemonpos.dialog.DialogObservatiiProtocol
import ro.renvifen.lemonpos.dialog.DialogScanare
import ro.renvifen.lemonpos.integrari.IntegrationMessage
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.Log
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import ro.renvifen.pospayments.terminals.datecsbt.registerForPaymentResults
import ro.renvifen.pospayments.terminals.datecsbt.registerForPaymentResultsBt

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare?>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {
    private var incasare: Incasare? = null
    private var masaId = 0
    var appUserId: Int = -1
    private var lstTipIncasare: java.util.ArrayList<TipIncasare>? = null
    var tipIncasare: TipIncasare? = null
    private var denumireBon: TextView? = null
    var incaseaza: Button? = null
    private var comanda: Button? = null
    private var search: EditText? = null // Câmpul de căutare
    var controller: VanzareController? = null // Controller pentru logica vânzării
    private var list: ListView? = null
    private var listePret: List<ListaPret>? = null
    private var scanQrFidelizareResultListener: ActivityResultLauncher<Intent?>? = null

    private var faraBratara = true

    @SuppressLint("MissingInflatedId")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vanzaregrid)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        this.appUserId = intent.getIntExtra("userId", -1)

        this.masaId = intent.getIntExtra("masaId", -1)
        this.db = Database.getInstance(this)
        this.user = User.getUser(this.appUserId, this.db)
        this.controller = VanzareController(this.db, this.user, this.masaId)
        this.incaseaza = this.findViewById(R.id.btnIncaseaza)
        Log.deleteLog(this.db)
        this.denumireBon = this.findViewById(R.id.identificator_bon)
        this.denumireBon?.text = ""
        this.lstTipIncasare = TipIncasare.get(-1, this.db)
        if (this.lstTipIncasare?.size!! > 0) this.tipIncasare = this.lstTipIncasare?.get(0)
        loadLayoutTipIncasare()
        this.listePret = ListaPret.getAll(this.db)

        if (!Config.getSettingsBoolean("BONURI_IN_ASTEPTARE") || Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) {
            this.findViewById<View>(R.id.adaugareBonInAsteptare).visibility = View.GONE
        }

        this.scanQrFidelizareResultListener =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
                ActivityResultCallback { result ->
                    if (result.resultCode == 7226) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            this@VanzareGrid.onScanResult(
                                result
                            )
                        }
                    }
                })

        if ((!Config.getSettingsBoolean("MESE") && !Config.getSettingsBoolean("RETIPARIRE_BON_COMANDA") && !Config.getSettingsBoolean(
                "BONURI_IN_ASTEPTARE"
            )) || Config.getSettingsBoolean("PREGATIRE_DELIVERY")
        ) {
            this.findViewById<View>(R.id.retiparire).visibility = View.GONE
        }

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

        this.findViewById<View>(R.id.notaplata).visibility =
            if (Config.getSettingsBoolean("MESE") || Config.getSettingsBoolean("NOTA_PLATA")) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.notaplata).setOnClickListener { this.tiparireNotaPlata() }

        this.findViewById<View>(R.id.fidelizare).visibility =
            if (Config.getSettingsBoolean("FIDELIZARE")) View.VISIBLE else View.GONE
        this.findViewById<View>(R.id.fidelizare).setOnClickListener { this.scanQrFidelizare() }

        this.findViewById<View>(R.id.cod_user).setOnClickListener {
            lifecycleScope.launch(Dispatchers.Main) {
                loadUserCode()
            }
        }

        this.findViewById<View>(R.id.comanda).visibility =
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) View.VISIBLE else View.GONE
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
        btnFacturi.setOnClickListener {
            this@VanzareGrid.showDialog(
                DialogListaIncasari(this@VanzareGrid.pda, this@VanzareGrid.dialogListaCallback()),
                "ListaIncasari",
                Bundle()
            )
        }

        this.findViewById<View>(R.id.llFinalizare).visibility =
            if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) View.GONE else View.VISIBLE

        val observatiiPozitii =
            this.findViewById<ImageButton>(R.id.observatii_pozitii)

        observatiiPozitii.visibility =
            if (Config.getSettingsBoolean("OBSERVATII_PRODUSE")) View.VISIBLE else View.GONE
        observatiiPozitii.setOnClickListener { setObservatii() }

        loadApp()

        settingsChanged()

        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            this.search!!.requestFocus()
        }
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        registerForPaymentResults(this, this)
        registerForPaymentResultsBt(this, this)

        registerForRemoteOrders()

        ServiceIntegrare.coms.observe(
            this
        ) { message: IntegrationMessage ->
            if (message.action == "ro.renvifen.lemonpos.intent.integrare.COMANDA_NOUA") {
                this@VanzareGrid.refreshUi()
            }
        }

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
        this.findViewById<View>(R.id.wrapper_date_contact).setOnClickListener {
            if (this.incasare != null && this.incasare?.numarPersoane!! > 0) {
                DialogDateContact(
                    this.incasare!!.codBratara,
                    this.incasare!!.dateContact,
                    this.incasare!!.numarPersoane,
                    this.incasare!!.party,
                    this.dateContactCallback()
                ).let { dialogDateContact ->
                    this.showDialog(dialogDateContact, "dialog_date_contact", Bundle())
                }
            }
        }
        this.repaintTotal()
    }

    fun updateBonuriInAsteptareButton() {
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

    private fun setObservatii() {
        if (incasare != null) {
            for (p in incasare!!.pozitii) {
                if (p.selected) {
                    val dialog = DialogObservatiiProtocol()
                    val observatii =
                        this.incasare!!.pozitii.filter { p -> p.selected }.map { p ->
                            p.observatii
                        }.distinct()

                    dialog.setCallback { txt ->
                        val pozSelectate =
                            this.incasare!!.pozitii.filter { p -> p.selected }
                        for (poz in pozSelectate) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                applyObservatie(poz, txt)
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

    private fun onScanCard() {
        val scanare = DialogScanare { code ->
            lifecycleScope.launch(Dispatchers.IO) {
                scanCardCode(code)
            }
        }
        val bundle = Bundle()
        this.incasare?.dateContact?.telefon?.let { bundle.putString("serie", it) }
        this.showDialog(scanare, "scan_card", bundle)
    }

    companion object
}
