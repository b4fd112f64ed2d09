/*
 * Gives typed access to the raport_data layout, whose ConstraintLayout root must hold one
 * LinearLayout child, dataWrapper. inflate builds the view tree and passes its root to bind. bind
 * constructs the binding only when dataWrapper is found, so the field is never null.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RaportDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dataWrapper;

  private RaportDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dataWrapper) {
    this.rootView = rootView;
    this.dataWrapper = dataWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflated root, not parent, is returned; when attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.raport_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaportDataBinding bind(@NonNull View rootView) {
    // The required child is looked up; if it is missing, it is reported by its ID.
    int id;
    // With a single lookup, id at the break is always R.id.data_wrapper, so that is the only name
    // this error can report.
    missingId: {
      id = R.id.data_wrapper;
      LinearLayout dataWrapper = ViewBindings.findChildViewById(rootView, id);
      if (dataWrapper == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, the cast throws ClassCastException even though
      // dataWrapper was found.
      return new RaportDataBinding((ConstraintLayout) rootView, dataWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
