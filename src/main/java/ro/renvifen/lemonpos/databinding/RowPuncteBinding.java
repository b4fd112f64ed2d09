/*
 * Binds the row_puncte layout to two TextViews under a LinearLayout root. It uses the same IDs,
 * row_masa_denumire and row_masa_locatie, and the same field names as RowMasaBinding. inflate
 * builds the row and passes it to bind. bind resolves both IDs in order and returns a binding only
 * when both views are present.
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

public final class RowPuncteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowMasaDenumire;

  @NonNull
  public final TextView rowMasaLocatie;

  private RowPuncteBinding(@NonNull LinearLayout rootView, @NonNull TextView rowMasaDenumire,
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
  public static RowPuncteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the returned row is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPuncteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from RowMasaBinding. Passing false keeps the row root as
    // the return value so that bind searches the right tree.
    View root = inflater.inflate(R.layout.row_puncte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPuncteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // The lookup order is denumire then locatie. A row lacking both reports only
    // row_masa_denumire, because the first null result breaks out.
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

      // The root must be a LinearLayout for this cast, or ClassCastException is thrown after both
      // lookups have succeeded.
      return new RowPuncteBinding((LinearLayout) rootView, rowMasaDenumire, rowMasaLocatie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
