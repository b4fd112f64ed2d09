/*
 * Splits a receipt over several payment types in dialog_incasare_multipla, with the payment-type
 * buttons turned on by BUTOANE_TIP_INCASARE. The dialog shows one row per ordinary type, Numerar
 * and Card, and no row for Multipla. In the first test 4 is paid in cash and the card field fills
 * itself with the remaining 6. Payment then prints two "53 " commands and stores one
 * INCASARE_TIPINCASARE row per type. In the second test the amounts fall short of the total: the
 * dialog stays open, nothing is printed and the receipt stays at STARE 0.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.fiscal.ActivaDevice;

/** J24: a receipt is split over cash and card in DialogIncasareMultipla and printed with both payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMultipleTest {
    private final ActivaDevice printer = new ActivaDevice();

    public PaymentMultipleTest() throws Exception {}

    @After
    public void close() {
        printer.close();
    }

    @Test
    public void receiptSplitOverCashAndCard() throws Exception {
        seed(printer.address(), 7, "http://127.0.0.1:9/Service1.svc");
        // Card and Multipla are declared again through the helper before the grid opens; the two
        // calls differ only in their last flag.
        payType(2, "Card", true, false, false);
        payType(9, "Multipla", true, false, true);
        Fixtures.config("BUTOANE_TIP_INCASARE", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Paine");
        tapProduct(grid, "Paine");
        until("two loaves", () -> grid.getIncasare() != null && grid.getIncasare().calculeazaTotal() == 10.0);

        // The payment-type buttons are found by their text inside butoane_incasare.
        tap(grid.findViewById(R.id.butoane_incasare), "Multipla");
        View split = dialogView(grid, "dialog_incasare_multipla");
        ViewGroup rows = split.findViewById(R.id.tipuriIncasare);
        // Two rows, because the Multipla type does not list itself among the split amounts.
        assertEquals(2, rows.getChildCount());
        amount(rows, "Numerar").setText("4");
        // Moving focus to the card field fills it with what is left: a total of 10.00 minus 4 in
        // cash gives 6.00.
        amount(rows, "Card").requestFocus();
        assertEquals("6.00", amount(rows, "Card").getText().toString());
        split.findViewById(R.id.incasareMultipla).performClick();
        until("paid", () -> grid.getIncasare() == null);

        assertTrue(printer.await("56", 1000) != null);
        List<String> payments = printer.commandsStartingWith("53 ");
        // There is one "53 " command for each type used, cash and card; the list itself is the
        // failure message.
        assertEquals(payments.toString(), 2, payments.size());
        // Ordering by TIPINCASAREID puts cash (1) before card (2), so the rows can be checked in
        // order.
        try (Cursor c = Fixtures.db().rawQuery(
                "SELECT TIPINCASAREID, TOTAL FROM INCASARE_TIPINCASARE ORDER BY TIPINCASAREID", null)) {
            assertTrue(c.moveToNext());
            assertEquals(1, c.getInt(0));
            assertEquals(4.0, c.getDouble(1), 0.001);
            assertTrue(c.moveToNext());
            assertEquals(2, c.getInt(0));
            assertEquals(6.0, c.getDouble(1), 0.001);
        }
    }

    @Test
    public void amountsNotCoveringTheTotalPrintNothing() throws Exception {
        seed(printer.address(), 7, "http://127.0.0.1:9/Service1.svc");
        payType(2, "Card", true, false, false);
        payType(9, "Multipla", true, false, true);
        Fixtures.config("BUTOANE_TIP_INCASARE", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Lapte");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);

        tap(grid.findViewById(R.id.butoane_incasare), "Multipla");
        View split = dialogView(grid, "dialog_incasare_multipla");
        ViewGroup rows = split.findViewById(R.id.tipuriIncasare);
        amount(rows, "Numerar").setText("4");
        // Two loaves cost 10.00, so Paine is 5.00, and with Paine and Lapte at 12.50 Lapte is
        // 7.50; 4 plus 3 makes 7, which does not cover 7.50.
        amount(rows, "Card").setText("3");
        split.findViewById(R.id.incasareMultipla).performClick();
        idle();
        assertTrue(dialog(grid, "dialog_incasare_multipla") != null);
        // The device has received no command at all, not even one that starts a receipt.
        assertEquals(0, printer.commands.size());
        assertEquals(0, grid.getIncasare().getStare());
    }

    /**
     * Finds the row whose tipIncasare label equals the type and returns its sumaIncasare field; if
     * no row matches, it throws an AssertionError naming the type, which fails the test.
     */
    private static EditText amount(ViewGroup rows, String type) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((android.widget.TextView) row.findViewById(R.id.tipIncasare)).getText().toString().equals(type)) {
                return row.findViewById(R.id.sumaIncasare);
            }
        }
        throw new AssertionError("no row " + type);
    }
}
