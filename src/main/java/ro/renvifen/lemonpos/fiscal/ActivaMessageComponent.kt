/*
 * Holds a byte array together with a mutable separator flag.
 */
package ro.renvifen.lemonpos.fiscal

class ActivaMessageComponent (var DATA: ByteArray,
                              var separator: Boolean)
