/*
 * Connects to a built-in fiscal module through FiscalManager and hands out that module's socket
 * streams. Those streams are the only way to talk to it here, because every send and receive
 * variant throws IOException. connect fills manager, socket and both streams, so it must run
 * before the stream getters return anything but null. close then releases the socket and both
 * streams, in that order.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context
import com.android.fiscal.FiscalManager
import com.android.fiscal.FiscalSocket
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.utils.Logger

class BlueCashConnection(address: String, context: Context): Connection(address, context) {
    private lateinit var manager: FiscalManager
    private var socket: FiscalSocket? = null
    /**
     * Null until connect has set it from the fiscal socket.
     */
    override fun getInputStream(): InputStream? {
        return inputStream
    }

    override fun getOutputStream(): OutputStream? {
        return outputStream
    }

    private var finished: Boolean = false
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    @Throws(NoSuchMethodException::class, InvocationTargetException::class, IllegalAccessException::class, InterruptedException::class, IOException::class)
    override suspend fun connect(skipConnection: Boolean) {
        manager = FiscalManager.getInstance(context)
        // status 0: fiscal module is powered off
        if (manager.status == 0)
            manager.turnOn()
        // openDevice is tried twice; if both attempts return null, connect ends with an
        // IOException and both streams stay null.
        socket = manager.openDevice()
        if (socket == null) {
            socket = manager.openDevice()
        }
        if (socket == null) {
            throw IOException("Eroarea la conexiunea la modulul fiscal")
        }
        // The streams are read from the socket only after the null check, so they are set only
        // when the device opened.
        inputStream = socket?.inputStream
        outputStream = socket?.outputStream

    }

    override fun close() {
        // Any exception, including a null socket or stream when connect never succeeded, is logged
        // and stops the remaining closes.
        try {
            socket!!.close()
            inputStream!!.close()
            outputStream!!.close()
        } catch (ex: Exception) {
            MyApplication.logger.write("ERR", ex.message, Logger.Levels.DeviceCommunication)
        }
    }

    /**
     * All byte and string transfer goes through the raw streams, so each send and receive override
     * rejects the call with the same IOException.
     */
    @Throws(IOException::class)
    override fun send(buffer: ByteArray, timeout: Int) {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }

    @Throws(IOException::class)
    override fun send(content: String, timeout: Int) {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }

    @Throws(IOException::class)
    override fun send(endpoint: String, content: String, timeout: Int) {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int) {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }

    @Throws(IOException::class)
    override fun receive(comparable: Comparable<ArrayList<Byte>>, timeout: Int): ByteArray {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }

    @Throws(IOException::class)
    override fun receiveByte(timeout: Int): Byte {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")

    }

    @Throws(Exception::class)
    override fun receive(timeout: Int): String {
        throw IOException("Metoda inacesibila pentru acest tip de conexiune")
    }
}
