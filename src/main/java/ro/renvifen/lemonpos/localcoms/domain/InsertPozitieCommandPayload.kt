/*
 * Wraps one IncasarePos as the read-only pozitie property of this payload.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.IncasarePos

class InsertPozitieCommandPayload(val pozitie: IncasarePos)
