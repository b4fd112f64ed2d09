/*
 * Binds the activity_vanzare_mese layout: a ConstraintLayout root holding a RecyclerView, a
 * MeseView, a LinearLayout and a TextView. inflate builds the tree and calls bind. bind resolves
 * the four children by id and then reuses the root itself for vanzareMese. Because that field and
 * the private root are the same object, getRoot() and vanzareMese return the same view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.views.MeseView;

public final class ActivityVanzareMeseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView locatii;

  /**
   * Typed as MeseView, so the generic lookup below hands back that class rather than a plain View.
   */
  @NonNull
  public final MeseView mese;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ConstraintLayout vanzareMese;

  private ActivityVanzareMeseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView locatii, @NonNull MeseView mese, @NonNull LinearLayout statusBar,
      @NonNull TextView statusText, @NonNull ConstraintLayout vanzareMese) {
    this.rootView = rootView;
    this.locatii = locatii;
    this.mese = mese;
    this.statusBar = statusBar;
    this.statusText = statusText;
    this.vanzareMese = vanzareMese;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVanzareMeseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, giving a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVanzareMeseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached; the addView below is the only attach step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_vanzare_mese, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVanzareMeseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still pointing at that view, skipping the remaining
    // lookups.
    missingId: {
      id = R.id.locatii;
      RecyclerView locatii = ViewBindings.findChildViewById(rootView, id);
      if (locatii == null) {
        break missingId;
      }

      id = R.id.mese;
      MeseView mese = ViewBindings.findChildViewById(rootView, id);
      if (mese == null) {
        break missingId;
      }

      id = R.id.status_bar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root is taken as-is instead of searched for, so this step never breaks; a root that is
      // not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout vanzareMese = (ConstraintLayout) rootView;

      return new ActivityVanzareMeseBinding((ConstraintLayout) rootView, locatii, mese, statusBar,
          statusText, vanzareMese);
    }
    // E.g. a layout lacking status_text arrives here with id set to R.id.status_text, and that
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
