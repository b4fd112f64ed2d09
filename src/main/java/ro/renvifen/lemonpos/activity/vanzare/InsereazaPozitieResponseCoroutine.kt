/*
 * Sends a receipt position to the singleton LocalComClientLooper and returns the whole
 * ExecutionResponse, so callers check success and the result themselves, unlike
 * InsereazaPozitieIdCoroutine, which returns only the id.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.localcoms.domain.ExecutionResponse
import ro.renvifen.lemonpos.model.IncasarePos

class InsereazaPozitieResponseCoroutine {

    private val pos: IncasarePos
    private val grid: VanzareGrid

    constructor(pos: IncasarePos, grid: VanzareGrid) {
        this.pos = pos
        this.grid = grid
    }

    /**
     * Throws NullPointerException when LocalComClientLooper.instance is null.
     */
    public suspend operator fun invoke(): ExecutionResponse<AcceptedReponse> {
        return LocalComClientLooper.instance!!.insertPozitie(pos, grid)
    }
}
