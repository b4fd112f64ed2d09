/*
 * Gives typed access to the raport_group layout: a ConstraintLayout root with two LinearLayout
 * wrappers, a RecyclerView detalii, an ImageButton expand and a LinearLayout layoutExpand. inflate
 * builds the view tree and passes its root to bind, which can also be called on a root inflated
 * elsewhere. bind checks the five children in the order dataHeaderWrapper, detalii, expand,
 * headerWrapper, layoutExpand. It stops at the first one that is absent, so only that one is named
 * in the error, even if later ones are missing too.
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

public final class RaportGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dataHeaderWrapper;

  @NonNull
  public final RecyclerView detalii;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final LinearLayout headerWrapper;

  @NonNull
  public final LinearLayout layoutExpand;

  /**
   * Private, so the only way to get an instance is through bind, after all five lookups have
   * passed.
   */
  private RaportGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dataHeaderWrapper, @NonNull RecyclerView detalii,
      @NonNull ImageButton expand, @NonNull LinearLayout headerWrapper,
      @NonNull LinearLayout layoutExpand) {
    this.rootView = rootView;
    this.dataHeaderWrapper = dataHeaderWrapper;
    this.detalii = detalii;
    this.expand = expand;
    this.headerWrapper = headerWrapper;
    this.layoutExpand = layoutExpand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaportGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaportGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the new root for bind and not parent; parent is
    // still used to work out the root's layout params.
    View root = inflater.inflate(R.layout.raport_group, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaportGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // For example, if data_header_wrapper and detalii are found but expand is not, id is
    // R.id.expand at the break, and header_wrapper and layoutExpand are never looked up.
    missingId: {
      id = R.id.data_header_wrapper;
      LinearLayout dataHeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (dataHeaderWrapper == null) {
        break missingId;
      }

      id = R.id.detalii;
      RecyclerView detalii = ViewBindings.findChildViewById(rootView, id);
      if (detalii == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.header_wrapper;
      LinearLayout headerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (headerWrapper == null) {
        break missingId;
      }

      id = R.id.layoutExpand;
      LinearLayout layoutExpand = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpand == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RaportGroupBinding((ConstraintLayout) rootView, dataHeaderWrapper, detalii, expand,
          headerWrapper, layoutExpand);
    }
    // Resolves the ID that failed into its resource name; an ID with no resource makes this throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
