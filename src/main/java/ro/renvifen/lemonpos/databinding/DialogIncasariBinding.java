/*
 * Holds typed references to the dialog_incasari layout's two buttons, its RecyclerView and its
 * root ConstraintLayout. The inflate methods build the view hierarchy and hand it to bind, which
 * finds cancel, datepicker and lista_incasari in that order. bind throws NullPointerException
 * naming the first one missing; only when all three are found does it call the private
 * constructor.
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

public final class DialogIncasariBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button datepicker;

  @NonNull
  public final RecyclerView listaIncasari;

  /**
   * Same object as rootView: bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout reportHeaderWrapper;

  private DialogIncasariBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancel,
      @NonNull Button datepicker, @NonNull RecyclerView listaIncasari,
      @NonNull ConstraintLayout reportHeaderWrapper) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.datepicker = datepicker;
    this.listaIncasari = listaIncasari;
    this.reportHeaderWrapper = reportHeaderWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIncasariBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIncasariBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that inflate returns the layout root; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_incasari, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIncasariBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block with id holding the failing ID, which skips the
    // return and reaches the throw.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.datepicker;
      Button datepicker = ViewBindings.findChildViewById(rootView, id);
      if (datepicker == null) {
        break missingId;
      }

      id = R.id.lista_incasari;
      RecyclerView listaIncasari = ViewBindings.findChildViewById(rootView, id);
      if (listaIncasari == null) {
        break missingId;
      }

      // The root doubles as reportHeaderWrapper; a root of another type throws ClassCastException
      // here, after the three lookups have passed.
      ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

      return new DialogIncasariBinding((ConstraintLayout) rootView, cancel, datepicker,
          listaIncasari, reportHeaderWrapper);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
