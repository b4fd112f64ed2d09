/*
 * Binds the autentificare_client layout, a ConstraintLayout root with an ImageView, a Button, two
 * EditText fields and three TextViews. inflate creates the tree and passes it to bind, which
 * checks seven child ids in order and assembles the holder only if all are found. linearLayout6 is
 * not looked up: bind assigns it the root view, so it and getRoot() refer to the same
 * ConstraintLayout.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class AutentificareClientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout linearLayout6;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView requestAccount;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText username;

  private AutentificareClientBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout linearLayout6,
      @NonNull Button login, @NonNull EditText password, @NonNull TextView requestAccount,
      @NonNull TextView textView16, @NonNull TextView titleTextView,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout6 = linearLayout6;
    this.login = login;
    this.password = password;
    this.requestAccount = requestAccount;
    this.textView16 = textView16;
    this.titleTextView = titleTextView;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutentificareClientBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutentificareClientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back directly; a non-null parent is
    // required only when attachToParent asks for the addView below.
    View root = inflater.inflate(R.layout.autentificare_client, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutentificareClientBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the error path can report the one that returned
    // null.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root view itself becomes linearLayout6 without a lookup, so this step cannot break and
      // id stays R.id.imageView. Like the cast in the return below, it throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout6 = (ConstraintLayout) rootView;

      id = R.id.login;
      Button login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.requestAccount;
      TextView requestAccount = ViewBindings.findChildViewById(rootView, id);
      if (requestAccount == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as linearLayout6.
      return new AutentificareClientBinding((ConstraintLayout) rootView, imageView, linearLayout6,
          login, password, requestAccount, textView16, titleTextView, username);
    }
    // Example: if the layout has every view but username, the six earlier checks pass, id is
    // R.id.username, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
