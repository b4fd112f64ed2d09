/*
 * Fetches a report list from the configured web service and shows it as a scrolling list. onCreate
 * builds a Retrofit client from the device details stored in the database, enqueues one request
 * with this activity as its callback, and queues a blocking loading dialog. onResponse or
 * onFailure then dismisses whatever dialog `loading` holds and either binds the items to the
 * RecyclerView or shows an error message and writes a log line. Both dialog helpers replace
 * `loading`, so only the latest dialog can be dismissed from here.
 */
package ro.renvifen.lemonpos.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.ReportItemAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Instalare
import ro.renvifen.lemonpos.rapoarte.ReportItem
import ro.renvifen.lemonpos.rapoarte.ReportService
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class Rapoarte : AppCompatActivity(), Callback<ArrayList<ReportItem>> {
    private lateinit var db: Database
    private lateinit var api: ReportService
    private lateinit var pda: DetaliiPda
    private var loading: DialogLoading? = null
    private var reportItems: ArrayList<ReportItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rapoarte)
        db = Database.getInstance(this)
        pda = DetaliiPda.get(db, SettingsGridProduse(this))
        // Five-second connect and read limits keep the loading dialog from hanging on a dead
        // server; a timeout ends in onFailure.
        val okClient = OkHttpClient.Builder()
            .readTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .build()
        // The appended slash gives Retrofit a base URL ending in "/", which it requires before
        // resolving relative endpoint paths.
        val retrofit = Retrofit.Builder()
            .baseUrl(pda.webService + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okClient)
            // answers come back on the main thread (what Retrofit does on its own on Android)
            .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(this))
            .build()
        api = retrofit.create(ReportService::class.java)
        val prefs = getSharedPreferences("LEMONPOS.AUTH", MODE_PRIVATE)
        // A missing token falls back to the literal "NO TOKEN", which is still sent with the
        // request.
        val token = prefs.getString("TOKEN", "NO TOKEN")

        // Both ids are forced non-null, so device details without them throw here before any
        // request is made.
        api.getRaportX(
            Instalare(
                pda.firmaId!!,
                pda.pdaId!!,
                token
            )).enqueue(this)
        showDialogLoadingWhenReady("Se incarca raportul")
    }

    /**
     * Called from onCreate, before the activity is resumed, so the dialog normally waits for the
     * first lifecycle event that finds the activity resumed.
     */
    private fun showDialogLoadingWhenReady(mesaj: String) {
        if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            showDialogLoading(mesaj)
        } else {
            lifecycle.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
                override fun onStateChanged(
                    source: androidx.lifecycle.LifecycleOwner,
                    event: androidx.lifecycle.Lifecycle.Event
                ) {
                    if (lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                        showDialogLoading(mesaj)
                        // Removing the observer after the first show keeps later resumes from
                        // opening the dialog again.
                        lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    /**
     * The bundle keys are what DialogLoading reads; this variant has an OK button whose callback
     * dismisses it, and the user may also cancel it.
     */
    private fun showMessage(message: String) {
        loading = DialogLoading()
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialogTerminat")
        if (prev != null) {
            ft.remove(prev)
        }
        val args = Bundle()
        args.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name)
        args.putString("Title", "Mesaj")
        args.putString("defaultMessage", message)
        args.putString("txtButton", "OK")
        loading!!.arguments = args
        loading!!.callback = DialogCancelCallback {
            loading!!.dismiss()
        }
        ft.addToBackStack(null)
        loading!!.show(ft, "dialog_loading")
        loading!!.isCancelable = true
    }

    private fun showDialogLoading(mesaj: String) {
        loading = DialogLoading()
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag("dialogTerminat")
        if (prev != null) {
            ft.remove(prev)
        }
        val args = Bundle()
        args.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name)
        args.putString("Title", "")
        args.putString("defaultMessage", mesaj)
        args.putString("txtButton", "OK")
        loading!!.arguments = args
        ft.addToBackStack(null)
        loading!!.show(ft, "dialog_loading")

        // Not cancelable, so the user cannot close it; only onResponse or onFailure dismisses it.
        loading!!.isCancelable = false
    }

    override fun onResponse(
        call: Call<ArrayList<ReportItem>>,
        response: Response<ArrayList<ReportItem>>
    ) {
        // The ?. covers a dialog that was never shown, as when the answer arrives before the
        // activity resumes.
        loading?.dismiss()
        if (response.isSuccessful) {
            reportItems = response.body()
            val reportsList: RecyclerView = findViewById(R.id.reportList)
            reportsList.adapter = ReportItemAdapter(reportItems as List<ReportItem>,this)
            reportsList.layoutManager = LinearLayoutManager(this)
        } else {
            showMessage("Eroare la generarea raportului")
            // Non-2xx answers log only the HTTP status code under the REPORT tag.
            MyApplication.logger!!.write("REPORT", "Status: ${response.code()}", Logger.Levels.CaughtExceptions)
        }
    }

    override fun onFailure(call: Call<ArrayList<ReportItem>>, t: Throwable) {
        loading?.dismiss()
        showMessage("Eroare la generarea raportului")
        // Transport errors and timeouts land here; the logged throwable message may be null.
        MyApplication.logger!!.write("REPORT", t.message, Logger.Levels.CaughtExceptions)
    }
}
