/*
 * Binds the frmscanaripos layout: a RelativeLayout root holding a ListView, a LinearLayout named
 * lstScanarePosHeader, and two TextViews. Both inflate overloads end in bind. bind looks up the
 * four ids in order and builds a binding whose fields are all non-null, or throws for the first
 * missing id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class FrmscanariposBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the ListView widget is bound here; nothing in this class sets an adapter or items on it.
   */
  @NonNull
  public final ListView lstScanarePos;

  @NonNull
  public final LinearLayout lstScanarePosHeader;

  @NonNull
  public final TextView scanarePosCantitate;

  @NonNull
  public final TextView scanarePosProdus;

  private FrmscanariposBinding(@NonNull RelativeLayout rootView, @NonNull ListView lstScanarePos,
      @NonNull LinearLayout lstScanarePosHeader, @NonNull TextView scanarePosCantitate,
      @NonNull TextView scanarePosProdus) {
    this.rootView = rootView;
    this.lstScanarePos = lstScanarePos;
    this.lstScanarePosHeader = lstScanarePosHeader;
    this.scanarePosCantitate = scanarePosCantitate;
    this.scanarePosProdus = scanarePosProdus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrmscanariposBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrmscanariposBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root is returned, while a non-null parent still
    // sets its layout params.
    View root = inflater.inflate(R.layout.frmscanaripos, parent, false);
    // When attachToParent is true, parent must be non-null, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrmscanariposBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks out with id holding the failing id. Only a full pass reaches the
    // return.
    missingId: {
      id = R.id.lstScanarePos;
      ListView lstScanarePos = ViewBindings.findChildViewById(rootView, id);
      if (lstScanarePos == null) {
        break missingId;
      }

      id = R.id.lstScanarePosHeader;
      LinearLayout lstScanarePosHeader = ViewBindings.findChildViewById(rootView, id);
      if (lstScanarePosHeader == null) {
        break missingId;
      }

      id = R.id.scanarePosCantitate;
      TextView scanarePosCantitate = ViewBindings.findChildViewById(rootView, id);
      if (scanarePosCantitate == null) {
        break missingId;
      }

      id = R.id.scanarePosProdus;
      TextView scanarePosProdus = ViewBindings.findChildViewById(rootView, id);
      if (scanarePosProdus == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after all four
      // lookups have succeeded.
      return new FrmscanariposBinding((RelativeLayout) rootView, lstScanarePos, lstScanarePosHeader,
          scanarePosCantitate, scanarePosProdus);
    }
    // The message carries the resource name of the first missing view, for example its
    // package:id/lstScanarePos form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
