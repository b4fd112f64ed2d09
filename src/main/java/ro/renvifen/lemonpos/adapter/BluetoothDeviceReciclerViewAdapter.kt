/*
 * Lists Bluetooth devices in a RecyclerView, one row per entry in devices, showing each device's
 * address and name plus a toggle that is checked for the configured PDA. Every row's toggle sends
 * its clicks to the single listener given at construction. The row position stored as the toggle's
 * tag lets that listener tell the rows apart.
 */
package ro.renvifen.lemonpos.adapter

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.model.DetaliiPda

class BluetoothDeviceReciclerViewAdapter(var devices:List< BluetoothDevice>, var listener: View.OnClickListener, var pda:DetaliiPda) : RecyclerView.Adapter<BluetoothDeviceReciclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bluetooth_device, parent, false)
        return ViewHolder(view,listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var device=devices[position]
        holder.mac.setText(device.address)
        holder.nume.setText(device.name)
        // checked only for the paired device matching the configured PDA MAC
        holder.current.isChecked = device.address.compareTo(pda.mac!!, ignoreCase = true) == 0 && device.bondState == BluetoothDevice.BOND_BONDED

        // The tag is rewritten on every bind because holders are recycled, and a stale tag would
        // point the listener at the wrong device.
        holder.current.setTag(position);
    }

    override fun getItemCount(): Int {
        return devices.size
    }



    inner class ViewHolder(view: View, listener: View.OnClickListener): RecyclerView.ViewHolder(view) {
        var nume: TextView
        var mac: TextView
        var current: ToggleButton

        init {
            nume = view.findViewById(R.id.name)
            mac = view.findViewById(R.id.mac)
            current = view.findViewById(R.id.current)
            // The listener is attached once per holder, not per bind, so the same listener serves
            // every position that holder later shows.
            current.setOnClickListener(listener)

        }


    }
}
