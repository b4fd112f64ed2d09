/*
 * Gives typed access to the views of the presentation_client_display layout, so callers do not
 * have to look each one up by ID. A caller either calls inflate, which builds the view tree and
 * passes its root to bind, or calls bind on a root that was inflated elsewhere. bind looks up all
 * eleven child views and calls the private constructor only after every lookup succeeds, so each
 * public field is non-null once an instance exists. The root itself must be a LinearLayout,
 * because bind casts it to that type.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class PresentationClientDisplayBinding implements ViewBinding {
  /**
   * The inflated layout's top view, reachable from outside only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelDiscount;

  @NonNull
  public final LinearLayout llDicount;

  @NonNull
  public final LinearLayout llNumarProduse;

  @NonNull
  public final LinearLayout llSubtotal;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final RecyclerView pozitii;

  @NonNull
  public final ImageView promoPic;

  @NonNull
  public final TextView txtNumarProduse;

  @NonNull
  public final TextView txtSubtotal;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtVariatie;

  /**
   * Private, so every instance comes from bind, after all eleven children have been found.
   */
  private PresentationClientDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelDiscount, @NonNull LinearLayout llDicount,
      @NonNull LinearLayout llNumarProduse, @NonNull LinearLayout llSubtotal,
      @NonNull LinearLayout llTotal, @NonNull RecyclerView pozitii, @NonNull ImageView promoPic,
      @NonNull TextView txtNumarProduse, @NonNull TextView txtSubtotal, @NonNull TextView txtTotal,
      @NonNull TextView txtVariatie) {
    this.rootView = rootView;
    this.labelDiscount = labelDiscount;
    this.llDicount = llDicount;
    this.llNumarProduse = llNumarProduse;
    this.llSubtotal = llSubtotal;
    this.llTotal = llTotal;
    this.pozitii = pozitii;
    this.promoPic = promoPic;
    this.txtNumarProduse = txtNumarProduse;
    this.txtSubtotal = txtSubtotal;
    this.txtTotal = txtTotal;
    this.txtVariatie = txtVariatie;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresentationClientDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params from, and
    // the view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresentationClientDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params suited to it, but attach is false so
    // that inflate returns the new root and not the parent; attaching happens on the next lines
    // instead.
    View root = inflater.inflate(R.layout.presentation_client_display, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresentationClientDisplayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so at a break it still holds the ID that failed; for example,
    // if label_discount is found but llDicount is not, the error names llDicount, and no later
    // child is checked.
    missingId: {
      id = R.id.label_discount;
      TextView labelDiscount = ViewBindings.findChildViewById(rootView, id);
      if (labelDiscount == null) {
        break missingId;
      }

      id = R.id.llDicount;
      LinearLayout llDicount = ViewBindings.findChildViewById(rootView, id);
      if (llDicount == null) {
        break missingId;
      }

      id = R.id.llNumarProduse;
      LinearLayout llNumarProduse = ViewBindings.findChildViewById(rootView, id);
      if (llNumarProduse == null) {
        break missingId;
      }

      id = R.id.llSubtotal;
      LinearLayout llSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (llSubtotal == null) {
        break missingId;
      }

      id = R.id.llTotal;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.pozitii;
      RecyclerView pozitii = ViewBindings.findChildViewById(rootView, id);
      if (pozitii == null) {
        break missingId;
      }

      id = R.id.promo_pic;
      ImageView promoPic = ViewBindings.findChildViewById(rootView, id);
      if (promoPic == null) {
        break missingId;
      }

      id = R.id.txtNumarProduse;
      TextView txtNumarProduse = ViewBindings.findChildViewById(rootView, id);
      if (txtNumarProduse == null) {
        break missingId;
      }

      id = R.id.txtSubtotal;
      TextView txtSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtotal == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtVariatie;
      TextView txtVariatie = ViewBindings.findChildViewById(rootView, id);
      if (txtVariatie == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example when
      // bind is given the root of a different layout.
      return new PresentationClientDisplayBinding((LinearLayout) rootView, labelDiscount,
          llDicount, llNumarProduse, llSubtotal, llTotal, pozitii, promoPic, txtNumarProduse,
          txtSubtotal, txtTotal, txtVariatie);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and throws
    // Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
