/*
 * Holds one immutable integer id, exposed through the read-only id property.
 */
package ro.renvifen.lemonpos.localcoms.domain

class AcceptedReponse(val id: Int)
