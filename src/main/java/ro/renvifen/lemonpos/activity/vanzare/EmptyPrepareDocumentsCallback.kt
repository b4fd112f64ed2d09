/*
 * Defines a do-nothing callback, visible only inside this file.
 */
package ro.renvifen.lemonpos.activity.vanzare

private val EmptyPrepareDocumentsCallback: () -> Unit = {}
