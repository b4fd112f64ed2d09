/*
 * Runs a PrintServer service in the same test as a till configured as its client, so the bill
 * reaches the printer through the server's socket rather than directly. setUp starts the service
 * and waits until it exposes its server socket. Each test then adds printer row 1 with the bill
 * flag on before opening the screen, aimed at either the live sink or port 1. Success is seen as
 * the line flagged NOTA_PLATA = 1 plus the bill text on the sink; failure as an error dialog
 * titled "Eroare tiparire", no flagged line and no connection to the sink.
 */
package ro.renvifen.lemonpos.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.printing.Till.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.services.printServer.PrintServer;

import standins.printer.PrinterSink;

/**
 * J40: a till set up as print client (PRINT_CLIENT, its CHARVALUE the server's address) sends its bill as a framed PrintServerJob to
 * the print server (TCP 7746), which prints it on the printer named in the job.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintServerTest {
    private PrinterSink sink;
    /**
     * Kept so tearDown can destroy the service it created.
     */
    private ServiceController<PrintServer> server;

    @Before
    public void setUp() throws Exception {
        sink = new PrinterSink();
        seed();
        Fixtures.config("NOTA_PLATA", 1);
        Fixtures.config("BON_COMANDA_TEXT", 1);
        // The integer value 1 switches the client role on, and the string value holds the server's
        // address.
        Fixtures.config("PRINT_CLIENT", 1, null, "127.0.0.1");
        server = Robolectric.buildService(PrintServer.class).create();
        // Only create() is called; the socket appears later, so it is polled before any test runs.
        await("print server listening", () -> server.get().getServerSocket() != null);
    }

    @After
    public void tearDown() throws Exception {
        server.destroy();
        sink.close();
    }

    @Test
    public void clientTillPrintsBillThroughPrintServer() {
        printer(1, sink.address(), 1, 0);
        VanzareGrid grid = openWithPizza();
        // openWithPizza loaded CONFIG, so PRINT_CLIENT's string value must already be read back as
        // PRINT_CLIENT_IP.
        assertEquals("127.0.0.1", ro.renvifen.lemonpos.model.Config.Companion.getSettingsString("PRINT_CLIENT_IP"));
        grid.findViewById(R.id.notaplata).performClick();
        // The billed flag is the completion signal; the sink text is read only after it.
        await("bill billed", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE NOTA_PLATA = 1") == 1);
        String printed = sink.text();
        assertTrue(printed, printed.contains("Nota de plata") && printed.contains("1 x Pizza (Bucatarie)"));
    }

    @Test
    public void unreachablePrinterIsReportedBackAndLinesStayUnbilled() {
        // Nothing in the test listens on port 1, so the printer address named in the job is
        // unreachable.
        printer(1, "127.0.0.1:1", 1, 0);
        VanzareGrid grid = openWithPizza();
        grid.findViewById(R.id.notaplata).performClick();
        // The error surfaces as a fragment whose arguments carry the title, so all fragments are
        // scanned for it.
        await("error shown", () -> grid.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f.getArguments() != null && "Eroare tiparire".equals(f.getArguments().getString("Title"))));
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI_POS WHERE NOTA_PLATA = 1"));
        // Zero connections shows that nothing went to the sink on the failing path.
        assertEquals(0, sink.connections());
    }
}
