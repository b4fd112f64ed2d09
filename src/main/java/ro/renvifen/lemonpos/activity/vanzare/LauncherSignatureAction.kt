/*
 * Saves the signature JSON on the payment, then sends the contact data and signature as a form,
 * using the token from the LEMONPOS.AUTH preferences. Failures, whether an unsuccessful response
 * or an exception, are only logged, and launcherAfterDateContactAction then runs on the main
 * thread in every case.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.FormularRequest
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.Signature
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.views.Coordinates

internal suspend fun ScanareBratara.launcherSignatureAction(incasare: Incasare, jsonSemnatura: String, width: Int, height: Int, semnatura: Array<Array<Coordinates>>) {
    try {
        incasare.semnatura = jsonSemnatura
        incasare.updateSemnatura()
        val prefs: SharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        // A missing token becomes the literal NO TOKEN, which is still sent.
        val token = prefs.getString("TOKEN", "NO TOKEN")!!
        val dateContact = incasare.dateContact
        val sig = Signature(width, height, semnatura)
        // dateContact!! throws if no contact data is set; the catch below logs it.
        val sendFormular = formularService.sendFormular(FormularRequest(dateContact!!, sig), token)
        val response = sendFormular.execute()
        if (!response.isSuccessful) {
            MyApplication.logger.write("ERR",  "Eroare trimitere formular cod: ${response.code()}", Logger.Levels.APICommunication)
        }
    } catch (ex: Exception) {
        MyApplication.logger.write("ERR",  "Eroare trimitere formular ${ex.message ?: "Null reference"}", Logger.Levels.APICommunication)
    }
    withContext(Dispatchers.Main) {
        launcherAfterDateContactAction(incasare)
    }
}
