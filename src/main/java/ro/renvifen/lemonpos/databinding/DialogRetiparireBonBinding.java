/*
 * Binds the dialog_retiparire_bon layout to typed fields: two EditTexts (nrBonText and
 * parolaText), two TextViews, a twelve-key keypad, four further buttons and several LinearLayout
 * containers. Callers obtain an instance through either inflate overload, which inflates the
 * layout and forwards the root to bind, or by calling bind on a root they already hold. bind
 * performs twenty-six lookups in a fixed order and stops at the first view it cannot find,
 * throwing a NullPointerException that names that view's resource. Only when every lookup succeeds
 * does it cast the root and call the private constructor, so a constructed binding never holds a
 * null field. The class stores references only and leaves listeners and input handling to its
 * users.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DialogRetiparireBonBinding implements ViewBinding {
    /**
     * Kept privately for getRoot; reportHeaderWrapper is the same LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addBtn;

    /**
     * addBtn and addBtnHorizontal are both required, as are operationsHorizontal and
     * operationsVertical, so the layout must contain every one of them; bind fails if either
     * variant is absent.
     */
    @NonNull
    public final Button addBtnHorizontal;

    @NonNull
    public final Button cancelBtnHorizontal;

    @NonNull
    public final LinearLayout fields;

    @NonNull
    public final Button finishBtn;

    /**
     * The ten digit keys plus keyClear and keyDot are independent fields; nothing here collects
     * them into an array or attaches handlers.
     */
    @NonNull
    public final Button key0;

    @NonNull
    public final Button key1;

    @NonNull
    public final Button key2;

    @NonNull
    public final Button key3;

    @NonNull
    public final Button key4;

    @NonNull
    public final Button key5;

    @NonNull
    public final Button key6;

    @NonNull
    public final Button key7;

    @NonNull
    public final Button key8;

    @NonNull
    public final Button key9;

    @NonNull
    public final Button keyClear;

    @NonNull
    public final Button keyDot;

    @NonNull
    public final LinearLayout keyboard;

    @NonNull
    public final LinearLayout llNumarBon;

    @NonNull
    public final LinearLayout llParola;

    /**
     * nrBonText and parolaText are typed EditText, unlike numarBon and parola, which are plain
     * TextViews; only the former expose the editable-text API without a cast.
     */
    @NonNull
    public final EditText nrBonText;

    @NonNull
    public final TextView numarBon;

    @NonNull
    public final LinearLayout operationsHorizontal;

    @NonNull
    public final LinearLayout operationsVertical;

    @NonNull
    public final TextView parola;

    @NonNull
    public final EditText parolaText;

    @NonNull
    public final LinearLayout reportHeaderWrapper;

    /**
     * Private; bind is the only caller. The parameters follow the field order, with the root first
     * and the root again last as reportHeaderWrapper.
     */
    private DialogRetiparireBonBinding(@NonNull LinearLayout rootView, @NonNull Button addBtn,
            @NonNull Button addBtnHorizontal, @NonNull Button cancelBtnHorizontal,
            @NonNull LinearLayout fields, @NonNull Button finishBtn, @NonNull Button key0,
            @NonNull Button key1, @NonNull Button key2, @NonNull Button key3, @NonNull Button key4,
            @NonNull Button key5, @NonNull Button key6, @NonNull Button key7, @NonNull Button key8,
            @NonNull Button key9, @NonNull Button keyClear, @NonNull Button keyDot,
            @NonNull LinearLayout keyboard, @NonNull LinearLayout llNumarBon,
            @NonNull LinearLayout llParola, @NonNull EditText nrBonText, @NonNull TextView numarBon,
            @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout operationsVertical,
            @NonNull TextView parola, @NonNull EditText parolaText,
            @NonNull LinearLayout reportHeaderWrapper) {
        this.rootView = rootView;
        this.addBtn = addBtn;
        this.addBtnHorizontal = addBtnHorizontal;
        this.cancelBtnHorizontal = cancelBtnHorizontal;
        this.fields = fields;
        this.finishBtn = finishBtn;
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.keyClear = keyClear;
        this.keyDot = keyDot;
        this.keyboard = keyboard;
        this.llNumarBon = llNumarBon;
        this.llParola = llParola;
        this.nrBonText = nrBonText;
        this.numarBon = numarBon;
        this.operationsHorizontal = operationsHorizontal;
        this.operationsVertical = operationsVertical;
        this.parola = parola;
        this.parolaText = parolaText;
        this.reportHeaderWrapper = reportHeaderWrapper;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view bind received, narrowed to LinearLayout.
        return rootView;
    }

    @NonNull
    public static DialogRetiparireBonBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach: the root is returned detached, and its layout parameters from
        // XML are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRetiparireBonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches manually, so the view passed to bind is
        // the inflated root and not the parent. When attachToParent is true, parent must be
        // non-null or addView throws.
        View root = inflater.inflate(R.layout.dialog_retiparire_bon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRetiparireBonBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it still holds the ID that came back
        // null. Example: if llParola is missing, addBtn through llNumarBon are found, the block
        // breaks at the llParola check with id equal to R.id.llParola, and nrBonText and every
        // later view are never searched.
        int id;
        missingId: {
            id = R.id.addBtn;
            Button addBtn = ViewBindings.findChildViewById(rootView, id);
            if (addBtn == null) {
                break missingId;
            }

            id = R.id.addBtnHorizontal;
            Button addBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (addBtnHorizontal == null) {
                break missingId;
            }

            id = R.id.cancelBtnHorizontal;
            Button cancelBtnHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtnHorizontal == null) {
                break missingId;
            }

            id = R.id.fields;
            LinearLayout fields = ViewBindings.findChildViewById(rootView, id);
            if (fields == null) {
                break missingId;
            }

            id = R.id.finishBtn;
            Button finishBtn = ViewBindings.findChildViewById(rootView, id);
            if (finishBtn == null) {
                break missingId;
            }

            // Keys are checked in numeric order, 0 to 9, then keyClear and keyDot, so a layout
            // missing several keys reports the lowest-ordered one first.
            id = R.id.key0;
            Button key0 = ViewBindings.findChildViewById(rootView, id);
            if (key0 == null) {
                break missingId;
            }

            id = R.id.key1;
            Button key1 = ViewBindings.findChildViewById(rootView, id);
            if (key1 == null) {
                break missingId;
            }

            id = R.id.key2;
            Button key2 = ViewBindings.findChildViewById(rootView, id);
            if (key2 == null) {
                break missingId;
            }

            id = R.id.key3;
            Button key3 = ViewBindings.findChildViewById(rootView, id);
            if (key3 == null) {
                break missingId;
            }

            id = R.id.key4;
            Button key4 = ViewBindings.findChildViewById(rootView, id);
            if (key4 == null) {
                break missingId;
            }

            id = R.id.key5;
            Button key5 = ViewBindings.findChildViewById(rootView, id);
            if (key5 == null) {
                break missingId;
            }

            id = R.id.key6;
            Button key6 = ViewBindings.findChildViewById(rootView, id);
            if (key6 == null) {
                break missingId;
            }

            id = R.id.key7;
            Button key7 = ViewBindings.findChildViewById(rootView, id);
            if (key7 == null) {
                break missingId;
            }

            id = R.id.key8;
            Button key8 = ViewBindings.findChildViewById(rootView, id);
            if (key8 == null) {
                break missingId;
            }

            id = R.id.key9;
            Button key9 = ViewBindings.findChildViewById(rootView, id);
            if (key9 == null) {
                break missingId;
            }

            id = R.id.keyClear;
            Button keyClear = ViewBindings.findChildViewById(rootView, id);
            if (keyClear == null) {
                break missingId;
            }

            id = R.id.keyDot;
            Button keyDot = ViewBindings.findChildViewById(rootView, id);
            if (keyDot == null) {
                break missingId;
            }

            id = R.id.keyboard;
            LinearLayout keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }

            id = R.id.llNumarBon;
            LinearLayout llNumarBon = ViewBindings.findChildViewById(rootView, id);
            if (llNumarBon == null) {
                break missingId;
            }

            id = R.id.llParola;
            LinearLayout llParola = ViewBindings.findChildViewById(rootView, id);
            if (llParola == null) {
                break missingId;
            }

            id = R.id.nrBonText;
            EditText nrBonText = ViewBindings.findChildViewById(rootView, id);
            if (nrBonText == null) {
                break missingId;
            }

            id = R.id.numarBon;
            TextView numarBon = ViewBindings.findChildViewById(rootView, id);
            if (numarBon == null) {
                break missingId;
            }

            // Both operations IDs use underscores while their fields are camel-cased, so a text
            // search for the field name will not find the ID.
            id = R.id.operations_horizontal;
            LinearLayout operationsHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (operationsHorizontal == null) {
                break missingId;
            }

            id = R.id.operations_vertical;
            LinearLayout operationsVertical = ViewBindings.findChildViewById(rootView, id);
            if (operationsVertical == null) {
                break missingId;
            }

            id = R.id.parola;
            TextView parola = ViewBindings.findChildViewById(rootView, id);
            if (parola == null) {
                break missingId;
            }

            id = R.id.parolaText;
            EditText parolaText = ViewBindings.findChildViewById(rootView, id);
            if (parolaText == null) {
                break missingId;
            }

            // Unlike the lookups above, this view is the root itself, since findChildViewById
            // searches only descendants. The cast runs only after all twenty-six lookups succeeded
            // and throws ClassCastException if the root is not a LinearLayout.
            LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

            return new DialogRetiparireBonBinding((LinearLayout) rootView, addBtn, addBtnHorizontal,
                    cancelBtnHorizontal, fields, finishBtn, key0, key1, key2, key3, key4, key5, key6,
                    key7, key8, key9, keyClear, keyDot, keyboard, llNumarBon, llParola, nrBonText,
                    numarBon, operationsHorizontal, operationsVertical, parola, parolaText,
                    reportHeaderWrapper);
        }
        // Reached only through a break; getResourceName converts the numeric ID into its full
        // resource name so the message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
