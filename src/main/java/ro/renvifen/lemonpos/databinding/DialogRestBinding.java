/*
 * Wraps the dialog_rest layout so callers reach its views through typed final fields instead of
 * looking them up themselves. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which resolves every
 * required child once and fails with a NullPointerException naming the first absent ID. The
 * binding holds only references, so the views stay owned by whatever hierarchy the root sits in.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogRestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bancnote;

    @NonNull
    public final Button finalizare;

    @NonNull
    public final LinearLayout reportHeaderWrapper;

    @NonNull
    public final TextView rest;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView sumaIncasata;

    @NonNull
    public final LinearLayout sume;

    @NonNull
    public final TextView total;

    /**
     * Private so that instances come only from bind, which has already checked every looked-up
     * argument for null.
     */
    private DialogRestBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bancnote,
            @NonNull Button finalizare, @NonNull LinearLayout reportHeaderWrapper,
            @NonNull TextView rest, @NonNull ScrollView scrollView, @NonNull TextView sumaIncasata,
            @NonNull LinearLayout sume, @NonNull TextView total) {
        this.rootView = rootView;
        this.bancnote = bancnote;
        this.finalizare = finalizare;
        this.reportHeaderWrapper = reportHeaderWrapper;
        this.rest = rest;
        this.scrollView = scrollView;
        this.sumaIncasata = sumaIncasata;
        this.sume = sume;
        this.total = total;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRestBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from XML are not resolved
        // against any container and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand afterwards, so parent only
        // supplies layout parameters here; when attachToParent is true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.dialog_rest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRestBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a lookup returns null the break leaves it
        // holding exactly the ID that was missing. The message below reports that ID, and because
        // the lookups run in a fixed order, only the first absent view is named.
        int id;
        missingId: {
            id = R.id.bancnote;
            LinearLayout bancnote = ViewBindings.findChildViewById(rootView, id);
            if (bancnote == null) {
                break missingId;
            }

            id = R.id.finalizare;
            Button finalizare = ViewBindings.findChildViewById(rootView, id);
            if (finalizare == null) {
                break missingId;
            }

            // Not looked up: this view is the root itself, and findChildViewById searches only the
            // root's descendants. The cast throws ClassCastException if the root is not a
            // LinearLayout.
            LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

            id = R.id.rest;
            TextView rest = ViewBindings.findChildViewById(rootView, id);
            if (rest == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sumaIncasata;
            TextView sumaIncasata = ViewBindings.findChildViewById(rootView, id);
            if (sumaIncasata == null) {
                break missingId;
            }

            id = R.id.sume;
            LinearLayout sume = ViewBindings.findChildViewById(rootView, id);
            if (sume == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }

            return new DialogRestBinding((LinearLayout) rootView, bancnote, finalizare,
                    reportHeaderWrapper, rest, scrollView, sumaIncasata, sume, total);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
