/*
 * Delegates to grid.resetList and returns whatever that call returns.
 */
package ro.renvifen.lemonpos.activity.vanzare

fun resetListAvans(grid: VanzareGrid) = grid.resetList()
