/*
 * Exercises the two scale paths: a TEM scale over TCP whose weight fills the quantity dialog of a
 * weighed product in VanzareGrid, and a CAS scale over USB whose readings appear in
 * LoggerActivity's text, plus the failure cases. The @Config shadows send the app's USB traffic to
 * the CasScale held in ScaleUsbConnection.scale, so that field is set before the device is
 * attached and the log screen is opened. scale() writes CANTAR, CANTAR_IP and CANTAR_PORT and
 * reloads Config, so it has to run before the screen that reads the scale starts. Readings arrive
 * on the app's scale thread, so every check polls through await for at most 10 s. tearDown
 * destroys whichever screen the screen field holds, closes the TEM scale and closes the database.
 */
package ro.renvifen.lemonpos.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.LoggerActivity;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import standins.scale.CasScale;
import standins.scale.TemScale;

/** J66: the scale's weight in the quantity dialog (TEM over TCP) and on the scale log screen (CAS over USB). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScaleUsbConnection.class, ScaleUsbConnection.Request.class})
public class ScaleTest {
    // Holds the last opened screen; openLogger overwrites it, so a test that opens several
    // destroys each one before opening the next.
    private ActivityController<?> screen;
    // Closed in tearDown; stays null in the CAS-only test.
    private TemScale tem;

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.pause().stop().destroy();
        if (tem != null) tem.close();
        Database.closeForSync();
    }

    @Test
    public void temScaleWeightFillsTheQuantityDialogOfAWeighedProduct() throws Exception {
        // 1.25 is the weight the dialog is awaited to show as "1.250", with three decimals.
        tem = new TemScale(1.25, 0.15);
        // Type 1 selects TEM at the local port the scale listens on.
        scale(1, "127.0.0.1", tem.port());
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(7, "Ana", "1", false);
        Fixtures.pda(1, 1, "127.0.0.1:1", 0, "http://127.0.0.1:1/Service1.svc");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Legume", "ACTIV", 1, "ORDINE", 1, "COLOR", "200,255,200");
        // CANTARIBIL 1 marks this product as weighed, so clicking it opens dialog_cantitate with
        // the scale field; id 30 is the one counted in INCASARI_POS later.
        row("PRODUSE", "PRODUSID", 30, "GRUPAID", 1, "DENUMIRE", "Rosii", "PRET", 8.0, "TVA", 19, "ORDINE", 1,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "CANTARIBIL", 1);
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "[DEFAULT]", 1, "SABLON_COMANDA", "");
        // Reloaded after the rows are in place, so Config sees them together with the scale
        // settings.
        new ro.renvifen.lemonpos.model.Config().loadConfig(Database.getInstance(Fixtures.context()));
        // userId 7 matches the user fixture; visible() attaches the window so the grid can be laid
        // out and clicked.
        ActivityController<VanzareGrid> c = Robolectric.buildActivity(VanzareGrid.class,
                new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", 7)).setup().visible();
        screen = c;
        VanzareGrid grid = c.get();
        click(grid.findViewById(R.id.gridProduse), "Rosii");
        await("quantity dialog", () -> dialog(grid) != null);
        View d = dialog(grid);
        TextView shown = d.findViewById(R.id.cantitate_cantar);
        await("live weight", () -> "1.250".equals(shown.getText().toString()));
        // The quantity field takes the same reading as the live field when the dialog opens.
        assertEquals("1.250", ((TextView) d.findViewById(R.id.cantitateText)).getText().toString());
        // The running scale picks up the new weight, and the next reading shows as "2.500".
        tem.weight = 2.5;
        await("new weight", () -> "2.500".equals(shown.getText().toString()));
        // preia_cant copies the current weight into the quantity and addBtn saves the line: one
        // row with quantity 2.5, compared within 0.0001.
        d.findViewById(R.id.preia_cant).performClick();
        d.findViewById(R.id.addBtn).performClick();
        await("line saved", () -> num("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 30") == 1);
        assertEquals(2.5, num("SELECT CANTITATE FROM INCASARI_POS WHERE PRODUSID = 30"), 0.0001);
    }

    @Test
    public void casScaleReadingsShowOnTheScaleLogScreen() throws Exception {
        CasScale cas = new CasScale(1.25);
        // Set before the device is attached, so the connection shadow has a scale to talk to when
        // the app opens it.
        ScaleUsbConnection.scale = cas;
        UsbManager usb = (UsbManager) Fixtures.context().getSystemService(Context.USB_SERVICE);
        // The second argument gives the app permission for the device, so it can open the
        // connection without asking.
        shadowOf(usb).addOrUpdateUsbDevice(CasScale.usbDevice(), true);
        // Type 0 selects CAS; it needs no address or port.
        scale(0, null, 0);
        TextView log = openLogger();
        // The log shows the reading unrounded as 1.25, together with its stability.
        await("reading logged", () -> log.getText().toString().contains("cantitate=1.25, stable=true"));
        byte[] sent = cas.received.toByteArray();
        // The app polls the scale by sending ENQ followed by DC1, so those must be the first two
        // bytes it sent.
        assertTrue(sent.length >= 2);
        assertEquals(CasScale.ENQ, sent[0]);
        assertEquals(CasScale.DC1, sent[1]);
        cas.stable = false;
        // An unstable negative reading of -0.5 is expected to log as cantitate=0.0 with
        // stable=false.
        cas.weight = -0.5;
        await("negative unstable reading", () -> log.getText().toString().contains("cantitate=0.0, stable=false"));
    }

    @Test
    public void scaleFaultsAreShownAndTheLogScreenStillCloses() throws Exception {
        // A TEM scale that drops each connection without a ticket: the read fails as an invalid packet.
        tem = new TemScale(1.0, 0.0);
        // silent makes the scale close each connection without a reply, which the app reports as
        // an invalid packet.
        tem.silent = true;
        scale(1, "127.0.0.1", tem.port());
        TextView log = openLogger();
        await("error shown", () -> log.getText().toString().contains("Eroare citire greutate.(pachet date invalid!)"));
        // Each log screen is destroyed before the next configuration is applied and the next one
        // opened.
        screen.pause().stop().destroy();
        // No USB scale attached: CAS fails to connect, and that is shown too.
        scale(0, null, 0);
        TextView log2 = openLogger();
        await("connect error shown", () -> log2.getText().toString().contains("Conectati cantarul"));
        screen.pause().stop().destroy();
        // An unknown scale type: the screen opens without a scale thread and closes again.
        Fixtures.config("CANTAR", 1, 5.0, null);
        new ro.renvifen.lemonpos.model.Config().loadConfig(Database.getInstance(Fixtures.context()));
        openLogger();
        screen.pause().stop().destroy();
        // Cleared afterwards so tearDown does not destroy the screen a second time.
        assertTrue(screen.get().isDestroyed());
        screen = null;
    }

    /** The scale log screen, started through its manifest entry. */
    private TextView openLogger() throws Exception {
        Intent intent = new Intent().setClassName(Fixtures.context(), LoggerActivity.class.getName());
        // The screen must be exported to open through am start; resolveActivity then checks that
        // the explicit intent resolves to its manifest entry.
        assertTrue("am start can't open it", Fixtures.context().getPackageManager()
                .getActivityInfo(intent.getComponent(), 0).exported);
        assertNotNull(Fixtures.context().getPackageManager().resolveActivity(intent, 0));
        ActivityController<LoggerActivity> c = Robolectric.buildActivity(LoggerActivity.class, intent).setup();
        screen = c;
        return c.get().findViewById(R.id.logs);
    }

    /** CANTAR on with the given type (0 CAS, 1 TEM), the TEM address, applied as seller login does. */
    private static void scale(int type, String ip, int port) {
        // The type goes in as the double value and the address as the string value, then Config is
        // reloaded so the next screen sees them.
        Fixtures.config("CANTAR", 1, (double) type, null);
        Fixtures.config("CANTAR_IP", 0, null, ip);
        Fixtures.config("CANTAR_PORT", port);
        new ro.renvifen.lemonpos.model.Config().loadConfig(Database.getInstance(Fixtures.context()));
    }

    private static View dialog(VanzareGrid grid) {
        // Null until the fragment is added and until its view exists, which is why the test polls
        // for it.
        Fragment f = grid.getSupportFragmentManager().findFragmentByTag("dialog_cantitate");
        return f == null ? null : f.getView();
    }

    private static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    private static double num(String sql) {
        return Fixtures.num(sql);
    }

    /** Lays the screen out and clicks the visible view showing text (or its clickable parent). */
    private static void click(View root, String text) throws InterruptedException {
        // A 1280x800 layout gives the views real sizes so a visible tile can be found and clicked;
        // idle runs the work the layout posts.
        Fixtures.layout(root.getRootView(), 1280, 800);
        idle();
        Fixtures.click(root, text);
    }

    private static void idle() {
        Fixtures.idle();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Shared with AppUpdateTest, which imports it statically; Fixtures.until gives up after 10
        // 000 ms.
        Fixtures.until(what, 10_000, condition);
    }
}
