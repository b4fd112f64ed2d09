/*
 * LocalTillsTest runs two tills inside one Robolectric process, talking over loopback. A master's
 * tables map starts LocalComServer, and a tablet login on the same device connects through
 * LocalComClient. A separate Exchange service forwards fiscal printing to a fiscal-device socket.
 * The tests start each service by taking its intent from the application's queue of started
 * services. They then drive the screens with helpers from Tables and check the shared database,
 * the kitchen printer's output and the fiscal device's commands. Teardown stops every recorded
 * screen and service, resets the client looper singleton and its status, and closes the database
 * and the sockets.
 */
package ro.renvifen.lemonpos.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.tables.Tables.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.activity.vanzare.VanzareMese;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.localcoms.CommsStatus;
import ro.renvifen.lemonpos.localcoms.LocalComClient;
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper;
import ro.renvifen.lemonpos.localcoms.LocalComServer;
import ro.renvifen.lemonpos.localcoms.LocalComsHelper;
import ro.renvifen.lemonpos.localcoms.domain.InsertPozitieCommandPayload;
import ro.renvifen.lemonpos.localcoms.domain.LocalComsCommand;
import ro.renvifen.lemonpos.localcoms.exchange.Exchange;
import standins.fiscal.ActivaDevice;
import standins.printer.PrinterSink;

