/*
 * Binds the frmtipdoc layout: a RelativeLayout root holding a Button, two Spinners and two
 * TextViews. inflate builds the view tree and passes it to bind. bind resolves the five ids in a
 * fixed order and either returns a binding with every field set, or throws naming the first id
 * that was absent.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class FrmtipdocBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConfirma;

  /**
   * Only the Spinner widgets are bound here; their adapters and selections are left to the code
   * that uses this binding.
   */
  @NonNull
  public final Spinner cmbGestiuneIn;

  @NonNull
  public final Spinner cmbGout;

  @NonNull
  public final TextView lblGestiunein;

  @NonNull
  public final TextView lblGestiuneout;

  private FrmtipdocBinding(@NonNull RelativeLayout rootView, @NonNull Button btnConfirma,
      @NonNull Spinner cmbGestiuneIn, @NonNull Spinner cmbGout, @NonNull TextView lblGestiunein,
      @NonNull TextView lblGestiuneout) {
    this.rootView = rootView;
    this.btnConfirma = btnConfirma;
    this.cmbGestiuneIn = cmbGestiuneIn;
    this.cmbGout = cmbGout;
    this.lblGestiunein = lblGestiunein;
    this.lblGestiuneout = lblGestiuneout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmtipdocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmtipdocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate yields the layout root, with layout params taken from
    // parent when one is given.
    View root = inflater.inflate(R.layout.frmtipdoc, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmtipdocBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in order from btnConfirma to lblGestiuneout. A break leaves id naming the view
    // that was missing.
    missingId: {
      id = R.id.btnConfirma;
      Button btnConfirma = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirma == null) {
        break missingId;
      }

      id = R.id.cmbGestiuneIn;
      Spinner cmbGestiuneIn = ViewBindings.findChildViewById(rootView, id);
      if (cmbGestiuneIn == null) {
        break missingId;
      }

      id = R.id.cmbGout;
      Spinner cmbGout = ViewBindings.findChildViewById(rootView, id);
      if (cmbGout == null) {
        break missingId;
      }

      id = R.id.lblGestiunein;
      TextView lblGestiunein = ViewBindings.findChildViewById(rootView, id);
      if (lblGestiunein == null) {
        break missingId;
      }

      id = R.id.lblGestiuneout;
      TextView lblGestiuneout = ViewBindings.findChildViewById(rootView, id);
      if (lblGestiuneout == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new FrmtipdocBinding((RelativeLayout) rootView, btnConfirma, cmbGestiuneIn, cmbGout,
          lblGestiunein, lblGestiuneout);
    }
    // getResourceName converts the failing id into its readable name for the exception. Only the
    // first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
