package ro.renvifen.lemonpos.activity.vanzare

import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogBonurInAsteptare
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DiscountIncasare
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(),
    IDialogFragment,
    View.OnClickListener,
    OnItemClickListener<BonInAsteptare>,
    PaymentTerminalLogger,
    OnBonNameChangedListener,
    OnRetiparireBonListener,
    OnPromotieSelected,
    OnDeliveryDetailsChanged {

    companion object

    private var incasare: Incasare? = null
    private var dialogBonurInAsteptare: DialogBonurInAsteptare? = null
    lateinit var db: Database
    var appUserId = -1
    private lateinit var controller: VanzareController
    private var list: ListView? = null

    private fun processDialogPret(bundle: Bundle) {
        val produs = bundle.getParcelable<Produs>("PRODUS")!!
        // The price from the dialog overwrites the product before the position copies it, so the
        // position and the log entry use the new price.
        produs.pret = bundle.getDouble("PRET")
        val lGrp: List<GrupaProdus> = GrupaProdus.get(db, produs.grupaId)

        // A product with no matching group gets a null group rather than failing.
        val grp = if (lGrp.isEmpty()) null else lGrp[0]

        // A price change adds one unit. Weighed products, or the VANZARE_GRID_SHOW_CANTITATE
        // setting, then ask for the real quantity.
        val posNew = IncasarePos(1.0, produs, grp, null)
        posNew.pret = produs.pret
        posNew.denumireProdus = produs.denumire
        posNew.cotaTva = produs.cota_tva
        posNew.setTermenValabilitate(produs.termenValabilitate)
        posNew.departament = produs.departament


        MyApplication.getLogger()
            .writeActivityLog(
                appUserId,
                posNew.denumireProdus + " - " + posNew.pret + "  " + (controller.getMasa()?.denumire
                    ?: ""),
                "MODIFICARE PRET",
                incasare?.guid,
                posNew.getProdusId(),
                posNew.pret,
                posNew.cantitate,
                posNew.discount_valoric, posNew.discount_procentual,
                incasare?.getMasaId()?.let { it } ?: -1, posNew.getComandat(), posNew.getNotaPlata()
            )

        lifecycleScope.launch(Dispatchers.Main) {
            adaugaPozitie(
                produs,
                posNew
            )

            if (produs.cantaribil || Config.getSettingsBoolean("VANZARE_GRID_SHOW_CANTITATE")) {
                // This runs inside the same coroutine, so the dialog opens only after
                // adaugaPozitie has finished.
                showDialogCantitate(
                    1.0,
                    null,
                    posNew
                )
            }
        }
    }

    private fun processDialogDiscount(discountIncasare: Bundle) {
        val disc_incasare =
            discountIncasare.getParcelable<DiscountIncasare>("DISC_INCASARE")

        val indexPos = IncasarePos.getIndexToAdd(
            this.incasare!!.pozitii,
            true
        )

        // A missing discount logs and updates nothing, but the total is still repainted.
        disc_incasare?.let {
            MyApplication.getLogger().writeActivityLog(
                appUserId,
                it.toString() + "  " + (controller.getMasa()?.denumire ?: ""),
                "MODIFICARE DISCOUNT",
                incasare?.guid,
                incasare?.getMasaId() ?: -1
            )

            it.update(
                this.incasare!!,
                this.incasare!!.pozitii.get(indexPos),
                db
            )
        }

        repaintTotal()
    }

    private fun processDialogCantitate(
        bundle: Bundle,
        skipCheckStoc: Boolean = false
    ) {
        val cantitate = bundle.getDouble("CANTITATE")
        val pret = bundle.getDouble("PRET")

        if (!bundle.getBoolean("MODIFICARE", false)) {
            //se adauga produs nou
            val bProdus = bundle.getParcelable<Produs>("PRODUS")!!
            val lGrp: List<GrupaProdus> = GrupaProdus.get(
                db,
                bProdus.grupaId
            )

            val grp = if (lGrp.isEmpty()) null else lGrp[0]

            val pos = IncasarePos(cantitate, bProdus, grp, null)
            pos.denumireProdus = bProdus.denumire
            pos.cotaTva = bProdus.cota_tva
            pos.departament = bProdus.departament
            pos.setTermenValabilitate(bProdus.termenValabilitate)

            // A price of 0 or below, including a missing "PRET" key that reads as 0.0, keeps the
            // product's own price.
            if (pret > 0) {
                pos.pret = pret
            }


            MyApplication.getLogger()
                .writeActivityLog(
                    appUserId,
                    bProdus.denumire + " - " + cantitate + "   " + (controller.getMasa()?.denumire
                        ?: ""),
                    "MODIFICARE CANTITATE",
                    incasare?.guid,
                    pos.getProdusId(),
                    pos.pret,
                    pos.cantitate,
                    pos.discount_valoric, pos.discount_procentual,
                    incasare?.getMasaId() ?: -1,
                    pos.getComandat(), pos.getNotaPlata()
                )

            lifecycleScope.launch(Dispatchers.Main) {
                adaugaPozitie(
                    bProdus,
                    pos
                )
            }
        } else {
            //modificare cantitate
            val pos = bundle.getParcelable<IncasarePos>("POS")
            pos?.let { itPos ->


                if ((!Config.getSettingsBoolean("BLOCARE_STOC") && !Config.getSettingsBoolean(
                        "BLOCARE_STOC_AVERTIZARE"
                    )) || (db.checkSyncStoc())
                ) {

                    // Only the change in quantity is checked against stock: going from 2 to 5 asks
                    // for 3, and lowering the quantity asks for a negative amount. skipCheckStoc
                    // is true only when the user has confirmed going over stock.
                    if (skipCheckStoc || db.hasStocFor(itPos.produsId, cantitate - itPos.cantitate)) {
                        itPos.cantitate = cantitate
                        if (pret > 0) {
                            itPos.pret = pret
                        }
                        //salvez cantitate selectata

                        IncasarePos.update(db, itPos)
                        //sincronizez cantitatea cu optiunile de promotie
                        for (optiune in itPos.lstOpt) {
                            // Promotion options keep their own copy of the position quantity, so
                            // they are set again after every change.
                            optiune.cantitatePos = itPos.cantitate
                        }

                        MyApplication.getLogger()
                            .writeActivityLog(
                                appUserId,
                                itPos.denumireProdus + " - " + cantitate + "   " + (controller.getMasa()?.denumire
                                    ?: ""),
                                "MODIFICARE CANTITATE",
                                incasare?.guid,
                                itPos.getProdusId(),
                                itPos.pret,
                                itPos.cantitate,
                                itPos.discount_valoric, itPos.discount_procentual,
                                incasare?.getMasaId() ?: -1,
                                itPos.getComandat(), itPos.getNotaPlata()
                            )

                    } else {
                        //depasire stoc
                        if (Config.getSettingsBoolean("BLOCARE_STOC")) {
                            DialogLoading.showMessage(
                                "Stoc insuficient!",
                                "Nu aveti suficient stoc pentru a acoperi vanzarea.", this
                            )

                            MyApplication.getLogger().writeActivityLog(
                                getUser().userId,
                                itPos.denumireProdus + " x" + (cantitate - itPos.cantitate),
                                "STOC_INSUFICIENT",
                                incasare?.guid ?: "-"
                            )

                            // With hard blocking the quantity stays unchanged and the total is not
                            // repainted.
                            return
                        } else {
                            val dlgConfirmare = DialogConfirmare()
                            // Confirming reruns the same bundle with the stock check skipped. The
                            // sync check above still applies on that second pass.
                            dlgConfirmare.onPositiveAnswer = {
                                dlgConfirmare.dismiss()
                                processDialogCantitate(
                                    bundle,
                                    true
                                )
                            }
                            val bCfgDlg = Bundle()
                            bCfgDlg.putString("MESAJ", "Depasiti stocul! Continuati?")
                            runOnUiThread {
                                showDialog(
                                    dlgConfirmare, "dialog-depasire", bCfgDlg
                                )
                            }
                            // Nothing is changed or repainted until the user answers the
                            // confirmation.
                            return
                        }
                    }
                } else {
                    DialogLoading.showMessage(
                        "Stoc insuficient!",
                        "Stocul nu a fost sincronizat in ultimele 24H. Sincronizati pentru a putea continua vanzarea",
                        this
                    )
                    // Refusing here also skips the repaint, so the position keeps its old
                    // quantity.
                    return
                }

            }

            //repaintare pozitie
            incasare!!.pozitii[incasare!!.pozitii
                .indexOf(pos)] = pos!!

            //daca are pozitie produs in GARANTIE asociata, atunci ia si acea pozitie si seteaza cantitate

            if (pos.getIncasarePosGarantie() > 0) {
                // The linked warranty position must already be on the bill. Its quantity always
                // follows the main position.
                val posGarantie = incasare!!.pozitii
                    .firstOrNull { it.incasarePosId == pos.getIncasarePosGarantie() }!!
                posGarantie.cantitate = pos.cantitate
                db.updateIncasarePos(posGarantie)
            }

            repaintTotal()
        }
    }

    override fun onItemClicked(item: BonInAsteptare) {
        // The waiting-bills dialog is closed before the chosen bill is loaded.
        if (dialogBonurInAsteptare != null) {
            dialogBonurInAsteptare!!.dismiss()
        }

        processBonInAsteptare(
            item
        ) {}

    }
}
