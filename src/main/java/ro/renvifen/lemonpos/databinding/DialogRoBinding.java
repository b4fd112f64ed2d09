/*
 * Gives typed access to the three views of the dialog_ro layout, two buttons and one EditText,
 * beneath a root LinearLayout. inflate inflates the layout and passes the root to bind, which
 * checks each of the three IDs in turn and throws a NullPointerException naming the first one not
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogRoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button dialogCuiBtnCancel;

    @NonNull
    public final Button dialogCuiBtnOk;

    @NonNull
    public final EditText dialogCuiEdit;

    /**
     * Private; bind supplies the arguments only after all three lookups returned non-null.
     */
    private DialogRoBinding(@NonNull LinearLayout rootView, @NonNull Button dialogCuiBtnCancel,
            @NonNull Button dialogCuiBtnOk, @NonNull EditText dialogCuiEdit) {
        this.rootView = rootView;
        this.dialogCuiBtnCancel = dialogCuiBtnCancel;
        this.dialogCuiBtnOk = dialogCuiBtnOk;
        this.dialogCuiEdit = dialogCuiEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false and attaching happens by hand, so the binding is rooted at the
        // inflated view rather than the parent; a true attachToParent needs a non-null parent or
        // addView throws.
        View root = inflater.inflate(R.layout.dialog_ro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoBinding bind(@NonNull View rootView) {
        // id holds the ID of the current lookup, so after a break it names the missing view.
        // Example: if only dialog_cui_edit is absent, the first two lookups succeed and the
        // message names dialog_cui_edit.
        int id;
        missingId: {
            id = R.id.dialog_cui_btn_Cancel;
            Button dialogCuiBtnCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogCuiBtnCancel == null) {
                break missingId;
            }

            id = R.id.dialog_cui_btn_Ok;
            Button dialogCuiBtnOk = ViewBindings.findChildViewById(rootView, id);
            if (dialogCuiBtnOk == null) {
                break missingId;
            }

            id = R.id.dialog_cui_edit;
            EditText dialogCuiEdit = ViewBindings.findChildViewById(rootView, id);
            if (dialogCuiEdit == null) {
                break missingId;
            }

            // The root is cast to LinearLayout and throws ClassCastException otherwise; this
            // binding keeps no separate field for the root beyond rootView.
            return new DialogRoBinding((LinearLayout) rootView, dialogCuiBtnCancel, dialogCuiBtnOk,
                    dialogCuiEdit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
