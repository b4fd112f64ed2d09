/*
 * Typed view holder for the activity_pregatire_comanda layout. It exposes the add-products button,
 * the search field, the finish button, a LinearLayout and the RecyclerView of order lines. inflate
 * builds the layout and calls bind. bind resolves the five children in a fixed order and either
 * returns the binding or throws naming the first id it could not find.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityPregatireComandaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton adaugareProduseComanda;

  @NonNull
  public final EditText comandaSearch;

  @NonNull
  public final Button finalizareComanda;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final RecyclerView pozitiiComanda;

  private ActivityPregatireComandaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton adaugareProduseComanda, @NonNull EditText comandaSearch,
      @NonNull Button finalizareComanda, @NonNull LinearLayout linearLayout2,
      @NonNull RecyclerView pozitiiComanda) {
    this.rootView = rootView;
    this.adaugareProduseComanda = adaugareProduseComanda;
    this.comandaSearch = comandaSearch;
    this.finalizareComanda = finalizareComanda;
    this.linearLayout2 = linearLayout2;
    this.pozitiiComanda = pozitiiComanda;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPregatireComandaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the result is not yet in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPregatireComandaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added to parent only when requested, so bind always
    // searches from the layout root.
    View root = inflater.inflate(R.layout.activity_pregatire_comanda, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPregatireComandaBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is adaugare_produse_comanda, comanda_search, finalizare_comanda,
    // linearLayout2, then pozitii_comanda. A break leaves id on the first missing one. For
    // example, with only the search field absent, the error names comanda_search even though later
    // views were never checked.
    missingId: {
      id = R.id.adaugare_produse_comanda;
      ImageButton adaugareProduseComanda = ViewBindings.findChildViewById(rootView, id);
      if (adaugareProduseComanda == null) {
        break missingId;
      }

      id = R.id.comanda_search;
      EditText comandaSearch = ViewBindings.findChildViewById(rootView, id);
      if (comandaSearch == null) {
        break missingId;
      }

      id = R.id.finalizare_comanda;
      Button finalizareComanda = ViewBindings.findChildViewById(rootView, id);
      if (finalizareComanda == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.pozitii_comanda;
      RecyclerView pozitiiComanda = ViewBindings.findChildViewById(rootView, id);
      if (pozitiiComanda == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other top view type fails this cast with a
      // ClassCastException.
      return new ActivityPregatireComandaBinding((ConstraintLayout) rootView,
          adaugareProduseComanda, comandaSearch, finalizareComanda, linearLayout2, pozitiiComanda);
    }
    // Converts the id left by the failed lookup into its resource name, such as
    // ro.renvifen.lemonpos:id/pozitii_comanda, and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
