/*
 * Defines a file-private callback that does nothing when it is invoked.
 */
package ro.renvifen.lemonpos.activity.vanzare

private val EmptyRefreshUiCallback: () -> Unit = {}
