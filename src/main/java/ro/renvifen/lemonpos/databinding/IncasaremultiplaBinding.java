/*
 * Binds the incasaremultipla layout to typed fields. inflate turns the layout resource into a view
 * tree and hands its root to bind. bind looks up twenty-four required child views by ID and passes
 * them, with the root, to the private constructor. Only bind calls the constructor, and only after
 * every lookup has succeeded, so an instance always has all of its fields non-null. A missing view
 * ends binding with a NullPointerException rather than returning a partly filled object.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class IncasaremultiplaBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reachable only through getRoot. bind casts the view
   * it receives to LinearLayout, so a layout whose root is some other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a binding always refers to
   * the same view objects. Binding a fresh view tree needs a new instance.
   */
  @NonNull
  public final LinearLayout DetaliiIncasare;

  @NonNull
  public final LinearLayout Inputs;

  @NonNull
  public final LinearLayout Tastatura;

  @NonNull
  public final Button backspace;

  @NonNull
  public final Button cancel;

  /**
   * bind looks up the ten digit buttons in order from digit0 to digit9. If several are missing,
   * only the lowest-numbered one is reported.
   */
  @NonNull
  public final Button digit0;

  @NonNull
  public final Button digit1;

  @NonNull
  public final Button digit2;

  @NonNull
  public final Button digit3;

  @NonNull
  public final Button digit4;

  @NonNull
  public final Button digit5;

  @NonNull
  public final Button digit6;

  @NonNull
  public final Button digit7;

  @NonNull
  public final Button digit8;

  @NonNull
  public final Button digit9;

  @NonNull
  public final Button dot;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final Button incasareMultipla;

  /**
   * bind looks this view up by R.id.main_part, so the field name differs from the ID spelling.
   */
  @NonNull
  public final LinearLayout mainPart;

  @NonNull
  public final TextView pTotal;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView subTotal;

  @NonNull
  public final TextView tipIncasare;

  @NonNull
  public final LinearLayout tipuriIncasare;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check. The parameter order must match the call at the end of bind. Many parameters
   * share a type, so swapping two of them would still compile and bind the wrong views.
   */
  private IncasaremultiplaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DetaliiIncasare, @NonNull LinearLayout Inputs,
      @NonNull LinearLayout Tastatura, @NonNull Button backspace, @NonNull Button cancel,
      @NonNull Button digit0, @NonNull Button digit1, @NonNull Button digit2,
      @NonNull Button digit3, @NonNull Button digit4, @NonNull Button digit5,
      @NonNull Button digit6, @NonNull Button digit7, @NonNull Button digit8,
      @NonNull Button digit9, @NonNull Button dot, @NonNull LinearLayout header,
      @NonNull Button incasareMultipla, @NonNull LinearLayout mainPart, @NonNull TextView pTotal,
      @NonNull ScrollView scrollView1, @NonNull TextView subTotal, @NonNull TextView tipIncasare,
      @NonNull LinearLayout tipuriIncasare) {
    // Plain assignments with no checks, relying on bind having rejected any null view.
    this.rootView = rootView;
    this.DetaliiIncasare = DetaliiIncasare;
    this.Inputs = Inputs;
    this.Tastatura = Tastatura;
    this.backspace = backspace;
    this.cancel = cancel;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.dot = dot;
    this.header = header;
    this.incasareMultipla = incasareMultipla;
    this.mainPart = mainPart;
    this.pTotal = pTotal;
    this.scrollView1 = scrollView1;
    this.subTotal = subTotal;
    this.tipIncasare = tipIncasare;
    this.tipuriIncasare = tipuriIncasare;
  }

  /**
   * Returns the same LinearLayout object that was passed to bind, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root gets no parent and no layout parameters
   * derived from one, so the caller must add it to a parent later.
   */
  @NonNull
  public static IncasaremultiplaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. With attachToParent true and a null
   * parent, parent.addView throws a NullPointerException.
   */
  @NonNull
  public static IncasaremultiplaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the root from the
    // parent's type without attaching it. Attaching is done separately below, so bind receives the
    // same root view either way.
    View root = inflater.inflate(R.layout.incasaremultipla, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a child view is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static IncasaremultiplaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.DetaliiIncasare;
      // findChildViewById returns null when no view has this ID. Its result is cast to the local
      // variable's type, so a view of the wrong class fails here with a ClassCastException rather
      // than at the null check.
      LinearLayout DetaliiIncasare = ViewBindings.findChildViewById(rootView, id);
      if (DetaliiIncasare == null) {
        break missingId;
      }

      id = R.id.Inputs;
      LinearLayout Inputs = ViewBindings.findChildViewById(rootView, id);
      if (Inputs == null) {
        break missingId;
      }

      id = R.id.Tastatura;
      LinearLayout Tastatura = ViewBindings.findChildViewById(rootView, id);
      if (Tastatura == null) {
        break missingId;
      }

      id = R.id.backspace;
      Button backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.digit0;
      Button digit0 = ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit1;
      Button digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      Button digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      Button digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      Button digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      Button digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      Button digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit7;
      Button digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit8;
      Button digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit9;
      Button digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      id = R.id.dot;
      Button dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.incasareMultipla;
      Button incasareMultipla = ViewBindings.findChildViewById(rootView, id);
      if (incasareMultipla == null) {
        break missingId;
      }

      id = R.id.main_part;
      LinearLayout mainPart = ViewBindings.findChildViewById(rootView, id);
      if (mainPart == null) {
        break missingId;
      }

      id = R.id.pTotal;
      TextView pTotal = ViewBindings.findChildViewById(rootView, id);
      if (pTotal == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.subTotal;
      TextView subTotal = ViewBindings.findChildViewById(rootView, id);
      if (subTotal == null) {
        break missingId;
      }

      id = R.id.tipIncasare;
      TextView tipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (tipIncasare == null) {
        break missingId;
      }

      id = R.id.tipuriIncasare;
      LinearLayout tipuriIncasare = ViewBindings.findChildViewById(rootView, id);
      if (tipuriIncasare == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The root is cast to LinearLayout
      // here, after its children were found.
      return new IncasaremultiplaBinding((LinearLayout) rootView, DetaliiIncasare, Inputs,
          Tastatura, backspace, cancel, digit0, digit1, digit2, digit3, digit4, digit5, digit6,
          digit7, digit8, digit9, dot, header, incasareMultipla, mainPart, pTotal, scrollView1,
          subTotal, tipIncasare, tipuriIncasare);
    }
    // id still holds the first ID that failed, so only that view is named, for example
    // "ro.renvifen.lemonpos:id/digit3". Any views after it go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so callers that
    // handle bind failures must catch this exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
