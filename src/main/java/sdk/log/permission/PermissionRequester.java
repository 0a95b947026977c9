package sdk.log.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dravanex.R;

import java.util.HashMap;

/**
 * Requests runtime permissions and turns the results into a note for each denied permission.
 */
public class PermissionRequester {

    private final HashMap<Object, Object> permissionNotes;
    private Activity activity;
    private PermissionCallback callback;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
        permissionNotes = new HashMap<>();
        permissionNotes.put(Manifest.permission.READ_PHONE_STATE,
                activity.getString(R.string.phone_permission_note));
        permissionNotes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                activity.getString(R.string.storage_permission_note));
        permissionNotes.put(Manifest.permission.ACCESS_FINE_LOCATION,
                activity.getString(R.string.location_permission_note));
        permissionNotes.put(Manifest.permission.RECORD_AUDIO,
                activity.getString(R.string.record_permission_note));
        permissionNotes.put(Manifest.permission.CAMERA,
                activity.getString(R.string.camera_permission_note));
        permissionNotes.put(Manifest.permission.RECEIVE_SMS,
                "收短信权限");
        permissionNotes.put(Manifest.permission.READ_SMS,
                "读短信权限");
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10000 is the code requestPermissions sends. Other codes return false so the caller can
        // handle them.
        if (requestCode == 10000) {
            boolean isAllGranted = grantResults.length > 0;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isAllGranted = false;
                    // Notes are comma-terminated, e.g. "A,B,". A permission missing from the map
                    // adds "null,".
                    sb.append(permissionNotes.get(permissions[i]) + ",");
                }
            }
            if (isAllGranted) {
                // The callback comes from requestPermissions and must be set before a result
                // arrives.
                callback.requestPermissionsSuccess();
            } else {
                callback.onPermissionDenied(sb.toString());
            }
            return true;
        }
        return false;
    }


    /**
     * When nothing is denied, including below API 23, success is reported at once, before this
     * returns.
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, permissions);
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionUtils.requestPermissions(activity, deniedPermissions, 10000);
        } else {
            this.callback.requestPermissionsSuccess();
        }
    }
}
