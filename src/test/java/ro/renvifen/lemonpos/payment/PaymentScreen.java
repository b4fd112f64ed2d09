package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;

/** Seeds a shop (seller, device row, VAT, one product group, payment types) and opens the sales screen from login. */
final class PaymentScreen {
    private PaymentScreen() {}

    /** Seller 1 ("Ana", password "1"), device row, VAT 19%, products 1 "Paine" 5.00 and 2 "Lapte" 7.50, cash type 1. */
    static void seed(String mac, int printerType, String webService) {
        Database.closeForSync();
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(1, 1, mac, printerType, webService);
        ContentValues pda = new ContentValues();
        pda.put("CFCOD", "RO1");
        pda.put("PAROLA_CASA", "0000");
        Fixtures.db().update("PDA", pda, null, null);
        ContentValues tva = new ContentValues();
        tva.put("TVAID", 1);
        tva.put("PROCENTTVA", 19);
        Fixtures.db().insert("TVA", null, tva);
        ContentValues g = new ContentValues();
        g.put("GRUPAID", 1);
        g.put("DENUMIRE", "Panificatie");
        g.put("ACTIV", 1);
        g.put("ORDINE", 1);
        Fixtures.db().insert("GRUPEPRODUSE", null, g);
        product(1, "Paine", 5.0);
        product(2, "Lapte", 7.5);
        payType(1, "Numerar", true, true, false);
    }

    static void product(int id, String name, double price) {
        ContentValues p = new ContentValues();
        p.put("PRODUSID", id);
        p.put("GRUPAID", 1);
        p.put("DENUMIRE", name);
        p.put("PRET", price);
        p.put("TVA", 19);
        p.put("COTA_TVA", 1);
        p.put("ORDINE", id);
        p.put("ACTIV", 1);
        p.put("COD_BARE", "59400000000" + id);
        Fixtures.db().insert("PRODUSE", null, p);
    }

    static void payType(int id, String name, boolean fiscal, boolean isDefault, boolean multiple) {
        ContentValues t = new ContentValues();
        t.put("TIPINCASAREID", id);
        t.put("DENUMIRE", name);
        t.put("BONFISCAL", fiscal ? 1 : 0);
        t.put("COD_TIPINCASARE", String.valueOf(id));
        t.put("\"DEFAULT\"", isDefault ? 1 : 0);
        t.put("SABLON_COMANDA", "");
        t.put("INCASARE_MULTIPLA", multiple ? 1 : 0);
        Fixtures.db().insert("TIPINCASARE", null, t);
    }

    /** Logs seller 1 in on the launcher screen and opens the screen it starts (the sales screen) with that intent. */
    static VanzareGrid open() {
        ActivityController<VanzareLogin> login = Robolectric.buildActivity(VanzareLogin.class).setup();
        ((EditText) login.get().findViewById(R.id.editLoginParola)).setText("1");
        login.get().findViewById(R.id.btnLoginOk).performClick();
        idle();
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertNotNull("login opened nothing", next);
        assertEquals(VanzareGrid.class.getName(), next.getComponent().getClassName());
        VanzareGrid grid = Robolectric.buildActivity(VanzareGrid.class, next).setup().get();
        idle();
        return grid;
    }

    /** The next activity the screen started for this class (other starts, e.g. permission requests, are skipped), or null. */
    static Intent started(android.app.Activity screen, Class<?> type) {
        return Fixtures.started(screen, type);
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void until(String what, BooleanSupplier condition) {
        Fixtures.until(what, 10_000, condition);
    }

    /** Taps the product tile with this name in the grid. */
    static void tapProduct(VanzareGrid grid, String name) {
        tap(grid.findViewById(R.id.gridProduse), name);
    }

    /** Lays the view out and clicks the nearest clickable view holding a text containing {@code text}. */
    static void tap(View root, String text) {
        Fixtures.tap(root, text);
    }

    static <T extends Fragment> T dialog(VanzareGrid grid, String tag) {
        idle();
        @SuppressWarnings("unchecked")
        T f = (T) grid.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    static View dialogView(VanzareGrid grid, String tag) {
        DialogFragment d = dialog(grid, tag);
        assertNotNull("no dialog " + tag, d);
        return d.getDialog().getWindow().getDecorView();
    }
}
