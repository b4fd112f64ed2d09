/*
 * Wraps one incasareId integer as an immutable, read-only payload value.
 */
package ro.renvifen.lemonpos.localcoms.domain

class PrintBonComandaCommandPayload(val incasareId: Int)
