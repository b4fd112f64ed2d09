/*
 * SyncDevice sets up a till whose web-service address points at an in-process BackEnd. It then
 * runs the login screen and the sync service that the login starts, and records every message that
 * service posts on its static LiveData channel. The constructor resets the database and seeds the
 * token, licence, seller, PDA row and one old product. start() must run before send() or await(),
 * because it registers the collecting observer. close() undoes start() and shuts down the BackEnd.
 * The static helpers insert receipts and products and read query results as comma-joined strings
 * for assertions.
 */
package ro.renvifen.lemonpos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;
import standins.backend.BackEnd;
import standins.backend.SyncRoutes;

/**
 * A till pointed at the back-end stand-in: seller, device row (PDA.WEBSERVICE = the stand-in), token and licence as
 * fixture data; the login screen started from the manifest's launcher, and the sync service it starts.
 */
final class SyncDevice implements AutoCloseable {
    /**
     * The in-process server that the PDA row's WEBSERVICE points at, and that records every
     * request received.
     */
    final BackEnd backEnd;
    /**
     * Route handlers over backEnd. Tests read their recorded uploads and edit their catalogue
     * tables.
     */
    final SyncRoutes routes;
    /**
     * Every message the service posted since start() or the last clear(), in posting order.
     */
    final List<SyncMessage> messages = new ArrayList<>();
    /**
     * Kept as a field because removeObserver in close() needs this same instance.
     */
    private final Observer<SyncMessage> collect = messages::add;
    ActivityController<VanzareLogin> login;
    ServiceController<ServiceSincronizare> service;

    SyncDevice(int pdaId) throws Exception {
        backEnd = new BackEnd();
        routes = SyncRoutes.of(backEnd);
        // Closes the database singleton first, so the fixtures below write into a fresh database.
        Database.closeForSync();
        Fixtures.token("T0K", pdaId, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(pdaId, 1, "", 0, backEnd.webService());
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = '0000'");
        // Product 9, "Vechi", is the old catalogue. Catalogue tests check whether it was replaced
        // or kept.
        product(9, "Vechi", 1.0);
    }

    /** Opens the seller login (it loads the settings and starts the sync service) and runs that service. */
    VanzareLogin start() {
        // setup() takes the login through create, start and resume, which is when it loads
        // settings and asks to start the service.
        login = Robolectric.buildActivity(VanzareLogin.class).setup();
        Application app = login.get().getApplication();
        Intent started;
        // Takes started intents in order, skipping other services, until it reaches
        // ServiceSincronizare. It fails if the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the login screen did not start the sync service", started);
        } while (!started.getComponent().getClassName().equals(ServiceSincronizare.class.getName()));
        service = Robolectric.buildService(ServiceSincronizare.class, started).create().startCommand(0, 1);
        // Registered only after the service exists.
        ServiceSincronizare.Companion.getComs().observeForever(collect);
        // LiveData hands a new observer its current value at once, so any stale message is dropped
        // here.
        messages.clear();
        return login.get();
    }

    /** A CONFIG setting on the till and in the back-end's catalogue (a catalogue sync brings the latter). */
    void setting(String name, int value) {
        Fixtures.config(name, value);
        // Masking with 0x7fffffff clears the sign bit of the name's hash. This gives a
        // non-negative id that is the same for the same name every time.
        routes.table("CONFIG").put("CONFIGID", name.hashCode() & 0x7fffffff, "PARAMETERNAME", name, "INTVALUE", value);
    }

    void send(String action) {
        // Posts the action with empty extras. setValue needs the main thread, which is the thread
        // the tests run on.
        ServiceSincronizare.Companion.getComs().setValue(new SyncMessage(action, null, false, 0, 0));
    }

    SyncMessage await(String action, long millis) {
        // Returns the first message with that action, so a test that repeats an action must clear
        // messages before sending it again.
        awaitTrue(() -> messages.stream().anyMatch(m -> m.getAction().equals(action)), millis);
        return messages.stream().filter(m -> m.getAction().equals(action)).findFirst().get();
    }

    static void awaitTrue(BooleanSupplier condition, long millis) {
        Fixtures.await("the sync channel", millis, condition);
    }

    List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Builds entries as "METHOD path", for example "POST Service1.svc/IncasariJson", in the
        // order received.
        for (BackEnd.Request r : backEnd.received) paths.add(r.method + " " + r.path);
        return paths;
    }

    /** A paid receipt (STARE 1, ready) or a held one (STARE 0) with one line of the product. */
    static void receipt(int id, int stare, int produsId, double total) {
        ContentValues r = new ContentValues();
        r.put("INCASAREID", id);
        // The id is pasted in as the day, so it must be a single digit from 1 to 9 to form a valid
        // timestamp.
        r.put("DATAORA", "2024-05-0" + id + " 10:00:00");
        r.put("USERID", "1");
        r.put("PDAID", 1);
        r.put("TOTAL", total);
        r.put("DISCOUNT", 0);
        r.put("SINCRONIZAT", 0);
        // Only paid receipts (STARE 1) are ready, and only they get a payment row below.
        r.put("READY", stare == 1 ? 1 : 0);
        r.put("STARE", stare);
        r.put("TIPINCASAREID", 1);
        r.put("GUID", "guid-" + id);
        r.put("SERIE", "A");
        r.put("NUMAR", id);
        r.put("MASAID", -1);
        r.put("CODBARE", "");
        Fixtures.db().insert("INCASARI", null, r);
        ContentValues p = new ContentValues();
        p.put("INCASAREPOSID", id * 10);
        p.put("INCASAREID", id);
        // The product id is stored as text, and some queries compare it with a quoted value.
        p.put("PRODUSID", String.valueOf(produsId));
        p.put("CANTITATE", 1);
        p.put("PRET", total);
        p.put("STARE", stare);
        Fixtures.db().insert("INCASARI_POS", null, p);
        if (stare == 1) {
            ContentValues t = new ContentValues();
            t.put("INCASAREID", id);
            t.put("TIPINCASAREID", 1);
            t.put("TOTAL", total);
            Fixtures.db().insert("INCASARE_TIPINCASARE", null, t);
        }
    }

    static void product(int id, String name, double price) {
        ContentValues p = new ContentValues();
        p.put("PRODUSID", id);
        p.put("GRUPAID", 1);
        p.put("DENUMIRE", name);
        p.put("PRET", price);
        p.put("ACTIV", 1);
        Fixtures.db().insert("PRODUSE", null, p);
    }

    static String column(String sql) {
        // Reads through getDbNoLock.
        try (Cursor c = Database.getDbNoLock().rawQuery(sql, null)) {
            List<String> values = new ArrayList<>();
            while (c.moveToNext()) values.add(c.getString(0));
            return String.join(",", values);
        }
    }

    static void assertColumn(String expected, String sql) {
        assertEquals(sql, expected, column(sql));
    }

    @Override
    public void close() {
        // The observer is removed first, so the messages posted during shutdown are not collected.
        ServiceSincronizare.Companion.getComs().removeObserver(collect);
        if (service != null) service.destroy();
        if (login != null) login.pause().stop().destroy();
        // Runs the main-looper tasks queued by the teardown steps above.
        shadowOf(Looper.getMainLooper()).idle();
        // Replaces the static channel's latest value, which LiveData hands to the next observer
        // when it registers.
        ServiceSincronizare.Companion.getComs().setValue(new SyncMessage("test.done", null, false, 0, 0));
        backEnd.close();
        // Closes the database last, after the service and screen that use it have stopped.
        Database.closeForSync();
    }
}
