/*
 * Holds typed references to the views of the dialog_incasare_partiala layout: two buttons, a
 * CheckBox, a RecyclerView, a TextView, a ConstraintLayout Guideline and the root
 * ConstraintLayout. Both inflate methods end in bind, which looks up each view by ID beneath the
 * root and throws NullPointerException naming the first one absent. An instance therefore exists
 * only when every view is present.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogIncasarePartialaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button anuleazaIncasare;

  /**
   * A Guideline is a ConstraintLayout helper, but it is still required here, so deleting it from
   * the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final CheckBox incasarePartialaCheckall;

  @NonNull
  public final Button incaseazaPartial;

  @NonNull
  public final RecyclerView pozitiiIncasare;

  /**
   * Filled by bind with the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout reportHeaderWrapper;

  @NonNull
  public final TextView selectedPosDetails;

  private DialogIncasarePartialaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button anuleazaIncasare, @NonNull Guideline guideline2,
      @NonNull CheckBox incasarePartialaCheckall, @NonNull Button incaseazaPartial,
      @NonNull RecyclerView pozitiiIncasare, @NonNull ConstraintLayout reportHeaderWrapper,
      @NonNull TextView selectedPosDetails) {
    this.rootView = rootView;
    this.anuleazaIncasare = anuleazaIncasare;
    this.guideline2 = guideline2;
    this.incasarePartialaCheckall = incasarePartialaCheckall;
    this.incaseazaPartial = incaseazaPartial;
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
  public static DialogIncasarePartialaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIncasarePartialaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root for bind; when attaching is
    // requested, addView below does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_incasare_partiala, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIncasarePartialaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup breaks to the throw below with id still holding the failing ID; for
    // example, if pozitii_incasare is absent, the message names it and selected_pos_details is
    // never searched.
    missingId: {
      // IDs use snake case, as in anuleaza_incasare, while fields use camelCase, as in
      // anuleazaIncasare.
      id = R.id.anuleaza_incasare;
      Button anuleazaIncasare = ViewBindings.findChildViewById(rootView, id);
      if (anuleazaIncasare == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.incasare_partiala_checkall;
      CheckBox incasarePartialaCheckall = ViewBindings.findChildViewById(rootView, id);
      if (incasarePartialaCheckall == null) {
        break missingId;
      }

      id = R.id.incaseaza_partial;
      Button incaseazaPartial = ViewBindings.findChildViewById(rootView, id);
      if (incaseazaPartial == null) {
        break missingId;
      }

      id = R.id.pozitii_incasare;
      RecyclerView pozitiiIncasare = ViewBindings.findChildViewById(rootView, id);
      if (pozitiiIncasare == null) {
        break missingId;
      }

      // This casts the root rather than looking anything up; a root that is not a ConstraintLayout
      // throws ClassCastException here, before selected_pos_details is checked.
      ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

      id = R.id.selected_pos_details;
      TextView selectedPosDetails = ViewBindings.findChildViewById(rootView, id);
      if (selectedPosDetails == null) {
        break missingId;
      }

      return new DialogIncasarePartialaBinding((ConstraintLayout) rootView, anuleazaIncasare,
          guideline2, incasarePartialaCheckall, incaseazaPartial, pozitiiIncasare,
          reportHeaderWrapper, selectedPosDetails);
    }
    // The ID is resolved to its resource name only on the failure path, and the exception carries
    // that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
