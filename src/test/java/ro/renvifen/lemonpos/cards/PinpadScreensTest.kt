/*
 * Exercises PinpadActivity with its fragments and dialogs, and the service behind it, against a
 * pinpad device opened for each test. The tests cover a keypad purchase, purchase with cashback
 * and void, terminal sums, the system menu, status notifications and an unreachable pinpad. Each
 * test opens the screen with an amount in bani and an optional status polling interval, then moves
 * through it with the helpers at the end. menu fires a popup item, password answers the latest
 * dialog, listClick picks a menu row and fragment finds the newest fragment of a type. Results are
 * read from TransactionDialog receipts, the pinpad's commands, toasts, notifications and the
 * activity result.
 */
package ro.renvifen.lemonpos.cards

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.caltaTia.pinpad.CommEditFragment
import com.caltaTia.pinpad.InputFragment
import com.caltaTia.pinpad.LoadKeysMenuFrag
import com.caltaTia.pinpad.PinpadActivity
import com.caltaTia.pinpad.PinpadInfoFragment
import com.caltaTia.pinpad.PurchasesMenuFrag
import com.caltaTia.pinpad.R
import com.caltaTia.pinpad.SystemMenuFrag
import com.caltaTia.pinpad.TerminalSumMenuFrag
import com.caltaTia.pinpad.TransactionDialog
import com.caltaTia.pinpad.VoidMenuFrag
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import ro.renvifen.lemonpos.cards.Checkout.await
import ro.renvifen.lemonpos.cards.Checkout.idle
import ro.renvifen.lemonpos.cards.Checkout.texts
import standins.pinpad.PinpadDevice

