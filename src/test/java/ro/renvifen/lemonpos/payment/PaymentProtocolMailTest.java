/*
 * Pays with a non-fiscal Protocol type, which is the only payment type left, and gives a note in
 * obs_protocol. OBSERVATII_PROTOCOL holds the recipient, and the EMAIL_ settings point to a
 * GreenMail SMTPS server on this machine. With a valid recipient, the mail arrives with the
 * expected subject, recipient and body, and the receipt is stored at STARE 1. With a malformed
 * recipient the mail dialog stays, the receipt stays unpaid and no mail arrives. The server is
 * started once for the class, with the JVM's default SSLContext swapped out and then put back when
 * the class ends.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/**
 * J27: a non-fiscal (protocol) payment asks for a note and mails the receipt to the protocol address over SMTPS.
 * One server for the class: the app's mail session keeps the settings of its first send.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // GreenMail's SMTPS server needs the JDK's TLS, not Conscrypt
public class PaymentProtocolMailTest {
    /**
     * Static, so every test in the class shares one server.
     */
    private static GreenMail smtp;
    /**
     * The default context is saved before it is replaced, so stopServer can put it back for
     * classes that run later in the same JVM.
     */
    private static SSLContext platformDefault;

    @Before
    public void startServer() throws Exception {
        // @Before runs before every test, so the null check means the server and the trust setup
        // happen only on the first test.
        if (smtp == null) {
            // The port is chosen when the server starts, so payProtocol reads it back from the
            // server instead of fixing it.
            smtp = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
            smtp.start();
            smtp.setUser("pos@shop.example", "pos@shop.example", "secret");
            platformDefault = SSLContext.getDefault();
            trustGreenMailCertificate();
        }
        // Mailboxes are emptied before each test, so each test sees only its own mail; the failure
        // test relies on this for its count of 0.
        smtp.purgeEmailFromAllMailboxes();
    }

    @AfterClass
    public static void stopServer() {
        smtp.stop();
        // Puts the platform's default SSLContext back after the class.
        SSLContext.setDefault(platformDefault);
    }

    @Test
    public void protocolPaymentMailsTheReceiptAndIsSaved() throws Exception {
        VanzareGrid grid = payProtocol("director@shop.example");
        until("paid", () -> grid.getIncasare() == null);

        // Waits up to 5000 ms for one message to arrive.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        assertEquals("Incasare Protocol LemonPOS", mail.getSubject());
        assertEquals("director@shop.example", mail.getAllRecipients()[0].toString());
        String body = GreenMailUtil.getBody(mail);
        // The body must hold the note, the product and the seller's name; the body itself is the
        // failure message.
        assertTrue(body, body.contains("Vizita delegatie") && body.contains("Lapte") && body.contains("Ana"));
        try (Cursor c = Fixtures.db().rawQuery("SELECT STARE FROM INCASARI", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void unsentMailLeavesTheReceiptUnpaid() {
        // The recipient has two @ signs, so it is not a valid address, and the test expects the
        // receipt to stay open.
        VanzareGrid grid = payProtocol("director@@shop");
        // The mail dialog still showing after the failed send is what this test checks first.
        assertNotNull(dialog(grid, "dialog_trimitere email"));
        assertNotNull(grid.getIncasare());
        try (Cursor c = Fixtures.db().rawQuery("SELECT STARE FROM INCASARI", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
        assertEquals(0, smtp.getReceivedMessages().length);
    }

    /** Sells one milk on the protocol payment type and confirms the note "Vizita delegatie". */
    private static VanzareGrid payProtocol(String recipient) {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        // With every seeded type deleted, Protocol is the only payment type when the pay button is
        // pressed.
        Fixtures.db().delete("TIPINCASARE", null, null);
        payType(3, "Protocol", false, true, false);
        // The recipient is passed as the text value of OBSERVATII_PROTOCOL, which is turned on.
        Fixtures.config("OBSERVATII_PROTOCOL", 1, null, recipient);
        Fixtures.config("EMAIL_SERVER", null, null, "127.0.0.1");
        // The port is read from the running server, which is why the server must already be
        // started before this method is called.
        Fixtures.config("EMAIL_SMTP_PORT", null, null, String.valueOf(smtp.getSmtps().getPort()));
        Fixtures.config("EMAIL_USER", null, null, "pos@shop.example");
        Fixtures.config("EMAIL_PASSWORD", null, null, "secret");
        VanzareGrid grid = open();
        tapProduct(grid, "Lapte");
        until("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        grid.findViewById(R.id.btnIncaseaza).performClick();
        View note = dialogView(grid, "obs_protocol");
        ((EditText) note.findViewById(R.id.observatii)).setText("Vizita delegatie");
        note.findViewById(R.id.obs_ok).performClick();
        // The method returns right after the note, without waiting for payment, because in the
        // failure case the receipt is never cleared.
        idle();
        return grid;
    }

    /** The app connects with the platform's default SSL socket factory; make it accept GreenMail's test certificate. */
    private static void trustGreenMailCertificate() throws Exception {
        // The trust manager checks no certificate chains and lists no issuers, so any server
        // certificate passes. Setting it as the JVM default lets the app's default socket factory
        // accept GreenMail's test certificate.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {}
            public void checkServerTrusted(X509Certificate[] chain, String authType) {}
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        SSLContext.setDefault(ssl);
    }
}
