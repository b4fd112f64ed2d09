/*
 * Binds the row_bratara layout to three TextViews: bracelet_code, person_name and time_elapsed,
 * kept with the LinearLayout root in final fields. Callers either inflate a fresh row or pass an
 * already inflated view to bind. Both paths end in the same ordered lookups, and a missing view
 * stops construction with an exception instead of yielding a partly filled binding.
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

public final class RowBrataraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView braceletCode;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView timeElapsed;

  private RowBrataraBinding(@NonNull LinearLayout rootView, @NonNull TextView braceletCode,
      @NonNull TextView personName, @NonNull TextView timeElapsed) {
    this.rootView = rootView;
    this.braceletCode = braceletCode;
    this.personName = personName;
    this.timeElapsed = timeElapsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBrataraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the inflated root's XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBrataraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. Attaching to a non-null parent happens
    // only through the explicit addView that follows.
    View root = inflater.inflate(R.layout.row_bratara, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBrataraBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out with id still set to the ID it was looking for. For example,
    // if bracelet_code is found but person_name is not, the message names person_name and
    // time_elapsed is never searched.
    missingId: {
      id = R.id.bracelet_code;
      TextView braceletCode = ViewBindings.findChildViewById(rootView, id);
      if (braceletCode == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.time_elapsed;
      TextView timeElapsed = ViewBindings.findChildViewById(rootView, id);
      if (timeElapsed == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new RowBrataraBinding((LinearLayout) rootView, braceletCode, personName,
          timeElapsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
