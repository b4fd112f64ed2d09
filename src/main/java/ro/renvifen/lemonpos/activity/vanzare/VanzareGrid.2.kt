package ro.renvifen.lemonpos.activity.vanzare

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.GetComandaCommandResponse
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare?>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected,
    OnDeliveryDetailsChanged, PaymentTerminalLogger {
    lateinit var controller: VanzareController
    private var denumireBon: TextView? = null
    var incasare: Incasare? = null
    @JvmField
    var incaseaza: Button? = null
    private var list: ListView? = null
    private var listaPret: Spinner? = null
    private var listePret: List<ListaPret>? = null
    var lstTipIncasare: ArrayList<TipIncasare>? = null
    var mTipincasare: Spinner? = null
    var masaId = 0
    private var readonly = false
    @JvmField
    var tipIncasare: TipIncasare? = null

    private var timer: Timer? = Timer()
    private var listaPretSelectata = -1

    private var editable = false

    companion object

    private fun processBonInAsteptare(
        bon: BonInAsteptare,
        callback: () -> Unit
    ) {
        // Runs on the main thread because every step below touches views; getIncasare moves the
        // network work to IO itself.
        lifecycleScope.launch(Dispatchers.Main) callback@{
            postponeLogoutTimer()
            // Hide the timer first so a timer left from a previously shown bon does not stay
            // visible; it is shown again only for a party order.
            findViewById<LinearLayout>(R.id.wrapper_timer).setVisibility(
                View.GONE
            )
            incasare = getIncasare(bon.incasareid)
            val currentIncasare = incasare
            // With no order, clear the list but still refresh the button and invoke the callback,
            // so the caller is always notified.
            if (currentIncasare == null) {
                resetList()
                updateBonuriInAsteptareButton()
                callback.invoke()
                return@callback
            }
            // Any order whose stare is 2 is shown locked; every other state unlocks the screen.
            if (incasare!!.stare == 2) lockUi() else unlockUi()
            val tipIncasareList =
                TipIncasare.get(incasare!!.tipIncasareId,
                    db
                )
            // The payment type is selected only when exactly one type matches; otherwise the
            // spinner keeps its current selection.
            if (tipIncasareList.size == 1) {
                tipIncasare = tipIncasareList[0]
                mTipincasare!!.setSelection(lstTipIncasare!!.indexOf(tipIncasare))
            }

            listaPretSelectata = incasare!!.listaPretId
            denumireBon!!.setText(bon.indentificator)

            // Builds a probe ListaPret with the selected id, so the position depends on how
            // ListaPret equality is defined; indexOf gives -1 when there is no match.
            val listaPretPos = listePret!!.indexOf(ListaPret(listaPretSelectata, "selectata"))
            listaPret!!.setSelection(listaPretPos)

            setFidelizareAppUserId(
                incasare!!.userFidelizare,
                incasare!!.consumPuncte,
                incasare!!.tranzactieFidelizare, incasare!!.puncteUtilizator,
                incasare!!.codQrFidelizare ?: ""
            )
      if(Config.getSettingsBoolean("ACCES_BRATARI")) {
          if (incasare!!.party) {
              findViewById<LinearLayout>(R.id.wrapper_timer)
                  .setVisibility(View.VISIBLE)
              val timp_scurs = findViewById<TextView>(R.id.timer)
              timp_scurs.setText("Timp de incasat: " +  controller.getTimpScursIncasare(incasare!!))
          }
            // Bracelet positions are appended whenever the setting is on, even when the order is
            // not a party.
            incasare!!.pozitii.addAll(controller.getPozitiiBratara(incasare!!))
          }
            initPozitiView()
            repaintTotal()

            updateBonuriInAsteptareButton()
            callback.invoke()
        }
    }

    /**
     * Any exception yields null, which makes the caller reset the list.
     */
    private suspend fun getIncasare(incasareid: Int): Incasare? {
        if (!LocalComClientLooper.enabled) {
            return Incasare.get(db, incasareid)
        }
        // the order of this table is requested through the local communication client
        try {
            withContext(Dispatchers.IO) {
                val task = LocalComClientLooper.instance!!.getComanda(
                    masaId,
                    this@VanzareGrid
                )
                // The field is replaced only when the response holds an id above 0; otherwise the
                // value already in the field is returned.
                if (task.success && task.result != null) {
                    if ((task.result as GetComandaCommandResponse).incasare.incasareId > 0) incasare =
                        (task.result as GetComandaCommandResponse).incasare
                } else withContext(Dispatchers.Main) {
                    incasareFallback()
                }
            }
            return incasare
        } catch ( e: Exception) {
            return null
        }
    }


    /**
     * Hides the editing panels but leaves incaseaza enabled; unlockUi enables it explicitly.
     */
    fun lockUi() {
        readonly = true
        findViewById<View>(R.id.llOperation).setVisibility(View.GONE)
        findViewById<View>(R.id.llRight).setVisibility(View.GONE)
        findViewById<View>(R.id.comenziBon).setVisibility(View.GONE)
        findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.GONE)
        findViewById<View>(R.id.spinnerTipIncasare).setVisibility(View.GONE)
    }

    private fun unlockUi() {
        readonly = false
        incaseaza!!.setEnabled(true)
        findViewById<View>(R.id.llOperation).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llRight).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.comenziBon).setVisibility(View.VISIBLE)
        // The add-pending-bon button shows only if at least one of these three settings is on.
        if (Config.getSettingsBoolean("BONURI_IN_ASTEPTARE")
            || Config.getSettingsBoolean("INTEGRARE_COMENZI")
            || Config.getSettingsBoolean("DELIVERY")
        ) findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.spinnerTipIncasare).setVisibility(View.VISIBLE)
    }

    private fun allowEdits() {
        readonly = false
        findViewById<View>(R.id.llOperation).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llRight).setVisibility(View.VISIBLE)
        if (Config.getSettingsBoolean("BONURI_IN_ASTEPTARE")
            || Config.getSettingsBoolean("INTEGRARE_COMENZI")
            || Config.getSettingsBoolean("DELIVERY")
        ) findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.VISIBLE)
    }

    /**
     * Hides a different set of views than lockUi, including the delete icon and the select-all
     * checkbox.
     */
    private fun makeReadonly() {
        readonly = true
        findViewById<View>(R.id.imageDelete).setVisibility(View.GONE)
        findViewById<View>(R.id.chkAll).setVisibility(View.GONE)
        findViewById<View>(R.id.llRight).setVisibility(View.GONE)
        findViewById<View>(R.id.adaugareBonInAsteptare).setVisibility(View.GONE)
    }

    /**
     * Only the editable flag changes here; readonly is left as it is.
     */
    private fun disableEdits() {
        findViewById<View>(R.id.imageDelete).setVisibility(View.GONE)
        findViewById<View>(R.id.chkAll).setVisibility(View.GONE)
        findViewById<View>(R.id.llExtra).setVisibility(View.GONE)
        mTipincasare!!.setVisibility(View.GONE)
        listaPret!!.setVisibility(View.GONE)
        editable = false
    }

    private fun enableEdits() {
        findViewById<View>(R.id.imageDelete).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.chkAll).setVisibility(View.VISIBLE)
        findViewById<View>(R.id.llExtra).setVisibility(View.VISIBLE)
        mTipincasare!!.setVisibility(View.VISIBLE)
        listaPret!!.setVisibility(View.VISIBLE)
        editable = true
    }

}
