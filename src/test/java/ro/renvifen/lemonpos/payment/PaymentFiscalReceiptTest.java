/*
 * Covers a cash payment on the ActivaDevice fiscal printer in two ways. On success, the printer
 * gets the receipt, the INCASARI row is marked STARE 1 with its total, and the change dialog works
 * out the change from the amount typed. On failure, the device answers one command with an error
 * code: the receipt stays current with STARE 0 and no change dialog appears.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.fiscal.ActivaDevice;

/** J23: pay a receipt in cash, the fiscal receipt is printed on the (Activa) fiscal printer, the change dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFiscalReceiptTest {
    private final ActivaDevice printer = new ActivaDevice();

    public PaymentFiscalReceiptTest() throws Exception {}

    @After
    public void close() {
        printer.close();
    }

    @Test
    public void cashPaymentPrintsFiscalReceiptAndShowsChange() throws Exception {
        seed(printer.address(), 7, "http://127.0.0.1:9/Service1.svc");
        // Turning AFISARE_REST on is what makes the change dialog expected after this payment.
        Fixtures.config("AFISARE_REST", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Paine");
        tapProduct(grid, "Paine");
        // Two taps on the same product give the 10.0 total that the INCASARI check below expects.
        until("two loaves", () -> grid.getIncasare() != null && grid.getIncasare().calculeazaTotal() == 10.0);

        grid.findViewById(R.id.btnIncaseaza).performClick();
        until("change dialog", () -> dialog(grid, "dialog_rest") != null);

        // Waiting for a "56" command makes sure the print has run far enough before the command
        // log is read.
        assertNotNull(printer.await("56", 1000));
        // The product name is checked in the first command starting with "49 ", and that command
        // is also the assertion message.
        assertTrue(printer.commandsStartingWith("49 ").get(0), printer.commandsStartingWith("49 ").get(0).contains("Paine"));
        try (Cursor c = Fixtures.db().rawQuery("SELECT STARE, TOTAL FROM INCASARI", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
            assertEquals(10.0, c.getDouble(1), 0.001);
        }
        View rest = dialogView(grid, "dialog_rest");
        // Keys 5 then 0 enter 50 tendered; 50 minus the 10.00 total gives the 40.00 shown as the
        // change.
        rest.findViewById(R.id.key5).performClick();
        rest.findViewById(R.id.key0).performClick();
        assertEquals("Rest: 40.00RON", ((TextView) rest.findViewById(R.id.rest)).getText().toString());
        // Finishing in the change dialog clears the grid's current receipt.
        rest.findViewById(R.id.finalizeazaBtn).performClick();
        idle();
        assertNull(grid.getIncasare());
    }

    @Test
    public void printerErrorKeepsTheReceiptOpen() throws Exception {
        seed(printer.address(), 7, "http://127.0.0.1:9/Service1.svc");
        // Makes the device answer commands starting "49" with the code "34", so printing fails
        // part-way.
        printer.failures.put("49", "34");
        VanzareGrid grid = open();
        tapProduct(grid, "Paine");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);

        grid.findViewById(R.id.btnIncaseaza).performClick();
        // The pay button becoming enabled again marks the end of the failed attempt, after which
        // the receipt is still current and unpaid.
        until("button back", () -> grid.findViewById(R.id.btnIncaseaza).isEnabled());
        assertNotNull(grid.getIncasare());
        assertNull(dialog(grid, "dialog_rest"));
        try (Cursor c = Fixtures.db().rawQuery("SELECT STARE FROM INCASARI", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
    }
}
