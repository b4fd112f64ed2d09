/*
 * Shows a bottom-anchored dialog with the count and summed value of the positions passed in its
 * arguments, and lists tables from the database so the user can pick one. onCreate reads size,
 * masaId and the selected positions from arguments; onCreateView inflates the layout and calls
 * initUI, which queries tables on the IO dispatcher and fills the list on the UI thread. A pick
 * goes to onMasaSelected and closes the dialog, and setSize resizes the window on start and on
 * each configuration change.
 */
package ro.renvifen.lemonpos.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.MeseAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.IncasarePos

class DialogMutarePozitii : DialogFragment() {
    /**
     * Assign before the user picks a table; while null, a pick only closes the dialog.
     */
    var onMasaSelected: OnItemClickListener<MasaWrapper>? = null

    private var bundle: Bundle? = null
    private var width: Int = 0
    private var height: Int = 0
    var masaId: Int = -1
    private lateinit var pozitiiSelectate: ArrayList<IncasarePos>

    private fun setSize() {
        dialog!!
            .window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Landscape swaps the dimensions: for width 1080 and height 1920, portrait gives 1080x1728
        // and landscape 1920x972; any other orientation leaves the window size unchanged.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                dialog!!.window!!.setLayout(
                    (width * 1),
                    (height * 0.9).toInt()
                )
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                dialog!!.window!!.setLayout(
                    (height * 1),
                    (width * 0.9).toInt()
                )
            }
        }
        // The gravity change takes effect only once the attributes are assigned back to the
        // window.
        val wlmp = dialog!!.window!!.attributes
        wlmp.gravity = Gravity.BOTTOM
        dialog!!
            .window!!
            .attributes = wlmp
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
        bundle = arguments
        // Throws if the fragment was created without arguments; a missing width or height reads as
        // 0.
        width = bundle!!.getInt("width")
        height = bundle!!.getInt("height")
        masaId = bundle!!.getInt("masaId", -1)
        // A missing list becomes empty, so the title shows 0 positions and a total of 0.0.
        pozitiiSelectate = bundle!!.getParcelableArrayList<IncasarePos>("selected") ?: ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.dialog_mutare_mese, container, false)
        dialog!!
            .window!!
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        initUI(v)

        v.findViewById<View>(R.id.anuleaza_incasare).setOnClickListener {
            dismiss()
        }

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initUI(v: View) {
        val title = v.findViewById<TextView>(R.id.selected_pos_details)
        var total = 0.0
        val cnt = pozitiiSelectate.size
        pozitiiSelectate.forEach {
            total += it.valoare()
        }
        title.text = "Numar pozitii: $cnt\nTotal pozitii: $total"
        val db = Database.getInstance(requireContext())
        val pozitiiRecyclerView = v.findViewById<RecyclerView>(R.id.pozitii_incasare)
        // The query runs off the main thread on the fragment's lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            val mese = db.getMeseDiferiteDe(masaId)
            // If the fragment is detached, activity is null and the list is never built.
            activity?.runOnUiThread {
                pozitiiRecyclerView.layoutManager = LinearLayoutManager(context)
                pozitiiRecyclerView.adapter = MeseAdapter(mese) {
                    onMasaSelected?.onItemClicked(it)
                    Log.d("MASA", "SELECTAT MASA ${it.masa}")
                    dismiss()
                }
            }
        }
    }
}
