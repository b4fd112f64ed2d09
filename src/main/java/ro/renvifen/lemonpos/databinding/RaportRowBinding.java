/*
 * Gives typed access to the raport_row layout: a ConstraintLayout root with three TextViews, a
 * RecyclerView detalii, an ImageButton expand and a LinearLayout layoutExpand. inflate builds the
 * view tree and passes its root to bind. bind checks the six children in the order cantitate,
 * denumire_produs, detalii, expand, layoutExpand, valoare, and constructs the binding only if all
 * are found. R.id.detalii, R.id.expand and R.id.layoutExpand are the same constants
 * RaportGroupBinding looks up, so each binding has to be given its own root to get its own views.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RaportRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cantitate;

  @NonNull
  public final TextView denumireProdus;

  @NonNull
  public final RecyclerView detalii;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final LinearLayout layoutExpand;

  @NonNull
  public final TextView valoare;

  /**
   * Private, so every instance comes from bind, with all six children present.
   */
  private RaportRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cantitate,
      @NonNull TextView denumireProdus, @NonNull RecyclerView detalii,
      @NonNull ImageButton expand, @NonNull LinearLayout layoutExpand,
      @NonNull TextView valoare) {
    this.rootView = rootView;
    this.cantitate = cantitate;
    this.denumireProdus = denumireProdus;
    this.detalii = detalii;
    this.expand = expand;
    this.layoutExpand = layoutExpand;
    this.valoare = valoare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaportRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not parent, reaches bind; parent only supplies
    // layout params, and it is used for addView below only on request.
    View root = inflater.inflate(R.layout.raport_row, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaportRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if cantitate is present but denumire_produs is not, id holds
    // R.id.denumire_produs at the break, so that name is reported and the last four children are
    // never looked up.
    missingId: {
      id = R.id.cantitate;
      TextView cantitate = ViewBindings.findChildViewById(rootView, id);
      if (cantitate == null) {
        break missingId;
      }

      id = R.id.denumire_produs;
      TextView denumireProdus = ViewBindings.findChildViewById(rootView, id);
      if (denumireProdus == null) {
        break missingId;
      }

      // This lookup searches only under rootView, so a detalii view with the same ID in another
      // inflated layout is never picked up here.
      id = R.id.detalii;
      RecyclerView detalii = ViewBindings.findChildViewById(rootView, id);
      if (detalii == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.layoutExpand;
      LinearLayout layoutExpand = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpand == null) {
        break missingId;
      }

      id = R.id.valoare;
      TextView valoare = ViewBindings.findChildViewById(rootView, id);
      if (valoare == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, the cast throws ClassCastException.
      return new RaportRowBinding((ConstraintLayout) rootView, cantitate, denumireProdus, detalii,
          expand, layoutExpand, valoare);
    }
    // Converts the failing ID into its resource name; Resources.NotFoundException is thrown if no
    // resource has that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
