/*
 * Binds R.layout.button_produs, exposing its root LinearLayout, the denumireProdusButon text view
 * and the imagineProdus image view. inflate creates the tree and calls bind, which resolves both
 * children by id, in that order, and throws on the first that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ButtonProdusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView denumireProdusButon;

  @NonNull
  public final ImageView imagineProdus;

  private ButtonProdusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView denumireProdusButon, @NonNull ImageView imagineProdus) {
    this.rootView = rootView;
    this.denumireProdusButon = denumireProdusButon;
    this.imagineProdus = imagineProdus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonProdusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonProdusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below rather than by the inflater, so this
    // call returns the new root even when a parent is given.
    View root = inflater.inflate(R.layout.button_produs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonProdusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.denumire_produs_buton;
      TextView denumireProdusButon = ViewBindings.findChildViewById(rootView, id);
      if (denumireProdusButon == null) {
        break missingId;
      }

      id = R.id.imagine_produs;
      // Checked only after the text view was found; if both views are absent, the exception names
      // R.id.denumire_produs_buton, not this id.
      ImageView imagineProdus = ViewBindings.findChildViewById(rootView, id);
      if (imagineProdus == null) {
        break missingId;
      }

      return new ButtonProdusBinding((LinearLayout) rootView, denumireProdusButon, imagineProdus);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
