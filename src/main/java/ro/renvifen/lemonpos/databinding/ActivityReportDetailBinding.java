/*
 * Holds typed references to the views of the activity_report_detail layout, so callers reach them
 * as fields instead of repeating id lookups. Callers either call inflate, which builds the view
 * tree from the layout resource and then delegates to bind, or call bind directly on a tree they
 * already have. bind checks the five required child ids in turn and builds the holder only when
 * every one is found. Otherwise it throws, naming the first missing id. getRoot then exposes the
 * top ConstraintLayout, for example as an activity's content view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityReportDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final RecyclerView reportItemsList;

  @NonNull
  public final TextView reportTitle;

  @NonNull
  public final ImageButton reportsBack;

  private ActivityReportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout reportHeaderWrapper,
      @NonNull RecyclerView reportItemsList, @NonNull TextView reportTitle,
      @NonNull ImageButton reportsBack) {
    this.rootView = rootView;
    this.linearLayout8 = linearLayout8;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.reportItemsList = reportItemsList;
    this.reportTitle = reportTitle;
    this.reportsBack = reportsBack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root itself rather than the
    // parent. parent is still used for layout params, and attaching is done by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block it still holds the id that
    // was not found.
    missingId: {
      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.report_header_wrapper;
      LinearLayout reportHeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reportHeaderWrapper == null) {
        break missingId;
      }

      id = R.id.report_items_list;
      RecyclerView reportItemsList = ViewBindings.findChildViewById(rootView, id);
      if (reportItemsList == null) {
        break missingId;
      }

      id = R.id.report_title;
      TextView reportTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTitle == null) {
        break missingId;
      }

      id = R.id.reports_back;
      ImageButton reportsBack = ViewBindings.findChildViewById(rootView, id);
      if (reportsBack == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityReportDetailBinding((ConstraintLayout) rootView, linearLayout8,
          reportHeaderWrapper, reportItemsList, reportTitle, reportsBack);
    }
    // Example: if report_title is absent, id equals R.id.report_title and the message ends with
    // its full resource name, of the form package:id/report_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
