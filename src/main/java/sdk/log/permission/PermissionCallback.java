package sdk.log.permission;

/**
 * msg holds the notes of the denied permissions, each followed by a comma.
 */
public interface PermissionCallback {

    public void requestPermissionsSuccess();

    public void onPermissionDenied(String msg);
}
