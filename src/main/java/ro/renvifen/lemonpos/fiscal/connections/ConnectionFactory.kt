/*
 * Picks a Connection subclass either from the shape of an address string or from an integer code.
 * Neither path connects, so callers must still call connect.
 */
package ro.renvifen.lemonpos.fiscal.connections

import android.content.Context
import java.net.URL
import java.util.regex.Pattern

object ConnectionFactory {
    enum class ConnectionType(val value: Int) {
        BluetoothConnection(0),
        UsbConnection(1),
        HttpConnection(2)
    }

    fun isMac(input: String?): Boolean {
        // Six colon-separated hex pairs, such as 00:1A:2B:3C:4D:5E, anchored so nothing may
        // surround them.
        val hexPattern = "^([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])$"
        val mVerifier = Pattern.compile(hexPattern)
        val m = mVerifier.matcher(input!!)
        return m.find()
    }

    private fun isIp(input: String?): Boolean {
        val hexPattern = "^([0-9]{1,3}.?){4}:?[0-9]{1,6}$"
        val mVerifier = Pattern.compile(hexPattern)
        val m = mVerifier.matcher(input!!)
        return m.find()
    }

    private fun isURL(address: String?): Boolean {
        return try {
            URL(address)
            true
        } catch (e: Exception) {
            false
        }
    }

    @Throws(Exception::class)
    fun getConnection(address: String, context: Context): Connection {
        // The checks run in this order, so DEBUG and bluecash (in any case) win before the
        // patterns. Anything that no test accepts becomes a UsbConnection.
        if (address == "DEBUG") {
            return DebugConnection(address, context)
        }
           else if (address.equals("bluecash",true))
                return  BlueCashConnection(address, context)
        else if (isMac(address)) {
            return BluetoothConnection(address, context)
        } else if (isIp(address)) {
            return TCPConnection(address, context)
        } else if (isURL(address)) {
            return HTTPConnection(address, context)
        } else {
            return UsbConnection(address, context)
        }

    }

    @Throws(Exception::class)
    fun getConnection(connectionType: Int, address: String, context: Context): Connection? {
        // Codes outside 0 to 4 return null.
        when (connectionType) {
            0 -> return BluetoothConnection(address, context)
            1 -> return HTTPConnection(address, context)
            2 -> return UsbConnection(address, context)
            3 -> return TCPConnection(address, context)
            4 -> return BlueCashConnection(address, context)
        }
        return null
    }
}
