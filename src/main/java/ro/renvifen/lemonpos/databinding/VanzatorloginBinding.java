/*
 * Binds the vanzatorlogin layout, whose root is a ConstraintLayout. inflate creates the tree, and
 * bind looks up nine child ids in a fixed order, throwing on the first one that is missing. The
 * root is stored twice, as rootView for getRoot and as the linearLayout9 field, so both refer to
 * the same object. Callers then reach views such as spinnerLoginNume, editLoginParola and
 * btnLoginOk through the final public fields.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * The constructor is private, so instances come only from bind.
 */
public final class VanzatorloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLoginOk;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText editLoginParola;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearLayout10;

  /**
   * The same object as rootView: bind takes it from the root itself, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout linearLayout9;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final ImageButton settingBtn;

  @NonNull
  public final Spinner spinnerLoginNume;

  @NonNull
  public final TextView txtAppVersion;

  /**
   * Stores the given references without checks, relying on bind having rejected any null view.
   */
  private VanzatorloginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLoginOk,
      @NonNull LinearLayout content, @NonNull EditText editLoginParola,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout10,
      @NonNull ConstraintLayout linearLayout9, @NonNull ScrollView scrollView3,
      @NonNull ImageButton settingBtn, @NonNull Spinner spinnerLoginNume,
      @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.btnLoginOk = btnLoginOk;
    this.content = content;
    this.editLoginParola = editLoginParola;
    this.imageView1 = imageView1;
    this.linearLayout10 = linearLayout10;
    this.linearLayout9 = linearLayout9;
    this.scrollView3 = scrollView3;
    this.settingBtn = settingBtn;
    this.spinnerLoginNume = spinnerLoginNume;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, which is also the object held in linearLayout9.
    return rootView;
  }

  @NonNull
  public static VanzatorloginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VanzatorloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root instead of the parent. The parent
    // only supplies layout parameters, and the attach happens below.
    View root = inflater.inflate(R.layout.vanzatorlogin, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VanzatorloginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the error names the earliest
      // one, such as btnLoginOk before txtAppVersion.
      id = R.id.btnLoginOk;
      Button btnLoginOk = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOk == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editLoginParola;
      EditText editLoginParola = ViewBindings.findChildViewById(rootView, id);
      if (editLoginParola == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      // No lookup and no null check are done here, because the root itself fills this field and
      // can never be the missing view. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout linearLayout9 = (ConstraintLayout) rootView;

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      ImageButton settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.spinnerLoginNume;
      Spinner spinnerLoginNume = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoginNume == null) {
        break missingId;
      }

      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The first argument and linearLayout9 are the
      // same cast root.
      return new VanzatorloginBinding((ConstraintLayout) rootView, btnLoginOk, content,
          editLoginParola, imageView1, linearLayout10, linearLayout9, scrollView3, settingBtn,
          spinnerLoginNume, txtAppVersion);
    }
    // Reached only through a break. id then holds the failed lookup's id, which getResourceName
    // turns into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
