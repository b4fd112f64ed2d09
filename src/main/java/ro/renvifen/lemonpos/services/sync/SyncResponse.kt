package ro.renvifen.lemonpos.services.sync

/**
 * The sync time comes back together with the entities.
 */
class SyncResponse(val entities: Array<SyncEntity>, val syncTime: String)
