/*
 * Binds the configurare_webservice layout to public final fields: a ConstraintLayout root with two
 * EditText inputs, a button and two text views. inflate creates the tree and passes it to bind.
 * bind checks the children in a fixed order and either builds the binding or throws, naming the
 * first absent id. After inflate or bind, callers read the inputs and attach listeners through
 * these references.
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

public final class ConfigurareWebserviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final EditText address;
    @NonNull
    public final Button check;
    @NonNull
    public final TextView errors;
    @NonNull
    public final EditText port;
    @NonNull
    public final TextView textView7;

    private ConfigurareWebserviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText address, @NonNull Button check, @NonNull TextView errors,
            @NonNull EditText port, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.address = address;
        this.check = check;
        this.errors = errors;
        this.port = port;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigurareWebserviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the returned root is detached and must be
        // added or set as content by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfigurareWebserviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached. If attachToParent is true, addView appends the root as
        // the last child of parent, which must then be non-null.
        View root = inflater.inflate(R.layout.configurare_webservice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurareWebserviceBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in field order. With both address and port missing, the exception names
        // address, because the first failing check breaks out before port is tried.
        missingId: {
            EditText address = (EditText) ViewBindings.findChildViewById(rootView, R.id.address);
            if (address == null) {
                id = R.id.address;
                break missingId;
            }

            Button check = (Button) ViewBindings.findChildViewById(rootView, R.id.check);
            if (check == null) {
                id = R.id.check;
                break missingId;
            }

            TextView errors = (TextView) ViewBindings.findChildViewById(rootView, R.id.errors);
            if (errors == null) {
                id = R.id.errors;
                break missingId;
            }

            // A view with this id that is not an EditText fails at the cast with
            // ClassCastException rather than through the missing-id path.
            EditText port = (EditText) ViewBindings.findChildViewById(rootView, R.id.port);
            if (port == null) {
                id = R.id.port;
                break missingId;
            }

            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView7);
            if (textView7 == null) {
                id = R.id.textView7;
                break missingId;
            }

            return new ConfigurareWebserviceBinding((ConstraintLayout) rootView, address,
                    check, errors, port, textView7);
        }
        // Reached only by a break, so id always holds the id of the first missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
