/*
 * Runs a manager's stock-document flows end to end: login on VanzareLogin with password 123, the
 * GestionarDocumente list, the grid and validation screens, the barcode scanner and the
 * list-by-date dialog. Results are checked in the DOC and DOCPOS rows and in the JSON the BackEnd
 * keeps for each route. seed opens a fresh database and points the PDA at the back end's web
 * service. It turns on scanning and listing, inserts VAT, two document types, a store, two
 * products and a material, and grants camera permission. Robolectric does not start the next
 * screen by itself, so each test takes the intent a screen started (started, startedOrNull) and
 * builds that activity. UI steps use idle; steps waiting on network or timer threads use waitFor;
 * one reads a single SQL value as a string.
 */
package ro.renvifen.lemonpos.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ro.renvifen.lemonpos.Fixtures.row;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.mlkit.common.internal.MlKitInitProvider;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import ro.renvifen.lemonpos.Fixtures;
import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.BarcodeScanner;
import ro.renvifen.lemonpos.adapter.ListaDocumenteAdapter;
import ro.renvifen.lemonpos.activity.GestionarDocumente;
import ro.renvifen.lemonpos.activity.GestionarGrid;
import ro.renvifen.lemonpos.activity.GestionarValidare;
import ro.renvifen.lemonpos.activity.VanzareLogin;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.dialog.DialogSelectareGestiune;
import ro.renvifen.lemonpos.documente.DocumentRequest;
import ro.renvifen.lemonpos.model.DetaliiPda;
import ro.renvifen.lemonpos.model.Document;
import ro.renvifen.lemonpos.model.DocumentEntity;
import ro.renvifen.lemonpos.model.TipDoc;
import standins.backend.BackEnd;
import standins.backend.DocumentRoutes;

