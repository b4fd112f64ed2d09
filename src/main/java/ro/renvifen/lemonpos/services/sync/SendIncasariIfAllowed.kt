/*
 * Runs sendIncasari while holding the shared semaphore, and returns at once when lockEverything or
 * trimitIncasari is set.
 */
package ro.renvifen.lemonpos.services.sync

import android.util.Log

import ro.renvifen.lemonpos.db.Database

suspend fun ServiceSincronizare.sendIncasariIfAllowed(db: Database) {
    if (ServiceSincronizare.lockEverything || ServiceSincronizare.trimitIncasari) return
    try {
        // If acquire itself throws, the outer catch logs it and no release happens, because
        // nothing was acquired.
        semaphore.acquire()
        try {
            sendIncasari(db, false)
        } finally {
            // Releasing in finally keeps a failing send from holding the semaphore for every later
            // caller.
            semaphore.release()
        }
    } catch (e: Exception) {
        Log.e("SYNC_ERR", e.message ?: "Null")
    }
}
