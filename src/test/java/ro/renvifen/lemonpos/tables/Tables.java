package ro.renvifen.lemonpos.tables;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.activity.vanzare.VanzareMese;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;
import ro.renvifen.lemonpos.views.MeseView;

/**
 * A restaurant as the catalogue download brings it: waiters 1 "Ana" (password "1") and 2 "Bogdan" ("2"), the
 * device row (fiscal printer Activa, type 7, at the given address), products Paine 5.00 and Lapte 7.50, a cash
 * payment type, location "Terasa" with tables 10 "Masa 1" and 11 "Masa 2", and the setting MESE on.
 */
final class Tables {
    private Tables() {}

    static final int OPEN = 0xFFFF0000;

    static void seed(String fiscalAddress) {
        Database.closeForSync();
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.user(2, "Bogdan", "2", false);
        Fixtures.pda(1, 1, fiscalAddress, 7, "http://127.0.0.1:9/Service1.svc");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bar", "ACTIV", 1, "ORDINE", 1);
        product(1, "Paine", 5.0);
        product(2, "Lapte", 7.5);
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "COD_TIPINCASARE", "1",
                "\"DEFAULT\"", 1, "BON_COMANDA", 1, "SABLON_COMANDA", "");
        row("LOCATII", "LOCATIEID", 1, "DENUMIRE", "Terasa", "CULOARE", "0,128,0");
        row("MESE", "MASAID", 10, "LOCATIEID", 1, "DENUMIRE", "Masa 1", "X", 0, "Y", 0, "LATIME", 100, "INALTIME", 100,
                "CULOARE", "0,0,255");
        row("MESE", "MASAID", 11, "LOCATIEID", 1, "DENUMIRE", "Masa 2", "X", 200, "Y", 0, "LATIME", 100,
                "INALTIME", 100, "CULOARE", "0,0,255");
        Fixtures.config("MESE", 1);
    }

    static void product(int id, String name, double price) {
        row("PRODUSE", "PRODUSID", id, "GRUPAID", 1, "DENUMIRE", name, "PRET", price, "TVA", 19, "COTA_TVA", 1,
                "ORDINE", id, "ACTIV", 1, "DEPARTAMENT", 1, "TIPPRODUS", 0, "COD_BARE", "59400000000" + id);
    }

    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    static void loadConfig() {
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
    }

    /** Seller login of waiter 1 or 2 (its password is its id); returns the screen it opens (the tables map). */
    static ActivityController<VanzareMese> login(int waiter) {
        ActivityController<VanzareLogin> login = Robolectric.buildActivity(VanzareLogin.class).setup();
        ((android.widget.Spinner) login.get().findViewById(R.id.spinnerLoginNume)).setSelection(waiter - 1);
        String password = String.valueOf(waiter);
        ((EditText) login.get().findViewById(R.id.editLoginParola)).setText(password);
        login.get().findViewById(R.id.btnLoginOk).performClick();
        idle();
        Intent next = started(login.get(), VanzareMese.class);
        assertNotNull("login opened no tables map", next);
        login.pause().stop().destroy();
        return Robolectric.buildActivity(VanzareMese.class, next).setup().visible();
    }

    /** The sales screen of a table, as the tables map opens it. */
    static ActivityController<VanzareGrid> table(int masaId, int userId) {
        loadConfig();
        Intent i = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", userId).putExtra("masaId", masaId);
        ActivityController<VanzareGrid> c = Robolectric.buildActivity(VanzareGrid.class, i).setup().visible();
        layout(c.get());
        return c;
    }

    /** Taps a product tile (opening its group first when the grid shows groups). */
    static void tile(VanzareGrid grid, String name) {
        layout(grid);
        if (find(grid.findViewById(R.id.gridProduse), name) == null) click(grid.findViewById(R.id.gridProduse), "Bar");
        layout(grid);
        click(grid.findViewById(R.id.gridProduse), name);
        layout(grid);
    }

    /** Adds the products to the table's receipt and waits until each line is saved. */
    static void add(VanzareGrid grid, String... names) {
        for (String n : names) {
            int before = count("SELECT COUNT(*) FROM INCASARI_POS");
            tile(grid, n);
            await("line " + n, () -> count("SELECT COUNT(*) FROM INCASARI_POS") > before
                    && grid.getIncasare() != null && !grid.getIncasare().pozitii.isEmpty());
        }
    }

    static View line(VanzareGrid grid, String name) {
        layout(grid);
        ViewGroup list = grid.findViewById(R.id.listPos);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no line " + name);
    }

    /** What the tables map draws for each table: its rectangle and colour. */
    static Map<String, float[]> drawn(VanzareMese screen) {
        layout(screen);
        MeseView view = screen.findViewById(R.id.mese);
        List<float[]> rects = new ArrayList<>();
        Map<String, float[]> tables = new HashMap<>();
        view.draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float t, float r, float b, Paint p) {
                rects.add(new float[] {l, t, r, b, p.getColor()});
            }

            @Override
            public void drawText(String text, float x, float y, Paint p) {
                for (float[] r : rects) if (r[0] == x) tables.put(text, r);
            }
        });
        return tables;
    }

    /** Waits until the map shows the table with that colour state, then taps it. */
    static void tapTable(VanzareMese screen, String name, boolean open) {
        float[][] r = new float[1][];
        await(name + (open ? " open" : " closed"), () -> {
            r[0] = drawn(screen).get(name);
            return r[0] != null && ((int) r[0][4] == OPEN) == open;
        });
        long t = SystemClock.uptimeMillis();
        screen.findViewById(R.id.mese).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                (r[0][0] + r[0][2]) / 2, (r[0][1] + r[0][3]) / 2, 0));
        idle();
    }

    static Intent started(Activity screen, Class<?> type) {
        return Fixtures.started(screen, type);
    }

    static void layout(Activity a) {
        idle();
        Fixtures.layout(a.getWindow().getDecorView(), 1280, 800);
        idle();
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) {
        Fixtures.await(what, 15_000, condition);
    }

    /** Clicks the visible view under root whose text contains {@code text} (or its clickable parent). */
    static void click(View root, String text) {
        Fixtures.click(root, text, t -> t.toString().contains(text));
    }

    static View find(View root, String text) {
        return Fixtures.find(root, t -> t.toString().contains(text));
    }

    /** The view of a dialog fragment shown by the activity under this tag, once it is there. */
    static View dialog(androidx.fragment.app.FragmentActivity a, String tag) {
        await("dialog " + tag, () -> {
            androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits until the (laid out) view shows the text, and returns the view showing it. */
    static View shown(View root, String text) {
        View[] v = new View[1];
        await(text + " shown", () -> {
            return (v[0] = find(Fixtures.layout(root, 1000, 700), text)) != null;
        });
        return v[0];
    }

    static int count(String sql, String... args) {
        return Fixtures.count(sql, args);
    }

    static double num(String sql, String... args) {
        return Fixtures.num(sql, args);
    }

    static void assertTotal(VanzareGrid grid, String total) {
        await("total " + total, () -> total.equals(((TextView) grid.findViewById(R.id.txtTotal)).getText().toString()));
    }
}
