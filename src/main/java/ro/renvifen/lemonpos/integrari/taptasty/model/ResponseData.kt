/*
 * Wraps one order, read from the comanda key of a data element.
 */
package ro.renvifen.lemonpos.integrari.taptasty.model

class ResponseData {
    var comanda: Comanda = Comanda()
}
