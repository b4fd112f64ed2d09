/*
 * Drives the bracelet screen through the advance of a new session. The first test scans a
 * bracelet, enters contact data for two persons and accepts the advance question. It then pays 60
 * in cash in the multiple-payment dialog and checks the fiscal commands, the paid line in
 * INCASARI_POS and the two printed report copies. The second test holds a card advance under code
 * AV77 at the back-end and confirms that an unknown code is refused with the server-error toast.
 * It then checks that the known code links the advance to the session row and that requests carry
 * the account token.
 */
package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.bracelets.Playground.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import standins.backend.BackEnd;
import standins.backend.BraceletRoutes;
import standins.fiscal.ActivaDevice;
import standins.printer.PrinterSink;

/** J49: the advance of a new session, taken on the fiscal printer or found at the back-end, and the handover report. */
@RunWith(RobolectricTestRunner.class)
public class BraceletAdvanceTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own fiscal device,
     * printer and back-end, and their addresses are handed to seed.
     */
    private final ActivaDevice fiscal = new ActivaDevice();
    private final PrinterSink printer = new PrinterSink();
    private final BackEnd backEnd = new BackEnd();

    /**
     * Declares Exception because the field initialisers may throw checked exceptions, which Java
     * requires every constructor to declare.
     */
    public BraceletAdvanceTest() throws Exception {}

    /**
     * Runs after every test, failing ones too, so each test's screen and sockets are closed before
     * the next test starts.
     */
    @After
    public void tearDown() throws Exception {
        Playground.close();
        fiscal.close();
        printer.close();
        backEnd.close();
    }

    @Test
    public void advanceIsPaidOnTheFiscalPrinterAndTheReportPrintedInTwoCopies() throws Exception {
        // With the 60-minute minimum below and two persons, the advance line expected later has
        // quantity 4, which is 2 half-hour units of the 'Joaca 30 min' product per person.
        seed(fiscal.address(), printer.address(), backEnd.webService());
        Fixtures.config("ACCES_BRATARI_MINIM_MINUTE", 60);
        ScanareBratara screen = open();
        scan(screen, "BR49");
        contact(screen, "Ion Pop", "0722000111", 2, false);
        answer(screen, "INTREBARE_AVANS", true);

        // The first payment row must be cash; 60 is typed into its amount before the dialog is
        // confirmed.
        View pay = dialog(screen, "dialog_incasare_multipla");
        ViewGroup rows = pay.findViewById(R.id.tipuriIncasare);
        assertEquals("Numerar", ((TextView) rows.getChildAt(0).findViewById(R.id.tipIncasare)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.sumaIncasare)).setText("60");
        pay.findViewById(R.id.incasareMultipla).performClick();

        // Splitting on the report header with limit -1 keeps trailing empty pieces, so the result
        // has exactly 3 pieces when the header was printed twice.
        until("two copies", () -> printer.text().split("PROCES VERBAL BR49", -1).length == 3);
        assertTrue(fiscal.commandsStartingWith("49 ").get(0), fiscal.commandsStartingWith("49 ").get(0).contains("Joaca 30 min"));
        assertEquals(1, fiscal.commandsStartingWith("56").size());
        // One paid line of product 10 with quantity 4, matching two persons at the 60-minute
        // minimum.
        assertCount(1, "SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 10 AND INCASAT = 1 AND CANTITATE = 4");
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        assertTrue(printer.text(), printer.text().contains("Parinte: Ion Pop"));
        assertTrue(printer.text(), printer.text().contains("Start: " + today));
    }

    /**
     * Here the advance is already paid and is found by its code at the back-end, so no fiscal
     * command is expected.
     */
    @Test
    public void partyAdvanceIsLookedUpByItsCodeAtTheBackEnd() {
        BraceletRoutes.holdAdvance(backEnd, "AV77", 77, "0077", "Card", 50.0);
        // Port 9 of the local host is given as the fiscal address, and this test starts no fiscal
        // device to listen there.
        seed("127.0.0.1:9", printer.address(), backEnd.webService());
        ScanareBratara screen = open();
        scan(screen, "BR50");
        contact(screen, "Ana Pop", "0744000333", 5, true);
        answer(screen, "INTREBARE_AVANS_INCASAT", true);

        ((EditText) dialog(screen, "SCANARE_COD_INCASARE").findViewById(R.id.barcode)).setText("XX1\n");
        // The unknown code XX1 must end in the server-error toast before the real code is typed
        // into the same scan dialog.
        until("unknown code refused", () -> "Eroare la comunicarea cu serverul".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog(screen, "SCANARE_COD_INCASARE").findViewById(R.id.barcode)).setText("AV77\n");
        View details = dialog(screen, "");
        // The details show the held amount as a plain Double, 50.0, while the printed report
        // waited on below uses two decimals.
        assertTrue(((TextView) details.findViewById(R.id.mesaj)).getText().toString().contains("Total: 50.0"));
        details.findViewById(R.id.addBtn).performClick();

        until("report printed", () -> printer.text().contains("Avans: 50.00"));
        assertEquals("77", text("SELECT AVANS_ID FROM INCASARI WHERE COD_BRATARA = 'BR50'"));
        assertEquals("1", text("SELECT PARTY FROM INCASARI WHERE COD_BRATARA = 'BR50'"));
        // Only the last request the back-end received is checked for the account token in its
        // token header.
        assertEquals("T0K", backEnd.received.get(backEnd.received.size() - 1).header("token"));
    }
}