/** J55-J58: a manager's stock documents, from the seller login to the DOC/DOCPOS rows and the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp") // a POS tablet: the lists show all their lines
public class DocumentsTest {
    /**
     * Today in yyyy-MM-dd, used for DATA values and compared with the date the list dialog sends
     * to GetDocumente.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    private BackEnd backEnd;

    @Before
    public void seed() throws Exception {
        Database.closeForSync(); // a fresh database for this test's application
        backEnd = new BackEnd();
        Fixtures.token("tkn", 1, 10);
        Fixtures.licence(30);
        Fixtures.user(1, "Gestionar", "123", true);
        // PDA 1 of firm 10 at the back end's address; the requests are expected to carry firmaId
        // 10 and PDA id 1.
        Fixtures.pda(1, 10, "", 0, backEnd.webService());
        Fixtures.db().execSQL("UPDATE PDA SET PAROLA_CASA = '0000'");
        Fixtures.config("SCANARE_DOCUMENTE", 1);
        // Both set to 1; the tests press the scan and list_docs buttons on the documents screen.
        Fixtures.config("LISTA_DOCUMENTE", 1);
        row("TVA", "TVAID", 1, "PROCENTTVA", 19);
        // Type 1, NIR, is an incoming product document; type 2, Inventar, is an outgoing inventory
        // document.
        row("TIPDOC", "TIPDOCID", 1, "DENUMIRE", "NIR", "GESTIN", 1, "PRODUS", 1, "ACHIZITIE", 1, "VANZARE", 1);
        row("TIPDOC", "TIPDOCID", 2, "DENUMIRE", "Inventar", "GESTOUT", 1, "PRODUS", 1, "INVENTAR", 1);
        row("GESTIUNI", "GESTIUNEID", 3, "DENUMIRE", "Depozit");
        row("GRUPEPRODUSE", "GRUPAID", 1, "DENUMIRE", "Bauturi", "ACTIV", 1, "ORDINE", 1, "COLOR", "10,20,30");
        // Barcode 5941 is what the validation test scans; prices 5.0 and 7.5 go into the line and
        // total checks.
        row("PRODUSE", "PRODUSID", 11, "GRUPAID", 1, "DENUMIRE", "Apa", "PRET", 5.0, "TVA", 19, "ACTIV", 1, "COD_BARE", "5941");
        row("PRODUSE", "PRODUSID", 12, "GRUPAID", 1, "DENUMIRE", "Suc", "PRET", 7.5, "TVA", 19, "ACTIV", 1, "COD_BARE", "5942");
        // The material shares id 11 with a product; product lines are told apart by MATERIALID -1.
        row("MATERIALE", "MATERIALID", 11, "DENUMIRE", "Zahar", "UM", "KG", "ACTIV", 1, "CODBARE", "777");
        // Granted up front so the scanner screen can start without a permission prompt.
        shadowOf((Application) Fixtures.context()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        backEnd.close();
    }

    /** J55 + J03: the manager logs in, lands on the documents list, adds an inventory (prefilled), and logs out. */
    @Test
    public void managerLoginNewInventoryDocument() {
        GestionarDocumente docs = loginAsManager();
        docs.findViewById(R.id.addDoc).performClick();
        idle();
        DialogSelectareGestiune dialog = (DialogSelectareGestiune) docs.getSupportFragmentManager().findFragmentByTag("dialog_gestiune");
        dialog.tipDoc.setSelection(1); // Inventar
        idle();
        dialog.requireView().findViewById(R.id.salveaza).performClick();
        idle();

        // The new DOC gets number 1, type 2, out-store 3 "Depozit" and READY 0; the inventory is
        // prefilled with every product at quantity 0, so DOCPOS holds products 11 and 12.
        assertEquals("1|2|3|Depozit|0", one("SELECT NUMAR||'|'||TIPDOCID||'|'||GESTOUTID||'|'||GESTOUT||'|'||READY FROM DOC"));
        assertEquals("11:0.0,12:0.0", one("SELECT GROUP_CONCAT(PRODUSID||':'||CANTITATE) FROM (SELECT * FROM DOCPOS ORDER BY PRODUSID)"));
        Intent edit = started(docs, GestionarValidare.class);
        // The validation screen is opened in inventory mode through the inventar extra.
        assertTrue(edit.getBooleanExtra("inventar", false));

        // Back on the documents list logs the manager out, recorded once as DELOGARE.
        docs.onBackPressed();
        assertEquals("1", one("SELECT COUNT(*) FROM LOG_ACTIVITATE WHERE ACTIVITY = 'DELOGARE'"));
    }

    /** J55: an invoice type keeps the invoice number typed in the dialog. */
    @Test
    public void newInvoiceDocumentKeepsItsInvoiceNumber() {
        row("TIPDOC", "TIPDOCID", 3, "DENUMIRE", "Factura", "GESTIN", 1, "PRODUS", 1, "FACTURA", 1);
        GestionarDocumente docs = loginAsManager();
        docs.findViewById(R.id.addDoc).performClick();
        idle();
        DialogSelectareGestiune dialog = (DialogSelectareGestiune) docs.getSupportFragmentManager().findFragmentByTag("dialog_gestiune");
        for (int i = 0; i < dialog.tipDoc.getCount(); i++)
            if (((TipDoc) dialog.tipDoc.getItemAtPosition(i)).tipDocId == 3) dialog.tipDoc.setSelection(i);
        idle();
        // Year, month and day split from TODAY fill the dialog's three date fields.
        String[] today = TODAY.split("-");
        dialog.an.setText(today[0]);
        dialog.luna.setText(today[1]);
        dialog.zi.setText(today[2]);
        dialog.factura.setText("F 123");
        dialog.requireView().findViewById(R.id.salveaza).performClick();
        idle();
        // The typed invoice number is stored in FACTURA of the new document.
        assertEquals("3|F 123", one("SELECT TIPDOCID||'|'||FACTURA FROM DOC"));
    }

    /** J56: a document from the list opens the grid; two equal lines merge, then the document is finalized. */
    @Test
    public void gridAddsMergesAndFinalizes() {
        // With VALIDARE 0 the list opens this document in GestionarGrid; document 6 below, with
        // VALIDARE 1, opens in validation.
        row("DOC", "DOCID", 5, "NUMAR", 5, "TIPDOCID", 1, "TIPDOCNAME", "NIR", "DATA", TODAY + " 08:00:00", "READY", 0, "VALIDARE", 0);
        GestionarGrid grid = open(loginAsManager(), GestionarGrid.class);
        addLine(grid, "Suc", "2");
        // Two entries of the same product at the same price merge into one DOCPOS line: 2 + 3 =
        // 5.0, at 7.5 each.
        addLine(grid, "Suc", "3");

        assertEquals("-1|12|5.0|7.5", one("SELECT MATERIALID||'|'||PRODUSID||'|'||CANTITATE||'|'||PRETVANZARE FROM DOCPOS WHERE DOCID = 5"));
        assertEquals("1", one("SELECT COUNT(*) FROM DOCPOS"));
        // The purchase total is 5 × 7.5 = 37.50.
        assertEquals("Total Achizitie: 37.50", ((TextView) grid.findViewById(R.id.totalAchizitie)).getText().toString());

        // Finalizing asks for confirmation in dialog_bonuri; confirming sets READY 1 and closes
        // the grid.
        grid.findViewById(R.id.btnFinalizare).performClick();
        idle();
        dialogView(grid, "dialog_bonuri").findViewById(R.id.addBtn).performClick();
        idle();
        assertEquals("1", one("SELECT READY FROM DOC WHERE DOCID = 5"));
        assertTrue(grid.isFinishing());
    }

    /** J57: validation of a grid-made document: scan selects a line, quantities typed, a product added, validated. */
    @Test
    public void validationScanQuantitiesAddAndValidate() throws Exception {
        row("DOC", "DOCID", 6, "NUMAR", 6, "TIPDOCID", 1, "TIPDOCNAME", "NIR", "DATA", TODAY + " 08:00:00", "READY", 0, "VALIDARE", 1);
        row("DOCPOS", "DOCPOSID", 61, "DOCID", 6, "MATERIALID", -1, "PRODUSID", 11, "DENUMIRE", "Apa", "CANTITATE", 4.0);
        GestionarValidare validare = open(loginAsManager(), GestionarValidare.class);

        // The trailing newline ends the code as an Enter key would; the field clears once the code
        // is handled.
        validare.search.setText("5941\n"); // keyboard-wedge scanner
        // The private doc field is read by reflection so the line's highlighted flag can be
        // checked.
        Document doc = (Document) field(validare, "doc");
        waitFor(() -> validare.search.getText().length() == 0);
        // 500 ms of looper time lets delayed work after the scan run before the highlight is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(doc.docPos.get(0).highlighted);

        // a product line (materialId -1) asks for products, not materials
        validare.findViewById(R.id.add_pos).performClick();
        idle();
        // Picks the TextView reading "Suc" in the line-picker dialog.
        click(dialogView(validare, "dialog_pozitii"), v -> v instanceof TextView && "Suc".contentEquals(((TextView) v).getText()));
        idle();
        // The new line is whichever one is not the seeded 61.
        assertEquals("12", one("SELECT PRODUSID FROM DOCPOS WHERE DOCID = 6 AND DOCPOSID <> 61"));

        typeQuantity(validare, "Apa", "4");
        typeQuantity(validare, "Suc", "2");
        // Ordered by PRODUSID, product 11 then 12, which gives "4,2".
        assertEquals("4,2", one("SELECT GROUP_CONCAT(CANTITATE_VALIDATA) FROM (SELECT * FROM DOCPOS ORDER BY PRODUSID)"));

        validare.findViewById(R.id.valideaza).performClick();
        idle();
        View confirm = dialogView(validare, "dialog_confirmare");
        // The confirmation text starts with the differences warning; confirming it sets READY 1.
        assertTrue(((TextView) confirm.findViewById(R.id.mesaj)).getText().toString().startsWith("Aveti diferente."));
        confirm.findViewById(R.id.addBtn).performClick();
        idle();
        assertEquals("1", one("SELECT READY FROM DOC WHERE DOCID = 6"));
    }

    /** J58 by scan: camera permission, the scanner's manual code, GetDocument, the copy kept for validation. */
    @Test
    public void scannedCodeFetchesDocumentFromServer() {
        // The back end is set up to answer with document 7, one Apa line of quantity 4.
        DocumentRoutes.hold(backEnd, serverDocument(7, "NIR-7"));
        GestionarDocumente docs = loginAsManager();
        docs.findViewById(R.id.scan).performClick();
        // The scanner's start intent is kept so its result can be handed back to the same request.
        Intent scan = started(docs, BarcodeScanner.class);

        // Android creates the ML Kit init provider (from the manifest) before the application; Robolectric does not.
        Robolectric.setupContentProvider(MlKitInitProvider.class, "ro.renvifen.lemonpos.mlkitinitprovider");
        // A back-facing camera "0" is registered so the scanner finds a camera to use.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(Fixtures.context().getSystemService(CameraManager.class)).addCamera("0", back);
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, scan).setup().get();
        scanner.findViewById(R.id.enter_manual).performClick();
        idle();
        View manual = dialogView(scanner, "dialog_introducere_cod_bare");
        ((EditText) manual.findViewById(R.id.cod_bare)).setText("7");
        // Adding the typed code finishes the scanner, and its result code must be
        // SCAN_REQUEST_CODE.
        manual.findViewById(R.id.add).performClick();
        idle();
        assertTrue(scanner.isFinishing());
        assertEquals(BarcodeScanner.SCAN_REQUEST_CODE, shadowOf(scanner).getResultCode());

        // The scanner's result code and intent are passed back to the list, which then calls
        // GetDocument.
        shadowOf(docs).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> one("SELECT COUNT(*) FROM DOC WHERE REMOTEID = 7").equals("1"));
        JsonObject sent = (JsonObject) backEnd.kept("GetDocument").get(0);
        // documentId goes as the string "7"; firm 10 and PDA 1 come from the PDA row in seed.
        assertEquals("{\"documentId\":\"7\",\"firmaId\":10,\"pdaId\":1}", sent.toString());
        // The copy is kept for validation with VALIDARE 1: the server's cantitateValidata of 4 is
        // not stored, and CANTITATE_VALIDATA stays null.
        assertEquals("NIR-7|1|Apa|4.0|null", one("SELECT D.NUMAR||'|'||D.VALIDARE||'|'||P.DENUMIRE||'|'||P.CANTITATE||'|'||"
                + "IFNULL(P.CANTITATE_VALIDATA, 'null') FROM DOC D JOIN DOCPOS P ON P.DOCID = D.DOCID"));
        // The validation screen starts only after the reply is stored, so it is polled for.
        waitFor(() -> startedOrNull(docs, GestionarValidare.class) != null);
    }

    /** J58 by list: a date from DialogData, GetDocumente, the pick in DialogListaDocumente, GetDocument by id. */
    @Test
    public void documentListOfDateFetchesPickedDocument() {
        DocumentRoutes.hold(backEnd, serverDocument(8, "NIR-8"));
        GestionarDocumente docs = loginAsManager();
        docs.findViewById(R.id.list_docs).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) docs.getSupportFragmentManager().findFragmentByTag("datePicker")).requireDialog();
        // The picker opens on today's date; its positive button asks GetDocumente for that date.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> docs.getSupportFragmentManager().findFragmentByTag("dialog_documente") != null);
        // This route's body uses the key "pdaid", unlike "pdaId" in GetDocument.
        assertEquals("{\"data\":\"" + TODAY + "\",\"firmaId\":10,\"pdaid\":1}", backEnd.kept("GetDocumente").get(0).toString());
        idle();
        // List rows are tagged with a ViewHolder; the row whose document number is NIR-8 is
        // clicked.
        click(dialogView(docs, "dialog_documente"), v -> v.getTag() instanceof ListaDocumenteAdapter.ViewHolder
                && "NIR-8".equals(((ListaDocumenteAdapter.ViewHolder) v.getTag()).document.numar));
        waitFor(() -> one("SELECT COUNT(*) FROM DOC WHERE REMOTEID = 8 AND NUMAR = 'NIR-8'").equals("1"));
        // The picked document is fetched by its id, 8.
        assertEquals("8", ((JsonObject) backEnd.kept("GetDocument").get(0)).get("documentId").getAsString());
    }

    /** Error paths: an unknown code shows the server's error and stores nothing; an unreadable document closes validation. */
    @Test
    public void unknownDocumentAndUnreadableDocument() {
        GestionarDocumente docs = loginAsManager();
        docs.findViewById(R.id.scan).performClick();
        // Result code 7226 is passed as given; "###ID99" asks for id 99, which the back end does
        // not hold.
        shadowOf(docs).receiveResult(started(docs, BarcodeScanner.class), 7226, new Intent().putExtra("code", "###ID99"));
        // The server's error appears as the defaultMessage argument of a message dialog, and no
        // DOC row is written.
        waitFor(() -> shows(docs, "Documentul nu exista"));
        assertEquals("0", one("SELECT COUNT(*) FROM DOC"));

        // docId 404 has no DOC row, so GestionarValidare finishes during setup and shows a toast.
        Intent missing = new Intent(docs, GestionarValidare.class).putExtra("userId", 1).putExtra("docId", 404);
        GestionarValidare validare = Robolectric.buildActivity(GestionarValidare.class, missing).setup().get();
        assertTrue(validare.isFinishing());
        assertEquals("Nu am putut incarca documentul", ShadowToast.getTextOfLatestToast());
    }

    /** Scanned codes: JSON fills id and number, ###ID gives the id, other text the number; the PDA sets firm and device. */
    @Test
    public void scannedCodeForms() {
        // Built from the seeded PDA row, giving firm 10 and device 1.
        DetaliiPda pda = DetaliiPda.Companion.get(Database.getInstance(Fixtures.context()), null);
        DocumentRequest json = DocumentRequest.Companion.initFromScanable("{\"documentId\":\"4\",\"numar\":\"X1\",\"firmaId\":99}", pda);
        // The JSON's firmaId 99 is not used: firm and device come from the PDA.
        assertEquals("4|X1|10|1", json.getDocumentId() + "|" + json.getNumar() + "|" + json.getFirmaId() + "|" + json.getPdaId());
        DocumentRequest id = DocumentRequest.Companion.initFromScanable("###ID42", pda);
        assertEquals("42|null", id.getDocumentId() + "|" + id.getNumar());
        DocumentRequest numar = DocumentRequest.Companion.initFromScanable("NIR-3", pda);
        assertEquals("null|NIR-3", numar.getDocumentId() + "|" + numar.getNumar());
        // A null code gives a null request.
        assertNull(DocumentRequest.Companion.initFromScanable(null, pda));
    }

    /** Lines merge only when equal: the same product at another price stays a separate line. */
    @Test
    public void gridKeepsLinesWithOtherPricesApart() {
        row("DOC", "DOCID", 5, "NUMAR", 5, "TIPDOCID", 1, "TIPDOCNAME", "NIR", "DATA", TODAY + " 08:00:00", "READY", 0, "VALIDARE", 0);
        Intent intent = new Intent(Fixtures.context(), GestionarGrid.class).putExtra("userId", 1).putExtra("docId", 5);
        GestionarGrid grid = Robolectric.buildActivity(GestionarGrid.class, intent).setup().get();
        // The first line takes the product's price of 5.0; the second at 6 stays separate, hence
        // "5.0,6.0".
        addLine(grid, "Apa", "1");
        tapTile(grid, "Apa");
        View dialog = dialogView(grid, "dialog_document");
        ((EditText) dialog.findViewById(R.id.sumaText)).setText("1");
        ((EditText) dialog.findViewById(R.id.pretVanzareText)).setText("6");
        dialog.findViewById(R.id.addBtn).performClick();
        idle();
        assertEquals("5.0,6.0", one("SELECT GROUP_CONCAT(PRETVANZARE) FROM (SELECT * FROM DOCPOS ORDER BY PRETVANZARE)"));
    }

    /** With no VAT rates defined the line dialog still opens from the grid and says so. */
    @Test
    public void gridLineDialogOpensWithoutVatRates() {
        // Removes every VAT rate before the grid opens.
        Fixtures.db().delete("TVA", null, null);
        row("DOC", "DOCID", 5, "NUMAR", 5, "TIPDOCID", 1, "TIPDOCNAME", "NIR", "DATA", TODAY + " 08:00:00", "READY", 0, "VALIDARE", 0);
        GestionarGrid grid = open(loginAsManager(), GestionarGrid.class);
        tapTile(grid, "Apa");
        assertNotNull(dialogView(grid, "dialog_document").findViewById(R.id.sumaText));
        // The dialog opens anyway, and a toast tells the manager that no VAT rate is set.
        assertEquals("Nu aveti setata nici o cota de TVA", ShadowToast.getTextOfLatestToast());
    }

    /** A material's purchase and sale VAT rates reach the document line each on its own side. */
    @Test
    public void materialLineKeepsPurchaseAndSaleVat() {
        row("TVA", "TVAID", 2, "PROCENTTVA", 9);
        row("TIPDOC", "TIPDOCID", 3, "DENUMIRE", "NIR materiale", "GESTIN", 1, "PRODUS", 0, "ACHIZITIE", 1, "VANZARE", 1);
        // Purchase VAT 9 and sale VAT 19 match TVA rows 2 and 1.
        row("MATERIALE", "MATERIALID", 12, "DENUMIRE", "Faina", "UM", "KG", "ACTIV", 1, "TVA_ACHIZITIE", 9.0, "TVA_VANZARE", 19.0);
        row("DOC", "DOCID", 9, "NUMAR", 9, "TIPDOCID", 3, "TIPDOCNAME", "NIR materiale", "DATA", TODAY + " 08:00:00", "READY", 0, "VALIDARE", 0);
        GestionarGrid grid = open(loginAsManager(), GestionarGrid.class);
        addLine(grid, "Faina", "2");
        // Each rate is stored in its own column of the line: TVAACHIZITIE 9 and TVAVANZARE 19.
        assertEquals("12|9|19", one("SELECT MATERIALID||'|'||TVAACHIZITIE||'|'||TVAVANZARE FROM DOCPOS WHERE DOCID = 9"));
    }

    // ---- helpers ----

    private static Map<String, Object> serverDocument(int id, String numar) {
        // The document body the back end serves: header fields in-store 3 "Depozit" and one Apa
        // line with quantity and validated quantity 4.
        return Map.of("docId", id, "numar", numar, "tipDocId", 1, "tipDocName", "NIR", "data", TODAY + " 07:00:00",
                "gestInId", 3, "gestIn", "Depozit",
                "docPos", List.of(Map.of("produsId", 11, "denumire", "Apa", "cantitate", 4, "cantitateValidata", 4)));
    }

    private GestionarDocumente loginAsManager() {
        // The app's launch intent opens VanzareLogin; password 123 belongs to user 1, the manager
        // in seed, whose login starts GestionarDocumente with userId 1.
        Intent launch = Fixtures.context().getPackageManager().getLaunchIntentForPackage(Fixtures.context().getPackageName());
        VanzareLogin login = Robolectric.buildActivity(VanzareLogin.class, launch).setup().get();
        ((EditText) login.findViewById(R.id.editLoginParola)).setText("123");
        login.findViewById(R.id.btnLoginOk).performClick();
        Intent next = started(login, GestionarDocumente.class);
        assertEquals(1, next.getIntExtra("userId", -1));
        return Robolectric.buildActivity(GestionarDocumente.class, next).setup().get();
    }

    /** Taps the first document of the list and starts the screen it opens. */
    private <T extends Activity> T open(GestionarDocumente docs, Class<T> screen) {
        // Lets the list lay out so child 0 exists before it is tapped.
        idle();
        ((ViewGroup) docs.findViewById(R.id.listDocumente)).getChildAt(0).performClick();
        // started consumes the intent, so each screen is opened from the intent the list produced
        // for it.
        return Robolectric.buildActivity(screen, started(docs, screen)).setup().get();
    }

    private void addLine(GestionarGrid grid, String product, String quantity) {
        tapTile(grid, product);
        View dialog = dialogView(grid, "dialog_document");
        ((EditText) dialog.findViewById(R.id.sumaText)).setText(quantity);
        dialog.findViewById(R.id.addBtn).performClick();
        idle();
    }

    private void tapTile(GestionarGrid grid, String name) {
        idle();
        // Tiles are tagged with a DocumentEntity and matched by name.
        click(grid.findViewById(R.id.gridMaterial), v -> v.getTag() instanceof DocumentEntity && name.equals(((DocumentEntity) v.getTag()).getDenumire()));
        idle();
    }

    private void typeQuantity(GestionarValidare validare, String product, String quantity) {
        idle();
        ViewGroup list = validare.findViewById(R.id.pozitii);
        // The quantity cell of each row with a matching name is clicked, which opens
        // dialog_cantitate.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (product.contentEquals(((TextView) row.findViewById(R.id.nume_material)).getText())) {
                row.findViewById(R.id.cantitate_validata).performClick();
            }
        }
        idle();
        View dialog = dialogView(validare, "dialog_cantitate");
        ((EditText) dialog.findViewById(R.id.cantitateText)).setText(quantity);
        dialog.findViewById(R.id.addBtn).performClick();
        idle();
    }

    private static View dialogView(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Fails with the tag in the message when the dialog is missing; requireView throws if its
        // view is not created.
        assertNotNull("no dialog " + tag, dialog);
        return dialog.requireView();
    }

    /** A message dialog (DialogLoading) with this text is on screen. */
    private static boolean shows(FragmentActivity activity, String message) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Message dialogs carry their text in the defaultMessage argument; fragments without
            // arguments are skipped.
            if (f.getArguments() != null && message.equals(f.getArguments().getString("defaultMessage"))) return true;
        }
        return false;
    }

    private static void click(View root, Predicate<View> which) {
        View v = find(root, which);
        assertNotNull("nothing to click", v);
        v.performClick();
    }

    /**
     * Depth-first in child order, testing the root itself first; the first match wins.
     */
    private static View find(View v, Predicate<View> which) {
        if (which.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent i = startedOrNull(from, screen);
        assertNotNull(screen.getSimpleName() + " not started", i);
        return i;
    }

    private static Intent startedOrNull(Activity from, Class<?> screen) {
        // Drains the started intents, dropping those that do not match; intents with no component
        // are skipped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs what is due on the main looper, and the next frame (layout of changed lists and dialogs). */
    private static void idle() {
        // 20 ms of looper time also runs the next frame, which lays out changed lists and dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (replies arrive on OkHttp's and Timer threads), 10 s at most. */
    private static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline: the loop idles, then sleeps 10 ms so other threads can post their
        // replies.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String one(String sql) {
        try (Cursor c = Fixtures.db().rawQuery(sql, null)) {
            // Gives null when the query returns no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
