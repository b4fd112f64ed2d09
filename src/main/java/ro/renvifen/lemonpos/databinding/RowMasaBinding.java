/*
 * Binds the row_masa layout to two TextViews, row_masa_denumire and row_masa_locatie, under a
 * LinearLayout root. inflate creates the row and passes it to bind. bind searches for both IDs in
 * order and returns a binding only if both exist; otherwise it throws naming the first absent one.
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

public final class RowMasaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowMasaDenumire;

  @NonNull
  public final TextView rowMasaLocatie;

  private RowMasaBinding(@NonNull LinearLayout rootView, @NonNull TextView rowMasaDenumire,
      @NonNull TextView rowMasaLocatie) {
    this.rootView = rootView;
    this.rowMasaDenumire = rowMasaDenumire;
    this.rowMasaLocatie = rowMasaLocatie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMasaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is returned detached and the caller must add getRoot()
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMasaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns this row's root; attaching to parent, if asked,
    // is done by the following addView.
    View root = inflater.inflate(R.layout.row_masa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMasaBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // row_masa_denumire is searched first. If it is missing, the break leaves id on that ID and
    // row_masa_locatie is never looked up.
    missingId: {
      id = R.id.row_masa_denumire;
      TextView rowMasaDenumire = ViewBindings.findChildViewById(rootView, id);
      if (rowMasaDenumire == null) {
        break missingId;
      }

      id = R.id.row_masa_locatie;
      TextView rowMasaLocatie = ViewBindings.findChildViewById(rootView, id);
      if (rowMasaLocatie == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new RowMasaBinding((LinearLayout) rootView, rowMasaDenumire, rowMasaLocatie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
