/*
 * Typed view holder for the activity_barcode_scanner layout. inflate builds the layout and calls
 * bind. bind finds the camera preview, the manual-entry button, the instructions text, the overlay
 * views and the padding layout by id, and reuses the root ConstraintLayout as container. It throws
 * a NullPointerException naming the first id it cannot find.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button enterManual;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final LinearLayout overlayLayout;

  @NonNull
  public final LinearLayout padding;

  private ActivityBarcodeScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull ConstraintLayout container,
      @NonNull Button enterManual, @NonNull TextView instructions, @NonNull FrameLayout overlay,
      @NonNull LinearLayout overlayLayout, @NonNull LinearLayout padding) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.container = container;
    this.enterManual = enterManual;
    this.instructions = instructions;
    this.overlay = overlay;
    this.overlayLayout = overlayLayout;
    this.padding = padding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only on request, so bind always works on
    // the layout root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeScannerBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the failing id out of this block to the error path. Reaching the return
    // means every looked-up child was found.
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // container is the root itself, not a looked-up child, so it can never trigger the
      // missing-id path. The binding stores this same view as both rootView and container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.enter_manual;
      Button enterManual = ViewBindings.findChildViewById(rootView, id);
      if (enterManual == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      LinearLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.padding;
      LinearLayout padding = ViewBindings.findChildViewById(rootView, id);
      if (padding == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, which was already assumed
      // when container was set above.
      return new ActivityBarcodeScannerBinding((ConstraintLayout) rootView, cameraPreview, container,
          enterManual, instructions, overlay, overlayLayout, padding);
    }
    // The resource name of the last id tried is the missing one, for example
    // ro.renvifen.lemonpos:id/enter_manual when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
