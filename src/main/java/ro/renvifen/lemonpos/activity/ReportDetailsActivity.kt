/*
 * Shows one report's rows grouped and totaled in a list under a header row of column titles.
 * onCreate reads the ReportResult passed under the "report" extra, lets computeGroups turn its
 * rows into sorted ReportGroup objects, and hands the definition, groups and asset typeface to the
 * list adapter. The header shows only the definition's columns found in the first group's header,
 * so with no rows it stays empty.
 */
package ro.renvifen.lemonpos.activity

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import java.util.ArrayList
import java.util.HashMap

import ro.renvifen.lemonpos.adapter.DynamicReportItemGroupAdapter
import ro.renvifen.lemonpos.databinding.ActivityReportDetailBinding
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.reports.ReportResult

class ReportDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityReportDetailBinding
    private lateinit var reportResult: ReportResult
    private lateinit var typeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        reportResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The extra is required; !! throws when the activity is started without it.
            intent.getParcelableExtra("report", ReportResult::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ReportResult>("report")!!
        }
        binding.reportsBack.setOnClickListener { finish() }
        typeface = Typeface.createFromAsset(applicationContext.assets, "renvifen.ttf")
        binding.reportItemsList.layoutManager = LinearLayoutManager(this)
        val groups = computeGroups()
        binding.reportItemsList.adapter =
            DynamicReportItemGroupAdapter(reportResult.reportDefinition,groups, this, typeface)

        binding.reportTitle.text = reportResult.reportDefinition.title
        val columnsToShow =
            reportResult.reportDefinition.reportColumns.filter { groups.firstOrNull()?.header?.containsKey(it.name) == true }

        for (column in columnsToShow) {
            val textView = TextView(this)
            // The view is added before its layout params are read, so the parent has already
            // assigned LinearLayout params; width 0 with weight 1 gives each column an equal
            // share.
            binding.reportHeaderWrapper.addView(textView)
            val params = textView.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            params.width = 0
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // Padding is in pixels, unlike the dip text size.
            textView.setPadding(8, 8, 8, 8)
            textView.typeface = typeface
            textView.text = column.title
        }
    }

    // Groups rows by the values of the grouping columns and sums the numeric columns of each group.
    private fun computeGroups(): List<ReportGroup> {
        val groupsMap = mutableMapOf<String, ReportGroup>()
        for (row in reportResult.values) {
            val columnsToGroupByName = reportResult.reportDefinition.reportColumns.filter { it.group }
            // The key joins each grouping column's value, lowercased with spaces as underscores,
            // or "_" when missing; values "Bauturi Calde" and "Bar" give "bauturi_calde#####bar".
            // Rows are looked up by the lowercased column name.
            val columnsToGroupByValues =
                columnsToGroupByName.joinToString(separator = "#####") { columnName ->
                    val ret =
                        row[columnName.name.lowercase()]?.replace(" ", "_")?.lowercase() ?: "_"
                    ret
                }
            if (!groupsMap.containsKey(columnsToGroupByValues)) {
                groupsMap[columnsToGroupByValues] =
                    ReportGroup(HashMap(), HashMap(), ArrayList())
            }

            groupsMap[columnsToGroupByValues]!!.values.add(row)
            val columnsToSum =
                reportResult.reportDefinition.reportColumns.filterNot { it.group }
            for (columnToSum in columnsToSum) {
                // Each row is expected to hold every non-grouping column, since !! throws
                // otherwise; unparsable values are skipped, so "2.5" and "3" sum to 5.5 while
                // "n/a" adds nothing.
                val value = row[columnToSum.name.lowercase()]!!
                val doubleValue = value.toDoubleOrNull() ?: continue
                if (!groupsMap[columnsToGroupByValues]!!.totals.containsKey(columnToSum.name)) {
                    groupsMap[columnsToGroupByValues]!!.totals[columnToSum.name] = 0.0
                }
                groupsMap[columnsToGroupByValues]!!.totals[columnToSum.name] =
                    groupsMap[columnsToGroupByValues]!!.totals[columnToSum.name]!! + doubleValue
            }
        }
        for (group in groupsMap.values) {
            for (column in reportResult.reportDefinition.reportColumns) {
                if (column.group) {
                    // Grouping columns show the first row's value as written, not the normalized
                    // key, or "-" when absent; numeric columns get a formatted total only if some
                    // value parsed.
                    group.header[column.name] = (group.values[0])[column.name.lowercase()] ?: "-"
                } else {
                    if (group.totals.containsKey(column.name)) {
                        group.header[column.name] =
                            Const.df2.format(group.totals[column.name]!!)
                    }
                }
            }
        }
        // Groups are ordered by their normalized key strings, compared lexicographically.
        val sortedKeys = groupsMap.keys.sorted()
        val result = ArrayList<ReportGroup>()
        for (key in sortedKeys) {
            result.add(groupsMap[key]!!)
        }
        return result
    }
}
