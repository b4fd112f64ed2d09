/*
 * Checks the update check made by the seller login screen against an AppStore server whose URL is
 * saved in shared preferences before launch. setUp seeds a token, licence, user and PDA, and the
 * store account. Each test publishes a version, installs a launcher activity for the store app's
 * package in the shadow package manager, and launches VanzareLogin with the app's launch intent.
 * It then inspects the intents the screen started and the store's request log. The log shows the
 * order the check keeps: a form POST to /api/login first, then a GET of /api/app/<uuid> with a
 * bearer token. tearDown destroys the login screen and closes the store and the database, so each
 * test starts from a fresh state.
 */
package ro.renvifen.lemonpos.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.devices.ScaleTest.await;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.db.Database;
import standins.appstore.AppStore;

/** J67: at the seller login the private store is asked for the app's version; a newer one opens the store app. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The store account's e-mail; the first logged request must carry it form-encoded, with @ as
     * %40.
     */
    private static final String EMAIL = "store.account@vendor.example";
    /**
     * The uuid the app is published under; it is expected in the GET path and as the "uuid" extra
     * of the intent that opens the store app.
     */
    private static final String UUID = "STORE_APP_UUID_PLACEHOLDER";
    private AppStore store;
    private ActivityController<VanzareLogin> login;

    @Before
    public void setUp() throws Exception {
        store = new AppStore();
        // The store accepts this account; the second test later replaces its password so that the
        // login is refused.
        store.accounts.put(EMAIL, "STORE_PASSWORD_PLACEHOLDER");
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(1, 1, "127.0.0.1:1", 0, "http://127.0.0.1:1/Service1.svc");
        // The login screen reads the store address from this preferences file under APP_STORE_URL;
        // commit writes it synchronously, before launch builds the activity.
        Fixtures.context().getSharedPreferences("com.donauinvest.bilete", Context.MODE_PRIVATE).edit()
                .putString("APP_STORE_URL", store.url()).commit();
    }

    @After
    public void tearDown() {
        // login stays null when a test fails before launch; otherwise the controller takes the
        // screen through pause, stop and destroy.
        if (login != null) login.pause().stop().destroy();
        store.close();
        Database.closeForSync();
    }

    @Test
    public void newerVersionInTheStoreOpensTheStoreApp() throws Exception {
        // 2.20250301.401 is later than the 2.20241029.307 that the second test treats as the app's
        // own version, so the store app is expected to open.
        store.publish(UUID, "ro.renvifen.lemonpos", "2.20250301.401");
        ComponentName storeApp = installStoreApp();
        VanzareLogin screen = launch();
        Intent[] started = new Intent[1];
        // The array lets the lambda keep the intent it found, since started consumes intents and a
        // second call would not see the same one.
        await("store app opened", () -> (started[0] = started(screen, storeApp)) != null);
        assertEquals(storeApp, started[0].getComponent());
        assertEquals(UUID, started[0].getStringExtra("uuid"));
        assertTrue(store.requests.get(0).startsWith("POST /api/login "));
        assertTrue(store.requests.get(0).contains("email=store.account%40vendor.example"));
        // Each log entry reads as method, path, then the authorization; the second request must
        // use the Bearer token returned by the login.
        assertTrue(store.requests.get(1).startsWith("GET /api/app/" + UUID + " Bearer "));
        // Play's in-app update is absent here: the login screen stays.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sameVersionOrRefusedLoginLeavesTheLoginScreen() throws Exception {
        // The same version as the app's own: the check runs, but no store app should open.
        store.publish(UUID, "ro.renvifen.lemonpos", "2.20241029.307");
        ComponentName storeApp = installStoreApp();
        VanzareLogin screen = launch();
        // Two requests means the login and the GET are both done; settle then lets the answers
        // reach the main looper before the test checks that nothing was started.
        await("version asked", () -> store.requests.size() == 2);
        settle();
        assertNull(started(screen, storeApp));
        // The store account's password changed: the login is refused and the version is not asked.
        store.accounts.put(EMAIL, "other");
        store.publish(UUID, "ro.renvifen.lemonpos", "2.20250301.401");
        // Pause then resume runs the check again with the changed password and a newer published
        // version.
        login.pause().resume();
        // Any request after the first two shows the second check has run.
        await("login refused", () -> store.requests.size() > 2);
        settle();
        // After index 2 every request must be a login: once the login is refused, the version is
        // never fetched, so even the newer version opens nothing.
        assertTrue(store.requests.subList(2, store.requests.size()).stream().allMatch(r -> r.startsWith("POST /api/login")));
        assertNull(started(screen, storeApp));
        assertFalse(screen.isFinishing());
    }

    /** The next activity the screen started for the given component, the others passed over. */
    private static Intent started(VanzareLogin screen, ComponentName component) {
        // Each getNextStartedActivity call removes one intent, so intents for other components are
        // dropped and later calls will not see them.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (component.equals(i.getComponent())) return i;
        }
        return null;
    }

    /** Volley posts its answers to the main looper: give them a moment to arrive. */
    private static void settle() throws InterruptedException {
        // 30 rounds of idle plus a 10 ms sleep, about 300 ms, because the answers are posted from
        // another thread and arrive at no fixed time.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Registers the store app's package with a MAIN/LAUNCHER activity named package + ".Main", so
     * the app can resolve a launch component for it; the component is returned for the
     * comparisons.
     */
    private static ComponentName installStoreApp() {
        ShadowPackageManager pm = shadowOf(Fixtures.context().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.emdd.privateplayapp";
        pm.installPackage(info);
        ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return main;
    }

    private VanzareLogin launch() {
        Context app = Fixtures.context();
        // The app's own launch intent, so the login screen starts as it would from the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Kept in the field so tearDown can destroy the screen.
        login = Robolectric.buildActivity(VanzareLogin.class, intent).setup();
        return login.get();
    }
}
