/*
 * Gives typed access to the configurare_kitchen_screen layout, a ConstraintLayout root with five
 * required children. inflate builds the tree and hands it to bind. bind finds each child by id,
 * and only when all of them are present does the private constructor store them in public final
 * fields. Those fields never change after construction, so a binding stays tied to the one tree it
 * was built from.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ConfigurareKitchenScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final ImageView loading;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button pair;
    @NonNull
    public final TextView textView7;

    private ConfigurareKitchenScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout linearLayout5, @NonNull ImageView loading,
            @NonNull TextView message, @NonNull Button pair, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.linearLayout5 = linearLayout5;
        this.loading = loading;
        this.message = message;
        this.pair = pair;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigurareKitchenScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes are not turned into layout
        // parameters until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfigurareKitchenScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view here; parent, if non-null, only shapes the layout
        // parameters, and addView below does any attaching.
        View root = inflater.inflate(R.layout.configurare_kitchen_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurareKitchenScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup sets id and jumps past the return to the throw. Java's
        // definite-assignment rule holds because every break assigns id first.
        missingId: {
            // findChildViewById searches only below rootView, at any depth. A match of another
            // class makes this cast throw ClassCastException instead of reaching the missing-view
            // exception.
            LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout5);
            if (linearLayout5 == null) {
                id = R.id.linearLayout5;
                break missingId;
            }

            ImageView loading = (ImageView) ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loading == null) {
                id = R.id.loading;
                break missingId;
            }

            TextView message = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
            if (message == null) {
                id = R.id.message;
                break missingId;
            }

            Button pair = (Button) ViewBindings.findChildViewById(rootView, R.id.pair);
            if (pair == null) {
                id = R.id.pair;
                break missingId;
            }

            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView7);
            if (textView7 == null) {
                id = R.id.textView7;
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout; calling
            // bind on any other view type fails here.
            return new ConfigurareKitchenScreenBinding((ConstraintLayout) rootView, linearLayout5, loading,
                    message, pair, textView7);
        }
        // If only loading is absent, the first check passes, the second breaks out, and the
        // message ends with the full name of that one id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
