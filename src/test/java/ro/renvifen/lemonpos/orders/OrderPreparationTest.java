/*
 * Tests of order preparation across shops: the master till's sales screen starts
 * ServicePreluareComenzi, which takes TapTasty orders, reports PROCESSING, prints an order ticket
 * and mails one fraction to each shop listed in PREGATIRE_COMENZI_MAIL. The service also writes
 * the order to Firestore, as a register document and one document per shop. A shop lists its
 * fraction in ListaComenziPregatire, claims it, scans it in PregatireComanda and pays it, and the
 * order is reported PREPARED once every fraction agrees. Other tests cover cancellation, option
 * mapping and the width of ticket separators. startSmtp and mailSettings are also used by
 * DeliveryPlatformOrdersTest.
 */
package ro.renvifen.lemonpos.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.orders.Shop.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonObject;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.ListaComenziPregatire;
import ro.renvifen.lemonpos.activity.vanzare.PregatireComanda;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;
import ro.renvifen.lemonpos.pregatirecomenzi.ServicePreluareComenzi;

import standins.fiscal.ActivaDevice;
import standins.platforms.TapTastyPlatform;
import standins.printer.PrinterSink;

/**
 * J65: the master till's ServicePreluareComenzi splits a TapTasty order per shop (printed, mailed, written to
 * Firestore); the shop claims its fraction from ListaComenziPregatire, prepares it in PregatireComanda and pays it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SMTPS server needs the JDK's TLS, not Conscrypt
public class OrderPreparationTest {
    /**
     * Static for the same reason as in DeliveryPlatformOrdersTest: one server per class, emptied
     * before each test.
     */
    private static GreenMail smtp;
    private TapTastyPlatform tapTasty;
    private PrinterSink printer;
    private ActivaDevice fiscal;
    private ServiceController<ServicePreluareComenzi> service;
    private final ActivityController<?>[] opened = new ActivityController<?>[3];

    @Before
    public void setUp() throws Exception {
        if (smtp == null) smtp = startSmtp();
        smtp.purgeEmailFromAllMailboxes();
        tapTasty = new TapTastyPlatform("jwt");
        printer = new PrinterSink();
        fiscal = new ActivaDevice();
        seed(fiscal.address(), printer.address());
        // Pizza (20) and Cola (21) are mapped under the TAPTASTY provider, matching the two items
        // of order().
        row("PRODUSE_PROVIDERI", "PRODUSID", 20, "ECOD", "tt-20", "PROVIDER", "TAPTASTY");
        row("PRODUSE_PROVIDERI", "PRODUSID", 21, "ECOD", "tt-21", "PROVIDER", "TAPTASTY");
        row("TIPINCASARE_PROVIDERI", "TIPINCASAREID", 1, "ECOD", "CASH", "PROVIDER", "TAPTASTY");
        Fixtures.config("PREGATIRE_COMENZI", 1);
        Fixtures.config("PREGATIRE_COMENZI_MASTER", 1);
        Fixtures.config("INTEGRARE_COMENZI_TIP", 0);
        Fixtures.config("INTEGRARE_COMENZI_TIMEOUT", 5000);
        Fixtures.config("INTEGRARE_COMENZI_URL", null, null, tapTasty.baseUrl());
        Fixtures.config("INTEGRARE_COMENZI_TOKEN", null, null, "jwt");
        Fixtures.config("INTEGRARE_COMENZI_ENDPOINT", null, null, "client-api/orders");
        // Shops 1 and 2 each get a fraction; each shop's address is read from
        // PREGATIRE_COMENZI_MAIL_<shop>.
        Fixtures.config("PREGATIRE_COMENZI_MAIL", null, null, "1;2");
        Fixtures.config("PREGATIRE_COMENZI_MAIL_1", null, null, "magazin1@shop.example");
        Fixtures.config("PREGATIRE_COMENZI_MAIL_2", null, null, "magazin2@shop.example");
        mailSettings(smtp);
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : opened) if (c != null) c.pause().stop().destroy();
        if (service != null) service.destroy();
        tapTasty.close();
        printer.close();
        fiscal.close();
        Database.closeForSync();
    }

    /** One SMTPS server per test class (the app's mail session keeps the settings of its first send). */
    static GreenMail startSmtp() throws Exception {
        // dynamicPort lets GreenMail pick a free port, which mailSettings then passes to the app.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
        smtp.start();
        // These login and password are the ones mailSettings writes as EMAIL_USER and
        // EMAIL_PASSWORD.
        smtp.setUser("pos@shop.example", "pos@shop.example", "secret");
        SSLContext ssl = SSLContext.getInstance("TLS"); // the app uses the default factory: trust GreenMail's certificate
        ssl.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        // setDefault replaces the default context for the whole JVM, so it stays in force for
        // every later test that runs in the same JVM.
        SSLContext.setDefault(ssl);
        return smtp;
    }

    static void mailSettings(GreenMail smtp) {
        Fixtures.config("EMAIL_SERVER", null, null, "127.0.0.1");
        // The SMTPS port is used, so the app sends its mail over TLS.
        Fixtures.config("EMAIL_SMTP_PORT", null, null, String.valueOf(smtp.getSmtps().getPort()));
        Fixtures.config("EMAIL_USER", null, null, "pos@shop.example");
        Fixtures.config("EMAIL_PASSWORD", null, null, "secret");
    }

    static String order(int id, String status) {
        // Two items, Pizza at 30.0 and Cola at 5.0, which add up to valoare_comanda 35.00. The
        // status is chosen by the caller.
        return "{id_intern_comanda:" + id + ",al:'LOC1',status_comanda:'" + status + "',numar_telefon_client:'0733',"
                + "nume_client:'Dan',adresa_livrare_client:'Str. Mare 3',mod_plata:'CASH',valoare_comanda:'35.00',"
                + "Observatii_Comanda:'la poarta',tip:1,produse_comanda:["
                + "{id_produs:'tt-20',denumire_produs:'Pizza',cantitate_produs:1,pret_produs:30.0,observatii_produs:''},"
                + "{id_produs:'tt-21',denumire_produs:'Cola',cantitate_produs:1,pret_produs:5.0,observatii_produs:''}]}";
    }

    static Map<String, Object> doc(String path) {
        DocumentSnapshot s = FirebaseFirestore.getInstance().document(path).get().getResult();
        // getData() returns null when the document does not exist, which is how the tests check
        // that no register entry was written.
        return s.getData();
    }

    /** The sales screen of the master till, which starts the service as its setting asks. */
    private VanzareGrid salesScreen() {
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", USER);
        opened[0] = Robolectric.buildActivity(VanzareGrid.class, intent).setup();
        VanzareGrid grid = (VanzareGrid) opened[0].get();
        Intent started = shadowOf(grid).getNextStartedService();
        // Skips any other started services until ServicePreluareComenzi turns up; each call
        // removes one intent from the queue.
        while (started != null && !started.getComponent().getClassName().equals(ServicePreluareComenzi.class.getName()))
            started = shadowOf(grid).getNextStartedService();
        assertTrue("the sales screen did not start the service", started != null);
        // The captured intent is run through Robolectric with flags 0 and start id 1, because
        // Robolectric does not start services on its own.
        service = Robolectric.buildService(ServicePreluareComenzi.class, started).create().startCommand(0, 1);
        return grid;
    }

    @Test
    public void orderIsSplitMailedClaimedPreparedAndReported() throws Exception {
        tapTasty.hold(order(501, "NEW"));
        VanzareGrid grid = salesScreen();

        await("order taken", () -> tapTasty.statusChanges.contains("501 PROCESSING"));
        // One mail per shop in PREGATIRE_COMENZI_MAIL, hence two.
        await("fractions mailed", () -> smtp.getReceivedMessages().length == 2);
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals("Comanda 501", mails[0].getSubject());
        // The two bodies are joined because either item may have gone to either shop.
        String bodies = GreenMailUtil.getBody(mails[0]) + GreenMailUtil.getBody(mails[1]);
        assertTrue(bodies, bodies.contains("Pizza") && bodies.contains("Cola"));
        assertTrue(printer.text(), printer.text().contains("Bon Comanda") && printer.text().contains("Dan"));
        // The register document is keyed by provider and order id; each shop's fraction lives in
        // orders-<shop>/<order id>.
        assertEquals("PROCESSING", doc("orders-register/TAPTASTY_501").get("status"));
        assertEquals("PROCESSING", doc("orders-2/501").get("status"));

        grid.findViewById(R.id.remote_orders).performClick();
        opened[1] = Robolectric.buildActivity(ListaComenziPregatire.class,
                Fixtures.started(grid, ListaComenziPregatire.class)).setup();
        FragmentActivity lista = (FragmentActivity) opened[1].get();
        await("fraction listed", () -> find(lista.getWindow().getDecorView(), "501") != null);
        // Listing a fraction writes a row to ISTORIC_COMENZI_REMOTE and prints a fraction ticket;
        // the test waits for both.
        await("fraction noted", () -> count("SELECT COUNT(*) FROM ISTORIC_COMENZI_REMOTE WHERE IDENTIFICATOR = '501'") == 1);
        await("fraction ticket printed", () -> printer.text().contains("Bon Fractie Comanda"));
        click(lista.getWindow().getDecorView(), "501");
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        await("claimed", () -> shadowOf(lista).peekNextStartedActivity() != null);
        opened[2] = Robolectric.buildActivity(PregatireComanda.class, shadowOf(lista).getNextStartedActivity()).setup();
        PregatireComanda screen = (PregatireComanda) opened[2].get();
        // Claiming records shop 1 as claimedBy on its fraction.
        assertEquals(1L, ((Number) doc("orders-1/501").get("claimedBy")).longValue());

        ((EditText) screen.findViewById(R.id.comanda_search)).setText("5940000000020\n");
        await("pizza counted", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20 AND CANTITATE = 1") == 1);
        screen.findViewById(R.id.finalizare_comanda).performClick();
        // Runs pending main-looper work so that the finalize dialog's fragment and view exist
        // before it is looked up.
        idle();
        screen.getSupportFragmentManager().findFragmentByTag("dialog-finalizare").getView().findViewById(R.id.addBtn).performClick();

        await("fraction paid", screen::isFinishing);
        assertEquals(1, fiscal.commandsStartingWith("53 ").size());
        // Paying the fraction marks shop 1's document PROCESSED.
        assertEquals("PROCESSED", doc("orders-1/501").get("status"));
        // the other shop finishes its fraction the same way; then all fractions agree and TapTasty is told
        FirebaseFirestore.getInstance().document("orders-register/TAPTASTY_501")
                .set(Map.of("statuses", Map.of("2", "PROCESSED")), SetOptions.merge());
        await("order reported prepared", () -> tapTasty.statusChanges.contains("501 PREPARED"));
    }

    @Test
    public void deliveryTicketsPrintSeparatorsAcrossTheWholeLine() throws Exception {
        tapTasty.hold(order(701, "NEW"));
        VanzareGrid grid = salesScreen();
        await("order ticket printed", () -> printer.text().matches("(?s).*Bon Comanda.*\u001dV.*"));
        await("fractions mailed", () -> smtp.getReceivedMessages().length == 2); // none left in flight for the next test
        grid.findViewById(R.id.remote_orders).performClick();
        opened[1] = Robolectric.buildActivity(ListaComenziPregatire.class,
                Fixtures.started(grid, ListaComenziPregatire.class)).setup();
        await("fraction ticket printed", () -> printer.text().matches("(?s).*Bon Fractie Comanda.*\u001dV.*"));
        // text mode: the column header ("Cantitate ... Valoare") is exactly one line wide, and so is every separator
        List<String> lines = List.of(printer.text().split("\n"));
        // The width is the length of the first column header line.
        int width = lines.stream().filter(l -> l.startsWith("Cantitate ")).findFirst().get().length();
        // distinct() on the lengths of lines made only of dashes must leave exactly the header
        // width, so every separator has that length.
        assertEquals(List.of(width), lines.stream().filter(l -> l.matches("-+")).map(String::length).distinct()
                .collect(Collectors.toList()));
    }

    @Test
    public void canceledOrdersAreIgnoredWhenNewAndCancelEveryFractionWhenKnown() throws Exception {
        // An order that is already CANCELED when first fetched is never taken; the missing
        // register document checked below shows it.
        tapTasty.hold(order(601, "CANCELED"));
        // hold returns the JSON the server keeps, so the test can change the order's status on the
        // platform later.
        JsonObject known = tapTasty.hold(order(602, "NEW"));
        salesScreen();
        await("order taken", () -> tapTasty.statusChanges.contains("602 PROCESSING"));
        assertNull(doc("orders-register/TAPTASTY_601"));

        synchronized (tapTasty) {
            known.addProperty("status_comanda", "CANCELED"); // the client cancels it on the platform
        }
        // Once the known order reads CANCELED on the next poll, every shop's fraction is marked
        // CANCELED.
        await("fractions canceled", () -> "CANCELED".equals(doc("orders-1/602").get("status"))
                && "CANCELED".equals(doc("orders-2/602").get("status")));
        assertEquals("CANCELED", doc("orders-register/TAPTASTY_602").get("status"));
        // Only the two fraction mails of 602 were sent; 601 produced none.
        assertEquals(2, smtp.getReceivedMessages().length); // only the fractions of 602 were mailed
        // The cancellation is not reported back to the platform: its only status call is the
        // earlier PROCESSING.
        assertEquals(List.of("602 PROCESSING"), tapTasty.statusChanges);
    }

    @Test
    public void optionMappedOnlyAsAnOptionKeepsItsOrder() throws Exception {
        // An option with its own mapping under TAPTASTY, so the code "tt-o1" is known only as an
        // option and not as a product.
        row("OPTIUNI", "OPTIUNEID", 1, "DENUMIRE", "Extra branza", "UM", "BUC", "PRET", 3.0, "CANTITATE", 1);
        row("OPTIUNI_PROVIDERI", "OPTIUNEID", 1, "ECOD", "tt-o1", "PROVIDER", "TAPTASTY");
        // The option array is inserted into the Pizza item, right after its observatii_produs
        // field.
        tapTasty.hold(order(503, "NEW").replace("pret_produs:30.0,observatii_produs:''", "pret_produs:30.0,observatii_produs:'',"
                + "optiuni:[{id_produs:'tt-o1',denumire_produs:'Extra branza',cantitate_produs:1,pret_produs:3.0,observatii_produs:''}]"));
        salesScreen();

        await("order taken", () -> tapTasty.statusChanges.contains("503 PROCESSING"));
        // The option's name must show up among the items written to shop 1's fraction.
        String items = String.valueOf(doc("orders-1/503").get("items"));
        assertTrue(items, items.contains("Extra branza"));
    }
}
