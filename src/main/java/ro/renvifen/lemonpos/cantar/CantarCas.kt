/*
 * Reads the weight from a scale attached over USB serial. connect must run first: it registers a
 * permission receiver on the UI thread, waits for the user to grant USB access if needed, then
 * opens the first port of the first detected serial driver at 9600 baud, 8 data bits, 1 stop bit,
 * no parity. getCantitate then sends ENQ and expects ACK, requests a frame with TAB, collects
 * bytes until EOT arrives and takes the weight from fixed character positions. The permission
 * flags are shared between connect's polling loop and the broadcast receiver, and disconnect
 * closes the port and connection that connect opened.
 */
package ro.renvifen.lemonpos.cantar

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.io.IOException
import org.apache.commons.lang3.ArrayUtils
import ro.renvifen.lemonpos.model.CantitateCantar
import ro.renvifen.lemonpos.model.Config

class CantarCas(timeout: Int, wait: Int) : Cantar(timeout, wait) {

    /**
     * Set only by usbReceiver when the user grants access; connect polls it.
     */
    var hasPermission = false
    /**
     * True while a permission dialog is pending, so the polling loop asks only once; the receiver
     * clears it on any answer, so a denied request is asked again on the next poll.
     */
    var permissionRequested = false
    var connection: UsbDeviceConnection? = null
    var port: UsbSerialPort? = null

    /**
     * The context must be an Activity, because registering the receiver, requesting permission
     * and, when access is already held, unregistering are all posted to its UI thread.
     */
    @Throws(IOException::class, InterruptedException::class)
    override fun connect(context: Context) {
        (context as Activity).runOnUiThread {
            // Register broadcast receiver for USB permission
            val filter = IntentFilter(ACTION_USB_PERMISSION)
            // From API 33 a receiver registered at runtime must state whether other apps may send
            // to it; the permission broadcast is addressed to this package, so it is not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(usbReceiver, filter)
            }
        }

        // Get UsbManager from Android
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        // Find all available drivers from attached devices.
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(manager)
        // With no attached device that the prober recognises, connect fails before any port is
        // opened.
        if (availableDrivers.isEmpty()) {
            throw IOException("Conectati cantarul")
        }

        // luam driverul cu indexul 0
        // Open a connection to the first available driver.
        val driver = availableDrivers[0]

        if (!manager.hasPermission(driver.device)) {
            CantarThread.writeLog("Conexiunea este null", context)
            var timeout = 0
            // Polls at most 5 times, 500 ms apart, so the user has about 2.5 seconds to answer the
            // dialog before connect gives up.
            while (!hasPermission && timeout < 5) {
                ++timeout
                CantarThread.writeLog("Nu am permisiuni", context)
                if (!permissionRequested) {
                    CantarThread.writeLog("Cer permisiuni", context)
                    requestPermission(context, manager, driver)
                }
                Thread.sleep(500)
            }

            // The receiver is unregistered on both outcomes, since it is needed only for this
            // wait.
            if (!hasPermission) {
                (context as Activity).runOnUiThread { context.unregisterReceiver(usbReceiver) }
                throw IOException("Nu m-am putut conecta la cantar")
            } else {
                context.unregisterReceiver(usbReceiver)
                CantarThread.writeLog("Am permisiuni", context)
            }
        } else {
            (context as Activity).runOnUiThread { context.unregisterReceiver(usbReceiver) }
        }

        // openDevice is reached only once permission is known to be held.
        connection = manager.openDevice(driver.device)
        CantarThread.writeLog("Conectat la device", context)
        port = driver.ports[0] // Most devices have just one port (port 0)
        port!!.open(connection)
        port!!.setParameters(9600, 8, 1, 0)
        // de aici citire/scriere
        connected = true

