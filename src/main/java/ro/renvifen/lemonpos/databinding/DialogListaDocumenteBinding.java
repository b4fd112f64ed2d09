/*
 * Holds typed references to the dialog_lista_documente layout's back button, RecyclerView and
 * TextView, plus its root ConstraintLayout. The inflate methods and bind share one path, and every
 * instance comes from bind. bind requires all three views and throws NullPointerException naming
 * the first missing ID. The root is held only as rootView, with no second field pointing at it.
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

public final class DialogListaDocumenteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final RecyclerView listaDocumente;

  @NonNull
  public final TextView textView17;

  /**
   * Private; bind calls it only after all three lookups returned non-null.
   */
  private DialogListaDocumenteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull RecyclerView listaDocumente,
      @NonNull TextView textView17) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.listaDocumente = listaDocumente;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListaDocumenteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container resolves the root's own layout attributes, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListaDocumenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_lista_documente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListaDocumenteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If back_button is absent, id still holds R.id.back_button at the break, and lista_documente
    // and textView17 are never searched.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.lista_documente;
      RecyclerView listaDocumente = ViewBindings.findChildViewById(rootView, id);
      if (listaDocumente == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException, after the
      // lookups have succeeded.
      return new DialogListaDocumenteBinding((ConstraintLayout) rootView, backButton,
          listaDocumente, textView17);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
