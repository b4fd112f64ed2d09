/*
 * Holds the views of the dialog_pret layout: a LinearLayout root with buttons key0 to key9,
 * keyClear, keyDot and several others, nested LinearLayouts, a TextView and an EditText. bind
 * looks up twenty-three children by id in a fixed order and passes them, plus the root itself, to
 * the private constructor, while inflate builds the layout and calls bind. Each field is final and
 * non-null once construction succeeds.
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
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogPretBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot(); reportHeaderWrapper holds the same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * addBtn and addBtnHorizontal are separate views with separate ids; both must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final Button cancelBtnHorizontal;

  /**
   * A LinearLayout found by id inside the root, unlike reportHeaderWrapper, which is the root
   * itself.
   */
  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 through key9 each map to the id of the same name; a layout lacking any one of them makes
   * bind throw.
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

  /**
   * keyboard, llPret, operationsHorizontal and operationsVertical are all LinearLayout children
   * looked up by id.
   */
  @NonNull
  public final LinearLayout keyboard;

  @NonNull
  public final LinearLayout llPret;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  /**
   * pret is a TextView and pretText an EditText; both are required children, looked up in that
   * order at the end of bind.
   */
  @NonNull
  public final TextView pret;

  @NonNull
  public final EditText pretText;

  /**
   * Same object as rootView and getRoot(): bind assigns the root here without any id lookup.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  /**
   * Takes the root plus twenty-four views in declaration order; only bind calls it, so the
   * argument order must match the call at the end of bind.
   */
  private DialogPretBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull Button cancelBtnHorizontal,
      @NonNull LinearLayout fields, @NonNull Button finishBtn, @NonNull Button key0,
      @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
      @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
      @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull LinearLayout llPret,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull TextView pret, @NonNull EditText pretText,
      @NonNull LinearLayout reportHeaderWrapper) {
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
    this.llPret = llPret;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.pret = pret;
    this.pretText = pretText;
    this.reportHeaderWrapper = reportHeaderWrapper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPretBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no parent layout params and is not added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPretBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand
    // next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_pret, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPretBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break carries the id that failed; with the first
    // three views present and fields missing, the message names fields.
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

      // The ten key lookups run in numeric order, so a layout missing key3 and key7 reports key3.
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

      id = R.id.llPret;
      LinearLayout llPret = ViewBindings.findChildViewById(rootView, id);
      if (llPret == null) {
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

      id = R.id.pret;
      TextView pret = ViewBindings.findChildViewById(rootView, id);
      if (pret == null) {
        break missingId;
      }

      id = R.id.pretText;
      EditText pretText = ViewBindings.findChildViewById(rootView, id);
      if (pretText == null) {
        break missingId;
      }

      // No lookup here: the root is reused as reportHeaderWrapper, so this step cannot trigger the
      // missing-view error.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      // All twenty-three lookups succeeded by this point; the root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new DialogPretBinding((LinearLayout) rootView, addBtn, addBtnHorizontal,
          cancelBtnHorizontal, fields, finishBtn, key0, key1, key2, key3, key4, key5, key6, key7,
          key8, key9, keyClear, keyDot, keyboard, llPret, operationsHorizontal, operationsVertical,
          pret, pretText, reportHeaderWrapper);
    }
    // getResourceName returns the full name, such as package:id/keyDot, which is appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
