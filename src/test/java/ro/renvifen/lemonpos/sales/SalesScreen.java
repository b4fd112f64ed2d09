package ro.renvifen.lemonpos.sales;


import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;

/**
 * Seeds what the catalogue download would bring for a shop (two groups, products, barcodes, payment types, VAT)
 * behind the token and licence checks, and opens the sales screen as seller login does (extra userId).
 */
final class SalesScreen {
    private SalesScreen() {}

    static final int USER = 7;

    static void seed() {
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(USER, "Ana", "1", false);
        Fixtures.pda(1, 1, "127.0.0.1:1", 0, "http://127.0.0.1:1/Service1.svc");
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = '0000'");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bauturi", "ACTIV", 1, "ORDINE", 1, "COLOR", "200,200,255");
        row("GRUPEPRODUSE", "GRUPAID", 2, "DENUMIRE", "Mancare", "ACTIV", 1, "ORDINE", 2, "COLOR", "255,200,200");
        produs(10, 1, "Cola", 5.0, "5940000000010");
        produs(11, 1, "Apa plata", 3.0, "5940000000011");
        produs(20, 2, "Pizza", 30.0, "5940000000020");
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "[DEFAULT]", 1,
                "SABLON_COMANDA", "");
        row("TIPINCASARE", "TIPINCASAREID", 2, "DENUMIRE", "Card", "BONFISCAL", 1, "SABLON_COMANDA", "");
    }

    static void produs(int id, int grupa, String name, double pret, String barcode) {
        row("PRODUSE", "PRODUSID", id, "GRUPAID", grupa, "DENUMIRE", name, "PRET", pret, "TVA", 19, "ORDINE", id,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "COD_BARE", barcode);
        row("PRODUSE_BARCODE", "ID", id, "PRODUSID", id, "CODBARE", barcode);
    }

    /** Inserts (or replaces) one row given as column, value pairs. */
    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    /** The app's database is a static singleton: drop it so the next test opens its own file. */
    static void close() {
        Database.Companion.closeForSync();
    }

    /** Applies CONFIG rows as seller login does and opens the screen for the seeded seller. */
    static VanzareGrid open() {
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", USER);
        ActivityController<VanzareGrid> c = Robolectric.buildActivity(VanzareGrid.class, intent).setup().visible();
        VanzareGrid grid = c.get();
        layout(grid);
        return grid;
    }

    static void layout(VanzareGrid grid) {
        idle();
        Fixtures.layout(grid.getWindow().getDecorView(), 1280, 800);
        idle();
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) {
        ro.renvifen.lemonpos.Fixtures.await(what, 10_000, condition);
    }

    /** The row of the receipt's list that shows the given product name. */
    static View line(VanzareGrid grid, String name) {
        layout(grid);
        ListView list = grid.findViewById(ro.renvifen.lemonpos.R.id.listPos);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no line " + name);
    }

    /** Clicks the visible view under root whose text is exactly {@code text} (or its clickable parent). */
    static void click(View root, String text) {
        Fixtures.click(root, text);
    }

    static View find(View root, String text) {
        return ro.renvifen.lemonpos.Fixtures.find(root, text);
    }

    /** Clicks a tile of the product grid by its caption, laying the grid out first. */
    static void tile(VanzareGrid grid, String caption) {
        layout(grid);
        click(grid.findViewById(ro.renvifen.lemonpos.R.id.gridProduse), caption);
        layout(grid);
    }

    static View dialog(VanzareGrid grid, String tag) {
        await("dialog " + tag, () -> {
            Fragment f = grid.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return grid.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Clicks the keypad keys of a dialog one character at a time (e.g. "12.5"). */
    static void keys(View dialog, String digits) {
        for (char ch : digits.toCharArray()) click(dialog, String.valueOf(ch));
    }

    static String text(VanzareGrid grid, int id) {
        return ((TextView) grid.findViewById(id)).getText().toString();
    }

    static int count(String sql, String... args) {
        return Fixtures.count(sql, args);
    }

    static double num(String sql, String... args) {
        return Fixtures.num(sql, args);
    }
}
