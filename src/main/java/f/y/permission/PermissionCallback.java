/*
 * Receives the result of a permission request: success, or denial with notes.
 */
package f.y.permission;

public interface PermissionCallback {
    void requestPermissionsSuccess();

    void onPermissionDenied(String permissionNotes);
}
