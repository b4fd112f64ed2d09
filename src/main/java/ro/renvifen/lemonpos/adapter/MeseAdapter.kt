/*
 * Binds MasaWrapper entries into row_masa rows that show a location and a table name, and reports
 * taps to the listener. Each bind stores the current wrapper and listener on the holder. The click
 * handler is registered once per holder, so it reports whichever entry that holder was last bound
 * to. The cast in onBindViewHolder holds because onCreateViewHolder only creates MeseViewHolder.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.dialog.MasaWrapper
import ro.renvifen.lemonpos.interf.OnItemClickListener

class MeseAdapter(items: ArrayList<MasaWrapper>, listener: OnItemClickListener<MasaWrapper>) : BaseRecycleAdapter<MasaWrapper>(items, listener) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_masa, parent, false)
        return MeseViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val holder = viewHolder as MeseViewHolder
        // The !! throws a NullPointerException if the entry stored at this position is null.
        val masaWrapper = items[position]!!

        holder.masaWrapper = masaWrapper
        holder.locatie.text = masaWrapper.locatie
        holder.masa.text = masaWrapper.masa
        holder.listener = listener
    }

    inner class MeseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var locatie: TextView = itemView.findViewById(R.id.row_masa_locatie)
        var masa: TextView = itemView.findViewById(R.id.row_masa_denumire)
        var listener: OnItemClickListener<MasaWrapper>? = null
        var masaWrapper: MasaWrapper? = null

        init {
            // The handler reads masaWrapper and listener when the tap happens, not when the holder
            // is created, so a tap before the first bind reports nothing because listener is still
            // null.
            itemView.setOnClickListener { _ ->
                listener?.onItemClicked(masaWrapper)
            }
        }
    }
}
