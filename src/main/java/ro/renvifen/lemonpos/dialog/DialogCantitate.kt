/*
 * Shows a dialog where the user enters a quantity, and optionally a price, on an on-screen keypad,
 * with live readings from a scale when the CANTAR setting is on. onCreate reads the arguments and
 * creates a single-thread executor. onCreateView inflates and wires the layout, and onViewCreated
 * starts the scale connection on that executor. Once connected, a polling thread posts readings to
 * the UI. The add button validates the values and returns them in a bundle to the host activity
 * through IDialogFragment. onDestroy stops polling and disconnects, locking on the fragment so
 * that a connect finishing after shutdown disconnects instead of starting the thread.
 */
package ro.renvifen.lemonpos.dialog

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.cantar.Cantar
import ro.renvifen.lemonpos.cantar.CantarFactory
import ro.renvifen.lemonpos.event_handlers.CustomTextWatcher
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.CantitateCantar
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.utils.Logger

class DialogCantitate : DialogFragment() {
    /**
     * The EditText the keypad writes into, set by the focus listeners of the quantity and price
     * fields; keypad clicks are ignored while it is null.
     */
    private var selectedField: EditText? = null
    private var cantitate: EditText? = null
    private var keyboard: LinearLayout? = null
    private var controlHorizontal: LinearLayout? = null
    private var controlVertical: LinearLayout? = null
    private var fields: LinearLayout? = null
    private var wrapper: LinearLayout? = null
    private var bundle: Bundle? = null
    private var produs: Produs? = null
    private var pos: IncasarePos? = null
    private var posid = 0
    /**
     * Starting quantity from the arguments (default 1.0) shown in the quantity field; the
     * take-reading button overwrites it with the scale value.
     */
    private var cant = 0.0
    private var context: Context? = null
    /**
     * Dialog size from the arguments; setSize uses these values directly in portrait and swaps
     * them in landscape.
     */
    var width = 0
    var height = 0
    var cantNegativa = false
    /**
     * From "CANT_0"; when true, add accepts a zero quantity, but negative quantities are rejected
     * either way.
     */
    private var cantitateZero = false
    var primaCantitate = true
    /**
     * Stays true until the first stable scale reading fills the quantity field; later readings
     * only update the scale display.
     */
    var setCantitate = true
    var onClickCancel =  View.OnClickListener {
        dismiss()
    }
    private var txtCantitate: TextView? = null
    private var cantar: Cantar? = null
    /**
     * Last scale reading, written by processCantitateCantar on the polling thread and compared
     * against the quantity text on the UI thread.
     */
    var cantitateCantar = 0.0
    private var timer: CountDownTimer? = null
    /**
     * Loop flag for thCantar: set true just before the thread starts and cleared in onDestroy.
     */
    var running = false
    private var executor: ExecutorService? = null
    private var preiaCant: Button? = null
    /**
     * -1.0 means no price was passed, and initUI then hides the price row.
     */
    private var pret = -1.0
    private var pretEdit: EditText? = null
    /**
     * "C" clears the field; any other key deletes the selected range and then appends the key at
     * the end. Example: "1.500" fully selected (0..5) plus key "2" gives "2".
     */
    var onClickKeyboard =  View.OnClickListener { view: View ->
        if (selectedField == null) {
            return@OnClickListener
        }
        val btn = view as Button
        if (btn.text == "C") {
            selectedField!!.setText("")
        } else {
            // replace the current selection with the pressed key
            val selStart: Int = selectedField!!.selectionStart
            val selEnd: Int = selectedField!!.selectionEnd
            // With the cursor at 0 and nothing selected, nothing is deleted; an empty selection
            // elsewhere deletes nothing either.
            if (selEnd > 0) {
                var temp = selectedField!!.text.toString()
                temp = temp.substring(0, selStart) + temp.substring(selEnd)
                selectedField!!.setText(temp)
            }
            selectedField!!.append(btn.text)
        }
        // Red marks a quantity that differs from the scale reading; unparsable text gives null,
        // which never equals the reading, so it is also red.
        if (cantitateCantar != cantitate!!.text.toString().toDoubleOrNull()) {
            txtCantitate!!.setBackgroundColor(Color.RED)
        } else txtCantitate!!.setBackgroundColor(Color.TRANSPARENT)
    }
    /**
     * Reuses the arguments bundle as the result bundle, so it is cleared first.
     */
    var onClickAdd =  View.OnClickListener {
        bundle!!.clear()
        try {
            val cantitate : Double = cantitate!!.text.toString().toDouble()
            // The price is parsed even when its row is hidden; non-numeric text in either field
            // throws and ends in the catch below.
            val pret: Double = pretEdit!!.text.toString().toDouble()
            // && binds tighter than ||, so negatives are always rejected and zero only when
            // cantitateZero is false. Example: 0.0 with CANT_0 false is rejected; with CANT_0 true
            // it passes.
            if (!cantitateZero && cantitate == 0.0 || cantitate < 0) {
                Toast.makeText(activity, "Cantitatea trebuie sa fie mai mare ca 0", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            if (pos != null) {
                bundle!!.putParcelable("POS", pos)
            }
            if (produs != null) {
                bundle!!.putParcelable("PRODUS", produs)
            }
            bundle!!.putInt("posid", posid)
            // True exactly when a POS argument was given.
            bundle!!.putBoolean("MODIFICARE", pos != null)
            bundle!!.putDouble("CANTITATE", cantitate)
            bundle!!.putDouble("PRET", pret)
            dismiss()
            // context is the hosting activity; the result reaches it only if it implements
            // IDialogFragment, tagged with TAG and code 0.
            if (context is IDialogFragment) {
                (context as IDialogFragment?)!!.onDialogResponse(TAG, bundle, 0)
            } else Toast.makeText(context, "Folosire Eronata", Toast.LENGTH_LONG).show()
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(context, "Verificati valorile introduse", Toast.LENGTH_LONG).show()
        }
    }
    // polls the scale while running
    private val thCantar: Thread = Thread {
        try {
            while (running) {
                try {
                    val cantitate: CantitateCantar? = cantar!!.getCantitate(context)
                    if (cantitate != null &&
                        cantitate.valid
                    ) {
                        processCantitateCantar(cantitate)
                    }
                } catch (ex: IllegalArgumentException) {
                    MyApplication.logger.write("CANTAR", ex.message, Logger.Levels.DeviceCommunication)
                }
                Thread.sleep(cantar!!.wait.toLong())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            MyApplication.logger.write("CANTAR", ex.message, Logger.Levels.DeviceCommunication)
        }
    }

    /**
     * Walks the view tree recursively; a child whose id entry name contains "key" gets the keypad
     * listener and is not descended into, while other ViewGroups are searched further. -1 is
     * View.NO_ID, which has no entry name.
     */
    private fun atachEvents(vg: ViewGroup) {
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child.id != -1) {
                val name = child.resources.getResourceEntryName(child.id)
                if (name.contains("key")) {
                    child.setOnClickListener(onClickKeyboard)
                    continue
                }
            }
            if (child is ViewGroup) {
                atachEvents(child)
            }
        }
    }

    /**
     * Portrait: width x 0.8*height, e.g. 1080x1920 gives 1080x1536, with fields above the keypad
     * and vertical controls. Landscape: height x 0.9*width, e.g. 1920x972, with fields and keypad
     * side by side at equal weights. Other orientations keep the current layout, and the window is
     * anchored to the bottom either way.
     */
    private fun setSize() {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val orientation = resources.configuration.orientation //SCREEN ORIENTATION
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog!!.window!!.setLayout(width, (height * 0.8).toInt())
                wrapper!!.orientation = LinearLayout.VERTICAL
                fields!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
                keyboard!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                controlVertical!!.visibility = View.VISIBLE
                controlHorizontal!!.visibility = View.GONE
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog!!.window!!.setLayout(height, (width * 0.9).toInt())
                wrapper!!.orientation = LinearLayout.HORIZONTAL
                fields!!.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                keyboard!!.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                controlVertical!!.visibility = View.GONE
                controlHorizontal!!.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        val wmlp = dialog!!.window!!.attributes
        wmlp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = wmlp
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSize()
    }

    /**
     * Called here because the dialog window exists by onStart; setSize dereferences it.
     */
    override fun onStart() {
        super.onStart()
        setSize()
    }

    /**
     * Arguments are required, since every read uses bundle!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bundle = arguments
        width = bundle!!.getInt("width")
        height = bundle!!.getInt("height")
        cantitateZero = bundle!!.getBoolean("CANT_0", false)
        context = activity
        produs = bundle!!.getParcelable("PRODUS")
        pos = bundle!!.getParcelable("POS")
        posid = bundle!!.getInt("posid")
        cant = bundle!!.getDouble("CANTITATE", 1.0)
        pret = bundle!!.getDouble("PRET", -1.0)
        // Single thread so the blocking scale connect runs off the main thread, with shutdown
        // serving as the cancel signal.
        executor = Executors.newSingleThreadExecutor()
    }

    /**
     * The executor is shut down under the same lock the connect task checks, so the polling thread
     * either started already or never will. The method then waits up to 2 s for polling to stop
     * and disconnects if still connected.
     */
    override fun onDestroy() {
        super.onDestroy()
        synchronized(this) { executor!!.shutdown() }
        running = false
        if (Config.getSettingsBoolean("CANTAR")) {
            try {
                thCantar.join(2000)
            } catch (ex: Exception) {
                MyApplication.logger.write("CANTAR", ex.message, Logger.Levels.DeviceCommunication)
            }
            if (!(cantar == null || !cantar!!.connected)) {
                try {
                    cantar!!.disconnect(context)
                } catch (ex: Exception) {
                    MyApplication.logger.write("CANTAR_EXCEPTION", ex.message, Logger.Levels.DeviceCommunication)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Config.getSettingsBoolean("CANTAR")) {
            startCantar()
        } else {
            view.findViewById<View>(R.id.display_cantar).visibility = View.GONE
            view.findViewById<View>(R.id.buton_cantar).visibility = View.GONE
        }
        // Focusing the quantity field makes it the keypad target through its focus listener.
        cantitate!!.requestFocus()
    }

    fun startCantar() {
        try {
            val type: Int = Config.getSettingsInt("CANTAR_TYPE")
            cantar = CantarFactory.getCantarForType(type)
            executor!!.execute {
                try {
                    cantar!!.connect(context)
                    // Locked together with onDestroy's shutdown: if the fragment was destroyed
                    // during connect, disconnect instead of starting polling.
                    synchronized(this@DialogCantitate) {
                        if (executor!!.isShutdown) {
                            try {
                                cantar!!.disconnect(context)
                            } catch (ex: Exception) {
                                MyApplication.logger.write("CANTAR_EXCEPTION", ex.message, Logger.Levels.DeviceCommunication)
                            }
                            return@execute
                        }
                        running = true
                        thCantar.start()
                    }
                } catch (ex: IllegalArgumentException) {
                    MyApplication.logger.write("CANTAR", ex.message, Logger.Levels.DeviceCommunication)
                } catch (e: IOException) {
                    // Connection failure is shown on the UI thread; activity?. skips the toast if
                    // the fragment is already detached.
                    activity?.runOnUiThread { Toast.makeText(context, "Conectati Cantarul", Toast.LENGTH_SHORT).show() }
                } catch (ex: InterruptedException) {
                    MyApplication.logger.write("CANTAR", "Conectare intrerupta", Logger.Levels.DeviceCommunication)
                }
            }
        } catch (ex: Exception) {
            MyApplication.logger.write("CANTAR", ex.message, Logger.Levels.DeviceCommunication)
        }
    }

    /**
     * Runs on the polling thread. requireActivity throws once the fragment is detached, and that
     * exception ends the polling loop.
     */
    private fun processCantitateCantar(cc: CantitateCantar) {
        cantitateCantar = cc.cantitate
        // Always three decimals, using the default locale's symbols, e.g. 1.5 gives "1.500".
        val cant = DecimalFormat("##########0.000").format(cantitateCantar)
        requireActivity().runOnUiThread {
            txtCantitate!!.text = cant
            // Only the first stable reading fills the field and selects it, so the next key
            // replaces it.
            if (cc.stable && setCantitate) {
                setCantitate = false
                cantitate!!.setText(cant)
                cantitate!!.selectAll()
            }
            // Taking the reading is allowed only while the scale reports it as stable.
            preiaCant!!.isEnabled = cc.stable
            if (cantitateCantar != cantitate!!.text.toString().toDoubleOrNull()) {
                txtCantitate!!.setBackgroundColor(Color.RED)
            } else txtCantitate!!.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_cantitate, container, false)
        // initUI must run before setEvents and atachEvents, which dereference the views it finds.
        initUI(view)
        setEvents(view)
        context = activity
        atachEvents((keyboard)!!)
        return view
    }

    private fun setEvents(v: View) {
        v.findViewById<View>(R.id.addBtn).setOnClickListener(onClickAdd)
        v.findViewById<View>(R.id.addBtnHorizontal).setOnClickListener(onClickAdd)
        v.findViewById<View>(R.id.finishBtn).setOnClickListener(onClickCancel)
        v.findViewById<View>(R.id.cancelBtnHorizontal).setOnClickListener(onClickCancel)
        // Input type 0 keeps the system keyboard from appearing, so the on-screen keypad is the
        // only input.
        cantitate!!.inputType = 0
        pretEdit!!.inputType = 0
        cantitate!!.addTextChangedListener(CustomTextWatcher(cantitate, 3))
        cantitate!!.setText(cant.toString())
        // Selecting everything makes the first keypad press replace the starting value.
        cantitate!!.setSelection(0, cantitate!!.text.length)
        cantitate!!.onFocusChangeListener = OnFocusChangeListener { _: View?, hasFocus: Boolean -> if (hasFocus) selectedField = cantitate }
        pretEdit!!.onFocusChangeListener = OnFocusChangeListener { _: View?, hasFocus: Boolean -> if (hasFocus) selectedField = pretEdit }
        pretEdit!!.setText(DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(pret))
        // Copies the last reading into the field in Locale.US with three decimals; the display
        // then matches, so it turns transparent.
        preiaCant!!.setOnClickListener {
            cant = cantitateCantar
            cantitate!!.setText(DecimalFormat("#########0.000", DecimalFormatSymbols(Locale.US)).format(cantitateCantar))
            cantitate!!.selectAll()
            txtCantitate!!.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initUI(v: View) {
        wrapper = v.findViewById<View>(R.id.report_header_wrapper) as LinearLayout
        pretEdit = v.findViewById<View>(R.id.pret_pos_text) as EditText
        // -1.0 is the no-price default set in onCreate.
        if (pret == -1.0) {
            v.findViewById<View>(R.id.llPretVanzare).visibility = View.GONE
        }
        fields = v.findViewById<View>(R.id.fields) as LinearLayout
        keyboard = v.findViewById<View>(R.id.keyboard) as LinearLayout
        controlHorizontal = v.findViewById<View>(R.id.operations_horizontal) as LinearLayout
        controlVertical = v.findViewById<View>(R.id.operations_vertical) as LinearLayout
        cantitate = v.findViewById<View>(R.id.cantitateText) as EditText
        txtCantitate = v.findViewById<View>(R.id.cantitate_cantar) as TextView
        preiaCant = v.findViewById<View>(R.id.preia_cant) as Button
    }

    companion object {
        /**
         * Identifies this dialog to the host's onDialogResponse.
         */
        const val TAG = 26121408
    }
}
