/*
 * Binds the views of the dialog_discount layout to typed public fields. These include ten numbered
 * key Buttons plus keyClear and keyDot, three RadioGroups with their RadioButtons, the valText
 * input, the valoare label, and the operationsHorizontal and operationsVertical containers.
 * inflate creates the tree and hands its root to bind. bind looks up every child by ID in a fixed
 * order and throws on the first absent one, so the private constructor runs only when all views
 * exist. The root must be a LinearLayout, since bind casts it.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * Exposes each view as a final public field and does nothing else with them: no listeners, state
 * or logic live here. Callers wire up behaviour on the returned references.
 */
public final class DialogDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton adaos;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final RadioButton bon;

  @NonNull
  public final Button cancelBtnHorizontal;

  @NonNull
  public final RadioButton discount;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 through key9, keyClear and keyDot are plain Buttons; this binding attaches no click
   * handling, so any keypad input logic must be added by the caller.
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

  /**
   * llEfect, llFel and llTip are RadioGroups. Which of the RadioButton fields sits in which group
   * is decided by the layout and is not checked by bind.
   */
  @NonNull
  public final RadioGroup llEfect;

  @NonNull
  public final RadioGroup llFel;

  @NonNull
  public final RadioGroup llTip;

  @NonNull
  public final LinearLayout llValoare;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  @NonNull
  public final RadioButton pozitie;

  @NonNull
  public final RadioButton procentual;

  /**
   * This is the same object as rootView, because bind assigns it from the root rather than looking
   * it up among the children.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  /**
   * valText is the only EditText in this binding; valoare is a TextView.
   */
  @NonNull
  public final EditText valText;

  @NonNull
  public final TextView valoare;

  @NonNull
  public final RadioButton valoric;

  /**
   * Private so that instances come only from bind, after every view argument has been found
   * non-null.
   */
  private DialogDiscountBinding(@NonNull LinearLayout rootView, @NonNull RadioButton adaos,
      @NonNull Button addBtn, @NonNull Button addBtnHorizontal, @NonNull RadioButton bon,
      @NonNull Button cancelBtnHorizontal, @NonNull RadioButton discount,
      @NonNull LinearLayout fields, @NonNull Button finishBtn, @NonNull Button key0,
      @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
      @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
      @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull RadioGroup llEfect, @NonNull RadioGroup llFel,
      @NonNull RadioGroup llTip, @NonNull LinearLayout llValoare,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull RadioButton pozitie, @NonNull RadioButton procentual,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull EditText valText,
      @NonNull TextView valoare, @NonNull RadioButton valoric) {
    this.rootView = rootView;
    this.adaos = adaos;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.bon = bon;
    this.cancelBtnHorizontal = cancelBtnHorizontal;
    this.discount = discount;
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
    this.llEfect = llEfect;
    this.llFel = llFel;
    this.llTip = llTip;
    this.llValoare = llValoare;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.pozitie = pozitie;
    this.procentual = procentual;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.valText = valText;
    this.valoare = valoare;
    this.valoric = valoric;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses false here regardless of attachToParent, so that inflate returns the layout root rather
    // than the parent, which is what bind must receive. Passing the parent still lets the root get
    // suitable LayoutParams.
    View root = inflater.inflate(R.layout.dialog_discount, parent, false);
    // Attaching by hand means parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscountBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.adaos;
      RadioButton adaos = ViewBindings.findChildViewById(rootView, id);
      if (adaos == null) {
        break missingId;
      }

      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.addBtnHorizontal;
      Button addBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (addBtnHorizontal == null) {
        break missingId;
      }

      id = R.id.bon;
      RadioButton bon = ViewBindings.findChildViewById(rootView, id);
      if (bon == null) {
        break missingId;
      }

      id = R.id.cancelBtnHorizontal;
      Button cancelBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtnHorizontal == null) {
        break missingId;
      }

      id = R.id.discount;
      RadioButton discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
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

      id = R.id.llEfect;
      RadioGroup llEfect = ViewBindings.findChildViewById(rootView, id);
      if (llEfect == null) {
        break missingId;
      }

      id = R.id.llFel;
      RadioGroup llFel = ViewBindings.findChildViewById(rootView, id);
      if (llFel == null) {
        break missingId;
      }

      id = R.id.llTip;
      RadioGroup llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.llValoare;
      LinearLayout llValoare = ViewBindings.findChildViewById(rootView, id);
      if (llValoare == null) {
        break missingId;
      }

      // Both operations containers are required. Any resource-qualified variant of dialog_discount
      // that keeps only one of them would make bind throw at this point or the next check.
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

      id = R.id.pozitie;
      RadioButton pozitie = ViewBindings.findChildViewById(rootView, id);
      if (pozitie == null) {
        break missingId;
      }

      id = R.id.procentual;
      RadioButton procentual = ViewBindings.findChildViewById(rootView, id);
      if (procentual == null) {
        break missingId;
      }

      // No lookup is done because the root itself serves as this field, so it can never be the ID
      // reported as missing.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      id = R.id.valText;
      EditText valText = ViewBindings.findChildViewById(rootView, id);
      if (valText == null) {
        break missingId;
      }

      id = R.id.valoare;
      TextView valoare = ViewBindings.findChildViewById(rootView, id);
      if (valoare == null) {
        break missingId;
      }

      id = R.id.valoric;
      RadioButton valoric = ViewBindings.findChildViewById(rootView, id);
      if (valoric == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it is reached only
      // after all child lookups have passed.
      return new DialogDiscountBinding((LinearLayout) rootView, adaos, addBtn, addBtnHorizontal,
          bon, cancelBtnHorizontal, discount, fields, finishBtn, key0, key1, key2, key3, key4, key5,
          key6, key7, key8, key9, keyClear, keyDot, keyboard, llEfect, llFel, llTip, llValoare,
          operationsHorizontal, operationsVertical, pozitie, procentual, reportHeaderWrapper,
          valText, valoare, valoric);
    }
    // Maps the numeric ID last stored before the break to its resource name, so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