        CantarThread.writeLog("Port deschis", context)
    }

    // Broadcast receiver for USB permission
    private val usbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // This answers the request made by requestPermission.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ACTION_USB_PERMISSION == action) {
                synchronized(this) {
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        // Permission granted
                        hasPermission = true
                    } else {
                        Log.d("ERR", "Permission denied for USB device")
                    }
                    permissionRequested = false
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                // Handle the case where the USB device is detached
                Log.d("ERR", "USB device detached")
            }
        }
    }

    private fun requestPermission(context: Context, manager: UsbManager, driver: UsbSerialDriver) {
        // Set before the request is posted, so the next poll in connect does not issue a second
        // request while the dialog is open.
        permissionRequested = true
        (context as Activity).runOnUiThread {
            // FLAG_MUTABLE is only defined from API 31; older versions pass no flags, which are mutable by default.
            val permissionIntent = PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
            // The answer arrives later as an ACTION_USB_PERMISSION broadcast to usbReceiver.
            manager.requestPermission(driver.device, permissionIntent)
        }
    }

    @Throws(InterruptedException::class, IOException::class)
    private fun read(buffer: ByteArray): Int {
        // An optional delay from the settings, in milliseconds, runs before each read; zero or
        // less skips it.
        val delay = Config.getSettingsInt("CANTAR_WAIT_BEFORE_READ")
        if (delay > 0) {
            Thread.sleep(delay.toLong())
        }
        // Returns the number of bytes received within the inherited timeout, capped by the
        // caller's buffer size.
        return port!!.read(buffer, timeout)
    }

    @Throws(InterruptedException::class, IOException::class)
    private fun write(buffer: ByteArray): Int {
        // Same optional delay as read, taken from its own setting.
        val delay = Config.getSettingsInt("CANTAR_WAIT_BEFORE_WRITE")
        if (delay > 0) {
            Thread.sleep(delay.toLong())
        }
        return port!!.write(buffer, timeout)
    }

    @Throws(IOException::class, InterruptedException::class)
    override fun getCantitate(context: Context): CantitateCantar {
        // Two bytes are enough because only the first byte, which must be ACK, is checked.
        var buffer = ByteArray(2)
        write(byteArrayOf(ENQ))
        val numBytesRead = read(buffer)

        // A reply of zero bytes, or one not starting with ACK, aborts the reading and puts the
        // received byte in the message.
        if (numBytesRead == 0 || buffer[0] != ACK) {
            throw IOException("Asteptam ACK dar am primit " + (if (numBytesRead == 0) "NIMIC" else buffer[0]))
        }

        // citire raspuns - Asteptam raspuns de la cantar care sa contina EOT
        val totalBuffer: MutableList<Byte> = ArrayList()

        // voi cere date
        write(byteArrayOf(TAB))
        var i = 0
        // Up to 5 reads are joined until EOT appears, since one frame may arrive in several
        // chunks.
        while (i < 5 && !totalBuffer.contains(EOT)) {
            CantarThread.writeLog("Incerc sa citesc #$i", context)
            // A fresh zero-filled buffer per read lets the first zero byte mark the end of new
            // data, so a zero byte inside a frame would end that chunk early.
            buffer = ByteArray(255)
            // citire buffer (255 bytes)
            val len = read(buffer)
            CantarThread.writeLog("Am citit $len bytes", context)

            for (j in 0 until 255) {
                if (buffer[j].toInt() == 0) {
                    break
                }
                totalBuffer.add(buffer[j])
            }

            // Checked after every chunk, so a frame that does not begin with SOH fails at once
            // instead of after all 5 reads.
            if (totalBuffer.isNotEmpty() && totalBuffer[0] != SOH) {
                throw IOException("primul byte nu e SOH, primit " + ArrayUtils.toString(totalBuffer, ""))
            }
            ++i
        }
        if (totalBuffer.isEmpty() || !totalBuffer.contains(EOT))
            throw IOException("nu am EOT in buffer, primit " + ArrayUtils.toString(totalBuffer, ""))

        // conversie in sir
        val textBuffer = StringBuilder()
        CantarThread.writeLog("Primit " + ArrayUtils.toString(totalBuffer, ""), context)
        for (b in totalBuffer) {
            // Each byte becomes one character, so string indices match the byte positions of the
            // frame.
            textBuffer.append(b.toUShort().toInt().toChar())
        }

        // Characters 3 to 9 hold the weight: for a frame SOH, '0', 'S', ' ', ' ', '1', '.', '2',
        // '5', '0', ..., EOT this gives "  1.250", parsed as 1.25 once the spaces are removed, and
        // index 2 being 'S' makes UMax true.
        val sgreutate = textBuffer.substring(3, 10)

        // A field containing F is reported as weight 0 instead of being parsed.
        var dgreutate = if (sgreutate.contains("F")) 0.0 else sgreutate.replace(" ".toRegex(), "").toDouble()

        if (dgreutate < 0) dgreutate = 0.0
        val UMax = textBuffer.toString()[2] == 'S'
        return CantitateCantar(dgreutate, 0.0, UMax, true)
    }

    @Throws(IOException::class)
    override fun disconnect(context: Context) {
        if (connected) {
            // The flag is cleared first, so repeated calls do nothing.
            connected = false
            CantarThread.writeLog("disconnect", context)
            if (port != null) {
                if (port!!.isOpen)
                    port!!.close()
            }
            if (connection != null) {
                connection!!.close()
            }
            CantarThread.writeLog("disconnected", context)
        }
    }

    /**
     * ENQ, ACK, SOH and EOT carry their ASCII control values.
     */
    companion object {
        const val NUL: Byte = 0
        const val SOH: Byte = 1
        const val EOT: Byte = 4
        const val ENQ: Byte = 5
        const val ACK: Byte = 6
        const val TAB: Byte = 17
        private const val ACTION_USB_PERMISSION = "ro.renvifen.lemonpos.USB_PERMISSION"
    }
}
