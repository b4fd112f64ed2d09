package ro.renvifen.lemonpos.fiscal

import kotlin.experimental.and
import kotlin.experimental.or
import kotlin.experimental.xor
import org.apache.commons.lang3.ArrayUtils

class ActivaMessage {
    var cmd: Byte = 0
    var data: ByteArray? = null

    private val messageStart: Byte = 2
    private val messageEnd: Byte = 10

    // Frame: start, length, sequence, command, data, two checksum bytes, end
    @JvmOverloads
    fun constructMessage(msgNumber: Int, skipAuth: Boolean = true): ByteArray {
        val cs = getCS(msgNumber)
        val list = ArrayList<Byte>()

        list.add(messageStart)
        list.add(getLen())
        list.add(getNBL(msgNumber))
        list.add(cmd)

        // A null data array sends the frame with no data bytes.
        data?.indices?.forEach {
            list.add(data!![it])
        }

        list.add(cs[0])
        list.add(cs[1])
        list.add(messageEnd)
        return ArrayUtils.toPrimitive(list.toTypedArray())
    }

    /**
     * Data size plus 35, cut to one byte: 4 data bytes give 39, and more than 220 bytes wrap
     * around.
     */
    fun getLen() = ((data?.size ?: 0) + 35).toByte()

    // XOR of length, sequence, command and data bytes; each half byte is sent as 0x30 | nibble
    private fun getCS(msgNumber: Int): ByteArray {
        var ret = (getLen() xor getNBL(msgNumber) xor cmd)
        data?.indices?.forEach {
            ret = ret xor data!![it]
        }
        // For example, a XOR result of 0x5A is sent as 0x35 0x3A.
        return byteArrayOf(0x30.toByte().or((((ret.toInt() shr 4) and 0xf).toByte())), 0x30.toByte().or((ret and 0xf)))
    }

    // Sequence byte: message number offset by 0x20
    private fun getNBL(msgNumber: Int): Byte {
        // Message 1 gives 0x21; numbers above 223 wrap when cut to a byte.
        return (msgNumber + 0x20).toByte()
    }

    companion object {
        val SEPARATOR = byteArrayOf(59)
    }
}
