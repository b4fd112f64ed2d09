/*
 * Binds the tiparire layout, a RelativeLayout root holding a button, two text labels, two nested
 * LinearLayouts, two EditTexts and one more TextView. bind casts the root first, then finds eight
 * children by id in field order, stopping at the first missing one and throwing with its resource
 * name. RelativeLayout1 is not a child but the root itself, so it and getRoot() give the same
 * view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class TiparireBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView; it is set from the root cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final Button btnTipareste;

  @NonNull
  public final TextView lblNr;

  @NonNull
  public final TextView lblSerie;

  @NonNull
  public final LinearLayout linearLayoutNumar;

  @NonNull
  public final LinearLayout linearLayoutSerie;

  @NonNull
  public final EditText txtNr;

  @NonNull
  public final EditText txtSerie;

  @NonNull
  public final TextView txtTipSablon;

  private TiparireBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout RelativeLayout1, @NonNull Button btnTipareste,
      @NonNull TextView lblNr, @NonNull TextView lblSerie,
      @NonNull LinearLayout linearLayoutNumar, @NonNull LinearLayout linearLayoutSerie,
      @NonNull EditText txtNr, @NonNull EditText txtSerie, @NonNull TextView txtTipSablon) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnTipareste = btnTipareste;
    this.lblNr = lblNr;
    this.lblSerie = lblSerie;
    this.linearLayoutNumar = linearLayoutNumar;
    this.linearLayoutSerie = linearLayoutSerie;
    this.txtNr = txtNr;
    this.txtSerie = txtSerie;
    this.txtTipSablon = txtTipSablon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TiparireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TiparireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout params; the addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tiparire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TiparireBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // rather than with the missing-view message.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      // findChildViewById searches below the root, not the root itself; id is set before each
      // search so a break leaves it on the failing view.
      id = R.id.btnTipareste;
      Button btnTipareste = ViewBindings.findChildViewById(rootView, id);
      if (btnTipareste == null) {
        break missingId;
      }

      id = R.id.lblNr;
      TextView lblNr = ViewBindings.findChildViewById(rootView, id);
      if (lblNr == null) {
        break missingId;
      }

      id = R.id.lblSerie;
      TextView lblSerie = ViewBindings.findChildViewById(rootView, id);
      if (lblSerie == null) {
        break missingId;
      }

      id = R.id.linearLayoutNumar;
      LinearLayout linearLayoutNumar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNumar == null) {
        break missingId;
      }

      id = R.id.linearLayoutSerie;
      LinearLayout linearLayoutSerie = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerie == null) {
        break missingId;
      }

      // Lookups continue in field order; e.g. if txtNr is absent, the message names txtNr and
      // txtSerie and txtTipSablon are never searched.
      id = R.id.txtNr;
      EditText txtNr = ViewBindings.findChildViewById(rootView, id);
      if (txtNr == null) {
        break missingId;
      }

      id = R.id.txtSerie;
      EditText txtSerie = ViewBindings.findChildViewById(rootView, id);
      if (txtSerie == null) {
        break missingId;
      }

      id = R.id.txtTipSablon;
      TextView txtTipSablon = ViewBindings.findChildViewById(rootView, id);
      if (txtTipSablon == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as RelativeLayout1.
      return new TiparireBinding((RelativeLayout) rootView, RelativeLayout1, btnTipareste, lblNr,
          lblSerie, linearLayoutNumar, linearLayoutSerie, txtNr, txtSerie, txtTipSablon);
    }
    // Only reachable through a break; the numeric id becomes a resource name so the message points
    // at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
