/*
 * Pays the 5.00 Cola sale at checkout through several terminal types, first approved and then
 * declined on the same sales screen. Checkout.seed names the terminal in CONFIG POS_CARD, open
 * builds the sales screen, pay adds Cola and presses pay, and sale reads TRANZACTIE_POS,
 * DETALII_POS and STARE back from INCASARI. Robolectric only records the activities the app starts
 * for a result, so the tests fetch them with request and answer through receiveResult. The pinpad
 * screens are built by hand from the recorded intent.
 */
package ro.renvifen.lemonpos.cards

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.view.View
import com.caltaTia.pinpad.PinpadActivity
import com.caltaTia.pinpad.TransactionDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ro.renvifen.lemonpos.Fixtures
import ro.renvifen.lemonpos.cards.Checkout.await
import ro.renvifen.lemonpos.cards.Checkout.error
import ro.renvifen.lemonpos.cards.Checkout.pay
import ro.renvifen.lemonpos.cards.Checkout.request
import ro.renvifen.lemonpos.cards.Checkout.sale
import ro.renvifen.pospayments.terminals.PaymentTerminals
import standins.fiscal.MirivoDevice
import standins.pinpad.IngenicoNewlandDevice
import standins.pinpad.PinpadDevice

/**
 * J52: the card share of a sale paid at checkout (btnIncaseaza) through each terminal type, as
 * CONFIG POS_CARD names it, approved (the terminal's transaction and receipt stored on the sale,
 * then the fiscal receipt) and declined (the terminal's message shown, the sale left open).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTerminalUsbConnection::class, ShadowHandlerResultReceiver::class])
class CardPaymentTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own pinpad and fiscal
     * device; stop closes both after it.
     */
    private val pinpad = PinpadDevice().usePinpadPort()
    private val fiscal = MirivoDevice().useAsBlueCash()

    @After
    fun stop() {
        pinpad.close()
        fiscal.close()
    }

    @Test
    fun mirivoPayTalksToThePinpadDirectly() {
        Checkout.seed(PaymentTerminals.MIRIVO_PAY)
        val grid = Checkout.open()
        pay(grid)
        // Index 0 of sale is TRANZACTIE_POS; it stays null until the approved payment is written
        // to the sale row.
        await("card payment stored") { sale(grid)[0] != null }
        // purchase (type 1) of 5.00 = 500 bani (tag 81), the pinpad's RRN kept on the sale, then the fiscal receipt
        assertTrue(pinpad.commands.any { it.startsWith("1 01") && it.contains("8104000001F4") })
        assertEquals("400000000001", sale(grid)[0])
        await("fiscal receipt closed") { fiscal.commandsStartingWith("56").isNotEmpty() }

        // The second sale runs on the same screen; pay first waits until the previous sale is
        // closed and the receipt is empty.
        pinpad.approve = false
        pay(grid)
        await("refusal shown") { error(grid) != null }
        assertEquals("ERR -7000 - General error .", error(grid))
        // incasareIdPos now points at the declined sale, so it has no transaction stored.
        assertEquals(null, sale(grid)[0])
    }

    @Test
    fun mirivoBtAsksThePaymentAppAndPrintsItsReceipt() {
        Checkout.seed(PaymentTerminals.MIRIVO_BT)
        val grid = Checkout.open()
        pay(grid)
        // The payment app is not launched; Robolectric keeps the intent, and the test plays the
        // app by feeding a result back.
        var req = request(grid)
        assertEquals("com.example.paymentdemo.banca.transilvania.PAY", req.intent.action)
        // 5.00 is sent as 500, the amount in bani.
        assertEquals(500, req.intent.getIntExtra("Amount", 0))
        assertEquals("RON", req.intent.getStringExtra("Currency"))
        shadowOf(grid).receiveResult(req.intent, Activity.RESULT_OK,
            Intent().putExtra("NonFiscalReceipt", "CARD VISA\r\nSUMA 5.00 RON"))
        // Index 1 of sale is DETALII_POS, where the app's NonFiscalReceipt text ends up.
        await("card payment stored") { sale(grid)[1] == "CARD VISA\r\nSUMA 5.00 RON" }
        // The receipt text from the payment app must appear in a fiscal command that begins with
        // 42.
        assertTrue(fiscal.commands.toString(), fiscal.commands.any { it.startsWith("42 ") && it.contains("SUMA 5.00 RON") })

        pay(grid)
        req = request(grid)
        // A cancelled result's ErrorDescription becomes the message inside the ERR frame.
        shadowOf(grid).receiveResult(req.intent, Activity.RESULT_CANCELED, Intent().putExtra("ErrorDescription", "Card refuzat"))
        await("refusal shown") { error(grid) != null }
        assertEquals("ERR -7000 - Card refuzat .", error(grid))
    }

    @Test
    fun mirivoBtAsksThePaymentAppForEveryBan() {
        Checkout.seed(PaymentTerminals.MIRIVO_BT)
        Fixtures.db().execSQL("UPDATE PRODUSE SET PRET = 19.99") // 19.99 x 100 is 1998.99.. in binary
        val grid = Checkout.open()
        pay(grid)
        // Rounding gives 1999; truncating 1998.99.. would send one ban less.
        assertEquals(1999, request(grid).intent.getIntExtra("Amount", 0))
    }

    @Test
    fun mirivoOpensThePinpadScreens() {
        Checkout.seed(PaymentTerminals.MIRIVO)
        val grid = Checkout.open()
        pay(grid)
        var req = request(grid)
        // For MIRIVO the request targets the in-app PinpadActivity rather than an external app.
        assertEquals(PinpadActivity::class.java.name, req.intent.component!!.className)
        // The screen is built from the recorded intent, so it sees the same amount extra the sales
        // screen sent.
        var screen = Robolectric.buildActivity(PinpadActivity::class.java, req.intent).setup().get()
        screen.findViewById<View>(com.caltaTia.pinpad.R.id.t9_key_ok).performClick()
        await("receipt on the pinpad screen") { (ShadowDialog.getLatestDialog() as? TransactionDialog)?.receipt?.isNotEmpty() == true }
        ShadowDialog.getLatestDialog().findViewById<View>(com.caltaTia.pinpad.R.id.done_button).performClick()
        // The done button must finish the pinpad screen; its result code and intent are then
        // handed back to the sales screen.
        assertTrue(screen.isFinishing)
        shadowOf(grid).receiveResult(req.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        await("card payment stored") { sale(grid)[0] == "400000000001" }
        assertTrue(pinpad.commands.any { it.startsWith("1 01") && it.contains("8104000001F4") })
        assertTrue(fiscal.commands.any { it.startsWith("42 ") && it.contains("RRN# 400000000001") })

        pinpad.approve = false
        pay(grid)
        req = request(grid)
        screen = Robolectric.buildActivity(PinpadActivity::class.java, req.intent).setup().get()
        screen.findViewById<View>(com.caltaTia.pinpad.R.id.t9_key_ok).performClick()
        // pinpad.commands accumulates over the whole test, so this count includes the commands
        // from the approved payment as well.
        await("refusal on the pinpad screen") { pinpad.commands.count { it.startsWith("3 ") } == 2 }
        Checkout.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(com.caltaTia.pinpad.R.id.done_button).performClick()
        // Going back after the refusal finishes the pinpad screen, so it has a result to return to
        // the sales screen.
        screen.onBackPressed()
        shadowOf(grid).receiveResult(req.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        await("refusal shown") { error(grid) != null }
        assertEquals("ERR -7000 - Transaction Error .", error(grid))
    }

    @Test
    fun mirivoAsksThePinpadScreensForEveryBan() {
        Checkout.seed(PaymentTerminals.MIRIVO)
        Fixtures.db().execSQL("UPDATE PRODUSE SET PRET = 19.99") // 19.99 x 100 is 1998.99.. in binary
        val grid = Checkout.open()
        pay(grid)
        // The extra's key is read from the pinpad library's string resource rather than written
        // here as a literal.
        val extra = Fixtures.context().getString(com.caltaTia.pinpad.R.string.EXTRA_AMOUNT_TO_PAY)
        assertEquals(1999, request(grid).intent.getIntExtra(extra, 0))
    }

    @Test
    fun ingenicoOverUsbSerial() {
        val device = IngenicoNewlandDevice()
        ShadowTerminalUsbConnection.device = device
        Checkout.seed(PaymentTerminals.INGENICO, iface = 0, input = 0, output = 1)
        val usb = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
        shadowOf(usb).addOrUpdateUsbDevice(Checkout.usbTerminal(0x0B00), true)
        val grid = Checkout.open()
        pay(grid)
        // Read right after pay, before the sale is closed; its first 24 characters make up the
        // reference in the purchase command.
        val guid = grid.incasare!!.guid!!
        await("card payment stored") { sale(grid)[0] != null }
        assertEquals("TRX000001", sale(grid)[0])
        assertEquals("BATCH: 001, RECEIPT_NUMBER: 0001", sale(grid)[1])
        // The terminal receives a login before the purchase.
        assertEquals("login", device.commands[0])
        assertEquals("purchase 000000000500 RON 946 " + guid.take(24), device.commands[1])
        // 115200 baud little-endian, then the format bytes the driver sends
        assertArrayEquals(byteArrayOf(0, 0xC2.toByte(), 1, 0, 1, 0, 8), ShadowTerminalUsbConnection.lineCoding)

        // The same USB device now declines, and its host response ends up in the refusal message.
        device.approve = false
        pay(grid)
        await("refusal shown") { error(grid) != null }
        assertEquals("ERR -7000 - Card Host response does not indicate success: 05 .", error(grid))
    }

    @Test
    fun softPosAnswersThroughTheMessengerService() {
        Checkout.seed(PaymentTerminals.SOFTPOS)
        val grid = Checkout.open()
        pay(grid)
        val guid = grid.incasare!!.guid!!
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        await("SoftPOS app started " + error(grid)) {
            // generateSequence drains the started activities until it reaches null; the first one
            // aimed at the SoftPOS package is kept.
            started = generateSequence { app.nextStartedActivity }.firstOrNull { it.`package` == "com.softpos.app.btrl" }
            started != null
        }
        // The app passes its own package name so the SoftPOS app knows whom to answer.
        assertEquals("ro.renvifen.lemonpos", started!!.getStringExtra("packageName"))
        val softPos = SoftPosApp()
        // SoftPosApp plays the payment app's side of the messenger exchange: a handshake first,
        // then it waits for the payment request.
        softPos.handshake()
        await("payment request") { softPos.payment() != null }
        assertTrue(softPos.received[0].getBoolean("appHandshake"))
        // The amount travels as the string 500, in bani.
        assertEquals("500", JSONObject(softPos.payment()!!).getString("amount"))
        softPos.answer("""{"transactionStatus":"approved","customMessage":"AUTH 123456"}""")
        await("card payment stored") { sale(grid)[1] == "AUTH 123456" }
        // With SoftPOS the transaction field holds the sale's guid cut to 24 characters, and the
        // customMessage goes to DETALII_POS.
        assertEquals(guid.take(24), sale(grid)[0])

        pay(grid)
        // Each await pass drains the started activities again until a new SoftPOS start shows up.
        await("SoftPOS app started again") { generateSequence { app.nextStartedActivity }.any { it.`package` == "com.softpos.app.btrl" } }
        val again = SoftPosApp()
        again.handshake()
        await("payment request") { again.payment() != null }
        // On a decline, refusalDesc becomes the message shown on the sales screen.
        again.answer("""{"transactionStatus":"decline","refusalDesc":"Fonduri insuficiente"}""")
        await("refusal shown") { error(grid) != null }
        assertEquals("ERR -7000 - Fonduri insuficiente .", error(grid))
    }
}
