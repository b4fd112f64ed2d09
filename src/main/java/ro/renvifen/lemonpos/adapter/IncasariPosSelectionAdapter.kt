/*
 * Shows payment lines as checkable rows, each with a stepper that picks how much of the line's
 * quantity to take. The holder's listeners keep cantitateSelectata between 0 and cantitate and
 * enable minus or plus only where a step is possible. They report every change through
 * listener.onItemClicked. Binding raises the binding flag while restoring the check state, so that
 * restore is not reported.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.DecimalFormat

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.IncasarePos

class IncasariPosSelectionAdapter(
    items: ArrayList<IncasarePos>,
    listener: OnItemClickListener<IncasarePos>
) : BaseRecycleAdapter<IncasarePos>(items, listener) {
    inner class IncasariPosSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         /**
          * The listeners act on the item bound last, so this must be assigned before any of them
          * run.
          */
         lateinit var pos: IncasarePos
        var binding = false
        var checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
        var quantity: TextView = itemView.findViewById(R.id.quantity)
        var minusBtn: Button = itemView.findViewById(R.id.button_sub)
        var plusBtn: Button = itemView.findViewById(R.id.button_add)

        init{
            // Checking selects the item's whole quantity and unchecking sets it to 0.0. The
            // stepper then adjusts the amount from there.
            checkBox.setOnCheckedChangeListener { compoundButton, b ->
                if (binding) return@setOnCheckedChangeListener
                pos.selected = b
                if(b){
                    pos.cantitateSelectata=pos.cantitate
                    quantity.text = pos.cantitateSelectata.toString()
                }else{
                    pos.cantitateSelectata = 0.0
                    quantity.text = pos.cantitateSelectata.toString()
                }
                minusBtn.isEnabled = pos.cantitateSelectata > 0
                plusBtn.isEnabled = pos.cantitateSelectata < pos.cantitate
                listener.onItemClicked(pos)
            }

            plusBtn.setOnClickListener {
                // Steps are whole units clamped to cantitate. With cantitate 2.5 and 2.0 selected,
                // a press gives min(3.0, 2.5) = 2.5 and disables plus. The selected flag is left
                // unchanged.
                pos.cantitateSelectata = minOf(pos.cantitateSelectata + 1, pos.cantitate)
                minusBtn.isEnabled = pos.cantitateSelectata > 0
                plusBtn.isEnabled = pos.cantitateSelectata < pos.cantitate
                quantity.text = pos.cantitateSelectata.toString()
                listener.onItemClicked(pos)}

            minusBtn.setOnClickListener {
                // This is clamped at zero: from 0.5, a press gives max(-0.5, 0.0) = 0.0 and
                // disables minus.
                pos.cantitateSelectata = maxOf(pos.cantitateSelectata + -1, 0.0)
                minusBtn.isEnabled = pos.cantitateSelectata > 0
                plusBtn.isEnabled = pos.cantitateSelectata < pos.cantitate
                quantity.text = pos.cantitateSelectata.toString()
                listener.onItemClicked(pos)}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.row_incasarepos_select, parent, false)
        return IncasariPosSelectionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
         val holder: IncasariPosSelectionViewHolder = viewHolder as IncasariPosSelectionViewHolder
        // Entries are nullable; a null here throws.
        val currentPos: IncasarePos = items[position]!!
        // Assigned before isChecked, so the holder refers to this item while its check state is
        // restored without running the check listener.
        holder.pos=currentPos


        holder.binding = true
        holder.checkBox.isChecked=currentPos.selected
        holder.binding = false
        holder.quantity.text = currentPos.cantitateSelectata.toString()
        holder.minusBtn.isEnabled = currentPos.cantitateSelectata > 0
        holder.plusBtn.isEnabled = currentPos.cantitateSelectata < currentPos.cantitate

        // Quantity is shown with three decimals, and price and value with two, using the default
        // locale's symbols. For example, a quantity of 1.5 at price 4.2 starts "1.500 x name
        // (4.20)".
        val dfmt2 = DecimalFormat("0.00")
        val dfmt3 = DecimalFormat("0.000")

        holder.checkBox.text = "${dfmt3.format(currentPos.cantitate)} x ${currentPos.denumireProdus} (${dfmt2.format(
            currentPos.pret
        )}) = ${dfmt2.format(currentPos.valoare())}"




    }
}
