/*
 * Binds R.layout.bon_in_asteptare, exposing the indentificator and total text views along with the
 * root LinearLayout. inflate builds the view tree and delegates to bind, which resolves the two
 * text views by id and throws if either is absent.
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

public final class BonInAsteptareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView indentificator;

  /**
   * Refers to the same object that getRoot returns, so any change made through one is visible
   * through the other.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final TextView total;

  private BonInAsteptareBinding(@NonNull LinearLayout rootView, @NonNull TextView indentificator,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull TextView total) {
    this.rootView = rootView;
    this.indentificator = indentificator;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BonInAsteptareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BonInAsteptareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bon_in_asteptare, parent, false);
    // Because the view was inflated with attachToParent false and is added here, the root takes
    // the parent's layout params yet inflate still returns the root; parent must be non-null on
    // this path.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BonInAsteptareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indentificator;
      TextView indentificator = ViewBindings.findChildViewById(rootView, id);
      if (indentificator == null) {
        break missingId;
      }

      // The root layout itself is the report header wrapper
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      // Because reportHeaderWrapper needs no lookup, only indentificator and total can trigger the
      // missing-view exception, and they are checked in that order.
      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      return new BonInAsteptareBinding((LinearLayout) rootView, indentificator,
          reportHeaderWrapper, total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
