/*
 * Mutable holder that pairs the locatie and masa strings with an integer id.
 */
package ro.renvifen.lemonpos.dialog

class MasaWrapper(var locatie: String, var masa: String, var id: Int)
