/*
 * Lets the user draw a signature on a DrawingView added to the layout and returns it to the
 * calling activity as a result. The result starts as cancelled. Only a signature whose list and
 * first element are both non-empty gives RESULT_OK, carrying the signature as Gson JSON, the
 * Incasare that was received, and the canvas width and height.
 */
package ro.renvifen.lemonpos.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import ro.renvifen.lemonpos.databinding.ActivitySigningBinding
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.views.DrawingView

class Signing : AppCompatActivity() {
    private lateinit var binding: ActivitySigningBinding
    /**
     * Read from the required "incasare" extra in onCreate; the `!!` calls throw if the extras or
     * the parcelable are missing, and the same object is passed back unchanged in the result.
     */
    lateinit var incasare: Incasare

    companion object {
        const val ActivityCode = 741258
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySigningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val drawingView = DrawingView(this)
        binding.paintWrapper.addView(drawingView)
        drawingView.requestFocus()
        // Pointer capture needs API 26 (O), so older devices skip it and rely on the focus request
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            drawingView.requestPointerCapture()
        // API 33 (TIRAMISU) has the type-safe getParcelable overload; older versions use the
        // untyped call.
        incasare = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.extras!!.getParcelable("incasare", Incasare::class.java)!!
        else
            intent.extras!!.getParcelable("incasare")!!

        // Set before any click, so leaving with Back reports RESULT_CANCELED to the caller.
        setResult(Activity.RESULT_CANCELED)
        binding.finish.setOnClickListener {
            // Both checks are needed. An empty list would make `signature[0]` throw, and an empty
            // first element counts as no signature. Either case shows an error dialog and keeps
            // the activity open.
            if (drawingView.signature.isNotEmpty() && drawingView.signature[0].isNotEmpty()) {
                val intent = Intent()
                val gson = Gson()
                intent.putExtra("semnatura", gson.toJson(drawingView.signature))
                intent.putExtra("incasare", incasare)
                intent.putExtra("width", drawingView.canvasWidth)
                intent.putExtra("height", drawingView.canvasHeight)

                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                DialogLoading.showMessage(
                    "Eroare",
                    "Semnatura este goala",
                    this
                );
            }
        }
    }
}
