package ro.renvifen.lemonpos.services.sync

/**
 * Reports through a sync message that the partial sync failed
 */
internal suspend fun ServiceSincronizare.sendPartialSyncError() {
    // The error flag marks this as a failure; progress and total stay at 0.
    ServiceSincronizare.sendMessage(
        SyncMessage(
            action = "ro.renvifen.lemonpos.intent.sync.SYNC_ERROR",
            message = "Eroare sincronizare partiala",
            error = true
        )
    )
}
