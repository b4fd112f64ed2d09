package ro.renvifen.lemonpos.pregatirecomenzi

import android.content.Context

import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.pregatirecomenzi.taptasty.TapTastyPregatireComenziIntegration

object PregatireComenziIntegrationFactory {
    /**
     * Utility method to get the correct integration class depending on the pre-selected provider.
     *
     * @return PregatireComenziIntegration - the integration to use to get orders from.
     */
    fun getIntegrationImplementation(
        type: Int,
        pda: DetaliiPda,
        db: Database,
        context: Context
    ): PregatireComenziIntegration? {
        // Both settings are read on every call, even when type matches no provider.
        val url = Config.getSettingsString("INTEGRARE_COMENZI_URL")
        val token = Config.getSettingsString("INTEGRARE_COMENZI_TOKEN")

        //TapTasty
        if (type == 0) {
            // pda.ecod must be non-null here, or !! throws a NullPointerException.
            return TapTastyPregatireComenziIntegration(url, token, pda.ecod!!, db, context)
        }

        // Any type other than 0 yields null, so callers must handle having no integration.
        return null
    }
}
