/*
 * One CUI lookup; data defaults to today's date as yyyy-MM-dd, taken when built.
 */
package ro.renvifen.lemonpos.rest

import java.text.SimpleDateFormat
import java.util.Date

class AnafCuiRequest(
        val cui: String,
        val data: String = SimpleDateFormat("yyyy-MM-dd").format(Date())
)
