/*
 * Shows a dialog that records an OperatieSertar, built from an amount, a document number and the
 * Explicatie picked in a spinner, and flagged by the "input" argument. onCreate reads the
 * arguments. onCreateView inflates the layout, binds the views in initUI, wires the buttons in
 * setEvents, and hooks the on-screen keypad in atachEvents, in that order. onStart and
 * onConfigurationChanged size the window for the current orientation. onClickAdd validates on the
 * main thread, then on Dispatchers.IO either saves straight to Database or first goes through
 * LocalComClientLooper or a fiscal device connection. The keypad and the focus listeners share
 * selectedField, and the add buttons stay disabled while an operation is running.
 */
package ro.renvifen.lemonpos.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.ExecutionResponse
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Explicatie
import ro.renvifen.lemonpos.model.OperatieSertar
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse

/**
 * Also serves as its own spinner listener, so changing the Explicatie updates the auto_nr button
 * and clears the document number.
 */
class DialogSume : DialogFragment(), AdapterView.OnItemSelectedListener {

    private lateinit var suma: EditText
    internal lateinit var numarDocument: EditText
    internal lateinit var explicatii: Spinner

    /**
     * Both default to false when the argument is missing. input picks introduceBani or scoateBani
     * and the title text; fiscal picks the device path over the direct database save.
     */
    var input: Boolean = false
    var fiscal: Boolean = false

    private lateinit var wrapper: LinearLayout
    private lateinit var fields: LinearLayout
    private lateinit var keyboard: LinearLayout
    private lateinit var controlHorizontal: LinearLayout
    private lateinit var controlVertical: LinearLayout

    lateinit var appView: View
    /**
     * Taken from the arguments; setSize swaps them in landscape.
     */
    var width: Int = 0
    var height: Int = 0

    var bundle: Bundle? = null

    /**
     * The last of suma or numarDocument to gain focus; while it is still null, keypad taps do
     * nothing.
     */
    private var selectedField: EditText? = null

    var onClickCancel: View.OnClickListener = View.OnClickListener { view -> dismiss() }

    /**
     * "C" empties the field. Any other key first removes the selected range, then appends its text
     * to the end. For example, "0.00" fully selected (0..4) plus "5" gives "5", and "123" with
     * selection 1..2 plus "5" gives "13" then "135".
     */
    var onClickKeyboard: View.OnClickListener = View.OnClickListener { view ->
        if (selectedField == null) return@OnClickListener
        val btn = view as Button
        if (btn.text == "C") {
            selectedField!!.setText("")
        } else {
            val startSelection = selectedField!!.selectionStart
            val endSelection = selectedField!!.selectionEnd
            if (endSelection > 0) {//delete seleceted string
                val textLeft: String =
                    selectedField!!.text.toString().substring(0, startSelection)
                val textRight: String = selectedField!!.text.toString()
                    .substring(endSelection)
                selectedField!!.setText(textLeft + textRight)
            }
            selectedField!!.append(btn.text)
        }
    }

