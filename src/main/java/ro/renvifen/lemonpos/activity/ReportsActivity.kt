/*
 * Shows a list of reports fetched from a server and opens a detail screen for the one tapped.
 * onCreate reads the user id and starts getReports on the IO dispatcher. getReports builds a
 * Retrofit client from the stored web service address, reads the saved token, requests the report
 * list and binds it to the RecyclerView on the main thread. Tapping an item launches
 * executeReport, which reuses the api and imei fields that getReports assigns, so it depends on
 * that call having run first. A failed response and an exception both end in the same long toast.
 */
package ro.renvifen.lemonpos.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ro.renvifen.lemonpos.adapter.RapoarteAdapter
import ro.renvifen.lemonpos.databinding.ActivityReportsBinding
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.reports.ReportParameters
import ro.renvifen.lemonpos.rest.ReportService
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import java.util.concurrent.TimeUnit

class ReportsActivity: AppCompatActivity() {

    private lateinit var binding: ActivityReportsBinding
    lateinit var api: ReportService
    lateinit var imei: String
    /**
     * Stays 0 when the launching intent has no "userId" extra, and is sent with every report
     * execution.
     */
    var appUserId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appUserId = intent.getIntExtra("userId", 0)
        // The database read and network calls run off the main thread, and UI updates switch back
        // with withContext(Dispatchers.Main).
        lifecycleScope.launch(Dispatchers.IO) {
            getReports()
        }
        binding.reportsBack.setOnClickListener{
            finish()
        }
    }

    private suspend fun getReports(){
        val db = Database.getInstance(this)
        var configurations = SettingsGridProduse(this)
        val detaliiPda = DetaliiPda.get(db, configurations)
        // An address ending in "/Service1.svc" loses that suffix, so report requests go to the
        // service root instead.
        val url = detaliiPda.webService!!.replace("/Service1.svc","")
        // Retrofit rejects a base URL without a trailing slash, so one is appended when it is
        // missing.
        var baseUrl: String = if (url.endsWith("/")) url else "$url/"
        val gson = Gson()
        // Read and connect timeouts are both ten seconds.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(OkHttpClient.Builder().readTimeout(10000, TimeUnit.MILLISECONDS).
            connectTimeout(10000, TimeUnit.MILLISECONDS).build())
            .build()
            .create(ReportService::class.java)

        // Falls back to the literal "NO TOKEN" when nothing is stored, and this value is sent as
        // the identifier on every request.
        imei = getSharedPreferences("LEMONPOS.AUTH", 0).getString("TOKEN", "NO TOKEN")!!

        try {

            // execute() blocks until the server answers, which this coroutine can do because it
            // runs on Dispatchers.IO.
            val response = api.getReports(imei).execute()

            if (response.isSuccessful) {

                withContext(Dispatchers.Main) {
                    binding.reportsList.layoutManager = LinearLayoutManager(this@ReportsActivity)
                    // The body is assumed non-null on success, and each tap starts a new IO
                    // coroutine that runs the report named by the tapped item.
                    binding.reportsList.adapter = RapoarteAdapter(response.body()!!, OnItemClickListener{item ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            executeReport(item.name)
                        }
                    })
                }
            }
            else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@ReportsActivity,
                        "Eroare la comunicarea cu serverul",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@ReportsActivity,
                    "Eroare la comunicarea cu serverul",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    suspend fun executeReport(name: String) {

        try {

            // The identifier and user id go in as parameters, and the name selects which report
            // the server runs.
            val response = api.execute(ReportParameters(imei, appUserId), name).execute()

            if (response.isSuccessful) {
                val intent = Intent(this, ReportDetailsActivity::class.java)
                // The response body is handed to ReportDetailsActivity under the "report" key.
                intent.putExtra("report", response.body())
                startActivity(intent)
            }
            else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@ReportsActivity,
                        "Eroare la comunicarea cu serverul",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        catch (e: Exception) {
            // Unlike getReports, this handler does not print the exception and only shows the
            // toast.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@ReportsActivity,
                    "Eroare la comunicarea cu serverul",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

}
