package ro.renvifen.lemonpos.orders;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.function.BooleanSupplier;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.db.Database;

/**
 * A shop as the catalogue download would bring it, behind the token and licence checks: seller 7, VAT 19%,
 * Pizza (20, firm 1) and Cola (21, firm 2), cash (1, fiscal, order ticket), card (2) and the multiple payment type
 * (9), one TCP printer for bills, order tickets and delivery labels.
 */
final class Shop {
    private Shop() {}

    static final int USER = 7;

    static void seed(String fiscalAddress, String printerAddress) {
        Database.closeForSync();
        Fixtures.token("tok", 1, 1);
        Fixtures.licence(30);
        Fixtures.user(USER, "Ana", "1", false);
        Fixtures.pda(1, 1, fiscalAddress, 7, "http://127.0.0.1:1/Service1.svc");
        Fixtures.db().execSQL("UPDATE PDA SET CFCOD = 'RO1', PAROLA_CASA = '0000'");
        Fixtures.config("BON_COMANDA_TEXT", 1);
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bucatarie", "ACTIV", 1, "ORDINE", 1, "COLOR", "255,200,200");
        product(20, "Pizza", 30.0, 1, "5940000000020");
        product(21, "Cola", 5.0, 2, "5940000000021");
        payType(1, "Numerar", 1, 0);
        payType(2, "Card", 1, 0);
        payType(9, "Multipla", 1, 1);
        row("IMPRIMANTE", "PRINTERID", 1, "DENUMIRE", "Bucatarie", "ADRESA", printerAddress, "TIPCONEXIUNE", 3,
                "TIPPRODUS", 0, "NOTA_PLATA", 1, "ETICHETE_DELIVERY", 1);
    }

    static void product(int id, String name, double price, int firma, String barcode) {
        row("PRODUSE", "PRODUSID", id, "GRUPAID", 1, "DENUMIRE", name, "PRET", price, "TVA", 19, "ORDINE", id,
                "ACTIV", 1, "COTA_TVA", 1, "DEPARTAMENT", 1, "COD_BARE", barcode, "TIPPRODUS", 0, "FIRMAID", firma);
        row("PRODUSE_BARCODE", "ID", id, "PRODUSID", id, "CODBARE", barcode);
    }

    static void payType(int id, String name, int fiscal, int multiple) {
        row("TIPINCASARE", "TIPINCASAREID", id, "DENUMIRE", name, "BONFISCAL", fiscal, "\"DEFAULT\"", id == 1 ? 1 : 0,
                "BON_COMANDA", 1, "SABLON_COMANDA", "", "COD_TIPINCASARE", String.valueOf(id), "INCASARE_MULTIPLA",
                multiple);
    }

    static void row(String table, Object... pairs) {
        Fixtures.row(table, pairs);
    }

    static void idle() {
        Fixtures.idle();
    }

    /** Idles the main looper until the condition holds (bounded). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        idle();
    }

    static int count(String sql, String... args) {
        return Fixtures.count(sql, args);
    }

    /** Lays the tree out and clicks the nearest clickable view holding exactly this text. */
    static void click(View root, String text) {
        Fixtures.click(layout(root), text);
    }

    static View layout(View root) {
        idle();
        return Fixtures.layout(root, 1280, 800);
    }

    static View find(View root, String text) {
        return Fixtures.find(root, text);
    }
}
