/*
 * Shows a scan dialog whose text field, prefilled with the "serie" argument, receives input from a
 * barcode scanner acting as a keyboard. Once the text holds a line break and no further change
 * comes for 200 ms, the dialog closes and passes the whole text to the listener. Cancel stops any
 * pending delivery and closes the dialog.
 */
package ro.renvifen.lemonpos.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import java.util.Timer
import java.util.TimerTask
import ro.renvifen.lemonpos.R

class DialogScanare(val listener: ((String) -> Unit)) : BaseLemonDialog(R.layout.dialog_scanare, false) {

    private var scannerTimer: Timer? = null
    private lateinit var scanner: EditText

    // Delivers the scanned code shortly after a line break arrives
    private fun onScanResult(data: String) {
        // Each change that contains a line break cancels the pending timer and starts a new one,
        // so more input within 200 ms delays delivery. The text passed on still includes the line
        // break.
        if (!data.contains("\n")) return
        scannerTimer?.cancel()
        val timer = Timer()
        scannerTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                scannerTimer = null
                dismiss()
                listener(data)
            }
        }, 200)
    }

    override fun initUi(v: View) {
        val serie = bundle!!.getString("serie", "")

        scanner = v.findViewById(R.id.barcode)
        // Keeps the soft keyboard hidden while the field waits for scanner input.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        scanner.requestFocus()
        scanner.setText(serie)
        scanner.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = onScanResult(text.toString())
            override fun afterTextChanged(s: Editable?) = Unit
        })

        v.findViewById<Button>(R.id.cancel_scan).setOnClickListener {
            scannerTimer?.cancel()
            scannerTimer = null
            dismiss()
        }
    }
}
