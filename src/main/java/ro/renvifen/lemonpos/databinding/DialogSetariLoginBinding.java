/*
 * Binds the dialog_setari_login layout, whose root is a ConstraintLayout, to seven ImageViews and
 * seven TextViews, plus the root itself. The inflate overloads build the view tree and hand it to
 * bind. bind looks up each child by id in a fixed order and throws on the first that is absent, so
 * a binding exists only when every view is present. The root appears twice: as the private
 * rootView behind getRoot, and as the public relativeLayout2 field.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogSetariLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView configSincImage;

  @NonNull
  public final TextView configSincTextview;

  @NonNull
  public final ImageView configurareCasaImagine;

  @NonNull
  public final TextView configurareCasaTextview;

  @NonNull
  public final ImageView rapoarteIcon;

  @NonNull
  public final TextView rapoarteText;

  /**
   * The same object as rootView, not a separate child; changes made through it apply to the view
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView setariKitchenScreen;

  @NonNull
  public final ImageView setariKitchenScreenImage;

  @NonNull
  public final ImageView sincronizareImagine;

  @NonNull
  public final TextView sincronizareTextview;

  @NonNull
  public final ImageView testareCasaImagine;

  @NonNull
  public final TextView testareCasaTextview;

  @NonNull
  public final ImageView updateImagine;

  @NonNull
  public final TextView updateText;

  /**
   * The parameter order must match the argument order in bind. With seven ImageView and seven
   * TextView parameters, a swap between two of the same type compiles and quietly binds the wrong
   * view.
   */
  private DialogSetariLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView configSincImage, @NonNull TextView configSincTextview,
      @NonNull ImageView configurareCasaImagine, @NonNull TextView configurareCasaTextview,
      @NonNull ImageView rapoarteIcon, @NonNull TextView rapoarteText,
      @NonNull ConstraintLayout relativeLayout2, @NonNull TextView setariKitchenScreen,
      @NonNull ImageView setariKitchenScreenImage, @NonNull ImageView sincronizareImagine,
      @NonNull TextView sincronizareTextview, @NonNull ImageView testareCasaImagine,
      @NonNull TextView testareCasaTextview, @NonNull ImageView updateImagine,
      @NonNull TextView updateText) {
    this.rootView = rootView;
    this.configSincImage = configSincImage;
    this.configSincTextview = configSincTextview;
    this.configurareCasaImagine = configurareCasaImagine;
    this.configurareCasaTextview = configurareCasaTextview;
    this.rapoarteIcon = rapoarteIcon;
    this.rapoarteText = rapoarteText;
    this.relativeLayout2 = relativeLayout2;
    this.setariKitchenScreen = setariKitchenScreen;
    this.setariKitchenScreenImage = setariKitchenScreenImage;
    this.sincronizareImagine = sincronizareImagine;
    this.sincronizareTextview = sincronizareTextview;
    this.testareCasaImagine = testareCasaImagine;
    this.testareCasaTextview = testareCasaTextview;
    this.updateImagine = updateImagine;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetariLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetariLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent so that its layout params apply, and attached only on request;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_setari_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails, the root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogSetariLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step records the id before searching, so a break leaves id at the first missing view.
    // ViewBindings.findChildViewById searches below rootView, which is why the root itself is cast
    // rather than looked up.
    missingId: {
      id = R.id.config_sinc_image;
      ImageView configSincImage = ViewBindings.findChildViewById(rootView, id);
      if (configSincImage == null) {
        break missingId;
      }

      id = R.id.config_sinc_textview;
      TextView configSincTextview = ViewBindings.findChildViewById(rootView, id);
      if (configSincTextview == null) {
        break missingId;
      }

      id = R.id.configurare_casa_imagine;
      ImageView configurareCasaImagine = ViewBindings.findChildViewById(rootView, id);
      if (configurareCasaImagine == null) {
        break missingId;
      }

      id = R.id.configurare_casa_textview;
      TextView configurareCasaTextview = ViewBindings.findChildViewById(rootView, id);
      if (configurareCasaTextview == null) {
        break missingId;
      }

      id = R.id.rapoarte_icon;
      ImageView rapoarteIcon = ViewBindings.findChildViewById(rootView, id);
      if (rapoarteIcon == null) {
        break missingId;
      }

      id = R.id.rapoarte_text;
      TextView rapoarteText = ViewBindings.findChildViewById(rootView, id);
      if (rapoarteText == null) {
        break missingId;
      }

      // The cast sits between the lookups. If the first six lookups succeed on a root of another
      // type, a ClassCastException is thrown here before the remaining eight run. With a
      // ConstraintLayout root missing both setari_kitchen_screen and update_text, the message
      // names setari_kitchen_screen, because it is checked first.
      ConstraintLayout relativeLayout2 = (ConstraintLayout) rootView;

      id = R.id.setari_kitchen_screen;
      TextView setariKitchenScreen = ViewBindings.findChildViewById(rootView, id);
      if (setariKitchenScreen == null) {
        break missingId;
      }

      id = R.id.setari_kitchen_screen_image;
      ImageView setariKitchenScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (setariKitchenScreenImage == null) {
        break missingId;
      }

      id = R.id.sincronizare_imagine;
      ImageView sincronizareImagine = ViewBindings.findChildViewById(rootView, id);
      if (sincronizareImagine == null) {
        break missingId;
      }

      id = R.id.sincronizare_textview;
      TextView sincronizareTextview = ViewBindings.findChildViewById(rootView, id);
      if (sincronizareTextview == null) {
        break missingId;
      }

      id = R.id.testare_casa_imagine;
      ImageView testareCasaImagine = ViewBindings.findChildViewById(rootView, id);
      if (testareCasaImagine == null) {
        break missingId;
      }

      id = R.id.testare_casa_textview;
      TextView testareCasaTextview = ViewBindings.findChildViewById(rootView, id);
      if (testareCasaTextview == null) {
        break missingId;
      }

      id = R.id.update_imagine;
      ImageView updateImagine = ViewBindings.findChildViewById(rootView, id);
      if (updateImagine == null) {
        break missingId;
      }

      id = R.id.update_text;
      TextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root goes in twice, once as rootView
      // and once as relativeLayout2.
      return new DialogSetariLoginBinding((ConstraintLayout) rootView, configSincImage,
          configSincTextview, configurareCasaImagine, configurareCasaTextview, rapoarteIcon,
          rapoarteText, relativeLayout2, setariKitchenScreen, setariKitchenScreenImage,
          sincronizareImagine, sincronizareTextview, testareCasaImagine, testareCasaTextview,
          updateImagine, updateText);
    }
    // getResourceName gives the id's package:type/name form, so the message reads like Missing
    // required view with ID: <package>:id/update_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
