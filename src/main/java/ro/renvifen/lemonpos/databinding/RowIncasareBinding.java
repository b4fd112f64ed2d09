/*
 * Binds the row_incasare layout to three TextViews with the IDs numar, tipIncasare and total under
 * a LinearLayout root. inflate creates the tree, optionally attaches it, and passes it to bind.
 * bind looks each ID up in order and builds the binding only if every view was found.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RowIncasareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numar;

  @NonNull
  public final TextView tipIncasare;

  @NonNull
  public final TextView total;

  private RowIncasareBinding(@NonNull LinearLayout rootView, @NonNull TextView numar,
      @NonNull TextView tipIncasare, @NonNull TextView total) {
    this.rootView = rootView;
    this.numar = numar;
    this.tipIncasare = tipIncasare;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIncasareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the XML layout parameters of the root are not
    // applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIncasareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root; attaching, when
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.row_incasare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIncasareBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // id is updated before each search, so when a lookup returns null the break carries the right
    // ID. For example, a missing total yields a message naming total, after numar and tipIncasare
    // were found.
    missingId: {
      id = R.id.numar;
      TextView numar = ViewBindings.findChildViewById(rootView, id);
      if (numar == null) {
        break missingId;
      }

      id = R.id.tipIncasare;
      TextView tipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (tipIncasare == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a root of another type throws ClassCastException.
      return new RowIncasareBinding((LinearLayout) rootView, numar, tipIncasare, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
