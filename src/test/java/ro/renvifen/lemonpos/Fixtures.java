package ro.renvifen.lemonpos;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.db.Database;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data, seeded the way the back-end's catalogue would bring it: rows in the app's own tables (CONFIG, USERI,
 * PDA, LICENTA, ...) and the account token in the preference LEMONPOS.AUTH/TOKEN. Tests begin behind the token
 * and licence checks by seeding these themselves.
 */
public final class Fixtures {
    private Fixtures() {}

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SQLiteDatabase db() {
        return Database.getInstance(context()).getWritableDatabase();
    }

    /** The account token that the licensing server would have handed out. */
    public static void token(String token, int pdaId, int firmaId) {
        context().getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE).edit()
                .putString("TOKEN", token).putString("PDAID", String.valueOf(pdaId))
                .putString("FIRMAID", String.valueOf(firmaId)).commit();
    }

    /** A LICENTA row covering now, running for the given number of days. */
    public static void licence(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        ContentValues row = new ContentValues();
        row.put("ID", 1);
        row.put("DATASTART", format.format(new Date(now - 86_400_000L)));
        row.put("DATAEND", format.format(new Date(now + days * 86_400_000L)));
        db().insertWithOnConflict("LICENTA", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void user(int id, String name, String password, boolean manager) {
        ContentValues row = new ContentValues();
        row.put("USERID", id);
        row.put("NUME", name);
        row.put("PAROLA", password);
        row.put("ACTIV", 1);
        row.put("GESTIONAR", manager ? 1 : 0);
        db().insertWithOnConflict("USERI", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The device row: fiscal printer address and type, register number and the back-end's URL. */
    public static void pda(int pdaId, int firmaId, String mac, int printerType, String webService) {
        ContentValues row = new ContentValues();
        row.put("PDAID", pdaId);
        row.put("FIRMAID", firmaId);
        row.put("DENUMIRE", "Casa 1");
        row.put("MAC", mac);
        row.put("PRINTER_TYPE", printerType);
        row.put("NRCASA", "1");
        row.put("WEBSERVICE", webService);
        row.put("PAROLA_TESTE_CASA", "1234");
        row.put("ECOD", "LOC1");
        db().delete("PDA", null, null);
        db().insert("PDA", null, row);
    }

    /** One CONFIG setting; call {@code new Config().loadConfig(db)} (or start the login screen) to apply it. */
    public static void config(String name, Integer intValue, Double decValue, String charValue) {
        db().delete("CONFIG", "PARAMETERNAME = ?", new String[] {name});
        ContentValues row = new ContentValues();
        row.put("CONFIGID", name.hashCode() & 0x7fffffff);
        row.put("PARAMETERNAME", name);
        row.put("INTVALUE", intValue);
        row.put("DECVALUE", decValue);
        row.put("CHARVALUE", charValue);
        db().insert("CONFIG", null, row);
    }

    public static void config(String name, int intValue) {
        config(name, intValue, null, null);
    }

    /** Inserts (or replaces) one row: pairs of column name and Integer, Double or String value. */
    public static void row(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object o = pairs[i + 1];
            if (o instanceof Integer) v.put((String) pairs[i], (Integer) o);
            else if (o instanceof Double) v.put((String) pairs[i], (Double) o);
            else v.put((String) pairs[i], (String) o);
        }
        db().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The first column of the first row as an int, 0 when there is no row. */
    public static int count(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The first column of the first row as a double, NaN when there is no row. */
    public static double num(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getDouble(0) : Double.NaN;
        }
    }

    /** Runs what the main looper has posted. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, failing after {@code millis}; runs nothing more once it holds. */
    public static void until(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")",
                    System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** As {@link #until}, then runs what was posted meanwhile. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        until(what, millis, condition);
        idle();
    }

    /** Measures and lays the view out at this size; returns it. */
    public static View layout(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }

    /** The first visible TextView under root whose text is {@code text}. */
    public static View find(View root, String text) {
        return find(root, text::contentEquals);
    }

    /** The first TextView under root, it and its parents visible, whose text passes {@code shows}. */
    public static View find(View root, Predicate<CharSequence> shows) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && shows.test(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), shows);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view under root showing exactly {@code text}, or its nearest parent that takes clicks. */
    public static void click(View root, String text) {
        click(root, text, text::contentEquals);
    }

    /** Clicks the view under root whose text passes {@code shows} (or its nearest parent that takes clicks). */
    public static void click(View root, String what, Predicate<CharSequence> shows) {
        View v = find(root, shows);
        assertTrue("no view with text " + what, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /**
     * Lays root out (1280 x 1600) and clicks the nearest clickable view over the first visible TextView whose
     * text contains {@code text}; its parents' visibility is not looked at.
     */
    public static void tap(View root, String text) {
        layout(root, 1280, 1600);
        View v = findContaining(root, text);
        assertTrue("nothing shows " + text, v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static View findContaining(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The next activity of this class that the screen started, or null; other starts before it are skipped. */
    public static Intent started(Activity screen, Class<?> type) {
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    /** Waits (10 s at most) for the app to start an activity of this class; other starts are skipped. */
    public static Intent awaitStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        until(type.getSimpleName() + " started", 10_000, () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
