package ro.renvifen.pospayments.connections

/**
 * Decides whether the bytes gathered so far make a complete reply.
 */
interface BufferValidator {
    // @return true if buffer has valid data
    fun check(buffer: ByteArray): Boolean
}
