/*
 * Gives typed access to the print_document_form layout, whose root is a ConstraintLayout holding a
 * ProgressBar, two TextViews and a Button. inflate builds the view tree and passes its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. An instance is built
 * only after all four children are found, so loading, message, reprint and textView8 are never
 * null.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class PrintDocumentFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button reprint;

  @NonNull
  public final TextView textView8;

  /**
   * Private, so bind is the only place instances are created, and only once every lookup has
   * passed.
   */
  private PrintDocumentFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull TextView message, @NonNull Button reprint,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.loading = loading;
    this.message = message;
    this.reprint = reprint;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintDocumentFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrintDocumentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflated root, not parent, is what goes to bind; parent is
    // used only for layout params and, if requested, for addView afterwards, which needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.print_document_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintDocumentFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if loading and message are present but reprint is not, id equals R.id.reprint
    // when the break runs, so reprint is the name in the error and textView8 is never checked.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.reprint;
      Button reprint = ViewBindings.findChildViewById(rootView, id);
      if (reprint == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new PrintDocumentFormBinding((ConstraintLayout) rootView, loading, message, reprint,
          textView8);
    }
    // The numeric ID becomes a readable resource name here; an ID with no resource makes this call
    // throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
