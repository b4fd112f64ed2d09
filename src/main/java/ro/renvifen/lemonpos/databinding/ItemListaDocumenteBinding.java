/*
 * Binds the item_lista_documente layout, a LinearLayout root holding two TextViews, numar and
 * tipDocument. inflate creates the view tree and hands its root to bind. bind finds both views by
 * ID, in that order, and only then builds the binding, so neither field is ever null. The field
 * tipDocument is looked up by the ID tip_document.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ItemListaDocumenteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numar;

  @NonNull
  public final TextView tipDocument;

  private ItemListaDocumenteBinding(@NonNull LinearLayout rootView, @NonNull TextView numar,
      @NonNull TextView tipDocument) {
    this.rootView = rootView;
    this.numar = numar;
    this.tipDocument = tipDocument;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListaDocumenteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListaDocumenteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it shapes the root's layout parameters even though the root is not
    // attached here.
    View root = inflater.inflate(R.layout.item_lista_documente, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListaDocumenteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.numar;
      TextView numar = ViewBindings.findChildViewById(rootView, id);
      if (numar == null) {
        break missingId;
      }

      // The ID keeps its underscore (tip_document) while the field is named tipDocument, so the
      // lookup must use the ID spelling.
      id = R.id.tip_document;
      TextView tipDocument = ViewBindings.findChildViewById(rootView, id);
      if (tipDocument == null) {
        break missingId;
      }

      return new ItemListaDocumenteBinding((LinearLayout) rootView, numar, tipDocument);
    }
    // If numar is missing, id still equals R.id.numar and the message ends with
    // ro.renvifen.lemonpos:id/numar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
