package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.adapter.OptiuniAdapter
import ro.renvifen.lemonpos.clientdisplay.ClientDisplayPresentation
import ro.renvifen.lemonpos.dialog.DialogCantitate
import ro.renvifen.lemonpos.dialog.DialogPret
import ro.renvifen.lemonpos.dialog.DialogRetiparireBon
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.fidelizare.TipPunct
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid() : BaseActivity(), IDialogFragment, View.OnClickListener,
        OnItemClickListener<BonInAsteptare>,
        OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected,
        OnDeliveryDetailsChanged, PaymentTerminalLogger {

    lateinit var controller: VanzareController

    private var gridProduse: RecyclerView? = null
    private var gridOpt: GridView? = null
    private var listaPret: Spinner? = null


    private var incasare: Incasare? = null


    private var readonly: Boolean = false

    private var secondaryDisplay: ClientDisplayPresentation? = null

    private var stoped = false
    private var editable: Boolean = false

    companion object {
        @JvmField
        var mSettingsGP: SettingsGridProduse? = null
    }


    private fun showGridOptiuni(pos: IncasarePos?) {

        // A null position means nothing is selected, so the product grid comes back. This runs
        // before the readonly check, so it works in readonly mode too.
        if (pos == null) {
            gridProduse!!.visibility = View.VISIBLE;
            gridOpt!!.visibility = View.GONE;
            return;
        }

        if (readonly) {
            return;
        }

        // The options grid replaces the product grid only for positions that carry an options
        // list. Other positions leave the grids unchanged.
        if (pos.lstOpt != null) {
            gridOpt!!.adapter = OptiuniAdapter(this, Optiuni.get(db, pos.produsId), mSettingsGP)


            gridProduse!!.visibility = View.GONE;
            gridOpt!!.visibility = View.VISIBLE;


            val index = incasare!!.pozitii.indexOf(pos)
            (list!!.adapter as ListViewAdapter).clickOneItem(index, false);

            // Child rows (parinteId equal to this position's id) get the same selection state as
            // their parent, so they are highlighted together.
            for (i in 0 until incasare!!.pozitii.size) {
                if (incasare!!.pozitii.get(i).parinteId == pos.incasarePosId) {
                    (list!!.adapter as ListViewAdapter).clickBool(pos.selected, i, false);
                }
            }
            (list!!.adapter as ListViewAdapter).notifyDataSetChanged();


        }
    }


    private var list: ListView? = null

    internal fun repaintListViewPos() {
        // edits are re-enabled once the receipt becomes empty again
        if ((incasare == null || incasare?.pozitii?.size == 0) && stoped) {
            stoped = false
            enableEdits()
        } else if (incasare != null && incasare!!.pozitii.size > 0 && !stoped) {
            stoped = true
        }

        if (incasare == null) {
            return
        }

        // When the setting is on, the price list is locked as soon as the receipt has a line, and
        // it unlocks again when the receipt is empty.
        listaPret!!.setEnabled(
            !(incasare!!.pozitii.size != 0 &&
                    Config.getSettingsBoolean("BLOCARE_MODIFICARE_LISTA_PRET"))
        )


        if (list!!.adapter != null) {
            (list!!.adapter as ListViewAdapter).notifyDataSetChanged()
        }

        if (secondaryDisplay != null) {
            secondaryDisplay!!.updatePos(incasare)
        }

    }

    fun repaintTotal() {
        setDiscountTipIncasare()
        val llPuncte: LinearLayout = findViewById(R.id.llPuncte)
        var label = "Discount:"
        var negociedTotal = 0.0;
        var rawTotal = 0.0
        var discountTotal = 0.0
        var afterPuncteTotal = 0.0
        var items = 0
        var hasPuncte = false
        // With no receipt, every total stays 0.0 and the item count stays 0.
        if (incasare != null) {
            incasare!!.refreshDiscountVoucher(db)
            negociedTotal = incasare!!.calculeazaTotal()
            rawTotal = incasare!!.totalFaraPuncte()
            discountTotal = incasare!!.calculareDiscount()
            afterPuncteTotal = incasare!!.subtotal()
            // A negative discount is a markup. The amount is later shown as an absolute value,
            // prefixed with "-" only for a real discount.
            if (discountTotal < 0) {
                label = "Adaos:"
            }
            items = incasare!!.pozitii.size

            if (incasare!!.userFidelizare != null) {
                hasPuncte = true
                llPuncte.visibility = View.VISIBLE
                llPuncte.removeAllViews()
                val inflater = layoutInflater
                val array = TipPunct.getAll(db).values.toTypedArray()
                // Point types are sorted by descending arhitecturaJocPrioritate; for example,
                // priority 5 is listed before 2.
                array.sortWith { begin: TipPunct, end: TipPunct ->
                    end.arhitecturaJocPrioritate - begin.arhitecturaJocPrioritate
                }
                val AllPuncteByType = incasare!!.getPuncteByType(TipPunct.getAll(db))

                for (`object` in array) {
                    val row = inflater.inflate(R.layout.row_puncte, llPuncte, false)
                    val masaLocatie = row.findViewById(R.id.row_masa_locatie) as TextView
                    masaLocatie.text = `object`.denumire

                    val masaDenumire = row.findViewById(R.id.row_masa_denumire) as TextView
                    // Point types with no entry in the per-type map are shown as "0".
                    masaDenumire.text =
                        if (AllPuncteByType.containsKey(`object`.denumire)) AllPuncteByType[`object`.denumire]!!.toString() else "0"
                    llPuncte.addView(row)
                }

            }
        }

        (findViewById(R.id.label_discount) as TextView).text = label

        (findViewById(R.id.txtTotal) as TextView).text = Const.df2.format(negociedTotal)
        (findViewById(R.id.txtVariatie) as TextView).text = (if (discountTotal > 0) "-" else "") + Const.df2.format(
            Math.abs(
                discountTotal
            )
        )
        (findViewById(R.id.txtSubtotal) as TextView).text = Const.df2.format(afterPuncteTotal)
        (findViewById(R.id.txtNumarProduse) as TextView).text = items.toString()
        (findViewById(R.id.txtDePlata) as TextView).text = Const.df2.format(rawTotal)
        // The points panel is hidden only when there is no loyalty user. Otherwise it was made
        // visible above.
        if (!hasPuncte) {
            llPuncte.visibility = View.GONE
        }


        // The timer appears only when both start and end times are set.
        if (incasare?.dataOraStart != null && incasare?.dataOraEnd != null) {
            findViewById<LinearLayout>(R.id.wrapper_timer).visibility = View.VISIBLE

            findViewById<TextView>(R.id.timer).text = "Timp de incasat: " + controller.getTimpScursIncasare(
                incasare!!
            ) +" Timp acoperit: " + controller.getTimpAcoperitDeProduse(incasare!!)

        }

        if (incasare?.dateContact != null) {
            findViewById<LinearLayout>(R.id.wrapper_date_contact).visibility = View.VISIBLE
            // This assumes dataOraStart is set whenever contact details exist.
            var s = incasare!!.dateContact!!.formatForDisplay(incasare!!.dataOraStart!!).toString()+" Nr Persoane: "+incasare!!.numarPersoane
            s+=" \nNumar total persoane in spatiul de joaca este: "+ db.numarPersoaneActive
            findViewById<TextView>(R.id.date_contact).text = s
        }
        else if(Config.getSettingsBoolean("ACCES_BRATARI")){
            var s ="Numar total persoane in spatiul de joaca este: "+ db.numarPersoaneActive
            findViewById<LinearLayout>(R.id.wrapper_date_contact).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date_contact).text = s
        }


        // With SUBTOTAL off, the discount and subtotal rows appear only for a voucher or an
        // advance. Otherwise both are hidden.
        if (!Config.getSettingsBoolean("SUBTOTAL") && incasare != null) {
            // A null voucherId counts as no voucher.
            val hasVoucher = incasare!!.voucherId ?: 0 > 0
            findViewById<View>(R.id.llDicount).visibility =
                    if (hasVoucher || incasare!!.avans > 0) View.VISIBLE else View.GONE
            findViewById<View>(R.id.llSubtotal).visibility =
                    if (hasVoucher || incasare!!.avans > 0) View.VISIBLE else View.GONE
            if (hasVoucher) {
                findViewById<TextView>(R.id.label_discount).text = "Voucher"
                val tip = incasare!!.tipIncasareVoucher ?: 0
                // A missing or non-positive voucher type shows the plain discount. Otherwise the
                // amount the voucher covers is shown and taken off the total.
                if (tip <= 0)
                    findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(incasare!!.calculareDiscount())
                else{
                    val sumaGol = incasare!!.getSumaAcoperitaVouhcer()
                    findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(sumaGol)
                    findViewById<TextView>(R.id.txtTotal).text = Const.df2.format(negociedTotal - sumaGol)
                }
            }
            // This runs after the voucher branch, so when both apply, the advance overwrites the
            // label, amount and total.
            if (incasare!!.avans > 0) {
                findViewById<TextView>(R.id.label_discount).text = "Avans"
                findViewById<TextView>(R.id.txtVariatie).text = Const.df2.format(incasare!!.avans)
                // The remaining total never goes below zero; for example, a total of 50 with an
                // advance of 80 shows 0.00.
                findViewById<TextView>(R.id.txtTotal).text = Const.df2.format((negociedTotal - incasare!!.avans).coerceAtLeast(0.0))
            }
        }

    }


    private fun showDialogCantitate(cantitate: Double, produs: Produs?, pos: IncasarePos?) {
        if (!editable) {
            return
        }
        // Lines that are already ordered or on a payment note cannot have their quantity changed.
        if (pos != null && pos.comandat || pos != null && pos.notaPlata) return
        val dialog = DialogCantitate()
        val bundle = Bundle()
        bundle.putDouble("CANTITATE", cantitate)
        var editabil: Boolean? = if (produs != null) {
            produs.pretEditabil
        } else {
            null
        }
        // When no product is passed, editability is looked up from the position's produsId.
        if (editabil == null && pos != null) {
            val p = Produs.getProdus(db, pos.produsId)
            editabil = if (p != null) {
                p.pretEditabil
            } else {
                null
            }
        }
        // A price is passed only for price-editable products. It is taken from the product first,
        // then from the position, and falls back to 0.0.
        if (editabil == true) {
            bundle.putDouble("PRET", if (produs != null) produs.pret else if (pos != null) pos.pret else 0.0)
        }
        if (produs != null) {
            bundle.putParcelable("PRODUS", produs)
            bundle.putString("UM", produs.um)
        }
        if (pos != null) {
            bundle.putParcelable("POS", pos)
        }

        showDialog(dialog, "dialog_cantitate", bundle)
    }


    private fun showDialogRetiparireBon() {
        val dialog = DialogRetiparireBon();
        dialog.setListener(this)
        val bundle = Bundle()
        showDialog(dialog, "dialog_retiparire", bundle)
    }


    private fun showDialogPret(pretPropus: Double, selectedProdus: Produs?) {
        val dialog = DialogPret()

        val bundle = Bundle()
        bundle.putDouble("PRET", pretPropus)
        bundle.putParcelable("PRODUS", selectedProdus)
        bundle.putInt("DIALOG_TYPE", 5)
        showDialog(dialog, "dialog_pret", bundle)

    }

}
