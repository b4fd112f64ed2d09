/*
 * Tests which background services seller login starts and stops for given settings, reading
 * Robolectric's queues of started and stopped service intents. Each test resets and seeds the
 * database, sets configuration flags, launches the login screen and drains the queues in order. A
 * catalogue sync stops two services and restarts them once the channel reports that the sync has
 * finished.
 */
package ro.renvifen.lemonpos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.login.LoginScreen.*;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.integrari.ServiceIntegrare;
import ro.renvifen.lemonpos.localcoms.exchange.Exchange;
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi;
import ro.renvifen.lemonpos.services.printServer.PrintServer;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;

/** J06: the background services that seller login starts and stops by the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginServicesTest {

    @After
    public void tearDown() {
        close();
    }

    @Before
    public void setUp() {
        reset();
        seed();
    }

    /**
     * Pops queued service intents until none remain, so a later call sees only what happened after
     * this one. started picks the started queue, otherwise the stopped one.
     */
    private static List<String> drain(boolean started) {
        ShadowApplication app = shadowOf((Application) Fixtures.context());
        List<String> names = new ArrayList<>();
        for (Intent i; (i = started ? app.getNextStartedService() : app.getNextStoppedService()) != null; )
            names.add(i.getComponent().getClassName());
        return names;
    }

    @Test
    public void settingsStartTheServicesAndACatalogueSyncRestartsTheOrderOnes() throws Exception {
        Fixtures.config("INTEGRARE_COMENZI", 1);
        Fixtures.config("ACCES_BRATARI", 1);
        Fixtures.config("PRINT_SERVER", 1);
        Fixtures.config("PREGATIRE_COMENZI_MASTER", 1);
        VanzareLogin login = launch();
        // The order is checked as well as the set: with these four flags on, integration,
        // exchange, print server and sync start in this order.
        assertEquals(List.of(ServiceIntegrare.class.getName(), Exchange.class.getName(), PrintServer.class.getName(),
                ServiceSincronizare.class.getName()), drain(true));

        click(menu(login), R.id.sincronizare_textview);
        // A catalogue sync first stops the order-taking and integration services.
        assertEquals(List.of(ServicePreluareComenzi.class.getName(), ServiceIntegrare.class.getName()), drain(false));
        ServiceSincronizare.Companion.getComs().setValue(
                new SyncMessage(ServiceSincronizare.SYNC_NOMENCLATOR_FINISH, null, false, 0, 0));
        idle();
        // The finish message restarts both in the order they were stopped and shows a dialog
        // tagged with its own text.
        assertEquals(List.of(ServicePreluareComenzi.class.getName(), ServiceIntegrare.class.getName()), drain(true));
        assertEquals("Sincronizare ok!", message(login, "Sincronizare ok!"));
    }

    @Test
    public void servicesStayOffWhereTheirSettingsSayNo() throws Exception {
        Fixtures.config("INTEGRARE_COMENZI", 1);
        Fixtures.config("PREGATIRE_COMENZI", 1);
        VanzareLogin login = launch();
        // With PRINT_SERVER not set, only sync starts and the print server is stopped.
        // INTEGRARE_COMENZI and PREGATIRE_COMENZI on their own start nothing else.
        assertEquals(List.of(ServiceSincronizare.class.getName()), drain(true));
        assertEquals(List.of(PrintServer.class.getName()), drain(false));
        // the in-app update asks Play, which is absent here: its failure is logged and the screen stays up
        await("Play's answer", () -> ShadowLog.getLogsForTag("UPDATE").stream()
                .anyMatch(l -> l.msg.contains("Play Store app is either not installed")));
        // The logged update failure must leave the login screen running.
        assertFalse(login.isFinishing());
    }
}
