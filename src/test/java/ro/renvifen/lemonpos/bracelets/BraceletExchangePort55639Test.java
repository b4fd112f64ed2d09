package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static ro.renvifen.lemonpos.bracelets.Playground.*;

import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.localcoms.exchange.Exchange;
import ro.renvifen.lemonpos.model.DateContact;
import ro.renvifen.lemonpos.model.DetaliiPda;
import ro.renvifen.lemonpos.model.Incasare;
import ro.renvifen.lemonpos.model.User;
import ro.renvifen.lemonpos.utils.SettingsGridProduse;

/**
 * J50: a session kept by another till is fetched from that till's Exchange (GET_BRATARA on the fixed port 55639),
 * stored here and removed there. Every test binding port 55639 for bracelets lives in this one class. Both tills share
 * this process's one database, so the session is seeded as the other till's (PDAID 2) and the lookup on the other
 * tills (the step a scan takes after the local lookups miss) is called on the bracelet screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BraceletExchangePort55639Test {
    private ServiceController<Exchange> otherTill;

    @After
    public void tearDown() {
        if (otherTill != null) otherTill.destroy();
        Playground.close();
    }

    @Test
    public void sessionOfAnotherTillIsImportedAndRemovedThere() throws Exception {
        seed("127.0.0.1:9", "127.0.0.1:9", "http://127.0.0.1:9/Service1.svc");
        Fixtures.config("ACCES_BRATARI_IP_POSURI", null, null, "127.0.0.1");
        ScanareBratara screen = open();
        Database db = Database.getInstance(Fixtures.context());
        Incasare theirs = new Incasare(DetaliiPda.Companion.get(db, new SettingsGridProduse(Fixtures.context())), db, User.getUser(1, db));
        theirs.setPdaId(2);
        theirs.setCodBratara("BR77");
        theirs.setNumarPersoane(3);
        theirs.setDataOraStart("2020-01-01 10:00:00");
        theirs.setDateContact(new DateContact("Dan Pop", "", "1970-01-01 00:00:00", "", "", "0755", "", false));
        String theirId = String.valueOf(db.incasareInsert(theirs));
        otherTill = Robolectric.buildService(Exchange.class).create();
        until("other till listening", () -> otherTill.get().getServerSocket() != null);

        Integer id = remote(screen, "BR77");
        until("removed on the other till", () -> text("SELECT COUNT(*) FROM INCASARI WHERE INCASAREID = ?", theirId).equals("0"));
        assertNotEquals(theirId, String.valueOf(id));
        assertEquals("1", text("SELECT PDAID FROM INCASARI WHERE COD_BRATARA = 'BR77' AND INCASAREID = ?", String.valueOf(id)));
        assertEquals("3", text("SELECT NUMAR_PERSOANE FROM INCASARI WHERE INCASAREID = ?", String.valueOf(id)));
        assertEquals("Dan Pop", text("SELECT NUME FROM DATE_CONTACT WHERE INCASAREID = ?", String.valueOf(id)));
        until("bracelet list refreshed", () -> screen.binding.braceletsList.getAdapter().getItemCount() == 1);
        // The good import is acknowledged (ACK frame) and never refused (NAK frame).
        assertCount(1, "SELECT COUNT(*) FROM LOG_COMUNICARE WHERE TAG = 'COMMS_SEND' AND MESSAGE = '02000000070603'");
        assertCount(0, "SELECT COUNT(*) FROM LOG_COMUNICARE WHERE TAG = 'COMMS_SEND' AND MESSAGE = '02000000071503'");

        assertNull(remote(screen, "NOPE"));
    }

    /** The lookup on other tills, run off the main thread as the scan does, with the main looper idling. */
    private static Integer remote(ScanareBratara screen, String code) {
        CompletableFuture<Integer> f = CompletableFuture.supplyAsync(() -> screen.checkOnRemote(code));
        until("answer for " + code, f::isDone);
        return f.join();
    }
}
