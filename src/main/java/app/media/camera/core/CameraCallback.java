package app.media.camera.core;

/** Told by the camera engine when the camera is ready for preview or fails with an error code. */
public interface CameraCallback {
    void onCameraReady();

    void onCameraError(int error);
}
