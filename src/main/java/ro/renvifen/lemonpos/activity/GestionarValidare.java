/*
 * Shows a stored document's positions for checking, lets the user enter validated quantities, add
 * positions and finalise the document. The document and its position list are loaded once in
 * onCreate and shared by the adapter, the scanner search and the dialog callbacks; each change is
 * written to the database per position and then redrawn through the adapter. Scanned barcodes
 * arrive as text in the search field and are resolved on a timer thread before the matching row is
 * scrolled to and highlighted. Dialogs report back through onDialogResponse and the adapter
 * through the quantity listener methods.
 */
package ro.renvifen.lemonpos.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.adapter.ValidareDocumentAdapter;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.dialog.DialogAdaugarePozitieDocument;
import ro.renvifen.lemonpos.dialog.DialogCantitate;
import ro.renvifen.lemonpos.dialog.DialogConfirmare;
import ro.renvifen.lemonpos.interf.CantitateValidataChangeListener;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.Document;
import ro.renvifen.lemonpos.model.DocumentEntity;
import ro.renvifen.lemonpos.model.Material;
import ro.renvifen.lemonpos.model.PozitieDocument;
import ro.renvifen.lemonpos.model.Produs;
import ro.renvifen.lemonpos.utils.Logger;

public class GestionarValidare extends AppCompatActivity implements IDialogFragment, CantitateValidataChangeListener {
    /**
     * Inventory mode from the launching intent: quantity edits then also overwrite the expected
     * quantity, and differences are not reported when finalising.
     */
    public boolean inventar;
    RecyclerView pozitii;
    ValidareDocumentAdapter adapter;
    private LinearLayoutManager layoutManager;
    public EditText search;
    /**
     * Debounce timer for the search field; replaced on every text change and cancelled in
     * onDestroy.
     */
    public Timer scannerTimer;
    int userid;
    int docid;
    Document doc;
    /**
     * Last text typed or scanned into the search field.
     */
    public String textSearch;
    Database db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestionar_confirmare);
        // Missing extras fall back to -1 for the ids and false for inventory mode.
        userid = getIntent().getIntExtra("userId", -1);
        docid = getIntent().getIntExtra("docId", -1);
        inventar = getIntent().getBooleanExtra("inventar", false);
        // Must run before initUi, which attaches the adapter created here.
        loadData();
        initUi();
        addListeners();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending barcode lookup from running after the activity is gone.
        if (scannerTimer != null) scannerTimer.cancel();
        super.onDestroy();
    }

    private void loadData() {
        db = Database.getInstance(this);
        try {
            // Only the first document returned for the id is used; any failure, including an empty
            // result, closes the activity.
            doc = Document.getDocument(db, docid).get(0);
        } catch (Exception e) {
            Toast.makeText(this, "Nu am putut incarca documentul", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        adapter = new ValidareDocumentAdapter(doc.docPos, inventar, this);
        adapter.setOnItemClickListener(this);
    }

    private void initUi() {
        pozitii = findViewById(R.id.pozitii);
        pozitii.setHasFixedSize(true);
        search = findViewById(R.id.search_pos);
        // Keeps the soft keyboard hidden while the search field holds focus, so a hardware scanner
        // can type into it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        search.requestFocus();

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        pozitii.setLayoutManager(layoutManager);
        pozitii.setAdapter(adapter);
    }

    public void showDialogCantitate(double cantitate, int posid) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Remove the previous dialog if it is still added
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_cantitate");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogCantitate dialog = new DialogCantitate();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width and height are the screen's shorter and longer sides, so the dialog gets the same
        // values in either orientation.
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Bundle b = new Bundle();
        b.putInt("width", width);
        b.putInt("height", height);
        dialog.setArguments(b);
        // These go into the same Bundle already set as the arguments, so the dialog still receives
        // them.
        b.putDouble("CANTITATE", cantitate);
        b.putInt("posid", posid);
        // Passed with every opening of this dialog.
        b.putBoolean("CANT_0", true);

        dialog.show(ft, "dialog_cantitate");
    }

    private void showConfirmationDialog(String message, boolean onlyPositive, View.OnClickListener onClickListener) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Remove the previous dialog if it is still added
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_confirmare");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogConfirmare dialog = new DialogConfirmare();
        // Dismisses first, then runs the caller's action, so an action that calls finish does not
        // leave the dialog open.
        dialog.onPositiveAnswer = v -> {
            dialog.dismiss();
            onClickListener.onClick(v);
        };
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Bundle b = new Bundle();
        b.putInt("width", width);
        b.putInt("height", height);
        b.putString("MESAJ", message);
        b.putBoolean("ONLY_POSITIVE", onlyPositive);
        dialog.setArguments(b);
        dialog.show(ft, "dialog_confirmare");
    }

    private void addListeners() {
        findViewById(R.id.back).setOnClickListener(view -> finish());
        findViewById(R.id.add_pos).setOnClickListener(view -> showDialogAdaugarePozitie());
        findViewById(R.id.valideaza).setOnClickListener(view -> valideazaDocument());
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the previous timer and schedules a new one 200 ms later;
                // only text containing a newline, as a scanner's trailing Enter gives, triggers a
                // lookup.
                textSearch = s.toString();
                final String scanned = textSearch;
                if (scannerTimer != null) scannerTimer.cancel();
                scannerTimer = new Timer();
                scannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, so the database lookups stay off
                        // the UI thread and all view work goes through runOnUiThread.
                        String textSearch = scanned;
                        if (textSearch.contains("\n")) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
                            textSearch = textSearch.replace("\n", "");
                            MyApplication.logger.write("BARCODE", "SEARCH FOR '" + textSearch + "'", Logger.Levels.All);
                            //search barcode
                            int objectId = db.getIdFromCodBare(textSearch, doc.tipDocId);
                            if (objectId == -1)
                                objectId = db.getIdFromSearch(textSearch, doc.tipDocId, doc.docId);
                            int finalObjectId = objectId;
                            runOnUiThread(() -> {
                                if (finalObjectId == -1) {
                                    Toast.makeText(GestionarValidare.this, "Cod de bare invalid", Toast.LENGTH_LONG).show();
                                } else {
                                    findAndHighlightById(finalObjectId);
                                }
                                // Clearing the field fires afterTextChanged again with empty text,
                                // which schedules a timer that does nothing.
                                search.setText("");
                            });
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Finds the first position whose material or product id equals objectId, scrolls so it shows
     * with about five neighbouring rows, and highlights it.
     */
    private void findAndHighlightById(int objectId) {
        // Find the position of the item with the specified objectId in your data set
        int scrollPosition = -1;
        for (int i = 0; i < doc.docPos.size(); i++) {
            PozitieDocument pozitieDocument = doc.docPos.get(i);
            // One id is compared against both columns, so it matches either a material or a
            // product position.
            if (pozitieDocument.materialId == objectId || pozitieDocument.produsId == objectId) {
                scrollPosition = i;
                break;
            }
        }

        if (scrollPosition == -1) {
            Toast.makeText(GestionarValidare.this, "Cod de bare invalid", Toast.LENGTH_LONG).show();
        } else {
            int finalScrollPosition = scrollPosition;

            int scrollPos;
            // Scrolling upward targets five rows above the item, downward five rows below, clamped
            // to the list. Example: target 12 with last fully visible row 8 scrolls to 17; target
            // 3 with last visible row 10 scrolls to max(0, -2) = 0.
            if (((LinearLayoutManager) Objects.requireNonNull(pozitii.getLayoutManager())).findLastCompletelyVisibleItemPosition() > scrollPosition)
                scrollPos = Math.max(0, scrollPosition - 5);
            else
                scrollPos = Math.min(scrollPosition + 5, doc.docPos.size() - 1);

            final int finalScrollPos = scrollPos;
            // Waits 500 ms before scrolling and highlighting.
            new Handler().postDelayed(() ->
                    runOnUiThread(() -> {
                        pozitii.scrollToPosition(finalScrollPos);
                        // Set the highlighted position in the adapter
                        adapter.highlightPosition(finalScrollPosition);
                    }), 500);

        }
    }

    private void showDialogAdaugarePozitie() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Remove the previous dialog if it is still added
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_pozitii");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        DialogAdaugarePozitieDocument dialog = new DialogAdaugarePozitieDocument();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int height = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        Bundle b = new Bundle();
        b.putInt("width", width);
        b.putInt("height", height);
        // A document counts as a materials document when its first position has a material id (0 and
        // -1 mean none); an empty document gets the products list.
        boolean showMateriale = doc.docPos.size() > 0 && doc.docPos.get(0).materialId > 0;
        b.putBoolean("materiale", showMateriale);
        b.putInt("docId", doc.docId);
        dialog.setArguments(b);
        dialog.show(ft, "dialog_pozitii");
    }

    private void valideazaDocument() {
        // Each position falls into one class: null means no quantity entered, 0 means missing, and
        // any other value different from the expected quantity is a difference.
        boolean lipsuri = false;
        boolean diferente = false;
        boolean cantitate0 = false;
        String msg = "";
        String produseCant0 = "";
        for (PozitieDocument pozitie : doc.docPos) {
            if (pozitie.cantitateValidata == null) {
                cantitate0 = true;
                produseCant0 = produseCant0 + "\n" + pozitie.denumire;
            } else if (pozitie.cantitateValidata == 0) {
                lipsuri = true;
            } else if (pozitie.cantitateValidata != pozitie.cantitate) {
                diferente = true;
            }
        }
        // Read as lipsuri || (diferente && !inventar). Example outside inventory mode with one
        // missing and one differing position: "Aveti lipsuri si diferente.\n" followed by the
        // question; with only differences: "Aveti diferente.\n".
        if (lipsuri || diferente && !inventar) {
            if (lipsuri) msg = "Aveti lipsuri";
            else msg = "Aveti ";
            if (lipsuri && diferente && !inventar) msg += " si ";
            if (diferente && !inventar) msg += "diferente";
            msg += ".\n";
        }
        msg += "Sunteti sigur(a) ca doriti sa finalizati documentul?";
        // Any position without a quantity blocks finalising: only an acknowledge button is shown
        // and its action does nothing.
        if (cantitate0) {
            showConfirmationDialog("Aveti cantitati neintroduse pentru " + produseCant0 + ". Pentru a finaliza documentul introduceti cantitati la fiecare produs", true, v -> {
            });
        } else showConfirmationDialog(msg, false, view -> {
            try {
                // The flag is set in memory before the update, so it stays true even when the
                // update throws and the toast is shown.
                doc.finalizat = true;
                doc.update(Database.getInstance(GestionarValidare.this));
                MyApplication.logger.writeActivityLog(userid, "", "FINALIZARE DOCUMENT", null);
                finish();
            } catch (Exception e) {
                Toast.makeText(GestionarValidare.this, "Eroare update document!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDialogResponse(int requestCode, Bundle bundle, int resultCode) {
        // The branch reading CANTITATE and posid handles the quantity dialog; result code 0 is
        // taken as a confirmed result.
        if (requestCode == 26121408 && resultCode == 0) {
            double cantitate = bundle.getDouble("CANTITATE");
            int posid = bundle.getInt("posid");
            // Only the first position with the matching id is updated and saved.
            for (PozitieDocument pozitieDocument : doc.docPos) {
                if (pozitieDocument.docPosId == posid) {
                    pozitieDocument.cantitateValidata = cantitate;
                    db.updateDocPos(pozitieDocument);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 789456 && resultCode == 0) {
            // Handles the add-position dialog; the new entity is a material when the document's
            // first position has a material id, otherwise a product, matching the list the dialog
            // was opened with.
            int id = bundle.getInt("id");
            DocumentEntity entity;
            if (doc.docPos.size() > 0 && doc.docPos.get(0).materialId > 0)
                entity = Material.getById(db, id);
            else
                entity = Produs.getProdus(db, id);
            PozitieDocument pozitieDocument = new PozitieDocument(entity);
            pozitieDocument.docId = docid;
            // The database insert supplies the new position's id.
            pozitieDocument.docPosId = (int) db.insertDocPos(pozitieDocument);
            doc.docPos.add(pozitieDocument);
            // The list is reloaded from the database, replacing the in-memory list just appended
            // to, so a new adapter is built over the new list object.
            doc.docPos = PozitieDocument.get(db, docid);
            adapter = new ValidareDocumentAdapter(doc.docPos, inventar, this);
            pozitii.setAdapter(adapter);
            pozitii.setLayoutManager(layoutManager);
            adapter.setOnItemClickListener(this);
            findAndHighlightById(id);
        }
        // Returns focus to the search field so the next scan is captured.
        search.requestFocus();
    }

    @Override
    public void onQuantityChangeRequest(int posId) {
        // Opens the quantity dialog preset to 1 for the requested position.
        showDialogCantitate(1, posId);
    }

    @Override
    public void onQuantityChanged(int posId, double qty) {
        for (PozitieDocument pozitieDocument : doc.docPos) {
            if (pozitieDocument.docPosId != posId) continue;
            // In inventory mode the entered quantity also replaces the expected quantity, so it
            // counts as no difference when finalising.
            if (inventar) pozitieDocument.cantitate = qty;
            pozitieDocument.cantitateValidata = qty;
            db.updateDocPos(pozitieDocument);
            adapter.notifyDataSetChanged();
            break;
        }
        search.requestFocus();
    }
}
