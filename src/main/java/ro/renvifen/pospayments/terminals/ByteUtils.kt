package ro.renvifen.pospayments.terminals

import java.util.Arrays

private const val CRC_MASK = 0x8000
private const val CRC_POLYNOM = 0x8005

/**
 * converts vararg Ints to a ByteArray
 * @param ints Ints (values <-128..255> are accepted)
 * @return ByteArray
 */
fun byteArrayOfInts(vararg ints: Int): ByteArray = ByteArray(ints.size) { pos -> ints[pos].toByte() }

/**
 * Calculates a 16-bit CRC over the input ByteArray
 * (polynomial 0x8005, initial value 0, no bit reflection).
 *
 * @param buffer input data
 */
fun calculateCRC(buffer: ByteArray): Int {
    var crc = 0
    for (b in buffer) {
        // The mask keeps crc at 16 bits, since a negative byte sign-extends: 0x80 becomes
        // 0xFFFF8000 and masks to 0x8000.
        crc = crc xor ((b.toInt() shl 8) and 0xFFFF)
        for (i in 0 until 8) {
            crc = if (crc and CRC_MASK == CRC_MASK) ((crc shl 1) xor CRC_POLYNOM) and 0xFFFF else (crc shl 1) and 0xFFFF
        }
    }
    return crc
}

fun ByteArray.toHex(): String {
    return joinToString(separator = " ") { eachByte -> "%02x".format(eachByte) }
}

fun <V> Map<ByteArray, V>.getValueOfTag(key: ByteArray): V? {
    // Array keys compare by identity, so this scans every entry comparing contents.
    return entries.firstOrNull { Arrays.equals(it.key, key) }?.value
}

fun ByteArray?.asString(): String? {
    // Decodes with the platform default charset.
    return this?.let { String(it) }
}
