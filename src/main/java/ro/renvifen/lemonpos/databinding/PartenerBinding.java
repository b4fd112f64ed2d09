/*
 * Binds the partener layout, a LinearLayout root with four TextViews: Adresa, CUI, Denumire and J.
 * Each field name matches its ID exactly. inflate produces the view tree and passes its root to
 * bind. bind looks up the four IDs in that order and builds the binding only when all of them are
 * present. A missing view makes bind throw a NullPointerException that names the first absent ID.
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

public final class PartenerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Adresa;

  @NonNull
  public final TextView CUI;

  @NonNull
  public final TextView Denumire;

  @NonNull
  public final TextView J;

  /**
   * The four TextView parameters share a type, so their order must match the call in bind. A swap
   * would still compile.
   */
  private PartenerBinding(@NonNull LinearLayout rootView, @NonNull TextView Adresa,
      @NonNull TextView CUI, @NonNull TextView Denumire, @NonNull TextView J) {
    this.rootView = rootView;
    this.Adresa = Adresa;
    this.CUI = CUI;
    this.Denumire = Denumire;
    this.J = J;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the root is neither attached nor given
   * parent-derived layout parameters.
   */
  @NonNull
  public static PartenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartenerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    // The checks run in the order Adresa, CUI, Denumire, J. If CUI and J are both missing, only
    // CUI is reported.
    missingId: {
      id = R.id.Adresa;
      TextView Adresa = ViewBindings.findChildViewById(rootView, id);
      if (Adresa == null) {
        break missingId;
      }

      id = R.id.CUI;
      TextView CUI = ViewBindings.findChildViewById(rootView, id);
      if (CUI == null) {
        break missingId;
      }

      id = R.id.Denumire;
      TextView Denumire = ViewBindings.findChildViewById(rootView, id);
      if (Denumire == null) {
        break missingId;
      }

      id = R.id.J;
      TextView J = ViewBindings.findChildViewById(rootView, id);
      if (J == null) {
        break missingId;
      }

      return new PartenerBinding((LinearLayout) rootView, Adresa, CUI, Denumire, J);
    }
    // For example, if J is absent the message is Missing required view with ID:
    // ro.renvifen.lemonpos:id/J.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
