/*
 * Binds the dialog_vouchere layout. bind looks up a cancel button, a title TextView and a
 * RecyclerView by id. The dialogVouchere field is filled from the root itself, so it and getRoot
 * return the same ConstraintLayout. Both inflate overloads end in bind, and the first child not
 * found raises an exception naming its resource.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogVouchereBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButtonCard;

  /**
   * Same object as rootView; bind assigns the root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout dialogVouchere;

  @NonNull
  public final TextView titleCard;

  @NonNull
  public final RecyclerView viewVouchere;

  private DialogVouchereBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButtonCard, @NonNull ConstraintLayout dialogVouchere,
      @NonNull TextView titleCard, @NonNull RecyclerView viewVouchere) {
    this.rootView = rootView;
    this.cancelButtonCard = cancelButtonCard;
    this.dialogVouchere = dialogVouchere;
    this.titleCard = titleCard;
    this.viewVouchere = viewVouchere;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVouchereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVouchereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done separately so that bind receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_vouchere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVouchereBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.cancel_button_card;
      Button cancelButtonCard = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonCard == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException here,
      // after the cancel button has already been found.
      ConstraintLayout dialogVouchere = (ConstraintLayout) rootView;

      id = R.id.title_card;
      TextView titleCard = ViewBindings.findChildViewById(rootView, id);
      if (titleCard == null) {
        break missingId;
      }

      id = R.id.view_vouchere;
      RecyclerView viewVouchere = ViewBindings.findChildViewById(rootView, id);
      if (viewVouchere == null) {
        break missingId;
      }

      return new DialogVouchereBinding((ConstraintLayout) rootView, cancelButtonCard,
          dialogVouchere, titleCard, viewVouchere);
    }
    // If only view_vouchere is absent, the cancel and title checks pass and the message names
    // view_vouchere's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