    /**
     * Buttons are disabled first so further taps cannot start a second operation; each validation
     * failure shows a toast and re-enables them.
     */
    var onClickAdd: View.OnClickListener = View.OnClickListener {
        setButtonStates(false)
        // Text that does not parse becomes 0.0 and is then rejected by the check below.
        val sumaDouble: Double = suma.text.toString().toDoubleOrNull() ?: 0.0
        // Written as a negated comparison, so NaN is rejected as well as zero and negatives.
        if (!(sumaDouble > 0)) {
            Toast.makeText(
                context,
                "Suma trebuie sa fie mai mare decat 0",
                Toast.LENGTH_SHORT
            ).show()
            setButtonStates(true)
            return@OnClickListener
        }
        // The trim predicate drops spaces and control characters, so a number made only of blanks
        // counts as empty.
        if (numarDocument.text.toString().trim { it <= ' ' }.isEmpty()) {
            Toast.makeText(
                context,
                "Numarul de document este obligatoriu",
                Toast.LENGTH_SHORT
            ).show()
            setButtonStates(true)
            return@OnClickListener
        }
        // The count check comes first because selectedItem is null when the adapter is empty.
        if (explicatii.count <= 0 || explicatii.selectedItem.toString().trim { it <= ' ' }
                .isEmpty()) {
            Toast.makeText(
                context,
                "Explcatiile sunt obligatorii",
                Toast.LENGTH_SHORT
            ).show()
            setButtonStates(true)
            return@OnClickListener
        }

        // Any exception from building or sending the operation ends here; the activity check is
        // needed because requireActivity throws once the fragment is detached.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // A timestamp with milliseconds, formatted in the default locale, for example
                // "2024-01-31 14:05:09.123".
                val date = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    Locale.getDefault()
                ).format(Date())
                val operatieSertar = OperatieSertar(
                    date, sumaDouble, input,
                    explicatii.selectedItem.toString(), numarDocument.text.toString()
                )

