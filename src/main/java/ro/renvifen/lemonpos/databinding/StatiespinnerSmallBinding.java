/*
 * Binds the statiespinner_small layout, whose root is a single TextView. bind skips any child
 * lookup: after a null check it casts the root and keeps it as both rootView and spinnerTextView,
 * so getRoot() and the field return the same object.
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

public final class StatiespinnerSmallBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView spinnerTextView;

  private StatiespinnerSmallBinding(@NonNull TextView rootView,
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
  public static StatiespinnerSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatiespinnerSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps inflation from attaching; the addView below does that only
    // on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.statiespinner_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatiespinnerSmallBinding bind(@NonNull View rootView) {
    // Casting a null reference succeeds, so this is the only guard against storing a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than TextView makes this cast throw ClassCastException.
    TextView spinnerTextView = (TextView) rootView;

    return new StatiespinnerSmallBinding((TextView) rootView, spinnerTextView);
  }
}
