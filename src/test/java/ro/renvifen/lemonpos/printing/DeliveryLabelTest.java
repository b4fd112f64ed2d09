/*
 * Checks that saving delivery details on the sales screen prints ZPL labels on the printer flagged
 * for delivery labels and records them in LABELS. setUp seeds the Till shop, adds printer 2 with
 * the label flag on and the bill flag off, enables PREGATIRE_DELIVERY and stores two templates,
 * one per product unit and one per order. saveDelivery opens the screen with one Pizza, fills the
 * delivery dialog and waits until the order's label has fully arrived. The second test swaps the
 * product template for one without a QR field before saving.
 */
package ro.renvifen.lemonpos.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.printing.Till.*;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

import standins.printer.PrinterSink;

/** J41: delivery details saved on the sales screen print ZPL labels (one per product unit, one per order). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryLabelTest {
    /**
     * Receives both labels on one stream; the assertions expect the product label first.
     */
    private PrinterSink labels;

    @Before
    public void setUp() throws Exception {
        labels = new PrinterSink();
        seed();
        // Arguments after the address are the bill flag (0) and the delivery-label flag (1).
        printer(2, labels.address(), 0, 1);
        Fixtures.config("PREGATIRE_DELIVERY", 1);
        // The {{...}} fields are filled from the line and the bill; the assertions show
        // pozitie.qrCode yields text starting "POS#" and incasare.qrCode text starting "INC#".
        template(1, "ETICHETA_DELIVERY_POS", "^XA^FO20,20^FD{{pozitie.denumireProdus}}^FS^BQN,2,5^FDQA,{{pozitie.qrCode}}^FS^XZ");
        template(2, "ETICHETA_DELIVERY", "^XA^FO20,20^FDComanda {{incasare.identificator}}^FS^BQN,2,5^FDQA,{{incasare.qrCode}}^FS^XZ");
    }

    @After
    public void tearDown() throws Exception {
        labels.close();
    }

    private static void template(int id, String name, String command) {
        // ORDER is quoted because it is an SQL keyword, the same way DEFAULT is quoted for
        // TIPINCASARE.
        row("TEMPLATES", "ID", id, "TEMPLATE", name, "COMMAND", command, "\"ORDER\"", 1);
    }

    /** Saves delivery details for one Pizza on the sales screen and waits for the order's label. */
    private void saveDelivery(String order) {
        VanzareGrid grid = openWithPizza();
        grid.findViewById(R.id.comanda).performClick();
        idle();
        Fragment dialog = grid.getSupportFragmentManager().findFragmentByTag("dialog_delivery");
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.nume)).setText("Ion");
        ((EditText) v.findViewById(R.id.identificator_extern)).setText(order);
        v.findViewById(R.id.saveBtn).performClick();
        // Waiting for the trailing "^XZ\n" as well as the order text means the last label is
        // complete before any assertion reads the stream.
        await("labels printed", () -> labels.text().contains("Comanda " + order) && labels.text().endsWith("^XZ\n"));
    }

    @Test
    public void deliveryDetailsPrintProductAndOrderLabels() throws Exception {
        saveDelivery("CMD7");
        String printed = labels.text();
        assertTrue(printed, printed.startsWith("^XA^FO20,20^FDPizza^FS^BQN,2,5^FDQA,POS#"));
        assertTrue(printed, printed.contains("^FDQA,INC#"));
        // One row per Pizza unit (here 1) plus one for the order gives 2.
        assertEquals(2, count("SELECT COUNT(*) FROM LABELS"));
        // Polled, because the line may be marked ordered only after printing ends.
        await("line marked ordered", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE CANTITATE_COMANDATA = 1") == 1);
    }

    @Test
    public void productLabelWithoutQrCodeIsStoredWithItsOwnCode() throws Exception {
        template(1, "ETICHETA_DELIVERY_POS", "^XA^FO20,20^FD{{pozitie.denumireProdus}}^FS^XZ");
        saveDelivery("CMD8");
        assertTrue(labels.text(), labels.text().startsWith("^XA^FO20,20^FDPizza^FS^XZ"));
        // Two distinct UUIDs show that the product label got a code of its own even though its
        // template prints no QR.
        assertEquals(2, count("SELECT COUNT(DISTINCT UUID) FROM LABELS"));
    }
}
