/*
 * Uses receipt holding with BONURI_IN_ASTEPTARE on. In the first test a receipt is held under a
 * name from dialog_denumire_bon, and a new empty receipt replaces it. The held INCASARI row keeps
 * the name in INDICATOR and stays at STARE 0, and it is recalled by that name from dialog_bonuri
 * with its line. In the second test DELIVERY is also on, so holding goes through the delivery
 * details instead. The external identifier labels the held order in the list and comes back in the
 * details.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J25: a receipt is put on hold under a name, a new one starts, and the held one is recalled from the list. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHoldRecallTest {
    @Test
    public void heldReceiptIsNamedAndRecalled() {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        Fixtures.config("BONURI_IN_ASTEPTARE", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Lapte");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        // The id is kept because the grid's current receipt changes on hold; it tells the held
        // receipt apart from the new one.
        int held = grid.getIncasare().incasareId;

        grid.findViewById(R.id.adaugareBonInAsteptare).performClick();
        View name = dialogView(grid, "dialog_denumire_bon");
        ((EditText) name.findViewById(R.id.denumireBon)).setText("Masa 3");
        name.findViewById(R.id.finishBtn).performClick();
        // Waiting for a different id, not just a non-null receipt, is needed because the held
        // receipt stays current until it is replaced.
        until("a new receipt", () -> grid.getIncasare() != null && grid.getIncasare().incasareId != held);
        assertEquals(0, grid.getIncasare().pozitii.size());
        // The held row is read straight from the database: the name sits in INDICATOR, and STARE 0
        // shows the receipt is still unpaid.
        try (Cursor c = Fixtures.db().rawQuery("SELECT INDICATOR, STARE FROM INCASARI WHERE INCASAREID = ?",
                new String[] {String.valueOf(held)})) {
            c.moveToFirst();
            assertEquals("Masa 3", c.getString(0));
            assertEquals(0, c.getInt(1));
        }

        grid.findViewById(R.id.selectareBonInAsteptare).performClick();
        // The list shows the held receipt under the name it was given.
        tap(dialogView(grid, "dialog_bonuri"), "Masa 3");
        until("held receipt back", () -> grid.getIncasare() != null && grid.getIncasare().incasareId == held);
        // After recall the identifier label shows the name again, and the single Lapte line is
        // back.
        assertEquals("Masa 3", ((TextView) grid.findViewById(R.id.identificator_bon)).getText().toString());
        assertEquals(1, grid.getIncasare().pozitii.size());
        assertEquals("Lapte", grid.getIncasare().pozitii.get(0).denumireProdus);
    }

    /** J25 with delivery on: a held order comes back with its external identifier in the delivery details. */
    @Test
    public void heldDeliveryOrderKeepsItsExternalIdentifier() {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        Fixtures.config("BONURI_IN_ASTEPTARE", 1);
        Fixtures.config("DELIVERY", 1);
        VanzareGrid grid = open();
        tapProduct(grid, "Lapte");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        int held = grid.getIncasare().incasareId;

        grid.findViewById(R.id.adaugareBonInAsteptare).performClick();
        // With DELIVERY on, the hold button opens the delivery details dialog, not the name
        // dialog.
        View details = dialogView(grid, "dialog_delivery");
        ((EditText) details.findViewById(R.id.adresa)).setText("Str. Mare 1");
        ((EditText) details.findViewById(R.id.identificator_extern)).setText("CMD9");
        details.findViewById(R.id.saveBtn).performClick();
        until("a new receipt", () -> grid.getIncasare() != null && grid.getIncasare().incasareId != held);

        grid.findViewById(R.id.selectareBonInAsteptare).performClick();
        // The held order is listed under its external identifier.
        tap(dialogView(grid, "dialog_bonuri"), "CMD9");
        until("held order back", () -> grid.getIncasare() != null && grid.getIncasare().incasareId == held);
        // Pressing the hold button on the recalled order reopens the details, which is how the
        // test reads the identifier that was kept.
        grid.findViewById(R.id.adaugareBonInAsteptare).performClick();
        details = dialogView(grid, "dialog_delivery");
        assertEquals("CMD9", ((EditText) details.findViewById(R.id.identificator_extern)).getText().toString());
    }
}
