/*
 * Callback reporting whether a requested permission was granted.
 */
package ro.renvifen.lemonpos.interf;

public interface PermissionResponse {
    void onPermissionResponse(boolean granted);
}
