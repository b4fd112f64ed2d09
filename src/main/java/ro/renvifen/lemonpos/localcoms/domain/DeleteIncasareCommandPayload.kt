/*
 * Wraps a single incasareId integer in an immutable, read-only payload holder.
 */
package ro.renvifen.lemonpos.localcoms.domain

class DeleteIncasareCommandPayload(val incasareId: Int)
