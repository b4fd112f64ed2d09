/*
 * Shows the same server-notification error dialog as deleteIncasareError and returns its nullable
 * result.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

fun getIncasareError(grid: VanzareGrid): DialogLoading? =
    DialogLoading.showMessage("Eroare", "Nu am putut notifica serverul", grid)
