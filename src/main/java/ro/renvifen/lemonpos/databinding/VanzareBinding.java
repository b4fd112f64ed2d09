/*
 * Wraps the view tree of the vanzare layout in one object whose public fields point straight at
 * its widgets. Either inflate overload builds the tree and hands its root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind looks up eighteen child ids in a fixed order
 * and returns a binding only when every one is found; otherwise it throws, so a returned binding
 * never holds a null view. The fields are final and set once, so each binding stays tied to the
 * single tree it was built from.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * The constructor is private, so instances come only from bind, after every lookup has succeeded.
 */
public final class VanzareBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot and typed as RelativeLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found for the id of the same name, and the fields
   * follow the constructor's parameter order.
   */
  @NonNull
  public final Button btnBilet;

  @NonNull
  public final Button btnBileteMinus;

  @NonNull
  public final Button btnBiletePlus;

  @NonNull
  public final Button btnContextMenu;

  @NonNull
  public final Button btnZBileteMinus;

  @NonNull
  public final Button btnZBiletePlus;

  @NonNull
  public final ListView listViewSold;

  @NonNull
  public final RelativeLayout llBiletePlusMinus;

  @NonNull
  public final LinearLayout llBileteTotal;

  @NonNull
  public final RelativeLayout llZecimaleBiletePlusMinus;

  @NonNull
  public final LinearLayout lliNCASARE;

  @NonNull
  public final Spinner spinnerTipIncasare;

  @NonNull
  public final TextView txtBileteTotal1;

  @NonNull
  public final TextView txtBileteTotal2;

  @NonNull
  public final TextView txtBileteTotalT1;

  @NonNull
  public final TextView txtBileteTotalT2;

  @NonNull
  public final TextView txtIntreg;

  @NonNull
  public final TextView txtZecimale;

  /**
   * Only stores references; the null checks happen in bind before this is called.
   */
  private VanzareBinding(@NonNull RelativeLayout rootView, @NonNull Button btnBilet,
      @NonNull Button btnBileteMinus, @NonNull Button btnBiletePlus, @NonNull Button btnContextMenu,
      @NonNull Button btnZBileteMinus, @NonNull Button btnZBiletePlus,
      @NonNull ListView listViewSold, @NonNull RelativeLayout llBiletePlusMinus,
      @NonNull LinearLayout llBileteTotal, @NonNull RelativeLayout llZecimaleBiletePlusMinus,
      @NonNull LinearLayout lliNCASARE, @NonNull Spinner spinnerTipIncasare,
      @NonNull TextView txtBileteTotal1, @NonNull TextView txtBileteTotal2,
      @NonNull TextView txtBileteTotalT1, @NonNull TextView txtBileteTotalT2,
      @NonNull TextView txtIntreg, @NonNull TextView txtZecimale) {
    this.rootView = rootView;
    this.btnBilet = btnBilet;
    this.btnBileteMinus = btnBileteMinus;
    this.btnBiletePlus = btnBiletePlus;
    this.btnContextMenu = btnContextMenu;
    this.btnZBileteMinus = btnZBileteMinus;
    this.btnZBiletePlus = btnZBiletePlus;
    this.listViewSold = listViewSold;
    this.llBiletePlusMinus = llBiletePlusMinus;
    this.llBileteTotal = llBileteTotal;
    this.llZecimaleBiletePlusMinus = llZecimaleBiletePlusMinus;
    this.lliNCASARE = lliNCASARE;
    this.spinnerTipIncasare = spinnerTipIncasare;
    this.txtBileteTotal1 = txtBileteTotal1;
    this.txtBileteTotal2 = txtBileteTotal2;
    this.txtBileteTotalT1 = txtBileteTotalT1;
    this.txtBileteTotalT2 = txtBileteTotalT2;
    this.txtIntreg = txtIntreg;
    this.txtZecimale = txtZecimale;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static VanzareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VanzareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, because with true it would return the parent instead
    // of the layout's own root. Attaching separately below ensures bind always receives the layout
    // root. Passing the parent still lets the inflater build layout parameters for that parent.
    View root = inflater.inflate(R.layout.vanzare, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable but is used here, so attachToParent true requires a non-null
      // parent or this throws NullPointerException.
      parent.addView(root);
    }
    // When attachToParent is true the root is already added to parent, so a missing id throws
    // after the view has joined the parent.
    return bind(root);
  }

  @NonNull
  public static VanzareBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in the listed order, so if btnBilet and txtZecimale were both absent the error
      // would name btnBilet.
      id = R.id.btnBilet;
      // findChildViewById searches below rootView. A view that has this id but a different widget
      // class fails the generic assignment with ClassCastException instead of reaching the null
      // check.
      Button btnBilet = ViewBindings.findChildViewById(rootView, id);
      if (btnBilet == null) {
        break missingId;
      }

      id = R.id.btnBileteMinus;
      Button btnBileteMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnBileteMinus == null) {
        break missingId;
      }

      id = R.id.btnBiletePlus;
      Button btnBiletePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnBiletePlus == null) {
        break missingId;
      }

      id = R.id.btnContextMenu;
      Button btnContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnContextMenu == null) {
        break missingId;
      }

      id = R.id.btnZBileteMinus;
      Button btnZBileteMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnZBileteMinus == null) {
        break missingId;
      }

      id = R.id.btnZBiletePlus;
      Button btnZBiletePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnZBiletePlus == null) {
        break missingId;
      }

      id = R.id.listViewSold;
      ListView listViewSold = ViewBindings.findChildViewById(rootView, id);
      if (listViewSold == null) {
        break missingId;
      }

      id = R.id.llBiletePlusMinus;
      RelativeLayout llBiletePlusMinus = ViewBindings.findChildViewById(rootView, id);
      if (llBiletePlusMinus == null) {
        break missingId;
      }

      id = R.id.llBileteTotal;
      LinearLayout llBileteTotal = ViewBindings.findChildViewById(rootView, id);
      if (llBileteTotal == null) {
        break missingId;
      }

      id = R.id.llZecimaleBiletePlusMinus;
      RelativeLayout llZecimaleBiletePlusMinus = ViewBindings.findChildViewById(rootView, id);
      if (llZecimaleBiletePlusMinus == null) {
        break missingId;
      }

      id = R.id.lliNCASARE;
      LinearLayout lliNCASARE = ViewBindings.findChildViewById(rootView, id);
      if (lliNCASARE == null) {
        break missingId;
      }

      id = R.id.spinnerTipIncasare;
      Spinner spinnerTipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipIncasare == null) {
        break missingId;
      }

      id = R.id.txtBileteTotal1;
      TextView txtBileteTotal1 = ViewBindings.findChildViewById(rootView, id);
      if (txtBileteTotal1 == null) {
        break missingId;
      }

      id = R.id.txtBileteTotal2;
      TextView txtBileteTotal2 = ViewBindings.findChildViewById(rootView, id);
      if (txtBileteTotal2 == null) {
        break missingId;
      }

      id = R.id.txtBileteTotalT1;
      TextView txtBileteTotalT1 = ViewBindings.findChildViewById(rootView, id);
      if (txtBileteTotalT1 == null) {
        break missingId;
      }

      id = R.id.txtBileteTotalT2;
      TextView txtBileteTotalT2 = ViewBindings.findChildViewById(rootView, id);
      if (txtBileteTotalT2 == null) {
        break missingId;
      }

      id = R.id.txtIntreg;
      TextView txtIntreg = ViewBindings.findChildViewById(rootView, id);
      if (txtIntreg == null) {
        break missingId;
      }

      id = R.id.txtZecimale;
      TextView txtZecimale = ViewBindings.findChildViewById(rootView, id);
      if (txtZecimale == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast requires the layout's top
      // element to be a RelativeLayout and throws ClassCastException otherwise.
      return new VanzareBinding((RelativeLayout) rootView, btnBilet, btnBileteMinus, btnBiletePlus,
          btnContextMenu, btnZBileteMinus, btnZBiletePlus, listViewSold, llBiletePlusMinus,
          llBileteTotal, llZecimaleBiletePlusMinus, lliNCASARE, spinnerTipIncasare, txtBileteTotal1,
          txtBileteTotal2, txtBileteTotalT1, txtBileteTotalT2, txtIntreg, txtZecimale);
    }
    // Reached only through a break, so id still holds the id of the failed lookup. getResourceName
    // turns that number into the readable package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause, and
    // the failure surfaces at bind time instead of when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
