/*
 * Drives the table sales screen VanzareGrid under Robolectric to check two things: moving receipt
 * lines from one table to another, and paying part of a table's receipt. Results are read back
 * from INCASARI and INCASARI_POS. Each test seeds the restaurant with Tables.seed, pointed at the
 * ActivaDevice printer's address, and opens a table through open. It then acts on views and
 * dialogs found by tag or text, and waits on database counts before asserting. The grid and
 * printer fields are shared by the helpers and the @After hook, which destroys the screen and then
 * closes the database and the printer.
 */
package ro.renvifen.lemonpos.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.tables.Tables.*;

import android.view.View;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import standins.fiscal.ActivaDevice;

/** J43 moving lines to another table (DialogMutarePozitii) and J44 partial payment of a table (DialogIncasarePartiala). */
@RunWith(RobolectricTestRunner.class)
public class TableReceiptTest {
    /**
     * One printer per test instance: its address goes into the seeded device row, and its recorded
     * commands are what the payment tests inspect.
     */
    private final ActivaDevice printer = new ActivaDevice();
    /**
     * The sales screen opened last, kept so open can replace it and close can destroy it; it stays
     * null when a test fails before opening a table.
     */
    private ActivityController<VanzareGrid> grid;

    public TableReceiptTest() throws Exception {}

    @After
    public void close() {
        // The screen is torn down first, and only then are the database and the printer closed.
        if (grid != null) grid.pause().stop().destroy();
        Database.closeForSync();
        printer.close();
    }

    /**
     * Counts lines of one product on open receipts (STARE = 0) of one table, with arguments in
     * MASAID, PRODUSID order; count(ON_TABLE, "11", "2") asks how many Lapte lines Masa 2 holds.
     */
    private static final String ON_TABLE = "SELECT COUNT(*) FROM INCASARI_POS P JOIN INCASARI I ON I.INCASAREID = P.INCASAREID"
            + " WHERE I.STARE = 0 AND I.MASAID = ? AND P.PRODUSID = ?";

    /**
     * Destroys any earlier screen and opens the table as user 1, then adds the products one at a
     * time; add waits until each line is saved, so callers can query the database right away.
     */
    private VanzareGrid open(int masaId, String... products) {
        if (grid != null) grid.pause().stop().destroy();
        grid = table(masaId, 1);
        add(grid.get(), products);
        return grid.get();
    }

    private void moveTo(VanzareGrid g, String table) {
        // Tapping muta_pozitii shows the dialog tagged dialog_mutare_mese; shown waits until the
        // target table's name is laid out before it is clicked.
        g.findViewById(R.id.muta_pozitii).performClick();
        View d = dialog(g, "dialog_mutare_mese");
        click(shown(d, table), table);
    }

    @Test
    public void selectedLineMovesToAnotherTable() {
        seed(printer.address());
        // Masa 1 gets Paine at 5.00 and Lapte at 7.50, so its receipt starts at 12.50.
        VanzareGrid g = open(10, "Paine", "Lapte");
        // Tapping the line's name selects Lapte alone for the move.
        line(g, "Lapte").findViewById(R.id.txtdenumire).performClick();
        moveTo(g, "Masa 2");
        // The move finishes asynchronously, so the test waits for Lapte to reach table 11 before
        // checking that table 10 kept only Paine and shows 5.00.
        await("Lapte on Masa 2", () -> count(ON_TABLE, "11", "2") == 1);
        assertEquals(1, count(ON_TABLE, "10", "1"));
        assertEquals(0, count(ON_TABLE, "10", "2"));
        assertTotal(g, "5.00");
    }

    @Test
    public void movingEveryLineJoinsTheOtherTablesReceiptAndDropsTheEmptyOne() {
        seed(printer.address());
        // Masa 2 first gets its own receipt holding Lapte, so the move has an existing receipt to
        // join.
        open(11, "Lapte");
        VanzareGrid g = open(10, "Paine");
        ((CheckBox) g.findViewById(R.id.chkAll)).setChecked(true);
        moveTo(g, "Masa 2");
        // With every line moved, the receipt of table 10 is deleted and the screen holds no
        // receipt, while table 11 keeps a single receipt carrying both products.
        await("emptied receipt dropped", () -> count("SELECT COUNT(*) FROM INCASARI WHERE MASAID = 10") == 0
                && g.getIncasare() == null);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE MASAID = 11"));
        assertEquals(1, count(ON_TABLE, "11", "1"));
        assertEquals(1, count(ON_TABLE, "11", "2"));
    }

    @Test
    public void partOfATableIsPaidOnAFiscalReceiptAndTheRestStaysOpen() throws Exception {
        seed(printer.address());
        VanzareGrid g = open(10, "Paine", "Lapte");
        g.findViewById(R.id.btnIncaseaza).performClick();
        // Once the Lapte checkbox is clicked, only Paine is paid: the checks below expect a closed
        // receipt of 5 and Lapte still open on the table.
        View d = dialog(g, "incasare_partiala");
        ((CheckBox) shown(d, "Lapte")).performClick();
        click(d, "Incaseaza partial");

        // The test waits for a printer command starting with "56", then expects exactly one "49 "
        // command, and that one names Paine.
        await("receipt printed", () -> !printer.commandsStartingWith("56").isEmpty());
        assertEquals(1, printer.commandsStartingWith("49 ").size());
        assertTrue(printer.commandsStartingWith("49 ").get(0).contains("Paine"));
        await("paid part saved", () -> count("SELECT COUNT(*) FROM INCASARI WHERE MASAID = 10 AND STARE = 1 AND TOTAL = 5") == 1);
        assertEquals(1, count(ON_TABLE, "10", "2"));
        assertEquals(0, count(ON_TABLE, "10", "1"));
        // No line of a closed receipt may keep a state other than 1.
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI_POS P JOIN INCASARI I ON I.INCASAREID = P.INCASAREID"
                + " WHERE I.STARE = 1 AND P.STARE <> 1"));
    }

    @Test
    public void partOfALinesQuantityIsSplitOffAndPaid() throws Exception {
        seed(printer.address());
        // CUMULARE_PRODUSE is switched on, and the quantity read later comes from a single open
        // line, so the three taps end up as one line of quantity 3.
        Fixtures.config("CUMULARE_PRODUSE", 1);
        VanzareGrid g = open(10, "Paine");
        tile(g, "Paine");
        tile(g, "Paine");
        await("3 x Paine", () -> num("SELECT SUM(CANTITATE) FROM INCASARI_POS") == 3.0);
        g.findViewById(R.id.btnIncaseaza).performClick();
        // The row is the parent of the view showing Paine; pressing its button_sub twice leaves 1
        // of the 3 to pay.
        View row = (View) shown(dialog(g, "incasare_partiala"), "Paine").getParent();
        row.findViewById(R.id.button_sub).performClick();
        row.findViewById(R.id.button_sub).performClick();
        click(dialog(g, "incasare_partiala"), "Incaseaza partial");

        await("receipt printed", () -> !printer.commandsStartingWith("56").isEmpty());
        // One loaf is paid (1 × 5.00 = 5), and the open receipt of table 10 keeps a line with the
        // other 2.
        await("paid part saved", () -> count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1 AND TOTAL = 5") == 1);
        assertEquals(2.0, num("SELECT P.CANTITATE FROM INCASARI_POS P JOIN INCASARI I ON I.INCASAREID = P.INCASAREID"
                + " WHERE I.STARE = 0 AND I.MASAID = 10"), 0.001);
        assertFalse(printer.commandsStartingWith("49 ").isEmpty());
    }
}
