/*
 * Gives typed access to the dialog_aduagare_pos_doc layout: a ConstraintLayout root with a back
 * button, a RecyclerView, a search EditText and a text view. inflate builds the views and bind
 * resolves each child, returning a binding only when all four are found; otherwise it throws,
 * naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogAduagarePosDocBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button backButton;
    @NonNull
    public final RecyclerView listaPozitii;
    @NonNull
    public final EditText searchNewPos;
    @NonNull
    public final TextView textView17;

    private DialogAduagarePosDocBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button backButton, @NonNull RecyclerView listaPozitii,
            @NonNull EditText searchNewPos, @NonNull TextView textView17) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.listaPozitii = listaPozitii;
        this.searchNewPos = searchNewPos;
        this.textView17 = textView17;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAduagarePosDocBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so no attachment occurs and the root gets no
        // layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAduagarePosDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation stays detached; addView below attaches only on request and requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.dialog_aduagare_pos_doc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAduagarePosDocBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup sets id and breaks to the throw after the block. Every break assigns
        // id first, which satisfies Java's definite-assignment rule for its later use.
        missingId: {
            Button backButton = (Button) ViewBindings.findChildViewById(rootView, R.id.back_button);
            if (backButton == null) {
                id = R.id.back_button;
                break missingId;
            }

            // The cast requires the view with this id to be a RecyclerView. The binding only holds
            // the reference and sets nothing on it.
            RecyclerView listaPozitii = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.lista_pozitii);
            if (listaPozitii == null) {
                id = R.id.lista_pozitii;
                break missingId;
            }

            // Searched anywhere below the root, so the EditText may be nested inside other
            // containers.
            EditText searchNewPos = (EditText) ViewBindings.findChildViewById(rootView, R.id.search_new_pos);
            if (searchNewPos == null) {
                id = R.id.search_new_pos;
                break missingId;
            }

            TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView17);
            if (textView17 == null) {
                id = R.id.textView17;
                break missingId;
            }

            // Reached only when all four lookups returned non-null, which keeps the @NonNull
            // fields valid.
            return new DialogAduagarePosDocBinding((ConstraintLayout) rootView, backButton,
                    listaPozitii, searchNewPos, textView17);
        }
        // Turns the first missing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
