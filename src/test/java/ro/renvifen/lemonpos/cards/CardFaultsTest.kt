/*
 * Drives card payments into failure cases and checks what the cashier sees or what the sale row
 * stores. One test makes the payment app unresolvable and expects the refusal message rather than
 * an endless wait. Another makes the Newland terminal's USB reply stall once and still expects the
 * transaction id on the sale. The third calls Ingenico's frame check directly. Each fiscal device
 * is held inside use, so it is closed even when an assertion fails.
 */
package ro.renvifen.lemonpos.cards

import android.content.Context
import android.hardware.usb.UsbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ro.renvifen.lemonpos.cards.Checkout.await
import ro.renvifen.lemonpos.cards.Checkout.error
import ro.renvifen.lemonpos.cards.Checkout.pay
import ro.renvifen.lemonpos.cards.Checkout.sale
import ro.renvifen.pospayments.logging.PaymentTerminalDefaultLogger
import ro.renvifen.pospayments.terminals.PaymentTerminals
import ro.renvifen.pospayments.terminals.ingeniconewland.IngenicoNewlandTerminal
import standins.fiscal.MirivoDevice
import standins.pinpad.IngenicoNewlandDevice

/** Error paths the card payments rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTerminalUsbConnection::class, ShadowHandlerResultReceiver::class])
class CardFaultsTest {

    @Test
    fun missingPaymentAppFailsThePaymentInsteadOfWaiting() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        MirivoDevice().useAsBlueCash().use {
            // With activity checking on, Robolectric throws ActivityNotFoundException for an
            // intent that no activity resolves, which is how the payment app goes missing here;
            // finally turns checking off again.
            app.checkActivities(true)
            try {
                Checkout.seed(PaymentTerminals.MIRIVO_BT)
                val grid = Checkout.open()
                pay(grid)
                await("refusal shown") { error(grid) != null }
                // The refusal message carries the action of the intent that could not be started,
                // in the form ERR <code> - <message> .
                assertEquals("ERR -7000 - com.example.paymentdemo.banca.transilvania.PAY .", error(grid))
            } finally {
                app.checkActivities(false)
            }
        }
    }

    @Test
    fun stalledUsbReadDoesNotLoseTheTerminalReply() {
        MirivoDevice().useAsBlueCash().use {
            val device = IngenicoNewlandDevice()
            // The device stalls its reply once; the TRX000001 assertion below passes only if that
            // reply still reaches the sale.
            device.stalls = 1
            ShadowTerminalUsbConnection.device = device
            // Interface 0, IN endpoint 0 and OUT endpoint 1 match the layout that usbTerminal
            // builds.
            Checkout.seed(PaymentTerminals.NEWLAND, iface = 0, input = 0, output = 1)
            val usb = RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager
            // The second argument grants USB permission for the device, so opening the terminal
            // needs no permission prompt.
            shadowOf(usb).addOrUpdateUsbDevice(Checkout.usbTerminal(0x05E6), true)
            val grid = Checkout.open()
            pay(grid)
            await("card payment stored " + error(grid)) { sale(grid)[0] != null }
            assertEquals("TRX000001", sale(grid)[0])
        }
    }

    @Test
    fun ingenicoFrameIsCompleteOnlyWithItsLastCrcByte() {
        val terminal = IngenicoNewlandTerminal(
            ro.renvifen.pospayments.connections.EmptyConneciton(PaymentTerminalDefaultLogger()),
            PaymentTerminalDefaultLogger(), "ro.renvifen.lemonpos")
        // 02, length 00 04, A1 00 01 00, 03, CRC (2 bytes)
        val frame = byteArrayOf(0x02, 0x00, 0x04, 0xA1.toByte(), 0x00, 0x01, 0x00, 0x03, 0x12, 0x34)
        // Nine of the ten bytes, the frame without its second CRC byte, must not count as a
        // complete frame.
        assertFalse(terminal.check(frame.copyOf(9)))
        assertTrue(terminal.check(frame))
    }
}
