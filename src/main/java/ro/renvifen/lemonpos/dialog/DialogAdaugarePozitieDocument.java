/*
 * Lets the user pick an entity to add to the document given by "docId": materials when the
 * "materiale" argument is true, otherwise products. The pick is made either by tapping a grid cell
 * or by scanner input typed into the search field. Scanned text is debounced on a Timer thread. A
 * barcode hit is returned at once, while a plain text hit only scrolls to and highlights the
 * matching cell. A chosen id goes back through the host activity's
 * IDialogFragment.onDialogResponse with TAG, then the dialog dismisses itself, so the host must
 * implement that interface because addPos casts to it without a check.
 */
package ro.renvifen.lemonpos.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.MyApplication;
import ro.renvifen.lemonpos.adapter.DocumentEntityAdapter;
import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.interf.IDialogFragment;
import ro.renvifen.lemonpos.model.DocumentEntity;
import ro.renvifen.lemonpos.model.Material;
import ro.renvifen.lemonpos.model.Produs;
import ro.renvifen.lemonpos.utils.Logger;

public class DialogAdaugarePozitieDocument extends DialogFragment implements View.OnClickListener {

    Bundle bundle;

    int width = 0;
    int height = 0;

    /**
     * Document id passed to the entity list query and to both scanner lookups.
     */
    int docId = 0;

    private boolean materiale;

    private RecyclerView lista;

    /**
     * Request code passed to onDialogResponse so the host can tell this dialog's result apart from
     * others.
     */
    public static final int TAG = 789456;

    private DocumentEntityAdapter adapter;

    private EditText search;

    String textSearch = "";

    /**
     * Holds the pending debounce task; each text change cancels it and schedules a new one, and
     * onDestroyView cancels it.
     */
    private Timer scannerTimer = null;

    /**
     * Sizes the window from the width and height arguments: in landscape it is "height" pixels
     * wide and 90% of "width" tall, in portrait "width" wide and 80% of "height" tall, pinned to
     * the bottom on a transparent background. It is called from onStart and again on every
     * configuration change because the orientation decides which formula applies.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            getDialog().getWindow().setLayout((int) (height), (int) (width * 0.9));
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout((int) (width), (int) (height * 0.8));
        }
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSize();
    }

    /**
     * Cancelling the Timer drops any scheduled search, so no pending task touches the search field
     * or grid after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (scannerTimer != null)
            scannerTimer.cancel();
        super.onDestroyView();
    }

    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        width = args.getInt("width");
        height = args.getInt("height");
        materiale = args.getBoolean("materiale");
        docId = args.getInt("docId");

        context = getActivity();
        // Not cancelable, so back presses and outside touches do not close it; only the back
        // button or choosing an entity dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.dialog_aduagare_pos_doc, container, false);
        // Order matters: setAdapters creates the adapter that setEvents registers this dialog on,
        // and both use the views found by initUI.
        initUI(view);
        setAdapters();
        setEvents();
        context = getActivity();

        return view;
    }

    private ArrayList<DocumentEntity> entities;

    private void setAdapters() {
        Database db = Database.getInstance(context);

        if (materiale)
            entities = Material.getForDocument(db, docId);
        else
            entities = Produs.getForDocument(db, docId);

        adapter = new DocumentEntityAdapter(entities, context);
        lista.setAdapter(adapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the pixel width argument to dp (px * 160 / dpi) and gives one column per full
        // 100 dp; e.g. width 1080 at 480 dpi is 360 dp, so 3 columns.
        int dpHeight = (width * 160 / displayMetrics.densityDpi);
        lista.setLayoutManager(new GridLayoutManager(context, dpHeight / 100));
    }

    private void setEvents() {
        final Database db = Database.getInstance(context);

        adapter.setOnItemClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textSearch = s.toString();
                final String scanned = textSearch;
                // the scanner input ends with a newline; wait until typing stops before searching
                if (scannerTimer != null)
                    scannerTimer.cancel();
                // Each keystroke restarts the 200 ms delay, and the task works on the snapshot
                // taken when it was scheduled, not on later edits.
                scannerTimer = new Timer();
                scannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread: the database lookups run here and
                        // only UI changes are posted through runOnUiThread. Text without a newline
                        // is ignored, so ordinary typing never triggers a search.
                        String textSearch = scanned;
                        if (textSearch.contains("\n")) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            // Hides the soft keyboard the focused search field may have raised.
                            imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

                            textSearch = textSearch.replace("\n", "");
                            MyApplication.logger.write("BARCODE", "SEARCH FOR '" + textSearch + "'",
                                    Logger.Levels.All);

                            // A barcode match (anything but -1) counts as a direct pick; only when
                            // there is none does it fall back to a text search, whose hit is shown
                            // in the grid rather than added.
                            int id = db.getIdFromCodBare(textSearch, materiale, docId);
                            boolean isBare = id != -1;
                            if (id == -1)
                                id = db.getIdFromSearch(textSearch, materiale, docId);
                            int finalId = id;
                            boolean finalIsBare = isBare;
                            getActivity().runOnUiThread(() -> {
                                if (finalId == -1)
                                    Toast.makeText(context, "Cautare invalida", Toast.LENGTH_LONG).show();
                                else if (!finalIsBare) {
                                    int pos = -1;
                                    // Linear search for the grid index of the returned id; an id
                                    // missing from the loaded list gets the same toast as no
                                    // match.
                                    for (int i = 0; i < entities.size(); i++)
                                        if (entities.get(i).getId() == finalId) {
                                            pos = i;
                                            break;
                                        }
                                    if (pos == -1)
                                        Toast.makeText(context, "Cautare invalida", Toast.LENGTH_LONG).show();
                                    else {
                                        Handler handler = new Handler();
                                        int lastVisible =
                                                ((GridLayoutManager) Objects.requireNonNull(lista.getLayoutManager()))
                                                        .findLastCompletelyVisibleItemPosition();
                                        int scrollPos;
                                        // Targets five cells beyond the hit in the scroll
                                        // direction, clamped to the list bounds: pos 20 with last
                                        // visible 8 scrolls to 25, pos 3 with last visible 10
                                        // scrolls to 0.
                                        if (lastVisible > pos)
                                            scrollPos = Math.max(0, pos - 5);
                                        else
                                            scrollPos = Math.min(pos + 5, entities.size() - 1);
                                        lista.scrollToPosition(scrollPos);
                                        adapter.highlightPosition(pos);
                                    }
                                } else
                                    addPos(finalId);
                                // Clears the field in every branch so the next scan starts empty;
                                // this fires afterTextChanged with empty text, whose task does
                                // nothing because there is no newline.
                                search.setText("");
                            });
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Returns the chosen id under key "id" to the host and dismisses; shared by grid taps and
     * barcode hits.
     */
    private void addPos(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ((IDialogFragment) context).onDialogResponse(DialogAdaugarePozitieDocument.TAG, bundle, 0);
        dismiss();
    }

    private void initUI(View view) {
        lista = view.findViewById(R.id.lista_pozitii);
        view.findViewById(R.id.back_button).setOnClickListener(view1 -> dismiss());
        search = view.findViewById(R.id.search_new_pos);
        // Keeps the soft keyboard hidden for the activity window, and the focus request lets
        // scanner keystrokes land in the search field straight away.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        search.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Relies on the clicked cell's tag being its DocumentEntityAdapter.ViewHolder, which
        // exposes the bound entity.
        DocumentEntityAdapter.ViewHolder holder = (DocumentEntityAdapter.ViewHolder) v.getTag();
        addPos(holder.entity.getId());
    }
}
