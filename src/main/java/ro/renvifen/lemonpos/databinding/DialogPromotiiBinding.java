/*
 * Holds the views of the dialog_promotii layout, a ConstraintLayout root with a cancel button and
 * a RecyclerView. bind looks up cancel and then rv_promotii, throwing with the name of the first
 * missing one. The inflate methods create the layout and hand its root to bind.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogPromotiiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  /**
   * Found under rv_promotii; the binding only holds the reference and sets no adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvPromotii;

  private DialogPromotiiBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull RecyclerView rvPromotii) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.rvPromotii = rvPromotii;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromotiiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromotiiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so a given parent still supplies layout params; a null parent with
    // attachToParent true fails at the addView below.
    View root = inflater.inflate(R.layout.dialog_promotii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromotiiBinding bind(@NonNull View rootView) {
    int id;
    // With cancel present and rv_promotii missing, the second break leaves id at R.id.rv_promotii
    // and the exception names that view.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.rv_promotii;
      RecyclerView rvPromotii = ViewBindings.findChildViewById(rootView, id);
      if (rvPromotii == null) {
        break missingId;
      }

      return new DialogPromotiiBinding((ConstraintLayout) rootView, cancel, rvPromotii);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
