package ro.renvifen.lemonpos.activity.vanzare

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import ro.renvifen.lemonpos.activity.BaseActivity
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.dialog.DialogRest
import ro.renvifen.lemonpos.dialog.DialogRestValoare
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.integrari.IntegrationMessage
import ro.renvifen.lemonpos.integrari.ServiceIntegrare
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.interf.OnBonNameChangedListener
import ro.renvifen.lemonpos.interf.OnDeliveryDetailsChanged
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.BonInAsteptare
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.Partener
import ro.renvifen.lemonpos.rest.FacturiService
import ro.renvifen.lemonpos.rest.IncasariService
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.OnPromotieSelected
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.PdfDocumentAdapter
import ro.renvifen.pospayments.logging.PaymentTerminalLogger

// Sales activity: finishes a payment, fetches and prints documents as PDF, and shows the change dialog.
class VanzareGrid : BaseActivity(), IDialogFragment, View.OnClickListener, OnItemClickListener<BonInAsteptare>, OnBonNameChangedListener, OnRetiparireBonListener, OnPromotieSelected, OnDeliveryDetailsChanged, PaymentTerminalLogger {
    private var connection: Connection? = null
    
    var eroaretiparire: FiscalPrinterResponse? = null
    
    var incasare: Incasare? = null
    
    var incaseaza: Button? = null
    
    private var list: ListView? = null
    
    private var onAfiseazaRestCallback: DialogCancelCallback? = null

    fun afterTiparesc() {
        // Code 1 is the only outcome that saves the payment and continues the sale.
        if (eroaretiparire != null && eroaretiparire!!.code == 1) {
            unlockUi()
            // save incasare
            salveazaIncasare()
            // The total is read once here and handed to the change dialog.
            val tmess: Double = incasare!!.total
            // The integration message is sent asynchronously. A failure is only logged and does
            // not stop the sale flow.
            lifecycleScope.launch {
                try {
                    val integration = IntegrationMessage(
                            "ro.renvifen.lemonpos.intent.integrare.COMANDA_FINALIZATA",
                            incasare!!.orderId
                    )
                    
                    ServiceIntegrare.sendMessage(integration)
                } catch (e: Exception) {
                    MyApplication.logger.write("ERR_RAP", e.message ?: "NullRef", Logger.Levels.APICommunication)
                }
            }
            
            // On an advance, the change dialog, list reset and finish() are skipped here, so
            // handleAvansMain must cover what follows.
            if (incasare!!.avans > 0) {
                handleAvans()
            } else {
                // if config setting AFISARE_REST
                if (Config.getSettingsBoolean("AFISARE_REST")) {
                    afiseazaRest(tmess)
                } else {
                    tiparesteDocument()
                }
                resetList()
                // The activity closes after payment when the user logs out after each payment or
                // wristband access is on.
                if (user.logoutAfterIncasare || Config.getSettingsBoolean("ACCES_BRATARI")) {
                    finish()
                }
            }
        } else if (!eroaretiparire?.message.isNullOrBlank()) {
            MyApplication.logger.write(
                    "ERR", "${eroaretiparire!!.code} - ${eroaretiparire?.message}",
                    Logger.Levels.DeviceCommunication
            )
            DialogLoading.showMessage(
                    "Eroare comunicare",
                    "ERR ${eroaretiparire!!.code} - ${eroaretiparire?.message} .", this
            )
        }
        // The connection is closed and the button re-enabled whatever the print outcome. Close
        // errors are only logged.
        try {
            connection?.close()
        } catch (e: Exception) {
            MyApplication.logger.write("ERR", e.message, Logger.Levels.CaughtExceptions)
        }
        incaseaza!!.isEnabled = true
    }

