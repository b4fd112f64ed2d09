/*
 * Checks how discounts, promotions and price lists change the saved lines and the shown total.
 * Each test seeds data through SalesScreen and fills a receipt with withLines. It applies a
 * discount through a dialog, a spinner or the promotions list. It then polls INCASARI_POS for the
 * stored discount or price before reading txtTotal. The asserts imply these base prices: Cola
 * 5.00, Apa plata 3.00, Pizza 30.00.
 */
package ro.renvifen.lemonpos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static ro.renvifen.lemonpos.sales.SalesScreen.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J19 discounts (manual, group, payment type), J20 promotions, J21 price lists. */
@RunWith(RobolectricTestRunner.class)
public class SalesDiscountTest {

    @Before
    public void setUp() {
        seed();
    }

    @After
    public void tearDown() {
        close();
    }

    /**
     * Opens the grid and taps the group, then each product, waiting after each tap until that many
     * lines exist so they are saved in order. The final layout creates the line views that select
     * and line look up.
     */
    private static VanzareGrid withLines(String group, String... products) {
        VanzareGrid grid = open();
        tile(grid, group);
        for (int i = 0; i < products.length; i++) {
            tile(grid, products[i]);
            int n = i + 1;
            await("line " + n, () -> count("SELECT COUNT(*) FROM INCASARI_POS") == n);
        }
        layout(grid);
        return grid;
    }

    /**
     * Tapping a line's name selects it, and the line discount and promotions then act on that
     * line.
     */
    private static void select(VanzareGrid grid, String name) {
        line(grid, name).findViewById(R.id.txtdenumire).performClick();
        idle();
    }

