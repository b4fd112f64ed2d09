/*
 * Binds PreparationOrder entries to row_comenzi_de_pregatit rows on top of BaseRecycleAdapter,
 * which receives the item list and the click listener. Each row shows the order's remote id and
 * status, plus a total computed by summing the values of its items.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.math.BigDecimal
import java.text.DecimalFormat

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder

class ListaComenziAdapter(
    items: ArrayList<PreparationOrder>,
    listener: OnItemClickListener<PreparationOrder>
) : BaseRecycleAdapter<PreparationOrder>(items, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_comenzi_de_pregatit, parent, false)
        return IncasariPosSelectionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base adapter's binding runs first, and this override then fills in the three text
        // fields.
        super.onBindViewHolder(holder, position)
        val incasariPosSelectionViewHolder = holder as IncasariPosSelectionViewHolder
        val preparationOrder = items[position]!!
        incasariPosSelectionViewHolder.numarComanda.text = preparationOrder.remoteId
        incasariPosSelectionViewHolder.statusComanda.text = preparationOrder.status
        // The fold starts from BigDecimal zero and adds each item's value as a BigDecimal, so an
        // order with no items shows 0.00. For example, values 12.5 and 3.25 give "15.75".
        incasariPosSelectionViewHolder.totalComanda.text = BigDecimal.valueOf(0L).let { total ->
            preparationOrder.items.fold(total) { acc, it -> acc.add(BigDecimal(it.getValue())) }
        }.let {
            DecimalFormat("0.00").format(it)
        }
    }

    /**
     * Looks up the three TextViews once per inflated row, so later binds reuse the references.
     */
    inner class IncasariPosSelectionViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val numarComanda: TextView = itemView.findViewById(R.id.numar_comanda)
        val statusComanda: TextView = itemView.findViewById(R.id.status_comanda)
        val totalComanda: TextView = itemView.findViewById(R.id.total_comanda)
    }
}
