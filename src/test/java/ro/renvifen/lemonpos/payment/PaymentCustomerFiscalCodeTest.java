/*
 * Sells one product and enters a customer fiscal code through the client dialog opened by
 * btnRoClient. It checks that the code is stored in the CUI column of INCASARI before payment,
 * then pays. It also checks that the fiscal device received a command beginning "48 " whose text
 * contains the code.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.fiscal.ActivaDevice;

/** J22: the customer's fiscal code entered on the receipt (DialogCui) is kept and printed on the fiscal receipt. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCustomerFiscalCodeTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own device, and
     * close() shuts it after each one.
     */
    private final ActivaDevice printer = new ActivaDevice();

    /**
     * The field initializer creates an ActivaDevice, which can throw a checked exception, and Java
     * then requires every constructor to declare that exception.
     */
    public PaymentCustomerFiscalCodeTest() throws Exception {}

    @After
    public void close() {
        printer.close();
    }

    @Test
    public void fiscalCodeGoesOnTheFiscalReceipt() throws Exception {
        seed(printer.address(), 7, "http://127.0.0.1:9/Service1.svc");
        VanzareGrid grid = open();
        tapProduct(grid, "Paine");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);

        grid.findViewById(R.id.btnRoClient).performClick();
        View cui = dialogView(grid, "dialog_cui");
        ((EditText) cui.findViewById(R.id.dialog_cui_edit)).setText("RO12345678");
        cui.findViewById(R.id.dialog_cui_btn_Ok).performClick();
        idle();
        // Only one receipt exists at this point, so the first row of INCASARI is the one being
        // sold.
        try (Cursor c = Fixtures.db().rawQuery("SELECT CUI FROM INCASARI", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("RO12345678", c.getString(0));
        }

        grid.findViewById(R.id.btnIncaseaza).performClick();
        // The grid drops its current receipt once payment ends, so a null receipt marks the end of
        // payment.
        until("paid", () -> grid.getIncasare() == null);
        // The assertion that follows fails the test if no matching command has arrived within 1000
        // ms.
        String open = printer.await("48 ", 1000);
        assertNotNull(open);
        assertTrue(open, open.contains("RO12345678"));
    }
}
