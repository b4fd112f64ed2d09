/*
 * Wraps one inflated R.layout.bancnota tree in an object holding direct references to its root
 * LinearLayout, two text views and three buttons, so callers can reach them without repeated
 * lookups. Both inflate overloads create the tree and hand it to bind, which can also be called on
 * a tree inflated elsewhere. The constructor is private and only bind calls it, after checking
 * every view, so each field is set once and is never null.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class BancnotaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView ammount;

  @NonNull
  public final AppCompatTextView bancnota;

  @NonNull
  public final Button minus;

  @NonNull
  public final Button plus;

  @NonNull
  public final Button reset;

  private BancnotaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView ammount,
      @NonNull AppCompatTextView bancnota, @NonNull Button minus, @NonNull Button plus,
      @NonNull Button reset) {
    this.rootView = rootView;
    this.ammount = ammount;
    this.bancnota = bancnota;
    this.minus = minus;
    this.plus = plus;
    this.reset = reset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BancnotaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BancnotaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below still gives the root the parent's
    // layout params, and makes this call return the root itself rather than the parent.
    View root = inflater.inflate(R.layout.bancnota, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BancnotaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the first view that
    // was not found, in the order ammount, bancnota, minus, plus, reset.
    missingId: {
      id = R.id.ammount;
      AppCompatTextView ammount = ViewBindings.findChildViewById(rootView, id);
      if (ammount == null) {
        break missingId;
      }

      id = R.id.bancnota;
      AppCompatTextView bancnota = ViewBindings.findChildViewById(rootView, id);
      if (bancnota == null) {
        break missingId;
      }

      id = R.id.minus;
      Button minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.plus;
      Button plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      return new BancnotaBinding((LinearLayout) rootView, ammount, bancnota, minus, plus, reset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
