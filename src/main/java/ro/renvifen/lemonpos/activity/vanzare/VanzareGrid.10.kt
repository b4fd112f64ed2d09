package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.PrintDocumentForm
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.db.Database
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
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener,
    OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected,
    OnDeliveryDetailsChanged, PaymentTerminalLogger {

    private var gridProduse: RecyclerView? = null
    var incaseaza: Button? = null
    var tipIncasare: TipIncasare? = null
    private var list: ListView? = null
    private var incasare: Incasare? = null
    private var masaId: Int = 0
    private var search: EditText? = null
    lateinit var db: Database
    lateinit var controller: VanzareController

    private fun prepareDocumentsForPrinting(incasare: Incasare?) {
        // A null receipt throws here, before any notes are changed or anything is printed.
        incasare!!
        if (incasare.observatii == null) {
            incasare.observatii = ""
        }

        // The payment method goes in front of the notes only once, because the check looks for the
        // label already there. tipIncasare must be set whenever this setting is on.
        if (!incasare.observatii!!.contains("Metoda Plata") && Config.getSettingsBoolean(
                "BON_COMANDA_TIPARIRE_TIP_INCASARE"
            )
        ) {
            incasare.observatii = "Metoda Plata: " + tipIncasare!!.denumire +
                    "###" + incasare.observatii
        }

        // Delivery details are appended only when they exist and the notes don't already mention
        // them.
        if (!incasare.observatii!!.contains("Detalii livrare") && incasare.detaliiLivrare != null) {
            incasare.observatii += incasare.detaliiLivrare
        }

        // The list is made mutable so the payment note can be added after it.
        val docs = PrinterHelper.getDocumentsToPrint(
            tipIncasare!!,
            incasare,
            db,
            null,
            db.getDenumireMasa(incasare.masaId)
        )
            .toMutableList() // Convert to a mutable list

        if (Config.getSettingsBoolean("NOTA_PLATA_LA_INCASARE")) {
            val ptNotaPlata =
                Printer.Companion.getPrinterNotaPlata(
                    db
                )

            if (ptNotaPlata != null) {
                val notaPlata = PrinterHelper.getNotaPlata(
                    ptNotaPlata.width,
                    incasare.numar,
                    db.getIdentificatorBon(incasare.incasareId),
                    incasare.pozitii,
                    db,
                    db.getDenumireMasa(
                        incasare.masaId
                    )
                )

                // The payment note is printed on its own printer, and only when that printer is
                // configured.
                docs.add(
                    PrintableDocument(
                        ptNotaPlata,
                        notaPlata,
                        1,
                        5,
                        null,
                        false,
                        incasare.numar.toString()
                    )
                )
            }
        }

        if (docs.isNotEmpty()) {
            // PRINT_SERVER wins over PRINT_CLIENT. All three print paths use request code 20.
            if (Config.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(docs.toTypedArray(), 20)
            } else {
                if (Config.getSettingsBoolean("PRINT_CLIENT")) {
                    printDocsOnRemoteServer(docs.toTypedArray(), 20)
                } else {
                    val intent = Intent(this, PrintDocumentForm::class.java)
                    val extras = Bundle()
                    intent.putExtra("documents", docs.toTypedArray())
                    intent.putExtra("NUMAR", incasare.numar)
                    startActivityForResult(
                        intent,
                        20,
                        extras
                    )
                }
            }
        } else {
            // With nothing to print, no print flow runs, so the receipt number is updated here on
            // the UI thread.
            runOnUiThread {
                SerieNumar.Companion.updateNumar(
                    incasare.numar,
                    this@VanzareGrid
                )
            }

            // Only a real table (masaId >= 0) gets its held bill reloaded.
            if (Config.getSettingsBoolean("MESE") && Config.getSettingsBoolean("MESE") && masaId >= 0) {
                val bonInAsteptareId = db.getIncasareMasa(masaId)

                // A negative held-bill id is still processed when the local-com client is enabled.
                if (bonInAsteptareId >= 0 || LocalComClientLooper.Companion.getEnabled()) {
                    val bon = BonInAsteptare(bonInAsteptareId, 0.0, "")
                    processBonInAsteptare(bon) { }
                }
            }

            postponeLogoutTimer()
        }
    }

    override fun onClick(v: View) {
        // While the cash-in button is disabled, every tap in the grid is ignored.
        if (!incaseaza!!.isEnabled) {
            return
        }

        when (val any = v.tag) {
            is GrupaProdus -> {
                navigateGrid(any)
            }

            is Produs -> {
                val produs = any
                // Id -1 is the "back" tile that navigateGrid inserts, so tapping it returns to the
                // groups.
                if (produs.produsId == -1) {
                    navigateGrid(produs)
                } else if (!Config.getSettingsBoolean("ADAUGARE_DOAR_CU_SCANARE")) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        adaugaProdus(produs)
                    }
                }
            }

            is Optiuni -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    adaugaOptiune(any)
                }
            }
        }
    }

    private fun navigateGrid(obj: Any?) {
        if (obj is GrupaProdus) {
            val grupa: GrupaProdus = obj
            val color: Int = grupa.color
            val items = Produs.get(db, grupa.grupaId)

            // Products take their group's colour, so the grid shows them in that colour.
            for (item: Produs in items) {
                item.culoare = color
            }

            // The back tile always sits at index 0 of a group's product list.
            items.add(0, Produs(-1, "back"))
            gridProduse!!.adapter = ProduseGridAdapter(
                ArrayList(items), mSettingsGP, this@VanzareGrid, this@VanzareGrid
            )
        } else {
            val produs = obj as Produs
            if (produs.produsId == -1) {
                // Going back also clears the search field when search mode 1 is on.
                if (mSettingsGP!!.cauta == 1) search!!.setText("")
                gridProduse!!.adapter = ProduseGridAdapter(
                    ArrayList(
                        controller.grupeProduse
                    ), mSettingsGP, this@VanzareGrid, this@VanzareGrid
                )
            }
        }
    }

    private suspend fun adaugaOptiune(opt: Optiuni) {
        // Id -1, or no open receipt, just refreshes the options grid without adding anything.
        if (opt.optiuneId == -1 || incasare == null) {
            showGridOptiuni(null)
            return
        }

        // Both lookups use the same predicate, so posIndex is -1 only when pos is null, and that
        // case returns below.
        val posIndex = incasare!!.pozitii.indexOfFirst { it.selected }
        val pos = incasare!!.pozitii.firstOrNull { it.selected }
        if (pos == null) {
            repaintTotal()
            return
        } else {
            // An option already on the position has its quantity raised instead of being added a
            // second time.
            val idx: Int = pos.lstOpt.indexOf(opt)
            if (idx < 0) {
                // A clone is stored so the position's list doesn't share the instance that was
                // passed in.
                val opt_clone: Optiuni = opt.deepClone()
                opt_clone.cantitatePos = pos.cantitate
                pos.lstOpt.add(opt_clone)

                if (!LocalComClientLooper.Companion.getEnabled()) {
                    db.insertOptiuneForIncasarePos(pos.incasareId, pos.incasarePosId, opt_clone)
                } else {
                    withContext(Dispatchers.IO) {
                        insertOptiuneAsync(pos, opt_clone)
                    }
                }
            } else {
                val optCurent: Optiuni = pos.lstOpt[idx]
                optCurent.cantitate++
                optCurent.cantitatePos = pos.cantitate
                pos.lstOpt[idx] = optCurent

                if (!LocalComClientLooper.Companion.getEnabled()) {
                    db.updateOptiuneForIncasarePos(pos.incasareId, pos.incasarePosId, optCurent)
                } else {
                    withContext(Dispatchers.IO) {
                        updateOptiuneAsync(pos, optCurent)
                    }
                }
            }

            opt.cantitatePos = pos.cantitate
            incasare!!.pozitii[posIndex] = pos
            incasare!!.setLastModifiedNow(db)

            // In client mode the whole position is also pushed, after its options.
            if (LocalComClientLooper.Companion.getEnabled()) {
                withContext(Dispatchers.IO) {
                    updateIncasarePosAsync(pos, this@VanzareGrid)
                }
            }

            repaintTotal()
            return
        }
    }

    private fun showDialogCantar(pos: IncasarePos) {
        // The scale gets the gross weight: quantity 10 with 2 crates of 0.5 tare gives 11.0.
        this@VanzareGrid.showDialogCantar(
            null,
            pos,
            pos.cantitate + pos.numarLazi * pos.taraLada,
            pos.numarLazi,
            pos.taraLada,
            pos.pret
        )
    }

    companion object {
        /**
         * This is static, so every instance of this activity shares the same grid settings.
         */
        @JvmField
        var mSettingsGP: SettingsGridProduse? = null

    }
}
