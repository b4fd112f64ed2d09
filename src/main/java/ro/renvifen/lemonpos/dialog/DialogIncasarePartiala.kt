/*
 * Lets the user pick which sale positions to collect partially, starting from a list passed in the
 * dialog's bundle under "pozitii" with every entry marked selected. The adapter and the select-all
 * box change the same IncasarePos objects, and one shared listener rebuilds the count, the total
 * and the select-all state from the whole list. Confirming dismisses the dialog and hands the
 * positions with a positive selected quantity to onPozitiiSelectate.
 */
package ro.renvifen.lemonpos.dialog

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.IncasariPosSelectionAdapter
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.IncasarePos

class
DialogIncasarePartiala(
    val onPozitiiSelectate: (
        List<IncasarePos>
    ) -> Unit
) : BaseLemonDialog(
    R.layout.dialog_incasare_partiala
) {

    private lateinit var posSelection: RecyclerView
    private lateinit var details: TextView
    private lateinit var checkAll: CheckBox
    private lateinit var pozitii: ArrayList<IncasarePos>

    override fun initUi(
        v: View
    ) {
        // Both !! require the caller to supply a list under "pozitii"; a missing bundle or key
        // throws here.
        pozitii = bundle!!
            .getParcelableArrayList(
                "pozitii"
            )!!

        for (pos in pozitii) {
            pos.selected = true
        }

        details = v.findViewById(
            R.id.selected_pos_details
        )

        checkAll = v.findViewById(
            R.id.incasare_partiala_checkall
        )

        posSelection =
            v.findViewById(
                R.id.pozitii_incasare
            )

        posSelection.layoutManager =
            LinearLayoutManager(
                context
            )

        // The clicked item is ignored and the summary is rebuilt from every position, so any item
        // can trigger a refresh. For example, 2 of 3 selected leaves the box unchecked and shows
        // "Numar Pozitii: 2".
        val listener =
            OnItemClickListener<IncasarePos> { pos ->
                val selectate =
                    pozitii
                        .filter { it.selected }

                checkAll.isChecked =
                    pozitii.size ==
                    selectate.size

                details.text =
                    "Numar Pozitii: " +
                        selectate.size +
                        "\nTotal Pozitii: " +
                        selectate.sumOf { it.valoare(true) }
            }

        posSelection.adapter =
            IncasariPosSelectionAdapter(
                pozitii,
                listener
            )
        // The adapter does not report the check states it restores while binding, so the summary
        // and the select-all box are filled here for the starting selection.
        pozitii.firstOrNull()?.let { listener.onItemClicked(it) }

        // By the time this runs the click has already toggled the box, so isChecked holds the new
        // state; unchecking also sets each quantity to 0.
        checkAll.setOnClickListener {
            for (pos in pozitii) {
                pos.selected =
                    checkAll.isChecked

                pos.cantitateSelectata =
                    if (pos.selected) {
                        pos.cantitate
                    } else 0.0
            }

            // Every row is redrawn because any selection may have changed.
            posSelection
                .adapter!!
                .notifyDataSetChanged()
            pozitii.firstOrNull()?.let { listener.onItemClicked(it) }
        }

        v.findViewById<Button>(
            R.id.anuleaza_incasare
        ).setOnClickListener {
            dismiss()
        }

        v.findViewById<Button>(
            R.id.incaseaza_partial
        ).setOnClickListener {
            // Filters on cantitateSelectata rather than the selected flag, so a selected row with
            // quantity 0 is left out.
            val selectate =
                pozitii.filter {
                    it.cantitateSelectata > 0.0
                }

            if (selectate.isNotEmpty()) {
                // The dialog is dismissed before the callback runs.
                dismiss()

                onPozitiiSelectate(
                    selectate
                )
            } else {
                Toast.makeText(
                    context,
                    "Selectati cel putin o pozitie",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
