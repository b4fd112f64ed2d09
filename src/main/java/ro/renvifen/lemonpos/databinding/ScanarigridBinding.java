/*
 * Binds the scanarigrid layout, a LinearLayout root holding two TextViews and an EditText, and
 * exposes them as final fields. bind looks the three children up in a fixed order (lblStoc,
 * lblcantitate, lblprodus), and the first one not found aborts with its resource name. inflate
 * creates the view tree and hands it to bind, so a binding exists only with all three views
 * present.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ScanarigridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lblStoc;

  @NonNull
  public final EditText lblcantitate;

  @NonNull
  public final TextView lblprodus;

  private ScanarigridBinding(@NonNull LinearLayout rootView, @NonNull TextView lblStoc,
      @NonNull EditText lblcantitate, @NonNull TextView lblprodus) {
    this.rootView = rootView;
    this.lblStoc = lblStoc;
    this.lblcantitate = lblcantitate;
    this.lblprodus = lblprodus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanarigridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanarigridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanarigrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanarigridBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before searching, so after a break id names the view that was missing;
    // e.g. if lblStoc exists but lblcantitate does not, the message names lblcantitate and
    // lblprodus is never searched.
    missingId: {
      id = R.id.lblStoc;
      TextView lblStoc = ViewBindings.findChildViewById(rootView, id);
      if (lblStoc == null) {
        break missingId;
      }

      id = R.id.lblcantitate;
      EditText lblcantitate = ViewBindings.findChildViewById(rootView, id);
      if (lblcantitate == null) {
        break missingId;
      }

      id = R.id.lblprodus;
      TextView lblprodus = ViewBindings.findChildViewById(rootView, id);
      if (lblprodus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ScanarigridBinding((LinearLayout) rootView, lblStoc, lblcantitate, lblprodus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
