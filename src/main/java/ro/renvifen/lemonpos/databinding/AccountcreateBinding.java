/*
 * Typed view holder for the accountcreate layout. inflate builds the layout and hands its root to
 * bind. bind looks up each required child by id, in a fixed order, and returns a binding that
 * holds them along with the root LinearLayout. If any child is absent, bind throws instead.
 * Callers then read the public final fields instead of calling findViewById themselves.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class AccountcreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCreateCreate;

  @NonNull
  public final EditText editTxtCreateCui;

  @NonNull
  public final EditText editTxtCreateEmail;

  @NonNull
  public final EditText editTxtCreateJ;

  @NonNull
  public final EditText editTxtCreateParola;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tipIncasare;

  private AccountcreateBinding(@NonNull LinearLayout rootView, @NonNull Button btnCreateCreate,
      @NonNull EditText editTxtCreateCui, @NonNull EditText editTxtCreateEmail,
      @NonNull EditText editTxtCreateJ, @NonNull EditText editTxtCreateParola,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView tipIncasare) {
    this.rootView = rootView;
    this.btnCreateCreate = btnCreateCreate;
    this.editTxtCreateCui = editTxtCreateCui;
    this.editTxtCreateEmail = editTxtCreateEmail;
    this.editTxtCreateJ = editTxtCreateJ;
    this.editTxtCreateParola = editTxtCreateParola;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tipIncasare = tipIncasare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountcreateBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountcreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false and added by hand afterwards, so bind
    // receives the layout root rather than the parent. parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.accountcreate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountcreateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the missing view's
    // id, so the code after the block can name it. A successful run returns from inside the block.
    // Only the first missing view in lookup order is reported: if both editTxtCreateCui and
    // textView4 are absent, only editTxtCreateCui is named.
    missingId: {
      id = R.id.btnCreateCreate;
      Button btnCreateCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateCreate == null) {
        break missingId;
      }

      id = R.id.editTxtCreateCui;
      EditText editTxtCreateCui = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCreateCui == null) {
        break missingId;
      }

      id = R.id.editTxtCreateEmail;
      EditText editTxtCreateEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCreateEmail == null) {
        break missingId;
      }

      id = R.id.editTxtCreateJ;
      EditText editTxtCreateJ = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCreateJ == null) {
        break missingId;
      }

      id = R.id.editTxtCreateParola;
      EditText editTxtCreateParola = ViewBindings.findChildViewById(rootView, id);
      if (editTxtCreateParola == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tipIncasare;
      TextView tipIncasare = ViewBindings.findChildViewById(rootView, id);
      if (tipIncasare == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new AccountcreateBinding((LinearLayout) rootView, btnCreateCreate, editTxtCreateCui,
          editTxtCreateEmail, editTxtCreateJ, editTxtCreateParola, textView2, textView3, textView4,
          tipIncasare);
    }
    // getResourceName gives the package:type/entry form, so a missing button is reported as
    // ro.renvifen.lemonpos:id/btnCreateCreate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
