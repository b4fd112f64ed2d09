/*
 * Binds the statiespinner_small_no_padding layout, whose root is one TextView. There is no search
 * for children; bind null-checks and casts the root and stores it as both rootView and
 * spinnerTextView, so every accessor yields that single view.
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

public final class StatiespinnerSmallNoPaddingBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTextView;

  private StatiespinnerSmallNoPaddingBinding(@NonNull TextView rootView,
      @NonNull TextView spinnerTextView) {
    this.rootView = rootView;
    this.spinnerTextView = spinnerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatiespinnerSmallNoPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiespinnerSmallNoPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still shapes the layout params, and
    // the manual addView requires it to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.statiespinner_small_no_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiespinnerSmallNoPaddingBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and only fail when a field is first used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException results if the inflated root is not a TextView.
    TextView spinnerTextView = (TextView) rootView;

    return new StatiespinnerSmallNoPaddingBinding((TextView) rootView, spinnerTextView);
  }
}
