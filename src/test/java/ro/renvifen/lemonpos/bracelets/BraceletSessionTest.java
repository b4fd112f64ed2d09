/*
 * Covers a bracelet session from its start to its billing. In the first test, a first scan of BR1
 * creates the INCASARI and DATE_CONTACT rows and lists the session. After the start time is moved
 * back 70 minutes, a second scan closes the session by setting DATAORA_END and starts VanzareGrid
 * with the session id. The grid must then hold one timed line of product 10. The second test
 * bypasses the screen and calls VanzareController.getPozitiiBratara directly to check billing
 * without a rounding interval and with a 60-minute minimum.
 */
package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.bracelets.Playground.*;

import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import ro.renvifen.lemonpos.activity.vanzare.VanzareController;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;
import ro.renvifen.lemonpos.model.DetaliiPda;
import ro.renvifen.lemonpos.model.Incasare;
import ro.renvifen.lemonpos.model.IncasarePos;
import ro.renvifen.lemonpos.model.User;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;
import standins.printer.PrinterSink;

/** J47: a new bracelet starts a session with contact data; scanned again, it opens in the grid with its timed lines. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSessionTest {
    /**
     * Only the printer is live here; the fiscal device and back-end URLs point at port 9, where no
     * server is started.
     */
    private final PrinterSink printer = new PrinterSink();

    /**
     * Declares Exception because the PrinterSink initialiser may throw a checked exception.
     */
    public BraceletSessionTest() throws Exception {}

    @After
    public void tearDown() throws Exception {
        Playground.close();
        printer.close();
    }

    @Test
    public void newBraceletStartsASessionAndRescanBillsItsTimeInTheGrid() {
        seed("127.0.0.1:9", printer.address(), "http://127.0.0.1:9/Service1.svc");
        // Sets a rounding interval of 30 minutes (the int value) with 1.0 as the decimal value;
        // the second test leaves it unset.
        Fixtures.config("ACCES_BRATARI_ROTUNJIRE", 30, 1.0, null);
        ScanareBratara screen = open();

        scan(screen, "BR1");
        contact(screen, "Ion Pop", "0722000111", 2, false);
        answer(screen, "INTREBARE_AVANS", false);
        // The id is kept as text and reused as a bound argument in the queries below; it is null
        // when no row exists.
        String id = text("SELECT INCASAREID FROM INCASARI WHERE COD_BRATARA = 'BR1'");
        assertNotNull(id);
        assertEquals("2", text("SELECT NUMAR_PERSOANE FROM INCASARI WHERE INCASAREID = ?", id));
        assertEquals("1", text("SELECT NUMAR FROM INCASARI WHERE INCASAREID = ?", id));
        assertEquals("Ion Pop", text("SELECT NUME FROM DATE_CONTACT WHERE INCASAREID = ?", id));
        // The adapter can still be null until the list is first filled, so it is checked before
        // its item count.
        until("session listed", () -> screen.binding.braceletsList.getAdapter() != null
                && screen.binding.braceletsList.getAdapter().getItemCount() == 1);

        // 70 minutes played, rounded up to 90 per person: 3 x 30 min x 2 persons.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 70 * 60_000L));
        // The start is written in the app's own format and local time, so the second scan sees 70
        // minutes played.
        Fixtures.db().execSQL("UPDATE INCASARI SET DATAORA_START = ? WHERE INCASAREID = ?", new Object[] {start, id});
        scan(screen, "BR1");
        // A second scan of an open session closes it, setting DATAORA_END.
        until("session reopened", () -> text("SELECT DATAORA_END FROM INCASARI WHERE INCASAREID = ?", id) != null);
        // Any other activities started before the grid are skipped.
        Intent edit = started(screen, VanzareGrid.class);
        assertEquals(Integer.parseInt(id), edit.getIntExtra("incasare", -1));

        VanzareGrid grid = start(VanzareGrid.class, edit);
        until("timed line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        IncasarePos line = grid.getIncasare().pozitii.get(0);
        assertEquals(10, line.getProdusId());
        // Total 90 over quantity 6 gives 15 per half-hour unit.
        assertEquals(6.0, line.cantitate, 0.001);
        assertEquals(90.0, grid.getIncasare().calculeazaTotal(), 0.001);
        // The grid's timer label marks the session as time still to be paid.
        assertTrue(((TextView) grid.findViewById(R.id.timer)).getText().toString().startsWith("Timp de incasat"));
    }

    @Test
    public void timeIsBilledUnroundedWithoutARoundingIntervalAndNeverBelowTheMinimum() {
        seed("127.0.0.1:9", printer.address(), "http://127.0.0.1:9/Service1.svc");
        Fixtures.config("ACCES_BRATARI_MINIM_MINUTE", 60);
        Database db = Database.getInstance(Fixtures.context());
        // The CONFIG row only takes effect once loaded, and no screen is opened here to load it.
        new Config().loadConfig(db);
        VanzareController controller = new VanzareController(db, User.getUser(1, db), -1);
        // 90 minutes is 3 units of 30 minutes, billed as is for one person.
        assertEquals(3.0, quantity(controller, "2020-01-01 10:00", "2020-01-01 11:30"), 0.001);
        // 20 minutes is below the 60-minute minimum, so 60 minutes are billed: 2 units.
        assertEquals(2.0, quantity(controller, "2020-01-01 10:00", "2020-01-01 10:20"), 0.001);
    }

    /**
     * Builds an unsaved one-person session for user 1 with the given start and end times. It sums
     * the quantities of every line the controller derives for it.
     */
    private static double quantity(VanzareController controller, String start, String end) {
        Database db = Database.getInstance(Fixtures.context());
        Incasare session = new Incasare(DetaliiPda.Companion.get(db, new SettingsGridProduse(Fixtures.context())), db, User.getUser(1, db));
        session.setDataOraStart(start);
        session.setDataOraEnd(end);
        session.setNumarPersoane(1);
        double q = 0;
        for (IncasarePos p : controller.getPozitiiBratara(session)) q += p.cantitate;
        return q;
    }
}
