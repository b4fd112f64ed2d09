/*
 * Implements the HTTP variant of Connection. Each text send opens a new HttpURLConnection, POSTs
 * the content as plain text and keeps the body of a 200 reply in response, which receive(timeout)
 * then returns, so callers send first and read second. Byte-level sends and receives throw.
 * connect and close do nothing, and no streams are exposed.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.utils.Logger

class HTTPConnection(address: String, context: Context) : Connection(address, context) {

    /**
     * Last reply body, empty until a send succeeds. A non-200 status keeps the previous value. A
     * reply containing ",ER;" is stored before the send throws.
     */
    var response: String = ""

    override suspend fun connect(skipConnection: Boolean) {

    }

    override fun send(buffer: ByteArray, timeout: Int): Unit =
        throw IOException("This method is not allowed for HTTP Connection")

    override fun send(content: String, timeout: Int) {
        MyApplication.logger.write("SENDING", content, Logger.Levels.DeviceCommunication)
        val url = URL(address)
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = timeout
        // The read timeout never drops below 30000 ms: 5000 becomes 30000, while 45000 stays
        // 45000.
        conn.readTimeout = (timeout).coerceAtLeast(30000) // 30 seconds min
        conn.requestMethod = "POST"
        conn.doInput = true
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "text/plain")
        conn.setRequestProperty("Accept", "text/plain")

        val bytes = content.toByteArray()
        // Kotlin's toByteArray() encodes as UTF-8, matching the writer below, so the length counts
        // bytes rather than chars; for example, "ă" counts 2.
        conn.setRequestProperty("Content-Length", bytes.size.toString())

        val os = conn.outputStream
        val osWriter = OutputStreamWriter(os, "UTF-8")
        val writer = BufferedWriter(osWriter)
        writer.write(content, 0, content.length)

        writer.flush()
        writer.close()
        os.close()

        // Reading responseCode completes the request and waits for the status line, bounded by the
        // timeouts set above.
        val responseCode = conn.responseCode

        if (responseCode == HttpURLConnection.HTTP_OK) {
            response = readReply(conn)
            MyApplication.logger.write("RECEIVED", response, Logger.Levels.DeviceCommunication)
        } else {
            throw IOException(String.format("Eroare HTTP. Raspunsul casei de marcat: %d", responseCode))
        }

        // A 200 reply can still carry a device-side error, marked by ",ER;" in the body.
        if (response.contains(",ER;")) {
            throw IOException("Eroare casa de marcat")
        }
    }

    /**
     * Reads the whole reply, line breaks dropped. The reader and the connection are closed even
     * when the read fails partway.
     */
    private fun readReply(conn: HttpURLConnection): String {
        val reader = BufferedReader(InputStreamReader(conn.inputStream))
        val sb = StringBuilder()
        try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } finally {
            reader.close()
            conn.disconnect()
        }
        return sb.toString()
    }

    override fun send(endpoint: String, content: String, timeout: Int) {
        MyApplication.logger.write("SENDING", content, Logger.Levels.DeviceCommunication)
        // The endpoint is appended to address as-is, so any separating slash must already be in
        // one of them.
        val url = URL("$address$endpoint")
        val conn = url.openConnection() as HttpURLConnection
        conn.connectTimeout = timeout
        // Unlike the two-argument send, this read timeout has no 30-second floor.
        conn.readTimeout = timeout
        conn.requestMethod = "POST"
        conn.doInput = true
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "text/plain")
        conn.setRequestProperty("Accept", "text/plain")

        val bytes = content.toByteArray()
        conn.setRequestProperty("Content-Length", bytes.size.toString())

        val os = conn.outputStream
        val osWriter = OutputStreamWriter(os, "UTF-8")
        val writer = BufferedWriter(osWriter)
        writer.write(content, 0, content.length)

        writer.flush()
        writer.close()
        os.close()

        val responseCode = conn.responseCode

        if (responseCode == HttpURLConnection.HTTP_OK) {
            // This variant does not log the reply.
            response = readReply(conn)
        } else {
            throw IOException(String.format("Eroare HTTP. Raspunsul casei de marcat: %d", responseCode))
        }

        if (response.contains(",ER;")) {
            throw IOException("Eroare casa de marcat")
        }
    }

    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int): Unit =
        throw IOException("This method is not allowed for HTTP Connection")

    override fun receive(comparable: Comparable<ArrayList<Byte>>, timeout: Int): ByteArray =
        throw InterruptedException("This method is not allowed for HTTP Connection")

    /**
     * Returns the reply stored by the last send, ignoring timeout.
     */
    override fun receive(timeout: Int): String {
        return response
    }

    override fun receiveByte(timeout: Int): Byte =
        throw InterruptedException("This method is not allowed for HTTP Connection")

    override fun close() {
    }

    override fun getInputStream(): InputStream? = null
    override fun getOutputStream(): OutputStream? = null
}
