package ro.renvifen.lemonpos.utils

/** Byte helpers for the fixed-width fields of the Activa fiscal protocol. */
object ByteHelper {

    /** Joins the arrays in order; null slots are skipped. */
    @JvmStatic
    fun flattenArray(arrays: Array<ByteArray?>): ByteArray {
        var size = 0
        for (a in arrays) size += a?.size ?: 0
        val out = ByteArray(size)
        var pos = 0
        for (a in arrays) {
            if (a == null) continue
            System.arraycopy(a, 0, out, pos, a.size)
            pos += a.size
        }
        return out
    }

    /** Returns exactly [length] bytes: the input followed by spaces, cut when it is longer. */
    @JvmStatic
    fun padRight(bytes: ByteArray, length: Int): ByteArray {
        val out = ByteArray(length) { ' '.code.toByte() }
        System.arraycopy(bytes, 0, out, 0, Math.min(bytes.size, length))
        return out
    }

    /** Each byte as 8 characters '0'/'1', most significant bit first. */
    @JvmStatic
    fun convertToBinary(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 8)
        for (b in bytes) {
            for (bit in 7 downTo 0) {
                sb.append(if ((b.toInt() shr bit) and 1 == 1) '1' else '0')
            }
        }
        return sb.toString()
    }

    /** The bytes as text (null stays null). */
    @JvmStatic
    fun convertToString(bytes: ByteArray?): String? {
        return if (bytes == null) null else String(bytes)
    }
}
