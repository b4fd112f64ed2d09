/*
 * Logs every send to logcat under the tag SEND instead of writing to a device, and answers reads
 * with fixed values. connect and close do nothing, and both stream getters return null.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import org.apache.commons.codec.binary.Hex

class DebugConnection(address: String, context: Context) : Connection(address, context) {
    @Throws(Exception::class)
    override suspend fun connect(skipConnection: Boolean) {}

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, timeout: Int) {
        Log.d("SEND", String(Hex.encodeHex(buffer)))
    }

    @Throws(IOException::class)
    override fun send(content: String, timeout: Int) {
        Log.d("SEND", content!!)
    }

    @Throws(IOException::class)
    override fun send(endpoint: String, content: String, timeout: Int) {
        Log.d("SEND", String.format("E:%s C:%s", endpoint, content))
    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int) {
        // Logs only the slice of size bytes starting at index, as hex.
        Log.d("SEND", String(Hex.encodeHex(Arrays.copyOfRange(buffer, index, size+index))))
    }

    @Throws(InterruptedException::class)
    override fun receive(comparable: Comparable<ArrayList<Byte>>, timeout: Int): ByteArray {
        // An empty reply, so a caller waiting for a terminator gets no bytes back, at once.
        return ByteArray(0)
    }

    @Throws(InterruptedException::class)
    override fun receiveByte(timeout: Int): Byte {
        // The same constant 6 on every call, whatever the timeout.
        return 6
    }

    @Throws(Exception::class)
    override fun receive(timeout: Int): String? {
        return null
    }

    override fun getInputStream(): InputStream? {
        return null
    }

    override fun getOutputStream(): OutputStream? {
        return null
    }

    override fun close() {}
}
