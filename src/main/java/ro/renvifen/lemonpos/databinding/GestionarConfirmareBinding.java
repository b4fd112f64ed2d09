/*
 * Wraps the gestionar_confirmare layout, whose root is a ConstraintLayout, in an object exposing
 * its two ImageButtons, RecyclerView, EditText, LinearLayout and Button as final fields. inflate
 * builds the tree from the layout resource and delegates to bind. bind resolves each required
 * child by id in a fixed order and either returns the binding or throws on the first one absent.
 * getRoot returns the same ConstraintLayout that was bound, so that is the view a caller places on
 * screen.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class GestionarConfirmareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addPos;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final RecyclerView pozitii;

  @NonNull
  public final EditText searchPos;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final Button valideaza;

  /**
   * Only bind calls this, and only after each view has been found, so no field is ever null.
   */
  private GestionarConfirmareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addPos, @NonNull ImageButton back, @NonNull RecyclerView pozitii,
      @NonNull EditText searchPos, @NonNull LinearLayout toolbar, @NonNull Button valideaza) {
    this.rootView = rootView;
    this.addPos = addPos;
    this.back = back;
    this.pozitii = pozitii;
    this.searchPos = searchPos;
    this.toolbar = toolbar;
    this.valideaza = valideaza;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestionarConfirmareBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add the returned
    // root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestionarConfirmareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the view is added by hand below, so bind
    // always receives the layout's own root rather than the parent. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.gestionar_confirmare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in declaration order, and a layout missing several reports only the first.
   * The NullPointerException names its full resource, e.g. ro.renvifen.lemonpos:id/add_pos.
   */
  @NonNull
  public static GestionarConfirmareBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.add_pos;
      ImageButton addPos = ViewBindings.findChildViewById(rootView, id);
      if (addPos == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pozitii;
      RecyclerView pozitii = ViewBindings.findChildViewById(rootView, id);
      if (pozitii == null) {
        break missingId;
      }

      id = R.id.search_pos;
      EditText searchPos = ViewBindings.findChildViewById(rootView, id);
      if (searchPos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.valideaza;
      Button valideaza = ViewBindings.findChildViewById(rootView, id);
      if (valideaza == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type raises ClassCastException only once
      // all six children exist.
      return new GestionarConfirmareBinding((ConstraintLayout) rootView, addPos, back, pozitii,
          searchPos, toolbar, valideaza);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
