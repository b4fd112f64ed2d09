/*
 * End-to-end tests of order import: a seller login starts ServiceIntegrare, which polls three
 * local platform servers (Generic, OpenCart and TapTasty) set up in INTEGRARI. setUp starts the
 * servers and a printer sink, maps product 20 and the payment types per provider, sets the polling
 * and mail settings, and records every IntegrationMessage action the service posts. startFromLogin
 * launches VanzareLogin, takes the service intent it started and runs that service through
 * Robolectric. The tests then wait for imported rows, the status calls each platform receives,
 * printed tickets, recorded messages and error mails.
 */
package ro.renvifen.lemonpos.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.orders.Shop.*;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;

import androidx.lifecycle.Observer;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.integrari.IntegrationMessage;
import ro.renvifen.lemonpos.integrari.ServiceIntegrare;

import standins.platforms.GenericPlatform;
import standins.platforms.OpenCartPlatform;
import standins.platforms.TapTastyPlatform;
import standins.printer.PrinterSink;

/** J63: ServiceIntegrare, started by seller login, imports the orders of the Generic, OpenCart and TapTasty platforms. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SMTPS server needs the JDK's TLS, not Conscrypt
public class DeliveryPlatformOrdersTest {
    /**
     * Static, so one SMTPS server serves every test in the class; it is started by the first setUp
     * and only emptied afterwards.
     */
    private static GreenMail smtp;
    private GenericPlatform generic;
    private OpenCartPlatform openCart;
    private TapTastyPlatform tapTasty;
    private PrinterSink printer;
    private ServiceController<ServiceIntegrare> service;
    private final List<String> messages = new ArrayList<>();
    /**
     * Adds the action of each message the service posts on its companion LiveData, in the order
     * they arrive.
     */
    private final Observer<IntegrationMessage> recorder = m -> messages.add(m.getAction());

    @Before
    public void setUp() throws Exception {
        // Started lazily, once, through the same helper that OrderPreparationTest uses.
        if (smtp == null) smtp = OrderPreparationTest.startSmtp();
        // Emptied before each test, so checks on received mail see only mail sent by that test.
        smtp.purgeEmailFromAllMailboxes();
        generic = new GenericPlatform("tok");
        openCart = new OpenCartPlatform("oc-secret");
        tapTasty = new TapTastyPlatform("jwt");
        printer = new PrinterSink();
        // No fiscal device is opened in this class, so a fixed address is passed where the other
        // tests pass ActivaDevice's address.
        seed("127.0.0.1:9", printer.address());
        // One INTEGRARI row per platform: TIP 2 points at the Generic server, TIP 1 at OpenCart
        // with its secret, and TIP 0 at TapTasty with its token.
        row("INTEGRARI", "ID", 1, "TIP", 2, "BASE_URL", generic.baseUrl(), "TOKEN", "");
        row("INTEGRARI", "ID", 2, "TIP", 1, "BASE_URL", openCart.baseUrl(), "TOKEN", "oc-secret");
        row("INTEGRARI", "ID", 3, "TIP", 0, "BASE_URL", tapTasty.baseUrl(), "TOKEN", "jwt");
        // OpenCart and TapTasty refer to product 20 by their own codes. The Generic order names it
        // directly through lemonId 20, so it needs no mapping row.
        row("PRODUSE_PROVIDERI", "PRODUSID", 20, "ECOD", "oc-20", "PROVIDER", "opencart");
        row("PRODUSE_PROVIDERI", "PRODUSID", 20, "ECOD", "tt-20", "PROVIDER", "taptasty");
        // Payment types are mapped by the text each platform sends: "Card la livrare" to type 2
        // for OpenCart and "CASH" to type 1 for TapTasty.
        row("TIPINCASARE_PROVIDERI", "TIPINCASAREID", 2, "ECOD", "Card la livrare", "PROVIDER", "opencart");
        row("TIPINCASARE_PROVIDERI", "TIPINCASAREID", 1, "ECOD", "CASH", "PROVIDER", "taptasty");
        Fixtures.config("INTEGRARE_COMENZI", 1);
        // A long interval for the first test; the second test lowers it to 500 so that repeated
        // polls happen within its waits.
        Fixtures.config("INTEGRARE_COMENZI_INTERVAL", 600_000);
        Fixtures.config("INTEGRARE_COMENZI_TIMEOUT", 5000);
        Fixtures.config("INTEGRARE_COMENZI_ENDPOINT", null, null, "client-api/orders");
        Fixtures.config("INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS", null, null, "admin@shop.example");
        OrderPreparationTest.mailSettings(smtp);
        // Subscribed before any service starts, so no message is missed. observeForever needs no
        // lifecycle owner, which is why tearDown must remove the observer.
        ServiceIntegrare.Companion.getComs().observeForever(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // The LiveData belongs to the companion object and outlives the test, so the recorder is
        // detached before the next test adds its own.
        ServiceIntegrare.Companion.getComs().removeObserver(recorder);
        // service is set only when startFromLogin ran.
        if (service != null) service.destroy();
        generic.close();
        openCart.close();
        tapTasty.close();
        printer.close();
        Database.closeForSync();
    }

    /**
     * Generic order JSON with a caller-chosen status; only "Processing" orders are imported, as
     * the second test shows. The single item and single payment are both 30.0, matching the total.
     */
    static String genericOrder(int id, String status) {
        return "{id:" + id + ",provider:'generic',orderNumber:'G" + id + "',remoteId:'" + id + "',status:'" + status
                + "',pickupCode:'P" + id + "',subtotal:30.0,total:30.0,deliveryDetails:{address:'Str. Lunga 1',phone:'0711',name:'Ion'},"
                + "paymentDetails:[{lemonId:1,name:'Numerar',ammount:30.0}],"
                + "items:[{lemonId:20,title:'Pizza',quantity:1,price:30.0}]}";
    }

    static String openCartOrder(int id, String product) {
        // The order date is taken from the current day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // The product argument is the OpenCart product code; "oc-20" is the code mapped in setUp.
        return "{order_id:" + id + ",order_status_id:1,date_added:'" + today + " 10:00:00',total:30.0,"
                + "payment_method:'Card la livrare',telephone:'0722',firstname:'Maria',lastname:'Pop',"
                + "shipping_address_1:'Str. Scurta 2',products:[{product_id:'" + product + "',name:'Pizza',quantity:1,price:30.0}]}";
    }

    static String tapTastyOrder(int id, String product) {
        // The product argument is the TapTasty product code: "tt-20" is mapped to product 20,
        // while "tt-99" has no mapping and triggers the error mail.
        return "{id_intern_comanda:" + id + ",al:'LOC1',status_comanda:'PROCESSING',numar_telefon_client:'0733',"
                + "nume_client:'Dan',adresa_livrare_client:'Str. Mare 3',mod_plata:'CASH',valoare_comanda:'30.00',"
                + "Observatii_Comanda:'',produse_comanda:[{id_produs:'" + product + "',denumire_produs:'Pizza',cantitate_produs:1,pret_produs:30.0}]}";
    }

    /** Seller login starts the service as the settings ask; it is then run as Android would run it. */
    private void startFromLogin() {
        // setup() takes the login screen through create, start and resume, which is when it starts
        // the service.
        Robolectric.buildActivity(VanzareLogin.class).setup();
        Intent started = shadowOf((android.app.Application) Fixtures.context()).getNextStartedService();
        // Other services may be started before ServiceIntegrare; each call removes one intent from
        // the queue until the wanted one is found or the queue is empty.
        while (started != null && !started.getComponent().getClassName().equals(ServiceIntegrare.class.getName()))
            started = shadowOf((android.app.Application) Fixtures.context()).getNextStartedService();
        assertTrue("login did not start ServiceIntegrare", started != null);
        // Robolectric does not run started services by itself, so the captured intent is used to
        // create the service and deliver one start command with flags 0 and start id 1.
        service = Robolectric.buildService(ServiceIntegrare.class, started).create().startCommand(0, 1);
    }

    @Test
    public void ordersOfThreePlatformsAreImportedPrintedAndReported() {
        generic.hold(genericOrder(101, "Processing"));
        openCart.hold(openCartOrder(202, "oc-20"));
        tapTasty.hold(tapTastyOrder(303, "tt-20"));
        startFromLogin();

        // STARE 1000 marks each imported receipt. REMOTE_ID holds the platform's order id, so 101,
        // 202 and 303 each come from a different platform.
        await("three orders imported", () -> count("SELECT COUNT(*) FROM INCASARI WHERE STARE = 1000 AND REMOTE_ID IN (101,202,303)") == 3);
        // Each platform receives its own status call: the Generic server gets "101 Processing" and
        // OpenCart gets "202 15".
        await("statuses reported", () -> generic.statusChanges.contains("101 Processing") && openCart.statusChanges.contains("202 15"));
        await("new order announced", () -> messages.contains(ServiceIntegrare.COMANDA_NOUA));
        await("lines saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20") == 3);
        // The TapTasty ticket carries the order number as "TT_303".
        await("tickets printed", () -> printer.text().contains("Comanda taptasty") && printer.text().contains("TT_303"));
        String printed = printer.text();
        // Tickets are printed for the Generic and TapTasty orders but not for OpenCart. The
        // OpenCart customer's name still appears in the printed text.
        assertTrue(printed, printed.contains("Comanda generic") && printed.contains("Comanda taptasty")
                && !printed.contains("Comanda opencart") && printed.contains("Maria")); // no delivery ticket for OpenCart

        // Posting COMANDA_FINALIZATA for remote id 202 on the service's LiveData is enough to make
        // the service send OpenCart the completion status "202 3".
        ServiceIntegrare.Companion.getComs().setValue(new IntegrationMessage(ServiceIntegrare.COMANDA_FINALIZATA, 202, null));
        await("completion reported", () -> openCart.statusChanges.contains("202 3"));
    }

    @Test
    public void ordersNotProcessingKnownOrUnmappedAreSkippedAndMappingErrorsMailed() throws Exception {
        // With polls 500 apart, the same orders are fetched again and again during this test.
        Fixtures.config("INTEGRARE_COMENZI_INTERVAL", 500);
        generic.hold(genericOrder(111, "New"));
        generic.hold(genericOrder(112, "Processing"));
        openCart.token = "changed"; // the shop refuses this till; the other platforms are still polled
        openCart.hold(openCartOrder(212, "oc-20"));
        tapTasty.hold(tapTastyOrder(313, "tt-99"));
        startFromLogin();

        // The mail is caused by the TapTasty item "tt-99", which has no row in PRODUSE_PROVIDERI.
        await("error mailed", () -> smtp.getReceivedMessages().length > 0);
        String mail = GreenMailUtil.getBody(smtp.getReceivedMessages()[0]);
        assertTrue(mail, mail.contains("Produsul Pizza nu are corespondent in LemonPOS"));
        // The recipient comes from INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS.
        assertEquals("admin@shop.example", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
        int seen = generic.requests.get();
        // Waiting for at least two more Generic polls gives a second import of order 112 time to
        // happen if the service repeated it.
        await("polled again", () -> generic.requests.get() > seen + 1);
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI WHERE REMOTE_ID = 112"));
        // Exactly one receipt in total: order 111 ("New"), the refused OpenCart order and the
        // unmapped TapTasty order all left no row.
        assertEquals(1, count("SELECT COUNT(*) FROM INCASARI"));
        // The status is reported once, even though the order was fetched again on later polls.
        assertEquals(1, Collections.frequency(generic.statusChanges, "112 Processing"));
        assertTrue(generic.statusChanges.toString(), generic.statusChanges.stream().noneMatch(c -> c.startsWith("111")));
        // OpenCart, which refused the till, and TapTasty, whose order had an unmapped product,
        // received no status calls.
        assertTrue(openCart.statusChanges.isEmpty() && tapTasty.statusChanges.isEmpty());
    }
}
