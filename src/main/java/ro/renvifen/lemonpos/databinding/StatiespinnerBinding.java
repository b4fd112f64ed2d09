/*
 * Binds the statiespinner layout, whose root is one TextView. bind does no child search; it
 * null-checks and casts the root and stores it both as rootView and as spinnerTextView, so the two
 * fields always hold the same view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.renvifen.lemonpos.R;

public final class StatiespinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTextView;

  private StatiespinnerBinding(@NonNull TextView rootView, @NonNull TextView spinnerTextView) {
    this.rootView = rootView;
    this.spinnerTextView = spinnerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatiespinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiespinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the parent, if any, only supplies layout params, and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.statiespinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiespinnerBinding bind(@NonNull View rootView) {
    // Needed because casting null does not fail, which would let a null view reach the
    // constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not a TextView.
    TextView spinnerTextView = (TextView) rootView;

    return new StatiespinnerBinding((TextView) rootView, spinnerTextView);
  }
}
