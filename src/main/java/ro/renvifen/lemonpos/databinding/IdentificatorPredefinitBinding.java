/*
 * Binds the identificator_predefinit layout, a LinearLayout root with one required TextView; the
 * same root is exposed both through getRoot and as reportHeaderWrapper. inflate creates the tree
 * and calls bind, which looks up the TextView by id and throws NullPointerException naming it when
 * it is absent.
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

public final class IdentificatorPredefinitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView identificator;

  @NonNull
  public final LinearLayout reportHeaderWrapper;

  private IdentificatorPredefinitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView identificator, @NonNull LinearLayout reportHeaderWrapper) {
    this.rootView = rootView;
    this.identificator = identificator;
    this.reportHeaderWrapper = reportHeaderWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentificatorPredefinitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller has to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentificatorPredefinitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true; the view is added by hand afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.identificator_predefinit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentificatorPredefinitBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; id then names that view.
    int id;
    missingId: {
      id = R.id.identificator;
      TextView identificator = ViewBindings.findChildViewById(rootView, id);
      if (identificator == null) {
        break missingId;
      }

      // The wrapper is the root, taken by cast rather than looked up; a root of another type
      // throws ClassCastException here, after the TextView check has passed.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      return new IdentificatorPredefinitBinding((LinearLayout) rootView, identificator,
          reportHeaderWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
