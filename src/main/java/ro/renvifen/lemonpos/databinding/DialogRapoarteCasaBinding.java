/*
 * Holds the views of the dialog_rapoarte_casa layout: a ConstraintLayout root with ten buttons and
 * one TextView named sold. The inflate methods create the layout and pass its root to bind, which
 * looks up the eleven children by id in declaration order, stops at the first missing one and
 * throws with its resource name, or else calls the private constructor. The binding keeps only
 * references; it attaches no listeners and reads or writes no text.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogRapoarteCasaBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot() and passed to the constructor through a ConstraintLayout
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * R.id.cancel is also used by the promotii dialog binding, but each binding searches only under
   * its own root, so the two never resolve to the same view.
   */
  @NonNull
  public final Button cancel;

  @NonNull
  public final Button extragereFisiereCurenta;

  @NonNull
  public final Button extragereFisierePrecedenta;

  @NonNull
  public final Button interogareSold;

  @NonNull
  public final Button intorucereRegistruCasa;

  @NonNull
  public final Button introducereSume;

  @NonNull
  public final Button raportX;

  @NonNull
  public final Button raportZ;

  @NonNull
  public final Button scoatereRegistruCasa;

  @NonNull
  public final Button scoatereSume;

  @NonNull
  public final TextView sold;

  /**
   * Receives the root and the eleven views in the order bind finds them; a change to the field
   * list must be made both here and in the call at the end of bind.
   */
  private DialogRapoarteCasaBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull Button extragereFisiereCurenta, @NonNull Button extragereFisierePrecedenta,
      @NonNull Button interogareSold, @NonNull Button intorucereRegistruCasa,
      @NonNull Button introducereSume, @NonNull Button raportX, @NonNull Button raportZ,
      @NonNull Button scoatereRegistruCasa, @NonNull Button scoatereSume, @NonNull TextView sold) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.extragereFisiereCurenta = extragereFisiereCurenta;
    this.extragereFisierePrecedenta = extragereFisierePrecedenta;
    this.interogareSold = interogareSold;
    this.intorucereRegistruCasa = intorucereRegistruCasa;
    this.introducereSume = introducereSume;
    this.raportX = raportX;
    this.raportZ = raportZ;
    this.scoatereRegistruCasa = scoatereRegistruCasa;
    this.scoatereSume = scoatereSume;
    this.sold = sold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRapoarteCasaBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRapoarteCasaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of attachToParent; the root is added by hand next, which
    // fails if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_rapoarte_casa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRapoarteCasaBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first and breaks on null, so the single throw after the block
    // reports whichever id failed first.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.extragere_fisiere_curenta;
      Button extragereFisiereCurenta = ViewBindings.findChildViewById(rootView, id);
      if (extragereFisiereCurenta == null) {
        break missingId;
      }

      id = R.id.extragere_fisiere_precedenta;
      Button extragereFisierePrecedenta = ViewBindings.findChildViewById(rootView, id);
      if (extragereFisierePrecedenta == null) {
        break missingId;
      }

      id = R.id.interogare_sold;
      Button interogareSold = ViewBindings.findChildViewById(rootView, id);
      if (interogareSold == null) {
        break missingId;
      }

      id = R.id.intorucere_registru_casa;
      Button intorucereRegistruCasa = ViewBindings.findChildViewById(rootView, id);
      if (intorucereRegistruCasa == null) {
        break missingId;
      }

      id = R.id.introducereSume;
      Button introducereSume = ViewBindings.findChildViewById(rootView, id);
      if (introducereSume == null) {
        break missingId;
      }

      // If raportX is absent, the six lookups before it have passed and the message names raportX;
      // raportZ and the rest are not checked.
      id = R.id.raportX;
      Button raportX = ViewBindings.findChildViewById(rootView, id);
      if (raportX == null) {
        break missingId;
      }

      id = R.id.raportZ;
      Button raportZ = ViewBindings.findChildViewById(rootView, id);
      if (raportZ == null) {
        break missingId;
      }

      id = R.id.scoatere_registru_casa;
      Button scoatereRegistruCasa = ViewBindings.findChildViewById(rootView, id);
      if (scoatereRegistruCasa == null) {
        break missingId;
      }

      id = R.id.scoatereSume;
      Button scoatereSume = ViewBindings.findChildViewById(rootView, id);
      if (scoatereSume == null) {
        break missingId;
      }

      id = R.id.sold;
      TextView sold = ViewBindings.findChildViewById(rootView, id);
      if (sold == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new DialogRapoarteCasaBinding((ConstraintLayout) rootView, cancel,
          extragereFisiereCurenta, extragereFisierePrecedenta, interogareSold,
          intorucereRegistruCasa, introducereSume, raportX, raportZ, scoatereRegistruCasa,
          scoatereSume, sold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