/**
 * J53: the in-app pinpad screens (PinpadActivity, as MIRIVO payments and other apps start it) and
 * their service CaltaTiaService, against the pinpad stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTerminalUsbConnection::class, ShadowHandlerResultReceiver::class])
class PinpadScreensTest {
    /**
     * A new pinpad for each test instance; stop closes it after every test.
     */
    private val pinpad = PinpadDevice().usePinpadPort()
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = pinpad.close()

    @Test
    fun keypadPurchaseShowsTheReceiptAndReturnsIt() {
        // Opened with 0 so the amount shown comes only from the keys pressed.
        val screen = open(0)
        for (key in listOf(R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_5, R.id.t9_key_0)) screen.findViewById<View>(key).performClick()
        // Keys 1, 2, 5, 0 give 12.50, so the digits are read as bani (1250) and shown with two
        // decimals.
        assertEquals("12.50", screen.findViewById<TextView>(R.id.amount).text.toString())
        screen.findViewById<View>(R.id.t9_key_ok).performClick()
        val receipt = transactionDialog { it.receipt.isNotEmpty() }
        assertTrue(receipt.receipt, receipt.receipt.contains("12.50") && receipt.receipt.contains("RRN# 400000000001"))
        // the info tab reads the pinpad the service turned on
        screen.findViewById<View>(R.id.navi_info).performClick()
        idle()
        val info = fragment<PinpadInfoFragment>(screen)
        // The info fragment is filled asynchronously from the pinpad, hence the wait for its
        // serial number.
        await("pinpad info") { info.findPreference<Preference>("serial_number")!!.summary == "PP00000001" }

        receipt.findViewById<View>(R.id.done_button).performClick()
        // Done finishes the screen with RESULT_OK and the authorised amount, RRN and authorisation
        // id as extras.
        assertTrue(screen.isFinishing)
        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(1250, result.getIntExtra(ctx.getString(R.string.EXTRA_AMOUNT_AUTHORIZED), 0))
        assertEquals("400000000001", result.getStringExtra(ctx.getString(R.string.EXTRA_REFERENCE_NUMBER)))
        assertEquals("100001", result.getStringExtra(ctx.getString(R.string.EXTRA_AUTHORIZATION_ID)))
    }

    @Test
    fun purchasesAndVoidMenusStartTheirTransactions() {
        // 2000 bani, the 20.00 that the cashback purchase command carries.
        val screen = open(2000)
        menu(screen, R.id.pop_purchases)
        listClick(fragment<PurchasesMenuFrag>(screen), 4) // purchase with cashback
        val input = fragment<InputFragment>(screen).requireView()
        val other = input.findViewById<TextView>(R.id.ed_am_other)
        // A cashback of 0 is refused with a toast and must not reach the pinpad.
        other.text = "0"
        other.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(ctx.getString(R.string.msg_invalid_amount_value), ShadowToast.getTextOfLatestToast())
        other.text = "5.00"
        other.onEditorAction(EditorInfo.IME_ACTION_DONE)
        transactionDialog { it.receipt.isNotEmpty() }
        // type 2, amount 20.00 (81) and cashback 5.00 (9F04)
        assertEquals(1, pinpad.commands.count { it.startsWith("1 02") })
        assertTrue(pinpad.commands.any { it.startsWith("1 028104000007D09F0404000001F4") })

        screen.onBackPressed()
        idle()
        menu(screen, R.id.pop_void)
        // The void form is filled from the last receipt, so only the RRN field's done action is
        // needed to send it.
        listClick(fragment<VoidMenuFrag>(screen), 0) // void purchase, filled from the last receipt
        fragment<InputFragment>(screen).requireView().findViewById<TextView>(R.id.edRRN).onEditorAction(EditorInfo.IME_ACTION_DONE)
        await("void sent") { pinpad.commands.any { it.startsWith("1 07") } }
        val void = pinpad.commands.first { it.startsWith("1 07") }
        // The void repeats the 20.00 amount and carries the RRN and authorisation id as ASCII hex,
        // e.g. "4" as 34.
        assertTrue(void, void.contains("8104000007D0") && void.contains(hex("400000000001")) && void.contains(hex("100001")))
    }

    @Test
    fun typedPurchaseAmountIsChargedInFull() {
        val screen = open(0)
        menu(screen, R.id.pop_purchases)
        listClick(fragment<PurchasesMenuFrag>(screen), 0) // purchase
        val amount = fragment<InputFragment>(screen).requireView().findViewById<TextView>(R.id.ed_am)
        // 4.35 × 100 in binary is 434.999..., so truncation would charge 434 bani instead of 435.
        amount.text = "4.35"
        amount.onEditorAction(EditorInfo.IME_ACTION_DONE)
        transactionDialog { it.receipt.isNotEmpty() }
        // type 1, amount 4.35 = 435 bani (81), not 434
        assertTrue(pinpad.commands.toString(), pinpad.commands.any { it.startsWith("1 01") && it.contains("8104000001B3") })
    }

    @Test
    fun terminalSumsNeedTheMerchantPasswordAndReport() {
        // The records add up to 1000 + 550 = 1550, the 15.50 that the short report must show.
        pinpad.addRecord(1, 1000)
        pinpad.addRecord(1, 550)
        val screen = open(0)
        menu(screen, R.id.pop_terminal_sum)
        // A wrong merchant password brings up the error dialog with code 13 after the pinpad_error
        // text.
        password("9999")
        await("refusal") { ShadowDialog.getShownDialogs().any { texts(it.window!!.decorView).contains(ctx.getString(R.string.pinpad_error) + "13") } }

        menu(screen, R.id.pop_terminal_sum)
        password("1234")
        // 1234 is accepted, and the sums menu fragment becomes visible.
        await("sums menu") { fragment<TerminalSumMenuFrag>(screen).isVisible }
        listClick(fragment<TerminalSumMenuFrag>(screen), 0) // short report
        val report = transactionDialog { texts(it.window!!.decorView).contains("15.50") }
        val text = texts(report.window!!.decorView)
        assertTrue(text, text.contains("MAGAZIN TEST") && text.contains("002"))
    }

    @Test
    fun systemMenuTestsConnectionEditsHostsAndLoadsKeys() {
        val screen = open(0)
        menu(screen, R.id.pop_system)
        password("1234")
        await("system menu") { fragment<SystemMenuFrag>(screen).isVisible }
        // Row 4 of the system menu runs the connection test, whose receipt includes the
        // test_connection text.
        listClick(fragment<SystemMenuFrag>(screen), 4) // test connection (type 14)
        val receipt = transactionDialog { it.receipt.isNotEmpty() }
        assertTrue(receipt.receipt, receipt.receipt.contains(ctx.getString(R.string.test_connection).trim()))
        receipt.dismiss()

        listClick(fragment<SystemMenuFrag>(screen), 0) // communication parameters, behind the internal password
        // Communication parameters need a second password, 0000, on top of the merchant one.
        password("0000")
        val hosts = fragment<CommEditFragment>(screen).requireView()
        // The host fields are filled from the pinpad, so the wait holds until the TMS port
        // arrives.
        await("hosts read from the pinpad") { hosts.findViewById<TextView>(R.id.ed_tms_port).text.toString() == "5002" }
        assertEquals("10.0.0.1", hosts.findViewById<TextView>(R.id.ed_auth_ip).text.toString())
        // An empty port is rejected with a toast before anything is written.
        hosts.findViewById<TextView>(R.id.ed_tms_port).text = ""
        hosts.findViewById<TextView>(R.id.ed_tms_port).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(ctx.getString(R.string.msg_invalid_ip_port), ShadowToast.getTextOfLatestToast())
        hosts.findViewById<TextView>(R.id.ed_tms_port).text = "6000"
        hosts.findViewById<TextView>(R.id.ed_tms_port).onEditorAction(EditorInfo.IME_ACTION_DONE)
        await("hosts written") { pinpad.tmsHost == "10.0.0.3:6000" }

        screen.onBackPressed()
        idle()
        listClick(fragment<SystemMenuFrag>(screen), 1) // load keys
        val keys = fragment<LoadKeysMenuFrag>(screen).requireView().findViewById<ListView>(R.id.lsMenuItems)
        // Update keys is reached by a long click on row 2, called on the listener directly since
        // there is no real touch.
        keys.onItemLongClickListener.onItemLongClick(keys, null, 2, 2) // update keys
        await("keys loading mode") { screen.isFinishing }
        // The pinpad receives 33 02, and the screen finishes with EXTRA_LOAD_KEYS_MODE set in its
        // result.
        assertTrue(pinpad.commands.contains("33 02"))
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra(ctx.getString(R.string.EXTRA_LOAD_KEYS_MODE), false))
    }

    @Test
    fun statusServicePollsThePinpad() {
        // The pinpad reports the single status byte C, which the service turns into a hang
        // transaction notification.
        pinpad.status = byteArrayOf('C'.code.toByte())
        // An interval of 1 starts the status service polling; open's default of 0 leaves it off.
        open(0, statusInterval = 1)
        val notifications = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        await("hang transaction notified") { notifications.getNotification(92)?.let { shadowOf(it).contentText } == "HANG TRANSACTION 'C'" }
        // A different status replaces the notification under the same id with the end of day text.
        pinpad.status = byteArrayOf('R'.code.toByte(), 1)
        await("end of day notified") { shadowOf(notifications.getNotification(92)).contentText == "YOU NEED TO PERFORM END OF DAY" }
    }

    @Test
    fun unreachablePinpadShowsTheCommunicationError() {
        // Closing the pinpad before the screen opens makes the socket connection fail.
        pinpad.close()
        val screen = open(700)
        screen.findViewById<View>(R.id.t9_key_ok).performClick()
        val error = transactionDialog { texts(it.window!!.decorView).contains(ctx.getString(R.string.communication_error)) }
        assertTrue(texts(error.window!!.decorView).contains("Failed to open pinpad_info socket"))
    }

    /**
     * Builds the screen the way an app would start it, with the amount and status interval extras
     * taken from the library's string keys.
     */
    private fun open(amount: Int, statusInterval: Int = 0): PinpadActivity {
        val intent = Intent(ctx, PinpadActivity::class.java)
            .putExtra(ctx.getString(R.string.EXTRA_AMOUNT_TO_PAY), amount)
            .putExtra(ctx.getString(R.string.EXTRA_CHECK_STATUS_INTERVAL), statusInterval)
        val screen = Robolectric.buildActivity(PinpadActivity::class.java, intent).setup().visible().get()
        // Lays the window out at 1280 x 800 so that views and list rows have sizes before they are
        // clicked.
        Checkout.layout(screen.window.decorView)
        return screen
    }

    /**
     * The menu button shows a popup, but Robolectric does not click popup items, so the item's
     * listener is called directly.
     */
    private fun menu(screen: PinpadActivity, item: Int) {
        screen.findViewById<View>(R.id.navi_menu).performClick()
        idle()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idle()
    }

    /**
     * Uses the most recent dialog, so it must run after the action that opens the password prompt.
     */
    private fun password(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<TextView>(R.id.ed_password)
        field.text = text
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        idle()
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter for that position.
     */
    private fun listClick(fragment: Fragment, position: Int) {
        val list = fragment.requireView().findViewById<ListView>(R.id.lsMenuItems)
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    /**
     * last() returns the most recently added fragment of that type and throws if none is attached.
     */
    private inline fun <reified T : Fragment> fragment(screen: PinpadActivity): T =
        screen.supportFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Polls the shown dialogs for up to 20 s and returns the last showing TransactionDialog that
     * meets the condition.
     */
    private fun transactionDialog(condition: (TransactionDialog) -> Boolean): TransactionDialog {
        var found: TransactionDialog? = null
        await("pinpad result") {
            found = ShadowDialog.getShownDialogs().filterIsInstance<TransactionDialog>().lastOrNull { it.isShowing && condition(it) }
            found != null
        }
        return found!!
    }

    /**
     * Writes each byte as two uppercase hex digits, so ASCII "40" becomes 3430.
     */
    private fun hex(s: String) = s.toByteArray().joinToString("") { "%02X".format(it) }
}
