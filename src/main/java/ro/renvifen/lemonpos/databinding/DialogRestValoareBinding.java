/*
 * Exposes the views of the dialog_rest_valoare layout as typed fields. These are a twelve-button
 * keypad (ten digit keys plus keyClear and keyDot), one EditText, two TextViews, the
 * finalizeazaBtn button and the LinearLayout containers around them. Construction goes through
 * inflate, which inflates the layout and then delegates, or straight through bind for an existing
 * root. bind looks up twenty-one views below the root one at a time and builds the binding only
 * when all of them are present; the first absent one aborts with a NullPointerException carrying
 * its resource name. The binding holds plain references and sets no listeners or state of its own.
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

public final class DialogRestValoareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout fields;

    @NonNull
    public final Button finalizeazaBtn;

    /**
     * key0 through key9, keyClear and keyDot are separate fields with separate lookups; this class
     * neither groups them nor sets any click handling on them.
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
    public final LinearLayout llSumaIncasata;

    @NonNull
    public final LinearLayout llValoare;

    @NonNull
    public final LinearLayout operationsVertical;

    @NonNull
    public final LinearLayout reportHeaderWrapper;

    @NonNull
    public final TextView rest;

    @NonNull
    public final TextView sumaIncasata;

    /**
     * The only editable widget in the binding, typed as EditText rather than TextView so callers
     * can use its editing API without a cast.
     */
    @NonNull
    public final EditText sumaIncasataText;

    /**
     * Private; bind is the only caller and passes the root, its twenty-one looked-up children, and
     * the root again as reportHeaderWrapper, in this parameter order.
     */
    private DialogRestValoareBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fields,
            @NonNull Button finalizeazaBtn, @NonNull Button key0, @NonNull Button key1,
            @NonNull Button key2, @NonNull Button key3, @NonNull Button key4, @NonNull Button key5,
            @NonNull Button key6, @NonNull Button key7, @NonNull Button key8, @NonNull Button key9,
            @NonNull Button keyClear, @NonNull Button keyDot, @NonNull LinearLayout keyboard,
            @NonNull LinearLayout llSumaIncasata, @NonNull LinearLayout llValoare,
            @NonNull LinearLayout operationsVertical, @NonNull LinearLayout reportHeaderWrapper,
            @NonNull TextView rest, @NonNull TextView sumaIncasata,
            @NonNull EditText sumaIncasataText) {
        this.rootView = rootView;
        this.fields = fields;
        this.finalizeazaBtn = finalizeazaBtn;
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
        this.llSumaIncasata = llSumaIncasata;
        this.llValoare = llValoare;
        this.operationsVertical = operationsVertical;
        this.reportHeaderWrapper = reportHeaderWrapper;
        this.rest = rest;
        this.sumaIncasata = sumaIncasata;
        this.sumaIncasataText = sumaIncasataText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The same object bind received, narrowed to LinearLayout.
        return rootView;
    }

    @NonNull
    public static DialogRestValoareBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent and no attach, so the root comes back detached and
        // its layout attributes are not applied against a container until someone adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRestValoareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. Attaching manually afterwards
        // keeps the inflated root as the value handed to bind, rather than the parent that
        // LayoutInflater returns when it attaches itself. A true attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.dialog_rest_valoare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRestValoareBinding bind(@NonNull View rootView) {
        // Each step assigns id first, searches the root's descendants, and breaks out of the
        // labeled block on null, so id always names the view that stopped the search. Example: if
        // keyDot were absent while fields through keyClear were found, the block exits at the
        // keyDot check with id equal to R.id.keyDot, and keyboard and every later view are never
        // searched.
        int id;
        missingId: {
            id = R.id.fields;
            LinearLayout fields = ViewBindings.findChildViewById(rootView, id);
            if (fields == null) {
                break missingId;
            }

            id = R.id.finalizeazaBtn;
            Button finalizeazaBtn = ViewBindings.findChildViewById(rootView, id);
            if (finalizeazaBtn == null) {
                break missingId;
            }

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

            id = R.id.llSumaIncasata;
            LinearLayout llSumaIncasata = ViewBindings.findChildViewById(rootView, id);
            if (llSumaIncasata == null) {
                break missingId;
            }

            id = R.id.llValoare;
            LinearLayout llValoare = ViewBindings.findChildViewById(rootView, id);
            if (llValoare == null) {
                break missingId;
            }

            // The resource ID is spelled with an underscore while the field is camel-cased, so a
            // text search for the field name will not find this ID.
            id = R.id.operations_vertical;
            LinearLayout operationsVertical = ViewBindings.findChildViewById(rootView, id);
            if (operationsVertical == null) {
                break missingId;
            }

            // The root is reused instead of searched for, because findChildViewById does not match
            // the root itself; this cast, like the one in the constructor call below, throws
            // ClassCastException when the root is not a LinearLayout.
            LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

            id = R.id.rest;
            TextView rest = ViewBindings.findChildViewById(rootView, id);
            if (rest == null) {
                break missingId;
            }

            id = R.id.sumaIncasata;
            TextView sumaIncasata = ViewBindings.findChildViewById(rootView, id);
            if (sumaIncasata == null) {
                break missingId;
            }

            id = R.id.sumaIncasataText;
            EditText sumaIncasataText = ViewBindings.findChildViewById(rootView, id);
            if (sumaIncasataText == null) {
                break missingId;
            }

            return new DialogRestValoareBinding((LinearLayout) rootView, fields, finalizeazaBtn,
                    key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyClear, keyDot,
                    keyboard, llSumaIncasata, llValoare, operationsVertical, reportHeaderWrapper,
                    rest, sumaIncasata, sumaIncasataText);
        }
        // Reached only after a break. The numeric id is turned into its full resource name so the
        // exception says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
