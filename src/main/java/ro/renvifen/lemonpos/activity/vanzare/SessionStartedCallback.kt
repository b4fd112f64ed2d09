/*
 * Adapts ScanareBratara to a four-argument function type, passing cod, date, nrPersoane and party
 * unchanged to its onSessionStarted.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.DateContact

class SessionStartedCallback(private val receiver: ScanareBratara) : (String, DateContact, Int, Boolean) -> Unit {
    override fun invoke(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        receiver.onSessionStarted(cod, date, nrPersoane, party);
    }
}
