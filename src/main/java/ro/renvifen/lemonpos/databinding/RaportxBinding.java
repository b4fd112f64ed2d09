/*
 * Gives typed access to the raportx layout: a RelativeLayout root with a ListView lstViewXX and
 * two TextViews, txtLabelTotalX and txtTotalX. inflate builds the view tree and passes its root to
 * bind. bind checks the three children in that order and constructs the binding only when all are
 * present, so no field is ever null.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RaportxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lstViewXX;

  @NonNull
  public final TextView txtLabelTotalX;

  @NonNull
  public final TextView txtTotalX;

  /**
   * Private, so every instance comes from bind after its three lookups.
   */
  private RaportxBinding(@NonNull RelativeLayout rootView, @NonNull ListView lstViewXX,
      @NonNull TextView txtLabelTotalX, @NonNull TextView txtTotalX) {
    this.rootView = rootView;
    this.lstViewXX = lstViewXX;
    this.txtLabelTotalX = txtLabelTotalX;
    this.txtTotalX = txtTotalX;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaportxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaportxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that the inflated root reaches bind; addView below then attaches it only
    // on request, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.raportx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaportxBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if lstViewXX is found but txtLabelTotalX is not, id holds R.id.txtLabelTotalX
    // at the break, so that is the name in the error and txtTotalX is skipped.
    missingId: {
      id = R.id.lstViewXX;
      ListView lstViewXX = ViewBindings.findChildViewById(rootView, id);
      if (lstViewXX == null) {
        break missingId;
      }

      id = R.id.txtLabelTotalX;
      TextView txtLabelTotalX = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelTotalX == null) {
        break missingId;
      }

      id = R.id.txtTotalX;
      TextView txtTotalX = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalX == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new RaportxBinding((RelativeLayout) rootView, lstViewXX, txtLabelTotalX, txtTotalX);
    }
    // Turns the failing ID into its resource name, or throws Resources.NotFoundException if the ID
    // has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
