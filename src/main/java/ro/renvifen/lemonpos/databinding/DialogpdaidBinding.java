/*
 * Binds the dialogpdaid layout: two buttons and two EditText fields under a LinearLayout root.
 * Both inflate overloads lead into bind, which resolves the four ids in a fixed order. It either
 * returns a binding whose fields are all non-null, or throws naming the first id it could not
 * find.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogpdaidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogbtnCancel;

  @NonNull
  public final Button dialogbtnOk;

  @NonNull
  public final EditText dialogeditTxtParola;

  @NonNull
  public final EditText dialogeditTxtPdaId;

  private DialogpdaidBinding(@NonNull LinearLayout rootView, @NonNull Button dialogbtnCancel,
      @NonNull Button dialogbtnOk, @NonNull EditText dialogeditTxtParola,
      @NonNull EditText dialogeditTxtPdaId) {
    this.rootView = rootView;
    this.dialogbtnCancel = dialogbtnCancel;
    this.dialogbtnOk = dialogbtnOk;
    this.dialogeditTxtParola = dialogeditTxtParola;
    this.dialogeditTxtPdaId = dialogeditTxtPdaId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogpdaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogpdaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, while a non-null parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.dialogpdaid, parent, false);
    // When attachToParent is true, parent must be non-null, because the root is added to it with
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogpdaidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still holding the failing id. Success returns from
    // inside the block, so the throw below only runs on a miss.
    missingId: {
      id = R.id.dialogbtnCancel;
      Button dialogbtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogbtnCancel == null) {
        break missingId;
      }

      id = R.id.dialogbtnOk;
      Button dialogbtnOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogbtnOk == null) {
        break missingId;
      }

      id = R.id.dialogeditTxtParola;
      EditText dialogeditTxtParola = ViewBindings.findChildViewById(rootView, id);
      if (dialogeditTxtParola == null) {
        break missingId;
      }

      id = R.id.dialogeditTxtPdaId;
      EditText dialogeditTxtPdaId = ViewBindings.findChildViewById(rootView, id);
      if (dialogeditTxtPdaId == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all four
      // lookups have passed.
      return new DialogpdaidBinding((LinearLayout) rootView, dialogbtnCancel, dialogbtnOk,
          dialogeditTxtParola, dialogeditTxtPdaId);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
