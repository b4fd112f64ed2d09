package ro.renvifen.lemonpos.fiscal;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.function.BooleanSupplier;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;

/** Seeds a shop whose register (PDA.MAC, PDA.PRINTER_TYPE) is a fiscal-device stand-in, and drives screens. */
final class FiscalApp {
    private FiscalApp() {}

    static final int USER = 7;

    /** Token, licence, seller, the PDA row, two products (VAT groups 1: 19%, 2: 9%), a default payment type. */
    static void seed(String mac, int printerType, String webService) {
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(USER, "Ana", "1", false);
        Fixtures.pda(1, 1, mac, printerType, webService);
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = ''");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("TVA", "TVAID", 2, "PROCENTTVA", 9);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Diverse", "ACTIV", 1, "ORDINE", 1, "COLOR", "200,200,255");
        row("PRODUSE", "PRODUSID", 10, "GRUPAID", 1, "DENUMIRE", "Paine", "PRET", 5.0, "TVA", 19, "ORDINE", 1,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "BONFISCAL", 1, "UM", "buc");
        row("PRODUSE", "PRODUSID", 11, "GRUPAID", 1, "DENUMIRE", "Carte", "PRET", 20.0, "TVA", 9, "ORDINE", 2,
                "ACTIV", 1, "COTA_TVA", 2, "DEPARTAMENT", 1, "BONFISCAL", 1, "UM", "buc");
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "[DEFAULT]", 1,
                "SABLON_COMANDA", "");
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
    }

    static void seed(String mac, int printerType) {
        seed(mac, printerType, "http://127.0.0.1:1/Service1.svc");
    }

    /** Drops the app's database singleton, which would otherwise outlive the test's Robolectric environment. */
    static void closeDatabase() {
        Database.closeForSync();
    }

    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    static int count(String sql, String... args) {
        return Fixtures.count(sql, args);
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) {
        ro.renvifen.lemonpos.Fixtures.await(what, 20_000, condition);
    }

    /** Waits until the device received a command starting with prefix. */
    static String awaitCommand(standins.fiscal.DeviceStandIn device, String prefix) {
        try {
            await("command " + prefix, () -> !device.commandsStartingWith(prefix).isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " among " + device.commands);
        }
        return device.commandsStartingWith(prefix).get(0);
    }

    /** The view of a shown dialog fragment, waiting for it. */
    static View dialog(FragmentActivity activity, String tag) {
        await("dialog " + tag, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    static void click(View root, String text) {
        ro.renvifen.lemonpos.Fixtures.click(root, text);
    }

    static View find(View root, String text) {
        return ro.renvifen.lemonpos.Fixtures.find(root, text);
    }

    /** Presses the keypad keys of a dialog one character at a time. */
    static void keys(View dialog, String digits) {
        for (char ch : digits.toCharArray()) click(dialog, String.valueOf(ch));
    }
}
