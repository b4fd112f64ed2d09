/*
 * Holds a single read-only incasareId integer for this payload type.
 */
package ro.renvifen.lemonpos.localcoms.domain

class PrintNotaPlataCommandPayload(val incasareId: Int)
