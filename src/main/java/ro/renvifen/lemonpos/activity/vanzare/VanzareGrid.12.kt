package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Log
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected,
    OnDeliveryDetailsChanged,
    PaymentTerminalLogger
{
    companion object

    lateinit var db: Database
    private var chkAll: CheckBox? = null

    private var incasare: Incasare? = null
    internal var appUserId = -1

    // Saves people count, party flag and contact, then reprocesses the held receipt with a no-op
    // callback.
    internal fun updateDateContact(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        incasare!!.numarPersoane = nrPersoane
        incasare!!.isParty = party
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

    internal fun adaugaDateContact(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        // Checked before the assignment below, which makes dateContact non-null and would always
        // route to update.
        val toCrate = incasare!!.dateContact == null
        incasare!!.dateContact = date
        if (toCrate) {
            db.insertDateContact(incasare!!.incasareId, date)
        }
        else {
            db.updateDateContact(incasare!!.incasareId, date)
        }
    }

    private fun askBuyWithPromo(produs: Produs, pos: IncasarePos, promoPos: IncasarePos) {
        val dlg = DialogConfirmare()
        dlg.onNegativeAnswer = View.OnClickListener { v ->
            dlg.dismiss()
            lifecycleScope.launch(Dispatchers.Main) {
                askBuyWithPromoNegative(produs, pos)
            }
        }
        dlg.onPositiveAnswer = View.OnClickListener { v ->
            dlg.dismiss()
            lifecycleScope.launch(Dispatchers.Main) {
                askBuyWithPromoPositive(produs, promoPos)
            }
        }
        val b = Bundle()
        b.putString("MESAJ", "Utilizatorul poate achizitiona folosind puncte. Doreste sa achite cu puncte?")
        b.putBoolean("ONLY_POSITIVE", false)
        showDialog(dlg, "dialog_confirmare", b)
    }

    // Points available are the user's balance of this point type plus the points of that type
    // already on the receipt.
    private fun getPosFromPoints(pos: IncasarePos): IncasarePos {
        return db.getPromotie(
            pos.produsId,
            incasare!!.puncteUtilizator[pos.tipPuncte]!! + incasare!!.totalPuncte(pos.tipPuncte)
        )
    }

    private suspend fun insereazaPozitie(pos: IncasarePos, produsCuOptiuni: Boolean, produsGarantie: Int): Int {
        pos.incasarePosId =
            if (!LocalComClientLooper.enabled)
                db.incasarePosInsert(pos).toInt()
            else {
                withContext(Dispatchers.IO) {
                    insereazaPozitieServer(pos, this@VanzareGrid)
                }
            }

        // The guarantee is added only after the parent line has an id, then the parent is saved
        // again to store the guarantee link (-1 when there is none).
        pos.incasarePosGarantie = adaugaGarantie(pos, produsGarantie)
        if (LocalComClientLooper.enabled) {
            withContext(Dispatchers.IO) {
                updateIncasarePosServer(pos, this@VanzareGrid)
            }
        }
        else{
            db.updateIncasarePos(pos)
        }

        // An id of -1 means the server insert failed; the line is then never added to the local
        // list or total.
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
        // Only the local save is conditional; the log below runs in both modes.
        if (!LocalComClientLooper.enabled)
            Incasare.update(db, incasare)

            //***********************LOGURI*************************
            Log.AddLog(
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

    private suspend fun adaugaGarantie(pos: IncasarePos, produsGarantie: Int): Int {

        // No guarantee product configured, so no guarantee line is created.
        if (produsGarantie <= 0)
            return -1

        val garantie = Produs.getProdus(db, produsGarantie)
        // The guarantee copies its quantity from the parent line, and its price and quantity are
        // not edited separately.
        garantie.pretEditabil = false
        garantie.cantaribil = false

        return adaugaProdus(garantie, pos.cantitate, pos)
    }

    private suspend fun cumuleazaPozitii(newPos: IncasarePos, produsCuOptiuni: Boolean): Int {

        // Returns 0 when no existing line can absorb the new one; otherwise the merged line's id.
        val pos = incasare!!.pozitii.firstOrNull { isCumulabil(newPos, produsCuOptiuni, it) } ?: return 0

        pos.cantitate += newPos.cantitate

        //***********************LOGURI*************************
        Log.AddLog(
            40,
            pda.pdaId!!,
            appUserId,
            pos.produsId,
            pos.cantitate,
            pos.pret,
            pos.denumireProdus
        )

        // A guarantee line always mirrors its parent's quantity, so it is set to the new total and
        // saved locally.
        if (pos.incasarePosGarantie > 0) {
            val garantie = incasare!!.pozitii.firstOrNull { it.incasarePosId == pos.incasarePosGarantie }
            garantie!!.cantitate = pos.cantitate
            db.updateIncasarePos(garantie)
        }

        withContext(Dispatchers.IO) {
            cumuleazaPozitiiServer(pos, this@VanzareGrid)
        }

        incasare!!.total = incasare!!.calculeazaTotal()
        if (!LocalComClientLooper.enabled)
            Incasare.update(db, incasare)

        return pos.incasarePosId
    }

    //produsele de garantie sau cu optiuni nu se cumuleaza
    private fun isCumulabil(newPos: IncasarePos, produsCuOptiuni: Boolean, oldPos: IncasarePos): Boolean {
        // Besides guarantee and option lines, lines with notes, promo quantity, discounts, a
        // duration or already ordered are never merged.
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
}
