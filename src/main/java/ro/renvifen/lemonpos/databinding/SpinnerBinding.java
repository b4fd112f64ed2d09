/*
 * Binds the spinner layout, whose root is a single TextView. No child lookup happens: bind casts
 * the root and stores it twice, as rootView and as spinnerTextView, so both fields and getRoot()
 * refer to the same view.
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

public final class SpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTextView;

  private SpinnerBinding(@NonNull TextView rootView, @NonNull TextView spinnerTextView) {
    this.rootView = rootView;
    this.spinnerTextView = spinnerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a null root would be stored and
    // fail later at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is any other view type.
    TextView spinnerTextView = (TextView) rootView;

    return new SpinnerBinding((TextView) rootView, spinnerTextView);
  }
}
