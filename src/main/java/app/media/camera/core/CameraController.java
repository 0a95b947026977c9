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
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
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

    /** Focuses on the area around (x, y) of a preview of the given size. */
    public synchronized void focusAt(float x, float y, int width, int height) {
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        // Camera areas run from -1000 to 1000 on both axes.
        int cx = (int) (x / width * 2000 - 1000);
        int cy = (int) (y / height * 2000 - 1000);
        android.graphics.Rect area = new android.graphics.Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                Math.min(1000, cx + 100), Math.min(1000, cy + 100));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(java.util.Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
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
