/*
 * Tests the account login that the launcher opens when no token is stored, against a local
 * licensing server whose URL is kept in the auth preferences. setUp resets the database and sync
 * channel, writes the device row and points the app at the server, and tearDown closes the server
 * and the opened screens. signIn follows the launcher's redirect to the account screen, fills in
 * the fields and waits for the error dialog. Each test then reads the message in that dialog.
 */
package ro.renvifen.lemonpos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.login.LoginScreen.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.AutentificareClient;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import standins.LicensingServer;

/** J02: the account login that the launcher opens while no token is stored, against the licensing server. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private final LicensingServer licensing;

    /**
     * A new server for each test instance, closed in tearDown.
     */
    public AccountLoginTest() throws Exception {
        licensing = new LicensingServer();
    }

    @Before
    public void setUp() {
        reset();
        pda("http://10.0.0.5:8080/Service1.svc");
        // Written before any sign-in. The later test rewrites it between sign-ins to reach other
        // servers.
        useLicensingServer(licensing.url());
    }

    @After
    public void tearDown() {
        licensing.close();
        close();
    }

    private static SharedPreferences auth() {
        return Fixtures.context().getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE);
    }

    private static void useLicensingServer(String url) {
        // commit writes synchronously, so the URL is in place before the next screen reads it.
        auth().edit().putString("LICENSING_URL", url).commit();
    }

    /** From the launcher: no token, so the account login opens; the user signs in and waits for the answer. */
    private static AutentificareClient signIn(String user, String password) throws Exception {
        VanzareLogin login = launch();
        // With no token stored, launch must start the account screen, and that started intent is
        // reused to build it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AutentificareClient.class.getName(), next.getComponent().getClassName());
        AutentificareClient account = Robolectric.buildActivity(AutentificareClient.class, next).setup().get();
        View root = account.findViewById(android.R.id.content);
        type(root, R.id.username, user);
        type(root, R.id.password, password);
        click(root, R.id.login);
        // The server's answer arrives asynchronously, and each case here ends with the error
        // dialog, so its appearance marks the end of the exchange.
        await("the licensing server's answer", () -> message(account, "errorDialog") != null);
        return account;
    }

    @Test
    public void accountLoginIsRefusedByTheLicensingServer() throws Exception {
        AutentificareClient account = signIn("magazin@example.com", "secret");
        assertEquals("Datele de autentificare nu sunt corecte", message(account, "errorDialog"));
        // A refused login stores no token and leaves the login button enabled for another try.
        assertEquals("", auth().getString("TOKEN", ""));
        assertTrue(account.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void emptyFieldsOtherErrorsAndNoServerEachShowTheirMessage() throws Exception {
        // empty fields go to the server as they are; the screen stays up for its answer
        assertEquals("Datele de autentificare nu sunt corecte", message(signIn("", ""), "errorDialog"));

        // Port 0 lets the system pick a free loopback port. The handler answers every path with
        // status 500 and a text body, and the message shows both as the code and the message.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            byte[] body = "Licenta suspendata".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        failing.start();
        try {
            useLicensingServer("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
            assertEquals("Autentificare eșuată. Cod: 500, Mesaj : Licenta suspendata",
                    message(signIn("a", "b"), "errorDialog"));
        } finally {
            // stop(0) shuts the server without a delay. It sits in finally so that a failed
            // assertion leaves no server running.
            failing.stop(0);
        }

        // Nothing listens on port 1, so the connection fails. Only the message prefix is checked
        // because the rest of the text comes from the network error.
        useLicensingServer("http://127.0.0.1:1/"); // nothing listens there
        assertTrue(message(signIn("a", "b"), "errorDialog").startsWith("Autentificare eșuată. Eroare "));
    }
}
