/*
 * Frames and unframes messages for the socket link between devices. Each frame is STX, then a
 * 4-byte big-endian length that counts the whole frame, then the payload, then ETX. sendMessage
 * wraps the payload with packageRequest and writes it. readMessage collects bytes from STX up to
 * the declared length, and unpackageResponse then checks the frame and returns only its payload.
 * The one-byte control replies ACK, EOT and heart-beat are matched by the is* checks.
 */
package ro.renvifen.lemonpos.localcoms

import android.util.Log
import com.google.android.gms.common.util.Hex
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.apache.commons.lang3.ArrayUtils
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.utils.Logger

object LocalComsHelper
{
    const val PORT = 33498
    private const val TAG = "COMMS"
    const val STX: Byte = 0x02
    const val ETX: Byte = 0x03
    const val ACK: Byte = 0x06
    const val NAK: Byte = 0x15
    const val EOT: Byte = 0x04
    const val HEART_BEAT: Byte = 0x05

    const val GetComanda: String = "GetComanda"
    const val UpdateOptiune: String = "UpdateOptiune"
    const val InsertOptiune: String = "InsertOptiune"
    const val InsertPozitie: String = "UpdatePozitie"
    const val DeletePozitii: String = "DeletePozitie"
    const val GetMeseCommand: String = "GetMese"
    const val PrintBonComanda: String = "PrintBonComanda"
    const val DeleteIncasare: String = "DeleteIncasare"
    const val InsertIncasare: String = "InsertIncasare"
    const val PrintBonFiscal: String = "PrintBonFiscal"
    const val PrintNotaPlata: String = "PrintNotaPlata"
    const val FilesANAF: String = "FilesANAF"
    const val CashIO: String = "CashIO"
    const val RaportX: String = "RaportX"
    const val RaportZ: String = "RaportZ"

    private fun unpackageResponse(response: ByteArray) : ByteArray
    {
        // Six bytes is the smallest valid frame: STX, four length bytes and ETX around an empty
        // payload.
        if(response.size < 6)
            return byteArrayOf()

        if(response[0] != STX || response[response.size - 1] != ETX)
            return byteArrayOf()

        // get the length
        val length_b = ByteBuffer.wrap(ArrayUtils.subarray(response, 1, 5)).int
        if(length_b == response.size) {
            return ArrayUtils.subarray(response, 5, response.size - 1)
        }

        return byteArrayOf()
    }

    private fun packageRequest(request: ByteArray) : ByteArray
    {
        // prepare the packet
            // start
            // 4 bytes for the length
            // ETX end

        // allocate bytes for the buffer
        val buffer = ByteArray(request.size + 1 + 4 + 1)
        buffer[0] = STX
        buffer[1] = ((buffer.size shr 24) and 0xFF).toByte()
        buffer[2] = ((buffer.size shr 16) and 0xFF).toByte()
        buffer[3] = ((buffer.size shr 8) and 0xFF).toByte()
        buffer[4] = ((buffer.size shr 0) and 0xFF).toByte()
        System.arraycopy(request, 0, buffer, 5, request.size)
        buffer[buffer.size - 1] = ETX
        return buffer
    }

    @Throws(IOException::class, InterruptedException::class)
    fun readMessageAsString(input: InputStream?): String
    {
        val str = readMessage(input)
        return String(str, Charsets.UTF_8)
    }

    // Masking with 0xff stops sign extension, so a byte 0x80 contributes 128 rather than a
    // negative value.
    private fun fromByteArray(vararg bytes: Byte): Int
    {
        return ((bytes[0].toInt() and 0xff) shl 24) or
                ((bytes[1].toInt() and 0xff) shl 16) or
                ((bytes[2].toInt() and 0xff) shl 8) or
                (bytes[3].toInt() and 0xff)
    }

    @Throws(IOException::class, InterruptedException::class)
    fun readMessage(input: InputStream?) : ByteArray
    {
        // Counts consecutive end-of-stream reads, and each one sleeps 500 ms. Five in a row, about
        // 2.5 s, end the loop, while any real byte resets the count.
        var tries: Int = 5
        // read the stx
        var stxReceievd = false
        val list: ArrayList<Byte> = arrayListOf()
        // 5 is a placeholder until the header is in. The real length is parsed once five bytes are
        // held, before the sixth is read. Neither break fires below six bytes, so the placeholder
        // never ends a read.
        var length: Int = 5
        // len byte: 1,2,3,4
        while (!Thread.currentThread().isInterrupted && tries > 0) {
            if(length == 5 && list.size >= 5)
            {
                length = fromByteArray(list[1],list[2], list[3], list[4])
                Log.d(TAG, "LENGTH: $length")
            }

            val byteInt: Int = input!!.read()
            if(byteInt == -1) {
                tries--;
                Thread.sleep(500L)
            }
            else {
                // Bytes before the first 0x02 are dropped. After it, every byte is kept, including
                // later 0x02 bytes.
                if (!stxReceievd && byteInt == 2)
                    stxReceievd = true

                if (stxReceievd)
                    list.add(byteInt.toByte())

                // An ETX byte ends the read only once the declared length is reached, so a 0x03
                // inside the payload does not cut the frame short.
                if (byteInt == 3) {
                    if (list.size > 5 && list.size >= length) {
                        // we are finish
                        break
                    }
                }

                // the declared length has been read, the packet cannot grow past it
                if (list.size > 5 && list.size >= length)
                    break

                tries = 5
            }
        }

        val buffer: ByteArray = if(list.size > 0) {
            list.toByteArray()
        } else {
            byteArrayOf()
        }

        if(!stxReceievd)
            return byteArrayOf()

        Log.d(TAG, "Primit:" + Hex.bytesToStringUppercase(buffer))
        // A frame cut short by interruption or end of stream fails the length check here and also
        // comes back empty.
        val temp = unpackageResponse(buffer)
        Log.d(TAG, "Continut:" + temp.decodeToString())

        MyApplication.logger.write("COMMS_RECEIVE", Hex.bytesToStringUppercase(temp), Logger.Levels.LocalComs)

        return temp
    }

    @Throws(IOException::class)
    fun sendMessage(out: OutputStream?, message: String)
    {
        sendMessage(out, message.toByteArray(StandardCharsets.UTF_8))
    }

    @Throws(IOException::class)
    fun sendMessage(out: OutputStream?, message: ByteArray)
    {
        // package the request
        val request = packageRequest(message)
        MyApplication.logger.write("COMMS_SEND", Hex.bytesToStringUppercase(request), Logger.Levels.LocalComs)

        out!!.write(request)
        out.flush()
    }

    // A reply counts as ACK only when the unpacked payload is exactly that one byte. resp must not
    // be null, since !! throws on null.
    fun isAck(resp: ByteArray?): Boolean
    {
        return resp!!.size == 1 && resp[0] == ACK
    }

    fun isEOT(resp: ByteArray?): Boolean
    {
        return resp!!.size == 1 && resp[0] == EOT
    }

    fun isHeartBeat(resp: ByteArray?): Boolean
    {
        return resp!!.size == 1 && resp[0] == HEART_BEAT
    }
}
