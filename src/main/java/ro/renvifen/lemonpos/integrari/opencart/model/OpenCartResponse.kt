/*
 * Holds the success flag, the error messages and the orders array returned by the OpenCart API.
 */
package ro.renvifen.lemonpos.integrari.opencart.model

class OpenCartResponse {
    var success = 0
    var error : Array<String> = arrayOf()
    var data: Array<OpenCartOrder> = arrayOf()

}
