package ro.renvifen.lemonpos.printing;


import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.Config;

/**
 * A shop as the catalogue download would bring it (one group, one product, a non-fiscal payment type that asks
 * for order tickets), behind the token and licence checks, and its sales screen opened as seller login does.
 */
final class Till {
    private Till() {}

    static final int USER = 7;

    static void seed() {
        Database.closeForSync();
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(USER, "Ana", "1", false);
        Fixtures.pda(1, 1, "127.0.0.1:1", 0, "http://127.0.0.1:1/Service1.svc");
        Fixtures.db().execSQL("UPDATE PDA SET CFCOD = 'RO1', PAROLA_CASA = '0000'");
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bucatarie", "ACTIV", 1, "ORDINE", 1, "COLOR", "255,200,200");
        row("PRODUSE", "PRODUSID", 20, "GRUPAID", 1, "DENUMIRE", "Pizza", "PRET", 30.0, "TVA", 19, "ORDINE", 1,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "COD_BARE", "5940000000020", "TIPPRODUS", 0);
        row("TIPINCASARE", "TIPINCASAREID", 1, "DENUMIRE", "Protocol", "BONFISCAL", 0, "\"DEFAULT\"", 1,
                "BON_COMANDA", 1, "SABLON_COMANDA", "");
    }

    /** A printer row: connection type 3 (TCP) at the sink's address. */
    static void printer(int id, String address, int notaPlata, int etichete) {
        row("IMPRIMANTE", "PRINTERID", id, "DENUMIRE", "Bucatarie " + id, "ADRESA", address, "TIPCONEXIUNE", 3,
                "TIPPRODUS", 0, "NOTA_PLATA", notaPlata, "ETICHETE_DELIVERY", etichete);
    }

    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    /** Applies CONFIG rows as seller login does and opens the sales screen with one Pizza on the bill. */
    static VanzareGrid openWithPizza() {
        new Config().loadConfig(Database.getInstance(Fixtures.context()));
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", USER);
        VanzareGrid grid = Robolectric.buildActivity(VanzareGrid.class, intent).setup().visible().get();
        layout(grid);
        if (find(grid.findViewById(R.id.gridProduse), "Pizza") == null) {
            click(grid.findViewById(R.id.gridProduse), "Bucatarie");
            layout(grid);
        }
        click(grid.findViewById(R.id.gridProduse), "Pizza");
        await("line saved", () -> count("SELECT COUNT(*) FROM INCASARI_POS WHERE PRODUSID = 20") == 1);
        return grid;
    }

    static void layout(android.app.Activity a) {
        idle();
        Fixtures.layout(a.getWindow().getDecorView(), 1280, 800);
        idle();
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) {
        ro.renvifen.lemonpos.Fixtures.await(what, 15_000, condition);
    }

    static void click(View root, String text) {
        Fixtures.click(root, text);
    }

    static View find(View root, String text) {
        return ro.renvifen.lemonpos.Fixtures.find(root, text);
    }

    static int count(String sql, String... args) {
        return Fixtures.count(sql, args);
    }
}
