/*
 * Checks the tables map reached through seller login. Tapping a table starts the sales screen for
 * it, and a table with an open receipt is drawn in the OPEN colour. A table opened by another
 * waiter is refused unless the MESE_OSPATAR setting allows it. The map and grid fields hold the
 * screens still alive at the end, so the @After hook can destroy them before closing the database.
 * A test sets grid to null once it destroys that screen itself.
 */
package ro.renvifen.lemonpos.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ro.renvifen.lemonpos.tables.Tables.*;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.activity.vanzare.VanzareMese;
import ro.renvifen.lemonpos.db.Database;

/** J42: the tables map (VanzareMese, MeseView) from seller login; a tap opens the table's sales screen. */
@RunWith(RobolectricTestRunner.class)
public class TablesMapTest {
    private ActivityController<?> map, grid;

    @After
    public void close() {
        if (grid != null) grid.pause().stop().destroy();
        if (map != null) map.pause().stop().destroy();
        Database.closeForSync();
    }

    @Test
    public void tapOnATableOpensItsReceiptAndTheMapMarksItOpen() {
        seed("127.0.0.1:9");
        ActivityController<VanzareMese> mese = login(1);
        map = mese;
        // Masa 1 must be drawn as not open before the tap; the started intent carries table id 10
        // and the user id.
        tapTable(mese.get(), "Masa 1", false);
        Intent open = started(mese.get(), VanzareGrid.class);
        assertEquals(10, open.getIntExtra("masaId", -1));
        // Robolectric does not launch the started activity itself, so the test builds the sales
        // screen from the intent's ids.
        ActivityController<VanzareGrid> g = table(10, open.getIntExtra("userId", -1));
        add(g.get(), "Paine");
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE MASAID = 10 AND STARE = 0 AND USERID = 1"));
        g.pause().stop().destroy();

        // The map is paused and resumed before Masa 1 is expected to be drawn open, while Masa 2
        // must still not be.
        mese.pause().resume();
        tapTable(mese.get(), "Masa 1", true);
        assertNotEquals(OPEN, (int) drawn(mese.get()).get("Masa 2")[4]);
        grid = table(started(mese.get(), VanzareGrid.class).getIntExtra("masaId", -1), 1);
        VanzareGrid reopened = (VanzareGrid) grid.get();
        await("table's receipt", () -> reopened.getIncasare() != null && reopened.getIncasare().pozitii.size() == 1);
        assertNotNull(find(line(reopened, "Paine"), "Paine"));
        assertTotal(reopened, "5.00");
    }

    @Test
    public void aTableOpenedByAnotherWaiterOpensOnlyForTheHeadWaiter() {
        seed("127.0.0.1:9");
        // With MESE_OSPATAR at 0.0, waiter 2 is refused Masa 1, which waiter 1 opened, and gets a
        // toast, while the free Masa 2 still opens.
        Fixtures.config("MESE_OSPATAR", 1, 0.0, null);
        grid = table(10, 1);
        add((VanzareGrid) grid.get(), "Paine");
        grid.pause().stop().destroy();
        grid = null;

        ActivityController<VanzareMese> mese = login(2);
        map = mese;
        tapTable(mese.get(), "Masa 1", true);
        assertNull(started(mese.get(), VanzareGrid.class));
        assertEquals("Masa este deschisa de alt utilizator", ShadowToast.getTextOfLatestToast());
        tapTable(mese.get(), "Masa 2", false);
        assertNotNull(started(mese.get(), VanzareGrid.class));

        // With the value 2.0 and the configuration reloaded, the same tap by waiter 2 now starts
        // the sales screen of table 10.
        Fixtures.config("MESE_OSPATAR", 1, 2.0, null);
        loadConfig();
        tapTable(mese.get(), "Masa 1", true);
        assertEquals(10, started(mese.get(), VanzareGrid.class).getIntExtra("masaId", -1));
    }
}
