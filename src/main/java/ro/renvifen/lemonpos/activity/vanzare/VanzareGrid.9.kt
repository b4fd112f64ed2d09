package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogIncasarePartiala
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DateUtils
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Log
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.addTipIncasare
import ro.renvifen.lemonpos.utils.getTotal
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>,
    OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected, OnDeliveryDetailsChanged,
    PaymentTerminalLogger {

    var appUserId = -1

    lateinit var db: Database

    lateinit var controller: VanzareController

    var tipIncasare: TipIncasare? = null

    private var chkAll: CheckBox? = null

    private var listaPret: Spinner? = null

    var incaseaza: Button? = null

    private var list: ListView? = null

    private var search: EditText? = null
    var incasare: Incasare? = null
    private var serieNumar: SerieNumar? = null
    private var readonly = false
    private var editable = false
    private var lstTipIncasare: ArrayList<TipIncasare>? = null

    private fun tiparesteBonFiscal() {
        // Payment cannot start without positions. Re-enabling the button and clearing the flag
        // lets the user try again.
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
                tipIncasare = TipIncasare.getIncasareMultipla(db)
                if (tipIncasare == null) {
                    Toast.makeText(this, "Nu este definit tipul de incasare multipla", Toast.LENGTH_LONG).show()
                    return
                }
                if (tipIncasare!!.tipIncasareId == 0) {
                    Toast.makeText(this, "Nu este definit tipul de incasare multipla", Toast.LENGTH_LONG).show()
                    return
                }
            }
        } else {
            // A sale that is not editable reuses its stored payment type without asking for
            // confirmation; the lookup expects at least one matching type, and indexing an empty
            // result throws.
            tipIncasare = TipIncasare.get(incasare!!.tipIncasareId, db)[0]
            tipIncasare!!.intrebare = false
        }
        // The chosen type is copied onto the sale before validation, so the record that gets saved
        // matches the type that was checked.
        incasare!!.tipIncasareId = tipIncasare!!.tipIncasareId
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


    private fun verificareIncasare(): Boolean {
        // Group validation reports problems by throwing; its message is shown to the user and the
        // sale stays open.
        try {
            Incasare.IncasareVerificareGrupeMultipla(controller.grupeProduse, incasare!!.pozitii)
        } catch (ex: Exception) {
            val err = ex.message
            Toast.makeText(this@VanzareGrid, err, Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    fun verificareBonfiscal(skipPartial: Boolean = false) {
        val metodeIncasare = HashMap<TipIncasare, BigDecimal>()
        // The partial payment dialog comes first. Its callback calls back here with skipPartial
        // set, so that dialog is not shown twice. The button is re-enabled because the dialog may
        // be cancelled.
        if (!skipPartial && Config.getSettingsBoolean("MESE")) {
            incaseaza?.isEnabled = true
            this.seIncaseaza = false
            showDialogIncasarePartiala()
        } else {
            if (tipIncasare!!.incasare_multipla) {
                val ctiArr = ArrayList(lstTipIncasare!!)

                // Payment types already counted by points or voucher are removed from the choices
                // shown in the dialog. A positive id that is not in the list stops the payment.
                if (removeTipIncasare(ctiArr, Config.getSettingsInt("FIDELIZARE_TIP_INCASARE"))) {
                    return
                }
                if (removeTipIncasare(ctiArr, incasare!!.tipIncasareVoucher ?: 0)) {
                    return
                }

                if (Config.getSettingsBoolean("FIDELIZARE")) {
                    addTipIncasare(
                        metodeIncasare,
                        Config.getSettingsInt("FIDELIZARE_TIP_INCASARE"),
                        incasare!!.totalAcoperitDePuncte(),
                        db
                    )
                }
                // Only a positive voucher payment type adds a voucher amount.
                if ((incasare!!.tipIncasareVoucher ?: -1) > 0) {
                    addTipIncasare(
                        metodeIncasare,
                        incasare!!.tipIncasareVoucher!!,
                        incasare!!.sumaAcoperitaVouhcer,
                        db
                    )
                }

                val sumaAdaugata = getTotal(metodeIncasare)
                val totalIncasare = incasare!!.calculeazaTotal()
                val diferenta = totalIncasare - sumaAdaugata
                tipIncasare!!.metodeIncasare = metodeIncasare
                // Whatever points and voucher do not cover is left for the payment dialog. For
                // example, a total of 100 with 30 in points and 20 in voucher leaves 50. If they
                // cover everything, the sale goes straight to the connection check.
                if (sumaAdaugata < totalIncasare) {
                    showDialogIncasareMultipla(ctiArr, diferenta, tipIncasare)
                } else {
                    verificareConexiune()
                }
            } else {
                addTipIncasare(metodeIncasare, tipIncasare!!.tipIncasareId, incasare!!.calculeazaTotal(), db)
                tipIncasare!!.metodeIncasare = metodeIncasare
                verificareConexiune()
            }
        }
    }

    private fun showDialogIncasarePartiala() {
        // Each position starts with its full quantity selected. Only positions the user changed
        // count as partial, and if none changed, the whole receipt is paid normally.
        for (incasarePos in incasare!!.pozitii) {
            incasarePos.setCantitateSelectata(incasarePos.cantitate)
        }
        val dialog = DialogIncasarePartiala { incasarePozitiiPartiale ->
            incaseaza!!.isEnabled = false
            this.seIncaseaza = false
            val nrPozitiiSelectate =
                incasare!!.pozitii.count { pos -> pos.getCantitateSelectata() != pos.cantitate }
            if (nrPozitiiSelectate != 0) {
                // The part being paid becomes a pending receipt. The remaining sale gets its total
                // recalculated and saved before the pending receipt is processed.
                val idBonInAsteptare = controller.incaseazaPartial(incasarePozitiiPartiale)
                incasare!!.total = incasare!!.calculeazaTotal()
                db.updateIncasare(incasare!!)
                processBonInAsteptare(BonInAsteptare(idBonInAsteptare, 0.0, "")) {
                    resetList()
                    showGridOptiuni(null)
                    db.updateBonStareByFisClose(1)
                    // Once the pending receipt is handled, the screen goes back to an empty,
                    // editable sale.
                    readonly = false
                    incasare = null
                    editable = true
                    verificareConexiune()
                }
            } else {
                verificareBonfiscal(true)
            }
        }
        val bundle = Bundle()
        bundle.putParcelableArrayList("pozitii", incasare!!.pozitii)
        showDialog(dialog, "incasare_partiala", bundle)
    }

    private fun removeTipIncasare(ctiArr: ArrayList<TipIncasare>, id: Int): Boolean {
        // An id of zero or less means that payment type is not in use, so nothing is removed and
        // the payment continues. Only the first match is removed.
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

    fun resetList() {
        listaPret!!.setSelection(0)
        incasare = null
        readonly = false
        list!!.adapter = ListViewAdapter(this, R.layout.row_list_pos, ArrayList<IncasarePos>())
        repaintTotal()
        findViewById<View>(R.id.cod_user).visibility = View.GONE
        chkAll!!.setChecked(false)
        showGridOptiuni(null)
        // A result of -1 means there is no default payment type, so the spinner keeps its current
        // selection.
        val defaultTipIncasare = TipIncasare.getDefault(lstTipIncasare)
        if (defaultTipIncasare > -1) {
            val spinnerTipIncasare = findViewById<View>(R.id.spinnerTipIncasare) as Spinner
            spinnerTipIncasare.setSelection(defaultTipIncasare)
        }
        search!!.requestFocus()
    }

    private fun salveazaIncasare() {
        // The timestamp is stored as text, for example "2024-01-31 14:05:09".
        incasare!!.dataora = DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss")
        // If a step fails, the steps before it stay applied and only a toast reports the error.
        try {
            incasare!!.pdaId = pda.getPdaId()!!
            incasare!!.setLastModifiedNow(db)
            incasare!!.stare = 1
            Incasare.update(db, incasare)
            Incasare.updateStare(db, incasare!!.incasareId, incasare!!.stare)
            incasare!!.insertTipuriDeIncasare(db)
            serieNumar!!.updateNr(db)
            Log.AddLog(
                60,
                pda.getPdaId()!!,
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

    private fun tiparesteDocument() {
        // Only editable sales are printed, and printing errors do not interrupt the flow.
        if (!editable) {
            return
        }
        try {
            prepareDocumentsForPrinting(incasare)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
