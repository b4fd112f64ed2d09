/*
 * Binds R.layout.cell_opt, a RelativeLayout root with one required Button exposed as optBtn. Both
 * inflate overloads inflate the layout and pass the result to bind, which finds the button by id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class CellOptBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button optBtn;

  private CellOptBinding(@NonNull RelativeLayout rootView, @NonNull Button optBtn) {
    this.rootView = rootView;
    this.optBtn = optBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_opt, parent, false);
    // Callers passing true must supply a non-null parent; the root is added to it only after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.opt_btn;
      Button optBtn = ViewBindings.findChildViewById(rootView, id);
      if (optBtn == null) {
        break missingId;
      }

      // A missing opt_btn exits before this cast is reached; a root other than RelativeLayout
      // makes the cast throw a ClassCastException.
      return new CellOptBinding((RelativeLayout) rootView, optBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
