/*
 * Renders the rows of one ReportGroup by building a TextView for each non-grouping column of the
 * ReportDefinition at bind time. Each row's values come from a map in group.values keyed by the
 * lowercased column name. Columns present in group.totals are aligned right.
 */
package ro.renvifen.lemonpos.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.ReportGroup
import ro.renvifen.lemonpos.model.reports.ReportDefinition

class DynamicReportItemAdapter(private val reportDefinition: ReportDefinition, private val group: ReportGroup, private val context: Context, private val typeface: Typeface):RecyclerView.Adapter<DynamicReportItemAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raport_data,parent,false)
        return ViewHolder(view,context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Cells are created on every bind, so a recycled holder's old cells must be cleared or
        // they would pile up beside the new ones.
        holder.wrapper.removeAllViews()
        val item = group.values[position] as HashMap<*, *>

        // one cell per non-grouping column; total columns are right-aligned
        for(column in reportDefinition.reportColumns)
        if(!column.group)
        {
            val label = TextView(context)
            label.setPadding(8,8,8,8)

            holder.wrapper.addView(label)
            // This cast works only after addView, because LinearLayout supplies
            // LinearLayout.LayoutParams when it adds a view that has none.
            val layoutParams = label.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 1f
            layoutParams.width=0
            if(group.totals.containsKey(column.name))
                label.gravity = Gravity.END
            else
                label.gravity = Gravity.CENTER
            label.setTextColor(Color.WHITE)
            label.typeface = typeface
            // A column named "Total" is looked up as key "total". A missing key leaves the cell
            // empty, while a value that is not text throws ClassCastException.
            label.text =  item[column.name.lowercase()] as CharSequence?
        }
    }

    override fun getItemCount(): Int {
        return group.values.size
    }

    class ViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {
        var wrapper:LinearLayout
        init {
            this.wrapper = view.findViewById(R.id.data_wrapper)
        }

    }

}
