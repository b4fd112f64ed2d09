/*
 * Binds the incasaremultiplaitem layout, whose LinearLayout root holds an EditText named
 * sumaIncasare and a TextView named tipIncasare. inflate builds the view tree and passes its root
 * to bind. bind looks up both children by ID and checks each against null before calling the
 * private constructor, so every instance holds non-null views. A missing child ends binding with a
 * NullPointerException that names its ID.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class IncasaremultiplaitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An EditText rather than a TextView, so its text is editable. This class neither reads nor
   * stores that text.
   */
  @NonNull
  public final EditText sumaIncasare;

  @NonNull
  public final TextView tipIncasare;

  private IncasaremultiplaitemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText sumaIncasare, @NonNull TextView tipIncasare) {
    this.rootView = rootView;
    this.sumaIncasare = sumaIncasare;
    this.tipIncasare = tipIncasare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncasaremultiplaitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. When it is false, parent only supplies
   * layout parameters for the root.
   */
  @NonNull
  public static IncasaremultiplaitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incasaremultiplaitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncasaremultiplaitemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.sumaIncasare;
      EditText sumaIncasare = ViewBindings.findChildViewById(rootView, id);
      if (sumaIncasare == null) {
        break missingId;
      }

      id = R.id.tipIncasare;
      TextView tipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (tipIncasare == null) {
        break missingId;
      }

      return new IncasaremultiplaitemBinding((LinearLayout) rootView, sumaIncasare, tipIncasare);
    }
    // Resolves id to its resource name. If the first lookup failed, the name is
    // ro.renvifen.lemonpos:id/sumaIncasare and tipIncasare is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
