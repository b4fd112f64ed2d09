/*
 * Abstract transport that fiscal device code talks through, whatever the link. Subclasses connect
 * first, then move bytes or strings, and are released through Closeable.close.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketException

abstract class Connection(var address: String, var context: Context) : Closeable{
    /**
     * Null until a subclass has connected, and null in DebugConnection on every call.
     */
    abstract fun getInputStream(): InputStream?
    abstract fun getOutputStream(): OutputStream?
    @Throws(Exception::class)
    public abstract suspend fun connect(skipConnection: Boolean)
    @Throws(IOException::class)
    public abstract fun send(buffer: ByteArray, timeout: Int)
    @Throws(IOException::class)
    public abstract fun send(content: String, timeout: Int)
    @Throws(IOException::class)
    public abstract fun send(endpoint: String, content: String, timeout: Int)
    @Throws(IOException::class)
    public abstract fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int)
    /**
     * In BluetoothConnection, reading stops once comparable.compareTo on the bytes so far returns
     * 0, or after timeout milliseconds, and returns what arrived.
     */
    @Throws(InterruptedException::class, SocketException::class, IOException::class)
    public abstract fun receive(comparable: Comparable<ArrayList<Byte>>, timeout: Int): ByteArray
    @Throws(InterruptedException::class, IOException::class)
    public abstract fun receiveByte(timeout: Int): Byte
    @Throws(Exception::class)
    public abstract fun receive(timeout: Int): String?



}
