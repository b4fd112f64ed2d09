package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.domain.AcceptedReponse
import ro.renvifen.lemonpos.model.IncasarePos

class InsereazaPozitieIdCoroutine {

    private val pos: IncasarePos
    private val grid: VanzareGrid

    constructor(pos: IncasarePos, grid: VanzareGrid) {
        this.pos = pos
        this.grid = grid
    }

    // Returns the id of the inserted position, or -1 when the insert was not accepted
    public suspend operator fun invoke(): Int {
        // `!!` throws NullPointerException if no looper instance exists.
        val accepted = LocalComClientLooper.instance!!.insertPozitie(pos, grid)
        // A successful response with a null result also yields -1.
        return if (accepted.success && accepted.result != null) (accepted.result as AcceptedReponse).id else -1
    }
}
