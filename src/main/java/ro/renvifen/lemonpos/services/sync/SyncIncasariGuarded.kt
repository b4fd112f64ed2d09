/*
 * Sends incasari while holding the shared semaphore, waiting for it without checking the lock
 * flags. Failures go to the application logger instead of being rethrown.
 */
package ro.renvifen.lemonpos.services.sync

import android.util.Log

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.utils.Logger

suspend fun ServiceSincronizare.syncIncasariGuarded(db: Database) {
    Log.d("SYNC", "Astept semafor pentru sync incasari")
    try {
        semaphore.acquire()
        try {
            sendIncasari(db, false)
        } catch (e: Exception) {
            MyApplication.logger.write(
                "ERR_SYNC",
                e.message ?: "Null reference",
                Logger.Levels.CaughtExceptions
            )
        } finally {
            semaphore.release()
        }
    } catch (e: Exception) {
        // This handler only sees errors raised while waiting in acquire.
        MyApplication.logger.write("ERR_SYNC", e.message ?: "Null reference", Logger.Levels.CaughtExceptions)
    }
}
