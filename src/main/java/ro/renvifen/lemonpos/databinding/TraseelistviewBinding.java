/*
 * Binds the traseelistview layout, a LinearLayout root with three TextViews and two TableRows, as
 * final fields. bind checks five ids in the order gridlbl0, gridlbl1, gridlbl2, tableRow1,
 * tableRow2; the first missing one stops the search and throws with its resource name. inflate
 * builds the tree and then calls bind, so an instance always has every view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class TraseelistviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gridlbl0;

  @NonNull
  public final TextView gridlbl1;

  @NonNull
  public final TextView gridlbl2;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  private TraseelistviewBinding(@NonNull LinearLayout rootView, @NonNull TextView gridlbl0,
      @NonNull TextView gridlbl1, @NonNull TextView gridlbl2, @NonNull TableRow tableRow1,
      @NonNull TableRow tableRow2) {
    this.rootView = rootView;
    this.gridlbl0 = gridlbl0;
    this.gridlbl1 = gridlbl1;
    this.gridlbl2 = gridlbl2;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TraseelistviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TraseelistviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only sets layout params, and the manual addView
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.traseelistview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TraseelistviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is written before each search, so after a break it holds the view that failed; e.g. with
    // gridlbl2 missing the message names gridlbl2 and neither TableRow is searched.
    missingId: {
      id = R.id.gridlbl0;
      // findChildViewById searches the views below the root, not the root itself.
      TextView gridlbl0 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl0 == null) {
        break missingId;
      }

      id = R.id.gridlbl1;
      TextView gridlbl1 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl1 == null) {
        break missingId;
      }

      id = R.id.gridlbl2;
      TextView gridlbl2 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl2 == null) {
        break missingId;
      }

      // The TableRows are found by id like the labels, whatever their nesting below the root.
      id = R.id.tableRow1;
      TableRow tableRow1 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow1 == null) {
        break missingId;
      }

      id = R.id.tableRow2;
      TableRow tableRow2 = ViewBindings.findChildViewById(rootView, id);
      if (tableRow2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TraseelistviewBinding((LinearLayout) rootView, gridlbl0, gridlbl1, gridlbl2,
          tableRow1, tableRow2);
    }
    // Reached only through break; turning the id into a resource name makes the message show which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
