/*
 * Checks which of a set of runtime permissions are still missing, shows the hint dialog, asks the
 * system for them and reports the result to a PermissionCallback. requestPermissions and
 * requestWithFragment store the callback and start the request. The host must forward its
 * permission result to onRequestPermissionsResult, which closes the dialog and calls back. Only
 * one callback is held, so a second request made before the first result replaces it. Two helpers
 * check whether the microphone and the camera can actually be opened.
 */
package f.y.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;

import java.util.HashMap;

public class PermissionRequester {

    private Activity activity;
    /**
     * One request code is used for every request; results with any other code are left to the
     * caller.
     */
    private final int REQUEST_PERMISSIONS_CODE = 10000;
    /**
     * Maps a permission name to a note for the user that is joined into the denial message; notes
     * exist only for the five permissions put here in the constructor.
     */
    private final HashMap<Object, Object> permissionNotes;
    private PermissionCallback callback;
    private PermissionHintDialog hintDialog;

    public PermissionRequester(@NonNull Activity activity) {
        this.activity = activity;
        permissionNotes = new HashMap<>();
        permissionNotes.put(Manifest.permission.READ_PHONE_STATE, activity.getString(R.string.phone_permission_note));
        permissionNotes.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getString(R.string.storage_permission_note));
        permissionNotes.put(Manifest.permission.ACCESS_FINE_LOCATION, activity.getString(R.string.location_permission_note));
        permissionNotes.put(Manifest.permission.RECORD_AUDIO, activity.getString(R.string.record_permission_note));
        permissionNotes.put(Manifest.permission.CAMERA, activity.getString(R.string.camera_permission_note));
        hintDialog = new PermissionHintDialog(activity);
    }

    /**
     * Opens the microphone at 22050 Hz mono 16-bit with the minimum buffer size and tries to start
     * recording; any exception counts as unavailable.
     */
    public boolean canRecordAudio() {
        boolean canUse = false;
        AudioRecord audioRecord = null;
        try {
            int rateInHz = 22050;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            int size = AudioRecord.getMinBufferSize(rateInHz, channelConfig,
                    audioEncoding);
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, rateInHz, channelConfig,
                    audioEncoding, size);
            audioRecord.startRecording();
            // a recorder that is still stopped after startRecording means the microphone is unavailable
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop();
                audioRecord.release();
                canUse = true;
            }
        } catch (Exception e) {
            canUse = false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return canUse;
    }

    public boolean canUseCamera() {
        try {
            // Opening and releasing the default camera succeeds only if it can be used; any
            // exception returns false.
            Camera.open().release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same flow as requestPermissions, but the system request goes through the fragment, so that
     * fragment's result has to reach onRequestPermissionsResult.
     */
    public void requestWithFragment(Fragment fragment, String[] permissions, @NonNull PermissionCallback callback) {
        this.callback = callback;

        // When every permission is already granted, the callback runs at once and neither the
        // dialog nor the prompt appears.
        String[] unGrantedPermissions = PermissionUtils.filterDeniedPermissions(activity, permissions);

        if (unGrantedPermissions != null && unGrantedPermissions.length > 0) {
            hintDialog.updateHint(unGrantedPermissions);
            hintDialog.showIfNotShowing();
            PermissionUtils.requestFragmentPermissions(fragment, unGrantedPermissions, REQUEST_PERMISSIONS_CODE);
        } else {
            callback.requestPermissionsSuccess();
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            hintDialog.dismissIfPossible();
            // An empty result array counts as failure. Example: for CAMERA granted and
            // RECORD_AUDIO denied, success becomes false and the message is the record note
            // followed by a comma.
            boolean isRequestSuccess = grantResults.length > 0;
            StringBuilder builder = new StringBuilder();
            int size = grantResults.length;
            for (int i = 0; i < size; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isRequestSuccess = false;
                    builder.append(permissionNotes.get(permissions[i]) + ",");
                }
            }

            if (isRequestSuccess) {
                callback.requestPermissionsSuccess();
            } else {
                callback.onPermissionDenied(builder.toString());
            }
            // Returning true tells the caller that the result belonged to this requester and was
            // handled.
            return true;
        }
        return false;
    }

    public void requestPermissions(String[] permissions, @NonNull PermissionCallback callback) {
        this.callback = callback;

        String[] unGrantedPermissions = PermissionUtils.filterDeniedPermissions(activity, permissions);

        if (unGrantedPermissions != null && unGrantedPermissions.length > 0) {
            hintDialog.updateHint(unGrantedPermissions);
            hintDialog.showIfNotShowing();
            PermissionUtils.requestPermissions(activity, unGrantedPermissions, REQUEST_PERMISSIONS_CODE);
        } else {
            callback.requestPermissionsSuccess();
        }
    }
}
