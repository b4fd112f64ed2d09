/*
 * Drives the sales screen through a paid sale and then the reprint dialog, to check that a paid
 * receipt's order ticket can be printed again by its number, and that a wrong password or an
 * unknown number starts nothing. The PaymentScreen helpers seed the shop and log seller 1 in. The
 * first test then replaces the payment types with one that asks for order tickets, adds a TCP
 * printer row aimed at the kitchen sink, and writes the settings before the screen opens. Each
 * test gets a new instance, so each has its own sink, closed after it.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.PrintDocumentForm;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.printer.PrinterSink;

/** J26: the order ticket of a paid receipt is reprinted by its number (with the register's test password). */
@RunWith(RobolectricTestRunner.class)
public class PaymentReprintOrderTicketTest {
    /**
     * Its address goes into the printer row, and the first test ends by polling its received text
     * for "Paine".
     */
    private final PrinterSink kitchen = new PrinterSink();

    /**
     * The field initializer can throw a checked exception, so the language makes every constructor
     * declare it.
     */
    public PaymentReprintOrderTicketTest() throws Exception {}

    @After
    public void close() throws Exception {
        // Runs even when an assertion failed, so the listening socket never outlives its test.
        kitchen.close();
    }

    @Test
    public void paidReceiptOrderTicketIsReprintedByNumber() throws Exception {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        // The seeded "Numerar" type is removed, so the only type left for payment is "Cash bar",
        // which is non-fiscal and the default.
        Fixtures.db().delete("TIPINCASARE", null, null);
        payType(1, "Cash bar", false, true, false);
        ContentValues t = new ContentValues();
        t.put("BON_COMANDA", 1);
        // There is no where clause, so BON_COMANDA is set on every payment type row, which here is
        // just "Cash bar".
        Fixtures.db().update("TIPINCASARE", t, null, null);
        ContentValues p = new ContentValues();
        p.put("PRINTERID", 1);
        p.put("DENUMIRE", "Bucatarie");
        p.put("ADRESA", kitchen.address());
        p.put("TIPCONEXIUNE", 3);
        p.put("TIPPRODUS", 0);
        p.put("ETICHETE_DELIVERY", 0);
        Fixtures.db().insert("IMPRIMANTE", null, p);
        // Settings are written before open() so that the screen starts with them.
        Fixtures.config("RETIPARIRE_BON", 1);
        Fixtures.config("BON_COMANDA_TEXT", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Paine");
        // The tap is waited on, because the bill object and its single line must exist before the
        // pay button is pressed.
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        grid.findViewById(R.id.btnIncaseaza).performClick();
        until("paid", () -> grid.getIncasare() == null);
        // This first PrintDocumentForm start is the ticket printed at payment, so the later
        // started() call looks for the start made by the reprint.
        assertNotNull("order ticket not printed at payment", started(grid, PrintDocumentForm.class));

        grid.findViewById(R.id.retiparireBon).performClick();
        // Receipt "1" is the sale just paid; "1234" is the accepted password, while "9999" in the
        // next test is not.
        askReprint(grid, "1", "1234");
        Intent again = started(grid, PrintDocumentForm.class);
        assertNotNull("no reprint", again);
        // The reprint intent has to be run in a form before anything reaches the printer, and
        // sending finishes later, so the sink is polled for up to 10 s.
        Robolectric.buildActivity(PrintDocumentForm.class, again).setup();
        until("ticket on the kitchen printer", () -> kitchen.text().contains("Paine"));
    }

    @Test
    public void wrongPasswordOrUnknownNumberReprintsNothing() {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        Fixtures.config("RETIPARIRE_BON", 1);
        // No sale is made, so no receipt exists to reprint.
        VanzareGrid grid = open();
        grid.findViewById(R.id.retiparireBon).performClick();
        askReprint(grid, "1", "9999");
        assertEquals(null, started(grid, PrintDocumentForm.class));
        // After the refused password the dialog is still found by its tag, so the second
        // askReprint fills that same dialog.
        assertFalse(dialog(grid, "dialog_retiparire") == null);

        // The password is right this time, but there is no receipt 99.
        askReprint(grid, "99", "1234");
        assertEquals(null, started(grid, PrintDocumentForm.class));
    }

    /** Types a receipt number and the register's password into the open reprint dialog and confirms. */
    private static void askReprint(VanzareGrid grid, String number, String password) {
        // dialogView fails the test at once if the dialog fragment is missing.
        View d = dialogView(grid, "dialog_retiparire");
        ((EditText) d.findViewById(R.id.nrBonText)).setText(number);
        ((EditText) d.findViewById(R.id.parolaText)).setText(password);
        d.findViewById(R.id.addBtnHorizontal).performClick();
        // Running the queued main-looper work makes the confirm click's effects visible to the
        // caller's assertions.
        idle();
    }
}
