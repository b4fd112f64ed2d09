/*
 * Gives typed access to the raportz layout: a RelativeLayout root with two ListViews, lstZ and
 * lstZPos, and two TextViews, qwer and textView2. inflate builds the view tree and passes its root
 * to bind, which can also be called on a root inflated elsewhere. bind looks up the four children
 * in declaration order and constructs the binding only if all are found. Otherwise it throws,
 * naming the first one that was missing.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RaportzBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lstZ;

  @NonNull
  public final ListView lstZPos;

  @NonNull
  public final TextView qwer;

  @NonNull
  public final TextView textView2;

  /**
   * Private, so instances come only from bind, once all four lookups have passed.
   */
  private RaportzBinding(@NonNull RelativeLayout rootView, @NonNull ListView lstZ,
      @NonNull ListView lstZPos, @NonNull TextView qwer, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.lstZ = lstZ;
    this.lstZPos = lstZPos;
    this.qwer = qwer;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaportzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaportzBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so that inflate returns the inflated root rather than parent; parent only
    // supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.raportz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaportzBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if lstZ is found but lstZPos is not, id equals R.id.lstZPos at the break, so
    // that name is reported and qwer and textView2 are never looked up.
    missingId: {
      id = R.id.lstZ;
      ListView lstZ = ViewBindings.findChildViewById(rootView, id);
      if (lstZ == null) {
        break missingId;
      }

      id = R.id.lstZPos;
      ListView lstZPos = ViewBindings.findChildViewById(rootView, id);
      if (lstZPos == null) {
        break missingId;
      }

      id = R.id.qwer;
      TextView qwer = ViewBindings.findChildViewById(rootView, id);
      if (qwer == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException.
      return new RaportzBinding((RelativeLayout) rootView, lstZ, lstZPos, qwer, textView2);
    }
    // Resolves the failing ID into its resource name for the message; an ID with no resource
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
