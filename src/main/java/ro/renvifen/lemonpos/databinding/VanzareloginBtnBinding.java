/*
 * Binds the vanzarelogin_btn layout. inflate builds the tree and passes its RelativeLayout root to
 * bind, which looks up five child ids in order and throws on the first one that is missing. A
 * returned object exposes those views as final fields and the root through getRoot.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

/**
 * The constructor is private, so only bind creates instances, and each instance holds all five
 * views.
 */
public final class VanzareloginBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout loginLlbtn;

  @NonNull
  public final ImageButton settingBtn;

  @NonNull
  public final TextView txtAppVersion;

  private VanzareloginBtnBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout actionBar,
      @NonNull ImageView imageView1, @NonNull LinearLayout loginLlbtn,
      @NonNull ImageButton settingBtn, @NonNull TextView txtAppVersion) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.imageView1 = imageView1;
    this.loginLlbtn = loginLlbtn;
    this.settingBtn = settingBtn;
    this.txtAppVersion = txtAppVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root given to bind; the five field views lie below it.
    return rootView;
  }

  @NonNull
  public static VanzareloginBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached; the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VanzareloginBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout's own root rather than the parent, and
    // bind always receives that root.
    View root = inflater.inflate(R.layout.vanzarelogin_btn, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VanzareloginBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.actionBar;
      LinearLayout actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      // The layout id login_llbtn is stored in the field loginLlbtn, so the field name and the id
      // name differ.
      id = R.id.login_llbtn;
      LinearLayout loginLlbtn = ViewBindings.findChildViewById(rootView, id);
      if (loginLlbtn == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      ImageButton settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.txtAppVersion;
      TextView txtAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAppVersion == null) {
        break missingId;
      }

      // Built only when all five lookups found a view; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new VanzareloginBtnBinding((RelativeLayout) rootView, actionBar, imageView1,
          loginLlbtn, settingBtn, txtAppVersion);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
