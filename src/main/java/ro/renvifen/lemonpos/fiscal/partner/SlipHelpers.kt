/*
 * Frames outgoing commands and unframes replies for a byte link. packSlipData puts the command and
 * index bytes before the payload, appends a two-byte checksum from fletcher16, escapes the run
 * with encodeBuffer and ends it with SEND. unpackSlipData requires that closing byte, reverses the
 * escaping with decodeBuffer and cuts out the JSON object.
 */
package ro.renvifen.lemonpos.fiscal.partner

import java.util.ArrayList

object SlipHelpers {

    /**
     * SESC starts a two-byte escape; SESC_END or SESC_ESC after it stands for a literal SEND or
     * SESC byte inside a frame.
     */
    const val SESC = 0xDB.toByte()
    const val SESC_END = 0xDC.toByte()
    const val SESC_ESC = 0xDD.toByte()
    const val MASK = 0x7F.toByte()
    const val SEND = 0xC0.toByte()

    fun packSlipData(scmd: Byte, sidx: Byte, data: String): ByteArray {
        var arrDecoded = ArrayList<Byte>()
        arrDecoded.add(scmd)
        arrDecoded.add(sidx)
        for(i in data.toByteArray()){
            arrDecoded.add(i)
        }
        // The checksum covers the command, index and payload but not itself; each half is masked
        // to seven bits, so bytes [1, 2] give 1027 and append 4 then 3.
        val crc = SlipHelpers.fletcher16(arrDecoded, arrDecoded.size)
        arrDecoded.add(((crc shr 8) and MASK.toInt()).toByte())
        arrDecoded.add((crc and MASK.toInt()).toByte())

        val buffer = SlipHelpers.encodeBuffer(arrDecoded, 0, arrDecoded.size)

        val byteArray = ByteArray(buffer.size+1)
        for (i in 0 until buffer.size){
            byteArray[i]=buffer[i]
        }
        val lastIndex = byteArray.size -1
        byteArray[lastIndex] = SEND.toByte()

        return byteArray
    }

    fun unpackSlipData(scmd: Byte, sidx: Byte, data: ByteArray): ArrayList<Byte> {

        val lastIndex = data.size -1
        if(data[lastIndex]!=SEND){
            return ArrayList()
        }
        // The trailing SEND is left out of decoding; a reply that does not end in SEND is treated
        // as empty.
        val byteDecoded = ArrayList<Byte>(SlipHelpers.decodeBuffer(data, 0, data.size-1))

        var b = 0x7B.toByte() // {
        // Keeps the bytes from the first '{' through the first '}' inclusive; if either is absent,
        // an empty list is returned.
        val start = byteDecoded.indexOf(b)
        b = 0x7D.toByte() // }
        val end = byteDecoded.indexOf(b)
        if ((start >= 0) && (end >= 0)) {
            val readString = byteDecoded.toTypedArray().copyOfRange(start, end+1)
            return ArrayList(readString.toList())
        }else{
            return ArrayList()
        }
    }

    fun fletcher16(c: ArrayList<Byte>, l: Int) : Int {
        var c0 = 0
        var c1 = 0

        for (i in 0 until l) {
            // Both sums are kept modulo 127 (MASK), and the result holds c1 in the high byte and
            // c0 in the low byte.
            c0 = (c0 + c[i]) % MASK
            c1 = (c1 + c0) % MASK
        }
        val r = ((c1 shl 8) or c0)
        return r
    }

    fun encodeBuffer(src: ArrayList<Byte>, offset: Int, arrlength: Int): ArrayList<Byte> {
        val  byteEncoded = ArrayList<Byte>()

        if (arrlength == 0) return byteEncoded

        var stSrc = offset

        for(i in 0 until arrlength) {
            val b = src[stSrc++]

            when(b){
                SEND -> {
                    byteEncoded.add(SESC)
                    byteEncoded.add(SESC_END)
                }
                SESC -> {
                    byteEncoded.add(b)
                    byteEncoded.add(SESC_ESC)
                }
                else -> {
                    byteEncoded.add(b)
                }
            }
        }
        return byteEncoded
    }

    fun decodeBuffer(src: ByteArray, offset: Int, arrlength: Int): ArrayList<Byte> {

        val byteDecoded = ArrayList<Byte>()

        if(arrlength==0) return byteDecoded

        var stSrc = offset
        val endSrc = stSrc + arrlength

        while(stSrc<endSrc) {
            val b = src[stSrc++]

            if(b == SESC) {
                // True only for the first byte read, so a leading SESC is copied as is and the
                // byte after it is decoded on its own.
                if(endSrc - stSrc == arrlength - 1) {
                    byteDecoded.add(SESC)
                }else{
                    when(src[stSrc]){
                        SESC_END -> {
                            byteDecoded.add(SEND)
                        }
                        SESC_ESC -> {
                            byteDecoded.add(SESC)
                        }
                        else -> {
                            // An unknown escape pair is kept as both of its bytes.
                            byteDecoded.add(SESC)
                            byteDecoded.add(src[stSrc])
                        }
                    }
                    stSrc++
                }
            }else{
                byteDecoded.add(b)
            }
        }
        return byteDecoded
    }
}
