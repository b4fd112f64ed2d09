/*
 * Receives the err field of a device reply; it stays 0, listed as OK, when absent.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

class ResponseError {
    @Keep
    var err: Int = 0
}
