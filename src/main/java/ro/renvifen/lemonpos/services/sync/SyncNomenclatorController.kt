/*
 * Downloads, unpacks and installs the nomenclator database from the sync web service.
 * getNomenclator saves the archive as NOMENCLATOR_TEMP_FILE, and extractNomenclator unpacks it in
 * the same folder under that name without ".gzip". replaceNomenclator then moves the unpacked file
 * into the database directory, so the three must run in this order. getWebserviceSyncronizare
 * reads the connection details from the saved token.
 */
package ro.renvifen.lemonpos.services.sync

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Pda
import ro.renvifen.lemonpos.model.TokenPayload
import ro.renvifen.lemonpos.model.UtilsClass

object SyncNomenclatorController {

    const val NOMENCLATOR_TEMP_FILE = "temp_nomenclator.gzip"

    /**
     * Reads the web service, company id and PDA id from the payload of the saved TOKEN
     */
    fun getWebserviceSyncronizare(context: Context): DetaliiPda {
        val sharedPrefs = context.getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE);
        val token = sharedPrefs.getString("TOKEN", "NO TOKEN")!!

        val gson = Gson()
        // The token's second dot-separated segment is its payload, JSON encoded as URL-safe
        // Base64.
        val decoded = Base64.decode(token.split(".")[1], Base64.URL_SAFE)
        val payload = gson.fromJson(String(decoded), TokenPayload::class.java)

        // Loads the stored PDA details and overwrites their web service, company and PDA ids with
        // the token's values.
        return DetaliiPda.get(Database.getInstance(context), null).apply {
            webService = payload.webservice
            firmaId = payload.firmaid
            pdaId = payload.pdaid
        }
    }

    fun getNomenclator(api: SyncApi, context: Context, pda: DetaliiPda, db: Database) {

        val body = Pda()
        body.firmaId = pda.firmaId!!
        body.soferId = 0
        body.pdaId = pda.pdaId!!
        body.imei = context.getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).getString("TOKEN", "NO TOKEN")

        // Three blocking calls are chained: prepare returns string_aux, which is passed to
        // arhivare, and arhivare's string_aux names the file to download. Any error flag aborts
        // with the server's message.
        val responsePrepareSync =
            api.prepareNomenclator(body).execute().body()!!

        if (responsePrepareSync.error) {
            throw Exception(responsePrepareSync.error_message)
        }

        val arhivareResponse = api.arhivare(responsePrepareSync.string_aux).execute().body()!!

        if (arhivareResponse.error) {
            throw Exception(arhivareResponse.error_message)
        }

        val responseBody = api.getFile(arhivareResponse.string_aux).execute().body()
        // A null body skips writing and throws.
        responseBody?.byteStream()?.let { inputStream ->
            inputStream.use { input ->
                context.applicationContext.openFileOutput(NOMENCLATOR_TEMP_FILE, Context.MODE_PRIVATE).use { output ->
                    input.copyTo(output)
                }
            }
        } ?: throw Exception("Nu am putut descarca nomenclatorul")
    }

    fun extractNomenclator(context: Context) {
        val dir = context.applicationContext.filesDir.absolutePath
        // "temp_nomenclator.gzip" gives "temp_nomenclator" as the extraction target.
        val extractFileName = NOMENCLATOR_TEMP_FILE.split(".gzip")[0]
        val zipResult = UtilsClass.ExtractZip("$dir/$extractFileName", "$dir/$NOMENCLATOR_TEMP_FILE")
        // ExtractZip reports success as 1, and any other value throws.
        if (zipResult != 1) throw Exception("Nu am putut dezarhiva nomenclatorul")
    }

    fun replaceNomenclator(context: Context) {
        val dir = context.applicationContext.filesDir.absolutePath
        // Closed so the database file is not overwritten while open.
        Database.closeForSync()
        val fileName = NOMENCLATOR_TEMP_FILE.split(".gzip")[0]
        val copyTo = context.applicationContext.getDatabasePath("nomenclator").parentFile

        UtilsClass.replaceFile(
            "$dir/$fileName",
            "nomenclator",
            copyTo!!.absolutePath
        )
    }
}
