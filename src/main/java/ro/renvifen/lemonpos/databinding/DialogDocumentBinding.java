/*
 * Holds typed references to the views of the dialog_document layout that other code needs:
 * buttons, a set of key buttons, text fields, labels, spinners and the LinearLayouts that wrap
 * them. A caller either inflates the layout through one of the inflate methods or passes an
 * existing view to bind, and both routes end in bind. bind looks up each view by ID beneath the
 * root and throws on the first one that is absent. Only bind calls the private constructor, so
 * every instance holds all of its views non-null. The class keeps no other state and attaches no
 * listeners.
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

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing the
 * concrete layout.
 */
public final class DialogDocumentBinding implements ViewBinding {
  /**
   * The inflated or bound layout root; bind passes this same view for reportHeaderWrapper as well.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final Button cancelBtnHorizontal;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 through key9, keyClear and keyDot are separate required Buttons; bind looks them up in
   * that order, so a layout missing several of them reports only the first.
   */
  @NonNull
  public final Button key0;

  @NonNull
  public final Button key1;

  @NonNull
  public final Button key2;

  @NonNull
  public final Button key3;

  @NonNull
  public final Button key4;

  @NonNull
  public final Button key5;

  @NonNull
  public final Button key6;

  @NonNull
  public final Button key7;

  @NonNull
  public final Button key8;

  @NonNull
  public final Button key9;

  @NonNull
  public final Button keyClear;

  @NonNull
  public final Button keyDot;

  @NonNull
  public final LinearLayout keyboard;

  @NonNull
  public final LinearLayout llCant;

  @NonNull
  public final LinearLayout llPretUnitar;

  @NonNull
  public final LinearLayout llPretVanzare;

  @NonNull
  public final LinearLayout llTvaAchizitie;

  @NonNull
  public final LinearLayout llTvaVanzare;

  /**
   * operationsHorizontal and operationsVertical are both required by bind, so removing either from
   * the layout makes binding fail.
   */
  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  @NonNull
  public final TextView pretUnitarLabel;

  @NonNull
  public final EditText pretUnitarText;

  @NonNull
  public final TextView pretVanzare;

  @NonNull
  public final EditText pretVanzareText;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so it and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final TextView suma;

  @NonNull
  public final EditText sumaText;

  @NonNull
  public final TextView tvaAchizitie;

  @NonNull
  public final Spinner tvaAchizitieSpinner;

  @NonNull
  public final TextView tvaVanzare;

  @NonNull
  public final Spinner tvaVanzareSpinner;

