/*
 * Runs the sales screen under Robolectric against a BackEnd serving card vouchers and an
 * ActivaDevice printer. It checks that vouchers from a scanned card discount or pay a receipt, and
 * that loyalty QR codes add points and promotion products or are refused. The constructor seeds a
 * waiter, the device row, products and payment types. Each test sets its configuration, logs in
 * through salesScreen, and drives the screen by taps and dialog tags. It waits with until before
 * reading the database or the back end's received requests.
 */
package ro.renvifen.lemonpos.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.mlkit.common.internal.MlKitInitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.BarcodeScanner;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import standins.backend.BackEnd;
import standins.backend.VoucherRoutes;
import standins.fiscal.ActivaDevice;

/** J61 (voucher cards) and J62 (loyalty QR codes) on the sales screen, against the back-end and fiscal printer stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest {
    /**
     * Records every request it gets in received, which request searches; its webService address
     * goes into the device row.
     */
    private final BackEnd backEnd = new BackEnd();
    private final ActivaDevice printer = new ActivaDevice();
    /**
     * Every controller opened through open, in order, so close can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Static, so the ML Kit provider is registered once for the whole run rather than once per
     * test instance.
     */
    private static boolean mlKit;
    /**
     * Per instance, so the back camera is added once per test, at its first scan.
     */
    private boolean camera;

    public VouchersTest() throws Exception {
        // The seeding runs in the constructor, so JUnit repeats it for every test method, because
        // it builds a new instance for each.
        Database.closeForSync();
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(1, 1, printer.address(), 7, backEnd.webService());
        sql("UPDATE PDA SET PAROLA_CASA = '0000', CFCOD = 'RO1'");
        sql("INSERT INTO TVA (TVAID, PROCENTTVA) VALUES (1, 19)");
        sql("INSERT INTO GRUPEPRODUSE (GRUPAID, DENUMIRE, ACTIV, ORDINE) VALUES (1, 'Panificatie', 1, 1)");
        product(1, "Paine", 5.0);
        product(2, "Espresso", 8.0);
        // Arguments are id, name, DEFAULT flag and INCASARE_MULTIPLA flag: only Numerar is the
        // default and only Multipla is marked multiple.
        payType(1, "Numerar", 1, 0);
        payType(3, "Voucher", 0, 0);
        payType(4, "Puncte", 0, 0);
        payType(9, "Multipla", 0, 1);
    }

    @After
    public void close() {
        // Controllers are destroyed and pending main-looper work is run before the back end,
        // printer and database are closed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        idle();
        backEnd.close();
        printer.close();
        Database.closeForSync();
    }

    /** J61: a card's voucher is picked, applied to the receipt and pays it through the voucher's payment type. */
    @Test
    public void voucherCardPaysTheReceipt() throws Exception {
        Fixtures.config("CARDURI_VOUCHER", 1);
        // Card C123 gets voucher 41 with amount 25.0, and its last argument 3 is the payment type
        // the receipt is later booked on.
        VoucherRoutes.of(backEnd).card("C123", "Card Ana").voucher("C123", 41, "Cadou 50", "V-41", 0, 25.0, 0, false, 3);
        VanzareGrid grid = salesScreen();
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        // Two loaves at 5.00 make 10.0; waiting for this ensures both taps are on the receipt
        // before the card is scanned.
        until("two loaves", () -> grid.getIncasare() != null && grid.getIncasare().calculeazaTotal() == 10.0);

        grid.findViewById(R.id.scanare_card).performClick();
        ((EditText) dialogView(grid, "scan_card").findViewById(R.id.barcode)).setText("123\n");
        until("voucher list", () -> dialog(grid, "dialog_vouchere") != null);
        View list = dialogView(grid, "dialog_vouchere");
        assertEquals("Card Ana", ((TextView) list.findViewById(R.id.title_card)).getText().toString());
        // The card lookup must carry the token seeded by Fixtures.token.
        assertEquals("T0K", request("GET card/vouchere/C123").header("token"));
        tap(list.findViewById(R.id.view_vouchere), "Cadou 50");
        // The 25.0 voucher exceeds the 10.00 receipt, so the variation shows the whole 10.00 and
        // 0.00 is left to pay.
        until("voucher applied", () -> "Voucher".equals(text(grid, R.id.label_discount)));
        assertEquals("10.00", text(grid, R.id.txtVariatie));
        assertEquals("0.00", text(grid, R.id.txtTotal));

        grid.findViewById(R.id.btnIncaseaza).performClick();
        // A paid receipt leaves the screen with no current receipt, after which the printer must
        // have seen a command starting with 56 within the wait.
        until("paid", () -> grid.getIncasare() == null);
        assertNotNull(printer.await("56", 1000));
        // The whole 10.0 is booked on payment type 3, and the closed receipt records voucher 41
        // and card C123.
        assertEquals("3|10.0", one("SELECT TIPINCASAREID || '|' || TOTAL FROM INCASARE_TIPINCASARE"));
        assertEquals("41|C123", one("SELECT VOUCHER_ID || '|' || SERIE_CARD FROM INCASARI WHERE STARE = 1"));
    }

    /** J61: a voucher worth less than the receipt pays its part; the rest goes to the multiple-payment dialog. */
    @Test
    public void voucherShortOfTheTotalLeavesTheRestToPay() throws Exception {
        Fixtures.config("CARDURI_VOUCHER", 1);
        // Voucher 7 has amount 6.0 against a 10.00 receipt, so 4.00 is left for other payment
        // types.
        VoucherRoutes.of(backEnd).card("C5", "Card").voucher("C5", 7, "Rest 6", "V-7", 0, 6.0, 0, false, 3);
        VanzareGrid grid = salesScreen();
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        grid.findViewById(R.id.scanare_card).performClick();
        ((EditText) dialogView(grid, "scan_card").findViewById(R.id.barcode)).setText("5\n");
        until("voucher list", () -> dialog(grid, "dialog_vouchere") != null);
        tap(dialogView(grid, "dialog_vouchere").findViewById(R.id.view_vouchere), "Rest 6");
        until("voucher applied", () -> "Voucher".equals(text(grid, R.id.label_discount)));

        grid.findViewById(R.id.btnIncaseaza).performClick();
        // Paying opens the multiple-payment dialog: no row may offer Voucher again, and 4 is typed
        // into the Numerar row.
        View split = dialogView(grid, "dialog_incasare_multipla");
        ViewGroup rows = split.findViewById(R.id.tipuriIncasare);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView type = rows.getChildAt(i).findViewById(R.id.tipIncasare);
            assertTrue(type.getText().toString(), !type.getText().toString().equals("Voucher"));
            if (type.getText().toString().equals("Numerar")) ((EditText) rows.getChildAt(i).findViewById(R.id.sumaIncasare)).setText("4");
        }
        split.findViewById(R.id.incasareMultipla).performClick();
        until("paid", () -> grid.getIncasare() == null);
        // Payments are read in type-id order: 4.0 on Numerar (1) and the voucher's 6.0 on type 3.
        assertEquals("1|4.0,3|6.0", one("SELECT GROUP_CONCAT(TIPINCASAREID || '|' || TOTAL) FROM (SELECT * FROM INCASARE_TIPINCASARE ORDER BY TIPINCASAREID)"));
    }

    /** J61: a percentage voucher covers that share of the receipt: 12.5 % of 10.00 is 1.25. */
    @Test
    public void percentVoucherCoversItsShareOfTheReceipt() {
        Fixtures.config("CARDURI_VOUCHER", 1);
        // This voucher sets the fifth argument to 12.5 and the amount to 0, unlike the fixed 25.0
        // and 6.0 vouchers.
        VoucherRoutes.of(backEnd).card("C8", "Card").voucher("C8", 8, "Reducere 12.5%", "V-8", 12.5, 0, 0, false, 3);
        VanzareGrid grid = salesScreen();
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        until("two loaves", () -> grid.getIncasare() != null && grid.getIncasare().calculeazaTotal() == 10.0);
        grid.findViewById(R.id.scanare_card).performClick();
        ((EditText) dialogView(grid, "scan_card").findViewById(R.id.barcode)).setText("8\n");
        until("voucher list", () -> dialog(grid, "dialog_vouchere") != null);
        tap(dialogView(grid, "dialog_vouchere").findViewById(R.id.view_vouchere), "Reducere");
        until("voucher applied", () -> "Voucher".equals(text(grid, R.id.label_discount)));
        assertEquals("1.25", text(grid, R.id.txtVariatie));
        assertEquals("8.75", text(grid, R.id.txtTotal));
    }

    /** J61: selling a product of a voucher type asks for its card and keeps the card on the receipt. */
    @Test
    public void voucherProductAsksForTheCard() {
        // Giving Paine voucher type 2 makes selling it open the scanare_card dialog, a different
        // tag from the scan_card dialog of the card button.
        sql("UPDATE PRODUSE SET TIP_VOUCHER_ID = 2 WHERE PRODUSID = 1");
        VanzareGrid grid = salesScreen();
        tap(grid.findViewById(R.id.gridProduse), "Paine");
        until("card asked", () -> dialog(grid, "scanare_card") != null);
        ((EditText) dialogView(grid, "scanare_card").findViewById(R.id.barcode)).setText(" 777\n");
        until("card kept", () -> "C777".equals(one("SELECT IFNULL(SERIE_CARD, '') FROM INCASARI")));
    }

    /** J61 error path: an unknown card shows the server error and leaves the receipt without a voucher. */
    @Test
    public void unknownCardShowsError() {
        Fixtures.config("CARDURI_VOUCHER", 1);
        VanzareGrid grid = salesScreen();
        grid.findViewById(R.id.scanare_card).performClick();
        ((EditText) dialogView(grid, "scan_card").findViewById(R.id.barcode)).setText("999\n");
        // The back end has no routes for this card, and the error dialog is found by its message
        // used as fragment tag; the lookup for C999 was still sent.
        until("error", () -> dialog(grid, "Eroare la comunicarea cu serverul") != null);
        assertNull(dialog(grid, "dialog_vouchere"));
        assertNotNull(request("GET card/vouchere/C999"));
    }

    /** J62: the customer's QR shows their points; a product is bought with points and paid through the points type. */
    @Test
    public void loyaltyPointsBuyAProduct() throws Exception {
        loyalty();
        VanzareGrid grid = salesScreen();
        // The QR is JSON with uid, a current timestamp and a points balance per point type, shown
        // on the screen as "Cafea: 12 ".
        scan(grid, "{\"uid\":\"U1\",\"timestamp\":\"" + DateTime.now() + "\",\"puncte\":{\"Cafea\":12}}");
        until("points shown", () -> "Cafea: 12 ".equals(text(grid, R.id.cod_user_text)));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.cod_user).getVisibility());

        // Espresso is redeemable for points, so tapping it asks for a confirmation mentioning
        // puncte before any line is added.
        tap(grid.findViewById(R.id.gridProduse), "Espresso");
        View ask = dialogView(grid, "dialog_confirmare");
        assertTrue(((TextView) ask.findViewById(R.id.mesaj)).getText().toString().contains("puncte"));
        ask.findViewById(R.id.addBtn).performClick();
        until("bought with points", () -> grid.getIncasare().pozitii.size() == 1);
        // The line takes the -10 points set in PROMO_PRODUSE and promotion id 5.
        assertEquals(-10, grid.getIncasare().pozitii.get(0).getPuncte());
        assertEquals(5, grid.getIncasare().pozitii.get(0).getPromoId());

        grid.findViewById(R.id.btnIncaseaza).performClick();
        until("paid", () -> grid.getIncasare() == null);
        assertNotNull(printer.await("56", 1000));
        // Payment is booked on type 4, the FIDELIZARE_TIP_INCASARE setting, for the Espresso price
        // 8.0; the receipt keeps customer U1 and the line its -10 points.
        assertEquals("4|8.0", one("SELECT TIPINCASAREID || '|' || TOTAL FROM INCASARE_TIPINCASARE"));
        assertEquals("U1|-10", one("SELECT I.USER_FIDELIZARE || '|' || P.PUNCTE FROM INCASARI I JOIN INCASARI_POS P ON P.INCASAREID = I.INCASAREID"));
    }

    /** J62 promo codes: the customer picks one of the promotion's products; a stale promo code adds nothing. */
    @Test
    public void promoCodeAddsThePickedProductUnlessStale() throws Exception {
        loyalty();
        VanzareGrid grid = salesScreen();
        // A promo code six minutes old is already refused as expired and adds no line.
        scan(grid, "{\"uid\":\"U1\",\"timestamp\":\"" + DateTime.now().minusMinutes(6) + "\",\"promo\":\"5\",\"reedemId\":\"R9\"}");
        until("stale", () -> "Codul QR este expirat".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid.getIncasare().pozitii.size());

        scan(grid, "{\"uid\":\"U1\",\"timestamp\":\"" + DateTime.now() + "\",\"promo\":\"5\",\"reedemId\":\"R9\"}");
        // A fresh code lists the promotion's products in an alert, and item 0 is Espresso, the
        // only product of promotion 5; the line keeps promo 5 and R9 as the loyalty transaction.
        until("product list", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        until("promo line", () -> grid.getIncasare().pozitii.size() == 1);
        assertEquals("Espresso|5|R9", grid.getIncasare().pozitii.get(0).denumireProdus + "|" + grid.getIncasare().pozitii.get(0).getPromoId()
                + "|" + grid.getIncasare().getTranzactieFidelizare());
    }

    /** J62 refusals: an expired code, a code without timestamp and the encrypted form (no key in the tree) set no customer. */
    @Test
    public void expiredUndatedAndEncryptedCodesAreRefused() throws Exception {
        loyalty();
        VanzareGrid grid = salesScreen();
        // Eleven minutes old is past the limit, and a code without a timestamp gets its own
        // message.
        scan(grid, "{\"uid\":\"U1\",\"timestamp\":\"" + DateTime.now().minusMinutes(11) + "\"}");
        until("expired", () -> "Codul QR este expirat".equals(ShadowToast.getTextOfLatestToast()));
        scan(grid, "{\"uid\":\"U1\"}");
        until("undated", () -> "Utilizatorul nu are ultima versiune de aplicatie".equals(ShadowToast.getTextOfLatestToast()));
        // With QR_FIDELIZARE_NECRIPTAT off and the configuration reloaded, plain JSON is no longer
        // accepted.
        Fixtures.config("QR_FIDELIZARE_NECRIPTAT", 0);
        new ro.renvifen.lemonpos.model.Config().loadConfig(Database.getInstance(grid));
        scan(grid, "{\"uid\":\"U1\",\"timestamp\":\"" + DateTime.now() + "\"}");
        until("unreadable", () -> "Eroare scanare cod User Aplicatie".equals(ShadowToast.getTextOfLatestToast()));
        // No product was added, so the receipt may not exist at all.
        assertTrue(grid.getIncasare() == null || grid.getIncasare().getUserFidelizare() == null);
    }

    // --- helpers ---

    /** Loyalty settings, point type "Cafea", Espresso redeemable for 10 points through promotion 5. */
    private static void loyalty() {
        Fixtures.config("FIDELIZARE", 1);
        Fixtures.config("QR_FIDELIZARE_NECRIPTAT", 1);
        Fixtures.config("FIDELIZARE_EXPIRARE", 10);
        // Type 4 is Puncte, seeded by the constructor.
        Fixtures.config("FIDELIZARE_TIP_INCASARE", 4);
        sql("INSERT INTO TIPURI_PUNCTE (TIP_PUNCT_ID, DENUMIRE) VALUES (1, 'Cafea')");
        // Espresso gets point type 1, which is Cafea.
        sql("UPDATE PRODUSE SET TIP_PUNCTE = 1, PUNCTE = 1, ID_FIDELIZARE = 'E1' WHERE PRODUSID = 2");
        sql("INSERT INTO PROMO (PROMOID, DENUMIRE, VALOARE, PROCENTUAL, ID_FIDELIZARE, TIP_PUNCTE) VALUES (5, 'Espresso gratuit', 0, 0, 5, 1)");
        sql("INSERT INTO PROMO_PRODUSE (PROMOID, PRODUSID, PUNCTE) VALUES (5, 2, 10)");
    }

    /** The loyalty button, the scanner it starts (its camera reads the code) and the result handed back. */
    private void scan(VanzareGrid grid, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        grid.findViewById(R.id.fidelizare).performClick();
        // The intent the loyalty button started is used twice: to build the scanner, and to match
        // the result handed back to the grid.
        Intent intent = started(BarcodeScanner.class);
        // Android creates the ML Kit init provider (from the manifest) once per process; Robolectric does not.
        if (!mlKit) Robolectric.setupContentProvider(MlKitInitProvider.class, "ro.renvifen.lemonpos.mlkitinitprovider");
        mlKit = true;
        // A back-facing camera "0" is added to the CameraManager before the scanner is opened.
        if (!camera) {
            CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            shadowOf(Fixtures.context().getSystemService(CameraManager.class)).addCamera("0", back);
            camera = true;
        }
        // The scanner is opened through open so close destroys it; onScan feeds the code directly,
        // and the scanner's result code and intent are delivered to the grid.
        BarcodeScanner scanner = open(Robolectric.buildActivity(BarcodeScanner.class, intent));
        scanner.onScan(code);
        shadowOf(grid).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    /**
     * Registers the controller before setup, so close also reaches one whose setup threw.
     */
    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        c.setup();
        idle();
        return c.get();
    }

    private VanzareGrid salesScreen() {
        // Logs in with password 1, the only seeded user, and opens the sales screen from the
        // intent the login started.
        VanzareLogin login = open(Robolectric.buildActivity(VanzareLogin.class));
        ((EditText) login.findViewById(R.id.editLoginParola)).setText("1");
        login.findViewById(R.id.btnLoginOk).performClick();
        idle();
        return open(Robolectric.buildActivity(VanzareGrid.class, started(VanzareGrid.class)));
    }

    private static Intent started(Class<?> type) {
        // Unlike Tables.started, this waits for the started intent instead of reading it from a
        // given activity.
        return Fixtures.awaitStarted(type);
    }

    private BackEnd.Request request(String methodAndPath) {
        // Returns the first received request whose method and path match exactly, and fails the
        // test when none does.
        for (BackEnd.Request r : backEnd.received) if ((r.method + " " + r.path).equals(methodAndPath)) return r;
        throw new AssertionError("no request " + methodAndPath);
    }

    private static void product(int id, String name, double price) {
        sql("INSERT INTO PRODUSE (PRODUSID, GRUPAID, DENUMIRE, PRET, TVA, COTA_TVA, ORDINE, ACTIV) VALUES ("
                + id + ", 1, '" + name + "', " + price + ", 19, 1, " + id + ", 1)");
    }

    private static void payType(int id, String name, int isDefault, int multiple) {
        // COD_TIPINCASARE is the id as text and BONFISCAL is 1 for every type; DEFAULT is quoted
        // because it is an SQL keyword.
        sql("INSERT INTO TIPINCASARE (TIPINCASAREID, DENUMIRE, BONFISCAL, COD_TIPINCASARE, \"DEFAULT\", SABLON_COMANDA, INCASARE_MULTIPLA)"
                + " VALUES (" + id + ", '" + name + "', 1, '" + id + "', " + isDefault + ", '', " + multiple + ")");
    }

    private static void sql(String sql) {
        Fixtures.db().execSQL(sql);
    }

    private static String one(String sql) {
        // simpleQueryForString reads the first column of the first row, which is why the tests
        // build one value with || or GROUP_CONCAT.
        return Fixtures.db().compileStatement(sql).simpleQueryForString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(VanzareGrid grid, String tag) {
        // Runs pending main-looper work first, so a dialog shown just now is found; returns null
        // when no fragment has that tag.
        idle();
        return (DialogFragment) grid.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View dialogView(VanzareGrid grid, String tag) {
        DialogFragment d = dialog(grid, tag);
        assertNotNull("no dialog " + tag, d);
        // Returns the decor view of the dialog's window, so lookups cover the whole dialog.
        return d.requireDialog().getWindow().getDecorView();
    }

    /** Lays the view out and clicks the nearest clickable view holding a text containing {@code text}. */
    private static void tap(View root, String text) {
        Fixtures.tap(root, text);
    }

    private static void idle() {
        Fixtures.idle();
    }

    private static void until(String what, BooleanSupplier condition) {
        // Bounded at 10_000, a shorter bound than the 15_000 Tables.await uses.
        Fixtures.until(what, 10_000, condition);
    }
}
