/*
 * Binds the dialog_cantitate layout to typed view references. inflate creates the view tree and
 * passes its root to bind, which finds each required child by ID. bind hands them to the private
 * constructor only if all are present, so every public field is non-null on any instance. The root
 * LinearLayout doubles as reportHeaderWrapper and is cast only after the last lookup. A missing
 * child ends binding with a NullPointerException carrying the resource name of the first ID not
 * found.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * Holds final references to the views of the cantitate dialog, fixed when bind succeeds. A new
 * inflation of the layout needs a new binding.
 */
public final class DialogCantitateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final LinearLayout butonCantar;

  @NonNull
  public final Button cancelBtnHorizontal;

  @NonNull
  public final TextView cantitate;

  @NonNull
  public final TextView cantitateCantar;

  @NonNull
  public final EditText cantitateText;

  @NonNull
  public final LinearLayout displayCantar;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * The digit, clear and dot keys are individual fields, each paired with a constructor parameter
   * and a lookup in bind, so all three must change together when a key is added or renamed.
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
  public final LinearLayout llPretVanzare;

  @NonNull
  public final LinearLayout llSuma;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  @NonNull
  public final Button preiaCant;

  @NonNull
  public final TextView pretPos;

  @NonNull
  public final EditText pretPosText;

  /**
   * Holds the root view itself rather than a looked-up child, so it and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  private DialogCantitateBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull LinearLayout butonCantar,
      @NonNull Button cancelBtnHorizontal, @NonNull TextView cantitate,
      @NonNull TextView cantitateCantar, @NonNull EditText cantitateText,
      @NonNull LinearLayout displayCantar, @NonNull LinearLayout fields, @NonNull Button finishBtn,
      @NonNull Button key0, @NonNull Button key1, @NonNull Button key2, @NonNull Button key3,
      @NonNull Button key4, @NonNull Button key5, @NonNull Button key6, @NonNull Button key7,
      @NonNull Button key8, @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull LinearLayout llPretVanzare,
      @NonNull LinearLayout llSuma, @NonNull LinearLayout operationsHorizontal,
      @NonNull LinearLayout operationsVertical, @NonNull Button preiaCant, @NonNull TextView pretPos,
      @NonNull EditText pretPosText, @NonNull LinearLayout reportHeaderWrapper) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.butonCantar = butonCantar;
    this.cancelBtnHorizontal = cancelBtnHorizontal;
    this.cantitate = cantitate;
    this.cantitateCantar = cantitateCantar;
    this.cantitateText = cantitateText;
    this.displayCantar = displayCantar;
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
    this.llPretVanzare = llPretVanzare;
    this.llSuma = llSuma;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.preiaCant = preiaCant;
    this.pretPos = pretPos;
    this.pretPosText = pretPosText;
    this.reportHeaderWrapper = reportHeaderWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCantitateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters have nothing to resolve against
    // and the caller must attach the returned tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCantitateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Passing false makes the inflater return the
    // inflated root rather than parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.dialog_cantitate, parent, false);
    // A true attachToParent needs a non-null parent, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static DialogCantitateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so that a break leaves it holding the missing ID. For
      // example, if preia_cant is absent, id equals R.id.preia_cant when the message is built.
      id = R.id.addBtn;
      // A null result means no view under rootView has the ID. A view found with the wrong class
      // fails at this assignment with ClassCastException, not via the break.
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.addBtnHorizontal;
      Button addBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (addBtnHorizontal == null) {
        break missingId;
      }

      // XML IDs with underscores map to camel-case fields: buton_cantar becomes butonCantar, and
      // cantitate_cantar, display_cantar, preia_cant, pret_pos and pret_pos_text follow the same
      // pattern.
      id = R.id.buton_cantar;
      LinearLayout butonCantar = ViewBindings.findChildViewById(rootView, id);
      if (butonCantar == null) {
        break missingId;
      }

      id = R.id.cancelBtnHorizontal;
      Button cancelBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnHorizontal == null) {
        break missingId;
      }

      id = R.id.cantitate;
      TextView cantitate = ViewBindings.findChildViewById(rootView, id);
      if (cantitate == null) {
        break missingId;
      }

      id = R.id.cantitate_cantar;
      TextView cantitateCantar = ViewBindings.findChildViewById(rootView, id);
      if (cantitateCantar == null) {
        break missingId;
      }

      id = R.id.cantitateText;
      EditText cantitateText = ViewBindings.findChildViewById(rootView, id);
      if (cantitateText == null) {
        break missingId;
      }

      id = R.id.display_cantar;
      LinearLayout displayCantar = ViewBindings.findChildViewById(rootView, id);
      if (displayCantar == null) {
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

      id = R.id.llPretVanzare;
      LinearLayout llPretVanzare = ViewBindings.findChildViewById(rootView, id);
      if (llPretVanzare == null) {
        break missingId;
      }

      id = R.id.llSuma;
      LinearLayout llSuma = ViewBindings.findChildViewById(rootView, id);
      if (llSuma == null) {
        break missingId;
      }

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

      id = R.id.preia_cant;
      Button preiaCant = ViewBindings.findChildViewById(rootView, id);
      if (preiaCant == null) {
        break missingId;
      }

      id = R.id.pret_pos;
      TextView pretPos = ViewBindings.findChildViewById(rootView, id);
      if (pretPos == null) {
        break missingId;
      }

      id = R.id.pret_pos_text;
      EditText pretPosText = ViewBindings.findChildViewById(rootView, id);
      if (pretPosText == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has passed. A root that is not a
      // LinearLayout therefore throws ClassCastException here, after all lookups, never the
      // missing-ID message.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      // Reached only when all lookups found their views. rootView and reportHeaderWrapper receive
      // the same cast root.
      return new DialogCantitateBinding((LinearLayout) rootView, addBtn, addBtnHorizontal,
          butonCantar, cancelBtnHorizontal, cantitate, cantitateCantar, cantitateText, displayCantar,
          fields, finishBtn, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyClear,
          keyDot, keyboard, llPretVanzare, llSuma, operationsHorizontal, operationsVertical,
          preiaCant, pretPos, pretPosText, reportHeaderWrapper);
    }
    // getResourceName converts the integer ID into its package:type/entry name, so the message
    // shows something like id/preia_cant instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent ID in lookup order is named. Other missing views show up only on later
    // attempts once that one is present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
