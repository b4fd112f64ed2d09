/*
 * Asks the local server client to delete the given positions; the safe call yields null when no
 * client instance exists.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.localcoms.domain.ExecutionResponse

suspend fun deleteSelectedRequest(
    pozitii: Array<Int>,
    grid: VanzareGrid,
): ExecutionResponse<AcceptedReponse>? =
    LocalComClientLooper.instance?.deletePozitii(pozitii, grid)
