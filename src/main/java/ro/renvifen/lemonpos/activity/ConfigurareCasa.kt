/*
 * Lets the user pick a Bluetooth fiscal printer and saves it only after a test receipt prints on
 * it. On start it loads the shared DetaliiPda and settings. It turns Bluetooth on if needed, then
 * lists the bonded devices. If there are none, it runs a five-second discovery, and the broadcast
 * receiver adds each found device to the list. Checking a device's toggle opens
 * DialogSelectareCasa, whose answer reaches onDialogResponse. That method bonds the device and
 * prints a one-item receipt on an IO coroutine. Only on success does it copy the mac, printer type
 * and serie into the settings and the database.
 */
package ro.renvifen.lemonpos.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Timer
import java.util.TimerTask
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.BluetoothDeviceReciclerViewAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogSelectareCasa
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.utils.SettingsGridProduse
import ro.renvifen.lemonpos.utils.DialogCancelCallback

class ConfigurareCasa : AppCompatActivity(), View.OnClickListener, IDialogFragment {
    lateinit var scannResult: RecyclerView
    lateinit var pairedDevices: RecyclerView
    lateinit var scanning: LinearLayout

    private lateinit var settings: SettingsGridProduse

    /**
     * Shared by the paired view and the scan view. It is replaced by the bonded set, or cleared
     * and refilled by discovery, and the index returned by the dialog is looked up in whatever it
     * holds at that moment.
     */
    lateinit var devices: ArrayList<BluetoothDevice>
    lateinit var pda: DetaliiPda

