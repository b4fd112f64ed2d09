/*
 * Renders a report as a list of collapsible groups. Each row shows the group's header values and,
 * when expanded, the column titles above a nested list of that group's detail rows. Binding
 * rebuilds both header strips from the report definition's columns, then hands the group to a
 * fresh DynamicReportItemAdapter. The expanded flag is kept on each ReportGroup, so the click
 * handler writes it back there and later binds restore it.
 */
package ro.renvifen.lemonpos.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.ReportGroup
import ro.renvifen.lemonpos.animations.Animations
import ro.renvifen.lemonpos.model.reports.ReportColumn
import ro.renvifen.lemonpos.model.reports.ReportDefinition

class DynamicReportItemGroupAdapter(
    private val reportDefinition: ReportDefinition,
    private val groups: List<ReportGroup>,
    private val context: Context,
    private var typeface: Typeface
) : RecyclerView.Adapter<DynamicReportItemGroupAdapter.ViewHolder>() {

    /**
     * The nested details list gets its layout manager once, at creation, because a RecyclerView
     * lays out nothing without one.
     */
    class ViewHolder(view: View, context: Context) : RecyclerView.ViewHolder(view) {
        var wrapper: LinearLayout = view.findViewById(R.id.header_wrapper)
        var dataHeaderWrapper: LinearLayout = view.findViewById(R.id.data_header_wrapper)
        var details: RecyclerView = view.findViewById(R.id.detalii)
        var expandable: LinearLayout = view.findViewById(R.id.layoutExpand)
        var expand: ImageButton = view.findViewById(R.id.expand)

        init {
            details.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Animates the detail panel open or shut to match isExpanded. It returns whatever
     * Animations.toggleArrow yields, which the caller stores as the group's new expanded state.
     */
    private fun toggleLayout(isExpanded: Boolean, v: View, layoutExpand: LinearLayout): Boolean {

        if (isExpanded) {
            Animations.expand(layoutExpand)
        } else {
            Animations.collapse(layoutExpand)
        }

        return Animations.toggleArrow(v, isExpanded)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicReportItemGroupAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raport_group, parent, false)
        return ViewHolder(view, context)
    }


    override fun onBindViewHolder(holder: DynamicReportItemGroupAdapter.ViewHolder, position: Int) {
        // A recycled holder still carries the TextViews built for its previous group, so without
        // this the cells would pile up.
        holder.wrapper.removeAllViews()
        holder.dataHeaderWrapper.removeAllViews()
        val currentGroup = groups[position]

        for (col in reportDefinition.reportColumns) {
            addValue(holder.wrapper, currentGroup, col)
            addDataHeader(holder.dataHeaderWrapper, col, currentGroup)
        }

        // A recycled holder shows this group's own expanded state, not the previous group's.
        holder.expandable.visibility = if (currentGroup.expanded) View.VISIBLE else View.GONE
        // Resetting to WRAP_CONTENT lets the panel size to its content instead of keeping a height
        // set on it earlier.
        holder.expandable.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        Animations.toggleArrow(holder.expand, currentGroup.expanded)

        // The new state is written to the group at the bound position, not to the holder.
        holder.expand.setOnClickListener {v->
            groups[position].expanded =
                toggleLayout(!groups[position].expanded, v, holder.expandable)

        }

        // Each bind creates a new child adapter for this group's detail rows.
        val adapter = DynamicReportItemAdapter(reportDefinition, currentGroup, context, typeface)
        holder.details.adapter = adapter
    }

    private fun addValue(
        wrapper: LinearLayout,
        group: ReportGroup,
        col: ReportColumn
    ) {
        // Only columns present in the group's header map get a cell, so a header strip can have
        // fewer cells than the definition has columns. Columns that also have a total are
        // end-aligned; the rest are centred.
        if (group.header.containsKey(col.name)) {
            var lineView = TextView(context)
            // The params are cast after addView, which supplies LinearLayout params. Weight 1 with
            // width 0 splits the strip evenly, so three cells take a third each.
            wrapper.addView(lineView)
            (lineView.layoutParams as LinearLayout.LayoutParams).weight = 1f
            (lineView.layoutParams as LinearLayout.LayoutParams).width = 0
            if (group.totals.containsKey(col.name)) {
                lineView.gravity = Gravity.END
            } else {
                lineView.gravity = Gravity.CENTER
            }
            lineView.setPadding(8, 8, 8, 8)
            lineView.typeface = typeface
            lineView.text = group.header[col.name]
        }
    }

    private fun addDataHeader(
        wrapper: LinearLayout,
        col: ReportColumn,
        group: ReportGroup
    ) {
        // pentru fiecare coloana din raportDef adauga in layout-ul raportului, daca coloana nu este groupby
        if (!col.group) {
            val lineView = TextView(context)
            wrapper.addView(lineView)
            (lineView.layoutParams as LinearLayout.LayoutParams).weight = 1f
            (lineView.layoutParams as LinearLayout.LayoutParams).width = 0
            lineView.gravity = Gravity.CENTER
            // Text size is in density-independent units, while the padding of 8 is in raw pixels.
            lineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            lineView.setTextColor(Color.WHITE)
            lineView.setPadding(8, 8, 8, 8)
            lineView.typeface = typeface

            lineView.text = col.title

        }

    }

    override fun getItemCount(): Int {
        return groups.size
    }
}
