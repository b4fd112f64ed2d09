/*
 * Implements the raw-TCP variant of Connection. connect parses "host[:port]" and opens a socket,
 * using the TCP_TIMEOUT setting as the connect timeout, and keeps its streams. The send overloads
 * write bytes to the socket's output stream. receive(comparable, timeout) collects bytes on a
 * background thread until the comparator reports a complete reply, the stream ends, a read fails
 * or the timeout passes. connect must run, without skipConnection, before any send or receive,
 * since those dereference the socket and streams with !!.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.util.regex.Pattern

import org.apache.commons.codec.binary.Hex

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.utils.Logger

class TCPConnection(address: String, context: Context) : Connection(address, context) {

    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    override fun getInputStream(): InputStream? = inputStream
    override fun getOutputStream(): OutputStream? = outputStream
    private var clientSocket: Socket? = null
    @Volatile
    private var finished = false

    /**
     * Matches only when the whole string is digits.
     */
    private val pattern: Pattern = "\\d+".toPattern()

    fun isNumeric(strNum: String?): Boolean {
        return if (strNum == null) {
            false
        } else pattern.matcher(strNum).matches()
    }

    override suspend fun connect(skipConnection: Boolean) {
        var port = 80
        // For "host:9100" the port is 9100; "host" or "host:abc" falls back to 80. A digit string
        // beyond Int range makes parseInt throw NumberFormatException.
        val parts = address.split(":").toTypedArray()
        val hostname = parts[0]
        if (parts.size != 1 && isNumeric(parts[1])) {
            port = Integer.parseInt(parts[1])
        }
        if (!skipConnection) {
            clientSocket = Socket()
            clientSocket!!.connect(InetSocketAddress(hostname, port), Config.getSettingsInt("TCP_TIMEOUT"))
            outputStream = clientSocket!!.getOutputStream()
            inputStream = clientSocket!!.getInputStream()
        }
    }

    /**
     * Failures, including closing a connection that was never opened, are logged, not thrown, and
     * the remaining closes are skipped.
     */
    override fun close() {
        try {
            inputStream!!.close()
            outputStream!!.close()
            clientSocket!!.close()
        } catch (e: Exception) {
            MyApplication.logger.write("ERR", e.message, Logger.Levels.DeviceCommunication)
        }
    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, timeout: Int) {
        MyApplication.logger.write("STATUS",
                "SENDING: " + String(Hex.encodeHex(buffer)), Logger.Levels.DeviceCommunication)
        // No flush here, unlike the ranged send.
        outputStream!!.write(buffer)
    }

    override fun send(content: String, timeout: Int) {
        send(content.toByteArray(), timeout)
    }

    /**
     * Endpoint sends do nothing over TCP.
     */
    override fun send(endpoint: String, content: String, timeout: Int) {
    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int) {
        outputStream!!.write(buffer, index, size)
        outputStream!!.flush()
    }

    @Throws(InterruptedException::class, SocketException::class)
    override fun receive(comparable: Comparable<ArrayList<Byte>>,
                         timeout: Int): ByteArray {
        // soTimeout bounds each blocking read by the listener. An expired read throws, which the
        // listener catches, and that ends it.
        clientSocket!!.soTimeout = timeout
        val receivedBytes = ArrayList<Byte>()
        finished = false
        // The listener reads one byte at a time. The volatile finished flag is shared with the
        // polling loop below, and receivedBytes is guarded by its own lock.
        val listener = Thread {
            while (!finished) {
                try {
                    val recv = inputStream!!.read()
                    synchronized(receivedBytes) {
                        if (recv == -1) {
                            finished = true
                        } else {
                            receivedBytes.add(recv.toByte())
                        }
                        // compareTo returning 0 means the bytes so far form a complete reply.
                        if (comparable.compareTo(receivedBytes) == 0) {
                            finished = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    finished = true
                }
            }
            finished = true
        }
        listener.start()
        var i = 0
        // Polls every 100 ms. With timeout 250, i goes 100, 200, 300, so the wait is about 300 ms.
        while (i < timeout && !finished) {
            i += 100
            Thread.sleep(100)
            synchronized(receivedBytes) {
                if (comparable.compareTo(receivedBytes) == 0) {
                    finished = true
                }
            }
        }
        // On timeout the reader is stopped too, so it cannot take bytes of the next reply; its
        // read ends within soTimeout.
        finished = true
        listener.join()
        val recv = receivedBytes.toByteArray()
        MyApplication.logger.write("RECEIVED",
                String(Hex.encodeHex(recv)), Logger.Levels.DeviceCommunication)
        return recv
    }

    @Throws(IOException::class)
    override fun receiveByte(timeout: Int): Byte {
        clientSocket!!.soTimeout = timeout
        // End of stream, -1, becomes the byte -1 and cannot be told apart from 0xFF.
        val ret = inputStream!!.read().toByte()
        MyApplication.logger.write("RECEIVED", ret.toString(), Logger.Levels.DeviceCommunication)
        return ret
    }

    @Throws(Exception::class)
    override fun receive(timeout: Int): String? {
        // Always null, since replies here come through the byte-level receive.
        return null
    }


}
