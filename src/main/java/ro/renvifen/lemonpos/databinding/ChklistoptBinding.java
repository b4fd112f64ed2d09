/*
 * Binds R.layout.chklistopt, a CheckableLayoutClass root with a CheckedTextView chk and the
 * chkCant and chkDenumire text views. The inflate overloads inflate the layout and hand it to
 * bind, which looks up the three children by id and throws if any is missing. Unlike
 * ChklistBinding it has no chkTotal field, so this layout needs no view with that id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.model.CheckableLayoutClass;

public final class ChklistoptBinding implements ViewBinding {
  @NonNull
  private final CheckableLayoutClass rootView;

  @NonNull
  public final CheckedTextView chk;

  @NonNull
  public final TextView chkCant;

  @NonNull
  public final TextView chkDenumire;

  private ChklistoptBinding(@NonNull CheckableLayoutClass rootView, @NonNull CheckedTextView chk,
      @NonNull TextView chkCant, @NonNull TextView chkDenumire) {
    this.rootView = rootView;
    this.chk = chk;
    this.chkCant = chkCant;
    this.chkDenumire = chkDenumire;
  }

  @Override
  @NonNull
  public CheckableLayoutClass getRoot() {
    return rootView;
  }

  @NonNull
  public static ChklistoptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChklistoptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chklistopt, parent, false);
    // When true, parent must be non-null; the root keeps the layout params taken from parent
    // because it was inflated against it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChklistoptBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break the message names the first absent view among
    // chk, chkCant and chkDenumire.
    missingId: {
      id = R.id.chk;
      CheckedTextView chk = ViewBindings.findChildViewById(rootView, id);
      if (chk == null) {
        break missingId;
      }

      id = R.id.chkCant;
      TextView chkCant = ViewBindings.findChildViewById(rootView, id);
      if (chkCant == null) {
        break missingId;
      }

      id = R.id.chkDenumire;
      TextView chkDenumire = ViewBindings.findChildViewById(rootView, id);
      if (chkDenumire == null) {
        break missingId;
      }

      return new ChklistoptBinding((CheckableLayoutClass) rootView, chk, chkCant, chkDenumire);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
