/*
 * Calls tiparireBonComanda and then incasareNoua, one after the other.
 */
package ro.renvifen.lemonpos.activity.vanzare

suspend fun onDeliveryDetailsChanged(grid: VanzareGrid) {
    grid.tiparireBonComanda()
    grid.incasareNoua()
}
