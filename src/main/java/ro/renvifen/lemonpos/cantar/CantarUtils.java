/*
 * Static helper that holds the USB permission action name and a requestPermissions entry point
 * taking a context and a PermissionResponse callback.
 */
package ro.renvifen.lemonpos.cantar;

import android.content.Context;

import ro.renvifen.lemonpos.interf.PermissionResponse;

public class CantarUtils {
	private static final String ACTION_USB_PERMISSION = "ro.renvifen.lemonpos.USB_PERMISSION";

	public static void requestPermissions(Context context, final PermissionResponse response) throws Exception {
	}
}
