package ro.renvifen.lemonpos.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;

/** Opens the app as the launcher does and drives the seller login screen and its dialogs. */
final class LoginScreen {
    private LoginScreen() {}

    private static final List<ActivityController<VanzareLogin>> opened = new ArrayList<>();

    /** Ends the login screens a test opened (they listen to the shared sync channel) and closes the database. */
    static void close() {
        for (ActivityController<VanzareLogin> c : opened) c.pause().stop().destroy();
        opened.clear();
        Database.closeForSync();
    }

    /** A fresh database; the sync channel is cleared of what an earlier test left in it. */
    static void reset() {
        Database.closeForSync();
        ServiceSincronizare.Companion.getComs().setValue(new SyncMessage("none", null, false, 0, 0));
    }

    /** Token, a 30-day licence, seller 1 "Ana" (password "1") and the device row. */
    static void seed() {
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        pda("http://10.0.0.5:8080/Service1.svc");
    }

    /** The device row with the given back-end address (and the register's password, as the catalogue brings it). */
    static void pda(String webService) {
        Fixtures.pda(1, 1, "127.0.0.1:1", 0, webService);
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = '0000'");
    }

    /** The manifest's launcher activity, started with the launcher's intent. */
    static VanzareLogin launch() {
        Context app = Fixtures.context();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<VanzareLogin> c = Robolectric.buildActivity(VanzareLogin.class, launch).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        Fixtures.until(what, 10_000, condition);
    }

    /** The view of the dialog fragment shown under tag. */
    static View dialog(FragmentActivity activity, String tag) {
        idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue("dialog " + tag + " not shown", f != null && f.isAdded() && f.getView() != null);
        return f.getView();
    }

    /** The message a DialogLoading shown under tag holds, or null while none is shown. */
    static String message(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || !f.isAdded() || f.getView() == null) return null;
        return ((TextView) f.getView().findViewById(R.id.messages)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        assertTrue("not shown: " + v.getResources().getResourceEntryName(id), v.getVisibility() == View.VISIBLE);
        v.performClick();
        idle();
    }

    /** Opens the gear menu (DialogSetariLogin) and returns its view. */
    static View menu(VanzareLogin login) {
        click(login.findViewById(android.R.id.content), R.id.settingBtn);
        return dialog(login, "dialog_settingsLogin");
    }

    /** The class name of the next activity started from the given one, or null (permission requests skipped). */
    static String next(android.app.Activity from) {
        Intent i;
        do { i = shadowOf(from).getNextStartedActivity(); } while (i != null && i.getComponent() == null);
        return i == null ? null : i.getComponent().getClassName();
    }
}
