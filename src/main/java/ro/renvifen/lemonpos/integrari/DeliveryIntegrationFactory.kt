/*
 * Builds one connector for each integration row read from the database, choosing the class by the
 * row's tip, and returns them as an array.
 */
package ro.renvifen.lemonpos.integrari

import android.content.Context

import java.util.ArrayList

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.opencart.OpenCartIntegration
import ro.renvifen.lemonpos.integrari.taptasty.TapTastyIntegration
import ro.renvifen.lemonpos.model.DetaliiPda

object DeliveryIntegrationFactory {
    fun getIntegrationImplementation(pda: DetaliiPda, db: Database, context: Context) : Array<DeliveryIntegration> {
        val intregari = db.getIntegrari()

        // Tip 0, 1 or 2 picks a class, and any other value yields null, which filterNotNull drops.
        // Every connector gets pda.ecod as its location, so a null ecod throws as soon as a row
        // with one of those tips is mapped.
        val integrations : ArrayList<DeliveryIntegration?> = intregari.map { integrare ->
            when (integrare.tip) {
                    0 -> TapTastyIntegration(integrare.baseUrl, integrare.token, pda.ecod!!, context, db)
                    1 -> OpenCartIntegration(integrare.baseUrl, integrare.token, pda.ecod!!, context, db)
                    2 -> GenericDeliveryIntegration(integrare.baseUrl, integrare.token, pda.ecod!!, context, db)
                    else -> null
            }
        } as ArrayList<DeliveryIntegration?>
        return integrations.filterNotNull().toTypedArray()
    }
}
