/*
 * Holds typed references to the dialog_loading layout: a Title TextView, a dismiss button, two
 * ProgressBars named loading and progressBar, a messages TextView and the root RelativeLayout.
 * Inflation and binding follow one path into bind, which requires all five of these children. bind
 * throws NullPointerException naming the first one missing, checking in the order Title, dismiss,
 * loading, messages, progressBar.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field and the ID both keep the capitalised name Title, so R.id.Title must match it
   * exactly.
   */
  @NonNull
  public final TextView Title;

  @NonNull
  public final Button dismiss;

  /**
   * loading and progressBar are separate required ProgressBars; removing either from the layout
   * breaks bind.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView messages;

  @NonNull
  public final ProgressBar progressBar;

  private DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView Title,
      @NonNull Button dismiss, @NonNull ProgressBar loading, @NonNull TextView messages,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.Title = Title;
    this.dismiss = dismiss;
    this.loading = loading;
    this.messages = messages;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, reaches bind; attaching
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.Title;
      TextView Title = ViewBindings.findChildViewById(rootView, id);
      if (Title == null) {
        break missingId;
      }

      id = R.id.dismiss;
      Button dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.messages;
      TextView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new DialogLoadingBinding((RelativeLayout) rootView, Title, dismiss, loading, messages,
          progressBar);
    }
    // id holds the first ID whose lookup returned null, because each assignment comes before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