    lateinit var scan: Button
    lateinit var mBluetoothAdapter: BluetoothAdapter
    lateinit var db: Database

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teste_casa)

        this.devices = ArrayList()

        this.initUi()
        this.loadData()
    }

    private fun initUi() {
        this.pairedDevices = findViewById<RecyclerView>(R.id.pairedDevices)
        this.scannResult = findViewById<RecyclerView>(R.id.availableDevices)
        this.scan = findViewById<Button>(R.id.scan_for_devices)
        this.scanning = findViewById<LinearLayout>(R.id.scanning)

        this.scanning.visibility = View.GONE
        this.scan.setOnClickListener(this)
    }

    private fun initPairedDevices() {
        val adapter = BluetoothDeviceReciclerViewAdapter(this.devices!!, this, pda)
        val layoutManager = LinearLayoutManager(applicationContext)

        this.pairedDevices!!.layoutManager = layoutManager
        this.pairedDevices!!.itemAnimator = DefaultItemAnimator()
        this.pairedDevices!!.adapter = adapter

        this.scannResult.visibility = View.GONE
        this.pairedDevices.visibility = View.VISIBLE
    }

    private fun loadData() {
        this.db = Database.getInstance(this)
        this.settings = SettingsGridProduse(this).apply { load() }
        this.pda = DetaliiPda.get(db, settings)

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // When Bluetooth is off, enable() only requests it, and the list is built later when the
        // receiver sees STATE_ON; otherwise it is built right away.
        if (!mBluetoothAdapter.isEnabled) {
            mBluetoothAdapter.enable()
        } else {
            this.initBlueToothItems()
        }

        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }

        // Registered here and unregistered in onDestroy, so found devices and state changes are
        // handled only while this activity exists.
        registerReceiver(this.receiver, filter)
    }

    override fun onDestroy() {
        unregisterReceiver(this.receiver)
        super.onDestroy()
    }

    private fun initBlueToothItems() {
        // Assigns a new list rather than filling the old one, so adapters built earlier keep
        // pointing at the previous list.
        this.devices = ArrayList(this.mBluetoothAdapter.bondedDevices)
        // With zero bonded devices, for example on a fresh device, it goes straight to discovery
        // instead of showing an empty list.
        if (this.devices.size > 0) {
            this.initPairedDevices()
        } else {
            this.scanForDevices()
        }
    }

    private fun scanForDevices() {
        this.pairedDevices.visibility = View.GONE
        this.scannResult.visibility = View.VISIBLE

        // Kept deactivated while discovery runs; the timer below turns it back on.
        this.scan.isActivated = false

        // Cleared first so each scan lists only the devices found in that run.
        this.devices.clear()
        this.mBluetoothAdapter.startDiscovery()

        this.scanning.visibility = View.VISIBLE

        // stop discovery after 5 seconds
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    mBluetoothAdapter.cancelDiscovery()
                    this@ConfigurareCasa.scan.isActivated = true
                    this@ConfigurareCasa.scanning.visibility = View.GONE
                }
            }
        }, 5000)
    }


    override fun onClick(view: View) {
        if (view == scan) {
            // Cancels a running discovery first, so a repeated tap restarts the scan and its
            // five-second window.
            if (mBluetoothAdapter.isDiscovering) {
                mBluetoothAdapter.cancelDiscovery()
            }
            scanForDevices()

        } else if (view is ToggleButton) {
            if (view.isChecked) {
                this.showDialogCase(view.tag as Int)
            } else {
                this.pda.mac = "00:00:00:00:00:00"
                this.pda.nrcasa = "000000"
                this.pda.updateCasa(this.settings)
            }
        }
    }

    /**
     * The first open uses the empty serie and printer type 0; the retry paths pass back what the
     * user already entered.
     */
    private fun showDialogCase(index: Int, serie: String = "", printerType: Int = 0) {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        var width = displayMetrics.widthPixels
        var height = displayMetrics.heightPixels

        // Swaps the values so width is always the shorter side, whatever the orientation; for
        // example, 1920x1080 becomes width 1080, height 1920.
        if (width > height) {
            val temp = width
            width = height
            height = temp
        }

        val transaction = supportFragmentManager.beginTransaction()

        // Removes any dialog still shown under the same tag, so only one selection dialog exists.
        supportFragmentManager.findFragmentByTag("dialog_case")?.also {
            transaction.remove(it)
        }

        transaction.addToBackStack(null)
        DialogSelectareCasa().apply {
            arguments = Bundle().apply {
                putInt("width", width)
                putInt("height", height)
                putInt("index", index)
                putString("serie", serie)
                putInt("printerType", printerType)
            }

            callback = DialogCancelCallback {
                this.dismiss()
            }

            // Back and outside touches don't close it; it closes only through the callback, which
            // dismisses it.
            this.isCancelable = false

            show(transaction, "dialog_case")
        }
    }

    override fun onDialogResponse(dialogType: Int, bundle: Bundle, result: Int) {
        val index = bundle.getInt("index")
        val printerType = bundle.getInt("printerType")
        val serie = bundle.getString("serie")

        // Reads the index the dialog got from showDialogCase.
        val device = devices[index]

        this.pda.mac = device.address
        this.pda.printer_Type = printerType
        this.pda.nrcasa = serie!!

        try {
            // createBond is a hidden API, called through reflection
            val bondMethod = device.javaClass.getMethod("createBond")
            bondMethod.invoke(device)

            // The test receipt prints off the main thread. settings are saved only after it
            // prints. On failure the dialog reopens with the serie and printer type already entered.
            lifecycleScope.launch(Dispatchers.IO) {
                // testBonFiscal blocks on the connection, which is why it runs on Dispatchers.IO;
                // the UI work then goes back to Main.
                val printed = testBonFiscal()
                withContext(Dispatchers.Main) {
                    if(!printed){
                        showDialogCase(index, serie, printerType)
                    }else{
                        settings.macCasa = pda.mac
                        settings.printerType = pda.printer_Type
                        settings.nrcasa = pda.nrcasa
                        settings.save()
                        // The settings are saved first, then pda is written to the database; both
                        // happen only after a successful print.
                        pda.update(db)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

            // If bonding by reflection throws, nothing is printed or saved, and the dialog reopens
            // with the entered values.
            this.showDialogCase(index, serie, printerType)
        }
    }

    private val receiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Each found device is appended, and a new adapter is built over the whole list each
            // time.
            if (BluetoothDevice.ACTION_FOUND == action) {
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device != null) {
                    this@ConfigurareCasa.devices.add(device)
                }

                val adapter = BluetoothDeviceReciclerViewAdapter(this@ConfigurareCasa.devices, this@ConfigurareCasa, this@ConfigurareCasa.pda)
                val layoutManager = LinearLayoutManager(this@ConfigurareCasa)

                this@ConfigurareCasa.scannResult.layoutManager = layoutManager
                this@ConfigurareCasa.scannResult.itemAnimator = DefaultItemAnimator()
                this@ConfigurareCasa.scannResult.adapter = adapter

            }

            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                // Also completes the enable() path from loadData, since the device list is built
                // only once the adapter reports STATE_ON.
                if (state == BluetoothAdapter.STATE_ON) {
                    this@ConfigurareCasa.initBlueToothItems()
                }
            }
        }
    }

    private fun testBonFiscal(): Boolean {
        var isSuccess = false

        try{
            val bonFiscal = this.getBonTest()
            val result = bonFiscal.print(false)

            // Only a print result of exactly 1 counts as success. Any other value, or an
            // exception, leaves false, and the toast is posted to the UI thread because this runs
            // on IO.
            isSuccess = result == 1
        }catch(e:Exception){
            runOnUiThread { Toast.makeText(this@ConfigurareCasa, e.message, Toast.LENGTH_LONG).show() }
        }

        return isSuccess
    }

    private fun getBonTest(): BonFiscal {
        // printer_Type is used as an ordinal into Fiscal_Type. An out-of-range value throws here,
        // and testBonFiscal catches it.
        val printerName = BaseFiscal.Fiscal_Type.values()[this.pda.printer_Type]
        val connection = ConnectionFactory.getConnection(pda.mac!!, this)
        // runBlocking makes the calling IO thread wait until the connection attempt finishes
        // before the receipt is built.
        runBlocking { connection.connect(false) }
        val bonFiscal = BonFiscal(
                this.pda.nrcasa,
                connection,
                false,
                printerName,
                3000,
                this)

        // The receipt holds a single TEST article and a single CASH payment of 0.01.
        val articol = Articol("TEST", "",1.0, 0.01, 1, 1, 1, 0.00, 0.00, "BUC", true, 0.01)
        bonFiscal.AdaugaArticol(articol)

        val plata = Plata(0, "CASH", 0.01)
        bonFiscal.plati!!.add(plata)

        return bonFiscal
    }
}
