/*
 * Charges and prints a sale off the main thread as an extension of VanzareGrid. For a card payment
 * it first charges the POS terminal, saves the result with stare 2 and locks the UI. It then
 * prints through controller into eroaretiparire. Errors are stored there too, and the main thread
 * then closes the dialog and re-enables incaseaza.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.util.Log
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.utils.Logger

internal suspend fun VanzareGrid.runPrintJob(wasCardPayment: Boolean, loading: DialogLoading) {
    try {
        if (wasCardPayment) {
            Log.d("VERIFIC", "3.card:" + incasare!!.total)

            val response = processPosPayment()
            // A failed terminal response stops here, before the sale is marked paid.
            if (!response.success) throw IOException(response.error ?: "Eroare goala")

            incasare!!.detaliiPos = response.extraData ?: ""
            incasare!!.tranzactiePos = response.transactionId

            // Set before saving, so a later database or printing failure still makes the catch
            // lock the UI.
            incasare!!.stare = 2
            db.updateIncasare(incasare!!)
            incasare!!.insertTipuriDeIncasare(db)

            withContext(Dispatchers.Main) { lockUiAfterPrepare(this@runPrintJob) }
        }

        withContext(Dispatchers.Main) {
            loading.setMessage("Se tipareste")
        }

        Log.d("VERIFIC", "4:" + incasare!!.total)
        eroaretiparire = controller.print(pda, this@runPrintJob, incasare!!, tipIncasare!!)
    } catch (e: Exception) {
        e.printStackTrace()
        // Failures are kept as a response with a fixed code instead of being rethrown.
        eroaretiparire = FiscalPrinterResponse(-7000, e.message)
        // The card payment already went through, so the sale must not be edited anymore
        if (incasare!!.stare == 2) {
            runOnUiThread { lockUi() }
        }
        MyApplication.logger.write("ERR", e.message ?: "", Logger.Levels.CaughtExceptions)
    }

    withContext(Dispatchers.Main) {
        try {
            loading.dismiss()
        } catch (e: RuntimeException) {
            MyApplication.logger.write("ERR", e.message, Logger.Levels.CaughtExceptions)
        }
        afterTiparesc()
        incaseaza!!.isEnabled = true
        seIncaseaza = false
    }
}
