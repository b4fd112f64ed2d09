/*
 * Holds typed references to the views of the configurare_casa layout, whose LinearLayout root has
 * one required child, testTva. inflate creates the view tree and passes it to bind, which finds
 * the child and stores both views in the private constructor. Callers use the public field and
 * getRoot without looking the views up again.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class ConfigurareCasaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button testTva;

    private ConfigurareCasaBinding(@NonNull LinearLayout rootView,
            @NonNull Button testTva) {
        this.rootView = rootView;
        this.testTva = testTva;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfigurareCasaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfigurareCasaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, so parent only supplies layout
        // parameters. Attachment happens through the addView call below, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.configurare_casa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfigurareCasaBinding bind(@NonNull View rootView) {
        int id;
        // If the lookup fails, the missing id is recorded and control breaks out to the single
        // throw after this block. Reaching the return means the child was found.
        missingId: {
            Button testTva = (Button) ViewBindings.findChildViewById(rootView, R.id.testTva);
            if (testTva == null) {
                id = R.id.testTva;
                break missingId;
            }

            return new ConfigurareCasaBinding((LinearLayout) rootView, testTva);
        }
        // getResourceName turns the numeric id into its full package:id/entry name, so the message
        // names the absent view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
