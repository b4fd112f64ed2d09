package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogCui
import ro.renvifen.lemonpos.dialog.DialogDiscount
import ro.renvifen.lemonpos.dialog.DialogIncasareMultipla
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger
import kotlin.math.max
import kotlin.math.min

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {
    lateinit var controller: VanzareController
    lateinit var db: Database
    private var incasare: Incasare? = null
    private var dialog: DialogIncasareMultipla? = null
    private var incaseaza: Button? = null
    private var list: ListView? = null
    private var masaId = 0
    var appUserId = -1
    private var editable = false

    companion object

    private fun showDialogIncasareMultipla(crtArr: ArrayList<TipIncasare?>, total: Double, current: TipIncasare?) {
        if (!editable) return
        val arg = Bundle()
        dialog = DialogIncasareMultipla()
        arg.putParcelableArray("ctiArr", crtArr.toTypedArray<TipIncasare?>())
        arg.putParcelable("current", current)
        arg.putString("total", Const.df2.format(total))

        // Merges the chosen amounts into current's methods, overwriting keys that already exist,
        // then continues with the connection check.
        dialog!!.setCallback { _, selected ->
            for (key in selected!!.keys) {
                current!!.metodeIncasare.put(key, selected[key])
            }
            verificareConexiune()
        }


        // Cancel is the only exit, so the pay button is re-enabled and the in-progress flag
        // cleared here to allow another attempt.
        dialog!!.setCancelCallBack {
            dialog!!.dismiss()
            incaseaza!!.isEnabled = true
            isSeIncaseaza = false
        }
        dialog!!.setCancelable(false)
        showDialog(dialog!!, "dialog_incasare_multipla", arg)
    }


    private fun dissmissDialogIncasareMultipla() {
        if (dialog != null) dialog!!.dismiss()
    }

    private fun showDialogDiscount() {
        if (!editable) return
        // A discount needs at least one position on the receipt.
        if (incasare == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }
        // Only selected positions are sent and the list may be empty. The total covers the whole
        // receipt.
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

    private fun showRoClient(v: View) {
        // The fiscal code dialog needs an existing receipt.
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
     * Any fragment already shown under the same tag is removed, so a tag has at most one dialog.
     */
    fun showDialog(dialog: DialogFragment, tag: String?, bundle: Bundle) {
        val ft = supportFragmentManager.beginTransaction()
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) ft.remove(fragment)
        ft.addToBackStack(null)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)

        // Width gets the shorter side and height the longer, so the values don't depend on
        // rotation: 1920x1080 or 1080x1920 both give width 1080, height 1920.
        val screenWidth = min(dm.widthPixels, dm.heightPixels)
        val screenHeight = max(dm.widthPixels, dm.heightPixels)

        // Written into the caller's bundle and overwrite any width or height keys already there.
        bundle.putInt("width", screenWidth)
        bundle.putInt("height", screenHeight)
        dialog.arguments = bundle
        dialog.show(ft, tag)
    }


    override fun onDialogResponse(dialogId: Int, bundle: Bundle, response: Int) {
        // Only response 0 is acted on; any other response is ignored.
        if (response != 0) return
        // Unlisted dialog ids fall through and are ignored.
        when (dialogId) {
            26121408 -> processDialogCantitate(bundle)
            101 -> processDialogCantar(bundle)
            2612 -> processDialogDiscount(bundle)
            10014626 -> processDialogPret(bundle)
            3 -> {
                // The fiscal code is saved to the database before the change is logged.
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

    private fun processDialogCantar(bundle: Bundle) {
        val cantitate = bundle.getDouble("cantitate")
        val pret = bundle.getDouble("pret")
        val tara = bundle.getDouble("tara")
        val numarLadi = bundle.getDouble("numarlazi")
        // cantitatea neta: cantitatea bruta minus tara tuturor lazilor
        val cant = cantitate - numarLadi * tara
        val produs = bundle.getParcelable<Produs>("PRODUS")
        var pos = bundle.getParcelable<IncasarePos>("POS")    //click pe un produs existent in grid
        // A product in the bundle means a new position, and any POS is replaced. Without a
        // product, POS edits an existing position. With neither, nothing happens.
        if (produs != null) {
            val gp = GrupaProdus.get(db, produs.grupaId)
            val grupa: GrupaProdus? = if (!gp.isEmpty()) gp[0] else null

            pos = IncasarePos(cant, produs, grupa, null)
            pos.pret = pret
            pos.setCantitateBruta(cantitate)
            pos.setTaraLada(tara)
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

            // Runs on Main after this method returns, so the log entry above is written before the
            // position is added.
            lifecycleScope.launch(Dispatchers.Main) {
                adaugaPozitie(produs, pos)
            }
        } else if (pos != null) {
            pos.setCantitateBruta(cantitate)
            pos.cantitate = cant
            pos.setTaraLada(tara)
            pos.pret = pret
            pos.numarLazi = numarLadi.toInt()
            // Persisted before the in-memory list and total are refreshed.
            IncasarePos.update(db, pos)
            // pos must already be in pozitii. indexOf finds its slot by equality and swaps in the
            // edited object.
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
}
