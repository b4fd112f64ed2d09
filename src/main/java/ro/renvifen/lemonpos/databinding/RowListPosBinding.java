/*
 * Binds the row_list_pos layout, a LinearLayout root that holds four nested LinearLayouts, one
 * ConstraintLayout Group and seven TextViews. inflate builds the tree and hands it to bind. bind
 * runs twelve ordered ID lookups and then takes wrap from the root itself without searching. Only
 * when every lookup succeeds is the private constructor called, so each public field is non-null
 * for the binding's whole life.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RowListPosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView observatiiPozitie;

  @NonNull
  public final LinearLayout optiuni;

  /**
   * Typed as the ConstraintLayout library's Group, so the view found under the produs ID must be
   * of that type or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Group produs;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtPU;

  @NonNull
  public final TextView txtValoare;

  @NonNull
  public final TextView txtcantitate;

  @NonNull
  public final TextView txtdenumire;

  /**
   * Set from the root itself rather than from a lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout wrap;

  private RowListPosBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout constraintLayout,
      @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4,
      @NonNull TextView observatiiPozitie, @NonNull LinearLayout optiuni, @NonNull Group produs,
      @NonNull TextView textView9, @NonNull TextView txtDiscount, @NonNull TextView txtPU,
      @NonNull TextView txtValoare, @NonNull TextView txtcantitate, @NonNull TextView txtdenumire,
      @NonNull LinearLayout wrap) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.observatiiPozitie = observatiiPozitie;
    this.optiuni = optiuni;
    this.produs = produs;
    this.textView9 = textView9;
    this.txtDiscount = txtDiscount;
    this.txtPU = txtPU;
    this.txtValoare = txtValoare;
    this.txtcantitate = txtcantitate;
    this.txtdenumire = txtdenumire;
    this.wrap = wrap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowListPosBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row; nothing is added to any container until the caller does so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowListPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row's root instead of parent; bind depends on that,
    // because it casts the view it receives to LinearLayout.
    View root = inflater.inflate(R.layout.row_list_pos, parent, false);
    // With attachToParent true, parent must be non-null, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowListPosBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // The twelve lookups run in the order written, and the first null result ends the block with
    // id naming that view. For example, if the first eight views are found but txtPU is not, the
    // message names txtPU and txtValoare, txtcantitate and txtdenumire are never searched.
    missingId: {
      id = R.id.constraintLayout;
      LinearLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.observatii_pozitie;
      TextView observatiiPozitie = ViewBindings.findChildViewById(rootView, id);
      if (observatiiPozitie == null) {
        break missingId;
      }

      id = R.id.optiuni;
      LinearLayout optiuni = ViewBindings.findChildViewById(rootView, id);
      if (optiuni == null) {
        break missingId;
      }

      id = R.id.produs;
      // The generic result is cast to Group here, so a non-Group view with this ID throws
      // ClassCastException rather than being reported as missing.
      Group produs = ViewBindings.findChildViewById(rootView, id);
      if (produs == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.txtDiscount;
      TextView txtDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscount == null) {
        break missingId;
      }

      id = R.id.txtPU;
      TextView txtPU = ViewBindings.findChildViewById(rootView, id);
      if (txtPU == null) {
        break missingId;
      }

      id = R.id.txtValoare;
      TextView txtValoare = ViewBindings.findChildViewById(rootView, id);
      if (txtValoare == null) {
        break missingId;
      }

      id = R.id.txtcantitate;
      TextView txtcantitate = ViewBindings.findChildViewById(rootView, id);
      if (txtcantitate == null) {
        break missingId;
      }

      id = R.id.txtdenumire;
      TextView txtdenumire = ViewBindings.findChildViewById(rootView, id);
      if (txtdenumire == null) {
        break missingId;
      }

      // wrap needs no lookup and can never be the reported missing view. This cast throws
      // ClassCastException if the root is not a LinearLayout, before the constructor call repeats
      // the same cast.
      LinearLayout wrap = (LinearLayout) rootView;

      return new RowListPosBinding((LinearLayout) rootView, constraintLayout, linearLayout3,
          linearLayout4, observatiiPozitie, optiuni, produs, textView9, txtDiscount, txtPU,
          txtValoare, txtcantitate, txtdenumire, wrap);
    }
    // id holds the last ID assigned before the break, which is the first view that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
