/*
 * Shows a dialog where the user picks a date and sees the DetaliiIncasare records returned for
 * that date by a REST service. Tapping a row passes the record and the dialog to
 * onIncasareSelected. initUi binds the RecyclerView to the incasari list and creates the date
 * picker, so it must run before onDateSet, which uses the lateinit views. onDateSet builds the
 * request date and reads the token, calls the service on an IO coroutine, then refills the list
 * and refreshes the adapter on the main thread. Failures show a Toast.
 */
package ro.renvifen.lemonpos.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.DetaliiIncasareAdapter
import ro.renvifen.lemonpos.model.DetaliiIncasare
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.rest.FacturiService
import ro.renvifen.lemonpos.interf.OnItemClickListener

class DialogListaIncasari(pda: DetaliiPda, val onIncasareSelected: (DetaliiIncasare, DialogListaIncasari) -> Unit) : BaseLemonDialog(R.layout.dialog_incasari), DatePickerDialog.OnDateSetListener {

    val pda = pda
    lateinit var btn: Button
    lateinit var listaIncasari: RecyclerView
    /**
     * The adapter holds this same list, so it is refilled in place and the adapter is then
     * notified.
     */
    val incasari = ArrayList<DetaliiIncasare>()

    val service = Retrofit.Builder()
        .baseUrl(pda.webService!!.replace("Service1.svc", "facturi/"))
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()
        .create(FacturiService::class.java)

    override fun initUi(v: View) {
        val calendar = Calendar.getInstance()

        listaIncasari = v.findViewById<RecyclerView>(R.id.lista_incasari)

        listaIncasari.adapter = DetaliiIncasareAdapter(items = incasari, listener = OnItemClickListener { incasare ->
            onIncasareSelected(incasare, this)
        })
        listaIncasari.layoutManager = LinearLayoutManager(requireContext())

        // The picker opens preset to today's date.
        val date = DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        btn = v.findViewById<Button>(R.id.datepicker)
        btn.setOnClickListener {
            date.show()
        }

        v.findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val sp = requireContext().getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
        // If no token is stored, the literal "NO TOKEN" is sent.
        val token = sp.getString("TOKEN", "NO TOKEN")!!
        // The current time of day is kept, so picking 5 March (month = 2, zero-based like
        // Calendar) formats as something like "...-03-05T14:20:11".
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val data = sdf.format(cal.time)

        btn.text = "Data: ${SimpleDateFormat("dd.MM.yyyy").format(cal.time)}"
        // execute() blocks, hence the IO dispatcher.
        lifecycleScope.launch(context = Dispatchers.IO) {
            try {
                val r = service.getLista(data = data, token = token).execute()
                if (r.isSuccessful) {
                    incasari.clear()
                    // A null body empties the list.
                    incasari.addAll(r.body() ?: arrayListOf())
                    withContext(Dispatchers.Main) {
                        listaIncasari.adapter!!.notifyDataSetChanged()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Eroare de comunicare. Cod eroare: ${r.code()}", Toast.LENGTH_LONG).show()
                    }
                }
            } catch (ex: java.lang.Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireContext(), "Eroare de comunicare. Verificati conexiunea la internet.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
