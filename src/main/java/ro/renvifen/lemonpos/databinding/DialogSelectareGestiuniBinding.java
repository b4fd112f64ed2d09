/*
 * Binds the dialog_selectare_gestiuni layout to 24 typed child views under a LinearLayout root:
 * six EditText, six TextView, six LinearLayout, three Spinner, two Button and one ListView. The
 * two inflate overloads turn the layout into a view tree and pass its root to bind. bind must find
 * every one of the 24 ids or it throws, so there is no partial binding. Callers then read or
 * configure the views through the public final fields, and getRoot returns the top view for the
 * caller to display.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogSelectareGestiuniBinding implements ViewBinding {
  /**
   * The inflated top view. It is kept private and exposed through getRoot, which returns it typed
   * as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText an;

  @NonNull
  public final Button anuleaza;

  @NonNull
  public final TextView dataLabel;

  @NonNull
  public final EditText facturaTxt;

  @NonNull
  public final Spinner gestiuneIn;

  @NonNull
  public final TextView gestiuneInLabel;

  @NonNull
  public final Spinner gestiuneOut;

  @NonNull
  public final TextView gestiuneOutLabel;

  @NonNull
  public final LinearLayout llDataFacutra;

  @NonNull
  public final LinearLayout llFactura;

  @NonNull
  public final LinearLayout llGestiuneIn;

  @NonNull
  public final LinearLayout llGestiuneOut;

  @NonNull
  public final LinearLayout llPartener;

  @NonNull
  public final LinearLayout llnrDoc;

  @NonNull
  public final EditText luna;

  @NonNull
  public final TextView nrDocLabel;

  @NonNull
  public final EditText nrDocTxt;

  @NonNull
  public final EditText partener;

  @NonNull
  public final TextView partenerLabel;

  @NonNull
  public final Button salveaza;

  @NonNull
  public final ListView searchView;

  @NonNull
  public final TextView serieLabel;

  @NonNull
  public final Spinner tipCasa;

  @NonNull
  public final EditText zi;

  /**
   * Takes the root and the 24 views in the same order that bind passes them. Six EditText, six
   * TextView and six LinearLayout parameters share types, so two arguments of the same type
   * swapped by mistake still compile but bind the wrong views; keep this list and the call in bind
   * in the same order when editing.
   */
  private DialogSelectareGestiuniBinding(@NonNull LinearLayout rootView, @NonNull EditText an,
      @NonNull Button anuleaza, @NonNull TextView dataLabel, @NonNull EditText facturaTxt,
      @NonNull Spinner gestiuneIn, @NonNull TextView gestiuneInLabel, @NonNull Spinner gestiuneOut,
      @NonNull TextView gestiuneOutLabel, @NonNull LinearLayout llDataFacutra,
      @NonNull LinearLayout llFactura, @NonNull LinearLayout llGestiuneIn,
      @NonNull LinearLayout llGestiuneOut, @NonNull LinearLayout llPartener,
      @NonNull LinearLayout llnrDoc, @NonNull EditText luna, @NonNull TextView nrDocLabel,
      @NonNull EditText nrDocTxt, @NonNull EditText partener, @NonNull TextView partenerLabel,
      @NonNull Button salveaza, @NonNull ListView searchView, @NonNull TextView serieLabel,
      @NonNull Spinner tipCasa, @NonNull EditText zi) {
    this.rootView = rootView;
    this.an = an;
    this.anuleaza = anuleaza;
    this.dataLabel = dataLabel;
    this.facturaTxt = facturaTxt;
    this.gestiuneIn = gestiuneIn;
    this.gestiuneInLabel = gestiuneInLabel;
    this.gestiuneOut = gestiuneOut;
    this.gestiuneOutLabel = gestiuneOutLabel;
    this.llDataFacutra = llDataFacutra;
    this.llFactura = llFactura;
    this.llGestiuneIn = llGestiuneIn;
    this.llGestiuneOut = llGestiuneOut;
    this.llPartener = llPartener;
    this.llnrDoc = llnrDoc;
    this.luna = luna;
    this.nrDocLabel = nrDocLabel;
    this.nrDocTxt = nrDocTxt;
    this.partener = partener;
    this.partenerLabel = partenerLabel;
    this.salveaza = salveaza;
    this.searchView = searchView;
    this.serieLabel = serieLabel;
    this.tipCasa = tipCasa;
    this.zi = zi;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectareGestiuniBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout attributes get no
    // LayoutParams from a parent here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectareGestiuniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so parent supplies the layout params, and
    // attaches by hand only when asked. With attachToParent true, parent must not be null, as
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_selectare_gestiuni, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails, the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static DialogSelectareGestiuniBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Labelled block: each lookup first stores its id and then breaks out on null, so after the
    // block, id names the first missing view in this order. For example, with both searchView and
    // zi absent, the exception cites searchView.
    missingId: {
      id = R.id.an;
      EditText an = ViewBindings.findChildViewById(rootView, id);
      if (an == null) {
        break missingId;
      }

      id = R.id.anuleaza;
      Button anuleaza = ViewBindings.findChildViewById(rootView, id);
      if (anuleaza == null) {
        break missingId;
      }

      id = R.id.dataLabel;
      TextView dataLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataLabel == null) {
        break missingId;
      }

      id = R.id.facturaTxt;
      EditText facturaTxt = ViewBindings.findChildViewById(rootView, id);
      if (facturaTxt == null) {
        break missingId;
      }

      id = R.id.gestiuneIn;
      Spinner gestiuneIn = ViewBindings.findChildViewById(rootView, id);
      if (gestiuneIn == null) {
        break missingId;
      }

      id = R.id.gestiuneInLabel;
      TextView gestiuneInLabel = ViewBindings.findChildViewById(rootView, id);
      if (gestiuneInLabel == null) {
        break missingId;
      }

      id = R.id.gestiuneOut;
      Spinner gestiuneOut = ViewBindings.findChildViewById(rootView, id);
      if (gestiuneOut == null) {
        break missingId;
      }

      id = R.id.gestiuneOutLabel;
      TextView gestiuneOutLabel = ViewBindings.findChildViewById(rootView, id);
      if (gestiuneOutLabel == null) {
        break missingId;
      }

      id = R.id.llDataFacutra;
      LinearLayout llDataFacutra = ViewBindings.findChildViewById(rootView, id);
      if (llDataFacutra == null) {
        break missingId;
      }

      id = R.id.llFactura;
      LinearLayout llFactura = ViewBindings.findChildViewById(rootView, id);
      if (llFactura == null) {
        break missingId;
      }

      id = R.id.llGestiuneIn;
      LinearLayout llGestiuneIn = ViewBindings.findChildViewById(rootView, id);
      if (llGestiuneIn == null) {
        break missingId;
      }

      id = R.id.llGestiuneOut;
      LinearLayout llGestiuneOut = ViewBindings.findChildViewById(rootView, id);
      if (llGestiuneOut == null) {
        break missingId;
      }

      id = R.id.llPartener;
      LinearLayout llPartener = ViewBindings.findChildViewById(rootView, id);
      if (llPartener == null) {
        break missingId;
      }

      id = R.id.llnrDoc;
      LinearLayout llnrDoc = ViewBindings.findChildViewById(rootView, id);
      if (llnrDoc == null) {
        break missingId;
      }

      id = R.id.luna;
      EditText luna = ViewBindings.findChildViewById(rootView, id);
      if (luna == null) {
        break missingId;
      }

      id = R.id.nrDocLabel;
      TextView nrDocLabel = ViewBindings.findChildViewById(rootView, id);
      if (nrDocLabel == null) {
        break missingId;
      }

      id = R.id.nrDocTxt;
      EditText nrDocTxt = ViewBindings.findChildViewById(rootView, id);
      if (nrDocTxt == null) {
        break missingId;
      }

      id = R.id.partener;
      EditText partener = ViewBindings.findChildViewById(rootView, id);
      if (partener == null) {
        break missingId;
      }

      id = R.id.partenerLabel;
      TextView partenerLabel = ViewBindings.findChildViewById(rootView, id);
      if (partenerLabel == null) {
        break missingId;
      }

      id = R.id.salveaza;
      Button salveaza = ViewBindings.findChildViewById(rootView, id);
      if (salveaza == null) {
        break missingId;
      }

      id = R.id.searchView;
      ListView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.serieLabel;
      TextView serieLabel = ViewBindings.findChildViewById(rootView, id);
      if (serieLabel == null) {
        break missingId;
      }

      id = R.id.tipCasa;
      Spinner tipCasa = ViewBindings.findChildViewById(rootView, id);
      if (tipCasa == null) {
        break missingId;
      }

      id = R.id.zi;
      EditText zi = ViewBindings.findChildViewById(rootView, id);
      if (zi == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned a view. The root is cast rather than looked up,
      // so a root that is not a LinearLayout fails here with ClassCastException.
      return new DialogSelectareGestiuniBinding((LinearLayout) rootView, an, anuleaza, dataLabel,
          facturaTxt, gestiuneIn, gestiuneInLabel, gestiuneOut, gestiuneOutLabel, llDataFacutra,
          llFactura, llGestiuneIn, llGestiuneOut, llPartener, llnrDoc, luna, nrDocLabel, nrDocTxt,
          partener, partenerLabel, salveaza, searchView, serieLabel, tipCasa, zi);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so nothing forces callers to catch it; inflating a layout that
    // lacks any of these ids fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
