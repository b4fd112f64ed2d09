package ro.renvifen.lemonpos.cards

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caltaTia.pinpad.StatusNotificationService
import com.mirivo.datecspaysdk.app.CaltaTiaService
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowActivity
import ro.renvifen.lemonpos.Fixtures
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.Config

/**
 * A shop with one product (Cola, 5.00) and one payment type, "Card", that goes through the card
 * terminal (TIPINCASARE.POS_CARD); the terminal type and its USB indices come from the CONFIG rows
 * POS_CARD and POS_CARD_SERIAL. The fiscal register is the terminal's built-in module (PDA.MAC
 * "bluecash", a Mirivo register). Also plays Android for the services the app starts.
 */
object Checkout {
    const val USER = 7

    fun seed(producer: String, iface: Int = 0, input: Int = 0, output: Int = 0) {
        Database.closeForSync()
        Fixtures.token("tok", 1, 1)
        Fixtures.licence(30)
        Fixtures.user(USER, "Ana", "1", false)
        Fixtures.pda(1, 1, "bluecash", 6, "http://127.0.0.1:1/Service1.svc")
        Fixtures.db().execSQL("UPDATE PDA SET CFCOD = ?, PAROLA_CASA = ?", arrayOf("RO1", "0000"))
        row("TVA", "TVAID", 1, "PROCENTTVA", 19)
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bauturi", "ACTIV", 1, "ORDINE", 1, "COLOR", "200,200,255")
        row("PRODUSE", "PRODUSID", 10, "GRUPAID", 1, "DENUMIRE", "Cola", "PRET", 5.0, "TVA", 19, "ORDINE", 10,
            "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "COD_BARE", "5940000000010")
        row("TIPINCASARE", "TIPINCASAREID", 2, "DENUMIRE", "Card", "BONFISCAL", 1, "\"DEFAULT\"", 1, "POS_CARD", 1,
            "SABLON_COMANDA", "")
        Fixtures.config("POS_CARD", 1, iface.toDouble(), producer)
        Fixtures.config("POS_CARD_SERIAL", input, output.toDouble(), "115200")
    }

    fun row(table: String, vararg pairs: Any) {
        val v = ContentValues()
        for (i in pairs.indices step 2) {
            when (val o = pairs[i + 1]) {
                is Int -> v.put(pairs[i] as String, o)
                is Double -> v.put(pairs[i] as String, o)
                else -> v.put(pairs[i] as String, o as String)
            }
        }
        Fixtures.db().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Applies the CONFIG rows as seller login does and opens the sales screen for the seller. */
    fun open(): VanzareGrid {
        Config().loadConfig(Database.getInstance(Fixtures.context()))
        val intent = Intent(Fixtures.context(), VanzareGrid::class.java).putExtra("userId", USER)
        val grid = Robolectric.buildActivity(VanzareGrid::class.java, intent).setup().visible().get()
        layout(grid.window.decorView)
        return grid
    }

    /** Once the previous sale is closed: Cola on the receipt, then the pay button. */
    fun pay(grid: VanzareGrid) {
        await("screen ready for a sale") { !grid.seIncaseaza && grid.incasare?.pozitii.isNullOrEmpty() }
        layout(grid.window.decorView)
        click(grid.findViewById(R.id.gridProduse), "Cola")
        await("line added") { grid.incasare?.pozitii?.size == 1 }
        grid.findViewById<View>(R.id.btnIncaseaza).performClick()
        idle()
    }

    /** TRANZACTIE_POS, DETALII_POS and STARE of the sale the card payment was for. */
    fun sale(grid: VanzareGrid): List<String?> =
        Fixtures.db().rawQuery("SELECT TRANZACTIE_POS, DETALII_POS, STARE FROM INCASARI WHERE INCASAREID = ?",
            arrayOf(grid.incasareIdPos.toString())).use { c ->
            if (c.moveToFirst()) listOf(c.getString(0), c.getString(1), c.getString(2)) else listOf(null, null, null)
        }

    /** The error message the sales screen shows ("ERR <code> - <message> ."), if any. */
    fun error(grid: VanzareGrid): String? =
        grid.supportFragmentManager.fragments.firstOrNull { it.tag?.startsWith("ERR ") == true }?.tag

    /** The next activity the sales screen started for a result (bounded wait). */
    fun request(grid: VanzareGrid): ShadowActivity.IntentForResult {
        await("activity started for result") { shadowOf(grid).peekNextStartedActivityForResult() != null }
        return shadowOf(grid).nextStartedActivityForResult
    }

    /** Plays Android: runs the services the app asked to start (the pinpad service, the status service). */
    fun runServices(): List<ServiceController<*>> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = ArrayList<ServiceController<*>>()
        while (true) {
            val intent = app.nextStartedService ?: break
            when (intent.component?.className) {
                CaltaTiaService::class.java.name ->
                    started.add(Robolectric.buildService(CaltaTiaService::class.java, intent).create().startCommand(0, 1))
                StatusNotificationService::class.java.name ->
                    started.add(Robolectric.buildService(StatusNotificationService::class.java, intent).create().startCommand(0, 1))
            }
        }
        return started
    }

    fun layout(root: View) {
        idle()
        Fixtures.layout(root, 1280, 800)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lets the main looper's clock run with real time (and runs started services) until the
     * condition holds, 20 s at most.
     */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            runServices()
        }
        idle()
    }

    fun click(root: View, text: String) = Fixtures.click(root, text)

    /** All texts under root, for assertions on dialogs. */
    fun texts(root: View): String {
        if (root is TextView) return root.text.toString() + "\n"
        if (root is ViewGroup) return (0 until root.childCount).joinToString("") { texts(root.getChildAt(it)) }
        return ""
    }

    /** A CDC terminal on USB: one interface, bulk IN endpoint 0, bulk OUT endpoint 1. */
    fun usbTerminal(vendorId: Int): UsbDevice {
        val iface = UsbInterface(0, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0)
        iface.setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)))
        val config = UsbConfiguration(1, "cdc", 0x80, 50)
        config.setInterfaces(arrayOf(iface))
        return UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 0x0080, 0, 0, 0, "Ingenico", "Move/5000", "1.0",
            arrayOf(config), "SN1", false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?) = "SN1"
        })
    }
}
