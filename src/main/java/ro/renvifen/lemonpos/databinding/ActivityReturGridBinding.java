/*
 * Binds the activity_retur_grid layout: a LinearLayout root holding a GridView, a RecyclerView, an
 * EditText, a CheckBox, an ImageButton, a Button and two ConstraintLayout panes. inflate turns the
 * layout into views and delegates to bind. bind resolves eight child ids one by one and aborts at
 * the first missing one. returWrapper is not looked up at all but is the root view itself, so the
 * holder carries that object twice, once as the private root and once as a public field.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityReturGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox chkAll;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final Button finalizareOperatie;

  @NonNull
  public final GridView gridProduse;

  @NonNull
  public final ConstraintLayout left;

  @NonNull
  public final RecyclerView lstPozitii;

  @NonNull
  public final LinearLayout returWrapper;

  @NonNull
  public final ConstraintLayout right;

  @NonNull
  public final EditText searchBar;

  private ActivityReturGridBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkAll,
      @NonNull ImageButton delete, @NonNull Button finalizareOperatie,
      @NonNull GridView gridProduse, @NonNull ConstraintLayout left,
      @NonNull RecyclerView lstPozitii, @NonNull LinearLayout returWrapper,
      @NonNull ConstraintLayout right, @NonNull EditText searchBar) {
    this.rootView = rootView;
    this.chkAll = chkAll;
    this.delete = delete;
    this.finalizareOperatie = finalizareOperatie;
    this.gridProduse = gridProduse;
    this.left = left;
    this.lstPozitii = lstPozitii;
    this.returWrapper = returWrapper;
    this.right = right;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReturGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReturGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root is returned directly; attaching happens only
    // through the addView call below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_retur_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReturGridBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id first and then looks the view up beneath rootView; a null sends
    // control past the return to the error path.
    missingId: {
      id = R.id.chkAll;
      CheckBox chkAll = ViewBindings.findChildViewById(rootView, id);
      if (chkAll == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.finalizare_operatie;
      Button finalizareOperatie = ViewBindings.findChildViewById(rootView, id);
      if (finalizareOperatie == null) {
        break missingId;
      }

      id = R.id.gridProduse;
      GridView gridProduse = ViewBindings.findChildViewById(rootView, id);
      if (gridProduse == null) {
        break missingId;
      }

      id = R.id.left;
      ConstraintLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.lstPozitii;
      RecyclerView lstPozitii = ViewBindings.findChildViewById(rootView, id);
      if (lstPozitii == null) {
        break missingId;
      }

      // No lookup here: the root view itself fills returWrapper, so this step cannot fail and id
      // keeps its previous value, R.id.lstPozitii. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      LinearLayout returWrapper = (LinearLayout) rootView;

      id = R.id.right;
      ConstraintLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.searchBar;
      EditText searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // rootView and returWrapper receive the same object, so getRoot() and the returWrapper field
      // always yield the same LinearLayout.
      return new ActivityReturGridBinding((LinearLayout) rootView, chkAll, delete,
          finalizareOperatie, gridProduse, left, lstPozitii, returWrapper, right, searchBar);
    }
    // Reached only through a break, with id naming the view that was absent, e.g. the name for
    // searchBar when the search field is the only view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
