/*
 * Server reply naming the entities that need syncing.
 */
package ro.renvifen.lemonpos.services.sync

class SyncEntitiesInfo(val entitiesToSync: Array<String>)
