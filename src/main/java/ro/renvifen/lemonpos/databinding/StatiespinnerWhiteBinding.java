/*
 * Binds the statiespinner_white layout, whose root is a single TextView. bind does no child
 * lookup; it null-checks the root, casts it and stores it as both rootView and spinnerTextView, so
 * the field and getRoot() share one view.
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

public final class StatiespinnerWhiteBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTextView;

  private StatiespinnerWhiteBinding(@NonNull TextView rootView, @NonNull TextView spinnerTextView) {
    this.rootView = rootView;
    this.spinnerTextView = spinnerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StatiespinnerWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiespinnerWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only provides layout params, and the addView below
    // needs it non-null when attaching is requested.
    View root = inflater.inflate(R.layout.statiespinner_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiespinnerWhiteBinding bind(@NonNull View rootView) {
    // The cast below would accept null, so this check is what rejects a null root up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView spinnerTextView = (TextView) rootView;

    return new StatiespinnerWhiteBinding((TextView) rootView, spinnerTextView);
  }
}
