/*
 * Binds R.layout.chklist, whose root is a CheckableLayoutClass holding a CheckedTextView chk and
 * three text views: chkCant, chkDenumire and chkTotal. inflate builds the tree and calls bind,
 * which resolves the four children by id and fails with the name of the first one missing. getRoot
 * returns the CheckableLayoutClass type itself, so callers get the root without a cast.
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

public final class ChklistBinding implements ViewBinding {
  @NonNull
  private final CheckableLayoutClass rootView;

  @NonNull
  public final CheckedTextView chk;

  @NonNull
  public final TextView chkCant;

  @NonNull
  public final TextView chkDenumire;

  @NonNull
  public final TextView chkTotal;

  private ChklistBinding(@NonNull CheckableLayoutClass rootView, @NonNull CheckedTextView chk,
      @NonNull TextView chkCant, @NonNull TextView chkDenumire, @NonNull TextView chkTotal) {
    this.rootView = rootView;
    this.chk = chk;
    this.chkCant = chkCant;
    this.chkDenumire = chkDenumire;
    this.chkTotal = chkTotal;
  }

  @Override
  @NonNull
  public CheckableLayoutClass getRoot() {
    return rootView;
  }

  @NonNull
  public static ChklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChklistBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order chk, chkCant, chkDenumire, chkTotal; id always holds the
    // one currently being searched.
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

      id = R.id.chkTotal;
      TextView chkTotal = ViewBindings.findChildViewById(rootView, id);
      if (chkTotal == null) {
        break missingId;
      }

      // The cast to CheckableLayoutClass throws a ClassCastException if bind receives a view of
      // another type.
      return new ChklistBinding((CheckableLayoutClass) rootView, chk, chkCant, chkDenumire,
          chkTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
