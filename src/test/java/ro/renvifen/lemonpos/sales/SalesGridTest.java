/*
 * Checks the product grid of the sales screen: group tiles first, then product tiles that write
 * receipt lines to INCASARI_POS. It covers the optional quantity and price dialogs, the stock
 * block, guarantee products and cumulation. Each test taps tiles through the SalesScreen helpers
 * and waits until the database holds the expected lines. It then checks quantities, prices and the
 * shown total.
 */
package ro.renvifen.lemonpos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ro.renvifen.lemonpos.sales.SalesScreen.*;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J11 open the sales screen; J12 add a product from the grid (groups, quantity/price dialogs, stock, guarantee). */
@RunWith(RobolectricTestRunner.class)
public class SalesGridTest {

    @Before
    public void setUp() {
        seed();
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void opensWithGroupTilesAndEmptyTotal() {
        VanzareGrid grid = open();
        assertNotNull(find(grid.findViewById(R.id.gridProduse), "Bauturi"));
        assertNotNull(find(grid.findViewById(R.id.gridProduse), "Mancare"));
        // An empty receipt shows 0.00.
        assertEquals("0.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void groupThenProductTileAddsALine() {
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 10") == 1);
        // One Cola at 5.00.
        assertEquals(5.0, num("SELECT PRET * CANTITATE FROM INCASARI_POS WHERE PRODUSID = 10"), 0.001);
        assertEquals("5.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void quantityDialogSetsTheQuantityOfTheNewLine() {
        // Makes a quantity dialog open after a product tile is tapped.
        Fixtures.config("VANZARE_GRID_SHOW_CANTITATE", 1);
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        View d = dialog(grid, "dialog_cantitate");
        keys(d, "3");
        d.findViewById(R.id.addBtn).performClick();
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 10") == 1);
        assertEquals(3.0, num("SELECT CANTITATE FROM INCASARI_POS WHERE PRODUSID = 10"), 0.001);
        // 3 × 5.00 = 15.00.
        assertEquals("15.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void priceDialogOffersTheProductPriceAndSavesTheTypedOne() {
        // PRET_EDITABIL makes a price dialog open, prefilled with the product's 12.50.
        row("PRODUSE", "PRODUSID", 12, "GRUPAID", 1, "DENUMIRE", "Diverse", "PRET", 12.5, "PRET_EDITABIL", 1,
                "ORDINE", 12, "COTA_TVA", 1, "DEPARTAMENT", 1);
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Diverse");
        View d = dialog(grid, "dialog_pret");
        assertEquals(12.5, Double.parseDouble(((TextView) d.findViewById(R.id.pretText)).getText().toString()), 0.001);
        keys(d, "8");
        d.findViewById(R.id.addBtn).performClick();
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 12") == 1);
        // The typed 8 replaces the 12.50.
        assertEquals(8.0, num("SELECT PRET FROM INCASARI_POS WHERE PRODUSID = 12"), 0.001);
    }

    @Test
    public void stockBlockRefusesAProductOutOfStock() {
        Fixtures.config("BLOCARE_STOC", 0, 1.0, null);
        // Each stock row is inserted with an old date, and the update then moves every STOC row to
        // the current time.
        row("STOC", "PRODUSID", 10, "CANTITATE", 0, "DATAORA", "2000-01-01 00:00:00");
        Fixtures.db().execSQL("UPDATE STOC SET DATAORA = DATETIME('now','localtime')");
        row("STOC", "PRODUSID", 11, "CANTITATE", 5, "DATAORA", "2000-01-01 00:00:00");
        Fixtures.db().execSQL("UPDATE STOC SET DATAORA = DATETIME('now','localtime')");
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        tile(grid, "Apa plata");
        await("in-stock line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 11") == 1);
        // Cola's stock of 0 is refused, while Apa plata's stock of 5 lets its line through.
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 10"));
    }

    @Test
    public void stockBlockSellsAFractionalRemainder() {
        Fixtures.config("BLOCARE_STOC", 0, 1.0, null);
        Fixtures.config("VANZARE_GRID_SHOW_CANTITATE", 1);
        row("STOC", "PRODUSID", 10, "CANTITATE", 2.5, "DATAORA", "2000-01-01 00:00:00");
        Fixtures.db().execSQL("UPDATE STOC SET DATAORA = DATETIME('now','localtime')");
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        View d = dialog(grid, "dialog_cantitate");
        // 2.5 is exactly the stock left, and the whole remainder is sold.
        keys(d, "2.5");
        d.findViewById(R.id.addBtn).performClick();
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 10") == 1);
        assertEquals(2.5, num("SELECT CANTITATE FROM INCASARI_POS WHERE PRODUSID = 10"), 0.001);
    }

    @Test
    public void guaranteeProductFollowsAsALinkedLine() {
        produs(31, 1, "Garantie SGR", 0.5, "5940000000031");
        produs(30, 1, "Bere", 6.0, "5940000000030");
        Fixtures.db().execSQL("UPDATE PRODUSE SET PRODUS_GARANTIE = 31 WHERE PRODUSID = 30");
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Bere");
        await("both lines", () -> count("SELECT COUNT(*) FROM INCASARI_POS") == 2);
        // B is Bere's line and G the guarantee line; B.POS_GARANTIE points at G, and G.POS_PARINTE
        // points back at B.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS B JOIN INCASARI_POS G ON G.INCASAREPOSID = B.POS_GARANTIE "
                + "AND G.POS_PARINTE = B.INCASAREPOSID WHERE B.PRODUSID = 30 AND G.PRODUSID = 31"));
        // 6.00 + 0.50 = 6.50.
        assertEquals("6.50", text(grid, R.id.txtTotal));
    }

    @Test
    public void cumulationAddsToTheExistingLine() {
        Fixtures.config("CUMULARE_PRODUSE", 1);
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        await("line", () -> count("SELECT COUNT(*) FROM INCASARI_POS") == 1);
        tile(grid, "Cola");
        // The second tap raises the quantity to 2 instead of adding a second line.
        await("quantity 2", () -> num("SELECT CANTITATE FROM INCASARI_POS") == 2.0);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS"));
    }
}
