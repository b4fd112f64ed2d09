/*
 * Mutable holder for a one-byte length plus tag and data byte arrays.
 */
package ro.renvifen.pospayments.terminals.ingeniconewland

class IngenicoNewlandPOSParameter(
    var length: Byte, var tag: ByteArray, var data: ByteArray
)
