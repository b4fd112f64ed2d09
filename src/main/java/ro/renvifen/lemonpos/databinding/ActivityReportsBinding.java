/*
 * Binds the three required views of the activity_reports layout to typed fields under a
 * ConstraintLayout root. inflate builds the tree from the layout and hands it to bind, while
 * calling bind alone suits a tree inflated elsewhere. Both paths go through the same id checks,
 * which either yield a complete holder or throw before any holder exists.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityReportsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final ImageButton reportsBack;

  @NonNull
  public final RecyclerView reportsList;

  private ActivityReportsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout8, @NonNull ImageButton reportsBack,
      @NonNull RecyclerView reportsList) {
    this.rootView = rootView;
    this.linearLayout8 = linearLayout8;
    this.reportsBack = reportsBack;
    this.reportsList = reportsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root; the optional parent only shapes its
    // layout params, and the manual addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reports, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order inside this labeled block and stop at the first null, so at
    // most one missing id is reported per call.
    missingId: {
      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.reports_back;
      ImageButton reportsBack = ViewBindings.findChildViewById(rootView, id);
      if (reportsBack == null) {
        break missingId;
      }

      id = R.id.reports_list;
      RecyclerView reportsList = ViewBindings.findChildViewById(rootView, id);
      if (reportsList == null) {
        break missingId;
      }

      return new ActivityReportsBinding((ConstraintLayout) rootView, linearLayout8, reportsBack,
          reportsList);
    }
    // getResourceName turns the stored numeric id into a readable name for the exception message,
    // e.g. one ending in id/reports_list when that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
