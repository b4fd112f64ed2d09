/*
 * Binds Bracelet items into rows of row_bratara, showing each bracelet's name, code and elapsed
 * time as text. The item list and click listener are handed to BaseRecycleAdapter, and this class
 * calls that class's bind before filling the row's views.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.Bracelet

class BraceletsAdapter(items: ArrayList<Bracelet>, listener: OnItemClickListener<Bracelet>) : BaseRecycleAdapter<Bracelet>(items,listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_bratara, parent, false)
        return BraceletViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // The cast holds because onCreateViewHolder only returns BraceletViewHolder; any other
        // holder type would throw ClassCastException here.
        val holder = viewHolder as BraceletViewHolder
        val bracelet = items[position] as Bracelet
        holder.name.text = bracelet.name
        holder.code.text = bracelet.code
        holder.elapsedTime.text = bracelet.elapsedTime
    }


    inner class BraceletViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
       val name: TextView
       val code: TextView
       val elapsedTime: TextView

        /**
         * Views are looked up once per holder, so each bind only sets text.
         */
        init {
            name = itemView.findViewById(R.id.person_name)
            code = itemView.findViewById(R.id.bracelet_code)
            elapsedTime = itemView.findViewById(R.id.time_elapsed)
        }
    }
}
