/*
 * Requests a subtotal, carrying only the uuid that tags it.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

class RequestSubtotal(@Keep var uuid: String)
