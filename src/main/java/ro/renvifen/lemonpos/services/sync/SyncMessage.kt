/*
 * Sync status passed to sendMessage; progress and total default to zero.
 */
package ro.renvifen.lemonpos.services.sync

class SyncMessage(val action: String, val message: String? = null, val error: Boolean = false, val progress: Int = 0, val total: Int = 0)
