package ro.renvifen.lemonpos.activity.vanzare

import kotlin.jvm.internal.FunctionReferenceImpl
import ro.renvifen.lemonpos.model.DateContact

/**
 * Arity 4 and the signature string must stay in step with updateDateContact's parameters.
 */
class VanzareGridUpdateDateContactRef(receiver: Any?) : FunctionReferenceImpl(4, receiver, VanzareGrid::class.java,
        "updateDateContact", "updateDateContact(Ljava/lang/String;Lro/renvifen/lemonpos/model/DateContact;IZ)V", 0),
        (String, DateContact, Int, Boolean) -> Unit {
    override fun invoke(p1: String, p2: DateContact, p3: Int, p4: Boolean) {
        (this.receiver as VanzareGrid).updateDateContact(p1, p2, p3, p4)
    }
}
