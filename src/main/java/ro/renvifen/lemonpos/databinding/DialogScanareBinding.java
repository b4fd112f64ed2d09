/*
 * Binds the dialog_scanare layout to typed fields. Both inflate overloads build the view tree and
 * hand its root to bind, which looks up each required child by id and either returns a binding or
 * throws an exception naming the first id it could not find. The constructor is private, so
 * instances come only from bind, and every field is final.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogScanareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText barcode;

  @NonNull
  public final Button cancelScan;

  @NonNull
  public final ConstraintLayout reportHeaderWrapper;

  private DialogScanareBinding(@NonNull ConstraintLayout rootView, @NonNull EditText barcode,
      @NonNull Button cancelScan, @NonNull ConstraintLayout reportHeaderWrapper) {
    this.rootView = rootView;
    this.barcode = barcode;
    this.cancelScan = cancelScan;
    this.reportHeaderWrapper = reportHeaderWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build the root's layout params from it, but attaches
    // separately below; attachToParent true needs a non-null parent, since addView is called on
    // it.
    View root = inflater.inflate(R.layout.dialog_scanare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanareBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barcode;
      EditText barcode = ViewBindings.findChildViewById(rootView, id);
      if (barcode == null) {
        break missingId;
      }

      id = R.id.cancel_scan;
      Button cancelScan = ViewBindings.findChildViewById(rootView, id);
      if (cancelScan == null) {
        break missingId;
      }

      // Not looked up: the wrapper is the root itself cast to ConstraintLayout, so it and
      // getRoot() return the same object; a root of another type throws ClassCastException here,
      // after barcode and cancel_scan were found.
      ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

      return new DialogScanareBinding((ConstraintLayout) rootView, barcode, cancelScan,
          reportHeaderWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
