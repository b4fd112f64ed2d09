/*
 * Registers an external display with the presentation flag before seeding and opening the sale
 * grid, so the display is in place when the grid starts and a ClientDisplayPresentation can be
 * among the shown dialogs. The test picks that dialog out of Robolectric's list of shown dialogs
 * and checks that it is showing. It then adds two products and reads the line count and the total
 * back from the presentation's own views.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.clientdisplay.ClientDisplayPresentation;

/** J30: with a second screen attached, the customer display shows the receipt's lines and total as they are added. */
@RunWith(RobolectricTestRunner.class)
public class PaymentCustomerDisplayTest {
    @Test
    public void secondScreenShowsTheReceipt() {
        int id = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL);
        DisplayManager displays = (DisplayManager) Fixtures.context().getSystemService(Context.DISPLAY_SERVICE);
        // Android lists a display under the presentation category only when it carries
        // FLAG_PRESENTATION, so the added display gets that flag.
        shadowOf(displays.getDisplay(id)).setFlags(Display.FLAG_PRESENTATION);
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        VanzareGrid grid = open();
        ClientDisplayPresentation display = null;
        // If more than one presentation was shown, the last one wins; if none was, display stays
        // null and the next assertion fails with a message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ClientDisplayPresentation) display = (ClientDisplayPresentation) d;
        }
        assertNotNull("no customer display", display);
        assertTrue(display.isShowing());

        tapProduct(grid, "Paine");
        tapProduct(grid, "Lapte");
        // The two lines are added asynchronously, so the test waits for them; the extra idle runs
        // any display update posted after the second line.
        until("two lines", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 2);
        idle();
        // One product per line gives a count of 2; the total is the two products' prices summed
        // and shown with two decimals.
        assertEquals("2", ((TextView) display.findViewById(R.id.txtNumarProduse)).getText().toString());
        assertEquals("12.50", ((TextView) display.findViewById(R.id.txtTotal)).getText().toString());
    }
}
