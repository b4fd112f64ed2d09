/*
 * Carries one free text line to print, tagged with a uuid.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

class RequestPrintFreeLine(@Keep var msg: String, @Keep var uuid: String)
