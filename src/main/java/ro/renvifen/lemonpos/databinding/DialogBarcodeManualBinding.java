/*
 * Binds the dialog_barcode_manual layout: a LinearLayout root holding two buttons, the EditText
 * codBare, a text view and two nested LinearLayouts. The root is also exposed a second time as
 * reportHeaderWrapper. inflate creates the tree, bind resolves the children and the private
 * constructor stores them. bind has one exit that returns a binding and one that throws, naming
 * the first missing id.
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

public final class DialogBarcodeManualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button add;
    @NonNull
    public final Button cancel;
    @NonNull
    public final EditText codBare;
    @NonNull
    public final LinearLayout fields;
    @NonNull
    public final LinearLayout operationsHorizontal;
    /**
     * Same object as rootView; bind takes it from a cast of the root, not from a lookup.
     */
    @NonNull
    public final LinearLayout reportHeaderWrapper;
    @NonNull
    public final TextView textView18;

    private DialogBarcodeManualBinding(@NonNull LinearLayout rootView, @NonNull Button add,
            @NonNull Button cancel, @NonNull EditText codBare, @NonNull LinearLayout fields,
            @NonNull LinearLayout operationsHorizontal, @NonNull LinearLayout reportHeaderWrapper,
            @NonNull TextView textView18) {
        this.rootView = rootView;
        this.add = add;
        this.cancel = cancel;
        this.codBare = codBare;
        this.fields = fields;
        this.operationsHorizontal = operationsHorizontal;
        this.reportHeaderWrapper = reportHeaderWrapper;
        this.textView18 = textView18;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBarcodeManualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBarcodeManualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent, if given, only supplies layout parameters here. Attachment is left to addView,
        // which needs parent non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_barcode_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBarcodeManualBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups follow field order: add, cancel, codBare, fields, operationsHorizontal, then
            // textView18. The first one that returns null decides the id in the exception.
            Button add = (Button) ViewBindings.findChildViewById(rootView, R.id.add);
            if (add == null) {
                id = R.id.add;
                break missingId;
            }

            Button cancel = (Button) ViewBindings.findChildViewById(rootView, R.id.cancel);
            if (cancel == null) {
                id = R.id.cancel;
                break missingId;
            }

            EditText codBare = (EditText) ViewBindings.findChildViewById(rootView, R.id.cod_bare);
            if (codBare == null) {
                id = R.id.cod_bare;
                break missingId;
            }

            // fields and operationsHorizontal are searched at any depth below the root, so either
            // may sit inside another container.
            LinearLayout fields = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.fields);
            if (fields == null) {
                id = R.id.fields;
                break missingId;
            }

            LinearLayout operationsHorizontal = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.operations_horizontal);
            if (operationsHorizontal == null) {
                id = R.id.operations_horizontal;
                break missingId;
            }

            // Sits between the lookups but is not one: the root carries this id, and
            // findChildViewById never matches the root, so the root is cast directly. This step
            // cannot fail once the root is a LinearLayout.
            LinearLayout reportHeaderWrapper = (LinearLayout) rootView;

            // Checked after the root-level assignment, so a missing textView18 still reports its
            // own id.
            TextView textView18 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView18);
            if (textView18 == null) {
                id = R.id.textView18;
                break missingId;
            }

            return new DialogBarcodeManualBinding((LinearLayout) rootView, add, cancel, codBare,
                    fields, operationsHorizontal, reportHeaderWrapper, textView18);
        }
        // id here is always the first failing lookup's id, turned into its full package:id/entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
