/*
 * Wraps the row_rv_promotii layout, a ConstraintLayout root holding one TextView, in typed final
 * fields so callers reach the views without their own lookups. Both inflate overloads create the
 * view tree and pass it to bind, which finds the TextView by id and throws with the resource name
 * if it is absent; the row field is the root itself under a second name.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RowRvPromotiiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView denumirePromotie;

  @NonNull
  public final ConstraintLayout row;

  private RowRvPromotiiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView denumirePromotie, @NonNull ConstraintLayout row) {
    this.rootView = rootView;
    this.denumirePromotie = denumirePromotie;
    this.row = row;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRvPromotiiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRvPromotiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params; attaching is done
    // by hand below, which needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.row_rv_promotii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRvPromotiiBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the id that was being searched.
    missingId: {
      id = R.id.denumire_promotie;
      TextView denumirePromotie = ViewBindings.findChildViewById(rootView, id);
      if (denumirePromotie == null) {
        break missingId;
      }

      // row and rootView end up as the same object; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      ConstraintLayout row = (ConstraintLayout) rootView;

      return new RowRvPromotiiBinding((ConstraintLayout) rootView, denumirePromotie, row);
    }
    // Reached only through break, so id is the missing view's id, turned into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
