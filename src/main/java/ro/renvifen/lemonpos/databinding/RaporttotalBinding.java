/*
 * Gives typed access to the raporttotal layout: a RelativeLayout root with a ListView lstViewX and
 * four TextViews. inflate builds the view tree and passes its root to bind, which can also bind a
 * root inflated elsewhere. bind looks up the five children in the order lstViewX, textView2,
 * txtData, txtLabelTotal, txtTotal, and builds the binding only if every lookup returns a view.
 * Otherwise it throws, naming the first ID that was not found.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RaporttotalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lstViewX;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtData;

  @NonNull
  public final TextView txtLabelTotal;

  @NonNull
  public final TextView txtTotal;

  /**
   * Private, so bind is the only caller, and it runs only after all five children have been found.
   */
  private RaporttotalBinding(@NonNull RelativeLayout rootView, @NonNull ListView lstViewX,
      @NonNull TextView textView2, @NonNull TextView txtData, @NonNull TextView txtLabelTotal,
      @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.lstViewX = lstViewX;
    this.textView2 = textView2;
    this.txtData = txtData;
    this.txtLabelTotal = txtLabelTotal;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaporttotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaporttotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the inflated root instead of parent; parent only shapes
    // the root's layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.raporttotal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaporttotalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if lstViewX, textView2 and txtData are found but txtLabelTotal is not, id is
    // R.id.txtLabelTotal at the break, and txtTotal is never checked.
    missingId: {
      id = R.id.lstViewX;
      ListView lstViewX = ViewBindings.findChildViewById(rootView, id);
      if (lstViewX == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.txtData;
      TextView txtData = ViewBindings.findChildViewById(rootView, id);
      if (txtData == null) {
        break missingId;
      }

      id = R.id.txtLabelTotal;
      TextView txtLabelTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtLabelTotal == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new RaporttotalBinding((RelativeLayout) rootView, lstViewX, textView2, txtData,
          txtLabelTotal, txtTotal);
    }
    // Looks up the readable resource name of the ID that failed; an ID with no resource throws
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
