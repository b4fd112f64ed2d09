/*
 * Opens an RFCOMM serial link to a Bluetooth device given by MAC address and moves bytes over its
 * socket streams. connect pairs the device and tries a socket by the standard serial UUID. If that
 * fails, it tries a reflected channel-1 socket, then stores the streams that every send and
 * receive uses. receive runs a reader thread that appends bytes to a shared list until a
 * Comparable reports a match, the stream ends or the timeout passes. The volatile finished flag
 * and a lock on the list coordinate the two threads.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.UUID
import org.apache.commons.codec.binary.Hex
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.utils.Logger

class BluetoothConnection(address: String, context: Context) : Connection(address, context) {
    private var bluetoothSocket: BluetoothSocket? = null
    var device: BluetoothDevice? = null
        private set
    /**
     * Shared stop flag between the caller of receive and its reader thread; volatile so each side
     * sees the other's writes.
     */
    @Volatile private var finished = false
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    override fun getInputStream(): InputStream? {
        return inputStream
    }

    override fun getOutputStream(): OutputStream? {
        return outputStream
    }

    @Throws(IOException::class, InvocationTargetException::class, IllegalAccessException::class, NoSuchMethodException::class, InterruptedException::class)
    override suspend fun connect(skipConnection: Boolean) {
        // Skipping leaves the socket and streams null, so later sends throw from their !! calls.
        if (skipConnection)
            return
        MyApplication.logger.write("Bluetooth", "Caut Device", Logger.Levels.DeviceCommunication)

        val adapter = BluetoothAdapter.getDefaultAdapter()

        device = adapter.getRemoteDevice(address)
        // Discovery is cancelled before connecting because an ongoing scan slows RFCOMM connection
        // setup.
        adapter.cancelDiscovery()
        MyApplication.logger.write("Bluetooth", "Imperechez daca e nevoie", Logger.Levels.DeviceCommunication)

        // createBond starts pairing asynchronously. The loop polls bondState once a second for at
        // most five tries, then continues whether or not the device is bonded. Thread.sleep blocks
        // the thread running this coroutine.
        device!!.createBond()
        for (i in 0 until 5) {
            if (device!!.bondState == BluetoothDevice.BOND_BONDED) {
                break
            }
            MyApplication.logger.write("Bluetooth", "Dispozitivul se imperecheaza", Logger.Levels.DeviceCommunication)

            Thread.sleep(1000)
        }
        MyApplication.logger.write("Bluetooth", "Dispozitiv Imperechiat", Logger.Levels.DeviceCommunication)

        try {
            val uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB") //Standard SerialPortService ID
            bluetoothSocket = device!!.createRfcommSocketToServiceRecord(uuid)
            MyApplication.logger.write("Bluetooth", "Creat Socketul. Incep conectarea", Logger.Levels.DeviceCommunication)

            bluetoothSocket?.connect()
        } catch (ex: Exception) {
            // If the fallback socket's connect also throws, that exception leaves connect and both
            // streams stay null.
            try { bluetoothSocket?.close() } catch (e: IOException) { }
            bluetoothSocket = device!!.javaClass.getMethod("createRfcommSocket", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                    .invoke(device, 1) as BluetoothSocket
            bluetoothSocket?.connect()
            MyApplication.logger.write("Bluetooth", "Varianta alternativa creare socket", Logger.Levels.DeviceCommunication)

        }
        MyApplication.logger.write("Bluetooth", "Dispozitiv Conectat", Logger.Levels.DeviceCommunication)

        inputStream = bluetoothSocket?.inputStream
        outputStream = bluetoothSocket?.outputStream
    }

    override fun close() {
        try {
            bluetoothSocket!!.close()
            inputStream!!.close()
            outputStream!!.close()
        } catch (ex: Exception) {
            MyApplication.logger.write("ERR", ex.message, Logger.Levels.DeviceCommunication)
        }
    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, timeout: Int) {
        // Logs the bytes as lowercase hex before writing and flushing them, so {0x02, 0x1B} is
        // logged as 021b; timeout is not used.
        MyApplication.logger.write("Send", String(Hex.encodeHex(buffer)), Logger.Levels.DeviceCommunication)
        getOutputStream()!!.write(buffer, 0, buffer.size)
        getOutputStream()!!.flush()
    }

    @Throws(IOException::class)
    override fun send(content: String, timeout: Int) {
        // Encoded as UTF-8, Kotlin's default for toByteArray.
        val bytes = content.toByteArray()
        MyApplication.logger.write("Send", String(Hex.encodeHex(bytes)), Logger.Levels.DeviceCommunication)
        getOutputStream()!!.write(bytes, 0, bytes.size)
        getOutputStream()!!.flush()
    }

    @Throws(IOException::class)
    override fun send(endpoint: String, content: String, timeout: Int) {

    }

    @Throws(IOException::class)
    override fun send(buffer: ByteArray, index: Int, size: Int, timeout: Int) {
        // Only the slice is logged and written: index 2 and size 3 send buffer[2], buffer[3] and
        // buffer[4].
        MyApplication.logger.write("Send", String(Hex.encodeHex(Arrays.copyOfRange(buffer, index, index + size))), Logger.Levels.DeviceCommunication)
        getOutputStream()!!.write(buffer, index, size)
        getOutputStream()!!.flush()
    }

    @Throws(InterruptedException::class)
    override fun receive(comparable: Comparable<ArrayList<Byte>>, timeout: Int): ByteArray {
        MyApplication.logger.write("STATUS", "START RECEIVEING", Logger.Levels.DeviceCommunication)

        // Filled by the reader thread and read by the waiting loop, so both sides touch it only
        // inside synchronized(resultBytes).
        val resultBytes = ArrayList<Byte>()
        finished = false
        val th = Thread {
            while (!finished) {
                try {
                    // The socket has no read timeout: read only what has arrived, so the thread
                    // sees finished and stops when the wait below runs out.
                    if (inputStream!!.available() == 0) {
                        Thread.sleep(5)
                        continue
                    }
                    val r = inputStream!!.read()
                    synchronized(resultBytes) {
                        // A read of -1 means end of stream. Otherwise the byte is appended and the
                        // whole list is offered to comparable, and a result of 0 ends reading.
                        if (r == -1) finished = true else resultBytes.add(r.toByte())
                        if (comparable.compareTo(resultBytes) == 0) finished = true
                    }
                } catch (ex: Exception) {
                    // Any read failure ends the thread silently, and the caller gets the bytes
                    // gathered so far.
                    finished = true
                }
            }
            finished = true
        }
        th.start()
        var index = 0
        // Waits in 100 ms ticks, so a timeout of 1000 allows at most ten ticks and a timeout of 0
        // or less skips waiting. The comparable is checked here too, so a match seen at a tick
        // also ends the wait.
        while (timeout > index) {
            if (finished) break
            index += 100
            Thread.sleep(100)
            if (synchronized(resultBytes) { comparable.compareTo(resultBytes) } == 0) finished = true
        }
        // On timeout the thread is stopped as well and the bytes gathered so far are returned,
        // possibly none.
        finished = true
        th.join()

        var retVal = resultBytes.toByteArray()
        MyApplication.logger.write("STATUS", "RECEIVED: ${String(Hex.encodeHex(retVal))}", Logger.Levels.DeviceCommunication)
        return retVal
    }

    @Throws(InterruptedException::class, IOException::class)
    override fun receiveByte(timeout: Int): Byte {
        // Blocking single-byte read with no timeout; end of stream (-1) comes back as byte -1.
        return inputStream!!.read().toByte()
    }

    @Throws(Exception::class)
    override fun receive(timeout: Int): String? {
        return null
    }
}
