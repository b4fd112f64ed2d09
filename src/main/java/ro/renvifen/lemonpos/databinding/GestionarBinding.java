/*
 * Binds the gestionar layout, a RelativeLayout root holding a LinearLayout, three ImageButtons and
 * a RecyclerView, into an object with one final field per view. Both inflate overloads build the
 * view tree and pass it to bind, which finds each child by id and either returns the binding or
 * throws NullPointerException naming the first id not found. bind can also be called directly on a
 * tree the caller already holds, as long as its root is a RelativeLayout.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class GestionarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ActionBar;

  @NonNull
  public final ImageButton addDoc;

  @NonNull
  public final ImageButton listDocs;

  @NonNull
  public final RecyclerView listDocumente;

  @NonNull
  public final ImageButton scan;

  /**
   * Private, so bind is the only way to get an instance, and every field is set once here and
   * never changes.
   */
  private GestionarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout ActionBar,
      @NonNull ImageButton addDoc, @NonNull ImageButton listDocs,
      @NonNull RecyclerView listDocumente, @NonNull ImageButton scan) {
    this.rootView = rootView;
    this.ActionBar = ActionBar;
    this.addDoc = addDoc;
    this.listDocs = listDocs;
    this.listDocumente = listDocumente;
    this.scan = scan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestionarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestionarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and added by hand when asked; parent is still passed
    // so the inflater can build LayoutParams from it. attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.gestionar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestionarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.ActionBar;
      LinearLayout ActionBar = ViewBindings.findChildViewById(rootView, id);
      if (ActionBar == null) {
        break missingId;
      }

      id = R.id.addDoc;
      ImageButton addDoc = ViewBindings.findChildViewById(rootView, id);
      if (addDoc == null) {
        break missingId;
      }

      id = R.id.list_docs;
      ImageButton listDocs = ViewBindings.findChildViewById(rootView, id);
      if (listDocs == null) {
        break missingId;
      }

      id = R.id.listDocumente;
      RecyclerView listDocumente = ViewBindings.findChildViewById(rootView, id);
      if (listDocumente == null) {
        break missingId;
      }

      id = R.id.scan;
      ImageButton scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      // Runs only after all five children are found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new GestionarBinding((RelativeLayout) rootView, ActionBar, addDoc, listDocs,
          listDocumente, scan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
