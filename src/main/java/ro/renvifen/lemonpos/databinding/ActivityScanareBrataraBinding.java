/*
 * Binds the activity_scanare_bratara layout, whose ConstraintLayout root contains an EditText, a
 * RecyclerView, a Button and a LinearLayout, to public final fields. inflate creates the view tree
 * and passes it to bind. bind finds each child by id in order and constructs the holder only when
 * all four exist; otherwise it throws with the missing id's resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ActivityScanareBrataraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText braceletBarcode;

  @NonNull
  public final RecyclerView braceletsList;

  @NonNull
  public final Button faraBratara;

  @NonNull
  public final LinearLayout linearLayout7;

  private ActivityScanareBrataraBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText braceletBarcode, @NonNull RecyclerView braceletsList,
      @NonNull Button faraBratara, @NonNull LinearLayout linearLayout7) {
    this.rootView = rootView;
    this.braceletBarcode = braceletBarcode;
    this.braceletsList = braceletsList;
    this.faraBratara = faraBratara;
    this.linearLayout7 = linearLayout7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanareBrataraBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanareBrataraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching happens here through addView; passing a
    // null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_scanare_bratara, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanareBrataraBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every missing view share one error path: a break exits with id set to
    // the lookup that returned null.
    missingId: {
      id = R.id.bracelet_barcode;
      EditText braceletBarcode = ViewBindings.findChildViewById(rootView, id);
      if (braceletBarcode == null) {
        break missingId;
      }

      id = R.id.bracelets_list;
      RecyclerView braceletsList = ViewBindings.findChildViewById(rootView, id);
      if (braceletsList == null) {
        break missingId;
      }

      id = R.id.fara_bratara;
      Button faraBratara = ViewBindings.findChildViewById(rootView, id);
      if (faraBratara == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      // Casting the root assumes a ConstraintLayout top view. The four children have already been
      // checked non-null, which matches their @NonNull fields.
      return new ActivityScanareBrataraBinding((ConstraintLayout) rootView, braceletBarcode,
          braceletsList, faraBratara, linearLayout7);
    }
    // Example: with bracelet_barcode absent, the very first lookup breaks and the message names
    // that id, even if the other three views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
