package ro.renvifen.lemonpos.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.printing.Till.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.PrintDocumentForm;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.model.PrintableDocument;

import standins.printer.PrinterSink;

/** J39: the bill (nota de plata) printed as a raster image on the bill printer; result 21 marks the lines billed. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    private PrinterSink sink;

    @Before
    public void setUp() throws Exception {
        sink = new PrinterSink();
        seed();
        printer(1, sink.address(), 1, 0);
        Fixtures.config("NOTA_PLATA", 1);
    }

    @After
    public void tearDown() throws Exception {
        sink.close();
    }

    @Test
    public void billButtonPrintsBillImageAndMarksLinesBilled() {
        VanzareGrid grid = openWithPizza();
        grid.findViewById(R.id.notaplata).performClick();
        idle();

        IntentForResult started = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(21, started.requestCode);
        PrintableDocument bill = (PrintableDocument) started.intent.getParcelableArrayExtra("documents")[0];
        assertTrue(Arrays.stream(bill.lines).anyMatch(l -> l.line.contains("Total: 30.00")));
        PrintDocumentForm form = Robolectric.buildActivity(PrintDocumentForm.class, started.intent).setup().get();
        await("form closed", form::isFinishing);
        shadowOf(grid).receiveResult(started.intent, shadowOf(form).getResultCode(), null);

        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20 AND NOTA_PLATA = 1"));
        String printed = sink.text();
        assertTrue("no raster image (GS v 0)", printed.contains("\u001dv0"));
        assertTrue("no cut", printed.endsWith("\u001dVB\u0000"));
    }
}
