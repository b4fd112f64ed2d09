/*
 * Wraps the device_list layout. Its RelativeLayout root also serves as actionBar, and it holds two
 * ListViews, their title texts and a scan button as required children. inflate produces the tree
 * and bind resolves the children, building the binding only if all five lookups succeed; otherwise
 * it throws, naming the first missing id. Because root and actionBar are the same object, changes
 * made through either field act on the same view.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ro.renvifen.lemonpos.R;

public final class DeviceListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * This is the same RelativeLayout as rootView. bind assigns it by casting the root, not by a
     * lookup.
     */
    @NonNull
    public final RelativeLayout actionBar;
    @NonNull
    public final Button buttonScan;
    @NonNull
    public final ListView newDevices;
    @NonNull
    public final ListView pairedDevices;
    @NonNull
    public final TextView titleNewDevices;
    @NonNull
    public final TextView titlePairedDevices;

    private DeviceListBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout actionBar, @NonNull Button buttonScan,
            @NonNull ListView newDevices, @NonNull ListView pairedDevices,
            @NonNull TextView titleNewDevices, @NonNull TextView titlePairedDevices) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.buttonScan = buttonScan;
        this.newDevices = newDevices;
        this.pairedDevices = pairedDevices;
        this.titleNewDevices = titleNewDevices;
        this.titlePairedDevices = titlePairedDevices;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. With attachToParent true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.device_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById looks only below the root, never at the root itself, so root-level
            // views are taken by casting rootView directly. A root that is not a RelativeLayout
            // fails here with ClassCastException.
            RelativeLayout root = (RelativeLayout) rootView;

            // This second cast of the same non-null view yields the same object as root, so no
            // null check is needed.
            RelativeLayout actionBar = (RelativeLayout) rootView;

            // The id button_scan maps to the field buttonScan; the search covers every descendant
            // of the root, not just its direct children.
            Button buttonScan = (Button) ViewBindings.findChildViewById(rootView, R.id.button_scan);
            if (buttonScan == null) {
                id = R.id.button_scan;
                break missingId;
            }

            // Both ListViews are required. If new_devices is absent, the block exits before
            // paired_devices is looked up.
            ListView newDevices = (ListView) ViewBindings.findChildViewById(rootView, R.id.new_devices);
            if (newDevices == null) {
                id = R.id.new_devices;
                break missingId;
            }

            ListView pairedDevices = (ListView) ViewBindings.findChildViewById(rootView, R.id.paired_devices);
            if (pairedDevices == null) {
                id = R.id.paired_devices;
                break missingId;
            }

            TextView titleNewDevices = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_new_devices);
            if (titleNewDevices == null) {
                id = R.id.title_new_devices;
                break missingId;
            }

            TextView titlePairedDevices = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_paired_devices);
            if (titlePairedDevices == null) {
                id = R.id.title_paired_devices;
                break missingId;
            }

            // The constructor receives root twice in effect: once as the root and once as
            // actionBar.
            return new DeviceListBinding(root, actionBar, buttonScan, newDevices, pairedDevices,
                    titleNewDevices, titlePairedDevices);
        }
        // Resolves the recorded id to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
