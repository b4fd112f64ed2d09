package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.PrintDocumentForm
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.Promo
import ro.renvifen.lemonpos.model.PromoProdus
import ro.renvifen.lemonpos.model.SelectedPromo
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener,
    OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {

    internal lateinit var controller: VanzareController

    @JvmField
    var db: Database? = null
    private var denumireBon: TextView? = null

    private var incasare: Incasare? = null

    private var list: ListView? = null
    private var serieNumar: SerieNumar? = null

    internal var tipIncasare: TipIncasare? = null

    override fun onBonNameChanged(name: String, clear: Boolean) {
        getDb().updateIdentificatorBon(name, incasare!!.incasareId)
        incasare!!.identificator = name
        denumireBon!!.text = name

        if (clear) {
            lifecycleScope.launch(Dispatchers.Main) {
                incasareNoua()
            }
        }

    }


    override fun onRetiparireBon(incasare: Incasare) {
        val tipuri_incasari = TipIncasare.get(incasare.tipIncasareId, getDb())
        // If no payment type matches, the reprint is silently skipped.
        if (tipuri_incasari.size > 0) {
            try {
                // This replaces the activity's tipIncasare, which tiparireBonComanda later copies
                // its name from.
                tipIncasare = tipuri_incasari[0]
                prepareDocumentsForPrinting(incasare)
            } catch (ex: Exception) {
                Toast.makeText(this, "Eroare la retiparire. Err: " + ex.message, Toast.LENGTH_LONG).show()
            }

        }
    }

    override fun onPromotieSelected(promo: SelectedPromo) {
        if (checkPromo(promo)) {
            aplicaPromotie(promo)
        } else {
            Toast.makeText(this, "Promotia selectata nu poate fi aplicata", Toast.LENGTH_SHORT).show()
        }

    }

    private fun aplicaPromotie(promo: SelectedPromo) {
        val pozitii = if (promo.totBonul) incasare!!.pozitii else incasare!!.selected

        for (pos in pozitii) {
            if (pos.produsId == promo.produs || (promo.totBonul && promo.produse.containsKey(PromoProdus(pos.produsId, "")))) {
                pos.promoId = promo.id
                if (promo.produseGratuite > 0) {
                    val gratuit_produs = Produs.getProdus(getDb(), promo.produsGratuit)
                    val gratuit_grupa_produs = GrupaProdus.get(getDb(), gratuit_produs.grupaId)
                    val gratuit_produs_grupa = if (!gratuit_grupa_produs.isEmpty()) gratuit_grupa_produs[0] else null
                    // cantitate is divided by cantitateMinima without truncation to a whole
                    // number. For example, a quantity of 4, a minimum of 2 and 1 free product give
                    // 2 free units.
                    val gratuit_qty = promo.produseGratuite * (pos.cantitate / promo.cantitateMinima)
                    val pos_gratuit = IncasarePos(gratuit_qty, gratuit_produs, gratuit_produs_grupa, null)
                    pos_gratuit.denumireProdus = promo.denumireProdus
                    pos_gratuit.incasareId = incasare!!.incasareId
                    pos_gratuit.discount_procentual = 100.0
                    // The free line points back to the position that earned it, so pos must
                    // already have its database id.
                    pos_gratuit.parinteId = pos.incasarePosId
                    pos_gratuit.promoId = pos.promoId
                    // MAX_VALUE marks the free line as fully used by the promotion. checkPromo
                    // then gets a huge negative remainder, so no later per-selection promotion can
                    // apply to it.
                    pos_gratuit.cantitatePromo = java.lang.Double.MAX_VALUE
                    pos_gratuit.selected = true
                    pos_gratuit.lstOpt = ArrayList()
                    pos_gratuit.termenValabilitate = gratuit_produs.termenValabilitate

                    // This counts produseGratuite, not gratuit_qty, toward the quantity that
                    // checkPromo subtracts.
                    pos.cantitatePromo = pos.cantitatePromo + promo.produseGratuite
                    incasare!!.pozitii.add(pos_gratuit)
                    // The line is added to pozitii before insertion, so it sits in the list with
                    // no id until the insert returns.
                    pos_gratuit.incasarePosId = getDb().incasarePosInsert(pos_gratuit).toInt()
                    // For a promotion on the selection only, the first matching position gets the
                    // free product and the loop stops. pos is saved here because the update below
                    // is skipped by the break.
                    if (!promo.totBonul) {
                        IncasarePos.update(getDb(), pos)
                        break
                    }
                } else {

                    // A discount is applied only to a position with no existing discount and no
                    // promotional quantity.
                    if (pos.discount_procentual == 0.0 && pos.discount_valoric == 0.0 && pos.cantitatePromo == 0.0) {
                        if (promo.procentual)
                            pos.discount_procentual = promo.valoare
                        else
                            pos.discount_valoric = promo.valoare
                        // MAX_VALUE makes checkPromo reject any further per-selection promotion on
                        // this position. Together with the zero checks above, discounts never
                        // stack.
                        pos.cantitatePromo = java.lang.Double.MAX_VALUE

                    }

                }
                IncasarePos.update(getDb(), pos)
            }

        }

        repaintTotal()
    }

    /**
     * A whole-receipt promotion is always accepted. Otherwise every selected position needs at
     * least cantitateMinima of quantity not yet used by a promotion. An empty selection passes.
     */
    private fun checkPromo(promo: Promo): Boolean {
        if (promo.totBonul)
            return true
        for (pos in incasare!!.selected) {
            if (pos.cantitate - pos.cantitatePromo < promo.cantitateMinima.toDouble())
                return false
        }
        return true
    }


    override fun onDeliveryDetailsChanged(details: DeliveryDetails) {
        incasare!!.detaliiLivrare = details
        incasare!!.identificator = details.identificator!!
        getDb().updateIdentificatorBon(incasare!!.identificator!!, incasare!!.incasareId)
        getDb().updateDetaliiLivrare(details, incasare!!.incasareId)

        // This work runs on IO, so messages go through runOnUiThread and the final callback is
        // posted to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (Config.getSettingsBoolean("PREGATIRE_DELIVERY")) {
                    getIncasare()!!.stare = 1000
                    getDb().updateStareIncasari(getIncasare()!!.incasareId, 1000)
                    // A label printing failure is only shown to the user. The positions are still
                    // marked as ordered and the callback still runs.
                    try {
                        PrintingController.tiparesteEtichete(getIncasare()!!, getDb(), this@VanzareGrid)
                    } catch (ex: Exception) {
                        runOnUiThread {
                            Toast.makeText(this@VanzareGrid, ex.message, Toast.LENGTH_LONG).show()
                        }
                    }

                    for (pos in getIncasare()!!.pozitii) {
                        pos.cantitateComandata = pos.cantitate
                        getDb().updateIncasarePos(pos)
                    }
                }

                lifecycleScope.launch(Dispatchers.Main) {
                    onDeliveryDetailsPrinted()
                }
            } catch (ex: Exception) {
                runOnUiThread {
                    Toast.makeText(this@VanzareGrid, "Eroare la tiparirea etichetelor", Toast.LENGTH_LONG).show()
                }
                ex.printStackTrace()
            }

        }
    }


    internal fun tiparireBonComanda() {

        if (incasare == null || incasare!!.pozitii.size == 0) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }


        if (LocalComClientLooper.getEnabled()) {
            controller.printBonComandaOnMaster(lifecycleScope, incasare!!, this)
        } else {
            val tip_incasare = TipIncasare()

            if (tipIncasare != null) {
                tip_incasare.denumire = tipIncasare!!.denumire
                tip_incasare.exemplare = tipIncasare!!.exemplare
            }

            Incasare.update(getDb(), incasare!!)

            tip_incasare.bon_comanda = true
            // A number is assigned only once, while numar is still 0. initSerieNumar is called
            // only in that case.
            if (incasare!!.numar == 0 && initSerieNumar()) {
                serieNumar!!.updateNr(getDb())
                getDb().updateIncasare(incasare!!)
            }


            // Null is turned into an empty string so that the contains checks below can run.
            if (incasare!!.observatii == null)
                incasare!!.observatii = ""


            // The contains checks keep repeated prints from prepending the same text again.
            if (!incasare!!.observatii!!.contains("Metoda Plata") && Config.getSettingsBoolean("BON_COMANDA_TIPARIRE_TIP_INCASARE"))
                incasare!!.observatii = "Metoda Plata: " + tip_incasare.denumire + "###" + incasare!!.observatii

            if (!incasare!!.observatii!!.contains("Detalii livrare") && incasare!!.detaliiLivrare != null) {
                incasare!!.observatii = incasare!!.observatii + incasare!!.detaliiLivrare
            }
            tip_incasare.exemplare = Config.getSettingsInt("NUMAR_EXEMPLARE_DELIVERY")
            // A setting of 0 copies still prints one.
            if (tip_incasare.exemplare == 0)
                tip_incasare.exemplare = 1

            val documents = PrinterHelper.getDocumentsToPrint(tip_incasare, incasare!!, getDb(), null, getDb().getDenumireMasa(incasare?.getMasaId()))
            // The print server takes priority over the print client, and the print form is the
            // fallback.
            if (Config.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(documents, 20)

            } else if (Config.getSettingsBoolean("PRINT_CLIENT")) {
                printDocsOnRemoteServer(documents, 20)
            } else {
                val intent = Intent(this@VanzareGrid, PrintDocumentForm::class.java)
                intent.putExtra("documents", documents)
                intent.putExtra("NUMAR", incasare!!.numar)
                startActivityForResult(intent, 20)
            }
        }

    }

}
