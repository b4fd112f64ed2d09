/*
 * Robolectric test that starts the app as Android would. Each test instance starts a local
 * LicensingServer, and the @After method closes it. The test first points the stored LICENSING_URL
 * at that server. It then resolves the launcher activity from the manifest and builds it, and
 * checks that it started the account login. Finally it builds that account login from the same
 * intent. show renders each screen to a PNG and prints its texts, which collectTexts gathers by
 * walking the view tree.
 */
package ro.renvifen.lemonpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ro.renvifen.lemonpos.activity.AutentificareClient;
import ro.renvifen.lemonpos.activity.MyApplication;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import standins.LicensingServer;

/**
 * J01: the app starts as Android starts it: the Application, then the manifest's launcher activity (seller
 * login), which opens the account login while no token is stored. The README's start command runs this test:
 * it saves each screen as target/start-NAME.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private final LicensingServer licensing;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own server.
     */
    public AppStartTest() throws Exception {
        licensing = new LicensingServer();
    }

    @After
    public void stopStandIns() {
        // Runs after each test, even a failed one, so no server outlives its test.
        licensing.close();
    }

    @Test
    public void launcherShowsSellerLoginThenAccountLoginWithoutToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The account login talks to the licensing server: its stand-in, on this machine.
        app.getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).edit()
                .putString("LICENSING_URL", licensing.url()).commit();

        // Taking the launcher from the manifest checks the manifest's launcher entry instead of
        // assuming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so the redirect made at
        // start-up has happened before the checks.
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(VanzareLogin.class, login.getClass());
        assertNotNull(login.findViewById(R.id.btnLoginOk));
        show(login, "VanzareLogin");

        // Returns the first intent the activity started, and null if it started none.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("account login not opened without a token", next);
        assertEquals(AutentificareClient.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so any extras VanzareLogin passed reach the account
        // login.
        Activity account = Robolectric.buildActivity(AutentificareClient.class, next).setup().get();
        assertNotNull(account.findViewById(R.id.username));
        assertNotNull(account.findViewById(R.id.password));
        show(account, "AutentificareClient");
    }

    /** Saves the screen as a PNG under target/ and prints its visible texts. */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // An exact size of 1280x800 gives every screenshot the same landscape layout, whatever the
        // default display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 800);
        Bitmap bitmap = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if target does not
        // exist.
        File png = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen " + name + " (" + png.getAbsolutePath() + "):" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so the blank username and password fields
            // still show what they ask for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.append("\n  [").append(shown).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so the texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
