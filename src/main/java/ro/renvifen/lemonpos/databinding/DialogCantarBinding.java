/*
 * Binds the dialog_cantar layout to typed view references. inflate builds the view tree and hands
 * it to bind, which looks up each required child by ID. Only when every lookup succeeds does bind
 * call the private constructor, so every public field is non-null on any instance that exists. The
 * root must be a LinearLayout, and it is stored both as rootView and as container. A missing child
 * stops binding with a NullPointerException that names the first absent ID.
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
 * Holds one final reference per view in the cantar dialog. The references are set once and never
 * rebound, so each inflation of the layout needs its own binding.
 */
public final class DialogCantarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button addBtnHorizontal;

  @NonNull
  public final Button cancelBtnHorizontal;

  /**
   * Not a child lookup: bind assigns the root view itself here, so container and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView denumire;

  @NonNull
  public final Button downArrow;

  @NonNull
  public final LinearLayout fields;

  @NonNull
  public final Button finishBtn;

  /**
   * key0 through key9, keyClear and keyDot are separate buttons, each with its own field,
   * constructor parameter and lookup in bind. Adding or renaming a key means changing all three
   * places together.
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
  public final LinearLayout llNumarLazi;

  @NonNull
  public final LinearLayout llPretUnitar;

  @NonNull
  public final LinearLayout llTara;

  @NonNull
  public final LinearLayout llValoare;

  @NonNull
  public final EditText numarLazi;

  @NonNull
  public final TextView numarLaziLabel;

  @NonNull
  public final LinearLayout operationsHorizontal;

  @NonNull
  public final LinearLayout operationsVertical;

  @NonNull
  public final TextView pretUnitarLabel;

  @NonNull
  public final EditText pretUnitarText;

  @NonNull
  public final LinearLayout reportHeaderWrapper;

  @NonNull
  public final EditText sumaText;

  @NonNull
  public final TextView taraLabel;

  @NonNull
  public final EditText taraLada;

  @NonNull
  public final Button upArrow;

  @NonNull
  public final TextView valoare;

  private DialogCantarBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
      @NonNull Button addBtnHorizontal, @NonNull Button cancelBtnHorizontal,
      @NonNull LinearLayout container, @NonNull TextView denumire, @NonNull Button downArrow,
      @NonNull LinearLayout fields, @NonNull Button finishBtn, @NonNull Button key0,
      @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
      @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
      @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
      @NonNull LinearLayout keyboard, @NonNull LinearLayout llNumarLazi,
      @NonNull LinearLayout llPretUnitar, @NonNull LinearLayout llTara, @NonNull LinearLayout llValoare,
      @NonNull EditText numarLazi, @NonNull TextView numarLaziLabel,
      @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
      @NonNull TextView pretUnitarLabel, @NonNull EditText pretUnitarText,
      @NonNull LinearLayout reportHeaderWrapper, @NonNull EditText sumaText,
      @NonNull TextView taraLabel, @NonNull EditText taraLada, @NonNull Button upArrow,
      @NonNull TextView valoare) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.addBtnHorizontal = addBtnHorizontal;
    this.cancelBtnHorizontal = cancelBtnHorizontal;
    this.container = container;
    this.denumire = denumire;
    this.downArrow = downArrow;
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
    this.llNumarLazi = llNumarLazi;
    this.llPretUnitar = llPretUnitar;
    this.llTara = llTara;
    this.llValoare = llValoare;
    this.numarLazi = numarLazi;
    this.numarLaziLabel = numarLaziLabel;
    this.operationsHorizontal = operationsHorizontal;
    this.operationsVertical = operationsVertical;
    this.pretUnitarLabel = pretUnitarLabel;
    this.pretUnitarText = pretUnitarText;
    this.reportHeaderWrapper = reportHeaderWrapper;
    this.sumaText = sumaText;
    this.taraLabel = taraLabel;
    this.taraLada = taraLada;
    this.upArrow = upArrow;
    this.valoare = valoare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to bind, which is the ancestor every other field was found
    // under.
    return rootView;
  }

  @NonNull
  public static DialogCantarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to resolve the root's XML layout parameters
    // against, and the tree is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCantarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters for the root. false keeps
    // the inflater from attaching, because with attaching it would return parent instead of the
    // inflated root that bind needs.
    View root = inflater.inflate(R.layout.dialog_cantar, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception is thrown while the
    // root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogCantarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup, so at a break it still holds the ID that was not found. For
      // example, if upArrow is absent, id equals R.id.upArrow when control reaches the message
      // below.
      id = R.id.addBtn;
      // findChildViewById returns null when nothing under rootView has the ID. A view with the ID
      // but of another class fails at this assignment with ClassCastException instead of taking
      // the missing-ID path.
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

      // The cast runs after three lookups have already passed. A root that is not a LinearLayout
      // fails here with ClassCastException, not with the missing-ID message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.denumire;
      TextView denumire = ViewBindings.findChildViewById(rootView, id);
      if (denumire == null) {
        break missingId;
      }

      id = R.id.downArrow;
      Button downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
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

      id = R.id.llNumarLazi;
      LinearLayout llNumarLazi = ViewBindings.findChildViewById(rootView, id);
      if (llNumarLazi == null) {
        break missingId;
      }

      id = R.id.llPretUnitar;
      LinearLayout llPretUnitar = ViewBindings.findChildViewById(rootView, id);
      if (llPretUnitar == null) {
        break missingId;
      }

      id = R.id.llTara;
      LinearLayout llTara = ViewBindings.findChildViewById(rootView, id);
      if (llTara == null) {
        break missingId;
      }

      id = R.id.llValoare;
      LinearLayout llValoare = ViewBindings.findChildViewById(rootView, id);
      if (llValoare == null) {
        break missingId;
      }

      id = R.id.numarLazi;
      EditText numarLazi = ViewBindings.findChildViewById(rootView, id);
      if (numarLazi == null) {
        break missingId;
      }

      id = R.id.numarLaziLabel;
      TextView numarLaziLabel = ViewBindings.findChildViewById(rootView, id);
      if (numarLaziLabel == null) {
        break missingId;
      }

      // Field names drop the underscores of the XML IDs: operations_horizontal becomes
      // operationsHorizontal, and operations_vertical and report_header_wrapper follow the same
      // pattern.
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

      id = R.id.report_header_wrapper;
      LinearLayout reportHeaderWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reportHeaderWrapper == null) {
        break missingId;
      }

      id = R.id.sumaText;
      EditText sumaText = ViewBindings.findChildViewById(rootView, id);
      if (sumaText == null) {
        break missingId;
      }

      id = R.id.taraLabel;
      TextView taraLabel = ViewBindings.findChildViewById(rootView, id);
      if (taraLabel == null) {
        break missingId;
      }

      id = R.id.taraLada;
      EditText taraLada = ViewBindings.findChildViewById(rootView, id);
      if (taraLada == null) {
        break missingId;
      }

      id = R.id.upArrow;
      Button upArrow = ViewBindings.findChildViewById(rootView, id);
      if (upArrow == null) {
        break missingId;
      }

      id = R.id.valoare;
      TextView valoare = ViewBindings.findChildViewById(rootView, id);
      if (valoare == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast again for rootView,
      // yielding the same object already held in container.
      return new DialogCantarBinding((LinearLayout) rootView, addBtn, addBtnHorizontal,
          cancelBtnHorizontal, container, denumire, downArrow, fields, finishBtn, key0, key1, key2,
          key3, key4, key5, key6, key7, key8, key9, keyClear, keyDot, keyboard, llNumarLazi,
          llPretUnitar, llTara, llValoare, numarLazi, numarLaziLabel, operationsHorizontal,
          operationsVertical, pretUnitarLabel, pretUnitarText, reportHeaderWrapper, sumaText,
          taraLabel, taraLada, upArrow, valoare);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message ends
    // in something like id/keyDot rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported, even when later IDs are absent too.
    // Fixing one and rerunning may surface the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
