/*
 * Holds the views of the dialog_observatii_protocol layout, a LinearLayout root with two buttons
 * and one EditText. inflate creates the layout and passes the root to bind, which finds the three
 * children by id in the order obs_cancel, obs_ok, observatii before calling the private
 * constructor. A missing child stops bind with a NullPointerException naming that id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogObservatiiProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button obsCancel;

  @NonNull
  public final Button obsOk;

  @NonNull
  public final EditText observatii;

  private DialogObservatiiProtocolBinding(@NonNull LinearLayout rootView,
      @NonNull Button obsCancel, @NonNull Button obsOk, @NonNull EditText observatii) {
    this.rootView = rootView;
    this.obsCancel = obsCancel;
    this.obsOk = obsOk;
    this.observatii = observatii;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogObservatiiProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogObservatiiProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_observatii_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogObservatiiProtocolBinding bind(@NonNull View rootView) {
    int id;
    // If obs_cancel and obs_ok are present but observatii is not, the break leaves id at
    // R.id.observatii and that name goes into the exception.
    missingId: {
      id = R.id.obs_cancel;
      Button obsCancel = ViewBindings.findChildViewById(rootView, id);
      if (obsCancel == null) {
        break missingId;
      }

      id = R.id.obs_ok;
      Button obsOk = ViewBindings.findChildViewById(rootView, id);
      if (obsOk == null) {
        break missingId;
      }

      id = R.id.observatii;
      EditText observatii = ViewBindings.findChildViewById(rootView, id);
      if (observatii == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException even
      // when all three children were found.
      return new DialogObservatiiProtocolBinding((LinearLayout) rootView, obsCancel, obsOk,
          observatii);
    }
    // getResourceName gives the full form, package:id/name, so the message names the exact missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
