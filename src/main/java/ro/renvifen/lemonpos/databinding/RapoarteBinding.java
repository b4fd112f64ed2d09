/*
 * Gives typed access to the rapoarte layout: a ListView, a header LinearLayout, and the root
 * LinearLayout. Only mylist and mylistHeader are looked up by ID; tableView is the root itself, so
 * getRoot() and tableView return the same object. inflate builds the view tree and passes it to
 * bind, which throws before construction if either looked-up child is missing.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RapoarteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView mylist;

  @NonNull
  public final LinearLayout mylistHeader;

  /**
   * Refers to the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final LinearLayout tableView;

  private RapoarteBinding(@NonNull LinearLayout rootView, @NonNull ListView mylist,
      @NonNull LinearLayout mylistHeader, @NonNull LinearLayout tableView) {
    this.rootView = rootView;
    this.mylist = mylist;
    this.mylistHeader = mylistHeader;
    this.tableView = tableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RapoarteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RapoarteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the inflated root rather than parent, because attach is false; addView is then
    // called only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.rapoarte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RapoarteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Only two lookups can fail here; if mylist is found but mylistHeader is not, id holds
    // R.id.mylistHeader at the break and that is the name reported.
    missingId: {
      id = R.id.mylist;
      ListView mylist = ViewBindings.findChildViewById(rootView, id);
      if (mylist == null) {
        break missingId;
      }

      id = R.id.mylistHeader;
      LinearLayout mylistHeader = ViewBindings.findChildViewById(rootView, id);
      if (mylistHeader == null) {
        break missingId;
      }

      // No lookup is done for tableView, so it cannot cause the missing-view error; if the root is
      // not a LinearLayout, this cast throws ClassCastException instead.
      LinearLayout tableView = (LinearLayout) rootView;

      return new RapoarteBinding((LinearLayout) rootView, mylist, mylistHeader, tableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