  private DialogDocumentBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull Button cancelBtnHorizontal,
      @NonNull LinearLayout fields, @NonNull Button finishBtn, @NonNull Button key0,
      @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
      @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
      @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull LinearLayout llCant,
      @NonNull LinearLayout llPretUnitar, @NonNull LinearLayout llPretVanzare,
      @NonNull LinearLayout llTvaAchizitie, @NonNull LinearLayout llTvaVanzare,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull TextView pretUnitarLabel, @NonNull EditText pretUnitarText,
      @NonNull TextView pretVanzare, @NonNull EditText pretVanzareText,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull TextView suma, @NonNull EditText sumaText,
      @NonNull TextView tvaAchizitie, @NonNull Spinner tvaAchizitieSpinner,
      @NonNull TextView tvaVanzare, @NonNull Spinner tvaVanzareSpinner) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.cancelBtnHorizontal = cancelBtnHorizontal;
    this.fields = fields;
    this.finishBtn = finishBtn;
    this.key0 = key0;
    this.key1 = key1;
    this.key2 = key2;
    this.key3 = key3;
    this.key4 = key4;
    this.key5 = key5;
    this.key6 = key6;
    this.key7 = key7;
    this.key8 = key8;
    this.key9 = key9;
    this.keyClear = keyClear;
    this.keyDot = keyDot;
    this.keyboard = keyboard;
    this.llCant = llCant;
    this.llPretUnitar = llPretUnitar;
    this.llPretVanzare = llPretVanzare;
    this.llTvaAchizitie = llTvaAchizitie;
    this.llTvaVanzare = llTvaVanzare;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.pretUnitarLabel = pretUnitarLabel;
    this.pretUnitarText = pretUnitarText;
    this.pretVanzare = pretVanzare;
    this.pretVanzareText = pretVanzareText;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.suma = suma;
    this.sumaText = sumaText;
    this.tvaAchizitie = tvaAchizitie;
    this.tvaAchizitieSpinner = tvaAchizitieSpinner;
    this.tvaVanzare = tvaVanzare;
    this.tvaVanzareSpinner = tvaVanzareSpinner;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container resolves the root's layout attributes and nothing
   * is attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static DialogDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes can be resolved against it, but
    // attachToRoot stays false because LayoutInflater would then return the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.dialog_document, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any view missing from the inflated layout surfaces here as a NullPointerException from bind.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, not only ones from inflate, as long as its root is a
   * LinearLayout and every required ID exists beneath it.
   */
  @NonNull
  public static DialogDocumentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup that returns null breaks out of this labeled block to the throw below; only a
    // fully successful sequence reaches the return. Example: if key3 is absent, addBtn through
    // key2 are found, id still holds R.id.key3 at the break, the message names key3, and the later
    // views are never searched.
    missingId: {
      // id is set before each lookup so that after a break it still identifies the view that
      // failed.
      id = R.id.addBtn;
      // ViewBindings.findChildViewById returns null when no view with this ID exists beneath
      // rootView; its result is cast to the assigned type, so a view of another type under this ID
      // fails with ClassCastException rather than the missing-ID message.
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.addBtnHorizontal;
      Button addBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (addBtnHorizontal == null) {
        break missingId;
      }

      id = R.id.cancelBtnHorizontal;
      Button cancelBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnHorizontal == null) {
        break missingId;
      }

      id = R.id.fields;
      LinearLayout fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }

      id = R.id.finishBtn;
      Button finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.key0;
      Button key0 = ViewBindings.findChildViewById(rootView, id);
      if (key0 == null) {
        break missingId;
      }

      id = R.id.key1;
      Button key1 = ViewBindings.findChildViewById(rootView, id);
      if (key1 == null) {
        break missingId;
      }

      id = R.id.key2;
      Button key2 = ViewBindings.findChildViewById(rootView, id);
      if (key2 == null) {
        break missingId;
      }

      id = R.id.key3;
      Button key3 = ViewBindings.findChildViewById(rootView, id);
      if (key3 == null) {
        break missingId;
      }

      id = R.id.key4;
      Button key4 = ViewBindings.findChildViewById(rootView, id);
      if (key4 == null) {
        break missingId;
      }

      id = R.id.key5;
      Button key5 = ViewBindings.findChildViewById(rootView, id);
      if (key5 == null) {
        break missingId;
      }

      id = R.id.key6;
      Button key6 = ViewBindings.findChildViewById(rootView, id);
      if (key6 == null) {
        break missingId;
      }

      id = R.id.key7;
      Button key7 = ViewBindings.findChildViewById(rootView, id);
      if (key7 == null) {
        break missingId;
      }

      id = R.id.key8;
      Button key8 = ViewBindings.findChildViewById(rootView, id);
      if (key8 == null) {
        break missingId;
      }

      id = R.id.key9;
      Button key9 = ViewBindings.findChildViewById(rootView, id);
      if (key9 == null) {
        break missingId;
      }

      id = R.id.keyClear;
      Button keyClear = ViewBindings.findChildViewById(rootView, id);
      if (keyClear == null) {
        break missingId;
      }

      id = R.id.keyDot;
      Button keyDot = ViewBindings.findChildViewById(rootView, id);
      if (keyDot == null) {
        break missingId;
      }

      id = R.id.keyboard;
      LinearLayout keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.llCant;
      LinearLayout llCant = ViewBindings.findChildViewById(rootView, id);
      if (llCant == null) {
        break missingId;
      }

      id = R.id.llPretUnitar;
      LinearLayout llPretUnitar = ViewBindings.findChildViewById(rootView, id);
      if (llPretUnitar == null) {
        break missingId;
      }

      id = R.id.llPretVanzare;
      LinearLayout llPretVanzare = ViewBindings.findChildViewById(rootView, id);
      if (llPretVanzare == null) {
        break missingId;
      }

      id = R.id.llTvaAchizitie;
      LinearLayout llTvaAchizitie = ViewBindings.findChildViewById(rootView, id);
      if (llTvaAchizitie == null) {
        break missingId;
      }

      id = R.id.llTvaVanzare;
      LinearLayout llTvaVanzare = ViewBindings.findChildViewById(rootView, id);
      if (llTvaVanzare == null) {
        break missingId;
      }

      // Snake-case resource names such as operations_horizontal map to camelCase fields, so search
      // the layout for the ID form, not the field name.
      id = R.id.operations_horizontal;
      LinearLayout operationsHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (operationsHorizontal == null) {
        break missingId;
      }

      id = R.id.operations_vertical;
      LinearLayout operationsVertical = ViewBindings.findChildViewById(rootView, id);
      if (operationsVertical == null) {
        break missingId;
      }

      id = R.id.pretUnitarLabel;
      TextView pretUnitarLabel = ViewBindings.findChildViewById(rootView, id);
      if (pretUnitarLabel == null) {
        break missingId;
      }

      id = R.id.pretUnitarText;
      EditText pretUnitarText = ViewBindings.findChildViewById(rootView, id);
      if (pretUnitarText == null) {
        break missingId;
      }

      id = R.id.pretVanzare;
      TextView pretVanzare = ViewBindings.findChildViewById(rootView, id);
      if (pretVanzare == null) {
        break missingId;
      }

      id = R.id.pretVanzareText;
      EditText pretVanzareText = ViewBindings.findChildViewById(rootView, id);
      if (pretVanzareText == null) {
        break missingId;
      }

      // No lookup here: the root itself is used. If the root is not a LinearLayout, this cast
      // throws ClassCastException before suma and the views after it are checked.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      id = R.id.suma;
      TextView suma = ViewBindings.findChildViewById(rootView, id);
      if (suma == null) {
        break missingId;
      }

      id = R.id.sumaText;
      EditText sumaText = ViewBindings.findChildViewById(rootView, id);
      if (sumaText == null) {
        break missingId;
      }

      id = R.id.tvaAchizitie;
      TextView tvaAchizitie = ViewBindings.findChildViewById(rootView, id);
      if (tvaAchizitie == null) {
        break missingId;
      }

      id = R.id.tvaAchizitieSpinner;
      Spinner tvaAchizitieSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvaAchizitieSpinner == null) {
        break missingId;
      }

      id = R.id.tvaVanzare;
      TextView tvaVanzare = ViewBindings.findChildViewById(rootView, id);
      if (tvaVanzare == null) {
        break missingId;
      }

      id = R.id.tvaVanzareSpinner;
      Spinner tvaVanzareSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tvaVanzareSpinner == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here for the rootView
      // field.
      return new DialogDocumentBinding((LinearLayout) rootView, addBtn, addBtnHorizontal,
          cancelBtnHorizontal, fields, finishBtn, key0, key1, key2, key3, key4, key5, key6, key7,
          key8, key9, keyClear, keyDot, keyboard, llCant, llPretUnitar, llPretVanzare, llTvaAchizitie,
          llTvaVanzare, operationsHorizontal, operationsVertical, pretUnitarLabel, pretUnitarText,
          pretVanzare, pretVanzareText, reportHeaderWrapper, suma, sumaText, tvaAchizitie,
          tvaAchizitieSpinner, tvaVanzare, tvaVanzareSpinner);
    }
    // getResourceName turns the stored ID into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException naming the missing view, never a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
