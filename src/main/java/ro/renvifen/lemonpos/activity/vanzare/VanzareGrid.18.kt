package ro.renvifen.lemonpos.activity.vanzare

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.PrintDocumentForm
import ro.renvifen.lemonpos.adapter.ListViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.printing.PrinterHelper
import ro.renvifen.lemonpos.services.printServer.PrintServer
import ro.renvifen.lemonpos.services.printServer.PrintServerJob
import ro.renvifen.lemonpos.services.printServer.PrintServerResponse
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>,
    OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected, OnDeliveryDetailsChanged,
    PaymentTerminalLogger {
    lateinit var controller: VanzareController
    lateinit var db: Database
    private var gridOpt: GridView? = null
    private var incasare: Incasare? = null

    private var readonly = false
    private var serieNumar: SerieNumar? = null

    var tipIncasare: TipIncasare? = null

    val gson = Gson()

    private fun tiparireNotaPlata() {
        if (incasare == null || incasare!!.pozitii.isEmpty()) {
            Toast.makeText(this, "Bonul trebuie sa contina cel putin o pozitie", Toast.LENGTH_LONG).show()
            return
        }

        // When this device is a local-comms client, the master prints the bill. Numbering and the
        // database update below are skipped here.
        if (LocalComClientLooper.Companion.getEnabled()) {
            controller.printNotaPlataOnMaster(lifecycleScope, incasare!!, this)
            return
        }

        // A receipt with numar 0 has not been numbered yet. It takes the next number from the
        // series only if initSerieNumar succeeds, and the new number is saved before printing so a
        // reprint keeps the same number.
        if (incasare!!.numar == 0 && initSerieNumar()) {
            serieNumar!!.updateNr(db)
            db.updateIncasare(incasare!!)

        }
        Incasare.Companion.update(db, incasare)

        val printer = Printer.Companion.getPrinterNotaPlata(db)
        if (printer != null) {
            val nota = PrinterHelper.getNotaPlata(
                printer.width,
                incasare!!.numar,
                db.getIdentificatorBon(
                    incasare!!.incasareId
                ),
                incasare!!.pozitii, db, db.getDenumireMasa(incasare!!.masaId)
            )
            val numarText = incasare!!.numar.toString()
            val documents = arrayOf<PrintableDocument?>(
                PrintableDocument(
                    printer,
                    nota,
                    1,
                    5,
                    null,
                    false,
                    numarText
                )
            )

            // PRINT_SERVER wins over PRINT_CLIENT if both are set. Every route reports back under
            // request code 21, so a successful print is handled the same way as a
            // PrintDocumentForm result.
            if (Config.Companion.getSettingsBoolean("PRINT_SERVER")) {
                printDocsOnLocalServer(documents, 21)
            } else if (Config.Companion.getSettingsBoolean("PRINT_CLIENT")) {
                printDocsOnRemoteServer(documents, 21)
            } else {
                val i = Intent(this, PrintDocumentForm::class.java)
                i.putExtra("documents", documents)
                i.putExtra("NUMAR", incasare!!.numar)
                startActivityForResult(i, 21)
            }
        }
    }

    private fun printDocsOnRemoteServer(docs: Array<PrintableDocument?>?, requestCode: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = DialogLoading()
            val extras = Bundle()
            extras.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
            extras.putString("Title", "Va rog asteptati")
            extras.putString("defaultMessage", "Se tipareste")
            extras.putString("txtButton", "OK")
            dialog.setArguments(extras)
            dialog.isCancelable = false
            showDialog(dialog, "tiparire", extras)

            val response = executeJobOnRemote(docs)

            // The socket wait can last up to a minute, and the activity state may have been saved
            // by then. A failing dismiss is ignored so the outcome is still reported.
            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }

            if (!response.success) {
                DialogLoading.Companion.showMessage(
                    "Eroare tiparire",
                    response.error ?: "Eroare necunoscuta",
                    this@VanzareGrid
                )
            } else {
                // Calls the result handler directly with a null Intent, so handling for code 21
                // must not rely on result data.
                onActivityResult(requestCode, RESULT_OK, null)
            }
        }
    }

    // Sends the documents to the print server set in PRINT_CLIENT_IP and waits for its reply
    private suspend fun executeJobOnRemote(docs: Array<PrintableDocument?>?): PrintServerResponse {
        // Socket connect and read block, so they run on the IO dispatcher and not on the
        // main-thread coroutine that called this.
        return withContext(Dispatchers.IO) {
            val response: PrintServerResponse
            try {
                val socket = Socket(Config.Companion.getSettingsString("PRINT_CLIENT_IP"), 7746)
                // Reads give up after 60000 ms (60 s). The timeout then becomes a failed response
                // below.
                socket.setSoTimeout(60000)

                val out = socket.getOutputStream()
                val message = gson.toJson(PrintServerJob(docs))
                LocalComsHelper.sendMessage(out, message)

                val serverResponseMessage = LocalComsHelper.readMessageAsString(socket.getInputStream())
                response = gson.fromJson(
                    serverResponseMessage,
                    PrintServerResponse::class.java
                )
            } catch (e: Exception) {
                // Any error, including an unreachable host or bad JSON, is turned into success =
                // false, so no exception ever reaches the caller.
                return@withContext PrintServerResponse(
                    false,
                    e.message ?: ""
                )
            }
            response
        }
    }

    private fun printDocsOnLocalServer(documents: Array<PrintableDocument?>, requestCode: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            val dialog = DialogLoading()
            val extras = Bundle()
            extras.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
            extras.putString("Title", "Va rog asteptati")
            extras.putString("defaultMessage", "Se tipareste")
            extras.putString("txtButton", "OK")
            dialog.setArguments(extras)
            dialog.isCancelable = false
            showDialog(dialog, "tiparire", extras)

            val job = PrintServerJob(documents)
            val response = PrintServer.Companion.executeJob(job, this@VanzareGrid)
            dialog.dismiss()

            if (!response.success) {
                DialogLoading.Companion.showMessage(
                    "Eroare tiparire",
                    response.error ?: "Eroare necunoscuta",
                    this@VanzareGrid
                )
            } else {
                onActivityResult(requestCode, RESULT_OK, null)
            }
        }
    }

    private fun onClickDiscount(v: View?) {
        // A discount of 0.0 on the payment type means none is set. Only then may a manual discount
        // be added, and the two never stack.
        if (tipIncasare!!.discount == 0.0) {
            showDialogDiscount()
        } else {
            Toast.makeText(
                this,
                "Exista discount setat  pe tipul de incasare!Nu puteti seta al discount!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun showGridOptiuni(
        adapter: AdapterView<*>?,
        view: View?,
        pos: Int,
        id: Long
    ) {
        // With the options grid shown, a tap opens options for that position. Otherwise the tap is
        // applied to the position and to every child whose parinteId equals its incasarePosId, so
        // children follow their parent.
        if (gridOpt!!.visibility == View.VISIBLE) {
            showGridOptiuni(incasare!!.pozitii[pos])
        } else {
            val adapter2 = adapter!!.adapter as ListViewAdapter
            adapter2.click(pos, false)
            for (i in incasare!!.pozitii.indices) {
                if ((i != pos) && (incasare!!.pozitii[i].parinteId == incasare!!.pozitii[pos].incasarePosId)) {
                    (adapter.adapter as ListViewAdapter).click(i, false)
                }
            }
            val ad = adapter.adapter as ListViewAdapter
            ad.notifyDataSetChanged()
        }
    }

    private fun onCantitateLongClick(selPos: IncasarePos) {
        if (readonly) return

        // parinteId >= 0 marks a child position, and a nonzero cantitatePromo marks a promotion.
        // Changing either quantity would break the promotion or discount link.
        if (selPos.parinteId >= 0 || selPos.cantitatePromo != 0.0) {
            Toast.makeText(this, "Pozitiile cu promotii/discounturi nu pot fi editate", Toast.LENGTH_LONG)
                .show()
        } else {
            // DIALOG_CANTAR switches quantity entry to the scale dialog.
            if (Config.Companion.getSettingsBoolean("DIALOG_CANTAR")) {
                showDialogCantar(selPos)
            } else {
                showDialogCantitate(selPos.cantitate, null, selPos)
            }
        }
    }

    companion object
}
