/*
 * Binds the views of the dialog_detalii_livrare layout to typed public fields, so callers reach
 * its four EditText inputs, save button and labels without doing their own lookups. inflate builds
 * the view tree and passes its root to bind. bind looks up each child by ID in a fixed order and
 * stops at the first one that is absent. Only when every lookup succeeds does it call the private
 * constructor, so every field of a returned instance is non-null.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * Holds one reference per view; all fields are final and set once in the constructor, so an
 * instance stays tied to the single view tree it was built from.
 */
public final class DialogDetaliiLivrareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText adresa;

  @NonNull
  public final EditText identificatorExtern;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EditText nrtelefon;

  @NonNull
  public final EditText nume;

  /**
   * This is the same object as rootView, because bind takes it from the root itself rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout reportHeaderWrapper;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView5;

  /**
   * Private so that instances come only from bind, which checks every view argument for null
   * first.
   */
  private DialogDetaliiLivrareBinding(@NonNull ConstraintLayout rootView, @NonNull EditText adresa,
      @NonNull EditText identificatorExtern, @NonNull LinearLayout linearLayout,
      @NonNull EditText nrtelefon, @NonNull EditText nume,
      @NonNull ConstraintLayout reportHeaderWrapper, @NonNull Button saveBtn,
      @NonNull TextView textView12, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.adresa = adresa;
    this.identificatorExtern = identificatorExtern;
    this.linearLayout = linearLayout;
    this.nrtelefon = nrtelefon;
    this.nume = nume;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.saveBtn = saveBtn;
    this.textView12 = textView12;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetaliiLivrareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetaliiLivrareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so that inflate returns the layout's own root
    // rather than the parent, which is the view bind needs. The parent still supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.dialog_detalii_livrare, parent, false);
    // Attaching by hand here means parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetaliiLivrareBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.adresa;
      EditText adresa = ViewBindings.findChildViewById(rootView, id);
      if (adresa == null) {
        break missingId;
      }

      id = R.id.identificator_extern;
      EditText identificatorExtern = ViewBindings.findChildViewById(rootView, id);
      if (identificatorExtern == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.nrtelefon;
      EditText nrtelefon = ViewBindings.findChildViewById(rootView, id);
      if (nrtelefon == null) {
        break missingId;
      }

      id = R.id.nume;
      EditText nume = ViewBindings.findChildViewById(rootView, id);
      if (nume == null) {
        break missingId;
      }

      // No lookup is needed because the root view doubles as this field, so it cannot be reported
      // as missing.
      ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and that is only
      // reached after all child lookups succeed.
      return new DialogDetaliiLivrareBinding((ConstraintLayout) rootView, adresa,
          identificatorExtern, linearLayout, nrtelefon, nume, reportHeaderWrapper, saveBtn,
          textView12, textView14, textView15, textView5);
    }
    // Converts the numeric ID left by the last assignment before the break into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
