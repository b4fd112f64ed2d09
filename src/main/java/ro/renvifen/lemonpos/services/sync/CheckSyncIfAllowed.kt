/*
 * Runs checkSync while holding the shared semaphore, and skips it entirely when lockEverything or
 * trimitIncasari is set.
 */
package ro.renvifen.lemonpos.services.sync

import android.util.Log

suspend fun ServiceSincronizare.checkSyncIfAllowed() {
    if (ServiceSincronizare.lockEverything || ServiceSincronizare.trimitIncasari) return
    try {
        semaphore.acquire()
        try {
            checkSync()
        } finally {
            // A failing checkSync reaches the outer catch only after this release, so exceptions
            // are logged and not rethrown.
            semaphore.release()
        }
    } catch (e: Exception) {
        Log.e("SYNC_ERR", e.message ?: "Null")
    }
}