    @Test
    public void manualLineDiscountInPercent() {
        Fixtures.config("DISCOUNT", 1);
        VanzareGrid grid = withLines("Bauturi", "Cola", "Apa plata");
        select(grid, "Cola");
        grid.findViewById(R.id.btnDiscount).performClick();
        View d = dialog(grid, "dialog_discount");
        ((RadioButton) d.findViewById(R.id.procentual)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.pozitie)).setChecked(true);
        // 10 % off Cola only, so the total is 4.50 + 3.00 = 7.50.
        keys(d, "10");
        d.findViewById(R.id.addBtn).performClick();
        await("discount saved", () -> num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS WHERE PRODUSID = 10") == 10.0);
        assertEquals(0.0, num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS WHERE PRODUSID = 11"), 0.0);
        assertEquals("7.50", text(grid, R.id.txtTotal));
    }

    @Test
    public void billDiscountAsAnAmountIsSpreadOverTheLines() {
        Fixtures.config("DISCOUNT", 1);
        VanzareGrid grid = withLines("Bauturi", "Cola", "Apa plata");
        grid.findViewById(R.id.btnDiscount).performClick();
        View d = dialog(grid, "dialog_discount");
        ((RadioButton) d.findViewById(R.id.valoric)).setChecked(true);
        // Takes 6.00 off an 8.00 bill. The asserts show 3.00 on Apa plata's line, an even split
        // rather than the 2.25 a split by price would give, leaving a total of 2.00.
        keys(d, "6");
        d.findViewById(R.id.addBtn).performClick();
        await("discount saved", () -> num("SELECT SUM(DISCOUNT_VALORIC) FROM INCASARI_POS") == 6.0);
        assertEquals(3.0, num("SELECT DISCOUNT_VALORIC FROM INCASARI_POS WHERE PRODUSID = 11"), 0.001);
        assertEquals("2.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void groupAndPaymentTypeDiscountsApplyByThemselves() {
        // Group 2 holds Pizza and gets 20 %, and payment type 2 gets 50 %.
        Fixtures.db().execSQL("UPDATE GRUPEPRODUSE SET DISCOUNT_PROCENTUAL = 20 WHERE GRUPAID = 2");
        Fixtures.db().execSQL("UPDATE TIPINCASARE SET DISCOUNT = 50 WHERE TIPINCASAREID = 2");
        VanzareGrid grid = withLines("Mancare", "Pizza");
        assertEquals(20.0, num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS"), 0.001);
        // 30.00 less 20 % is 24.00.
        assertEquals("24.00", text(grid, R.id.txtTotal));
        ((Spinner) grid.findViewById(R.id.spinnerTipIncasare)).setSelection(1);
        // The payment type's 50 % replaces the group's 20 %, giving 15.00 rather than the 12.00
        // that both discounts together would give.
        await("payment type discount", () -> num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS") == 50.0);
        assertEquals("15.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void promotionChosenFromTheListDiscountsTheSelectedLine() {
        // A 20 % promotion on Cola, from one unit up.
        row("PROMO", "PROMOID", 1, "DENUMIRE", "Vara", "PROCENTUAL", 1, "VALOARE", 20, "CANT_MINIM", 1.0);
        row("PROMO_PRODUSE", "PROMOID", 1, "PRODUSID", 10);
        VanzareGrid grid = withLines("Bauturi", "Cola");
        select(grid, "Cola");
        grid.findViewById(R.id.promotii).performClick();
        pick(grid, "Aplica Vara pe Cola");
        await("promotion applied", () -> num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS") == 20.0);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PROMOID = 1"));
        // 5.00 less 20 % is 4.00.
        assertEquals("4.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void freeProductPromotionAddsAFreeLine() {
        // With cumulation on, the second Cola tap raises the quantity to 2, which meets the
        // promotion's minimum of 2 for one free Apa plata.
        Fixtures.config("CUMULARE_PRODUSE", 1);
        row("PROMO", "PROMOID", 2, "DENUMIRE", "2+1", "CANT_MINIM", 2.0, "PRODUSE_GRATUITE", 1.0);
        row("PROMO_PRODUSE", "PROMOID", 2, "PRODUSID", 10);
        row("PRODUSE_GRATUITE", "PROMOID", 2, "PRODUSID", 10, "PRODUSGRATUITID", 11);
        VanzareGrid grid = withLines("Bauturi", "Cola");
        tile(grid, "Cola");
        await("two Cola", () -> num("SELECT CANTITATE FROM INCASARI_POS") == 2.0);
        select(grid, "Cola");
        grid.findViewById(R.id.promotii).performClick();
        pick(grid, "Aplica 2+1 pe Cola - Apa plata");
        await("free line", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 11 AND DISCOUNT_PROCENTUAL = 100") == 1);
        assertNotNull(line(grid, "Apa plata"));
        // Two Cola at 5.00 make 10.00; the free Apa plata line adds nothing.
        assertEquals("10.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void wholeReceiptFreeProductPromotionAppliesToTheReceipt() {
        // A whole-receipt promotion, so no line is selected before it is picked.
        row("PROMO", "PROMOID", 4, "DENUMIRE", "Tot bonul", "TOT_BONUL", 1, "CANT_MINIM", 1.0, "PRODUSE_GRATUITE", 1.0);
        row("PROMO_PRODUSE", "PROMOID", 4, "PRODUSID", 10);
        row("PRODUSE_GRATUITE", "PROMOID", 4, "PRODUSID", 10, "PRODUSGRATUITID", 11);
        VanzareGrid grid = withLines("Bauturi", "Cola", "Apa plata");
        grid.findViewById(R.id.promotii).performClick();
        pick(grid, "Aplica Tot bonul");
        await("free line", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PROMOID = 4 AND DISCOUNT_PROCENTUAL = 100") == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PROMOID = 4 AND PRODUSID = 10"));
        // Cola 5.00 + Apa plata 3.00 = 8.00. The free line adds nothing, and the Cola line is
        // tagged with promotion 4.
        assertEquals("8.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void automaticPromotionDiscountsTheProductAsItIsAdded() {
        // An AUTOMAT promotion applies with no dialog: Cola is 4.50 at 10 % off as soon as it is
        // added.
        row("PROMO", "PROMOID", 3, "DENUMIRE", "Auto", "AUTOMAT", 1, "PROCENTUAL", 1, "VALOARE", 10);
        row("PROMO_PRODUSE", "PROMOID", 3, "PRODUSID", 10);
        VanzareGrid grid = withLines("Bauturi", "Cola");
        assertEquals(10.0, num("SELECT DISCOUNT_PROCENTUAL FROM INCASARI_POS"), 0.0);
        assertEquals("4.50", text(grid, R.id.txtTotal));
    }

    /** Taps a promotion in the promotions dialog (the list reacts to the touch itself). */
    private static void pick(VanzareGrid grid, String promo) {
        // Finds the entry by its text and sends it a single ACTION_DOWN at point (1, 1); idle()
        // then runs what the touch posted.
        View d = dialog(grid, "dialog_promotii");
        layout(grid);
        View item = find(d, promo);
        assertNotNull("no promotion " + promo, item);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
    }

    @Test
    public void choosingAPriceListRepricesTheLines() {
        row("LISTEPRET", "LISTAPRETID", 1, "DENUMIRE", "Happy hour");
        // List 1 prices Cola at 4.00.
        row("LISTEPRET_PRODUSE", "LISTAPRETID", 1, "PRODUSID", 10, "PRET", 4.0, "COTATVA", 1, "PROCENT", 19.0, "DEPARTAMENT", 1);
        VanzareGrid grid = withLines("Bauturi", "Cola");
        ((Spinner) grid.findViewById(R.id.spinner_lista_pret)).setSelection(1);
        // The existing line is repriced and the receipt is tagged with list 1.
        await("repriced", () -> num("SELECT PRET FROM INCASARI_POS") == 4.0);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE LISTAPRETID = 1"));
        tile(grid, "Cola");
        await("second line at list price", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRET = 4") == 2);
        // The new tap adds a second line at the list price, because cumulation is off: 2 × 4.00 =
        // 8.00.
        assertEquals("8.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void lockedPriceListCannotChangeOnceTheReceiptHasLines() {
        row("LISTEPRET", "LISTAPRETID", 1, "DENUMIRE", "Happy hour");
        Fixtures.config("BLOCARE_MODIFICARE_LISTA_PRET", 1);
        VanzareGrid grid = withLines("Bauturi", "Cola");
        // With the lock set and one line present, the price-list spinner is disabled.
        assertFalse(grid.findViewById(R.id.spinner_lista_pret).isEnabled());
    }
}
