/*
 * Shows a bottom-anchored dialog where the user picks a TipDoc, two Gestiune entries, a Partener
 * and invoice or document details, then checks them and hands a result Bundle to the hosting
 * activity. onCreate copies the lists and sizes from the arguments, and onAttach stores the host
 * as the IDialogFragment listener. onCreateView inflates the layout and calls loadData to wire the
 * widgets. Choosing a TipDoc shows or hides sections according to that type's flags. Save gathers
 * the selections into validate, which reports the first failed check as a Toast, or else sends the
 * bundle with TAG and dismisses.
 */
package ro.renvifen.lemonpos.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Spinner
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.ParteneriListViewAdapter
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.Gestiune
import ro.renvifen.lemonpos.model.Partener
import ro.renvifen.lemonpos.model.TipDoc
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class DialogSelectareGestiune : DialogFragment() {
    
    /**
     * Set in onAttach from the host, and looked up again in validate if it is still null when the
     * result is sent.
     */
    private var mCallback: IDialogFragment? = null
    /**
     * The cancel button calls this with !!, so setCallback must run before the user taps Cancel,
     * or the tap throws.
     */
    var dialogCancelCallback: DialogCancelCallback? = null

    private lateinit var v: View

    lateinit var gestiuneInLayout: LinearLayout
    lateinit var gestiuneOutLayout: LinearLayout
    lateinit var partenerLayout: LinearLayout
    lateinit var facturaLayout: LinearLayout
    lateinit var nrDocLayout: LinearLayout
    private lateinit var dataLayout: LinearLayout

    lateinit var tipDoc: Spinner
    lateinit var gestiuneIn: Spinner
    lateinit var gestiuneOut: Spinner
    lateinit var partener: EditText
    private lateinit var salveaza: Button
    private lateinit var searchView: ListView

    private val gestiuni = ArrayList<Gestiune>()
    private val tipDocs = ArrayList<TipDoc>()
    private val parteneri = ArrayList<Partener>()

    lateinit var factura: EditText
    lateinit var nrDoc: EditText
    lateinit var zi: EditText
    lateinit var luna: EditText
    lateinit var an: EditText
    private lateinit var anuleaza: Button
    /**
     * Both values are window widths: width is used in portrait and height in landscape, and the
     * window height always wraps its content.
     */
    var width: Int = 0
    var height: Int = 0
    lateinit var mContext: Context

    fun setCallback(callback: DialogCancelCallback?) {
        dialogCancelCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The arguments must exist and hold the arrays under the keys "gestiuni", "tipDocs" and
        // "parteneri". Missing "width" or "height" ints read as 0.
        Collections.addAll(gestiuni, *bundle!!.getParcelableArray("gestiuni") as Array<Gestiune>)
        Collections.addAll(tipDocs, *bundle.getParcelableArray("tipDocs") as Array<TipDoc>)
        Collections.addAll(parteneri, *bundle.getParcelableArray("parteneri") as Array<Partener>)
        width = bundle.getInt("width")
        height = bundle.getInt("height")

        // Kept for the adapters and toasts; it is set here, before onCreateView calls loadData,
        // which needs it.
        mContext = requireActivity()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the stored sizes on rotation. For example, width=720 and height=1280 give a
        // 720-wide dialog in portrait and a 1280-wide one in landscape.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> dialog!!.window!!.setLayout(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            Configuration.ORIENTATION_LANDSCAPE -> dialog!!.window!!.setLayout(
                    height,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching to a host that does not implement IDialogFragment fails at once rather than at
        // save time.
        if (context is IDialogFragment) {
            mCallback = context
        } else {
            throw RuntimeException("IDialogFragment not implemented in context")
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // A transparent window background lets the inflated layout's own background show.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> dialog!!.window!!.setLayout(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            Configuration.ORIENTATION_LANDSCAPE -> dialog!!.window!!.setLayout(
                    height,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The attributes are copied, changed to bottom gravity, then assigned back, because the
        // edit takes effect only when reassigned.
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = layoutParams
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.dialog_selectare_gestiuni, container, false)
        tipDoc = v.findViewById(R.id.tipCasa)
        gestiuneIn = v.findViewById(R.id.gestiuneIn)
        gestiuneOut = v.findViewById(R.id.gestiuneOut)
        gestiuneInLayout = v.findViewById(R.id.llGestiuneIn)
        gestiuneOutLayout = v.findViewById(R.id.llGestiuneOut)
        partenerLayout = v.findViewById(R.id.llPartener)
        facturaLayout = v.findViewById(R.id.llFactura)
        nrDocLayout = v.findViewById(R.id.llnrDoc)
        dataLayout = v.findViewById(R.id.llDataFacutra)
        salveaza = v.findViewById(R.id.salveaza)
        searchView = v.findViewById(R.id.searchView)
        partener = v.findViewById(R.id.partener)
        factura = v.findViewById(R.id.facturaTxt)
        zi = v.findViewById(R.id.zi)
        luna = v.findViewById(R.id.luna)
        an = v.findViewById(R.id.an)
        anuleaza = v.findViewById(R.id.anuleaza)
        nrDoc = v.findViewById(R.id.nrDocTxt)

        loadData()

        return v
    }

    private fun loadData() {
        // ArrayAdapter shows each TipDoc through its toString in spinner_TextView.
        val tipDocsAdapter = ArrayAdapter(mContext, R.layout.statiespinner_small, R.id.spinner_TextView, tipDocs)
        tipDoc.adapter = tipDocsAdapter
        tipDoc.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    i: Int,
                    l: Long
            ) {
                // The selected type's flags drive which inputs are shown. The factura flag
                // controls both the invoice-number and date sections.
                val selected = tipDoc.getItemAtPosition(i) as TipDoc

                val gestin = selected.gestin
                val gestout = selected.gestout
                val partener = selected.partener
                val factura = selected.factura
                val inventar = selected.inventar

                gestiuneInLayout.visibility = if (gestin) View.VISIBLE else View.GONE
                gestiuneOutLayout.visibility = if (gestout) View.VISIBLE else View.GONE

                facturaLayout.visibility = if (factura) View.VISIBLE else View.GONE
                dataLayout.visibility = if (factura) View.VISIBLE else View.GONE

                partenerLayout.visibility = if (partener) View.VISIBLE else View.GONE

                nrDocLayout.visibility = if (selected.numarDocument) View.VISIBLE else View.GONE

            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        anuleaza.setOnClickListener {
            dialogCancelCallback!!.cancelDialog()
        }

        // Takes the current spinner items, including hidden ones. The partner is found by exact
        // match of denumire with the typed text; the first match wins, and no match gives -1.
        // Typing "Alfa" when the list holds only "ALFA SRL" gives -1.
        salveaza.setOnClickListener {
            val resultBundle = Bundle()
            val selectedGestiuneIn = gestiuneIn.selectedItem as Gestiune
            val selectedGestiuneOut = gestiuneOut.selectedItem as Gestiune
            val selectedDoc = tipDoc.selectedItem as TipDoc
            var selectedPartener =
                    parteneri.firstOrNull { it.denumire == partener.text.toString() }?.partenerId
                            ?: -1
            validate(
                    resultBundle,
                    selectedGestiuneIn,
                    selectedGestiuneOut,
                    selectedDoc,
                    selectedPartener
            )
        }

        // Each spinner gets its own adapter over the same list, so the two keep independent
        // selections.
        val gestiuneInAdapter = ArrayAdapter(mContext, R.layout.statiespinner_small, R.id.spinner_TextView, gestiuni.toTypedArray())
        gestiuneIn.adapter = gestiuneInAdapter
        val gestiuneOutAdapter = ArrayAdapter(mContext, R.layout.statiespinner_small, R.id.spinner_TextView, gestiuni.toTypedArray())
        gestiuneOut.adapter = gestiuneOutAdapter

        partener.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Suggestions appear from the third character on, as a case-insensitive substring
            // match. Typing "ab" hides the list, while "abc" lists every partner whose name
            // contains "ABC". A new adapter is built on each change.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                val length = charSequence.length
                if (length > 2) {
                    val validId = ArrayList<Partener>()
                    for (cat in parteneri) {
                        if (cat.denumire.uppercase(Locale.getDefault())
                                        .contains(charSequence.toString().uppercase(Locale.getDefault()))
                        ) {
                            validId.add(cat)
                        }
                    }
                    val adapter = ParteneriListViewAdapter(mContext, R.layout.partener, validId)
                    searchView.adapter = adapter
                    searchView.visibility = View.VISIBLE
                } else {
                    searchView.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        // The listener ignores the focus value, so both gaining and losing focus hide the
        // suggestions.
        partener.onFocusChangeListener = View.OnFocusChangeListener { _, _ -> searchView.visibility = View.GONE }

        // Copying the exact denumire into the field lets save's exact-name lookup succeed.
        searchView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            val item = adapterView.adapter.getItem(i) as Partener
            partener.setText(item.denumire)
            // setText fires onTextChanged, which shows the list again for names longer than two
            // characters, so hiding must come after it.
            searchView.visibility = View.GONE
        }
    }

    /**
     * Runs the checks in order. The first failure shows a Toast and returns with the dialog still
     * open; only full success sends the result and dismisses.
     */
    private fun validate(
            resultBundle: Bundle,
            gIn: Gestiune,
            gOut: Gestiune,
            tipDoc: TipDoc,
            partener: Int
    ) {
        val factura = factura.text.toString()
        val nrdoc = nrDoc.text.toString()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Strict parsing makes impossible dates such as 2023-02-30 throw ParseException, which the
        // catch turns into "Data Invalida".
        dateFormat.isLenient = false
        val dateFormatYear = SimpleDateFormat("yyyy")

        // Pads a one-digit month or day and writes it back into the field, so "3" becomes "03" and
        // the fields and date string agree.
        if (luna.text.length == 1) {
            luna.setText(String.format("0%s", luna.text))
        }
        if (zi.text.length == 1) {
            zi.setText(String.format("0%s", zi.text))
        }

        // With an="2024", luna="03" and zi="05", this gives "2024-03-05". It is built and sent
        // even for types without factura.
        val dataFacturii = String.format("%s-%s-%s", an.text, luna.text, zi.text)
        try {
            // Only the date's validity is checked here; the parsed value is discarded.
            if (tipDoc.factura) dateFormat.parse(dataFacturii)

            // Together with the next check, the year must lie within one year of the current one.
            // With a current year of 2025, this accepts 2024 through 2026.
            if (tipDoc.factura && an.text.toString()
                            .toInt() < dateFormatYear.format(Date()).toInt() - 1
            ) {
                Toast.makeText(mContext, "Data Invalida", Toast.LENGTH_LONG).show()
                return
            }
            if (tipDoc.factura && an.text.toString()
                            .toInt() > dateFormatYear.format(Date()).toInt() + 1
            ) {
                Toast.makeText(mContext, "Data Invalida", Toast.LENGTH_LONG).show()
                return
            }

            // After trimming, the invoice number needs at least two characters.
            if (tipDoc.factura && factura.trim { it <= ' ' }.length < 2) {
                Toast.makeText(mContext, "Numar factura invalid", Toast.LENGTH_LONG).show()
                return
            }

            // A negative id means the typed name matched no Partener in the list.
            if (tipDoc.partener && partener < 0) {
                Toast.makeText(mContext, "Partener Invalid", Toast.LENGTH_LONG).show()
                return
            }

            if (tipDoc.numarDocument && nrdoc.trim { it <= ' ' }.isEmpty()) {
                Toast.makeText(mContext, "Numar document obligatoriu", Toast.LENGTH_LONG)
                        .show()
                return
            }

            // Both locations are always included, even when the type hid their sections. The
            // factura value is trimmed, but nrDoc is passed exactly as typed.
            resultBundle.putString("gestIn", gIn.denumire)
            resultBundle.putString("gestOut", gOut.denumire)
            resultBundle.putInt("gestInId", gIn.gestiuneid)
            resultBundle.putInt("gestOutId", gOut.gestiuneid)
            resultBundle.putInt("docTypeId", tipDoc.tipDocId)
            resultBundle.putString("docTypeName", tipDoc.denumire)
            resultBundle.putInt("partenerid", partener)
            resultBundle.putString("factura", factura.trim { it <= ' ' })
            resultBundle.putString("dataFact", dataFacturii)
            resultBundle.putString("nrDoc", nrdoc)

            // This fallback covers the case where the listener is still null: it uses the stored
            // context if that implements IDialogFragment, and throws otherwise.
            if (mCallback == null && mContext is IDialogFragment) {
                mCallback = mContext as? IDialogFragment
            } else if(mCallback == null) {
                throw RuntimeException("IDialogFragment not implemented in context")
            }

            // The host tells this dialog's response apart by TAG; the last argument is always 0.
            mCallback!!.onDialogResponse(TAG, resultBundle, 0)
            dismiss()
        } catch (ex: ParseException) {
            Toast.makeText(mContext, "Data Invalida", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        /**
         * The identifier this dialog passes to onDialogResponse. It is declared var, so any code
         * can reassign it.
         */
        var TAG = 327156
    }
}
