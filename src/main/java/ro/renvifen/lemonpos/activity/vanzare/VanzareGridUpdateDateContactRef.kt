package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.model.DateContact

/**
 * Bound reference to the receiver's updateDateContact; the parameters must stay in step with it.
 * (A FunctionReferenceImpl supertype, as the compiler writes for `::updateDateContact`, types
 * invoke as returning Any? and cannot also be a function returning Unit.)
 */
class VanzareGridUpdateDateContactRef(private val receiver: Any?) :
        (String, DateContact, Int, Boolean) -> Unit {
    override fun invoke(p1: String, p2: DateContact, p3: Int, p4: Boolean) {
        (this.receiver as VanzareGrid).updateDateContact(p1, p2, p3, p4)
    }
}
