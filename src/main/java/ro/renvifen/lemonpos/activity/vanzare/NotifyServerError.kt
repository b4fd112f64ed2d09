/*
 * Shows an error message saying the server could not be notified.
 */
package ro.renvifen.lemonpos.activity.vanzare

import ro.renvifen.lemonpos.dialog.DialogLoading

internal fun VanzareGrid.notifyServerError(): DialogLoading? {
    return DialogLoading.showMessage("Eroare", "Nu am putut notifica serverul", this)
}
