/*
 * Covers three order-ticket rules through the reprint button that RETIPARIRE_BON_COMANDA enables.
 * A failed print shows an error and can be retried. Every printer gets every copy, and lines
 * already ordered are not sent again. The BC-50 driver sends the ticket as non-fiscal device
 * commands and rejects an unknown model. orderTicket presses the button, checks request code 20
 * and runs the form from the captured intent; message reads the form's status text, which the
 * error checks compare against.
 */
package ro.renvifen.lemonpos.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.printing.Till.*;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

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

import standins.fiscal.MirivoDevice;
import standins.printer.PrinterSink;

/** The rules the printing jobs rest on: failure and reprint, one ticket per printer and copy, the BC-50 driver. */
@RunWith(RobolectricTestRunner.class)
public class PrintingRulesTest {

    @Before
    public void setUp() {
        seed();
        Fixtures.config("RETIPARIRE_BON_COMANDA", 1);
        Fixtures.config("BON_COMANDA_TEXT", 1);
    }

    /** Presses the order-ticket button and runs the PrintDocumentForm it starts. */
    private static PrintDocumentForm orderTicket(VanzareGrid grid) {
        // With RETIPARIRE_BON_COMANDA on, this button sends the bill's unordered lines as an order
        // ticket.
        grid.findViewById(R.id.retiparire).performClick();
        idle();
        IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(20, started.requestCode);
        return Robolectric.buildActivity(PrintDocumentForm.class, started.intent).setup().get();
    }

    private static String message(PrintDocumentForm form) {
        return ((TextView) form.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void failedPrintShowsErrorAndReprintWorksOncePrinterIsBack() throws Exception {
        PrinterSink down = new PrinterSink();
        int port = down.port();
        // A sink is opened and closed just to obtain a free port, so the printer row points at a
        // port where nothing listens yet.
        down.close();
        printer(1, "127.0.0.1:" + port, 0, 0);
        PrintDocumentForm form = orderTicket(openWithPizza());
        Button reprint = form.findViewById(R.id.reprint);
        // The reprint button turns enabled only once the error is shown, so it serves as the wait
        // condition.
        await("error shown", reprint::isEnabled);
        assertTrue(message(form), message(form).startsWith("Eroare la tiparire: "));

        // Reopening the same port makes the stored address reachable without changing the printer
        // row.
        try (PrinterSink up = new PrinterSink(port)) {
            reprint.performClick();
            await("printed", form::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            assertTrue(up.text(), up.text().contains("Bon Comanda"));
        }
    }

    @Test
    public void eachKitchenPrinterGetsEveryCopyAndOrderedLinesAreNotSentAgain() throws Exception {
        // With 2 copies, each printer must show both "Exemplar 1 din 2" and "Exemplar 2 din 2".
        Fixtures.config("DELIVERY", 0, 2.0, null); // copies: the DELIVERY row's decimal value
        try (PrinterSink bar = new PrinterSink(); PrinterSink kitchen = new PrinterSink()) {
            printer(1, bar.address(), 0, 0);
            printer(2, kitchen.address(), 0, 0);
            VanzareGrid grid = openWithPizza();
            PrintDocumentForm form = orderTicket(grid);
            await("printed", form::isFinishing);
            // The result is handed back to the screen by hand, which is what lets it mark the line
            // COMANDAT.
            shadowOf(grid).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
            assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE COMANDAT = 1"));
            for (PrinterSink p : new PrinterSink[] {bar, kitchen}) {
                assertTrue(p.text(), p.text().contains("1 x Pizza") && p.text().contains("Exemplar 1 din 2")
                        && p.text().contains("Exemplar 2 din 2"));
            }

            PrintDocumentForm again = orderTicket(grid);
            await("nothing left to print", again::isFinishing);
            // Two printers each got two copies in the first run, but only 2 connections exist in
            // total: one per printer. So the copies share a connection, and the second press
            // opened none.
            assertEquals(2, bar.connections() + kitchen.connections());
        }
    }

    @Test
    public void bc50PrintsTicketAsNonFiscalReceiptAndRefusesUnknownModel() throws Exception {
        // PRINTER 1 selects the BC-50 driver for the ticket.
        Fixtures.config("PRINTER", 1);
        try (MirivoDevice device = new MirivoDevice()) {
            printer(1, device.address(), 0, 0);
            VanzareGrid grid = openWithPizza();
            PrintDocumentForm form = orderTicket(grid);
            await("printed", form::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            // Exactly one command carries the Pizza line, and the last command sent must start
            // with "39".
            assertTrue(device.commands.toString(), device.commandsStartingWith("42 1 x Pizza").size() == 1);
            assertTrue(device.commands.toString(), device.commands.get(device.commands.size() - 1).startsWith("39"));

            // Changing the model the device reports makes the next ticket fail, with the model
            // named in the message.
            device.model = "XX-9";
            PrintDocumentForm again = orderTicket(grid);
            await("error shown", () -> message(again).startsWith("Eroare"));
            assertEquals("Eroare la tiparire: Model imprimanta necunoscut: XX-9", message(again));
        }
    }
}
