package ro.renvifen.lemonpos.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The service code that opens the web-service address screen (ConfigurareWebService) from the
 * login settings: the device's current date written as ddMMyyyy, e.g. 05032025 on 5 March 2025.
 */
object PasswordGenerator {
    @JvmStatic
    fun generateCode(): String = SimpleDateFormat("ddMMyyyy", Locale.US).format(Date())
}
