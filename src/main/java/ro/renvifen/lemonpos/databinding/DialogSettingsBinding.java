/*
 * Binds the dialog_settings layout to typed fields. Callers either inflate the layout through a
 * LayoutInflater or pass an already inflated root to bind. bind looks up fourteen required
 * children by id and stores them with the root. Both inflate overloads end in bind, so every
 * instance holds non-null references to three check boxes, four seek bars with their four text
 * labels, two buttons and one guideline. Instances never change after construction, and callers
 * reach the views through the public final fields and the root through getRoot.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogSettingsBinding implements ViewBinding {
  /**
   * Root of the layout, private and exposed only through getRoot so the caller receives it typed
   * as ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox baraCautare;

  @NonNull
  public final Button cancel;

  @NonNull
  public final SeekBar dimensiuneFont;

  @NonNull
  public final TextView dimensiuneFontLabel;

  @NonNull
  public final CheckBox imaginiProduse;

  @NonNull
  public final SeekBar inaltimeButon;

  @NonNull
  public final TextView inaltimeButonLabel;

  @NonNull
  public final SeekBar latimeGrid;

  @NonNull
  public final TextView latimeGridLabel;

  /**
   * A Guideline is a ConstraintLayout helper that is not drawn, but bind still requires it like
   * any other child, so removing it from the layout makes binding fail.
   */
  @NonNull
  public final Guideline midle;

  @NonNull
  public final SeekBar numarColoane;

  @NonNull
  public final TextView numarColoaneLabel;

  @NonNull
  public final Button save;

  @NonNull
  public final CheckBox textProduse;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; several parameters share a type, so the argument order in bind must match this list
   * exactly.
   */
  private DialogSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox baraCautare,
      @NonNull Button cancel, @NonNull SeekBar dimensiuneFont,
      @NonNull TextView dimensiuneFontLabel, @NonNull CheckBox imaginiProduse,
      @NonNull SeekBar inaltimeButon, @NonNull TextView inaltimeButonLabel,
      @NonNull SeekBar latimeGrid, @NonNull TextView latimeGridLabel, @NonNull Guideline midle,
      @NonNull SeekBar numarColoane, @NonNull TextView numarColoaneLabel, @NonNull Button save,
      @NonNull CheckBox textProduse) {
    this.rootView = rootView;
    this.baraCautare = baraCautare;
    this.cancel = cancel;
    this.dimensiuneFont = dimensiuneFont;
    this.dimensiuneFontLabel = dimensiuneFontLabel;
    this.imaginiProduse = imaginiProduse;
    this.inaltimeButon = inaltimeButon;
    this.inaltimeButonLabel = inaltimeButonLabel;
    this.latimeGrid = latimeGrid;
    this.latimeGridLabel = latimeGridLabel;
    this.midle = midle;
    this.numarColoane = numarColoane;
    this.numarColoaneLabel = numarColoaneLabel;
    this.save = save;
    this.textProduse = textProduse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here because with true the inflater returns the parent, and bind needs the
    // layout's own root.
    View root = inflater.inflate(R.layout.dialog_settings, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.bara_cautare;
      CheckBox baraCautare = ViewBindings.findChildViewById(rootView, id);
      if (baraCautare == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dimensiune_font;
      SeekBar dimensiuneFont = ViewBindings.findChildViewById(rootView, id);
      if (dimensiuneFont == null) {
        break missingId;
      }

      id = R.id.dimensiune_font_label;
      TextView dimensiuneFontLabel = ViewBindings.findChildViewById(rootView, id);
      if (dimensiuneFontLabel == null) {
        break missingId;
      }

      id = R.id.imagini_produse;
      CheckBox imaginiProduse = ViewBindings.findChildViewById(rootView, id);
      if (imaginiProduse == null) {
        break missingId;
      }

      id = R.id.inaltime_buton;
      SeekBar inaltimeButon = ViewBindings.findChildViewById(rootView, id);
      if (inaltimeButon == null) {
        break missingId;
      }

      id = R.id.inaltime_buton_label;
      TextView inaltimeButonLabel = ViewBindings.findChildViewById(rootView, id);
      if (inaltimeButonLabel == null) {
        break missingId;
      }

      id = R.id.latime_grid;
      SeekBar latimeGrid = ViewBindings.findChildViewById(rootView, id);
      if (latimeGrid == null) {
        break missingId;
      }

      id = R.id.latime_grid_label;
      TextView latimeGridLabel = ViewBindings.findChildViewById(rootView, id);
      if (latimeGridLabel == null) {
        break missingId;
      }

      id = R.id.midle;
      Guideline midle = ViewBindings.findChildViewById(rootView, id);
      if (midle == null) {
        break missingId;
      }

      id = R.id.numar_coloane;
      SeekBar numarColoane = ViewBindings.findChildViewById(rootView, id);
      if (numarColoane == null) {
        break missingId;
      }

      id = R.id.numar_coloane_label;
      TextView numarColoaneLabel = ViewBindings.findChildViewById(rootView, id);
      if (numarColoaneLabel == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.text_produse;
      CheckBox textProduse = ViewBindings.findChildViewById(rootView, id);
      if (textProduse == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException rather than with the missing-view message.
      return new DialogSettingsBinding((ConstraintLayout) rootView, baraCautare, cancel,
          dimensiuneFont, dimensiuneFontLabel, imaginiProduse, inaltimeButon, inaltimeButonLabel,
          latimeGrid, latimeGridLabel, midle, numarColoane, numarColoaneLabel, save, textProduse);
    }
    // id still holds the value set just before the failed check, so the name reported is the first
    // absent child in check order; if both cancel and save are absent, only cancel is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
