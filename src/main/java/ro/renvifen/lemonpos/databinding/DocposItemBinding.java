/*
 * Binds the docpos_item layout, a LinearLayout root holding three TextViews. inflate creates the
 * view tree and hands it to bind. bind looks up each TextView by id and stops at the first missing
 * one by throwing.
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

public final class DocposItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView denumire;

  @NonNull
  public final TextView pret;

  @NonNull
  public final TextView suma;

  private DocposItemBinding(@NonNull LinearLayout rootView, @NonNull TextView denumire,
      @NonNull TextView pret, @NonNull TextView suma) {
    this.rootView = rootView;
    this.denumire = denumire;
    this.pret = pret;
    this.suma = suma;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocposItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocposItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back, with params derived from parent
    // when one is given.
    View root = inflater.inflate(R.layout.docpos_item, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocposItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order denumire, pret, suma. A break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.denumire;
      TextView denumire = ViewBindings.findChildViewById(rootView, id);
      if (denumire == null) {
        break missingId;
      }

      id = R.id.pret;
      TextView pret = ViewBindings.findChildViewById(rootView, id);
      if (pret == null) {
        break missingId;
      }

      id = R.id.suma;
      TextView suma = ViewBindings.findChildViewById(rootView, id);
      if (suma == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DocposItemBinding((LinearLayout) rootView, denumire, pret, suma);
    }
    // The error message carries the resource name of the first missing id, so it points straight
    // at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
