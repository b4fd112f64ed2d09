/*
 * Binds one row of the gestionar_confirmare_item layout: a LinearLayout root with a CheckBox, two
 * TextViews, a Button and an inner LinearLayout. inflate creates the row and passes it to bind,
 * which finds each child by id and throws NullPointerException naming the first one absent. The
 * root is exposed twice, through getRoot and as reportHeaderWrapper, and both hold the same
 * object.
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

public final class GestionarConfirmareItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox allQty;

  @NonNull
  public final TextView cantitateScriptica;

  @NonNull
  public final Button cantitateValidata;

  @NonNull
  public final TextView numeMaterial;

  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final LinearLayout statusColor;

  /**
   * bind passes the same instance as rootView and reportHeaderWrapper, so a change made through
   * one shows through the other.
   */
  private GestionarConfirmareItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox allQty, @NonNull TextView cantitateScriptica,
      @NonNull Button cantitateValidata, @NonNull TextView numeMaterial,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull LinearLayout statusColor) {
    this.rootView = rootView;
    this.allQty = allQty;
    this.cantitateScriptica = cantitateScriptica;
    this.cantitateValidata = cantitateValidata;
    this.numeMaterial = numeMaterial;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.statusColor = statusColor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestionarConfirmareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's layout_ attributes have no container to resolve against; to have
    // them applied, use the three-argument form with the intended parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestionarConfirmareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added by hand when attachToParent is true; a null parent
    // together with true throws at addView.
    View root = inflater.inflate(R.layout.gestionar_confirmare_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestionarConfirmareItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.all_qty;
      CheckBox allQty = ViewBindings.findChildViewById(rootView, id);
      if (allQty == null) {
        break missingId;
      }

      id = R.id.cantitate_scriptica;
      TextView cantitateScriptica = ViewBindings.findChildViewById(rootView, id);
      if (cantitateScriptica == null) {
        break missingId;
      }

      id = R.id.cantitate_validata;
      Button cantitateValidata = ViewBindings.findChildViewById(rootView, id);
      if (cantitateValidata == null) {
        break missingId;
      }

      id = R.id.nume_material;
      TextView numeMaterial = ViewBindings.findChildViewById(rootView, id);
      if (numeMaterial == null) {
        break missingId;
      }

      // The wrapper is the root itself, so it is taken by cast instead of a lookup, because
      // findChildViewById searches only below the root and would not match it. A root that is not
      // a LinearLayout throws ClassCastException here, before status_color is checked.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      id = R.id.status_color;
      LinearLayout statusColor = ViewBindings.findChildViewById(rootView, id);
      if (statusColor == null) {
        break missingId;
      }

      return new GestionarConfirmareItemBinding((LinearLayout) rootView, allQty,
          cantitateScriptica, cantitateValidata, numeMaterial, reportHeaderWrapper, statusColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
