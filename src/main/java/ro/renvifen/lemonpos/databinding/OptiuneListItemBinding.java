/*
 * Binds the optiune_list_item layout, a LinearLayout root with three TextViews: cantitateOpt,
 * denumireOpt and pretOpt. inflate inflates the resource and passes the root to bind. bind finds
 * each view by its underscored ID (cantitate_opt, denumire_opt, pret_opt) in that order, then
 * calls the private constructor. Binding either returns an instance with every field set or
 * throws, and never yields a partial object.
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

public final class OptiuneListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cantitateOpt;

  @NonNull
  public final TextView denumireOpt;

  @NonNull
  public final TextView pretOpt;

  private OptiuneListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView cantitateOpt,
      @NonNull TextView denumireOpt, @NonNull TextView pretOpt) {
    this.rootView = rootView;
    this.cantitateOpt = cantitateOpt;
    this.denumireOpt = denumireOpt;
    this.pretOpt = pretOpt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptiuneListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent and attachToParent false, the root gets layout parameters from parent,
   * but attaching it is left to the caller.
   */
  @NonNull
  public static OptiuneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.optiune_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptiuneListItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.cantitate_opt;
      TextView cantitateOpt = ViewBindings.findChildViewById(rootView, id);
      if (cantitateOpt == null) {
        break missingId;
      }

      id = R.id.denumire_opt;
      TextView denumireOpt = ViewBindings.findChildViewById(rootView, id);
      if (denumireOpt == null) {
        break missingId;
      }

      id = R.id.pret_opt;
      TextView pretOpt = ViewBindings.findChildViewById(rootView, id);
      if (pretOpt == null) {
        break missingId;
      }

      return new OptiuneListItemBinding((LinearLayout) rootView, cantitateOpt, denumireOpt,
          pretOpt);
    }
    // If pret_opt is missing, the message reads Missing required view with ID:
    // ro.renvifen.lemonpos:id/pret_opt, using the ID spelling rather than the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
