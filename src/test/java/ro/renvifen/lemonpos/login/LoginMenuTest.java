/*
 * Tests the seller login's gear menu and the web-service address screen it opens, using
 * LoginScreen to launch the app, open dialogs and read the activities that were started. setUp
 * gives each test a fresh database with a token, licence, seller and device row, and sets RAPORT_X
 * and CONFIGURARE_CASA to 1. tearDown ends the opened screens. Password-protected entries open
 * their screen only after the right code. The address screen splits the stored URL into host and
 * port, then writes it back with the path kept.
 */
package ro.renvifen.lemonpos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.login.LoginScreen.*;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.ConfigurareCasa;
import ro.renvifen.lemonpos.activity.ConfigurareWebService;
import ro.renvifen.lemonpos.activity.Rapoarte;
import ro.renvifen.lemonpos.activity.TesteCasa;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;
import ro.renvifen.lemonpos.utils.PasswordGenerator;

/** J04 (the gear menu of seller login) and J05 (the web-service address screen behind its sync password). */
@RunWith(RobolectricTestRunner.class)
public class LoginMenuTest {

    @After
    public void tearDown() {
        close();
    }

    @Before
    public void setUp() {
        reset();
        seed();
        // RAPORT_X at 1 keeps the reports entry visible, as the update test shows by setting it to
        // 0.
        Fixtures.config("RAPORT_X", 1);
        Fixtures.config("CONFIGURARE_CASA", 1);
    }

    /** Types the password into the password dialog opened from the menu and confirms it. */
    private static void password(VanzareLogin login, String password) {
        // The dialog is looked up under dialog_parola after the menu entry's click has idled the
        // looper.
        View parola = dialog(login, "dialog_parola");
        type(parola, R.id.password, password);
        click(parola, R.id.check);
    }

    @Test
    public void menuOpensReportRegisterSetupAndRegisterTest() {
        VanzareLogin login = launch();
        // The menu is reopened before each entry, and next reads the activity that click started.
        click(menu(login), R.id.rapoarte_text);
        assertEquals(Rapoarte.class.getName(), next(login));
        click(menu(login), R.id.configurare_casa_textview);
        assertEquals(ConfigurareCasa.class.getName(), next(login));
        click(menu(login), R.id.testare_casa_textview);
        password(login, "1234"); // PDA.PAROLA_TESTE_CASA
        assertEquals(TesteCasa.class.getName(), next(login));
    }

    @Test
    public void webServiceAddressIsEditedBehindTheSyncPassword() {
        VanzareLogin login = launch();
        click(menu(login), R.id.config_sinc_textview);
        // The sync password is taken from PasswordGenerator at test time rather than written as a
        // fixed string.
        password(login, PasswordGenerator.generateCode());
        assertEquals("http://10.0.0.5|8080", edit(login, "127.0.0.1", "9090"));
        // Saving rebuilds the URL from the new host and port and keeps the /Service1.svc path.
        assertEquals("http://127.0.0.1:9090/Service1.svc", webService());
    }

    @Test
    public void aServiceCodeSetOnTheDeviceTakesThePlaceOfTheDateCode() {
        // With COD_SERVICE stored in this preferences file, the current date typed as ddMMyyyy is
        // refused with a toast and opens nothing. The stored value opens the address screen.
        Fixtures.context().getSharedPreferences("com.donauinvest.bilete", 0).edit()
                .putString("COD_SERVICE", "73915").commit();
        VanzareLogin login = launch();
        click(menu(login), R.id.config_sinc_textview);
        // Locale.US keeps the formatted date in ASCII digits whatever the default locale is.
        password(login, new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date()));
        assertEquals("Parola invalida", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        click(menu(login), R.id.config_sinc_textview);
        password(login, "73915");
        assertEquals(ConfigurareWebService.class.getName(), next(login));
    }

    /** Opens the screen the menu started, checks what it shows, enters host and port and saves. */
    private static String edit(Activity from, String host, String port) {
        // from must have started ConfigurareWebService, and that intent is used to build the
        // screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ConfigurareWebService.class.getName(), started.getComponent().getClassName());
        ConfigurareWebService screen = Robolectric.buildActivity(ConfigurareWebService.class, started).setup().get();
        View root = screen.findViewById(android.R.id.content);
        // Captured before typing, so the caller sees the values loaded from the PDA row.
        String shown = screen.getHttp() + "://" + screen.address.getText() + "|" + screen.port.getText();
        type(root, R.id.address, host);
        type(root, R.id.port, port);
        click(root, R.id.check);
        // A save that goes through finishes the screen.
        assertEquals(true, screen.isFinishing());
        return shown;
    }

