/*
 * Binds the logger layout, whose root is a ConstraintLayout, to its TextView logs and its
 * ScrollView scroll. inflate creates the view tree and passes its root to bind. bind looks up logs
 * first and scroll second, then builds the binding. A missing view raises a NullPointerException
 * naming its ID. Unlike the other bindings here, getRoot returns a ConstraintLayout.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class LoggerBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the top element of the logger layout must be that
   * type or bind throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView logs;

  @NonNull
  public final ScrollView scroll;

  private LoggerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView logs,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.logs = logs;
    this.scroll = scroll;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use ConstraintLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoggerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.logger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.logs;
      TextView logs = ViewBindings.findChildViewById(rootView, id);
      if (logs == null) {
        break missingId;
      }

      // scroll is checked only after logs has been found. Both must exist before any binding is
      // returned.
      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      return new LoggerBinding((ConstraintLayout) rootView, logs, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
