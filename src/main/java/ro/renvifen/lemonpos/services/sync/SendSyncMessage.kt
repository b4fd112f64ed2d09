/*
 * Posts the message to coms only when coms has active observers, otherwise drops it.
 */
package ro.renvifen.lemonpos.services.sync

suspend fun ServiceSincronizare.sendSyncMessage(message: SyncMessage) {
    if (ServiceSincronizare.coms.hasActiveObservers()) {
        ServiceSincronizare.coms.value = message
    }
}