                if (fiscal) {
                    sendToFiscalDevice(operatieSertar)
                } else {
                    saveToDatabase(operatieSertar)
                }
            } catch (e: Exception) {
                if (activity != null) {
                    requireActivity().runOnUiThread {
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT)
                            .show()
                        setButtonStates(true)
                    }
                }
            }
        }
    }

    /**
     * Runs only after a successful send, or directly when not fiscal, so a successful operation
     * always closes the dialog; failures leave it open.
     */
    internal fun saveToDatabase(operatieSertar: OperatieSertar) {
        Database.getInstance(requireContext()).insertOperatieSertar(operatieSertar)
        dismiss()
    }

    /**
     * A failed cashIo shows errorPayload's message, or "-" if there is none, without saving; the
     * buttons are re-enabled in both outcomes.
     */
    private suspend fun sendToMaster(
        d: DetaliiPda,
        operatieSertar: OperatieSertar
    ) {
        val r: ExecutionResponse<AcceptedReponse> =
            LocalComClientLooper.instance!!.cashIo(d, operatieSertar)
        if (!r.success) {
            requireActivity().runOnUiThread {
                Toast.makeText(
                    context,
                    "Eroare operatie sertar : " + (r.errorPayload?.message ?: "-"),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            saveToDatabase(operatieSertar)
        }
        requireActivity()
            .runOnUiThread { setButtonStates(true) }
    }

    /**
     * The printer details come from the database and the grid settings. When LocalComClientLooper
     * is enabled the work is handed to sendToMaster; otherwise a connection is opened by MAC
     * address and closed by use when the block ends.
     */
    internal suspend fun sendToFiscalDevice(operatieSertar: OperatieSertar) {
        val printerDevice: DetaliiPda =
            DetaliiPda.get(
                Database.getInstance(requireContext()),
                SettingsGridProduse(context)
            )

        if (LocalComClientLooper.enabled) {
            sendToMaster(printerDevice, operatieSertar)
        } else {
            try {
                ConnectionFactory.getConnection(
                    printerDevice.mac!!,
                    requireActivity()
                ).use { connection ->
                    connection.connect(false)
                    // The same timeout goes both to GetCasaFiscala and to init.
                    val timeOut = Config.getSettingsInt("TIMEOUT_FISCAL")
                    val FISCAL_DEVICE = BonFiscal.GetCasaFiscala(
                        printerDevice.nrcasa, connection, false,
                        BaseFiscal.Fiscal_Type.values()[printerDevice.printer_Type],
                        timeOut
                    )

                    FISCAL_DEVICE.init(timeOut)
                    val r: Byte
                    // A null explanation is sent as an empty string.
                    if (input) {
                        r = FISCAL_DEVICE.introduceBani(
                            operatieSertar.suma,
                            operatieSertar.explicatii ?: ""
                        )
                    } else {
                        r = FISCAL_DEVICE.scoateBani(
                            operatieSertar.suma,
                            operatieSertar.explicatii ?: ""
                        )
                    }
                    // 6 is the device's success code
                    if (r.toInt() == 6) {
                        saveToDatabase(operatieSertar)
                    } else {
                        requireActivity().runOnUiThread {
                            Toast.makeText(
                                context, "Eroare operatie sertar",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                requireActivity().runOnUiThread {
                    Toast.makeText(
                        context,
                        "Eroare operatie sertar : ${e.message}",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            // Re-enabled after success or failure; on success the dialog has already been
            // dismissed.
            requireActivity()
                .runOnUiThread { setButtonStates(true) }
        }
    }

    /**
     * Walks the tree recursively: a child whose resource entry name contains "key" gets the keypad
     * listener and is not descended into, while other ViewGroups are searched in turn. The focus
     * listeners are set again on each recursive call, each time with an identical listener.
     */
    private fun atachEvents(vg: ViewGroup) {
        val nrChilds = vg.childCount
        for (i in 0 until nrChilds) {
            val child = vg.getChildAt(i)
            var isKey = false
            // Views without an id are skipped because getResourceEntryName needs a real resource
            // id.
            if (child.id != View.NO_ID) {
                val id = child.resources.getResourceEntryName(child.id)
                isKey = id.contains("key")
            }
            if (isKey) {
                child.setOnClickListener(this.onClickKeyboard)
            } else {
                if (child is ViewGroup) atachEvents(child)
            }
        }

        suma.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedField = suma
            }
        }

        numarDocument.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                selectedField = numarDocument
            }
        }
    }

    /**
     * In portrait the window is width × 80% of height, with fields stacked above a keyboard that
     * fills the rest. In landscape it is height × 90% of width, with both halves at equal weight.
     * With width 1080 and height 1920, portrait gives 1080×1536 and landscape 1920×972.
     */
    private fun setSize() {
        val window = dialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        var params: LinearLayout.LayoutParams
        // Any other orientation value leaves the layout as it is, but the gravity below is still
        // applied.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                window.setLayout(width, (height * 0.8).toInt())
                wrapper.orientation = LinearLayout.VERTICAL
                params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0f
                )
                fields.setLayoutParams(params)
                params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                keyboard.setLayoutParams(params)
                controlVertical.visibility = View.VISIBLE
                controlHorizontal.visibility = View.GONE
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                window.setLayout(height, (width * 0.9).toInt())
                wrapper.orientation = LinearLayout.HORIZONTAL
                params = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                fields.setLayoutParams(params)
                params = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
                keyboard.setLayoutParams(params)
                controlVertical.visibility = View.GONE
                controlHorizontal.visibility = View.VISIBLE
            }
        }

        // Anchors the dialog to the bottom of the screen.
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        window.setAttributes(wlp)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    /**
     * Sized here because the dialog window exists by this point.
     */
    override fun onStart() {
        super.onStart()
        setSize()
    }

    /**
     * Arguments must be present, since bundle!! throws otherwise; width and height default to 0 if
     * absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        width = bundle!!.getInt("width")
        height = bundle!!.getInt("height")
        input = bundle!!.getBoolean("input", false)
        fiscal = bundle!!.getBoolean("fiscal", false)
    }

    /**
     * initUI must run before setEvents and atachEvents, which use the lateinit views it assigns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(
            R.layout.dialog_sume, container,
            false
        )
        initUI(v)
        setEvents(v)
        atachEvents(keyboard)
        return v
    }

    /**
     * Toggles the add and cancel buttons in both the vertical and the horizontal control rows
     * together.
     */
    internal fun setButtonStates(enabled: Boolean) {
        appView.findViewById<View>(R.id.addBtn).isEnabled = enabled
        appView.findViewById<View>(R.id.addBtnHorizontal).isEnabled = enabled
        appView.findViewById<View>(R.id.finishBtn).isEnabled = enabled
        appView.findViewById<View>(R.id.cancelBtnHorizontal).isEnabled = enabled
    }

    private fun setEvents(v: View) {
        v.findViewById<View>(R.id.addBtn).setOnClickListener(this.onClickAdd)
        v.findViewById<View>(R.id.addBtnHorizontal).setOnClickListener(this.onClickAdd)
        v.findViewById<View>(R.id.finishBtn).setOnClickListener(this.onClickCancel)
        v.findViewById<View>(R.id.cancelBtnHorizontal).setOnClickListener(this.onClickCancel)

        // inputType 0 (TYPE_NULL) keeps the soft keyboard from editing the field, so input comes
        // from the on-screen keypad.
        suma.inputType = 0
        suma.addTextChangedListener(CustomTextWatcher(suma, 3))
        // The initial value is fully selected, so the first keypad press replaces it instead of
        // appending.
        suma.setText("0.00")
        suma.setSelection(0, suma.getText().length)

        numarDocument.inputType = 0
    }

    private fun initUI(v: View) {
        this.appView = v
        this.wrapper = v.findViewById(R.id.report_header_wrapper)
        this.fields = v.findViewById(R.id.fields)
        this.keyboard = v.findViewById(R.id.keyboard)
        this.controlHorizontal = v.findViewById(R.id.operations_horizontal)
        this.controlVertical = v.findViewById(R.id.operations_vertical)

        this.suma = v.findViewById(R.id.sumaText)
        this.explicatii = v.findViewById(R.id.explicatiiTxt)


        // This local list shadows the spinner field; this.explicatii below refers to the Spinner.
        val explicatii =
            Database.getInstance(requireContext()).explicatiiOperatiiSertar
        val adapter = ArrayAdapter(
            requireContext(), R.layout
                .statiespinner_small_no_padding, R.id.spinner_TextView, explicatii
        )
        this.explicatii.adapter = adapter
        // The spinner starts on the first item, so the auto_nr button initially follows that
        // item's autoNr flag.
        if (explicatii.size > 0) {
            appView.findViewById<Button>(R.id.auto_nr)
                .setVisibility(if (explicatii[0].autoNr) View.VISIBLE else View.GONE)
        } else {
            appView.findViewById<Button>(R.id.auto_nr).setVisibility(View.GONE)
        }
        this.explicatii.onItemSelectedListener = this
        this.numarDocument = v.findViewById(R.id.numarDocumentText)


        val title = v.findViewById<TextView>(R.id.dialog_title)
        title.text = (if (input) "Introducere" else "Retragere") + " suma"
        // Keeps a counter per Explicatie id in the "DIALOG_SUME" preferences, starting at 0. A
        // stored 4 puts "5" in the field and stores 5. The counter advances on every press,
        // whether or not the operation is then saved.
        appView.findViewById<View>(R.id.auto_nr)
            .setOnClickListener(View.OnClickListener {
                val sh = requireContext().getSharedPreferences("DIALOG_SUME", Context.MODE_PRIVATE)
                val e = this.explicatii.selectedItem
                val key = "AUTO_NR_" + (e as Explicatie).id
                val value = sh.getInt(key, 0)
                numarDocument.text.clear()
                numarDocument.text.append((value + 1).toString())
                sh.edit().putInt(key, value + 1).apply()
            })
    }

    /**
     * Clearing the field keeps a number entered for one explanation from being submitted under
     * another.
     */
    override fun onItemSelected(av: AdapterView<*>?, v: View?, i: Int, id: Long) {
        val e = explicatii.selectedItem
        val autoNr = (e as Explicatie).autoNr
        appView.findViewById<View>(R.id.auto_nr).visibility =
            if (autoNr) View.VISIBLE else View.GONE
        numarDocument.text.clear()
    }

    /**
     * Nothing changes when the selection is cleared.
     */
    override fun onNothingSelected(av: AdapterView<*>?) {
    }

    companion object {
        const val TAG: Int = 147852369
    }
}
