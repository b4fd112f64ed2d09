/*
 * Holds the views of the dialog_parola layout, a ConstraintLayout root with a button, an EditText
 * and a TextView. bind finds check, password and textView6 by id in that order and builds the
 * binding from them. The inflate methods create the layout and call bind.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * A view binding with a root view {@link android.view.View View} and some helper
 * methods for reaching out various views in the root.
 */
@SuppressWarnings("ConstantConditions")
public final class DialogParolaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button check;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView textView6;

  private DialogParolaBinding(@NonNull ConstraintLayout rootView, @NonNull Button check,
      @NonNull EditText password, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.check = check;
    this.password = password;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParolaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParolaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says; the parent is only used for layout
    // params, and any attaching happens next.
    View root = inflater.inflate(R.layout.dialog_parola, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParolaBinding bind(@NonNull View rootView) {
    int id;
    // If both check and password were missing, the break after the first lookup reports check,
    // since the later lookups never run.
    missingId: {
      id = R.id.check;
      Button check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after all lookups, so a wrong root type shows up only
      // once every child is found, as ClassCastException.
      return new DialogParolaBinding((ConstraintLayout) rootView, check, password, textView6);
    }
    // id still holds the id of the lookup that failed, and its resource name completes the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