    private fun handleAvans() {
        // Download and file writing run on IO because the calls block. UI work returns to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val url = getPdfStorno(incasare!!.idAvans, incasare!!.dateContact!!.nume)
                printPDF(url)
                withContext(Dispatchers.Main) {
                    handleAvansMain()
                }
            } catch (e: Exception) {
                Log.e("Exception", "Eroare", e)
            }
        }
    }
    
    internal fun getPdf(id: Int, p: Partener): String {
        val sharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        
        // When no token is stored, the literal "NO TOKEN" is sent instead.
        val token = sharedPreferences.getString("TOKEN", "NO TOKEN")!!
        
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        
        // Retrofit needs a base URL ending in "/", so ".../Service1.svc" becomes ".../facturi/".
        // execute() blocks, so callers must stay off the main thread.
        val call = Retrofit.Builder()
                .baseUrl(pda.webService!!.replace("Service1.svc", "facturi/")).build().create(
                        FacturiService::class.java
                ).getFactura(id, token, p.cui, p.J, p.denumire, p.adresa, p.judet, p.localitate).execute()
        
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.HEADERS
        
        if (!call.isSuccessful) {
            Log.e("err", "Eroare" + call.errorBody()?.string())
        }
        
        // file name comes from the content-disposition header
        val headerString = call.headers()["content-disposition"]
        // For "attachment; filename=\"a.pdf\"" this picks " filename=\"a.pdf\"". The next step
        // takes the text after "=" and strips the quotes, giving "a.pdf".
        var fileName = headerString?.split(";")?.firstOrNull { it.trim().startsWith("filename") } ?: ""
        fileName = fileName.split("=")[1].replace("utf-8", "", ignoreCase = true)
                .replace("\"", "", ignoreCase = true)
        
        val path = cacheFilePath(fileName)
        
        saveFile(call.body(), path)
        return path
    }
    
    private fun getPdfStorno(id: Int, nume: String): String {
        val sharedPreferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        
        val token = sharedPreferences.getString("TOKEN", "NO TOKEN")!!
        
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        
        // Same URL rewrite as getPdf, with "incasari/". Only the name is sent; the other text
        // fields go as "-".
        val call = Retrofit.Builder()
                .baseUrl(pda.webService!!.replace("Service1.svc", "incasari/"))
                .build().create(
                        IncasariService::class.java
                )
                .getStorno(id, token, "-", "-", nume, "-")
                .execute()
        
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.HEADERS
        
        if (!call.isSuccessful) {
            
            Log.e("err", "Eroare" + call.errorBody()?.string())
        }
        
        // file name comes from the content-disposition header
        val headerString = call.headers()["content-disposition"]
        var fileName = headerString?.split(";")?.firstOrNull { it.trim().startsWith("filename") } ?: ""
        fileName = fileName.split("=")[1].replace("utf-8", "", ignoreCase = true)
                .replace("\"", "", ignoreCase = true)
        
        val path = cacheFilePath(fileName)
        
        saveFile(call.body(), path)
        return path
    }
    
    /**
     * Only the last path segment of the server-supplied name is kept, so "../x.pdf" becomes
     * "x.pdf". Names such as ".." still resolve outside the cache directory and throw
     * SecurityException. The result always sits directly in cacheDir.
     */
    private fun cacheFilePath(fileName: String): String {
        val base = this.cacheDir
        val file = File(base, File(fileName).name)
        if (file.canonicalFile.parentFile != base.canonicalFile) {
            throw SecurityException("Invalid file name: $fileName")
        }
        return file.path
    }
    
    /**
     * Returns the path on success and "" when the body is null or writing fails. The output stream
     * is closed by use and the input stream in finally.
     */
    fun saveFile(body: ResponseBody?, pathWhereYouWantToSaveFile: String): String {
        if (body == null)
            return ""
        var inputStream: InputStream? = null
        try {
            inputStream = body.byteStream()
            FileOutputStream(pathWhereYouWantToSaveFile).use { fileOutputStream ->
                val data = ByteArray(4096)
                var count: Int
                // Copies in 4096-byte chunks until read() returns -1.
                while (inputStream.read(data).also { count = it } != -1) {
                    fileOutputStream.write(data, 0, count)
                }
                fileOutputStream.flush()
            }
            return pathWhereYouWantToSaveFile
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            return ""
        } finally {
            inputStream?.close()
        }
        
    }

    fun printPDF(filename: String) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager

        // If the PDF cannot be opened, the user gets a toast instead of a print job.
        try {
            val printAdapter = PdfDocumentAdapter(this, filename)
            printManager.print("Document", printAdapter, PrintAttributes.Builder().build())
        } catch (e: Exception) {
            Log.e("Mirela", "" + e.message)
            Toast.makeText(this, "Can't read pdf file", Toast.LENGTH_SHORT).show()
        }
    }

    private fun afiseazaRest(tmess: Double) {
        val dialog: DialogFragment =
                if (Config.getSettingsBoolean("AFISARE_REST_BANCNOTA")) {
                    DialogRest().also {
                        it.cancelCallback = onAfiseazaRestCallback
                    }
                } else {
                    DialogRestValoare().also { dialogRestValoare ->
                        dialogRestValoare.cancelCallback = onAfiseazaRestCallback
                    }
                }

        Bundle().apply {
            putDouble("total", tmess)
            dialog.arguments = this
            // Not cancelable, so the dialog closes only through its own controls.
            dialog.isCancelable = false
            showDialog(dialog, "dialog_rest", this)
        }
    }
    
    companion object
}
