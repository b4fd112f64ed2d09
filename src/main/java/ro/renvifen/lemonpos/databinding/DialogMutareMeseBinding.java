/*
 * Holds the views of the dialog_mutare_mese layout, a ConstraintLayout root with a button, a
 * RecyclerView and a text view. inflate builds the layout and passes its root to bind, which finds
 * each required child by id and hands them to the private constructor. The fields are final, so a
 * binding keeps the views found at bind time, and a missing child makes bind throw rather than
 * return a partial binding.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogMutareMeseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button anuleazaIncasare;

  @NonNull
  public final RecyclerView pozitiiIncasare;

  /**
   * Not found by id: bind stores the root itself here, so this is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout reportHeaderWrapper;

  @NonNull
  public final TextView selectedPosDetails;

  private DialogMutareMeseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button anuleazaIncasare, @NonNull RecyclerView pozitiiIncasare,
      @NonNull ConstraintLayout reportHeaderWrapper, @NonNull TextView selectedPosDetails) {
    this.rootView = rootView;
    this.anuleazaIncasare = anuleazaIncasare;
    this.pozitiiIncasare = pozitiiIncasare;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.selectedPosDetails = selectedPosDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMutareMeseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMutareMeseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a given parent supply layout params; attaching
    // by hand below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_mutare_mese, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMutareMeseBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the searched id, so only the
    // first missing view, in this order, is reported.
    missingId: {
      id = R.id.anuleaza_incasare;
      Button anuleazaIncasare = ViewBindings.findChildViewById(rootView, id);
      if (anuleazaIncasare == null) {
        break missingId;
      }

      id = R.id.pozitii_incasare;
      RecyclerView pozitiiIncasare = ViewBindings.findChildViewById(rootView, id);
      if (pozitiiIncasare == null) {
        break missingId;
      }

      // Runs before the selected_pos_details lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException before that child is checked.
      ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

      id = R.id.selected_pos_details;
      TextView selectedPosDetails = ViewBindings.findChildViewById(rootView, id);
      if (selectedPosDetails == null) {
        break missingId;
      }

      return new DialogMutareMeseBinding((ConstraintLayout) rootView, anuleazaIncasare,
          pozitiiIncasare, reportHeaderWrapper, selectedPosDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
