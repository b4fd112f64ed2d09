/*
 * Covers signing a new session's contact form when ACCES_BRATARI_SEMNATURA is 1. After contact
 * entry the bracelet screen starts Signing for a result. Finishing with an empty pad shows the
 * refusal dialog and keeps Signing open. After one drawn stroke, Signing returns RESULT_OK, and
 * the result is passed back to the screen by hand. The back-end must then receive the form with
 * the token, contact name and signature path. The signature is also stored in INCASARI.SEMNATURA,
 * and the advance question follows.
 */
package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.bracelets.Playground.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.Signing;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import standins.backend.BackEnd;
import standins.printer.PrinterSink;

/** J48: with ACCES_BRATARI_SEMNATURA a new session is signed (an empty signature is refused) and the form is posted. */
@RunWith(RobolectricTestRunner.class)
public class BraceletSignatureTest {
    /**
     * Each test gets its own back-end and printer; port 9 is the fiscal address, where no server
     * is started.
     */
    private final BackEnd backEnd = new BackEnd();
    private final PrinterSink printer = new PrinterSink();

    /**
     * Declares Exception because the field initialisers may throw checked exceptions.
     */
    public BraceletSignatureTest() throws Exception {}

    @After
    public void tearDown() throws Exception {
        Playground.close();
        backEnd.close();
        printer.close();
    }

    @Test
    public void signedContactFormIsPostedToTheBackEnd() {
        seed("127.0.0.1:9", printer.address(), backEnd.webService());
        Fixtures.config("ACCES_BRATARI_SEMNATURA", 1);
        ScanareBratara screen = open();
        scan(screen, "BR48");
        contact(screen, "Maria Ion", "0733000222", 1, false);

        // The recorded request's intent is used both to start Signing and, later, to deliver its
        // result back to the screen.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Signing.class.getName(), request.intent.getComponent().getClassName());
        Signing signing = start(Signing.class, request.intent);
        signing.findViewById(R.id.finish).performClick();
        idle();
        // The refusal is found as a fragment whose tag is the message text.
        assertNotNull("empty signature not refused",
                signing.getSupportFragmentManager().findFragmentByTag("Semnatura este goala"));
        assertFalse(signing.isFinishing());

        // The pad needs a real size, both so the touches at (10,10) and (40,30) land on it and
        // because its width is posted with the signature.
        View pad = ((ViewGroup) signing.findViewById(R.id.paint_wrapper)).getChildAt(0);
        assertTrue("pad not laid out", pad.getWidth() > 0 && pad.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // The arguments are down time, event time, action, x, y, pressure, size, meta state, x and
        // y precision, device id and edge flags; sharing one down time makes the three events a
        // single stroke.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0.5f, 1, 0, 1, 1, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0.5f, 1, 0, 1, 1, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 30, 0.5f, 1, 0, 1, 1, 0, 0));
        signing.findViewById(R.id.finish).performClick();
        assertTrue(signing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signing).getResultCode());
        Intent result = shadowOf(signing).getResultIntent();
        // Robolectric records the result without routing it, so it is delivered to the screen
        // here.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);

        until("form posted", () -> !backEnd.kept("formular").isEmpty());
        JsonObject form = (JsonObject) backEnd.kept("formular").get(0);
        assertEquals("T0K", form.get("_token").getAsString());
        assertEquals("Maria Ion", form.getAsJsonObject("dateContact").get("nume").getAsString());
        JsonObject signature = form.getAsJsonObject("signature");
        assertEquals(pad.getWidth(), signature.get("width").getAsInt());
        // The stroke is stored as 2 points, (10,10) from the down event and (40,30) from the move,
        // with the up event adding none; point 1 has x 40.
        assertEquals(2, signature.getAsJsonArray("paths").get(0).getAsJsonArray().size());
        assertEquals(40, signature.getAsJsonArray("paths").get(0).getAsJsonArray().get(1).getAsJsonObject().get("x").getAsInt());
        assertTrue(text("SELECT SEMNATURA FROM INCASARI WHERE COD_BRATARA = 'BR48'").contains("\"x\":40"));
        // Fails unless the advance question follows the signed form.
        dialog(screen, "INTREBARE_AVANS");
    }
}
