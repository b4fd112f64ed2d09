/*
 * Wraps one masaId integer as an immutable, read-only payload value.
 */
package ro.renvifen.lemonpos.localcoms.domain

class GetComandaCommandPayload(val masaId: Int)
