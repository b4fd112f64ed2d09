/*
 * Shows a fixed error dialog on the given grid after a failed option insert; its caller invokes it
 * on the main dispatcher.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

internal class AdaugaOptiuneInsertError {
    private var grid: VanzareGrid

    constructor(grid: VanzareGrid) {
        this.grid = grid
    }

    suspend operator fun  invoke(): DialogLoading? {
        return DialogLoading.showMessage("Eroare","Eroare la notificarea serverului",grid)
    }
}
