/*
 * Binds VoucherSelectionDto entries into row_rv_promotii rows and shows only each entry's
 * denumire. The adapter registers no click handler of its own; after calling super it only sets
 * the name, so any tap handling for the listener comes from the base class. The cast holds because
 * onCreateViewHolder only creates VoucherViewHolder.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.vouchere.VoucherSelectionDto

class VoucherAdapter(
    items: ArrayList<VoucherSelectionDto>,
    listener: OnItemClickListener<VoucherSelectionDto>,
) : BaseRecycleAdapter<VoucherSelectionDto>(items, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_rv_promotii, parent, false)
        return VoucherViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        val holder = viewHolder as VoucherViewHolder
        // The !! throws a NullPointerException if the entry stored at this position is null.
        val selectionDto = items[position]!!
        holder.name.text = selectionDto.denumire
    }

    inner class VoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.denumire_promotie)
    }
}
