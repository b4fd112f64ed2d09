/*
 * Wraps the activity_serial_port_test layout, a LinearLayout root with one required TextView.
 * inflate builds the tree and defers to bind, which either finds that TextView and returns the
 * holder or throws naming its id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivitySerialPortTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buffer;

  private ActivitySerialPortTestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buffer) {
    this.rootView = rootView;
    this.buffer = buffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerialPortTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerialPortTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_serial_port_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerialPortTestBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only way to reach the error path is a missing buffer view, so id
    // equals R.id.buffer whenever the error path runs.
    missingId: {
      id = R.id.buffer;
      TextView buffer = ViewBindings.findChildViewById(rootView, id);
      if (buffer == null) {
        break missingId;
      }

      // ClassCastException results here if the layout root is not a LinearLayout.
      return new ActivitySerialPortTestBinding((LinearLayout) rootView, buffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
