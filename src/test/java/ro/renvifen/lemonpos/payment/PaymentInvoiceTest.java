/*
 * Starts a local BackEnd and AnafServer, adds two receipts to the back-end (one today, one on
 * another day) and one company to ANAF. It points the app's ANAF URL preference at the local
 * server. The invoices button opens ListaIncasari, where the date picker is confirmed and the list
 * narrows to today's single receipt; picking it opens DateCompanie. An ANAF lookup there fills in
 * the company's name and address. Saving sends the invoice request to the back-end and stores the
 * returned PDF in the grid's cache directory.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;
import standins.anaf.AnafServer;
import standins.backend.BackEnd;
import standins.backend.FacturiRoutes;

/**
 * J29 (and the company lookup of J22): the day's receipts are listed from the back-end, one is chosen, the company is
 * looked up at ANAF by its fiscal code, and the back-end's invoice PDF for that company is downloaded and printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentInvoiceTest {
    /**
     * Both servers are created per test instance and closed after each test.
     */
    private final BackEnd backEnd = new BackEnd();
    private final AnafServer anaf = new AnafServer();

    public PaymentInvoiceTest() throws Exception {}

    @After
    public void close() {
        backEnd.close();
        anaf.close();
    }

    @Test
    public void invoiceOfTheDayIsIssuedToTheCompanyFoundAtAnaf() throws Exception {
        // Today's date is formatted as yyyy-MM-dd, the same form as the other receipt's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        FacturiRoutes.hold(backEnd, 42, "0007", "Numerar", 10.0, today);
        // The second receipt is on another day, so filtering by today leaves exactly the receipt
        // numbered 0007.
        FacturiRoutes.hold(backEnd, 43, "0001", "Card", 3.0, "2001-01-01");
        anaf.companies.put("12345678", new AnafServer.Company("12345678", "J40/1/2000", "ALFA SRL", "Str. Lunga",
                "5", "Brasov", "Brasov"));
        seed("127.0.0.1:9", 7, backEnd.webService());
        // Storing ANAF_URL sends the company lookup to the local server.
        Fixtures.context().getSharedPreferences("com.donauinvest.bilete", 0).edit()
                .putString("ANAF_URL", anaf.baseUrl()).commit();
        VanzareGrid grid = open();

        grid.findViewById(R.id.facturi).performClick();
        View list = dialogView(grid, "ListaIncasari");
        list.findViewById(R.id.datepicker).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView rv = list.findViewById(R.id.lista_incasari);
        until("the day's receipts", () -> rv.getAdapter().getItemCount() == 1);
        tap(list, "0007");

        View company = dialogView(grid, "DateCompanie");
        ((EditText) company.findViewById(R.id.cui_firma)).setText("RO12345678");
        company.findViewById(R.id.cauta_anaf).performClick();
        EditText name = company.findViewById(R.id.denumire_firma);
        until("ANAF answer", () -> name.getText().length() > 0);
        assertEquals("ALFA SRL", name.getText().toString());
        // The address joins the street and number from ANAF with a space: "Str. Lunga" and "5"
        // give "Str. Lunga 5".
        assertEquals("Str. Lunga 5", ((EditText) company.findViewById(R.id.adresa_firma)).getText().toString());
        assertEquals("12345678", anaf.asked.get(0));

        company.findViewById(R.id.salveaza).performClick();
        // The PDF file is named after the receipt number 0007, not the back-end id 42.
        File pdf = new File(grid.getCacheDir(), "factura_0007.pdf");
        until("invoice downloaded", () -> pdf.length() > 0);
        // The request carries the back-end id 42, the fiscal code as typed with its prefix, the
        // registration number returned by ANAF, and the token.
        JsonObject asked = (JsonObject) backEnd.kept("facturi/incasare").get(0);
        assertEquals("42", asked.get("id").getAsString());
        assertEquals("RO12345678", asked.get("cui").getAsString());
        assertEquals("J40/1/2000", asked.get("j").getAsString());
        assertEquals("T0K", asked.get("token").getAsString());
        // ISO-8859-1 maps each byte to one character, so the PDF's bytes can be searched for the
        // company name as text.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").contains("ALFA SRL"));
    }
}
