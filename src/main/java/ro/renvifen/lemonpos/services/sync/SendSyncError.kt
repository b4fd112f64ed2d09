/*
 * Wraps the validationError of info in a sync-error message, passing true as its third argument.
 */
package ro.renvifen.lemonpos.services.sync

suspend fun ServiceSincronizare.sendSyncError(info: SyncInfo) {
    ServiceSincronizare.sendMessage(
        SyncMessage(
            "ro.renvifen.lemonpos.intent.sync.SYNC_ERROR",
            info.validationError,
            true
        )
    )
}
