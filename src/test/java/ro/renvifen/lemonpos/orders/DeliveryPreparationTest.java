/*
 * Tests of delivery preparation. A delivery order is built on VanzareGrid by tapping product tiles
 * and saving a delivery dialog, which prints a label per line and one for the whole order. The
 * order is then opened from the delivery list into PregatireComanda, where labels are scanned
 * through its search field, and it is finished through the finalize dialog and the split-payment
 * dialog. The checks look at the LABELS, INCASARI and INCASARI_POS tables and at the commands
 * received by the fiscal device. The three activities opened along the way are kept in opened and
 * torn down after each test.
 */
package ro.renvifen.lemonpos.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.orders.Shop.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.ListaComenziPregatireDelivery;
import ro.renvifen.lemonpos.activity.vanzare.PregatireComanda;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;

import standins.fiscal.ActivaDevice;
import standins.printer.PrinterSink;

/** J64: a delivery order entered on the sales screen is labelled, listed, prepared by label scans and paid. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryPreparationTest {
    private PrinterSink printer;
    private ActivaDevice fiscal;
    /**
     * Slot 0 holds the sales screen, slot 1 the delivery list and slot 2 the preparation screen.
     * Slots a test never filled stay null and are skipped in tearDown.
     */
    private ActivityController<?>[] opened = new ActivityController<?>[3];

    @Before
    public void setUp() throws Exception {
        printer = new PrinterSink();
        fiscal = new ActivaDevice();
        seed(fiscal.address(), printer.address());
        Fixtures.config("PREGATIRE_DELIVERY", 1);
        // Line label template: it prints the product name and a QR field built from the line's
        // qrCode. ORDER is quoted because it is an SQL keyword.
        row("TEMPLATES", "ID", 1, "TEMPLATE", "ETICHETA_DELIVERY_POS", "COMMAND", "^XA^FD{{pozitie.denumireProdus}}^FS^FDQA,{{pozitie.qrCode}}^FS^XZ", "\"ORDER\"", 1);
        // Order label template: its "Comanda <identificator>" text is what prepare() waits for in
        // the printer output.
        row("TEMPLATES", "ID", 2, "TEMPLATE", "ETICHETA_DELIVERY", "COMMAND", "^XA^FDComanda {{incasare.identificator}}^FS^FDQA,{{incasare.qrCode}}^FS^XZ", "\"ORDER\"", 1);
        // The templates and the PREGATIRE_DELIVERY setting are written straight to the database,
        // so Config is reloaded before any screen reads them.
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) if (c != null) c.pause().stop().destroy();
        printer.close();
        fiscal.close();
        Database.closeForSync();
    }

    private static View dialogView(FragmentActivity a, String tag) {
        // Dialog fragments are attached and get their view only after the transaction runs, so
        // this waits for both. A missing dialog times out in await, labelled with the tag.
        await(tag, () -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The sales screen: Pizza on the bill, delivery details saved through the comanda button. */
    private VanzareGrid deliveryOrder(String identificator, String... products) {
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", USER);
        // visible() attaches the activity's window, so the clicks performed by the helpers reach
        // views on the screen.
        opened[0] = Robolectric.buildActivity(VanzareGrid.class, intent).setup().visible();
        VanzareGrid grid = (VanzareGrid) opened[0].get();
        View tiles = grid.findViewById(R.id.gridProduse);
        // If the Pizza tile is not on show yet, the "Bucatarie" category is opened first.
        if (find(layout(tiles), "Pizza") == null) click(tiles, "Bucatarie");
        for (String p : products) click(tiles, p);
        // Each tap adds quantity 1, so the sum equals the number of taps whether the taps share
        // one line or make separate lines.
        await("lines saved", () -> count("SELECT SUM(CANTITATE) FROM INCASARI_POS") == products.length);
        grid.findViewById(R.id.comanda).performClick();
        View details = dialogView(grid, "dialog_delivery");
        ((EditText) details.findViewById(R.id.nume)).setText("Ion");
        ((EditText) details.findViewById(R.id.identificator_extern)).setText(identificator);
        // Saving the delivery details is what prints the labels and creates the second receipt
        // that prepare() waits for.
        details.findViewById(R.id.saveBtn).performClick();
        return grid;
    }

    /** The orders button of the sales screen, then the order's row in the delivery list. */
    private PregatireComanda prepare(VanzareGrid grid, String identificator) {
        await("labels printed", () -> printer.text().contains("Comanda " + identificator));
        // Two receipts: the delivery order and a second one created after it was saved.
        await("new receipt", () -> count("SELECT COUNT(*) FROM INCASARI") == 2);
        grid.findViewById(R.id.remote_orders).performClick();
        // getNextStartedActivity removes the intent, so each screen's intent is read exactly once
        // before it is built.
        Intent list = shadowOf(grid).getNextStartedActivity();
        assertEquals(ListaComenziPregatireDelivery.class.getName(), list.getComponent().getClassName());
        opened[1] = Robolectric.buildActivity(ListaComenziPregatireDelivery.class, list).setup();
        // The order's row is found and clicked by its identificator text.
        click(((FragmentActivity) opened[1].get()).getWindow().getDecorView(), identificator);
        Intent prepare = shadowOf((FragmentActivity) opened[1].get()).getNextStartedActivity();
        opened[2] = Robolectric.buildActivity(PregatireComanda.class, prepare).setup();
        return (PregatireComanda) opened[2].get();
    }

    private static String label(String sql) {
        try (android.database.Cursor c = Fixtures.db().rawQuery(sql, null)) {
            // Fails with the query as its message when no row matches; otherwise returns the first
            // column of the first row.
            assertTrue(sql, c.moveToFirst());
            return c.getString(0);
        }
    }

    /**
     * Scans once the last scan's task is through: it clears the field (after a label, twice, in two posts), and a
     * clear that lands after the new text cancels that scan. A scanner is never that fast; the test is.
     */
    private static void scan(PregatireComanda screen, String code) {
        EditText search = screen.findViewById(R.id.comanda_search);
        await("field cleared after the last scan", () -> search.getText().length() == 0);
        // 200 after the field first reads empty, leaving time for the second clear posted after a
        // label scan.
        long settled = System.currentTimeMillis() + 200;
        await("the last scan's posts", () -> System.currentTimeMillis() > settled);
        // The trailing newline ends the input, which is what makes the screen process the code.
        search.setText(code + "\n");
    }

    /** Finalizes, confirms, and pays the whole amount with one payment type in the split dialog. */
    private static void finalizeAndPay(PregatireComanda screen, String type, String amount) {
        screen.findViewById(R.id.finalizare_comanda).performClick();
        // addBtn on the finalize dialog confirms it and opens the split-payment dialog.
        dialogView(screen, "dialog-finalizare").findViewById(R.id.addBtn).performClick();
        ViewGroup rows = dialogView(screen, "dialog_incasare_multipla").findViewById(R.id.tipuriIncasare);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only the row whose type label equals the given type gets the amount; the other rows
            // are left as they are.
            if (((TextView) row.findViewById(R.id.tipIncasare)).getText().toString().equals(type))
                ((EditText) row.findViewById(R.id.sumaIncasare)).setText(amount);
        }
        dialogView(screen, "dialog_incasare_multipla").findViewById(R.id.incasareMultipla).performClick();
        // The preparation screen finishes once the payment is done.
        await("order paid", screen::isFinishing);
    }

    @Test
    public void deliveryOrderIsLabelledScannedAndPaidByCard() throws Exception {
        VanzareGrid grid = deliveryOrder("CMD7", "Pizza");
        PregatireComanda screen = prepare(grid, "CMD7");
        // The single Pizza tap gives one line with CANTITATE_COMANDATA 1.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE CANTITATE_COMANDATA = 1"));

        // Line labels are the LABELS rows with INCASAREPOSID set; they are scanned with the "POS#"
        // prefix.
        scan(screen, "POS#" + label("SELECT UUID FROM LABELS WHERE INCASAREPOSID IS NOT NULL"));
        await("label scanned", () -> count("SELECT COUNT(*) FROM LABELS WHERE SCANNED = 1") == 1);
        finalizeAndPay(screen, "Card", "30.00");
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("dialog_incasare_multipla"));
        // STARE 1 on the receipt whose INDICATOR is the identificator typed in the delivery
        // dialog.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1 AND INDICATOR = 'CMD7'"));
        List<String> payments = fiscal.commandsStartingWith("53 ");
        // Exactly one fiscal command starting with "53 " is sent, and it carries the 30 that was
        // paid.
        assertEquals(payments.toString(), 1, payments.size());
        assertTrue(payments.toString(), payments.get(0).contains("30"));
    }

    @Test
    public void orderLabelsAndRepeatedScansAreRefusedAndUnscannedProductsLeftOut() throws Exception {
        VanzareGrid grid = deliveryOrder("CMD8", "Pizza", "Cola");
        PregatireComanda screen = prepare(grid, "CMD8");
        String pizza = label("SELECT L.UUID FROM LABELS L JOIN INCASARI_POS P ON P.INCASAREPOSID = L.INCASAREPOSID WHERE P.PRODUSID = 20");

        // The order label (INCASAREID set, "INC#" prefix) is refused; the refusal dialog is tagged
        // with its own message.
        scan(screen, "INC#" + label("SELECT UUID FROM LABELS WHERE INCASAREID IS NOT NULL"));
        dialogView(screen, "Eticheta scanata e o etichetea de comanda");
        scan(screen, "POS#" + pizza);
        await("label scanned", () -> count("SELECT COUNT(*) FROM LABELS WHERE SCANNED = 1") == 1);
        // The same Pizza label scanned a second time is refused with a different dialog, and the
        // scan count stays at 1.
        scan(screen, "POS#" + pizza);
        dialogView(screen, "Eticheta a mai fost scanata o data");

        screen.findViewById(R.id.finalizare_comanda).performClick();
        TextView question = dialogView(screen, "dialog-finalizare").findViewById(R.id.mesaj);
        // Cola was never scanned, so the finalize question names it as missing.
        assertTrue(question.getText().toString(), question.getText().toString().contains("Produsul Cola lipseste"));
        // 30.00 is the Pizza-only amount paid in the card test, which fits Cola being left out of
        // the bill.
        finalizeAndPay(screen, "Numerar", "30.00");
        // Paying in cash yields one command starting with "49 ", where the card payment gave "53
        // ".
        assertEquals(1, fiscal.commandsStartingWith("49 ").size());
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1 AND INDICATOR = 'CMD8'"));
    }

    @Test
    public void eachLabelOfAProductCountsOnce() throws Exception {
        Fixtures.config("CUMULARE_PRODUSE", 1); // two Pizza taps make one line of 2, so two Pizza labels
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
        PregatireComanda screen = prepare(deliveryOrder("CMD9", "Pizza", "Pizza"), "CMD9");
        // Sorting by UUID and then reversing the order picks the two different labels of the
        // single Pizza line.
        String labels = "SELECT UUID FROM LABELS WHERE INCASAREPOSID IS NOT NULL ORDER BY UUID";
        scan(screen, "POS#" + label(labels));
        scan(screen, "POS#" + label(labels + " DESC"));
        await("labels scanned", () -> count("SELECT COUNT(*) FROM LABELS WHERE SCANNED = 1") == 2);

        screen.findViewById(R.id.finalizare_comanda).performClick();
        TextView question = dialogView(screen, "dialog-finalizare").findViewById(R.id.mesaj);
        // With both labels of the two-piece line scanned, the finalize question does not report
        // Pizza as incomplete.
        assertFalse(question.getText().toString(), question.getText().toString().contains("Produsul Pizza e incomplet"));
        finalizeAndPay(screen, "Numerar", "60.00");
        // One line of quantity 2 remains after payment, which matches the 60.00 paid for two
        // Pizzas.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20 AND CANTITATE = 2"));
    }
}
