/*
 * Robolectric tests of the seller login screen, VanzareLogin. Each test builds its data through
 * the LoginScreen helpers and Fixtures, launches the screen, picks a seller in the spinner, types
 * a password and presses OK. It then checks what the login produced: the next started activity and
 * its extras, a toast, a dialog message or a row in the activity log. setUp resets the helpers
 * before every test and tearDown closes them after it, so each test adds only the rows it needs.
 */
package ro.renvifen.lemonpos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.login.LoginScreen.*;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.GestionarDocumente;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.activity.vanzare.VanzareMese;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;

/** J03: seller login from the launcher and the routing to the work screen. */
@RunWith(RobolectricTestRunner.class)
public class SellerLoginTest {

    @After
    public void tearDown() {
        // Paired with reset() in setUp, so every test starts and ends with the same helper state.
        close();
    }

    @Before
    public void setUp() {
        // Each test then adds its own rows: most call seed(), while the licence test builds only a
        // token and a PDA address.
        reset();
    }

    /** Picks the seller at position, types the password and presses OK. */
    private static void logIn(VanzareLogin login, int position, String password) {
        // Looking views up under android.R.id.content limits the search to the activity's own
        // layout.
        View root = login.findViewById(android.R.id.content);
        ((Spinner) root.findViewById(R.id.spinnerLoginNume)).setSelection(position);
        type(root, R.id.editLoginParola, password);
        click(root, R.id.btnLoginOk);
    }

    @Test
    public void sellerLogsInAndOpensTheSalesScreen() {
        seed();
        Fixtures.user(2, "Ion", "Parola2", false);
        VanzareLogin login = launch();
        // The stored password is "Parola2" and "parola2" is typed, yet the login still succeeds,
        // so the screen accepts the password whatever its letter case.
        logIn(login, 1, "parola2");

        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read only once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VanzareGrid.class.getName(), next.getComponent().getClassName());
        // The default 0 makes a missing "userId" extra fail the check rather than match by chance.
        assertEquals(2, next.getIntExtra("userId", 0));
        // A successful login writes a LOG_ACTIVITATE row with ACTIVITY 'LOGARE' for the user who
        // logged in, here user 2.
        try (Cursor c = Fixtures.db().rawQuery("SELECT USERID FROM LOG_ACTIVITATE WHERE ACTIVITY = 'LOGARE'", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void managerBraceletsAndTablesEachGetTheirScreen() {
        seed();
        // The last argument marks this user as a manager, which routes the login to
        // GestionarDocumente instead of a sales screen.
        Fixtures.user(2, "Sef", "2", true);
        Fixtures.config("MESE", 1);
        VanzareLogin login = launch();
        logIn(login, 1, "2");
        assertEquals(GestionarDocumente.class.getName(), next(login));
        // The seeded seller is not a manager, so with MESE set to 1 the login routes to the tables
        // screen.
        logIn(login, 0, "1");
        assertEquals(VanzareMese.class.getName(), next(login));
        Fixtures.config("ACCES_BRATARI", 1);
        // ACCES_BRATARI is written after the screen was launched, so Config is reloaded from the
        // database before the next login. That login must then route to ScanareBratara even though
        // MESE is still 1.
        new Config().loadConfig(Database.getInstance(login));
        logIn(login, 0, "1");
        assertEquals(ScanareBratara.class.getName(), next(login));
    }

    @Test
    public void wrongPasswordNoSellerAndNoLicenceStopTheLogin() {
        // This test calls no seed(): only a token and a PDA address exist, so the first OK press
        // finds no seller at all.
        Fixtures.token("T0K", 1, 1);
        pda("http://10.0.0.5:8080/Service1.svc");
        VanzareLogin login = launch();
        click(login.findViewById(android.R.id.content), R.id.btnLoginOk);
        assertEquals("Nu aveti nici un vanzator setat pe acest pda!", ShadowToast.getTextOfLatestToast());

        Fixtures.user(1, "Ana", "1", false);
        // The screen is launched again so that its spinner lists the user added just above.
        login = launch();
        logIn(login, 0, "2");
        assertEquals("Parola invalida!", ShadowToast.getTextOfLatestToast());
        logIn(login, 0, "1");
        // With the right password but no Fixtures.licence call, the login stops at the licence
        // dialog.
        assertEquals("Nu aveti licenta pentru a folosi aplicatia in aceasta perioada!", message(login, "licentaDialog"));
        // When the licence dialog is shown, no activity is started.
        assertNull(next(login));
    }

    @Test
    public void licenceEndingWithinFiveDaysWarnsButLetsTheSellerIn() {
        seed();
        // A licence ending two days from now: the toast must report 2 days left, and the login
        // still goes on to the sales screen.
        Fixtures.licence(2);
        VanzareLogin login = launch();
        logIn(login, 0, "1");
        assertTrue(ShadowToast.getTextOfLatestToast().toString(),
                ShadowToast.getTextOfLatestToast().toString().matches("Atentie! Licenta va expira in data de .* \\(mai aveti 2 zile\\)"));
        assertEquals(VanzareGrid.class.getName(), next(login));
    }

    /** The Bluetooth permissions asked at start: ones denied for good are not asked again. */
    @Test
    public void bluetoothPermissionsDeniedForGoodAreNotAskedAgain() {
        seed();
        VanzareLogin login = launch();
        // Launching the screen alone triggers the permission request, which the test reads back
        // here.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // Two denials are passed, one for each permission the test expects in the request.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // assertSame passes only if no newer request was recorded after both permissions were
        // denied.
        assertSame(asked, shadowOf(login).getLastRequestedPermission());
    }
}
