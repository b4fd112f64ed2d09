/*
 * Drives the report screens under Robolectric, with the BackEnd object answering the app's HTTP
 * calls and recording each one in its received list. The constructor seeds the local database and
 * points device 1 at backEnd.webService(). close tears down the activities, the sync service, the
 * BackEnd and the database in turn, so the next test starts fresh. The Report X tests place unsent
 * receipts in INCASARI and let the sync service send them. They hold the RaportX answer on a latch
 * until the screen is set up. The dynamic-report tests load receipts into the BackEnd with upload
 * and open the reports list from the sales screen or directly.
 */
package ro.renvifen.lemonpos.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.Rapoarte;
import ro.renvifen.lemonpos.activity.ReportDetailsActivity;
import ro.renvifen.lemonpos.activity.ReportsActivity;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;
import standins.backend.BackEnd;
import standins.backend.ReportRoutes;

/** J59 (sales report X from the login menu) and J60 (dynamic reports from the sales screen) against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * A new BackEnd for each test instance; request() searches its received list, and the
     * constructor writes its webService() address into the PDA row.
     */
    private final BackEnd backEnd = new BackEnd();
    /**
     * Every controller that open() sets up, so close can pause, stop and destroy all of them after
     * the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the Report X test, which builds the sync service from the intent the login
     * screen starts; it stays null otherwise, hence the check in close.
     */
    private ServiceController<ServiceSincronizare> service;

    /**
     * JUnit builds a new instance for each test, so every test starts with token T0K, a licence,
     * one user whose password is 1, and device 1 wired to the BackEnd.
     */
    public ReportsTest() throws Exception {
        Database.closeForSync();
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(1, 1, "", 0, backEnd.webService());
        // Runs after the PDA fixture because it updates the row that fixture created.
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = '0000'");
    }

    @After
    public void close() {
        // Activities go through their full lifecycle first, then the service; idle() lets the work
        // they posted run before the BackEnd and the database are closed under it.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        if (service != null) service.destroy();
        idle();
        // The companion holds this value across tests, so posting a neutral message keeps this
        // test's last sync state from reaching the next test.
        ServiceSincronizare.Companion.getComs().setValue(new SyncMessage("test.done", null, false, 0, 0));
        backEnd.close();
        Database.closeForSync();
    }

    /** J59: Report X sends the pending receipts first, then lists what the back-end totals per product. */
    @Test
    public void reportXFromLoginMenuAfterReceiptsAreSent() {
        // Enables the Report X entry in the login settings menu.
        Fixtures.config("RAPORT_X", 1);
        // Product 1 is sold as 2 × 5.0 and 1 × 5.0, and product 2 as 1 × 7.5, each receipt still
        // unsent.
        receipt(1, 1, 2, 5.0);
        receipt(2, 1, 1, 5.0);
        receipt(3, 2, 1, 7.5);
        // The route is registered before anything can call RaportX, so every call waits for the
        // latch.
        CountDownLatch raportX = holdRaportX();
        VanzareLogin login = open(Robolectric.buildActivity(VanzareLogin.class));
        Intent started;
        // The login screen may start several services. The loop skips ahead to the sync service's
        // intent, which the test then runs by hand because Robolectric does not run started
        // services on its own.
        do { started = shadowOf(login.getApplication()).getNextStartedService(); }
        while (!started.getComponent().getClassName().equals(ServiceSincronizare.class.getName()));
        service = Robolectric.buildService(ServiceSincronizare.class, started).create().startCommand(0, 1);

        // The settings button opens the dialog tagged dialog_settingsLogin, and its rapoarte_text
        // entry leads to Rapoarte.
        login.findViewById(R.id.settingBtn).performClick();
        idle();
        View menu = login.getSupportFragmentManager().findFragmentByTag("dialog_settingsLogin").requireView();
        menu.findViewById(R.id.rapoarte_text).performClick();
        // Waits until Rapoarte is started; by then the sync must have finished, which the next two
        // asserts check.
        Intent report = started(Rapoarte.class);
        idle();
        assertNull("the sync's loading dialog closes", login.getSupportFragmentManager().findFragmentByTag("SINCRONIZARE"));
        // MIN(SINCRONIZAT) is 1 only when every receipt row has been marked as sent.
        assertEquals("1", Fixtures.db().compileStatement("SELECT MIN(SINCRONIZAT) FROM INCASARI").simpleQueryForString());

        // The activity is set up first and the latch is released afterwards, so the report answer
        // arrives after the screen exists.
        Rapoarte rapoarte = open(Robolectric.buildActivity(Rapoarte.class, report), raportX);
        RecyclerView list = rapoarte.findViewById(R.id.reportList);
        until("report rows", () -> list.getAdapter() != null);
        // Paine adds receipts 1 and 2: quantity 2 + 1 = 3 and value 10.00 + 5.00 = 15.00. Lapte is
        // receipt 3 alone.
        assertEquals("Paine 3.000 15.00", row(list, 0));
        assertEquals("Lapte 1.000 7.50", row(list, 1));
        // The expand arrow opens the row's details: one row per receipt.
        View row = list.getChildAt(0);
        row.findViewById(R.id.expand).performClick();
        idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutExpand).getVisibility());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.detalii)).getAdapter().getItemCount());
    }

    /** J59 error path: a device the back-end does not know gets an HTTP error; the screen says so. */
    @Test
    public void reportXRefusedShowsError() {
        // Registers device 7, which the BackEnd's RaportX refuses with an HTTP error.
        Fixtures.pda(7, 1, "", 0, backEnd.webService());
        Rapoarte rapoarte = open(Robolectric.buildActivity(Rapoarte.class), holdRaportX());
        // The failure label includes the size of received, showing how many calls had reached the
        // BackEnd.
        until("error " + backEnd.received.size(), () -> "Eroare la generarea raportului".equals(message(rapoarte)));
        // Shows that the error followed a RaportX call that did reach the BackEnd.
        assertNotNull(request("POST Service1.svc/RaportX"));
    }

    /** J60: the sales screen's reports list, one report run for the seller, its rows grouped and summed. */
    @Test
    public void dynamicReportFromSalesScreenGroupsAndSums() {
        // Seller 1's receipt holds 2 × 7.50 of product 2, 1 × 3.20 of product 3, and 1 × 5.00 of
        // product 1 less a 1.00 value discount.
        upload("{\"incasareId\":1,\"guid\":\"g1\",\"serie\":\"A\",\"numar\":1,\"userId\":1}",
                "{\"incasareId\":1,\"produsId\":2,\"cantitate\":2,\"pret\":7.5}",
                "{\"incasareId\":1,\"produsId\":3,\"cantitate\":1,\"pret\":3.2}",
                "{\"incasareId\":1,\"produsId\":1,\"cantitate\":1,\"pret\":5,\"discount_valoric\":1}");
        // Seller 2's receipt, which the report run for seller 1 must leave out.
        upload("{\"incasareId\":2,\"guid\":\"g2\",\"serie\":\"A\",\"numar\":2,\"userId\":2}",
                "{\"incasareId\":2,\"produsId\":1,\"cantitate\":9,\"pret\":5}");
        // salesScreen logs in as user 1, the seller the report is later run for.
        VanzareGrid grid = salesScreen();
        grid.findViewById(R.id.rapoarte).performClick();
        Intent intent = started(ReportsActivity.class);
        ReportsActivity reports = open(Robolectric.buildActivity(ReportsActivity.class, intent));
        RecyclerView list = reports.findViewById(R.id.reports_list);
        until("report list", () -> list.getAdapter() != null);
        layout(list);
        // The BackEnd offers two reports, and the GET for the list must carry the token in its
        // Token header.
        assertEquals("[Vanzari pe produse, Incasari pe tip de plata]", texts(list).toString());
        assertEquals("T0K", request("GET report").header("Token"));

        // Tapping the first report posts a body holding only the token and the logged-in user's
        // id.
        list.getChildAt(0).performClick();
        Intent details = started(ReportDetailsActivity.class);
        assertEquals("{\"token\":\"T0K\",\"userId\":1}", request("POST report/vanzari-produse").text());
        ReportDetailsActivity detail = open(Robolectric.buildActivity(ReportDetailsActivity.class, details));
        RecyclerView groups = detail.findViewById(R.id.report_items_list);
        layout(groups);
        assertEquals("Vanzari pe produse", ((TextView) detail.findViewById(R.id.report_title)).getText().toString());
        // Seller 1's receipt only; groups sorted by name, quantity and value summed per group.
        List<String> shown = texts(groups);
        // Lactate's 3.00 and 18.20 come from products 2 and 3: 2 + 1 units, and 15.00 + 3.20.
        // Panificatie's 4.00 is 5.00 less 1.00, and seller 2's nine units are left out.
        assertTrue(shown.toString(), shown.containsAll(List.of("Lactate", "3.00", "18.20", "Panificatie", "1.00", "4.00")));
        assertTrue(shown.indexOf("Lactate") < shown.indexOf("Panificatie"));
    }

    /** J60 error paths: a refused list, and a report the server can't run, each show the error and open nothing. */
    @Test
    public void dynamicReportErrorsShowToast() {
        // An unknown token makes the list request fail, and the failure shows as a toast.
        Fixtures.token("NO TOKEN", 1, 1);
        open(Robolectric.buildActivity(ReportsActivity.class));
        until("refused list", () -> "Eroare la comunicarea cu serverul".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the second wait cannot be met by the first toast.
        ShadowToast.reset();
        Fixtures.token("T0K", 1, 1);
        ReportsActivity reports = open(Robolectric.buildActivity(ReportsActivity.class));
        RecyclerView list = reports.findViewById(R.id.reports_list);
        until("list", () -> list.getAdapter() != null);
        layout(list);
        // The BackEnd closes only after the list has loaded, so only the report request itself
        // fails.
        backEnd.close();
        list.getChildAt(1).performClick();
        until("failed report", () -> "Eroare la comunicarea cu serverul".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started intent; none of them may open the details screen.
        for (Intent i; (i = shadowOf(reports).getNextStartedActivity()) != null; ) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(ReportDetailsActivity.class.getName()));
        }
    }

    // --- helpers ---

    /** The report's answer waits until the screen is up (as over a real network); counting the latch down lets it go. */
    private CountDownLatch holdRaportX() {
        // The handler thread blocks on the latch for at most 10 seconds; if nobody counts the
        // latch down, the route answers anyway once the wait times out. The answer comes from
        // ReportRoutes.raportX over the request's JSON body.
        CountDownLatch release = new CountDownLatch(1);
        backEnd.route("POST", "Service1.svc/RaportX", r -> {
            release.await(10, TimeUnit.SECONDS);
            return ReportRoutes.raportX(backEnd, r.json(JsonObject.class));
        });
        return release;
    }

    /**
     * Counts the latch down only after setup, so the held report answer never arrives before the
     * screen is up.
     */
    private <T extends Activity> T open(ActivityController<T> c, CountDownLatch release) {
        T activity = open(c);
        release.countDown();
        return activity;
    }

    /**
     * The controller is recorded so close can destroy it; setup() brings the activity to resumed,
     * and idle() runs what the screen posted while starting.
     */
    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    /** Waits for the app to start an activity of this class and returns its intent (other starts are skipped). */
    private static Intent started(Class<?> type) {
        return Fixtures.awaitStarted(type);
    }

    /**
     * Returns the first recorded request matching "METHOD path". When none matches, the
     * AssertionError lists everything received, for example "no GET report in [POST
     * Service1.svc/RaportX]".
     */
    private BackEnd.Request request(String methodAndPath) {
        for (BackEnd.Request r : backEnd.received) if ((r.method + " " + r.path).equals(methodAndPath)) return r;
        List<String> all = new ArrayList<>();
        for (BackEnd.Request r : backEnd.received) all.add(r.method + " " + r.path);
        throw new AssertionError("no " + methodAndPath + " in " + all);
    }

    /**
     * Seeds the least the sales screen needs here: one group, one product at 5 and one default
     * payment type.
     */
    private VanzareGrid salesScreen() {
        Fixtures.db().execSQL("INSERT INTO GRUPEPRODUSE (GRUPAID, DENUMIRE, ACTIV, ORDINE) VALUES (1, 'Panificatie', 1, 1)");
        Fixtures.db().execSQL("INSERT INTO PRODUSE (PRODUSID, GRUPAID, DENUMIRE, PRET, ACTIV) VALUES (1, 1, 'Paine', 5, 1)");
        // DEFAULT is quoted because it is an SQL keyword.
        Fixtures.db().execSQL("INSERT INTO TIPINCASARE (TIPINCASAREID, DENUMIRE, BONFISCAL, \"DEFAULT\", SABLON_COMANDA)"
                + " VALUES (1, 'Numerar', 1, 1, '')");
        VanzareLogin login = open(Robolectric.buildActivity(VanzareLogin.class));
        ((EditText) login.findViewById(R.id.editLoginParola)).setText("1");
        // Password 1 belongs to the user the constructor created.
        login.findViewById(R.id.btnLoginOk).performClick();
        idle();
        Intent next;
        // Skips implicit intents, which have no component, until the first explicit one, the next
        // screen. A null ends the loop and fails the assert.
        do { next = shadowOf(login).getNextStartedActivity(); } while (next != null && next.getComponent() == null);
        assertNotNull(next);
        return open(Robolectric.buildActivity(VanzareGrid.class, next));
    }

    /** A receipts upload as the back-end keeps it (J07 sends these). */
    private void upload(String head, String... lines) {
        // Joins the line objects with commas, so lines a and b become [a,b] and no lines give [].
        StringBuilder pos = new StringBuilder();
        for (String l : lines) pos.append(pos.length() == 0 ? "" : ",").append(l);
        // Kept under IncasariJson as one upload from device 1 with token T0K and no payment-type
        // records.
        backEnd.keep("IncasariJson", BackEnd.GSON.fromJson("{\"pdaId\":1,\"token\":\"T0K\",\"lstIncasari\":[" + head
                + "],\"lstIncasarePos\":[" + pos + "],\"lstIncasariTipIncasari\":[]}", JsonObject.class));
    }

    /** A paid receipt waiting to be sent: one line of the product. */
    private static void receipt(int id, int produsId, double cantitate, double pret) {
        // SINCRONIZAT 0 together with READY 1 marks the receipt as waiting to be sent. TOTAL is
        // the value of its single line; receipt 1, for example, is 2 × 5.0 = 10.0.
        ContentValues r = new ContentValues();
        r.put("INCASAREID", id);
        r.put("DATAORA", "2024-05-0" + id + " 10:00:00");
        r.put("USERID", "1");
        r.put("PDAID", 1);
        r.put("TOTAL", cantitate * pret);
        r.put("SINCRONIZAT", 0);
        r.put("READY", 1);
        r.put("STARE", 1);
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
        p.put("PRODUSID", String.valueOf(produsId));
        p.put("CANTITATE", cantitate);
        p.put("PRET", pret);
        p.put("STARE", 1);
        Fixtures.db().insert("INCASARI_POS", null, p);
    }

    private static String message(FragmentActivity a) {
        androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog_loading");
        // Returns null while the loading dialog is absent or its view is not created yet, so
        // until() keeps polling.
        if (f == null || f.getView() == null) return null;
        return ((TextView) f.getView().findViewById(R.id.messages)).getText().toString();
    }

    /** A report X row: article, quantity, value. */
    private static String row(RecyclerView list, int i) {
        // Lays out first, because a RecyclerView creates no child rows before a layout pass.
        layout(list);
        View row = list.getChildAt(i);
        return ((TextView) row.findViewById(R.id.denumire_produs)).getText() + " " + ((TextView) row.findViewById(R.id.cantitate)).getText()
                + " " + ((TextView) row.findViewById(R.id.valoare)).getText();
    }

    private static void layout(View v) {
        // Every helper measures at the same 1280 × 1600 size.
        Fixtures.layout(v, 1280, 1600);
    }

    /** The visible texts under a view, in order. */
    private static List<String> texts(View v) {
        // Lays out the whole window, so that lists nested under v have rows too.
        layout(v.getRootView());
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view drops its whole subtree. Buttons count as TextViews, and the
        // order is depth-first with parents before their children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void idle() {
        Fixtures.idle();
    }

    private static void until(String what, BooleanSupplier condition) {
        // Polls through Fixtures with a limit of 10_000, using what as the failure label.
        Fixtures.until(what, 10_000, condition);
    }
}
