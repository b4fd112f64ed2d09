/*
 * These tests check the sync service that the login screen starts, running against an in-process
 * BackEnd. Most tests build a fresh SyncDevice, seed pending rows into the database, and call
 * start(). They then either post an action onto the service's shared LiveData channel or let its
 * timer fire. Finally they wait for a completion or error message and check two things: the
 * requests the BackEnd recorded and the database state afterwards. The @After hook closes the
 * device, which tears down the service, the screen, the server and the database.
 */
package ro.renvifen.lemonpos.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.sync.SyncDevice.assertColumn;
import static ro.renvifen.lemonpos.sync.SyncDevice.column;
import static ro.renvifen.lemonpos.sync.SyncDevice.receipt;

import android.content.Context;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.MyApplication;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.model.Log;
import ro.renvifen.lemonpos.utils.Logger;

/** J07-J10 and J68: the sync service started by the login screen, talking to the back-end's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackEndSyncTest {
    /**
     * Prefix shared by every action name sent to, or awaited from, the sync service's message
     * channel.
     */
    private static final String SYNC = "ro.renvifen.lemonpos.intent.sync.";
    /**
     * One device per test. It stays null if the SyncDevice constructor throws, which is why stop()
     * checks for null.
     */
    private SyncDevice device;

    @After
    public void stop() {
        // Closing here also unregisters the message observer, so messages from one test never
        // reach the next.
        if (device != null) device.close();
    }

    /** J07: SYNC_INCASARI uploads the pending receipts in batches of NUMAR_INCASARI_CALUP and marks them synced. */
    @Test
    public void receiptsGoUpInBatchesAndAreMarkedSynced() throws Exception {
        device = new SyncDevice(1);
        // With a batch size of 1, the two receipts below must go up as two separate uploads.
        Fixtures.config("NUMAR_INCASARI_CALUP", 1);
        receipt(1, 1, 9, 10.0);
        receipt(2, 1, 9, 20.0);
        // The licence end is read before the sync so it can be compared after the back-end's
        // reply.
        String licenceEnd = column("SELECT DATAEND FROM LICENTA");
        device.start();
        device.send(SYNC + "SYNC_INCASARI");
        device.await(SYNC + "SYNC_INCASARI_FINISHED", 20_000);

        List<JsonObject> uploads = device.routes.uploads();
        assertEquals(2, uploads.size());
        // Uploads are expected in receipt order, guid-1 first and then guid-2, one receipt per
        // batch.
        assertEquals("guid-1", uploads.get(0).getAsJsonArray("lstIncasari").get(0).getAsJsonObject().get("guid").getAsString());
        assertEquals("guid-2", uploads.get(1).getAsJsonArray("lstIncasari").get(0).getAsJsonObject().get("guid").getAsString());
        assertEquals(1, uploads.get(1).getAsJsonArray("lstIncasarePos").size());
        // T0K is the token that the SyncDevice constructor stores through Fixtures.token.
        assertEquals("T0K", uploads.get(0).get("token").getAsString());
        // SINCRONIZAT must be 1 for both receipts, read in id order.
        assertColumn("1,1", "SELECT SINCRONIZAT FROM INCASARI ORDER BY INCASAREID");
        // The back-end answers licenta: null, which leaves the licence as it was.
        assertEquals(licenceEnd, column("SELECT DATAEND FROM LICENTA"));
    }

    /** J07: each uploaded receipt line carries its own notes. */
    @Test
    public void receiptLinesGoUpWithTheirNotes() throws Exception {
        device = new SyncDevice(1);
        receipt(1, 1, 9, 10.0);
        // receipt() inserts exactly one line, so this update sets the note on that single line.
        Fixtures.db().execSQL("UPDATE INCASARI_POS SET OBSERVATII = 'fara gheata'");
        device.start();
        device.send(SYNC + "SYNC_INCASARI");
        device.await(SYNC + "SYNC_INCASARI_FINISHED", 20_000);
        JsonObject line = device.routes.uploads().get(0).getAsJsonArray("lstIncasarePos").get(0).getAsJsonObject();
        assertEquals("fara gheata", line.get("observatii").getAsString());
    }

    /** J07 error path: the back-end refuses an unknown PDA; the app reports the try and keeps the receipt pending. */
    @Test
    public void refusedUploadIsRetriedAndLeavesReceiptsPending() throws Exception {
        // PDA id 7 is the case the back-end refuses, unlike id 1 used by the other tests.
        device = new SyncDevice(7);
        receipt(1, 1, 9, 10.0);
        device.start();
        device.send(SYNC + "SYNC_INCASARI");
        // Waits for the report of the first of five tries. By then no upload may have been
        // accepted, and the receipt must still be marked unsynced.
        SyncDevice.awaitTrue(() -> device.messages.stream().anyMatch(
                m -> "Nu s-au putut trimite date. Incercare 1/5".equals(m.getMessage())), 10_000);
        assertTrue(device.routes.uploads().isEmpty());
        assertColumn("0", "SELECT SINCRONIZAT FROM INCASARI");
    }

    /** J68: model.Log rows (written on payment) and the Logger's rows go up with the timer's upload. */
    @Test
    public void logsGoUpWithTheTimedUpload() throws Exception {
        // No action is sent in this test, so the upload depends on the service's own timer.
        device = new SyncDevice(1);
        device.start();
        // Writes a LOG row for operation 60 with a price of 12.5 and "Numerar" as its note, which
        // the fields checked below must carry.
        Log.AddLog(60, 1, 1, 1, 0.0, 12.5, "Numerar", "guid-1");
        MyApplication.logger.write("CASA", "eroare imprimanta", Logger.Levels.UnhandledExceptions);
        MyApplication.logger.writeActivityLog(1, "Incasare", "PLATA", "guid-1");
        assertColumn("0", "SELECT SINCRONIZAT FROM LOG");

        // The wait of up to 25 seconds leaves room for the timer to fire. The first recorded
        // upload is then taken to be the timer's.
        SyncDevice.awaitTrue(() -> "1".equals(column("SELECT SINCRONIZAT FROM LOG")), 25_000);
        JsonObject upload = device.routes.uploads().get(0);
        JsonObject log = upload.getAsJsonArray("lstLog").get(0).getAsJsonObject();
        assertEquals(60, log.get("OpId").getAsInt());
        assertEquals("Numerar", log.get("Obs").getAsString());
        assertEquals(12.5, log.get("Pret").getAsDouble(), 0);
        assertTrue(upload.getAsJsonArray("lstLogComunicare").toString().contains("eroare imprimanta"));
        assertTrue(upload.getAsJsonArray("lstLogActivtate").toString().contains("PLATA"));
        // MIN(SINCRONIZAT) equals 1 only when every activity-log row has been marked synced.
        SyncDevice.awaitTrue(() -> "1".equals(column("SELECT MIN(SINCRONIZAT) FROM LOG_ACTIVITATE")), 5_000);
        assertColumn("1", "SELECT MIN(SINCRONIZAT) FROM LOG_COMUNICARE");
    }

    /** J08: Sync in the login menu uploads what is pending, then puts the back-end's catalogue in place. */
    @Test
    public void loginMenuSyncReplacesTheCatalogue() throws Exception {
        device = new SyncDevice(1);
        receipt(1, 1, 9, 10.0);
        // start() returns the login screen that launched the service, so the test can drive its
        // settings menu.
        VanzareLogin login = device.start();
        login.findViewById(R.id.settingBtn).performClick();
        // The settings dialog is attached as a fragment, so the test polls for its tag before
        // reading its view.
        SyncDevice.awaitTrue(() -> login.getSupportFragmentManager().findFragmentByTag("dialog_settingsLogin") != null, 2_000);
        DialogFragment menu = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog_settingsLogin");
        menu.requireView().findViewById(R.id.sincronizare_textview).performClick();

        assertEquals("Sincronizare finalizata!", device.await(SYNC + "SYNC_NOMENCLATOR_FINISH", 30_000).getMessage());
        assertTrue(device.messages.stream().anyMatch(m -> "Pregatesc nomenclator".equals(m.getMessage())));
        // Only the one pending receipt goes up, as a single upload.
        assertEquals(1, device.routes.uploads().size());
        List<String> paths = device.paths();
        // The pending receipts must be uploaded before the catalogue is requested.
        assertTrue(paths.toString(), paths.indexOf("POST Service1.svc/IncasariJson") < paths.indexOf("POST Service1.svc/nomenclator"));
        assertTrue(paths.containsAll(List.of("POST Service1.svc/zip", "POST Service1.svc/download", "POST Service1.svc/versiune")));
        // The product seeded by SyncDevice, id 9 "Vechi", is gone, replaced wholesale by the
        // back-end's three products.
        assertColumn("Paine,Lapte,Iaurt", "SELECT DENUMIRE FROM PRODUSE ORDER BY PRODUSID");
        // The device's web-service address must survive the catalogue swap.
        assertColumn(device.backEnd.webService(), "SELECT WEBSERVICE FROM PDA");
        // column() returns an empty string when the query yields no rows, so this asserts that
        // LICENTA is empty after the swap.
        assertColumn("", "SELECT * FROM LICENTA");
        assertColumn("77", "PRAGMA user_version");
        // The login screen refreshes its seller spinner from the new catalogue, which gives two
        // entries.
        assertEquals(2, ((Spinner) login.findViewById(R.id.spinnerLoginNume)).getAdapter().getCount());
    }

    /** J08 refusals: open stock documents, or held receipts while tables/held receipts are on, stop the sync. */
    @Test
    public void catalogueSyncIsRefusedWhileDocumentsOrHeldReceiptsArePending() throws Exception {
        device = new SyncDevice(1);
        // With tables on, held receipts block the sync, which the second half of this test relies
        // on.
        Fixtures.config("MESE", 1);
        // A document with READY 0 is unfinished, which is the first reason for the sync to refuse.
        Fixtures.db().execSQL("INSERT INTO DOC (DOCID, PDAID, READY, SINCRONIZAT) VALUES (1, 1, 0, 0)");
        // STARE 0 makes this a held receipt.
        receipt(1, 0, 9, 10.0);
        device.start();
        device.send(SYNC + "SYNC_NOMENCLATOR");
        assertEquals("Aveti documente nefinalizate. Finalizati documentele si incercati din nou",
                device.await(SYNC + "SYNC_ERROR", 10_000).getMessage());

        // Finishing the document removes the first reason, so the held receipt becomes the next
        // refusal.
        Fixtures.db().execSQL("UPDATE DOC SET READY = 1");
        // await() returns the first matching message, so the first error is cleared before the
        // second one is awaited.
        device.messages.clear();
        device.send(SYNC + "SYNC_NOMENCLATOR");
        assertEquals("Aveti bonuri in asteptare. Finalizati bonurile si incercati din nou",
                device.await(SYNC + "SYNC_ERROR", 10_000).getMessage());
        assertFalse(device.paths().contains("POST Service1.svc/nomenclator"));
        // The product seeded by SyncDevice is still in place, proving the catalogue was never
        // replaced.
        assertColumn("Vechi", "SELECT DENUMIRE FROM PRODUSE");
    }

    /** J08 partial: with held receipts, the back-end's merge scripts update the catalogue in place, unless its check fails. */
    @Test
    public void partialSyncMergesAroundHeldReceiptsUnlessTheCheckFails() throws Exception {
        device = new SyncDevice(1);
        device.setting("SINCRONIZARE_NOMENCLATOR_PARTIALA", 1);
        // Product 1 at 4.0 locally, plus a held receipt that uses it. The back-end is given the
        // same product at 6.0.
        SyncDevice.product(1, "Paine", 4.0);
        receipt(1, 0, 1, 4.0);
        device.routes.table("PRODUSE").put("PRODUSID", 1, "GRUPAID", 1, "DENUMIRE", "Paine", "PRET", 6.0, "ACTIV", 1);
        device.start();
        device.send(SYNC + "SYNC_NOMENCLATOR");
        device.await(SYNC + "SYNC_NOMENCLATOR_FINISH", 30_000);
        assertTrue(device.paths().contains("GET Service1.svc/partial-sync-info"));
        assertColumn("6", "SELECT PRET FROM PRODUSE WHERE PRODUSID = 1");
        // The held receipt survives the merge with its guid unchanged.
        assertColumn("guid-1", "SELECT GUID FROM INCASARI WHERE STARE = 0");

        // Removing product 1 from the back-end's catalogue conflicts with the held receipt that
        // uses it. That conflict is what the back-end's check rejects.
        device.routes.table("PRODUSE").remove(1);
        device.messages.clear();
        device.send(SYNC + "SYNC_NOMENCLATOR");
        assertTrue(device.await(SYNC + "SYNC_ERROR", 30_000).getMessage().startsWith("Sincronizarea partiala nu poate fi facuta"));
        // Product 1 is still present locally, so the failed check applied no deletion.
        assertColumn("1,2,3", "SELECT PRODUSID FROM PRODUSE ORDER BY PRODUSID");
    }

    /** J09: with SINCRONIZARE_NOMENCLATOR_AUTO the service's timer asks what changed and loads those tables. */
    @Test
    public void timerLoadsChangedTablesFromTheJsonCatalogue() throws Exception {
        device = new SyncDevice(1);
        device.setting("SINCRONIZARE_NOMENCLATOR_AUTO", 1);
        device.setting("SINCRONIZARE_NOMENCLATOR_JSON", 1);
        // No action is sent, so the sync must come from the timer once the AUTO setting is loaded.
        device.start();
        assertEquals("Sincronizare finalizata!", device.await(SYNC + "SYNC_NOMENCLATOR_FINISH", 30_000).getMessage());
        assertTrue(device.paths().containsAll(List.of("GET nomenclator/status", "GET nomenclator/data")));
        List<String> progress = device.messages.stream().map(m -> m.getMessage())
                .filter(m -> m != null && m.startsWith("Sincronizez entitatea")).collect(Collectors.toList());
        // Reads the total N from the first progress message, the part after " din ". For example,
        // "Sincronizez entitatea 1 din 12" gives 12.
        int entities = Integer.parseInt(progress.get(0).replaceAll(".* din ", ""));
        // Every progress message must count up from 1 to N in order, with none skipped.
        for (int i = 1; i <= entities; i++) assertEquals("Sincronizez entitatea " + i + " din " + entities, progress.get(i - 1));
        // The token must travel as a request header on the data call.
        assertEquals("T0K", device.backEnd.received.stream().filter(r -> r.path.equals("nomenclator/data"))
                .findFirst().get().header("token"));
        assertColumn("Paine,Lapte,Iaurt", "SELECT DENUMIRE FROM PRODUSE ORDER BY PRODUSID");
        assertColumn("Numerar,Card", "SELECT DENUMIRE FROM TIPINCASARE ORDER BY TIPINCASAREID");
        String lastSync = MyApplication.Companion.getAppContext().getSharedPreferences("LEMONPOS.SYNC", Context.MODE_PRIVATE)
                .getString("LAST_SYNC", "");
        // The stored last-sync value must begin with "20" and must not begin with "2000".
        assertTrue(lastSync, lastSync.startsWith("20") && !lastSync.startsWith("2000"));
        // With the JSON catalogue, pictures come from images/...
        assertTrue(device.paths().containsAll(List.of("POST images/images-list", "POST images")));
        assertTrue(new File(Fixtures.context().getFilesDir(), "pic/paine.png").exists());
    }

    /** J10: after a catalogue sync the device fetches the pictures it lacks and drops those the back-end no longer has. */
    @Test
    public void picturesAreFetchedAndStaleOnesDeleted() throws Exception {
        device = new SyncDevice(1);
        File pics = new File(Fixtures.context().getFilesDir(), "pic");
        pics.mkdirs();
        // A picture the back-end does not list. It must be deleted after the sync.
        Files.write(new File(pics, "vechi.png").toPath(), new byte[] {1, 2});
        device.start();
        device.send(SYNC + "SYNC_NOMENCLATOR");
        device.await(SYNC + "SYNC_NOMENCLATOR_FINISH", 30_000);
        assertTrue(device.paths().containsAll(List.of("POST Service1.svc/Info_Pics", "POST Service1.svc/pic")));
        // The fetched picture must match the back-end's bytes exactly.
        assertArrayEquals(device.routes.pictures.get("paine.png"), Files.readAllBytes(new File(pics, "paine.png").toPath()));
        assertFalse(new File(pics, "vechi.png").exists());
    }
}
