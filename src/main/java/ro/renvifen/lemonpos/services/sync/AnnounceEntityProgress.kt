/*
 * Sends a status-update sync message showing progress as the current index over the total entity
 * count, for example 3/12.
 */
package ro.renvifen.lemonpos.services.sync

import kotlin.jvm.internal.Ref

suspend fun ServiceSincronizare.announceEntityProgress(
    index: Ref.IntRef,
    entities: Array<SyncEntity>
) {
    ServiceSincronizare.sendMessage(
        SyncMessage(
            "ro.renvifen.lemonpos.intent.sync.STATUS_UPDATE",
            "Sincronizez entitate ${index.element}/${entities.size}"
        )
    )
}
