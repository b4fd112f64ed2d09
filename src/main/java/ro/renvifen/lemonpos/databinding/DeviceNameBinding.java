/*
 * Binds the device_name layout, whose whole content is a single TextView acting as root, so the
 * binding has no child fields. getRoot returns that TextView. inflate and bind both end in the
 * private constructor after a cast.
 */
package ro.renvifen.lemonpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ro.renvifen.lemonpos.R;

public final class DeviceNameBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private DeviceNameBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceNameBinding bind(@NonNull View rootView) {
        // With no children to look up, the only check is on rootView itself. The cast below throws
        // ClassCastException if the view is not a TextView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new DeviceNameBinding((TextView) rootView);
    }
}
