/*
 * Runs the register VAT test screen against one simulated device per printer type, each reached
 * via the address, URL or name stored as PDA.MAC, and asserts on the commands the device received.
 * runVatTest seeds the shop, can delete the second product, opens the screen and confirms the
 * test. Each test stores its device in the field, so stop() can close it, clear the port system
 * property and drop the database singleton. One test goes through the sales screen instead, adding
 * a 10% surcharge before paying.
 */
package ro.renvifen.lemonpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.await;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.awaitCommand;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.click;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.dialog;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.keys;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.TesteCasa;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.fiscal.ActivaDevice;
import standins.fiscal.CustomItDevice;
import standins.fiscal.DeviceStandIn;
import standins.fiscal.EscPosSink;
import standins.fiscal.MirivoDevice;
import standins.fiscal.PartnerDevice;
import standins.fiscal.Sam4SDevice;
import standins.fiscal.SuccesMDevice;

/**
 * J35 and J37: the register VAT test (activity TesteCasa) prints one test receipt per VAT rate, each driver
 * (GetCasaFiscala by PDA.PRINTER_TYPE) over the connection PDA.MAC names (ConnectionFactory), to its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FiscalDriversTest {
    /**
     * Set by each test before anything can fail, so stop() closes the device even when an
     * assertion throws; null if no test assigned it.
     */
    private DeviceStandIn device;

    @After
    public void stop() {
        if (device != null) device.close();
        // Clears the port property so a value from one test does not reach the next.
        System.clearProperty("com.android.fiscal.port");
        FiscalApp.closeDatabase();
    }

    /** Seeds the register, opens TesteCasa, confirms the VAT test (one rate, so one receipt, unless bothRates). */
    private static TesteCasa runVatTest(String mac, int printerType) {
        return runVatTest(mac, printerType, false);
    }

    private static TesteCasa runVatTest(String mac, int printerType, boolean bothRates) {
        FiscalApp.seed(mac, printerType);
        // Deleting product 11 (Carte, VAT group 2) leaves only Paine at 19%, so one receipt is
        // printed; with bothRates both products stay and two receipts follow.
        if (!bothRates) ro.renvifen.lemonpos.Fixtures.db().delete("PRODUSE", "PRODUSID = 11", null);
        TesteCasa a = Robolectric.buildActivity(TesteCasa.class).setup().visible().get();
        click(a.getWindow().getDecorView(), R.id.testTva);
        // The test starts only after the confirmation dialog's dismiss button is pressed.
        click(dialog(a, "confirmationDialog"), R.id.dismiss);
        return a;
    }

    @Test
    public void vatTestPrintsOneReceiptPerRateOnActivaOverTcp() throws Exception {
        ActivaDevice d = new ActivaDevice();
        device = d;
        // Printer type 7 with both rates, so each count below must be two.
        runVatTest(d.address(), 7, true);
        // The wait ends once two commands start with "56 ", and the other counts are checked only
        // after that.
        FiscalApp.await("two receipts closed", () -> d.commandsStartingWith("56 ").size() == 2);
        assertEquals(2, d.commandsStartingWith("48 ").size());
        assertEquals(2, d.commandsStartingWith("98 ").size()); // VAT table checked before each receipt
        // Paine at 5.00 goes with VAT letter A (group 1, 19%) and Carte at 20.00 with letter B
        // (group 2, 9%).
        assertTrue(d.commandsStartingWith("49 TEST-Paine").get(0).contains(";A;5.00*"));
        assertTrue(d.commandsStartingWith("49 TEST-Carte").get(0).contains(";B;20.00*"));
        assertEquals(2, d.commandsStartingWith("53 ").size());
    }

    @Test
    public void succesMPrintsOverTcp() throws Exception {
        SuccesMDevice d = new SuccesMDevice();
        device = d;
        TesteCasa a = runVatTest(d.address(), 3);
        awaitCommand(d, "56 ");
        // The exact second command is checked, so the order matters: some other command comes
        // first.
        assertEquals("48 1,0,1", d.commands.get(1));
        // The sale line for Paine at 5.00 with letter A must end with ",-0.00".
        assertTrue(awaitCommand(d, "52 TEST-Paine\tA5.00*").endsWith(",-0.00"));
        assertTrue(awaitCommand(d, "53 \t").endsWith("0.01"));
        // A closed receipt counts as printed: the test ends instead of printing the receipt again.
        FiscalApp.await("test ended or receipt printed again", () ->
                a.getSupportFragmentManager().findFragmentByTag("progressDialog") == null
                        || d.commandsStartingWith("48 ").size() > 1);
        // A single "48 " command shows the receipt was not printed a second time.
        assertEquals(1, d.commandsStartingWith("48 ").size());
    }

    @Test
    public void mirivoPrintsOverTcp() throws Exception {
        MirivoDevice d = new MirivoDevice();
        device = d;
        runVatTest(d.address(), 6);
        awaitCommand(d, "56 ");
        // The first command the device receives must be "90 \t".
        assertEquals("90 \t", d.commands.get(0));
        assertTrue(awaitCommand(d, "49 ").startsWith("49 TEST-Paine\t1\t5.00\t"));
        awaitCommand(d, "53 1\t");
    }

    @Test
    public void mirivoPrintsOnTheBlueCashModule() throws Exception {
        MirivoDevice d = new MirivoDevice().useAsBlueCash();
        d.model = "BC-50";
        device = d;
        // In BlueCash mode PDA.MAC holds the name "bluecash" rather than a network address.
        runVatTest("bluecash", 6);
        awaitCommand(d, "56 ");
        assertTrue(awaitCommand(d, "48 ").startsWith("48 1\t0001\t1\t"));
    }

    @Test
    public void partnerPrintsOverHttpAndOverSlip() throws Exception {
        PartnerDevice d = new PartnerDevice();
        device = d;
        // The first run reaches the device through its HTTP URL.
        runVatTest(d.url(), 8);
        assertTrue(awaitCommand(d, "payment ").contains("\"mode\":1"));
        assertTrue(awaitCommand(d, "sell ").contains("\"name\":\"TEST-Paine\""));
        // Clearing the list makes the waits below match only the second run's commands.
        d.commands.clear();
        // The second run seeds again and reaches the same device through its plain address.
        runVatTest(d.address(), 8);
        assertTrue(awaitCommand(d, "payment ").contains("\"amount\":\"0.01\""));
        awaitCommand(d, "subtotal ");
    }

    @Test
    public void sam4sPrintsOverHttp() throws Exception {
        Sam4SDevice d = new Sam4SDevice();
        device = d;
        runVatTest(d.url(), 9);
        // The whole payment line is compared, not just its prefix.
        assertEquals("T,,,,;1;0.01", awaitCommand(d, "T,"));
        assertTrue(awaitCommand(d, "S,,,,;TEST-Paine;5.00;").endsWith(";1;1;0;0;buc;"));
    }

    @Test
    public void customItPrintsOverTcp() throws Exception {
        CustomItDevice d = new CustomItDevice();
        device = d;
        runVatTest(d.address(), 10);
        awaitCommand(d, "3013");
        // The first command the device receives must be "1111".
        assertEquals("1111", d.commands.get(0));
        assertTrue(awaitCommand(d, "33021").contains("TEST-Paine"));
        awaitCommand(d, "3007");
    }

    /** A percent surcharge (adaos) given in the sales screen's discount dialog goes to the Custom printer as type B. */
    @Test
    public void customItSendsAPercentSurchargeFromTheSalesScreen() throws Exception {
        CustomItDevice d = new CustomItDevice();
        device = d;
        // Set before seed, whose loadConfig call reads the configuration, so the discount button
        // is enabled.
        Fixtures.config("DISCOUNT", 1);
        FiscalApp.seed(d.address(), 10);
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", FiscalApp.USER);
        VanzareGrid grid = Robolectric.buildActivity(VanzareGrid.class, intent).setup().visible().get();
        Fixtures.tap(grid.findViewById(R.id.gridProduse), "Paine");
        // Tapping a product is handled asynchronously, so the test waits for exactly one line on
        // the sale.
        await("one line", () -> grid.getIncasare() != null && grid.getIncasare().pozitii.size() == 1);
        click(grid.getWindow().getDecorView(), R.id.btnDiscount);
        View disc = dialog(grid, "dialog_discount");
        ((RadioButton) disc.findViewById(R.id.adaos)).setChecked(true);
        ((RadioButton) disc.findViewById(R.id.procentual)).setChecked(true);
        // Presses the keypad keys "1" and "0", entering 10.
        keys(disc, "10");
        click(disc, R.id.addBtn);
        // Worked value: Paine at 5.00 plus a 10% surcharge is 5.00 + 0.50 = 5.50.
        assertEquals(5.5, grid.getIncasare().calculeazaTotal(), 0.001);
        click(grid.getWindow().getDecorView(), R.id.btnIncaseaza);
        // Paying sends the sale; the wait ends once a "3007" command arrives, and the surcharge is
        // checked only after that.
        awaitCommand(d, "3007");
        // type B (surcharge), department 001, 10.00 percent
        assertEquals(1, d.commandsStartingWith("3302B001000001000").size());
    }

    @Test
    public void escPosPrintsTheReceiptText() throws Exception {
        EscPosSink d = new EscPosSink();
        device = d;
        runVatTest(d.address(), 11);
        // Waits up to 20 seconds for the ESC i sequence in the received text, so the checks below
        // see the whole receipt.
        assertTrue(d.awaitText("\u001bi", 20_000));
        assertTrue(d.text().contains("TEST-Paine"));
        // The receipt text must also contain the word "DEFAULT".
        assertTrue(d.text().contains("DEFAULT"));
    }
}
