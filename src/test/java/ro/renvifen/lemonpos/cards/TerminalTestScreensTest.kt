/*
 * Drives the two terminal test screens end to end, with the USB and ResultReceiver shadows
 * registered in @Config so that terminal traffic and result delivery run as on a device. The
 * MIRIVO_BT test clicks the test button and waits for the screen to start the payment app for a
 * result. It checks the amount, hands back a RESULT_OK intent carrying a non-fiscal receipt, and
 * waits for the fiscal device to log that receipt. The SOFTPOS test waits for the payment app's
 * launch intent, then acts as that app through SoftPosApp: handshake, read the payment request,
 * answer approved, check the toast. The work runs off the test thread, so every step is polled
 * with await; the fiscal device opened for each instance is closed after each test.
 */
package ro.renvifen.lemonpos.cards

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.activity.vanzare.TestMirivoBt
import ro.renvifen.lemonpos.activity.vanzare.TestSoftPos
import ro.renvifen.lemonpos.cards.Checkout.await
import standins.fiscal.MirivoDevice

/** J54: the terminal test screens pay 1.00 (MIRIVO_BT) and 1.23 (SOFTPOS) through their external apps. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTerminalUsbConnection::class, ShadowHandlerResultReceiver::class])
class TerminalTestScreensTest {
    /**
     * The fiscal device the MIRIVO_BT receipt is expected on, set up through useAsBlueCash; its
     * commands list is what the first test searches.
     */
    private val fiscal = MirivoDevice().useAsBlueCash()

    @After
    fun stop() = fiscal.close()

    /** No menu opens the test screens: `am start` does, which needs them exported. */
    private fun exported(screen: Class<*>) = RuntimeEnvironment.getApplication().let {
        // Reads the exported flag from the manifest entry through the package manager; a screen
        // that is not exported fails the assertTrue at the start of its test.
        it.packageManager.getActivityInfo(ComponentName(it, screen), 0).exported
    }

    @Test
    fun testMirivoBtPaysAndPrintsTheReceipt() {
        assertTrue(exported(TestMirivoBt::class.java))
        val screen = Robolectric.buildActivity(TestMirivoBt::class.java).setup().get()
        screen.findViewById<View>(R.id.button_test).performClick()
        // peek only looks at the queue, so the await does not consume the intent that the next
        // line takes.
        await("payment app asked") { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val req = shadowOf(screen).nextStartedActivityForResult
        // The amount goes out in hundredths: 1.00 becomes 100, and a missing extra reads as 0 and
        // fails.
        assertEquals(100, req.intent.getIntExtra("Amount", 0))
        shadowOf(screen).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra("NonFiscalReceipt", "TEST CARD 1.00"))
        // The receipt goes to the fiscal device only after the result is handled, so the test
        // polls for a command starting "42 " that carries the returned text.
        await("receipt printed") { fiscal.commands.any { it.startsWith("42 ") && it.contains("TEST CARD 1.00") } }
    }

    @Test
    fun testSoftPosPaysThroughTheSoftPosApp() {
        assertTrue(exported(TestSoftPos::class.java))
        val screen = Robolectric.buildActivity(TestSoftPos::class.java).setup().get()
        screen.findViewById<View>(R.id.button_test).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // generateSequence drains started activities until null, so starts of other packages are
        // passed over; each poll consumes what it read.
        await("SoftPOS app started") { generateSequence { app.nextStartedActivity }.any { it.`package` == "com.softpos.app.btrl" } }
        val softPos = SoftPosApp()
        // The handshake is sent before waiting, and what the POS app sends back arrives on
        // SoftPosApp's main-looper handler.
        softPos.handshake()
        await("payment request") { softPos.payment() != null }
        // 1.23 travels as "123", a string of hundredths in the paymentData JSON.
        assertEquals("123", JSONObject(softPos.payment()!!).getString("amount"))
        softPos.answer("""{"transactionStatus":"approved"}""")
        // Waits for any toast first, then checks that the latest one is the success text.
        await("result shown") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Tranzactie cu success", ShadowToast.getTextOfLatestToast())
    }
}
