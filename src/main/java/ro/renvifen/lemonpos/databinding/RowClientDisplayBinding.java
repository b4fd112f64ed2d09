/*
 * Binds the row_client_display layout, whose ConstraintLayout root holds four TextViews:
 * cantitate_row_client, discount_row_client, produs_row_client and valoare_row_client. inflate
 * creates the view tree and optionally adds it to a parent, then defers to bind. bind resolves the
 * IDs one by one and builds the binding only when all four are present. The fields are final, so a
 * binding always points at the same views for its whole life.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RowClientDisplayBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final TextView cantitateRowClient;

  @NonNull
  public final TextView discountRowClient;

  @NonNull
  public final TextView produsRowClient;

  @NonNull
  public final TextView valoareRowClient;

  private RowClientDisplayBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull TextView cantitateRowClient, @NonNull TextView discountRowClient,
      @NonNull TextView produsRowClient, @NonNull TextView valoareRowClient) {
    this.rootView = rootView;
    this.cantitateRowClient = cantitateRowClient;
    this.discountRowClient = discountRowClient;
    this.produsRowClient = produsRowClient;
    this.valoareRowClient = valoareRowClient;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClientDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's XML layout parameters are not resolved against
    // any parent and the row is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClientDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return this layout's root; with true
    // it would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.row_client_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClientDisplayBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Lookups run in the order written, and only the first missing ID is reported. If both
    // discount_row_client and valoare_row_client are absent, the message names
    // discount_row_client.
    missingId: {
      id = R.id.cantitate_row_client;
      TextView cantitateRowClient = ViewBindings.findChildViewById(rootView, id);
      if (cantitateRowClient == null) {
        break missingId;
      }

      id = R.id.discount_row_client;
      TextView discountRowClient = ViewBindings.findChildViewById(rootView, id);
      if (discountRowClient == null) {
        break missingId;
      }

      id = R.id.produs_row_client;
      TextView produsRowClient = ViewBindings.findChildViewById(rootView, id);
      if (produsRowClient == null) {
        break missingId;
      }

      id = R.id.valoare_row_client;
      TextView valoareRowClient = ViewBindings.findChildViewById(rootView, id);
      if (valoareRowClient == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException, after all four lookups have succeeded.
      return new RowClientDisplayBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          cantitateRowClient, discountRowClient, produsRowClient, valoareRowClient);
    }
    // id holds the ID that was being searched when the block was left, so the message names
    // exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
