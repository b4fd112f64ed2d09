/*
 * Collects a company's details in a dialog, either typed by hand or filled from a fiscal-code
 * lookup, and hands them back as a Partener. initUi binds six text fields. The save button refuses
 * to continue while any field is blank, and otherwise passes a Partener and the dialog itself to
 * the callback. The lookup button calls the ANAF service on an IO coroutine, then switches to the
 * main thread to fill the fields or show a toast.
 */
package ro.renvifen.lemonpos.dialog

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Partener
import ro.renvifen.lemonpos.rest.AnafApi
import ro.renvifen.lemonpos.rest.AnafCuiRequest

class DialogDateCompanie(
    val onDateCompanieFilled: (Partener, DialogDateCompanie) -> Unit
) : BaseLemonDialog(R.layout.dialog_date_companie) {

    lateinit var cui: EditText
    lateinit var j: EditText
    lateinit var denumire: EditText
    lateinit var adresa: EditText
    lateinit var localitate: EditText
    lateinit var judet: EditText
    /**
     * The client is built when the dialog is constructed, so the ANAF_URL setting is read then.
     * Converter factories are tried in the order they are added.
     */
    val service = Retrofit.Builder()
        // The setting ANAF_URL points the lookup elsewhere; ANAF's own service is the default.
        .baseUrl(Config.getSettingsString("ANAF_URL").ifEmpty { "https://webservicesp.anaf.ro/PlatitorTvaRest/api/v6/ws/" })
        .addConverterFactory(GsonConverterFactory.create())
        .addConverterFactory(ScalarsConverterFactory.create())
        .build().create(AnafApi::class.java)


    override fun initUi(v: View) {

        cui = v.findViewById(R.id.cui_firma)
        j = v.findViewById(R.id.j_firma)
        denumire = v.findViewById(R.id.denumire_firma)
        adresa = v.findViewById(R.id.adresa_firma)
        localitate = v.findViewById(R.id.localitate_firma)
        judet = v.findViewById(R.id.judet_firma)

        v.findViewById<Button>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        v.findViewById<Button>(R.id.salveaza).setOnClickListener {
            // All six fields are required, and text made only of whitespace counts as blank.
            if (cui.text.isNullOrBlank() || j.text.isNullOrBlank() || denumire.text.isNullOrBlank()
                || adresa.text.isNullOrBlank() || localitate.text.isNullOrBlank() || judet.text.isNullOrBlank()) {
                Toast.makeText(requireContext(), "Toate campurile sunt obligatorii", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The text is passed as typed, without trimming. The dialog stays open, and the
            // callback gets this instance so it can dismiss it.
            onDateCompanieFilled.invoke(
                Partener(denumire.text.toString(), adresa.text.toString(), cui.text.toString(), j.text.toString(), localitate.text.toString(), judet.text.toString()),
                this
            )
        }

        v.findViewById<Button>(R.id.cauta_anaf).setOnClickListener {
            // execute() blocks, so the call runs on the IO dispatcher, and lifecycleScope cancels
            // it when the dialog's lifecycle ends.
            lifecycleScope.launch(Dispatchers.IO) {

                try {
                    // the fiscal code is sent without its "RO" prefix
                    val result = service.getData(arrayListOf(AnafCuiRequest(cui.text.toString().replace("RO", "", true)))).execute()

                    if (result.isSuccessful) {
                        // Only the first match is used. A null body or an empty found list leads
                        // to the not-found toast.
                        val companie = result.body()?.found?.firstOrNull()
                        if (companie != null) {
                            withContext(Dispatchers.Main) {
                                this@DialogDateCompanie.j.setText(companie.nrRegCom)
                                this@DialogDateCompanie.denumire.setText(companie.denumire)
                                // The address is the street name and street number joined by one
                                // space.
                                this@DialogDateCompanie.adresa.setText(companie.sdenumire_Strada + " " + companie.snumar_Strada)
                                this@DialogDateCompanie.localitate.setText(companie.sdenumire_Localitate)
                                this@DialogDateCompanie.judet.setText(companie.sdenumire_Judet)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                Toast.makeText(requireContext(), "Nu am gasit date despre companie. Verificati codul fiscal", Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            // Any non-2xx HTTP status lands here and its code is shown, for
                            // example 500.
                            Toast.makeText(requireContext(), "Eroare comunicare cu serverul ANAF. Cod Eroare: ${result.code()}", Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(requireContext(), "Eroare comunicare cu serverul ANAF. Eroare: ${e.message ?: "?"}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
