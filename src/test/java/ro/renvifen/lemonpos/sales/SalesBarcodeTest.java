/*
 * Checks that the sales screen turns a code into a receipt line and that typing a name filters the
 * product grid. Codes arrive from the search field, from a scanner broadcast or from a scale
 * label. Each test seeds data through SalesScreen, opens VanzareGrid with SCANNER set to 1 unless
 * it turns it off, and enters a code or a name. It then polls INCASARI_POS until the line is
 * written and reads the shown total; tearDown closes what SalesScreen opened.
 */
package ro.renvifen.lemonpos.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ro.renvifen.lemonpos.sales.SalesScreen.*;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J13 add by barcode (search field, scanner broadcast, scale label); J14 search products by name. */
@RunWith(RobolectricTestRunner.class)
public class SalesBarcodeTest {

    @Before
    public void setUp() {
        seed();
        Fixtures.config("SCANNER", 1);
        // The beep after a scan: Robolectric's media player needs to know the sound exists.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        close();
    }

    @Test
    public void scannedCodeInTheSearchFieldAddsTheProduct() {
        VanzareGrid grid = open();
        ((EditText) grid.findViewById(R.id.edittxtSearch)).setText("5940000000020\n");
        // The trailing newline submits the field: product 20 gets one line at 30.00, and the field
        // is cleared.
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20") == 1);
        assertEquals("30.00", text(grid, R.id.txtTotal));
        assertEquals("", text(grid, R.id.edittxtSearch));
    }

    @Test
    public void codeKeptOnlyOnTheProductIsFound() {
        // The code appears only in this product row's COD_BARE column.
        row("PRODUSE", "PRODUSID", 21, "GRUPAID", 2, "DENUMIRE", "Paste", "PRET", 25.0, "TVA", 19, "ORDINE", 21,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "COD_BARE", "5940000000021");
        VanzareGrid grid = open();
        ((EditText) grid.findViewById(R.id.edittxtSearch)).setText("5940000000021\n");
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 21") == 1);
        assertEquals("25.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void scannerBroadcastAddsTheProduct() throws Exception {
        Fixtures.config("SCANNER", 1, 1.0, null);
        VanzareGrid grid = open();
        Thread.sleep(650); // the receiver ignores broadcasts within 600 ms of the previous one (or of opening)
        grid.sendBroadcast(new Intent("com.xcheng.scanner.action.BARCODE_DECODING_BROADCAST")
                .putExtra("EXTRA_BARCODE_DECODING_DATA", "5940000000011"));
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 11") == 1);
    }

    @Test
    public void scaleLabelCarriesCodeAndWeight() {
        Fixtures.config("ETICHETA_CANTAR", 1, 3.0, null);
        Fixtures.config("ETICHETA_CANTAR_COD", 2, 7.0, null);
        Fixtures.config("ETICHETA_CANTAR_CANTITATE", 7, 12.0, null);
        // Product 40 is priced 40.00, with code 00040 in its scale label.
        produs(40, 2, "Branza", 40.0, "00040");
        VanzareGrid grid = open();
        ((EditText) grid.findViewById(R.id.edittxtSearch)).setText("2100040012507\n");
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 40") == 1);
        // The quantity 1.25 comes from the label, so the total is 40.00 × 1.25 = 50.00.
        assertEquals(1.25, num("SELECT CANTITATE FROM INCASARI_POS WHERE PRODUSID = 40"), 0.0001);
        assertEquals("50.00", text(grid, R.id.txtTotal));
    }

    @Test
    public void unknownCodeAddsNothingAndSaysSo() {
        VanzareGrid grid = open();
        ((EditText) grid.findViewById(R.id.edittxtSearch)).setText("123\n");
        // An unknown code must bring up the dialogTerminat dialog and write no line.
        dialog(grid, "dialogTerminat");
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI_POS"));
    }

    @Test
    public void typingANameShowsTheMatchingProducts() {
        // With SCANNER off, typing "piz" leaves Pizza in the grid and hides Cola, and tapping
        // Pizza adds product 20.
        Fixtures.config("SCANNER", 0);
        VanzareGrid grid = open();
        ((EditText) grid.findViewById(R.id.edittxtSearch)).setText("piz");
        layout(grid);
        assertNotNull(find(grid.findViewById(R.id.gridProduse), "Pizza"));
        assertNull(find(grid.findViewById(R.id.gridProduse), "Cola"));
        tile(grid, "Pizza");
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20") == 1);
    }
}
