/*
 * Keeps one GATT link: connect starts an asynchronous connection, and isConnected only changes
 * when the callback reports a state change on a Bluetooth thread, which is why the field is
 * volatile. close disconnects, releases the handle and clears the flag at once, without waiting
 * for the callback.
 */
package ro.renvifen.pospayments.connections

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.util.Log

/**
 * GATT link to one Bluetooth LE device: connect opens it, close disconnects and releases it.
 */
class BluetoothLeConnector(val context: Context, val device: BluetoothDevice) {

    private var gatt: BluetoothGatt? = null

    @Volatile
    var isConnected: Boolean = false
        private set

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // Connecting and disconnecting states also read as not connected.
            isConnected = newState == BluetoothProfile.STATE_CONNECTED
            Log.d("BluetoothLeConnector", "${device.address} state $newState status $status")
        }
    }

    @SuppressLint("MissingPermission")
    fun connect() {
        // With autoConnect false, a direct connection is tried once.
        gatt = device.connectGatt(context, false, callback)
    }

    @SuppressLint("MissingPermission")
    fun close() {
        gatt?.let {
            it.disconnect()
            it.close()
        }
        gatt = null
        isConnected = false
    }
}
