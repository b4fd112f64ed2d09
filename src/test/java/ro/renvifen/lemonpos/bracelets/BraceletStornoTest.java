/*
 * Checks that paying a bracelet session that carries an advance prints that advance's storno. The
 * session is inserted directly with a 20 advance whose id is 77, and is then opened from the
 * bracelet list into VanzareGrid. Paying it must send the timed sale line to the fiscal device and
 * ask the back-end for the storno of advance 77 with the contact name and token. The downloaded
 * PDF must be written to the grid's cache directory as storno_77.pdf.
 */
package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.bracelets.Playground.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.DateContact;
import ro.renvifen.lemonpos.model.DetaliiPda;
import ro.renvifen.lemonpos.model.Incasare;
import ro.renvifen.lemonpos.model.User;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;
import standins.backend.BackEnd;
import standins.fiscal.ActivaDevice;

/** J51: paying a session that had an advance downloads the advance's storno PDF from the back-end and prints it. */
@RunWith(RobolectricTestRunner.class)
public class BraceletStornoTest {
    /**
     * Each test gets its own fiscal device and back-end; port 9 is the printer address, where no
     * server is started.
     */
    private final ActivaDevice fiscal = new ActivaDevice();
    private final BackEnd backEnd = new BackEnd();

    /**
     * Declares Exception because the field initialisers may throw checked exceptions.
     */
    public BraceletStornoTest() throws Exception {}

    @After
    public void tearDown() throws Exception {
        Playground.close();
        fiscal.close();
        backEnd.close();
    }

    @Test
    public void payingASessionWithAnAdvancePrintsTheAdvanceStorno() throws Exception {
        seed(fiscal.address(), "127.0.0.1:9", backEnd.webService());
        // A session starting now is billed at the 60-minute minimum, which the grid shows below as
        // a total of 30.
        Fixtures.config("ACCES_BRATARI_MINIM_MINUTE", 60);
        Database db = Database.getInstance(Fixtures.context());
        Incasare session = new Incasare(DetaliiPda.Companion.get(db, new SettingsGridProduse(Fixtures.context())), db, User.getUser(1, db));
        session.setCodBratara("BR51");
        // The start is now in the default locale and time zone.
        session.setDataOraStart(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        session.setDateContact(new DateContact("Ion Pop", "", "1970-01-01 00:00:00", "", "", "0722", "", false));
        session.setAvans(20.0);
        // The storno request and the PDF name both use this advance id, 77.
        session.setIdAvans(77);
        // The session is inserted straight into the database, so the screen finds it when it loads
        // its list.
        db.incasareInsert(session);

        ScanareBratara screen = open();
        RecyclerView list = screen.binding.braceletsList;
        until("session listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // A RecyclerView creates its row views only once measured and laid out, so without this
        // getChildAt(0) below would be null.
        root.layout(0, 0, 800, 1200);
        list.getChildAt(0).performClick();
        VanzareGrid grid = start(VanzareGrid.class, started(screen, VanzareGrid.class));
        // The exact match on 30.0 waits until the timed line has been added to the session.
        until("timed line", () -> grid.getIncasare() != null && grid.getIncasare().calculeazaTotal() == 30.0);

        grid.findViewById(R.id.btnIncaseaza).performClick();
        File pdf = new File(grid.getCacheDir(), "storno_77.pdf");
        // Waits until the PDF has some bytes, not until it is complete.
        until("storno downloaded", () -> pdf.length() > 0);
        assertTrue(fiscal.commandsStartingWith("49 ").get(0).contains("Joaca 30 min"));
        JsonObject asked = (JsonObject) backEnd.kept("incasari/storno").get(0);
        assertEquals("77", asked.get("id").getAsString());
        assertEquals("Ion Pop", asked.get("denumire").getAsString());
        assertEquals("T0K", asked.get("token").getAsString());
        // ISO-8859-1 maps every byte to one character, so a text marker can be searched for in the
        // raw PDF bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("Storno avans 77"));
    }
}
