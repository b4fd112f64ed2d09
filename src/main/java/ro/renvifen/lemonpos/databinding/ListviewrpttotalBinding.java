/*
 * Binds the listviewrpttotal layout, a LinearLayout root with three TextViews: txtCant,
 * txtDenumire and txtValoare. inflate turns the resource into views and calls bind. bind checks
 * the three IDs in that order and builds the binding only when all of them are present, so callers
 * can use every field without null checks. A missing view surfaces as a NullPointerException from
 * bind.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ListviewrpttotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCant;

  @NonNull
  public final TextView txtDenumire;

  @NonNull
  public final TextView txtValoare;

  /**
   * The three parameters share a type, so their order (txtCant, txtDenumire, txtValoare) must
   * match the call in bind. A swap would compile and bind the wrong views.
   */
  private ListviewrpttotalBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCant,
      @NonNull TextView txtDenumire, @NonNull TextView txtValoare) {
    this.rootView = rootView;
    this.txtCant = txtCant;
    this.txtDenumire = txtDenumire;
    this.txtValoare = txtValoare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is created without a parent, so it has no parent-derived layout parameters until it
   * is added somewhere.
   */
  @NonNull
  public static ListviewrpttotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewrpttotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listviewrpttotal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent was true and a view is missing, the exception comes after addView, leaving
    // the root attached to parent.
    return bind(root);
  }

  @NonNull
  public static ListviewrpttotalBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    // If txtCant is present but txtDenumire is missing, the break happens at the second check and
    // txtValoare is never looked up.
    missingId: {
      id = R.id.txtCant;
      TextView txtCant = ViewBindings.findChildViewById(rootView, id);
      if (txtCant == null) {
        break missingId;
      }

      id = R.id.txtDenumire;
      TextView txtDenumire = ViewBindings.findChildViewById(rootView, id);
      if (txtDenumire == null) {
        break missingId;
      }

      id = R.id.txtValoare;
      TextView txtValoare = ViewBindings.findChildViewById(rootView, id);
      if (txtValoare == null) {
        break missingId;
      }

      return new ListviewrpttotalBinding((LinearLayout) rootView, txtCant, txtDenumire, txtValoare);
    }
    // The message names the failing ID as a resource name, for example
    // "ro.renvifen.lemonpos:id/txtValoare".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
