/*
 * Wraps one locatie integer as an immutable, read-only payload value.
 */
package ro.renvifen.lemonpos.localcoms.domain

class GetMeseCommandPayload(val locatie: Int)
