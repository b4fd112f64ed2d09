/*
 * Pairs a product and its group with a Double quantity.
 */
package ro.renvifen.lemonpos.model

class IntervalAplicabil(var produs: Produs, var grupa: GrupaProdus, var cantitate: Double) {
}
