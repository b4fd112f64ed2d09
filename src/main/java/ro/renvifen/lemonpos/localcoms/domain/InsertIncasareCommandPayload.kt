/*
 * Wraps a single Incasare in a read-only incasare property, nothing else.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.Incasare

class InsertIncasareCommandPayload(val incasare: Incasare)
