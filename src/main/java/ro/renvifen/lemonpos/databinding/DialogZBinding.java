/*
 * Holds a direct reference to every required view of the dialog_z layout, so callers can use them
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated tree to bind. Both paths end in bind, which resolves each
 * view by id and throws if any is absent. The resulting object never changes: the private
 * constructor stores each view once into a final field, and getRoot returns the top LinearLayout.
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
 * Instances come only from bind, so every public field is non-null once an object exists. A layout
 * edit that removes or renames a referenced id fails at bind time, not later where the view is
 * used.
 */
public final class DialogZBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final LinearLayout butonCantar;

  @NonNull
  public final LinearLayout displayCantar;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 to key9, keyClear and keyDot are each a separate required field. If several are missing
   * from the layout, bind reports only the first one in lookup order.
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
  public final LinearLayout llSuma;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  /**
   * Unlike the other fields, this one is not looked up by id. bind fills it with the root view
   * itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final TextView suma;

  @NonNull
  public final EditText sumaText;

  /**
   * This constructor is only called from bind, after every lookup has succeeded. The argument
   * order must match that call exactly: many parameters share the type Button or LinearLayout, so
   * a swapped pair would still compile.
   */
  private DialogZBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull LinearLayout butonCantar,
      @NonNull LinearLayout displayCantar, @NonNull LinearLayout fields,
      @NonNull Button finishBtn, @NonNull Button key0, @NonNull Button key1, @NonNull Button key2,
      @NonNull Button key3, @NonNull Button key4, @NonNull Button key5, @NonNull Button key6,
      @NonNull Button key7, @NonNull Button key8, @NonNull Button key9, @NonNull Button keyClear,
      @NonNull Button keyDot, @NonNull LinearLayout keyboard, @NonNull LinearLayout llSuma,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull TextView suma,
      @NonNull EditText sumaText) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.butonCantar = butonCantar;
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
    this.llSuma = llSuma;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.suma = suma;
    this.sumaText = sumaText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The returned root is detached, and its layout
   * params are not generated from any container.
   */
  @NonNull
  public static DialogZBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates dialog_z and binds it in one step. When attachToParent is true, parent must be
   * non-null, because the root is added to it directly.
   */
  @NonNull
  public static DialogZBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. A non-null parent still supplies the root's layout params, and the addView below
    // does the actual attaching.
    View root = inflater.inflate(R.layout.dialog_z, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding's getRoot is this same inflated root, whether or not it was added to parent.
    return bind(root);
  }

  /**
   * Resolves each required child id in a fixed order and builds the binding only if all of them
   * are found. rootView must be a LinearLayout, or one of the casts below throws
   * ClassCastException.
   */
  @NonNull
  public static DialogZBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id that failed,
    // and control drops to the error path after it. A full pass returns from inside the block and
    // never reaches that path.
    missingId: {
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

      id = R.id.buton_cantar;
      LinearLayout butonCantar = ViewBindings.findChildViewById(rootView, id);
      if (butonCantar == null) {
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

      // The root is cast and used directly, with no lookup or null check. If rootView is not a
      // LinearLayout, this cast fails before the suma and sumaText lookups run.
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

      // Every argument here has already passed its null check, which is what makes the @NonNull
      // fields hold.
      return new DialogZBinding((LinearLayout) rootView, addBtn, addBtnHorizontal, butonCantar,
          displayCantar, fields, finishBtn, key0, key1, key2, key3, key4, key5, key6, key7, key8,
          key9, keyClear, keyDot, keyboard, llSuma, operationsHorizontal, operationsVertical,
          reportHeaderWrapper, suma, sumaText);
    }
    // Converts the failed numeric id into its full resource name, of the form package:id/keyDot.
    // The error message therefore names the exact layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. If several are absent, fixing one exposes the next
    // on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
