/*
 * Binds the document_item layout: a LinearLayout root with three TextViews and an inner
 * LinearLayout. Both inflate overloads produce the tree and pass it to bind. bind resolves the
 * four ids in order and returns a binding with no null fields, or throws for the first id that is
 * missing.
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

public final class DocumentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView gestiune;

  /**
   * This wrapper is a descendant found by id, not the root, so it is null-checked like the other
   * views.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final TextView tip;

  private DocumentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView data,
      @NonNull TextView gestiune, @NonNull LinearLayout reportHeaderWrapper,
      @NonNull TextView tip) {
    this.rootView = rootView;
    this.data = data;
    this.gestiune = gestiune;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.tip = tip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned, while a non-null parent still sets
    // its layout params.
    View root = inflater.inflate(R.layout.document_item, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id set to the view that was not found. Reaching the return
    // means all four were present.
    missingId: {
      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.gestiune;
      TextView gestiune = ViewBindings.findChildViewById(rootView, id);
      if (gestiune == null) {
        break missingId;
      }

      id = R.id.report_header_wrapper;
      LinearLayout reportHeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reportHeaderWrapper == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DocumentItemBinding((LinearLayout) rootView, data, gestiune, reportHeaderWrapper,
          tip);
    }
    // The exception message uses the resource name of the failing id rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
