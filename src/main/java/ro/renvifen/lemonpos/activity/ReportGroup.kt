/*
 * Holds one group's summed totals, display header by column name, raw rows and an expanded flag.
 */
package ro.renvifen.lemonpos.activity

import java.util.ArrayList
import java.util.HashMap

class ReportGroup(
    val totals: HashMap<String, Double>,
    val header: HashMap<String, String>,
    val values: ArrayList<HashMap<String, String>>
) {
    var expanded = false
}
