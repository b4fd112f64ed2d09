/*
 * Binds the teste_casa layout, a LinearLayout root with two RecyclerViews, a Button, a nested
 * LinearLayout and a TextView. bind resolves the five children in the order availableDevices,
 * pairedDevices, scan_for_devices, scanning, textView; the first absent one stops the lookup and
 * its resource name goes into the exception. Both inflate overloads end in bind, so a binding
 * either holds all five views or is never created.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class TesteCasaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView availableDevices;

  @NonNull
  public final RecyclerView pairedDevices;

  @NonNull
  public final Button scanForDevices;

  @NonNull
  public final LinearLayout scanning;

  @NonNull
  public final TextView textView;

  private TesteCasaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView availableDevices, @NonNull RecyclerView pairedDevices,
      @NonNull Button scanForDevices, @NonNull LinearLayout scanning,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.availableDevices = availableDevices;
    this.pairedDevices = pairedDevices;
    this.scanForDevices = scanForDevices;
    this.scanning = scanning;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TesteCasaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TesteCasaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; the manual addView that follows
    // requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.teste_casa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TesteCasaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break leaves id on the view that failed; e.g. a layout
    // missing only scanning reports scanning, and textView is never searched.
    missingId: {
      id = R.id.availableDevices;
      // findChildViewById searches the views below the root, not the root itself, which is why the
      // root is handled by a cast instead.
      RecyclerView availableDevices = ViewBindings.findChildViewById(rootView, id);
      if (availableDevices == null) {
        break missingId;
      }

      id = R.id.pairedDevices;
      RecyclerView pairedDevices = ViewBindings.findChildViewById(rootView, id);
      if (pairedDevices == null) {
        break missingId;
      }

      // The id scan_for_devices differs in spelling from the field scanForDevices; the error
      // message uses the resource name, not the field name.
      id = R.id.scan_for_devices;
      Button scanForDevices = ViewBindings.findChildViewById(rootView, id);
      if (scanForDevices == null) {
        break missingId;
      }

      id = R.id.scanning;
      LinearLayout scanning = ViewBindings.findChildViewById(rootView, id);
      if (scanning == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new TesteCasaBinding((LinearLayout) rootView, availableDevices, pairedDevices,
          scanForDevices, scanning, textView);
    }
    // Reached only through a break; the id is turned into its resource name so the message shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
