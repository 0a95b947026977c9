package app.media.camera.core;

import android.hardware.Camera;

import app.config.CameraOptions;

/**
 * The one device camera the live view captures from: opened with the options' facing (the first
 * camera when none faces that way), its torch switched on, closed and released.
 */
@SuppressWarnings("deprecation")
public class CameraController {
    private static CameraController instance;
    private Camera camera;

    public static synchronized CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    public synchronized void open(CameraOptions options) {
        close();
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return;
        }
        int wanted = options.getFacing() == CameraOptions.Facing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        camera.setDisplayOrientation(options.getOrientation() == CameraOptions.Orientation.PORTRAIT ? 90 : 0);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void enableTorch() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    public synchronized void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Closes the camera; the next getInstance starts afresh. */
    public synchronized void destroy() {
        close();
        instance = null;
    }
}
