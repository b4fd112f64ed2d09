/*
 * Binds R.layout.buton_locatie, whose ConstraintLayout root contains a single required button,
 * locatie. Both inflate overloads create the view and call bind, which looks the button up by id
 * and builds the binding.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ButonLocatieBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button locatie;

  private ButonLocatieBinding(@NonNull ConstraintLayout rootView, @NonNull Button locatie) {
    this.rootView = rootView;
    this.locatie = locatie;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButonLocatieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButonLocatieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.buton_locatie, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
    // in this branch without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButonLocatieBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.locatie;
      // A null result means no child view carries R.id.locatie; control then leaves the block and
      // the resource name of that id goes into the exception message.
      Button locatie = ViewBindings.findChildViewById(rootView, id);
      if (locatie == null) {
        break missingId;
      }

      return new ButonLocatieBinding((ConstraintLayout) rootView, locatie);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
