/*
 * Shows the server-notification error dialog on the grid and returns showMessage's nullable
 * result.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

fun deleteIncasareError(grid: VanzareGrid): DialogLoading? =
    DialogLoading.showMessage("Eroare", "Nu am putut notifica serverul", grid)
