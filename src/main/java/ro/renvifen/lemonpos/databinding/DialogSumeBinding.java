/*
 * Binds the dialog_sume layout to typed fields. bind looks up thirty-three required children by
 * id: a keypad of ten digit keys plus clear and dot keys, several buttons, two EditTexts, a
 * Spinner, text labels and a set of LinearLayout containers. It then stores them with the root.
 * The reportHeaderWrapper field gets no lookup and is the root view itself. Both inflate overloads
 * delegate to bind, so any instance a caller holds has every field non-null. The first child not
 * found stops binding with an exception naming its resource.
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

public final class DialogSumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final Button autoNr;

  /**
   * butonCantar and displayCantar are typed as LinearLayout containers, so code using them gets a
   * layout group, not a Button or TextView.
   */
  @NonNull
  public final LinearLayout butonCantar;

  @NonNull
  public final Button cancelBtnHorizontal;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout displayCantar;

  @NonNull
  public final TextView explicatii;

  /**
   * explicatiiTxt is a Spinner, so its value comes from the selected item rather than from typed
   * text.
   */
  @NonNull
  public final Spinner explicatiiTxt;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 through key9, keyClear and keyDot are each checked separately in bind, so removing any
   * single key from the layout makes the whole binding fail.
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
  public final LinearLayout llExplicatii;

  @NonNull
  public final LinearLayout llNumarDocumnet;

  @NonNull
  public final LinearLayout llSuma;

  @NonNull
  public final TextView numarDocument;

  /**
   * One of the two editable fields; the other is sumaText, and both are found by id like the
   * labels beside them.
   */
  @NonNull
  public final EditText numarDocumentText;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  /**
   * Not looked up as a child: bind assigns the root itself here, so this is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final TextView suma;

  @NonNull
  public final EditText sumaText;

  /**
   * Private so that only bind, after its null checks, creates instances. Many parameters share the
   * Button or LinearLayout type, so swapping two arguments in bind's call would still compile but
   * bind each field to the wrong view.
   */
  private DialogSumeBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull Button autoNr, @NonNull LinearLayout butonCantar,
      @NonNull Button cancelBtnHorizontal, @NonNull TextView dialogTitle,
      @NonNull LinearLayout displayCantar, @NonNull TextView explicatii,
      @NonNull Spinner explicatiiTxt, @NonNull LinearLayout fields, @NonNull Button finishBtn,
      @NonNull Button key0, @NonNull Button key1, @NonNull Button key2, @NonNull Button key3,
      @NonNull Button key4, @NonNull Button key5, @NonNull Button key6, @NonNull Button key7,
      @NonNull Button key8, @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull LinearLayout llExplicatii,
      @NonNull LinearLayout llNumarDocumnet, @NonNull LinearLayout llSuma,
      @NonNull TextView numarDocument, @NonNull EditText numarDocumentText,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull TextView suma,
      @NonNull EditText sumaText) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.autoNr = autoNr;
    this.butonCantar = butonCantar;
    this.cancelBtnHorizontal = cancelBtnHorizontal;
    this.dialogTitle = dialogTitle;
    this.displayCantar = displayCantar;
    this.explicatii = explicatii;
    this.explicatiiTxt = explicatiiTxt;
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
    this.llExplicatii = llExplicatii;
    this.llNumarDocumnet = llNumarDocumnet;
    this.llSuma = llSuma;
    this.numarDocument = numarDocument;
    this.numarDocumentText = numarDocumentText;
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
   * Inflates with no parent, so no container layout params are applied and nothing is attached.
   */
  @NonNull
  public static DialogSumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching with true would make the inflater
    // return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_sume, parent, false);
    // A true value with a null parent fails at addView, so callers must pass a parent whenever
    // they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSumeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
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

      id = R.id.auto_nr;
      Button autoNr = ViewBindings.findChildViewById(rootView, id);
      if (autoNr == null) {
        break missingId;
      }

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

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.display_cantar;
      LinearLayout displayCantar = ViewBindings.findChildViewById(rootView, id);
      if (displayCantar == null) {
        break missingId;
      }

      id = R.id.explicatii;
      TextView explicatii = ViewBindings.findChildViewById(rootView, id);
      if (explicatii == null) {
        break missingId;
      }

      id = R.id.explicatiiTxt;
      Spinner explicatiiTxt = ViewBindings.findChildViewById(rootView, id);
      if (explicatiiTxt == null) {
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

      id = R.id.llExplicatii;
      LinearLayout llExplicatii = ViewBindings.findChildViewById(rootView, id);
      if (llExplicatii == null) {
        break missingId;
      }

      id = R.id.llNumarDocumnet;
      LinearLayout llNumarDocumnet = ViewBindings.findChildViewById(rootView, id);
      if (llNumarDocumnet == null) {
        break missingId;
      }

      id = R.id.llSuma;
      LinearLayout llSuma = ViewBindings.findChildViewById(rootView, id);
      if (llSuma == null) {
        break missingId;
      }

      id = R.id.numarDocument;
      TextView numarDocument = ViewBindings.findChildViewById(rootView, id);
      if (numarDocument == null) {
        break missingId;
      }

      id = R.id.numarDocumentText;
      EditText numarDocumentText = ViewBindings.findChildViewById(rootView, id);
      if (numarDocumentText == null) {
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

      // No lookup or null check is made here; the cast needs the root to be a LinearLayout. Any
      // other root throws ClassCastException before suma and sumaText are checked.
      LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

      // Lookups resume after the root assignment, so a missing suma or sumaText is still reported
      // by its own resource name.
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

      // The root object is passed twice, as rootView and again as reportHeaderWrapper.
      return new DialogSumeBinding((LinearLayout) rootView, addBtn, addBtnHorizontal, autoNr,
          butonCantar, cancelBtnHorizontal, dialogTitle, displayCantar, explicatii, explicatiiTxt,
          fields, finishBtn, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyClear,
          keyDot, keyboard, llExplicatii, llNumarDocumnet, llSuma, numarDocument, numarDocumentText,
          operationsHorizontal, operationsVertical, reportHeaderWrapper, suma, sumaText);
    }
    // Reports the id of the check that failed; for example, with key0 to key2 present and key3
    // absent, the checks stop at key3 and only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so nothing at compile time forces callers
    // of inflate or bind to handle a layout that lacks a required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
