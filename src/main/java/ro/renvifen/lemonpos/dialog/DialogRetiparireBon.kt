/*
 * Shows a dialog that asks for a receipt number and a password, both typed through on-screen key
 * buttons. If the password matches, it hands the receipt found by that number to the listener.
 * onCreate reads the width and height arguments, onCreateView builds the views and wires the
 * buttons and keys, and onStart and configuration changes resize the window for the current
 * orientation. Both fields share one focused reference: the focus listener points it at whichever
 * field gains focus, and each key press edits that field.
 */
package ro.renvifen.lemonpos.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.utils.OnRetiparireBonListener
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class DialogRetiparireBon : DialogFragment() {

    var db: Database? = null
    var pda: DetaliiPda? = null
    var bundle: Bundle? = null
    private var wrapper: LinearLayout? = null
    private var fields: LinearLayout? = null
    private var keyboard: LinearLayout? = null
    private var controlHorizontal: LinearLayout? = null
    private var controlVertical: LinearLayout? = null
    /**
     * Base size in pixels for the dialog window, read from the "width" and "height" arguments in
     * onCreate; Bundle.getInt gives 0 for a missing key.
     */
    var width = 0
    var height = 0
    private var context: Context? = null
    var listener: OnRetiparireBonListener? = null
    private var parola: EditText? = null
    private var numarBon: EditText? = null
    /**
     * The field the on-screen keys write to; set by onViewCreated and by the focus listener, and
     * null if focus goes to another view.
     */
    private var focused: EditText? = null

    /**
     * Sizes the window from width and height by orientation. With width 800 and height 1280,
     * portrait gives 800 by 1024 (80% of height). Landscape uses height as the window width and
     * 90% of width as its height, giving 1280 by 720. Portrait stacks the fields above a keyboard
     * that fills the rest; landscape puts them side by side with equal weight. Only the button row
     * for that orientation is shown. Needs the views found by initUI, so it is called from onStart
     * onward.
     */
    private fun setSize() {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog!!.window!!.setLayout(width, (height * 0.8).toInt())
                wrapper!!.orientation = LinearLayout.VERTICAL
                fields!!.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    0f
                )
                keyboard!!.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    1f
                )
                controlVertical!!.visibility = View.VISIBLE
                controlHorizontal!!.visibility = View.GONE
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog!!.window!!.setLayout(height, (width * 0.9).toInt())
                wrapper!!.orientation = LinearLayout.HORIZONTAL
                fields!!.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                keyboard!!.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                controlVertical!!.visibility = View.GONE
                controlHorizontal!!.visibility = View.VISIBLE
            }
        }
        // The window is anchored to the bottom of the screen in both orientations.
        val params = dialog!!.window!!.attributes
        params.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = params
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    override fun onStart() {
        super.onStart()
        setSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be set before the dialog is created, because they are read with !!.
        bundle = arguments
        width = bundle!!.getInt("width")
        height = bundle!!.getInt("height")
        context = activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so numarBon is already bound here; focus starts on the receipt
        // number.
        numarBon!!.requestFocus()
        focused = numarBon
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_retiparire_bon, container, false)
        db = Database.getInstance(requireContext())
        // onClickAdd later compares the typed password with this object's parolaTesteCasa.
        pda = DetaliiPda.get(db!!, SettingsGridProduse(context))
        initUI(view)
        setEvents(view)
        context = activity
        // initUI must run first so that keyboard refers to the inflated key layout.
        atachEvents(keyboard)
        return view
    }

    // Attaches the keyboard listener to every view whose resource name contains "key"
    private fun atachEvents(v: ViewGroup?) {
        for (i in 0 until v!!.childCount) {
            val child = v.getChildAt(i)
            if (child.id != View.NO_ID) {
                val componentName = child.resources.getResourceEntryName(child.id)
                // A view whose resource name matches gets the key listener, and its children are
                // not searched. A group without an id, or whose name lacks "key", is searched
                // recursively.
                if (componentName.contains("key")) {
                    child.setOnClickListener(onClickKeyboard)
                    continue
                }
            }
            if (child is ViewGroup)
                atachEvents(child)
        }
    }

    private fun setEvents(v: View) {
        v.findViewById<View>(R.id.addBtn).setOnClickListener(onClickAdd)
        v.findViewById<View>(R.id.addBtnHorizontal).setOnClickListener(onClickAdd)
        v.findViewById<View>(R.id.finishBtn).setOnClickListener(onClickCancel)
        v.findViewById<View>(R.id.cancelBtnHorizontal).setOnClickListener(onClickCancel)
        // TYPE_NULL keeps the system soft keyboard out of these fields, so their text comes from
        // the on-screen key buttons.
        parola!!.inputType = InputType.TYPE_NULL
        parola!!.addTextChangedListener(CustomTextWatcher(parola, 2))
        parola!!.setText("")
        numarBon!!.inputType = InputType.TYPE_NULL
        numarBon!!.addTextChangedListener(CustomTextWatcher(numarBon, 2))
        numarBon!!.setText("")
        numarBon!!.requestFocus()
        parola!!.onFocusChangeListener = focusChangeListener
        numarBon!!.onFocusChangeListener = focusChangeListener
    }

    // "C" clears the field; any other key replaces the selection with its text
    var onClickKeyboard = View.OnClickListener {
        val key = it as Button
        if (key.text == "C")
            focused!!.setText("")
        else {
            // If text is selected, as it is right after the field gains focus, the selection is
            // cut first: "12" selected from 0 to 2, plus key 5, gives "5". With an empty field,
            // end is 0 and the key is simply appended. Key text always goes at the end, not at the
            // cursor.
            val start = focused!!.selectionStart
            val end = focused!!.selectionEnd
            if (end > 0) {
                val text = focused!!.text.toString()
                val textNow = "${text.substring(0, start)}${text.substring(end)}"
                focused!!.setText(textNow)
            }
            focused!!.append(key.text)
        }
    }

    var onClickCancel = View.OnClickListener {
        dismiss()
    }

    var onClickAdd = View.OnClickListener {
        // Only a password equal to parolaTesteCasa continues. The dialog closes first, then the
        // listener receives whatever Incasare.getByNumar returns for the typed number.
        if (pda!!.parolaTesteCasa == parola!!.text.toString()) {
            dismiss()
            listener!!.onRetiparireBon(Incasare.getByNumar(db!!, numarBon!!.text.toString()))
        } else {
            Toast.makeText(context, "Parola invalida", Toast.LENGTH_LONG).show()
        }
    }

    var focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
            focused = if (view.id == numarBon!!.id) {
                numarBon
            } else if (view.id == parola!!.id) {
                parola
            } else {
                null
            }
            // Selecting the whole text makes the next key press replace the field's content rather
            // than add to it.
            focused?.setSelection(0, focused!!.text.length)
        }
    }

    private fun initUI(view: View) {
        wrapper = view.findViewById(R.id.report_header_wrapper)
        fields = view.findViewById(R.id.fields)
        keyboard = view.findViewById(R.id.keyboard)
        controlHorizontal = view.findViewById(R.id.operations_horizontal)
        controlVertical = view.findViewById(R.id.operations_vertical)
        numarBon = view.findViewById(R.id.nrBonText)
        parola = view.findViewById(R.id.parolaText)
    }

    companion object {
        const val TAG = 26121408
    }
}
