/*
 * Typed view holder for the activity_rapoarte layout, holding the report RecyclerView and a
 * TextView. inflate builds the layout detached, attaches it only on request, and hands the root to
 * bind. bind returns the binding once both children are found, or throws naming the missing one.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityRapoarteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView reportList;

  @NonNull
  public final TextView textView19;

  private ActivityRapoarteBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView reportList, @NonNull TextView textView19) {
    this.rootView = rootView;
    this.reportList = reportList;
    this.textView19 = textView19;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRapoarteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRapoarteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so bind gets the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rapoarte, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRapoarteBinding bind(@NonNull View rootView) {
    int id;
    // reportList is looked up before textView19. A break leaves id on whichever view was missing
    // first, for the message after the block.
    missingId: {
      id = R.id.reportList;
      RecyclerView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ActivityRapoarteBinding((ConstraintLayout) rootView, reportList, textView19);
    }
    // The failing id becomes a resource name such as ro.renvifen.lemonpos:id/reportList, which is
    // placed in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
