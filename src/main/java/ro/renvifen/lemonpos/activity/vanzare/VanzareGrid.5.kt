package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.util.HashMap
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogBonurInAsteptare
import ro.renvifen.lemonpos.dialog.DialogDenumireBon
import ro.renvifen.lemonpos.dialog.DialogDetaliiLivrare
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.fidelizare.TipPunct
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {

    var incasare: Incasare? = null

    lateinit var db: Database

    var masaId: Int = 0

    var appUserId: Int = -1

    private var list: ListView? = null

    private var editable: Boolean = false

    private var dialogBonurInAsteptare: DialogBonurInAsteptare? = null

    internal suspend fun setFidelizareAppUserId(
        uid: String?,
        consumePuncte: Boolean,
        redeemId: String?,
        puncte: HashMap<Int?, Int?>?,
        codqr: String?
    ) {
        // Both the user code and the llDePlata views are visible only while a user id is set.
        findViewById<View>(R.id.cod_user).visibility =
            if (uid == null) View.GONE else View.VISIBLE
        findViewById<View>(R.id.llDePlata).visibility =
            if (uid == null) View.GONE else View.VISIBLE
        // This suspend call finishes on the main thread with the new receipt set, so the loyalty
        // fields below are always written to a live object.
        if (this.incasare == null) incasareNoua()

        incasare!!.codQrFidelizare = codqr
        // A null points map is stored as an empty map. The message below still tells null apart
        // from empty.
        incasare!!.puncteUtilizator = puncte ?: HashMap()
        MyApplication.logger.writeActivityLog(
            appUserId,
            Gson().toJson(incasare!!.puncteUtilizator) + " - " + codqr,
            "SCAN_QR",
            incasare!!.guid
        )

        val mesaj = if (puncte != null) {
            Log.d("fid", puncte.size.toString() + "")
            if (puncte.size == 0)
                "Codul Scanat nu contine date despre puncte"
            else {
                val tipuriPuncte = TipPunct.getAll(db)
                val sb = StringBuilder()
                // Point types not returned by TipPunct.getAll are skipped. If none match, the
                // generic "Cod User Scanat" text is shown.
                for (tipId: Int? in puncte.keys) {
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
        // A plain scan gets a fresh random transaction id. A points redemption reuses the caller's
        // redeemId, which may be null.
        incasare!!.tranzactieFidelizare = (if (!consumePuncte) UUID.randomUUID()
            .toString() else redeemId)
        incasare!!.locatieFidelizare = (pda.denumire)
        // The receipt is persisted before the total is redrawn, so the saved loyalty data matches
        // what is displayed.
        Incasare.update(db, incasare)
        repaintTotal()
    }

    private fun adaugaBonInAsteptare() {
        // A receipt with no lines cannot be put on hold.
        if (incasare == null || incasare!!.pozitii == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(
                this, "Bonul trebuie sa aiba cel putin o pozitie",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // DELIVERY takes precedence over FARA_REDENUMIRE. With FARA_REDENUMIRE, a new receipt
        // replaces the current one and no name is asked for.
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

    internal suspend fun incasareNoua() {
        withContext(Dispatchers.IO) {
            // Runs on IO because the insert may hit the database or the network. The new receipt
            // inherits the screen's table id.
            incasare = Incasare(pda, db, user).apply { this.masaId = this@VanzareGrid.masaId }
            // The receipt id comes from the local database or from the local communication server
            if (!LocalComClientLooper.enabled)
                incasare!!.incasareId = db.incasareInsert(incasare!!).toInt()
            else {
                val acceptedReponse =
                    LocalComClientLooper.getInstance()!!
                        .insertIncasare(incasare!!, this@VanzareGrid)
                // A failed reply, or one with no result, leaves the id at -1 but keeps the
                // receipt.
                incasare!!.incasareId =
                    (if (acceptedReponse.success && acceptedReponse.result != null) (acceptedReponse.result as AcceptedReponse).id else -1)
            }
        }
        // The views may only be touched on the main thread, after the id is known.
        withContext(Dispatchers.Main) {
            initPozitiView()
            repaintTotal()
        }
    }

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
        // Width is the shorter screen side and height the longer, whatever the orientation. For
        // example, 1920x1080 in landscape gives width 1080 and height 1920.
        val width = min(metrics.widthPixels, metrics.heightPixels)
        val height = max(metrics.widthPixels, metrics.heightPixels)
        val args = Bundle()
        args.putInt("width", width)
        args.putInt("height", height)
        args.putParcelable("detaliiLivrare", incasare?.detaliiLivrare)
        dialogDetaliiLivrare.arguments = args

        dialogDetaliiLivrare.show(ft, "dialog_delivery")
    }

    private fun showDialogBonuriInAsteptare() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // An existing dialog with the same tag is removed first, so two copies are never stacked.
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

    internal fun showDialogDenumireBon(clear: Boolean) {
        // Does nothing unless the screen is editable.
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
        // Needs a current receipt, because the identifier is looked up by its id.
        args.putString("indicator", db.getIdentificatorBon(incasare!!.incasareId))
        args.putBoolean("clear", clear)
        dialogDenumireBon.arguments = args

        dialogDenumireBon.show(ft, "dialog_denumire_bon")
    }

    companion object
}
