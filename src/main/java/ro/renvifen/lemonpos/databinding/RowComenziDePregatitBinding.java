/*
 * Binds the row_comenzi_de_pregatit layout to three TextViews (numar_comanda, status_comanda,
 * total_comanda) under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * searches for each ID in turn and either returns a binding holding all three views or throws
 * naming the first one it could not find.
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

public final class RowComenziDePregatitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numarComanda;

  @NonNull
  public final TextView statusComanda;

  @NonNull
  public final TextView totalComanda;

  private RowComenziDePregatitBinding(@NonNull LinearLayout rootView,
      @NonNull TextView numarComanda, @NonNull TextView statusComanda,
      @NonNull TextView totalComanda) {
    this.rootView = rootView;
    this.numarComanda = numarComanda;
    this.statusComanda = statusComanda;
    this.totalComanda = totalComanda;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowComenziDePregatitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowComenziDePregatitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false here means the returned view is the row's root, which is what bind
    // casts and searches.
    View root = inflater.inflate(R.layout.row_comenzi_de_pregatit, parent, false);
    // parent is annotated nullable but is dereferenced when attachToParent is true, so that
    // combination requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowComenziDePregatitBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A missing view breaks out with id unchanged. If numar_comanda and status_comanda are found
    // but total_comanda is not, the message names total_comanda.
    missingId: {
      id = R.id.numar_comanda;
      TextView numarComanda = ViewBindings.findChildViewById(rootView, id);
      if (numarComanda == null) {
        break missingId;
      }

      id = R.id.status_comanda;
      TextView statusComanda = ViewBindings.findChildViewById(rootView, id);
      if (statusComanda == null) {
        break missingId;
      }

      id = R.id.total_comanda;
      TextView totalComanda = ViewBindings.findChildViewById(rootView, id);
      if (totalComanda == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException here.
      return new RowComenziDePregatitBinding((LinearLayout) rootView, numarComanda, statusComanda,
          totalComanda);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
