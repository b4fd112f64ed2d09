/*
 * Typed view holder for the activity_lista_comenzi_pregatire layout, holding a RecyclerView for
 * the orders and a TextView for the empty state. inflate builds the layout detached, adds it to
 * parent only on request, and passes the root to bind. bind resolves both ids or throws naming the
 * first one missing.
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

public final class ActivityListaComenziPregatireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listaComenzi;

  @NonNull
  public final TextView noOrders;

  private ActivityListaComenziPregatireBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityListaComenziPregatireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaComenziPregatireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means root is the layout's own top view, which is what
    // bind expects to search and cast.
    View root = inflater.inflate(R.layout.activity_lista_comenzi_pregatire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaComenziPregatireBinding bind(@NonNull View rootView) {
    int id;
    // lista_comenzi is checked before no_orders. If both are missing, the error names
    // lista_comenzi.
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

      // The root must be a ConstraintLayout, otherwise this cast throws.
      return new ActivityListaComenziPregatireBinding((ConstraintLayout) rootView, listaComenzi,
          noOrders);
    }
    // id still holds the failed lookup, so the message names that view's resource, for example
    // ro.renvifen.lemonpos:id/no_orders.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
