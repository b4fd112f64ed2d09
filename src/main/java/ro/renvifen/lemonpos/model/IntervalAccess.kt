/*
 * Ties a start and end integer to a product and its product group.
 */
package ro.renvifen.lemonpos.model

class IntervalAccess(var start: Int, var end: Int, var produs: Produs, var grupa: GrupaProdus) {
}
