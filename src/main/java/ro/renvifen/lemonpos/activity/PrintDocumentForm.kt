/*
 * Shows an untitled screen that prints the documents passed in the intent and reports the outcome.
 * onCreate copies the parcelable array into typed PrintableDocument entries and starts printing at
 * once. print runs PrintingController.printDocuments on an IO coroutine tied to the activity
 * lifecycle and hands the result to onPrintingFinisehd. On failure with an exception, the reprint
 * button is re-enabled and the error is shown and logged; otherwise the activity finishes with
 * RESULT_OK.
 */
package ro.renvifen.lemonpos.activity

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.SerieNumar
import ro.renvifen.lemonpos.printers.PrintingController
import ro.renvifen.lemonpos.utils.Logger
import ro.renvifen.lemonpos.utils.OnPrintingFinishedListener

class PrintDocumentForm : BaseActivity(), OnPrintingFinishedListener {

    /**
     * The documents extra is required: without it this stays unassigned and reading it in print
     * throws.
     */
    lateinit var documents: Array<PrintableDocument>
    lateinit var mesaj: TextView
    lateinit var retiparire: Button
    lateinit var loading: ProgressBar
    var numar = 0
    var incasare = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)


        setContentView(R.layout.print_document_form)
        val documente = intent.getParcelableArrayExtra("documents")
        // The number defaults to 1 and goes to SerieNumar.updateNumar after every attempt,
        // successful or not.
        numar = intent.getIntExtra("NUMAR", 1)

        if (documente != null) {
            // Arrays.copyOf with a target array class builds a real PrintableDocument array; a
            // direct cast of the returned Parcelable array would throw ClassCastException.
            this.documents = Arrays.copyOf(documente, documente.size, Array<PrintableDocument>::class.java)
        }

        mesaj = findViewById(R.id.message)
        retiparire = findViewById(R.id.reprint)
        retiparire.isEnabled = false
        mesaj.text = "Initializare"
        loading = findViewById(R.id.loading)
        retiparire.setOnClickListener {
            // The button stays disabled while a print runs, so jobs cannot overlap;
            // onPrintingFinisehd re-enables it only on error.
            retiparire.isEnabled = false
            loading.visibility = View.VISIBLE
            try {
                print()
            } catch (e1: InterruptedException) {
                e1.printStackTrace()
            }
        }



        try {
            print()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

    }

    @Throws(InterruptedException::class)
    private fun print() {
        mesaj.text = "Tiparire..."
        lifecycleScope.launch(Dispatchers.IO) {
            val result = PrintingController.printDocuments(documents, this@PrintDocumentForm)
            // Called on the IO thread, so the callback switches to the UI thread itself before
            // touching views.
            onPrintingFinisehd(result.succes, result.exception)
        }



    }

    override fun onPrintingFinisehd(status: Boolean, e: Throwable?) {
        SerieNumar.updateNumar(numar, this)
        // A false status with a null exception takes the success branch and closes the screen.
        if (!status && e != null) {
            this@PrintDocumentForm.runOnUiThread {
                retiparire.setEnabled(true)
                mesaj.setText(String.format("Eroare la tiparire: %s",
                        if (e.message == null)
                            "Exceptie fara mesaj"
                        else
                            e.message))
                loading.setVisibility(View.GONE)
                MyApplication.logger.write("ERR", String.format("Eroare la tiparire: %s",
                        if (e.message == null)
                            "Exceptie fara mesaj"
                        else
                            e.message), Logger.Levels.CaughtExceptions)
            }
        } else {
            this@PrintDocumentForm.runOnUiThread {
                setResult(RESULT_OK)
                finish()
            }
        }

    }

}
