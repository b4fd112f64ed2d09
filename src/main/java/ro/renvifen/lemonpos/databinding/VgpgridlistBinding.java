/*
 * Binds the vgpgridlist layout, a LinearLayout root holding four TextViews, gridlbl0 to gridlbl3.
 * inflate builds the tree, and bind finds the four labels in order and throws if any is missing,
 * so a returned binding always holds all four.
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

/**
 * The constructor is private, so only bind creates instances.
 */
public final class VgpgridlistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gridlbl0;

  @NonNull
  public final TextView gridlbl1;

  @NonNull
  public final TextView gridlbl2;

  @NonNull
  public final TextView gridlbl3;

  private VgpgridlistBinding(@NonNull LinearLayout rootView, @NonNull TextView gridlbl0,
      @NonNull TextView gridlbl1, @NonNull TextView gridlbl2, @NonNull TextView gridlbl3) {
    this.rootView = rootView;
    this.gridlbl0 = gridlbl0;
    this.gridlbl1 = gridlbl1;
    this.gridlbl2 = gridlbl2;
    this.gridlbl3 = gridlbl3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind received; the four labels lie below it.
    return rootView;
  }

  @NonNull
  public static VgpgridlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller adds getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VgpgridlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root, not the parent, comes back and goes to bind.
    View root = inflater.inflate(R.layout.vgpgridlist, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VgpgridlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Labels are checked from 0 to 3, so if gridlbl1 and gridlbl3 are both absent the error
      // reports gridlbl1.
      id = R.id.gridlbl0;
      TextView gridlbl0 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl0 == null) {
        break missingId;
      }

      id = R.id.gridlbl1;
      TextView gridlbl1 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl1 == null) {
        break missingId;
      }

      id = R.id.gridlbl2;
      TextView gridlbl2 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl2 == null) {
        break missingId;
      }

      id = R.id.gridlbl3;
      TextView gridlbl3 = ViewBindings.findChildViewById(rootView, id);
      if (gridlbl3 == null) {
        break missingId;
      }

      // Built only when all four labels were found; the cast requires the root to be a
      // LinearLayout.
      return new VgpgridlistBinding((LinearLayout) rootView, gridlbl0, gridlbl1, gridlbl2,
          gridlbl3);
    }
    // id holds the id of the first label that was not found, turned into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
