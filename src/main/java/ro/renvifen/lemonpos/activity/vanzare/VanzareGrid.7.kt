package ro.renvifen.lemonpos.activity.vanzare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.CustomSpinnerAdapter
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogParola
import ro.renvifen.lemonpos.dialog.DialogPromotii
import ro.renvifen.lemonpos.dialog.DialogRaporteCasa
import ro.renvifen.lemonpos.dialog.DialogSetari
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DiscountIncasare
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.ListaPret
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment,
    View.OnClickListener, OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener,
    OnRetiparireBonListener, OnPromotieSelected,
    OnDeliveryDetailsChanged, PaymentTerminalLogger {

    lateinit var db: Database
    internal lateinit var controller: VanzareController

    var incasare: Incasare? = null
    private var gridProduse: RecyclerView? = null
    private var search: EditText? = null
    internal var incaseaza: Button? = null
    private var promotii: ImageButton? = null
    var mTipincasare: Spinner? = null
    private var list: ListView? = null
    private var listaPret: Spinner? = null
    private var listePret: List<ListaPret>? = null
    private var timer: Timer = Timer()
    private var text_search: String = ""
    internal var tipIncasare: TipIncasare? = null
    private var listaPretSelectata: Int = -1
    private var editable: Boolean = false

    private fun loadListePret(adapter: CustomSpinnerAdapter) {
        // The price list spinner is shown only when there is more than one list; otherwise it is
        // hidden and listaPretSelectata stays -1.
        if (listePret!!.size > 1) {
            listaPret!!.setAdapter(adapter)
            listaPret!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The selected list id is kept even with no open receipt, so it can apply to a
                    // later one.
                    listaPretSelectata = listePret!![position].id
                    if (incasare == null) {
                        return
                    }
                    // A receipt whose stare is 1000 keeps its prices; none of its positions are
                    // repriced or saved.
                    if (incasare!!.stare == 1000) {
                        return
                    }
                    for (ip in incasare!!.pozitii) {
                        val p = Produs.getProdus(db, ip.produsId)
                        // The price typed on an editable-price position is copied onto the product
                        // first, so the lookup for the new list starts from that price rather than
                        // the stored one.
                        if (p.pretEditabil) {
                            p.pret = ip.pret
                        }
                        val infoPret = db.getPretProdus(p, listaPretSelectata)
                        ip.pret = infoPret.pret
                        ip.procentTva = infoPret.tva.procent
                        ip.cotaTva = infoPret.tva.cota
                        ip.departament = infoPret.tva.departament
                        // Positions under a promotion keep their own discounts; only the others
                        // take the list's discounts.
                        if (ip.promoId <= 0) {
                            ip.discount_valoric = infoPret.discountValoric
                            ip.discount_procentual = infoPret.discountProcentual
                        }
                        IncasarePos.update(db, ip)
                    }
                    db.updateListaPret(incasare!!.incasareId, listaPretSelectata)
                    repaintTotal()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        } else {
            findViewById<View>(R.id.lista_pret).visibility = View.GONE
        }
    }

    private fun setTipIncasareListener() {
        mTipincasare!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long,
            ) {
                setTipIncasare(mTipincasare!!.getItemAtPosition(position) as TipIncasare)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {
            }
        }
    }

    private fun setTipIncasare(tipIncasare: TipIncasare) {
        // The payment type is kept even with no open receipt, and is copied onto the receipt when
        // there is one.
        this.tipIncasare = tipIncasare
        if (incasare != null) {
            incasare!!.setTipIncasareId(tipIncasare.tipIncasareId)
            incasare!!.setTipIncasare(tipIncasare.denumire)
        }

        setDiscountTipIncasare()
    }

    private fun initGridView() {
        val grupeProduse = controller.getGrupeProduse()
        // With a single product group, its products are shown directly, with the "back" entry with
        // id -1 at the top.
        if (grupeProduse.size == 1) {
            val produse = Produs.get(db, grupeProduse[0].grupaId)
            produse.add(0, Produs(-1, "back"))
            gridProduse!!.adapter = ProduseGridAdapter(
                ArrayList(produse),
                mSettingsGP,
                this as Context,
                this,
            )
        } else {
            gridProduse!!.adapter = ProduseGridAdapter(ArrayList(grupeProduse), mSettingsGP, this as Context, this)
        }
    }

    private fun initSettings() {
        mSettingsGP = SettingsGridProduse(this as Context)
        mSettingsGP!!.onSettingsChangedListner = {
            settingsChanged()
        }
        mSettingsGP!!.load()

        // A generic scanner, but not a Mirivo one, forces cauta to 1.
        if (Config.getSettingsBoolean("SCANNER") && !Config.getSettingsBoolean("SCANNER_MIRIVO")) {
            mSettingsGP!!.cauta = 1
        }
    }

    private fun showDialogPromotii() {
        if (!editable || incasare == null) {
            return
        }
        val d = DialogPromotii()
        d.setListener(this)
        val array = ArrayList<Int>()
        // Product ids of the selected positions are passed on; if the same product is selected
        // twice, its id appears twice.
        for (ip in incasare!!.selected) {
            array.add(ip.produsId)
        }
        val bundle = Bundle()
        bundle.putIntegerArrayList("produseSelectate", array)
        showDialog(d, "dialog_promotii", bundle)
    }

    private fun showDialogRapoarteCasa() {
        if (Config.getSettingsBoolean("COD_RAPOARTE_ENABLED")) {
            val dialogParola = DialogParola()
            dialogParola.onCheckPassword = { parola: String ->
                if (parola == Config.getSettingsString("COD_RAPOARTE")) {
                    dialogParola.dismiss()
                    val d = DialogRaporteCasa()
                    val bundle = Bundle()
                    showDialog(d, "dialog_rapoarte_casa", bundle)
                } else {
                    Toast.makeText(getApplicationContext(), "Parola invalida", Toast.LENGTH_LONG).show()
                }
            }
            showDialog(dialogParola, "dialog_parola", Bundle())
        } else {
            val d = DialogRaporteCasa()
            val bundle = Bundle()
            showDialog(d, "dialog_rapoarte_casa", bundle)
        }
    }

    private fun showDialogSetari() {
        val ft = getSupportFragmentManager().beginTransaction()
        // Any open settings dialog is removed first, so only one is shown.
        val prev = getSupportFragmentManager().findFragmentByTag("dialog_setari")
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        val d = DialogSetari()
        val metrics = DisplayMetrics()
        getWindowManager().defaultDisplay.getMetrics(metrics)
        // Width gets the shorter side and height the longer, whatever the orientation, e.g.
        // 1920×1080 gives width 1080 and height 1920.
        val minWidth = min(metrics.widthPixels, metrics.heightPixels)
        val maxWidth = max(metrics.widthPixels, metrics.heightPixels)

        val b = Bundle()
        b.putInt("width", minWidth)
        b.putInt("height", maxWidth)
        d.setArguments(b)
        d.show(ft, "dialog_setari")
    }

    override fun onKeyUp(
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    fun search(txt: String) {
        Log.e("LOCK_SC", "INCERC SA SCANEZ:")
        // Searching is ignored while a payment is in progress.
        if (seIncaseaza) {
            return
        }
        text_search = txt
        // A newline marks scanner input, which goes through the debounced barcode path instead of
        // the text search.
        if (Config.getSettingsBoolean("SCANNER") && txt.contains("\n")) {
            searchByBarcode(txt)
        } else {
            // Fewer than three characters leave the grid as it is.
            if (text_search.length > 2) {
                val produse =
                    Produs.search(db, text_search)
                produse.add(0, Produs(-1, "back"))
                gridProduse!!.adapter = ProduseGridAdapter(
                    ArrayList(produse),
                    mSettingsGP,
                    this as Context,
                    this,
                )
            }
        }
    }

    private fun searchByBarcode(txt: String) {
        text_search = txt
        // A cancelled Timer cannot schedule again, so a new one is made. Scans less than 200 ms
        // apart collapse into the last one, e.g. two scans 100 ms apart run only the second.
        timer.cancel()
        timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // This runs on the timer thread. Nothing happens while the pay button is
                    // disabled, and the search is posted to the main thread because it touches
                    // views.
                    if (!incaseaza!!.isEnabled) {
                        return
                    }
                    this@VanzareGrid.lifecycleScope.launch(Dispatchers.Main) {
                        searchByBarcodeRun(this@VanzareGrid)
                    }
                }
            },
            200,
        )
    }

    internal fun showMesaj(msg: String) {
        UiThread.post(Runnable {
            val d: DialogLoading = DialogLoading()

            val ft = getSupportFragmentManager().beginTransaction()
            val prev = getSupportFragmentManager().findFragmentByTag("dialogTerminat")
            if (prev != null) {
                ft.remove(prev)
            }
            val b = Bundle()
            b.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name)
            b.putString("Title", "Mesaj")
            b.putString("defaultMessage", msg)
            b.putString("txtButton", "OK")
            d.setArguments(b)
            ft.addToBackStack(null)
            d.show(ft, "dialogTerminat")
            d.setCancelable(true)
            d.callback = {
                d.dismiss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
    }

    private fun setDiscountTipIncasare() {
        if (incasare != null && tipIncasare != null) {
            var update = false
            for (ip in incasare!!.pozitii) {
                // The group discount is applied first. A payment type discount then overwrites the
                // percent discount of every position.
                addDiscountGrupaProdus(ip)

                if (tipIncasare!!.discount > 0) {
                    ip.discount_procentual = tipIncasare!!.discount
                    db.updateIncasarePos(ip)
                    update = true
                }
            }

            // The total is recomputed and saved only when a position changed.
            if (update) {
                incasare!!.total = incasare!!.calculeazaTotal()
                db.updateIncasare(incasare!!)
            }
        }

        repaintListViewPos()
    }

    private fun addDiscountGrupaProdus(ip: IncasarePos) {
        try {
            val grupaId = ip.grupaId
            val grupa = GrupaProdus.get(db, grupaId)[0] as GrupaProdus
            // A percent group discount wins when both kinds are set. If no group is found, the
            // lookup throws and the position keeps its discounts.
            if (grupa.discount_procentual > 0) {
                val discountIncasare = DiscountIncasare()
                discountIncasare.pozitie = true
                discountIncasare.procentual = true
                discountIncasare.valoare = grupa.discount_procentual
                discountIncasare.update(incasare, ip, db)
            } else if (grupa.discount_valoric > 0) {
                val discountIncasare = DiscountIncasare()
                discountIncasare.pozitie = true
                discountIncasare.procentual = false
                // The fixed group discount is per unit, so it is scaled by quantity, e.g. 1.5 per
                // unit × 3 units gives 4.5 before rounding to 2 decimals.
                discountIncasare.valoare = Const.round1(grupa.discount_valoric * ip.cantitate, 2)
                discountIncasare.update(incasare, ip, db)
            }
        } catch (e: Exception) {
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                pregatesteTiparire()
            }
        } else if (requestCode == 3) {
            // print
            if (resultCode == RESULT_OK) {
                tiparesteBonFiscal()
            } else {
                // When printing cannot start, the pay button is re-enabled and the paying flag is
                // cleared, so the sale can be retried.
                incaseaza!!.isEnabled = true
                seIncaseaza = false
                Toast.makeText(this as Context, "Porniti bluetooth!", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                if (incasare != null) {
                    // The flag is saved to the database and set on each position in memory, so
                    // both stay in step.
                    incasare!!.setPozitiiComandate(true, db)
                    for (ip in incasare!!.pozitii) {
                        ip.setComandat(true)
                    }
                }
            }
        } else if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                if (incasare != null) {
                    incasare!!.setPozitiiNotaPlata(true, db)
                    for (ip in incasare!!.pozitii) {
                        ip.setNotaPlata(true)
                    }
                }
            }
        }
        // The logout timer is postponed on every result, including request codes not handled here.
        postponeLogoutTimer()
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        @JvmField
        var mSettingsGP: SettingsGridProduse? = null
    }
}
