/*
 * Synchronises the nomenclator while holding the shared semaphore, and logs any failure through
 * the application logger.
 */
package ro.renvifen.lemonpos.services.sync

import android.util.Log

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.Logger

suspend fun ServiceSincronizare.syncNomenclatorGuarded() {
    try {
        Log.d("SYNC", "Astept semafor pentru sync noemnclator")
        semaphore.acquire()
        try {
            // The JSON variant runs only when SINCRONIZARE_NOMENCLATOR_JSON is true, and the
            // default path runs otherwise.
            if (Config.getSettingsBoolean("SINCRONIZARE_NOMENCLATOR_JSON")) syncNomenclatorJson()
            else syncNomenclator()
        } finally {
            semaphore.release()
        }
    } catch (e: Exception) {
        MyApplication.logger.write(
            "ERR_SYNC",
            e.message ?: "Null reference",
            Logger.Levels.CaughtExceptions
        )
    }

}
