/*
 * Binds the dialog_bonuri_in_asteptare layout. Its ConstraintLayout root is also exposed as
 * reportHeaderWrapper, with a RecyclerView bonuri and a button finishBtn as required children.
 * inflate builds the tree and bind resolves both children before the private constructor stores
 * them. A missing child stops bind with a NullPointerException naming its id.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogBonuriInAsteptareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView bonuri;
    @NonNull
    public final Button finishBtn;
    /**
     * Refers to the root itself, so it is the same object getRoot returns; changes through it
     * apply to the whole dialog content.
     */
    @NonNull
    public final ConstraintLayout reportHeaderWrapper;

    private DialogBonuriInAsteptareBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView bonuri, @NonNull Button finishBtn,
            @NonNull ConstraintLayout reportHeaderWrapper) {
        this.rootView = rootView;
        this.bonuri = bonuri;
        this.finishBtn = finishBtn;
        this.reportHeaderWrapper = reportHeaderWrapper;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBonuriInAsteptareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBonuriInAsteptareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. If attachToParent is true, addView is called on parent, which must
        // then be non-null.
        View root = inflater.inflate(R.layout.dialog_bonuri_in_asteptare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBonuriInAsteptareBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Looked up first, so if both children are missing, the exception names bonuri.
            RecyclerView bonuri = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.bonuri);
            if (bonuri == null) {
                id = R.id.bonuri;
                break missingId;
            }

            Button finishBtn = (Button) ViewBindings.findChildViewById(rootView, R.id.finishBtn);
            if (finishBtn == null) {
                id = R.id.finishBtn;
                break missingId;
            }

            // Never null-checked because it is the root cast, not a lookup. findChildViewById
            // would not find the root's own id, so the root is used directly.
            ConstraintLayout reportHeaderWrapper = (ConstraintLayout) rootView;

            return new DialogBonuriInAsteptareBinding((ConstraintLayout) rootView, bonuri, finishBtn,
                    reportHeaderWrapper);
        }
        // Only reachable through a break, so id holds the missing child's id when it is resolved
        // to a name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
