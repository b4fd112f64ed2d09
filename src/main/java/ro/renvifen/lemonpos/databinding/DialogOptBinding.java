/*
 * Holds the views of the dialog_opt layout, a LinearLayout root containing a TextView and a
 * ListView. bind finds both by id and throws with the name of the first one missing. The inflate
 * methods build the layout and delegate to bind.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
public final class DialogOptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogOptBazaProdusDenumire;

  @NonNull
  public final ListView dialogOptListview;

  private DialogOptBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogOptBazaProdusDenumire, @NonNull ListView dialogOptListview) {
    this.rootView = rootView;
    this.dialogOptBazaProdusDenumire = dialogOptBazaProdusDenumire;
    this.dialogOptListview = dialogOptListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is done separately, so the root's layout params
    // are built for that parent.
    View root = inflater.inflate(R.layout.dialog_opt, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call, since nothing checks parent
      // first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every null check share the single throw after it; the lookups run in
    // declaration order, dialog_opt_bazaProdusDenumire first.
    missingId: {
      id = R.id.dialog_opt_bazaProdusDenumire;
      TextView dialogOptBazaProdusDenumire = ViewBindings.findChildViewById(rootView, id);
      if (dialogOptBazaProdusDenumire == null) {
        break missingId;
      }

      id = R.id.dialog_opt_listview;
      ListView dialogOptListview = ViewBindings.findChildViewById(rootView, id);
      if (dialogOptListview == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so every field of the new binding is non-null.
      return new DialogOptBinding((LinearLayout) rootView, dialogOptBazaProdusDenumire,
          dialogOptListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
