/*
 * Answers Bluetooth pairing requests automatically for the one device configured in DetaliiPda.
 * When the requesting device's address equals the stored MAC and the stored password is non-empty,
 * it sets that password as the PIN and confirms pairing. setPin and setPairingConfirmation are
 * looked up by reflection on BluetoothDevice. Any failure, including a missing method or a null
 * device, is caught and only printed.
 */
package ro.renvifen.lemonpos.activity

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.nio.charset.Charset
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class PairingRequest : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (BluetoothDevice.ACTION_PAIRING_REQUEST == intent.action) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
            try {
                // Resolved before the address check, so if the method is missing, every pairing
                // request, matching or not, ends in the catch below.
                val setPin = device!!.javaClass.getMethod("setPin", ByteArray::class.java)
                val tipPrinter = intent.getStringExtra("tipPrintare")
                val db = Database.getInstance(context)
                val produse = SettingsGridProduse(context)
                produse.load()
                val pda = DetaliiPda.get(db, produse)
                if (pda != null) {
                    val deviceMac = device.address
                    if (deviceMac.compareTo(pda.mac!!) == 0 && pda.parola_casa.compareTo("") != 0) {
                        // setPin takes a byte array, so the password is passed as its UTF-8 bytes.
                        val pinBytes = pda.parola_casa.toByteArray(Charset.forName("UTF8"))
                        setPin.invoke(device, pinBytes)
                        val pairingConfirmation = device.javaClass.getMethod(
                                "setPairingConfirmation", Boolean::class.javaPrimitiveType)
                        pairingConfirmation.invoke(device, true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
