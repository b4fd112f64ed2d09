/*
 * Binds the row_incasarepos_select layout: two Buttons (button_add, button_sub), a CheckBox
 * (checkBox) and a TextView (quantity) under a LinearLayout root. inflate builds the tree and
 * passes it to bind. bind resolves the four IDs in that order and throws naming the first one that
 * is absent. The views are stored in final public fields that callers read directly, for example
 * to attach listeners to the buttons.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class RowIncasareposSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAdd;

  @NonNull
  public final Button buttonSub;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView quantity;

  private RowIncasareposSelectBinding(@NonNull LinearLayout rootView, @NonNull Button buttonAdd,
      @NonNull Button buttonSub, @NonNull CheckBox checkBox, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.buttonAdd = buttonAdd;
    this.buttonSub = buttonSub;
    this.checkBox = checkBox;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowIncasareposSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the row detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowIncasareposSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the row's own root as the return value so that bind searches and casts
    // the right view.
    View root = inflater.inflate(R.layout.row_incasarepos_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowIncasareposSelectBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.button_add;
      // findChildViewById is generic, so its result is cast to Button on assignment. A view with
      // this ID but of another type throws ClassCastException instead of taking the missing-ID
      // path.
      Button buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_sub;
      Button buttonSub = ViewBindings.findChildViewById(rootView, id);
      if (buttonSub == null) {
        break missingId;
      }

      id = R.id.checkBox;
      // The same typing applies here: the view found for checkBox must be a CheckBox, and a null
      // result breaks out with id set to checkBox.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails this cast with
      // ClassCastException.
      return new RowIncasareposSelectBinding((LinearLayout) rootView, buttonAdd, buttonSub, checkBox,
          quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
