/*
 * Opens the settings dialog on the sale grid and checks that the column count and the search bar
 * change on the grid at once. Save writes both to the LEMONPOS.GRID preferences, so a newly opened
 * grid starts with them. Cancel returns the grid to its stored look of 4 columns with the search
 * bar visible.
 */
package ro.renvifen.lemonpos.payment;

import static org.junit.Assert.assertEquals;
import static ro.renvifen.lemonpos.payment.PaymentScreen.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.activity.vanzare.VanzareGrid;

/** J28: the grid's appearance is changed live in DialogSetari; save keeps it, cancel brings the stored look back. */
@RunWith(RobolectricTestRunner.class)
public class PaymentGridSettingsTest {
    @Test
    public void columnsAndSearchBarAreAppliedAndSaved() {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        VanzareGrid grid = open();
        grid.findViewById(R.id.settings).performClick();
        View d = dialogView(grid, "dialog_setari");
        ((SeekBar) d.findViewById(R.id.numar_coloane)).setProgress(5);
        ((CheckBox) d.findViewById(R.id.bara_cautare)).setChecked(false);
        // The column count is the seek bar progress plus one: progress 5 gives 6 here, and
        // progress 1 gives 2 in the cancel test.
        assertEquals(6, columns(grid));
        assertEquals(View.GONE, grid.findViewById(R.id.edittxtSearch).getVisibility());
        d.findViewById(R.id.save).performClick();
        idle();

        SharedPreferences grid2 = grid.getSharedPreferences("LEMONPOS.GRID", Context.MODE_PRIVATE);
        assertEquals(6, grid2.getInt("coloaneGrid", 0));
        // An unchecked search bar is stored as 0; the default of -1 makes a missing key fail the
        // check rather than pass.
        assertEquals(0, grid2.getInt("cauta", -1));
        // A second grid opened after the save reads the stored count.
        assertEquals(6, columns(open()));
    }

    @Test
    public void cancelRestoresTheStoredLook() {
        seed("127.0.0.1:9", 7, "http://127.0.0.1:9/Service1.svc");
        VanzareGrid grid = open();
        grid.findViewById(R.id.settings).performClick();
        View d = dialogView(grid, "dialog_setari");
        ((SeekBar) d.findViewById(R.id.numar_coloane)).setProgress(1);
        assertEquals(2, columns(grid));
        d.findViewById(R.id.cancel).performClick();
        idle();
        // 4 columns is the look stored for a fresh seed, and cancel brings it back over the live
        // value of 2.
        assertEquals(4, columns(grid));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.edittxtSearch).getVisibility());
    }

    /**
     * Reads the span count of the product grid's GridLayoutManager; the cast fails the test if
     * another layout manager is set.
     */
    private static int columns(VanzareGrid grid) {
        RecyclerView rv = grid.findViewById(R.id.gridProduse);
        return ((GridLayoutManager) rv.getLayoutManager()).getSpanCount();
    }
}
