/*
 * Binds the dialog_selectare_casa layout, whose root is a LinearLayout, to six typed child views.
 * The inflate overloads build the view tree and pass its root to bind. bind fetches each child by
 * id in a fixed order and stops at the first one that is absent, throwing an exception that names
 * it; otherwise it hands everything to the private constructor. The resulting fields are public
 * and final, so callers read the views directly.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogSelectareCasaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button anuleaza;

  @NonNull
  public final LinearLayout llSerie;

  @NonNull
  public final Button salveaza;

  @NonNull
  public final TextView serieLabel;

  @NonNull
  public final EditText serieTxt;

  @NonNull
  public final Spinner tipCasa;

  private DialogSelectareCasaBinding(@NonNull LinearLayout rootView, @NonNull Button anuleaza,
      @NonNull LinearLayout llSerie, @NonNull Button salveaza, @NonNull TextView serieLabel,
      @NonNull EditText serieTxt, @NonNull Spinner tipCasa) {
    this.rootView = rootView;
    this.anuleaza = anuleaza;
    this.llSerie = llSerie;
    this.salveaza = salveaza;
    this.serieLabel = serieLabel;
    this.serieTxt = serieTxt;
    this.tipCasa = tipCasa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectareCasaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into LayoutParams and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectareCasaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_selectare_casa, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectareCasaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so when a break leaves the block, id still
    // holds the missing view. For example, if llSerie and tipCasa are both absent, the message
    // names llSerie, which is checked second.
    missingId: {
      id = R.id.anuleaza;
      Button anuleaza = ViewBindings.findChildViewById(rootView, id);
      if (anuleaza == null) {
        break missingId;
      }

      id = R.id.llSerie;
      LinearLayout llSerie = ViewBindings.findChildViewById(rootView, id);
      if (llSerie == null) {
        break missingId;
      }

      id = R.id.salveaza;
      Button salveaza = ViewBindings.findChildViewById(rootView, id);
      if (salveaza == null) {
        break missingId;
      }

      id = R.id.serieLabel;
      TextView serieLabel = ViewBindings.findChildViewById(rootView, id);
      if (serieLabel == null) {
        break missingId;
      }

      id = R.id.serieTxt;
      EditText serieTxt = ViewBindings.findChildViewById(rootView, id);
      if (serieTxt == null) {
        break missingId;
      }

      id = R.id.tipCasa;
      Spinner tipCasa = ViewBindings.findChildViewById(rootView, id);
      if (tipCasa == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a LinearLayout throws
      // ClassCastException here, after all six lookups have succeeded.
      return new DialogSelectareCasaBinding((LinearLayout) rootView, anuleaza, llSerie, salveaza,
          serieLabel, serieTxt, tipCasa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
