package ro.renvifen.lemonpos.bracelets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.activity.vanzare.ScanareBratara;
import ro.renvifen.lemonpos.db.Database;

/**
 * A play area as the catalogue download would bring it: seller 1 "Ana" (password 1), the device row (fiscal
 * printer, back-end), VAT 19%, product 10 "Joaca 30 min" (15.00, 30 minutes) billed over the interval 0-600 min,
 * product 11 "Party" (100.00), payment types Numerar (default) and Multipla, the handover printer "Proces Verbal",
 * the PROCES_VERBAL template and ACCES_BRATARI on; then seller login opens the bracelet screen.
 */
final class Playground {
    private Playground() {}

    private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();

    /** Starts an activity with this intent (kept, so {@link #close} destroys it). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Destroys the activities started here (stopping their timers) and closes the database. */
    static void close() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        OPENED.clear();
        idle();
        Database.closeForSync();
    }

    static void seed(String fiscalAddress, String printerAddress, String webService) {
        Database.closeForSync();
        Fixtures.token("T0K", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(1, "Ana", "1", false);
        Fixtures.pda(1, 1, fiscalAddress, 7, webService);
        Fixtures.db().execSQL("UPDATE PDA SET CFCOD = 'RO1', PAROLA_CASA = '0000'");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Joaca", "ACTIV", 1, "ORDINE", 1);
        row("PRODUSE", "PRODUSID", 10, "GRUPAID", 1, "DENUMIRE", "Joaca 30 min", "PRET", 15.0, "TVA", 19, "COTA_TVA", 1,
                "ORDINE", 1, "ACTIV", 1, "DURATA", 30, "COD_BARE", "5940000000010");
        row("PRODUSE", "PRODUSID", 11, "GRUPAID", 1, "DENUMIRE", "Party", "PRET", 100.0, "TVA", 19, "COTA_TVA", 1,
                "ORDINE", 2, "ACTIV", 1, "COD_BARE", "5940000000011");
        row("INTERVALE_ACCESS", "ID", 1, "START", 0, "END", 600, "PRODUSID", 10);
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Numerar", "BONFISCAL", 1, "COD_TIPINCASARE", "1",
                "\"DEFAULT\"", 1, "SABLON_COMANDA", "", "INCASARE_MULTIPLA", 0);
        row("TIPINCASARE", "TIPINCASAREID", 9, "DENUMIRE", "Multipla", "BONFISCAL", 1, "COD_TIPINCASARE", "9",
                "\"DEFAULT\"", 0, "SABLON_COMANDA", "", "INCASARE_MULTIPLA", 1);
        row("IMPRIMANTE", "PRINTERID", 1, "DENUMIRE", "Proces Verbal", "ADRESA", printerAddress, "TIPCONEXIUNE", 3,
                "TIPPRODUS", 0, "NOTA_PLATA", 0, "ETICHETE_DELIVERY", 0);
        String[] template = {"PROCES VERBAL {{incasare.codBratara}}", "Parinte: {{dateContact.nume}}",
                "Start: {{incasare.dataOraStart#dd.MM.yyyy#Date}}", "Avans: {{incasare.avans#0.00}}"};
        for (int i = 0; i < template.length; i++) {
            row("TEMPLATES", "ID", i + 1, "TEMPLATE", "PROCES_VERBAL", "COMMAND", template[i], "[ORDER]", i);
        }
        Fixtures.config("ACCES_BRATARI", 1);
    }

    /** Logs seller 1 in on the launcher screen and opens the screen it routes to, the bracelet screen. */
    static ScanareBratara open() {
        VanzareLogin login = start(VanzareLogin.class, null);
        ((EditText) login.findViewById(R.id.editLoginParola)).setText("1");
        login.findViewById(R.id.btnLoginOk).performClick();
        idle();
        Intent next = started(login, ScanareBratara.class);
        assertNotNull("login did not open the bracelet screen", next);
        return start(ScanareBratara.class, next);
    }

    /** Types a scanned code (with the scanner's line break) into the bracelet field. */
    static void scan(ScanareBratara screen, String code) {
        ((EditText) screen.findViewById(R.id.bracelet_barcode)).setText(code + "\n");
    }

    /** Fills the contact dialog that a new bracelet opens and saves it. */
    static void contact(AppCompatActivity screen, String name, String phone, int persons, boolean party) {
        View d = dialog(screen, "dialog_date_contact");
        ((EditText) d.findViewById(R.id.nume)).setText(name);
        ((EditText) d.findViewById(R.id.nrtelefon)).setText(phone);
        ((EditText) d.findViewById(R.id.numar_persoane)).setText(String.valueOf(persons));
        ((android.widget.CheckBox) d.findViewById(R.id.party)).setChecked(party);
        d.findViewById(R.id.save_button).performClick();
        idle();
    }

    /** Answers the yes/no dialog shown under this tag. */
    static void answer(AppCompatActivity screen, String tag, boolean yes) {
        dialog(screen, tag).findViewById(yes ? R.id.addBtn : R.id.finishBtn).performClick();
        idle();
    }

    /** Waits for the dialog fragment under this tag and returns its view. */
    static View dialog(AppCompatActivity screen, String tag) {
        until("dialog " + tag, () -> {
            DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().getWindow().getDecorView();
    }

    /** The next activity of this class that the screen started, or null. */
    static Intent started(Activity screen, Class<?> type) {
        return Fixtures.started(screen, type);
    }

    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    static String text(String sql, String... args) {
        try (Cursor c = Fixtures.db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    static void until(String what, BooleanSupplier condition) {
        Fixtures.until(what, 15_000, condition);
    }

    static void assertCount(int expected, String sql, String... args) {
        assertEquals(sql, String.valueOf(expected), text(sql, args));
    }
}
