/*
 * Lists ReportDefinition entries by title in report_row rows and passes the tapped definition to
 * the listener. The click handler is set again on every bind. It looks up the entry through
 * bindingAdapterPosition when the tap happens, so it reports the entry at the holder's current
 * adapter position, not one captured at bind. The cast in onBindViewHolder holds because
 * onCreateViewHolder only creates ReportDefinitionViewHolder.
 */
package ro.renvifen.lemonpos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.interf.OnItemClickListener
import ro.renvifen.lemonpos.model.reports.ReportDefinition

class RapoarteAdapter(items: ArrayList<ReportDefinition>, listener: OnItemClickListener<ReportDefinition>)
    : BaseRecycleAdapter<ReportDefinition>(items, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.report_row, parent, false)
        return ReportDefinitionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)

        val holder = viewHolder as ReportDefinitionViewHolder
        // The !! throws a NullPointerException if the entry stored at this position is null.
        val report = items[position]!!
        holder.title.text = report.title

        holder.itemView.setOnClickListener {
            listener.onItemClicked(items[holder.bindingAdapterPosition])
        }

    }

    inner class ReportDefinitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView

        init {
            title = itemView.findViewById(R.id.report_title)
        }
    }
}
