/*
 * Binds the activity_signing layout, a ConstraintLayout root with a required Button and a
 * LinearLayout container, to public fields. Callers either inflate the layout, which forwards to
 * bind, or bind an existing tree. bind resolves the Button first and the LinearLayout second. It
 * returns the holder only when both are present and otherwise throws for the first missing one.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivitySigningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button finish;

  @NonNull
  public final LinearLayout paintWrapper;

  private ActivitySigningBinding(@NonNull ConstraintLayout rootView, @NonNull Button finish,
      @NonNull LinearLayout paintWrapper) {
    this.rootView = rootView;
    this.finish = finish;
    this.paintWrapper = paintWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySigningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySigningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root itself; a non-null parent is needed only
    // for the addView below.
    View root = inflater.inflate(R.layout.activity_signing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySigningBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message: if both views are absent, id stops at R.id.finish and only
    // that one is reported.
    missingId: {
      id = R.id.finish;
      Button finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.paint_wrapper;
      LinearLayout paintWrapper = ViewBindings.findChildViewById(rootView, id);
      if (paintWrapper == null) {
        break missingId;
      }

      return new ActivitySigningBinding((ConstraintLayout) rootView, finish, paintWrapper);
    }
    // Turns the numeric id into its resource name, so the exception text reads "Missing required
    // view with ID: " followed by a name such as package:id/paint_wrapper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
