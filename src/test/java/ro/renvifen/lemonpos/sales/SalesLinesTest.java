/*
 * These Robolectric tests drive the grid sales screen through its views and check both the SQLite
 * rows it writes and the totals it shows. They cover four things: changing a line's quantity or
 * scale weight, adding a product option, deleting selected lines, and writing a note on a line.
 * Each test seeds the same shop with seed() and closes the database singleton afterwards. Most
 * tests start from withLines, which opens the screen and rings up products. They then act on rows
 * found by product name, and use await wherever the screen saves in the background.
 */
package ro.renvifen.lemonpos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static ro.renvifen.lemonpos.sales.SalesScreen.*;

import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J15 quantity/weight of a line, J16 product options, J17 select and delete lines, J18 notes on lines. */
@RunWith(RobolectricTestRunner.class)
public class SalesLinesTest {

    @Before
    public void setUp() {
        seed();
    }

    @After
    public void tearDown() {
        close();
    }

    /**
     * Opens the screen, enters the Bauturi group, and taps each product in turn. After each tap it
     * waits until INCASARI_POS has one more row, so for ("Cola", "Apa plata") it waits for 1 and
     * then for 2. Waiting between taps keeps each tap from racing the previous save.
     */
    private static VanzareGrid withLines(String... products) {
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        for (int i = 0; i < products.length; i++) {
            tile(grid, products[i]);
            // The lambda needs an effectively final copy, because i changes on every pass of the
            // loop.
            int n = i + 1;
            await("line " + n, () -> count("SELECT COUNT(*) FROM INCASARI_POS") == n);
        }
        // Lays the screen out again so that the receipt list has child rows for line() to find.
        layout(grid);
        return grid;
    }