    private static String webService() {
        // Reads WEBSERVICE from the first PDA row, and try-with-resources closes the cursor.
        try (Cursor c = Fixtures.db().rawQuery("SELECT WEBSERVICE FROM PDA", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void addressWithoutPortOrWithLongerPathKeepsItsParts() {
        // An address with no port and a longer path: the screen shows an empty port, and saving
        // keeps /api/v2/Service1.svc after the new host.
        pda("http://pos.example/api/v2/Service1.svc");
        // A plain Activity starts the screen because this test skips the menu, and edit then reads
        // that started intent.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        from.startActivity(new Intent(from, ConfigurareWebService.class));
        assertEquals("http://pos.example|", edit(from, "10.1.1.1", ""));
        assertEquals("http://10.1.1.1/api/v2/Service1.svc", webService());
        from.startActivity(new Intent(from, ConfigurareWebService.class));
        // After the first save the port still shows empty. Typing 81 puts :81 between the host and
        // the path.
        assertEquals("http://10.1.1.1|", edit(from, "10.1.1.1", "81"));
        assertEquals("http://10.1.1.1:81/api/v2/Service1.svc", webService());
    }

    @Test
    public void wrongPasswordsKeepTheMenuScreensClosed() {
        VanzareLogin login = launch();
        click(menu(login), R.id.config_sinc_textview);
        // 0000 is the PAROLA_CASA that pda writes, yet it does not open the sync screen, and the
        // sync code does not open the register test.
        password(login, "0000");
        assertEquals("Parola invalida", ShadowToast.getTextOfLatestToast());
        click(menu(login), R.id.testare_casa_textview);
        password(login, PasswordGenerator.generateCode());
        assertEquals("Parola invalida", ShadowToast.getTextOfLatestToast());
        // Neither refused password started a screen with a component.
        assertNull(next(login));
    }

    @Test
    public void syncShowsProgressAndErrorsOfTheCatalogueSync() {
        VanzareLogin login = launch();
        click(menu(login), R.id.sincronizare_textview);
        // Clicking sync posts a SYNC_NOMENCLATOR message on the shared channel, and the loading
        // dialog tagged SINCRONIZARE shows its text.
        assertEquals(ServiceSincronizare.SYNC_NOMENCLATOR, ServiceSincronizare.Companion.getComs().getValue().getAction());
        assertEquals("Sincronizare...", message(login, "SINCRONIZARE"));
        // The test posts the progress updates on the channel itself, and idle delivers them to the
        // screen's observer before the check.
        ServiceSincronizare.Companion.getComs().setValue(
                new SyncMessage(ServiceSincronizare.STATUS_UPDATE, "Produse 10/20", false, 10, 20));
        idle();
        assertEquals("Produse 10/20", message(login, "SINCRONIZARE"));
        ServiceSincronizare.Companion.getComs().setValue(
                new SyncMessage(ServiceSincronizare.SYNC_ERROR, "Server indisponibil", true, 0, 0));
        idle();
        // An error closes the progress dialog and opens a dialog tagged with the error text.
        assertNull(message(login, "SINCRONIZARE"));
        assertEquals("Server indisponibil", message(login, "Server indisponibil"));
    }

    @Test
    public void updateOpensTheStoreAppOnlyWhereItIsInstalledAndReportOnlyWhenSet() {
        // With RAPORT_X at 0 the reports entry is hidden, and with no store app installed the
        // update entry is hidden as well.
        Fixtures.config("RAPORT_X", 0);
        VanzareLogin login = launch();
        View menu = menu(login);
        assertEquals(View.GONE, menu.findViewById(R.id.update_text).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.rapoarte_text).getVisibility());

        // The store package is installed with a launcher activity, and the menu is reopened so it
        // is built with that package present.
        ShadowPackageManager pm = shadowOf(login.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.emdd.privateplayapp";
        pm.installPackage(store);
        ComponentName main = new ComponentName(store.packageName, store.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        click(menu(login), R.id.update_text);
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The started intent targets the store app's launcher activity and carries the email extra
        // expected from the seeded data.
        assertEquals("store@shop.example", started.getStringExtra("email"));
    }
}
