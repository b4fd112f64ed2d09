/*
 * Calls setFidelizareAppUserId with null, true, null, null and an empty string.
 */
package ro.renvifen.lemonpos.activity.vanzare

suspend fun onCreateFidelizare(grid: VanzareGrid) {
    grid.setFidelizareAppUserId(null, true, null, null, "")
}
