/*
 * Reads weight and tare from a scale reached over TCP, at the address and port taken from the
 * settings when the object is built. Each getCantitate call opens a new socket and gathers bytes
 * until they look like a complete packet. It then splits them into lines, taking the weight from
 * the line starting with + and the tare from the one starting with t. The socket is closed after
 * every reading, so connect and disconnect have nothing to do.
 */
package ro.renvifen.lemonpos.cantar

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.Socket
import ro.renvifen.lemonpos.model.CantitateCantar
import ro.renvifen.lemonpos.model.Config

class CantarTem(timeout: Int, wait: Int) : Cantar(timeout, wait) {
    var ip: String
    var port: Int

    init {
        ip = Config.getSettingsString("CANTAR_IP")
        port = Config.getSettingsInt("CANTAR_PORT")
    }


    @Throws(IOException::class, InterruptedException::class)
    override fun getCantitate(context: Context): CantitateCantar {
        val sock = Socket(ip, port)
        try {

        sock.getInputStream()
        sock.getOutputStream()

        var cantitate: CantitateCantar? = null
        val bufferData = ByteArray(1000)

        val `in` = sock.getInputStream()

        var rc = 0
        var i = 0
        // Stops on the first valid reading, or after 5 polls about 100 ms apart that give no valid
        // packet.
        while (i < 5 && (cantitate == null || !cantitate.valid)) {
            Thread.sleep(100)
            // Bytes are appended at offset rc so a partial packet builds up across polls; maxOf
            // keeps an end-of-stream result of -1 from moving the offset back.
            rc += maxOf(0, `in`.read(bufferData, rc, 1000 - rc))
            if (pachetValid(bufferData, rc)) {
                cantitate = parseData(bufferData, rc)
                if (!cantitate.valid) ++i
            } else {
                ++i
            }
        }
        if (i >= 5) {
            throw IOException("Eroare citire greutate.(pachet date invalid!)")
        }

        Log.d("CANTAR_TEM", "$cantitate")
        return cantitate!!
        } finally {
            sock.close()
        }
    }


    private fun pachetValid(buffer: ByteArray, len: Int): Boolean {
        for (b in buffer) {
            if ('I'.code.toByte() == b && len >= 96) {
                return true
            }
        }
        return false
    }

    @Throws(IOException::class)
    private fun parseData(bufferData: ByteArray, len: Int): CantitateCantar {
        val stringBuffer = String(bufferData, 0, len)
        val cantitate = CantitateCantar()
        val br = BufferedReader(InputStreamReader(ByteArrayInputStream(stringBuffer.toByteArray())))
        var line: String?
        while ((br.readLine().also { line = it }) != null) {
            Log.d("CANTAR_TEM", "Line : $line")
            parseLine(line ?: "", cantitate)
        }
        cantitate.stable = cantitate.valid
        return cantitate
    }

    private fun parseLine(line: String, cantitate: CantitateCantar) {
        try {
            if (line.isNotEmpty() && line.length > 9) {
                if (line.startsWith("+")) {
                    // Characters 2 to 8 hold the number: "+ 001.250 kg" gives 1.25.
                    cantitate.cantitate = line.substring(2, 9).toDouble()
                    cantitate.valid = true
                }
                if (line.startsWith("t")) {
                    cantitate.tara = line.substring(2, 9).toDouble()
                }
            }
        } catch (e: Exception) {
            // A line that fails to parse marks the reading invalid unless a later + line parses,
            // and an invalid reading makes the caller poll again.
            cantitate.valid = false
        }
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun connect(context: Context) {
        // conexiunea se deschide la fiecare citire, in getCantitate
    }

    /**
     * Nothing to release, since getCantitate closes its socket each time.
     */
    @Throws(IOException::class)
    override fun disconnect(context: Context) {
    }
}