    @Test
    public void longPressOnQuantityChangesIt() {
        VanzareGrid grid = withLines("Cola");
        line(grid, "Cola").findViewById(R.id.txtcantitate).performLongClick();
        View d = dialog(grid, "dialog_cantitate");
        keys(d, "4");
        d.findViewById(R.id.addBtn).performClick();
        // Cola is seeded at 5.0, so a quantity of 4 gives the 20.00 total checked below.
        await("quantity 4", () -> num("SELECT CANTITATE FROM INCASARI_POS") == 4.0);
        assertEquals("20.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void scaleDialogTakesGrossWeightLessCrates() {
        // Turns on the scale dialog, so a product tap opens dialog_cantar instead of adding the
        // line straight away.
        Fixtures.config("DIALOG_CANTAR", 1);
        VanzareGrid grid = open();
        tile(grid, "Bauturi");
        tile(grid, "Cola");
        View d = dialog(grid, "dialog_cantar");
        keys(d, "1");
        // The down arrow moves the keypad input to the dialog's next field. Here a first line is
        // entered with 1 and then 5.
        d.findViewById(R.id.downArrow).performClick();
        keys(d, "5");
        d.findViewById(R.id.addBtn).performClick();
        await("line", () -> count("SELECT COUNT(*) FROM INCASARI_POS") == 1);
        line(grid, "Cola").findViewById(R.id.txtcantitate).performLongClick();
        View w = dialog(grid, "dialog_cantar");
        // For the edit, the first field gets 3 and two further fields get 0.2 and 2. The expected
        // net weight 2.6 equals 3 less 0.2 times 2, and the gross weight stays 3.0.
        keys(w, "3");
        w.findViewById(R.id.downArrow).performClick();
        w.findViewById(R.id.downArrow).performClick();
        keys(w, "0.2");
        w.findViewById(R.id.downArrow).performClick();
        keys(w, "2");
        w.findViewById(R.id.addBtn).performClick();
        await("net weight", () -> num("SELECT CANTITATE FROM INCASARI_POS") == 2.6);
        assertEquals(3.0, num("SELECT CANTITATE_BRUTA FROM INCASARI_POS"), 0.0);
        // The total is the net weight times the price: 2.6 × 5.00 = 13.00.
        assertEquals("13.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void optionTileIsAddedToTheProductLine() {
        row("OPTIUNI", "OPTIUNEID", 1, "DENUMIRE", "Lamaie", "UM", "BUC", "IMAGE_NAME", "", "PRET", 1.0, "CANTITATE", 1);
        // Links option 1 to product 10, which is Cola in the seeded catalogue. This link is what
        // makes the options grid visible once a Cola line exists.
        row("PRODUSE_OPTIUNI", "PRODUSID", 10, "OPTIUNEID", 1, "ORDINE", 1);
        VanzareGrid grid = withLines("Cola");
        assertEquals(View.VISIBLE, grid.findViewById(R.id.gridOpt).getVisibility());
        click(grid.findViewById(R.id.gridOpt), "Lamaie");
        await("option saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS_OPT WHERE OPTIUNEID = 1") == 1);
        // Long-pressing the line's name selects it again for options. The second tap on the same
        // option is then expected to raise its quantity to 2.0.
        line(grid, "Cola").findViewById(R.id.txtdenumire).performLongClick();
        layout(grid);
        click(grid.findViewById(R.id.gridOpt), "Lamaie");
        await("option twice", () -> num("SELECT CANTITATE FROM INCASARI_POS_OPT WHERE OPTIUNEID = 1") == 2.0);
    }

    @Test
    public void selectedLineIsDeleted() {
        // Rings up Cola at 5.00 and Apa plata at 3.00, so removing Cola should leave a total of
        // 3.00.
        VanzareGrid grid = withLines("Cola", "Apa plata");
        line(grid, "Cola").findViewById(R.id.txtdenumire).performClick();
        grid.findViewById(R.id.imageDelete).performClick();
        await("total of the line left", () -> text(grid, R.id.txtTotal).equals("3.00"));
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS"));
        // Product 11 is Apa plata, so the line that remains is the one that was not selected.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 11"));
    }

    @Test
    public void deleteCodeIsAskedAndChecked() {
        // Requires a code to delete lines, with 4321 as the code's text value.
        Fixtures.config("STERGERE_CU_COD", 1, null, "4321");
        VanzareGrid grid = withLines("Cola");
        ((android.widget.CheckBox) grid.findViewById(R.id.chkAll)).setChecked(true);
        grid.findViewById(R.id.imageDelete).performClick();
        View d = dialog(grid, "dialog_parola");
        ((EditText) d.findViewById(R.id.password)).setText("1111");
        d.findViewById(R.id.check).performClick();
        // A wrong code gives nothing to wait for, so the test drains the looper and then checks
        // that the line is still there.
        idle();
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS"));
        ((EditText) d.findViewById(R.id.password)).setText("4321");
        d.findViewById(R.id.check).performClick();
        // the last line gone, the empty receipt is dropped too
        await("receipt dropped", () -> count("SELECT COUNT(*) FROM INCASARI") == 0);
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI_POS"));
    }

    @Test
    public void noteIsSavedOnTheSelectedLines() {
        // Turns on line notes, which the observatii_pozitii button relies on.
        Fixtures.config("OBSERVATII_PRODUSE", 1);
        VanzareGrid grid = withLines("Cola", "Apa plata");
        line(grid, "Apa plata").findViewById(R.id.txtdenumire).performClick();
        grid.findViewById(R.id.observatii_pozitii).performClick();
        View d = dialog(grid, "observatii");
        ((EditText) d.findViewById(R.id.observatii)).setText("fara gheata");
        d.findViewById(R.id.obs_ok).performClick();
        await("note saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE OBSERVATII = 'fara gheata'") == 1);
        // The note must land only on product 11, the selected Apa plata line, and not on Cola.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE OBSERVATII = 'fara gheata' AND PRODUSID = 11"));
        // The receipt row itself must show the note text as well.
        assertNotNull(find(line(grid, "Apa plata"), "fara gheata"));
    }
}
