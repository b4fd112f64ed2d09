/*
 * Runs three Robolectric tests of the register configuration screen against Robolectric's
 * Bluetooth shadows. Before each test one bonded printer is set up and a fresh MirivoDevice is
 * built; after each test that device is closed and the database singleton is dropped. The first
 * test connects the device to the shadow RFCOMM socket, picks the listed printer, chooses the
 * second register type in the dialog, then checks the test receipt commands and the saved PDA row.
 * The other two tests check the pairing-request answer and that destroying the screen leaves no
 * device-found receiver.
 */
package ro.renvifen.lemonpos.fiscal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.await;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.awaitCommand;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.click;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.count;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.dialog;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.ConfigurareCasa;
import standins.fiscal.MirivoDevice;

/**
 * J36: register pairing and selection. ConfigurareCasa lists the bonded Bluetooth devices (Robolectric's
 * Bluetooth shadows), DialogSelectareCasa picks the register type and series, a test receipt is printed over
 * Bluetooth (the shadow RFCOMM socket carries the Mirivo stand-in) and the choice is stored in PDA; the
 * PairingRequest receiver answers the pairing with the stored register password.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurareCasaTest {
    /**
     * The bonded printer's address; the first test expects the screen to save it into PDA.MAC, the
     * other two seed it directly.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private MirivoDevice device;
    private BluetoothDevice printer;

    @Before
    public void bluetooth() throws Exception {
        // Grants both runtime Bluetooth permissions to the application before any screen starts,
        // so no test depends on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        printer = ShadowBluetoothDevice.newInstance(MAC);
        shadowOf(printer).setName("FMP-350 BT");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Exactly one bonded device, so the first test's paired list must have one row.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        device = new MirivoDevice();
    }

    @After
    public void stop() {
        device.close();
        // Drops the database singleton so it does not carry into the next test's Robolectric
        // environment.
        FiscalApp.closeDatabase();
    }

    @Test
    public void choosingABondedPrinterPrintsATestReceiptOverBluetoothAndStoresItInPda() throws Exception {
        // Seeds a PDA row whose MAC differs from the printer's, so the count below reaches one
        // only after the screen saves the choice.
        FiscalApp.seed("00:00:00:00:00:00", 0);
        FiscalApp.row("CASE_FISCALE", "CASAID", 1, "DENUMIRE", "Activa", "PRINTER_TYPE", 7, "SERIE", 1);
        // The test selects spinner index 1 and expects PRINTER_TYPE 6, so it relies on this second
        // row being listed second.
        FiscalApp.row("CASE_FISCALE", "CASAID", 2, "DENUMIRE", "Mirivo", "PRINTER_TYPE", 6, "SERIE", 1);
        // The printer's end of the RFCOMM link (Robolectric hands every caller the same shadow socket).
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket link = shadowOf(socket);
        // What the app writes to the socket reaches the device, and the device's replies are fed
        // back as the socket's input.
        device.attach(link.getOutputStreamSink(), link.getInputStreamFeeder());

        ConfigurareCasa a = Robolectric.buildActivity(ConfigurareCasa.class, new Intent()).setup().visible().get();
        FiscalApp.idle();
        RecyclerView paired = a.findViewById(R.id.pairedDevices);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) below needs these two calls.
        paired.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        paired.layout(0, 0, 800, 600);
        assertEquals(1, paired.getAdapter().getItemCount());
        click(paired.getChildAt(0), R.id.current);

        // Waits until the fragment tagged dialog_case has a view, since the dialog is shown
        // asynchronously after the click.
        View select = dialog(a, "dialog_case");
        ((Spinner) select.findViewById(R.id.tipCasa)).setSelection(1);
        ((EditText) select.findViewById(R.id.serieTxt)).setText("AB123456");
        click(select, R.id.salveaza);

        // Returns the first command starting with "49 TEST\t"; the test receipt's line must carry
        // the amount 0.01.
        assertTrue(awaitCommand(device, "49 TEST\t").contains("0.01"));
        awaitCommand(device, "56 ");
        // The save runs after printing, so the row is polled for instead of checked at once.
        await("register stored", () -> count("SELECT COUNT(*) FROM PDA WHERE MAC = ?", MAC) == 1);
        try (Cursor c = Fixtures.db().rawQuery("SELECT MAC, PRINTER_TYPE, NRCASA FROM PDA", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(MAC, c.getString(0));
            assertEquals(6, c.getInt(1));
            // From the series "AB123456" only the digits after the two letters, "123456", are
            // expected as the register number.
            assertEquals("123456", c.getString(2));
        }
    }

    @Test
    public void pairingRequestOfTheRegisterIsAnsweredWithItsPassword() {
        FiscalApp.seed(MAC, 6);
        // Overrides the empty password that seed sets, so the PIN checked below can only come from
        // this row.
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = ?", new Object[] {"0000"});
        Fixtures.context().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        FiscalApp.idle();
        // The PIN set on the printer must be the stored password's UTF-8 bytes.
        assertArrayEquals("0000".getBytes(StandardCharsets.UTF_8), shadowOf(printer).getPin());
        assertTrue(shadowOf(printer).getPairingConfirmation());
    }

    @Test
    public void leavingTheScreenUnregistersItsBluetoothReceiver() {
        FiscalApp.seed(MAC, 6);
        // Runs the whole lifecycle up to destroy, so any receiver registered while the screen was
        // open should be unregistered.
        Robolectric.buildActivity(ConfigurareCasa.class, new Intent()).setup().pause().stop().destroy();
        assertTrue(shadowOf((Application) Fixtures.context())
                .getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
    }
}
