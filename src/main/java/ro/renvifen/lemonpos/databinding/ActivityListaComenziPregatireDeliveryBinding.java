/*
 * Typed view holder for the activity_lista_comenzi_pregatire_delivery layout. It uses the same
 * child ids, lista_comenzi and no_orders, as the non-delivery list binding, but inflates its own
 * layout file. bind resolves both children under the given root or throws a NullPointerException
 * naming the first id missing.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityListaComenziPregatireDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listaComenzi;

  @NonNull
  public final TextView noOrders;

  private ActivityListaComenziPregatireDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listaComenzi, @NonNull TextView noOrders) {
    this.rootView = rootView;
    this.listaComenzi = listaComenzi;
    this.noOrders = noOrders;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListaComenziPregatireDeliveryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaComenziPregatireDeliveryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; when attachToParent is true the view is added to parent by hand,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_lista_comenzi_pregatire_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaComenziPregatireDeliveryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order and stop at the first failure, leaving that id for the
    // error message after the block.
    missingId: {
      id = R.id.lista_comenzi;
      RecyclerView listaComenzi = ViewBindings.findChildViewById(rootView, id);
      if (listaComenzi == null) {
        break missingId;
      }

      id = R.id.no_orders;
      TextView noOrders = ViewBindings.findChildViewById(rootView, id);
      if (noOrders == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so this layout's top view must be of that type.
      return new ActivityListaComenziPregatireDeliveryBinding((ConstraintLayout) rootView,
          listaComenzi, noOrders);
    }
    // Turns the failing id into its full resource name for the exception text, for example
    // ro.renvifen.lemonpos:id/lista_comenzi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
