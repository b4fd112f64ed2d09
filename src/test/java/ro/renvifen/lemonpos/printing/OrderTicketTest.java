/*
 * Checks that paying a bill whose payment type asks for order tickets starts PrintDocumentForm for
 * result with request code 20, and that the form sends an ESC/POS ticket to the TCP printer and
 * finishes with RESULT_OK. Robolectric only records the start, so the test builds the form itself
 * from the captured intent.
 */
package ro.renvifen.lemonpos.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.printing.Till.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.PrintDocumentForm;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

import standins.printer.PrinterSink;

/** J38: the order (kitchen) ticket printed after a payment, through PrintDocumentForm, on a TCP printer. */
@RunWith(RobolectricTestRunner.class)
public class OrderTicketTest {
    private PrinterSink sink;

    @Before
    public void setUp() throws Exception {
        sink = new PrinterSink();
        seed();
        // Both flags are 0: a plain kitchen printer, not a bill or label printer.
        printer(1, sink.address(), 0, 0);
        Fixtures.config("BON_COMANDA_TEXT", 1);
    }

    @After
    public void tearDown() throws Exception {
        sink.close();
    }

    @Test
    public void paymentPrintsOrderTicketOnKitchenPrinter() throws Exception {
        VanzareGrid grid = openWithPizza();
        grid.findViewById(R.id.btnIncaseaza).performClick();
        idle();

        // Takes the recorded start; the activity itself is not run until it is built below.
        IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(PrintDocumentForm.class.getName(), started.intent.getComponent().getClassName());
        // 20 is the order-ticket request code, the same one PrintingRulesTest expects; BillTest
        // expects 21 for the bill.
        assertEquals(20, started.requestCode);
        PrintDocumentForm form = Robolectric.buildActivity(PrintDocumentForm.class, started.intent).setup().get();
        // The form finishes once sending is done, so this is the completion signal.
        await("form closed", form::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String printed = sink.text();
        assertTrue(printed, printed.contains("Bon Comanda") && printed.contains("1 x Pizza (Bucatarie)"));
        assertTrue("no ESC/POS cut", printed.contains("\u001dV"));
    }
}
