package ro.renvifen.lemonpos.activity.vanzare

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import java.util.Calendar
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DateUtils
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Licenta
import ro.renvifen.lemonpos.model.Promo
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.fidelizare.FidelizareQrCodePayload
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener,
        OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {
    lateinit var db: Database

    internal var appUserId = -1

    private var chkAll: CheckBox? = null

    internal var tipIncasare: TipIncasare? = null

    private var masaId: Int = 0

    var incasare: Incasare? = null

    internal lateinit var controller: VanzareController

    private var list: ListView? = null

    internal var incaseaza: Button? = null

    private var logoutTimer: Timer? = null

    /**
     * Cancelling the logout timer first stops an automatic logout from firing while a payment is
     * being printed.
     */
    private fun incaseaza(v: View) {
        if (!Licenta.getLicenta(db, DateUtils.CalendarToString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"))) {
            Toast.makeText(this, "Licenta expriata!", Toast.LENGTH_LONG).show()
        }
        logoutTimer?.cancel()
        logoutTimer = null
        // The button is disabled and seIncaseaza set before any check, so a second tap cannot
        // start another payment while this one runs.
        incaseaza!!.isEnabled = false
        seIncaseaza = true
        if (incasare != null && tipIncasare != null) {
            if (Config.getSettingsBoolean("ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS")) {
                // With this setting on, the receipt must cover the whole advance; for example, a
                // subtotal of 40 against an advance of 50 is rejected.
                if (incasare!!.subtotal() < incasare!!.avans) {
                    Toast.makeText(this, "Valoare incasarii trebuie sa fie mai mare sau egala cu avansul", Toast.LENGTH_LONG).show()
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

    private fun deleteSelected(v: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            postponeLogoutTimer()
            if (incasare == null)  return@launch
            var changed = false
            var id = 0
            // The ids are collected before anything is deleted because the selected rows are gone
            // by the time the remote request below is sent.
            incasare!!.pozitii.filter { it.selected }.map { it.incasarePosId }.toTypedArray().let { selectedPozitii ->
                withContext(Dispatchers.IO) {
                    var toDelete: IncasarePos? = null
                    for (x in incasare!!.pozitii) {
                        if (x.selected) {
                            toDelete = x
                            break
                        }
                    }
                    // After each deletion the list is scanned again from the start for the next
                    // selected row. The loop only ends if deletePozitie removes the row or clears
                    // its selected flag.
                    while (toDelete != null) {
                        // The last argument is true only for the first row deleted in this call,
                        // while id is still 0.
                        incasare!!.deletePozitie(db, toDelete, id == 0)
                        changed = true

                        MyApplication.logger.writeActivityLog(user.userId,
                                toDelete.denumireProdus + "  " + (controller.masa?.denumire ?: ""),
                                "STERGERE PRODUS", incasare?.guid,
                                toDelete.produsId,
                                toDelete.pret,
                                toDelete.cantitate,
                                toDelete.discount_valoric,
                                toDelete.discount_procentual,
                                if (incasare == null) -1 else incasare!!.masaId,
                                toDelete.comandat,
                                toDelete.notaPlata)

                        // Recording the deleted id makes every later deletePozitie call in this
                        // loop receive false.
                        id = toDelete.incasarePosId

                        toDelete = null
                        for (x in incasare!!.pozitii) {
                            if (x.selected) {
                                toDelete = x
                                break
                            }
                        }
                    }
                }
                // An empty receipt that was never started is removed altogether
                if (incasare!!.pozitii.size == 0 && incasare!!.dataOraStart == null) {
                    deleteIncasare()
                    resetList()
                    updateBonuriInAsteptareButton()
                } else if (changed) {
                    if (LocalComClientLooper.enabled) {
                        withContext(Dispatchers.IO) {
                            val response = LocalComClientLooper.instance!!.deleteIncasarePositii(selectedPozitii, this@VanzareGrid)
                            // A failed or empty reply from the local server hands the same ids to
                            // the fallback, which runs on the main thread.
                            if (!response.success || response.result == null)   {
                                withContext(Dispatchers.Main) {
                                    deleteIncasarePositiiFallback(selectedPozitii, this@VanzareGrid)
                                }
                            }
                        }
                    }

                    // The modification time and the total are only updated when at least one row
                    // was actually deleted.
                    incasare!!.setLastModifiedNow(db)
                    incasare!!.total = incasare!!.calculeazaTotal()
                }
            }

            repaintTotal()
            chkAll!!.isChecked = false
        }
    }

    internal suspend fun deleteIncasare() {
        withContext(Dispatchers.IO) {
            if (!LocalComClientLooper.enabled) {
                db.deleteIncasare(incasare!!.incasareId)
                incasare!!.incasareId = 0
            } else {
                val response = LocalComClientLooper.instance!!.deleteIncasare(incasare!!.incasareId, this@VanzareGrid)
                if (!response.success || response.result == null) {
                    withContext(Dispatchers.Main) {
                        deleteIncasareFallback(this@VanzareGrid)
                    }
                }
                // The id is reset to 0 in both branches, even when the remote delete failed and
                // the fallback ran.
                incasare!!.incasareId = 0
            }
        }
    }

    internal fun deletePozitieAt(index: Int) {
        // An index outside 0 until pozitii.size throws before anything is written to the database
        // or the log.
        val pos = incasare!!.pozitii.removeAt(index)

        // The row is always removed from the in-memory list, but from the local database only when
        // local communication is off.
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

    private fun checkAll(buttonView: CompoundButton?, isChecked: Boolean) {
        postponeLogoutTimer()
        // A missing adapter makes this a no-op. Each row is updated with false as the last
        // argument, and one notifyDataSetChanged at the end refreshes the whole list.
        with(list!!.adapter as ListViewAdapter?) {
            if (this != null) {
                for (i in 0 until this.count) {
                    this.clickBool(isChecked, i, false)
                }
                this.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both terminal callbacks write to the same COMS channel at the DeviceCommunication level.
     */
    override fun io(message: String) {
        MyApplication.logger.write("COMS", message, Logger.Levels.DeviceCommunication)
    }

    override fun trace(message: String) {
        MyApplication.logger.write("COMS", message, Logger.Levels.DeviceCommunication)
    }

    private fun onClickRetur(v: View) {}

    private fun showDialogSelectareProdusPromo(promo: Promo, payload: FidelizareQrCodePayload?) {}

    companion object
}
