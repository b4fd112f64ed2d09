/*
 * Envelope of a getOrders reply: a success flag, the wrapped orders and error messages.
 */
package ro.renvifen.lemonpos.integrari.taptasty.model

import java.util.ArrayList

class ResponseAPI {
    var status: Boolean = false
    var data: ArrayList<ResponseData> = ArrayList()
    var errors: ArrayList<String> = ArrayList()
}
