package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.DateContact

/**
 * Bound reference to the receiver's updateDateContact; the parameters must stay in step with it.
 * (A FunctionReferenceImpl supertype, as the compiler writes for `::updateDateContact`, types
 * invoke as returning Any? and cannot also be a function returning Unit.)
 */
class VanzareGridUpdateDateContactRef(private val receiver: VanzareGrid) :
        (String, DateContact, Int, Boolean) -> Unit {
    override fun invoke(cod: String, date: DateContact, nrPersoane: Int, party: Boolean) {
        this.receiver.updateDateContact(cod, date, nrPersoane, party)
    }
}