/**
 * Two tills on this machine (the app's fixed ports 33498 and 55639, so every test binding them lives here):
 * J45 a waiter tablet (LocalComClient, COMUNICARE_LOCALA_SLAVE pointed at 127.0.0.1) working a table through
 * the master till (LocalComServer, started by the master's tables map); J46 a till printing its fiscal
 * receipt on another till's printer through that till's Exchange (TIPARIRE_BF_SERVICIU).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTillsTest {
    /**
     * The fiscal device that seed() points the till at. Its failures map makes it answer a command
     * with an error.
     */
    private final ActivaDevice fiscal = new ActivaDevice();
    private final PrinterSink kitchen = new PrinterSink();
    /**
     * Everything opened here is recorded so that close() can stop it even when a test fails
     * partway.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * The field initializers above can throw checked exceptions, which Java requires the
     * constructor to declare.
     */
    public LocalTillsTest() throws Exception {}

    @After
    public void close() throws Exception {
        for (ActivityController<?> s : screens) s.pause().stop().destroy();
        for (ServiceController<?> s : services) s.destroy();
        idle();
        LocalComClientLooper looper = LocalComClientLooper.Companion.getInstance();
        // The client looper is a static singleton with a timer. The timer is cancelled and the
        // instance cleared, so the next test starts with no connection attempts left over.
        if (looper != null && looper.getTimer() != null) looper.getTimer().cancel();
        LocalComClientLooper.Companion.setInstance(null);
        // Resets the shared status so that tests waiting for Connected or Disconnected start from
        // a known value.
        LocalComClientLooper.Companion.getConnectionStatus().setValue(CommsStatus.Disconnected);
        Database.closeForSync();
        fiscal.close();
        kitchen.close();
    }

    private <T extends android.app.Service> ServiceController<T> startService(Class<T> type) {
        Intent i;
        do {
            // Skips other started services until it finds the requested type, failing if the queue
            // runs out first.
            i = shadowOf((Application) Fixtures.context()).getNextStartedService();
            assertNotNull(type.getSimpleName() + " not started", i);
        } while (!i.getComponent().getClassName().equals(type.getName()));
        ServiceController<T> s = Robolectric.buildService(type, i).create().startCommand(0, 1);
        services.add(s);
        return s;
    }

    private ActivityController<VanzareMese> tablesMap(String setting) {
        // The setting's text value holds the peer address 127.0.0.1.
        Fixtures.config(setting, 1, null, "127.0.0.1");
        ActivityController<VanzareMese> map = login(1);
        screens.add(map);
        return map;
    }

    /** The master till's tables map starts its server; then this device logs in as the tablet. */
    private ActivityController<VanzareMese> tabletOfAMaster() {
        // The master's map comes first, so its server is listening before the tablet's client
        // tries to connect.
        tablesMap("COMUNICARE_LOCALA_MASTER");
        startService(LocalComServer.class);
        // Master mode is switched off before the second login, so this device now acts only as the
        // tablet.
        Fixtures.config("COMUNICARE_LOCALA_MASTER", 0);
        ActivityController<VanzareMese> map = tablesMap("COMUNICARE_LOCALA_SLAVE");
        startService(LocalComClient.class);
        await("tablet connected", () -> LocalComClientLooper.Companion.getConnectionStatus().getValue() == CommsStatus.Connected);
        return map;
    }

    private VanzareGrid tableOnTablet(VanzareMese map, String table) {
        tapTable(map, table, false);
        Intent i = started(map, VanzareGrid.class);
        // Opens the sale screen with the table and seller ids from the intent the map started,
        // defaulting to -1 if either is missing.
        ActivityController<VanzareGrid> g = table(i.getIntExtra("masaId", -1), i.getIntExtra("userId", -1));
        screens.add(g);
        return g.get();
    }

    @Test
    public void tabletWorksATableThroughTheMasterTill() throws Exception {
        seed(fiscal.address());
        row("IMPRIMANTE", "PRINTERID", 1, "DENUMIRE", "Bucatarie", "ADRESA", kitchen.address(), "TIPCONEXIUNE", 3,
                "TIPPRODUS", 0, "NOTA_PLATA", 1, "ETICHETE_DELIVERY", 0);
        ActivityController<VanzareMese> map = tabletOfAMaster();
        VanzareGrid g = tableOnTablet(map.get(), "Masa 1");
        add(g, "Paine");
        // Checks for a product 1 line on a receipt for table 10. The product id is compared as
        // text, as it is stored.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI I JOIN INCASARI_POS P ON P.INCASAREID = I.INCASAREID"
                + " WHERE I.MASAID = 10 AND P.PRODUSID = '1'"));

        g.findViewById(R.id.retiparire).performClick();
        // the master prints the ticket on its printer as a raster image (GS v 0)
        await("ticket printed", () -> kitchen.text().contains("\u001dv0"));
        // The line is only marked as ordered after the print, so this waits for that flag.
        await("ordered", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE COMANDAT = 1") == 1);
        // Pausing and resuming the map makes it refresh before the table is tapped again.
        map.pause().resume();
        tapTable(map.get(), "Masa 1", true);
    }

    private static void tapOption(VanzareGrid g) {
        // The options arrive asynchronously, so each poll lays the screen out again before
        // searching the options grid.
        await("options shown", () -> {
            layout(g);
            return find(g.findViewById(R.id.gridOpt), "Lamaie") != null;
        });
        click(g.findViewById(R.id.gridOpt), "Lamaie");
    }

    @Test
    public void optionsAddedOnTheTabletAreInsertedThenRaisedOnTheMaster() {
        seed(fiscal.address());
        row("OPTIUNI", "OPTIUNEID", 1, "DENUMIRE", "Lamaie", "UM", "BUC", "IMAGE_NAME", "", "PRET", 1.0, "CANTITATE", 1);
        row("PRODUSE_OPTIUNI", "PRODUSID", 1, "OPTIUNEID", 1, "ORDINE", 1);
        VanzareGrid g = tableOnTablet(tabletOfAMaster().get(), "Masa 1");
        add(g, "Paine");
        tapOption(g);
        await("option inserted", () -> count("SELECT COUNT(*) FROM INCASARI_POS_OPT WHERE OPTIUNEID = 1") == 1);
        line(g, "Paine").findViewById(R.id.txtdenumire).performLongClick();
        tapOption(g);
        await("option raised", () -> num("SELECT CANTITATE FROM INCASARI_POS_OPT WHERE OPTIUNEID = 1") == 2.0);
    }

    @Test
    public void aNoteWhoseFrameLengthEndsInTheEndMarkerReachesTheMaster() {
        seed(fiscal.address());
        Fixtures.config("OBSERVATII_PRODUSE", 1);
        VanzareGrid g = tableOnTablet(tabletOfAMaster().get(), "Masa 1");
        add(g, "Paine");
        line(g, "Paine").findViewById(R.id.txtdenumire).performClick();
        g.findViewById(R.id.observatii_pozitii).performClick();
        View d = dialog(g, "observatii");
        // The tablet sends the line, note included, as an UpdatePozitie frame: size the note so that the frame's
        // length (JSON + STX + 4 length bytes + ETX) has 0x03, the end marker, as its low byte.
        Gson gson = new Gson();
        // Builds the same payload the tablet would send for this line, with an empty note, to
        // measure the frame's base length in UTF-8 bytes.
        JsonObject payload = gson.toJsonTree(new InsertPozitieCommandPayload(g.getIncasare().pozitii.get(0))).getAsJsonObject();
        payload.getAsJsonObject("pozitie").addProperty("observatii", "");
        int frame = gson.toJson(new LocalComsCommand(LocalComsHelper.InsertPozitie, UUID.randomUUID().toString(),
                gson.toJson(payload))).getBytes(StandardCharsets.UTF_8).length + 6;
        // The note adds 10 + k ASCII bytes, which need no JSON escaping. With k = floorMod(3 − 10
        // − frame, 256), the new length is congruent to 3 mod 256. For frame = 700, k = 61, and
        // 700 + 71 = 771 = 3 × 256 + 3.
        String note = "Fara ceapa" + ".".repeat(Math.floorMod(3 - 10 - frame, 256));
        ((EditText) d.findViewById(R.id.observatii)).setText(note);
        d.findViewById(R.id.obs_ok).performClick();
        await("note saved by the master", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE OBSERVATII = ?", note) == 1);
    }

    @Test
    public void tabletWithoutItsMasterIgnoresTableTaps() {
        seed(fiscal.address());
        ActivityController<VanzareMese> map = tablesMap("COMUNICARE_LOCALA_SLAVE");
        startService(LocalComClient.class);
        // No master is listening, so the client must settle on Disconnected before the tap.
        await("disconnected", () -> LocalComClientLooper.Companion.getConnectionStatus().getValue() == CommsStatus.Disconnected);
        tapTable(map.get(), "Masa 1", false);
        // With no master, a table tap must not open a sale screen.
        assertNull(started(map.get(), VanzareGrid.class));
    }

    /** Whether a till's Exchange answers on 55639 (it is sent a message it ignores). */
    private static boolean exchangeListening() {
        try (Socket s = new Socket("127.0.0.1", Exchange.PORT)) {
            // Any IOException, such as a refused connection, means that nothing is listening on
            // the port.
            LocalComsHelper.INSTANCE.sendMessage(s.getOutputStream(), "NOOP");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private VanzareGrid payThroughAnotherTill() {
        // Turns tables off so that the sale screen opens without a table, using -1 for the table
        // id.
        Fixtures.config("MESE", 0);
        Fixtures.config("TIPARIRE_BF_SERVICIU", 1, null, "127.0.0.1");
        ActivityController<VanzareGrid> g = table(-1, 1);
        screens.add(g);
        add(g.get(), "Paine", "Lapte");
        g.get().findViewById(R.id.btnIncaseaza).performClick();
        return g.get();
    }

    @Test
    public void fiscalReceiptIsPrintedOnAnotherTillsPrinter() throws Exception {
        seed(fiscal.address());
        // Only create() is run here. This test does not go through the queue of started services.
        services.add(Robolectric.buildService(Exchange.class).create());
        payThroughAnotherTill();
        await("receipt printed", () -> !fiscal.commandsStartingWith("56").isEmpty());
        // One "49 " command is expected for each of the two products rung up.
        assertEquals(2, fiscal.commandsStartingWith("49 ").size());
        await("receipt closed", () -> count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1 AND TOTAL = 12.5") == 1);
    }

    @Test
    public void aRestartedExchangeServesAndItsPrinterErrorKeepsTheReceiptOpen() throws Exception {
        seed(fiscal.address());
        // Makes the fiscal device answer every command 49 with 34.
        fiscal.failures.put("49", "34");
        ServiceController<Exchange> stopped = Robolectric.buildService(Exchange.class).create();
        await("Exchange listening", LocalTillsTest::exchangeListening);
        stopped.destroy();
        // Waits until the destroyed Exchange releases its port.
        await("port released", () -> !exchangeListening());
        // The pause is there so that a late rebind by the stopped service would show up in the
        // check below.
        Thread.sleep(500);
        assertFalse("a stopped Exchange took its port again", exchangeListening());
        services.add(Robolectric.buildService(Exchange.class).create());
        VanzareGrid g = payThroughAnotherTill();
        await("sale line sent", () -> !fiscal.commandsStartingWith("49").isEmpty());
        // After the failure the pay button is enabled again, and no receipt may be closed.
        await("button back", () -> g.findViewById(R.id.btnIncaseaza).isEnabled());
        assertEquals(0, count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1"));
        // The screen still holds the open receipt.
        assertNotNull(g.getIncasare());
    }

    /** J45 error path: another program holds the master's port, so its server stops instead of crashing. */
    @Test
    public void aMasterWhosePortIsTakenStopsItsServer() throws Exception {
        seed(fiscal.address());
        // Holds the master's port for the whole try block, so the server cannot bind it.
        try (ServerSocket taken = new ServerSocket(33498)) {
            tablesMap("COMUNICARE_LOCALA_MASTER");
            // The server must stop itself rather than keep running without its port.
            assertTrue(shadowOf(startService(LocalComServer.class).get()).isStoppedBySelf());
        }
    }
}
