/*
 * Binds R.layout.color_layout: a ScrollView root containing a LinearLayout main, four SeekBars,
 * four EditTexts and four labels for the alpha, red, green and blue channels, an ImageView
 * colorPreview, and ok and cancel buttons. The inflate overloads build the tree and pass it to
 * bind, which resolves all sixteen children by id and builds the binding only when every one is
 * present. The fields are final and public, so callers read the views straight from the binding
 * after bind returns.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ColorLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SeekBar alphaBar;

  @NonNull
  public final TextView alphaLabel;

  @NonNull
  public final EditText alphaText;

  @NonNull
  public final SeekBar blueBar;

  @NonNull
  public final TextView blueLabel;

  @NonNull
  public final EditText blueText;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ImageView colorPreview;

  @NonNull
  public final SeekBar greenBar;

  @NonNull
  public final TextView greenLabel;

  @NonNull
  public final EditText greenText;

  /**
   * Found by id beneath the ScrollView root, so it is a different object from what getRoot
   * returns; the two cannot be the same view because their types differ.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Button ok;

  @NonNull
  public final SeekBar redBar;

  @NonNull
  public final TextView redLabel;

  @NonNull
  public final EditText redText;

  /**
   * Takes the root followed by the sixteen children in alphabetical order of their ids; bind
   * passes them in exactly this order, so reordering the parameters means updating that call too.
   */
  private ColorLayoutBinding(@NonNull ScrollView rootView, @NonNull SeekBar alphaBar,
      @NonNull TextView alphaLabel, @NonNull EditText alphaText, @NonNull SeekBar blueBar,
      @NonNull TextView blueLabel, @NonNull EditText blueText, @NonNull Button cancel,
      @NonNull ImageView colorPreview, @NonNull SeekBar greenBar, @NonNull TextView greenLabel,
      @NonNull EditText greenText, @NonNull LinearLayout main, @NonNull Button ok,
      @NonNull SeekBar redBar, @NonNull TextView redLabel, @NonNull EditText redText) {
    this.rootView = rootView;
    this.alphaBar = alphaBar;
    this.alphaLabel = alphaLabel;
    this.alphaText = alphaText;
    this.blueBar = blueBar;
    this.blueLabel = blueLabel;
    this.blueText = blueText;
    this.cancel = cancel;
    this.colorPreview = colorPreview;
    this.greenBar = greenBar;
    this.greenLabel = greenLabel;
    this.greenText = greenText;
    this.main = main;
    this.ok = ok;
    this.redBar = redBar;
    this.redLabel = redLabel;
    this.redText = redText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the ScrollView is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_layout, parent, false);
    // Requires a non-null parent when true; addView runs after inflation, so inflate still returns
    // the ScrollView rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Sixteen lookups follow, in alphabetical order of id names from alpha_bar to red_text; each
    // stores its id first, so a break reports the first missing view in that order even if later
    // ones are missing too.
    missingId: {
      id = R.id.alpha_bar;
      // findChildViewById is generic, so the type of each local sets the checked cast: a view
      // found under alpha_bar that is not a SeekBar raises a ClassCastException rather than the
      // missing-view error.
      SeekBar alphaBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaBar == null) {
        break missingId;
      }

      id = R.id.alpha_label;
      TextView alphaLabel = ViewBindings.findChildViewById(rootView, id);
      if (alphaLabel == null) {
        break missingId;
      }

      id = R.id.alpha_text;
      EditText alphaText = ViewBindings.findChildViewById(rootView, id);
      if (alphaText == null) {
        break missingId;
      }

      id = R.id.blue_bar;
      SeekBar blueBar = ViewBindings.findChildViewById(rootView, id);
      if (blueBar == null) {
        break missingId;
      }

      id = R.id.blue_label;
      TextView blueLabel = ViewBindings.findChildViewById(rootView, id);
      if (blueLabel == null) {
        break missingId;
      }

      id = R.id.blue_text;
      EditText blueText = ViewBindings.findChildViewById(rootView, id);
      if (blueText == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.color_preview;
      ImageView colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.green_bar;
      SeekBar greenBar = ViewBindings.findChildViewById(rootView, id);
      if (greenBar == null) {
        break missingId;
      }

      id = R.id.green_label;
      TextView greenLabel = ViewBindings.findChildViewById(rootView, id);
      if (greenLabel == null) {
        break missingId;
      }

      id = R.id.green_text;
      EditText greenText = ViewBindings.findChildViewById(rootView, id);
      if (greenText == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.red_bar;
      SeekBar redBar = ViewBindings.findChildViewById(rootView, id);
      if (redBar == null) {
        break missingId;
      }

      id = R.id.red_label;
      TextView redLabel = ViewBindings.findChildViewById(rootView, id);
      if (redLabel == null) {
        break missingId;
      }

      id = R.id.red_text;
      EditText redText = ViewBindings.findChildViewById(rootView, id);
      if (redText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the ScrollView cast still throws a
      // ClassCastException if the view given to bind has a different type.
      return new ColorLayoutBinding((ScrollView) rootView, alphaBar, alphaLabel, alphaText,
          blueBar, blueLabel, blueText, cancel, colorPreview, greenBar, greenLabel, greenText, main,
          ok, redBar, redLabel, redText);
    }
    // Runs only after a break; id is the resource id of the first absent view, and getResourceName
    // turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
