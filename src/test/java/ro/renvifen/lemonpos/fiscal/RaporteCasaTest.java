/*
 * Drives the sales screen's register dialog under Robolectric against a simulated fiscal device
 * and back-end. Each test checks the commands the device receives, the rows written to the local
 * database and what the dialog shows. Every test opens the dialog through openRegisterDialog,
 * which seeds settings and data and can put a password step before the dialog. After each test,
 * stop closes the device, the back-end and the database, so the next test starts from fresh state.
 * The screen controller is kept in a field so that a test can recreate the activity and look up
 * its restored dialogs.
 */
package ro.renvifen.lemonpos.fiscal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.await;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.awaitCommand;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.click;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.count;
import static ro.renvifen.lemonpos.fiscal.FiscalApp.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.backend.BackEnd;
import standins.fiscal.CustomItDevice;

/**
 * J31-J34 from the sales screen's register button (rapoarteCasa -> DialogRaporteCasa): X and Z reports, cash
 * in/out, ANAF file extraction, all on a Custom register (its stand-in), and the cash balance from the back-end.
 */
@RunWith(RobolectricTestRunner.class)
public class RaporteCasaTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own device and back-end,
     * and stop closes both.
     */
    private final CustomItDevice device;
    private final BackEnd backEnd;

    public RaporteCasaTest() throws Exception {
        device = new CustomItDevice();
        backEnd = new BackEnd();
    }

    @After
    public void stop() {
        device.close();
        backEnd.close();
        FiscalApp.closeDatabase();
    }

    /**
     * Set by openRegisterDialog and kept so that a test can call recreate on the same activity.
     */
    private ActivityController<VanzareGrid> screen;

    /** Seeds a Custom register with the cash register book on, opens the sales screen and its register dialog. */
    private View openRegisterDialog(VanzareGrid[] grid, String code) {
        // grid is a one-element array so the caller gets the activity as well as the returned
        // dialog view. A null code leaves the report password unset and skips the password dialog.
        Fixtures.config("REGISTRU_CASA", 1);
        if (code != null) Fixtures.config("COD_RAPOARTE", 1, null, code);
        FiscalApp.row("EXPLICATII", "ID", 1, "EXPLICATIE", "Fond de rulment", "AUTO_NR", 0);
        // The app is pointed at this test's own device address and back-end URL before the screen
        // is built with the user id extra.
        FiscalApp.seed(device.address(), 10, backEnd.webService());
        Intent intent = new Intent(Fixtures.context(), VanzareGrid.class).putExtra("userId", FiscalApp.USER);
        screen = Robolectric.buildActivity(VanzareGrid.class, intent).setup().visible();
        grid[0] = screen.get();
        // Lets main-looper work posted during setup run before the register button is clicked.
        FiscalApp.idle();
        click(grid[0].getWindow().getDecorView(), R.id.rapoarteCasa);
        // With a code configured, the register button first shows the password dialog. The same
        // code is typed there, and the register dialog is looked up only after it is confirmed.
        if (code != null) {
            View parola = dialog(grid[0], "dialog_parola");
            ((EditText) parola.findViewById(R.id.password)).setText(code);
            click(parola, R.id.check);
        }
        return dialog(grid[0], "dialog_rapoarte_casa");
    }

    @Test
    public void xAndZReportsBehindTheReportCodeAndTheZSumIsSaved() {
        VanzareGrid[] grid = new VanzareGrid[1];
        View d = openRegisterDialog(grid, "4321");
        click(d, R.id.raportX);
        // awaitCommand waits for a device command with this prefix and returns the full command.
        // The Z button is then awaited as enabled, so the Z click happens only after the X report
        // is done.
        awaitCommand(device, "2003");
        await("X report done", () -> d.findViewById(R.id.raportZ).isEnabled());
        click(d, R.id.raportZ);
        // The Z report asks for confirmation first, and addBtn gives it.
        click(dialog(grid[0], "dialog_confirmare"), R.id.addBtn);
        awaitCommand(device, "2002");
        View z = dialog(grid[0], "dialog_raport_z");
        // After the Z report there is one RAPORT_Z row with READY = 0 before any sum is typed.
        await("Z row", () -> count("SELECT COUNT(*) FROM RAPORT_Z WHERE READY = 0") == 1);
        // A refused sum, then the screen is recreated: the restored dialog still saves to its Z row.
        ((EditText) z.findViewById(R.id.sumaText)).setText("-5");
        click(z, R.id.addBtn);
        // recreate rebuilds the activity, so grid[0] is replaced and the Z dialog is looked up
        // again in the new instance.
        grid[0] = screen.recreate().get();
        z = dialog(grid[0], "dialog_raport_z");
        ((EditText) z.findViewById(R.id.sumaText)).setText("150.5");
        click(z, R.id.addBtn);
        // One ready row holding 150.5 shows that the refused -5 did not mark the row and that the
        // restored dialog saved the typed sum.
        assertEquals(1, count("SELECT COUNT(*) FROM RAPORT_Z WHERE READY = 1 AND SUMA = 150.5"));
    }

    @Test
    public void cashInIsStoredOnlyAfterTheRegisterAcknowledges() {
        VanzareGrid[] grid = new VanzareGrid[1];
        View d = openRegisterDialog(grid, null);
        click(d, R.id.introducereSume);
        View sume = dialog(grid[0], "dialog_introducere_sume");
        ((EditText) sume.findViewById(R.id.sumaText)).setText("25.50");
        ((EditText) sume.findViewById(R.id.numarDocumentText)).setText("D1");
        click(sume, R.id.addBtn);
        // The whole command string is compared, so the typed amount is checked in the form the
        // device received it.
        assertEquals("7106D000002550", awaitCommand(device, "7106"));
        // The drawer row is awaited because it is written after the device answers. The typed
        // 25.50 is stored as 25.5, with INTRARE = 1 for cash in.
        await("drawer row", () -> count("SELECT COUNT(*) FROM OPERATII_SERTAR WHERE SUMA = 25.5 AND INTRARE = 1"
                + " AND NUMAR_DOCUMENT = 'D1'") == 1);

        // The register refuses the cash out: nothing is stored and the error is shown.
        device.failures.put("7106", "63");
        // Reopened on the same activity without a password step, since no report code was set
        // here.
        View d2 = openRegisterDialogAgain(grid[0]);
        click(d2, R.id.scoatereSume);
        View out = dialog(grid[0], "dialog_introducere_sume");
        ((EditText) out.findViewById(R.id.sumaText)).setText("10");
        ((EditText) out.findViewById(R.id.numarDocumentText)).setText("D2");
        click(out, R.id.addBtn);
        // Waiting for the cash-out command means the device has given its failure answer before
        // the toast is checked.
        awaitCommand(device, "7106P");
        // String.valueOf turns a missing toast into the text "null", so the check keeps waiting
        // instead of throwing.
        await("error toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("TRANSACTION FAILED"));
        // INTRARE = 0 marks cash out, so having no such row shows the refused operation stored
        // nothing.
        assertEquals(0, count("SELECT COUNT(*) FROM OPERATII_SERTAR WHERE INTRARE = 0"));
    }

    /**
     * Clicks the register button again and returns the dialog, for tests that set no report code.
     */
    private static View openRegisterDialogAgain(VanzareGrid grid) {
        click(grid.getWindow().getDecorView(), R.id.rapoarteCasa);
        return dialog(grid, "dialog_rapoarte_casa");
    }

    @Test
    public void anafFilesOfTheCurrentMonthAreExtractedOnCustomRegisters() {
        VanzareGrid[] grid = new VanzareGrid[1];
        View d = openRegisterDialog(grid, null);
        click(d, R.id.extragere_fisiere_curenta);
        // Calendar.MONTH counts from zero, so one is added. Month index 3 is written as 04 after
        // the year, padded to two digits by %02d.
        Calendar now = Calendar.getInstance();
        assertEquals(String.format("6416%d%02dX", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                awaitCommand(device, "6416"));
    }

    @Test
    public void cashBalanceComesFromTheBackEnd() {
        // The back-end is set to answer the balance query with 1234.5 before the screen opens.
        backEnd.keep("Sold", 1234.5);
        VanzareGrid[] grid = new VanzareGrid[1];
        View d = openRegisterDialog(grid, null);
        click(d, R.id.interogare_sold);
        TextView sold = d.findViewById(R.id.sold);
        await("balance shown", () -> sold.getText().length() > 0);
        // Non-digits are stripped so the check does not depend on separators or currency text.
        // 1234.5 shown with two decimals leaves 123450.
        assertEquals("123450", sold.getText().toString().replaceAll("[^0-9]", ""));
        // The last request the back-end received must carry the token header "tok".
        assertEquals("tok", backEnd.received.get(backEnd.received.size() - 1).header("token"));
    }
}
