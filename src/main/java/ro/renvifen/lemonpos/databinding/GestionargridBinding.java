/*
 * Binds the gestionargrid layout, a LinearLayout root holding seventeen required child views:
 * three Buttons, five LinearLayouts, two RelativeLayouts, two TextViews and one each of CheckBox,
 * RecyclerView, ListView, ImageButton and EditText. inflate creates the tree and hands it to bind,
 * which resolves the children by id in the same order as the fields and builds the binding only
 * when all of them exist. The first absent id stops the search and is reported in a
 * NullPointerException, so a layout lacking several views reveals them one at a time.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class GestionargridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContextMenu;

  @NonNull
  public final Button btnFinalizare;

  @NonNull
  public final CheckBox chkAll;

  @NonNull
  public final RecyclerView gridMaterial;

  @NonNull
  public final ImageButton imageDelete;

  @NonNull
  public final LinearLayout linearLayoutTab;

  @NonNull
  public final ListView listPos;

  @NonNull
  public final LinearLayout llFinalizare;

  @NonNull
  public final RelativeLayout llLeft;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final RelativeLayout llRight;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final LinearLayout llcodBare;

  @NonNull
  public final EditText search;

  @NonNull
  public final Button sterge;

  @NonNull
  public final TextView totalAchizitie;

  @NonNull
  public final TextView totalVanzare;

  /**
   * Takes eighteen arguments in field order, root first; only bind calls this, once every child
   * has been found, so no field holds null.
   */
  private GestionargridBinding(@NonNull LinearLayout rootView, @NonNull Button btnContextMenu,
      @NonNull Button btnFinalizare, @NonNull CheckBox chkAll, @NonNull RecyclerView gridMaterial,
      @NonNull ImageButton imageDelete, @NonNull LinearLayout linearLayoutTab,
      @NonNull ListView listPos, @NonNull LinearLayout llFinalizare, @NonNull RelativeLayout llLeft,
      @NonNull LinearLayout llOperation, @NonNull RelativeLayout llRight,
      @NonNull LinearLayout llTotal, @NonNull LinearLayout llcodBare, @NonNull EditText search,
      @NonNull Button sterge, @NonNull TextView totalAchizitie, @NonNull TextView totalVanzare) {
    this.rootView = rootView;
    this.btnContextMenu = btnContextMenu;
    this.btnFinalizare = btnFinalizare;
    this.chkAll = chkAll;
    this.gridMaterial = gridMaterial;
    this.imageDelete = imageDelete;
    this.linearLayoutTab = linearLayoutTab;
    this.listPos = listPos;
    this.llFinalizare = llFinalizare;
    this.llLeft = llLeft;
    this.llOperation = llOperation;
    this.llRight = llRight;
    this.llTotal = llTotal;
    this.llcodBare = llcodBare;
    this.search = search;
    this.sterge = sterge;
    this.totalAchizitie = totalAchizitie;
    this.totalVanzare = totalVanzare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object that bind received, not a copy; it is the top of the
    // whole screen's tree.
    return rootView;
  }

  @NonNull
  public static GestionargridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root's layout_ attributes have no container to resolve
    // against, and the caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestionargridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; passing parent only lets it build matching
    // LayoutParams. The manual addView keeps bind working on the layout root rather than on
    // parent. With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.gestionargrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestionargridBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Order matters only for which id is reported: with both chkAll and search absent, the block
      // stops at chkAll and search is never looked up.
      id = R.id.btnContextMenu;
      Button btnContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnContextMenu == null) {
        break missingId;
      }

      id = R.id.btnFinalizare;
      Button btnFinalizare = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizare == null) {
        break missingId;
      }

      id = R.id.chkAll;
      CheckBox chkAll = ViewBindings.findChildViewById(rootView, id);
      if (chkAll == null) {
        break missingId;
      }

      id = R.id.gridMaterial;
      RecyclerView gridMaterial = ViewBindings.findChildViewById(rootView, id);
      if (gridMaterial == null) {
        break missingId;
      }

      id = R.id.imageDelete;
      ImageButton imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.linearLayoutTab;
      LinearLayout linearLayoutTab = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTab == null) {
        break missingId;
      }

      id = R.id.listPos;
      ListView listPos = ViewBindings.findChildViewById(rootView, id);
      if (listPos == null) {
        break missingId;
      }

      id = R.id.llFinalizare;
      LinearLayout llFinalizare = ViewBindings.findChildViewById(rootView, id);
      if (llFinalizare == null) {
        break missingId;
      }

      // llLeft and llRight are typed RelativeLayout while the other ll-prefixed views are
      // LinearLayout. findChildViewById returns its generic type, so a view of the wrong class
      // under one of these ids throws ClassCastException at the assignment rather than the
      // NullPointerException below.
      id = R.id.llLeft;
      RelativeLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.llOperation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.llRight;
      RelativeLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.llTotal;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.llcodBare;
      LinearLayout llcodBare = ViewBindings.findChildViewById(rootView, id);
      if (llcodBare == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sterge;
      Button sterge = ViewBindings.findChildViewById(rootView, id);
      if (sterge == null) {
        break missingId;
      }

      id = R.id.totalAchizitie;
      TextView totalAchizitie = ViewBindings.findChildViewById(rootView, id);
      if (totalAchizitie == null) {
        break missingId;
      }

      id = R.id.totalVanzare;
      TextView totalVanzare = ViewBindings.findChildViewById(rootView, id);
      if (totalVanzare == null) {
        break missingId;
      }

      // The cast comes after all seventeen lookups, so a root that is not a LinearLayout throws
      // ClassCastException here even when every child is present.
      return new GestionargridBinding((LinearLayout) rootView, btnContextMenu, btnFinalizare,
          chkAll, gridMaterial, imageDelete, linearLayoutTab, listPos, llFinalizare, llLeft,
          llOperation, llRight, llTotal, llcodBare, search, sterge, totalAchizitie, totalVanzare);
    }
    // This gives the full name, e.g. ro.renvifen.lemonpos:id/llTotal when llTotal is the first view
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
