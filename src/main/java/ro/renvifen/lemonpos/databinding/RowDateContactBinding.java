/*
 * Binds the row_date_contact layout to three TextViews: buletin_contact, nr_telefon and
 * nume_persoana, held with the LinearLayout root in final fields. Either inflate overload ends in
 * bind, which performs the ordered lookups. A binding therefore exists only when every one of
 * these views is present in the tree it was given.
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

public final class RowDateContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buletinContact;

  @NonNull
  public final TextView nrTelefon;

  @NonNull
  public final TextView numePersoana;

  private RowDateContactBinding(@NonNull LinearLayout rootView, @NonNull TextView buletinContact,
      @NonNull TextView nrTelefon, @NonNull TextView numePersoana) {
    this.rootView = rootView;
    this.buletinContact = buletinContact;
    this.nrTelefon = nrTelefon;
    this.numePersoana = numePersoana;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDateContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached row; the caller is responsible for adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDateContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row root instead of parent, so bind receives the view it
    // expects to search.
    View root = inflater.inflate(R.layout.row_date_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDateContactBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Lookups go buletin_contact, nr_telefon, nume_persoana. The first null result breaks out, so
    // a row lacking the last two reports only nr_telefon.
    missingId: {
      id = R.id.buletin_contact;
      TextView buletinContact = ViewBindings.findChildViewById(rootView, id);
      if (buletinContact == null) {
        break missingId;
      }

      id = R.id.nr_telefon;
      TextView nrTelefon = ViewBindings.findChildViewById(rootView, id);
      if (nrTelefon == null) {
        break missingId;
      }

      id = R.id.nume_persoana;
      TextView numePersoana = ViewBindings.findChildViewById(rootView, id);
      if (numePersoana == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; otherwise it throws ClassCastException
      // rather than the missing-view exception.
      return new RowDateContactBinding((LinearLayout) rootView, buletinContact, nrTelefon,
          numePersoana);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
