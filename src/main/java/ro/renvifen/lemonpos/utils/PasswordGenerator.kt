package ro.renvifen.lemonpos.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ro.renvifen.lemonpos.model.Config

/**
 * The service code that opens the web-service address screen (ConfigurareWebService) from the
 * login settings: the setting COD_SERVICE when one is set, else the device's current date written
 * as ddMMyyyy, e.g. 05032025 on 5 March 2025.
 */
object PasswordGenerator {
    @JvmStatic
    fun generateCode(): String = Config.getSettingsString("COD_SERVICE").ifEmpty {
        SimpleDateFormat("ddMMyyyy", Locale.US).format(Date())
    }
}
