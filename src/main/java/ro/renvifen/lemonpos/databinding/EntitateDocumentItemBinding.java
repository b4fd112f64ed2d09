/*
 * Binds the entitate_document_item layout, whose ConstraintLayout root holds a single Button.
 * Inflating passes the new tree to bind. bind returns a binding only if the button exists, and
 * otherwise throws naming its id.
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

public final class EntitateDocumentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button denumireEnt;

  private EntitateDocumentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button denumireEnt) {
    this.rootView = rootView;
    this.denumireEnt = denumireEnt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntitateDocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntitateDocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the layout root; a non-null parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.entitate_document_item, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntitateDocumentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, a miss always reports denumire_ent.
    missingId: {
      id = R.id.denumire_ent;
      Button denumireEnt = ViewBindings.findChildViewById(rootView, id);
      if (denumireEnt == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted bindings, this root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new EntitateDocumentItemBinding((ConstraintLayout) rootView, denumireEnt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
